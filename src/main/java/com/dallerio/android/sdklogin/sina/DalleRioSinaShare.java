/*
 * Posts a text status to Sina Weibo. It runs the same Weibo authorization as login, exchanges the
 * returned code for an access token on a new thread, then sends the trimmed content to the
 * statuses/update endpoint. A reply containing an "id" field is reported as 0, and any other reply
 * or JSON error as 1. Nothing is stored between calls, so each share authorizes again.
 */
package com.dallerio.android.sdklogin.sina;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioSinaShare {
	private static final String TAG = "DalleRio_sinashare";

	public static void sina_share(final Context context, final String content, final DalleRio.ISinaShareListener sina_shareListener) {

		final WeiboAuth weibo = new WeiboAuth(context, DalleRioAdstrack.sina_key, DalleRioAdstrack.sina_callbackurl,

		"email," + "direct_messages_read," + "direct_messages_write,"

		+ "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"

		+ "follow_app_official_microblog"

		);

		WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
			// Weibo errors and cancellation are ignored, so the share listener gets no callback in
			// those cases.
			@Override
			public void onWeiboException(WeiboException paramWeiboException) {
			}

			@Override
			public void onComplete(Bundle bundle) {
				final String code = bundle.getString("code");

				new Thread() {
					@Override
					public void run() {
						JSONObject json=DalleRioAccessTokenGet.getAccessToken(code);
						// When the token exchange fails, the thread ends without notifying the
						// listener.
						if (json == null) {
							return;
						}
						try {
							String access_token=json.getString("access_token");
							// These values are discarded, but getString throws when a key is
							// missing, which sends the share to the failure path.
							json.getString("expires_in");
							json.getString("uid");
							// The access token and the URL-encoded status travel in the POST body.
							String parameters = "format=json&access_token=" + access_token + "&status=" + URLEncoder.encode(content.trim());
							String result = DalleRioHttpsUtil.HttpsPost("https://api.weibo.com/2/statuses/update.json?", parameters);
							Log.e(TAG, "发布请求结果:" + result);
							// A reply that is not JSON makes the JSONObject constructor throw,
							// which is caught below and reported as failure.
							if (new JSONObject(result).has("id")) {
								sina_shareListener.onComplete(0, "sina微博分享成功");
							} else {
								sina_shareListener.onComplete(1, "sina微博分享失败");
							}
						} catch (JSONException e) {
							DalleRioExceptionUtil.handle(e);
							sina_shareListener.onComplete(1, "sina微博分享失败");
						}
					}
				}.start();
			}

			@Override
			public void onCancel() {
			}

		};

		weibo.authorize(weiboAuthListener, 0);
	}

}
