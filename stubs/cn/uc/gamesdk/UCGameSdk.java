package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UC游戏SDK（登录、支付、退出）的替身：不连任何服务，只把事件同步交给注册的接收器。
 * pay 默认是用户关闭了支付界面（未付款）；只有测试自己把 paying 设为 true 才算下单成功。
 */
public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();
	public final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>(); // 注册几次就收几次事件
	private boolean inited;
	public boolean paying;
	public String sid; // 下次登录给的sid，null时新生成
	public SDKParams payParams, roleData;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	/**
	 * params are ignored here and only the device network decides the result; the UC SDK uses them
	 * to initialise with its servers.
	 */
	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		// 初始化要联网：没有网络时报初始化失败
		NetworkInfo net = ((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (net == null || !net.isConnected()) {
			raise(2, "network");
			return;
		}
		inited = true;
		raise(1, null);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		raise(4, sid != null ? sid : UUID.randomUUID().toString());
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		payParams = params;
		// No payment screen appears here: the order gets a random id, and the paying flag alone
		// picks the success or closed event.
		OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), Float.parseFloat((String) params.get("amount")));
		raise(paying ? 7 : 8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		roleData = params;
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		raise(15, "");
	}

	// 用户在SDK界面里注销
	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		raise(13, null);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	// 把事件交给每个接收器里标了 @Subscribe(event = N) 的方法；名字带 $ 的是工具生成的副本，跳过
	public void raise(int event, Object arg) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method m : receiver.getClass().getDeclaredMethods()) {
				Subscribe s = m.getAnnotation(Subscribe.class);
				if (s != null && s.event() == event && !m.getName().contains("$")) {
					try {
						m.setAccessible(true);
						if (m.getParameterTypes().length == 0) {
							m.invoke(receiver);
						} else {
							m.invoke(receiver, arg);
						}
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
