/*
 * Fans each received broadcast out to five tracking libraries, handing the same context and
 * intent, unchanged, to each library's own receiver.
 */
package com.dallerio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.metaps.analytics.AnalyticsReceiver;
import com.mobileapptracker.Tracker;

public class GaeaADReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new receiver instance is built for every broadcast and the calls run in this order, so
		// an exception from one stops those after it.
		CampaignTrackingReceiver ga = new CampaignTrackingReceiver();
		ga.onReceive(context, intent);
		AppsFlyerLib af = new AppsFlyerLib();
		af.onReceive(context, intent);
		Tracker mat = new Tracker();
		mat.onReceive(context, intent);
		AnalyticsReceiver metap = new AnalyticsReceiver();
		metap.onReceive(context, intent);
		InstallReceiver adword = new InstallReceiver();
		adword.onReceive(context, intent);
	}
}
