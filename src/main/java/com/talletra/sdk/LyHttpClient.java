/*
 * Runs HttpUtils.getHttpString on an AsyncTask so the request stays off the main thread, then
 * reports on the main thread through an LyHttpCallBack. A non-empty body goes to onSuccess; an
 * empty or null body, a non-200 reply or a thrown exception goes to onFailed with ELSE_ERROR and
 * either the exception text or "unknown_error". Each post or get call creates a new task.
 */
package com.talletra.sdk;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 在后台线程中发送HTTP请求，结果通过LyHttpCallBack回调
 */
@TargetApi(value = 11)
public class LyHttpClient {
    /**
     * The only error code ever passed to onFailed.
     */
    public static final int ELSE_ERROR = 999;

    /**
     * Both callbacks default to doing nothing, so a subclass overrides only the ones it needs.
     */
    public abstract static class LyHttpCallBack {
        protected void onSuccess(String data) {
        }

        protected void onFailed(int errno, String errInfo) {
        }
    }

    public void post(String url, ArrayList<BasicNameValuePair> datas, LyHttpCallBack callBack) {
        LyAsyncTask task = new LyAsyncTask(datas, callBack, "POST");
        // Above API 11, tasks run on the shared thread pool so requests can overlap; API 11 and
        // below use execute().
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
    }

    public void get(String url, ArrayList<BasicNameValuePair> datas, LyHttpCallBack callBack) {
        LyAsyncTask task = new LyAsyncTask(datas, callBack, "GET");
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
    }

    protected class LyAsyncTask extends AsyncTask<String, Void, String> {
        private ArrayList<BasicNameValuePair> params;
        private LyHttpCallBack callBack;
        private String error = null;
        private String unknown_error = "unknown_error";
        private String method = "GET";

        public LyAsyncTask(ArrayList<BasicNameValuePair> datas, LyHttpCallBack callBack, String m) {
            this.params = datas;
            this.callBack = callBack;
            method = m;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Only the first URL is used.
            String url = arg0[0];
            try {
                return HttpUtils.getHttpString(url, params, method);
            } catch (Exception e) {
                e.printStackTrace();
                // Kept on the task so onPostExecute can report the exception text.
                error = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (callBack != null) {
                // An empty body counts as a failure even when the server answered 200.
                if (TextUtils.isEmpty(result)) {
                    if (error != null) {
                        callBack.onFailed(ELSE_ERROR, error);
                    } else {
                        callBack.onFailed(ELSE_ERROR, unknown_error);
                    }
                } else {
                    callBack.onSuccess(result);
                }
                error = null;
            }
        }
    }
}
