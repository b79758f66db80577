/*
 * Shows a full-screen, untitled dialog that hosts a WebView purchase page and reports how it ended
 * to DalleRio.PURCHASE_LISTENER. onCreate builds mContent, then setUpWebView loads mUrl with the
 * language code added and places the WebView, hidden, inside it. Page start and finish post
 * messages 3 and 4 to DalleRio.DalleRioHandler, and the WebView is shown only once a page
 * finishes. The page ends the dialog through the "_script_2_java_" bridge: doFinish reports 0 and
 * doClose reports 1. A load error or a confirmed back press also dismisses the dialog and reports
 * 1.
 */
package com.dallerio.android.webview.webpurchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 内嵌WebView类
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioPurchaseObject extends Dialog {
    private static final String TAG = "DalleRioPurchaseObject";

    /**
     * Shared match-parent params that make the WebView fill its LinearLayout container.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private WebView mWebView;
    private FrameLayout mContent;
    /**
     * Base page address; setUpWebView appends "?languageCode=" plus DalleRio.languageCode, so
     * ".../pay" with code "en" loads ".../pay?languageCode=en".
     */
    private String mUrl;
    private Activity payContent;


    /**
     * Only stores the arguments; the WebView is not built until onCreate runs.
     */
    public DalleRioPurchaseObject(Activity context, String url) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mUrl = url;
        payContent = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mContent must exist before setUpWebView, because that method adds the WebView container
        // to it.
        mContent = new FrameLayout(getContext());
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setUpWebView() {
        Context myApp = getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
        mWebView = new WebView(myApp);
        mWebView.loadUrl(mUrl + "?languageCode=" + DalleRio.languageCode);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the inner class as window._script_2_java_, e.g.
        // window._script_2_java_.doFinish().
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
        mWebView.setLayoutParams(FILL);
        // Kept hidden so nothing shows until onPageFinished makes it visible.
        mWebView.setVisibility(View.INVISIBLE);// 不显示webView
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);

    }

    final class JavaScriptInterface {
        @JavascriptInterface
        public void doClose() {
            DalleRioPurchaseObject.this.dismiss();
            // Code 1 with "cmd_close" marks a close without a finished purchase.
            DalleRio.PURCHASE_LISTENER.onComplete(1,
                    "cmd_close");
        }

        @JavascriptInterface
        public void doFinish() {
            DalleRioPurchaseObject.this.dismiss();
            // Code 0 with "cmd_finish" is the only result this dialog reports as finished.
            DalleRio.PURCHASE_LISTENER.onComplete(0,
                    "cmd_finish");
        }
    }

    private class TYWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link and redirect inside this WebView.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error ends the dialog and is reported as code 1, the same code as a user
            // close.
            DalleRioPurchaseObject.this.dismiss();
            DalleRio.PURCHASE_LISTENER.onComplete(1,
                    "onReceivedError");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Message pd_msg = new Message();
            // Message 3 at page start and message 4 at page finish are sent as a pair to
            // DalleRioHandler.
            pd_msg.what = 3;
            // Message 3 goes out for every page start, redirects included, so it can be sent more
            // than once per dialog.
            DalleRio.DalleRioHandler.sendMessage(pd_msg);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Message pd_msg = new Message();
            pd_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            // The container background is cleared and the hidden WebView revealed once the page
            // has loaded.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        //证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load, but this method neither dismisses the dialog nor notifies
            // the listener.
            handler.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The icon is looked up by resource name at run time instead of through R.
        int icon = DalleRioRhelperUtil.getDrawableResIDByName(getContext(), "com_dallerio_float_default_zh_cn");
        // super.onBackPressed is never called, so back alone never closes the dialog; the positive
        // button dismisses it with code 1, and the negative button leaves it open.
        new MaterialDialog.Builder(getContext()).iconRes(icon)
                .limitIconToDefaultSize()
                .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
                .content(DalleRio.NOTICE_LANAGE_1)
                .positiveText(DalleRio.NOTICE_LANAGE_2)
                .negativeText(DalleRio.NOTICE_LANAGE_3)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        //正常返回，原界面销毁
                        DalleRioPurchaseObject.this.dismiss();
                        DalleRio.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }).show();
    }
}
