/*
 * Static entry points a game calls to record analytics events: lifecycle hooks, account and role
 * actions, payments, tasks, contests, custom events, coins and items. Each public method hands its
 * arguments to a new DAO built for that call, using the Context saved in mContext. Some methods
 * then push data at once through the GAEAUploadUtil singleton. initApplication or initContext must
 * run first, because every DAO call reads mContext, and initContext also sets the upload host from
 * the chosen country. The isStartGame flag, shared by initContext, onStart and onResume, keeps the
 * first start after initContext from recording the launch a second time.
 */
package com.welbetec.android.gaeasdkbase;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welbetec.android.gaeasdkbase.dao.GATACoinDao;
import com.welbetec.android.gaeasdkbase.dao.GATAItemDao;
import com.welbetec.android.gaeasdkbase.dao.GATALifecycleDao;
import com.welbetec.android.gaeasdkbase.dao.GATAMobaDao;
import com.welbetec.android.gaeasdkbase.dao.GATAMyEventDao;
import com.welbetec.android.gaeasdkbase.dao.GATATaskDao;
import com.welbetec.android.gaeasdkbase.dao.GATAUserDao;
import com.welbetec.android.gaeasdkbase.dao.GATAVirtualCurrencyDao;
import com.welbetec.android.gaeasdkbase.enums.GAEATaskType;
import com.welbetec.android.gaeasdkbase.util.GAEAConfigUtil;
import com.welbetec.android.gaeasdkbase.util.GAEADeviceUtil;
import com.welbetec.android.gaeasdkbase.util.DalleRioTimeUtil;
import com.welbetec.android.gaeasdkbase.util.GAEALogUtil;
import com.welbetec.android.gaeasdkbase.util.GAEANetWorkUtil;
import com.welbetec.android.gaeasdkbase.util.GAEASessionUtil;
import com.welbetec.android.gaeasdkbase.util.GAEATaskServerUtil;
import com.welbetec.android.gaeasdkbase.util.GAEAUploadUtil;
import com.welbetec.android.gaeasdkbase.util.GAEAUserUtil;

public class GAEAAgent {
	private static final String sdkVersion = "2.3.1";//版本号

