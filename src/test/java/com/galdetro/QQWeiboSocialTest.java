package com.galdetro;

import static com.galdetro.SocialTestSupport.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dallerio.android.DalleRio;
import com.galdetro.SocialTestSupport.Result;
import com.sqlite.DalleRioSharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.SocialEndpoints;

/** QQ Weibo: login, share text, share a picture, share a picture link (kept token, refreshed when expired). */
@RunWith(RobolectricTestRunner.class)
public class QQWeiboSocialTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = SocialTestSupport.start();
	}

	@Test
	public void loginGivesTheOpenidOfTheUserSignedIn() throws Exception {
		Result result = new Result();
		DalleRio.qqWeiboHTTPLogin(activity, result);
		String redirect = signInAs("ida");
		result.await();
		assertEquals(result.message, 0, (int) result.code);
		assertTrue(redirect.contains("openid=" + result.uid));
		assertEquals(DalleRio.LOGIN_AUTH_USERID, new org.json.JSONObject(result.data).getString("user_id"));
	}

	@Test
	public void shareTextPostsForTheUserSignedIn() throws Exception {
		int before = SocialEndpoints.posts().size();
		Result result = new Result();
		DalleRio.qqWeiboHTTPShare(activity, "join my guild", result);
		signInAs("jon");
		result.await();
		assertEquals(result.message, 0, (int) result.code);
		assertEquals("[tencentweibo jon: join my guild]", SocialEndpoints.posts().subList(before, before + 1).toString());
	}

	@Test
	public void pictureThenLinkSharesKeepAndRefreshTheToken() throws Exception {
		DalleRioSharedPreferencesUtil.setTecentAccessToken(activity, "");
		int before = SocialEndpoints.posts().size();
		Result picture = new Result();
		DalleRio.qqWeiboSharePic(activity, "my dragon", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "dragon.png", picture);
		signInAs("kim");
		picture.await();
		assertEquals(picture.message, 0, (int) picture.code);

		Result link = new Result();
		DalleRio.qqWeiboSharePicLink(activity, "my map", "http://img-main.example/map.png", link);
		link.await();
		assertEquals(link.message, 0, (int) link.code);

		String token = DalleRioSharedPreferencesUtil.getTecentAccessToken(activity);
		DalleRioSharedPreferencesUtil.setTecentCreateTime(activity, System.currentTimeMillis() / 1000 - 100000);
		Result refreshed = new Result();
		DalleRio.qqWeiboSharePicLink(activity, "my map again", "http://img-main.example/map.png", refreshed);
		refreshed.await();
		assertEquals(refreshed.message, 0, (int) refreshed.code);
		assertNotEquals(token, DalleRioSharedPreferencesUtil.getTecentAccessToken(activity));

		assertEquals("[tencentweibo kim: my dragon [picture], tencentweibo kim: my map [picture], "
				+ "tencentweibo kim: my map again [picture]]",
				SocialEndpoints.posts().subList(before, SocialEndpoints.posts().size()).toString());
	}

	@Test
	public void linkShareWithoutATokenAfterAPictureShareSignsInForItself() throws Exception {
		DalleRioSharedPreferencesUtil.setTecentAccessToken(activity, "");
		Result picture = new Result();
		DalleRio.qqWeiboSharePic(activity, "my tower", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "tower.png", picture);
		signInAs("liv");
		picture.await();
		DalleRioSharedPreferencesUtil.setTecentAccessToken(activity, "");
		int before = SocialEndpoints.posts().size();

		Result link = new Result();
		DalleRio.qqWeiboSharePicLink(activity, "my bridge", "http://img-main.example/bridge.png", link);
		signInAs("liv");
		link.await();

		assertEquals(link.message, 0, (int) link.code);
		assertEquals("[tencentweibo liv: my bridge [picture]]", SocialEndpoints.posts().subList(before, before + 1).toString());
	}
}
