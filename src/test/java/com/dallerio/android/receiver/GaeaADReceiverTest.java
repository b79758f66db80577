package com.dallerio.android.receiver;

import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.player;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.dallerio.android.DalleRio;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;
import com.mobogenie.analytics.MoboAnalytics;

import java.util.List;

import backend.HubEndpoints;
import backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad tracking: the install referrer handed to every tracker, and the trackers started when the game opens. */
@RunWith(RobolectricTestRunner.class)
public class GaeaADReceiverTest {

	private Activity player;

	@Before
	public void start() throws Exception {
		player = player();
		StandInBackend.start();
	}

	@Test
	public void installReferrerReachesEveryTracker() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
		referrer.setPackage(player.getPackageName());
		referrer.putExtra("referrer", "utm_source=store");
		// The broadcast is limited to the game's package, and idle() lets the receiver run before
		// the trackers' lists are read.
		player.sendBroadcast(referrer);
		idle();
		assertEquals("campaign utm_source=store", last(GoogleAnalytics.events));
		assertEquals("installReferrer utm_source=store", last(AppsFlyerLib.events));
		assertEquals("installReferrer utm_source=store", last(MobileAppTracker.events));
		assertEquals("installReferrer utm_source=store", last(Analytics.events));
		assertEquals("installReferrer utm_source=store", last(AdWordsConversionReporter.events));
	}

	@Test
	public void openingTheGameStartsEveryConfiguredTracker() throws Exception {
		final String[] answer = new String[1];
		DalleRio.User_Agreement_url = null;
		DalleRio.init(player, "zh-cn", "520002", "1.0", "0", "", "Dallerio_JAJP_Android", false,
				new DalleRio.IInitCallbackListener() {
					public void onComplete(int code, String message) {
						answer[0] = code + " " + message;
					}

					public void onFailed(int code, String message) {
					}
				});
		// Tracker start-up continues after the listener is called, so the wait also needs
		// MobileAppTracker's session event, not only the configuration that sets the agreement
		// URL.
		waitFor("the answer", () -> DalleRio.User_Agreement_url != null && MobileAppTracker.events.contains("measureSession"));
		assertEquals("0 success", answer[0]);
		assertTrue(AppsFlyerLib.events.contains("sendTracking key=" + key("appsflyer")));
		assertTrue(Chartboost.events.contains("onCreate " + key("chartboost") + " UnityPlayerActivity"));
		assertTrue(Chartboost.events.contains("startSession " + key("chartboost")));
		assertTrue(IMAdTracker.events.contains("goal download app=" + key("inmobi")));
		assertTrue(MoboAnalytics.events.contains("analyze " + key("mobogenie") + " "));
		assertTrue(MobileAppTracker.events.contains("init " + key("mat")));
		assertTrue(Analytics.events.contains("start " + key("metaps")));
		assertTrue(AdWordsConversionReporter.events.contains("conversion " + key("adwords") + " install 1.00 false"));
		assertTrue(GoogleAnalytics.events.contains("newTracker UA-520002-1"));
	}

	private static String key(String service) {
		// The hub's key for one service, for game 520002 and version "1", which is what the
		// start-up test passes to init.
		return HubEndpoints.key(service, "520002", "1");
	}

	private static String last(List<String> events) {
		// The read holds the list's own monitor, so the size and the element are taken together.
		synchronized (events) {
			return events.get(events.size() - 1);
		}
	}
}
