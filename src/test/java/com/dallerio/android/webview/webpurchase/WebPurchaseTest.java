/*
 * Robolectric tests cover the web pay page and the payments it starts. openPayPage calls
 * webPurchase, launches the pay activity, checks the URL it loaded and keeps the page's
 * JavaScriptInterface so tests call its methods directly. Each test primes a fake payment service
 * (in-app billing, PayTask, Heepay's WelcomeActivity), makes the bridge call the page would make,
 * and then checks the code and message the shared PayResult receives and that the page finishes.
 * The order records kept by the test backend are read through order().
 */
package com.dallerio.android.webview.webpurchase;

import static com.dallerio.android.PayTestSupport.order;
import static com.weldeza.LoginTestSupport.findWebView;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.vending.billing.InAppBillingService;
import com.dallerio.android.DalleRio;
import com.dallerio.android.PayTestSupport;
import com.dallerio.android.PayTestSupport.PayResult;
import com.junnet.heepay.ui.activity.WelcomeActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The web pay page and the payments it starts (Google Play, Alipay, WeChat through Heepay). */
@RunWith(RobolectricTestRunner.class)
public class WebPurchaseTest {

	private Activity player;
	/**
	 * Shared listener; code stays null until a payment answers, which the waits below rely on.
	 */
	private final PayResult result = new PayResult();
	private DalleRioWebviewPurchase page;
	private DalleRioWebviewPurchase.JavaScriptInterface bridge;

	@Before
	public void start() throws Exception {
		// Clears the fake billing state so products and purchases from earlier tests are gone.
		InAppBillingService.reset();
		// The price is in micro-units, the Google Play convention, so 6000000 becomes 6.0, the
		// pay_amount checked later.
		InAppBillingService.addProduct("gem60", "CNY", 6000000);
		player = PayTestSupport.start();
	}

	/** webPurchase opens the pay page; under Robolectric the page loads nothing, so the test calls its bridge. */
	private void openPayPage(String payExt) {
		DalleRio.webPurchase(player, payExt, "gem60", "6", result);
		page = launch(DalleRioWebviewPurchase.class);
		WebView web = findWebView(page.getWindow().getDecorView());
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL must begin with the user center address followed by this user's uid and a
		// token parameter.
		assertTrue(url, url.startsWith(DalleRio.WEB_USERCENTER_URL + "?uid=" + DalleRio.LOGIN_AUTH_USERID + "&token="));
		assertTrue(url, url.contains("&jumpto=/pay/mpay&") && url.contains("item=gem60") && url.contains("pay_ext=" + payExt));
		// Casting to the concrete interface lets tests call the bridge methods directly instead of
		// by reflection.
		bridge = (DalleRioWebviewPurchase.JavaScriptInterface) shadowOf(web).getJavascriptInterface("_script_2_java_");
	}

	@Test
	public void paidOnThePageTellsTheListenerAndClosesIt() throws Exception {
		openPayPage("order-web");
		// The page's JSON is translated for the listener: oid becomes transactionId and itemId
		// becomes productCode, and amount is passed as the same string.
		bridge.doFinish("{\"oid\":\"order-web\",\"amount\":\"6.00\",\"currency\":\"CNY\",\"itemId\":\"gem60\"}");

		assertEquals(0, result.code.intValue());
		JSONObject paid = new JSONObject(result.message);
		assertEquals("order-web", paid.getString("transactionId"));
		assertEquals("6.00", paid.getString("amount"));
		assertEquals("gem60", paid.getString("productCode"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void googlePlayFromThePageIsReportedToTheGooglePayAddress() throws Exception {
		openPayPage("order-web-google");
		// Marks gem60 as payable in the fake billing service so the purchase flow succeeds.
		InAppBillingService.pay("gem60");
		bridge.doGoogle("gem60", "6", "order-web-google");
		// Drives the billing purchase and hands its activity result to the page's
		// onActivityResult.
		PayTestSupport.playGooglePlay(page, page::onActivityResult);
		waitFor("the pay listener", () -> result.code != null);

		assertEquals(0, result.code.intValue());
		// Google Play orders reach the backend with cid 13 and the amount from the micro-unit
		// price.
		assertEquals("13", order("order-web-google").get("cid"));
		assertEquals("6.0", order("order-web-google").get("pay_amount"));
		// An empty owned list shows the purchase was consumed after it was reported.
		assertTrue(InAppBillingService.ownedSkus(player.getPackageName()).isEmpty());
		assertTrue(page.isFinishing());
	}

	@Test
	public void alipayAndWeChatAnswersReachTheListener() throws Exception {
		openPayPage("order-web-alipay");
		String orderInfo = "out_trade_no=order-web-alipay&subject=gem60&total_fee=6.00";
		// Primes the fake PayTask to succeed for exactly this order string.
		PayTask.willPay(orderInfo);
		bridge.alipayInAppPurchaseV2(orderInfo);
		waitFor("the Alipay answer", () -> result.code != null);
		assertEquals("0 PURCHASE SUCCESS.", result.code + " " + result.message);
		// Advances the main looper by a second, so a close posted with a delay of up to that long
		// has run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(page.isFinishing());

		// Cleared so the WeChat answer below is not mistaken for the Alipay one.
		result.code = null;
		openPayPage("order-web-wechat");
		// WeChat pay goes through Heepay: the bridge starts Heepay's WelcomeActivity for result
		// rather than paying in-process.
		bridge.weChatInAppPurchase("token-1", "520002", "order-web-wechat", "60 gems");
		IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(WelcomeActivity.class.getName(), started.intent.getComponent().getClassName());
		// Runs the Heepay activity with the same intent and passes back the result code and intent
		// it set; that answer maps to code 2 "PURCHASE CANCEL.".
		WelcomeActivity heepay = Robolectric.buildActivity(WelcomeActivity.class, started.intent).setup().get();
		shadowOf(page).receiveResult(started.intent, shadowOf(heepay).getResultCode(), shadowOf(heepay).getResultIntent());
		assertEquals("2 PURCHASE CANCEL.", result.code + " " + result.message);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(page.isFinishing());
	}

}
