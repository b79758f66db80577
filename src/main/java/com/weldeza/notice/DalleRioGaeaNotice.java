/*
 * Asks the notice endpoint for the logged-in user's game notice. When the reply's data has
 * non-empty content, it shows that content in a Material dialog. The callback reads title and
 * content, then moves to the Activity's UI thread through runOnUiThread, where showNotice builds
 * the dialog. Each failure only logs: a non-zero code, empty content, a transport error or a parse
 * exception shows nothing and reports nothing to the caller.
 */
package com.weldeza.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 登录成功后向服务器请求游戏公告，有公告时显示给玩家。
 * 服务器返回 data：{"title":"标题","content":"公告内容"}，没有公告时 content 为空。
 */
public class DalleRioGaeaNotice {

	private static final String TAG = "DalleRioGaeaNotice";

	public static void dalleRioNotice(final Context context) {
		// Only an Activity can host the dialog and runOnUiThread. Any other context, or an empty
		// endpoint, skips the request without notice.
		if (TextUtils.isEmpty(DalleRio.REQUEST_NOTICE_MSG) || !(context instanceof Activity)) {
			DalleRioUtil.logd(TAG, "no notice request.");
			return;
		}
		Bundle parameters = new Bundle();
		parameters.putString("user_id", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("languageCode", DalleRio.languageCode);
		parameters.putString("v", DalleRio.SDK_VERSION);
		DalleRio.asyncRequest(DalleRio.REQUEST_NOTICE_MSG, parameters, "POST", new DalleRio.IRequestListener() {
			@Override
			public void onComplete(String response) {
				DalleRioResponse gaeaResponse = new DalleRioResponse(response);
				if (gaeaResponse.getCode() != 0) {
					DalleRioUtil.logd(TAG, "notice:" + gaeaResponse.getMessage());
					return;
				}
				try {
					JSONObject data = DalleRioUtil.parseJson(gaeaResponse.getData());
					// A missing title falls back to NOTICE_LANAGE_5. A missing content becomes an
					// empty string, which the next check treats as no notice.
					final String title = data.optString("title", DalleRio.NOTICE_LANAGE_5);
					final String content = data.optString("content");
					if (TextUtils.isEmpty(content)) {
						return;
					}
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showNotice((Activity) context, title, content);
						}
					});
				} catch (Exception e) {
					// A bad data string or an error while posting ends here, and no dialog
					// appears.
					DalleRioExceptionUtil.handle(e);
				}
			}

			@Override
			public void onIOException(IOException ex) {
				DalleRioUtil.logd(TAG, "notice:" + ex.getMessage());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				DalleRioUtil.logd(TAG, "notice:" + ex.getMessage());
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				DalleRioUtil.logd(TAG, "notice:" + ex.getMessage());
			}
		});
	}

	private static void showNotice(Activity activity, String title, String content) {
		// The Activity may have started finishing while the request was in flight, and a dialog
		// shown on a finishing Activity's window can fail, so nothing is shown.
		if (activity.isFinishing()) {
			return;
		}
		// The icon is looked up by drawable name at run time, not through a generated R field.
		int icon = DalleRioRhelperUtil.getDrawableResIDByName(activity, "com_dallerio_float_default_zh_cn");
		new MaterialDialog.Builder(activity)
				.iconRes(icon)
				.limitIconToDefaultSize()
				.title(title)
				.content(content)
				.positiveText(DalleRio.NOTICE_LANAGE_2)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The only button just dismisses the dialog.
						dialog.dismiss();
					}
				}).show();
	}
}
