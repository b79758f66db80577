/*
 * Tracks the player account in memory and in storage, and records account events. regist and login
 * update the shared GAEAUserUtil bean, persist it through DBUserDao and store a type 1 event with
 * an action ordinal, while gaeaLogin only updates the in-memory bean. The setters for level,
 * gender, age and game server act only after isLogin sees an account id, and each writes its own
 * data type from 6 to 9. The background and foreground calls park a timing record with the session
 * in shared preferences, and later either drop it or store it.
 */
package com.welbetec.android.gaeasdkbase.dao;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.GAEAConstant;
import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;
import com.welbetec.android.gaeasdkbase.db.DBEventDao;
import com.welbetec.android.gaeasdkbase.db.DBUserDao;
import com.welbetec.android.gaeasdkbase.db.DaoUtil;
import com.welbetec.android.gaeasdkbase.imp.GATAUser;
import com.welbetec.android.gaeasdkbase.util.DalleRioTimeUtil;
import com.welbetec.android.gaeasdkbase.util.GAEASessionUtil;
import com.welbetec.android.gaeasdkbase.util.GAEASharedPreferenceHelper;
import com.welbetec.android.gaeasdkbase.util.GAEAStrUtil;
import com.welbetec.android.gaeasdkbase.util.GAEAUserUtil;

public class GATAUserDao implements GATAUser {

    @Override
    public void regist(Context context, String accountId, String serverId) {
        // 写入内存
        DBUserDao dbUserDao = DBUserDao.getinstall(context);
        // The existing in-memory bean is reused when present, so fields set earlier, such as
        // gaeaId from gaeaLogin, are kept and persisted with the new account.
        GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
        if (bean == null) {
            bean = new GAEAUserBean();
        }
        bean.setAccountId(accountId);
        bean.setServerId(serverId);
        dbUserDao.add(bean);
        GAEAUserUtil.getUserInstall().setUserBean(bean);
        // Registration always starts a new session, unlike login, which does so only when no
        // account id is held.
        GAEASessionUtil.getSessionInstall().createSession();

        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean eventBean = new GAEAEventBean();
        eventBean.setDataType(1);
        eventBean = DaoUtil.initUserBean(context, eventBean);
        eventBean = DaoUtil.initDeviceBean(context, eventBean);
        eventBean = DaoUtil.initOpenId(context, eventBean);
        long time;
        // One clock read feeds both the stored login time and the event's begin time, so the two
        // match exactly. userIntoBackground later uses that login time as its start.
        DalleRioTimeUtil.getGameTimeInstall().setLoginTime(time = System.currentTimeMillis());
        eventBean.setBeginTime(time);

        // The action is stored as the GATAAction ordinal, which separates the register, login,
        // logout and time records that all share data type 1.
        eventBean.setAction(GAEAConstant.GATAAction.GATA_REGIST.ordinal());
        dbEventDao.add(eventBean);
    }

    @Override
    public void gaeaLogin(Context context, String gaeaId, String loginType) {
        GAEAUserBean userBean = GAEAUserUtil.getUserInstall().getUserBean();
        if (userBean == null) {
            userBean = new GAEAUserBean();
        }
        // Only loginType and gaeaId change here, and nothing is written through DBUserDao, so
        // these values reach storage only when a later regist, login or setter persists the same
        // bean.
        userBean.setLoginType(loginType);
        userBean.setGaeaId(gaeaId);
        GAEAUserUtil.getUserInstall().setUserBean(userBean);

        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean eventBean = new GAEAEventBean();
        eventBean.setDataType(21);
        DaoUtil.initUserBean(context, eventBean);
        DaoUtil.initDeviceBean(context, eventBean);
        DaoUtil.initOpenId(context, eventBean);
        eventBean.setBeginTime(System.currentTimeMillis());
        dbEventDao.add(eventBean);

    }


