/*
 * Posts an image instead of text. It reuses the parent's authorization and token storage and
 * overrides only share, which hands the token, status and bitmap to
 * DalleRioSinaRequest.sinaSharePic.
 */
package com.galdetro.sinahttp;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dallerio.android.DalleRio;

/**
 * 新浪微博网页授权后分享图片：授权与保存 token 同文字分享，再以 DalleRioSinaRequest.sinaSharePic 发布。
 */
public class DalleRioSinaHttpSharePicObject extends DalleRioSinaHttpShareObject {
	private final Bitmap mBitmap;
	private final String mBitmapName;

	public DalleRioSinaHttpSharePicObject(Activity context, String status, Bitmap bitmap, String bitmapName,
			DalleRio.ISinaShareListener listener) {
		super(context, status, listener);
		mBitmap = bitmap;
		mBitmapName = bitmapName;
	}

	/**
	 * sinaSharePic starts its own upload thread and returns at once. The listener therefore gets
	 * the upload codes 0, -1 or -2 rather than the parent's 0 or 1.
	 */
	@Override
	protected void share(String accessToken) {
		DalleRioSinaRequest.sinaSharePic(mContext, accessToken, mStatus, mBitmap, mBitmapName, mListener);
	}
}
