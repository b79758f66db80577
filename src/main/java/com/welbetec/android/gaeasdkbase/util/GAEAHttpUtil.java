/*
 * Static helpers that send a GET, POST or PUT with the given parameters and response handler. Each
 * call builds its own HCKHttpClient, so no client state is shared between requests.
 */
package com.welbetec.android.gaeasdkbase.util;

import com.welbetec.android.http.HCKHttpClient;
import com.welbetec.android.http.HCKHttpResponseHandler;
import com.welbetec.android.http.RequestParams;

/**
 * Describe: SDK通信工具类
 */
public class GAEAHttpUtil {

    public static void post(String url, RequestParams params,
            HCKHttpResponseHandler res) {
        // A fresh client per call, unlike GAEANetWorkUtil, which reuses one static client.
        HCKHttpClient client = new HCKHttpClient();
        client.post(url, params, res);
    }

    public static void get(String url, RequestParams params,
            HCKHttpResponseHandler res) {
        HCKHttpClient client = new HCKHttpClient();
        client.get(url, params, res);
    }

    public static void put(String url, RequestParams params,
            HCKHttpResponseHandler res) {
        HCKHttpClient client = new HCKHttpClient();
        client.put(url, params, res);
    }

}
