/*
 * Runs an OAuth-style login inside a full-screen dialog whose WebView loads an authorization page
 * built from DalleRioAdstrack.qq_key and qq_callbackurl. Each page start is checked for the
 * callback address; when it appears, a worker thread trades the returned code for an access token,
 * then asks OpenidId_url for the openid. That response is unwrapped from its parentheses and
 * parsed as JSON, and QQ_autoRegist posts openid and token for registration, storing user id and
 * sign in DalleRio static fields on success. Every outcome goes to an IQQLoginListener as an
 * integer code: -1 to -4 for failures, 1 for a confirmed back press, and the server's code
 * otherwise.
 */
package com.galdetro.qqhttp;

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
import com.dallerio.android.DalleRio.IQQLoginListener;
import com.dallerio.android.DalleRio.IRequestListener;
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
 * 登录授权页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioQQHttpAuthorizationObject extends Dialog{

	/**
	 * Layout params that fill the parent in both directions; setUpWebView applies them to the
	 * WebView.
	 */
	static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Created lazily on the first page start and then reused, so one spinner is shown on every
     * page start and hidden on every page finish.
     */
    private ProgressDialog mSpinner;
    private WebView mWebView;
    private FrameLayout mContent;
    private static final String TAG = "DalleRioQQHttpObject";
    /**
     * Receives every result of the WebView flow; it can be called from the worker thread started
     * in onPageStarted as well as from the asyncRequest callbacks.
     */
    private IQQLoginListener IqqLoginListener;
    /**
     * Kept as the Context handed to QQ_autoRegist, which reads the local IP address from it.
     */
    private Activity payContent;
    
    /**
     * 创建 QQ http 验证
     * @param context
     * @param qq_LoginListener QQ验证完成回调监听
     */
    public DalleRioQQHttpAuthorizationObject(Activity context,IQQLoginListener qq_LoginListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        payContent = context;
        IqqLoginListener = qq_LoginListener;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // The title feature is requested before any content is added, since addContentView comes
        // after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        // Must run before addContentView because it is what fills mContent with the WebView
        // container.
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
    }

    /**
     * The authorize URL is QQ_TOKEN followed by the encoded query of client_id, display=mobile,
     * redirect_uri, response_type=code and state, so the page redirects to qq_callbackurl with a
     * code parameter.
     */
    private void setUpWebView() {
    	Context myApp = this.getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        Bundle parameters = new Bundle();
        parameters.putString("client_id", DalleRioAdstrack.qq_key);
		parameters.putString("display", "mobile");
		parameters.putString("redirect_uri", DalleRioAdstrack.qq_callbackurl);
		parameters.putString("response_type", "code");
		parameters.putString("state", "test");
		String urlString = DalleRioHttpConstant.QQ_TOKEN + DalleRioUtil.encodeUrl(parameters);
		mWebView.loadUrl(urlString);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished makes it visible, so the user sees the spinner rather
		// than a blank page.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus(); 
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
    }

    private class TYWebViewClient extends WebViewClient {

        /**
         * Returning false lets the WebView load every redirect itself, so each hop reaches
         * onPageStarted, where the callback address is detected.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error closes the dialog and reports -1 with "Network error" and empty
            // strings.
            dismiss();
            IqqLoginListener.onComplete(-1, "Network error", "", "");

        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted",url+ "开始加载界面。。。。。");
            if (mSpinner == null) {
                mSpinner = new ProgressDialog(getContext());
                mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSpinner.setMessage("Loading...");
            }
            mSpinner.show();
            //判断接收到的url是否是返回地址，因为在加载登陆页面的时候会有很多重定向的页面，但我们需要特定的页面也就是用户点登陆按钮登陆之后的返回页面。
            if (url.startsWith(DalleRioAdstrack.qq_callbackurl)) {
            	view.cancelLongPress();
            	// Stops the WebView from loading the callback address itself; only its query
            	// string is needed.
            	view.stopLoading();
            	

                Uri uri = Uri.parse(url);
                // Null when the callback has no code parameter, which leads to the "Authorization
                // denied" branch.
                String code = uri.getQueryParameter("code");  //认证代码

                Log.e(TAG,DalleRioHttpConstant.QQ_ACCESS_TOKEN+code);
                // The token exchange runs on a new thread so HttpsPost is not made on the UI
                // thread.
                new Thread(){

                    public void run(){

                        if(code!=null){

                            Bundle parameters = new Bundle();
                            parameters.putString("client_id", DalleRioAdstrack.qq_key);
                            parameters.putString("client_secret", DalleRioAdstrack.qq_secret);
                            parameters.putString("grant_type", "authorization_code");
                            parameters.putString("redirect_uri", DalleRioAdstrack.qq_callbackurl);
                            // The code is appended raw after the encoded parameters, with the body
                            // left empty.
                            String urlString = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.QQ_ACCESS_TOKEN
                            		+DalleRioUtil.encodeUrl(parameters)+"&code="+code,"");
                            Log.e("Https地址",DalleRioHttpConstant.QQ_ACCESS_TOKEN);
                            // The reply is read as '&'-separated pairs; a null reply becomes an
                            // empty string, which splits to one empty element and so fails the
                            // check below.
                            String[] answer = new String(urlString == null ? "" : urlString).split("&");
                            // At least three pairs are needed and the first must have a value
                            // after '='. For "a=b&c=d&e=f", answer[0] is "a=b" and passes.
                            if (answer.length < 3 || answer[0].split("=").length < 2) {
                            	IqqLoginListener.onComplete(-1, "Authorization failed", "", "");
                            	dismiss();
                            	return;
                            }
                            
                            DalleRioLogUtil.i(TAG, answer[1]);
                            DalleRioLogUtil.i(TAG, answer[2]);
                            
                            // Only the first pair is used as the token, without checking its key;
                            // for "access_token=abc&..." access_token[1] is "abc".
                            final String[] access_token = new String(answer[0]).split("=");
                            DalleRioLogUtil.i(TAG, access_token[0]);
                            
                            Bundle parameters1 = new Bundle();
                            parameters1.putString("access_token", access_token[1]);
                            
                            // The token is sent as a GET parameter; all three exception callbacks
                            // report through the dialog's listener with null data and an empty
                            // last argument.
                            DalleRio.asyncRequest(DalleRioHttpConstant.OpenidId_url, parameters1, "GET", 
                            new IRequestListener(){

								public void onMalformedURLException(
										MalformedURLException ex) {
									IqqLoginListener.onComplete(-4, ex.getMessage(), null, "");
									
								}

								public void onIOException(IOException ex) {
									IqqLoginListener.onComplete(-2, ex.getMessage(), null, "");
									
								}

								public void onFileNotFoundException(
										FileNotFoundException ex) {
									IqqLoginListener.onComplete(-3, ex.getMessage(), null, "");
									
								}

								public void onComplete(String res) {
									
									DalleRioLogUtil.i(TAG, res);
			                            String str = new String(res);
			                            // The reply wraps JSON in parentheses, as in name({...});
			                            // the text between the first '(' and the last ')' is kept
			                            // for parsing.
			                            int start = str.indexOf("(");
			                            int end = str.lastIndexOf(")");
			            				str = str.substring(start + 1, end);
			            				DalleRioLogUtil.i(TAG, str);
			                            try {
			                            	JSONObject object = new JSONObject(str);
			                            	String open_id = object.getString("openid");
			                            	// A missing openid or client_id throws and goes to
			                            	// DalleRioExceptionUtil.handle instead of
			                            	// QQ_autoRegist.
			                            	String client_id = object.getString("client_id");
			                            	
			                            	QQ_autoRegist(payContent,open_id, access_token[1], IqqLoginListener);
			                                
			            				} catch (Exception e) {
			            					DalleRioExceptionUtil.handle(e);
			            				}
		                              
									}
                            	
                            });
                        } else {
                            // No code in the callback address is reported as -1, "Authorization
                            // denied".
                            IqqLoginListener.onComplete(-1, "Authorization denied", "", "");
                        }
                        // Reached once the openid request has been started, so the dialog closes
                        // without waiting for its reply; the early-return path above dismisses on
                        // its own.
                        dismiss();
                    }
                }.start();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Relies on onPageStarted having created mSpinner earlier, since every load starts
            // before it finishes.
            mSpinner.dismiss();
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);

        }

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load; the page is not shown and this method makes no
			// listener call itself.
			handler.cancel();
		}
    }
    
    /**
     * 点击返回时弹出确认对话框
     */
    @Override
	public void onBackPressed() {
    	// The back key does not close the dialog directly. The positive button dismisses and
    	// reports 1 to the static DalleRio.iQQLoginListener rather than the constructor's
    	// listener, and the negative button leaves the authorization page open.
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
	    builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	dismiss();
	        	DalleRio.iQQLoginListener.onComplete(1, "cmd_OnBackPressed", "", "");
	        }
	    });
	    builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	           
	        }
	    });
	    builder.create().show();
	}
    
    /**
     * Static, so it can be called without a dialog; it posts the openid as mob_id with the access
     * token and the game and union identifiers to API_FREGIST_URL.
     */
    public static void QQ_autoRegist(final Context context,final String openid,
    		String access_token,final IQQLoginListener qq_loginListener){
    	
    	Bundle tBundle = new Bundle();
        tBundle.putString("mob_id", openid);
        tBundle.putString("access_token", access_token);
        tBundle.putString("ip", DalleRioUtil.getLocalIpAddress(context));
        tBundle.putString("expand_mark", "qq");
        tBundle.putString("product_id", DalleRio.GAME_ID);
        tBundle.putString("union_id", DalleRio.UNION_ID);
        tBundle.putString("child_union_id", DalleRio.UNION_SUB_ID);
        tBundle.putString("game_code", DalleRio.GAMECODE);
        tBundle.putString("v", "android3.4.5");
        // The sign is the md5 of openid, GAMECODE and KEY joined with no separator, in that order.
        tBundle.putString("sign", DalleRioUtil.md5(openid+DalleRio.GAMECODE+DalleRio.KEY));
        
        DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, tBundle, "POST",
                new IRequestListener() {

                    public void onComplete(final String response) {
                    	
                    	 // DalleRioResponse splits the reply into the code, message and data
                    	 // handled below.
                    	 DalleRioResponse tyr = new DalleRioResponse(response);
                         int code = tyr.getCode();
                         String message = tyr.getMessage();
                         String data = tyr.getData();

                        // Only code 0 is treated as success; data must then be JSON holding
                        // user_id and sign, which become the global login identity.
                        if (code == 0) {
                            try {
                                JSONObject json_data = new JSONObject(data);
                                String userid = json_data.getString("user_id");
                                String token = json_data.getString("sign");
                                DalleRio.LOGIN_AUTH_USERID = userid;
                                DalleRio.LOGIN_AUTH_TOKEN = token;
                            } catch (Exception e) {
                            	// A parse failure is handled here and the listener below is still
                            	// called with code 0.
                            	DalleRioExceptionUtil.handle(e);
                            }
                        }
                        
                        // Every completed reply reaches the listener with the server's code,
                        // message and raw data plus the openid.
                        qq_loginListener.onComplete(code, message	, data, openid);
                    }

                    public void onIOException(IOException ex) {
                    	
                    	// Transport failures map to -2 for IOException, -3 for
                    	// FileNotFoundException and -4 for MalformedURLException, each with null
                    	// data and the openid.
                    	qq_loginListener.onComplete(-2, ex.getMessage(), null, openid);
                       
                    }

					public void onFileNotFoundException(
							FileNotFoundException ex) {
						qq_loginListener.onComplete(-3, ex.getMessage(), null, openid);
						
					}

					public void onMalformedURLException(
							MalformedURLException ex) {
						qq_loginListener.onComplete(-4, ex.getMessage(), null, openid);
						
					}
                });

    }
    
}
