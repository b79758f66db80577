package com.dallerio.android;

import static com.dallerio.android.PayTestSupport.order;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.nextStarted;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.InAppBillingService;
import com.dallerio.android.PayTestSupport.PayResult;
import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.utils.DalleRioAgeCollectDialog;
import com.sqlite.DalleRioSharedPreferencesUtil;
import com.talletra.sdk.ThirdPtf;
import com.unity3d.player.UnityPlayer;
import com.welbetec.android.gaeasdkbase.CollectorUploads;

import java.util.Map;

import backend.PayEndpoints;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Google Play purchases through gaeaPay, reported to the payment server, and their replays. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {

	private Activity player;

	@Before
	public void start() throws Exception {
		// Clearing the catalogue and owned products first keeps a purchase a test left unconsumed
		// from answering as owned in the next test.
		InAppBillingService.reset();
		// The price is given in millionths of the currency unit: 990000 is reported as "0.99" in
		// the order below, and 4990000 as "4.99".
		InAppBillingService.addProduct("gem60", "USD", 990000);
		InAppBillingService.addProduct("gem300", "USD", 4990000);
		player = PayTestSupport.start();
	}

	@Test
	public void paidPurchaseIsConsumedReportedAndUnityIsTold() throws Exception {
		// the store price an earlier purchase of another product left
		DalleRio.pay_amount = "4.99";
		// These stale values must not reach the order: the assertions expect the price and
		// currency of gem60 from the billing service, 0.99 USD, so they show that the SDK rereads
		// the store price for each purchase.
		DalleRio.pay_currency = "EUR";
		InAppBillingService.pay("gem60");
		// This is the entry the Unity bridge calls, with a comma-separated argument string; the
		// order's item "gem60" and server_id "6" checked below come from it.
		ThirdPtf.Purchase("3,600,gem60,6,1001,60 gems");
		DalleRioGooglePlayV3Activity store = launch(DalleRioGooglePlayV3Activity.class);
		// The pay_ext is made by the SDK, not by the test, so it is read from the intent that
		// opened the store activity and then used to find the matching order on the backend.
		final String payExt = store.getIntent().getStringExtra("pay_ext");
		PayTestSupport.playGooglePlay(store, store::onActivityResult);
		waitFor("the pay callback", () -> lastMessage().startsWith("Unity3DCallback.PayCallback("));

		assertEquals("Unity3DCallback.PayCallback(0,,0,0,)", lastMessage());
		Map<String, String> order = order(payExt);
		assertNotNull(order);
		assertEquals("gem60", order.get("item"));
		assertEquals("13", order.get("cid"));
		assertEquals("6", order.get("server_id"));
		assertEquals("0.99", order.get("pay_amount"));
		assertEquals("USD", order.get("pay_currency"));
		assertEquals(DalleRio.LOGIN_AUTH_USERID, order.get("uid"));
		// An empty owned list means the purchase was consumed after the server took the order, so
		// it can be bought again.
		assertTrue(InAppBillingService.ownedSkus(player.getPackageName()).isEmpty());
		assertTrue(store.isFinishing());
		// and the analytics collector hears of the recharge
		CollectorUploads.await("dataType", "3", "transactionId", order.get("orderId"), "goodsId", "gem60",
				"currencyAmount", "0.99", "currencyType", "USD", "status", "0");
	}

	@Test
	public void cancelReachesThePayListenerAndClosesTheStore() throws Exception {
		final PayResult result = new PayResult();
		// The orders taken so far are counted first because the backend's list grows across all
		// the tests in the run, so only a difference from this count shows whether an order was
		// added.
		int orders = PayEndpoints.orders().size();
		DalleRio.gaeaPay(player, "gem60", "60 gems", "6.000000", 0, "6", "order-cancelled", result);
		DalleRioGooglePlayV3Activity store = launch(DalleRioGooglePlayV3Activity.class);
		PayTestSupport.playGooglePlay(store, store::onActivityResult);
		waitFor("the pay listener", () -> result.code != null);

		assertEquals(1, result.code.intValue());
		assertTrue(result.message, result.message.contains("User canceled"));
		assertTrue(store.isFinishing());
		// An unchanged count means a cancelled purchase delivers no order.
		assertEquals(orders, PayEndpoints.orders().size());
	}

	@Test
	public void purchaseWhoseSignatureTheGameKeyDoesNotVerifyIsNotTaken() throws Exception {
		int orders = PayEndpoints.orders().size();
		PayResult result = new PayResult();
		// The purchase is marked as paid but carries a signature that the game's key does not
		// verify, so the SDK must refuse it without consuming it or reporting it.
		InAppBillingService.payForged("gem60");
		DalleRio.gaeaPay(player, "gem60", "60 gems", "6.000000", 0, "6", "order-forged", result);
		DalleRioGooglePlayV3Activity store = launch(DalleRioGooglePlayV3Activity.class);
		PayTestSupport.playGooglePlay(store, store::onActivityResult);
		waitFor("the pay listener", () -> result.code != null);

		assertEquals(1, result.code.intValue());
		assertTrue(result.message, result.message.contains("Signature verification failed"));
		assertTrue(store.isFinishing());

		// nor is it taken from the inventory when the user buys again: Google answers that it is owned
		PayResult again = new PayResult();
		DalleRio.gaeaPay(player, "gem60", "60 gems", "6.000000", 0, "6", "order-forged-again", again);
		launch(DalleRioGooglePlayV3Activity.class);
		waitFor("the pay listener", () -> again.code != null);

		assertEquals(1, again.code.intValue());
		assertTrue(again.message, again.message.contains("(response: 7)"));
		// The forged purchase stays owned, because a purchase that failed verification is never
		// consumed, so the store keeps refusing new purchases of that product.
		assertEquals("[gem60]", InAppBillingService.ownedSkus(player.getPackageName()).toString());
		assertEquals(orders, PayEndpoints.orders().size());
	}

	@Test
	public void purchaseLeftUnconsumedIsReplayedAfterTheNextLogin() throws Exception {
		PayResult result = new PayResult();
		InAppBillingService.pay("gem300");
		DalleRio.gaeaPay(player, "gem300", "300 gems", "30.000000", 0, "6", "order-left", result);
		// the game closes while Google Play's screen is open: the purchase is paid but never consumed
		PayTestSupport.playGooglePlay(launch(DalleRioGooglePlayV3Activity.class), null);
		assertEquals("[gem300]", InAppBillingService.ownedSkus(player.getPackageName()).toString());

		// After this message is handled by the SDK's handler, the test expects the owned but
		// unconsumed purchase to be found and delivered under its original pay_ext.
		DalleRio.DalleRioHandler.sendEmptyMessage(18);
		waitFor("the replayed order", () -> order("order-left") != null);

		Map<String, String> order = order("order-left");
		assertEquals("gem300", order.get("item"));
		assertEquals("13", order.get("cid"));
		// The amount comes from gem300's price of 4990000 millionths, not from the "30.000000"
		// that was passed to gaeaPay.
		assertEquals("4.99", order.get("pay_amount"));
		assertTrue(InAppBillingService.ownedSkus(player.getPackageName()).isEmpty());
		// The replay delivers the order but never calls the listener of the original gaeaPay, so
		// its code stays null.
		assertNull(result.code);
	}

	@Test
	public void inJapanAPurchaseOverThisMonthsLimitOpensNoStoreAndANewMonthStartsFromZero() throws Exception {
		// LANG and ageGroup are static and shared by the whole run, so they are saved here and
		// restored in the finally block.
		String lang = DalleRio.LANG;
		int ageGroup = DalleRioAgeCollectDialog.ageGroup;
		try {
			DalleRio.LANG = "ja-jp";
			DalleRioAgeCollectDialog.ageGroup = 1;
			// With 4000 already spent this month, a price of 1200 makes 5200, which is over the
			// limit of 5000 for age group 1. So gaeaPay refuses before starting any activity, and
			// nextStarted() returns null.
			DalleRioSharedPreferencesUtil.setPayamountMonthly(player, DalleRio.LOGIN_AUTH_USERID, "4000");

			DalleRio.gaeaPay(player, "gem60", "60 gems", "1200", 0, "6", "order-over", new PayResult());
			assertNull(nextStarted());

			// last month's spending counts for nothing this month: a purchase is allowed and recorded alone (in the
			// settings of this test's application, where the store opens; the player is one for the whole run)
			Context app = RuntimeEnvironment.getApplication();
			// The stored record is dated in a past month, so its 4800 is ignored. The 3000
			// purchase is checked from zero (3000 ≤ 5000) rather than as 7800, and the saved
			// record becomes this month's date with 3000 alone.
			app.getSharedPreferences("dallerio_sdk", 0).edit().putString("payamount_monthly_"
					+ DalleRio.LOGIN_AUTH_USERID, "{\"date\":\"2000-01\",\"payamount\":\"4800\"}").commit();
			InAppBillingService.addProduct("gem3000", "JPY", 3000000000L);
			InAppBillingService.pay("gem3000");
			PayResult result = new PayResult();
			DalleRio.gaeaPay(app, "gem3000", "3000 gems", "3000", 0, "6", "order-new-month", result);
			DalleRioGooglePlayV3Activity store = launch(DalleRioGooglePlayV3Activity.class);
			PayTestSupport.playGooglePlay(store, store::onActivityResult);
			waitFor("the pay listener", () -> result.code != null);

			assertEquals(0, result.code.intValue());
			JSONObject monthly = new JSONObject(
					DalleRioSharedPreferencesUtil.getPayamountMonthly(app, DalleRio.LOGIN_AUTH_USERID));
			// The saved month must be today's value from gaeaCurrentDate, which shows that the old
			// record was replaced and not added to.
			assertEquals(DalleRioUtil.gaeaCurrentDate(), monthly.getString(DalleRioSharedPreferencesUtil.DATE));
			assertEquals(3000f, Float.parseFloat(monthly.getString(DalleRioSharedPreferencesUtil.PAYAMOUNT)), 0f);
		} finally {
			DalleRio.LANG = lang;
			DalleRioAgeCollectDialog.ageGroup = ageGroup;
		}
	}

	/**
	 * Returns the newest message sent to Unity, or "" when none was sent, reading under the list's
	 * monitor so it stays consistent with writers that lock it too.
	 */
	private static String lastMessage() {
		synchronized (UnityPlayer.messages) {
			return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		}
	}
}
