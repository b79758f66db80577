/*
 * Keeps the current session id and a one-shot background countdown. doingback starts a 30-second
 * Timer; if onResume does not cancel it first, the task makes a new session id. It then moves any
 * cached record from SharedPreferences into the event database, starts an upload, clears the cache
 * and sets the login time to -1. createSession replaces the id at once.
 */
package com.welbetec.android.gaeasdkbase.util;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 类描述: session工具类
 */
public class GAEASessionUtil {
    private static GAEASessionUtil sessionUtil;
    /**
     * 30 * 1000 = 30000 ms, so the background work fires 30 seconds after doingback.
     */
    private static final int taskTime = 30 * 1000;//在后台执行30秒

    private String session;
    private Timer timer;


    public static synchronized GAEASessionUtil getSessionInstall() {
        if (sessionUtil == null) {//懒汉式
            sessionUtil = new GAEASessionUtil();
        }
        return sessionUtil;
    }

    public String getSession() {
        return session;
    }

    /**
     * Each call replaces the timer field, and onResume cancels the timer most recently stored
     * there.
     */
    public void doingback(final Context context) {
        GAEALogUtil.d("GAEASDK", "start session timer");
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                session = UUID.randomUUID().toString();
                String record = GAEASharedPreferenceHelper.getRecord(context);
                // The database insert, the upload and the cache clear happen only when a record
                // was cached.
                if (!GAEAStrUtil.isEmpty(record)) {
                    //缓存有数据，重新发给服务器，清空缓存记录
                    GAEAEventBean bean = GAEAEventBean.JsonToBean(record);
                    //插入数据库
                    DBEventDao dbEventDao = DBEventDao.getinstall(context);
                    dbEventDao.add(bean);
                    //开始上传数据库里所有未上传的信息
                    GAEAUploadUtil.getInstall().uploadAll();
                    GAEASharedPreferenceHelper.setCache(context, null, null, null);
                }
                //清空登录时间，表示还未登录
                DalleRioTimeUtil.getGameTimeInstall().setLoginTime(-1);
                // Cancelling from inside its own task only ends the Timer thread, because the
                // one-shot task has already run.
                timer.cancel();
            }

        }, taskTime);
    }

    public void createSession() {
        session = UUID.randomUUID().toString();
    }

    public void onResume() {
        //执行恢复操作
        GAEALogUtil.d("GAEASDK", "cancel session timer");
        // Null before the first doingback; cancelling a Timer that has already fired or been
        // cancelled has no effect.
        if (timer != null){
            timer.cancel();
        }
    }

}
