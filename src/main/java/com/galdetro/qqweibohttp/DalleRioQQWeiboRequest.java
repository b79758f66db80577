/*
 * Builds the QQ Weibo OAuth2 and posting requests used by the share dialog and other callers. The
 * dialog loads the authorise URL from requestForQQWeiboCode, then passes the returned code to
 * requestForQQWeiboAccessToken to get the token exchange URL. After that, qqWeiboSharePic posts a
 * local bitmap in one upload. qqWeiboSharePicWithLink posts a picture given by URL in two steps:
 * uploadPicToTecentServer first stores the picture on the service, then add_pic_url publishes it
 * with the text. All methods are static and keep no state; results come back through the
 * listeners.
 */
package com.galdetro.qqweibohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.galdetro.sinahttp.DalleRioSinaUploadBitmap;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioQQWeiboRequest  {
	private static final String TAG = "DalleRioQQWeiboRequest";
	
	public static String requestForQQWeiboCode() {
		Bundle parameters = new Bundle();
		parameters.putString("client_id",DalleRioAdstrack.qqweibo_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri", DalleRioAdstrack.qqweibo_callbackurl);
		// The parameters are URL-encoded by DalleRioUtil and appended straight after the endpoint
		// constant.
		String url = DalleRioHttpConstant.qqweiboRequestForCode+ DalleRioUtil.encodeUrl(parameters);
		Log.i(TAG, "qqWeibo requestForCode url = " + url);
		return url;
	}
	
	/**
	 * The code argument is the one the dialog read from the callback redirect. The redirect_uri
	 * must match the one sent in requestForQQWeiboCode.
	 */
	public static String requestForQQWeiboAccessToken(String code) {
		Bundle parameters = new Bundle();
		parameters.putString("client_id",DalleRioAdstrack.qqweibo_key);
		parameters.putString("client_secret",DalleRioAdstrack.qqweibo_secret);
		parameters.putString("redirect_uri", DalleRioAdstrack.qqweibo_callbackurl);
		parameters.putString("grant_type", "authorization_code");
		parameters.putString("code", code);
		String url = DalleRioHttpConstant.qqweiboRequestForaccesstoken+ DalleRioUtil.encodeUrl(parameters);
		// Only the endpoint is logged, not the full URL, so the client secret and code stay out of
		// the log.
		Log.i(TAG, "qqWeibo requestForAccessToken url = " + DalleRioHttpConstant.qqweiboRequestForaccesstoken);
		return url;
	}
	/**
	 * 腾讯微博分享(本地图片)
	 * @param context
	 * @param openid
	 * @param access_token
	 * @param shareText
	 * @param bitmap
	 * @param bitmapName
	 * @param qqweibo_shareListener
	 */
	public static void qqWeiboSharePic(final Context context,String openid, String access_token,final String shareText, Bitmap bitmap, String bitmapName, final DalleRio.IQQWeiboShareListener qqweibo_shareListener){
		// Text and image go in one upload request. The uploader's code and response are forwarded
		// to the share listener unchanged.
		String postUrl = "https://open.t.qq.com/api/t/add_pic";
		Bundle b = new Bundle();
		b.putString("format", "json");
		b.putString("content", shareText);
		b.putString("oauth_consumer_key", DalleRioAdstrack.qqweibo_key);
		b.putString("access_token", access_token);
		b.putString("openid", openid);
		// Every posting call sends the device's local IP address as the client IP.
		b.putString("clientip", DalleRioUtil.getLocalIpAddress(context));
		b.putString("oauth_version", "2.a");
		b.putString("scope","all");
		DalleRioSinaUploadBitmap.asyncRequestUpload(postUrl, b, bitmap, bitmapName, 
				new DalleRio.IRequestUploadListener(){
					@Override
					public void onComplete(int code, String response) {
						qqweibo_shareListener.onComplete(code, response);
						Log.i(TAG, "qqweibo uploadLocalbitmap code="+ code+",response="+ response);
					}
		});
	}
	/**
	 * 上传图片到腾讯服务器
	 * @param context
	 * @param openid
	 * @param access_token
	 * @param shareText
	 * @param bitmapUrl
	 * @param requestListener
	 */
	public static void uploadPicToTecentServer(final Context context,String openid, String access_token,final String shareText, String bitmapUrl,final DalleRio.IRequestListener requestListener){
		final String postUrl = "https://open.t.qq.com/api/t/upload_pic";
		Bundle b = new Bundle();
		b.putString("format", "json");
		b.putString("oauth_consumer_key", DalleRioAdstrack.qqweibo_key);
		b.putString("access_token", access_token);
		b.putString("openid", openid);
		b.putString("clientip", DalleRioUtil.getLocalIpAddress(context));
		b.putString("oauth_version", "2.a");
		b.putString("scope","all");
		b.putString("pic_url", bitmapUrl);
		b.putString("pic_type","1");
		// The body is encoded on the caller's thread. The POST then runs on a new thread, and
		// requestListener.onComplete is called on that thread. This method never calls the
		// exception callbacks.
		final String data = DalleRioUtil.encodeUrl(b);
		new Thread() {
			public void run() {
				String result = DalleRioHttpsUtil.HttpsPost(postUrl,data);
				requestListener.onComplete(result);
			}
		}.start();
	}
	
	/**
	 * 发送带网络图片和文字的微博
	 * @param context
	 * @param openid
	 * @param access_token
	 * @param shareText
	 * @param bitmapUrl
	 * @param shareListener
	 */
	public static void qqWeiboSharePicWithLink(final Context context,final String openid, final String access_token,final String shareText, String bitmapUrl,final DalleRio.IQQWeiboShareListener shareListener){
		// Result codes sent to shareListener: -1, -2 and -3 for the three exception callbacks, -4
		// when a reply cannot be parsed, the server errcode when the upload fails, and otherwise
		// the errcode and msg of the final post.
		uploadPicToTecentServer(context,openid, access_token,shareText, bitmapUrl, new DalleRio.IRequestListener() {
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();
				shareListener.onComplete(-1, e.getMessage());
			}
			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();
				shareListener.onComplete(-2, e.getMessage());
			}
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();
				shareListener.onComplete(-3, e.getMessage());
			}
			@Override
			public void onComplete(String response) {
				Log.i(TAG, "upload pic to tecent server response:"+ response);
				try{
					JSONObject json = new JSONObject(response);
					String errcode = json.getString("errcode");
					String errCmg = json.getString("msg");
					int errCode = Integer.parseInt(errcode);
					// An errcode of 0 means the upload succeeded. Its data object then carries the
					// picture's pic_url on the service, which the second request publishes.
					if(errCode == 0){// 上传成功，获取腾讯服务器上的图片路径
						String data = json.getString("data");
						JSONObject json_data = new JSONObject(data);
						String qqBitmapUrl = json_data.getString("pic_url");
						
						// 发送微博
						String postUrl = "https://open.t.qq.com/api/t/add_pic_url";
						Bundle b = new Bundle();
						b.putString("format", "json");
						b.putString("content", shareText);
						b.putString("oauth_consumer_key", DalleRioAdstrack.qqweibo_key);
						b.putString("access_token", access_token);
						b.putString("openid", openid);
						b.putString("clientip", DalleRioUtil.getLocalIpAddress(context));
						b.putString("oauth_version", "2.a");
						b.putString("scope","all");
						b.putString("pic_url", qqBitmapUrl);
						final String data_post = DalleRioUtil.encodeUrl(b);
						Log.i(TAG, "uploadPicWithLinkUrl post data="+ data);
						// This second POST runs synchronously on the thread that delivered
						// onComplete, which for uploadPicToTecentServer is its background thread.
						String result = DalleRioHttpsUtil.HttpsPost(postUrl,data_post);
						
						JSONObject json_result = new JSONObject(result);
						String errcode_result = json_result.getString("errcode");
						String errCmg_result = json_result.getString("msg");
						int errCode_result = Integer.parseInt(errcode_result);
						shareListener.onComplete(errCode_result, errCmg_result);
						Log.i(TAG, "uploadPicWithLinkUrl response="+ response);
					}else{// 上传失败
						shareListener.onComplete(errCode, errCmg);
					}
				}catch (JSONException e) {
					// getString also throws JSONException for missing keys, so a reply without
					// errcode, msg, data or pic_url is reported as -4 too.
					shareListener.onComplete(-4, e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 刷新token
	 * @param context
	 * @param clientId
	 * @param accessToken
	 * @param requestListener
	 */
	public static void qqWeiboRefreshToken(final Context context,String clientId,String accessToken,final DalleRio.IRequestListener requestListener){
		// Sends a GET with client_id and grant_type "refresh_token"; the accessToken argument goes
		// in the refresh_token parameter.
		String refreshAccessTokenUrl = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
		Bundle b = new Bundle();
		b.putString("client_id", clientId);
		b.putString("grant_type", "refresh_token");
		b.putString("refresh_token", accessToken);
		// Each callback prints the stack trace where there is one and then forwards the event
		// unchanged to requestListener; the response is not parsed here.
		DalleRio.asyncRequest(refreshAccessTokenUrl, b, "GET", new DalleRio.IRequestListener() {
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();
				requestListener.onMalformedURLException(e);
			}
			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();
				requestListener.onIOException(e);
			}
			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();
				requestListener.onFileNotFoundException(e);
			}
			@Override
			public void onComplete(String response) {
				Log.i(TAG,"refresh token response received");
				requestListener.onComplete(response);
			}
		});
	}
	
}
