/*
 * Builds and shows the registration dialog, then sends the account form to the registration API.
 * Both public entry points call initDalleRioGaeaRegist to close the other login dialogs and
 * inflate the views, then dallerioRegistStart to style the views by DalleRio.LANG, show the dialog
 * and attach click listeners; the first entry point waits for the user-agreement dialog's click.
 * Views and the dialog are held in static fields shared between these steps and the listeners. UI
 * work goes through messages to DalleRio.DalleRioHandler, and each registration result reaches the
 * caller through IGaeaLoginCenterListener.onComplete with the action "regist".
 */
package com.weldeza.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.ADSTrackListener;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.DalleRioUserAgreementDialog;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnQQweibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 注册页面对象。<br/>
 * @discription 注册页面显示方式，以后处理注册行为处理对象。<br/>
 */
public class DalleRioGaeaRegist {
    /**
     * Log tag passed to DalleRioUtil.logd when saving the account to the local database fails.
     */
    private static final String TAG = "DalleRioGaeaLoginCenterRegist";
    /**
     * Static view references are reassigned on every init, so listeners always act on the views of
     * the latest inflated layout.
     */
    static ImageView logo;
    /**
     * The three form fields read on submit; the password and its repeat must be equal before any
     * request is sent.
     */
    static EditText edtRegistAccount, edtRegistPassword, edtRegistRePassword;
    /**
     * The forget-password and three social-login buttons are assigned only for layouts outside
     * zh-cn, ja-jp and zh-tw, and are only touched for those languages.
     */
    static Button registsubmit, gaearegistback,btnForgetPwd,btnsinaweibofacebookLogin,btnqqweibogoogleLogin,btnTwitterLogin;

    /**
     * 注册页面对话框。<br/>
     */
    static Dialog dialogRegist;

