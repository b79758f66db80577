/*
 * Tests GAEAUploadUtil.uploadAll against the local collector. Stored rows are removed only after a
 * successful post. The collector's post_limit and block_data_type settings decide how events are
 * split into posts and which ones are held back. The host path is reset to the China setting
 * before each test, because a test points it at a host with no collector.
 */
package com.welbetec.android.gaeasdkbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.welbetec.android.gaeasdkbase.CollectorUploads;
import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.ConfigBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.AnalyticsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class GAEAUploadUtilTest {

	private Context context;
	private DBEventDao dao;

	@Before
	public void start() throws Exception {
		CollectorUploads.start();
		context = RuntimeEnvironment.getApplication();
		dao = DBEventDao.getinstall(context);
		GAEAConstant.setHOST_PATH(GAEAConstant.GATACountry.GATA_CHINA.toString());
	}

	/**
	 * Stamps the row with the current time so the store does not drop it as expired.
	 */
	private void add(int dataType, String identifier) {
		GAEAEventBean bean = new GAEAEventBean();
		bean.setDataType(dataType);
		bean.setIdentifier(identifier);
		bean.setBeginTime(System.currentTimeMillis());
		dao.add(bean);
	}

	/**
	 * Counts the stored rows carrying the identifier; 0 means the row was deleted after upload.
	 */
	private int storedWith(String identifier) {
		int count = 0;
		for (GAEAEventBean bean : dao.SelectAllData()) {
			count += identifier.equals(bean.getIdentifier()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void onlyA2xxReplyDeletesThePostedRows() throws Exception {
		add(GAEAConstant.MY_EVENT, "kept-until-2xx");
		// With no collector at this path the post fails, so the row must still be stored once the
		// request ends.
		GAEAConstant.setHOST_PATH("http://localhost/no-collector/");
		GAEAUploadUtil.getInstall().uploadAll();
		CollectorUploads.awaitRequestsDone();
		assertEquals(1, storedWith("kept-until-2xx"));

		GAEAConstant.setHOST_PATH(GAEAConstant.GATACountry.GATA_CHINA.toString());
		GAEAUploadUtil.getInstall().uploadAll();
		CollectorUploads.await("identifier", "kept-until-2xx");
		// Waiting for requests to end after the upload is seen gives the deletion time to happen
		// before counting.
		CollectorUploads.awaitRequestsDone();
		assertEquals(0, storedWith("kept-until-2xx"));
	}

	@Test
	public void theCollectorsPostLimitAndBlockedTypesShapeTheBatches() throws Exception {
		// A post_limit of 2 and a block list holding 13 are what the assertions below rely on.
		AnalyticsEndpoints.settings.put(context.getPackageName(), "{\"upload_interval\":1,\"net_ping_interval\":3,"
				+ "\"net_ping_timeout\":2,\"msg_expire\":720,\"post_limit\":2,\"auto_update\":false,\"block_data_type\":[13]}");
		try {
			GAEAConfigUtil.initConfig(context);
			// Polls for up to 15 s until the fetched config has been applied.
			for (int i = 0; i < 150 && ConfigBean.getInstance().getPostLimit() != 2; i++) {
				Thread.sleep(100);
			}
			for (int i = 0; i < 5; i++) {
				add(GAEAConstant.MY_EVENT, "limit-" + i);
			}
			// COIN_NUM is the data type the test expects the block list to cover.
			add(GAEAConstant.COIN_NUM, "blocked");
			int before = AnalyticsEndpoints.uploads.size();
			GAEAUploadUtil.getInstall().uploadAll();
			for (int i = 0; i < 5; i++) {
				CollectorUploads.await("identifier", "limit-" + i);
			}
			CollectorUploads.awaitRequestsDone();
			// Only posts received after this upload are checked. Five events at no more than 2 per
			// post means at least three posts.
			for (JsonArray post : AnalyticsEndpoints.uploads.subList(before, AnalyticsEndpoints.uploads.size())) {
				assertTrue(post.size() <= 2);
				assertTrue(CollectorUploads.find(post, "identifier", "blocked") == null);
			}
			for (int i = 0; i < 5; i++) {
				assertEquals(0, storedWith("limit-" + i));
			}
			// The blocked row is never posted, so it stays in the store.
			assertEquals(1, storedWith("blocked"));
		} finally {
			AnalyticsEndpoints.settings.clear();
			// Restores the limit and clears the block list for later tests.
			ConfigBean.getInstance().setPostLimit(20);
			ConfigBean.getInstance().setBlockDataType(null);
		}
	}
}
