/*
 * Handles the server reply to a Google login request. onComplete splits the reply into code,
 * message and data. A non-zero code posts a what=5 message carrying the context and server
 * message. Code 0 posts two other handler messages, stores user_id and sign in DalleRio's static
 * auth fields, sends login events to the trackers and writes the account into two local tables
 * using profile values held statically in DalleRioGaeaLoginCenterTwice. Every path, including the
 * three exception callbacks, first posts a what=4 message and finally calls the caller's listener.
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
* @Description: google登录并注册游戏 
*/ 

class GooglePlusLoginResponseListener implements DalleRio.IRequestListener {
    /**
     * Listener for the Google login request. It uses "google" for analytics but
     * "googleplus" for storage and the listener.
     */
    private final Context context;
    /**
     * Called once at the end of each callback with the "googleplus" key, whatever the outcome.
     */
    private final DalleRio.IGaeaLoginCenterListener listener;

    GooglePlusLoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onComplete(String ret) {
        // DalleRioResponse splits the raw reply; only code 0 is treated as success below.
        DalleRioResponse tyr = new DalleRioResponse(ret);
        int code = tyr.getCode();
        String msg = tyr.getMessage();
        String data = tyr.getData();
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "code:" + code);
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "msg:" + msg);
        // Posted before the code is checked, so it goes out on success and failure alike.
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        Message msg1;
        // The map pairs "context" with this listener's context and "msg" with the server message,
        // which may be null if the reply held none.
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
                // Missing "user_id" or "sign" makes getString throw, so the catch runs and none of
                // the auth fields change. With data {"user_id":"77","sign":"s1"} they become "77",
                // "s1" and the full data string.
                JSONObject json_data = new JSONObject(data);
                String dallerio_id = json_data.getString("user_id");
                String dallerio_sign = json_data.getString("sign");
                // Static and shared, so each later successful login replaces these values.
                DalleRio.LOGIN_AUTH_USERID = dallerio_id;
                DalleRio.LOGIN_AUTH_TOKEN = dallerio_sign;
                DalleRio.LOGIN_AUTH_DATA = data;
              //adStrack
                MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                // The null check lets storage continue when no tracker instance exists.
                if (mobileAppTracker != null) {
                	mobileAppTracker.setUserId(dallerio_id);
                	mobileAppTracker.measureAction("login");
                	DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
                }
                //为mats 增加登录统计
                if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
                	//测量登录事件：登录方式。
                	Analytics.trackEvent("login", "google");
                }
                
                // True from isHaveGaeaColumn leads to insert_gaeaaccount_pwd, false to
                // updateGaeaData. The profile values are read from static fields at this moment,
                // so they must already hold this user's data when the reply arrives.
                if (DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.insert_gaeaaccount_pwd("googleplus", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else if (!DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.updateGaeaData("googleplus", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
                // Only the row count decides here: zero rows means insert, any other count means
                // update, regardless of which id is stored.
                if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
                    DalleRio.db.insert_gaeaaccount_pwdTwice("googleplus", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else {
                    DalleRio.db.updateGaeaDataTwice("googleplus", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
            } catch (Exception e) {
                // Failures here are logged through DalleRioExceptionUtil and not rethrown, so the
                // listener call after this block still runs.
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(exception_msg);
                DalleRioExceptionUtil.handle(e);
            }
        }
        // Code, msg and data go to the listener unchanged, so a code 0 is reported even if parsing
        // or storage failed above.
        this.listener.onComplete("googleplus", code, msg, data);
    }

    /**
     * Each transport failure skips parsing and storage and reports its own negative code with
     * empty data; -2 for this one.
     */
    public void onIOException(IOException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        // getMessage can be null, so the listener may get a null message.
        this.listener.onComplete("googleplus", -2, ex.getMessage(), "");
    }

    /**
     * Reports -3 with empty data.
     */
    public void onFileNotFoundException(FileNotFoundException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("googleplus", -3, ex.getMessage(), "");
    }

    /**
     * Reports -4 with empty data.
     */
    public void onMalformedURLException(MalformedURLException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("googleplus", -4, ex.getMessage(), "");
    }
}
