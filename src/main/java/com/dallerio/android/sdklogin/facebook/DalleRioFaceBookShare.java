/*
 * Posts a text to Facebook by creating a DalleRioFacebookShareForPublish with no image and opening
 * its session. The outcome goes to the given listener.
 */
package com.dallerio.android.sdklogin.facebook;

import android.app.Activity;
import android.content.Context;

import com.galdetro.facebookauth.DalleRioFacebookShareForPublish;
import com.dallerio.android.DalleRio;

/**
 * facebook SDK 方式分享文字：与 DalleRioFacebookShareForPublish 相同的发布流程，不带图片。
 */
public class DalleRioFaceBookShare {

	public static void facebook_share(Context context, String text, DalleRio.IFacebookShareListener facebook_shareListener) {
		// The cast requires context to be an Activity.
		new DalleRioFacebookShareForPublish((Activity) context, text, null, facebook_shareListener).openSession();
	}
}
