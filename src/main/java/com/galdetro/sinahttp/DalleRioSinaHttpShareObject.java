/*
 * Shares a text post to Sina Weibo after web authorization. The dialog base class loads the
 * authorize page built by authorizeUrl and hands the redirect to onCallback. onCallback swaps the
 * code for a token on a new thread, saves the token in shared preferences, then calls share. share
 * posts the status, and the subclass overrides it to post an image instead. The listener gets 0 on
 * success and 1 on failure, from that worker thread, or the dialog's codes on cancel.
 */
package com.galdetro.sinahttp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.sdklogin.sina.DalleRioAccessTokenGet;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.sqlite.DalleRioSharedPreferencesUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 新浪微博网页授权后分享文字：授权码换取 access_token（保存以备图片分享使用），然后发布微博。
 */
public class DalleRioSinaHttpShareObject extends DalleRioWebAuthDialog {
	private static final String TAG = "DalleRioSinaHttpShareObject";
	protected final Activity mContext;
	protected final String mStatus;
	protected final DalleRio.ISinaShareListener mListener;

	public DalleRioSinaHttpShareObject(Activity context, String content, DalleRio.ISinaShareListener sina_shareListener) {
		// authorizeUrl is static because it runs as a constructor argument, before this object's
		// fields exist.
		super(context, authorizeUrl(), DalleRioAdstrack.sina_callbackurl);
		mContext = context;
		mStatus = content;
		mListener = sina_shareListener;
	}

	private static String authorizeUrl() {
		Bundle parameters = new Bundle();
		parameters.putString("client_id", DalleRioAdstrack.sina_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
		parameters.putString("display", "mobile");
		// The authorization code flow with mobile display; the redirect address must start with
		// the callback URL the dialog watches.
		return DalleRioHttpConstant.SINA_TOKEN + DalleRioUtil.encodeUrl(parameters);
	}

	@Override
	protected void onCallback(Uri uri) {
		final String code = uri.getQueryParameter("code");
		// onCallback runs on the UI thread, and both the token exchange and the post block, so
		// they run on a separate thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String accessToken = DalleRioAccessTokenGet.getAccessToken(code).getString("access_token");
					// The token is stored before sharing, so it is kept even if the post then
					// fails.
					DalleRioSharedPreferencesUtil.setSinaAccessToken(mContext, accessToken);
					share(accessToken);
				} catch (Exception e) {
					DalleRioExceptionUtil.handle(e);
					// Any exception from the exchange or from share lands here. A post whose
					// answer is not JSON, such as the "" DalleRioHttpsUtil returns on a network
					// failure, is also reported with this authorization message.
					mListener.onComplete(1, "sina微博授权失败");
				}
			}
		}.start();
	}

	/** 发布文字微博 */
	protected void share(String accessToken) throws Exception {
		// The status is trimmed and URL-encoded; the token is appended as it is.
		String result = DalleRioHttpsUtil.HttpsPost("https://api.weibo.com/2/statuses/update.json", "format=json&access_token="
				+ accessToken + "&status=" + URLEncoder.encode(mStatus.trim(), "UTF-8"));
		DalleRioLogUtil.i(TAG, "发布请求结果:" + result);
		// An answer is counted as a success only when it carries an "id" field.
		if (new JSONObject(result).has("id")) {
			mListener.onComplete(0, "sina微博分享成功");
		} else {
			mListener.onComplete(1, "sina微博分享失败");
		}
	}

	@Override
	protected void onCancel(int code, String message) {
		mListener.onComplete(code, message);
	}
}
