/*
 * Measures response times to a list of server IPs and stores the results as network-status events.
 * startPingServer schedules a repeating Timer; once a user with an account id and a server id
 * exists, each tick pings the cached list or fetches it first through getIpList. initSocket runs a
 * pass on the shared thread pool with three port-80 attempts per IP and builds a string such as
 * "a:12,-1,15;b:9,8,10". initBaseData then saves that string through DBEventDao. A ConfigBean ping
 * interval of -1 disables both the scheduling and the fetch.
 */
package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.GAEACrashHandler;
import com.welbetec.android.gaeasdkbase.bean.ConfigBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbetec.android.http.HCKHttpClient;
import com.welbetec.android.http.HCKHttpResponseHandler;
import com.welbetec.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 对服务端IP进行ping的工具类
 *
 */
public class GAEANetWorkUtil {
    /**
     * Created together with client on the first getInstall call.
     */
    private static GAEANetWorkUtil netWorkUtil;
    /**
     * Only getInstall creates this client, so get works only on an instance obtained through
     * getInstall.
     */
    private static HCKHttpClient client;
    /**
     * True while a ping pass runs on the pool, so initSocket does not queue a second pass.
     */
    private boolean isRunning = false;
    /**
     * Null until startPingServer runs and again after PausePingServer.
     */
    private Timer timer;
    /**
     * IP list cached by getIpList and reused by later ticks; PausePingServer leaves it in place.
     */
    private ArrayList<String> ips;

    public static GAEANetWorkUtil getInstall() {
        if (netWorkUtil == null) {//懒汉式
            netWorkUtil = new GAEANetWorkUtil();
            client = new HCKHttpClient();
        }
        return netWorkUtil;
    }

    public void get(String url, RequestParams params,
            HCKHttpResponseHandler res) {
        client.get(url, params, res);
    }

