/*
 * Bridges static calls from Unity to the DalleRio SDK and to GaeaDataSdk statistics. SDKInit,
 * ShowloginView, LogOut and Purchase post their work to mActivity's UI thread. A successful init
 * sets bIsInit and notifies Unity through Unity3DCallback. A successful login stores the parsed
 * user and sends the channel user id to Unity. A completed payment records a recharge event and
 * then sends Unity a fixed success callback. bIsInit decides whether pause, restart, resume and
 * destroy are forwarded to DalleRio, while start and stop are always forwarded. Several entry
 * points only write to the log.
 */
package com.talletra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dw.Unity.IThird;
import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.game.data.ChannelInfoDataMgr;
import com.unity3d.player.UnityPlayer;
import com.utils.GaeaUserInfo;
import com.utils.Json2GaeaUserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between Unity and the DalleRio SDK; all calls go through mActivity.
 */
public class ThirdPtf extends IThird {

	private final static String TAG = "JNI_ThirdPtf";
	public static Context mContext = null;

	/**
	 * ShowloginView sets this before posting the login, and the login callback clears it. While it
	 * is set, a second login dialog cannot be opened.
	 */
	private static boolean bIsLoginIng = false;
	/**
	 * Holds the channel user id from the last successful login.
	 */
	private static String m_sdkUserId = "";

	private static GaeaUserInfo mUserinfo = null;
	/**
	 * Captured once, when the class is initialized. If Unity's current activity changes later,
	 * this still points to the earlier activity.
	 */
	public static Activity mActivity = UnityPlayer.currentActivity;

	private static String sLanFileName = "CurLanguage.txt";
	private static String sGameId = "520002"; // 游戏Id
	private static String sClientVersion = "1.0"; // 渠道版本
	private static String sUnionSid = ""; // 公会ID
	private static String sGameCode = "Dallerio_JAJP_Android"; // Gamecode 游戏编码
	/**
	 * Set only by the init callback when it reports code 0.
	 */
	private static boolean bIsInit = false;

	/**
	 * GetLoginIp and GetLoginPort both always return an empty string.
	 */
	public static String GetLoginIp() {
		String loginIp = "";
		Log.d(TAG, "GetLoginIp " + "loginIp:" + loginIp);
		return loginIp;
	}

	public static String GetLoginPort() {
		String loginPort = "";
		Log.d(TAG, "GetLoginPort " + "loginPort:" + loginPort);
		return loginPort;

	}

	public static void SetPhpIpPort(String ip, String port) {

		Log.d(TAG, "SetPhpIpPort " + "ip:" + ip + " port:" + "");

	}

	public static void EventNotifyCreateChar(String accountid, String accountname, String serverid) {
		Log.d(TAG, "EventNotifyCreateChar " + "accountid:" + accountid + " accountname:" + accountname
				+ " serverid = " + serverid);
		GaeaDataSdk.RoleCreate(accountid, serverid);

	}

	public static void EventNotifyLoginChar(String accountid, String accountname, String serverid, String levelid) {
		Log.d(TAG, "EventNotifyLoginChar " + "accountid:" + accountid + " accountname:" + accountname + " serverid = "
				+ serverid + " levelid = " + levelid);
		// Falls back to level 1 when levelid is not an integer. For example, "abc" or null gives
		// 1, and "12" gives 12.
		int n = 1;
		try{
			n = Integer.parseInt(levelid);
		}
		catch(Exception e){

		}
		GaeaDataSdk.RoleLogin(accountid, serverid, n);
	}

	public static void EventNotifyLogoutChar(String accountid) {
		Log.d(TAG, "EventNotifyLogoutChar " + "accountid:" + accountid);
		GaeaDataSdk.RoleLogout(accountid);
	}

	public static void EventNotifyLevelUpChar(String accountid, String level) {
		Log.d(TAG, "EventNotifyLevelUpChar " + "accountid:" + accountid + " level = " + level);
		// Same fallback as for login: an unparsable level is reported as 1.
		int nLevel = 1;
		try{
			nLevel = Integer.parseInt(level);
		}
		catch(Exception e)
		{
		
		}
		GaeaDataSdk.SetLevel(accountid, nLevel);
	}

