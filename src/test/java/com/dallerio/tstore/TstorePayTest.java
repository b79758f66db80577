/*
 * Tests cover paying in the T store after the confirmation dialog, with the pay channel set to T
 * store in start() and reset to Google Play in stop(). pay() runs gaeaPay, confirms and waits
 * until the listener answers. IapPlugin is a fake plugin that pays only when primed, answering
 * with an error otherwise, and the backend's orders show what was reported.
 */
package com.dallerio.tstore;

import static com.dallerio.android.PayTestSupport.order;
import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dallerio.android.DalleRio;
import com.dallerio.android.PayTestSupport;
import com.dallerio.android.PayTestSupport.PayResult;
import com.skplanet.dodo.IapPlugin;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The T store, paid or cancelled, after the confirmation the Korean stores show first. */
@RunWith(RobolectricTestRunner.class)
public class TstorePayTest {

	private Activity player;

	@Before
	public void start() throws Exception {
		player = PayTestSupport.start();
		// a game built for the T store (meta-data StoreChannel 21)
		DalleRio.PAYCHANNEL = TstoreMain.CHANNEL_TSTORE_ID;
	}

	@After
	public void stop() {
		// PAYCHANNEL is static, so it is reset for tests that expect Google Play.
		DalleRio.PAYCHANNEL = DalleRio.GOOGLEPLAYV3PAYMENT;
	}

	@Test
	public void thePluginRunsInTheModeTheUnionConfigNames() throws Exception {
		// Saved and restored in finally because pluginMode is static.
		String mode = TstoreMain.pluginMode;
		try {
			// a game whose unionConfig sends TStore.pluginMode "development" pays in the store's test mode
			TstoreMain.pluginMode = "development";
			pay("order-tstore-test-mode");
			// The plugin must have been started in the mode taken from pluginMode.
			assertEquals("development", IapPlugin.mode);
		} finally {
			TstoreMain.pluginMode = mode;
		}
	}

	private PayResult pay(String payExt) throws Exception {
		final PayResult result = new PayResult();
		// "1100" is the price in KRW, which comes back unchanged as the receipt amount.
		DalleRio.gaeaPay(player, "gem60", "60 gems", "1100", 0, "6", payExt, result);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitFor("the pay listener", () -> result.code != null);
		return result;
	}

	@Test
	public void paidPurchaseIsReportedWithItsReceipt() throws Exception {
		// Primes the fake plugin to accept gem60 at 1100.
		IapPlugin.pay("gem60", 1100);
		PayResult result = pay("order-tstore");

		assertEquals(0, result.code.intValue());
		JSONObject paid = new JSONObject(result.message);
		assertEquals("1100", paid.getString("amount"));
		assertEquals("KRW", paid.getString("currency"));
		Map<String, String> order = order("order-tstore");
		assertEquals(paid.getString("transactionId"), order.get("orderId"));
		// T store orders carry channel id 21, the app id and a non-empty signature from the
		// receipt.
		assertEquals("21", order.get("cid"));
		assertEquals("gem60", order.get("item"));
		assertEquals(TstoreMain.TSTORE_APP_ID, order.get("appid"));
		assertTrue(order.get("signdata").length() > 0);
	}

	@Test
	public void cancelReachesThePayListener() throws Exception {
		// Without priming, the plugin answers with an error; the order count must not change.
		int orders = backend.PayEndpoints.orders().size();
		PayResult result = pay("order-tstore-cancelled");

		assertEquals(1, result.code.intValue());
		assertTrue(result.message, result.message.startsWith("onError()"));
		assertEquals(orders, backend.PayEndpoints.orders().size());
	}
}
