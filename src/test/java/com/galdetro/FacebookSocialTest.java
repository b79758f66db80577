/*
 * Tests cover Facebook login and sharing in both modes DalleRio.HTTPORSDK selects: 1 for the web
 * OAuth page, driven by signInAs and pageRedirectsTo, and 0 for the Facebook SDK. Each call
 * reports to a Result, and the tests await it before checking code, uid and data. Posts land in
 * the test backend's SocialEndpoints list; tests read only the entries added after counting it
 * first, so earlier posts do not count.
 */
package com.galdetro;

import static com.galdetro.SocialTestSupport.pageRedirectsTo;
import static com.galdetro.SocialTestSupport.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.facebook.Session;
import com.facebook.SessionState;
import com.galdetro.SocialTestSupport.Result;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.SocialEndpoints;

/** Facebook: login in the web OAuth dialog and with the SDK, share text, share a picture. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSocialTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = SocialTestSupport.start();
	}

	@After
	public void webMode() {
		// SDK tests switch to mode 0, so web mode is restored after every test.
		DalleRio.HTTPORSDK = 1;
	}

	@Test
	public void webLoginSignsInTheUserNamedOnThePageToOneGameAccount() throws Exception {
		Result first = new Result();
		DalleRio.facebookLogin(activity, first);
		// Completes the OAuth page as user "ann", which the game then signs in.
		signInAs("ann");
		first.await();
		assertEquals(first.message, 0, (int) first.code);
		// The game account id in the result data must equal the result uid and the stored login
		// id.
		String userId = new JSONObject(first.data).getString("user_id");
		assertEquals(userId, first.uid);
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);

		Result again = new Result();
		DalleRio.facebookLogin(activity, again);
		signInAs("ann");
		// The same Facebook user must map to the same game account on a second login.
		assertEquals(userId, again.await().uid);

		Result other = new Result();
		DalleRio.facebookLogin(activity, other);
		signInAs("ben");
		// A different Facebook user must get a different game account.
		assertNotEquals(userId, other.await().uid);
	}

	@Test
	public void webLoginTheUserRefusesIsReported() throws Exception {
		Result result = new Result();
		DalleRio.facebookLogin(activity, result);
		// the user refuses on the page, which redirects to the game's callback without a code
		pageRedirectsTo(DalleRioAdstrack.callbackurl_fb + "?error=access_denied");

		// A redirect without a code ends the login with code 1.
		assertEquals(1, (int) result.await().code);
	}

	@Test
	public void webShareTextPostsToTheFeedOfTheUserSignedIn() throws Exception {
		int before = SocialEndpoints.posts().size();
		Result result = new Result();
		DalleRio.facebookShare(activity, "Level 10 reached", result);
		signInAs("cat");
		result.await();
		assertEquals(0, (int) result.code);
		// Only the one post added by this share is compared: network, user and text.
		assertEquals("[facebook cat: Level 10 reached]", SocialEndpoints.posts().subList(before, before + 1).toString());
	}

	@Test
	public void sdkLoginThenPictureSharesEachPostOnce() throws Exception {
		DalleRio.HTTPORSDK = 0;
		// Clearing the session makes the SDK login open a new one.
		Session.setActiveSession(null);
		Result login = new Result();
		DalleRio.facebookLogin(activity, login);
		login.await();
		assertEquals(login.message, 0, (int) login.code);
		assertNotNull(Session.getActiveSession().getAccessToken());

		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		int before = SocialEndpoints.posts().size();
		Result dialog = new Result();
		DalleRio.facebookSharePicWithSdkDialog(activity, "my castle", picture, "castle", dialog);
		dialog.await();
		assertEquals(dialog.message, 0, (int) dialog.code);

		Result api = new Result();
		DalleRio.facebookSharePicWithApi(activity, "my army", picture, "army", api);
		api.await();
		// Sharing through the API reports NOTICE_LANAGE_7 as its message.
		assertEquals(DalleRio.NOTICE_LANAGE_7, api.message);

		// Posts made through the SDK appear under the system user's name.
		String user = System.getProperty("user.name");
		assertEquals("[facebook " + user + ": my castle [picture], facebook " + user + ": my army [picture]]",
				SocialEndpoints.posts().subList(before, SocialEndpoints.posts().size()).toString());
	}

	@Test
	public void shareAskingForThePublishPermissionFirstPostsOnce() throws Exception {
		DalleRio.HTTPORSDK = 0;
		Session.setActiveSession(null);
		final SessionState[] state = new SessionState[1];
		// Opens a session without publish rights so the share must first ask for them.
		Session.openActiveSession(activity, true, (session, s, e) -> state[0] = s);
		com.weldeza.LoginTestSupport.waitFor("a session without publish rights", () -> state[0] == SessionState.OPENED);

		int before = SocialEndpoints.posts().size();
		Result result = new Result();
		DalleRio.facebookShare(activity, "one post", result);
		result.await();
		// The wait and idle give a second post time to arrive if the share were retried after the
		// permission grant.
		Thread.sleep(300);
		com.weldeza.LoginTestSupport.idle();
		List<String> posts = SocialEndpoints.posts();
		// Exactly one post was added, and the listener was called exactly once.
		assertEquals(posts.subList(before, posts.size()).toString(), before + 1, posts.size());
		assertEquals(1, result.calls);
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}
}
