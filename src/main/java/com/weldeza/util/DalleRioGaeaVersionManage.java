/*
 * Compares a given latest version string with DalleRio.ClientVersion and shows an update dialog
 * when the latest is higher; otherwise it finishes the Activity passed as context. Plain integers
 * are compared directly. If either side has dots, both are split into numeric parts in the two
 * static maps, zero-padded and compared part by part. showAlert builds the dialog from localized
 * strings, opens DalleRioAdstrack.down_url on confirm and finishes the Activity on cancel or
 * dismissal.
 */
package com.weldeza.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
public class DalleRioGaeaVersionManage {
	private static String TAG = "DalleRioGaeaVersionManage";

	/**
	 * Map part index to numeric value; both are cleared on each dotted comparison, so they hold
	 * only the most recent pair of versions.
	 */
	static HashMap<Integer, Integer> map_latest_version = new HashMap<Integer, Integer>();
	static HashMap<Integer, Integer> map_ClientVersion = new HashMap<Integer, Integer>();
	
	@SuppressLint("UseSparseArrays")
	public static void dalleRioVersionManage(final Context context,String latest_version) {
		// Matches any string containing an ASCII letter, e.g. "1.0a"; if either version matches,
		// the method returns with no dialog and no finish, as it also does for null or empty
		// input.
		String REGEX_CHINESE = ".*[a-zA-Z]+.*";
		if (!(null == latest_version
				|| DalleRio.ClientVersion == null
				|| DalleRio.ClientVersion.equals("") 
				|| latest_version.equals(""))) {
			Pattern pattern = Pattern.compile(REGEX_CHINESE);
			Matcher matcher_1 = pattern.matcher(latest_version);
			Matcher matcher_2 = pattern.matcher(DalleRio.ClientVersion);
		    if (matcher_1.matches() || matcher_2.matches()) {
					return;
			}
			// Both are plain integers: a larger latest shows the dialog, and an equal or smaller
			// one finishes the Activity, so context must be an Activity here.
			if (!latest_version.contains(".") && !DalleRio.ClientVersion.contains(".")) {
				int latest_version_int = Integer.parseInt(latest_version);
				int ClientVersion_int = Integer.parseInt(DalleRio.ClientVersion);
				if (latest_version_int > ClientVersion_int) {
					DalleRioLogUtil.i(TAG, "latest_version_int>ClientVersion_int");
					if (context != null) {
						DalleRioLogUtil.i(TAG, "if(context!=null)");
						if(!((Activity) context).isFinishing())
						showAlert(context);
					}
				} else {
					((Activity) context).finish();
				}

			}
			// Each dot-separated part must be a decimal that fits in an int, or parseInt throws
			// out of this method.
			if (latest_version.contains(".") || DalleRio.ClientVersion.contains(".")) {
				int latest_version_length = 0;
				int ClientVersionLength = 0;
				map_latest_version.clear();
				map_ClientVersion.clear();
				
				// 最新版本号处理
				if (latest_version.contains(".")) {

					String latest_versio_s = new String(latest_version);
					DalleRioLogUtil.i(TAG, "latest_version_s:" + latest_versio_s);
					String[] s_latest_versio = latest_versio_s.split("\\.");
					latest_version_length = s_latest_versio.length;
					DalleRioLogUtil.i(TAG, "latest_version_length:" + latest_version_length);
					for (int i = 0, j = 0; i < s_latest_versio.length; i++, j++) {
						map_latest_version.put(j, Integer.parseInt(s_latest_versio[i]));
						DalleRioLogUtil.i(TAG, "map_latest_version_size:" + map_latest_version.size());
					}
					// Zeros are added until the map holds 11 entries, so "1.2" becomes 1, 2, 0,
					// ... and compares equal to "1.2.0".
					if (latest_version_length < 10) {
						int index = latest_version_length;
						while (map_latest_version.size() <= 10) {
							map_latest_version.put(index++, 0);
						}
					}
				} else {

				    map_latest_version.put(0, Integer.parseInt(latest_version));
					// latest_version_length is still 0 and ++index starts at 1, so the lone number
					// stays at key 0 and zeros fill keys 1 to 10.
					int index = latest_version_length;
					while (map_latest_version.size() <= 10) {
						map_latest_version.put(++index, 0);
					}
				}
				// 当前版本号处理
				if (DalleRio.ClientVersion.contains(".")) {
					String ClientVersion_S = new String(DalleRio.ClientVersion);
					String[] s_ClientVersio = ClientVersion_S.split("\\.");
					ClientVersionLength = s_ClientVersio.length;
					for (int i = 0, j = 0; i < s_ClientVersio.length; i++, j++) {
						map_ClientVersion.put(j, Integer.parseInt(s_ClientVersio[i]));
					}
					if (ClientVersionLength < 10) {
						int index = ClientVersionLength;
						while (map_ClientVersion.size() <= 10) {
							map_ClientVersion.put(index++, 0);
						}
					}
				} else {
					map_ClientVersion.put(0, Integer.parseInt(DalleRio.ClientVersion));
					int index = ClientVersionLength;
					while (map_ClientVersion.size() <= 10) {
						map_ClientVersion.put(++index, 0);
					}
				}
				
				for (Entry<Integer, Integer> entry_latest : map_latest_version.entrySet()) {
					DalleRioLogUtil.i(TAG, "map_latest_version:" + entry_latest);
				}
				for (Entry<Integer, Integer> ClientVersion_latest : map_ClientVersion.entrySet()) {
					DalleRioLogUtil.i(TAG, "map_ClientVersion:" + ClientVersion_latest);
				}
				// Only positions 0 to 9 are compared, and the first differing part decides. For
				// latest "1.2.10" against client "1.2.9", parts 0 and 1 tie and 10 > 9 shows the
				// dialog. For latest "1.9" against client "2", 1 < 2 finishes the Activity. Equal
				// versions fall through to the finish below.
				for (int i = 0; i < 10; i++) {
					int int_latest_version = map_latest_version.get(i);
					int int_ClientVersion = map_ClientVersion.get(i);
					
					DalleRioLogUtil.i(TAG, int_latest_version);
					DalleRioLogUtil.i(TAG, int_ClientVersion);
					if (int_latest_version > int_ClientVersion) {
						if (context != null && !((Activity) context).isFinishing()) {
							showAlert(context);
						}
						return;
					}
					else if (int_latest_version < int_ClientVersion) {
						((Activity) context).finish();
						return;
					}  
				}
				((Activity) context).finish();
			}
		}
	}
	
