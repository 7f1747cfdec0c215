/*
 * Connects the game to the UC game SDK, with the SDK's event callbacks driving the flow. sdkInit
 * registers the receiver and starts initialization. A successful init opens login, and a
 * successful login stores the sid and starts verifySidRun on a new thread, which asks the game
 * server to check it and keeps the returned uid. IAP turns a product index into a price, gets an
 * order signature from the game server, then opens the SDK pay screen with the signed order,
 * sending the uid stored by verification as accountId. The static uid and sidKey are shared by the
 * receiver, the verification thread and IAP.
 */
package com.syrilia.offical;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.ppgames.jni.JniHelper;

import java.util.Random;

public class SDK_zhifubao extends SDKBase {
	/**
	 * Set by verifySidRun from the server reply; IAP sends it as accountId both in the signing URL
	 * and in the pay parameters.
	 */
	private static String uid = ""; // 用户的uid
	/**
	 * Written by onLoginSucc and read by verifySidRun on its own thread, which reaches it through
	 * the class name.
	 */
	private static String sidKey;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Set by init when the activity was relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT; onDestroy
	 * then skips unregistering the receiver, and onPause and onResume only log.
	 */
	public static boolean mRepeatCreate = false;
	private static final int INIT_RETRY_MAX = 3; // 初始化失败后最多重试的次数
	/**
	 * Read and incremented in onInitFailed with a post-increment compared against INIT_RETRY_MAX,
	 * so the values 0, 1 and 2 each allow a retry and 3 stops: at most three extra init calls.
	 */
	private int initRetry = 0;
	/**
	 * Filled by IAP from the product index, for example index 3 gives realmoney 30.0, coin 300 and
	 * source 2.
	 */
	private double coin;
	private double realmoney;
	private int source;
	/**
	 * IAP reads this with index - 1, so valid product indices run from 1 to 7, in the same order
	 * as IAP's price branches.
	 */
	private final String[] purchaseTitle = { "60钻石", "180钻石", "300钻石", "780钻石", "1980钻石", "3280钻石", "6480钻石" };

	private final String TAG = "SyriLia";
	private ProgressDialog mProgress = null;

	/**
	 * The receiver is registered before init so it is in place when the SDK reports init success
	 * or failure.
	 */
	@Override
	public void sdkInit(Bundle savedInstanceState) {
		// 注册SDK事件监听器
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		init();
	}

	/**
	 * Returns the launching intent's data URI as a string, or null when there is no intent.
	 */
	private static String getPullupInfo(Intent intent) {
		if (intent == null) {
			return null;
		}
		return intent.getDataString();
	}