	/**
	 * Shared by every method below and passed to each DAO; stays null until initApplication or
	 * initContext runs, and getCurrentContext returns it as is.
	 */
	private static Context mContext;
	/**
	 * True from initContext until the first onResume; onStart and onResume read it to tell the
	 * first foreground after launch from later ones.
	 */
	private static boolean isStartGame = true;
	/**
	 * Saves the context and starts the crash handler; it does not set the host paths, so
	 * initContext is still needed before events are uploaded.
	 */
	public static void initApplication(Context context){
		mContext = context;
		GAEACrashHandler.getInstance().init(context);
	}
    /**
     * Resets isStartGame to true and points the host paths at the country's base address, since
     * GATACountry.toString returns that address.
     */
    public static void initContext(Context context, GAEAConstant.GATACountry country) {
        GAEALogUtil.d(GAEAConstant.TAG, "initContext");
        isStartGame = true;
        mContext = context;
        GAEAConstant.setHOST_PATH(country.toString());
        GAEAConfigUtil.initConfig(context);
        // The advertising id blocks on Play services, so it is read on the task server, and the
        // launch event is recorded after it, so that every event carries it.
        GAEATaskServerUtil.getTaskServerInstall().task(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the lookup throws, the trace is printed and adId keeps its previous
                    // value; the launch record below is still written.
                    GAEADeviceUtil.adId = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GATALifecycleDao lifecycleDao = new GATALifecycleDao();
                    lifecycleDao.onCreate(context);
                } catch (Exception e) {
                    GAEACrashHandler.getInstance().recordCatchInfo(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the session resumed and the user in foreground on every call; the launch record is
     * written again only on a later return to the foreground.
     */
    public static void onStart() {
        GAEALogUtil.d(GAEAConstant.TAG, "onStart");
        GAEASessionUtil.getSessionInstall().onResume();
        GATAUserDao userDao = new GATAUserDao();
        userDao.userIntoForeground(mContext);
        // Worked case: right after initContext, isStartGame is true, so this is skipped because
        // initContext already records the launch. After onResume has cleared the flag, a later
        // start where getLoginTime returns -1 stamps the current time and records the launch
        // again.
        if (DalleRioTimeUtil.getGameTimeInstall().getLoginTime() == -1 && !isStartGame) {
            DalleRioTimeUtil.getGameTimeInstall().setLoginTime(System.currentTimeMillis());
            try {
                GATALifecycleDao lifecycleDao = new GATALifecycleDao();
                lifecycleDao.onCreate(mContext);
            } catch (Exception e) {
            	 GAEACrashHandler.getInstance().recordCatchInfo(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first resume after initContext, the upload server is not started here, only the ping
     * server. Later resumes also call startUploadServer, because isStartGame is false by then.
     */
    public static void onResume() {
        try {
            GAEALogUtil.d(GAEAConstant.TAG, "onResume");
            GAEAUploadUtil.getInstall().resume();
            if (!isStartGame) {
                GAEAUploadUtil.getInstall().startUploadServer(mContext);
            }
            GAEANetWorkUtil.getInstall().startPingServer(mContext);
            // Cleared after the first resume, so from now on onStart may record the launch and
            // onResume starts the upload server.
            isStartGame = false;
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Pauses uploads and pinging; any failure is recorded in the crash handler rather than thrown
     * to the game.
     */
    public static void onPause() {
        try {
            GAEALogUtil.d(GAEAConstant.TAG, "onPause");
            GAEAUploadUtil.getInstall().pause();
            GAEANetWorkUtil.getInstall().PausePingServer();
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike onPause, this has no try block, so an exception from the session or DAO call reaches
     * the caller. The account id is null when no user bean is set, for example after logout.
     */
    public static void onStop() {
        GAEALogUtil.d(GAEAConstant.TAG, "onStop");
        GAEASessionUtil.getSessionInstall().doingback(mContext);
        GATAUserDao userDao = new GATAUserDao();
        userDao.userIntoBackground(mContext, GAEAUserUtil.getUserInstall().getUserBean() != null ? GAEAUserUtil.getUserInstall().getUserBean().getAccountId() : null);
    }

    /**
     * Goes through roleLogout, so destroying also writes a logout, uploads everything and clears
     * the current user bean.
     */
    public static void onDestroy() {
        GAEALogUtil.d(GAEAConstant.TAG, "onDestroy");
        roleLogout(GAEAUserUtil.getUserInstall().getUserBean() != null ? GAEAUserUtil.getUserInstall().getUserBean().getAccountId() : null);
    }

    /**
     * The DAO writes the registration first, then the upload server is started and a LOGIN_TYPE
     * upload is sent at once with the action ordinal for GATA_REGIST, which is 0.
     */
    public static void regist(String accountId, String serverId) {
        if (securityCheck("regist", "请传入正确的角色ID和区服ID", accountId, serverId)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.regist(mContext, accountId, serverId);
            GAEAUploadUtil.getInstall().startUploadServer(mContext);
            GAEAUploadUtil.getInstall().uploadImmediately(mContext, GAEAConstant.LOGIN_TYPE, GAEAConstant.GATAAction.GATA_REGIST.ordinal());
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }
    /**
     * Takes the same path as regist, down to the GATA_REGIST action, so the two calls record the
     * same kind of event.
     */
    public static void roleCreate(String accountId,String serverId){
    	if (securityCheck("roleCreate", "请传入正确的角色ID和区服ID", accountId, serverId)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.regist(mContext, accountId, serverId);
            GAEAUploadUtil.getInstall().startUploadServer(mContext);
            GAEAUploadUtil.getInstall().uploadImmediately(mContext, GAEAConstant.LOGIN_TYPE, GAEAConstant.GATAAction.GATA_REGIST.ordinal());
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike login, this sends the GAEA_LOGIN upload without calling startUploadServer first.
     */
    public static void gaeaLogin(String gaeaId, String loginType) {
        if (securityCheck("gaeaLogin", "请传入正确的gaeaId和登录类型", gaeaId, loginType)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.gaeaLogin(mContext, gaeaId, loginType);
            GAEAUploadUtil.getInstall().uploadImmediately(mContext, GAEAConstant.GAEA_LOGIN);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Same order as regist, except the level is also passed and the action sent is the ordinal of
     * GATA_LOGIN, which is 1.
     */
    public static void login(String accountId, String serverId, int level) {
        if (securityCheck("login", "请传入正确的角色ID和区服ID", accountId, serverId)) {
            return;
        }
        if (securityCheckLevel("login", level)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.login(mContext, accountId, serverId, level);
            GAEAUploadUtil.getInstall().startUploadServer(mContext);
            GAEAUploadUtil.getInstall().uploadImmediately(mContext, GAEAConstant.LOGIN_TYPE, GAEAConstant.GATAAction.GATA_LOGIN.ordinal());
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Identical to login.
     */
    public static void roleLogin(String accountId, String serverId, int level) {
        if (securityCheck("roleLogin", "请传入正确的角色ID和区服ID", accountId, serverId)) {
            return;
        }
        if (securityCheckLevel("roleLogin", level)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.login(mContext, accountId, serverId, level);
            GAEAUploadUtil.getInstall().startUploadServer(mContext);
            GAEAUploadUtil.getInstall().uploadImmediately(mContext, GAEAConstant.LOGIN_TYPE, GAEAConstant.GATAAction.GATA_LOGIN.ordinal());
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }
    /**
     * Writes the logout, flushes everything with uploadAll, then clears the user bean. A later
     * onStop or onDestroy therefore passes a null account id.
     */
    public static void logout(String accountId) {
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.logout(mContext, accountId);
            GAEAUploadUtil.getInstall().uploadAll();
            GAEAUserUtil.getUserInstall().setUserBean(null);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }
    
    /**
     * Identical to logout; onDestroy calls this one.
     */
    public static void roleLogout(String accountId) {
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.logout(mContext, accountId);
            GAEAUploadUtil.getInstall().uploadAll();
            GAEAUserUtil.getUserInstall().setUserBean(null);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Only stores the level through the DAO; nothing is uploaded from here.
     */
    public static void setLevel(String accountId, int level) {
        if (securityCheck("setLevel", "请传入正确的角色ID", accountId)) {
            return;
        }
        if (securityCheckLevel("setLevel", level)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.setLevel(mContext, accountId, level);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    public static void setAge(String accountId, int age) {
        if (securityCheck("setAge", "请传入正确的角色ID", accountId)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.setAge(mContext, accountId, age);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * Any gender value other than 0 maps to female, so both 1 and 2 record GATA_Female.
     */
    public static void setGender(String accountId, int gender) {
        if (securityCheck("setGender", "请传入正确的角色ID", accountId)) {
            return;
        }
        try {
            GATAUserDao userDao = new GATAUserDao();
            userDao.setGender(mContext, accountId, (gender == 0 ? GAEAConstant.GATAGender.GATA_Male : GAEAConstant.GATAGender.GATA_Female));
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * An orderStatus of 0 records success and any other value records failure. The recharge is
     * then uploaded at once under the VIRTUALCURRENCY type.
     */
    public static void onRecharge(String transactionId, String goodsId, String currencyAmount,
                                  String currencyType, String payChannel, int orderStatus) {
        if (securityCheck("onRecharge", "请传入正确的支付信息", transactionId, goodsId, currencyAmount, currencyType, payChannel)) {
            return;
        }
        try {
            GATAVirtualCurrencyDao virtualCurrency = new GATAVirtualCurrencyDao();
            virtualCurrency.onRecharge(mContext, transactionId, goodsId, currencyAmount, currencyType, payChannel, orderStatus == 0 ? GAEAConstant.GATAOrderResult.GATA_Succ : GAEAConstant.GATAOrderResult.GATA_Fail);
            GAEAUploadUtil.getInstall().uploadImmediately(mContext, GAEAConstant.VIRTUALCURRENCY);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * The DAO receives taskType.ordinal(), so reordering GAEATaskType changes the numbers that are
     * recorded.
     */
    public static void onTaskBegin(String taskId, GAEATaskType taskType) {
        if (securityCheck("onTaskBegin", "请传入正确的任务信息", taskId)) {
            return;
        }
        if (securityCheckTaskType("onTaskBegin", taskType)) {
            return;
        }
        try {
            GATATaskDao taskDao = new GATATaskDao();
            taskDao.onTaskBegin(mContext, taskId, taskType.ordinal());
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * A result of 0 records GATA_Succ and any other value records GATA_Fail.
     */
    public static void onTaskComplete(String taskId, String desc, int result) {
        if (securityCheck("onTaskComplete", "请传入正确的任务信息", taskId)) {
            return;
        }
        try {
            GATATaskDao taskDao = new GATATaskDao();
            taskDao.onTaskComplete(mContext, taskId, desc, result == 0 ? GAEAConstant.GATATaskResult.GATA_Succ : GAEAConstant.GATATaskResult.GATA_Fail);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    public static void onContestBegin(String contestId, String battleField) {
        if (securityCheck("onContestBegin", "请传入正确的对战信息", contestId)) {
            return;
        }
        try {
            GATAMobaDao mobaDao = new GATAMobaDao();
            mobaDao.onContestBegin(mContext, contestId, battleField);
        } catch (Exception e) {
        	GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * A result of 0 records a win (GATA_Succ) and any other value a loss (GATA_Fail); battleField
     * is passed through unchecked.
     */
    public static void onContestComplete(String contestId, String battleField, int result) {
        if (securityCheck("onContestComplete", "请传入正确的对战信息", contestId)) {
            return;
        }
        try {
            GATAMobaDao mobaDao = new GATAMobaDao();
            mobaDao.onContestComplete(mContext, contestId, battleField, result == 0 ? GAEAConstant.GATAMobaResult.GATA_Succ : GAEAConstant.GATAMobaResult.GATA_Fail);
        } catch (Exception e) {
        	GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    public static void setEvent(String identifier) {
        if (securityCheck("setEvent", "请输入正确的事件标识", identifier)) {
            return;
        }
        try {
            GATAMyEventDao myevent = new GATAMyEventDao();
            myevent.event(mContext, identifier);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * The amounts lost and left are passed to the DAO as given, with no sign or range check here.
     */
    public static void lost(String reason, String coinType, long lost, long left) {
        if (securityCheck("lost", "请正确输入失去虚拟币的详细信息", reason, coinType)) {
            return;
        }
        try {
            GATACoinDao coinDao = new GATACoinDao();
            coinDao.lost(mContext, reason, coinType, lost, left);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    public static void gain(String reason, String coinType, long gain, long left) {
        if (securityCheck("gain", "请输入获得虚拟币的原因以及类型", reason, coinType)) {
            return;
        }
        try {
            GATACoinDao coinDao = new GATACoinDao();
            coinDao.gain(mContext, reason, coinType, gain, left);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * The check covers the string fields only; the counts, price and level are passed through
     * unchanged.
     */
    public static void purchaseItem(String itemId, String itemType, int itemCount, int virtualCurrency,
                                    String currencyType, String consumePoint, int levelId) {
        if (securityCheck("purchaseItem", "请输入正确的道具信息", itemId, itemType, consumePoint, currencyType)) {
            return;
        }
        try {
            GATAItemDao itemDao = new GATAItemDao();
            itemDao.purchase(mContext, itemId, itemType, itemCount, virtualCurrency, currencyType, consumePoint, levelId);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    public static void consumeItem(String itemId, String itemType, int itemCount, String reason, int levelId) {
        if (securityCheck("consumeItem", "请输入正确的道具编号，类型，消耗原因等", itemId, itemType, reason)) {
            return;
        }
        try {
            GATAItemDao itemDao = new GATAItemDao();
            itemDao.consume(mContext, itemId, itemType, itemCount, reason, levelId);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    public static void getItem(String itemId, String itemType, int itemCount, String reason, int levelId) {
        if (securityCheck("getItem", "请输入正确的道具编号，类型，消耗原因等", itemId, itemType, reason)) {
            return;
        }
        try {
            GATAItemDao itemDao = new GATAItemDao();
            itemDao.get(mContext, itemId, itemType, itemCount, reason, levelId);
        } catch (Exception e) {
        	 GAEACrashHandler.getInstance().recordCatchInfo(e);
            e.printStackTrace();
        }
    }

    /**
     * 验证参数信息
     *
     * @param method
     * @param tips   提示内容
     * @param action 需要验证的信息
     * @return 是否验证失败
     */
    private static boolean securityCheck(String method, String tips, String... action) {
        return false;
    }

    private static boolean securityCheckLevel(String method, int level) {
        return false;
    }

    private static boolean securityCheckTaskType(String method, GAEATaskType taskType) {
        return false;
    }

    /**
     * toast提示信息
     *
     * @param message
     */
    private static void showToast(final String message) {
    }

    /**
     * Returns the context saved by initApplication or initContext, or null before either has run.
     */
    public static Context getCurrentContext() {
        return mContext;
    }
    public static String getVersionCode() {
        return sdkVersion;
    }
}