    @Override
    public void login(Context context, String accountId, String serverId, int levelId) {
        // 写入内存
        DBUserDao dbUserDao = DBUserDao.getinstall(context);
        GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
        if (bean == null) {
            bean = new GAEAUserBean();
        }
        // A session is created only when the held bean has no account id, for example on the first
        // login after start or after gaeaLogin alone. Logging in again while an account is held
        // keeps the current session.
        if (GAEAStrUtil.isEmpty(bean.getAccountId())) {
            GAEASessionUtil.getSessionInstall().createSession();
        }

        bean.setAccountId(accountId);
        bean.setServerId(serverId);
        bean.setLevelId(levelId);
        // After saving, the in-memory bean is replaced by the row read back for accountId rather
        // than by the bean just built, so memory reflects what DBUserDao holds.
        dbUserDao.add(bean);

        GAEAUserUtil.getUserInstall().setUserBean(dbUserDao.selectUser(accountId));
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean eventBean = new GAEAEventBean();
        eventBean.setDataType(1);
        eventBean = DaoUtil.initDeviceBean(context, eventBean);
        eventBean = DaoUtil.initOpenId(context, eventBean);
        eventBean = DaoUtil.initUserBean(context, eventBean);
        // These setters run after the init helpers, so the event carries the given account and
        // server ids whatever values the init calls put there.
        eventBean.setAccountId(accountId);
        eventBean.setServerId(serverId);
        eventBean.setAction(GAEAConstant.GATAAction.GATA_LOGIN.ordinal());
        long loginTime;
        DalleRioTimeUtil.getGameTimeInstall().setLoginTime(loginTime = System.currentTimeMillis());
        eventBean.setBeginTime(loginTime);

        dbEventDao.add(eventBean);
    }

    @Override
    public void logout(Context context, String accountId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GAEAEventBean eventBean = new GAEAEventBean();
        eventBean.setDataType(1);
        eventBean = DaoUtil.initDeviceBean(context, eventBean);
        eventBean = DaoUtil.initOpenId(context, eventBean);
        eventBean = DaoUtil.initUserBean(context, eventBean);
        eventBean.setAccountId(accountId);
        // Duration counts from the begin time set by GATALifecycleDao.onCreate, not from login: a
        // begin of 1,000,000 and a logout at 1,600,000 give 600,000 ms.
        long startTime = DalleRioTimeUtil.getGameTimeInstall().getBeginTime();
        long logOutTime = System.currentTimeMillis();
        eventBean.setBeginTime(DalleRioTimeUtil.getGameTimeInstall().getBeginTime());
        eventBean.setEndTime(logOutTime);
        eventBean.setDuration(logOutTime - startTime);
        eventBean.setAction(GAEAConstant.GATAAction.GATA_LOGOUT.ordinal());
        dbEventDao.add(eventBean);
    }

    @Override
    public void setLevel(Context context, String accountId, int level) {
        // The check needs a user bean that holds an account id.
        if (isLogin()) {
            // 写入内存
            GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
            // Under isLogin the held account id is non-empty, so this equals never sees null. A
            // different accountId leaves the bean's level unchanged, while the bean is saved and
            // the event logged with the given id either way.
            if (bean.getAccountId().equals(accountId)) {
                bean.setLevelId(level);
            }
            DBUserDao dbUserDao = DBUserDao.getinstall(context);
            dbUserDao.add(bean);

            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GAEAEventBean eventBean = new GAEAEventBean();
            eventBean.setDataType(6);
            eventBean = DaoUtil.initDeviceBean(context, eventBean);
            eventBean = DaoUtil.initOpenId(context, eventBean);
            eventBean = DaoUtil.initUserBean(context, eventBean);
            eventBean.setAccountId(accountId);
            eventBean.setLevelId(level);
            eventBean.setBeginTime(System.currentTimeMillis());
            dbEventDao.add(eventBean);
        }
    }

    @Override
    public void setGender(Context context, String accountId, GAEAConstant.GATAGender gender) {
        if (isLogin()) {
            // 写入内存
            GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
            if (bean.getAccountId().equals(accountId)) {
                // Gender is stored by enum ordinal, both in the user row and in the event.
                bean.setGender(gender.ordinal());
            }
            DBUserDao dbUserDao = DBUserDao.getinstall(context);
            dbUserDao.add(bean);

            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GAEAEventBean eventBean = new GAEAEventBean();
            eventBean.setDataType(7);
            eventBean = DaoUtil.initDeviceBean(context, eventBean);
            eventBean = DaoUtil.initOpenId(context, eventBean);
            eventBean = DaoUtil.initUserBean(context, eventBean);
            eventBean.setAccountId(accountId);
            eventBean.setGender(gender.ordinal());
            eventBean.setBeginTime(System.currentTimeMillis());

            dbEventDao.add(eventBean);
        }
    }

    @Override
    public void setAge(Context context, String accountId, int age) {
        if (isLogin()) {
            GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
            if (bean.getAccountId().equals(accountId)) {
                bean.setAge(age);
            }
            DBUserDao dbUserDao = DBUserDao.getinstall(context);
            dbUserDao.add(bean);

            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GAEAEventBean eventBean = new GAEAEventBean();
            eventBean.setDataType(8);
            eventBean = DaoUtil.initDeviceBean(context, eventBean);
            eventBean = DaoUtil.initOpenId(context, eventBean);
            eventBean = DaoUtil.initUserBean(context, eventBean);
            eventBean.setAccountId(accountId);
            eventBean.setAge(age);
            eventBean.setBeginTime(System.currentTimeMillis());

            dbEventDao.add(eventBean);
        }
    }

