/*
 * Drives the popup login center through its views: it opens the popup with a listener collected
 * into a LoginResult, clicks buttons found by their resource names and waits for the result. It
 * then checks the signed-in user and the account type stored in the SDK's database. Each test
 * starts with no stored account and no signed-in user, and the stored accounts are deleted again
 * afterwards. Without that, a return visit would sign in by itself, and the login center would
 * carry the accounts over into its own tables. The submit helper opens the account form first and
 * then presses either the register or the login button on it.
 */
package com.dallerio.android.popupwindow;

import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.registOnBackend;
import static com.weldeza.LoginTestSupport.uniqueName;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dallerio.android.DalleRio;
import com.dallerio.android.HubTestSupport;
import com.weldeza.LoginTestSupport.LoginResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The popup login center (fast, Facebook, account login, register) and its return visit. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioPopupwindowLoginCenterTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		// The static token and user id are cleared after the accounts are deleted, so each open
		// finds nobody signed in and shows the popup instead of signing in again.
		activity = HubTestSupport.startSdk();
		DalleRio.db.delete_account();
		DalleRio.LOGIN_AUTH_TOKEN = null;
		DalleRio.LOGIN_AUTH_USERID = null;
	}

	/** The accounts this center keeps are moved into the login center's tables when that opens: leave none. */
	@After
	public void forget() {
		DalleRio.db.delete_account();
	}

	private LoginResult open() {
		LoginResult result = new LoginResult();
		DalleRio.popuowindowLoginCenter(activity, (type, code, message, data) -> result.onComplete(type, code, message, data));
		return result;
	}

	private static PopupWindow popup() {
		// The newest popup window the application has shown. After a click that opens a new page
		// of the center, this is that new page.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private View view(PopupWindow popup, String id) {
		// Views are looked up by resource name at run time, so each id is resolved against the
		// activity's package.
		return popup.getContentView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	private static void await(LoginResult result) throws Exception {
		waitFor("the login center's result", result::done);
	}

	private String storedType() {
		Cursor cursor = DalleRio.db.select_account_Cursor();
		// Reads the type column of the last stored account row, or returns null when the table is
		// empty.
		String type = cursor.moveToLast() ? cursor.getString(cursor.getColumnIndex("type")) : null;
		cursor.close();
		return type;
	}

	@Test
	public void fastLoginSignsInAndIsRememberedForTheNextVisit() throws Exception {
		LoginResult first = open();
		PopupWindow root = popup();
		assertTrue(root.isShowing());

		view(root, "gaeafastlogin").performClick();
		await(first);
		idle();

		assertEquals("guest", first.type);
		assertEquals(0, first.code.intValue());
		String userId = new JSONObject(first.data).getString("user_id");
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
		assertFalse(root.isShowing());
		assertEquals("guest", storedType());

		LoginResult again = open();
		await(again);
		// On a return visit with an account stored and a user id still set, the center answers
		// without showing a new popup.
		assertSame(root, popup());
		assertEquals(0, again.code.intValue());
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
	}

	private LoginResult submit(String button, String name, String password) throws Exception {
		LoginResult result = open();
		view(popup(), "gaealogin").performClick();
		idle();
		// Clicking the account login button replaced the popup, so the form is read again after
		// idle() has let that happen.
		PopupWindow form = popup();
		((EditText) view(form, "gaealoginaccount")).setText(name);
		((EditText) view(form, "gaealoginpassword")).setText(password);
		view(form, button).performClick();
		await(result);
		idle();
		return result;
	}

	@Test
	public void registeredAccountLogsInAgainOnTheNextVisit() throws Exception {
		String name = uniqueName("popup");

		LoginResult regist = submit("gaearegister", name, "pw1");
		assertEquals("regist", regist.type);
		assertEquals(0, regist.code.intValue());
		String userId = DalleRio.LOGIN_AUTH_USERID;

		// Only the user id is cleared, so the next open must sign in with the stored registered
		// account. Its result type is therefore "login", and it must give back the same user.
		DalleRio.LOGIN_AUTH_USERID = null;
		LoginResult again = open();
		await(again);

		assertEquals("login", again.type);
		assertEquals(0, again.code.intValue());
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
	}

	@Test
	public void refusedLoginShowsTheServersMessageAndKeepsNothing() throws Exception {
		String name = uniqueName("popup");
		// The account is created on the backend with the password "right", so the "wrong"
		// submitted below is refused by the server rather than for an unknown name.
		registOnBackend(name, "right");

		LoginResult login = submit("gaealogin", name, "wrong");

		assertEquals("login", login.type);
		assertNotEquals(0, login.code.intValue());
		assertEquals(login.message, ShadowToast.getTextOfLatestToast());
		// The refusal leaves no stored account and keeps the form open, and the toast text must be
		// exactly the message the listener was given.
		assertEquals(null, storedType());
		assertTrue(popup().isShowing());
	}

	@Test
	public void facebookSignInMakesAnAccountOfTheFacebookUser() throws Exception {
		LoginResult result = open();

		view(popup(), "gaeafacebooklogin").performClick();
		await(result);

		assertEquals("facebook", result.type);
		assertEquals(0, result.code.intValue());
		assertEquals("facebook", storedType());
	}
}
