/*
 * Robolectric tests of the DalleRio account calls against the backend that LoginTestSupport runs.
 * Each test starts the SDK, sets the static login token and user id to empty strings, and drives
 * one facade call, waiting for its listener before checking the result and the static login state.
 * Names and device ids come from uniqueName, so each call gets a value of its own on the backend.
 */
package com.dallerio.android;

import static com.weldeza.LoginTestSupport.registOnBackend;
import static com.weldeza.LoginTestSupport.uniqueName;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.weldeza.LoginTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account calls the game makes on the facade: login, guest, bind, password, logout, event log, notice. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioAccountsTest {

	private Activity activity;

	/** What a (code, message[, data]) listener is given. */
	static class Result implements DalleRio.ILoginListener, DalleRio.IBindAccountListener, DalleRio.IChangePwdListener,
			DalleRio.ILogoutListener, DalleRio.IGaeaAddEventLogListener {
		volatile Integer code;
		volatile String message;
		volatile String data;

		@Override
		public void onComplete(int code, String message, String data) {
			this.message = message;
			this.data = data;
			this.code = code;
		}

		@Override
		public void onComplete(int code, String message) {
			this.message = message;
			this.code = code;
		}

		/**
		 * Polls through waitFor until either callback has set code, then returns this so calls can
		 * chain.
		 */
		Result await() throws Exception {
			waitFor("the reply", () -> code != null);
			return this;
		}
	}

	@Before
	public void start() throws Exception {
		activity = LoginTestSupport.startSdk();
		// Each test starts from empty strings instead of whatever an earlier test left in these
		// static fields.
		DalleRio.LOGIN_AUTH_TOKEN = "";
		DalleRio.LOGIN_AUTH_USERID = "";
	}

	private Result login(String name, String password) throws Exception {
		Result result = new Result();
		DalleRio.login(activity, name, password, result);
		return result.await();
	}

	private Result autoRegist(String udid) throws Exception {
		Result result = new Result();
		DalleRio.autoRegist(activity, udid, result);
		return result.await();
	}

	@Test
	public void loginKeepsTheUsersToken() throws Exception {
		String name = uniqueName("player");
		registOnBackend(name, "secret1");

		Result result = login(name, "secret1");

		assertEquals(0, result.code.intValue());
		JSONObject data = new JSONObject(result.data);
		// A successful login stores the reply data's user_id and sign in the static user id and
		// token.
		assertEquals(data.getString("user_id"), DalleRio.LOGIN_AUTH_USERID);
		assertEquals(data.getString("sign"), DalleRio.LOGIN_AUTH_TOKEN);
		assertTrue(DalleRio.isLogin());
	}

	@Test
	public void wrongPasswordIsRefusedAndLogsNobodyIn() throws Exception {
		String name = uniqueName("player");
		registOnBackend(name, "secret1");

		Result result = login(name, "secret2");

		// A refused login returns a non-zero code and leaves the static state not logged in.
		assertNotEquals(0, result.code.intValue());
		assertFalse(DalleRio.isLogin());
	}

	@Test
	public void guestOfADeviceComesBackAsTheSameUser() throws Exception {
		String udid = uniqueName("device");

		Result first = autoRegist(udid);
		String userId = DalleRio.LOGIN_AUTH_USERID;
		Result again = autoRegist(udid);

		assertEquals(0, first.code.intValue());
		// The first autoRegist for a device id creates a user (is_newuser "1"). The second returns
		// the same user id with is_newuser "0".
		assertEquals("1", new JSONObject(first.data).getString("is_newuser"));
		assertEquals(0, again.code.intValue());
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
		assertEquals("0", new JSONObject(again.data).getString("is_newuser"));
	}

	@Test
	public void boundGuestLogsInWithItsName() throws Exception {
		String name = uniqueName("bound");
		String udid = uniqueName("device");
		autoRegist(udid);
		String guestId = DalleRio.LOGIN_AUTH_USERID;

		Result bind = new Result();
		DalleRio.bind(activity, name, "pw1", udid, bind);
		bind.await();

		assertEquals(0, bind.code.intValue());
		// Binding a name keeps the guest's user id, and later logging in with that name gives the
		// same id.
		assertEquals(guestId, new JSONObject(bind.data).getString("user_id"));
		assertEquals(0, login(name, "pw1").code.intValue());
		assertEquals(guestId, DalleRio.LOGIN_AUTH_USERID);
	}

	@Test
	public void aNameTakenBeforeCannotBeBound() throws Exception {
		String name = uniqueName("taken");
		registOnBackend(name, "pw1");
		String udid = uniqueName("device");
		autoRegist(udid);

		Result bind = new Result();
		DalleRio.bind(activity, name, "pw2", udid, bind);
		bind.await();

		assertNotEquals(0, bind.code.intValue());
		// A failed bind reports a non-zero code with empty data.
		assertEquals("", bind.data);
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		String name = uniqueName("player");
		registOnBackend(name, "old1");
		login(name, "old1");

		Result change = new Result();
		DalleRio.changePwd(activity, name, "new1", "old1", change);
		change.await();

		assertEquals(0, change.code.intValue());
		assertEquals(0, login(name, "new1").code.intValue());
		assertNotEquals(0, login(name, "old1").code.intValue());

		// The change-password URL is pointed at loopback port 9 so the request fails with an I/O
		// error, code -2. The real URL is put back in finally so later tests use it.
		String changePwdUrl = DalleRio.CHANGE_PWD;
		DalleRio.CHANGE_PWD = "http://127.0.0.1:9/apimob/changepwd";
		try {
			Result unreachable = new Result();
			DalleRio.changePwd(activity, name, "new2", "new1", unreachable);
			assertEquals(-2, unreachable.await().code.intValue());
		} finally {
			DalleRio.CHANGE_PWD = changePwdUrl;
		}
	}

	@Test
	public void logoutEndsTheLogin() throws Exception {
		String name = uniqueName("player");
		registOnBackend(name, "pw");
		login(name, "pw");
		assertTrue(DalleRio.isLogin());

		Result logout = new Result();
		// Checked without await, so this test relies on the logout reporting before it returns.
		DalleRio.gaeaLoginCenterLogout(activity, logout);

		assertEquals(0, logout.code.intValue());
		assertFalse(DalleRio.isLogin());

		login(name, "pw");
		Result accountLogout = new Result();
		// Also checked without await, like the login-center logout above.
		DalleRio.logout(activity, accountLogout);
		assertEquals(0, accountLogout.code.intValue());
		assertFalse(DalleRio.isLogin());
	}

	@Test
	public void eventIsLoggedForTheUser() throws Exception {
		String name = uniqueName("player");
		registOnBackend(name, "pw");
		login(name, "pw");

		Result event = new Result();
		DalleRio.gaeaAddEvent(activity, 1203, event);
		event.await();

		assertEquals(0, event.code.intValue());
		// The backend keeps each user's event codes as strings, so code 1203 appears as "1203".
		assertEquals(java.util.Collections.singletonList("1203"), backend.AccountEndpoints.events(DalleRio.LOGIN_AUTH_USERID));
	}

	@Test
	public void noticeOfTheGameIsShownToThePlayer() throws Exception {
		// Publishes a notice for the game and clears it in finally, so later tests find no notice.
		backend.AccountEndpoints.notice(DalleRio.GAME_ID, "Maintenance", "Servers restart at 05:00");
		try {
			DalleRio.gaeaNotice(activity);

			// The request is asynchronous, so this polls until the latest alert dialog is showing
			// with the notice content as its message, then checks its title.
			waitFor("the notice", () -> {
				AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
				return shown != null && shown.isShowing()
						&& "Servers restart at 05:00".equals(String.valueOf(shadowOf(shown).getMessage()));
			});
			assertEquals("Maintenance", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		} finally {
			backend.AccountEndpoints.notice(DalleRio.GAME_ID, "", "");
		}
	}
}
