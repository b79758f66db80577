/*
 * Runs a Sina Weibo authorization-code login inside a full-screen dialog that holds a WebView,
 * then registers the resulting Sina account with the game backend. setUpWebView loads the
 * authorize page. The inner WebViewClient checks every page start for the configured callback URL,
 * takes its code parameter, and exchanges the code for an access token and uid on a background
 * thread. It then passes them to Sina_autoRegist, which posts a signed registration request. On
 * result code 0 that method updates the local account tables and the DalleRio login globals before
 * reporting to the listener. Throughout, progress and dialog changes go out as numbered messages
 * posted to the shared DalleRio.DalleRioHandler.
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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.util.DalleRioGaeaGetUserInfoFromSina;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView提供方式的sina登陆
 */
@SuppressLint("SetJavaScriptEnabled") 
@SuppressWarnings("deprecation")
public class DalleRioGaeaSinaHttpAuthorizationObject extends Dialog{

	private static final String TAG = "DalleRioSinaHttpObject";	
	/**
	 * Set by the constructor. It receives the failures from the WebView flow and is handed to
	 * Sina_autoRegist for the final result. The back-press confirmation reports to the static
	 * DalleRio listener instead.
	 */
	private DalleRio.IGaeaLoginCenterListener 	gaeaLoginCenterListener;//事件通知接口对象
	/**
	 * Static, so one instance makes the WebView fill its parent in every dialog.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private WebView 					mWebView;//用于加载sina页面的WebView对象
    private FrameLayout 				mContent;//用于存放WebView的容器
    /**
     * Kept so the background token exchange has a Context to pass to Sina_autoRegist.
     */
    private Activity 					payContent;


	/**
	 * @param context 对象
	 */
    public DalleRioGaeaSinaHttpAuthorizationObject(final Activity context, DalleRio.IGaeaLoginCenterListener gaea_loginListener) {
        // Theme_Light_NoTitleBar makes the dialog a full-screen light window.
        super(context, android.R.style.Theme_Light_NoTitleBar); 
        payContent=context;
        gaeaLoginCenterListener = gaea_loginListener;
    }

