/*
 * Handles the server reply to a Twitter login request. onComplete splits the reply into code,
 * message and data and logs the first two. A non-zero code posts a what=5 message with the context
 * and server message; code 0 posts two other handler messages, then stores user_id and sign in
 * DalleRio's static auth fields, sends login events and writes the account into two local tables
 * using profile values held statically in DalleRioGaeaLoginCenterTwice. Every path, including the
 * three exception callbacks, posts a what=4 message and ends with a call to the caller's listener.
 */
package com.weldeza;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

/** 
* @Description: twitter登录并注册游戏 
*/ 

class TwitterLoginResponseListener implements DalleRio.IRequestListener {
    /**
     * Listener for the Twitter login request. The same "twitter" key is used for
     * analytics, storage and the listener.
     */
    private final Context context;
    /**
     * Called at the end of every callback, so it runs once per reply or transport failure.
     */
    private final DalleRio.IGaeaLoginCenterListener listener;

    TwitterLoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onComplete(String ret) {
        // DalleRioResponse splits the raw reply; only code 0 leads to parsing and storage.
        DalleRioResponse tyr = new DalleRioResponse(ret);
        int code = tyr.getCode();
        String msg = tyr.getMessage();
        String data = tyr.getData();
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "code:" + code);
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "msg:" + msg);
        // Posted before the code is tested, so failures send it as well.
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        Message msg1;
        // The map carries "context" and "msg"; msg is the server's text and may be null.
        if (code != 0) {
            msg1 = new Message();
            msg1.what = 5;
            HashMap<String, Object> ToastMap = new HashMap();
            ToastMap.put("context", this.context);
            ToastMap.put("msg", msg);
            msg1.obj = ToastMap;
            DalleRio.DalleRioHandler.sendMessage(msg1);
        }
        if (code == 0) {
            msg1 = new Message();
            msg1.what = 2;
            msg1.obj = DalleRioGaeaLoginCenterTwice.dialog;
            DalleRio.DalleRioHandler.sendMessage(msg1);
            Message noticeMsg = new Message();
            noticeMsg.what = 7;
            noticeMsg.obj = this.context;
            DalleRio.DalleRioHandler.sendMessage(noticeMsg);
            try {
                // getString throws when "user_id" or "sign" is missing, sending control to the
                // catch before any auth field changes. Data {"user_id":"42","sign":"t9"} sets the
                // fields to "42", "t9" and the full data string.
                JSONObject json_data = new JSONObject(data);
                String dallerio_id = json_data.getString("user_id");
                String dallerio_sign = json_data.getString("sign");
                // Static fields, replaced by whichever of these listeners next sees a successful
                // login.
                DalleRio.LOGIN_AUTH_USERID = dallerio_id;
                DalleRio.LOGIN_AUTH_TOKEN = dallerio_sign;
                DalleRio.LOGIN_AUTH_DATA = data;
                //adStrack
                MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                // The null check lets storage go ahead when no tracker instance exists.
                if (mobileAppTracker != null) {
                	mobileAppTracker.setUserId(dallerio_id);
                	mobileAppTracker.measureAction("login");
                	DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
                }
                //为mats 增加登录统计
                if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
                	//测量登录事件：登录方式。
                	Analytics.trackEvent("login", "twitter");
                }
                // True from isHaveGaeaColumn leads to insert_gaeaaccount_pwd, false to
                // updateGaeaData. The nick, name and password are read from static fields at this
                // point, so they must already describe this user.
                if (DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.insert_gaeaaccount_pwd("twitter", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else if (!DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.updateGaeaData("twitter", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
                // Only the row count matters here: an empty table gets an insert, one or more rows
                // get an update, whatever ids they hold.
                if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
                    DalleRio.db.insert_gaeaaccount_pwdTwice("twitter", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else {
                    DalleRio.db.updateGaeaDataTwice("twitter", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
            } catch (Exception e) {
                // Failures are handed to DalleRioExceptionUtil and not rethrown, so the listener
                // call below still happens.
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(exception_msg);
                DalleRioExceptionUtil.handle(e);
            }
        }
        // Code, msg and data reach the listener unchanged, so code 0 is reported even if the catch
        // block ran.
        this.listener.onComplete("twitter", code, msg, data);
    }

    /**
     * Transport failures skip parsing and storage and report a fixed negative code with empty
     * data; -2 here.
     */
    public void onIOException(IOException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        // getMessage may be null, so the listener can receive a null message.
        this.listener.onComplete("twitter", -2, ex.getMessage(), "");
    }

    /**
     * Reports -3 with empty data.
     */
    public void onFileNotFoundException(FileNotFoundException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("twitter", -3, ex.getMessage(), "");
    }

    /**
     * Reports -4 with empty data.
     */
    public void onMalformedURLException(MalformedURLException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("twitter", -4, ex.getMessage(), "");
    }
}
