/*
 * Robolectric tests that drive the login center through the static fields of
 * DalleRioGaeaLoginCenter (the first screen) and DalleRioGaeaLoginCenterTwice (the second screen,
 * shown when an account is kept on the device). Each test seeds accounts with keepAccount or a
 * real login, opens the center, and clicks views it finds by resource name. It then waits on a
 * LoginResult or on the messages sent to the game and checks the result code, LOGIN_AUTH_USERID
 * and the kept tables. Static state is reset around each test: start() clears local accounts and
 * the second-screen dialog, and language() restores LANG. Tests that swap static configuration put
 * it back in finally.
 */
package com.weldeza;

import static com.weldeza.LoginTestSupport.findWebView;
import static com.weldeza.LoginTestSupport.forgetLocalAccounts;
import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.loginSentToGame;
import static com.weldeza.LoginTestSupport.messagesSentToGame;
import static com.weldeza.LoginTestSupport.newDevice;
import static com.weldeza.LoginTestSupport.registOnBackend;
import static com.weldeza.LoginTestSupport.uniqueName;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.constant.DalleRioHandlerMessageNum;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.GaeaUpdateVersionActivity;
import com.talletra.sdk.ThirdPtf;
import com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpAuthorizationObject;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpRequest;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.HubEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The login center as the game opens it, its second screen, the picker, register, bind, the code check,
 * the accounts an earlier version kept, the version update.
 */
