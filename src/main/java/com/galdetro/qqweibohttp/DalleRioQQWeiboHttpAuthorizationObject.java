/*
 * Shows a full-screen dialog whose WebView opens the QQ Weibo authorization page and watches for
 * the redirect to the configured callback URL. The code in that redirect is exchanged for an
 * access token on a worker thread. The token and the redirect's openid then go to QQ_autoRegist,
 * which registers the user with the game server and reports through an IQQLoginListener. After the
 * callback is seen, the worker thread always dismisses the dialog. A page load error or a
 * confirmed back press also dismisses it.
 */
package com.galdetro.qqweibohttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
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

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by enabling JavaScript in setUpWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioQQWeiboHttpAuthorizationObject extends Dialog{

	private static final String TAG  = "DalleRioQQWeiboHttpObject";
	private ProgressDialog mSpinner;
	private WebView  mWebView;
	private FrameLayout mContent;
	private DalleRio.IQQLoginListener IqqLoginListener;
	private Activity payContent;
	/**
	 * Shared layout params that make the WebView fill its container in both directions.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	public DalleRioQQWeiboHttpAuthorizationObject(Activity context,DalleRio.IQQLoginListener qq_LoginListener) {
		// The light, title-less, full-screen theme makes the dialog cover the whole activity.
		super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		payContent = context;
		this.IqqLoginListener = qq_LoginListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this comes
		// before addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		mContent = new FrameLayout(getContext());
		
		// setUpWebView adds its views to mContent, so mContent must already exist here.
		setUpWebView();
		
		DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void setUpWebView(){

		Context my_app = getContext();

		LinearLayout webViewContainer = new LinearLayout(my_app);
		mWebView = new WebView(my_app);
		Bundle parameters = new Bundle();
	    // Query is client_id, response_type=code and redirect_uri; the authorization page later
	    // redirects to redirect_uri carrying code and openid.
	    parameters.putString("client_id", DalleRioAdstrack.qqweibo_key);  
	    parameters.putString("response_type", "code");
	    parameters.putString("redirect_uri", DalleRioAdstrack.qqweibo_callbackurl);
		mWebView.loadUrl(DalleRioHttpConstant.qqweiboRequestForCode+DalleRioUtil.encodeUrl(parameters));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// The client is what detects the callback redirect and reports load errors.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// stays hidden until the first page has finished loading
		mWebView.setVisibility(View.INVISIBLE);


		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		
		mContent.addView(webViewContainer);
	}
	
	private class TYWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself, so the callback redirect
			// still reaches onPageStarted, where it is caught.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error closes the dialog, sends what=4 to the shared DalleRio handler and
			// reports code -1 to the listener.
			DalleRioQQWeiboHttpAuthorizationObject.this.dismiss();
			Message pd_msg = new Message();
			pd_msg.what = 4;//NetWork Error
			DalleRio.DalleRioHandler.sendMessage(pd_msg);

			IqqLoginListener.onComplete(-1,"Network error","", "");
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted",url+"开始加载界面。。。。。");
			// The spinner is built once on the first page start and reused for later pages.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(payContent);
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();
			// Prefix match, so the callback URL with any query string counts; stopLoading keeps
			// the WebView from fetching the callback page itself.
			if (url.startsWith(DalleRioAdstrack.qqweibo_callbackurl)) {
				view.cancelLongPress();
				view.stopLoading();

				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				final String openid = uri.getQueryParameter("openid");
				DalleRioLogUtil.i(TAG, "code:" + code);
				DalleRioLogUtil.i(TAG, "openid:" + openid);

				Log.e(TAG,DalleRioHttpConstant.qqweiboRequestForaccesstoken + code);

				// The token exchange is a network call, so it runs off the UI thread; listener
				// calls made here happen on this worker thread.
				new Thread(){
					public void run() {
						// A callback without a code skips registration, tells the listener and closes the dialog.
						if (code != null) {
							Bundle parameters = new Bundle();
							parameters.putString("client_id", DalleRioAdstrack.qqweibo_key);
							parameters.putString("client_secret", DalleRioAdstrack.qqweibo_secret);
							parameters.putString("redirect_uri", DalleRioAdstrack.qqweibo_callbackurl);
							parameters.putString("grant_type", "authorization_code");									

							// The code is appended after the encoded parameters without being
							// encoded itself.
							String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.qqweiboRequestForaccesstoken + DalleRioUtil.encodeUrl(parameters)+"&code="+code,"");

							// form-encoded response; the first pair is access_token=...
							String[] str = new String(result == null ? "" : result).split("&");

							// For "access_token=abc&expires_in=60" the first pair splits into
							// ["access_token","abc"], giving "abc"; an empty result gives [""],
							// length 1, so the error branch runs.
							String[] access_token = new String(str[0]).split("=");

							if (access_token.length > 1) {
								QQ_autoRegist(payContent,openid,access_token[1], IqqLoginListener);
							} else {
								IqqLoginListener.onComplete(-1,"Network error","", "");
							}
						} else {
							IqqLoginListener.onComplete(-1,"Authorization denied","", "");
						}
						dismiss();
					};
				}.start();
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL certificate error cancels the load.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onBackPressed() {
		// Back press asks for confirmation; the negative button does nothing, so the dialog stays
		// open.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				// Reports code 1 through the static DalleRio.iQQLoginListener, not through the
				// listener passed to the constructor.
				DalleRio.iQQLoginListener.onComplete(1, "cmd_OnBackPressed", "", "");
			}
		});

		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Posts the openid, access token, device IP and the game's ids to the registration URL, then
	 * maps the outcome to a code for qq_loginListener.
	 */
	public static void QQ_autoRegist(Context context,final String openid,String  access_token,final DalleRio.IQQLoginListener qq_loginListener){
		Bundle params = new Bundle();
		params.putString("mob_id", openid);
		params.putString("access_token", access_token);
		params.putString("ip",DalleRioUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "qq");
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		params.putString("v", "android3.4.5");
		// The sign is the MD5 of openid, GAMECODE and KEY concatenated in that order.
		params.putString("sign", DalleRioUtil.md5(openid+DalleRio.GAMECODE+DalleRio.KEY));
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, params, "POST",new DalleRio.IRequestListener() {

			@Override
			public void onComplete(String result) {
				DalleRioResponse tyr = new DalleRioResponse(result);
				final int code = tyr.getCode();
				final String message = tyr.getMessage();
				final String data = tyr.getData();
				// On code 0 the user id and the sign returned by the server become the global
				// login state; if data fails to parse, the error is handled and the listener still
				// gets code 0.
				if (code == 0){
					try {
						JSONObject json_data = new JSONObject(data);
						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
				
				qq_loginListener.onComplete(code,message,data,openid);
			}
			
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				// Request failures map to -4 for a bad URL, -2 for I/O and -3 for file not found,
				// always with null data.
				qq_loginListener.onComplete(-4,ex.getMessage(),null, openid);
			}
			
			@Override
			public void onIOException(IOException ex) {
				qq_loginListener.onComplete(-2,ex.getMessage(),null, openid);
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				qq_loginListener.onComplete(-3,ex.getMessage(),null, openid);
			}

		});
	}

}