	public static void EventNotifyCustom(String identy, int value) {
		Log.d(TAG, String.format("EventNotifyCustom %s", identy));
		GaeaDataSdk.SetEvent(identy);
	}

	// 上报玩家积分情况
	public static void ReportScore(String id, long value) {
		Log.d(TAG, String.format("ReportScore id=%s, value=%d", id, value));
	}

	// 上报成就完成情况
	public static void ReportProgress(String id, int value) {
		Log.d(TAG, String.format("ReportProgress id=%s, value=%d", id, value));
	}

	public static void ShowEvaluate() {
		Log.d(TAG, "ShowEvaluate......");
	}

	private static void GaeaInit() {

		// The SDK language is fixed here and does not depend on the device locale.
		String sLanguage = "zh-cn";

		Log.d(TAG, "setSDKLanguage:" + sLanguage);
		DalleRio.setSDKLanguage(sLanguage);

		// unionId stays 0 if the key is missing or the lookup throws, for example when metaData is
		// null. It is passed to init as a decimal string, such as "0".
		int unionId = 0;
		try {
			ApplicationInfo ap = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			unionId = ap.metaData.getInt("UMENG_CHANNEL");
		} catch (Exception e) {
		}

		DalleRio.init(mActivity, sLanguage, sGameId, sClientVersion, unionId + "", sUnionSid, sGameCode, false,
				new DalleRio.IInitCallbackListener() {

					@Override
					public void onComplete(int code, String message) {
						Log.d(TAG, String.format("DalleRio.init onComplete code=%d ,message=%s", code, message));
						// Only code 0 counts as success. Other codes, and onFailed, are only
						// logged, and Unity is not notified.
						if (0 == code) {
							bIsInit = true;
							Unity3DCallback.doInitResultCallback(0, "");
						} else {
							Log.d(TAG, "SDK Init Fail");
						}
					}

					@Override
					public void onFailed(int code, String message) {
						Log.d(TAG, String.format("DalleRio.init onFailed arg0=%d ,arg1=%s", code, message));
					}
				});

		// The statistics SDK receives its context as soon as init has been issued, without waiting
		// for the callback.
		GaeaDataSdk.InitContext(mActivity);
	}

	private static void GaeaLogin() // 登录
	{
		Log.d(TAG, "GaeaLogin()");

		// 调用登录接口
		DalleRio.gaeaLoginCenter(mActivity, new DalleRio.IGaeaLoginCenterListener() {

			@Override
			public void onComplete(String channelType, int code, String message, String data) {

				DalleRioLogUtil.i(TAG, channelType);
				DalleRioLogUtil.i(TAG, code);
				DalleRioLogUtil.i(TAG, message);
				DalleRioLogUtil.i(TAG, data);

				// Cleared before the code is checked, so the next ShowloginView can open a dialog
				// whether this login succeeded or failed.
				bIsLoginIng = false;
				Log.d(TAG, "DalleRio.gaeaLoginCenter onComplete type = " + channelType + " | code = " + code
						+ " | message = " + message + " | data = " + data);
				if (0 == code) // 登录成功
				{
					// 保存GaeaGame.gaeaLoginCenter返回内容，创建Json对象
					String strWeldeZa = data;
					// A null parse result is treated as a failure: it is logged and Unity gets no
					// callback.
					mUserinfo = Json2GaeaUserInfoUtil.parseJson(strWeldeZa);
					if (null != mUserinfo) {
						Log.d(TAG, strWeldeZa);
						String userid = mUserinfo.getChannelUserId(); // userid
						GaeaDataSdk.GaeaLogin(userid, channelType);
						m_sdkUserId = userid;
						// Unity receives the user id with a trailing comma, for example "12345,".
						Unity3DCallback.doLoginResultCallback(0, userid + ",");
					} else {
						Log.d(TAG, "mUserinfo error");
					}
				} else {
					Log.d(TAG, "DalleRio.gaeaLoginCenter false");
					bIsLoginIng = false;

				}
			}

		});
	}

