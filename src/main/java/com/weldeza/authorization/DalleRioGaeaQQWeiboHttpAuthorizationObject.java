/*
 * Runs a full-screen QQ Weibo login dialog and then registers the signed-in account with the game
 * server. The dialog's WebView opens the authorization page, and TYWebViewClient watches every
 * page start for a URL that begins with the callback address. When it sees one, it pulls out code
 * and openid and swaps the code for a token on a background thread. It then calls QQ_autoRegist,
 * which posts the registration and saves the account rows. The static gaeaLoginListener and
 * nick_qqweibo fields are shared across these steps, and the nick must be set before QQ_autoRegist
 * runs, because its success callback writes the nick into the account tables.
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
 * Suppression is needed because setUpWebView turns JavaScript on for the authorization page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaQQWeiboHttpAuthorizationObject extends Dialog {
    private static final String TAG = "DalleRioQQWeiboHttpObject";

    /**
     * Static, so each new dialog replaces it; the static QQ_autoRegist callbacks and the WebView
     * client report every token-exchange and registration outcome to whichever listener was set
     * last.
     */
    private static DalleRio.IGaeaLoginCenterListener gaeaLoginListener;

    /**
     * Held so the token thread can still pass an Activity context to QQ_autoRegist after this
     * dialog has been dismissed.
     */
    private Activity payContent;

    /**
     * Fill-parent parameters given to the WebView so it spans its container.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Written by the token thread from the sixth pair of the token response just before
     * QQ_autoRegist is called, and read in its success callback when the account rows are saved;
     * being static, it keeps the last parsed nick.
     */
    static String nick_qqweibo;

    /** The content frame. */
    private FrameLayout mContent;

    /**
     * Created in setUpWebView and kept invisible until the first page finishes, so an empty or
     * half-drawn page is not shown.
     */
    private WebView mWebView;

    /**
     * Instantiates a new gaea game gaea qq weibo http object.
     *
     * @param context the context
     * @param gaea_LoginListener the login center listener
     */
    public DalleRioGaeaQQWeiboHttpAuthorizationObject(
            Activity context,
            DalleRio.IGaeaLoginCenterListener gaea_LoginListener) {
        // The full-screen light theme with no title bar makes the login page take over the whole
        // screen.
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        payContent = context;
        gaeaLoginListener = gaea_LoginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before addContentView below, because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContent = new FrameLayout(getContext());

        // setUpWebView adds its views into mContent, so mContent must be created first.
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
                + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets up the web view that loads the authorization page.
     */
    private void setUpWebView() {
        Context myApp = getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);

        mWebView = new WebView(myApp);

        // These parameters are URL-encoded and appended to the base authorization URL;
        // redirect_uri is the same prefix that onPageStarted checks to catch the reply.
        Bundle parameters = new Bundle();
        parameters.putString("client_id", DalleRioAdstrack.qqweibo_key);
        parameters.putString("response_type", "code");
        parameters.putString("redirect_uri",
                DalleRioAdstrack.qqweibo_callbackurl);
        DalleRioLogUtil.i(TAG, "webview:" + DalleRioAdstrack.qqweibo_key);
        DalleRioLogUtil.i(TAG, "webview:"
                + DalleRioHttpConstant.qqweiboRequestForCode);

        mWebView.loadUrl(DalleRioHttpConstant.qqweiboRequestForCode
                + DalleRioUtil.encodeUrl(parameters));
        Log.d(TAG, DalleRioHttpConstant.qqweiboRequestForCode
                + DalleRioUtil.encodeUrl(parameters));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        // onPageFinished makes the view visible again and clears the frame background.
        mWebView.setVisibility(View.INVISIBLE);

        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);

    }

    /**
     * Asks for confirmation before closing the login dialog.
     */
    @Override
    public void onBackPressed() {
        // The icon is looked up by resource name at run time, not through a compiled R reference.
        int icon = DalleRioRhelperUtil.getDrawableResIDByName(getContext(),
                "com_dallerio_float_default_zh_cn");
        // Confirmation dialog; the negative button has an empty handler, so cancelling leaves the
        // login page open.
        new MaterialDialog.Builder(getContext()).iconRes(icon)
                .limitIconToDefaultSize()
                .title(DalleRioGaeaLanguageManage
                        .DalleRioLanguageManageDialogTitle1(getContext()))
                .content(DalleRioGaeaLanguageManage
                        .DalleRioLanguageManageDialogMsg1(getContext()))
                .positiveText(DalleRioGaeaLanguageManage
                        .DalleRioLanguageManageDialogbtnOk(getContext()))
                .negativeText(DalleRioGaeaLanguageManage
                        .DalleRioLanguageManageDialogbtnCancel(getContext()))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Confirming closes the login, reports code 1 with "cmd_OnBackPressed" to
                        // the global DalleRio.iGaeaLoginCenterListener rather than the field
                        // above, and posts handler message 4.
                        DalleRioGaeaQQWeiboHttpAuthorizationObject.this
                                .dismiss();
                        DalleRio.iGaeaLoginCenterListener.onComplete(
                                "qqweibo", 1,
                                "cmd_OnBackPressed", "");
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).show();
    }

    /**
     * QQ_autoRegist
     *  qq 自动登陆，如果是没有账号数据库插入注册信息，如果存在就是更新数据库
     * @param context the context
     * @param openid the openid
     * @param access_token the access_token
     * @param gaea_loginListener the gaea_login listener
     */
    public static void QQ_autoRegist(final Context context, final String openid,
            final String access_token, final DalleRio.IGaeaLoginCenterListener gaea_loginListener) {
        // Request body for the registration POST; the server sees openid as mob_id and tags the
        // account with expand_mark "qq".
        final Bundle parameters = new Bundle();
        parameters.putString("mob_id", openid);
        parameters.putString("access_token", access_token);
        parameters.putString("ip",
                DalleRioUtil.getLocalIpAddress(context));
        parameters.putString("expand_mark", "qq");
        // The device id is preferred for udid; when it is null, the MAC address is sent instead.
        if (DalleRioUtil.getLocalDeviceId(context) != null) {
            parameters.putString("udid",
                    DalleRioUtil.getLocalDeviceId(context));
        } else {
            parameters.putString("udid",
                    DalleRioUtil.getLocalMacAddress(context));
        }
        parameters.putString("product_id", DalleRio.GAME_ID);
        parameters.putString("union_id",
                DalleRio.UNION_ID);
        parameters.putString("child_union_id",
                DalleRio.UNION_SUB_ID);
        parameters.putString("game_code", DalleRio.GAMECODE);
        parameters.putString("v", "android3.4.5");
        // The signature is the MD5 of openid, GAMECODE and KEY joined with no separator; for
        // example, openid "abc", GAMECODE "g1" and KEY "k" are hashed as "abcg1k".
        parameters.putString("sign", DalleRioUtil.md5(openid
                + DalleRio.GAMECODE + DalleRio.KEY));
        // The advertising-ID lookup blocks and throws IllegalStateException on the main thread;
        // here it runs on the token thread. Any of the caught failures only prints a stack trace,
        // and an empty id is left out, so registration goes ahead without googleAdid.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            String googleAdid = adInfo.getId();
            if (!TextUtils.isEmpty(googleAdid))
                parameters.putString("googleAdid", googleAdid);
            DalleRioLogUtil.i(TAG, "googleId:" + adInfo.getId());
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (GooglePlayServicesRepairableException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e1) {
            e1.printStackTrace();
        }
        // Sends the POST asynchronously; exactly one of the four callbacks below ends the flow and
        // reports to the static listener.
        DalleRio.asyncRequest(DalleRio.API_FREGIST_URL,
                parameters, "POST", new DalleRio.IRequestListener() {
                    @Override
                    public void onComplete(final String response) {
                        DalleRioResponse tyr = new DalleRioResponse(response);
                        int code = tyr.getCode();
                        String message = tyr.getMessage();
                        String data = tyr.getData();
                        // Message 4 is posted before the result code is looked at, so it goes out
                        // on success and on server-side failure alike.
                        Message pd_msg = new Message();
                        pd_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(pd_msg);
                        DalleRioLogUtil.i(TAG,
                                "消失参数"
                                        + DalleRio.db.select_gaeaaccount().getCount());
                        DalleRioLogUtil.i(TAG,
                                "消失参数"
                                        + DalleRio.db.select_gaeaaccount_Cursor().getCount());
                        if (code == 0) {
                            // The account count is read before this login's rows are written, so
                            // it reflects earlier logins: with no saved account, message 2 carries
                            // DalleRioGaeaLoginCenter.dialogLoginCenter; otherwise it carries
                            // DalleRioGaeaLoginCenterTwice.dialog.
                            if (DalleRio.db.select_gaeaaccount().getCount() == 0) {
                                DalleRioLogUtil
                                        .i(TAG, "让popup消失");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
                                DalleRio.DalleRioHandler
                                        .sendMessage(msg);
                            } else if (DalleRio.db.select_gaeaaccount()
                                    .getCount() != 0) {
                                DalleRioLogUtil
                                        .i(TAG, "让dialog消失");
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
                                DalleRio.DalleRioHandler
                                        .sendMessage(msg);
                            }
                            Message noticeMsg = new Message();
                            noticeMsg.what = 7; // 显示游戏公告
                            noticeMsg.obj = context;
                            DalleRio.DalleRioHandler
                                    .sendMessage(noticeMsg);
                            // Add mobileAppTracker.measureAction "login" event
                            MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                             // The user ID is set only when data has a non-null user_id. A JSON
                             // parse failure is printed, and the login event is still measured.
                             if (mobileAppTracker != null){
                                 // Set the user ID
                                 JSONObject jsonObjectLogin;
                                 try {
                                     jsonObjectLogin = DalleRioUtil.parseJson(data);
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
                            try {
                                // user_id and sign must both be present in data; if either is
                                // missing, getString throws, and the catch below runs before any
                                // global field or table is written.
                                JSONObject json_data = new JSONObject(data);
                                String userid = json_data.getString("user_id");
                                String token = json_data.getString("sign");

                                // These global fields keep the server's user id, sign token and
                                // raw data for the rest of the SDK.
                                DalleRio.LOGIN_AUTH_USERID = userid;
                                DalleRio.LOGIN_AUTH_TOKEN = token;
                                DalleRio.LOGIN_AUTH_DATA = data;

                                // For the main account table, isHaveGaeaColumn returning true
                                // leads to an insert and false leads to an update; the same
                                // provider, nick, openid, token and user id are written either
                                // way.
                                if (DalleRio.db
                                        .isHaveGaeaColumn(userid)) {// 本次登录的这个账号没有账号数据库中有保存，给数据库保存这个账号的信息
                                    DalleRio.db.insert_gaeaaccount_pwd(
                                            "qqweibo",
                                            nick_qqweibo, openid, access_token,
                                            userid);
                                } else if (!DalleRio.db
                                        .isHaveGaeaColumn(userid)) {
                                    DalleRio.db.updateGaeaData(
                                            "qqweibo",
                                            nick_qqweibo, openid, access_token,
                                            userid);
                                }

                                // The second account table gets an insert only while it has no
                                // rows; after that, each login updates it.
                                if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
                                    DalleRio.db.insert_gaeaaccount_pwdTwice(
                                            "qqweibo",
                                            nick_qqweibo, openid, access_token,
                                            userid);
                                } else {
                                    DalleRio.db.updateGaeaDataTwice(
                                            "qqweibo",
                                            nick_qqweibo, openid, access_token,
                                            userid);
                                }

                            } catch (Exception e) {
                                // Any failure while parsing or writing the tables posts message 4
                                // and passes the exception to the shared handler; the listener is
                                // still called below with the server's code.
                                Message exception_msg = new Message();
                                exception_msg.what = 4;
                                DalleRio.DalleRioHandler
                                        .sendMessage(exception_msg);
                                DalleRioExceptionUtil.handle(e);
                            }
                        }

                        // Runs for every server response, whatever the code, after the success
                        // work above, and forwards the server's code, message and data unchanged.
                        gaeaLoginListener.onComplete(
                                "qqweibo", code, message,
                                data);
                    }

                    @Override
                    public void onIOException(IOException ex) {
                        // Transport failures use negative codes: -2 for IOException, -3 for a
                        // missing file and -4 for a malformed URL. Each carries the exception
                        // message and empty data, after message 4 is posted.
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
                        gaeaLoginListener.onComplete(
                                "qqweibo", -2,
                                ex.getMessage(), "");
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException ex) {
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
                        gaeaLoginListener.onComplete(
                                "qqweibo", -3,
                                ex.getMessage(), "");
                    }

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException ex) {
                        Message exception_msg = new Message();
                        exception_msg.what = 4;
                        DalleRio.DalleRioHandler.sendMessage(exception_msg);
                        gaeaLoginListener.onComplete(
                                "qqweibo", -4,
                                ex.getMessage(), "");
                    }
                });
    }

    // 自定义WebViewClient，用来截获url，实现在界面内部跳转和更新
    private class TYWebViewClient extends WebViewClient {
        /**
         * Returning false lets the WebView load every URL itself, which is how the callback
         * redirect reaches onPageStarted.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Any page load error closes the dialog, posts message 4 and reports -1 "Network
            // error."; no token exchange follows.
            super.onReceivedError(view, errorCode, description, failingUrl);
            DalleRioGaeaQQWeiboHttpAuthorizationObject.this.dismiss();
            Message exception_msg = new Message();
            exception_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(exception_msg);
            gaeaLoginListener.onComplete("qqweibo", -1,
                    "Network error.", "");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.e("onPageStarted", url + "开始加载界面。。。。。");
            Message pd_msg = new Message();
            // Message 3 is posted at every page start, including the final callback URL.
            pd_msg.what = 3;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            // Only a URL that starts with the configured callback address is handled; any other
            // URL keeps loading normally.
            if (url.startsWith(DalleRioAdstrack.qqweibo_callbackurl)) {
                view.cancelLongPress();
                // Loading stops so the callback page itself is never shown.
                view.stopLoading();
                Uri uri = Uri.parse(url);
                // getQueryParameter returns null when the parameter is absent, which the thread
                // below checks for code.
                final String code = uri.getQueryParameter("code");
                final String openid = uri.getQueryParameter("openid");
                DalleRioLogUtil.i(TAG, "code:" + code);
                DalleRioLogUtil.i(TAG, "openid:" + openid);
                Log.e(TAG,
                        DalleRioHttpConstant.qqweiboRequestForaccesstoken
                                + code);
                // The dialog is dismissed before the token request, so failures after this point
                // are reported only through the listener.
                DalleRioGaeaQQWeiboHttpAuthorizationObject.this.dismiss();
                // A separate thread is needed because the HTTPS POST and the advertising-ID lookup
                // in QQ_autoRegist must not block the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        // When the callback carries no "code" parameter, nothing is requested and
                        // the listener is told the authorization failed; the dialog has already
                        // been dismissed at this point.
                        if (code != null) {
                            // These parameters go in the query string, and code is added after
                            // them; the POST body is empty.
                            Bundle parameters = new Bundle();
                            parameters.putString("client_id",
                                    DalleRioAdstrack.qqweibo_key);
                            parameters.putString("client_secret",
                                    DalleRioAdstrack.qqweibo_secret);
                            parameters.putString("redirect_uri",
                                    DalleRioAdstrack.qqweibo_callbackurl);
                            parameters.putString("grant_type",
                                    "authorization_code");
                            String result = DalleRioHttpsUtil.HttpsPost(DalleRioHttpConstant.qqweiboRequestForaccesstoken
                                    + DalleRioUtil.encodeUrl(parameters)
                                    + "&code=" + code, "");
                            Log.e("Https地址",
                                    DalleRioHttpConstant.qqweiboRequestForaccesstoken);
                            // The token response is split on '&' and then '='; the access token is
                            // taken as the value of the first pair and the nick as the value of
                            // the sixth pair, so a response with fewer than six pairs or a pair
                            // without '=' is reported to the listener as a login failure.
                            try {
                                String[] a = new String(result).split("&");
                                String[] b = new String(a[0]).split("=");
                                // Example: a result of "a=1&b=2&c=3&d=4&e=5&f=6" gives access
                                // token "1" and nick "6". A null result makes new String throw
                                // NullPointerException, which the catch reports as "Network
                                // error."
                                String[] nick = new String(a[5]).split("=");
                                nick_qqweibo = nick[1];
                                DalleRioLogUtil.i(TAG, "nick:" + nick[1]);
                                // QQ_autoRegist runs on this thread; its request is asynchronous,
                                // and its callbacks make the final listener report.
                                QQ_autoRegist(payContent, openid, b[1], gaeaLoginListener);
                            } catch (Exception e) {
                                DalleRioExceptionUtil.handle(e);
                                Message exception_msg = new Message();
                                exception_msg.what = 4;
                                DalleRio.DalleRioHandler.sendMessage(exception_msg);
                                gaeaLoginListener.onComplete("qqweibo", -1,
                                        "Network error.", "");
                            }

                        } else {
                            gaeaLoginListener.onComplete("qqweibo", -1,
                                    "Authorization failed.", "");
                        }

                    }
                }.start();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page posts message 4, clears the frame background and shows the
            // WebView that was hidden during setup.
            Message pd_msg = new Message();
            pd_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Every SSL error cancels the load; this method makes no listener call and does not
            // dismiss the dialog.
            handler.cancel();
        }
    }

}
