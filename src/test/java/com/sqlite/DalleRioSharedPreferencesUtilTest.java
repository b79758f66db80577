package com.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dallerio.android.DalleRioUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalleRioSharedPreferencesUtilTest {

	@Test
	public void monthlyPayAmountIsKeptPerUser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertNull(DalleRioSharedPreferencesUtil.getPayamountMonthly(app, "42"));

		DalleRioSharedPreferencesUtil.setPayamountMonthly(app, "42", "6000.0");
		JSONObject saved = new JSONObject(DalleRioSharedPreferencesUtil.getPayamountMonthly(app, "42"));
		assertEquals(DalleRioUtil.gaeaCurrentDate(), saved.getString(DalleRioSharedPreferencesUtil.DATE));
		assertEquals("6000.0", saved.getString(DalleRioSharedPreferencesUtil.PAYAMOUNT));
		assertNull(DalleRioSharedPreferencesUtil.getPayamountMonthly(app, "43"));
	}
}
