/*
 * Plays the logo clip from res/raw with no title bar, in the orientation the starting Intent
 * chooses, and closes itself when the clip ends or fails. The caller passes a boolean extra under
 * KEY_SCREEN_ORIENTATION, and no result is returned.
 */
package com.dallerio.android.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * 播放GAEAGAME Logo视频，播放结束或出错时关闭
 */
public class DalleRioVideoViewActivity extends Activity {
	private static final String TAG = "DalleRioVideoViewActivity";
	/** true:竖屏；false:横屏 **/
	public static final String KEY_SCREEN_ORIENTATION = "screen_orientation";
	/** res/raw 中的logo视频 **/
	private static final String LOGO_VIDEO = "com_dallerio_gaea_logo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws because the window's features
		// are fixed once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without the extra, the default false gives landscape.
		boolean vertical = getIntent().getBooleanExtra(KEY_SCREEN_ORIENTATION, false);
		setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		VideoView videoView = new VideoView(this);
		// The video is wrapped and centred on a black frame, so it keeps its own size and the rest
		// of the screen stays black.
		layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// 视频缺失或无法播放时直接关闭
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				DalleRioLogUtil.i(TAG, "logo play error:" + what);
				finish();
				// Returning true marks the error as handled, so the completion listener is not
				// also called.
				return true;
			}
		});
		// The clip is addressed by resource name through an android.resource URI, so a raw
		// resource with that name must exist in the app package.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + LOGO_VIDEO));
		videoView.start();
	}
}
