package com.galdetro;

import static com.galdetro.SocialTestSupport.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.galdetro.SocialTestSupport.Result;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.SocialEndpoints;

/** Twitter (OAuth 1.0a, each request signed with HMAC-SHA1 and checked by the stand-in): login, share text and picture. */
@RunWith(RobolectricTestRunner.class)
public class TwitterSocialTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = SocialTestSupport.start();
	}

	@Test
	public void loginRegistersTheTwitterUserSignedIn() throws Exception {
		Result result = new Result();
		DalleRio.twitterHttpLogin(activity, result);
		signInAs("lea");
		result.await();
		assertEquals(result.message, 0, (int) result.code);
		assertEquals(new JSONObject(result.data).getString("user_id"), DalleRio.LOGIN_AUTH_USERID);

		Result other = new Result();
		DalleRio.twitterHttpLogin(activity, other);
		signInAs("max");
		assertNotEquals(result.uid, other.await().uid);
	}

	@Test
	public void eachShareTweetsItsOwnTextAndPicture() throws Exception {
		int before = SocialEndpoints.posts().size();
		Result first = new Result();
		DalleRio.twitterHttpShareText(activity, "first tweet", first);
		signInAs("ned");
		first.await();
		assertEquals(first.message, 0, (int) first.code);

		Result second = new Result();
		DalleRio.twitterHttpShareText(activity, "second tweet", second);
		signInAs("ned");
		assertEquals(0, (int) second.await().code);

		Result picture = new Result();
		DalleRio.twitterHttpSharePic(activity, "my ship", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture);
		signInAs("ned");
		assertEquals(picture.await().message, 0, (int) picture.code);

		assertEquals("[twitter ned: first tweet, twitter ned: second tweet, twitter ned: my ship [picture]]",
				SocialEndpoints.posts().subList(before, SocialEndpoints.posts().size()).toString());
	}

	@Test
	public void aDeniedAuthorizationEndsTheShareUnposted() throws Exception {
		int before = SocialEndpoints.posts().size();
		Result result = new Result();
		DalleRio.twitterHttpShareText(activity, "never posted", result);
		WebView page = SocialTestSupport.signInPage();
		// the user refuses on the page, which redirects to the game's callback without a verifier
		shadowOf(page).getWebViewClient().onPageStarted(page, DalleRioAdstrack.oauthCallback_twitter + "?denied=x", null);
		result.await();

		assertEquals(-1, (int) result.code);
		assertEquals(before, SocialEndpoints.posts().size());
	}
}
