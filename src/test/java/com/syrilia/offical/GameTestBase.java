/*
 * setUp resets the shared SDK singleton and the static fields before every test, because both
 * outlive a single test. It starts one HTTPS server per JVM on a free port.
 */
package com.syrilia.offical;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import cn.uc.gamesdk.UCGameSdk;

import com.ppgames.jni.JniHelper;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 测试共用：本机游戏服务器替身、像桌面那样启动游戏、像原生游戏那样发消息 */
abstract class GameTestBase {
	static HttpServer server;
	final UCGameSdk uc = UCGameSdk.defaultSdk();

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = GameServer.start(0);
		}
		// 只换主机，协议和路径照旧
		UCSdkConfig.gameServer = UCSdkConfig.gameServer.replaceFirst("//[^/]+", "//127.0.0.1:" + server.getAddress().getPort());
		SDK_zhifubao.mRepeatCreate = false;
		JniHelper.ChannelId = "";
		uc.receivers.clear();
		uc.sid = "s1";
		uc.paying = false;
		uc.payParams = null;
	}

	ActivityController<SyriLia> launch(int flags) {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syrilia.offical");
		return Robolectric.buildActivity(SyriLia.class, intent.addFlags(flags)).setup();
	}

	// 启动并等登录验证结束
	SyriLia launch() throws InterruptedException {
		SyriLia game = launch(0).get();
		waitFor(() -> JniHelper.ChannelId.startsWith("uc_"));
		return game;
	}

	static void send(SyriLia game, int what, int arg1, String msg) {
		Message m = game.GetHandler().obtainMessage(what, arg1, 0);
		// msg may be null; idling the main looper makes the handler run before send returns.
		m.getData().putString("msg", msg);
		m.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 seconds), and then fails the test if the
		// condition still does not hold.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}
}
