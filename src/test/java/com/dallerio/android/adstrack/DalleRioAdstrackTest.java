package com.dallerio.android.adstrack;

import static com.weldeza.LoginTestSupport.player;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.mobogenie.analytics.MoboAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.HubEndpoints;
import backend.StandInBackend;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up configuration (unionConfig) and the registration trackers, through DalleRio.init and initGet_adsTrack. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioAdstrackTest {

	private Activity player;
	/**
	 * This list is synchronized because the SDK may call the listener off the test thread while
	 * waitFor polls the list.
	 */
	private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
	private String facebookKeyWhenTold;

	private final DalleRio.IInitCallbackListener listener = new DalleRio.IInitCallbackListener() {
		public void onComplete(int code, String message) {
			// The Facebook key is captured at the moment of the callback, so the test can show it
			// was already set when the game was told, not only afterwards.
			facebookKeyWhenTold = DalleRioAdstrack.AppId_fb;
			results.add("onComplete " + code + " " + message);
		}

		public void onFailed(int code, String message) {
			results.add("onFailed " + code);
		}
	};

	@Before
	public void start() throws Exception {
		player = player();
		StandInBackend.start();
	}

	@Test
	public void configurationIsReadIncludingTheForcedUpdateFlag() throws Exception {
		// The flag and the key are reset first so the values asserted below can only come from
		// this init.
		DalleRioAdstrack.forced_update = "";
		DalleRioAdstrack.AppId_fb = null;
		init("520002");
		assertEquals("[onComplete 0 success]", results.toString());
		assertEquals(HubEndpoints.key("facebook", "520002", "1"), facebookKeyWhenTold);
		assertEquals("1", DalleRioAdstrack.latest_version);
		assertEquals("0", DalleRioAdstrack.forced_update);
		assertEquals(HubEndpoints.key("facebook", "520002", "1"), DalleRioAdstrack.AppId_fb);
		assertEquals("UA-520002-1", DalleRio.GOOGLEANALYTICSPROPERTY_ID);
		assertEquals(0x7a, DalleRioAdstrack.floatbtn_ext);
		assertEquals("http://home.example/game/520002", DalleRioAdstrack.game_home_url);
		assertTrue(DalleRioAdstrack.GAEASkuItems.contains("gem60"));
		assertEquals("gem60: 6.00", DalleRio.getPayprompted(1, "gem60"));
	}

	@Test
	public void refusedConfigurationIsReportedAsFail() throws Exception {
		// An empty game id is refused by the hub, and the SDK still reports it through onComplete,
		// with code 1 and "fail", not through onFailed.
		init("");
		waitFor("the answer", () -> !results.isEmpty());
		assertEquals("[onComplete 1 fail]", results.toString());
	}

	@Test
	public void unreachableConfigurationIsReportedAsFailed() throws Exception {
		init("520002");
		// The configuration URL is replaced only after init, so only the following
		// initGet_adsTrack request goes to this address. Nothing answers there, and the listener's
		// onFailed is called with -1.
		DalleRio.ADS_CONFIGURATION = "http://127.0.0.1:9/apimob/unionConfig";
		results.clear();
		DalleRioAdstrack.initGet_adsTrack(player, "520002", "1", DalleRio.ActionNameOpen, listener);
		waitFor("the answer", () -> !results.isEmpty());
		assertEquals("[onFailed -1]", results.toString());
	}

	@Test
	public void registrationsKeepTheirOwnTrackerKeysAndStartTheTrackers() throws Exception {
		init("520002");
		// Both maps are cleared so the tracker keys asserted below can only come from these two
		// registration calls.
		DalleRio.AdHashMapRegist.clear();
		DalleRio.AdHashMapAutoRegist.clear();
		int appsFlyer = AppsFlyerLib.events.size();
		int mobogenie = MoboAnalytics.events.size();
		final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
		DalleRioAdstrack.initGet_adsTrack(player, "520002", "1", DalleRio.ActionNameRegist, new ADSTrackListener() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				answers.add("regist " + statusCode + " " + new String(responseBody));
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody) {
				answers.add("regist failure " + statusCode);
			}
		});
		waitFor("the answer", () -> answers.size() == 1);
		DalleRioAdstrack.initGet_adsTrack(player, "520002", "1", DalleRio.ActionNameAutoRegist,
				new DalleRioAdstrack.IadsTrackListener() {
					public void onComplete(String type, int code, String message, String data) {
						answers.add("guest " + type + " " + code);
					}
				});
		// The wait covers two answers and two new AppsFlyer events, because the trackers may start
		// after the listener has been called.
		waitFor("the answer", () -> answers.size() == 2 && AppsFlyerLib.events.size() >= appsFlyer + 2);
		assertEquals("[regist 0 success, guest 2 0]", answers.toString());
		String devKey = HubEndpoints.key("appsflyer", "520002", "1");
		assertEquals(devKey, DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey"));
		assertEquals(devKey, DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey"));
		assertEquals(HubEndpoints.secret("chartboost", "520002", "1"),
				DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppSignature"));
		// The first AppsFlyer event after the baseline must carry the key from the hub's
		// configuration for this game and version.
		assertEquals("sendTracking key=" + devKey, AppsFlyerLib.events.get(appsFlyer));
		assertEquals("analyze " + HubEndpoints.key("mobogenie", "520002", "1") + " ",
				MoboAnalytics.events.get(mobogenie));
	}

	/** DalleRio.init as the bridge calls it, for a game; waits until the open action's answer is read. */
	private void init(final String gameId) throws Exception {
		results.clear();
		DalleRio.User_Agreement_url = null;
		DalleRio.init(player, "zh-cn", gameId, "1.0", "0", "", "Dallerio_JAJP_Android", false, listener);
		// The agreement URL is set only once the open action's configuration has been read. For an
		// empty game id the wait ends on the listener's answer alone.
		waitFor("the answer", () -> !results.isEmpty() && (gameId.isEmpty() || DalleRio.User_Agreement_url != null));
	}
}
