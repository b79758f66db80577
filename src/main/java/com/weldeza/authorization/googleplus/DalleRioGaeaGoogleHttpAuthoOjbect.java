/*
 * Shows a full-screen dialog whose WebView loads the given authorization URL and watches each page
 * start for a URL that begins with the configured Google redirect URI. When such a URL carries a
 * "code" query parameter, the code goes to DalleRioGaeaGoogleHttpRequest with the same login
 * listener. Without a code, on a load error, or when the user confirms leaving, the dialog
 * dismisses itself and the listener receives a failure or cancel result. Every page start posts
 * message 3 and every finish, error or cancel posts message 4 to DalleRio.DalleRioHandler. A
 * static handler lets other code close the dialog.
 */
package com.weldeza.authorization.googleplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaGoogleHttpAuthoOjbect extends Dialog {
    private static final String TAG = "DalleRioGoogleHttpAuthorizationObject";
    /**
     * Shared match-parent parameters that setUpWebView applies to the WebView so it fills its
     * container.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    private String url;
    private DalleRio.IGaeaLoginCenterListener googlePlusLoginListener;
    private FrameLayout mContent;
    private WebView mWebView;
    private Activity mContext;
    /**
     * Reassigned in every onCreate, so it always refers to the handler of the most recently
     * created dialog; sending it a message with what 1 dismisses that dialog.
     */
    public static  Handler handler;
    /**
     * The activity is kept separately from getContext() because the token request in onPageStarted
     * needs an Activity; url is loaded once in setUpWebView.
     */
    public DalleRioGaeaGoogleHttpAuthoOjbect(Activity context, String url, DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mContext = context;
        this.url = url;
        this.googlePlusLoginListener = googlePlusLoginListener;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before any content is added, since window features
        // cannot be changed once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        /**
         * Create a full-screen webView
         */
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        // Added only after setUpWebView has filled mContent, so the WebView is already in place
        // when the dialog is shown.
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Any what value other than 1 falls through the switch and is ignored.
        handler = new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what) {
                    case 1:
                        DalleRioGaeaGoogleHttpAuthoOjbect.this.dismiss();
                        break;
                }
            };
        };
    }
    /**
     * Set up the webView, which takes the full screen
     */
    private void setUpWebView() {
        Context myApp = getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        mWebView.loadUrl(url);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // All redirect handling depends on this client, so removing it would leave the dialog open
        // after authorization.
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        // Kept hidden until onPageFinished makes it visible, so a half-loaded page is not shown.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }
    /**
     * Asks the user to confirm; on confirmation the dialog is closed and the
     * login is reported as cancelled.
     */
    @Override
    public void onBackPressed() {
        // Looks up the dialog icon by resource name at runtime rather than through a compile-time
        // R constant.
        int icon = DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
        new MaterialDialog.Builder(getContext()).
                iconRes(icon).
                limitIconToDefaultSize().
                title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext())).
                content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg1(getContext())).
                positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext())).
                negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext())).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Dismisses before reporting, then posts message 4, so the same message
                        // the page callbacks send on finish also follows a user cancel.
                        DalleRioGaeaGoogleHttpAuthoOjbect.this.dismiss();
                        // A cancel is reported with status 1 and the command "cmd_OnBackPressed",
                        // unlike the -1 used for failures.
                        googlePlusLoginListener.onComplete("google", 1, "cmd_OnBackPressed", "");
                        Message pd_msg = new Message();
                        pd_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }).show();
    }
    /**
     * Detect the webView's behavior via WebViewClient
     *
     * @ onPageStarted: A callback method executed when the page starts to
     * load
     *
     * @ shouldOverrideUrlLoading: A callback method executed when there is a
     * webViewCall
     *
     * @ onPageFinished: A callback method executed when finishing loading the
     * page
     *
     * @ onReceivedError: A callback method executed when the webView encounter
     * errors
     *
     */
    private class TYWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself, so each redirect,
            // including the one to the redirect URI, reaches onPageStarted.
            return false;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error ends the whole flow: the dialog closes, message 4 is posted and the
            // listener gets -1 with "Network error.".
            DalleRioGaeaGoogleHttpAuthoOjbect.this.dismiss();
            Message pd_msg = new Message();
            pd_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            googlePlusLoginListener.onComplete("googleplus", -1, "Network error.", "");
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");
            // Posted for every page start, redirect pages included; onPageFinished and the failure
            // paths post the matching message 4.
            Message pd_msg = new Message();
            pd_msg.what = 3;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            // A page load whose URL starts with the redirect URI ends the web flow: loading stops
            // and the "code" query parameter, if present, is exchanged for an access token;
            // without it the spinner is hidden, the dialog closes and the listener is told.
            if (url.startsWith(DalleRioHttpConstant.googleRedirectUri)) {     // google验证时回调函数
                view.cancelLongPress();                                     // 停止长按事件
                view.stopLoading();                                         // 停止加载网页
                // getQueryParameter returns null when the parameter is absent, e.g. a redirect
                // ending "?code=abc" yields "abc" but one ending "?state=x" yields null.
                String code = Uri.parse(url).getQueryParameter("code");     // 获取http响应中code参数
                if (code != null) {                                         // 处理google获取code值
                    Log.i(TAG, "code:" + code);
                    // The dialog is not dismissed on this path; it stays open while the token is
                    // requested.
                    DalleRioGaeaGoogleHttpRequest.requestForAccessToken(mContext, code, googlePlusLoginListener);
                } else {
                    Message pd_msg1 = new Message();
                    pd_msg1.what = 4;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
                    // 处理google返回错误 ...
                    DalleRioGaeaGoogleHttpAuthoOjbect.this.dismiss();
                    // Reported with -1 like the network error, but under the name "google" and the
                    // message "Authorization failed.".
                    googlePlusLoginListener.onComplete("google", -1, "Authorization failed.", "");
                }
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
            super.onPageFinished(view, url);
            // Runs for every finished page, so message 4 may be posted more than once per login.
            Message pd_msg = new Message();
            pd_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            // Clears the content background at the same moment the WebView is revealed.
            DalleRioGaeaGoogleHttpAuthoOjbect.this.mContent.setBackgroundColor(Color.TRANSPARENT);
            DalleRioGaeaGoogleHttpAuthoOjbect.this.mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView abandon any page whose certificate raises an error
            // instead of loading it.
            handler.cancel();
        }
    }
}
