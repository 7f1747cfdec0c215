/*
 * Main Cocos2d-x activity: it loads the native Lua library, records itself in static fields, fills
 * JniHelper with the server address and package version data, and creates the SDK_zhifubao channel
 * object. Native code reaches Java through mHandler, whose message codes start purchase, store
 * rating, exit, toasts, opening a URL, login and role-data submission on the main thread.
 * Lifecycle callbacks go to Umeng analytics and to the SDK object. onResume forwards to the SDK
 * only after onStop has seen the app leave the foreground.
 */
package com.syrilia.offical;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.param.SDKParams;

import com.ppgames.jni.JniHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.openudid.OpenUDID_manager;

public class SyriLia extends Cocos2dxActivity {
	static {
		// Runs in the static initializer, so the native library is loaded before any instance code
		// uses it.
		System.loadLibrary("cocos2dlua");
	}

	/**
	 * sContext and activity are set in onCreate and read by the handler's toast and role-data
	 * cases.
	 */
	public static Context sContext = null;
	public static Activity activity;
	private static SyriLia instance = null;
	private static SDKBase sdkInstance = null;

	/**
	 * Cleared by onStop when no foreground process carries this package name, and set again by the
	 * next onResume; only that resume forwards to the SDK.
	 */
	private boolean isAppForeground = true;

	/**
	 * Returns the instance assigned in onCreate; before any onCreate it creates one with new.
	 */
	public static synchronized SyriLia getInstance() {
		if (instance == null) {
			instance = new SyriLia();
		}
		return instance;
	}

	/**
	 * Every onCreate replaces sdkInstance with a new SDK_zhifubao.
	 */
	private void initSDK(Bundle savedInstanceState) {

		sdkInstance = new SDK_zhifubao();
		sdkInstance.init(this, savedInstanceState);

	}

	/**
	 * True only when an active network exists and is in the CONNECTED state; no network or one
	 * still connecting counts as unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
	}

	/**
	 * The dialog is asynchronous, so false only means it was shown. Its settings button opens
	 * system settings with request code 0, and its exit button ends the process.
	 */
	public boolean checkNetwork() {
		boolean rst = true;
		if (!isNetworkAvailable(this)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
			rst = false;
		}
		return rst;
	}


	/**
	 * JniHelper receives the handler and server address before initSDK runs, since IAP later reads
	 * JniHelper.ServerAddr and the SDK's callbacks write JniHelper fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 将应用全部Activity委托给Application管理
		MyApplication.getInstance().addActivity(this);

		UMGameAgent.init(this);

		JniHelper.init(mHandler);
		JniHelper.ServerAddr = "http://gameworld1.example/";

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Syncs the device id only while the manager is not yet initialized.
		if (!OpenUDID_manager.isInitialized()) {
			OpenUDID_manager.sync(this.getContext());
		}

		sContext = this;
		activity = this;
		instance = this;

		// 获取包的版本代码和版本名称
		try {
			// If the package lookup fails, the JniHelper version fields are left as they were.
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			JniHelper.VersionName = packageInfo.versionName;
			JniHelper.VersionCode = packageInfo.versionCode;
			JniHelper.PackageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.initSDK(savedInstanceState);

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return new LuaGLSurfaceView(this);
	}

	/**
	 * Scans the running processes for one named like this package with foreground importance; a
	 * null process list counts as background.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		if (appProcesses == null) {
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Analytics are told on every resume, but the SDK only after a return from background.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		UMGameAgent.onResume(this);
		MobclickAgent.onResume(this);

		if (isAppForeground == false) {
			if (sdkInstance != null) {
				sdkInstance.onResume();

			}

			isAppForeground = true;
		}

	}

	/**
	 * Unlike onResume, the SDK is notified on every pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		UMGameAgent.onPause(this);
		MobclickAgent.onPause(this);

		if (sdkInstance != null) {
			sdkInstance.onPause();

		}

	}

	/**
	 * If another process with this package name is still in the foreground, the SDK is not stopped
	 * and the flag stays true.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (!isAppOnForeground()) {
			isAppForeground = false;
			if (sdkInstance != null) {
				sdkInstance.onStop();

			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (sdkInstance != null) {
			sdkInstance.onDestroy();
		}

	}

	/**
	 * Turns a dialog cancel into a BACK key-down event delivered to the given activity's
	 * onKeyDown.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	private void rateMe() {
		Log.d("cocos2d", "rateMe invoked package name = " + getPackageName());
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public Handler GetHandler() {
		return mHandler;
	}

	/**
	 * Created with the default Handler constructor during activity construction, so messages run
	 * on the main thread. Code 256 buys product arg1, 257 rates, 258 exits, 259 toasts the
	 * bundle's "msg", 260 opens the "msg" URL, 261 logs in, and 262 submits role data.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 256:
				sdkInstance.IAP(msg.arg1);
				break;
			case 257:
				rateMe();
				break;
			case 258:
				ExitApp();
				break;
			case 259: {
				Bundle bundle = msg.getData();
				String toastInfo = bundle.getString("msg");
				Toast.makeText(sContext, toastInfo, Toast.LENGTH_SHORT).show();
			}
				break;
			case 260: {
				Bundle bundle = msg.getData();
				String url = bundle.getString("msg");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
				break;
			case 261:
				if (sdkInstance != null) {
					sdkInstance.doLogin();
				}
				break;

			case 262: {
				System.out.println("###SubmitData");

				long Level = Long.valueOf(JniHelper.UserLevel);

				SDKParams sdkParams = new SDKParams();
				sdkParams.put("roleId", JniHelper.UserId); // 角色id
				sdkParams.put("roleName", JniHelper.UserName); // 角色名称
				sdkParams.put("roleLevel", Level); // 角色等级
				sdkParams.put("roleCTime", JniHelper.RoleCreatetime); // 角色创建时间
				sdkParams.put("zoneId", "" + JniHelper.ServerId); // 所在游戏区id
				sdkParams.put("zoneName", JniHelper.UserServerName); // 所在游戏区名称
				try {
					// 调用SDK接口，提交用户角色数据
					UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
				} catch (AliNotInitException e) {
					e.printStackTrace();
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}

				// The role data goes to the UC SDK first, then the bundle's "data" string goes to
				// sdkInstance.submitData.
				if (sdkInstance != null) {
					String data = msg.getData().getString("data");
					sdkInstance.submitData(data);
				}

			}
				break;
			}
		}
	};

	/**
	 * With an SDK object, the SDK's exit flow decides; otherwise a local confirm dialog plays a
	 * click sound and quits through MyApplication when confirmed.
	 */
	protected void ExitApp() {
		if (sdkInstance != null) {
			sdkInstance.ExitApp();
		} else {
			new AlertDialog.Builder(sContext).setTitle("退出确认").setMessage("确定退出程序？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Cocos2dxHelper.playEffect("effect_click.mp3", false);
					dialog.dismiss();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Cocos2dxHelper.playEffect("effect_click.mp3", false);
					dialog.dismiss();
					MyApplication.getInstance().exit();
				}
			}).create().show();
		}
	}

	/**
	 * Posts code 258 so ExitApp runs on the handler's main thread even when called from native
	 * code.
	 */
	public void doSdkQuit(boolean isLandScape) {
		Message msg = mHandler.obtainMessage();
		msg.what = 258;
		msg.sendToTarget();
	}

}
