/*
 * Wraps the WeChat open SDK for a Unity activity: it registers the app id, shares a local image or
 * a link with a thumbnail to the timeline scene, copies text to the clipboard, and saves an image
 * into the device gallery. Register must run first, because it creates the shared m_api that
 * isWxInstalled and both share methods call, and it sets m_bEnableUse, which checkWxState reads.
 * Share requests are built as a WXMediaMessage with a thumbnail of at most 396 pixels wide,
 * compressed by bmpToByteArray, then sent with a time-based transaction id. Dialogs and clipboard
 * work are posted to the UI thread through UnityPlayer.currentActivity.
 */
package com.talletra.sdk;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.game.data.ChannelInfoDataMgr;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class WxMgr {
	/**
	 * Created by Register; stays null until then.
	 */
	private static IWXAPI m_api;
	private static String m_wxAppId = "";
	/**
	 * Holds the result of registerApp, so it is false until Register succeeds.
	 */
	private static Boolean m_bEnableUse = false;
	private static final String TAG = "";

	public static String GetWxAppId() {
		return m_wxAppId;
	}
	
	/**
	 * 向微信注册
	 */
	public static void Register() {
	    Log.d(TAG, "Register calling...");
		
		// The app id comes from channel data, so the same id is used both to create the API object
		// and to register it.
		m_wxAppId = ChannelInfoDataMgr.getWxAppId();
		m_api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity,
				m_wxAppId);
		m_bEnableUse = m_api.registerApp(m_wxAppId);
	}
	

	/**
	 * 判断微信是否安装
	 */
	public static Boolean isWxInstalled() {
		if (m_api.isWXAppInstalled()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 访问微信官网下载微信
	 */
	public static Boolean installWeChat() {
		String strUrl = "http://weixin.qq.com";
		Uri uri = Uri.parse(strUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		UnityPlayer.currentActivity.startActivity(it);
		return true;
	}

	/**
	 * 必要依赖状态判断
	 */
	private static Boolean checkWxState() {
		// Not registered: shows a dialog whose button does nothing and blocks the share.
		if (!m_bEnableUse) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder Builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					Builder.setTitle("");
					Builder.setMessage("");
					Builder.setPositiveButton("", new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
					Builder.show();
				}});
			return false;
		}
		// Registered but the WeChat app is missing: the positive button opens the download page
		// through installWeChat, and the neutral button just closes the dialog.
		if (!isWxInstalled()) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder Builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					Builder.setTitle("");
					Builder.setMessage("");
					Builder.setPositiveButton("", new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							WxMgr.installWeChat();
						}
					});
					Builder.setNeutralButton("", new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
					Builder.show();
					
				}});
			return false;
		}
		return true;
	}
	
	/**
	 * 压缩图片，将bitmap压缩到小于32k
	 * @param bmp :目标bitmap
	 * @param needRecycle :是否需要回收bitmap
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) { 
        ByteArrayOutputStream output = new ByteArrayOutputStream(); 
        // Quality starts at 100 and drops by 10 per pass, so the tries run 100, 90, 80 and so on
        // until the JPEG is 30000 bytes or less.
        int q=100;
        bmp.compress(Bitmap.CompressFormat.JPEG, q, output); 
        while(output.toByteArray().length>30000)
        {
        	// The stream must be cleared before each retry, or the new JPEG would be appended to
        	// the rejected one and the size test would never fall.
        	output.reset();
        	q-=10;
        	bmp.compress(Bitmap.CompressFormat.JPEG, q, output); 
        }
        
        byte[] result = output.toByteArray(); 
        try { 
        	output.close(); 
        }catch (Exception e) { 
        	e.printStackTrace(); 
        } 
            
        // When the caller passes true the bitmap is unusable afterwards, so callers must not draw
        // it again.
        if (needRecycle) { 
        	bmp.recycle(); 
        } 
        
        return result; 
    } 
    
	/**
	 * 构建请求的唯一事务标识
	 */
	private static String buildTransaction(String type) { 
        // Returns the type followed by the current milliseconds, for example "img" then the time;
        // with a null type only the milliseconds are used.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
    } 
    
	/**
	 * 分享纯图片到微信
	 * @param imgpath :要分享的图片路径
	 */
	public static void SendImgToWx(String name, String text, String imgpath) {
		if (!checkWxState()) {
			return;
		}
		File file = new File(imgpath);
		// A missing file shows a dialog and ends the share before any request is built.
		if (!(file.exists())) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder Builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					Builder.setTitle("");
					Builder.setMessage("");
					Builder.setPositiveButton("", new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
					Builder.show();
				}});
			return;
		}
		
		WXImageObject imgObj = new WXImageObject();  
		// The full image is passed by path; only the thumbnail is sent as bytes.
		imgObj.setImagePath(imgpath);  
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;  
		
		Bitmap bmp =BitmapFactory.decodeFile(imgpath);  
		
		int thumbHeight = bmp.getHeight();
		int thumbWidth = bmp.getWidth();
		// Thumbnails wider than 396 pixels are scaled down keeping the aspect ratio, for example
		// 1080x1920 becomes 396x704 (1920*396/1080 with integer division).
		int maxLength = 198*2;
		Bitmap thumbBmp = bmp;
		
		if (thumbWidth > maxLength) {
			thumbHeight = thumbHeight * maxLength / thumbWidth;
			thumbWidth = maxLength;
			thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
		}
		
		msg.thumbData = bmpToByteArray(thumbBmp, true); 
		// bmpToByteArray already frees the thumbnail; this frees the decoded source, which is the
		// same bitmap when no scaling was done.
		bmp.recycle();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// The timeline scene posts to the user's feed rather than to a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		m_api.sendReq(req); 
		
		ThirdPtf.SendWxCallSuc();
	}
	
	
	@SuppressWarnings("deprecation")
	public static void CopyInviteCode(String code_) {
		String code =code_;
		
		Log.d(TAG, "WxMgr.CopyInviteCode() " +code );
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// API levels above 11 store a labelled ClipData; level 11 and below fall back to
				// the older setText call.
				if(Build.VERSION.SDK_INT>11)
				{
					ClipData clip = ClipData.newPlainText("invite_code", code);
					cmb.setPrimaryClip(clip);
					// Reads the clip back only to log what was stored.
					Log.d(TAG, "WxMgr.CopyInviteCode() "+cmb.getPrimaryClip().getItemAt(0).getText() );
				}
				else
				{
					Log.d(TAG, "WxMgr.CopyInviteCode() 222222" );
					cmb.setText(code);
				}
			}});
	}

	/**
	 * 分享链接到微信，缩略图使用应用图标
	 * @param url_ :URL链接
	 * @param imgpath_ :图片路径，仅用于日志
	 * @param title_ :分享标题
	 * @param desc_ :分享描述
	 */
	public static void SendLinkToWx(String url_, String imgpath_, String title_, String desc_) {
		// These local copies are the values the UI-thread Runnable captures.
		String url = url_;
		String imgpath = imgpath_;
		String title = title_;
		String desc = desc_;
		Log.d(TAG, "" + url + " " + title + " " + desc + " imgpath " + imgpath);
		// Unlike SendImgToWx, this path does not call checkWxState, so it depends on Register
		// having created m_api.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.d(TAG, "WxMgr.SendLinkToWx() run on ui thread" );
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = desc;
				
				Bitmap bmp = null;
				try {  
					PackageManager pm = UnityPlayer.currentActivity.getPackageManager();  
					PackageInfo pi = pm.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);  
					// The thumbnail is the app's own icon, found by reflection as the static int
					// field app_icon in the package's generated R$drawable class; getInt yields
					// that resource id.
					Class<?> drawable_class = Class.forName(pi.packageName+".R$drawable");  
					Field icon_file = drawable_class.getField("app_icon"); 
					if (null == icon_file) {
						Log.e(TAG, "WxMgr.SendLinkToWx() failed!!!!! no field");
						return;
					}
				    bmp = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), icon_file.getInt(icon_file));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (java.lang.ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				// Any reflection or lookup failure leaves bmp null, so the share is dropped with a
				// log line that names imgpath, which is used only in logs.
				if (null == bmp) {
					Log.d(TAG, "WxMgr.SendLinkToWx() failed!!!!! because error path =" + imgpath);
					return;
				}
				
				int thumbHeight = bmp.getHeight();
				int thumbWidth = bmp.getWidth();
				int maxLength = 198*2;
				Bitmap thumbBmp = bmp;
				
				if (thumbWidth > maxLength) {
					thumbHeight = thumbHeight * maxLength / thumbWidth;
					thumbWidth = maxLength;
					thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
				}

				// Same thumbnail sizing and freeing as in SendImgToWx, with a "webpage"
				// transaction prefix.
				msg.thumbData = bmpToByteArray(thumbBmp, true);
				bmp.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;

				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				m_api.sendReq(req);
			}
		});
	}
	
	public static void SaveImageToAlbum(String imgpath_) {
		Log.d(TAG, "WxMgr.SaveImageToAlbum() " + imgpath_);
		// The target folder is under the external storage root and is created when missing.
		File appDir = new File(Environment.getExternalStorageDirectory(), "");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// A millisecond-based name keeps repeated saves from overwriting each other.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		
		// The source is decoded and written again as a JPEG at quality 100, so a PNG input is
		// saved as JPEG.
		Bitmap bmp = BitmapFactory.decodeFile(imgpath_); 
		
		if (null == bmp)
		{
			Log.d(TAG, "WxMgr.SaveImageToAlbum() failed!!!!! because error path =" + imgpath_);
		}
		else
		{
			
			// If opening or writing the file fails, the error is only printed and the steps below
			// still run.
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bmp.recycle();
			
			try {
				// insertImage places a copy in the MediaStore images table under fileName.
				MediaStore.Images.Media.insertImage(
					UnityPlayer.currentActivity.getContentResolver(), file.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// 最后通知图库更新
			UnityPlayer.currentActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
			Uri.fromFile(new File(file.getPath()))));
		}
	}
}
