/*
 * Drives the analytics agent through its public calls against the local collector. It checks what
 * arrives among the uploads and what remains in the local event store read through DBEventDao.
 * Before each test the collector is started and the agent is bound to the application context with
 * the China country setting. Uploads are matched by field values through CollectorUploads.await,
 * which polls for up to 15 s. Tests that change collector settings, ConfigBean values or the
 * default uncaught-exception handler restore them in finally blocks.
 */
package com.welbetec.android.gaeasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;
import com.welbetec.android.gaeasdkbase.bean.ConfigBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.enums.GAEATaskType;
import com.welbetec.android.gaeasdkbase.util.GAEAConfigUtil;
import com.welbetec.android.gaeasdkbase.util.GAEASessionUtil;
import com.welbetec.android.gaeasdkbase.util.GAEASharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.AnalyticsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class GAEAAgentTest {

	private Context context;

	@Before
	public void start() throws Exception {
		CollectorUploads.start();
		context = RuntimeEnvironment.getApplication();
		GAEAAgent.initContext(context, GAEAConstant.GATACountry.GATA_CHINA);
	}

	/**
	 * Returns the first stored event of the given data type and action whose account id matches,
	 * or null. Calling equals on accountId keeps rows with a null account id from throwing.
	 */
	private GAEAEventBean stored(int dataType, int action, String accountId) {
		for (GAEAEventBean bean : DBEventDao.getinstall(context).SelectDataByDataType(dataType, action)) {
			if (accountId.equals(bean.getAccountId())) {
				return bean;
			}
		}
		return null;
	}

	@Test
	public void everyRecordReachesTheCollectorAsItsUploadJson() throws Exception {
		String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		// The startup record (dataType 0) is awaited first, matched by package name as appId,
		// channel 1 and the device's advertising id, before any login happens.
		CollectorUploads.await("dataType", "0", "appId", context.getPackageName(), "channel", "1", "adId", adId);

		GAEAAgent.gaeaLogin("gaea-37", "facebook");
		// A gaea login is expected to upload as dataType 21.
		assertEquals(21, CollectorUploads.await("gaeaId", "gaea-37", "loginType", "facebook").get("dataType").getAsInt());
		// Counting error rows beforehand lets the later comparison ignore errors stored by earlier
		// tests.
		int errors = DBEventDao.getinstall(context).SelectDataByDataType(GAEAConstant.ERR_TYPE, -1).size();
		GAEAAgent.setLevel("role-37", 4);
		// setLevel before any role login stores no level record and adds no error row.
		assertNull(stored(GAEAConstant.USER_LEVEL, -1, "role-37"));
		assertEquals(errors, DBEventDao.getinstall(context).SelectDataByDataType(GAEAConstant.ERR_TYPE, -1).size());

		GAEAAgent.roleLogin("role-37", "s37", 5);
		// The role login upload carries loginType facebook, taken from the earlier gaeaLogin,
		// together with the level passed here.
		CollectorUploads.await("dataType", "1", "action", "1", "accountId", "role-37", "levelId", "5", "loginType", "facebook");
		GAEAAgent.onRecharge("tx-37", "gem-pack", "6.00", "CNY", "google", 0);
		CollectorUploads.await("dataType", "3", "transactionId", "tx-37", "currencyAmount", "6.00", "status", "0");

		GAEAAgent.onResume();
		// Polls for up to 15 s (150 x 100 ms) for the ping record that onResume stores. The next
		// line dereferences the result, so if the record never appears the test ends there.
		for (int i = 0; i < 150 && stored(GAEAConstant.PING_TYPE, -1, "role-37") == null; i++) {
			Thread.sleep(100);
		}
		String netStatus = stored(GAEAConstant.PING_TYPE, -1, "role-37").getNetStatus();
		assertTrue(netStatus, netStatus.matches("127\\.0\\.0\\.2:\\d+,\\d+,\\d+"));

		// The calls below are fired in a burst; their uploads are awaited afterwards in any order,
		// since await scans every post received.
		GAEAAgent.setLevel("role-37", 6);
		GAEAAgent.setAge("role-37", 30);
		GAEAAgent.setGender("role-37", 1);
		GAEAAgent.setEvent("event-37");
		GAEAAgent.onTaskBegin("task-37", GAEATaskType.Daily);
		GAEAAgent.onTaskComplete("task-37", "boss", 1);
		GAEAAgent.lost("reason-37-lost", "gold", 5, 95);
		GAEAAgent.gain("reason-37-gain", "gold", 10, 105);
		GAEAAgent.purchaseItem("sword-37", "weapon", 1, 50, "gold", "shop-37", 6);
		GAEAAgent.consumeItem("potion-37", "drug", 2, "battle", 6);
		GAEAAgent.getItem("shield-37", "armour", 1, "quest", 6);
		GAEAAgent.onContestBegin("contest-37", "field-37");
		GAEAAgent.onContestComplete("contest-37", "field-37", 1);
		GAEAAgent.roleLogout("role-37");
		GAEAAgent.onPause();

		// Each setter yields its own dataType 6 upload holding only what was set by then. So the
		// level record shows age 0, the age record shows gender 0, and the gender record shows
		// gender 1.
		CollectorUploads.await("dataType", "6", "accountId", "role-37", "levelId", "6", "age", "0");
		CollectorUploads.await("dataType", "6", "accountId", "role-37", "age", "30", "gender", "0");
		CollectorUploads.await("dataType", "6", "accountId", "role-37", "gender", "1");
		CollectorUploads.await("dataType", "10", "identifier", "event-37", "accountId", "role-37");
		// GAEATaskType.Daily is expected on the wire as taskType 3.
		CollectorUploads.await("dataType", "4", "taskId", "task-37", "taskType", "3");
		CollectorUploads.await("dataType", "5", "taskId", "task-37", "failPoint", "boss", "status", "1");
		CollectorUploads.await("dataType", "14", "reason", "reason-37-lost", "lost", "5", "coinNum", "95");
		CollectorUploads.await("dataType", "15", "reason", "reason-37-gain", "gain", "10", "coinNum", "105");
		CollectorUploads.await("dataType", "16", "itemId", "sword-37", "currencyAmount", "50", "failPoint", "shop-37");
		CollectorUploads.await("dataType", "17", "itemId", "potion-37", "itemCount", "2");
		CollectorUploads.await("dataType", "18", "itemId", "shield-37", "levelId", "6");
		CollectorUploads.await("dataType", "11", "contestId", "contest-37", "battleId", "field-37", "adId", adId);
		CollectorUploads.await("dataType", "12", "contestId", "contest-37", "battleId", "field-37", "status", "1");
		// The ping record is uploaded with the same netStatus string that was read from the store
		// earlier.
		CollectorUploads.await("dataType", "20", "accountId", "role-37", "netStatus", netStatus);
		CollectorUploads.await("dataType", "1", "action", "2", "accountId", "role-37");
		// Once every request has finished, the logout row must be gone from the store, because
		// uploaded rows are removed.
		CollectorUploads.awaitRequestsDone();
		assertNull(stored(GAEAConstant.LOGIN_TYPE, GAEAConstant.GATAAction.GATA_LOGOUT.ordinal(), "role-37"));
	}

	@Test
	public void playtimeIsCachedInTheBackgroundAndKeptOnlyAfterAPauseOver30s() throws Exception {
		// Playtime records are login-type rows whose action is the ordinal of GATA_TIME.
		int playtime = GAEAConstant.GATAAction.GATA_TIME.ordinal();
		GAEAAgent.roleLogin("role-time", "s1", 1);
		// onStop caches a record in shared preferences; an immediate onStart clears it without
		// storing a playtime event.
		GAEAAgent.onStop();
		assertNotNull(GAEASharedPreferenceHelper.getRecord(context));
		GAEAAgent.onStart();
		assertNull(GAEASharedPreferenceHelper.getRecord(context));
		assertNull(stored(GAEAConstant.LOGIN_TYPE, playtime, "role-time"));

		GAEAAgent.onStop();
		// Rewrites the cached stop time to 31 s ago under the current session. The next onStart
		// then sees a pause longer than 30 s and keeps the playtime row.
		GAEASharedPreferenceHelper.setCache(context, GAEASharedPreferenceHelper.getRecord(context),
				GAEASessionUtil.getSessionInstall().getSession(), (System.currentTimeMillis() - 31 * 1000) + "");
		GAEAAgent.onStart();
		assertNull(GAEASharedPreferenceHelper.getRecord(context));
		assertNotNull(stored(GAEAConstant.LOGIN_TYPE, playtime, "role-time"));
		GAEAAgent.roleLogout("role-time");
		// The kept playtime row is uploaded with its action ordinal as a string.
		CollectorUploads.await("dataType", "1", "action", "" + playtime, "accountId", "role-time");
	}

	@Test
	public void aCollectorThatTurnsPingingOffLeavesResumeWhole() throws Exception {
		// Waiting for in-flight requests first means the changed settings are what the following
		// config request receives.
		CollectorUploads.awaitRequestsDone();
		// A net_ping_interval of -1 tells the agent not to ping.
		AnalyticsEndpoints.settings.put(context.getPackageName(), "{\"upload_interval\":1,\"net_ping_interval\":-1,"
				+ "\"net_ping_timeout\":2,\"msg_expire\":720,\"post_limit\":20,\"auto_update\":false,\"block_data_type\":[]}");
		try {
			GAEAConfigUtil.initConfig(context);
			// Polls for up to 15 s until the fetched config has been applied to ConfigBean.
			for (int i = 0; i < 150 && ConfigBean.getInstance().getNetPingInterval() != -1; i++) {
				Thread.sleep(100);
			}
			int errors = DBEventDao.getinstall(context).SelectDataByDataType(GAEAConstant.ERR_TYPE, -1).size();
			GAEAAgent.onResume();
			// onResume with pinging switched off must add no error row.
			assertEquals(errors, DBEventDao.getinstall(context).SelectDataByDataType(GAEAConstant.ERR_TYPE, -1).size());
		} finally {
			AnalyticsEndpoints.settings.clear();
			// Sets the ping interval back to 3 for the tests that follow.
			ConfigBean.getInstance().setNetPingInterval(3);
		}
	}

	@Test
	public void aSecondInitStillHandsAnUncaughtErrorOnOnce() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// This handler records what the agent's crash handler passes on to the handler it found at
		// init.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
		try {
			GAEAAgent.initApplication(context);
			// Initialising twice must not chain the agent's handler onto itself; the single
			// recorded error proves the error is handed on once.
			GAEAAgent.initApplication(context);
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new RuntimeException("uncaught-37"));
			assertEquals(1, handedOn.size());

			boolean logged = false;
			// The crash log may be written under external storage or the app's files directory, so
			// both are searched for a file containing the message.
			for (File dir : new File[] { Environment.getExternalStorageDirectory(), context.getFilesDir() }) {
				File[] logs = new File(dir.getAbsolutePath() + GAEACrashHandler.LOGDIR).listFiles();
				for (int i = 0; logs != null && i < logs.length; i++) {
					logged |= new String(Files.readAllBytes(logs[i].toPath())).contains("uncaught-37");
				}
			}
			assertTrue(logged);
			List<GAEAEventBean> errors = DBEventDao.getinstall(context).SelectDataByDataType(GAEAConstant.ERR_TYPE, -1);
			// The newest error row in the store must carry the same message.
			assertTrue(errors.get(errors.size() - 1).getError().contains("uncaught-37"));
		} finally {
			// Clearing the handler and initialising again leaves the agent's handler installed
			// without the test's recorder behind it.
			Thread.setDefaultUncaughtExceptionHandler(null);
			GAEAAgent.initApplication(context);
		}
	}
}