@RunWith(RobolectricTestRunner.class)
public class DalleRioGaeaLoginCenterTwiceTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = LoginTestSupport.startSdk();
		forgetLocalAccounts();
		// dialog is static and survives between tests; clearing it lets a test tell that this run
		// opened the second screen, and lets the delete test expect null once every account is
		// gone.
		DalleRioGaeaLoginCenterTwice.dialog = null;
	}

	@After
	public void language() {
		// LANG is static and registerWithAgreementAddsTheNewAccount switches it to ko-kr; the
		// code-check test compares against the zh_cn string, so this reset matters.
		DalleRio.LANG = "zh-cn";
	}

	private View view(Dialog dialog, String id) {
		// Ids are resolved by resource name at run time with getIdentifier, so a renamed layout id
		// makes the lookup fail here rather than at compile time.
		return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** Stores an account on the device as a login does (both tables; the last one is the last login). */
	private void keepAccount(String type, String nick, String name, String pwd, String userId) {
		// The account is always added to the first table, which feeds the picker and grows with
		// each call.
		DalleRio.db.insert_gaeaaccount_pwd(type, nick, name, pwd, userId);
		// The second table is inserted into only while it is empty and is updated otherwise. After
		// keepAccount(alpha) then keepAccount(beta), the second screen therefore shows beta, as
		// the delete test asserts.
		if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
			DalleRio.db.insert_gaeaaccount_pwdTwice(type, nick, name, pwd, userId);
		} else {
			DalleRio.db.updateGaeaDataTwice(type, nick, name, pwd, userId);
		}
	}

	@Test
	public void gameLogsInAsGuestThenEntersAgainWithTheLastAccount() throws Exception {
		newDevice(activity);
		// The count of messages sent so far marks a baseline, so loginSentToGame(before) sees only
		// the callback this login produces.
		int before = messagesSentToGame();
		ThirdPtf.ShowloginView();
		idle();
		assertTrue(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());

		DalleRioGaeaLoginCenter.btnFastLogin.performClick();
		waitFor("the login callback", () -> loginSentToGame(before) != null);
		String userId = DalleRio.LOGIN_AUTH_USERID;
		// The game callback carries code 0, the user id and an empty last field.
		assertEquals("Unity3DCallback.LoginResultCallback(0," + userId + ",)", loginSentToGame(before));
		assertFalse(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());

		int again = messagesSentToGame();
		ThirdPtf.ShowloginView();
		idle();
		assertTrue(DalleRioGaeaLoginCenterTwice.dialog.isShowing());
		// On the second open the kept guest shows on the second screen as the guest label followed
		// by its user id.
		assertEquals("游客" + userId, DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString());
		assertEquals("guest", DalleRioGaeaLoginCenterTwice.person_type);

		// The user id is blanked first, so the assertion below proves the second login set it
		// again rather than leaving the old value.
		DalleRio.LOGIN_AUTH_USERID = "";
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaealogin").performClick();
		waitFor("the second login callback", () -> loginSentToGame(again) != null);
		assertEquals("Unity3DCallback.LoginResultCallback(0," + userId + ",)", loginSentToGame(again));
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
		assertFalse(DalleRioGaeaLoginCenterTwice.dialog.isShowing());
	}

	@Test
	public void pickerShowsEveryAccountAndTheChosenOneLogsIn() throws Exception {
		String name = uniqueName("picked");
		registOnBackend(name, "pw");
		keepAccount("gaea", name, name, "pw", "1");
		keepAccount("facebook", "Fb Friend", "fb-77", "token", "2");
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();

		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		idle();

		// The second screen shows the nick of the account kept last, not the first one.
		assertEquals("Fb Friend", DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString());
		// The picker holds the two kept accounts plus a trailing entry of type other, so the list
		// is one longer than the number of accounts.
		assertEquals(3, DalleRioGaeaLoginCenterTwice.mOriginalValues.size());
		assertEquals("other", DalleRioGaeaLoginCenterTwice.mOriginalValues.get(2).getType());
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaeaselectaccount").performClick();
		assertTrue(DalleRioGaeaLoginCenterTwice.selectPopupWindow.isShowing());

		// The row is built through the adapter, as the popup list would build it; row 0 is the
		// account kept first.
		View row = DalleRioGaeaLoginCenterTwice.optionsAdapter.getView(0, null, DalleRioGaeaLoginCenterTwice.listView);
		row.findViewById(activity.getResources().getIdentifier("item_text", "id", activity.getPackageName())).performClick();
		idle();
		assertFalse(DalleRioGaeaLoginCenterTwice.selectPopupWindow.isShowing());
		assertEquals(name, DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString());

		view(DalleRioGaeaLoginCenterTwice.dialog, "gaealogin").performClick();
		waitFor("the login", result::done);
		assertEquals("login", result.type);
		assertEquals(0, result.code.intValue());
		// Logging in with the picked account makes it the last login recorded in the second table.
		assertEquals(name, DalleRio.db.select_gaeaaccountTwiceNick().get("name"));
	}

	@Test
	public void googleAccountEntersAgainAsTheSameUser() throws Exception {
		LoginTestSupport.LoginResult first = new LoginTestSupport.LoginResult();
		// Registering through Google keeps a googleplus account on the device, so the center then
		// opens on the second screen.
		DalleRioGaeaGoogleHttpRequest.googlePlusAutoRegister(activity, uniqueName("g"), "gtoken", first);
		waitFor("the Google sign-in", first::done);
		String userId = DalleRio.LOGIN_AUTH_USERID;
		LoginTestSupport.LoginResult again = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, again);
		idle();
		assertEquals("googleplus", DalleRioGaeaLoginCenterTwice.person_type);

		DalleRio.LOGIN_AUTH_USERID = "";
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaealogin").performClick();
		waitFor("the second sign-in", again::done);

		assertEquals(0, again.code.intValue());
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
	}

	@Test
	public void twitterSignInFromTheSecondScreenKeepsTheAccessToken() throws Exception {
		// The Twitter sign-in needs the callback from the start-up configuration, so the test
		// waits until it is loaded before opening the center.
		waitFor("the Twitter keys from unionConfig", () -> DalleRioAdstrack.oauthCallback_twitter != null);
		keepAccount("gaea", "alpha", "alpha", "pw", "11");
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		idle();

		view(DalleRioGaeaLoginCenterTwice.dialog, "gaeatwitterlogin").performClick();
		// The authorize page is a Dialog subclass, so the test polls the latest dialog until it is
		// one.
		waitFor("the authorize page", () -> ShadowDialog.getLatestDialog() instanceof DalleRioGaeaTwitterHttpAuthorizationObject);
		Dialog page = ShadowDialog.getLatestDialog();
		WebView webView = findWebView(page.getWindow().getDecorView());
		String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
		// The request token is read from the oauth_token parameter of the URL the WebView loaded.
		String requestToken = Uri.parse(authorizeUrl).getQueryParameter("oauth_token");
		// the user signs in on the page, which redirects to the game's callback
		HttpURLConnection signIn = (HttpURLConnection) new URL(authorizeUrl).openConnection();
		signIn.setInstanceFollowRedirects(false);
		signIn.setDoOutput(true);
		signIn.getOutputStream().write(("oauth_token=" + requestToken + "&user=alice").getBytes("UTF-8"));
		String callback = signIn.getHeaderField("Location");
		// The callback is handed to the WebViewClient as the WebView would hand over a redirect,
		// which is where the SDK picks up the verifier.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, callback, null);
		waitFor("the sign-in", result::done);

		assertEquals("twitter", result.type);
		assertEquals(0, result.code.intValue());
		HashMap<String, String> last = DalleRio.db.select_gaeaaccountTwiceNick();
		assertEquals("twitter", last.get("type"));
		assertEquals("alice", last.get("nick"));
		// The kept credential differs from the request token, which shows it was replaced by the
		// access token from the exchange.
		assertNotEquals(requestToken, last.get("pwd"));
	}

	@Test
	public void otherAccountRowOpensTheLoginScreen() throws Exception {
		String name = uniqueName("other");
		registOnBackend(name, "pw3");
		keepAccount("gaea", "alpha", "alpha", "pw", "11");
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		idle();

		// Position 1 is the other entry because only one account is kept.
		View other = DalleRioGaeaLoginCenterTwice.optionsAdapter.getView(1, null, DalleRioGaeaLoginCenterTwice.listView);
		other.findViewById(activity.getResources().getIdentifier("item_text", "id", activity.getPackageName())).performClick();
		// Choosing other hides the second screen and opens the plain login dialog, which is the
		// latest dialog shown.
		Dialog login = ShadowDialog.getLatestDialog();
		assertFalse(DalleRioGaeaLoginCenterTwice.dialog.isShowing());
		((EditText) view(login, "gaealoginaccount")).setText(name);
		((EditText) view(login, "gaealoginpassword")).setText("pw3");
		view(login, "gaealoginsubmit").performClick();
		waitFor("the login", result::done);

		assertEquals("login", result.type);
		assertEquals(0, result.code.intValue());
		// The first table now holds alpha plus the account just logged in.
		assertEquals(2, DalleRio.db.select_gaeaaccount().getCount());
		assertEquals(name, DalleRio.db.select_gaeaaccountTwiceNick().get("name"));
	}

	@Test
	public void deletingEveryAccountInThePickerLeadsBackToTheFirstScreen() throws Exception {
		keepAccount("gaea", "alpha", "alpha", "pw", "11");
		keepAccount("gaea", "beta", "beta", "pw", "12");
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, new LoginTestSupport.LoginResult());
		idle();
		assertEquals("beta", DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString());
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaeaselectaccount").performClick();

		// Rows follow insertion order, so row 1 is beta. Deleting the displayed account moves the
		// second screen to the remaining one and drops its row from both the picker and the first
		// table.
		deleteRow(1);
		assertEquals("alpha", DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString());
		assertEquals(2, DalleRioGaeaLoginCenterTwice.mOriginalValues.size());
		assertEquals(1, DalleRio.db.select_gaeaaccount().getCount());

		deleteRow(0);
		// Deleting the last account closes and nulls the second screen and reopens the first
		// screen.
		assertNull(DalleRioGaeaLoginCenterTwice.dialog);
		assertEquals(0, DalleRio.db.select_gaeaaccount().getCount());
		assertTrue(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
	}

	/** Taps a row's delete icon in the picker and confirms. */
	private void deleteRow(int position) {
		View row = DalleRioGaeaLoginCenterTwice.optionsAdapter.getView(position, null, DalleRioGaeaLoginCenterTwice.listView);
		// Tapping delete only asks for confirmation; the row is removed once the positive button
		// of that alert is clicked. idle() runs the posted work after each step.
		row.findViewById(activity.getResources().getIdentifier("delImage", "id", activity.getPackageName())).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void registerWithAgreementAddsTheNewAccount() throws Exception {
		// With ko-kr, registering goes through the agreement dialog first; the taken-name test,
		// run in zh-cn, goes straight to the form.
		DalleRio.LANG = "ko-kr";
		keepAccount("gaea", "old", "old", "pw", "1");
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		idle();

		view(DalleRioGaeaLoginCenterTwice.dialog, "gaearegist").performClick();
		Dialog agreement = DalleRioUserAgreementDialog.userAgreementDialog;
		assertTrue(agreement.isShowing());
		((CheckBox) view(agreement, "cbx_registagreement")).setChecked(true);
		// Agree stays disabled until both boxes are checked; one box is not enough.
		assertFalse(view(agreement, "btn_agree").isEnabled());
		((CheckBox) view(agreement, "cbx_userinfoagreement")).setChecked(true);
		view(agreement, "btn_agree").performClick();
		idle();

		Dialog regist = ShadowDialog.getLatestDialog();
		// The registration form replaces the second screen rather than stacking over it.
		assertFalse(DalleRioGaeaLoginCenterTwice.dialog.isShowing());
		String name = uniqueName("new");
		((EditText) view(regist, "gaearegistaccount")).setText(name);
		((EditText) view(regist, "gaearegistpassword")).setText("pw9");
		((EditText) view(regist, "gaearegistrepassword")).setText("pw9");
		view(regist, "gaearegistsubmit").performClick();
		waitFor("the registration", result::done);

		assertEquals("regist", result.type);
		assertEquals(0, result.code.intValue());
		HashMap<String, String> last = DalleRio.db.select_gaeaaccountTwiceNick();
		assertEquals(name, last.get("name"));
		// The kept password is the one typed, pw9, stored as entered.
		assertEquals("pw9", last.get("pwd"));
	}

	@Test
	public void registeringATakenNameIsRefusedAndKeepsNothing() throws Exception {
		String name = uniqueName("taken");
		registOnBackend(name, "pw");
		keepAccount("gaea", "old", "old", "pw", "1");
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		idle();

		view(DalleRioGaeaLoginCenterTwice.dialog, "gaearegist").performClick();
		idle();
		Dialog regist = ShadowDialog.getLatestDialog();
		((EditText) view(regist, "gaearegistaccount")).setText(name);
		((EditText) view(regist, "gaearegistpassword")).setText("pw9");
		((EditText) view(regist, "gaearegistrepassword")).setText("pw9");
		view(regist, "gaearegistsubmit").performClick();
		waitFor("the refusal", result::done);

		// A refused registration gives a non-zero code and leaves the last login as it was.
		assertNotEquals(0, result.code.intValue());
		assertEquals("old", DalleRio.db.select_gaeaaccountTwiceNick().get("name"));
	}

	@Test
	public void guestBindsANameFromTheSecondScreen() throws Exception {
		newDevice(activity);
		LoginTestSupport.LoginResult guest = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, guest);
		idle();
		DalleRioGaeaLoginCenter.btnFastLogin.performClick();
		waitFor("the guest login", guest::done);
		String guestId = DalleRio.LOGIN_AUTH_USERID;
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		idle();
		assertEquals("guest", DalleRioGaeaLoginCenterTwice.person_type);

		// For a guest, the register button opens the bind form, which uses the same field ids as
		// registration.
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaearegist").performClick();
		idle();
		Dialog bind = ShadowDialog.getLatestDialog();
		String name = uniqueName("bound");
		((EditText) view(bind, "gaearegistaccount")).setText(name);
		((EditText) view(bind, "gaearegistpassword")).setText("pw5");
		((EditText) view(bind, "gaearegistrepassword")).setText("pw5");
		// KEY and API_FREGIST_URL are static, so they are saved here and restored in finally even
		// when an assertion fails.
		String key = DalleRio.KEY;
		String fregist = DalleRio.API_FREGIST_URL;
		try {
			// A key the backend does not share gets the session refused, which comes back as -1.
			DalleRio.KEY = "a key the backend does not share";
			view(bind, "gaearegistsubmit").performClick();
			waitFor("the refused session", result::done);
			assertEquals(-1, result.code.intValue());
			DalleRio.KEY = key;
			// Port 9 on the loopback address is expected to refuse the connection, which is
			// reported as -2, distinct from the refusal above.
			DalleRio.API_FREGIST_URL = "http://127.0.0.1:9/apimob/fregist";
			// The code is cleared before each resubmission, so the next assertion sees that
			// submission's reply.
			result.code = null;
			view(bind, "gaearegistsubmit").performClick();
			waitFor("the unreachable backend", result::done);
			assertEquals(-2, result.code.intValue());
		} finally {
			DalleRio.KEY = key;
			DalleRio.API_FREGIST_URL = fregist;
		}
		result.code = null;
		view(bind, "gaearegistsubmit").performClick();
		waitFor("the binding", result::done);

		assertEquals(0, result.code.intValue());
		// Binding keeps the guest's user id; only a name is attached to it.
		assertEquals(guestId, DalleRio.LOGIN_AUTH_USERID);
		assertEquals(name, DalleRio.db.select_gaeaaccountTwiceNick().get("name"));
	}

	@Test
	public void registrationCodeIsCheckedAndAnUnknownOneAskedAgain() throws Exception {
		String name = uniqueName("beta");
		registOnBackend(name, "pw");
		LoginTestSupport.LoginResult login = new LoginTestSupport.LoginResult();
		keepAccount("gaea", name, name, "pw", "1");
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, login);
		idle();
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaealogin").performClick();
		waitFor("the login", login::done);
		// The code is issued only after the login, for the account that just logged in.
		backend.AccountEndpoints.issueRegCode("BETA-" + name);

		// The code check is opened by sending the LoginRegCode message to the SDK's handler.
		DalleRio.DalleRioHandler.sendEmptyMessage(DalleRioHandlerMessageNum.LoginRegCode);
		idle();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText("WRONG");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An unknown code replaces the input with a notice, so the test waits for the latest alert
		// to change.
		waitFor("the unknown-code notice", () -> ShadowAlertDialog.getLatestAlertDialog() != input);
		AlertDialog unknown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(activity.getResources().getIdentifier("zh_cn_checkRegcode_alert_msg", "string",
				activity.getPackageName())), shadowOf(unknown).getMessage().toString());

		// Dismissing the notice asks for the code again in a new input dialog.
		unknown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(unknown, retry);
		((EditText) shadowOf(retry).getView()).setText("BETA-" + name);
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the accepted code", () -> ShadowAlertDialog.getLatestAlertDialog() != retry);
		assertEquals("registration code accepted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void boundGuestOfTheOldAccountTableIsCarriedOverAndEntersAgain() throws Exception {
		newDevice(activity);
		String device = DalleRioUtil.getLocalDeviceId(activity);
		String name = uniqueName("old");
		AtomicReference<Integer> reply = new AtomicReference<Integer>();
		DalleRio.autoRegist(activity, device, (code, message, data) -> reply.set(code));
		waitFor("the guest", () -> reply.get() != null);
		String guestId = DalleRio.LOGIN_AUTH_USERID;
		reply.set(null);
		DalleRio.bind(activity, name, "pw", device, (code, message, data) -> reply.set(code));
		waitFor("the binding", () -> reply.get() != null);
		// what an earlier version of the SDK kept of this guest
		DalleRio.db.insert_account_pwd("guest", device, "");
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();

		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, result);
		// The test polls until the second screen shows, since the carried-over account may appear
		// only after background work.
		waitFor("the second screen", () -> DalleRioGaeaLoginCenterTwice.dialog != null
				&& DalleRioGaeaLoginCenterTwice.dialog.isShowing());
		// The carried-over guest shows on the second screen under the name it was bound to.
		assertEquals(name, DalleRioGaeaLoginCenterTwice.gaeatextView.getText().toString());
		DalleRio.LOGIN_AUTH_USERID = "";
		view(DalleRioGaeaLoginCenterTwice.dialog, "gaealogin").performClick();
		waitFor("the login", result::done);

		// Logging in from it still reports type guest and restores the same guest user id.
		assertEquals("guest", result.type);
		assertEquals(0, result.code.intValue());
		assertEquals(guestId, DalleRio.LOGIN_AUTH_USERID);
	}

	@Test
	public void facebookAccountOfTheOldTableLeftForLaterShowsTheFirstScreen() throws Exception {
		// A first screen left by an earlier step is dismissed, so the assertions see only what
		// this call shows.
		if (DalleRioGaeaLoginCenter.dialogLoginCenter != null) {
			DalleRioGaeaLoginCenter.dialogLoginCenter.dismiss();
		}
		DalleRio.db.insert_account_pwd("facebook", "fb-1", "token");
		DalleRioGaeaLoginCenter.gaeaLoginCenter(activity, new LoginTestSupport.LoginResult());
		idle();
		// A Facebook account in the old table produces a notice instead of the first screen.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertFalse(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());

		// The negative button leaves the account for later and falls back to the first screen.
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		assertFalse(notice.isShowing());
		assertTrue(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
	}

	@Test
	public void newerVersionIsOfferedForcedOrNot() throws Exception {
		// ClientVersion must parse as an integer; the backend is told the latest version is one
		// above it.
		int current = Integer.parseInt(DalleRio.ClientVersion);
		Integer latest;
		synchronized (HubEndpoints.class) {
			// put returns the previous entry, which is kept and restored in finally under the same
			// lock.
			latest = HubEndpoints.latestVersions.put(DalleRio.GAME_ID, current + 1);
		}
		try {
			Activity page = updatePageOfTheStartUp();
			AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(forced.isShowing());
			// With forcedUpdate at "0", the update prompt cannot be cancelled, and its positive
			// button opens the download URL in a VIEW intent.
			assertFalse(shadowOf(forced).isCancelable());
			forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			Intent download = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(DalleRioAdstrack.down_url, download.getDataString());

			// With forcedUpdate at "1", the prompt can be cancelled; declining finishes the update
			// page and starts nothing.
			HubEndpoints.forcedUpdate = "1";
			page = updatePageOfTheStartUp();
			AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(optional.isShowing());
			assertTrue(shadowOf(optional).isCancelable());
			optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertTrue(page.isFinishing());
			assertNull(shadowOf(page).getNextStartedActivity());
		} finally {
			HubEndpoints.forcedUpdate = "0";
			synchronized (HubEndpoints.class) {
				HubEndpoints.latestVersions.put(DalleRio.GAME_ID, latest);
			}
		}
	}

	/**
	 * Reads the start-up configuration as DalleRio.init does, and opens the update page that it starts. The player
	 * activity lives for the run: it is joined to this test's instrumentation, which keeps what it starts.
	 */
	private Activity updatePageOfTheStartUp() throws Exception {
		Field field = Activity.class.getDeclaredField("mInstrumentation");
		field.setAccessible(true);
		// Activity keeps its Instrumentation in a private field. Pointing it at Robolectric's
		// instrumentation lets shadowOf(activity) record the activities the start-up code
		// launches.
		field.set(activity, ShadowInstrumentation.getInstrumentation());
		// Activities started by earlier calls are cleared, so only the update page started by this
		// call is found.
		shadowOf(activity).clearNextStartedActivities();
		DalleRioAdstrack.initGet_adsTrack(activity, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameOpen, () -> {
		});
		Intent[] started = new Intent[1];
		// A one-element array is used because the lambda cannot assign a local variable. It keeps
		// the first intent found while polling.
		waitFor("the update page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(GaeaUpdateVersionActivity.class.getName(), started[0].getComponent().getClassName());
		// The update activity is built from the same intent, so it sees what the start-up passed.
		// setup() runs it through create, start and resume, which shows the prompt.
		return Robolectric.buildActivity(GaeaUpdateVersionActivity.class, started[0]).setup().get();
	}
}
