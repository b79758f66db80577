/*
 * Runs the browser half of a Twitter OAuth 1.0 login in a full-screen dialog, then registers the
 * resulting account with the game's own server. The dialog's WebView opens the given authorization
 * URL. When a page load starts at the configured callback prefix, its client reads oauth_token and
 * oauth_verifier, signs an access-token request with HMAC-SHA1, and turns the key=value reply into
 * JSON. The access token and user id from that reply feed the static twitterAutoRegister, which
 * posts them with device and game parameters, fires tracking events, saves the account locally and
 * reports to the listener. Progress and dialog closing go through integer messages posted to the
 * shared DalleRio handler, and static fields carry values from one step to the next.
 */
package com.weldeza.authorization.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.galdetro.twitterhttp.DalleRioHMACSHA1;
import com.facebook.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          	获取用户授权，得到授权之后换取access_token
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaTwitterHttpAuthorizationObject extends Dialog {
	
	private static final String TAG = "DalleRioTwitterHttpAuthorizationObject";
	
	/**
	 * Shared by every instance; the WebView is sized to fill its container with these parameters.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.FILL_PARENT);
	/**
	 * Authorization page opened once in setUpWebView; nothing else reads or changes it.
	 */
	private String url;
	/**
	 * Receives the outcome of the WebView and access-token steps; twitterAutoRegister is handed
	 * this same listener, so one listener hears the whole login.
	 */
	private DalleRio.IGaeaLoginCenterListener iTwitterLoginListener;
	private Activity mContext;
	private FrameLayout mContent;
	/**
	 * Static: written from screen_name in the access-token reply and read when twitterAutoRegister
	 * saves the account, so registration must follow that reply; any other caller saves whatever
	 * name a previous login left, or null if there was none.
	 */
	static String nick_name;
    private WebView mWebView;
    //前完成后，授权页面会返回一个Uri，里面包含oauthToken码和oauthVerifier码这两个值。这时可以截取这个uri，来获取这两个值，然后用这两个值进行换取access_token的请求
    static Uri uri;
    //向Twitter请求授权后，会获取该码
    static String oauthToken;
    //向Twitter请求授权后，会获取该码
    static String oauthVerifier;
 
	/**
	 * Only stores the activity, authorization URL and listener; nothing loads until onCreate
	 * builds the WebView. The fullscreen no-title theme makes the dialog cover the whole screen.
	 */
	public  DalleRioGaeaTwitterHttpAuthorizationObject(Activity context, String url,DalleRio.IGaeaLoginCenterListener twitterloginListener){
		 super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		 mContext =context;
		 this.url=url;	 
		 iTwitterLoginListener =twitterloginListener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	  	// Android requires window features to be requested before content is added, which is why
	  	// this call comes before addContentView.
	  	requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mContent must exist before setUpWebView runs, because that method adds the WebView
        // container to it.
        mContent = new FrameLayout(getContext());
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
	}	
		@SuppressLint("SetJavaScriptEnabled")
		private void setUpWebView() {
		    Context myApp = this.getContext();
	        LinearLayout webViewContainer = new LinearLayout(myApp);
	        mWebView = new WebView(myApp);
	        mWebView.loadUrl(url);
	        mWebView.setVerticalScrollBarEnabled(false);
	        mWebView.setHorizontalScrollBarEnabled(false);
	        // This client catches the callback URL and drives the token exchange; without it the
	        // login never gets past the Twitter page.
	        mWebView.setWebViewClient(new TYWebViewClient());
	        mWebView.getSettings().setJavaScriptEnabled(true);
	        mWebView.setLayoutParams(FILL);
	        // Kept hidden until onPageFinished makes it visible, so the user sees no half-drawn
	        // page.
	        mWebView.setVisibility(View.INVISIBLE);
	        // Stops the WebView from offering to store the Twitter password the user types.
	        mWebView.getSettings().setSavePassword(false);
	        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
	        mWebView.requestFocus();
	        webViewContainer.addView(mWebView);
	        mContent.addView(webViewContainer);
	}
	 /**
         * 返回键监听事件
         */
        @Override
        public void onBackPressed(){
        	// Super is not called, so Back never closes the dialog directly; it first asks for
        	// confirmation.
        	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
    		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,
    							int whichButton) {
    				        // Confirming closes the dialog and reports code 1 with
    				        // "cmd_OnBackPressed" through the login center's static listener, not
    				        // the one given to this dialog, then posts what=4 to the shared
    				        // handler.
    				        DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
                            DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("twitter",1, "cmd_OnBackPressed", "");
                            Message pd_msg = new Message();
                            pd_msg.what = 4;
                            DalleRio.DalleRioHandler.sendMessage(pd_msg);
    					}
    				});
    		// Declining does nothing, so the dialog and its page stay open.
    		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int whichButton) {
    		}
    		});
    		builder.create().show();

        }
       
	/**
	 * Twitter帐号登录-- 自动注册接口
	 */
		public static void twitterAutoRegister(final Context context,final String uid,final String access_token,final DalleRio.IGaeaLoginCenterListener twitterLoginListener){
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token",access_token );
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "twitter");
		// The device id is preferred; the MAC address is sent as udid only when the id is null.
		if(DalleRioUtil.getLocalDeviceId(context) !=null){
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		}else{
			parameters.putString("udid",DalleRioUtil.getLocalMacAddress(context) );
		}
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		// MD5 of uid, game code and key joined with no separator; the access token is not part of
		// what is signed.
		parameters.putString("sign", DalleRioUtil.md5(uid+DalleRio.GAMECODE+DalleRio.KEY));
		
         try {


             // The advertising ID is optional: this call blocks and throws IllegalStateException
             // on the main thread, and that and the other caught exceptions are only printed, so
             // the request goes out without googleAdid. An empty id is left out as well.
             AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
             String googleAdid = info.getId();
             if(!TextUtils.isEmpty(googleAdid)){
                 parameters.putString("googleAdid", googleAdid);
             }
           DalleRioLogUtil.i(TAG, "googleId:" + info.getId());
         } catch (IllegalStateException e) {
             e.printStackTrace();
         } catch (GooglePlayServicesRepairableException e) {
             e.printStackTrace();
         } catch (IOException e) {
             e.printStackTrace();
         } catch (GooglePlayServicesNotAvailableException e) {
             e.printStackTrace();
         }
		
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
				new DalleRio.IRequestListener() {
					@Override
					public void onComplete(String response) {
                        DalleRioResponse gaeaResponse = new DalleRioResponse(response);
						int code = gaeaResponse.getCode();
						String message = gaeaResponse.getMessage();
						String data = gaeaResponse.getData();
                        // what=4 is posted for every reply, success or not, before the code is
                        // checked.
                        Message pd_msg = new Message();
                        pd_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(pd_msg);

                        // Only code 0 leads to tracking, closing the login dialogs and storing the
                        // account; any other code goes straight to the listener with the server's
                        // message and data.
                        if (code == 0) {
                            // The app-events logger is used only when its key is configured, and
                            // creation failures are swallowed so tracking cannot stop the login.
                            if(!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)){
                                AppEventsLogger logger = null;
                                try {
                                    logger = AppEventsLogger.newLogger(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if(logger != null){
                                    Bundle parameters = new Bundle();
                                    parameters.putString("fb_registration_method", "twitter");
                                    logger.logEvent("fb_mobile_complete_registration", parameters);
                                }
                            }

                            MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                            if(mobileAppTracker != null){
                                try {
                                    // user_id is attached to the tracker when present; a parse
                                    // failure is printed and the login action is still measured.
                                    JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data);
                                    if(!jsonObjectLogin.isNull("user_id")){
                                        String userid = jsonObjectLogin.getString("user_id");
                                        mobileAppTracker.setUserId(userid);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mobileAppTracker.measureAction("login");
                                DalleRioLogUtil.i(TAG, "mobileAppTracker statistics twitterlogin event");
                            }

                            if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
                                Analytics.trackEvent("login","twitter");
                            }

                            // The result callback is empty, so the ad-track outcome does not
                            // affect the login.
                            DalleRioAdstrack.initGet_adsTrack(context,DalleRio.GAME_ID,DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new DalleRioAdstrack.OnAdstrackListener() {
                                @Override
                                public void onAdstrackResult(Object obj) {

                                }
                            });

                            // With no saved account the first login center's dialog is sent for
                            // dismissal with what=2, otherwise the second center's; the else-if is
                            // the exact complement, so exactly one of the two messages is sent.
                            if(DalleRio.db.select_gaeaaccount().getCount() == 0){
								DalleRioLogUtil.i(TAG,"让popup消失");
								Message msg = new Message();
								msg.what = 2;
								msg.obj =DalleRioGaeaLoginCenter.dialogLoginCenter;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}else if (DalleRio.db.select_gaeaaccount().getCount() != 0) {
								DalleRioLogUtil.i(TAG,"让dialog消失");
								Message msg = new Message();
								msg.what = 2;
								msg.obj =DalleRioGaeaLoginCenterTwice.dialog ;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}

                            // what=7 carries the context to the handler after the dismissal
                            // message has been queued.
                            Message noticeMsg = new Message();
                            noticeMsg.what = 7;
                            noticeMsg.obj  = context;
                            DalleRio.DalleRioHandler.sendMessage(noticeMsg);

                            try {
                                // The server data must hold user_id and sign; they become the
                                // session's user id and token, and the raw data string is kept as
                                // well.
                                JSONObject json_data = new JSONObject(data);
                                String userid = json_data.getString("user_id");
                                String token = json_data.getString("sign");
                                DalleRio.LOGIN_AUTH_USERID = userid;
                                DalleRio.LOGIN_AUTH_TOKEN  = token;
                                DalleRio.LOGIN_AUTH_DATA = data;
                                if(DalleRio.db.isHaveGaeaColumn(userid)){
                                    DalleRio.db.insert_gaeaaccount_pwd("twitter",
                                            nick_name,
                                            uid, access_token, userid);
                                }else if(!DalleRio.db.isHaveGaeaColumn(userid)){
                                    DalleRio.db.updateGaeaData("twitter",
                                            nick_name, uid, access_token, userid);
                                }
                                // The second account table gets an insert when it has no rows and
                                // an update otherwise.
                                if(DalleRio.db.select_gaeaaccountTwice().getCount() == 0){
                                    DalleRio.db.insert_gaeaaccount_pwdTwice("twitter", nick_name,
                                            uid, access_token, userid);
                                }else{
                                    DalleRio.db.updateGaeaDataTwice("twitter", nick_name, uid,
                                            access_token, userid);
                                }
                            } catch (Exception e) {
                                Message exception_msg = new Message();
                                exception_msg.what = 4;
                                DalleRio.DalleRioHandler.sendMessage(exception_msg);
                                e.printStackTrace();
                            }
                        }
                        twitterLoginListener.onComplete("twitter",code, message, data);
					}
					
					@Override
					public void onIOException(IOException ex) {
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
						twitterLoginListener.onComplete("twitter", -2,ex.getMessage(),"");
					}
					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
						twitterLoginListener.onComplete("twitter", -3,ex.getMessage(),"");
					}
					
					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
						twitterLoginListener.onComplete("twitter", -4,ex.getMessage(),"");
					}
				});
	}
	

	
	/**
	 *  请求授权Url的Webview监听事件
	 */
	private class TYWebViewClient extends  WebViewClient {

	/**
	 * Returning false lets the WebView load every URL itself, including the callback redirect, so
	 * onPageStarted sees it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		return false; 
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
		iTwitterLoginListener.onComplete("twitter", -1,"Network error.","");
	}
	/**
	 * 网页开始加载时调用
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log.i(TAG, "onPageStarted:"+url+"开始加载界面。。。。。");
        // what=3 is posted at every page start and what=4 at every page finish, so the two bracket
        // each load.
        Message pd_msg = new Message();
        pd_msg.what = 3;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
		//取消超链接的回调事件
		if (url.startsWith(DalleRioAdstrack.oauthCallback_twitter)) {
			view.cancelLongPress();
			view.stopLoading();

		uri=Uri.parse(url);
		if(uri != null){
			oauthToken=uri.getQueryParameter("oauth_token");
			oauthVerifier=uri.getQueryParameter("oauth_verifier");
			Log.i(TAG,"oauthVerifier:"+oauthVerifier);
			// If the callback carries neither value, the dialog closes and the listener receives
			// code 1. If only one of them is present, signing goes ahead, and
			// URLEncoder.encode(null) throws.
			if (oauthToken == null && oauthVerifier == null) {
                Message pd_msg1 = new Message();
                pd_msg1.what = 4;
                DalleRio.DalleRioHandler.sendMessage(pd_msg1);
				DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();	
				iTwitterLoginListener.onComplete("twitter", 1, "Authorization was not granted.", "");
			}else {
				//拿到ouath_token和oauth_verifier码后，就可以进行换取ouath_token
				
				//获取oauthNonce随机值,调用了GaeaGameUtil
				String oauthNonce = DalleRioUtil.RandomString(32);
				// Whole seconds since the epoch: 1234567890123 ms gives "1234567890".
				String oauthTimestamp = String.valueOf(System.currentTimeMillis()/1000);
				//oauth_consumer_key,oauth_nonce,oauth_signature_method,oauth_timestamp,oauth_token,oauth_version,oauth_verifier 这几个参数值进行编码
				String baseParams = new StringBuilder()
				            .append(URLEncoder.encode("oauth_consumer_key")).append("=").append(URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter))
						    .append("&")
				            .append(URLEncoder.encode("oauth_nonce")).append("=").append(URLEncoder.encode(oauthNonce)).append("&")
						    .append(URLEncoder.encode("oauth_signature_method")).append("=").append(URLEncoder.encode(DalleRioUnionConfig.oauthSignatureMethod)).append("&")
						    .append(URLEncoder.encode("oauth_timestamp")).append("=").append(URLEncoder.encode(oauthTimestamp)).append("&")
						    .append(URLEncoder.encode("oauth_token")).append("=").append(URLEncoder.encode(oauthToken)).append("&")
						    .append(URLEncoder.encode("oauth_verifier")).append("=").append(URLEncoder.encode(oauthVerifier)).append("&")
						    .append(URLEncoder.encode("oauth_version")).append("=").append(URLEncoder.encode(DalleRioUnionConfig.oauthVersion)).toString();
				//拼接baseString
				String baseString =new StringBuilder()
				           .append(URLEncoder.encode("GET"))
					       .append("&")
					       .append(URLEncoder.encode(DalleRioHttpConstant.twitterAccessTokenUrl))
					       .append("&")
					       .append(URLEncoder.encode(baseParams)).toString();
				Log.i(TAG, "twitter access_token baseString = "+baseString);
				//初始化签名所需的key
				String signKey = new StringBuilder()
						.append(DalleRioAdstrack.oauthConsumerSecret_twitter)
						.append("&")
						.append(DalleRioGaeaTwitterHttpRequest.oauthSecretForRequestToken).toString();
				String sign;
				try {
					sign = DalleRioHMACSHA1.computeHmac(baseString,signKey );
					Log.i(TAG, "authorize sign="+sign);

					// These must be the same values that went into baseParams, plus the signature;
					// changing one list without the other makes the signature fail. The verifier
					// read through the class name is the same static field set above.
					Bundle parameters = new Bundle();
					parameters.putString("oauth_consumer_key",DalleRioAdstrack.oauthConsumerKey_twitter);
					parameters.putString("oauth_nonce", oauthNonce);
					parameters.putString("oauth_signature_method",DalleRioUnionConfig.oauthSignatureMethod);
					parameters.putString("oauth_timestamp", oauthTimestamp);
					parameters.putString("oauth_token", oauthToken);
					parameters.putString("oauth_version",DalleRioUnionConfig.oauthVersion);
					parameters.putString("oauth_signature", sign);
					parameters.putString("oauth_verifier", DalleRioGaeaTwitterHttpAuthorizationObject.oauthVerifier);
					DalleRio.asyncRequest(DalleRioHttpConstant.twitterAccessTokenUrl, parameters, "GET", new DalleRio.IRequestListener() {
						
						// Failures of the access-token request close the dialog and report
						// -4, -2 or -3 to the listener.
						@Override
						public void onMalformedURLException(MalformedURLException ex) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							dismiss();
							iTwitterLoginListener.onComplete("twitter", -4, ex.getMessage(), "");
						}
						
						@Override
						public void onIOException(IOException ex) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							dismiss();
							iTwitterLoginListener.onComplete("twitter", -2, ex.getMessage(), "");
						}
						
						@Override
						public void onFileNotFoundException(FileNotFoundException ex) {
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							dismiss();
							iTwitterLoginListener.onComplete("twitter", -3, ex.getMessage(), "");
						}
						/** 响应为 key=value&key=value 形式的 token 和 secret 参数 */
						@Override
						public void onComplete(String response) {
							//信息拼接成json格式
							Log.i(TAG, "access_token response received");
							//解析获取到的response字符串，获取accessToken和uid 
							String strResult = "{\"" + response + "}";
							// The dialog closes as soon as any reply arrives, before it is parsed.
							dismiss();
							strResult = strResult.replaceAll("=", "\":");
							strResult = strResult.replaceAll("&", ",\"");
							Log.i(TAG, "strResult built");
							JSONObject jsonObject;
							try {
								// getString throws JSONException when a key is missing; that path
								// posts what=4 and closes the dialog without calling the listener.
								jsonObject = new JSONObject(strResult);
								String accessToken = jsonObject.getString("oauth_token");
								String userId = jsonObject.getString("user_id");							
								String accessTokenSecret= jsonObject.getString("oauth_token_secret");
								nick_name=jsonObject.getString("screen_name");
								Log.i(TAG, "accessTokenUrl oauthToken received, length:" + accessToken.length());
					            Log.i(TAG, "accessTokenUrl oauthUserId:"+userId);
								Log.i(TAG, "accessTokenUrl oauthTokenSecret received, length:" + accessTokenSecret.length());
								// Registration uses the activity from the constructor; the token
								// secret is only logged by length and not passed on.
								twitterAutoRegister(mContext, userId, accessToken,iTwitterLoginListener);
							} catch (JSONException e) {
                                Message pd_msg = new Message();
                                pd_msg.what = 4;
                                DalleRio.DalleRioHandler.sendMessage(pd_msg);
								dismiss();
								e.printStackTrace();
							}
						}
					});
				} catch (InvalidKeyException e) {
					dismiss();
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					dismiss();
					e.printStackTrace();
				}catch(IllegalStateException e){
					dismiss();
					e.printStackTrace();
				}catch(UnsupportedEncodingException e){
					dismiss();
					e.printStackTrace();
				}
			}
		}else{
            // Reached when uri is null: what=4 is posted and the dialog closes without a listener
            // call.
            Message pd_msg1 = new Message();
            pd_msg1.what = 4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg1);
			dismiss();
		}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(TAG, "onPageFinished:"+url+"加载界面结束。。。。。");
		super.onPageFinished(view, url);
		Message pd_msg = new Message();
	     pd_msg.what = 4;
	     DalleRio.DalleRioHandler.sendMessage(pd_msg);
		// The background is cleared and the WebView, hidden since setUpWebView, is shown once the
		// first page has finished.
		mContent.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setVisibility(View.VISIBLE);
        
    }
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		  // Any certificate error cancels the load instead of continuing it, so the page behind it
		  // never loads.
		  handler.cancel();
	}
	}
}
