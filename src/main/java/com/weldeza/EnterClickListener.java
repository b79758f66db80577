/*
 * Handles a click that logs in with the currently selected saved account, which is kept in static
 * fields shared with DalleRioGaeaLoginCenterTwice. Each click first sends what=3 to
 * DalleRio.DalleRioHandler, and if no account type is set it loads a default account from
 * DalleRio.db into those statics. Based on the type it fills a POST parameter Bundle and calls
 * DalleRio.asyncRequest with a response listener made for that type, each wrapping the context and
 * the caller's listener. Non-guest "gaea" accounts go to API_LOGIN_URL with name and password, and
 * social and guest logins go to API_FREGIST_URL. If the type is still null, what=4 is sent and no
 * request is made.
 */
package com.weldeza;

import static com.weldeza.DalleRioGaeaLoginCenterTwice.gaeatextView;
import static com.weldeza.DalleRioGaeaLoginCenterTwice.person_name;
import static com.weldeza.DalleRioGaeaLoginCenterTwice.person_nick;
import static com.weldeza.DalleRioGaeaLoginCenterTwice.person_pwd;
import static com.weldeza.DalleRioGaeaLoginCenterTwice.person_type;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;

class EnterClickListener implements View.OnClickListener {
    /**
     * Used to read device identifiers and IP address, and passed on to each response listener.
     */
    private final Context context;
    /**
     * Not called here; forwarded to whichever response listener handles the request's result.
     */
    private final DalleRio.IGaeaLoginCenterListener listener;

    EnterClickListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Sent on every click, before the account is resolved or any branch is chosen.
        Message pd_msg = new Message();
        pd_msg.what = 3;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "person_type1:" + person_type);
        // A null type means no account is selected; all four shared statics are filled from the
        // default row's "type", "nick", "name" and "pwd" keys, so later clicks reuse this account
        // without reading the database again.
        if (person_type == null) {
            HashMap<String, String> map = DalleRio.db.select_gaeaaccountTwiceNick();
            person_type = map.get("type");
            person_nick = map.get("nick");
            person_name = map.get("name");
            person_pwd = map.get("pwd");
            DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "默认：" + person_type);
            DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "默认：" + person_nick);
            DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "默认：" + person_name);
        }
        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "person_type2:" + person_type);
        Bundle parameters;
        if (person_type != null) {
            if (gaeatextView.getText().toString().trim() == null) {
                Message exception_msg = new Message();
                exception_msg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(exception_msg);
            }

            // Password login applies only to type "gaea" with a name other than "guest"; for
            // example type "gaea" with name "player1" sends username "player1" and the stored
            // password.
            if (person_type.equals("gaea") && !person_name.equals("guest")) {
                parameters = new Bundle();
                parameters.putString("username", person_name);
                parameters.putString("password", person_pwd);
                // udid prefers the device id and falls back to the MAC address when that is null,
                // while udid2 always carries the Android id.
                if (DalleRioUtil.getLocalDeviceId(this.context) != null) {
                    parameters.putString("udid", DalleRioUtil.getLocalDeviceId(this.context));
                } else {
                    parameters.putString("udid", DalleRioUtil.getLocalMacAddress(this.context));
                }

                parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(this.context));
                parameters.putString("product_id", DalleRio.GAME_ID);
                parameters.putString("union_id", DalleRio.UNION_ID);
                parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                parameters.putString("game_code", DalleRio.GAMECODE);
                parameters.putString("v", "android3.4.5");
                DalleRio.asyncRequest(DalleRio.API_LOGIN_URL, parameters, "POST",
                        new LoginResponseListener(this.context, this.listener));
            } else if (!person_type.equals("guest") && (!person_type.equals("gaea") || !person_name.equals("guest"))) {
                if (person_type.equals("qqweibo")) {
                    parameters = new Bundle();
                    // For social accounts the stored name is sent as mob_id and the stored
                    // password field as access_token.
                    parameters.putString("mob_id", person_name);
                    parameters.putString("access_token", person_pwd);
                    parameters.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
                    // expand_mark is the only field that differs between social providers: "qq",
                    // "sina", "facebook", "google" or "twitter".
                    parameters.putString("expand_mark", "qq");
                    parameters.putString("product_id", DalleRio.GAME_ID);
                    parameters.putString("union_id", DalleRio.UNION_ID);
                    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                    parameters.putString("game_code", DalleRio.GAMECODE);
                    parameters.putString("v", "android3.4.5");
                    // The signature is the MD5 of mob_id followed by GAMECODE and KEY; the same
                    // recipe is repeated in each social branch, so any change must be made to all
                    // five.
                    parameters.putString("sign", DalleRioUtil.md5(person_name + DalleRio.GAMECODE + DalleRio.KEY));
                    DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                            new QqWeiboLoginResponseListener(this.context, this.listener));
                } else if (person_type.equals("sinaweibo")) {
                    parameters = new Bundle();
                    parameters.putString("mob_id", person_name);
                    parameters.putString("access_token", person_pwd);
                    parameters.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
                    parameters.putString("expand_mark", "sina");
                    parameters.putString("product_id", DalleRio.GAME_ID);
                    parameters.putString("union_id", DalleRio.UNION_ID);
                    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                    parameters.putString("game_code", DalleRio.GAMECODE);
                    parameters.putString("v", "android3.4.5");
                    parameters.putString("sign", DalleRioUtil.md5(person_name + DalleRio.GAMECODE + DalleRio.KEY));
                    DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                            new SinaLoginResponseListener(this.context, this.listener));
                } else if (person_type.equals("facebook")) {
                    // The "facebook", "googleplus" and "twitter" branches send a second what=3
                    // message before their request, while "qqweibo" and "sinaweibo" do not.
                    pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    parameters = new Bundle();
                    parameters.putString("mob_id", person_name);
                    parameters.putString("access_token", person_pwd);
                    parameters.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
                    parameters.putString("expand_mark", "facebook");
                    parameters.putString("product_id", DalleRio.GAME_ID);
                    parameters.putString("union_id", DalleRio.UNION_ID);
                    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                    parameters.putString("game_code", DalleRio.GAMECODE);
                    parameters.putString("v", "android3.4.5");
                    parameters.putString("sign", DalleRioUtil.md5(person_name + DalleRio.GAMECODE + DalleRio.KEY));
                    DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                            new FacebookLoginResponseListener(this.context, this.listener));
                } else if (person_type.equals("googleplus")) {
                    pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    parameters = new Bundle();
                    parameters.putString("mob_id", person_name);
                    parameters.putString("access_token", person_pwd);
                    parameters.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
                    parameters.putString("expand_mark", "google");
                    parameters.putString("product_id", DalleRio.GAME_ID);
                    parameters.putString("union_id", DalleRio.UNION_ID);
                    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                    parameters.putString("game_code", DalleRio.GAMECODE);
                    parameters.putString("v", "android3.4.5");
                    parameters.putString("sign", DalleRioUtil.md5(person_name + DalleRio.GAMECODE + DalleRio.KEY));
                    DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                            new GooglePlusLoginResponseListener(this.context, this.listener));
                } else if (person_type.equals("twitter")) {
                    pd_msg = new Message();
                    pd_msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(pd_msg);
                    parameters = new Bundle();
                    parameters.putString("mob_id", person_name);
                    parameters.putString("access_token", person_pwd);
                    parameters.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
                    parameters.putString("expand_mark", "twitter");
                    parameters.putString("product_id", DalleRio.GAME_ID);
                    parameters.putString("union_id", DalleRio.UNION_ID);
                    parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                    parameters.putString("game_code", DalleRio.GAMECODE);
                    parameters.putString("v", "android3.4.5");
                    parameters.putString("sign", DalleRioUtil.md5(person_name + DalleRio.GAMECODE + DalleRio.KEY));
                    DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                            new TwitterLoginResponseListener(this.context, this.listener));
                }
            } else {
                // Guest path, reached for type "guest" or for "gaea" with the name "guest": the
                // device itself identifies the account instead of stored credentials.
                parameters = new Bundle();
                String pWd;
                // pWd, mob_id and udid all use the device id, or all use the MAC address when the
                // device id is null, so the sign below is computed over the same value sent as
                // mob_id.
                if (DalleRioUtil.getLocalDeviceId(this.context) != null) {
                    pWd = DalleRioUtil.getLocalDeviceId(this.context);
                    parameters.putString("mob_id", DalleRioUtil.getLocalDeviceId(this.context));
                } else {
                    pWd = DalleRioUtil.getLocalMacAddress(this.context);
                    parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(this.context));
                }

                parameters.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
                if (DalleRioUtil.getLocalDeviceId(this.context) != null) {
                    parameters.putString("udid", DalleRioUtil.getLocalDeviceId(this.context));
                } else {
                    parameters.putString("udid", DalleRioUtil.getLocalMacAddress(this.context));
                }

                parameters.putString("product_id", DalleRio.GAME_ID);
                parameters.putString("union_id", DalleRio.UNION_ID);
                parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
                parameters.putString("game_code", DalleRio.GAMECODE);
                // Unlike the other requests, this one sends the version under "clientVersion"
                // rather than "v" and carries no udid2.
                parameters.putString("clientVersion", "android3.4.5");
                parameters.putString("sign", DalleRioUtil.md5(pWd + DalleRio.GAMECODE + DalleRio.KEY));
                DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
                        new GuestLoginResponseListener(this.context, this.listener));
            }
        } else {
            // Reached only when the database also gave no type.
            Message exception = new Message();
            exception.what = 4;
            DalleRio.DalleRioHandler.sendMessage(exception);
        }

    }
}
