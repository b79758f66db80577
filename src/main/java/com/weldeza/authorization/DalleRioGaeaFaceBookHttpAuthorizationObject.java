/*
 * Runs a Facebook web sign-in inside a full-screen dialog, then registers the resulting Facebook
 * account with the game's login server. The dialog's WebView loads the authorization page. When
 * the page navigates to the configured redirect URL, the client takes the code from it, dismisses
 * the dialog and, on a background thread, exchanges the code for an access token, fetches the
 * user's id and name, and passes them to FaceBook_autoRegist. That static method posts the
 * registration; on success it updates any open login dialog, fires analytics events, stores auth
 * values in DalleRio's static fields and saves the account to the local database. The static
 * nick_name carries the fetched name from the user-info callback into those database writes, and
 * UI progress is signalled by numbered messages posted to DalleRio.DalleRioHandler.
 */
package com.weldeza.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.facebook.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRio.IGaeaLoginCenterListener;
import com.dallerio.android.DalleRio.IInitCallbackListener;
import com.dallerio.android.DalleRio.IRequestListener;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加对Facebook的支持，这里是Facebook登录调用类
 * @see Dialog
 */

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaFaceBookHttpAuthorizationObject extends Dialog  {
	private final static String TAG = "GaeaGamefbHttpObject";
	/**
	 * Match-parent params applied to the WebView so it fills its container; being static, one
	 * instance is shared by every dialog.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.MATCH_PARENT);
	
	/**
	 * Receives outcomes of the WebView and token steps, and is handed on to FaceBook_autoRegist by
	 * the user-info callback.
	 */
	private IGaeaLoginCenterListener IfacebookLoginListener;
	/**
	 * Activity given to the constructor, later used as the context for registration (IP, device
	 * id, advertising id, analytics).
	 */
	private Activity payContent;
	
	private WebView mWebView;//webview控件，显示登录页面用
	private FrameLayout mContent;//fram布局
	
	public DalleRioGaeaFaceBookHttpAuthorizationObject(Activity context,IGaeaLoginCenterListener listener) {
		// Uses a light, full-screen, no-title theme so the login page covers the whole screen.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		payContent = context;
		IfacebookLoginListener = listener;
	}
	
	/**
	 * 返回键触发，询问是否停止登录
	 * @see android.app.Dialog#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Asks before abandoning sign-in, and only the positive button acts. Because
		// super.onBackPressed is not called, Back never closes the dialog on its own.
		int iconId = DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
		new MaterialDialog.Builder(getContext())
		.iconRes(iconId).limitIconToDefaultSize()
		.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
		.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg1(getContext()))
		.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()))
		.negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()))
		.callback(new ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {//确定，停止登录
				// Dismisses, reports code 1 with "cmd_OnBackPressed" to DalleRioGaeaLoginCenter's
				// static listener rather than this dialog's listener, and posts message 4.
				DalleRioGaeaFaceBookHttpAuthorizationObject.this.dismiss();
				DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("facebook", 1, "cmd_OnBackPressed", "");
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
			}
			@Override
			public void onNegative(MaterialDialog dialog) {//取消，继续登录
				
			}
		}).show();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this has to run before
		// setUpWebView and addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext()); //建立一个Fram布局
        // Starts the page load while the WebView is still hidden; the frame is attached to the
        // window only afterwards.
        setUpWebView();//建立webView，并加载登录界面
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Builds a WebView with JavaScript on and saved passwords off, wraps it in a LinearLayout
	 * inside mContent, and loads the authorization URL built from the app id, redirect URI and
	 * scopes.
	 */
	private void setUpWebView() {
		Context myApp = getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);//设置WebView的布局
        // Stays invisible until onPageFinished reveals it, so the page appears only once it has
        // loaded.
        mWebView.setVisibility(View.INVISIBLE);//设置WebView隐藏起来
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        Bundle parameters = new Bundle();
        parameters.putString("client_id", DalleRioAdstrack.AppId_fb);
        parameters.putString("redirect_uri", DalleRioAdstrack.callbackurl_fb);//重定向的URI  
        // Scopes go as one comma-separated value, not separate parameters.
        parameters.putString("scope", "email,read_stream,status_update");//请求的权限列表,使用逗号分隔
		// The query string from encodeUrl is appended directly to the fb_Token base, so that base
		// must already end where parameters begin.
		mWebView.loadUrl(DalleRioHttpConstant.fb_Token + DalleRioUtil.encodeUrl(parameters));//加载登录界面
        
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }
	
	/**
	 * Watches navigation: it shows and hides progress through handler messages, reveals the page,
	 * and intercepts the redirect carrying the authorization code.
	 */
	private class TYWebViewClient extends WebViewClient {

		/**
		 * Returning false lets the WebView load every URL itself, including the redirect, which
		 * onPageStarted catches instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 不拦截，由WebView自行加载
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load failure ends the flow: the dialog closes, message 4 is posted and the
			// listener gets -1 "Network error.".
			super.onReceivedError(view, errorCode, description, failingUrl);
			//web页面无法加载的时候，关闭Dialog
			DalleRioGaeaFaceBookHttpAuthorizationObject.this.dismiss();
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			IfacebookLoginListener.onComplete("facebook", -1,"Network error.","");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Message 3 is posted at every page start, including the redirect.
			Log.e("onPageStarted", url+"开始加载界面。。。。。");
			Message exception_msg = new Message();
			exception_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			// Only a URL beginning with the configured redirect is treated as the end of the web
			// step; all other pages load normally.
			if (url.startsWith(DalleRioAdstrack.callbackurl_fb)) {//跳转到回调地址，取出授权code
				view.cancelLongPress();
				view.stopLoading();//停止加载回调页面
				// getQueryParameter returns null when the redirect has no code parameter, for
				// example one carrying only error parameters, and the thread then reports -1
				// "Authorization failed.".
				final String code = Uri.parse(url).getQueryParameter("code");
				Log.e(TAG,DalleRioHttpConstant.fb_ACCESS_TOKEN+code);
				// The dialog closes before the token exchange, so later failures are reported only
				// through the listener and handler messages.
				DalleRioGaeaFaceBookHttpAuthorizationObject.this.dismiss();
				// The token exchange runs on its own thread because Android forbids network calls
				// on the main thread, where WebViewClient callbacks run.
				new Thread(){
					public void run() {
					if (code != null) {
		            	Bundle parameters = new Bundle();
		        		parameters.putString("client_id",DalleRioAdstrack.AppId_fb);
		        		parameters.putString("redirect_uri",DalleRioAdstrack.callbackurl_fb);
		        		parameters.putString("client_secret",DalleRioAdstrack.APPSecret_fb);
		        		// Exchanges the code by posting to fb_ACCESS_TOKEN with client id,
		        		// redirect URI, client secret and the code, all in the query string, and
		        		// an empty body.
		        		String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.fb_ACCESS_TOKEN + DalleRioUtil.encodeUrl(parameters) + "&code=" + code,"");
		        		Log.e("Https地址", DalleRioHttpConstant.fb_ACCESS_TOKEN);
		    			// A null result becomes "", which splits to one element and fails the
		    			// check below. For example, "access_token=XYZ&expires=5183999" splits into
		    			// two parts, and its first part splits on "=" into "access_token" and
		    			// "XYZ".
		    			String[] spilt_1 = new String(result == null ? "" : result).split("&");
						// The response needs at least two "&" parts and an "=" in the first.
						// Anything else, such as a JSON body without "&", is reported as -1
						// "Network error.".
						if (spilt_1.length < 2 || spilt_1[0].split("=").length < 2) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							IfacebookLoginListener.onComplete("facebook", -1, "Network error.", "");
							return;
						}
						Log.e("登录请求结果", result);
						DalleRioLogUtil.i(TAG, spilt_1[0]);
						DalleRioLogUtil.i(TAG, spilt_1[1]);
						final String[] access_token = new String(spilt_1[0]).split("=");
						DalleRioLogUtil.i(TAG, access_token[0]);
						DalleRioLogUtil.i(TAG, access_token[1]);
						Bundle parameters_2 = new Bundle();
						parameters_2.putString("access_token", access_token[1]);
						// Fetches the user profile with the token. Only the IO failure and
						// completion callbacks report anything.
						DalleRio.asyncRequest(DalleRioHttpConstant.fb_user, parameters_2,"GET", new IRequestListener() {
							@Override
							public void onIOException(IOException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								// An IO failure while fetching the profile is reported as code -2
								// with the exception message.
								IfacebookLoginListener.onComplete("facebook", -2, ex.getMessage(), "");
							}
							@Override
							public void onMalformedURLException(MalformedURLException ex) {
								
							}
							@Override
							public void onFileNotFoundException(FileNotFoundException ex) {
								
							}
							@Override
							public void onComplete(String response) {
								DalleRioLogUtil.i(TAG, response);
								try {
									// The profile must contain "id" and "name"; if either is
									// missing, getString throws and the exception is only handled,
									// so the listener is not called.
									JSONObject json = new JSONObject(response);
									String id = json.getString("id");
									// nick_name is static, so it is written here for
									// FaceBook_autoRegist to read when it saves the account.
									nick_name = json.getString("name");
									
										// Passes the Facebook user id and the bare token value,
										// not the "access_token=" pair.
										FaceBook_autoRegist(payContent,id,access_token[1],IfacebookLoginListener);
									
								} catch (Exception e) {
									DalleRioExceptionUtil.handle(e);
								}
							}
						});
		            } else {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						IfacebookLoginListener.onComplete("facebook", -1, "Authorization failed.", "");
		            }
				}
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Message 4 follows every finished page, pairing with message 3 from onPageStarted.
			super.onPageFinished(view, url);
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			DalleRioLogUtil.i(TAG, "11111");
			// Clears the frame background and shows the now-loaded page.
			DalleRioGaeaFaceBookHttpAuthorizationObject.this.mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}
	}
	
	//facebook用户昵称
	static String nick_name;
	/**
	 * FaceBook 登录方式
	 * 
	 */
	public static void FaceBook_autoRegist(Context context,final String user_id, final String access_token,final IGaeaLoginCenterListener facebook_listener) {
			
			// Builds the registration request from the Facebook id and token plus device, game and
			// channel identifiers, and adds the advertising id when one is available.
			Bundle parameters = new Bundle();
			parameters.putString("mob_id", user_id);//传入渠道方用户id
			parameters.putString("access_token", access_token);//传入渠道方验证的token
			parameters.putString("ip",DalleRioUtil.getLocalIpAddress(context));//用户IP地址
			parameters.putString("expand_mark","facebook");//表明是facebook登录方式
		    // Uses the device id when it is non-null, otherwise falls back to the MAC address; the
		    // device id is read twice.
		    if(DalleRioUtil.getLocalDeviceId(context)!=null){
		    	parameters.putString("udid",DalleRioUtil.getLocalDeviceId(context));//传入设备imei
		    }else{
		    	parameters.putString("udid",DalleRioUtil.getLocalMacAddress(context));//传入设备mac地址
		    }
		    parameters.putString("product_id", DalleRio.GAME_ID);//游戏2级id
		    parameters.putString("union_id", DalleRio.UNION_ID);//游戏父级联运id
		    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);//游戏子级联运id
		    parameters.putString("game_code", DalleRio.GAMECODE);//游戏code
		    parameters.putString("v","android3.4.5");
		    // The signature is the MD5 of the Facebook user id, the game code and the key
		    // concatenated in that order, e.g. id "42" and game code "abc" hash "42abc" followed
		    // by the key.
		    parameters.putString("sign", DalleRioUtil.md5(user_id + DalleRio.GAMECODE + DalleRio.KEY));//signtoken
		    //google统计所用的用户广告标识
			try {
				// getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread.
				// Every listed failure is caught, so the request is then sent without googleAdid.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
				String googleAdid = adInfo.getId();
				//获取成功
				if (!TextUtils.isEmpty(googleAdid)) {
					parameters.putString("googleAdid", googleAdid);
				}
				DalleRioLogUtil.i(TAG, "googleId:" + adInfo.getId());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			}
			// Transport failures map to fixed codes: -4 for a malformed URL, -2 for IO and -3 for
			// file not found, each after posting message 4.
			DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new IRequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					Message exception_msg = new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					facebook_listener.onComplete("facebook", -4, ex.getMessage(), "");
				}
				@Override
				public void onIOException(IOException ex) {
					Message exception_msg = new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					facebook_listener.onComplete("facebook", -2, ex.getMessage(), "");
				}
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					Message exception_msg = new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					facebook_listener.onComplete("facebook", -3, ex.getMessage(), "");
				}
				@Override
				public void onComplete(String response) {
					// The server reply is parsed into a code, a message and a data string; code 0
					// means success.
					DalleRioResponse tyr = new DalleRioResponse(response);
					final int code = tyr.getCode();
					final String message = tyr.getMessage();
					final String data = tyr.getData();
					DalleRioLogUtil.i(TAG, "code:"+code);
					DalleRioLogUtil.i(TAG, "msg:" + message);
					DalleRioLogUtil.i(TAG, "data:" + data);
					// Message 4 is posted for any server answer, before the success check.
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					if(code == 0){
						DalleRioLogUtil.i(TAG, "消失参数" + DalleRio.db.select_gaeaaccount().getCount());
						DalleRioLogUtil.i(TAG, "消失参数" + DalleRio.db.select_gaeaaccount_Cursor().getCount());
						DalleRioLogUtil.i(TAG, "消失参数" + DalleRio.db.select_gaeaaccountTwice_Cursor().getCount());
						// Sent only if a login-center dialog exists. With no stored accounts,
						// message 2 carries the first login center's dialog, otherwise the second
						// one's.
						if (DalleRioGaeaLoginCenter.dialogLoginCenter != null ||DalleRioGaeaLoginCenterTwice.dialog!=null) {
							if(DalleRio.db.select_gaeaaccount().getCount() == 0){
								DalleRioLogUtil.i(TAG, "让popup消失");
								Message msg = new Message();
								msg.what = 2;
								msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
								DalleRio.DalleRioHandler.sendMessage(msg);
							
							} else if(DalleRio.db.select_gaeaaccount().getCount() != 0){
								DalleRioLogUtil.i(TAG, "让dialog消失");
								Message msg = new Message();
								msg.what = 2;
								msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}
						}
						//facebook统计
						if(!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)){
							AppEventsLogger logger = null;
							try{
								logger = AppEventsLogger.newLogger(context);
							}catch(Exception e){
								e.printStackTrace();
							}
							if(logger != null){
								Bundle parameters = new Bundle();
								parameters.putString("fb_registration_method","Facebook");
								logger.logEvent("fb_mobile_complete_registration",parameters);
							}
						}
						//MobileAppTracker注册联运统计
						MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
						// If data has a user_id, it is set as the tracker's user before the
						// "login" action is measured; a JSON error skips only the user id.
						if(mobileAppTracker != null){
							//解析返回值,获取userid
							try {
								JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data);
								if(!jsonObjectLogin.isNull("user_id")){
									String userid = jsonObjectLogin.getString("user_id");
									mobileAppTracker.setUserId(userid);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mobileAppTracker.measureAction("login");
							DalleRioLogUtil.i(TAG, "mobileAppTracker statistics login event");
						}
						//metaps注册联运统计
						if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
							// The metaps login event is sent only when metaps_appId is configured.
							Analytics.trackEvent("login", "facebook");
						}
						// Reports the auto-registration action for ad tracking; the result is only
						// logged, and failure is ignored.
						DalleRioAdstrack.initGet_adsTrack(context,DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new IInitCallbackListener() {
							@Override
							public void onFailed(int code, String message) {
							}
							@Override
							public void onComplete(int code, String msg) {
								DalleRioLogUtil.i(TAG, "google注册unionconfig：code=" + code + ";msg:" + msg);
							}
						});
						Message msg_tip = new Message();
						// Message 7 carries the caller's context as its object.
						msg_tip.what = 7;
						msg_tip.obj = context;
						DalleRio.DalleRioHandler.sendMessage(msg_tip);
						try {
							// Stores the server user_id, sign and raw data in DalleRio's static
							// fields before saving the account locally.
							JSONObject json_data = new JSONObject(data);
							String userid = json_data.getString("user_id");
							String token = json_data.getString("sign");
							DalleRio.LOGIN_AUTH_USERID = userid;
							DalleRio.LOGIN_AUTH_TOKEN = token;
							DalleRio.LOGIN_AUTH_DATA = data;
							// Inserts a row when isHaveGaeaColumn returns true for the server user
							// id, otherwise updates it.
							if(DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRioLogUtil.i(TAG, userid);
								DalleRioLogUtil.i(TAG, "进行插入");
								DalleRio.db.insert_gaeaaccount_pwd("facebook",nick_name,user_id,access_token,userid);
							} else if(!DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRioLogUtil.i(TAG, "进行修改");
								DalleRio.db.updateGaeaData("facebook", nick_name, user_id,access_token,userid);
							}
							//Gaea_Twice表
							if(DalleRio.db.select_gaeaaccountTwice().getCount() == 0){
								// The second account table gets an insert when it is empty,
								// otherwise an update.
								DalleRio.db.insert_gaeaaccount_pwdTwice("facebook", nick_name,user_id,access_token,userid);
							} else {
								DalleRio.db.updateGaeaDataTwice("facebook", nick_name, user_id,access_token,userid);
							}
			            } catch (Exception e) {
			            	// A data-parsing or database failure posts message 4 and is handled
			            	// here, but the listener below is still called.
			            	Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							DalleRioExceptionUtil.handle(e);
						}
					}
					// The listener always receives the server's own code, message and data,
					// whether the registration succeeded or not.
					facebook_listener.onComplete("facebook", code, message, data);
				}
			});
		}	
}
