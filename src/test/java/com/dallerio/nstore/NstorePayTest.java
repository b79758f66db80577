/*
 * Tests cover paying in the Naver store: gaeaPay, the confirmation dialog, the payment activity
 * and the later replay of purchases whose order never reached the payment server. start() saves
 * the static callback URL and store key that tests change and sets the pay channel to Naver;
 * stop() restores all three and releases the store helper, so tests do not affect each other.
 * NIAPHelper is a fake store: pay() primes a purchase and unconsumedProducts() shows what is still
 * unconsumed. order() reads what the test backend recorded for an order id.
 */
package com.dallerio.nstore;

import static com.dallerio.android.PayTestSupport.order;
import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dallerio.android.DalleRio;
import com.dallerio.android.PayTestSupport;
import com.dallerio.android.PayTestSupport.PayResult;
import com.naver.android.appstore.iap.NIAPHelper;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Naver store, its confirmation before paying, and the orders lost on the way replaced. */
@RunWith(RobolectricTestRunner.class)
public class NstorePayTest {

	private Activity player;
	private String payUrl;
	private String storeKey;

	@Before
	public void start() throws Exception {
		player = PayTestSupport.start();
		NIAPHelper.reset();
		// Saved so tests that point the callback at an unreachable server can be undone in stop().
		payUrl = DalleRio.GAEAPAYMENT_CALLBACK_URL;
		storeKey = DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY;
		// a game built for the Naver store (meta-data StoreChannel 20)
		DalleRio.PAYCHANNEL = DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID;
	}

	@After
	public void stop() {
		DalleRio.GAEAPAYMENT_CALLBACK_URL = payUrl;
		DalleRio.PAYCHANNEL = DalleRio.GOOGLEPLAYV3PAYMENT;
		DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY = storeKey;
		// Releases the store helper the payment activity keeps, so the next test starts a fresh
		// one.
		GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
	}

	/** gaeaPay, confirmed in the dialog the Korean stores show first, and the payment activity started. */
	private GaeaNstoreIapV2PaymentActivity pay(String payExt, PayResult result) {
		// Passes price "6600" and server "6"; both must reach the order record unchanged, as
		// pay_amount and server_id.
		DalleRio.gaeaPay(player, "gem60", "60 gems", "6600", 0, "6", payExt, result);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return launch(GaeaNstoreIapV2PaymentActivity.class);
	}

	@Test
	public void paidPurchaseIsReportedConsumedAndTheListenerTold() throws Exception {
		final PayResult result = new PayResult();
		NIAPHelper.pay("gem60");
		GaeaNstoreIapV2PaymentActivity activity = pay("order-naver", result);
		waitFor("the pay listener", () -> result.code != null);
		// Consumption runs after the listener is told, so it is waited for separately.
		waitFor("the consume", () -> NIAPHelper.unconsumedProducts().isEmpty());

		assertEquals(0, result.code.intValue());
		Map<String, String> order = order("order-naver");
		JSONObject paid = new JSONObject(result.message);
		// The transaction id the listener gets equals the order id the backend stored.
		assertEquals(order.get("orderId"), paid.getString("transactionId"));
		assertEquals("KRW", paid.getString("currency"));
		assertEquals("gem60", paid.getString("productCode"));
		// Naver orders carry channel id 20 and store version 2.
		assertEquals("20", order.get("cid"));
		assertEquals("2", order.get("nstore_v"));
		assertEquals("6", order.get("server_id"));
		assertEquals("6600", order.get("pay_amount"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orderLostOnTheWayIsReplacedAfterTheNextLogin() throws Exception {
		PayResult result = new PayResult();
		NIAPHelper.pay("gem60");
		// the payment server cannot be reached when the store's payment comes back
		DalleRio.GAEAPAYMENT_CALLBACK_URL = "http://pay-down.example/apimob/pay";
		final GaeaNstoreIapV2PaymentActivity activity = pay("order-lost", result);
		waitFor("the payment activity to close", () -> activity.isFinishing());
		// The failed report leaves the purchase unconsumed and no order recorded, so it can be
		// replayed later.
		assertEquals("[gem60]", NIAPHelper.unconsumedProducts().toString());
		assertNull(order("order-lost"));

		// what the next sign-in starts (message 18), on this run's application
		DalleRio.GAEAPAYMENT_CALLBACK_URL = payUrl;
		// The replay finds the unconsumed purchase, reports it under its original order id, then
		// consumes it.
		GaeaNstorerReplacementOrder.gaeaNstoreReplacementOrder(activity);
		waitFor("the replaced order", () -> order("order-lost") != null);
		waitFor("the consume", () -> NIAPHelper.unconsumedProducts().isEmpty());

		assertEquals("20", order("order-lost").get("cid"));
		assertEquals("6", order("order-lost").get("server_id"));
		// The replay only records the order; the listener of the lost payment is never called.
		assertNull(result.code);
	}

	@Test
	public void purchaseSignedWithAnotherKeyIsRefusedAndNotDeliveredAtTheReplay() throws Exception {
		// the game was given a key whose private half did not sign the store's purchases
		DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY = Base64.getEncoder().encodeToString(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
		// The public key above is a newly generated one, so signature checks on the store's
		// purchases fail.
		PayResult result = new PayResult();
		NIAPHelper.pay("gem60");
		GaeaNstoreIapV2PaymentActivity activity = pay("order-forged", result);
		waitFor("the pay listener", () -> result.code != null);
		// A failed signature check reaches the listener as code -20.
		assertEquals(-20, result.code.intValue());

		GaeaNstorerReplacementOrder.gaeaNstoreReplacementOrder(activity);
		idle();
		// The replay also rejects the purchase, leaving it unconsumed and unrecorded.
		assertEquals("[gem60]", NIAPHelper.unconsumedProducts().toString());
		assertNull(order("order-forged"));
	}
}