    @Override
    public void setGameServer(Context context, String accountId, String gameServer) {
        if (isLogin()) {
            // 写入内存
            GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
            if (bean.getAccountId().equals(accountId)) {
                bean.setServerId(gameServer);
            }
            DBUserDao dbUserDao = DBUserDao.getinstall(context);
            dbUserDao.add(bean);

            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GAEAEventBean eventBean = new GAEAEventBean();
            eventBean.setDataType(9);
            eventBean = DaoUtil.initDeviceBean(context, eventBean);
            eventBean = DaoUtil.initOpenId(context, eventBean);
            eventBean = DaoUtil.initUserBean(context, eventBean);
            eventBean.setBeginTime(System.currentTimeMillis());

            dbEventDao.add(eventBean);
        }
    }

    /**
     * This reports logged in only when the user bean holds an account id; one made by gaeaLogin
     * alone has none.
     */
    private boolean isLogin() {
        GAEAUserBean bean = GAEAUserUtil.getUserInstall().getUserBean();
        if (bean != null && !GAEAStrUtil.isEmpty(bean.getAccountId())) {
            return true;
        }
        return false;
    }

    /**
     * Runs when the app goes to the background, and a null or empty accountId records nothing.
     * Otherwise it builds a type 1 GATA_TIME event spanning from the stored login time to now. It
     * caches that event's JSON with the current session and the pause time in shared preferences
     * instead of the database, and userIntoForeground decides later whether to keep it.
     */
    public void userIntoBackground(Context context, String accountId) {

        if (!GAEAStrUtil.isEmpty(accountId)) {
            GAEAEventBean eventBean = new GAEAEventBean();
            eventBean.setDataType(1);
            eventBean = DaoUtil.initDeviceBean(context, eventBean);
            eventBean = DaoUtil.initOpenId(context, eventBean);
            eventBean = DaoUtil.initUserBean(context, eventBean);
            eventBean.setAccountId(accountId);
            long startTime = DalleRioTimeUtil.getGameTimeInstall().getLoginTime();
            long logOutTime = System.currentTimeMillis();
            eventBean.setBeginTime(startTime);
            eventBean.setEndTime(logOutTime);
            // Duration is measured from the login time stored by regist or login: a login at
            // 2,000,000 and a pause at 2,300,000 give 300,000 ms.
            eventBean.setDuration(logOutTime - startTime);
            eventBean.setAction(GAEAConstant.GATAAction.GATA_TIME.ordinal());

            // The record is serialized so it can sit in shared preferences, and userIntoForeground
            // restores it with JsonToBean.
            String json = eventBean.beanToJSON();
            // record & session 一起缓存.
            GAEASharedPreferenceHelper.setCache(context, json, GAEASessionUtil.getSessionInstall().getSession(), logOutTime + "");
        }
    }

    /**
     * Reads back the cached record, session and pause time. When a record exists, it is either
     * discarded or stored, and the cache is cleared in both branches so that each record is
     * handled only once.
     */
    public void userIntoForeground(Context context) {
        long curTime = System.currentTimeMillis();
        String record = GAEASharedPreferenceHelper.getRecord(context);
        String session = GAEASharedPreferenceHelper.getSession(context);
        String time = GAEASharedPreferenceHelper.getLastPauseTime(context);

        // With no cached record nothing happens, and the time string is never parsed.
        if (!GAEAStrUtil.isEmpty(record)) {
            // 同一session且30秒内回到前台，丢弃缓存的记录.
            if (session != null
                    && session.equals(GAEASessionUtil.getSessionInstall().getSession())
                    && (curTime - Long.parseLong(time)) <= 30 * 1000) {
                // For example, a pause at 1,000,000 and a return at 1,025,000 in the same session
                // give 25,000, which is at most 30,000, so the time record is dropped. A return at
                // 1,031,000, or a return under a different session, stores the record instead.
                GAEASharedPreferenceHelper.setCache(context, null, null, null);
            } else {
                // 否则把缓存的记录写入数据库.
                GAEAEventBean bean = GAEAEventBean.JsonToBean(record);
                // The restored bean keeps its original begin, end and duration, so the stored row
                // describes the span up to the pause, not up to the return.
                DBEventDao dbEventDao = DBEventDao.getinstall(context);
                dbEventDao.add(bean);
                GAEASharedPreferenceHelper.setCache(context, null, null, null);
            }
        }
    }
}
