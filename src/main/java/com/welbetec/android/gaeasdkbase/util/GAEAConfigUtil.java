/*
 * Loads and pushes this app's SDK configuration over HTTP, keyed by the appId read from the
 * Context. initConfig fetches the config with a GET, and setConfig sends a fixed set of values
 * with a PUT to the same GETCONFIG endpoint. Both hand the response body to the shared ConfigBean,
 * which the ping code reads for its interval and timeout.
 */
package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.ConfigBean;
import com.welbetec.android.http.HCKHttpResponseHandler;
import com.welbetec.android.http.RequestParams;

/**
 * 用于更新本地的配置文件(config)
 *
 */
public class GAEAConfigUtil {
    /**
     * The result reaches ConfigBean only inside onSuccess; before that, and after a failure, the
     * earlier ConfigBean values stay in use.
     */
    public static void initConfig(Context context) {
        RequestParams params = new RequestParams();
        String appId = DalleRioUtil.getAppId(context);
        params.put("appId", appId);

        GAEAHttpUtil.get(GAEAConstant.GETCONFIG, params, new HCKHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                GAEALogUtil.d("GAEASDK", content);
                // Only a 200 with a non-empty body is parsed; any other status or an empty body is
                // logged and ignored.
                if (statusCode == 200 && !GAEAStrUtil.isEmpty(content))
                    ConfigBean.getInstance().initData(content);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                GAEALogUtil.d("GAEASDK", "initConfig onFailure");
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GAEALogUtil.d("GAEASDK", "initConfig onFinish");
            }
        });
    }

    /**
     * Every field is sent as a string parameter, including the numbers, the boolean and the empty
     * list.
     */
    public static void setConfig(Context context) {
        RequestParams params = new RequestParams();
        String appId = DalleRioUtil.getAppId(context);
        params.put("appId", appId);
        params.put("password", "YOUR_CONFIG_PASSWORD");
        params.put("upload_interval", "1");
        params.put("net_ping_interval", "1");
        params.put("net_ping_timeout", "1");
        params.put("msg_expire", "1");
        params.put("post_limit", "1");
        params.put("auto_update", "false");
        params.put("block_data_type", "[]");

        GAEAHttpUtil.put(GAEAConstant.GETCONFIG, params, new HCKHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Unlike initConfig, the body is parsed whatever the status and even when it is
                // empty.
                ConfigBean.getInstance().initData(content);
                GAEALogUtil.d("GAEASDK", "initConfig:" + content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                GAEALogUtil.d("GAEASDK", "initConfig onFailure");
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GAEALogUtil.d("GAEASDK", "initConfig onFinish");
            }
        });
    }

}
