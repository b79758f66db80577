/*
 * Handles the server reply to a guest login request. It posts messages to the shared DalleRio
 * handler and, on code 0, fills DalleRio's static login fields and reports the login to the
 * tracking SDKs. It then writes the account into two local tables through DalleRio.db. The
 * need_bind value decides how the account is stored: type "gaea" with the server's user_name, or
 * type "guest" with a generated localized name. Every path, including network failures, ends by
 * calling the wrapped listener with the tag "guest".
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

class GuestLoginResponseListener implements DalleRio.IRequestListener {
  private final Context context;
  private final DalleRio.IGaeaLoginCenterListener listener;

  GuestLoginResponseListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onComplete(String data) {
    // DalleRioResponse splits the raw reply into a code, a message and a data payload. Only code 0
    // takes the success branch below.
    DalleRioResponse tyr=new DalleRioResponse(data);
    int code = tyr.getCode();
    String message = tyr.getMessage();
    String Data = tyr.getData();
    // Message 4 is posted before any branching, so it goes out on success and failure alike. After
    // a parse error in the success branch it is posted a second time.
    Message pd_msg = new Message();
    pd_msg.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg);
      // For a non-zero code, message 5 carries the ToastMap with the context and the server
      // message. No local state changes in this case.
      if (code != 0) {
      Message msg = new Message();
      msg.what=5;
        HashMap<String,Object> ToastMap=new HashMap<String, Object>();
        ToastMap.put("context", context);
        ToastMap.put("msg", message);

        msg.obj=ToastMap;
       DalleRio.DalleRioHandler.sendMessage(msg);
    }
    if (code == 0 ) {
      // The adstrack callback body is empty, so its result is ignored. The request starts before,
      // and apart from, the JSON parsing below.
      DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new DalleRioAdstrack.IadsTrackListener() {

        @Override
        public void onComplete(String type, int code, String message, String data) {
        }
      });

      // Messages 2 and 7 are posted before parsing, in this order, so they go out even if Data
      // turns out to be malformed.
      Message msg = new Message();
      msg.what=2;
      msg.obj=DalleRioGaeaLoginCenterTwice.dialog;//消失 之前创建的dialog
      DalleRio.DalleRioHandler.sendMessage(msg);

      Message noticeMsg = new Message();
      noticeMsg.what=7;
      noticeMsg.obj=context;
      DalleRio.DalleRioHandler.sendMessage(noticeMsg);


          try {
            // These static fields are set before tracking and storage. A later exception therefore
            // still leaves the user id, the sign value and the raw Data on DalleRio.
            JSONObject jsonObject = DalleRioUtil.parseJson(Data);
            String userid = jsonObject.getString("user_id");
            String token = jsonObject.getString("sign");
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
            // need_bind is read as a string and parsed. A missing key or a non-numeric value
            // throws, lands in the catch and skips every database write. A value of 0 stores the
            // account as "gaea" with user_name; any other number stores it as "guest".
            if (Integer.parseInt(jsonObject.getString("need_bind")) == 0) {
              // metaps 采集用户
              if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
                Analytics.trackEvent("login", "gaeaLogin");
              }

              String user_name = jsonObject.getString("user_name");
              // The first table is checked by userid. When a row exists,
              // isHaveGaeaColumnTypeGuest("guest") chooses between updateGaeaDataGuest and
              // insert_gaeaaccount_pwd. Otherwise updateGaeaData writes the row.
              if(DalleRio.db.isHaveGaeaColumn(userid)){
                if(!DalleRio.db.isHaveGaeaColumnTypeGuest("guest")){
                  DalleRio.db.updateGaeaDataGuest("gaea",user_name,"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
                  DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "11111111");
                }else{
                  DalleRio.db.insert_gaeaaccount_pwd("gaea",user_name,"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
                  DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "2222222");
                }

              }else{
                if(!DalleRio.db.isHaveGaeaColumn(userid)){
                  DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "33333333");
                  DalleRio.db.updateGaeaData("gaea",user_name,"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
                }

              }
              // 查询表中有几条数据
              Cursor cursor =  DalleRio.db.select_gaeaaccountTwice();
              // The second table is filled by an insert when the cursor counts zero rows and by
              // updateGaeaDataTwice otherwise, so this login is written either way.
              if( cursor.getCount() == 0){
                DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "4444444");
                DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",user_name,"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);

              }else{
                DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "555555555");
                DalleRio.db.updateGaeaDataTwice("gaea",user_name,"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
              }

            } else {
              // metaps 采集用户
              if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
                Analytics.trackEvent("login", "guestLogin");
              }

              // The display name is a localized prefix followed by the user id. For example, LANG
              // "zh-tw" with userid "123" gives "遊客123", and any LANG outside the three Chinese
              // codes gives "Guest123". A null LANG throws here, and the catch then skips storage.
              StringBuilder sb = new StringBuilder();
              if (DalleRio.LANG.equals("zh-cn") || DalleRio.LANG.equals("zh-sg")) {
                sb.append("游客").append(userid);
              } else if (DalleRio.LANG.equals("zh-tw")) {
                sb.append("遊客").append(userid);
              } else {
                sb.append("Guest").append(userid);
              }

              // This is the same two-table write as the need_bind 0 branch, but with type "guest"
              // and the generated name in place of user_name.
              if(DalleRio.db.isHaveGaeaColumn(userid)){
                if(!DalleRio.db.isHaveGaeaColumnTypeGuest("guest")){
                  DalleRio.db.updateGaeaDataGuest("guest",sb.toString(),"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
                }else{
                  DalleRio.db.insert_gaeaaccount_pwd("guest",sb.toString(),"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
                }

              }else{
                if(!DalleRio.db.isHaveGaeaColumn(userid)){
                  DalleRio.db.updateGaeaData("guest",sb.toString(),"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
                }

              }

              // 查询表中有几条数据
              Cursor cursor =  DalleRio.db.select_gaeaaccountTwice();
              if( cursor.getCount() == 0){
                DalleRio.db.insert_gaeaaccount_pwdTwice("guest",sb.toString(),"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);

              }else{
                DalleRio.db.updateGaeaDataTwice("guest",sb.toString(),"guest",DalleRio.LOGIN_AUTH_TOKEN,userid);
              }
            }
          } catch (Exception e) {
            // A failure anywhere in parsing, tracking or storage is only logged. Control still
            // reaches the listener call with the server's code 0.
            Message pd_msg1 = new Message();
            pd_msg1.what=4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg1);
          DalleRioUtil.logd("DalleRioGaeaLoginCenterTwice", ":Parse Json error:" + e.getMessage());
        }
    }
    // This runs after every handler message on each onComplete path and passes the code, message
    // and Data exactly as the response gave them.
    listener.onComplete("guest",code, message, Data);
  }

  @Override
  public void onIOException(IOException e) {
    // Transport failures map to fixed codes: -2 here, -3 for FileNotFoundException and -4 for
    // MalformedURLException. Each passes the exception message and empty data, and message 4 is
    // still posted first.
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("guest",-2, e.getMessage(),"");
  }

  @Override
  public void onFileNotFoundException(FileNotFoundException e) {
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);
    listener.onComplete("guest", -3, e.getMessage(), "");
  }

  @Override
  public void onMalformedURLException(MalformedURLException e) {
    Message pd_msg1 = new Message();
    pd_msg1.what=4;
    DalleRio.DalleRioHandler.sendMessage(pd_msg1);

    listener.onComplete("guest",-4, e.getMessage(),"");
  }
}
