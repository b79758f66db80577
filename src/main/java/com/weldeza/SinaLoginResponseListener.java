/*
 * Handles the server reply to a Sina Weibo login request. onComplete splits the reply into code,
 * message and data, posts a what=4 handler message, and on a non-zero code posts a what=5 message
 * with the context and server message. On code 0 it posts two more messages, stores user_id and
 * sign in DalleRio's static auth fields, sends login events and writes the account into two local
 * tables from profile values kept statically in DalleRioGaeaLoginCenterTwice. Analytics uses the
 * label "sina", while storage and the listener use "sinaweibo".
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
* @Description: 微博登录并注册游戏 
*/ 

class SinaLoginResponseListener implements DalleRio.IRequestListener {
    /**
     * Listener for the Sina Weibo login request; it posts UI messages, stores the auth
     * result and reports to the caller's listener.
     */
    private final Context context;
    /**
     * Receives the result once at the end of every callback, success or failure.
     */
    private final DalleRio.IGaeaLoginCenterListener listener;

    SinaLoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onComplete(String ret) {
        // Unlike the other platform listeners, this one does not log code or msg after parsing.
        DalleRioResponse tyr = new DalleRioResponse(ret);
        int code = tyr.getCode();
        String msg = tyr.getMessage();
        String data = tyr.getData();
        // Sent before branching on the code, so both success and failure post it.
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        Message msg1;
        // The map holds "context" and "msg"; the message is the server's own text and may be null.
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
                // getString throws if "user_id" or "sign" is absent, so control goes to the catch
                // and the auth fields keep their old values. Data {"user_id":"9","sign":"k"} sets
                // them to "9", "k" and the full data string.
                JSONObject json_data = new JSONObject(data);
                String dallerio_id = json_data.getString("user_id");
                String dallerio_sign = json_data.getString("sign");
                // Static fields, replaced by each later successful login from any of these
                // listeners.
                DalleRio.LOGIN_AUTH_USERID = dallerio_id;
                DalleRio.LOGIN_AUTH_TOKEN = dallerio_sign;
                DalleRio.LOGIN_AUTH_DATA = data;
                //adStrack
                MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                // The null check lets the login continue when no tracker instance exists.
                if (mobileAppTracker != null) {
                	mobileAppTracker.setUserId(dallerio_id);
                	mobileAppTracker.measureAction("login");
                	DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice","mobileAppTracker statistics login event");
                }
                //为mats 增加登录统计
                if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
                	//测量登录事件：登录方式。
                	Analytics.trackEvent("login", "sina");
                }
                
                // isHaveGaeaColumn true selects insert_gaeaaccount_pwd, false selects
                // updateGaeaData. The nick, name and password are read from static fields right
                // now, so they must be set for this user before the reply is handled.
                if (DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.insert_gaeaaccount_pwd("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else {
                    DalleRio.db.updateGaeaData("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
                // The second table is chosen by row count, not id: zero rows gives an insert, any
                // other count an update.
                if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
                    DalleRio.db.insert_gaeaaccount_pwdTwice("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else {
                    DalleRio.db.updateGaeaDataTwice("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
            } catch (Exception e) {
                // Errors are passed to DalleRioExceptionUtil and not rethrown, so the listener
                // still runs below.
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(exception_msg);
                DalleRioExceptionUtil.handle(e);
            }
        }
        // Code, msg and data pass through unchanged, so code 0 reaches the listener even when the
        // catch block ran.
        this.listener.onComplete("sinaweibo", code, msg, data);
    }

    /**
     * Transport failures skip parsing and storage and report fixed negative codes with empty data;
     * -2 here.
     */
    public void onIOException(IOException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        // getMessage may return null, so the listener can receive a null message.
        this.listener.onComplete("sinaweibo", -2, ex.getMessage(), "");
    }

    /**
     * Reports -3 with empty data.
     */
    public void onFileNotFoundException(FileNotFoundException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("sinaweibo", -3, ex.getMessage(), "");
    }

    /**
     * Reports -4 with empty data.
     */
    public void onMalformedURLException(MalformedURLException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("sinaweibo", -4, ex.getMessage(), "");
    }
}
