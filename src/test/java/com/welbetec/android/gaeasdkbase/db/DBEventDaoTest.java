/*
 * Checks that constructing a DBEventDao purges stored events older than their lifetime: of two
 * events dated 31 and 29 days ago, only the 29-day one survives.
 */
package com.welbetec.android.gaeasdkbase.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBEventDaoTest {

	@Test
	public void eventsOlderThanTheirLifetimeAreDroppedWhenTheStoreOpens() {
		Context context = RuntimeEnvironment.getApplication();
		// The L suffix keeps the arithmetic in long; 31 days is 2,678,400,000 ms, which would
		// overflow an int.
		long day = 24L * 60 * 60 * 1000;
		for (long age : new long[] { 31 * day, 29 * day }) {
			GAEAEventBean bean = new GAEAEventBean();
			bean.setDataType(10);
			bean.setIdentifier("age-" + age / day);
			bean.setBeginTime(System.currentTimeMillis() - age);
			DBEventDao.getinstall(context).add(bean);
		}

		// Constructing a new DAO is what runs the purge; rows added through the shared instance
		// above are then checked.
		new DBEventDao(context);

		List<String> left = new ArrayList<String>();
		for (GAEAEventBean bean : DBEventDao.getinstall(context).SelectAllData()) {
			// Filtering on the age- prefix ignores rows stored by other tests.
			if (bean.getIdentifier() != null && bean.getIdentifier().startsWith("age-")) {
				left.add(bean.getIdentifier());
			}
		}
		assertEquals("[age-29]", left.toString());
	}
}
