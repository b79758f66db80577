package com.talletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEACrashHandler;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

	@Test
	public void appStartInstallsTheCrashHandlerThatRecordsACaughtError() {
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric builds the manifest's application class, so its start-up has already run
		// here.
		assertTrue(app instanceof GameApplication);
		assertSame(GAEACrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		GAEACrashHandler.getInstance().recordCatchInfo(new IllegalStateException("caught at start"), "at start");

		List<GAEAEventBean> errors = DBEventDao.getinstall(app).SelectDataByDataType(400, -1);
		// The newest record is the one just written.
		GAEAEventBean last = errors.get(errors.size() - 1);
		assertTrue(last.getError().contains("caught at start"));
		// The remark passed to recordCatchInfo is appended after a newline and a fixed label.
		assertTrue(last.getError().endsWith("\n备注信息：at start"));
		assertEquals(app.getPackageName(), last.getAppId());
	}
}