    /**
     * Closes the second-login and agreement dialogs, reuses or creates the registration dialog,
     * inflates a language-specific layout and binds every view field; it must run before
     * dallerioRegistStart, which uses those fields.
     */
    private static void initDalleRioGaeaRegist(Context context) {
        //close First In Dialog
        if (DalleRioGaeaLoginCenterTwice.dialog != null) {
            // The second-login dialog is not dismissed here; it goes to the shared handler with
            // code 2 and the dialog as obj, the same code this class sends when leaving
            // registration.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
            DalleRioLogUtil.i("Dialog","dismiss:"+DalleRioGaeaLoginCenterTwice.dialog);
            DalleRio.DalleRioHandler.sendMessage(msg);
        }
        //close agreement dialog
        if (DalleRioUserAgreementDialog.userAgreementDialog != null) {
            // The agreement dialog is dismissed directly and its static reference cleared, so its
            // click path cannot leave it on screen under the registration form.
            DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
            DalleRioUserAgreementDialog.userAgreementDialog = null;
        }

        // Dialog wraps its context in a ContextThemeWrapper, so the base context is compared; a
        // new dialog is built when none exists or the caller's context differs, and otherwise the
        // old one is reused with fresh content.
        if (dialogRegist == null || ((ContextThemeWrapper) dialogRegist.getContext()).getBaseContext() != context) {
            // The theme is found by name through getIdentifier on the host package, so the style
            // must exist in the app's resources.
            dialogRegist = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle","style",context.getPackageName()));
        }
        // Back and outside taps cannot dismiss the dialog; leaving goes only through the back
        // button listener or a successful registration.
        dialogRegist.setCancelable(false);

		// For zh-cn, ja-jp and zh-tw the common layout is used and has no forget-password or
		// social buttons, so their fields keep whatever an earlier call stored.
		if ("zh-cn".equals(DalleRio.LANG) || "ja-jp".equals(DalleRio.LANG) || "zh-tw".equals(DalleRio.LANG)) {
			dialogRegist.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_skinlayout_regist_comm"));
		}else {
			dialogRegist.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_skinlayout_regist"));
			// All other languages get the layout with the forget-password button and three
			// social-login buttons.
			btnForgetPwd = ((Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaforgetpwd")));
			btnsinaweibofacebookLogin = ((Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeasinaweibofacebooklogin")));
            btnqqweibogoogleLogin = ((Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaqqweibogooglelogin")));
            btnTwitterLogin= ((Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeatwitterlogin")));
		}
        // The account, password, repeat, submit, back and logo views are looked up by resource
        // name in both layouts, so both must define these IDs.
        edtRegistAccount = ((EditText) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegistaccount")));

        edtRegistPassword = ((EditText) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegistpassword")));
        edtRegistRePassword = ((EditText) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegistrepassword")));
        registsubmit = ((Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegistsubmit")));
        gaearegistback = ((Button) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegistback")));
        logo = (ImageView) dialogRegist.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"root2_logo"));
        // The submit text and the three hints come from DalleRioGaeaLanguageManage, which chooses
        // strings by language.
        DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context,registsubmit);
        edtRegistAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
        edtRegistPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
        edtRegistRePassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputRePwd(context));
    }

    /**
     * 显示注册中心页的方法。<br/>
     * <b>注册类型:</b><br/>
     * 常规注册，先显示用户协议。
     *
     * @param gaealoginCenterListener
     * @see {@link DalleRio.IGaeaLoginCenterListener}
     */
    public static void dalleRioGaeaRegist(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
        // Initialization is deferred to the agreement dialog's click, so the registration form
        // appears only after the user acts on the agreement.
        DalleRioUserAgreementDialog.showAgreementDialog(context,new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                initDalleRioGaeaRegist(context);
                dallerioRegistStart(context,gaealoginCenterListener);
            }
        });
    }

    /**
     * 不显示用户协议，直接打开注册页面。<br/>
     */
    public static void dalleRioGaeaRegistNoAgreement(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
        // Skips the agreement and runs the same two steps immediately.
        initDalleRioGaeaRegist(context);
        dallerioRegistStart(context,gaealoginCenterListener);
    }

    /**
     * Styles the views by DalleRio.LANG, shows the dialog if the Activity is alive, then attaches
     * listeners; context must be an Activity because of the casts below.
     */
    private static void dallerioRegistStart(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {

        // Common-layout languages change only the submit and logo backgrounds, since their layout
        // has no social buttons.
        if (DalleRio.LANG.equals("zh-cn") || "ja-jp".equals(DalleRio.LANG) || "zh-tw".equals(DalleRio.LANG)) {
            registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_login_selector_comm"));
            logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));
        } else if (DalleRio.LANG.equals("ko-kr")) {
            registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_login_selector"));
            logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_ko_kr_logo"));
            btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_facebook_selector"));
            btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_googleplus_selector"));
            btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_twitter_selector"));
        } else if(!DalleRio.LANG.equals("zh-cn") && !DalleRio.LANG.equals("zh-tw") && !DalleRio.LANG.equals("ko-kr") && !DalleRio.LANG.equals("ja-jp")){
            // For "vi" the logo keeps whatever background the layout gives it.
            if (!DalleRio.LANG.equals("vi")) {
                logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaea_logo"));
            }
            registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_southeast_login_selector"));
            btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_facebook_selector"));
            btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_googleplus_selector"));
            btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_twitter_selector"));
        }
        // Showing a dialog on a finishing Activity is skipped; the listeners below are still
        // attached.
        if(!((Activity) context).isFinishing()){
            dialogRegist.show();
        }

        // The empty branch leaves the common layouts without the listeners for buttons that layout
        // lacks.
        if ("zh-cn".equals(DalleRio.LANG) || "ja-jp".equals(DalleRio.LANG) || "zh-tw".equals(DalleRio.LANG)) {
        }else{
            // Forget-password opens a new DalleRioGaeaMissPasswordObject on the same Activity and
            // listener each click.
            btnForgetPwd.setOnClickListener(new Button.OnClickListener(){
                @Override
                public void onClick(View view) {
                    new DalleRioGaeaMissPasswordObject((Activity) context, gaealoginCenterListener).show();
                }
            });

            btnsinaweibofacebookLogin.setOnClickListener(new Button.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Code 3 goes to the handler before any social login starts; the registration
                    // flow sends code 4 when its request finishes.
                    Message pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    // Under zh-cn this button routes to Sina Weibo, otherwise to Facebook; the
                    // same language switch picks QQ Weibo or Google Plus below.
                    if(DalleRio.LANG.equals("zh-cn")) {
                        DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context,gaealoginCenterListener);
                    }else{
                        DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context,gaealoginCenterListener);
                    }

                }
            });

            // Same pattern as the first social button: post code 3, then pick the provider by
            // language.
            btnqqweibogoogleLogin.setOnClickListener(new Button.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Message pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    if(DalleRio.LANG.equals("zh-cn")) {
                        DalleRioGaeaBtnQQweibo.dalleRioGaeabtnqqweibo(context,gaealoginCenterListener);
                    }else{
                        DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context,gaealoginCenterListener);
                    }

                }
            });

            // Twitter is used for every language that reaches this listener.
            btnTwitterLogin.setOnClickListener(new Button.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Message pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context,gaealoginCenterListener);
                }
            });
        }
        // The back button closes registration and returns to whichever login dialog is set at
        // click time.
        gaearegistback.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 with the registration dialog as obj is the close request used again after
                // a successful registration.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = dialogRegist;
                DalleRio.DalleRioHandler.sendMessage(msg);
                //返回时：存在二次登录对话框则显示它，否则显示登录中心对话框
                if (DalleRioGaeaLoginCenterTwice.dialog != null) {
                    //Twice Logn
                    DalleRioGaeaLoginCenterTwice.dialog.show();
                } else {
                    // With no second-login dialog, the login center's static dialog is shown.
                    DalleRioGaeaLoginCenter.dialogLoginCenter.show();
                }

            }
        });

        // Submit checks the two passwords, posts the form, and on a reply shows errors or stores
        // the new login and reports it to the trackers.
        registsubmit.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View vPop) {

                // The account and password are final because the response callback below saves
                // them to the local database.
                final String RegistAccount = edtRegistAccount.getText().toString();
                final String Registpwd = edtRegistPassword.getText().toString();
                String RegistRepwd = edtRegistRePassword.getText().toString();
                // Regist

                if (RegistAccount == null || Registpwd == null || RegistRepwd == null) {
                    Message msg = new Message();
                    msg.what = 5;
                    HashMap<String, Object> ToastMap = new HashMap<String, Object>();
                    ToastMap.put("context", context);
                    ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
                    msg.obj = ToastMap;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                }


                // Only equality is checked: "abc" and "abd" trigger the not-same message and no
                // request, while "abc" and "abc" go on to the request.
                if (!Registpwd.equals(RegistRepwd)) {
                    Message msg = new Message();
                    msg.what = 5;
                    HashMap<String, Object> ToastMap = new HashMap<String, Object>();
                    ToastMap.put("context", context);
                    ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
                    msg.obj = ToastMap;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                } else {
                    // Code 3 goes out before the request; every outcome below, success, server
                    // error or exception, sends code 4.
                    Message pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    Bundle parameters = new Bundle();
                    parameters.putString("username", RegistAccount);
                    parameters.putString("password", Registpwd);
                    // The device ID is used as "udid" when present; when getLocalDeviceId returns
                    // null the MAC address takes its place.
                    if(DalleRioUtil.getLocalDeviceId(context) != null){
                        parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
                    }else{
                        parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
                    }
                    // The Android ID is sent as a second identifier beside "udid".
                    parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(context));
                    parameters.putString("product_id", DalleRio.GAME_ID);
                    parameters.putString("union_id", DalleRio.UNION_ID);
                    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                    parameters.putString("game_code", DalleRio.GAMECODE);
                    parameters.putString("v", "android3.4.5");
                    parameters.putString("googleAdid", DalleRio.googleAdid);

                    // The callbacks run on whatever thread DalleRio.asyncRequest uses, so UI
                    // changes in them are posted to the handler instead of made directly.
                    DalleRio.asyncRequest(DalleRio.API_REGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {
                        @Override
                        public void onMalformedURLException(
                                MalformedURLException e) {
                            // A malformed URL is reported with code -4 and an empty data string
                            // after code 4 is posted.
                            Message exception_msg = new Message();
                            exception_msg.what = 4;
                            DalleRio.DalleRioHandler.sendMessage(exception_msg);
                            gaealoginCenterListener.onComplete("regist", -4, e.getMessage(), "");
                        }

                        @Override
                        public void onIOException(IOException e) {

                            // An I/O failure is reported with code -2 and the exception message.
                            Message exception_msg = new Message();
                            exception_msg.what = 4;
                            DalleRio.DalleRioHandler.sendMessage(exception_msg);

                            gaealoginCenterListener.onComplete("regist", -2, e.getMessage(), "");
                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                            // A missing resource is reported with code -3.
                            Message exception_msg = new Message();
                            exception_msg.what = 4;
                            DalleRio.DalleRioHandler.sendMessage(exception_msg);

                            gaealoginCenterListener.onComplete("regist", -3, e.getMessage(), "");
                        }

                        @Override
                        public void onComplete(final String response) {

                            // DalleRioResponse splits the raw reply into code, message and data;
                            // code can be null, and only non-null codes other than 0 get the error
                            // message.
                            final DalleRioResponse gaeaResponse = new DalleRioResponse(response);
                            Integer code = gaeaResponse.getCode();
                            String message = gaeaResponse.getMessage();
                            String data = gaeaResponse.getData();
                            // Code 4 goes out before the reply is examined, whatever the result.
                            Message pd_msg = new Message();
                            pd_msg.what = 4;
                            DalleRio.DalleRioHandler.sendMessage(pd_msg);

                            // A non-zero server code shows the server's message through a code 5
                            // message holding a map with "context" and "msg".
                            if (code != null && code != 0) {
                                Message msg = new Message();
                                msg.what = 5;
                                HashMap<String, Object> ToastMap = new HashMap<String, Object>();
                                ToastMap.put("context", context);
                                ToastMap.put("msg", message);
                                msg.obj = ToastMap;
                                DalleRio.DalleRioHandler.sendMessage(msg);
                            }
                            //Starting After auth interface
                            if (code == 0) {

                                // On code 0 the registration dialog is closed, then an ads-track
                                // call is made for the registration action with empty callbacks.
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = dialogRegist;
                                DalleRio.DalleRioHandler.sendMessage(msg);
                                //统计注册进来的访问
                                DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameRegist, new ADSTrackListener() {

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody) {
                                    }
                                });
                                // userid and token start null so that a failed parse still stores
                                // nulls below instead of skipping the assignment.
                                String userid = null, token = null;
                                try {
                                    // The data string must hold "user_id" and "sign"; getString
                                    // throws JSONException when either is missing, leaving the
                                    // later one null.
                                    JSONObject jsonObject = DalleRioUtil.parseJson(data);
                                    userid = jsonObject.getString("user_id");
                                    token = jsonObject.getString("sign");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The new account becomes the current login through these three
                                // static fields, read elsewhere in DalleRio.
                                DalleRio.LOGIN_AUTH_USERID = userid;
                                DalleRio.LOGIN_AUTH_TOKEN = token;
                                DalleRio.LOGIN_AUTH_DATA = data;

                                // The registration event is logged only when a Facebook ad key is
                                // configured.
                                if (!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)){
                                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                                    if (logger != null) {
                                        Bundle eventParameters = new Bundle();
                                        eventParameters.putString("fb_registration_method", "Commonregist");
                                        logger.logEvent("fb_mobile_complete_registration", eventParameters);
                                    }
                                }

                                // The same tracker instance gets both a registration and a login
                                // action for the same user ID.
                                MobileAppTracker mobileAppTrackerReg = MobileAppTracker.getInstance();
                                if (mobileAppTrackerReg != null){
                                    mobileAppTrackerReg.setUserId(userid);
                                    mobileAppTrackerReg.measureAction("registration");
                                }

                                MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                                if (mobileAppTracker != null){
                                    mobileAppTracker.setUserId(userid);
                                    mobileAppTracker.measureAction("login");
                                }

                                // With a Metaps app ID set, a registration and a login event are
                                // both sent.
                                if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
                                    Analytics.trackEvent("registration","gaeaRegist");
                                }
                                if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
                                    Analytics.trackEvent("login","gaeaLogin");
                                }

                                try {
                                    // The account row is inserted when isHaveGaeaColumn(userid) is
                                    // true and updated when it is false.
                                    if (DalleRio.db.isHaveGaeaColumn(userid)) {
                                        DalleRio.db.insert_gaeaaccount_pwd("gaea", RegistAccount, RegistAccount, Registpwd, userid);
                                    } else if (!DalleRio.db.isHaveGaeaColumn(userid)) {
                                        DalleRio.db.updateGaeaData("gaea", RegistAccount, RegistAccount, Registpwd, userid);
                                    }

                                    // A second table holds the account for second login; it is
                                    // inserted when empty, otherwise the existing data is updated.
                                    Cursor gaeaaccountcount = DalleRio.db.select_gaeaaccountTwice();
                                    if (gaeaaccountcount.getCount() == 0) {
                                        //insert gaeaaccount_pwd data
                                        DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", RegistAccount, RegistAccount, Registpwd, userid);
                                    } else {
                                        // The same account, password and user ID are written as in
                                        // the first table.
                                        DalleRio.db.updateGaeaDataTwice("gaea", RegistAccount, RegistAccount, Registpwd, userid);
                                    }
                                } catch (Exception e) {
                                    //有异常，不提示
                                    Message exception_msg = new Message();
                                    // A database failure is not shown to the user; only code 4 is
                                    // sent again and the error logged.
                                    exception_msg.what = 4;
                                    DalleRio.DalleRioHandler.sendMessage(exception_msg);
                                    DalleRioUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
                                }
                            }

                            // The caller is told the server's code, message and data for every
                            // reply, both failure and success, after the local updates above.
                            gaealoginCenterListener.onComplete("regist", code, message, data);
                        }
                    });
                }
            }
        });
    }

}
