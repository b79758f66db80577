/*
 * Handles the server reply to a login request keyed "facebook". onComplete splits the reply into
 * code, message and data. On code 0 it posts handler messages, copies user_id and sign into
 * DalleRio's static auth fields, reports a login event to the trackers and writes the account into
 * two local tables, using profile values held in static fields of DalleRioGaeaLoginCenterTwice.
 * Every path, including the three transport-exception callbacks, posts a what=4 handler message
 * and ends by passing a result to the caller's listener.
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

import org.json.JSONObject;

/** 
* @Description: facebook登录并注册游戏 
*/ 

class FacebookLoginResponseListener implements DalleRio.IRequestListener {
    /**
     * Listener for the Facebook login request. It matches the Sina listener except that
     * no message is posted on a non-zero code.
     */
    private final Context context;
    /**
     * Receives the outcome at the end of each callback, after all handler messages and storage
     * writes for that callback.
     */
    private final DalleRio.IGaeaLoginCenterListener listener;

    FacebookLoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onComplete(String ret) {
        // DalleRioResponse splits the raw reply; only code 0 counts as success below, and any
        // other code skips parsing and storage.
        DalleRioResponse tyr = new DalleRioResponse(ret);
        int code = tyr.getCode();
        String msg = tyr.getMessage();
        String data = tyr.getData();
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "code:" + code);
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "msg:" + msg);
        // This what=4 message is posted before the code is checked, so failures send it too.
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        if (code == 0) {
            Message msg1 = new Message();
            msg1.what = 2;
            msg1.obj = DalleRioGaeaLoginCenterTwice.dialog;
            DalleRio.DalleRioHandler.sendMessage(msg1);
            Message noticeMsg = new Message();
            noticeMsg.what = 7;
            noticeMsg.obj = this.context;
            DalleRio.DalleRioHandler.sendMessage(noticeMsg);
            try {
                // getString throws when "user_id" or "sign" is missing, which jumps to the catch
                // block before any auth field is set. For data {"user_id":"1001","sign":"abc"} the
                // fields become "1001", "abc" and the whole data string.
                JSONObject json_data = new JSONObject(data);
                String dallerio_id = json_data.getString("user_id");
                String dallerio_sign = json_data.getString("sign");
                // These static fields are overwritten by each successful login handled by any of
                // these listeners.
                DalleRio.LOGIN_AUTH_USERID = dallerio_id;
                DalleRio.LOGIN_AUTH_TOKEN = dallerio_sign;
                DalleRio.LOGIN_AUTH_DATA = data;
                //adStrack
                MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
                // The null check lets the login continue when no tracker instance exists.
                if (mobileAppTracker != null) {
                	mobileAppTracker.setUserId(dallerio_id);
                	mobileAppTracker.measureAction("login");
                	DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
                }
                //为mats 增加登录统计
                if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
                	//测量登录事件：登录方式。
                	Analytics.trackEvent("login", "facebook");
                }
                
                // A true result from isHaveGaeaColumn leads to insert_gaeaaccount_pwd, any other
                // result to updateGaeaData. The nick, name and password come from static fields
                // read at this moment, so whatever they hold now is what gets stored.
                if (DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.insert_gaeaaccount_pwd("facebook", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else if (!DalleRio.db.isHaveGaeaColumn(dallerio_id)) {
                    DalleRio.db.updateGaeaData("facebook", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
                // The second table is chosen by row count alone, not by id: an empty table gets an
                // insert, one or more rows get an update.
                if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
                    DalleRio.db.insert_gaeaaccount_pwdTwice("facebook", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                } else {
                    DalleRio.db.updateGaeaDataTwice("facebook", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, dallerio_id);
                }
            } catch (Exception e) {
                // A JSON or storage failure posts a second what=4 message and goes to
                // DalleRioExceptionUtil; it is not rethrown, so the listener call below still
                // runs.
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(exception_msg);
                DalleRioExceptionUtil.handle(e);
            }
        }
        // The server's code, msg and data are passed on unchanged, so code 0 is reported even when
        // the catch block ran.
        this.listener.onComplete("facebook", code, msg, data);
    }

    /**
     * Transport failures skip parsing and storage; this one reports -2 with empty data.
     */
    public void onIOException(IOException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        // getMessage can return null, so the listener may receive a null message.
        this.listener.onComplete("facebook", -2, ex.getMessage(), "");
    }

    /**
     * Reports -3 with empty data.
     */
    public void onFileNotFoundException(FileNotFoundException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("facebook", -3, ex.getMessage(), "");
    }

    /**
     * Reports -4 with empty data.
     */
    public void onMalformedURLException(MalformedURLException ex) {
        Message exception_msg = new Message();
        exception_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(exception_msg);
        this.listener.onComplete("facebook", -4, ex.getMessage(), "");
    }
}
