/*
 * init must run first: it stores the activity before calling sdkInit, so a subclass may use
 * mainActivity there and in every later call.
 */
package com.syrilia.offical;

import android.app.Activity;
import android.os.Bundle;

/**
 * 渠道SDK基类，各渠道继承它实现登录、支付、退出等
 */
public abstract class SDKBase {
	public Activity mainActivity;

	public void init(Activity activity, Bundle savedInstanceState) {
		this.mainActivity = activity;
		sdkInit(savedInstanceState);
	}

	public abstract void sdkInit(Bundle savedInstanceState);

	public abstract void doLogin();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void ExitApp();

	/**
	 * index is passed on exactly as given; checking its range is left to the subclass.
	 */
	public abstract void IAP(int index);

	// 提交角色数据，渠道需要时重写
	public void submitData(String data) {
	}
}
