/*
 * Exercises the login center's first screen under Robolectric, with the SDK started and local
 * accounts forgotten before each test. It covers account login, registration through the agreement
 * dialog, a refused registration, both find pages driven through their JavaScript bridge, and the
 * Facebook and Twitter buttons driven through SocialTestSupport. Outcomes are read either from
 * messages sent to the game through LoginTestSupport or from the LoginResult handed to
 * gaeaLoginCenter. Some tests change DalleRio.LANG, and it is set back to zh-cn after each.
 */
package com.weldeza;

import static com.weldeza.LoginTestSupport.backendAccepts;
import static com.weldeza.LoginTestSupport.forgetLocalAccounts;
import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.loginSentToGame;
import static com.weldeza.LoginTestSupport.messagesSentToGame;
import static com.weldeza.LoginTestSupport.registOnBackend;
import static com.weldeza.LoginTestSupport.uniqueName;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.galdetro.SocialTestSupport;
import com.talletra.sdk.ThirdPtf;
import com.weldeza.authorization.DalleRioGaeaMissPasswordObject;
import com.weldeza.authorization.DalleRioGaeaMissUserNameObject;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login center's first screen as the game opens it: account login, register, the find pages, a social button. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioGaeaLoginCenterFirstTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = LoginTestSupport.startSdk();
		forgetLocalAccounts();
		// Clearing this static field keeps a dialog left by an earlier test from being reused.
		DalleRioGaeaLoginCenterTwice.dialog = null;
	}

	@After
	public void language() {
		DalleRio.LANG = "zh-cn";
	}

	private View view(Dialog dialog, String id) {
		// Ids are resolved by resource name at run time; a name missing from the dialog's layout
		// yields null here.
		return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** Opens the first screen through the facade's login center call, as the game does. */
	private LoginTestSupport.LoginResult openFirstScreen() {
		LoginTestSupport.LoginResult result = new LoginTestSupport.LoginResult();
		DalleRio.gaeaLoginCenter(activity, result);
		// idle runs posted main-looper work so the dialog is showing before the assertion.
		idle();
		assertTrue(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
		return result;
	}

	@Test
	public void accountLoginOnTheFirstScreenLogsTheGameIn() throws Exception {
		String name = uniqueName("first");
		registOnBackend(name, "pw1");
		// loginSentToGame(before) looks only at messages sent after this count.
		int before = messagesSentToGame();
		// Opens the screen the way the game does through ThirdPtf, rather than through the facade
		// call used by openFirstScreen.
		ThirdPtf.ShowloginView();
		idle();
		Dialog first = DalleRioGaeaLoginCenter.dialogLoginCenter;
		assertTrue(first.isShowing());

		((EditText) view(first, "gaealoginaccount")).setText(name);
		((EditText) view(first, "gaealoginpassword")).setText("pw1");
		view(first, "gaealogin").performClick();
		// The login completes off the calling path, so the callback is polled for instead of read
		// right after the click.
		waitFor("the login callback", () -> loginSentToGame(before) != null);

		assertEquals("Unity3DCallback.LoginResultCallback(0," + DalleRio.LOGIN_AUTH_USERID + ",)", loginSentToGame(before));
		assertFalse(first.isShowing());
		// The last account saved locally must be of type gaea and carry the name that was typed.
		HashMap<String, String> last = DalleRio.db.select_gaeaaccountTwiceNick();
		assertEquals("gaea", last.get("type"));
		assertEquals(name, last.get("name"));
	}

	@Test
	public void registerWithTheAgreementFromTheFirstScreenLogsTheGameIn() throws Exception {
		// With this language, register first shows the agreement dialog; both boxes are ticked
		// before agree opens the register form.
		DalleRio.LANG = "ko-kr";
		int before = messagesSentToGame();
		ThirdPtf.ShowloginView();
		idle();
		Dialog first = DalleRioGaeaLoginCenter.dialogLoginCenter;
		view(first, "gaearegist").performClick();
		idle();
		assertFalse(first.isShowing());
		Dialog agreement = DalleRioUserAgreementDialog.userAgreementDialog;
		((CheckBox) view(agreement, "cbx_registagreement")).setChecked(true);
		((CheckBox) view(agreement, "cbx_userinfoagreement")).setChecked(true);
		view(agreement, "btn_agree").performClick();
		idle();

		// The register form is taken as the newest dialog shown.
		Dialog regist = ShadowDialog.getLatestDialog();
		String name = uniqueName("newcomer");
		((EditText) view(regist, "gaearegistaccount")).setText(name);
		((EditText) view(regist, "gaearegistpassword")).setText("pw2");
		((EditText) view(regist, "gaearegistrepassword")).setText("pw2");
		view(regist, "gaearegistsubmit").performClick();
		waitFor("the login callback", () -> loginSentToGame(before) != null);

		assertEquals("Unity3DCallback.LoginResultCallback(0," + DalleRio.LOGIN_AUTH_USERID + ",)", loginSentToGame(before));
		assertFalse(regist.isShowing());
		assertEquals(name, DalleRio.db.select_gaeaaccountTwiceNick().get("name"));
	}

	@Test
	public void registerWithPasswordsThatDifferIsRefusedOnTheScreen() throws Exception {
		LoginTestSupport.LoginResult result = openFirstScreen();
		view(DalleRioGaeaLoginCenter.dialogLoginCenter, "gaearegist").performClick();
		idle();
		Dialog regist = ShadowDialog.getLatestDialog();
		assertTrue(regist.isShowing());
		String name = uniqueName("typo");
		((EditText) view(regist, "gaearegistaccount")).setText(name);
		((EditText) view(regist, "gaearegistpassword")).setText("pw3");
		((EditText) view(regist, "gaearegistrepassword")).setText("pw4");
		view(regist, "gaearegistsubmit").performClick();
		idle();

		// The expected text comes from the language manager; checking it is non-empty keeps the
		// toast comparison meaningful.
		String notSame = DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(activity);
		assertFalse(notSame.isEmpty());
		assertEquals(notSame, ShadowToast.getTextOfLatestToast());
		assertTrue(regist.isShowing());
		// No result is reported and the backend does not accept the name with the first password,
		// so nothing was registered.
		assertNull(result.code);
		assertFalse(backendAccepts(DalleRio.API_LOGIN_URL, name, "pw3"));
	}

	/** The find page's WebView, after checking that the page it loads is served and offers the bridge calls. */
	private WebView findPage(Dialog page, Class<? extends Dialog> type) throws Exception {
		assertTrue(type.isInstance(page));
		assertTrue(page.isShowing());
		WebView webView = SocialTestSupport.signInPage();
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.contains("product_id=" + DalleRio.GAME_ID));
		// Fetches the loaded page and checks that its script calls doFinish on the bridge.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("window._script_2_java_.doFinish()"));
		}
		return webView;
	}

	/** Plays the page's script: window._script_2_java_.method(). */
	private static void callBridge(WebView webView, String method) throws Exception {
		// The bridge object registered under _script_2_java_ is invoked by reflection with
		// setAccessible, then idle runs the UI work it posts.
		Object bridge = shadowOf(webView).getJavascriptInterface("_script_2_java_");
		Method call = bridge.getClass().getDeclaredMethod(method);
		call.setAccessible(true);
		call.invoke(bridge);
		idle();
	}

	@Test
	public void forgotPasswordPageClosesBackToTheFirstScreen() throws Exception {
		LoginTestSupport.LoginResult result = openFirstScreen();
		view(DalleRioGaeaLoginCenter.dialogLoginCenter, "gaeaforgetpwd").performClick();
		idle();
		Dialog page = ShadowDialog.getLatestDialog();
		WebView webView = findPage(page, DalleRioGaeaMissPasswordObject.class);

		callBridge(webView, "doFinish");

		// doFinish reports findpassword with code 1 and cmd_OnFinish, closes the page and leaves
		// the first screen showing.
		assertEquals("findpassword", result.type);
		assertEquals(1, result.code.intValue());
		assertEquals("cmd_OnFinish", result.message);
		assertFalse(page.isShowing());
		assertTrue(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
	}

	@Test
	public void forgotUserNamePageLogsTheUserOut() throws Exception {
		// Setting a token and user id first gives the logout a signed-in state to end.
		DalleRio.LOGIN_AUTH_TOKEN = "token";
		DalleRio.LOGIN_AUTH_USERID = "1";
		LoginTestSupport.LoginResult result = openFirstScreen();
		view(DalleRioGaeaLoginCenter.dialogLoginCenter, "gaeaforgetusername").performClick();
		idle();
		Dialog page = ShadowDialog.getLatestDialog();
		WebView webView = findPage(page, DalleRioGaeaMissUserNameObject.class);

		callBridge(webView, "GAEA_Logout");

		assertEquals("findusername", result.type);
		assertEquals(0, result.code.intValue());
		assertEquals("cmd_logout_success", result.message);
		assertFalse(DalleRio.isLogin());
		assertFalse(page.isShowing());
	}

	@Test
	public void facebookButtonSignsInTheUserNamedOnThePage() throws Exception {
		SocialTestSupport.start();
		DalleRio.LANG = "en";
		LoginTestSupport.LoginResult result = openFirstScreen();

		view(DalleRioGaeaLoginCenter.dialogLoginCenter, "gaeasinaweibofacebooklogin").performClick();
		// The page signs in as fay, and that nick is expected in the saved account.
		SocialTestSupport.signInAs("fay");
		waitFor("the sign-in", result::done);

		assertEquals("facebook", result.type);
		// The result message is passed as the assertion message so a failed sign-in shows its
		// reason.
		assertEquals(result.message, 0, result.code.intValue());
		assertFalse(DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
		HashMap<String, String> last = DalleRio.db.select_gaeaaccountTwiceNick();
		assertEquals("facebook", last.get("type"));
		assertEquals("fay", last.get("nick"));
	}

	@Test
	public void twitterButtonReportsASignInTheUserRefuses() throws Exception {
		SocialTestSupport.start();
		DalleRio.LANG = "en";
		LoginTestSupport.LoginResult result = openFirstScreen();

		view(DalleRioGaeaLoginCenter.dialogLoginCenter, "gaeatwitterlogin").performClick();
		// the user refuses on the page, which redirects to the game's callback without a token or verifier
		SocialTestSupport.pageRedirectsTo(DalleRioAdstrack.oauthCallback_twitter + "?denied=x");
		// done turns true once the refusal has been reported to the LoginResult.
		waitFor("the refusal", result::done);

		assertEquals("twitter", result.type);
		// A refused sign-in is reported with code 1.
		assertEquals(1, result.code.intValue());
	}
}
