/*
 * Performs blocking HTTP GET or POST calls, creating a new Apache DefaultHttpClient for each call.
 * getEntity builds the request, sending params as a UTF-8 query string for GET or a UTF-8 form
 * body for POST, runs it on the calling thread and returns the response entity only for status
 * 200. getHttpString and getStream turn that entity into a string or a stream, passing a null
 * entity on as null. Exceptions from the client propagate to the caller.
 */
package com.talletra.sdk;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    /**
     * HttpClient超时时间，毫秒
     */
    public static final int Time_out = 60 * 100;

    // -------------------String方式------------
    public static String entity2String(HttpEntity entity) throws Exception {
        if (entity != null) {
            // Reads the whole body; when the response names no charset, EntityUtils falls back to
            // ISO-8859-1.
            String s = EntityUtils.toString(entity);
            return s;
        }
        return null;
    }

    // --------------------InputStream方式-----------------
    private static InputStream toStream(HttpEntity entity) throws Exception {
        if (entity != null) {
            // Returns the live content stream, which the caller must read and close.
            InputStream is = entity.getContent();
            return is;
        }
        return null;
    }

    public static InputStream getStream(String reqName, ArrayList<BasicNameValuePair> params, String method) throws Exception {
        HttpEntity entity = getEntity(reqName, params, method);
        return toStream(entity);
    }

    public static String getHttpString(String reqName, ArrayList<BasicNameValuePair> params, String method) throws Exception {
        HttpEntity entity = getEntity(reqName, params, method);
        return entity2String(entity);
    }

    public static HttpEntity getEntity(String reqName, ArrayList<BasicNameValuePair> params, String method) throws Exception {
        // A null or empty method yields null before any connection is made.
        if (TextUtils.isEmpty(method)) {
            return null;
        }

        HttpClient httpclient = new DefaultHttpClient();
        HttpUriRequest request = null;
        // 获取HttpClient对象设置超时时间
        httpclient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, Time_out);
        httpclient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, Time_out);

        // Upper-casing lets callers pass "get" or "post".
        method = method.toUpperCase();
        if (TextUtils.equals("GET", method)) {
            StringBuffer sb = new StringBuffer(reqName);
            if (params != null && params.size() > 0) {
                sb.append("?");
                // For params a=1 and b="x y" this appends "?a=1&b=x+y"; with no params the URL is
                // sent as given.
                sb.append(URLEncodedUtils.format(params, HTTP.UTF_8));
            }
            System.out.println("get-url:" + sb.toString());
            request = new HttpGet(sb.toString());
        } else if (TextUtils.equals("POST", method)) {
            request = new HttpPost(reqName);
            if (params != null && params.size() > 0) {
                UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                ((HttpPost) request).setEntity(encodedFormEntity);
            }
        }

        HttpResponse response = httpclient.execute(request);
        // Any status other than 200 yields null, the same result as an empty method, so callers
        // cannot tell the two apart.
        if (response.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = response.getEntity();
            return entity;
        }
        return null;
    }
}
