/*
 * Opens the system image picker when external storage is mounted, otherwise shows a toast with the
 * localized no-SD-card text. The chosen image comes back to the activity's onActivityResult under
 * REQUEST_CODE 1001, so no other request of that activity may use the same code.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dallerio.android.DalleRio;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 个人中心上传图片：检查SD卡后打开相册选择图片，结果回到 onActivityResult 的 REQUEST_CODE
 */
public class DalleRioWebPersonCenterUploadPic {
	private static final String TAG = "DalleRioWebPersonCenterUploadPic";
	public static final int REQUEST_CODE = 1001;

	public static void dalleRioCheckSDcard(final Context context) {
		// The cast requires context to be an Activity.
		final Activity activity = (Activity) context;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DalleRioLogUtil.i(TAG, "打开相册");
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// The request is started on the calling thread. Only the toast is posted to the UI
			// thread.
			activity.startActivityForResult(intent, REQUEST_CODE);
		} else {
			// 由网页的js线程调用，Toast需在主线程显示
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DalleRio.ShowToast(context, DalleRioGaeaLanguageManage.DalleRioLanguageManageHaveNoSDcard(context));
				}
			});
		}
	}
}
