/*
 * Tests launch behaviour: what a normal launch sets up, initialising again after an SDK init
 * failure, giving up when there is no network, and a repeated launch that finishes at once while
 * leaving its receiver registered.
 */
package com.syrilia.offical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ppgames.jni.JniHelper;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.openudid.OpenUDID_manager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {
	@Test
	public void launchSetsUpAndSignsIn() throws Exception {
		SyriLia game = launch();
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof LuaGLSurfaceView);
		assertSame(game, SyriLia.getInstance());
		assertSame(game.GetHandler(), JniHelper.mHandler);
		assertEquals("http://gameworld1.example/", JniHelper.ServerAddr);
		assertEquals("1.0", JniHelper.VersionName);
		assertEquals(1, JniHelper.VersionCode);
		assertEquals("com.syrilia.offical", JniHelper.PackageName);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(OpenUDID_manager.isInitialized());
		assertEquals("uc_" + GameServer.accountId("s1"), JniHelper.ChannelId);

		// 初始化失败时重新初始化
		JniHelper.ChannelId = "";
		// Raising the stub's init-failure event must make the game initialise and sign in again,
		// still with one registered receiver rather than two.
		uc.raise(2, "");
		waitFor(() -> JniHelper.ChannelId.startsWith("uc_"));
		assertEquals(1, uc.receivers.size());

		// exit only finishes activities MyApplication was given, so this checks that the game
		// added itself.
		MyApplication.getInstance().exit();
		assertTrue(game.isFinishing());
	}

	@Test
	public void initFailingWithoutNetworkStopsRetrying() {
		// With no active network, the stub's initSdk raises its failure event; the game must not
		// retry forever, and must keep one receiver and an empty ChannelId.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(0);
		assertEquals(1, uc.receivers.size());
		assertEquals("", JniHelper.ChannelId);
	}

	@Test
	public void repeatedCreateFinishesAndKeepsReceiver() {
		ActivityController<SyriLia> repeat = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(SDK_zhifubao.mRepeatCreate);
		assertTrue(repeat.get().isFinishing());
		repeat.destroy();
		assertFalse(uc.receivers.isEmpty());
	}
}
