/*
 * Handles the server reply to an account login that uses the static person_name and person_pwd of
 * DalleRioGaeaLoginCenterTwice. On code 0 it fills DalleRio's static login fields, reports the
 * login to the tracking SDKs and posts message 18 to the shared handler. It then stores the
 * account as type "gaea" in two local tables. The wrapped listener is called last on every path
 * with the tag "login".
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

class LoginResponseListener implements DalleRio.IRequestListener {
  private final Context context;
  private final DalleRio.IGaeaLoginCenterListener listener;

  LoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onComplete(String data) {
    DalleRioResponse tyr=new DalleRioResponse(data);
    int code = tyr.getCode();
    String message = tyr.getMessage();
    String Data = tyr.getData();

    // Message 4 goes out first on every path, before the code is checked.
    Message pd_msg = new Message();
    pd_msg.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg);
     // A non-zero code only posts message 5 with the ToastMap holding the context and the server
     // message.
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
      // These messages are posted before parsing, so they are sent even if Data cannot be parsed.
      Message msg = new Message();
      msg.what=2;
      msg.obj=DalleRioGaeaLoginCenterTwice.dialog;//消失 之前创建的dialog
      DalleRio.DalleRioHandler.sendMessage(msg);

      Message noticeMsg = new Message();
      noticeMsg.what=7;
      noticeMsg.obj=context;
      DalleRio.DalleRioHandler.sendMessage(noticeMsg);

      try {
        JSONObject jsonObject = DalleRioUtil.parseJson(Data);
        String userid = jsonObject.getString("user_id");
        String token = jsonObject.getString("sign");
        // These fields are set before tracking and storage, so they survive a later exception.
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
          Analytics.trackEvent("login", "gaeaLogin");
        }
         // Message 18 is sent only on this path, after tracking and before the database writes. A
         // parse error earlier in the try skips it.
         DalleRio.DalleRioHandler.sendEmptyMessage(18);

        // The stored values come from the DalleRioGaeaLoginCenterTwice statics, not from the
        // response, so those fields must already hold this login's values when the reply arrives.
        // person_name fills both the second and the third argument.
        if(DalleRio.db.isHaveGaeaColumn(userid)){
            if(!DalleRio.db.isHaveGaeaColumnName(DalleRioGaeaLoginCenterTwice.person_name)){
              DalleRio.db.updateGaeaData("gaea",DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid);
            }else{
              DalleRio.db.insert_gaeaaccount_pwd("gaea",DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid);
            }

        }else{
          if(!DalleRio.db.isHaveGaeaColumn(userid)){
            DalleRio.db.updateGaeaData("gaea",DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid);
          }

        }


        // 查询表中有几条数据
        Cursor cursor =  DalleRio.db.select_gaeaaccountTwice();
        // The second table gets an insert when the cursor counts zero rows and updateGaeaDataTwice
        // otherwise.
        if( cursor.getCount() == 0){
          DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid);

        }else{
          DalleRio.db.updateGaeaDataTwice("gaea",DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_name,DalleRioGaeaLoginCenterTwice.person_pwd, userid);
        }

      } catch (Exception e) {
        // The error is only logged, and the listener below still receives code 0.
        Message pd_msg1 = new Message();
        pd_msg1.what=4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg1);
        DalleRioUtil.logd("DalleRioGaeaLoginCenterTwice", ":Parse Json error:" + e.getMessage());

      }
    }
    listener.onComplete("login",code, message, Data);
  }

  @Override
  public void onIOException(IOException e) {
    // Transport failures report -2, -3 or -4 with empty data after posting message 4.
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("login",-2, e.getMessage(),"");
  }

  @Override
  public void onFileNotFoundException(FileNotFoundException e) {
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("login",-3, e.getMessage(), "");
  }

  @Override
  public void onMalformedURLException(MalformedURLException e) {
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);

    listener.onComplete("login", -4, e.getMessage(), "");
  }
}
