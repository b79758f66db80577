/*
 * Picks a login path from the account saved in the local database and reports each server outcome
 * through an IPopupwindowLoginCenterListener. When no saved row is found, popupLoginCenter shows a
 * chooser popup and a login form popup for guest, Facebook, account login and registration. Those
 * paths send a fresh request, and on success they save the credentials to the database. When a
 * saved row exists, the stored credentials are replayed silently with no popup. Both request paths
 * POST a Bundle through DalleRio.asyncRequest and, on code 0, copy the returned user_id and sign
 * into DalleRio.LOGIN_AUTH_USERID and LOGIN_AUTH_TOKEN. The Facebook path reaches the server only
 * after openSession and facebook_login, which share the static fb_user_id and fb_token.
 */
package com.dallerio.android.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRio.IInitCallbackListener;
import com.dallerio.android.DalleRio.IPopupwindowLoginCenterListener;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DalleRioPopupwindowLoginCenter {

    /**
     * context is cast to Activity wherever a popup is shown or a Facebook session is opened, so it
     * must be an Activity or those steps throw ClassCastException.
     */
    public static void popupLoginCenter(final Context context,
            final IPopupwindowLoginCenterListener loginCenterListener) {
        final String TAG = "DalleRio_LoginCenter";
        Cursor cursor = null;
        String db_type = null;
        String db_name = null;
        String db_pwd = null;
        Log.e("DalleRio_LoginCenter","databaseName:"+db_name);
        try {
            // The inner while drains the cursor during the first outer pass, so the variables end
            // up holding the last row read: with three rows, i=0 walks rows 1 to 3, and the
            // remaining outer passes find moveToNext false.
            cursor = DalleRio.db.select_account_Cursor();
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor == null)
                    break;
                while (cursor.moveToNext()) {
                    int nameColumnIndex_type = cursor.getColumnIndex("type");
                    int nameColumnIndex_name = cursor.getColumnIndex("account");
                    int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
                    db_type = cursor.getString(nameColumnIndex_type);
                    db_name = cursor.getString(nameColumnIndex_name);
                    db_pwd = cursor.getString(nameColumnIndex_pwd);
                    Log.d(TAG, db_type);
                    Log.d(TAG, db_name);
                }
            }
        } catch (Exception e) {
            // A failing query is handled here and leaves db_type null, so the code falls through
            // to the popup path as if no account were saved.
            DalleRioExceptionUtil.handle(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A null db_type means no saved row was read. A saved type other than login, regist,
        // facebook or guest matches no branch, so nothing is shown, nothing is sent and the
        // listener is never called.
        if (db_type == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rootView = inflater.inflate(DalleRioRhelperUtil
                    .getLayoutResIDByName(context, "com_welbetec_skin_root"), null);
            // Two separate layouts are inflated: the chooser and the account form. Each gets its
            // own PopupWindow, and the buttons below switch between them.
            final View rootViewLogin = inflater.inflate(DalleRioRhelperUtil
                    .getLayoutResIDByName(context, "com_welbetec_skin_login"), null);
            final PopupWindow popup = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            final PopupWindow popup_main = new PopupWindow(rootViewLogin,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            // The form popup asks for the soft keyboard and pans instead of resizing, so the
            // account and password fields stay visible while typing.
            popup_main.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popup_main.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            popup.setFocusable(true);
            popup.setBackgroundDrawable(null);
            popup_main.setFocusable(true);
            popup_main.setBackgroundDrawable(null);
            // Only the chooser is shown at first. The form popup stays hidden until the account
            // login button is pressed.
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移

            // View ids are looked up by resource name at run time, so each name must exist in the
            // host app's resources or findViewById returns null and setOnClickListener throws.
            Button btnFastLogin = (Button) rootView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context, "gaeafastlogin"));
            Button btnFacebookLogin = (Button) rootView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context, "gaeafacebooklogin"));
            Button btnLogin = (Button) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(
                    context, "gaealogin"));
            Button btnClose = (Button) rootView.findViewById(DalleRioRhelperUtil.getIdResIDByName(
                    context, "b1_btn_close"));
            ImageButton imageBtnBack = (ImageButton) rootViewLogin
                    .findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeabtnback"));
            final EditText edtAccount = (EditText) rootViewLogin.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context, "gaealoginaccount"));
            final EditText edtPassword = (EditText) rootViewLogin.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context, "gaealoginpassword"));
            Button btnUserRegister = (Button) rootViewLogin.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context, "gaearegister"));
            Button btnUserLogin = (Button) rootViewLogin.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(context, "gaealogin"));

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            btnFastLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guest login passes empty user id, token, username and password, because the
                    // request identifies the guest by device id and a signed hash.
                    DalleRioPopupwindowLoginCenter_SendRequestToServer(popup, context, "guest",
                            DalleRio.API_FREGIST_URL, "", "", "", "", loginCenterListener);
                }
            });
            btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 3 goes to the shared handler before the Facebook session starts. The
                    // server request sends another code 3 later.
                    Message exception_msg = new Message();
                    exception_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(exception_msg);
                    // facebook
                    openSession((Activity) context, popup, loginCenterListener);
                }
            });
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser popup is handed to the shared handler under code 1 before the
                    // form popup is shown over the same decor view.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = popup;
                    DalleRio.DalleRioHandler.sendMessage(msg);

                    popup_main.showAtLocation(((Activity) context).getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
            });
            imageBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button mirrors the login button: it hands the form popup over under
                    // code 1 and shows the chooser again.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = popup_main;
                    DalleRio.DalleRioHandler.sendMessage(msg);

                    popup.showAtLocation(((Activity) context).getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
            });
            btnUserLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message exception_msg = new Message();
                    exception_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(exception_msg);

                    // Login and registration read the same two fields. They differ only in the
                    // type string and the URL, and both are tied to popup_main.
                    String username = edtAccount.getText().toString();
                    String password = edtPassword.getText().toString();
                    DalleRioPopupwindowLoginCenter_SendRequestToServer(popup_main, context, "login",
                            DalleRio.API_LOGIN_URL, "", "", username, password, loginCenterListener);
                }
            });
            btnUserRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message exception_msg = new Message();
                    exception_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(exception_msg);

                    String username = edtAccount.getText().toString();
                    String password = edtPassword.getText().toString();
                    DalleRioPopupwindowLoginCenter_SendRequestToServer(popup_main, context,
                            "regist", DalleRio.API_REGIST_URL, "", "", username, password,
                            loginCenterListener);
                }
            });
        }else if(db_type.equals("login")||db_type.equals("regist")){
            // Saved login and regist rows are both replayed as a login, because the stored account
            // and pwd columns hold the username and password in either case.
            DalleRioPopupwindowLoginCenter_ReSendRequestToServer(context, "login", 
            		DalleRio.API_LOGIN_URL, loginCenterListener,db_name,db_pwd);
        			
        }else if(db_type.equals("facebook")){
        	// Saved Facebook rows hold the Facebook user id as account and the access token as
        	// pwd, and are resent to the same URL the first Facebook request used.
        	DalleRioPopupwindowLoginCenter_ReSendRequestToServer(context, "facebook", 
        			DalleRio.API_FREGIST_URL, loginCenterListener,db_name,db_pwd);
        }else if(db_type.equals("guest")){
        	// Saved guest rows are written as guest in every column, so the replay ignores db_name
        	// and db_pwd and rebuilds the guest identity from the device.
        	DalleRioPopupwindowLoginCenter_ReSendRequestToServer(context, "guest", 
        			DalleRio.API_FREGIST_URL, loginCenterListener,db_name,db_pwd);
        }
    }

    /**
     * The permission list is passed to openForPublish, so the Facebook login asks for publish
     * rights rather than read-only rights.
     */
    protected static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Written by facebook_login, then read when the Facebook registration request is built. Being
     * static, both values persist across calls.
     */
    static String fb_user_id;
    static String fb_token;

    public static void openSession(final Activity activity, final PopupWindow popup,
            final IPopupwindowLoginCenterListener faceBookLoginListener) {
        // The active session is reused unless it is missing or closed, in which case a new one is
        // created for this activity and made active.
        Session session = Session.getActiveSession();
        if (session == null || session.isClosed())
            session = new Session(activity);
        Session.setActiveSession(session);

        // An already open session skips the login dialog and goes straight to fetching the user.
        if (session.isOpened()) {
            facebook_login(activity, popup, session, faceBookLoginListener);
        } else if (!session.isOpened() && !session.isClosed()) {
            Log.i("DalleRio_LoginCenter", "session openForPublish call");
            // SUPPRESS_SSO keeps the SDK from handing off to the installed Facebook app, so login
            // runs in the SDK's own dialog.
            session.openForPublish(new Session.OpenRequest(activity)
                    .setCallback(new StatusCallback() {

                        @Override
                        public void call(Session session, SessionState state, Exception exception) {
                            // Log state change
                            Log.i("DalleRio_LoginCenter", "facebook state:" + state.toString());

                            SessionState OPENING = SessionState.OPENING;
                            // Only OPENED continues to the server. Every other state is just
                            // logged, and the listener is not called for them.
                            if (state == SessionState.OPENED) {
                                facebook_login(activity, popup, session, faceBookLoginListener);
                            }
                            if (state == SessionState.CLOSED_LOGIN_FAILED) {
                                // After a failed login the cached token is cleared, so the next
                                // attempt does not reuse it.
                                session.closeAndClearTokenInformation();
                            }
                        }
                    }).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO).setPermissions(
                            PERMISSIONS));
        } else {
            // Passing true allows the SDK to show its login UI. The callback repeats the handling
            // of the openForPublish branch.
            Session.openActiveSession(activity, true, new StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    // Log state change
                    Log.i("DalleRio_LoginCenter", "facebook state:" + state.toString());

                    SessionState OPENING = SessionState.OPENING;
                    if (state == SessionState.OPENED) {
                        facebook_login(activity, popup, session, faceBookLoginListener);
                    }
                    if (state == SessionState.CLOSED_LOGIN_FAILED) {
                        session.closeAndClearTokenInformation();
                    }
                }
            });
            Log.i("DalleRio_LoginCenter", "session openActiveSession call");
        }
    }

    /**
     * A null or unopened session only logs a message, so neither the server request nor the
     * listener runs.
     */
    public static void facebook_login(final Context context, final PopupWindow popup,
            final Session session, final IPopupwindowLoginCenterListener loginCenterListener) {
        if (session != null && session.isOpened()) {
            // The token is captured before the asynchronous me request, so it is ready when the
            // callback builds the registration request.
            fb_token = session.getAccessToken();
            Request.executeMeRequestAsync(session, new GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    DalleRioLogUtil.i("DalleRio_LoginCenter", "user:" + user);
                    // A null user, for example when the graph call fails, ends the flow silently
                    // without any listener callback.
                    if (user != null) {
                        fb_user_id = user.getId();
                        DalleRioLogUtil.i("DalleRio_LoginCenter", "user_id:" + fb_user_id);
                        FaceBook_autoRegist(context, fb_user_id, fb_token, loginCenterListener);
                    }
                }

                // Sends the Facebook id and token as a facebook-type request tied to the popup
                // that started the flow.
                private void FaceBook_autoRegist(final Context context, String user_id, String access_token,
                        final IPopupwindowLoginCenterListener choose_skinListener) {
                    DalleRioPopupwindowLoginCenter_SendRequestToServer(popup, context, "facebook",
                            DalleRio.API_FREGIST_URL, user_id, access_token, "", "",
                            choose_skinListener);
                }
            });
        } else {
            DalleRioLogUtil.i("DalleRio_LoginCenter", "Token is NULL");
        }
    }

    /**
     * Builds the request for a first-time login, posts it, and on success saves the credentials
     * and publishes the auth values. username and pwd are used only by login and regist, and
     * user_id and access_token only by facebook.
     */
    private static void DalleRioPopupwindowLoginCenter_SendRequestToServer(final PopupWindow popup,
            final Context context, final String login_type, final String url, String user_id,
            String access_token, String username, String pwd,
            final IPopupwindowLoginCenterListener loginCenterListener) {
        Message exception_msg = new Message();
        exception_msg.what = 3;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);

        // Common fields sent with every type: local IP, product, union and child union ids, game
        // code and a fixed client version string.
        String iplocationString = DalleRioUtil.getLocalIpAddress(context);
        String localadressstring;
        Bundle parameters = new Bundle();
        parameters.putString("ip", iplocationString);
        parameters.putString("product_id", DalleRio.GAME_ID);
        parameters.putString("union_id", DalleRio.UNION_ID);
        // 添加 "child_union_id" 此参数
        parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
        parameters.putString("game_code", DalleRio.GAMECODE);
        parameters.putString("v", "android3.4.5");

        // 选择优先获取 deviceID，不存在的话再以macaddress替代
        if (DalleRioUtil.getLocalDeviceId(context) != null) {
            // The device id is preferred and the MAC address is the fallback. The chosen value is
            // kept in localadressstring because the guest signature is computed from it.
            localadressstring = DalleRioUtil.getLocalDeviceId(context);
            parameters.putString("mob_id", DalleRioUtil.getLocalDeviceId(context));
        } else {
            localadressstring = DalleRioUtil.getLocalMacAddress(context);
            parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(context));
        }
        if (login_type.equals("guest")) {
            // The guest sign is md5 of the mob id, the game code and KEY joined with no separator.
            // With device id D and game code G, the hashed text is D, then G, then KEY.
            parameters.putString("sign", DalleRioUtil.md5(localadressstring + DalleRio.GAMECODE
                    + DalleRio.KEY));
        } else if (login_type.equals("facebook")) {
            parameters.putString("expand_mark", "facebook");
            // Facebook replaces the device-based mob_id with the Facebook user id and signs that
            // id the same way.
            parameters.putString("mob_id", user_id);// 用FaceBook提供的UID取代替原本的
                                                    // mobid
            parameters.putString("access_token", access_token);
            parameters.putString("sign",
                    DalleRioUtil.md5(user_id + DalleRio.GAMECODE + DalleRio.KEY));
        } else if (login_type.equals("login")) {
            // Login and register send the raw username and password and add no sign field.
            parameters.putString("username", username);
            parameters.putString("password", pwd);
        } else if (login_type.equals("regist")) {
            parameters.putString("username", username);
            parameters.putString("password", pwd);
        }
        DalleRio.asyncRequest(url, parameters, "POST", new DalleRio.IRequestListener() {
            @Override
            public void onComplete(String response) {
                DalleRioLogUtil.i("DalleRio_LoginCenter", login_type + ":" + response);

                Message pd_msg = new Message();
                // Code 4 is sent as soon as any response arrives, before it is parsed, whether or
                // not it succeeds.
                pd_msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                JSONObject json_obj;
                try {
                    json_obj = new JSONObject(response);
                    String code_str = json_obj.getString("code");
                    String message = json_obj.getString("message");
                    // code arrives as a string. A non-numeric value throws, and the outer catch
                    // then handles it without calling the listener.
                    int code = Integer.parseInt(code_str);
                    String data = "";
                    if (code == 0) {
                        data = json_obj.getString("data");
                        if (login_type.equals("guest")) {
                            // Only guest and regist successes report an ads-tracking action, each
                            // under its own action name. Their callbacks only log or do nothing.
                            DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID,
                                    DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new IInitCallbackListener() {
                                        @Override
                                        public void onComplete(int code, String msg) {
                                            DalleRioLogUtil.i("DalleRio_LoginCenter", "快速注册unionconfig：code="
                                                    + code + ";msg:" + msg);
                                        }

                                        @Override
                                        public void onFailed(int code, String message) {

                                        }
                                    });
                            // 建档
                            DalleRio.db.insert_account_pwd(login_type, login_type, login_type);
                        } else if (login_type.equals("facebook")) {
                            // 建档
                            DalleRio.db.insert_account_pwd(login_type, user_id, access_token);
                        } else if (login_type.equals("login")) {
                            // 建档
                            DalleRio.db.insert_account_pwd(login_type, username, pwd);
                        } else if (login_type.equals("regist")) {
                            DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID,
                                    DalleRio.UNION_ID, DalleRio.ActionNameRegist, new IInitCallbackListener() {
                                        @Override
                                        public void onComplete(int code, String msg) {
                                            DalleRioLogUtil.i("DalleRio_LoginCenter", "注册unionconfig：code="
                                                    + code + ";msg:" + msg);
                                        }

                                        @Override
                                        public void onFailed(int code, String message) {

                                        }
                                    });
                            // 建档
                            DalleRio.db.insert_account_pwd(login_type, username, pwd);
                        }

                        // The popup that started the request is handed to the shared handler under
                        // code 1 only on success. On failure it stays as it was.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = popup;
                        DalleRio.DalleRioHandler.sendMessage(msg);

                        // 显示db全部資料
                        String TAG = "DalleRio_LoginCenter";
                        // Logs the type and account of every saved row using the same draining
                        // loop as popupLoginCenter.
                        Cursor cursor = DalleRio.db.select_account_Cursor();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            if (cursor == null)
                                break;
                            while (cursor.moveToNext()) {
                                int nameColumnIndex_type = cursor.getColumnIndex("type");
                                int nameColumnIndex_name = cursor.getColumnIndex("account");
                                String db_type = cursor.getString(nameColumnIndex_type);
                                String db_name = cursor.getString(nameColumnIndex_name);
                                Log.d(TAG, db_type);
                                Log.d(TAG, db_name);
                            }
                        }
                        try {
                            // data is parsed a second time to pull user_id and sign. If that
                            // fails, the globals stay unchanged but the listener is still called
                            // with the raw data.
                            JSONObject json_data = new JSONObject(data);
                            String userid = json_data.getString("user_id");
                            String token = json_data.getString("sign");
                            DalleRio.LOGIN_AUTH_USERID = userid;
                            DalleRio.LOGIN_AUTH_TOKEN = token;
                        } catch (Exception ex) {
                            DalleRioExceptionUtil.handle(ex);
                        }
                    } else {
                        // 显示登陆错误信息
                        Message msg = new Message();
                        // On a non-zero code, the context and server message go to the handler
                        // under code 5, and data stays the empty string passed to the listener.
                        msg.what = 5;
                        HashMap<String, Object> ToastMap = new HashMap<String, Object>();
                        ToastMap.put("context", context);
                        ToastMap.put("msg", message);
                        msg.obj = ToastMap;

                        DalleRio.DalleRioHandler.sendMessage(msg);
                    }
                    // Reached for both success and server-side failure. The listener gets the real
                    // server code, with data empty unless the code was 0.
                    loginCenterListener.onComplete(login_type, code, message, data);
                } catch (Exception e) {
                    DalleRioExceptionUtil.handle(e);
                }

            }

            @Override
            public void onIOException(IOException ex) {
                // Transport failures map to fixed negative codes: -2 for IO, -3 for file not
                // found, -4 for a malformed URL. Each passes null data.
                loginCenterListener.onComplete(login_type, -2, ex.getMessage(), null);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException ex) {
                loginCenterListener.onComplete(login_type, -3, ex.getMessage(), null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException ex) {
                loginCenterListener.onComplete(login_type, -4, ex.getMessage(), null);
            }
        });
    }
    
    /**
     * Replays saved credentials with no popups, handler messages or database writes. Only the auth
     * globals are updated before the listener is called.
     */
    private static void DalleRioPopupwindowLoginCenter_ReSendRequestToServer(final Context context, final String Login_type , final String url,
    		final IPopupwindowLoginCenterListener loginCenterListener,String db_name, String db_pwd ){
    	
        Bundle parameters = new Bundle();
        
        // Only login is checked here because the caller already maps regist rows to login.
        if(Login_type.equals("login")){
        	parameters.putString("username",db_name);
        	parameters.putString("password",db_pwd);
        }else if(Login_type.equals("guest")){    		
    		String localdivecesstring;
    		// 选择优先获取 deviceID，不存在的话再以macaddress替代
    		if (DalleRioUtil.getLocalDeviceId(context) != null) {	    
    			localdivecesstring = DalleRioUtil.getLocalDeviceId(context);
    			// Guest identity is rebuilt from the device id, or the MAC address if there is
    			// none, and signed as in the first-time guest request.
    			parameters.putString("mob_id", DalleRioUtil.getLocalDeviceId(context));
    		} else {
    			localdivecesstring = DalleRioUtil.getLocalMacAddress(context);
    			parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(context));
    		}
    		
    		parameters.putString("sign",DalleRioUtil.md5(localdivecesstring +DalleRio.GAMECODE +DalleRio.KEY));
    	}else if(Login_type.equals("facebook")){
    		// The saved Facebook user id and token are reused as-is. An expired token would be
    		// rejected by the server, and that result reaches the listener unchanged.
    		parameters.putString("mob_id", db_name);
            parameters.putString("access_token",db_pwd );
            parameters.putString("expand_mark","facebook");
            parameters.putString("sign",DalleRioUtil.md5(db_name +DalleRio.GAMECODE +DalleRio.KEY));
    	}
        
    	// Unlike the first-time request, every replay also sends udid from the same
    	// device-id-or-MAC choice, and it sends no ip field.
    	if (DalleRioUtil.getLocalDeviceId(context) != null) {
    		parameters.putString("udid",DalleRioUtil.getLocalDeviceId(context));
    	} else {
    		parameters.putString("udid",DalleRioUtil.getLocalMacAddress(context));
    	}
    	parameters.putString("product_id", DalleRio.GAME_ID);
    	parameters.putString("union_id", DalleRio.UNION_ID);
    	parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
    	parameters.putString("game_code",DalleRio.GAMECODE);
    	parameters.putString("v", "android3.4.5");
    	DalleRio.asyncRequest(url, parameters, "POST", new DalleRio.IRequestListener() {
            @Override
            public void onComplete(String response) {
                // DalleRioResponse extracts code, message and data, so this path does no manual
                // JSON parsing of the response envelope.
                DalleRioResponse tyr = new DalleRioResponse(response);
                int code = tyr.getCode();
                String message = tyr.getMessage();
                String data = tyr.getData();

                if (code == 0) {
                    // 建立JSON Object
                    try {
                        // A parse failure only logs a message, so the listener still receives code
                        // 0 and the raw data even when the globals were not updated.
                        JSONObject jsonObject = DalleRioUtil.parseJson(data);
                        String userid = jsonObject.getString("user_id");
                        String token = jsonObject.getString("sign");
                        DalleRio.LOGIN_AUTH_USERID = userid;
                        DalleRio.LOGIN_AUTH_TOKEN = token;
                    } catch (Exception ex) {
                        DalleRioUtil.logd("DalleRio_LoginCenter", ":Parse Json error:" + ex.getMessage());
                    }
                } 
                // Called once per response, whatever the code.
                loginCenterListener.onComplete(Login_type, code, message, data);                
            }

            @Override
            public void onIOException(IOException ex) {
            	// Uses the same -2, -3 and -4 error codes and null data as the first-time request,
            	// so listeners can treat both paths alike.
            	loginCenterListener.onComplete(Login_type, -2, ex.getMessage(), null);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException ex) {
            	loginCenterListener.onComplete(Login_type, -3, ex.getMessage(), null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException ex) {
            	loginCenterListener.onComplete(Login_type, -4, ex.getMessage(), null);
            }
        });
    	
    }
}
