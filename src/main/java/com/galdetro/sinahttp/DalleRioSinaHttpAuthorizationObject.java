/*
 * Runs an OAuth authorization-code login inside a full-screen WebView dialog, then registers the
 * resulting account with the game server. setUpWebView loads the authorize page. TYWebViewClient
 * watches each page start, and when navigation reaches the configured callback URL it stops
 * loading, takes the code query parameter and, on a new thread, exchanges it for access_token and
 * uid. Those go to Sina_autoRegist, which sends a signed request to the game server, stores the
 * account locally on success and reports to the listener. onComplete's first argument is 1 when
 * the user backs out, -1 to -4 for local failures, and otherwise the server's code.
 */
package com.galdetro.sinahttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Lint suppression is needed because setUpWebView enables JavaScript on the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioSinaHttpAuthorizationObject extends Dialog {

	private static final String TAG = "DalleRioSinaHttpObject";
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * Created lazily on the first page start and reused for every later page, so only one spinner
	 * exists per dialog.
	 */
	private ProgressDialog mSpinner;
	/**
	 * Receives the results of the web flow and of the registration started from it.
	 */
	private DalleRio.ISinaLoginListener IsinaLoginListener;
	/**
	 * Kept as the context that Sina_autoRegist uses to look up the local IP address.
	 */
	private Activity payContent;

	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public DalleRioSinaHttpAuthorizationObject(Activity paycontext,
			DalleRio.ISinaLoginListener sina_loginListener) {

		// The full-screen theme without a title bar lets the authorization page use the whole
		// screen.
		super(paycontext, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

		payContent = paycontext;
		IsinaLoginListener = sina_loginListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this precedes
		// addContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must exist before setUpWebView runs, because that method adds the WebView container into
		// it.
		mContent = new FrameLayout(getContext());
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		Context myApp = this.getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);

		// response_type=code asks for an authorization code, and redirect_uri must equal the
		// prefix that onPageStarted checks, or the callback would never be intercepted.
		Bundle parameters = new Bundle();
		parameters.putString("client_id", DalleRioAdstrack.sina_key);
		parameters.putString("response_type", "code");
		parameters.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
		parameters.putString("display", "mobile");

		// 加载授权页面
		mWebView.loadUrl(DalleRioHttpConstant.SINA_TOKEN
				+ DalleRioUtil.encodeUrl(parameters));
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// This client is what catches the callback redirect and drives the token exchange.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Stays hidden behind the spinner until onPageFinished makes it visible.
		mWebView.setVisibility(View.INVISIBLE);
		// Keeps the WebView from offering to store credentials typed into the login form.
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);

		mContent.addView(webViewContainer);

	}

	/**
	 * Backing out asks for confirmation first. Only the positive button closes the dialog; the
	 * negative button does nothing, so the dialog stays open.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);

		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// user clicked OK
						dismiss();
						// Reports through the static DalleRio.iSinaLoginListener rather than the
						// constructor's listener; code 1 marks a user cancel, with empty strings.
						DalleRio.iSinaLoginListener.onComplete(1,
								"cmd_OnBackPressed", "", "");
					}
				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * <p/>
	 * 这个类主要用来监听WebView加载过程中的状态
	 * <p/>
	 *
	 */
	private class TYWebViewClient extends WebViewClient {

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
			// Any load error ends the flow: the dialog closes and the listener gets -1.
			dismiss();

			IsinaLoginListener.onComplete(-1, "Network error", "", "");
		}

		/**
		 * Runs for every page, including the callback redirect. Each start shows the spinner, and
		 * onPageFinished hides it.
		 */
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap bitmap) {
			super.onPageStarted(view, url, bitmap);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");

			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}

			mSpinner.show();

			// A prefix test, so the callback URL with its appended query string (for example the
			// callback plus "?code=...") still matches.
			if (url.startsWith(DalleRioAdstrack.sina_callbackurl)) {
				view.cancelLongPress();
				// Stops the WebView from requesting the callback page itself; only the code in its
				// URL is needed.
				view.stopLoading();

				final Uri uri = Uri.parse(url);
				// Null when the callback URL carries no code parameter; that case is handled on
				// the new thread as "Authorization failed".
				final String code = uri.getQueryParameter("code");
				Log.e("code", DalleRioHttpConstant.SINA_ACCESS_TOKEN + code);

				// 由于是在主线程里面加载，所以新建线程来处理登录请求
				new Thread() {
					@Override
					public void run() {
						if (code != null) {

							// The token request repeats client_id and redirect_uri and adds the
							// secret. The code is appended outside encodeUrl, giving a query such
							// as "...&code=abc".
							Bundle parameters = new Bundle();
							parameters.putString("client_id",
									DalleRioAdstrack.sina_key);
							parameters.putString("client_secret",
									DalleRioAdstrack.sina_secret);
							parameters.putString("grant_type",
									"authorization_code");
							parameters.putString("redirect_uri",
									DalleRioAdstrack.sina_callbackurl);
							// All parameters travel in the query string; the request body is
							// empty.
							String result = DalleRioHttpsUtil.HttpsPost(
									DalleRioHttpConstant.SINA_ACCESS_TOKEN
											+ DalleRioUtil.encodeUrl(parameters)
											+ "&" + "code=" + code, "");

							Log.e("Https地址",
									DalleRioHttpConstant.SINA_ACCESS_TOKEN);
							JSONObject json;
							// A non-JSON result or a missing access_token or uid field throws
							// here. The catch reports -1 with the exception message, and no
							// registration happens.
							try {
								json = new JSONObject(result);
								String access_token = json
										.getString("access_token");
								String uid = json.getString("uid");

								// 和游戏服务器交互
								Sina_autoRegist(payContent, uid, access_token,
										IsinaLoginListener);
							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
								IsinaLoginListener.onComplete(-1, e.getMessage(), "", "");
							}

						} else {
							IsinaLoginListener.onComplete(-1, "Authorization failed", "", "");
						}
						// Closes the dialog after the exchange, whatever its outcome.
						dismiss();
					};
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Pairs with the show() in onPageStarted; the transparent background and the
			// now-visible WebView reveal the loaded page.
			mSpinner.dismiss();
			mContent.setBackgroundColor(0);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling refuses to continue loading any page whose certificate fails validation.
			handler.cancel();
		}
	}

	/**
	 * 向游戏服务器自动注册或登录
	 *
	 * @param context
	 *            上下文
	 * @param uid
	 *            新浪关联返回的UID
	 * @param access_token
	 *            新浪关联返回的Access_Token
	 * @param sina_loginlistener
	 *            游戏服务器返回后Listener回调
	 */
	public static void Sina_autoRegist(Context context, final String uid,
			final String access_token, final DalleRio.ISinaLoginListener sina_loginlistener) {

		// The registration request identifies the account by uid and access_token and tags the
		// login source as "sina".
		Bundle parameters = new Bundle();

		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "sina");
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		// The signature is the MD5 of uid, GAMECODE and KEY joined without separators; for uid
		// "42" it hashes "42" + GAMECODE + KEY.
		parameters.putString("sign",
				DalleRioUtil.md5(uid + DalleRio.GAMECODE + DalleRio.KEY));

		// Transport failures map to distinct codes: -2 for IO, -3 for file-not-found and -4 for a
		// malformed URL, each with null data and the uid.
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
				new DalleRio.IRequestListener() {
					public void onIOException(IOException e) {
						sina_loginlistener.onComplete(-2, e.getMessage(), null,uid);
					}

					public void onMalformedURLException(MalformedURLException e) {
						sina_loginlistener.onComplete(-4, e.getMessage(), null,uid);
					}

					public void onFileNotFoundException(
							FileNotFoundException e) {
						sina_loginlistener.onComplete(-3, e.getMessage(), null,uid);
					}

					public void onComplete(String response) {

						DalleRioResponse tyr = new DalleRioResponse(response);
						int code = tyr.getCode();
						String message = tyr.getMessage();
						String data = tyr.getData();

						// Server code 0 is the only success case. Local storage and the static
						// login fields are updated only then.
						if (code == 0) {

							// 向数据库中存入sina的UID和Access_Token
							DalleRio.db.insert_account_pwd("sina", uid,
									access_token);

							// 检验上面的数据库操作是否插入成功
							Cursor mCursor_account = DalleRio.db
									.select_account_Cursor();
							// Walks the rows only to log each stored account name; nothing read
							// here is used afterward.
							Cursor cur_account = mCursor_account;
							for (int a = 0; a < cur_account.getCount(); a++) {
								if (cur_account == null)
									break;
								while (cur_account.moveToNext()) {
									int nameColumnIndex = cur_account
											.getColumnIndex("account");
									String account_name = cur_account
											.getString(nameColumnIndex);

									Log.d(TAG, "存入之后从数据库中取出uid:"
											+ account_name);
								}
							}

							try {
								// user_id and sign from the server's data become the static login
								// credentials. A parse failure is only handled, and the listener
								// still receives code 0 with the raw data.
								JSONObject json_data = new JSONObject(data);
								String userid = json_data.getString("user_id");
								String token = json_data.getString("sign");

								DalleRio.LOGIN_AUTH_USERID = userid;
								DalleRio.LOGIN_AUTH_TOKEN = token;

							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
							}

						}
						// Called for every server response, passing the server's code and message
						// through unchanged.
						sina_loginlistener.onComplete(code, message, data,uid);

					}
				});

	}

}
