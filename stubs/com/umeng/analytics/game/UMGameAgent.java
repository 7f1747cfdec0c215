package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** 友盟游戏统计的替身（不在仓库中提供）：交给友盟 common 的 MobclickAgent。 */
public class UMGameAgent {
	public static void init(Context context) {
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
}
