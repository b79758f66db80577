/*
 * Shows a full-screen dialog whose WebView opens the fb_Token page with client id, redirect URI
 * and scope, then checks each page start for the configured callback URL. When the callback URL
 * appears, the dialog closes and a worker thread exchanges the returned code for an access token.
 * It then asks fb_user for the user's id and hands the id and token to FaceBook_autoRegist, which
 * registers with the game server. Outcomes reach a listener as onComplete(code, message, data,
 * userId): 1 for cancel or page errors, -2, -3 and -4 for I/O, missing-file and bad-URL
 * exceptions, otherwise the server's code. The spinner and WebView created in onCreate are shared
 * with the inner WebViewClient, so onCreate must run before any page callback.
 */
package com.galdetro.facebookhttp;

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

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioFaceBookHttpAuthorizationObject extends Dialog {
	private static final String TAG = "GaeaGamefbHttpObject";
	/**
	 * Listener from the constructor; the worker thread and registration report through it, while
	 * the back-press and page-error paths call DalleRio.iFaceBookLoginListener instead.
	 */
	private DalleRio.IFaceBookLoginListener IfacebookLoginListener;
	/**
	 * Loading indicator shown at every page start and hidden at page finish, on load error and on
	 * confirmed back press.
	 */
	private ProgressDialog mSpinner;
	private WebView mWebView;
	/**
	 * The launching activity, later passed to FaceBook_autoRegist as its context for reading the
	 * local IP.
	 */
	private Activity payContent;
	private FrameLayout mContent;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	public DalleRioFaceBookHttpAuthorizationObject(Activity context, DalleRio.IFaceBookLoginListener fb_LoginListener) {
		// The full-screen theme with no title makes the dialog cover the whole activity.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.payContent = context;
		this.IfacebookLoginListener = fb_LoginListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spinner is created only if absent, so it is reused if onCreate runs again.
		if (mSpinner == null)
			mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		// The window feature is requested before any content view is added, which Android
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// setUpWebView adds its views into mContent, so the frame must exist first.
		setUpWebView();
		DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Without this client the callback redirect would load as an ordinary page and never be
		// intercepted.
		mWebView.setWebViewClient(new DalleRioFaceBookHttpAuthorizationObject.TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// 4 is View.INVISIBLE; the WebView stays hidden until onPageFinished shows it.
		mWebView.setVisibility(4);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);   //添加使用插件的设置
		Bundle aaa = new Bundle();
		aaa.putString("client_id", DalleRioAdstrack.AppId_fb);
		aaa.putString("redirect_uri",DalleRioAdstrack.callbackurl_fb);
		aaa.putString("scope", "email,read_stream,status_update");
		// The login page later redirects to callbackurl_fb, which onPageStarted watches for.
		mWebView.loadUrl(DalleRioHttpConstant.fb_Token+DalleRioUtil.encodeUrl(aaa));
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	@Override
	public void onBackPressed() {
		// Back press asks for confirmation instead of closing the dialog directly.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							DalleRioFaceBookHttpAuthorizationObject.this.dismiss(); // 退出webview
							// Reports code 1 with cmd_OnBackPressed, then hides the spinner.
							DalleRio.iFaceBookLoginListener.onComplete(1,"cmd_OnBackPressed", "","");
							mSpinner.dismiss();
					}

				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The negative button leaves the dialog open and the login in progress.
						return;
					}
				});
		builder.create().show();
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			// Returning false lets the WebView load every URL itself, so redirects still pass
			// through onPageStarted.
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error ends the flow: the dialog closes, code 1 with cmd_onReceivedError is
			// sent, and the spinner is hidden.
			DalleRioFaceBookHttpAuthorizationObject.this.dismiss(); // 退出webview
			DalleRio.iFaceBookLoginListener.onComplete(1, "cmd_onReceivedError", "","");
			mSpinner.dismiss();
		}

		/**
		 * 拦截回调地址，用返回的 code 换取 access_token 并完成注册。
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted",url+"开始加载界面。。。。。");
			// Shown for every page start, including the callback one.
			mSpinner.show();
			// Only a URL beginning with the callback is handled here; other pages load normally.
			if (url.startsWith(DalleRioAdstrack.callbackurl_fb)) {
				// 藏链接
				view.cancelLongPress();
				// 停止加载
				view.stopLoading();
				// The callback page is never rendered; for callback?code=XYZ the code is XYZ, and
				// it is null when the parameter is absent.
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				Log.e(TAG, DalleRioHttpConstant.fb_ACCESS_TOKEN +code);
				// The dialog closes before the exchange, so later results arrive only through the
				// listener.
				DalleRioFaceBookHttpAuthorizationObject.this.dismiss(); // 退出webview
				// A new thread runs the exchange because HttpsPost returns its reply synchronously
				// and must not block the UI thread.
				new Thread() {
					@Override
					public void run() {
						// A redirect without a code goes to the else branch and reports 1.
						if (code != null) {
							Bundle bbb = new Bundle();
							bbb.putString("client_id", DalleRioAdstrack.AppId_fb);
							bbb.putString("redirect_uri",DalleRioAdstrack.callbackurl_fb);
							bbb.putString("client_secret",DalleRioAdstrack.APPSecret_fb);
							// Posts to fb_ACCESS_TOKEN with the client id, redirect URI, secret
							// and code in the query and an empty body.
							String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.fb_ACCESS_TOKEN+DalleRioUtil.encodeUrl(bbb)
									+"&code="+code,
									"");
							Log.e("Https地址", DalleRioHttpConstant.fb_ACCESS_TOKEN);
							// The reply is read as form-encoded pairs, and a null reply becomes
							// empty; access_token=abc&expires=5183999 splits into two pairs, and
							// the second is only logged.
							String[] str = new String(result == null ? "" : result).split("&");
							if (str.length > 1)
								DalleRioLogUtil.i(TAG, str[1]);
							// Splits the first pair at =, so access_token=abc gives [access_token,
							// abc] and index 1 is the token.
							final String[] access_token = new String(str[0]).split("=");
							// Fewer than two parts, as with an empty reply, means there is no
							// token: the flow reports 1 from the worker thread and stops.
							if (access_token.length < 2) {
								IfacebookLoginListener.onComplete(1, "cmd_onReceivedError", "", "");
								return;
							}
							DalleRioLogUtil.i(TAG, access_token[0]);
							// 我们需要利用fb返回一个 userid 来用来注册
							Bundle uid = new Bundle();
							uid.putString("access_token", access_token[1]);
							// Each exception type maps to its own negative code; a reply goes on
							// to registration.
							DalleRio.asyncRequest(DalleRioHttpConstant.fb_user,uid, "GET",
									new DalleRio.IRequestListener() {

										@Override
										public void onMalformedURLException(
												MalformedURLException ex) {
											IfacebookLoginListener.onComplete(-4, ex.getMessage(), null, "");
										}

										@Override
										public void onIOException(IOException ex) {
											IfacebookLoginListener.onComplete(-2, ex.getMessage(), null, "");
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException ex) {
											IfacebookLoginListener.onComplete(-3, ex.getMessage(), null, "");
										}

										@Override
										public void onComplete(String response) {
											DalleRioLogUtil.i(TAG, response);
											try {
												// The id field of the JSON reply is passed on
												// together with the token.
												JSONObject json_user_id = new JSONObject(
														response);
												String user_id = json_user_id
														.getString("id");
												FaceBook_autoRegist(payContent,user_id, access_token[1],IfacebookLoginListener);
											} catch (Exception e) {
												// A reply without an id, or one that is not JSON,
												// goes only to DalleRioExceptionUtil.handle, and no
												// listener result is sent from here.
												DalleRioExceptionUtil.handle(e);
											}
										}
									});
						} else {
							IfacebookLoginListener.onComplete(1, "cmd_onReceivedError", "", "");
						}

					}
				}.start();

			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			DalleRioLogUtil.i(TAG, "11111");
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);

		}

	};
	//FB自动注册
	public static void FaceBook_autoRegist(Context context,String user_id,String access_token,final DalleRio.IFaceBookLoginListener facebook_listener){
		// mob_id carries the Facebook user id; the product, union, sub-union and game code fields
		// come from DalleRio statics.
		Bundle params = new Bundle();
		params.putString("mob_id", user_id);
		params.putString("access_token", access_token);
		String ip = DalleRioUtil.getLocalIpAddress(context);
		params.putString("ip", ip);
		params.putString("expand_mark", "facebook");
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		params.putString("v", "android3.4.5");// SDK 版本码
		// The sign is DalleRioUtil.md5 of the user id, GAMECODE and KEY joined in that order.
		params.putString("sign", DalleRioUtil.md5(user_id + DalleRio.GAMECODE + DalleRio.KEY));
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL,params, "POST", new DalleRio.IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				facebook_listener.onComplete(-4, ex.getMessage(),null, "");
			}

			@Override
			public void onIOException(IOException ex) {
				facebook_listener.onComplete(-2, ex.getMessage(),null, "");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				facebook_listener.onComplete(-3, ex.getMessage(),null, "");
			}

			@Override
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(
						response);
				// The response wrapper supplies the code, message and data that are logged and
				// then forwarded.
				int code = tyr.getCode();
				String msg = tyr.getMessage();
				String data = tyr.getData();
				
				DalleRioLogUtil.i(TAG, "code:" + code);
				DalleRioLogUtil.i(TAG, "msg:" + msg);
				DalleRioLogUtil.i(TAG, "data:" + data);
				
				// userid stays -1 when the code is not 0 or when data has no user_id.
				String userid = "-1";
				if (code == 0) {
					JSONObject json_data = null;
					try {
						json_data = new JSONObject(data);
						userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						// On success the login id and the returned sign are kept in DalleRio
						// statics.
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
				
				// The listener always receives the server's code, message and raw data, even when
				// parsing data failed.
				facebook_listener.onComplete( code, msg, data, userid);
			}
		});
	}
}
