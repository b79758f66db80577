package com.talletra.sdk;

import static org.junit.Assert.assertNull;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.welbetec.android.gaeasdkbase.CollectorUploads;
import com.welbetec.android.gaeasdkbase.util.GAEASharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaeaDataSdkTest {

	@Test
	public void roleEventsFromTheBridgeReachTheCollector() throws Exception {
		CollectorUploads.start();
		if (UnityPlayer.currentActivity == null) {
			Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		}
		GaeaDataSdk.InitContext(UnityPlayer.currentActivity);
		GaeaDataSdk.OnStart();
		GaeaDataSdk.OnResume();
		CollectorUploads.await("dataType", "0", "appId", UnityPlayer.currentActivity.getPackageName());

		GaeaDataSdk.RoleCreate("role-j6", "s6");
		CollectorUploads.await("dataType", "1", "action", "0", "accountId", "role-j6", "serverId", "s6");
		GaeaDataSdk.RoleLogin("role-j6", "s6", 3);
		CollectorUploads.await("dataType", "1", "action", "1", "accountId", "role-j6", "levelId", "3");
		GaeaDataSdk.SetLevel("role-j6", 4);
		GaeaDataSdk.SetEvent("event-j6");
		GaeaDataSdk.OnPause();
		GaeaDataSdk.OnStop();
		GaeaDataSdk.OnStart();
		GaeaDataSdk.RoleLogout("role-j6");

		CollectorUploads.await("dataType", "6", "accountId", "role-j6", "levelId", "4");
		CollectorUploads.await("dataType", "10", "accountId", "role-j6", "identifier", "event-j6");
		CollectorUploads.await("dataType", "1", "action", "2", "accountId", "role-j6");
		GaeaDataSdk.OnDestroy();
		assertNull(GAEASharedPreferenceHelper.getRecord(UnityPlayer.currentActivity));
	}
}
