/*
 * Handles the server reply to a QQ Weibo login. It posts messages to the shared DalleRio handler
 * and, on code 0, fills DalleRio's static login fields and reports a "qq" login to the tracking
 * SDKs. It then stores the account as type "qqweibo" in two local tables, using the person_nick,
 * person_name and person_pwd statics of DalleRioGaeaLoginCenterTwice. Every path ends with the
 * wrapped listener receiving the tag "qqweibo".
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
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

class QqWeiboLoginResponseListener implements DalleRio.IRequestListener {
  private final Context context;
  private final DalleRio.IGaeaLoginCenterListener listener;

  QqWeiboLoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onComplete(String data) {
    DalleRioResponse  tyr=new DalleRioResponse(data);
    int code = tyr.getCode();
    String message = tyr.getMessage();
    String Data = tyr.getData();
    // Message 4 is posted before the code is checked, so it is sent on success and failure alike.
    Message pd_msg = new Message();
    pd_msg.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg);
    // A non-zero code sends message 5 with the ToastMap of context and server message, and nothing
    // is stored.
    if (code != 0) {
      Message msg = new Message();
      msg.what=5;
      HashMap<String,Object> ToastMap=new HashMap<String, Object>();
      ToastMap.put("context", context);
      ToastMap.put("msg", message);


      msg.obj=ToastMap;
      DalleRio.DalleRioHandler.sendMessage(msg);

    }
    if (code == 0) {
      // These messages go out before Data is parsed.
      Message msg = new Message();
      msg.what=2;
      msg.obj=DalleRioGaeaLoginCenterTwice.dialog;//消失 之前创建的dialog
      DalleRio.DalleRioHandler.sendMessage(msg);

      Message noticeMsg = new Message();
      noticeMsg.what=7;
      noticeMsg.obj=context;
      DalleRio.DalleRioHandler.sendMessage(noticeMsg);
      try {
        // Data is parsed with the JSONObject constructor rather than DalleRioUtil.parseJson. An
        // empty or non-JSON payload throws JSONException into the catch before any static field is
        // set.
        JSONObject json_data = new JSONObject(Data);
        String userid = json_data.getString("user_id");;
        String token = json_data.getString("sign");
        DalleRio.LOGIN_AUTH_USERID = userid;
        DalleRio.LOGIN_AUTH_TOKEN = token;
        DalleRio.LOGIN_AUTH_DATA = Data;
        // Track login event
        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
        if (mobileAppTracker != null) {
          // Sets user id
          mobileAppTracker.setUserId(userid);
          // "login" is pre-defined event
          mobileAppTracker.measureAction("login");
          DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
        }
        // metaps 采集用户
        if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
          Analytics.trackEvent("login", "qq");
        }
        // When a row for userid exists, insert_gaeaaccount_pwd runs directly, with no name or type
        // check as in the other flows. Otherwise updateGaeaData writes the row. person_nick is
        // passed as the display name.
        if(DalleRio.db.isHaveGaeaColumn(userid)){
          DalleRio.db.insert_gaeaaccount_pwd("qqweibo",DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd,userid);
          }else{
            if(!DalleRio.db.isHaveGaeaColumn(userid)){
                DalleRio.db.updateGaeaData("qqweibo",DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd,userid);
              }

          }
        // 查询表中有几条数据
        Cursor cursor =  DalleRio.db.select_gaeaaccountTwice();
        // The second table gets an insert when the cursor counts zero rows and updateGaeaDataTwice
        // otherwise.
        if( cursor.getCount() == 0){
          DalleRio.db.insert_gaeaaccount_pwdTwice("qqweibo",DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd,userid);

        }else{
          DalleRio.db.updateGaeaDataTwice("qqweibo",DalleRioGaeaLoginCenterTwice.person_nick,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd,userid);
        }


      } catch (Exception e) {
        Message pd_msg1 = new Message();
        pd_msg1.what=4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg1);
        // Errors go to DalleRioExceptionUtil.handle instead of a log line. The listener still
        // receives code 0 afterwards.
        DalleRioExceptionUtil.handle(e);
      }
    }
    listener.onComplete("qqweibo", code, message, Data);
  }

  @Override
  public void onIOException(IOException e) {
    // Transport failures report -2, -3 or -4 with the exception message and empty data, after
    // posting message 4.
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("qqweibo", -2, e.getMessage(), "");
  }

  @Override
  public void onFileNotFoundException(FileNotFoundException e) {
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("qqweibo",-3, e.getMessage(), "");
  }

  @Override
  public void onMalformedURLException(MalformedURLException e) {
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("qqweibo",-4, e.getMessage(), "");
  }
}
