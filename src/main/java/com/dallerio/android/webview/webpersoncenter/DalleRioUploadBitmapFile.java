/*
 * Uploads one bitmap through the shared multipart uploader and moves the result onto the main
 * thread. It sends no text fields, names the file part "file" and appends ".png" to the given
 * name. Only a zero code reaches the listener, with the raw response. Any other code is logged and
 * shown as a localized toast, and the listener is not called.
 */
package com.dallerio.android.webview.webpersoncenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.galdetro.sinahttp.DalleRioSinaUploadBitmap;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 上传图片：以 multipart/form-data 的 "file" 字段 POST 一张 PNG（文件名 name.png，经 DalleRioSinaUploadBitmap），
 * 服务器返回 {code, message, data:{file_link}}；回调在主线程执行。
 */
public class DalleRioUploadBitmapFile {
	private static final String TAG = "DalleRioUploadBitmapFile";

	public static void asyncRequestUpload(final Context context, String url, Bitmap bitmap, String name,
			final DalleRio.IRequestUploadFbListener listener) {
		// Bound to the main looper rather than the caller's thread, so the result lands on the UI
		// thread wherever this is called from.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// The empty Bundle means the body holds only the image part.
		DalleRioSinaUploadBitmap.asyncRequestUpload(url, new Bundle(), "file", bitmap, name + ".png", new DalleRio.IRequestUploadListener() {
			@Override
			public void onComplete(final int code, final String response) {
				// The uploader calls back on its own worker thread, so the toast and the listener
				// are posted here.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Zero means HTTP 200; -1 (other status) and -2 (network error) both take
						// the toast branch.
						if (code == 0) {
							listener.onComplete(response);
						} else {
							DalleRioLogUtil.i(TAG, "upload failed:" + response);
							DalleRio.ShowToast(context, DalleRioGaeaLanguageManage.DalleRioLanguageManageUploadImgFailure(context));
						}
					}
				});
			}
		});
	}
}
