/*
 * Robolectric tests open each web page the SDK shows and then act as the page by invoking methods
 * on the JavaScript object the page registered under "_script_2_java_". The pages are the user
 * center and legal terms as dialogs, and the person center and Facebook invite as activities.
 * start() launches the SDK and then writes a user id and token into DalleRio's static login
 * fields, so every page builds its URL and its logout from those values. Listeners passed to the
 * person center and invite pages append "code message" to reports, and tests assert the exact
 * sequence. The upload test points the upload address at a refusing backend route and restores it
 * in a finally block.
 */
package com.dallerio.android.webview;

import static com.weldeza.LoginTestSupport.findWebView;
import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.HubTestSupport;
import com.dallerio.android.utils.DalleRioWebPersonCenterUploadPic;
import com.dallerio.android.utils.DalleRioWebViewUtil;
import com.dallerio.android.webview.facebookinvite.DalleRioWebviewFacebookInvite;
import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;
import com.renvonix.DalleRioFloatWebview;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web pages the game opens; the page's part is played by calling its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioWebPagesTest {

	/**
	 * Host activity returned by startSdk; every page in these tests is opened from it.
	 */
	private Activity activity;
	/**
	 * One entry per listener callback, formatted "code message"; toString renders them as "[a, b,
	 * c]" for comparison.
	 */
	private final List<String> reports = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		activity = HubTestSupport.startSdk();
		// Written after startSdk so the values the SDK might set at start are overwritten with
		// this known user before any page is opened.
		DalleRio.LOGIN_AUTH_USERID = "1002";
		DalleRio.LOGIN_AUTH_TOKEN = "tok2";
	}

	/**
	 * Returns the bridge object the page registered with addJavascriptInterface under this name,
	 * which is the only way these tests reach the page's Java side.
	 */
	private static Object bridge(WebView page) {
		return shadowOf(page).getJavascriptInterface("_script_2_java_");
	}

	/**
	 * Matches by name only and invokes the first public method found, so args must fit that
	 * method's parameters; getMethods order is unspecified if a name were overloaded.
	 */
	private static void call(Object bridge, String method, Object... args) throws Exception {
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				// Needed because the bridge class may not be public, and reflective calls on a
				// non-public class's methods otherwise fail with IllegalAccessException.
				m.setAccessible(true);
				m.invoke(bridge, args);
				return;
			}
		}
		// Fails the test with the method name when the bridge has no public method of that name.
		throw new AssertionError("no " + method);
	}

	@Test
	public void logOutFromTheUserCenterEndsTheLogin() throws Exception {
		DalleRio.gaeaUsercenter("6", activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DalleRioFloatWebview);
		WebView page = findWebView(dialog.getWindow().getDecorView());
		String url = shadowOf(page).getLastLoadedUrl();
		// "%2Fuser%2Femail" is "/user/email" URL-encoded, so the dialog must pass the jump target
		// escaped in the query string.
		assertTrue(url, url.startsWith(DalleRio.WEB_USERCENTER_URL + "?") && url.contains("jumpto=%2Fuser%2Femail"));

		// One bridge call must both dismiss the dialog and end the login, as the two assertions
		// below check.
		call(bridge(page), "GAEA_Logout");

		assertFalse(dialog.isShowing());
		assertFalse(DalleRio.isLogin());
	}

	@Test
	public void legalDocumentPageCanCloseItself() throws Exception {
		DalleRio.gaeaLegalDocumentTerms(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DalleRioWebViewUtil);
		WebView page = findWebView(dialog.getWindow().getDecorView());
		// The terms URL is the fixed service address plus the current language code, with no user
		// id or token in it.
		assertEquals("http://www.sdk-service.example/service/terms?languageCode=" + DalleRio.languageCode,
				shadowOf(page).getLastLoadedUrl());
		// a page sees only the bridge methods marked for JavaScript
		for (String name : new String[] { "doClose", "doFinish", "GAEA_Logout" }) {
			// getMethod(name) with no parameter types throws if the method is missing, not public
			// or takes arguments, so this also proves each is a public no-argument method.
			assertTrue(name, bridge(page).getClass().getMethod(name).isAnnotationPresent(JavascriptInterface.class));
		}

		call(bridge(page), "doClose");

		assertFalse(dialog.isShowing());
	}

	@Test
	public void personCenterReportsCloseBackAndLogout() throws Exception {
		// The person center is an activity; webPersonCenter requests it and launch builds it so
		// its static mWebView is set.
		DalleRio.webPersonCenter(activity, "6", "r1", (code, message) -> reports.add(code + " " + message));
		DalleRioWebviewPersonCenter center = launch(DalleRioWebviewPersonCenter.class);
		String url = shadowOf(DalleRioWebviewPersonCenter.mWebView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(DalleRio.WEB_USERCENTER_URL + "?") && url.contains("rid=r1"));

		// doClose must report code 3 "cmd_close" and finish the activity.
		call(bridge(DalleRioWebviewPersonCenter.mWebView), "doClose");
		assertTrue(center.isFinishing());

		// A fresh person center is needed because the first one is already finishing.
		DalleRio.webPersonCenter(activity, "6", "r1", (code, message) -> reports.add(code + " " + message));
		center = launch(DalleRioWebviewPersonCenter.class);
		// Back does not close at once; it shows a confirmation, and only the positive button
		// closes and reports "2 onBackPressed".
		center.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before checking that the activity
		// finishes.
		idle();
		assertTrue(center.isFinishing());

		// Uses the still-current mWebView of the second activity; logout reports code 0 and clears
		// the stored token.
		call(bridge(DalleRioWebviewPersonCenter.mWebView), "GAEA_Logout");

		// Order matters: close, then back, then logout, each reported once.
		assertEquals("[3 cmd_close, 2 onBackPressed, 0 cmd_logout_success]", reports.toString());
		assertNull(DalleRio.LOGIN_AUTH_TOKEN);
	}

	@Test
	public void pictureChosenOnThePersonCenterIsUploadedAndHandedToThePage() throws Exception {
		DalleRio.webPersonCenter(activity, "6", "r1", (code, message) -> reports.add(code + " " + message));
		DalleRioWebviewPersonCenter center = launch(DalleRioWebviewPersonCenter.class);

		// without a memory card nothing can be picked
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The first argument names the page's JavaScript callback and the second is a tag; both
		// come back in the javascript: URL once an upload succeeds.
		call(bridge(DalleRioWebviewPersonCenter.mWebView), "doUploadImage", "showAvatar", "avatar");
		idle();
		// With storage removed, the only outcome is a toast whose text is the localized no-SD-card
		// message for this activity.
		assertEquals(DalleRioGaeaLanguageManage.DalleRioLanguageManageHaveNoSDcard(center), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a picture the server refuses is not handed to the page
		AtomicBoolean refused = new AtomicBoolean();
		// The route answers with code 3 and sets refused, so the test knows the upload actually
		// reached the server.
		backend.StandInBackend.route("/refused/upload", request -> {
			refused.set(true);
			return backend.StandInBackend.Reply.json("{\"code\":3,\"message\":\"no file\",\"data\":\"\"}");
		});
		// PURCHASE_LOG_FILE holds the upload address here; only its path is swapped so host and
		// query stay the same.
		String upload = DalleRio.PURCHASE_LOG_FILE;
		DalleRio.PURCHASE_LOG_FILE = upload.replace("/apimob/upload", "/refused/upload");
		try {
			choosePicture(center);
			waitFor("the refused upload", refused::get);
			// Pumps the main looper for about a second in 20 ms steps so any late callback from
			// the refused upload has had time to load a URL before the check below.
			for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
				idle();
			}
		} finally {
			// Restored even on failure, because the field is static and later tests would
			// otherwise upload to the refusing route.
			DalleRio.PURCHASE_LOG_FILE = upload;
		}
		// String.valueOf turns a null last URL into "null", so the check works whether or not any
		// URL was loaded.
		assertFalse(String.valueOf(shadowOf(DalleRioWebviewPersonCenter.mWebView).getLastLoadedUrl()).startsWith("javascript:"));

		// This time the upload goes to the real route, which answers with a picture address.
		choosePicture(center);

		waitFor("the page's callback", () -> String.valueOf(shadowOf(DalleRioWebviewPersonCenter.mWebView)
				.getLastLoadedUrl()).startsWith("javascript:"));
		String js = shadowOf(DalleRioWebviewPersonCenter.mWebView).getLastLoadedUrl();
		// The callback must be showAvatar with a single-quoted http URL followed by the 'avatar'
		// tag from the request.
		assertTrue(js, js.matches("javascript:showAvatar\\('http[^']+','avatar'\\)"));
	}

	/** The page asks for a picture and the player picks one from the gallery. */
	private static void choosePicture(DalleRioWebviewPersonCenter center) throws Exception {
		// Each pick starts with the page asking through the bridge, exactly as in the test above.
		call(bridge(DalleRioWebviewPersonCenter.mWebView), "doUploadImage", "showAvatar", "avatar");
		ShadowActivity.IntentForResult pick;
		// Skips any other activities started for result until it reaches the gallery pick request.
		do {
			pick = shadowOf(center).getNextStartedActivityForResult();
		} while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
		// The result is routed by this request code, so it must match the upload helper's
		// constant.
		assertEquals(DalleRioWebPersonCenterUploadPic.REQUEST_CODE, pick.requestCode);

		Uri picture = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8x8 PNG gives the upload real image bytes to read from the content URI.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registers those bytes so the activity's ContentResolver returns them for the picked URI.
		shadowOf(center.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// Delivers RESULT_OK with the URI as data, as the gallery would after the player picks.
		shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	@Test
	public void facebookInvitePageReportsItsClose() throws Exception {
		// The invite page reports close as code 0, while the person center reports doClose as code
		// 3.
		DalleRio.facebookInvite(activity, "6", "r1", (code, message) -> reports.add(code + " " + message));
		DalleRioWebviewFacebookInvite invite = launch(DalleRioWebviewFacebookInvite.class);
		WebView page = findWebView(invite.getWindow().getDecorView());
		// "%2Ffbinvite" is the encoded "/fbinvite" jump target.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("jumpto=%2Ffbinvite"));

		// doFinish, not doClose, is the invite page's close call; idle lets the finish and report
		// run.
		call(bridge(page), "doFinish");
		idle();

		assertTrue(invite.isFinishing());
		assertEquals("[0 cmd_close]", reports.toString());
	}
}