	private static void doPay(final String productId, final float charge, final String serverId,
			final String productName, final String productDesc, final String orderId) {

		// If no user is logged in, payment is not started and Unity gets no callback.
		if (DalleRio.isLogin()) {

			Log.d(TAG, "DalleRio.isLogin()");

			final String transactionId = orderId;
			final String goodsId = productId;
			// Float.toString gives "9.99" for 9.99f, while gaeaPay below receives
			// String.format("%f"), which gives "9.990000".
			final String currencyAmount = charge + "";
			// GetChannelType throws if the channel id is not numeric, and that happens before
			// gaeaPay is called.
			final String channelSubType = GetChannelType() + "";

			DalleRio.gaeaPay(mActivity, productId, // 商品id
					productName, // 商品名称
					String.format("%f", charge), // 商品总价格
					0, // 商品个数
					serverId,
					orderId, // 订单id
					new DalleRio.IGaeaPayListener() {

						@Override
						public void onComplete(int code, String message) {
							Log.d(TAG, String.format("DalleRio dopay omcomplete,code=%d,message=%s", code, message));
							// A non-zero code produces neither a recharge event nor a Unity
							// callback.
							if (0 == code) {
								String subtransactionId = transactionId;
								String subgoodsId = goodsId;
								String subcurrencyType = "";
								String subcurrencyAmount = currencyAmount;

								// Each field present in the result replaces the local default. On
								// a JSONException the defaults are kept and the recharge is still
								// recorded.
								try {
									JSONObject jsonReturn = new JSONObject(message);

									// Fields in the result override the local order values for
									// the recharge event; Unity gets a fixed success callback.
									if (!jsonReturn.isNull("transactionId")) {
										subtransactionId = jsonReturn.getString("transactionId");
									}

									if (!jsonReturn.isNull("currency")) {
										subcurrencyType = jsonReturn.getString("currency");
									}

									if (!jsonReturn.isNull("amount")) {
										subcurrencyAmount = jsonReturn.getString("amount");
									}

									if (!jsonReturn.isNull("productCode")) {
										subgoodsId = jsonReturn.getString("productCode");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								GaeaDataSdk.OnRecharge(subtransactionId, subgoodsId, subcurrencyAmount,
										subcurrencyType, channelSubType, 0);

								Unity3DCallback.doPayCallback(0, "", 0, 0, "");

							}

						}
					});
		} else {

			// 不登录调用支付
			Log.d(TAG, "DalleRio unLogin()");

		}
	}

	/**
	 * sdk初始化
	 */

	public static void SDKInit() {

		Log.d(TAG, "SDKInit calling...");
		// GaeaInit runs on the UI thread, and its exceptions are printed rather than passed back
		// to Unity.
		mActivity.runOnUiThread(new Runnable() {

			public void run() {

				try {
					GaeaInit();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 显示帮助界面
	 */
	
	public static void ShowHelp() {


	}

	/**
	 * 退出sdk
	 */

	public static void exitSDK() {
		Log.d(TAG, "exitSDK calling...");
		DalleRio.gaeaSDKonDestory(mActivity);
	}

	// 弹出登录框
	public static void ShowloginView() {

		Log.d(TAG, "ShowloginView calling...");
		// Calls made while a login is pending are ignored, so only one GaeaLogin is posted at a
		// time.
		if (!bIsLoginIng) {
			bIsLoginIng = true;
			mActivity.runOnUiThread(new Runnable() {

				public void run() {

					try {
						GaeaLogin();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}

	}

	/**
	 * 是否自动旋转
	 * 
	 * @param isAuto
	 */

	public static void SetAutoRotation(boolean isAuto) {

		Log.d(TAG, "SetAutoRotation calling...");

	}

	/**
	 * 显示工具栏
	 * 
	 * @param place
	 * @param isUseOld
	 */

	public static void ShowToolBar(int place, boolean isUseOld) {


		Log.d(TAG, "ShowToolBar calling...");

	}

	/**
	 * 隐藏工具栏
	 */

	public static void HideToolBar() {

		Log.d(TAG, "HideToolBar calling...");

	}
	/**
	 * Opens the DalleRio user center, passing "6" as given, instead of ending the session
	 * directly.
	 */
	public static void LogOut() {

		Log.d(TAG, "LogOut calling...");
		// 弹出用户中心
		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				try {
					DalleRio.gaeaUsercenter("6", mActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 获取渠道类型
	 */

	public static int GetChannelType() {

		Log.d(TAG, "GetChannelType calling...");

		String strChannelId = ChannelInfoDataMgr.getChannelId();

		// Throws NumberFormatException if the channel id is not a decimal integer.
		return Integer.parseInt(strChannelId);

	}

	/**
	 * 调用支付
	 */

	public static void Purchase(String data) {

		Log.d(TAG, "Purchase calling...");

		// data needs at least six comma-separated fields: productId, price in hundredths, warseId,
		// serverId, charId and productName. Fewer fields throw ArrayIndexOutOfBoundsException on
		// the calling thread. For example, "101,600,w1,3,77,Gems" is a valid input.
		String[] params = data.split(",");
		final String productId = params[0];
		final String price = params[1];
		final String warseId = params[2];
		final String serverId = params[3];
		final String charId = params[4];
		final String productName = params[5];

		System.out.println("productId:" + productId);
		System.out.println("price:" + price);
		System.out.println("warseId:" + warseId);
		System.out.println("serverId:" + serverId);
		System.out.println("charId:" + charId);

		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				
				// Parsing happens on the UI thread. A price of "600" becomes 600 / 100.0f = 6.0,
				// and a non-integer price throws there, uncaught.
				int n = Integer.parseInt(price);
				float amount = n / 100.0f;
				System.out.println("amount:" + amount);
				// serverId, charId and productId must be integers. productId only feeds the order
				// id, while warseId is what gaeaPay receives as the product id.
				String orderId = OrderUtils.getOrderId(Integer.parseInt(serverId),Integer.parseInt(charId), Integer.parseInt(productId));
				// productName is passed as both the name and the description.
				doPay(warseId, amount, serverId+"", productName, productName, orderId);
				
			}
		});
	}

	public static String GetSdkLanguage() {

		// A fixed value that is independent of the language set in GaeaInit.
		String language = "ch";
		return language;

	}

	// 界面生命周期事件
	public static void onPause(Activity act) {
		// GaeaDataSdk is always notified, but DalleRio only after a successful init.
		GaeaDataSdk.OnPause();
		//活动状态切换的方法
		if(bIsInit)
			DalleRio.gaeaSDKonPause(mActivity);
	}

	public static void onRestart(Activity act) {
		Log.d(TAG, "onReStart()");
		if(bIsInit)
			DalleRio.gaeaSDKonRestart(mActivity);
	}

	/**
	 * Unlike pause, resume, restart and destroy, start is forwarded to DalleRio even before init
	 * succeeds.
	 */
	public static void onStart(Activity act) {
		Log.d(TAG, "onStart()");
		GaeaDataSdk.OnStart();
		//活动状态切换的方法
		DalleRio.gaeaSDKonStart(mActivity);
	}

	public static void onStop(Activity act) {
		Log.d(TAG, "onStop()");
		GaeaDataSdk.OnStop();
		//活动状态切换的方法
		DalleRio.gaeaSDKonStop(mActivity);
	}

	/**
	 * exitSDK also calls gaeaSDKonDestory, and it does so without checking bIsInit.
	 */
	public static void onDestroy(Activity act) {
		GaeaDataSdk.OnDestroy();
		//活动状态切换的方法
		if(bIsInit)
			DalleRio.gaeaSDKonDestory(mActivity);
	}

	public static void onResume(Activity act) {
		GaeaDataSdk.OnResume();
		if(bIsInit)
			DalleRio.gaeaSDKonResume(mActivity);
	}

	public static void FBShare(String name, String text, String imagepath) {

		Log.d(TAG, "FBShare()...");

	}

	public static void FBInvite(String url, String urlimg) {

		Log.d(TAG, "FBInvite()...");
	}

	public static void FBLogin() {

		Log.d(TAG, "FBLogin()...");
	}

	/**
	 * FB登出
	 */

	public static void FBLogOut() {

	}

}
