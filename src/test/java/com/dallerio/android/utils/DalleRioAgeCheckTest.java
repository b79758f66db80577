/*
 * Checks the age group dialog flow of gaeaAgeGroupCheck and the monthly purchase limits of
 * checkPayamountByAge. Each answer from the dialog flow is recorded as "code message", and buttons
 * are clicked by their resource names in the dialogs the SDK keeps in static fields. A fresh user
 * id for each test keeps the stored monthly spending of one test from counting in another.
 */
package com.dallerio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dallerio.android.DalleRio;
import com.dallerio.android.HubTestSupport;
import com.weldeza.LoginTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The age group check and the monthly purchase limits by age group. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioAgeCheckTest {

	private Activity activity;
	private final List<String> reports = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		activity = HubTestSupport.startSdk();
		// A new unique user id gives each test a monthly total of zero, so the limits below are
		// checked from an empty month.
		DalleRio.LOGIN_AUTH_USERID = LoginTestSupport.uniqueName("buyer");
	}

	private void tap(Dialog dialog, String id) {
		dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
	}

	private void check() {
		DalleRio.gaeaAgeGroupCheck(activity, (code, message) -> reports.add(code + " " + message));
	}

	@Test
	public void overTwentyIsReportedAtOnce() throws Exception {
		check();
		Dialog ages = DalleRioAgeCollectDialog.ageGroupCollectDialog;
		assertTrue(ages.isShowing());

		tap(ages, "btn_agecollect_upage20");

		assertFalse(ages.isShowing());
		assertEquals("[3 More than 16 years old]", reports.toString());
	}

	@Test
	public void youngerGroupsAreAskedToConfirm() throws Exception {
		check();
		tap(DalleRioAgeCollectDialog.ageGroupCollectDialog, "btn_agecollect_underage16");
		tap(DalleRioAskUnderAgeDialog.askUnderAgeDialog, "btn_underagerask_ok");

		check();
		tap(DalleRioAgeCollectDialog.ageGroupCollectDialog, "btn_agecollect_underage20");
		tap(DalleRioAskUnderAgeDialog.askUnderAgeDialog, "btn_underagerask_ok");

		check();
		tap(DalleRioAgeCollectDialog.ageGroupCollectDialog, "btn_agecollect_underage20");
		tap(DalleRioAskUnderAgeDialog.askUnderAgeDialog, "btn_underagerask_cancel");
		// Refusing the confirmation for the 16 to 20 group opens the dialog saying no purchase is
		// allowed, and the check reports -1.
		assertTrue(DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog.isShowing());

		check();
		// Backing out of the age dialog without choosing reports -1 "cancel".
		tap(DalleRioAgeCollectDialog.ageGroupCollectDialog, "gaeaback");

		assertEquals("[1 under age 20, 2 under age 20, -1 under age 20 and not allowed, -1 cancel]", reports.toString());
	}

	private boolean pay(int ageGroup, String price) {
		return DalleRio.checkPayamountByAge(activity, ageGroup, price);
	}

	@Test
	public void monthlyLimitsFollowTheAgeGroup() throws Exception {
		int dialogs = ShadowDialog.getShownDialogs().size();

		// The limits are inclusive: group 1 allows up to 5000 and refuses 5001, group 2 allows up
		// to 20000, and group 3 allows even 1000000.
		assertTrue(pay(1, "5000"));
		assertFalse(pay(1, "5001"));
		// A refused price also shows a dialog to the user, seen here as a new entry in the list of
		// shown dialogs.
		assertTrue(ShadowDialog.getShownDialogs().size() > dialogs);
		assertTrue(pay(2, "20000"));
		assertFalse(pay(2, "20001"));
		assertTrue(pay(3, "1000000"));
		// a price that cannot be read counts as 6000
		assertFalse(pay(1, "?"));
		// An unreadable price is taken as 6000, so it is refused for group 1 (6000 > 5000) and
		// allowed for group 2 (6000 ≤ 20000).
		assertTrue(pay(2, "?"));
	}
}
