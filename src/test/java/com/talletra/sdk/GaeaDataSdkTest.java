package com.talletra.sdk;

import static com.weldeza.LoginTestSupport.player;

import static org.junit.Assert.assertNull;

import com.unity3d.player.UnityPlayer;
import com.welbetec.android.gaeasdkbase.CollectorUploads;
import com.welbetec.android.gaeasdkbase.util.GAEASharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaeaDataSdkTest {

	@Test
	public void roleEventsFromTheBridgeReachTheCollector() throws Exception {
		// The collector must be up before InitContext so the start-up upload (dataType 0) has
		// somewhere to go.
		CollectorUploads.start();
		player();
		// The player activity is started first because InitContext reads
		// UnityPlayer.currentActivity.
		GaeaDataSdk.InitContext(UnityPlayer.currentActivity);
		GaeaDataSdk.OnStart();
		GaeaDataSdk.OnResume();
		CollectorUploads.await("dataType", "0", "appId", UnityPlayer.currentActivity.getPackageName());

		GaeaDataSdk.RoleCreate("hero-role", "s6");
		CollectorUploads.await("dataType", "1", "action", "0", "accountId", "hero-role", "serverId", "s6");
		GaeaDataSdk.RoleLogin("hero-role", "s6", 3);
		CollectorUploads.await("dataType", "1", "action", "1", "accountId", "hero-role", "levelId", "3");
		GaeaDataSdk.SetLevel("hero-role", 4);
		GaeaDataSdk.SetEvent("tutorial-event");
		// The stop and start must leave no playtime record cached; the assertion after OnDestroy
		// checks this.
		GaeaDataSdk.OnPause();
		GaeaDataSdk.OnStop();
		GaeaDataSdk.OnStart();
		GaeaDataSdk.RoleLogout("hero-role");

		// The level upload carries the level set after login: 4, not the 3 given to RoleLogin.
		CollectorUploads.await("dataType", "6", "accountId", "hero-role", "levelId", "4");
		CollectorUploads.await("dataType", "10", "accountId", "hero-role", "identifier", "tutorial-event");
		CollectorUploads.await("dataType", "1", "action", "2", "accountId", "hero-role");
		GaeaDataSdk.OnDestroy();
		assertNull(GAEASharedPreferenceHelper.getRecord(UnityPlayer.currentActivity));
	}
}
