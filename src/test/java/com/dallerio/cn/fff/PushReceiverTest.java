/*
 * Tests check when push calls are allowed, driving PushSdkMgr and broadcasting the push SDK's
 * result intents that PushReceiver handles. A successful "register" answer is what makes
 * CheckState true; tag calls then go through, and the receiver logs the resulting tags under
 * "ixintui_demo".
 */
package com.dallerio.cn.fff;

import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talletra.sdk.PushSdkMgr;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Push: PushSdkMgr registers with the push SDK, whose answers reach PushReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private Activity player;

	@Before
	public void start() {
		player = player();
		// Resets the static ready flag so each test starts unregistered.
		PushSdkMgr.SetInitState(false);
	}

	@Test
	public void registerAnswerMakesThePushCallsGoThrough() {
		PushSdkMgr.Init();
		// Lets the register answer Init triggers arrive at the receiver before the state check.
		idle();
		assertTrue(PushSdkMgr.CheckState());
		PushSdkMgr.AddTags(Arrays.asList((short) 3, (short) 7));
		PushSdkMgr.DeleteTags(Arrays.asList((short) 3));
		idle();
		// After adding 3 and 7 and deleting 3, the last log line shows only tag 7 left.
		assertEquals("result extra: [7]", lastLog());
	}

	@Test
	public void onlyASuccessfulRegisterAnswerMakesItReady() {
		// Code 1 is a failed register, and a listTags answer does not register either, so the
		// state stays not ready.
		player.sendBroadcast(result("register", 1));
		player.sendBroadcast(result("listTags", 0));
		idle();
		assertFalse(PushSdkMgr.CheckState());
		idle();
		// The failed register also results in an alert dialog.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		player.sendBroadcast(result("register", 0));
		idle();
		assertTrue(PushSdkMgr.CheckState());
	}

	private Intent result(String command, int code) {
		// Scoped to this package so only this app's receiver, matched through the manifest, gets
		// the broadcast.
		Intent intent = new Intent("com.ixintui.action.RESULT");
		intent.setPackage(player.getPackageName());
		intent.putExtra("com.ixintui.COMMAND", command);
		intent.putExtra("com.ixintui.CODE", code);
		return intent;
	}

	private static String lastLog() {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ixintui_demo");
		return logs.get(logs.size() - 1).msg;
	}
}
