/*
 * Robolectric tests of QQ login through DalleRio.qqLogin, in web mode (a page redirect with a
 * code) and in SDK mode, where HTTPORSDK is 0. Each test gets a fresh activity from
 * SocialTestSupport.start() and collects the reply in a Result that it awaits before asserting.
 * Because HTTPORSDK is static, webMode() sets it back to 1 after every test, so the SDK test's
 * switch does not carry into later tests.
 */
package com.galdetro;

import static com.galdetro.SocialTestSupport.pageRedirectsTo;
import static com.galdetro.SocialTestSupport.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.galdetro.SocialTestSupport.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ: login in the web OAuth dialog and with the QQ SDK. */
@RunWith(RobolectricTestRunner.class)
public class QQSocialTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = SocialTestSupport.start();
	}

	@After
	public void webMode() {
		// HTTPORSDK is static and sdkLoginSignsInTheDevicesUser sets it to 0; resetting it here
		// keeps later tests on the web path.
		DalleRio.HTTPORSDK = 1;
	}

	@Test
	public void webLoginGivesTheOpenidOfTheUserSignedIn() throws Exception {
		Result result = new Result();
		DalleRio.qqLogin(activity, result);
		signInAs("dora");
		result.await();
		// The reply's message is the assertion text, so a failed login reports why it failed.
		assertEquals(result.message, 0, (int) result.code);
		assertEquals(32, result.uid.length());
		// The user_id inside the reply's JSON data must equal the static LOGIN_AUTH_USERID that
		// the login sets.
		assertEquals(new JSONObject(result.data).getString("user_id"), DalleRio.LOGIN_AUTH_USERID);

		Result other = new Result();
		DalleRio.qqLogin(activity, other);
		signInAs("eddy");
		// A second login as another user must give a different uid, so uid follows the signed-in
		// user.
		assertNotEquals(result.uid, other.await().uid);
	}

	@Test
	public void webLoginWithACodeTheServiceRefusesIsReported() throws Exception {
		Result result = new Result();
		DalleRio.qqLogin(activity, result);
		// the page redirects with a code that has expired by the time the game exchanges it
		pageRedirectsTo(DalleRioAdstrack.qq_callbackurl + "?code=expired");

		// A code that the service refuses at exchange is reported to the game as code -1, not as a
		// success.
		assertEquals(-1, (int) result.await().code);
	}

	@Test
	public void sdkLoginSignsInTheDevicesUser() throws Exception {
		// 0 sends qqLogin down the SDK path; the @After method restores 1.
		DalleRio.HTTPORSDK = 0;
		Result result = new Result();
		DalleRio.qqLogin(activity, result);
		result.await();
		assertEquals(result.message, 0, (int) result.code);
		assertEquals(32, result.uid.length());
		assertEquals(new JSONObject(result.data).getString("user_id"), DalleRio.LOGIN_AUTH_USERID);

		String key = DalleRioAdstrack.qq_key;
		// qq_key is static; an app key that QQ does not know makes the SDK refuse the login, and
		// finally restores the key even when the assertion fails.
		DalleRioAdstrack.qq_key = "an-app-QQ-does-not-know";
		try {
			Result refused = new Result();
			DalleRio.qqLogin(activity, refused);
			assertEquals(-1, (int) refused.await().code);
		} finally {
			DalleRioAdstrack.qq_key = key;
		}
	}
}
