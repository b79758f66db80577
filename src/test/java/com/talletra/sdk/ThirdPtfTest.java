package com.talletra.sdk;

import static com.weldeza.LoginTestSupport.findWebView;
import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.nextStarted;
import static com.weldeza.LoginTestSupport.player;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.chartboost.sdk.Chartboost;
import com.dallerio.android.DalleRio;
import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;
import com.dw.Unity.IThird;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonObject;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;
import com.renvonix.DalleRioFloatWebview;
import com.unity3d.player.UnityPlayer;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.welbetec.android.gaeasdkbase.CollectorUploads;
import com.weldeza.LoginTestSupport;

import java.util.Base64;
import java.util.Locale;

import backend.HubEndpoints;
import backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The bridge as the game's scripts call it: init, login, purchase, log-out, lifecycle, channel. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPtfTest {

	private Activity player;

	@Before
	public void start() throws Exception {
		player = player();
		// The backend is started after the player activity exists and before any SDK call reaches
		// it.
		StandInBackend.start();
	}

	@Test
	public void sdkInitStoresTheChannelKeysAndTellsUnity() throws Exception {
		initSdk();
		// Init succeeds with code 0 and an empty message.
		assertEquals("Unity3DCallback.InitResultCallback(0,)", last("InitResultCallback"));
		// The Google Play key is the Base64 of the encoded public key. It must match both the
		// static field and row number1 of the Google Play channel.
		String storeKey = Base64.getEncoder().encodeToString(HubEndpoints.storeKeys().getPublic().getEncoded());
		assertEquals(storeKey, DalleRioAdstrack.google_play_key);
		assertEquals(storeKey, DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,
				DalleRioUnionConfig.googleplay_channel).get("number1"));
		// Each channel's key in number1 is the one the backend serves for that channel and these
		// arguments.
		assertEquals(HubEndpoints.key("weibo", "520002", "1"), DalleRio.db.select_defaultunionConfig_allvalue(
				DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel).get("number1"));
		assertEquals("http://api-cn.example/apimob/unionConfig", DalleRio.ADS_CONFIGURATION);
		assertEquals("1", DalleRio.UNION_ID);
		// After init the pay channel is Google Play v3; other tests that need web pay override it.
		assertEquals(DalleRio.GOOGLEPLAYV3PAYMENT, DalleRio.PAYCHANNEL);
	}

	@Test
	public void showLoginViewSignsInAGuestAndTellsUnity() throws Exception {
		initSdk();
		// Accounts are cleared and the device is made new, so the fast login has to create a fresh
		// guest.
		DalleRio.db.delete_account();
		LoginTestSupport.forgetLocalAccounts();
		LoginTestSupport.newDevice(player);
		// a login center that an earlier test left open (its dialog in that test's window manager, its login
		// still pending) is not this one's
		DalleRioGaeaLoginCenter.dialogLoginCenter = null;
		// The login-in-progress flag is reset for the same reason, so ShowloginView runs as a
		// first login.
		ReflectionHelpers.setStaticField(ThirdPtf.class, "bIsLoginIng", false);
		// Callbacks pile up across tests, so only callbacks added after this count are awaited.
		final int before = count("LoginResultCallback");
		ThirdPtf.ShowloginView();
		idle();
		Dialog center = DalleRioGaeaLoginCenter.dialogLoginCenter;
		assertTrue(center.isShowing());
		center.findViewById(DalleRioRhelperUtil.getIdResIDByName(player, "gaeafastlogin")).performClick();
		waitFor("the login callback", () -> count("LoginResultCallback") > before);
		String userId = DalleRio.LOGIN_AUTH_USERID;
		// The login callback carries code 0, the new user id and an empty third field.
		assertEquals("Unity3DCallback.LoginResultCallback(0," + userId + ",)", last("LoginResultCallback"));
		// the trackers count the new guest's sign-in as a registration
		assertTrue(MobileAppTracker.events.contains("measureAction registration user=" + userId));
		assertTrue(Analytics.events.contains("trackEvent registration guest"));
	}

	@Test
	public void purchaseMakesAnOrderAndOpensTheStore() throws Exception {
		initSdk();
		signIn();
		// Drains activities started earlier, so the next started intent is the purchase's.
		while (nextStarted() != null) {
		}
		// The fields are comma separated: "3,600,gem60,6,1001,60 gems" yields productId gem60,
		// serverId 6, product name "60 gems" and a pay_ext starting "6_1001_3_".
		ThirdPtf.Purchase("3,600,gem60,6,1001,60 gems");
		Intent store = nextStarted();
		assertEquals(DalleRioGooglePlayV3Activity.class.getName(), store.getComponent().getClassName());
		assertEquals("gem60", store.getStringExtra("productId"));
		assertEquals("6", store.getStringExtra("serverId"));
		assertTrue(store.getStringExtra("pay_ext").startsWith("6_1001_3_"));
		assertEquals("gem60", DalleRio.payInfo.getProductCode());
		assertEquals("60 gems", DalleRio.payInfo.getProductName());
	}

	@Test
	public void aPlainTextPaySuccessFromThePayPageRecordsTheRecharge() throws Exception {
		initSdk();
		signIn();
		// Channel 25 sends the purchase to the web pay page rather than the store activity.
		DalleRio.PAYCHANNEL = 25;
		ThirdPtf.Purchase("3,600,gem60,6,1001,60 gems");
		idle();
		WebView web = findWebView(launch(DalleRioWebviewPurchase.class).getWindow().getDecorView());
		String orderInfo = "out_trade_no=order-alipay&subject=gem60&total_fee=6.00";
		// PayTask is given the order before the bridge call asks it to pay.
		PayTask.willPay(orderInfo);
		// the pay page starts Alipay through its bridge, as the page would
		ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("_script_2_java_"),
				"alipayInAppPurchaseV2", ReflectionHelpers.ClassParameter.from(String.class, orderInfo));
		waitFor("the pay callback", () -> count("PayCallback") > 0);
		// total_fee=6.00 arrives as currencyAmount "6.0", and the transaction id is the order's
		// pay_ext.
		JsonObject recharge = CollectorUploads.await("dataType", "3", "goodsId", "gem60", "currencyAmount", "6.0");
		assertTrue(recharge.get("transactionId").getAsString().startsWith("6_1001_3_"));
	}

	@Test
	public void purchaseWithoutSignInOpensNothing() throws Exception {
		initSdk();
		// A null token counts as signed out, so Purchase must start no activity.
		DalleRio.LOGIN_AUTH_TOKEN = null;
		while (nextStarted() != null) {
		}
		ThirdPtf.Purchase("3,600,gem60,6,1001,60 gems");
		idle();
		assertNull(nextStarted());
	}

	@Test
	public void logOutOpensTheUserCenterOfTheSignedInUser() throws Exception {
		initSdk();
		signIn();
		ThirdPtf.LogOut();
		idle();
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof DalleRioFloatWebview);
		assertTrue(page.isShowing());
		String url = shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
		// The user-center URL must carry the server id together with the signed-in user's id and
		// token.
		assertTrue(url, url.startsWith("http://api-cn.example/user/tokenLogin?"));
		assertTrue(url, url.contains("serverId=6"));
		assertTrue(url, url.contains("uid=" + DalleRio.LOGIN_AUTH_USERID));
		assertTrue(url, url.contains("token=" + DalleRio.LOGIN_AUTH_TOKEN));
	}

	@Test
	public void lifecycleIsForwardedToTheTrackers() throws Exception {
		initSdk();
		// The tracker event lists are shared by all tests, so only events recorded after these
		// sizes are compared.
		int ga = GoogleAnalytics.events.size();
		int metaps = Analytics.events.size();
		int chartboost = Chartboost.events.size();
		ThirdPtf.onStart(player);
		ThirdPtf.onStop(player);
		// onRestart records nothing. Chartboost starts its session on start and records nothing on
		// stop.
		ThirdPtf.onRestart(player);
		assertEquals("[reportActivityStart UnityPlayerActivity, reportActivityStop UnityPlayerActivity]",
				since(GoogleAnalytics.events, ga));
		assertEquals("[start " + HubEndpoints.key("metaps", "520002", "1") + ", stop]", since(Analytics.events, metaps));
		assertEquals("[onStart UnityPlayerActivity, startSession " + HubEndpoints.key("chartboost", "520002", "1")
				+ "]", since(Chartboost.events, chartboost));
		// onDestroy must close the helper and clear DalleRio.db.
		ThirdPtf.onDestroy(player);
		assertNull(DalleRio.db);
	}

	@Test
	public void channelAndLanguageComeFromTheAssetAndTheLocale() {
		assertEquals(1, ThirdPtf.GetChannelType());
		Locale saved = Locale.getDefault();
		try {
			// Each row gives language, country and expected code: zh_CN gives "ch", zh_TW gives
			// "cht", zh_HK gives "zh", and an unlisted locale such as fr_FR gives "en".
			String[][] cases = { { "zh", "CN", "ch" }, { "zh", "TW", "cht" }, { "zh", "HK", "zh" }, { "ko", "KR", "ko" },
					{ "ja", "JP", "ja" }, { "fr", "FR", "en" } };
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0], c[1]));
				assertEquals(c[2], IThird.GetLocLanguage());
			}
		} finally {
			// The default locale is JVM-wide, so it is restored even when an assertion fails.
			Locale.setDefault(saved);
		}
	}

	/** SDKInit, waiting until Unity has its answer and the whole configuration is read. */
	static void initSdk() throws Exception {
		final int before = count("InitResultCallback");
		// Cleared so the wait can tell that this init, not an earlier one, has read the
		// configuration.
		DalleRio.User_Agreement_url = null;
		ThirdPtf.SDKInit();
		waitFor("the init callback", () -> count("InitResultCallback") > before && DalleRio.User_Agreement_url != null);
	}

	/** A guest sign-in through the facade, as the login center's fast login does. */
	static void signIn() throws Exception {
		final String[] result = new String[1];
		DalleRio.autoRegist(UnityPlayer.currentActivity, "test-device", new DalleRio.ILoginListener() {
			public void onComplete(int code, String message, String data) {
				result[0] = code + " " + data;
			}
		});
		waitFor("the guest sign-in", () -> result[0] != null);
		// Code 0 means success; the message holds the code and data for the failure report.
		assertTrue(result[0], result[0].startsWith("0 "));
	}

	/**
	 * Iterates under the list's lock because callbacks may be added while a test is waiting.
	 */
	static int count(String method) {
		int n = 0;
		synchronized (UnityPlayer.messages) {
			for (String message : UnityPlayer.messages) {
				if (message.startsWith("Unity3DCallback." + method + "(")) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Returns the newest matching callback, or null if there is none.
	 */
	static String last(String method) {
		String found = null;
		synchronized (UnityPlayer.messages) {
			for (String message : UnityPlayer.messages) {
				if (message.startsWith("Unity3DCallback." + method + "(")) {
					found = message;
				}
			}
		}
		return found;
	}

	/** The events recorded after the first n. */
	static String since(java.util.List<String> events, int n) {
		synchronized (events) {
			return events.subList(n, events.size()).toString();
		}
	}

}