    /** 
     * 当对象被创建时(加载布局)
     */    
    @Override    
	protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);    	
        // 无标题栏
        requestWindowFeature(1);
    	
        // The container must exist before setUpWebView runs, because that method adds the
        // WebView's wrapper into it; addContentView below then attaches it to the window.
        mContent = new FrameLayout(getContext());   

        setUpWebView();
        
    	DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
    	
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));   

    }
	/** 
	 * 建立WebView 
	 **/    
	private void setUpWebView() {    	
		Context myApp = this.getContext();    	
		LinearLayout webViewContainer = new LinearLayout(myApp);    	
		mWebView = new WebView(myApp);
        DalleRioLogUtil.i(TAG,"webview:"+DalleRioAdstrack.sina_key);
        DalleRioLogUtil.i(TAG,"webview:"+DalleRioHttpConstant.SINA_TOKEN);

		 // response_type=code asks Sina to send an authorization code to sina_callbackurl, where
		 // onPageStarted intercepts it. WebView loading is asynchronous, so the client set a few
		 // lines below still receives the callbacks for this page.
		 Bundle parameters = new Bundle();
		 parameters.putString("client_id", DalleRioAdstrack.sina_key);
		 parameters.putString("response_type", "code");
		 parameters.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
		 parameters.putString("display", "mobile");
		 mWebView.loadUrl(DalleRioHttpConstant.SINA_TOKEN+DalleRioUtil.encodeUrl(parameters));
		 
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());    	
		mWebView.getSettings().setJavaScriptEnabled(true);    	
		mWebView.setLayoutParams(FILL);    	
		// Stays hidden until onPageFinished makes it visible, so no half-loaded page is shown.
		mWebView.setVisibility(View.INVISIBLE);  
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
		webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);    
	}   
	

	
	 /**
		 * 返回按钮事件监听
		 */
		@Override
		public void onBackPressed() {		
			// The icon is resolved by resource name at runtime rather than by an R constant.
			int icon =  DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
							
			new MaterialDialog.Builder(getContext())
			.iconRes(icon)
			.limitIconToDefaultSize()
			.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
			.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg1(getContext()))
			.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()))
			.negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()))
			.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {					
					// Confirming closes the login, reports code 1 with "cmd_OnBackPressed" and
					// posts message 4. Choosing cancel does nothing, so the dialog stays open.
					DalleRioGaeaSinaHttpAuthorizationObject.this.dismiss();		
					DalleRio.iGaeaLoginCenterListener.onComplete("sinaweibo", 1, "cmd_OnBackPressed","");
					Message exception_msg =new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);					
				}
				@Override
				public void onNegative(MaterialDialog dialog) {
					
				}

			}).show();

		}

	/**
	 * Drives the whole flow from WebView page events: page start, page finish, load error and SSL
	 * error.
	 */
	private class TYWebViewClient extends WebViewClient {    
		@Override    
		public boolean shouldOverrideUrlLoading(WebView view, String url) {	    	
			// Returning false lets the WebView load every URL itself, so each redirect, the
			// callback included, passes through onPageStarted.
			return false;    
		}    
		
		@Override 
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {	    	
			super.onReceivedError(view, errorCode, description, failingUrl);	    	
			DalleRioGaeaSinaHttpAuthorizationObject.this.dismiss();
			Message exception_msg =new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			gaeaLoginCenterListener.onComplete("sinaweibo", -1, "Network error.","");    	
		}    
		
		@Override    
		public void onPageStarted(WebView view, String url, Bitmap favicon) {	    	
			super.onPageStarted(view, url, favicon);
		    Log.e("onPageStarted",url+"开始加载界面。。。。。"); 
	        Message pd_msg=new Message();
	    	pd_msg.what=3;
	    	DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// A redirect to the callback URL means Sina has finished, so loading stops and the
			// callback page is never fetched. The redirect URL callback+"?code=abc" gives code
			// "abc"; a redirect with no code parameter gives null, which the else branch reports
			// as "Authorization failed.".
			if (url.startsWith(DalleRioAdstrack.sina_callbackurl)) {
				view.cancelLongPress(); 
				view.stopLoading(); 	    		
				final Uri uri = Uri.parse(url); 	    		
				final String code  = uri.getQueryParameter("code"); 	    		
			    Log.e("code",DalleRioHttpConstant.SINA_ACCESS_TOKEN+code);

								 // The token exchange and the registration it starts run on a new
								 // thread instead of the UI thread.
								 new Thread(){
									 public void run(){
										 if (code != null) { 
											 Bundle parameters = new Bundle();
											 parameters.putString("client_id", DalleRioAdstrack.sina_key);
											 parameters.putString("client_secret", DalleRioAdstrack.sina_secret);
											 parameters.putString("grant_type", "authorization_code");
											 parameters.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
											 
											 // The code is appended after the encoded bundle as
											 // one more query parameter, and the body is empty.
											 String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.SINA_ACCESS_TOKEN+DalleRioUtil.encodeUrl(parameters)+ "&code=" + code, ""); 
								    		
											 // 不记录client_secret与access_token
											 Log.e("Https"+"地址",DalleRioHttpConstant.SINA_ACCESS_TOKEN);
								    		 Log.e("登录请求结果",String.valueOf(result != null));
								    		
											 // Any failure in parsing is caught here and reported
											 // as -1 with the exception message. This covers a
											 // null result and a reply without access_token or
											 // uid.
											 try{
											 JSONObject json;
												json = new JSONObject(result);
												String access_token = json.getString("access_token"); 
												String uid = json.getString("uid"); 
												Sina_autoRegist(payContent,uid,access_token,gaeaLoginCenterListener);
											 	}catch(Exception e){
											 	DalleRioExceptionUtil.handle(e);
											 	gaeaLoginCenterListener.onComplete("sinaweibo", -1, e.getMessage(),"");
											 	}
										   } else {
											 Message exception_msg =new Message();
											 exception_msg.what = 4;
											 DalleRio.DalleRioHandler.sendMessage(exception_msg);
											 gaeaLoginCenterListener.onComplete("sinaweibo", -1, "Authorization failed.","");
										   }		    		
										 // Runs after both branches, so the dialog closes whether
										 // the exchange worked or not.
										 DalleRioGaeaSinaHttpAuthorizationObject.this.dismiss();	     				    		
									 }
								 }.start();		    		
								}		    	
							}    
					
					@Override    
					public void onPageFinished(WebView view, String url) {	    	
						super.onPageFinished(view, url);	
						Message pd_msg=new Message();
				    	pd_msg.what=4;
				    	DalleRio.DalleRioHandler.sendMessage(pd_msg);
						// Clears the container background and reveals the WebView once the page is
						// done; message 4 follows the message 3 posted at page start.
						mContent.setBackgroundColor(Color.TRANSPARENT);
						mWebView.setVisibility(View.VISIBLE);   
						
				    	
					}    
					
					
					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// On any certificate error the load is cancelled instead of proceeding, so
					// that page never shows.
					handler.cancel();
					}
					
		};   

	    /**
	     * (Weibo Sina auto regist)新浪自动注册
	     * @param context 上下文对象
	     * @param uid 用户UID
	     * @param access_token 用户access_token
	     * @param gaea_loginlistener app回调接口
	     */
	    public static void Sina_autoRegist(final Context context,final String uid,final String access_token, final DalleRio.IGaeaLoginCenterListener gaea_loginlistener){
	        // The Sina uid is sent as mob_id together with the Sina access token, the local IP and
	        // the "sina" mark.
	        Bundle parameters = new Bundle();
	        parameters.putString("mob_id", uid);
	        parameters.putString("access_token", access_token);
	        parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
	        parameters.putString("expand_mark", "sina");
	        // The device id is preferred; the MAC address is sent only when getLocalDeviceId
	        // returns null.
	        if(DalleRioUtil.getLocalDeviceId(context)!=null){
	            parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));//终端设备号
	        }else{
	            parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
	        }
	        parameters.putString("product_id", DalleRio.GAME_ID);//产品id
	        parameters.putString("union_id", DalleRio.UNION_ID);//分配id
	        parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);//子联运
	        parameters.putString("game_code", DalleRio.GAMECODE);//游戏代号
	        parameters.putString("v", "android3.4.5");
	        // MD5 of uid, GAMECODE and KEY concatenated in that order; any change to the order or
	        // the parts gives a different hash.
	        parameters.putString("sign", DalleRioUtil.md5(uid + DalleRio.GAMECODE + DalleRio.KEY));

	        //Google play
	        String googleAdid="";
	        // The advertising id is optional. It is added only when non-empty, and any of the four
	        // caught failures just leaves it out. Called on the main thread, the library throws
	        // IllegalStateException, which lands in the first catch.
	        try {
	           AdvertisingIdClient.Info adInfo =  AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
	           googleAdid = adInfo.getId();
	           if(!TextUtils.isEmpty(googleAdid)) {
	               parameters.putString("googleAdid", googleAdid);
	           }
	           DalleRioLogUtil.i(TAG, "googleId:"+adInfo.getId());
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (GooglePlayServicesRepairableException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (GooglePlayServicesNotAvailableException e1) {
				e1.printStackTrace();
			}


	        // POSTs asynchronously to the registration URL. Every callback below posts message 4
	        // and then reports to the listener.
	        DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {
				@Override
				public void onComplete(String response) {
					DalleRioResponse tyr = new DalleRioResponse(response);
					int code = tyr.getCode();
					String message = tyr.getMessage();
					String data = tyr.getData();
					Message pd_msg=new Message();
					pd_msg.what=4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					// Only code 0 runs the local bookkeeping. Any other code goes straight to the
					// listener call with the server's message and data.
					if(code==0){

						//读取本地数据库
						if(DalleRio.db.select_gaeaaccount().getCount()==0){
							//弹出登录界面
							Message msg=new Message();
							msg.what=2;
							msg.obj=DalleRioGaeaLoginCenter.dialogLoginCenter;
							DalleRio.DalleRioHandler.sendMessage(msg);

						}
						else if(DalleRio.db.select_gaeaaccount().getCount()!=0){
							//弹出登录界面
							Message msg=new Message();
							msg.what=2;
							msg.obj=DalleRioGaeaLoginCenterTwice.dialog;
							DalleRio.DalleRioHandler.sendMessage(msg);

						}

						//提示用户成功登录
						Message noticeMsg = new Message();
						// Message 7 carries the context instead of a dialog.
						noticeMsg.what=7;
						noticeMsg.obj=context;
						DalleRio.DalleRioHandler.sendMessage(noticeMsg);

						//Mat登录上报
						MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
		        		if(null != mobileAppTracker){
		        			try {
		        				JSONObject jsonObjectLogin= DalleRioUtil.parseJson(data);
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
						// The nickname is fetched from Sina with the same uid and token and stored
						// with the account rows below.
						String nick=DalleRioGaeaGetUserInfoFromSina.dallerioGetUserFromSina(uid, access_token);

						/***************************************************************/
						/**
						 * 将该用户信息存储于最近登录数据库*/
						/*******************************************************************/
						try {
							// data is parsed again here. user_id and sign become the global login
							// auth values. A missing field throws and skips the table writes, but
							// the listener is still called.
							JSONObject json_data = new JSONObject(data);
							String userid = json_data.getString("user_id");
							String token = json_data.getString("sign");

							DalleRio.LOGIN_AUTH_USERID = userid;
							DalleRio.LOGIN_AUTH_TOKEN = token;
							DalleRio.LOGIN_AUTH_DATA = data;

							// The recent-login row is inserted when isHaveGaeaColumn returns true
							// and updated otherwise. The second table gets an insert only when it
							// has no rows, and an update otherwise.
							if(DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRio.db.insert_gaeaaccount_pwd("sinaweibo", nick, uid, access_token,userid);
							}else{
								DalleRio.db.updateGaeaData("sinaweibo", nick, uid, access_token,userid);
							}

							if(DalleRio.db.select_gaeaaccountTwice().getCount()==0){
								DalleRio.db.insert_gaeaaccount_pwdTwice("sinaweibo", nick, uid, access_token,userid);
							}else{
								DalleRio.db.updateGaeaDataTwice("sinaweibo", nick, uid, access_token,userid);
							}
						} catch (Exception e) {
							DalleRioExceptionUtil.handle(e);
						}
					}

					// Reached for every server code, after the local work when the code is 0.
					gaea_loginlistener.onComplete("sinaweibo", code, message,data);
				}
				@Override
				public void onIOException(IOException ex) {
					// Transport failures map to fixed codes: -2 for IOException, -3 for
					// FileNotFoundException and -4 for MalformedURLException.
					Message exception_msg=new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					gaea_loginlistener.onComplete("sinaweibo", -2, ex.getMessage(),"");
					
				}
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					Message exception_msg=new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					gaea_loginlistener.onComplete("sinaweibo", -3, ex.getMessage(),"");
				}
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					Message exception_msg=new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					gaea_loginlistener.onComplete("sinaweibo", -4, ex.getMessage(),"");
				}            
	        });
	    }
	
}
