package com.galdetro;

import static com.galdetro.SocialTestSupport.signInAs;
import static com.weldeza.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dallerio.android.DalleRio;
import com.dallerio.android.sdklogin.sina.DalleRioSinaAuthorization;
import com.galdetro.SocialTestSupport.Result;
import com.sqlite.DalleRioSharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.SocialEndpoints;

/** Sina Weibo: login (web OAuth dialog, then the kept account; SDK), share text, share a picture. */
@RunWith(RobolectricTestRunner.class)
public class SinaSocialTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = SocialTestSupport.start();
	}

	@Test
	public void webLoginKeepsTheAccountForTheNextLogin() throws Exception {
		DalleRio.db.delete_account();
		Result first = new Result();
		DalleRio.sinaLogin(activity, first);
		signInAs("fay");
		first.await();
		assertEquals(first.message, 0, (int) first.code);
		assertFalse(DalleRio.db.isHaveColumnFromAccount("sina"));

		int dialogs = ShadowDialog.getShownDialogs().size();
		Result again = new Result();
		DalleRio.sinaLogin(activity, again);
		again.await();
		assertEquals(0, (int) again.code);
		assertEquals(first.uid, again.uid);
		assertEquals(new JSONObject(first.data).getString("user_id"), new JSONObject(again.data).getString("user_id"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void sdkLoginSignsInTheDevicesUserAndSdkShareReportsItsResult() throws Exception {
		Result result = new Result();
		DalleRioSinaAuthorization.sina_login(activity, result);
		result.await();
		assertEquals(result.message, 0, (int) result.code);
		assertNotNull(result.uid);

		DalleRio.HTTPORSDK = 0;
		Result shared = new Result();
		DalleRio.sinaShare(activity, "sdk hero", shared);
		shared.await();
		assertEquals(shared.message, 0, (int) shared.code);
		String last = SocialEndpoints.posts().get(SocialEndpoints.posts().size() - 1);
		assertEquals("weibo " + System.getProperty("user.name") + ": sdk hero", last);
	}

	@Test
	public void shareTextThenPictureWithTheKeptToken() throws Exception {
		int before = SocialEndpoints.posts().size();
		Result text = new Result();
		DalleRio.sinaShare(activity, "  new hero  ", text);
		signInAs("gus");
		text.await();
		assertEquals(text.message, 0, (int) text.code);
		assertNotNull(DalleRioSharedPreferencesUtil.getSinaAccessToken(activity));

		int dialogs = ShadowDialog.getShownDialogs().size();
		Result picture = new Result();
		DalleRio.sinaSharePic(activity, "my hero", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "hero.png", picture);
		picture.await();
		idle();
		assertEquals(picture.message, 0, (int) picture.code);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("[weibo gus: new hero, weibo gus: my hero [picture]]",
				SocialEndpoints.posts().subList(before, SocialEndpoints.posts().size()).toString());
	}

	@Test
	public void pictureShareWithoutATokenOrWithARefusedOneAuthorizesFirst() throws Exception {
		for (String stored : new String[] { "", "token-the-service-refuses" }) {
			DalleRioSharedPreferencesUtil.setSinaAccessToken(activity, stored);
			int before = SocialEndpoints.posts().size();
			Result result = new Result();
			DalleRio.sinaSharePic(activity, "castle", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "castle.png", result);
			signInAs("hal");
			result.await();
			assertEquals(result.message, 0, (int) result.code);
			assertEquals("[weibo hal: castle [picture]]", SocialEndpoints.posts().subList(before, before + 1).toString());
		}
	}
}
