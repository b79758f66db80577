/*
 * Wraps the GAEAAgent analytics library in static calls that log their arguments under one tag and
 * then forward them unchanged. InitContext sets the library up for a context, the On* methods pass
 * lifecycle events through, and the rest report logins, roles, levels, recharges and custom
 * events. No state is kept in this class.
 */
package com.talletra.sdk;

import android.content.Context;
import android.util.Log;

import com.welbetec.android.gaeasdkbase.GAEAAgent;
import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.util.GAEALogUtil;

public class GaeaDataSdk {

    private static final String TAG = "GaeaDataSdk";

    /**
     * Turns on the library's debug logging and registers the context under the GATA_CHINA country
     * setting.
     */
    public static void InitContext(Context context) {
        Log.d(TAG, "InitContext:");
        GAEALogUtil.debug(true);
        GAEAAgent.initContext(context, GAEAConstant.GATACountry.GATA_CHINA);
    }

    /**
     * Each lifecycle forwarder below maps one-to-one onto the GAEAAgent call of the same name.
     */
    public static void OnResume() {
        Log.d(TAG, "OnResume:");
        GAEAAgent.onResume();
    }

    public static void OnPause() {
        Log.d(TAG, "OnPause:");
        GAEAAgent.onPause();
    }

    public static void OnStart() {
        Log.d(TAG, "OnStart:");
        GAEAAgent.onStart();
    }

    public static void OnStop() {
        Log.d(TAG, "OnStop:");
        GAEAAgent.onStop();
    }

    public static void OnDestroy() {
        Log.d(TAG, "OnDestroy:");
        GAEAAgent.onDestroy();
    }

    /**
     * gaeaId and loginType are passed through as given, with no check for null or empty.
     */
    public static void GaeaLogin(String gaeaId, String loginType) {
        Log.d(TAG, "GaeaLogin:gaeaId:" + gaeaId + ",loginType:" + loginType);
        GAEAAgent.gaeaLogin(gaeaId, loginType);
    }


    /**
     * @param accountId 用户Id
     * @param serverId  服务器Id(字符串类型)
     */
    public static void RoleCreate(String accountId, String serverId) {
        Log.d(TAG, "RoleCreate:accountId:" + accountId + ",serverId:" + serverId);
        GAEAAgent.roleCreate(accountId, serverId);
    }

    /**
     * @param accounted 用户Id
     * @param serverId  服务器Id(字符串类型)
     * @param levelId   游戏中的等级
     */
    public static void RoleLogin(String accounted, String serverId, int levelId) {
        Log.d(TAG, "RoleLogin:accounted:" + accounted +",serverId:"+serverId+",levelId:"+levelId);
        GAEAAgent.roleLogin(accounted, serverId, levelId);
    }


    /**
     * Logs and forwards only the account id; no server or level is sent on logout.
     */
    public static void RoleLogout(String accountId) {
        Log.d(TAG, "RoleLogout:" + accountId);
        GAEAAgent.roleLogout(accountId);
    }

    /**
     * @param accountId 用户Id
     * @param level     游戏中的等级
     */
    public static void SetLevel(String accountId, int level) {
        Log.d(TAG, "SetLevel:accountId," + accountId + ",level:" + level);
        GAEAAgent.setLevel(accountId, level);
    }

    /**
     * @param transactionId  交易Id
     * @param goodsId        游戏内的货物Id
     * @param currencyAmount 金额
     * @param currencyType   币种类型
     * @param payChannel     支付渠道
     * @param orderStatus    订单支付状态
     */
    public static void OnRecharge(String transactionId, String goodsId, String currencyAmount, String currencyType, String payChannel, int orderStatus) {
        // Every payment field, the amount included, is written to the debug log before forwarding;
        // the amount stays a string.
        Log.d(TAG, "OnRecharge:transactionId:" + transactionId + ",goodsId:" + goodsId + ",currencyAmount:" + currencyAmount + ",currencyType:" + currencyType + ",payChannel:" + payChannel + ",orderStatus:" + orderStatus);
        GAEAAgent.onRecharge(transactionId, goodsId, currencyAmount, currencyType, payChannel, orderStatus);
    }


    /**
     * 玩家自定义事件
     *
     * @param identifier 事件标识
     */
    public static void SetEvent(String identifier) {
        Log.d(TAG, "SetEvent:" + identifier);
        GAEAAgent.setEvent(identifier);
    }
}