    /**
     * The interval is used as the Timer period, so any value other than -1 must be positive,
     * because Timer.schedule rejects a zero or negative period with IllegalArgumentException.
     */
    public void startPingServer(final Context context) {
        GAEALogUtil.d("GAEASDK", "start ping server ");
        // ping 间隔为 -1 时不ping
        if (ConfigBean.getInstance().getNetPingInterval() == -1) {
            return;
        }
        timer = new Timer();
        // A delay of 0 makes the first tick run at once, then once per interval in milliseconds.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                /**
                 * 获取ipList，进行ping操作
                 */
                GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
                // Until the user bean has both an account id and a server id, each tick does
                // nothing.
                if (bean != null && !GAEAStrUtil.isEmpty(bean.getAccountId()) && !GAEAStrUtil.isEmpty(bean.getServerId())) {
                    // When the list is fetched, the fetch starts its own ping on success, so a
                    // tick starts at most one pass.
                    if (ips != null && ips.size() != 0) {
                        initSocket(context, ips);
                    }else {
                        getIpList(context, bean.getServerId());
                    }
                }
            }
        }, 0, ConfigBean.getInstance().getNetPingInterval());
    }

    /**
     * Stops future ticks only; a pass already handed to the thread pool still finishes.
     */
    public void PausePingServer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void getIpList(final Context context, final String serverId) {
        RequestParams obj = new RequestParams();
        String appId = DalleRioUtil.getAppId(context);
        obj.put("appId", appId);
        // A null server id is sent as an empty string.
        obj.put("serverId", serverId == null ? "" : serverId);

        // ping 间隔为 -1 时不请求ip列表
        if (ConfigBean.getInstance().getNetPingInterval() == -1) {
            return;
        }
        get(GAEAConstant.GETIPLIST, obj, new HCKHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                GAEALogUtil.d("GAEASDK", "getIpList failed!");
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                GAEALogUtil.d("GAEASDK", "getIpList onFinish:\n" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Only code 0 replaces the cache; any other code keeps the previously fetched
                    // list.
                    if (object.getInt("code") == 0) {
                        JSONArray ipArray = object
                                .getJSONArray("data");
                        ips = new ArrayList<String>();
                        Gson gson = new Gson();
                        // Gson reads the data array as strings, so ["a","b"] gives two entries,
                        // and an empty array gives an empty list that skips the ping below.
                        ips = gson.fromJson(ipArray.toString(), new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    // A missing field or malformed body is recorded together with the raw
                    // response, with an empty body shown as an empty string.
                    e.printStackTrace();
                    String result = GAEAStrUtil.isEmpty(content) ? ""
                            : content;
                    GAEACrashHandler.getInstance().recordCatchInfo(e,
                            "result-->" + result);
                }
                // Pings whatever list is cached, so after a failed parse an earlier list is still
                // used.
                if (ips != null && ips.size() > 0)
                    initSocket(context, ips);
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GAEALogUtil.d("GAEASDK", "ipList onFinish");
            }
        });
    }

    /**
     * Builds the pass as a Runnable and queues it on the shared pool only when no pass is running.
     */
    public void initSocket(final Context context, final ArrayList<String> ips) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                GAEALogUtil.d("GAEASDK", "ping server start");
                isRunning = true;
                StringBuffer retSb = new StringBuffer();
                GAEALogUtil.d("GAEASDK", "ip list size:" + ips.size());
                for (int i = 0; i < ips.size(); i++) {
                    String ip = ips.get(i);
                    StringBuffer buffer = new StringBuffer(ip + ":");
                    // 每个ip测三次响应耗时，失败记为 -1
                    for (int j = 0; j < 3; j++) {
                        try {
                            Socket client = new Socket();
                            // The ConfigBean timeout is in milliseconds, and a timeout of 0 makes
                            // Socket.connect wait without limit.
                            client.connect(
                                    new InetSocketAddress(ip, 80),
                                    ConfigBean.getInstance()
                                            .getNetPingTimeout());
                            // Timing starts after the connect succeeds, so it covers sending the
                            // request and waiting for the first byte, not the TCP handshake.
                            long begin = System.currentTimeMillis();
                            OutputStream ou = client.getOutputStream();
                            ou.write("GET / HTTP/1.1\nHost:192.168.0.0:80\n\n".getBytes("gbk"));//发送一些
                            ou.flush();
                            BufferedReader bff = new BufferedReader(new InputStreamReader(
                                    client.getInputStream()));
                            // read returns -1 at end of stream, so a connection that closes
                            // without sending data counts as -1.
                            if (bff.read() > 0) {
                                long end = System.currentTimeMillis();
                                buffer.append((end - begin) + ",");
                            } else {
                                buffer.append("-1" + ",");
                            }
                            client.close();
                        } catch (Exception e) {
                            // Any failure, such as a timeout, a refused connection or an
                            // unresolved host, records -1 for that attempt and moves on to the
                            // next.
                            buffer.append("-1" + ",");
                            e.printStackTrace();
                            GAEACrashHandler.getInstance().recordCatchInfo(e);
                        }
                    }
                    // Drops the trailing comma, turning "a:12,-1,15," into "a:12,-1,15".
                    String bufferString = buffer.substring(0, buffer.length() - 1);
                    retSb.append(bufferString + ";");
                }
                // Drops the final semicolon before saving; with an empty list nothing is saved.
                if (retSb.length() > 1)
                    initBaseData(context, retSb.substring(0, (retSb.length() - 1)).toString());
                isRunning = false;
            }
        };
        if (!isRunning)
            GAEATaskServerUtil.getTaskServerInstall().task(runnable);
    }

    /**
     * Saves the result only while the user has an account id, so a pass that ends after logout is
     * dropped.
     */
    private void initBaseData(Context context, String netStatus) {
        GAEAUserBean userBean = GAEAUserUtil.getUserInstall().getUserBean();
        if (userBean != null && !GAEAStrUtil.isEmpty(userBean.getAccountId())) {
            // 记录网络状态数据包
            DBEventDao dbEventDao = DBEventDao.getinstall(context);
            GAEAEventBean bean = new GAEAEventBean();
            bean.setDataType(20);
            // Each DaoUtil call returns the bean to keep using, so the result is reassigned each
            // time.
            bean = DaoUtil.initUserBean(context, bean);
            bean = DaoUtil.initDeviceBean(context, bean);
            bean = DaoUtil.initOpenId(context, bean);
            // The begin time is the moment of saving, after all attempts finished.
            bean.setBeginTime(System.currentTimeMillis());
            bean.setNetStatus(netStatus);
            dbEventDao.add(bean);
        }

    }
}
