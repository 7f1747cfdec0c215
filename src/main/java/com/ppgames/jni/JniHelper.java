/*
 * Keeps process-wide static fields that the game and tests read and write directly. init stores
 * the Handler that messages go through, and nativeCallCFunc's body lives in a native library.
 */
package com.ppgames.jni;

import android.os.Handler;

/**
 * Java与游戏原生代码之间的桥
 */
public class JniHelper {
	public static Handler mHandler;

	public static String ServerAddr;
	public static String VersionName;
	public static int VersionCode;
	public static String PackageName;
	/**
	 * Starts empty; the tests treat a value beginning with uc_ as a finished sign-in.
	 */
	public static String ChannelId = "";

	// 角色信息，由游戏设置
	public static String UserId = "";
	public static String UserName = "";
	public static String UserLevel = "0";
	public static long RoleCreatetime;
	public static int ServerId;
	public static String UserServerName = "";

	public static void init(Handler handler) {
		mHandler = handler;
	}

	public static native void nativeCallCFunc(int type, String param);
}
