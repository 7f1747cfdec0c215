/*
 * Tests how the game activity reacts to handler messages, SDK exit events, lifecycle changes, the
 * network-check dialog and dialog cancel. Messages go in through send, and started intents, toasts
 * and dialogs are read back from Robolectric shadows.
 */
package com.syrilia.offical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.ppgames.jni.JniHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyriLiaTest extends GameTestBase {
	/**
	 * Takes the oldest started intent not yet read, so checks must follow the order in which the
	 * game started activities; if none was started, started is null and this throws.
	 */
	static void assertStarted(SyriLia game, String action, String data) {
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(action, started.getAction());
		assertEquals(data, started.getDataString());
	}

	@Test
	public void exitFinishesEveryActivity() throws Exception {
		SyriLia game = launch();
		// Event 16 from the stub must leave the game running; only doSdkQuit(true) finishes it and
		// unregisters its receiver.
		uc.raise(16, "");
		assertFalse(game.isFinishing());

		game.doSdkQuit(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertTrue(uc.receivers.isEmpty());

		// A fresh launch then checks that message 258 also finishes the game.
		SyriLia again = launch();
		send(again, 258, 0, null);
		assertTrue(again.isFinishing());
	}

	@Test
	public void rateToastAndUrl() throws Exception {
		SyriLia game = launch();
		send(game, 257, 0, null);
		assertStarted(game, Intent.ACTION_VIEW, "market://details?id=com.syrilia.offical");
		send(game, 259, 0, "已领取");
		assertEquals("已领取", ShadowToast.getTextOfLatestToast());
		send(game, 260, 0, "http://127.0.0.1/news");
		assertStarted(game, Intent.ACTION_VIEW, "http://127.0.0.1/news");
	}

	@Test
	public void backgroundStopResumeAndDestroyUnregisters() throws Exception {
		ActivityController<SyriLia> game = launch(0);
		waitFor(() -> JniHelper.ChannelId.startsWith("uc_"));
		game.pause().resume();
		// Reports no running processes, so the following stop, restart and resume cycle runs with
		// an empty process list; destroy must still unregister the receiver.
		shadowOf((ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		game.pause().stop().restart().start().resume();
		game.pause().stop().destroy();
		assertTrue(uc.receivers.isEmpty());
	}

	@Test
	public void checkNetworkAsksForSettings() throws Exception {
		SyriLia game = launch();
		assertTrue(game.checkNetwork());

		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(game.checkNetwork());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Clicking the positive button must open system settings; the negative button is only
		// checked for its label.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(game, Settings.ACTION_SETTINGS, null);
	}

	@Test
	public void dialogCancelIsBackKey() throws Exception {
		SyriLia game = launch();
		// Has no assertion: the test passes if cancelling through AlixOnCancelListener throws
		// nothing.
		new AlertDialog.Builder(game).setOnCancelListener(new SyriLia.AlixOnCancelListener(game)).show().cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