	/**
	 * Does nothing if context is an Activity that is already finishing; the callbacks cast context
	 * to Activity, so it must be one.
	 */
	public static void showAlert(final  Context context) {
			if (context instanceof Activity) {
				if(((Activity)context).isFinishing())
				{
					return;
				}
			}
			
			int icon=DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_float_default_zh_cn");
			String title = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNotice(context);
			String content = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeText1(context);
			String confirmBtnTex = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeOK(context);
			String cancelBtnTex = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeCancel(context);
			MaterialDialog.Builder updateDialog = new MaterialDialog.Builder(
					context)
					.iconRes(icon)
					.limitIconToDefaultSize()
					.title(title)
					.content(content)
					.positiveText(confirmBtnTex);



			// When forced_update equals "0", the dialog has no cancel button and cancelable(false)
			// blocks back-press and outside-touch cancel; with a null down_url, confirm finishes
			// the Activity.
			if (!TextUtils.isEmpty(DalleRioAdstrack.forced_update) && "0".equals(DalleRioAdstrack.forced_update)) {
				updateDialog.cancelable(false);
				updateDialog.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						if (DalleRioAdstrack.down_url != null) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(DalleRioAdstrack.down_url));
							context.startActivity(intent);
						} else {
							((Activity) context).finish();
						}
					}



				});


			} else {

				// In this branch the cancel button finishes the Activity, and confirm opens
				// down_url through ACTION_VIEW when it is set.
				updateDialog.negativeText(cancelBtnTex);
				updateDialog.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						if (DalleRioAdstrack.down_url != null) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(DalleRioAdstrack.down_url));
							context.startActivity(intent);
						} else {
							if (context != null && !((Activity) context).isFinishing()) {
								((Activity) context).finish();
							}

						}
					}



					@Override
					public void onNegative(MaterialDialog dialog) {
						if (context != null && !((Activity) context).isFinishing()) {
							((Activity) context).finish();
						}
					}
				});
			}
		// Set in both branches, so whenever the dialog is dismissed the Activity is finished
		// unless it already is.
		updateDialog.dismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (context != null && !((Activity) context).isFinishing()) {
					((Activity) context).finish();
				}
			}


		});



		updateDialog.show();
	}
};
