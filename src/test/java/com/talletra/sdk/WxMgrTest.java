/*
 * Checks WeChat sharing end to end under Robolectric. WxMgr registers with its app id, and a
 * picture share and a link share each add exactly one request to WXAPIFactory.sent. WeChat's
 * answer is captured as the next intent the player activity started. Building WXEntryActivity from
 * that intent delivers the share result to UnityPlayer.messages. Each test records list sizes
 * before acting and indexes from there, so entries left by earlier tests are ignored.
 */
package com.talletra.sdk;

import static com.weldeza.LoginTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dallerio.cn.fff.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.weldeza.LoginTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat share: WxMgr sends the picture, WeChat answers through WXEntryActivity, and Unity gets the callback. */
@RunWith(RobolectricTestRunner.class)
public class WxMgrTest {

	@Test
	public void sharedPictureReachesWeChatAndTheResultReachesUnity() throws Exception {
		Activity activity = LoginTestSupport.startSdk();
		WxMgr.Register();
		assertEquals("wxfff0000000000001", WxMgr.GetWxAppId());

		File picture = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 800x600 ARGB bitmap at full PNG quality is large, which makes the later check
			// that thumbData stays within 30000 bytes a real test of the thumbnail size.
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Taking the size before the send lets get(sent) pick exactly the request made by this
		// share.
		int sent = WXAPIFactory.sent.size();
		WxMgr.SendImgToWx("shot", "my base", picture.getPath());

		assertEquals(sent + 1, WXAPIFactory.sent.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(sent);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// The image travels by file path in imagePath, so the request points at the cached file
		// rather than carrying the picture itself.
		assertEquals(picture.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
		assertTrue(req.message.thumbData.length <= 30000);

		// WeChat's answer, started from the player activity
		Intent answer = nextStarted();
		// The replayed answer must target WXEntryActivity, otherwise creating it below would not
		// exercise the callback path.
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		int messages = UnityPlayer.messages.size();
		Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		// A successful share is expected to reach Unity as code 0 with an empty second argument.
		assertEquals("Unity3DCallback.WxShareCallBack(0,)", UnityPlayer.messages.get(messages));
	}

	@Test
	public void sharedLinkReachesWeChatWithTheAppIconAndTheResultReachesUnity() throws Exception {
		LoginTestSupport.startSdk();
		WxMgr.Register();
		int sent = WXAPIFactory.sent.size();
		// The second argument is empty here, yet the test still expects a non-empty thumbnail in
		// the request.
		WxMgr.SendLinkToWx("http://www.dallerio.com/invite?code=42", "", "Join my base", "Code 42");

		assertEquals(sent + 1, WXAPIFactory.sent.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(sent);
		// The transaction id is only checked by its prefix, so whatever follows "webpage" may vary
		// between calls.
		assertTrue(req.transaction.startsWith("webpage"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://www.dallerio.com/invite?code=42", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("Join my base", req.message.title);
		assertEquals("Code 42", req.message.description);
		assertTrue(req.message.thumbData.length > 0);

		Intent answer = nextStarted();
		int messages = UnityPlayer.messages.size();
		Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		assertEquals("Unity3DCallback.WxShareCallBack(0,)", UnityPlayer.messages.get(messages));
	}
}
