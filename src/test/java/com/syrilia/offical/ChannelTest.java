/*
 * Tests the UC channel flow end to end against the local test server: sign-in verification,
 * purchase signing, role data submission and sign-out. Each test launches the game, which waits
 * until ChannelId starts with uc_, and then drives it through handler messages or SDK calls. It
 * checks the parameters the SDK stub recorded, the JniHelper fields and the logged lines.
 */
package com.syrilia.offical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.param.SDKParams;

import com.ppgames.jni.JniHelper;

import gameserver.GameServer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends GameTestBase {
	/**
	 * True once any log line under tag has exactly this text; earlier lines logged in the same
	 * test also count.
	 */
	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(text));
	}

	@Test
	public void signInVerifiesSessionAndRefusedKeepsChannel() throws Exception {
		SyriLia game = launch();
		assertEquals("uc_" + GameServer.accountId("s1"), JniHelper.ChannelId);

		// An empty sid makes the server answer fail, so verification must fail and ChannelId must
		// keep the account derived from s1.
		uc.sid = "";
		send(game, 261, 0, null);
		waitFor(() -> logged("SDKLogin", "-----登录验证失败-----"));
		assertEquals("uc_" + GameServer.accountId("s1"), JniHelper.ChannelId);

		uc.sid = "s2";
		send(game, 261, 0, null);
		// Polls because the result arrives later; ChannelId then becomes uc_ followed by the first
		// 12 hex digits of the MD5 of s2.
		waitFor(() -> JniHelper.ChannelId.equals("uc_" + GameServer.accountId("s2")));
	}

	@Test
	public void buyDiamondsPaysWithServerSign() throws Exception {
		SyriLia game = launch();
		JniHelper.UserId = "u9";
		send(game, 256, 1, null);
		SDKParams first = uc.payParams;
		assertEquals("6.00", first.get("amount"));
		assertEquals(GameServer.accountId("s1"), first.get("accountId"));
		// callbackInfo is expected to be UserId, a colon and arg1, and sign must equal what
		// GameServer.sign computes over these same params.
		assertEquals("u9:1", first.get("callbackInfo"));
		assertEquals("MD5", first.get("signType"));
		assertEquals(GameServer.sign(first), first.get("sign"));
		// paying is false, so the stub raised its closed-payment event and the game must have
		// logged pay exit.
		assertTrue(logged("SyriLia", "pay exit"));

		uc.paying = true;
		// With paying set, the stub raises its success event, and the second order must carry a
		// fresh cpOrderId.
		send(game, 256, 7, null);
		assertEquals("648.00", uc.payParams.get("amount"));
		assertNotEquals(first.get("cpOrderId"), uc.payParams.get("cpOrderId"));
		assertTrue(logged("SyriLia", "pay create succ"));
	}

	@Test
	public void noPayBeforeSignIn() throws Exception {
		SyriLia game = launch();
		Field uid = SDK_zhifubao.class.getDeclaredField("uid");
		uid.setAccessible(true);
		// Blanking SDK_zhifubao's private static uid by reflection must stop message 256 before
		// any pay call reaches the stub.
		uid.set(null, "");
		send(game, 256, 1, null);
		assertNull(uc.payParams);
	}

	@Test
	public void roleDataReachesSdk() throws Exception {
		SyriLia game = launch();
		JniHelper.UserId = "u9";
		JniHelper.UserName = "阿狸";
		JniHelper.UserLevel = "12";
		JniHelper.RoleCreatetime = 1500000000L;
		JniHelper.ServerId = 3;
		JniHelper.UserServerName = "一区";
		send(game, 262, 0, null);
		SDKParams role = uc.roleData;
		assertEquals("u9", role.get("roleId"));
		assertEquals("阿狸", role.get("roleName"));
		// Level and creation time are expected as Long and the server id as a String, so these
		// types are checked too.
		assertEquals(12L, role.get("roleLevel"));
		assertEquals(1500000000L, role.get("roleCTime"));
		assertEquals("3", role.get("zoneId"));
		assertEquals("一区", role.get("zoneName"));
	}

	@Test
	public void signOutClearsChannelAndSignsInAgain() throws Exception {
		SyriLia game = launch();
		// With sid empty, the sign-in that follows logout fails verification, as the last wait
		// checks; ChannelId must already be empty right after logout.
		uc.sid = "";
		uc.logout(game, null);
		assertEquals("", JniHelper.ChannelId);
		waitFor(() -> logged("SDKLogin", "-----登录验证失败-----"));
	}
}
