package com.syrilia.offical;

/**
 * UC官方SDK调用配置
 * 
 */
public class UCSdkConfig {
	/**
	 * CP ID（不是游戏ID），在UC开发平台获取
	 */
	public static final int cpId = 0; // placeholder

	/**
	 * 游戏的唯一标识，通过UC游戏开发者后台创建游戏获得
	 */
	public static final int gameId = 0; // placeholder
	/**
	 * 游戏区id
	 */
	public static final int serverId = 0;

	/**
	 * 开启调试模式，用于游戏开发调试过程中输出日志；发布版本应关闭
	 */
	public static final boolean debugMode = false;

	/**
	 * 游戏服务器地址（签名、登录验证、支付回调）
	 */
	public static String gameServer = "https://203.0.113.10/gameiap/ucnew/";
}