	/**
	 * An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes its activity instead of
	 * initializing the SDK. Otherwise it builds portrait game parameters with account switching
	 * enabled and calls initSdk; the result arrives later as receiver event 1 or 2, and event 2
	 * may call this method again.
	 */
	public void init() {
		if ((this.mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("Heroes2", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			this.mainActivity.finish();
		}

		else {

			GameParamInfo gpi = new GameParamInfo();
			gpi.setGameId(UCSdkConfig.gameId);
			// 横屏显示设置为UCOrientation.LANDSCAPE;竖屏显示设置为UCOrientation.PORTRAIT;
			gpi.setOrientation(UCOrientation.PORTRAIT);
			// 设定SDK登录界面是否显示切换账号
			gpi.setEnableUserChange(true);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gpi);
			sdkParams.put("debugMode", UCSdkConfig.debugMode);
			// 获取 拉起 URL
			sdkParams.put("pullup_info", getPullupInfo(this.mainActivity.getIntent()));

			try {
				// 调用初始化资源
				UCGameSdk.defaultSdk().initSdk(this.mainActivity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from onDestroy and from the exit callback; the field is cleared after the receiver is
	 * unregistered.
	 */
	private void unregisterSdkEventReceiver() {
		Log.e("GameActivity", "----------onDestroy---------");
		// 注销SDK事件监听器
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		receiver = null;
	}

	/**
	 * Opens the SDK login UI; the result comes back as receiver event 4 or 5. Called after init
	 * success and after logout.
	 */
	@Override
	public void doLogin() {
		try {
			UCGameSdk.defaultSdk().login(this.mainActivity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		if (mRepeatCreate == true) {
			Log.i("onPause", "AppActivity:onPause is repeat activity!");
		}
	}

	@Override
	public void onResume() {
		if (mRepeatCreate == true) {
			Log.i("onResume", "is repeat activity!");
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		if (mRepeatCreate == true) {
			Log.i("onDestroy", "onDestroy is repeat activity!");
		} else {
			unregisterSdkEventReceiver();
		}
	}

	/**
	 * Only opens the SDK exit flow; the app actually quits in the receiver's exit handler, and a
	 * cancel arrives as event 16.
	 */
	@Override
	public void ExitApp() {
		// 调用退出功能
		try {
			UCGameSdk.defaultSdk().exit(this.mainActivity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indices 1 to 7 each set the amount string and 10 coins per unit of price, e.g. index 4 gives
	 * "78.00", 78.0 and 780. Any other index leaves money empty and then throws
	 * ArrayIndexOutOfBoundsException at purchaseTitle[index - 1], which is outside the try.
	 */
	@Override
	public void IAP(int index) {
		realmoney = 0.0;
		coin = 0.0;
		source = 0;
		String money = "";
		if (index == 1) {
			money = "6.00";
			realmoney = 6.0;
			coin = 60;
			source = 1;
		} else if (index == 2) {
			money = "18.00";
			realmoney = 18.0;
			coin = 180;
			source = 1;
		} else if (index == 3) {
			money = "30.00";
			realmoney = 30.0;
			coin = 300;
			source = 2;
		} else if (index == 4) {
			money = "78.00";
			realmoney = 78.0;
			coin = 780;
			source = 1;
		} else if (index == 5) {
			money = "198.00";
			realmoney = 198.0;
			coin = 1980;
			source = 1;
		} else if (index == 6) {
			money = "328.00";
			realmoney = 328.0;
			coin = 3280;
			source = 1;
		} else if (index == 7) {
			money = "648.00";
			realmoney = 648.0;
			coin = 6480;
			source = 1;
		}

		final String description = purchaseTitle[index - 1];

		// 服务器编号取自服务器地址中第一个 '.' 之前的部分
		int p = JniHelper.ServerAddr.indexOf('.');
		// substring throws when indexOf finds no '.' (returns -1) or finds it before offset 16,
		// and this also happens outside the try.
		String sub = JniHelper.ServerAddr.substring(16, p);
		String callbackInfo = JniHelper.UserId + ":" + sub;

		// The order id is the current time in milliseconds followed by 17 random lowercase letters
		// or digits, so two calls in the same millisecond differ only by the random suffix.
		String cporderID = System.currentTimeMillis() + SDK_zhifubao.getRandomString(17);
		System.out.println("####cporderid=" + cporderID);

		// The server signs these exact callbackInfo, amount, cpOrderId and accountId values, which
		// are then put into sdkParams unchanged.
		String url = UCSdkConfig.gameServer + "Sign.php?callbackInfo=" + callbackInfo + "&amount=" + money + "&cpOrderId=" + cporderID + "&accountId=" + uid;
		System.out.println("####url=" + url);
		String paySign = "";
		try {
			// Permits the blocking HTTP call on the current thread, which is the main thread when
			// IAP comes from SyriLia's handler; the relaxed policy stays in force for that thread
			// afterwards.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			paySign = WebUtil.postData(url, 5000);
			System.err.println("###paySign = " + paySign);

			// Any non-empty reply is used as the signature; an empty reply only logs, and a null
			// reply throws and is caught below.
			if (paySign.length() > 0) {
				System.out.println("#####支付信息签名成功");
				SDKParams sdkParams = new SDKParams();
				sdkParams.put("callbackInfo", callbackInfo);
				sdkParams.put("notifyUrl", UCSdkConfig.gameServer + "samples/PayCallbackService.php");
				sdkParams.put("amount", money);
				// 该笔订单对应的CP订单号。CP应保证每次创建订单时传递的值是唯一的；uc支付中心通过此参数进行判重，防止重复下单
				sdkParams.put("cpOrderId", cporderID);
				sdkParams.put("accountId", uid);// uc账号id,登录成功回调中获取
				// 签名类型。目前仅为“MD5”
				sdkParams.put("signType", "MD5");
				// 签名由服务器生成
				sdkParams.put("sign", paySign);

				try {
					UCGameSdk.defaultSdk().pay(this.mainActivity, sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}

			} else {
				System.out.println("#####支付信息签名失败:" + paySign);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each of the length characters is drawn uniformly from 26 lowercase letters and 10 digits.
	 */
	public static String getRandomString(int length) { // length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc() {

			System.out.println("#############init success");

			doLogin();
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			System.out.println("#############init fail");
			if (initRetry++ < INIT_RETRY_MAX) {
				init();
			}

		}

		// 当登录成功时，登录状态的监听，只有登录成功后才会回调此方法；用户拿到sid之后需要去自己的服务器验证
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			System.out.println("#############login success");
			sidKey = sid;
			// Verification runs on its own thread because WebUtil.postData makes a blocking
			// request.
			new Thread(verifySidRun).start();

		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			System.out.println("#############login fail");
		}

		// 注销成功状态的监听，注销成功后回到登录流程
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			System.out.println("#############logout success");
			// 返回到登录界面
			JniHelper.nativeCallCFunc(1, "");
			JniHelper.ChannelId = "";
			doLogin();
		}

		// 注销失败状态的监听
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			System.out.println("#############logout Failed");
		}

		// 游戏退出状态的监听。在回调中退出程序
		@Subscribe(event = 15)
		private void onExit(String desc) {
			System.out.println("#############Exit");
			// Unregisters first, then quits the whole application through MyApplication.
			unregisterSdkEventReceiver();
			MyApplication.getInstance().exit();
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			System.out.println("#############Exit Canceled");

		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo cpOrderInfo) {

			if (cpOrderInfo != null) {

				// Joins the order amount, order id and pay way with commas for the log; null order
				// info skips this.
				String order = cpOrderInfo.getOrderAmount() + "," + cpOrderInfo.getOrderId() + "," + cpOrderInfo.getPayWay();

				System.out.println("####订单已生成，获取支付结果请留意服务端回调" + order);
			}

			Log.i("SyriLia", "pay create succ");
		}
		

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo cpOrderInfo) {

			if (cpOrderInfo != null) {

				String order = cpOrderInfo.getOrderAmount() + "," + cpOrderInfo.getOrderId() + "," + cpOrderInfo.getPayWay();

				System.out.println("####支付界面关闭" + order);
			}

			Log.i("SyriLia", "pay exit");
		}
	};

	// 登录后到服务器验证sid，成功则得到uid
	Runnable verifySidRun = new Runnable() {
		@Override
		public void run() {
			String verifyURL = UCSdkConfig.gameServer + "samples/VerifySessionTest.php?sid=" + SDK_zhifubao.sidKey;
			try {
				String retCode = WebUtil.postData(verifyURL, 5000);
				System.err.println("#####SDK_uc:result = " + retCode);
				// Any reply other than "fail" (case-insensitive) is taken as the uid and also
				// stored as ChannelId with a "uc_" prefix; for example, reply 12345 gives
				// uc_12345.
				if (!retCode.equalsIgnoreCase("fail")) {
					Log.e("SDKLogin", "-----登录验证成功-----");
					uid = retCode;
					JniHelper.ChannelId = "uc_" + retCode;
					Log.i("SDKLogin", "uid---" + JniHelper.ChannelId);
				} else {
					Log.e("SDKLogin", "-----登录验证失败-----");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
