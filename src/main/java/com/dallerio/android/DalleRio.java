/*
 * Exposes a static facade for a game SDK: init copies game, channel and language settings into
 * static fields, registers the message handlers, loads server URLs and opens the local store, and
 * the game then forwards its Activity lifecycle calls to the gaeaSDKon* methods. Account calls
 * (login, bind, autoRegist, changePwd) build a Bundle and go through asyncRequest on a worker
 * thread, and on success store the returned user id and sign in LOGIN_AUTH_USERID and
 * LOGIN_AUTH_TOKEN, which later calls send back. Social login and share methods take app
 * credentials from DalleRioAdstrack, fall back to stored union-config rows, and then pick an SDK
 * or HTTP dialog path by HTTPORSDK. Payments go through gaeaPay and pay, which fill the shared
 * payInfo, pick a store by PAYCHANNEL and launch its activity; gaeaPayment_ConsumeFinish then
 * reports the order to analytics and confirms it with the server. init must run before the other
 * methods because DalleRioHandler, db, payInfo and context are set there.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdetro.facebookauth.DalleRioFacebookAuthForPublish;
import com.galdetro.facebookauth.DalleRioFacebookShareDialogForPublish;
import com.galdetro.facebookauth.DalleRioFacebookShareForPublish;
import com.galdetro.facebookhttp.DalleRioFaceBookHttpAuthorizationObject;
import com.galdetro.facebookhttp.DalleRioFaceBookHttpShareObject;
import com.galdetro.googleplushttp.DalleRioGoogleHttpAuthoOjbect;
import com.galdetro.googleplushttp.DalleRioGoogleHttpRequest;
import com.galdetro.qqhttp.DalleRioQQHttpAuthorizationObject;
import com.galdetro.qqweibohttp.DalleRioQQWeiboHttpAuthorizationObject;
import com.galdetro.qqweibohttp.DalleRioQQWeiboHttpShare;
import com.galdetro.qqweibohttp.DalleRioQQWeiboHttpShareObject;
import com.galdetro.sinahttp.DalleRioSinaHttpAuthorizationObject;
import com.galdetro.sinahttp.DalleRioSinaHttpShare;
import com.galdetro.sinahttp.DalleRioSinaHttpShareObject;
import com.galdetro.twitterhttp.DalleRioTwitterHttpAuthorizationObject;
import com.galdetro.twitterhttp.DalleRioTwitterHttpRequest;
import com.galdetro.twitterhttp.DalleRioTwitterHttpSharePicObject;
import com.galdetro.twitterhttp.DalleRioTwitterHttpShareStatusObject;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.renvonix.DalleRioFloatWebview;
import com.renvonix.DalleRioMyfloatView;
import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioURLMessage;
import com.dallerio.android.constant.GaeaUrlUtils;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.purchasefile.DalleRioPurchaseLogManager;
import com.dallerio.android.googleinapp.purchasefile.DalleRioPurchaseLogSaveToFile;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.initgooglepurchase.DalleRioGoogleSkuDetails;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.model.GaeaPayInfo;
import com.dallerio.android.popupwindow.DalleRioPopupwindowLoginCenter;
import com.dallerio.android.sdklogin.facebook.DalleRioFaceBookShare;
import com.dallerio.android.sdklogin.qq.DalleRioQQAuthorization;
import com.dallerio.android.sdklogin.sina.DalleRioSinaAuthorization;
import com.dallerio.android.sdklogin.sina.DalleRioSinaShare;
import com.dallerio.android.utils.DalleRioAgeCollectDialog;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioHandlerManageUtil;
import com.dallerio.android.utils.DalleRioLanguageUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioPurchaseBeyondDialog;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.DalleRioWebViewUtil;
import com.dallerio.android.video.DalleRioVideoViewActivity;
import com.dallerio.android.webview.facebookinvite.DalleRioWebviewFacebookInvite;
import com.dallerio.android.webview.webpersoncenter.DalleRioUploadBitmapFile;
import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;
import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;
import com.dallerio.nstore.GaeaNstoreIapV2PaymentActivity;
import com.dallerio.nstore.GaeaNstorerReplacementOrder;
import com.dallerio.nstore.PaymentActivity;
import com.dallerio.tstore.TstoreMain;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.DalleRioGaeaLogout;
import com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpAuthorizationObject;
import com.weldeza.event.DalleRioAddEventLog;
import com.weldeza.notice.DalleRioGaeaNotice;
import com.ixraren.DalleRioRsa;
import com.ixraren.DalleRioTicket;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;
import com.sqlite.DalleRioDBHelper;
import com.sqlite.DalleRioSharedPreferencesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a static holder: nearly every member is static, and the one instance, made lazily by
 * getInstance, is needed only for ppsdkInAppPurchase and its ppHandler.
 */
public class DalleRio extends Activity {
	
	private static final String TAG = "DalleRio";			//调试信息前缀
	/**
	 * Set by init and read by setSDKLanguage when it loads localized strings, so setSDKLanguage
	 * gives wrong or failing lookups if init has not run.
	 */
	public static Context context;							//上下文
	public static Context GAEA_context;						//上下文
	
	/** 以下变量为sdk平台公用 */
	public static final String DEBUG_KEY = "88888888";		//调试秘钥
	/**
	 * Sent as the "v" parameter in login, bind, webPurchase and the payment callbacks, and as
	 * "SDKVersion" in the web person center and Facebook invite URLs.
	 */
	public static final String SDK_VERSION="android3.4.5"; //Android登陆SDK版本
	/**
	 * init ignores its clientVersion argument for this field and fills it from the package version
	 * code, trimmed; autoRegist and the web URLs send this value.
	 */
	public static String ClientVersion="";			//增加游戏版本号传入登陆服务器
	public static final String MOBILE_KEY="";
	/**
	 * Appended after the trimmed udid and GAMECODE before hashing the autoRegist sign, so client
	 * and server must agree on it.
	 */
	public static String KEY="";				//登录服务器处理请求时的秘钥
	/**
	 * Both log helpers are created in init from the caller's Context and shared by the purchase
	 * code.
	 */
	public static DalleRioPurchaseLogSaveToFile Log_instace;
	public static DalleRioPurchaseLogManager instaceManage;
	/**
	 * Read from the StoreChannel meta-data in init; 0 is turned into GOOGLEPLAYV3PAYMENT. pay
	 * compares it with 13, the Nstore id, the Tstore id and 25; any other value launches no store.
	 */
	public static int PAYCHANNEL;  	 //支付模式
	public static final int GOOGLEPLAYV3PAYMENT = 13;
	public static String User_Agreement_version;
	public static String User_Agreement_url;
	/**
	 * DalleRioHandlerStart and DalleRioHandlerResume are recreated by onStart and onResume when
	 * DalleRioHandlerResume is null, and both are emptied of pending messages in gaeaSDKonDestory.
	 */
	public static Handler DalleRioHandlerStart;	
	public static Handler DalleRioHandlerResume;	
	/**
	 * Receives the UI messages sent here: what 3 before long work such as an upload or billing
	 * setup, what 4 when it ends or fails, what 8 with a Context to open the login center, and
	 * what 10 with the float-button map; it is set up by the handler manager in init.
	 */
	public static Handler DalleRioHandler;			//全局消息管理器
	/**
	 * Shared purchase record: init creates it when missing and stamps context and package name,
	 * pay fills the order fields, and the callback paths read it for pay marks and, for
	 * replacement orders, set the uid.
	 */
	public static GaeaPayInfo payInfo=null;
	/**
	 * Set by pay for the current purchase and called from the server confirmation in
	 * gaeaPayment_ConsumeFinish, so a confirmation that arrives with no earlier pay in this
	 * process has no listener to call.
	 */
	public static IGaeaPayListener gaeaPayListener;	//支付响应监听接口
	public static String GOOGLEPLAYV3_CALLBACK_URL="";
	
	/** 以下变量为android登陆sdk比较特殊常用变量 */
	public static String GAME_ID="";						//游戏ID
	public static String PURCHASE_URL=""; 	//web平台充值
	public static String PURCHASE_LOG_FILE=""; 	//图片上传地址
	public static String ADD_EVENT_LOG=""; 	//添加事件日志
	public static String REQUEST_NOTICE_MSG="";
	public static String REG_Code="";
	public static String googleAdid;

	/** 以下变量属于SDK对接服务器URL变量 */
	protected static ILoginListener LOGIN_LISTENER=null;	//登录监听接口
	/**
	 * Set by webPurchase so the purchase web view activity can report its result back to the game.
	 */
	public static IPurchaseListener PURCHASE_LISTENER=null; //web平台充值响应监听接口	
	public static String API_REGIST_URL=""; 	//注册页面地址
	public static String API_FREGIST_URL=""; 	//快速注册地址
	/**
	 * The URL fields here start empty or unset; asyncRequest logs and sends nothing when given an
	 * empty URL, so a request made before the URLs are loaded produces no listener call.
	 */
	public static String API_LOGIN_URL=""; 	//登陆页面地址
	public static String BIND_ACCOUNT; 	//绑定账户
	public static String CHECK_USER_INFO; 	//校验用户身份
	public static String CHANGE_PWD; 	    //修改密码
	public static String GOOGLEPLAY_CALLBACK_URL=""; 	//GOOGLEPLAY 支付地址
	public static String GAEAPAYMENT_CALLBACK_URL=""; 	//支付回调地址
	public static String Google_Verify="";     //游戏服务器向GOOGLE验证
	public static String API_FIND_PW_URL=""; 	 //取回密码URL
	public static String API_FIND_UN_URL=""; 	 //取回用户名
	public static String WEB_USERCENTER_URL=""; 	 //web用户中心
	public static String SERVER_LIST=""; 	 //获取游戏服列表
	public static String PAY_MARK=""; 	 //支付打点
	public static String WEB_QUESTION_ASK_URL="";
	public static String WEB_FORUM_URL="game_forum_url";
	public static String WEB_FACEBOOK_URL="";
	public static String WEB_HOME_URL="";
	
	/**
	 * Kept with showFloatBtn so gaeaSDKonResume can rebuild the float button for the same server
	 * after onPause removed it.
	 */
	public static String showFloatBtnServerId;  //浮动球对应的服务器ID
	
	/** 以下变量属于SDK对接登录对接 **/
	public static IWebPersonCenterListener web_Person_CenterListener = null;
	/**
	 * Listener slots filled by the login and share entry points and read by the dialogs and
	 * handlers they open; each new call overwrites the slot, so only the latest caller's listener
	 * is reached.
	 */
	public static IGaeaLoginCenterListener iGaeaLoginCenterListener = null;
	public static ISinaLoginListener iSinaLoginListener = null;
	public static IQQLoginListener iQQLoginListener = null;
	public static ITwitterLoginListener iTwitterLoginListener = null;
	public static ITwitterShareListener iTwitterShareListener = null;
	public static IFaceBookLoginListener iFaceBookLoginListener = null;
	public static IWeixinLoginListener iWeixinLoginListener=null;
	public static IFacebookShareListener iFaceBookShareListener = null;
	public static ISinaShareListener iSinaShareListener =null;
	public static IQQShareListener iQQShareListener = null;
	public static IQQWeiboShareListener iQQWeiboShareListener = null;
	public static IGaeaFloatViewListener iGaeaFloatViewListener = null;
	public static  IWebfaceBookInvateListener facebookInviteListener = null;

	/** 以下变量属于公用数据库存储对象 */	
	public static DalleRioDBHelper db;
	/**
	 * Cursor used only inside logout and closed in its finally block.
	 */
	static Cursor db_account;
	
	/** 以下变量属于公用登录界面 */	
	static String logout_type;
	static String logout_name;
	static String logout_pwd;
	
	
	/** 以下变量属于公用支付检测 */
	static String pay_amount;
	static String pay_currency;
	
	/** 其他变量 */
	public static Chartboost cb;
	public static MobileAppTracker mobileAppTracker = null;
	/**
	 * Action codes for the ad-tracking calls; init passes ActionNameOpen to
	 * DalleRioAdstrack.initGet_adsTrack.
	 */
	public static String ActionNameOpen ="1";	//打开应用事件
	public static String ActionNameAutoRegist ="2";	//自动注册事件
	public static String ActionNameRegist ="3";	//非自动随机注册事件
	public static String ADS_CONFIGURATION =""; //第三方广告配置文件
	public static String UNION_ID = "";
	public static String UNION_SUB_ID="";
	public static String GAMECODE = "HaHaPlay_Chian_I";
	/**
	 * Set from the "user_id" and "sign" fields after a successful login, bind or autoRegist parse;
	 * isLogin tests the token, logout nulls it, and later calls send it as "sign" or "token".
	 */
	public static String LOGIN_AUTH_USERID="";	//持有用户Userid
	public static String LOGIN_AUTH_TOKEN="";  	//持有用户token
	public static String LOGIN_AUTH_DATA="";	//持有用户请求数据
	/**
	 * English defaults that setSDKLanguage replaces one by one, index 1 to 15, with localized
	 * text.
	 */
	public static String NOTICE_LANAGE_1="Close the purchase page?";
	public static String NOTICE_LANAGE_2="Okay";
	public static String NOTICE_LANAGE_3="Cancel";
	public static String NOTICE_LANAGE_4="Close the page?";
	public static String NOTICE_LANAGE_5="Notice";
	public static String NOTICE_LANAGE_6="Get product data failed, try again later!";
	public static String NOTICE_LANAGE_7="Sharing success!";
	public static String NOTICE_LANAGE_8="Exit";
	public static String NOTICE_LANAGE_9="Whether to exit?";
	public static String NOTICE_LANAGE_10="YES";
	public static String NOTICE_LANAGE_11="NO";
	public static String NOTICE_LANAGE_12="Sharing failed!";
	public static String NOTICE_LANAGE_13="other account login";
	public static String NOTICE_LANAGE_14="Whether to delete?";
	public static String NOTICE_LANAGE_15="Please wait...";
    
	/**
	 * Lazily built by getInstance; obj is the lock for the second null check so two threads cannot
	 * each create an instance.
	 */
	private static DalleRio instance = null;
	private static Object obj = new Object();

	public static Handler chartboost_start_handler;
	public static Handler facebook_ad_handler;
	
	
	public static Handler twitterHandler;//twitter 事件处理器
	public static Handler gaeaTwitterHandler;//twitter 事件处理器
	
	public static Handler ad_handler=null;//从GaeaGameAdstrack获取广告参数的handler
	
	/**
	 * Three maps, one per action code, keyed by platform and holding that platform's parameter
	 * map.
	 */
	public static Map<String, HashMap<String, String>> AdHashMapOpen=new HashMap<String, HashMap<String, String>>();//存储广告sdk所有平台数据
	public static Map<String, HashMap<String, String>> AdHashMapAutoRegist=new HashMap<String, HashMap<String, String>>();//存储广告sdk所有平台数据
	public static Map<String, HashMap<String, String>> AdHashMapRegist=new HashMap<String, HashMap<String, String>>();//存储广告sdk所有平台数据
	public static String LANG="";
	public static boolean showFloatBtn = false;
	
	/**
	 * Bit flags tested against DalleRioAdstrack.floatbtn_ext in creatFloatBtn; each set bit adds
	 * one sub-button id, so 0x21 (FloatBtnQrcode | FloatBtnFB) yields ids 0, 6 and 3.
	 */
	public static int FloatBtnQrcode = 0x01;
	public static int FloatBtnBBS = 0x02;
	public static int PushMessage =0x04;
	public static int FloatBtnHome = 0x08;
	public static int FloatBtnCS = 0x10;
	public static int FloatBtnFB = 0x20;
	public static int FloatBtn5 = 0x40;
	
	/**
	 * The float button now on screen; removeFloatBtn and gaeaSDKonDestory set it to null, and
	 * gaeaSDKonConfigurationChanged repositions it.
	 */
	public static DalleRioMyfloatView floatView;
	
	public static String GOOGLEANALYTICSPROPERTY_ID = "";
	private static String gaeaLegalDocumentUrl = "http://www.sdk-service.example/service/";
	/**
	 * Starts from the system language and is replaced by setSDKLanguage; it is appended to the
	 * legal-document URLs and sent to the web purchase and person center pages.
	 */
	public static String languageCode = DalleRioUtil.getSystemLanguage();
	
	
	//nstore初始化数据
		public static PaymentActivity nstoreMain = new PaymentActivity();
		
		public static boolean  GAEAGoogleV3StartUp = false;
		/**
		 * Product details keyed by product id, with GAEAGoogleV3StartUp as the started flag for
		 * Google Play v3.
		 */
		public static HashMap<String,DalleRioGoogleSkuDetails> GAEAGoogleSkuDetailsMap=new HashMap<String,DalleRioGoogleSkuDetails>();

		/**
		 * google play v3 purchase
		 */
		public static IabHelper mHelper;

		 public static boolean aliPayCheck=false;
		 
		/********************************网络请求********************************************/
		/**http请求使用，0：使用SDK，1：使用HTTP*/
		public static int HTTPORSDK=1;

		/**
		 * An instance field, so the Handler binds to the looper of whatever thread called
		 * getInstance first; ppsdkInAppPurchase posts to it.
		 */
		Handler ppHandler = new Handler();

		//构造一个函数获取实例
		private DalleRio() {
			
			
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		/**
		 * 实例化接口
		 * @return
		 */
		public static DalleRio getInstance()   
		{  
		     // The unlocked check skips the lock once the instance exists; the second check inside
		     // synchronized stops two threads that both saw null from creating two instances.
		     if (instance == null)  
		     {  
		       synchronized (obj)  
		       {  
		         if (instance == null)  
		         {  
		           instance = new DalleRio();  
		         }  
		       }  
		     }  
		      return instance;  
		} 


		
		/**
		 * 初始化
		 * 
		 * @param context
		 *            上下文
		 * @param game_id
		 *            获取通过申请而获得游戏唯一ID
		 * @param callbackListener
		 *            获初始化数据是成功后回调函数接口IInitCallbackListener
		 */

		public static void init(Context _context, String _language, String _game_id,
				String clientVersion, String _union_id, String _union_sub_id,
				String _gamecode, boolean isDebug, IInitCallbackListener callbackListener) {
			// The handler managers run first because DalleRioHandler is used a few lines below for
			// two game ids and by most later calls.
			DalleRioHandlerManageUtil.DalleRio_HandlerManage(_context);
			DalleRioHandlerManageUtil.DalleRioOnStart_HandlerManage(_context);
			DalleRioHandlerManageUtil.DalleRioOnResume_HandlerManage(_context);
			
			// Sends what 3 at once for these two game ids only; other ids skip it.
			if("1020006".equals(_game_id)||"1420006".equals(_game_id)){
				Message ProgressDialogShow = new Message();
   			ProgressDialogShow.what = 3;
   			DalleRioHandler.sendMessage(ProgressDialogShow);
			}
			
			Log.i(TAG,  "Init SDK:"+SDK_VERSION);
			LANG = _language;
			ClientVersion = String.valueOf(DalleRioUtil.getVersionCode(_context)).trim();// 游戏版本号
			GAME_ID = _game_id;
			GAMECODE = _gamecode;
			UNION_ID = _union_id;
			context=_context;
			// Overwrites the _union_id argument set two lines above with the text form of the
			// UMENG_CHANNEL meta-data value, so the argument's value does not survive init.
			UNION_ID = String.valueOf(DalleRioUtil.getApplicationMetaData(_context,
					"UMENG_CHANNEL"));
			UNION_SUB_ID = _union_sub_id;
	
			// An existing payInfo is reused, so fields from an earlier purchase stay until pay
			// overwrites them; only context and package name are reset here.
			if (payInfo == null) {
		       payInfo = new GaeaPayInfo();
				
			}
			   payInfo.setContext(_context);
			   payInfo.setPackagename(_context.getPackageName());
			   // Fixes the Nstore channel id at 20 before PAYCHANNEL is compared with it; pay
			   // stamps "20" as the cid for that channel and the confirmation adds nstore_v for
			   // it.
			   DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID=20;
			//获取服务器配置管理类
			DalleRioURLMessage.getUrlMessage(_language,isDebug);
			db = DalleRioDBHelper.getInsatnce(_context);
			
			// The eight table checks below only feed log lines; nothing in init branches on their
			// results.
			boolean b1 = db.tableIsExist("TABLE_NAME_ACCOUNT");
			boolean b2 = db.tableIsExist("TABLE_NAME_GAEA_ACCOUNT");
			boolean b3 = db.tableIsExist("TABLE_NAME_GAEA_ACCOUNTTWICE");
			boolean b4 = db.tableIsExist("TABLE_NAME_UNIONCONFIG");
		
			DalleRioLogUtil.i(TAG, b1);
			DalleRioLogUtil.i(TAG, b2);
			DalleRioLogUtil.i(TAG, b3);
			DalleRioLogUtil.i(TAG, b4);
			
			boolean _b1 = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT");
			boolean _b2 = db.tableIsExistNotCreateTable("TABLE_NAME_GAEA_ACCOUNT");
			boolean _b3 = db.tableIsExistNotCreateTable("TABLE_NAME_GAEA_ACCOUNTTWICE");
			boolean _b4 = db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG");
		
			DalleRioLogUtil.i(TAG,"_:" +_b1);
			DalleRioLogUtil.i(TAG,"_:" +_b2);
			DalleRioLogUtil.i(TAG,"_:" +_b3);
			DalleRioLogUtil.i(TAG,"_:" +_b4);
	
			Log_instace = DalleRioPurchaseLogSaveToFile.getInsatnce(_context);
	        instaceManage = DalleRioPurchaseLogManager.getInsatnce(_context);
	        
	        // StoreChannel meta-data picks the payment store; 0 is read as unset and falls back to
	        // Google Play v3 (13) on the next lines.
	        PAYCHANNEL = DalleRioUtil.getApplicationMetaData(_context,
					"StoreChannel"); 
	        
	        if(PAYCHANNEL==0){
	        	PAYCHANNEL =GOOGLEPLAYV3PAYMENT; 
	        }
	         // The init result goes to callbackListener through this ad-tracking call, so the game
	         // learns of success or failure from there and not from init itself.
	         DalleRioAdstrack.initGet_adsTrack(_context, GAME_ID, UNION_ID, ActionNameOpen, callbackListener);
			
			
		}
		
		/************************************************************************************************************/		
		/************接入Android原生方法separate***********************************/
		/************************************************************************************************************/	
		/**
		 * 正常初始化OnStart(Context context)方法中
		 * @param context上下文
		 */
		public static void gaeaSDKonStart(Context context) {
			// Google Analytics and Metaps start only when their ids are non-empty; gaeaSDKonStop
			// tests the same ids, so the start and stop calls stay paired.
			if (!TextUtils.isEmpty(GOOGLEANALYTICSPROPERTY_ID)) {
				GoogleAnalytics
						.getInstance(context).reportActivityStart((Activity) context);
			}
			// Metaps Analytics : セッションを開始
			if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
				Analytics.start(context, DalleRioAdstrack.metaps_appId);
			}
			if(DalleRioHandlerResume==null){
				DalleRioHandlerManageUtil.DalleRioOnStart_HandlerManage(context);
			}
		}
		
		/**
		 * 正常初始化OnRestart(Context context)方法中
		 * @param context上下文
		 */
		public static void gaeaSDKonRestart(Context context){
			// Nothing is done until cb is assigned elsewhere; context must be an Activity because
			// of the cast.
			if (cb != null) {
				cb.onStart((Activity) context);
				cb.startSession();
				
					DalleRioLogUtil.i(TAG, "onrestart执行");
			}
		}
		
		
		
		/**
		 * 正常初始化OnConfigurationChanged(Context context)方法中
		 * @param context上下文
		 * @param newConfig 配置信息
		 */
		public static void gaeaSDKonConfigurationChanged(Context context,Configuration newConfig) {
			// Width after the configuration change; a float view docked Right is moved to the new
			// width so it stays on the right edge, for example x becomes 1920 after turning a
			// 1080-wide portrait screen to landscape. Other positions keep their x.
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度

			if(floatView!=null&&floatView.mPosition!=null){

				switch (floatView.mPosition) {
				case Right:
					floatView.x = screenWidth;
					break;
				default:
					break;
				}
				floatView.updateViewPosition();
			}
	       

		}
		
		/**
		 * 正常初始化OnResume(Context context)方法中
		 * @param context上下文
		 */
		public static void gaeaSDKonResume(Context context){
			// Rebuilds the float button only if createFlowView asked for it and removeFlowView has
			// not cleared the flag since; onPause removes the view but keeps the flag.
			if(showFloatBtn){
				creatFloatBtn(context,showFloatBtnServerId,iGaeaFloatViewListener);
			}
			if(DalleRioHandlerResume==null){
				DalleRioHandlerManageUtil.DalleRioOnResume_HandlerManage(context);
			}
			
		}
	
		/**
		 * 正常初始化OnPause(Context context)方法中
		 * @param context上下文
		 */
		public static void gaeaSDKonPause(Context context){
			// Calls removeFloatBtn rather than removeFlowView so showFloatBtn stays true and
			// gaeaSDKonResume recreates the button.
			removeFloatBtn();

		}
		
		/**
		 * 正常初始化OnStop(Context context)方法中
		 * @param context上下文
		 */
		public static void gaeaSDKonStop(Context context) {

			 if (!TextUtils.isEmpty(GOOGLEANALYTICSPROPERTY_ID)) {
				   GoogleAnalytics.getInstance(context).reportActivityStop((Activity) context);
			 }
			 
			if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
				Analytics.stop(context);
			}
		}
		
		/**
		 * 正常初始化OnDestory(Context context)方法中
		 * @param context上下文
		 */
		public static void gaeaSDKonDestory(Context context){
			// removeFlowView also clears showFloatBtn, so a later resume does not rebuild the
			// button.
			removeFlowView(context);
			if (db != null) {
				// db is closed and nulled, so the login, share and purchase methods that read it
				// need init to run again after this.
				db.close();
				db = null;
			}
			
			if (mHelper != null) {
				// Disposing mHelper and nulling it makes any billing callback still pending return
				// early at its mHelper null check.
				mHelper.dispose();
				mHelper = null;
			}
		
			DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper = null");
			
			if(TstoreMain.mPlugin!=null){
				TstoreMain.mPlugin.exit();
			}
			
			if (DalleRioGaeaLoginCenterTwice.dialog != null) {
				DalleRioGaeaLoginCenterTwice.dialog.dismiss();
				DalleRioGaeaLoginCenterTwice.dialog = null;
		}
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRioHandler.sendMessage(pd_msg);
			floatView=null;
		
			DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.nstoreIaphandler == null");
			
			// removeCallbacksAndMessages(null) drops every pending message and runnable on each
			// handler, so nothing queued before destroy is delivered afterwards.
			if(DalleRioHandlerStart!=null){
				DalleRioHandlerStart.removeCallbacksAndMessages(null);
			}
			if(DalleRioHandlerResume!=null){
				DalleRioHandlerResume.removeCallbacksAndMessages(null);
			}
			if(DalleRioHandler!=null){
				DalleRioHandler.removeCallbacksAndMessages(null);
			}
		}
		
		
		/**
		 * 正常初始化onActivityResult(Context context,int requestCode,int resultCode,Intent data)在setResult中
		 * @param context上下文
		 */
		public static void gaeaOnActivityResult(Context context,int requestCode,int resultCode,Intent data) {
			try {
				// Forwards the result to the active Facebook session so its login or publish flow
				// can finish; any exception is printed and not passed on.
				Session mSession = Session.getActiveSession();

				if (mSession != null)
					mSession.onActivityResult((Activity) context, requestCode,
							resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
			
		/************************************************************************************************************/		
		/************视频播放separate***********************************/
		/************************************************************************************************************/		

		/**
		 * 播放GAEAGAME  Logo
		 * 
		 * @param context
		 *            上下文
		 * @param bScreenOrientationVertical
		 *            决定是否横屏或者竖屏。true:竖屏;false:横屏
		 */
		public static void playGaeaLogo(Context context, Boolean bScreenOrientationVertical) {
			// The orientation flag goes into the intent extra; the video activity reads it under
			// KEY_SCREEN_ORIENTATION.
			Intent intent = new Intent(context, DalleRioVideoViewActivity.class);
			intent.putExtra(DalleRioVideoViewActivity.KEY_SCREEN_ORIENTATION, bScreenOrientationVertical);
			context.startActivity(intent);
		}

		
		
	
		/************************************************************************************************************/		
		/*****显示浮动球用户中心separate*****************************************************************************************/
		/************************************************************************************************************/	
		
		/*
		 *发送消息等方式创建浮动球
		 */
		public static void createFlowView(Context context,String serverId,IGaeaFloatViewListener floatViewListener) {		
			// Stores the flag and server id before building the button so gaeaSDKonResume can
			// rebuild it with the same server.
			showFloatBtn = true;
			showFloatBtnServerId = serverId;
			creatFloatBtn(context,serverId,floatViewListener);
		}
		/*
		 *发送消息等方式创建浮动球
		 */
		private static void creatFloatBtn(Context context,String serverId,IGaeaFloatViewListener floatViewListener){
			// Id 0 is added first, then one id per set bit of floatbtn_ext in this fixed order:
			// Qrcode 6, BBS 1, PushMessage 7, FloatBtn5 5, Home 4, CS 2, FB 3. For floatbtn_ext
			// 0x13 the list is 0, 6, 1, 2.
			List<Integer> idArrayList = new ArrayList<Integer>();
			idArrayList.add(0);//主按钮
			if((DalleRioAdstrack.floatbtn_ext & FloatBtnQrcode) == FloatBtnQrcode){
				idArrayList.add(6);//二维码
			}
			if((DalleRioAdstrack.floatbtn_ext & FloatBtnBBS) == FloatBtnBBS){
				idArrayList.add(1);//论坛
			}
			if((DalleRioAdstrack.floatbtn_ext & PushMessage) == PushMessage){
				idArrayList.add(7);
			}
			if((DalleRioAdstrack.floatbtn_ext & FloatBtn5) == FloatBtn5){
				idArrayList.add(5);
			}
			if((DalleRioAdstrack.floatbtn_ext & FloatBtnHome) == FloatBtnHome){
				idArrayList.add(4);//首页
			}
			if((DalleRioAdstrack.floatbtn_ext & FloatBtnCS) == FloatBtnCS){
				idArrayList.add(2);//客服中心
			}
			if((DalleRioAdstrack.floatbtn_ext & FloatBtnFB) == FloatBtnFB){
				idArrayList.add(3);//粉丝
			}
			// The listener is kept in a static so the button built by the handler can report to
			// it.
			iGaeaFloatViewListener = floatViewListener;
			// The view is not built here; a what 10 message carries context, serverId and the id
			// list in a HashMap, and DalleRioHandler builds the button on its own thread.
			Message msg = new Message();
			msg.what = 10;
			HashMap<String, Object> floatViewMap = new HashMap<String,Object>();
			floatViewMap.put("context",context);
			floatViewMap.put("serverId",serverId);
			floatViewMap.put("idArrayList",idArrayList);
			msg.obj = floatViewMap;
			DalleRioHandler.sendMessage(msg);
		}

		/*
		 *删除浮球
		 */
		public static void removeFlowView(Context context) {
			showFloatBtn = false;
			removeFloatBtn();
		}

		/**
		 * 移除浮球
		 */
		private static void removeFloatBtn() {
			// Null-safe and nulls the field, so calling it twice removes the view once.
			if (floatView != null) {
			
				DalleRioLogUtil.i(TAG, "floatview开始移除");
				floatView.removeView();
				floatView = null;
			}
		}
				
		/************************************************************************************************************/		
		/*****true separate********************************************************************************/
		/************************************************************************************************************/		
		/**
		 * 登陆平台: 获取用户身份
		 * 
		 * @param context
		 *            上下文
		 * @param username
		 *            用户名
		 * @param password
		 *            用户密码
		 * @param loginListener
		 *            登录结果回调，请求出错时code为负数
		 */
		public static void login(Context context, String username, String password,
				final ILoginListener loginListener) {
			// Every login request carries the same product, union, game-code and SDK-version
			// fields as bind and the payment callbacks.
			Bundle parameters = new Bundle();
			parameters.putString("username", username);
			parameters.putString("password", password);
			// The device id is used when it is non-null, and the MAC address otherwise.
			if (DalleRioUtil.getLocalDeviceId(context) != null) {
				parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
			} else {
				parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
			}
			parameters.putString("product_id", GAME_ID);
			parameters.putString("union_id", UNION_ID);
			parameters.putString("child_union_id", UNION_SUB_ID);
			parameters.putString("game_code", GAMECODE);
			parameters.putString("v", SDK_VERSION);
			// The listener methods run on the worker thread made by asyncRequest, so loginListener
			// is called off the main thread.
			asyncRequest(API_LOGIN_URL, parameters, "POST", new IRequestListener() {
				public void onComplete(String response) {
					DalleRioResponse gaeaResponse = new DalleRioResponse(response);
					int code = gaeaResponse.getCode();
					String message = gaeaResponse.getMessage();
					String data = gaeaResponse.getData();
					try {
						// If data is not JSON or lacks user_id or sign, the stored user id and
						// token keep their old values, but the listener still gets the server's
						// code and message.
						JSONObject jsonObject = DalleRioUtil.parseJson(data);
						String userid = jsonObject.getString("user_id");
						String token = jsonObject.getString("sign");
						// 保存用户授权登录TOKEN
						LOGIN_AUTH_USERID = userid;
						LOGIN_AUTH_TOKEN = token;
					} catch (Exception ex) {
						DalleRioUtil.logd(TAG, ":Parse Json error:" + ex.getMessage());
					}
					
					loginListener.onComplete(code, message, data);
				}

				// Transport errors map to fixed negative codes: -2 IOException, -3
				// FileNotFoundException, -4 MalformedURLException, with a null data argument.
				public void onIOException(IOException ex) {
					loginListener.onComplete(-2, ex.getMessage(), null);
				}

				public void onFileNotFoundException(FileNotFoundException ex) {
					loginListener.onComplete(-3, ex.getMessage(), null);
				}

				public void onMalformedURLException(MalformedURLException ex) {
					loginListener.onComplete(-4, ex.getMessage(), null);
				}
			});

		}
		
		/**
		 * Sends a ticket request with fixed sample values and only logs the parsed code, message,
		 * sign and data; each failure is printed and nothing reaches the caller.
		 */
		public static void testTicket(Context _context){
			Bundle parameters = new Bundle();
			String encryptedPassword = DalleRioRsa.rsaEncrypt(_context, "123456");
			parameters.putString("uid", "1233333");
			parameters.putString("password", encryptedPassword);
			DalleRioTicket.sendTicket("http://ticket.sdk-backend.example/cm_commonquery/gameList", parameters, "POST", new ITicketRequestListener() {
				
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					ex.printStackTrace();
				}
				
				@Override
				public void onJSONException(JSONException e) {
					e.printStackTrace();
				}
				
				@Override
				public void onIOException(IOException ex) {
					ex.printStackTrace();
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					ex.printStackTrace();
				}
				
				@Override
				public void onComplete(DalleRioTicket response) {
					int code = response.getCode();
					String message = response.getMessage();
					String sign = response.getSign();
					String sData = response.getSData();
					Log.i(TAG, "response ticket:code="+code);
					Log.i(TAG, "response ticket:message="+message);
					Log.i(TAG, "response ticket:sign="+sign);
					Log.i(TAG, "response ticket:sData="+sData);
				}
			});
		}
		
		/**
		 * 注册平台（空实现）
		 * 
		 * @param context
		 *            上下文
		 * @param username
		 *            用户名
		 * @param password
		 *            用户密码
		 * @param loginListener 注册结果回调
		 */
		public static void regist(Context context, String username, String password,
				final ILoginListener loginListener) {
			
		}
		/**
		 * 绑定账户
		 * 
		 * @param context
		 *            上下文
		 * @param username
		 *            用户名
		 * @param password
		 *            用户密码
		 * @param udid
		 *            设备标识
		 * @param bind_accountListener 绑定结果回调，0：绑定成功，其他为错误信息
		 */
		public static void bind(final Context context, final String username, final String password,
				final String udid,final IBindAccountListener bind_accountListener) {
			// The bind request is signed with LOGIN_AUTH_TOKEN, so it needs an earlier successful
			// login or autoRegist to carry a token.
			Bundle parameters = new Bundle();
			parameters.putString("mob_id", udid);
			parameters.putString("username", username);
			parameters.putString("password", password);
			parameters.putString("product_id", GAME_ID);
			parameters.putString("union_id", UNION_ID);
			parameters.putString("child_union_id", UNION_SUB_ID);
			parameters.putString("game_code", GAMECODE);
			parameters.putString("v", SDK_VERSION);
			parameters.putString("sign", LOGIN_AUTH_TOKEN);
			asyncRequest(BIND_ACCOUNT, parameters, "POST", new IRequestListener() {
				public void onComplete(String response) {
					
					DalleRioResponse gaeaResponse = new DalleRioResponse(response);
					int code = gaeaResponse.getCode();
					String message = gaeaResponse.getMessage();
					DalleRioLogUtil.i("info", message);
					String data = gaeaResponse.getData();
					// The stored user id and token are refreshed whenever data parses, even when
					// code is not 0.
					try {
						JSONObject jsonObject = DalleRioUtil.parseJson(data);
						String userid = jsonObject.getString("user_id");
						String token = jsonObject.getString("sign");
						// 保存用户授权登录TOKEN
						LOGIN_AUTH_USERID = userid;
						LOGIN_AUTH_TOKEN = token;
					} catch (Exception ex) {
						DalleRioUtil.logd(TAG, ":Parse Json error:" + ex.getMessage());
					}
					// On code 0 the listener gets the raw data; on any other code data is replaced
					// by an empty string.
					if(code==0){
					    //绑定成功
						bind_accountListener.onComplete(code, message, data);
					}else{
					    //绑定失败
						bind_accountListener.onComplete(code, message, "");
					}
				}

				public void onIOException(IOException ex) {
					bind_accountListener.onComplete(-2, ex.getMessage(), null);
				}

				public void onFileNotFoundException(FileNotFoundException ex) {
					bind_accountListener.onComplete(-3, ex.getMessage(), null);
				}

				public void onMalformedURLException(MalformedURLException ex) {
					bind_accountListener.onComplete(-4, ex.getMessage(), null);
				}
			});
		}
		/**
		 * 快速注册
		 * 
		 * @param context
		 *            上下文
		 * @param udid
		 *            用户唯一标示
		 * @param loginListener
		 *            注册结果回调
		 */
		public static void autoRegist(Context context, String udid,
				final ILoginListener loginListener) {
			Bundle parameters = new Bundle();
			parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
			if (DalleRioUtil.getLocalDeviceId(context) != null) {
				parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
			} else {
				parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
			}
			parameters.putString("mob_id", udid);
			parameters.putString("product_id", GAME_ID);
			parameters.putString("union_id", UNION_ID);
			parameters.putString("child_union_id", UNION_SUB_ID);
			parameters.putString("game_code", GAMECODE);
			parameters.putString("clientVersion", ClientVersion);
			
			// sign is the MD5 of trimmed udid, trimmed GAMECODE and KEY joined; with udid " abc ",
			// GAMECODE "G1" and KEY "k" the hashed text is "abcG1k". udid must not be null because
			// trim is called on it.
			parameters.putString("sign", DalleRioUtil.md5(udid.trim()+GAMECODE.trim()+KEY));
			
			asyncRequest(API_FREGIST_URL, parameters, "POST",
					new IRequestListener() {

						public void onComplete(String response) {
							DalleRioResponse gaeaResponse = new DalleRioResponse(
									response);
							// code starts at 1 but is replaced by the server code; if reading the
							// response or parsing user_id and sign fails, the listener gets -4
							// with fixed failure texts, the same -4 used for a malformed URL.
							int code = 1;
							String message ="";
							String data="";
							try {
							code = gaeaResponse.getCode();
							message = gaeaResponse.getMessage();
							data = gaeaResponse.getData();
							
							JSONObject jsonObject = DalleRioUtil.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							// 保存用户授权登录TOKEN
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;
							}catch(Exception e){
								code = -4;
								message = "交易失败";
								data ="网络错误";
							}
							
							
							loginListener.onComplete(code, message,
									data);
						
						}

						public void onIOException(IOException ex) {
							loginListener.onComplete(-2, ex.getMessage(), null);
						}

						public void onFileNotFoundException(
								FileNotFoundException ex) {
							loginListener
									.onComplete(-3, ex.getMessage(), null);
						}

						public void onMalformedURLException(
								MalformedURLException ex) {
							loginListener
									.onComplete(-4, ex.getMessage(), null);
						}
						
					});
		}

		
		/**
		 * 更换账号：判断是否登录
		 * @return  true：已登录  false：还未登录
		 */
		public static boolean isLogin() {
			// A null or empty token means logged out; logout sets it to null on success.
			if(LOGIN_AUTH_TOKEN==null||LOGIN_AUTH_TOKEN.equals("")){
		    	return false;
		    }else{
		    	return true;
		    }
		}
		
		
		/**
		 * 修改密码
		 * 
		 * @param context
		 *            上下文
		 * @param user_name
		 *            用户名
		 * @param password
		 *            用户密码
		 * @param old_pwd
		 *            老用户密码
		 * @param change_pwdListener
		 */
		public static void changePwd(Context context,String user_name,String password,String old_pwd,final IChangePwdListener change_pwdListener){
			Bundle parameters = new Bundle();
			parameters.putString("username", user_name);
			parameters.putString("password", password);
			parameters.putString("oldpwd", old_pwd);
			// The request is signed with the current token, so the user must be logged in.
			parameters.putString("sign", LOGIN_AUTH_TOKEN);
			DalleRioLogUtil.i(TAG, "user_name:"+user_name);
			asyncRequest(CHANGE_PWD, parameters, "POST", new IRequestListener() {
				
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					ex.printStackTrace();
					change_pwdListener.onComplete(-4, ex.getMessage());
				}
				
				@Override
				public void onIOException(IOException ex) {
					ex.printStackTrace();
					change_pwdListener.onComplete(-2, ex.getMessage());
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					ex.printStackTrace();
					change_pwdListener.onComplete(-3, ex.getMessage());
				}
				
				@Override
				public void onComplete(String response) {
					DalleRioLogUtil.i(TAG, "change_pwd:"+response);
					
					try {
						// The raw response is read as JSON here, not through DalleRioResponse; if
						// it is not JSON or code is not numeric, the exception goes to
						// DalleRioExceptionUtil and the listener is not called.
						JSONObject jsonObj = new JSONObject(response);
						String code = jsonObj.getString("code");
						String message = jsonObj.getString("message");
						DalleRioLogUtil.i(TAG, "change_pwd_code:"+code);
						DalleRioLogUtil.i(TAG, "change_pwd_msg:"+message);

						change_pwdListener.onComplete(Integer.parseInt(code), message);

					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
			});
		}	
		
		
		/************************************************************************************************************/		
		/*****true EN:carter2.0 separate********************************************************************************/
		/************************************************************************************************************/		
		public static void gaeaLoginCenter(Context context,IGaeaLoginCenterListener gaeaLoginCenterListener){
			// Keeps the listener for the login center, then sends what 8 with the context so
			// DalleRioHandler opens it.
			iGaeaLoginCenterListener = gaeaLoginCenterListener;		 
			 Message msg = new Message();
   			 msg.what = 8;
   			 msg.obj = context;
   			 DalleRioHandler.sendMessage(msg);
		}
		
		public static void gaeaLoginCenterLogout(Context context,ILogoutListener gaeaLogoutListener){
			DalleRioGaeaLogout.logout(context, gaeaLogoutListener);
		}
		
		public static void gaeaNotice(Context context){
			DalleRioGaeaNotice.dalleRioNotice(context);
		}
		
		public static void gaeaAddEvent(Context context,int event_code,IGaeaAddEventLogListener gaeaAddEventLog){
			DalleRioAddEventLog.dalleRioAddEventLog(context, event_code, gaeaAddEventLog);
		}

		public static void popuowindowLoginCenter(Context context,IPopupwindowLoginCenterListener choose_skinListener){
			DalleRioPopupwindowLoginCenter.popupLoginCenter(context, choose_skinListener);
		}
		
		/**
		 * 注销用户账号.
		 */
		public static void logout(Context context,ILogoutListener Logout_Listener) {
			
			// The account delete runs before the read below; the read decides whether logout is
			// reported as a success.
			db.delete_account();
			try{
			db_account = db.select_account_Cursor();
			// The inner while consumes every row on the first outer pass, so later outer passes
			// find no rows; logout_type, logout_name and logout_pwd end with the last row's
			// values.
			for(int i=0;i<db_account.getCount();i++){
				if(db_account == null){
					break;
				}				
				while (db_account.moveToNext()) {
					int nameColumnIndex_type = db_account.getColumnIndex("type");
		        	int nameColumnIndex_name = db_account.getColumnIndex("account");
		        	int nameColumnIndex_pwd = db_account.getColumnIndex("pwd");
		          	logout_type = db_account.getString(nameColumnIndex_type);
		          	logout_name  = db_account.getString(nameColumnIndex_name);
		          	logout_pwd  = db_account.getString(nameColumnIndex_pwd);
		          	
		          	Log.d(TAG,logout_type);
		          	Log.d(TAG,logout_name);
		        }
			      
			}
			
			// Success (code 0, token cleared) is reported only when logout_name and logout_pwd are
			// both still null; any row read now or in an earlier call leads to code 1.
			if(logout_name==null&&logout_pwd==null){
				
				LOGIN_AUTH_TOKEN = null;
				Logout_Listener.onComplete(0,"注销成功");
			}else{
				Logout_Listener.onComplete(1,"注销失败");
			}
			}catch(Exception e){
				DalleRioExceptionUtil.handle(e);
			}finally{
				// The cursor is closed in finally so it is released after an exception as well.
				if(db_account!=null){
					db_account.close();	
				}					  	
			}
		}
		

		
		
		/************************************************************************************************************/		
		/*****facebook separate*****************************************************************************************/
		/************************************************************************************************************/			
		/**
		 * 用于facebook登陆使用，
		 * @param context
		 * @fb_loginListener facebook登录回调，配置数据缺失时返回：code=-2
		 */
		public static void facebookLogin(Context context,IFaceBookLoginListener facebook_loginListener){
			// Facebook credentials come from DalleRioAdstrack when AppId_fb is set; otherwise,
			// when isHaveColumn returns false, number1, number2 and number3 of the stored Facebook
			// row become app id, secret and callback URL.
			if(DalleRioAdstrack.AppId_fb == null){
				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.facebook_channel)){
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.facebook_channel);
					DalleRioAdstrack.AppId_fb = map.get("number1").toString();
					DalleRioAdstrack.APPSecret_fb = map.get("number2").toString();
					DalleRioAdstrack.callbackurl_fb = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number3").toString());
					judgeHttpOrSdkFacebook(context, facebook_loginListener);
				}else{
					DalleRioLogUtil.i(TAG, "数据库中没有facebook数据");
					// With no stored row the listener gets -2 and null url and data, so the game
					// is told that configuration is missing.
					facebook_loginListener.onComplete(-2, "数据库中没有facebook数据",null,null);
				}
			}else{
				judgeHttpOrSdkFacebook(context, facebook_loginListener);
			}
			
			
		}
		
		private static void judgeHttpOrSdkFacebook(Context context, IFaceBookLoginListener facebook_loginlistener){
			// The SDK path opens a publish session; the HTTP path also stores the listener
			// statically so the dialog's callback can reach it.
			if(HTTPORSDK==0){
				DalleRioFacebookAuthForPublish facebookAuthForPublish = new DalleRioFacebookAuthForPublish((Activity)context, facebook_loginlistener);
				facebookAuthForPublish.openSession();
			}else if(HTTPORSDK==1){
				
				iFaceBookLoginListener=facebook_loginlistener;
				new DalleRioFaceBookHttpAuthorizationObject((Activity)context, facebook_loginlistener).show();
				
			}
		}
		
		/**
		 * 用于facebook分享使用，
		 * @param context
		 * @param text
		 * @fb_shareListener facebook分享回调
		 */
		public static void facebookShare(Context context,String text,IFacebookShareListener fb_shareListener){
			// Same credential fallback as facebookLogin, but when no stored row exists the share
			// is only logged and the listener is never called.
			if(DalleRioAdstrack.AppId_fb == null){
				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.facebook_channel)){
					// Reads through a fresh DalleRioDBHelper.getInsatnce(context) call instead of
					// the db field used in the check above.
					HashMap<String, String> map = DalleRioDBHelper.getInsatnce(context).select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel);
					DalleRioAdstrack.AppId_fb = map.get("number1").toString();
					DalleRioAdstrack.APPSecret_fb = map.get("number2").toString();
					DalleRioAdstrack.callbackurl_fb = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number3").toString());
					judgeHttpOrSdkFacebookShare(context, text, fb_shareListener);
				}else{
					DalleRioLogUtil.i(TAG, "数据库中没有facebook数据！");
				}
			}else{
				judgeHttpOrSdkFacebookShare(context,text, fb_shareListener);
			}
			
		}
		
		private static void judgeHttpOrSdkFacebookShare(Context context,String text,IFacebookShareListener facebook_sharelistener){
			if(HTTPORSDK==0){
				DalleRioFaceBookShare.facebook_share(context, text,facebook_sharelistener);
			}else if(HTTPORSDK==1){
				// Only the HTTP branch stores the listener statically; the SDK branch passes it
				// directly.
				iFaceBookShareListener=facebook_sharelistener;
				new DalleRioFaceBookHttpShareObject((Activity)context,text, iFaceBookShareListener).show();
			}
		}
		
		/************************************************************************************************************/		
		/*****facebook pic separate*****************************************************************************************/
		/************************************************************************************************************/	
		/**
		 * 上传图片后通过facebook分享对话框分享
		 * @param context
		 * @param text
		 *      分享文本内容
		 * @param image
		 *      需要分享的图片
		 * @param imageName
		 *      图片名称
		 * @param fbShareListener
		 *      分享回调
		 */
		public static void facebookSharePicWithSdkDialog(final Context context,final String text,Bitmap image,String imageName,final IFacebookShareListener fbShareListener){
			   // what 3 is sent before the upload; what 4 is sent when the response arrives,
			   // before parsing, so the progress state ends even if the share then fails.
			   Message pd_msg = new Message();
   			   pd_msg.what = 3;  
   			   DalleRioHandler.sendMessage(pd_msg);
			DalleRioUploadBitmapFile.asyncRequestUpload(context, PURCHASE_LOG_FILE, image, imageName, new IRequestUploadFbListener() {
				
				@Override
				public void onComplete(String response) {
					  Message pd_msg = new Message();
            			pd_msg.what = 4;
            			DalleRioHandler.sendMessage(pd_msg);
					try {
						JSONObject jsonObject = new JSONObject(response);
						String codeString = jsonObject.getString("code");
						String message = jsonObject.getString("message");
						Log.i(TAG, "uploadimageFile code="+codeString+",message="+message);
						int code = Integer.parseInt(codeString);
						// Code 0 means the upload stored the image: data.file_link becomes the
						// link in the Facebook share dialog. Any other code goes straight to the
						// listener with the server message.
						if(code==0){
							String data = jsonObject.getString("data");
							JSONObject dataJsonObject = new JSONObject(data);
							String imageLink = dataJsonObject.getString("file_link");
							Log.i(TAG, "uploadimageFile imageLink="+imageLink);
							DalleRioFacebookShareDialogForPublish facebookShareDialogForPublish = new DalleRioFacebookShareDialogForPublish((Activity)context, text, imageLink, fbShareListener);
							facebookShareDialogForPublish.openSession();
						}else{
							fbShareListener.onComplete(code, message);
						}
					} catch (JSONException e) {
						  // A JSON failure sends another what 4 and only prints the error;
						  // fbShareListener is not called in that case.
						  Message exception_msg = new Message();
						    exception_msg.what = 4;
						    DalleRioHandler.sendMessage(exception_msg);
						e.printStackTrace();
					}
				}
			});
		}
		
    /**
     * 上传图片后通过facebook api分享
     * @param context
     * @param text
     *      分享文本内容
     * @param image
     *      需要分享的图片
     * @param imageName
     *      图片名称
     * @param fbShareListener
     *      分享回调
     */
    public static void facebookSharePicWithApi(final Context context,final String text,Bitmap image,String imageName,final IFacebookShareListener fbShareListener){
        // Same upload and file_link handling as facebookSharePicWithSdkDialog, but it sends no
        // what 3 or 4 messages and publishes through the API class instead of a dialog.
        DalleRioUploadBitmapFile.asyncRequestUpload(context, PURCHASE_LOG_FILE, image, imageName, new IRequestUploadFbListener() {
            
            @Override
            public void onComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String codeString = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    Log.i(TAG, "uploadimageFile code="+codeString+",message="+message);
                    int code = Integer.parseInt(codeString);
                    if(code==0){
                        String data = jsonObject.getString("data");
                        JSONObject dataJsonObject = new JSONObject(data);
                        String imageLink = dataJsonObject.getString("file_link");
                        Log.i(TAG, "uploadimageFile imageLink="+imageLink);
                        DalleRioFacebookShareForPublish facebookShareForPublish = new DalleRioFacebookShareForPublish((Activity)context, text, imageLink, fbShareListener);
                        facebookShareForPublish.openSession();
                    }else{
                        fbShareListener.onComplete(code, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
		
		/************************************************************************************************************/		
		/*****qq separate*****************************************************************************************/
		/************************************************************************************************************/			
		/**
		 * qq登陆
		 * @param context
		 * @qq_loginListener qq登录回调
		 */
		public static void qqLogin(Context context,IQQLoginListener qq_loginListener){
			// QQ key, secret and callback URL follow the Facebook pattern: DalleRioAdstrack first,
			// else the stored qq row when isHaveColumn returns false; with no row only a log line
			// is written and the listener is not called.
			if(DalleRioAdstrack.qq_key == null){
				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.qq_channel)){
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.qq_channel);
					DalleRioAdstrack.qq_key = map.get("number1").toString();
					DalleRioAdstrack.qq_secret = map.get("number2").toString();
					DalleRioAdstrack.qq_callbackurl = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库中取qq数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库中取qq数据："+map.get("number3").toString());
					judgeHttpOrSdkQQ(context, qq_loginListener);
					// The callback check runs after the login has been started, so a null URL is
					// only logged and does not stop the login.
					if(DalleRioAdstrack.qq_callbackurl==null){
						DalleRioLogUtil.i(TAG, "QQ回调地址为空！！");
					}
				}else{
					DalleRioLogUtil.i(TAG, "数据库中没有QQ数据");
				}
			}else{
				judgeHttpOrSdkQQ(context, qq_loginListener);
			}
		}
		
		private static void judgeHttpOrSdkQQ(Context context,IQQLoginListener qq_loginListener){
			if(HTTPORSDK==0){
				DalleRioQQAuthorization.QQ_login(context, qq_loginListener);
			}else if(HTTPORSDK==1){
				iQQLoginListener = qq_loginListener;
				new DalleRioQQHttpAuthorizationObject((Activity)context, qq_loginListener).show();
			}
		}
		/************************************************************************************************************/		
		/*****sina separate*****************************************************************************************/
		/************************************************************************************************************/		
		/**
		 * 新浪微博登陆
		 * @param context
		 * @sina_loginListener
		 */
		public static void sinaLogin(Context context,ISinaLoginListener sina_loginlistener){
			// When isHaveColumnFromAccount("sina") returns false, the stored account row's number1
			// and number2 are used as uid and token for a direct auto-register, with no
			// authorization screen.
			if(!db.isHaveColumnFromAccount("sina")){
				HashMap<String, String> map = db.select_account_valueBaseType("sina");
				String uid = map.get("number1").toString();
				String token = map.get("number2").toString();
				DalleRioSinaAuthorization.Sina_autoRegist(context, uid, token, sina_loginlistener);
			}else{
				// Otherwise the app credentials are resolved from DalleRioAdstrack or the stored
				// Sina config row before authorization is opened; with neither, only a log line is
				// written.
				if(DalleRioAdstrack.sina_key == null){
					if(!db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel)){
						HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel);
						DalleRioAdstrack.sina_key = map.get("number1").toString();
						DalleRioAdstrack.sina_secret = map.get("number2").toString();
						DalleRioAdstrack.sina_callbackurl = map.get("number3").toString();
						DalleRioLogUtil.i(TAG, "从数据库取sina数据："+map.get("number1").toString());
						DalleRioLogUtil.i(TAG, "从数据库取sina数据："+map.get("number3").toString());
						judgeHttpOrSdkSina(context, sina_loginlistener);
					}else{
						DalleRioLogUtil.i(TAG, "数据库中没有sina数据");
					}
				}else{
					judgeHttpOrSdkSina(context ,sina_loginlistener);
				}	
			}
		}
		
		private static void judgeHttpOrSdkSina(Context context ,ISinaLoginListener sina_loginlistener){
			if(HTTPORSDK==0){
				DalleRioSinaAuthorization.sina_login(context, sina_loginlistener);
			}else if(HTTPORSDK==1){
				iSinaLoginListener = sina_loginlistener;
				new DalleRioSinaHttpAuthorizationObject((Activity)context, sina_loginlistener).show();
			}
		}
		/************************************************************************************************************/		
		/*****微博分享separate*****************************************************************************************/
		/************************************************************************************************************/			
		/**
		 * 新浪微博分享文字信息
		 * @param context
		 * @param content 分享内容
		 */
		public static void sinaShare(Context context,String content,ISinaShareListener sina_shareListener){
			// If the key is missing and no stored config row is found, nothing happens: no log
			// line and no listener call.
			if(DalleRioAdstrack.sina_key == null){
				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.sina_channel)){
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.sina_channel);
					DalleRioAdstrack.sina_key = map.get("number1").toString();
					DalleRioAdstrack.sina_secret = map.get("number2").toString();
					DalleRioAdstrack.sina_callbackurl = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取sina数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取sina数据："+map.get("number3").toString());
					judgeHttpOrSdkSinaShare(context, content,sina_shareListener);
				}
			}else{
				judgeHttpOrSdkSinaShare(context, content,sina_shareListener);
			}	
		}
		
		private static void judgeHttpOrSdkSinaShare(Context context,String content,ISinaShareListener sina_sharelistener){
			// Unlike the Facebook share, the listener is stored statically before either branch
			// runs.
			iSinaShareListener = sina_sharelistener;
			if(HTTPORSDK==0){
				DalleRioSinaShare.sina_share(context, content,sina_sharelistener);
			}else if(HTTPORSDK==1){
				new DalleRioSinaHttpShareObject((Activity)context, content , sina_sharelistener).show();
			}
		}
		
		
		/************************************************************************************************************/		
		/*****微博分享separate*****************************************************************************************/
		/************************************************************************************************************/	
		/**
		 * 新浪微博分享图片
		 * @param context
		 * @param status //发布内容
		 * @param bitmap   //图片
		 * @param bitmapName //图片名称
		 * @param sinaShareListener
		 */
		public static void sinaSharePic(Context context,String status,Bitmap bitmap,String bitmapName,ISinaShareListener sinaShareListener){
			// The same arguments go to both calls, manageSinaHandler first and sinaShareAction
			// second.
			DalleRioSinaHttpShare.manageSinaHandler(context, status, bitmap, bitmapName, sinaShareListener);
			DalleRioSinaHttpShare.sinaShareAction(context, status, bitmap, bitmapName, sinaShareListener);
		}
		
		/************************************************************************************************************/		
		/*****腾讯微博分享separate*****************************************************************************************/
		/************************************************************************************************************/	
		/**
		 * qq微博授权登录
		 * 
		 * @param context
		 * @param qq_loginListener 登录回调
		 */
		public static void qqWeiboHTTPLogin(Context context,IQQLoginListener qq_loginListener){
			// The key, secret and callback come from DalleRioAdstrack or the stored qqweibo row;
			// when isHaveColumn returns true and no key is set, no dialog opens and the listener
			// is not called.
			if(DalleRioAdstrack.qqweibo_key == null){
				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.qqweibo_channel)){
					DalleRioLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.qqweibo_channel);
					DalleRioAdstrack.qqweibo_key = map.get("number1").toString();
					DalleRioAdstrack.qqweibo_secret = map.get("number2").toString();
					DalleRioAdstrack.qqweibo_callbackurl = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number3").toString());
					iQQLoginListener = qq_loginListener;
					new DalleRioQQWeiboHttpAuthorizationObject((Activity) context, qq_loginListener).show();
				}
			}else{
				
				iQQLoginListener = qq_loginListener;
				new DalleRioQQWeiboHttpAuthorizationObject((Activity)context, qq_loginListener).show();
			}
		}
		
		/**
		 * qq 微博分享
		 * 
		 * @param context
		 * @param qqweibo_shareListener  分享成功/分享失败
		 */
		public static void qqWeiboHTTPShare(Context context,String text,IQQWeiboShareListener qqweibo_shareListener){
			// No credential check is made here, unlike login and picture sharing; the dialog runs
			// with whatever DalleRioAdstrack already holds.
			iQQWeiboShareListener = qqweibo_shareListener;
			new DalleRioQQWeiboHttpShareObject((Activity)context,text, iQQWeiboShareListener).show();

		}
		
		/************************************************************************************************************/		
		/*****腾讯微博分享图片separate*****************************************************************************************/
		/************************************************************************************************************/	

		/**
		 * qq微博分享图片
		 * @param context
		 * @param shareText 发布内容
		 * @param bitmap   //图片
		 * @param bitmapName  //图片名称
		 * @param qqWeiboShareListener
		 */
		public static void qqWeiboSharePic(Context context,String shareText,Bitmap bitmap,String bitmapName,IQQWeiboShareListener qqWeiboShareListener){
			// The config lookup does not gate the share: the calls below run even when the key
			// stays null.
			if(DalleRioAdstrack.qqweibo_key == null){
				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.qqweibo_channel)){
					DalleRioLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.qqweibo_channel);
					DalleRioAdstrack.qqweibo_key = map.get("number1").toString();
					DalleRioAdstrack.qqweibo_secret = map.get("number2").toString();
					DalleRioAdstrack.qqweibo_callbackurl = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number3").toString());
				}
			}	
			// The bitmap variant passes an empty image URL; the link variant in
			// qqWeiboSharePicLink passes a null bitmap and empty name instead, so one handler
			// setup serves both.
			DalleRioQQWeiboHttpShare.manageTecentHandler(context, shareText, bitmap,bitmapName, "",qqWeiboShareListener);
			DalleRioQQWeiboHttpShare.qqWeiboSharePicAction(context, shareText, bitmap,bitmapName, qqWeiboShareListener);
		}
		
		   /**
         * qq微博分享网络图片
         * @param context
         * @param shareText 发布内容
         * @param bitmapUrl   //图片地址
         * @param qqWeiboShareListener
         */
        public static void qqWeiboSharePicLink(Context context,String shareText,String bitmapUrl,IQQWeiboShareListener qqWeiboShareListener){
            if(DalleRioAdstrack.qqweibo_key == null){
                if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.qqweibo_channel)){
                    DalleRioLogUtil.i(TAG, "sqlite中有qqweibo对应的数据");
                    HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.qqweibo_channel);
                    DalleRioAdstrack.qqweibo_key = map.get("number1").toString();
                    DalleRioAdstrack.qqweibo_secret = map.get("number2").toString();
                    DalleRioAdstrack.qqweibo_callbackurl = map.get("number3").toString();
                    DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number1").toString());
                    DalleRioLogUtil.i(TAG, "从数据库取qqweibo数据："+map.get("number3").toString());
                }
            }   
            DalleRioQQWeiboHttpShare.manageTecentHandler(context, shareText, null,"", bitmapUrl,qqWeiboShareListener);
            DalleRioQQWeiboHttpShare.qqWeiboSharePicLinkAction(context, shareText, bitmapUrl, qqWeiboShareListener);
        }		
		
		/************************************************************************************************************/		
		/*****推特分享与登陆separate*****************************************************************************************/
		/************************************************************************************************************/	
		/**
		 * 处理twitter分享和登陆事件
		 * @param context
		 * @param shareText
		 * @param bitmap
		 */
		public static void handleTwitterHandler(final Context context,final String shareText,final Bitmap bitmap){
				// Rebuilt on every call, so it captures the latest context, text and bitmap. A
				// Handler made without a Looper binds to the calling thread's looper, so this must
				// run on a thread with one. what 1, 2 and 3 match the numbers passed to
				// twitterRequestForToken, and msg.obj carries the URL.
				twitterHandler = new Handler(){
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							//拉起授权界面
							case 1:
								String url = (String) msg.obj;
								new DalleRioTwitterHttpAuthorizationObject((Activity)context, url, iTwitterLoginListener).show();
								break;
							//拉起发送图片dialog 
							case 2:
								String urlShare = (String) msg.obj;
								new DalleRioTwitterHttpSharePicObject((Activity)context, urlShare, shareText, bitmap,iTwitterShareListener).show();
								break;
							//拉起发送文字dialog
							case 3:
								String urlShareText = (String) msg.obj;
								new DalleRioTwitterHttpShareStatusObject((Activity)context, urlShareText, shareText, iTwitterShareListener).show();
								break;
							default:
								break;
							}
						};
				};
		}
		
		/**
		 * 处理gaea twitter分享和登陆事件
		 * @param context
		 * @param shareText
		 * @param bitmap
		 */
		public static void gaeaHandleTwitterHandler(final Context context,final String shareText,final Bitmap bitmap){
			// Created only once; later calls keep the first context, text and bitmap. Case 1
			// reports to DalleRioGaeaLoginCenter.igaeaLoginCenterListener rather than
			// iTwitterLoginListener.
			if(gaeaTwitterHandler==null){
				DalleRioLogUtil.i(TAG, "GaeaTwitterHandler is NULL");
				gaeaTwitterHandler = new Handler(){
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							//拉起授权界面
							case 1:
								String url = (String) msg.obj;
								DalleRioLogUtil.i(TAG, "进入twitter授权");
								DalleRioLogUtil.i(TAG, "进入授权url:"+url);
								new DalleRioGaeaTwitterHttpAuthorizationObject((Activity)context, url, DalleRioGaeaLoginCenter.igaeaLoginCenterListener).show();
								break;
							//拉起发送图片dialog 
							case 2:
								String urlShare = (String) msg.obj;
								new DalleRioTwitterHttpSharePicObject((Activity)context, urlShare, shareText, bitmap,iTwitterShareListener).show();
								break;
							//拉起发送文字dialog
							case 3:
								String urlShareText = (String) msg.obj;
								new DalleRioTwitterHttpShareStatusObject((Activity)context, urlShareText, shareText, iTwitterShareListener).show();
								break;
							default:
								break;
							}
						};
				};
				
			}
		}
		
		
		/************************************************************************************************************/		
		/*****twitter获取用户信息separate*****************************************************************************************/
		/************************************************************************************************************/		
		/**
		 * 推特登陆
		 * 
		 * @param context
		 * @param twitterLoginListener 登录回调
		 */
		public static void  twitterHttpLogin(final Context context,final ITwitterLoginListener twitterLoginListener){
			// The listener and handler are set before the key check; with no consumer key only a
			// log line is written, and no stored config is consulted, unlike the share methods.
			iTwitterLoginListener = twitterLoginListener;
			handleTwitterHandler(context, "", null);
			if(DalleRioAdstrack.oauthConsumerKey_twitter==null){
				DalleRioLogUtil.i(TAG, "不支持twitter登录");
			}else{
				DalleRioTwitterHttpRequest.twitterRequestForToken(context,1);
			}
		}
		
		/************************************************************************************************************/		
		/*****twitter图片分享separate*****************************************************************************************/
		/************************************************************************************************************/		
		
		/**
		 * 推特分享图片
		 * 
		 * @param context
		 * @param shareText //分享内容
		 * @param bitmap//分享图片
		 * @param twitterShareListener
		 */
		public static void  twitterHttpSharePic(final Context context,final String shareText,final Bitmap bitmap,final ITwitterShareListener twitterShareListener){
			// When isHaveColumn returns true and no key is set, the method returns before storing
			// the listener or requesting a token; otherwise the stored twitter row fills key,
			// secret and callback.
			if(DalleRioAdstrack.oauthConsumerKey_twitter==null){
				if(db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.twitter_channel)){
					DalleRioLogUtil.i(TAG, "数据库中没有Twitter数据");
					return;
				}else {
					DalleRioLogUtil.i(TAG, "sqlite中有twitter对应的数据");
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.twitter_channel);
					DalleRioAdstrack.oauthConsumerKey_twitter = map.get("number1").toString();
					DalleRioAdstrack.oauthConsumerSecret_twitter = map.get("number2").toString();
					DalleRioAdstrack.oauthCallback_twitter = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number3").toString());
				}
			}	
			iTwitterShareListener = twitterShareListener;
			handleTwitterHandler(context, shareText, bitmap);
			// Mode 2 makes the handler open the picture dialog with the bitmap captured above.
			DalleRioTwitterHttpRequest.twitterRequestForToken(context,2);
		}
		
		/************************************************************************************************************/		
		/*****twitter文字分享separate*****************************************************************************************/
		/************************************************************************************************************/		
		/**
		 * 推特分享文字
		 * 
		 * @param context
		 * @param shareText //分享内容
		 * @param twitterShareListener
		 */
		public static void twitterHttpShareText(final Context context,final String shareText,final ITwitterShareListener twitterShareListener){
			if(DalleRioAdstrack.oauthConsumerKey_twitter==null){
				if(db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.twitter_channel)){
					DalleRioLogUtil.i(TAG, "数据库中没有Twitter数据");
					return;
				}else {
					DalleRioLogUtil.i(TAG, "sqlite中有twitter对应的数据");
					HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.twitter_channel);
					DalleRioAdstrack.oauthConsumerKey_twitter = map.get("number1").toString();
					DalleRioAdstrack.oauthConsumerSecret_twitter = map.get("number2").toString();
					DalleRioAdstrack.oauthCallback_twitter = map.get("number3").toString();
					DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number1").toString());
					DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number3").toString());
				}
			}	
			iTwitterShareListener = twitterShareListener;
			handleTwitterHandler(context, shareText, null);
			// Mode 3 opens the text-only status dialog; the bitmap captured here is null.
			DalleRioTwitterHttpRequest.twitterRequestForToken(context,3);
		
		}
			
		/************************************************************************************************************/		
		/*****google+ 获取用户信息separate*****************************************************************************************/
		/************************************************************************************************************/		
		
		
		/**
		 * Google+登陆
		 * @param context
		 * @param googlePlusLoginListener 登录回调
		 */
		public static void  googlePlusHttpLogin(final Context context,final IGooglePlusLoginListener googlePlusLoginListener){
			// requestForCode builds the authorization URL that the dialog then loads.
			String url = DalleRioGoogleHttpRequest.requestForCode(context, googlePlusLoginListener);
			new DalleRioGoogleHttpAuthoOjbect((Activity)context, url, googlePlusLoginListener).show();
		}
		
		
		
		/******************************************************************************************/
		/*****支付separate*****************************************************************************************/
		/******************************************************************************************/
		/**
		 * gaea支付的方法
		 * 
		 * @param context
		 *            上下文
		 * @param productId
		 *            产品在开放平台申请的产品ID
		 * @param productName
		 *            产品名字
		 * @param productPrice
		 *            产品价格
		 * @param payFlag
		 *            支付前提示的选择：1取提示的后半段，其他取前半段
		 * @param serverId
		 *            服务器ID
		 * @param pay_ext
		 *            扩展参数
		 * @param gaeaPayListener
		 *            购买响应回调函数
		 */
		public static void gaeaPay(final Context context,final String productId,final String productName,final String productPrice,int payFlag,final String serverId,final String pay_ext,final IGaeaPayListener gaeaPayListener){	
			// Tstore and Nstore purchases first show a confirm dialog whose text comes from
			// getPayprompted; only the positive button calls pay, and the negative button leaves
			// gaeaPayListener uncalled.
			if(PAYCHANNEL == TstoreMain.CHANNEL_TSTORE_ID||PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
				int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_float_default_zh_cn");
				String title = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_title"));
				
				String content = getPayprompted(payFlag,productId);
				
				
				String confirmBtnTex = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_confirmtex"));
				String cancelBtnTex = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_canceltex"));
				
				new MaterialDialog.Builder(context)
			    .iconRes(icon).limitIconToDefaultSize() 
			    .title(title)
			    .content(content)
			    .positiveText(confirmBtnTex)
			    .negativeText(cancelBtnTex)
			    .callback(new MaterialDialog.ButtonCallback() {
			        @Override
			        public void onPositive(MaterialDialog dialog) {
			        	DalleRio.pay(context, productId, productName, productPrice, serverId, pay_ext, gaeaPayListener);
			        }

			        @Override
			        public void onNegative(MaterialDialog dialog) {
			        	
			        }
			    })
			    .show(); 
			}else if("ja-jp".equals(LANG) && PAYCHANNEL==13){

				// For ja-jp on Google Play v3, pay runs only when the age check returns true; when
				// it returns false the check may show its alert and the listener is not called.
				boolean isPurchaseBeyond = checkPayamountByAge(context,DalleRioAgeCollectDialog.ageGroup,productPrice);
				if(isPurchaseBeyond){
					pay(context, productId, productName, productPrice, serverId, pay_ext, gaeaPayListener);
				}
			}else{
				pay(context, productId, productName, productPrice, serverId, pay_ext, gaeaPayListener);
					}
		}
			
		private static void pay(Context context,String productId,String productName,String productPrice,String serverId,String pay_ext,final IGaeaPayListener gaeaPayListener){
			 // The listener is kept statically so the asynchronous confirmation in
			 // gaeaPayment_ConsumeFinish can call it.
			 DalleRio.gaeaPayListener = gaeaPayListener;
			  if(payInfo==null){
			       payInfo = new GaeaPayInfo();
				   
				}
					
					
				   payInfo.setContext(context);
				   payInfo.setProductCode(productId);
				   payInfo.setPay_ext(pay_ext);
				   payInfo.setProductPrice(productPrice);
				   payInfo.setServerId(serverId);
				   payInfo.setAppId(GAME_ID);
				   payInfo.setProductName(productName);
				   // A new 10-character random tid is set per purchase; the other fields overwrite
				   // values left from any earlier purchase.
				   payInfo.setTid(DalleRioUtil.RandomString(10));
				   payInfo.setBPinfo(GAEAPAYMENT_CALLBACK_URL);
				   
				   // Each store branch sets its cid (13, 20 or 21) and records a START pay mark
				   // with "no_orderId" before launching, because the store order id does not exist
				   // yet.
				   if(PAYCHANNEL == GOOGLEPLAYV3PAYMENT){
					   	payInfo.setCid("13");
						DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, "no_orderId",DalleRioPurchasePayMark.START);
						googlePlayV3(payInfo);
						
					}
				   else if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){

				   	   payInfo.setCid("20");
					   DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, "no_orderId",DalleRioPurchasePayMark.START);
					   nstoreIapV2(payInfo);
					
				   }
					else if(PAYCHANNEL == TstoreMain.CHANNEL_TSTORE_ID){
				   	   payInfo.setCid("21");
					   DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, "no_orderId",DalleRioPurchasePayMark.START);
					   // Tstore overrides the app id set above with TstoreMain.TSTORE_APP_ID.
					   payInfo.setAppId(TstoreMain.TSTORE_APP_ID);
					   tstorePay(payInfo);
						
					}
					else if(PAYCHANNEL == 25){
						webPurchase((Activity)context, pay_ext, productId, serverId, new IPurchaseListener() {
							
							@Override
							public void onComplete(int code, String message) {
								gaeaPayListener.onComplete(code, message);
							}
						});
						
					}
		}
		
		
		private static void tstorePay(GaeaPayInfo payInfo){
			TstoreMain.requestPayment(payInfo);
		}
		
		public static void googlePlayV3(GaeaPayInfo payInfo){
			   // The store activity reads productId, pay_ext and serverId from these extras;
			   // payInfo's context must be able to start activities.
			   Intent intent = new Intent(payInfo.getContext(), DalleRioGooglePlayV3Activity.class);
			   intent.putExtra("productId", payInfo.getProductCode());
			   intent.putExtra("pay_ext", payInfo.getPay_ext());
			   intent.putExtra("serverId", payInfo.getServerId());
			   payInfo.getContext().startActivity(intent);
		   }
		
		
		public static void nstoreIapV2(GaeaPayInfo payInfo){
			   Intent intent = new Intent(payInfo.getContext(), GaeaNstoreIapV2PaymentActivity.class);
			   intent.putExtra("productId", payInfo.getProductCode());
			   intent.putExtra("pay_ext", payInfo.getPay_ext());
			   intent.putExtra("serverId", payInfo.getServerId());
			   // The Nstore activity also gets the price under pay_amount.
			   intent.putExtra("pay_amount", payInfo.getProductPrice());
			   payInfo.getContext().startActivity(intent);
		   }
		

		/************************************************************************************************************/		
		/******用户中心会员系统separate**********************************************************************************/
		/************************************************************************************************************/		
		/**
		 * 网页平台充值
		 * 
		 * @param context
		 * @param pay_ext
		 * @param item
		 * @param server_id
		 * @param web_purchaseListener
		 *            充值响应方法
		 */
		public static void webPurchase(final Activity context,String pay_ext,String item,String server_id,IPurchaseListener web_purchaseListener) {
			// Stored so the purchase web view can report the result back.
			PURCHASE_LISTENER=web_purchaseListener;
			//电信运营商
			String mcc=DalleRioUtil.getLocalSimOperator(context);//获取mcc
			DalleRioUtil.getLocalNetwordTypeName(context);//获取网络
			String mac=DalleRioUtil.getLocalMacAddress(context);//获取mac
			Bundle parameters = new Bundle();
			parameters.putString("item", item);
	 		parameters.putString("pid", GAME_ID);
	 		parameters.putString("sid", server_id);
	 		parameters.putString("mcc", mcc);
	 		parameters.putString("mac", mac);
	 		parameters.putString("pay_ext", pay_ext);
			parameters.putString("v", SDK_VERSION);
			parameters.putString("union_id", UNION_ID);
			parameters.putString("child_union_id", UNION_SUB_ID);
			parameters.putString("game_code", GAMECODE);
			parameters.putString("lang",LANG);
			parameters.putString("alipaySecurity","0");
			parameters.putString("languageCode",languageCode);
			
			// For zh-cn the SIM operator code is added as is_mut; three specific codes are
			// replaced by fixed values and any other value, including null or empty, is sent
			// unchanged.
			if(LANG.equals("zh-cn")){
				String is_mut = DalleRioUtil.getLocalSimOperator(context);	
				DalleRioLogUtil.i(TAG, "当前设备的SIM卡提供商：" + is_mut);
			
				if ((is_mut != null) && (!is_mut.equals("")) && is_mut.equals("46001")) {
					is_mut = "10010";
				} else if ((is_mut != null) && (!is_mut.equals("")) && is_mut.equals("46002")) {
					is_mut = "10086";
				} else if ((is_mut != null) && (!is_mut.equals("")) && is_mut.equals("46003")) {
					is_mut = "10000";
				}

				parameters.putString("is_mut", is_mut);
			}
			// uid, token and jumpto are added as raw text and the rest through encodeUrl, giving
			// WEB_USERCENTER_URL?uid=42&token=t&jumpto=/pay/mpay&item=... for uid 42 and token t.
			String url = new StringBuilder(String.valueOf(WEB_USERCENTER_URL)).append("?uid=").append(LOGIN_AUTH_USERID)
					.append("&token=").append(LOGIN_AUTH_TOKEN).append("&jumpto=/pay/mpay&").append(DalleRioUtil.encodeUrl(parameters)).toString();
			DalleRioLogUtil.i(TAG, "purchase_url:" + url);
			Intent intent = new Intent(context,DalleRioWebviewPurchase.class);
			intent.putExtra("purchase_url", url);
			context.startActivity(intent);
		}
		
		
		/************************************************************************************************************/		
		/******用户中心会员系统separate**********************************************************************************/
		/************************************************************************************************************/		
		/**
		 * 网页版用户中心，各种功能管理。
		 * 
		 * @param context  上下文
		 * @param serverId  角色在服务端ID
		 * @param rid   角色ID
		 * @param person_centerListener  回调函数
		 */
		public static void webPersonCenter(final Context context,String serverId,String rid,final IWebPersonCenterListener person_centerListener) {
			web_Person_CenterListener = person_centerListener;
			String network=DalleRioUtil.getLocalNetwordTypeName(context);//获取网络
			
			Bundle parameters = new Bundle();
	 		parameters.putString("pid", GAME_ID);
	 		parameters.putString("uid", LOGIN_AUTH_USERID);
	 		parameters.putString("serverId", serverId);
	 		parameters.putString("token", LOGIN_AUTH_TOKEN);
	 		parameters.putString("clientVersion", ClientVersion);
	 		parameters.putString("SDKVersion", SDK_VERSION);
	 		parameters.putString("rid", rid);
	 		parameters.putString("network", network);
	 		parameters.putString("languageCode",languageCode);
	 		parameters.putString("product_id", GAME_ID);
	 		parameters.putString("jumpto","/user/email");
	 		// All fields, including jumpto /user/email, go through encodeUrl after "?"; pid and
	 		// product_id both carry GAME_ID.
	 		String url = new StringBuilder(String.valueOf(WEB_USERCENTER_URL)).append("?").append(DalleRioUtil.encodeUrl(parameters)).toString();
			Intent intent = new Intent(context,DalleRioWebviewPersonCenter.class);
			intent.putExtra("personcenter_url", url);
			context.startActivity(intent);
		}
		/************************************************************************************************************/		
		/******web-facebook界面separate**********************************************************************************/
		/************************************************************************************************************/		
		/**
		 * GAEA FACEBOOK绑定，邀请，查询等功能。
		 * 
		 * @param context  上下文
		 * @param serverId  角色在服务端ID
		 * @param rid   角色ID
		 * @param facebookInvateListener  回调函数
		 */
		public static void facebookInvite(final Context context,String serverId,String rid,final IWebfaceBookInvateListener facebookInvateListener) {
			facebookInviteListener = facebookInvateListener;		
			String network=DalleRioUtil.getLocalNetwordTypeName(context);//获取网络
			Bundle parameters = new Bundle();
	 		parameters.putString("pid", GAME_ID);
	 		parameters.putString("uid", LOGIN_AUTH_USERID);
	 		parameters.putString("serverId", serverId);
	 		parameters.putString("token", LOGIN_AUTH_TOKEN);
	 		parameters.putString("clientVersion", ClientVersion);
	 		parameters.putString("SDKVersion", SDK_VERSION);
	 		parameters.putString("rid", rid);
	 		parameters.putString("network", network);
	 		parameters.putString("product_id", GAME_ID);
	 		parameters.putString("jumpto","/fbinvite");
	 		// Same parameter set as webPersonCenter without languageCode, with jumpto set to
	 		// /fbinvite.
	 		String url = new StringBuilder(String.valueOf(WEB_USERCENTER_URL)).append("?").append(DalleRioUtil.encodeUrl(parameters)).toString();
			Intent intent = new Intent(context,DalleRioWebviewFacebookInvite.class);
			intent.putExtra("fbInvite_url", url);
			context.startActivity(intent);
		}		

		
		 /**
		 * google play内购简单接口
		 * @param context 上下文
	     * @param productId //商品ID  
	     * @param serverId //服务器ID
	     * @param pay_ext //扩展参数
		 */
		public static void googleInAppPurchasev3(final Context context,final String productId,final String serverId,final String pay_ext){
	             try{
	 			    // what 3 is sent before billing setup; the setup-failure and
	 			    // inventory-finished paths send the matching what 4.
	 			    Message pd_msg = new Message();
	     			pd_msg.what = 3;  
	     			DalleRioHandler.sendMessage(pd_msg);
	 			 Log.d(TAG, "Creating IAB helper."+productId);
	 			 // The Play key comes from DalleRioAdstrack, or from the stored googleplay row
	 			 // when isHaveColumn returns false; otherwise the IabHelper below is built with a
	 			 // null key.
	 			 if(DalleRioAdstrack.google_play_key == null){
	 				if(!db.isHaveColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.googleplay_channel)){
	 					DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					  HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.googleplay_channel);
					  DalleRioAdstrack.google_play_key = map.get("number1").toString();
					  DalleRioLogUtil.i(TAG, "从数据库取googleplay数据："+map.get("number1").toString());
				  }
	 			  }else{
	 				 DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据");
	 				 DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据："+DalleRioAdstrack.google_play_key);
	 			  }
	 			
	 			  
	 			  // A new helper replaces mHelper on each call; the callbacks below read the
	 			  // static, so they see whichever helper is current.
	 			  mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
	 			
	 			  mHelper.enableDebugLogging(true);
	 			 	              
	 			 	              // Start setup. This is asynchronous and the specified listener
	 			 	              // will be called once setup completes.
	 			 	              Log.d(TAG, "Starting setup.");
	 			 	              mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	 			 	                  public void onIabSetupFinished(IabResult result) {
	 			 	                      Log.d(TAG, "Setup finished.");
	 			 	                      
	 			 	                      // A failed setup ends the flow after sending what 4;
	 			 	                      // this method has no listener, so the game is not told.
	 			 	                      if (!result.isSuccess()) {
	 			 	                          Log.e(TAG, "Problem setting up in-app billing: " + result);
	 			 	                          Message pd_msg = new Message();
	 			 	                          pd_msg.what = 4;
	 			 	                          DalleRioHandler.sendMessage(pd_msg);
	 			 	                          return;
	 			 	                      }
	 			 	                              // IAB is fully set up. Now, let's get an inventory of stuff we own.
	 			 	                              Log.d(TAG, "Setup successful. Querying inventory.");
	 			 	                              try {
	 			 	                              mHelper.queryInventoryAsync(true, null, null, 
	 			 	                                 new IabHelper.QueryInventoryFinishedListener() {
	 							            @Override
	 			 	                                  public void onQueryInventoryFinished(IabResult result, Inventory inventory) { 		
	 			 	                                      Message pd_msg = new Message();
		 			 	            			pd_msg.what = 4;  
		 			 	            			DalleRioHandler.sendMessage(pd_msg);
	 			 	                                      // Have we been disposed of in the meantime? If so, quit.
	 			 	                                      if (mHelper == null) return;
	 			 	                                      if (result.isFailure()) {
	 			 	                                          Log.e(TAG, "Failed to query inventory: " + result);
	 			 	                                          return;
	 			 	                                      }
	 			 	          
	 			 	                                      Log.d(TAG, "Query inventory was successful.");
	 			 	          
	 			 	                                      final IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	 			 	                                          public void onConsumeFinished(Purchase purchase, IabResult consumeResult) {
	 			 	                                              if (consumeResult.isSuccess()) {
	 			 	                                                  Log.d(TAG, "Consumption successful. Provisioning.");
	 			 	                                              } else {
	 			 	                                                  Log.e(TAG, "Error while consuming: " + consumeResult);
	 			 	                                              }
	 			 	                                          }
	 			 	                                      };
	 			 	                                      
	 			 	                                      // 是否已拥有该商品
	 			 	                                      Purchase ownedPurchase = inventory.getPurchase(productId);
	 								
	 			 	                                         DalleRioLogUtil.i(TAG, "pay_item:" + productId);
	 			 	                                         try {
	 			 	                                         if (ownedPurchase != null
	 			 	                                               && verifyDeveloperPayload(ownedPurchase)) {
	 			 	                                             Log.d(TAG, "We have offer. Consuming it.");
	 			 	                                             mHelper.consumeAsync(ownedPurchase, consumeFinishedListener);
	 			 	                                             return;
	 			 	                                           }
	 			 	                                         
	 								        	         		  // pay_ext is passed as the extra data string of the
	 								        	         		  // purchase and 10001 as the request code;
	 								        	         		  // consumption results below are only logged and
	 								        	         		  // nothing here confirms the order with the server.
	 								        	         		  mHelper.launchPurchaseFlow((Activity) context, productId, 10001, 
												        	                  new IabHelper.OnIabPurchaseFinishedListener() {
	 			 	                                                  public void onIabPurchaseFinished(IabResult purchaseResult, Purchase purchase) {
	 			 	                                                      Log.d(TAG, "Purchase finished: " + purchaseResult + ", purchase: " + purchase);
	 			 	                                                      if (mHelper == null || purchaseResult.isFailure()) {
	 			 	                                                          return;
	 			 	                                                      }
	 			 	                                                      try {
	 			 	                                                          mHelper.consumeAsync(purchase, consumeFinishedListener);
	 			 	                                                      } catch (Exception e) {
	 			 	                                                          DalleRioExceptionUtil.handle(e);
	 			 	                                                      }
	 			 	                                                  }
	 			 	                                              }, pay_ext);
	 			 	                                       
	 			 	                                       }catch(Exception e){
	 			 	                                    	   DalleRioExceptionUtil.handle(e);
	 			 	                                       }
	 			 	                                     
	 			 			                  }
	 			 			               });
	 			 	                              } catch (Exception e) {
	 			 	                                  DalleRioExceptionUtil.handle(e);
	 			 	                              }
	 			 	                          }
	 			 	                     
	 			 	              });
	 			 	              
	            	}catch(Exception e){
	            		DalleRioExceptionUtil.handle(e);
	            	}
			
		}
	    /** Verifies the developer payload of a purchase. */
	    public static boolean verifyDeveloperPayload(Purchase p) {
	      // Accepts every purchase, so the owned-purchase branch above depends only on
	      // ownedPurchase being non-null.
	      return true;
	    }

	    /**异步请求的公用方法
	    * 
	    * @param requestUrl
	    * @param parameters
	    * @param httpMethod
	    * @param requestListener
	    */
	    public static void asyncRequest(final String requestUrl,final Bundle parameters,final String httpMethod,final IRequestListener requestListener){
	        // An empty URL only logs, and no listener method is called, so callers get no reply at
	        // all.
	        if(!requestUrl.equals("")){
	          new Thread(){
	            @Override
				public void run(){
	                // Looper.prepare lets listeners create Handlers or Toasts on this worker
	                // thread; Looper.loop at the end then blocks, and nothing in this method quits
	                // it, so the thread stays alive.
	                Looper.prepare();
	                String resp;
	                try {
	                    resp = DalleRioUtil.openUrl(requestUrl, httpMethod, parameters,"");
	                    requestListener.onComplete(resp);
	                } catch (FileNotFoundException ex) {
	                    DalleRioUtil.logd(TAG,"onFileNotFoundException:"+ex.getMessage());
	                    requestListener.onFileNotFoundException(ex);
	                } catch (MalformedURLException ex) {
	                    DalleRioUtil.logd(TAG,"MalformedURLException:"+ex.getMessage());
	                    requestListener.onMalformedURLException(ex);
	                } catch (IOException ex) {
	                    DalleRioUtil.logd(TAG,"IOException:"+ex.getMessage());
	                    requestListener.onIOException(ex);
	                } catch (TimeoutException e) {
	                    e.printStackTrace();
	                }
	              Looper.loop();
	            }
	          }.start();
	        } else {
	        	DalleRioUtil.logd(TAG,"Async request url is empty.");
	        }
	      }
	 
	 	public static void ShowToast(Context context, String text) {
	 		// Toast.makeText needs a thread with a Looper, so these helpers belong on the main
	 		// thread or an asyncRequest worker.
	 		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
	 		toast.show();
	 	}


	 	/**
	 	 * msg here is a string resource id, not text.
	 	 */
	 	public static void ToastMessage(Context cont, int msg)
		{
			Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
		}
		
		public static void ToastMessage(Context cont, String msg)
		{
			Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * time is passed as the Toast duration, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		 */
		public static void ToastMessage(Context cont, String msg, int time)
		{
			Toast.makeText(cont, msg, time).show();
		}
	
		
	/****************************************************android接入*****************************************************************************/
			/************************************************************************************************************/		
			/*****回调消费表recall interface separate****************************************************************************************/
			/************************************************************************************************************/	
			/**
			 * 商店支付完成后向服务器确认订单，并进行各统计平台的支付统计
			 * @param context 上下文
			 * @param gaeaOrderInfo 订单信息
			 */
		public static void gaeaPayment_ConsumeFinish(final Context context, final GaeaOrderInfo gaeaOrderInfo){
			DalleRioLogUtil.i(TAG, "Consumption successful. Provisioning.");
			
			
			// The request Bundle takes the raw order values, so the server gets the currency and
			// amount as given while the analytics calls below use the normalized copies.
			Bundle parameters = new Bundle();
			parameters.putString("uid", LOGIN_AUTH_USERID);
			parameters.putString("product_id", GAME_ID);
			parameters.putString("appid", gaeaOrderInfo.getAppId());
			parameters.putString("union_id", UNION_ID);
			parameters.putString("child_union_id", UNION_SUB_ID);
			parameters.putString("game_code", GAMECODE);
			parameters.putString("v", SDK_VERSION);
			parameters.putString("sign", LOGIN_AUTH_TOKEN);
			parameters.putString("pay_ext", gaeaOrderInfo.getPay_ext());
			parameters.putString("cid", gaeaOrderInfo.getCid());
			parameters.putString("pay_amount", gaeaOrderInfo.getPay_amount());
			parameters.putString("pay_currency", gaeaOrderInfo.getPay_currency());
			parameters.putString("server_id", gaeaOrderInfo.getServerId());
			parameters.putString("item", gaeaOrderInfo.getProductCode());
			parameters.putString("package_name", gaeaOrderInfo.getPackageName());
			parameters.putString("orderId", gaeaOrderInfo.getOrderId());
			parameters.putString("token", gaeaOrderInfo.getToken());
			parameters.putString("nonce", gaeaOrderInfo.getNonce());
			parameters.putString("signdata",gaeaOrderInfo.getE_receipt());
			// Nstore orders, cid "20", are flagged with nstore_v 2.
			if("20".equals(parameters.getString("cid"))){
				parameters.putString("nstore_v", "2");
			}

			pay_currency = gaeaOrderInfo.getPay_currency();
			pay_amount = gaeaOrderInfo.getPay_amount();
			
			// Normalization for analytics: empty currency becomes USD, empty amount becomes 0.00,
			// KER becomes KRW. An order with both empty is logged as 0.0 USD.
			if (TextUtils.isEmpty(pay_currency)) pay_currency = "USD";
			if (TextUtils.isEmpty(pay_amount)) pay_amount = "0.00";
			if ("KER".equals(pay_currency))pay_currency = "KRW";
			
			Log.i(TAG, "2222222222");
			Log.i(TAG, "uid:" + LOGIN_AUTH_USERID);
			Log.i(TAG, "product_id:" + GAME_ID);
			
			Log.i(TAG, "union_id:" + UNION_ID);
			Log.i(TAG, "child_union_id:" + UNION_SUB_ID);
			Log.i(TAG, "game_code:" + GAMECODE);
			Log.i(TAG, "sdk:"+ SDK_VERSION);
			Log.i(TAG, "server_id:" + gaeaOrderInfo.getServerId());
			Log.i(TAG, "item:" + gaeaOrderInfo.getProductCode());
			Log.i(TAG, "package_name:" + gaeaOrderInfo.getPackageName());
			Log.i(TAG, "orderId:" + gaeaOrderInfo.getOrderId());

			Log.i(TAG, "token:" + gaeaOrderInfo.getToken());
			Log.i(TAG, "signdata:" + gaeaOrderInfo.getE_receipt());
			Log.i(TAG, "appid:" + gaeaOrderInfo.getAppId());
			
			//记录月支付总额
			if("ja-jp".equals(LANG) && PAYCHANNEL==13){
				logPurchasePrice(context, pay_amount);
			}

			//appsflyer统计
			DalleRioLogUtil.i(TAG, "appsflyer货币类型："+pay_currency);
			DalleRioLogUtil.i(TAG, "appsflyer货币钱数："+pay_amount);
			if("KER".equals(pay_currency)){
				AppsFlyerLib.setCurrencyCode("KRW");
			}else{
				AppsFlyerLib.setCurrencyCode(pay_currency);
			}
		    AppsFlyerLib.sendTrackingWithEvent(context.getApplicationContext(), "purchase", pay_amount);
		    DalleRioLogUtil.i(TAG, "AppsFlyerLib 统计支付信息");

			//facebook SDK 统计支付信息
			if (!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)) {
				AppEventsLogger logger = null;
				try {
					logger = AppEventsLogger.newLogger(context);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (logger != null) {
				    Bundle aparameters = new Bundle();
				    aparameters.putString("fb_num_items", "1");
				    if("KER".equals(pay_currency)){
				    	aparameters.putString("fb_currency", "KRW");
					}else{
						aparameters.putString("fb_currency", pay_currency);
					}
					aparameters.putString("fb_content_type", gaeaOrderInfo.getProductCode());
					aparameters.putString("fb_content_id", "HDFU-8452");
					logger.logEvent("fb_mobile_purchase", Double.parseDouble(pay_amount), aparameters);
					DalleRioLogUtil.i(TAG, "facebook 统计支付信息");
				}
			}
			
			//mobileAppTracker 统计支付信息
			MATEventItem eventItem = new MATEventItem(gaeaOrderInfo.getProductCode(), 1, Double.parseDouble(pay_amount), Double.parseDouble(pay_amount));
			List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
			eventItems.add(eventItem);
				
			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
			if (mobileAppTracker != null) {
				mobileAppTracker.setUserId(LOGIN_AUTH_USERID);
				if("KER".equals(pay_currency)){
					mobileAppTracker.measureAction("purchase", eventItems, Double.parseDouble(pay_amount),"KRW",null);
				}else{
					mobileAppTracker.measureAction("purchase", eventItems, Double.parseDouble(pay_amount),pay_currency,null);
				}
				DalleRioLogUtil.i(TAG, "mobileAppTracker 统计支付信息");
		    }
			
			//metaps统计支付信息
			if (!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)) {
				if("KER".equals(pay_currency)){
				Analytics.trackPurchase(gaeaOrderInfo.getProductCode(), Double.parseDouble(pay_amount), "KRW");			
				}else{
				Analytics.trackPurchase(gaeaOrderInfo.getProductCode(), Double.parseDouble(pay_amount),pay_currency);	
				}
				DalleRioLogUtil.i(TAG, "metaps start trackPurchase...");
			}
		    
			//google analytics统计支付信息
			if (!TextUtils.isEmpty(GOOGLEANALYTICSPROPERTY_ID)) {
				Tracker appTracker = GoogleAnalytics.getInstance(context).newTracker(GOOGLEANALYTICSPROPERTY_ID);
				appTracker.send(new HitBuilders.ItemBuilder()
				 .setTransactionId(gaeaOrderInfo.getOrderId())
				 .setSku(gaeaOrderInfo.getProductCode())
				 .setPrice(Double.valueOf(pay_amount))
				 .setQuantity(1)
				 .setCurrencyCode(pay_currency).build());
			}
			
			try{
				
			
			// The listener methods run on the asyncRequest worker thread; gaeaPayListener must
			// already be set by pay.
			asyncRequest(GAEAPAYMENT_CALLBACK_URL, parameters, "POST", new IRequestListener() {

				public void onComplete(String response) {
					DalleRioLogUtil.i(TAG,"gaeaPayment_ConsumeFinish_Response msg ==========================>>"+ response);
					try {
							JSONObject json_obj = new JSONObject(response);
							String code_str = json_obj.getString("code");
							String msg = json_obj.getString("message");
							DalleRioLogUtil.i(TAG,"code:++++" + code_str);
							DalleRioLogUtil.i(TAG,"msg:+++++" + msg);
						int code = Integer.parseInt(code_str);
						// Code 0: the lost-order row for this Nstore payload is deleted and a
						// STORE_SUCCESS mark is recorded before the game is told.
						if (code == 0) {
							
								db.delete_lostOrderbypayload_data(gaeaOrderInfo.getNstore_payload());
								DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo,payInfo.getOrderId(), DalleRioPurchasePayMark.STORE_SUCCESS);
								
								
								// The success message is JSON with transactionId, currency, amount
								// and productCode, so the game parses message for the order
								// details.
								JSONObject purchaseData = new JSONObject();
								purchaseData.put("transactionId", gaeaOrderInfo.getOrderId());
								purchaseData.put("currency", pay_currency);
								purchaseData.put("amount", pay_amount);
								purchaseData.put("productCode", gaeaOrderInfo.getProductCode());
									DalleRioLogUtil.i(TAG,purchaseData.toString());
								gaeaPayListener.onComplete(0,purchaseData.toString());
									// For Google Play the context is the purchase activity and is
									// finished; for Nstore the purchase is consumed only now,
									// after the server accepted it.
									if(context!=null&&PAYCHANNEL==GOOGLEPLAYV3PAYMENT){
									((Activity) context).finish();
									}
									if(context !=null && PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
										DalleRioNstoreIapPurchaseV2.consumeAsync();
									}
						} else {
								// On a non-zero code the mark records CHECK_ORDER_FAILED with the
								// code appended, then each store reports the code and message in
								// its own way.
								DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, payInfo.getOrderId(),DalleRioPurchasePayMark.CHECK_ORDER_FAILED+code);
						
								if(PAYCHANNEL==GOOGLEPLAYV3PAYMENT){
							            ((Activity) context).finish();
										gaeaPayListener.onComplete(code,msg);
										DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(gaeaOrderInfo.getProductCode(),gaeaOrderInfo.getPackageName(),gaeaOrderInfo.getToken());

						    	}
								else if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
									Message exception_msg = new Message();
							          exception_msg.what = 4;
							          DalleRioHandler.sendMessage(exception_msg);
									if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing())
									GaeaNstoreIapV2PaymentActivity.ctx.finish();
									gaeaPayListener.onComplete(code,msg);
								}else if(PAYCHANNEL == TstoreMain.CHANNEL_TSTORE_ID){
									   gaeaPayListener.onComplete(code,msg);
								}
							
							}
					}catch (Exception e) {
						// A parse failure closes the Nstore payment screen and records
						// NET_WORK_ERROR with the exception text, but does not call
						// gaeaPayListener.
						if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
							Message exception_msg = new Message();
					          exception_msg.what = 4;
					          DalleRioHandler.sendMessage(exception_msg);
							if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing())
							GaeaNstoreIapV2PaymentActivity.ctx.finish();
						}
					
						DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, payInfo.getOrderId(),DalleRioPurchasePayMark.NET_WORK_ERROR+" : "+e.toString());
						DalleRioExceptionUtil.handle(e);
						
					}
				}
				
				@Override
				public void onIOException(IOException ex) {
					// Transport errors close only the Nstore payment screen; no pay mark is
					// recorded and gaeaPayListener is not called.
					if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
						Message exception_msg = new Message();
				          exception_msg.what = 4;
				          DalleRioHandler.sendMessage(exception_msg);
						if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing())
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}
					ex.printStackTrace();
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
					if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
						Message exception_msg = new Message();
				          exception_msg.what = 4;
				          DalleRioHandler.sendMessage(exception_msg);
						if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing())
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}
					ex.printStackTrace();
				}
				
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
					if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRioHandler.sendMessage(exception_msg);
						if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing())
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}
					ex.printStackTrace();
				}
			});
			}catch(Exception e){
				if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
					Message exception_msg = new Message();
			          exception_msg.what = 4;
			          DalleRioHandler.sendMessage(exception_msg);
					if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing())
					GaeaNstoreIapV2PaymentActivity.ctx.finish();
				}
				DalleRioExceptionUtil.handle(e);
			}
		}
		
		
		/**
		 * Nstore v2 用于查询之前是否有丢单,有丢单进行补单
		 * @param context 上下文
		 * @param gaeaOrderInfo 订单信息
		 */
		public static void gaeaReplacementOrder(final Context context, final GaeaOrderInfo gaeaOrderInfo){
			// Resubmits a lost Nstore order with the same fields as gaeaPayment_ConsumeFinish;
			// there is no listener, so the game hears nothing of the outcome.
			DalleRioLogUtil.i(TAG, "Consumption successful. Provisioning.");
			DalleRioLogUtil.i(TAG, "nstore find lostOrder and go replacement order...");
			final Bundle parameters = new Bundle();
			parameters.putString("uid", LOGIN_AUTH_USERID);
			parameters.putString("product_id", GAME_ID);
			parameters.putString("appid", gaeaOrderInfo.getAppId());
			parameters.putString("union_id", UNION_ID);
			parameters.putString("child_union_id", UNION_SUB_ID);
			parameters.putString("game_code", GAMECODE);
			parameters.putString("v", SDK_VERSION);
			parameters.putString("sign", LOGIN_AUTH_TOKEN);
			parameters.putString("pay_ext", gaeaOrderInfo.getPay_ext());
			parameters.putString("cid", gaeaOrderInfo.getCid());
			parameters.putString("pay_amount", gaeaOrderInfo.getPay_amount());
			parameters.putString("pay_currency", gaeaOrderInfo.getPay_currency());
			parameters.putString("server_id", gaeaOrderInfo.getServerId());
			parameters.putString("item", gaeaOrderInfo.getProductCode());
			parameters.putString("package_name", gaeaOrderInfo.getPackageName());
			parameters.putString("orderId", gaeaOrderInfo.getOrderId());
			parameters.putString("token", gaeaOrderInfo.getToken());
			parameters.putString("nonce", gaeaOrderInfo.getNonce());
			parameters.putString("signdata",gaeaOrderInfo.getE_receipt());
			if("20".equals(parameters.getString("cid"))){
				parameters.putString("nstore_v", "2");
			}
			// payInfo must be non-null here, which init guarantees.
			if(LOGIN_AUTH_USERID!=null){
			       payInfo.setUid(LOGIN_AUTH_USERID);
			}
			
			Log.i(TAG, "2222222222");
			Log.i(TAG, "uid:" + LOGIN_AUTH_USERID);
			Log.i(TAG, "product_id:" + GAME_ID);
			
			Log.i(TAG, "union_id:" + UNION_ID);
			Log.i(TAG, "child_union_id:" + UNION_SUB_ID);
			Log.i(TAG, "game_code:" + GAMECODE);
			Log.i(TAG, "sdk:"+ SDK_VERSION);
			Log.i(TAG, "server_id:" + gaeaOrderInfo.getServerId());
			Log.i(TAG, "item:" + gaeaOrderInfo.getProductCode());
			Log.i(TAG, "package_name:" + gaeaOrderInfo.getPackageName());
			Log.i(TAG, "orderId:" + gaeaOrderInfo.getOrderId());

			Log.i(TAG, "token:" + gaeaOrderInfo.getToken());
			Log.i(TAG, "signdata:" + gaeaOrderInfo.getE_receipt());
			Log.i(TAG, "appid:" + gaeaOrderInfo.getAppId());
			
			try{
				asyncRequest(GAEAPAYMENT_CALLBACK_URL, parameters, "POST", new IRequestListener() {

					public void onComplete(String response) {
						DalleRioLogUtil.i(TAG,"gaeaReplacementOrder msg ==========================>>"+ response);
						try {
							
							JSONObject json_obj = new JSONObject(response);
							String code_str = json_obj.getString("code");
							String msg = json_obj.getString("message");
							DalleRioLogUtil.i(TAG,"code:++++" + code_str);
							DalleRioLogUtil.i(TAG,"msg:+++++" + msg);
							int code = Integer.parseInt(code_str);
							// On success the lost-order row is deleted and the leftover store
							// purchase consumed; on failure only Google Play runs the extra
							// purchase verification, and the other stores record only the failure
							// mark.
							if (code == 0) {
								DalleRioLogUtil.i(TAG, "gaeaReplacementOrder success！"+parameters.getString("item"));
								db.delete_lostOrderbypayload_data(gaeaOrderInfo.getNstore_payload());//nstore补单成功，删除补单数据
							     
								 GaeaNstorerReplacementOrder.consumeLeavePurchase(gaeaOrderInfo.getNstore_purchase());
								 
								 DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, payInfo.getOrderId(),"Replacement order success");
							} else {
									DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, payInfo.getOrderId(),"Replacement order failed "+code);

									if(PAYCHANNEL==GOOGLEPLAYV3PAYMENT){
											DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(gaeaOrderInfo.getProductCode(),gaeaOrderInfo.getPackageName(),gaeaOrderInfo.getToken());

								         }else if(PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
								        	
										}else if(PAYCHANNEL == TstoreMain.CHANNEL_TSTORE_ID){
										}
								
								}
						}catch (Exception e) {
							DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, payInfo.getOrderId(),"Replacement order "+DalleRioPurchasePayMark.NET_WORK_ERROR+" : "+e.toString());
							DalleRioExceptionUtil.handle(e);
							
						}
					}
					
					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}
				});
			}catch(Exception e){
				DalleRioExceptionUtil.handle(e);	
			}
		}

	/*****************************************************android接入 END*****************************************************************************/
			
			/**
			 * 通过计费点查找对应的提示信息
			 * 
			 * @param payFlag 1：取提示的后半段，其他：取前半段
			 * @param itemId 道具Id
			 */
			public static String getPayprompted(int payFlag,String itemId){
				// Returns "no prompted dialog" when the map is null or has no entry for itemId.
				Map<String,String>  productprompted = DalleRioAdstrack.payPromptMap;  
				String prompt="no prompted dialog";
				if(productprompted!=null){
					 if(productprompted.containsKey(itemId)){
						 prompt = productprompted.get(itemId);
					 }
				}
				
				//转换为对应格式:note:|noteq
				if(!TextUtils.isEmpty(prompt)){
					// Splits at the first '|' only: for "Buy 100 gems|Confirm?" payFlag 1 gives
					// "Confirm?" and any other flag "Buy 100 gems"; "A|B|C" with flag 1 gives
					// "B|C". A prompt without '|' is returned whole.
					if(prompt.indexOf('|')>=0){
						String[] prompts = prompt.split("\\|",2);
						if(payFlag==1){
							prompt = prompts[1];
						}else{
							prompt = prompts[0];
						}
						
							
					}
				}
				
				return  prompt.trim();
			}
		
public static void gaeaLegalDocumentPrivacy(Context _context){
	// Each legal-document method appends its page name and the current languageCode to
	// gaeaLegalDocumentUrl and opens it in a web view dialog; the context must be an Activity.
	new DalleRioWebViewUtil(((Activity)_context),gaeaLegalDocumentUrl+"privacy"+"?languageCode="+languageCode).show();
}

public static void gaeaLegalDocumentTerms(Context _context){
	new DalleRioWebViewUtil(((Activity)_context),gaeaLegalDocumentUrl+"terms"+"?languageCode="+languageCode).show();
}

public static void gaeaLegalDocumenTrule(Context _context){
	new DalleRioWebViewUtil(((Activity)_context),gaeaLegalDocumentUrl+"rule"+"?languageCode="+languageCode).show();
}

public static void gaeaLegalDocumentPurchase(Context _context){
	new DalleRioWebViewUtil(((Activity)_context),gaeaLegalDocumentUrl+"purchase"+"?languageCode="+languageCode).show();
}

public static void gaeaUsercenter(String serverId,Context _context){
	// The page indexes 0, 2, 4 and 1 used here match the float-button ids in creatFloatBtn: 2
	// customer service, 4 home, 1 forum.
	String webviewUrl=GaeaUrlUtils.getWebviewUrl(0, serverId);
	new DalleRioFloatWebview(((Activity)_context),webviewUrl).show();
}

public static void gaeaAskAndAnswer(String serverId,Context _context){
	String webviewUrl=GaeaUrlUtils.getWebviewUrl(2, serverId);
	new DalleRioFloatWebview(((Activity)_context),webviewUrl).show();
}
public static void gaeaHome(String serverId,Context _context){
	String webviewUrl=GaeaUrlUtils.getWebviewUrl(4, serverId);
	new DalleRioFloatWebview(((Activity)_context),webviewUrl).show();
}
public static void gaeaForum(String serverId,Context _context){
	String webviewUrl=GaeaUrlUtils.getWebviewUrl(1, serverId);
	new DalleRioFloatWebview(((Activity)_context),webviewUrl).show();
}
  /**
   * [情景描述]:年龄段确认弹窗
   **/
	public static void gaeaAgeGroupCheck(Context _context,IGaeaAgeGroupCheckListener iGaeaAgeGroupCheckListener){
		// The listener is set before the dialog opens; the chosen
		// DalleRioAgeCollectDialog.ageGroup is later read by gaeaPay for the ja-jp limit check.
		DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener=iGaeaAgeGroupCheckListener;
		DalleRioAgeCollectDialog.showAgreementDialog(_context,null);
	}
			
	/**
	 * An instance method: it needs the object from getInstance because ppHandler is an instance
	 * field.
	 */
	public void ppsdkInAppPurchase(Context context){
			Log.e("info", "PP Purchase begin");
				 Map<String, String> userInfo = new HashMap<String, String>();
					userInfo.put("phone", "");
					userInfo.put("cardnum", "");
					userInfo.put("idcard", "");
					userInfo.put("name", "");
					userInfo.put("creditphone", "");

				LOGIN_AUTH_USERID.equals("");
				
				DalleRioLogUtil.i(	TAG,"PP钱包保留字段："+ DalleRioAdstrack.PPReserve);
				
			
				 // The worker sleeps two seconds and then posts to ppHandler, so the Runnable runs
				 // on the looper ppHandler was created on.
				 new Thread() {
					@SuppressWarnings("static-access")
					public void run() {
						try {
							this.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ppHandler.post(new Runnable() {

							public void run() {
								
								}

						});
						
					};
				}.start();
	}
	
	
	
/**
 * [情景描述]:根据用户年龄段判断本次支付是否超出月度限额,超过无法支付
 **/
public static boolean checkPayamountByAge(Context context,int ageGroup,String currentPrice){
		boolean isPurchaseBeyond = false;
		
		DalleRioLogUtil.i(TAG,"ageGroup==="+ageGroup);
		DalleRioLogUtil.i(TAG,"currentPrice==="+currentPrice);
		String sp_payamountMonthly = DalleRioSharedPreferencesUtil.getPayamountMonthly(context, LOGIN_AUTH_USERID);
		

  			// A price that does not parse counts as 6000, above the age group 1 limit and within
  			// the group 2 limit.
  			float dcurrentPrice = 0;
  			try{
  				dcurrentPrice = Float.valueOf(currentPrice);
  		   }catch(NumberFormatException e){
  			e.printStackTrace();
  			dcurrentPrice = 6000;//价格解析出错时按6000处理
  		}
  	   
  	  
		// With no stored monthly total, the single price is tested: group 1 passes up to 5000,
		// group 2 up to 20000, group 3 without limit. Any other group leaves the result false, so
		// the purchase is blocked without an alert.
		if(TextUtils.isEmpty(sp_payamountMonthly)){
			DalleRioLogUtil.i(TAG,"sp_payamountMonthly===null");	
				switch (ageGroup) {
					case 1:
						if(dcurrentPrice>5000){
							showAlert(context);
							isPurchaseBeyond=false;
						}else{
							isPurchaseBeyond=true;
						}
						
						break;
			
					case 2:
					
						if(dcurrentPrice>20000){
							showAlert(context);
							isPurchaseBeyond=false;
						}else{
							isPurchaseBeyond=true;
						}
						break;
			
					case 3:
							isPurchaseBeyond=true;
						break;
			
					default:
						break;
					}
				
			}else{
				 try {
					
					 	 Log.i(TAG,"月支付总额已经有记录 ");
						 JSONObject json_payamountMonthly = new JSONObject(sp_payamountMonthly);
						 // A record missing its date or amount allows the purchase without
						 // checking the price.
						 if(json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.DATE)){
							 isPurchaseBeyond=true;
						 }else if(json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.PAYAMOUNT)){
							 isPurchaseBeyond=true;
						 }else{
							//记录日期与当前日期相同时，累计本次价格后判断是否超限
							 String gaeaCurrentDate = DalleRioUtil.gaeaCurrentDate();
							 String sp_date = json_payamountMonthly.getString(DalleRioSharedPreferencesUtil.DATE);
							 Log.i(TAG,"月支付总额记录时间: "+sp_date);
								// Totals are compared only when the stored date string equals
								// gaeaCurrentDate; for group 1 with 4500 stored and a 600 price
								// the total is 5100, above 5000, so the alert shows and false is
								// returned. Exactly 5000 passes because the test is strict. A
								// different stored date returns true with no limit check.
								if(gaeaCurrentDate.equals(sp_date)){
									//获取已经存储支付总额
									 Float current_payamount = Float.valueOf(json_payamountMonthly.getString(DalleRioSharedPreferencesUtil.PAYAMOUNT));
									 Float payamount_monthly = current_payamount+dcurrentPrice;
									 Log.i(TAG,"当前月支付总额: "+current_payamount);
										switch (ageGroup) {
										case 1:
											if(payamount_monthly>5000){
												showAlert(context);
												isPurchaseBeyond=false;
											}else{
												isPurchaseBeyond=true;
											}
											
											break;
								
										case 2:
										
											if(payamount_monthly>20000){
												showAlert(context);
												isPurchaseBeyond=false;
											}else{
												isPurchaseBeyond=true;
											}
											break;
								
										case 3:
												isPurchaseBeyond=true;
											break;
								
										default:
											isPurchaseBeyond=true;
											break;
									}
									
									 
								}else{
									isPurchaseBeyond=true;
								}
						 }
					
				}catch(JSONException e){
					e.printStackTrace();
				}

		}

		return isPurchaseBeyond;

	}


private static void showAlert(Context context) {
	DalleRioPurchaseBeyondDialog.showAgreementDialog(context,null);
}

/**
 * Adds a confirmed price to the running total kept per LOGIN_AUTH_USERID; checkPayamountByAge
 * reads the same record.
 */
private static void logPurchasePrice(Context context,String currentPrice) {
	String sp_payamountMonthly = DalleRioSharedPreferencesUtil.getPayamountMonthly(context, LOGIN_AUTH_USERID);
	if(TextUtils.isEmpty(sp_payamountMonthly)){
		DalleRioLogUtil.i(TAG,"logPurchasePrice sp_payamountMonthly===null");
		DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, currentPrice);
	}else{
		try{
			
			 JSONObject json_payamountMonthly = new JSONObject(sp_payamountMonthly);
			 // When amount or date is missing the price is written as the new total; the getString
			 // below then throws JSONException for a missing amount, which is caught, so the
			 // record keeps just this price.
			 if(json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.PAYAMOUNT)){
				 DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, currentPrice);
			 }
			 if(json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.DATE)){
				 DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, currentPrice);
			 }
			 
						 // The stored date is not compared here; with 4500 stored and price "600"
						 // the new total written is "5100.0", the Float text form.
						 Float current_payamount = Float.valueOf(json_payamountMonthly.getString(DalleRioSharedPreferencesUtil.PAYAMOUNT));
						 Float payamount_monthly = current_payamount+Float.valueOf(currentPrice);
						 
						 DalleRioLogUtil.i(TAG,"logPurchasePrice currentPrice==="+currentPrice);
						 DalleRioLogUtil.i(TAG,"logPurchasePrice current_payamount==="+current_payamount);
						 DalleRioLogUtil.i(TAG,"logPurchasePrice payamount_monthly==="+payamount_monthly);
						 DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, payamount_monthly.toString());
				
		
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
}

/**
 * Uses DalleRio.context from init, so init must run first; strings 1 to 15 are loaded in the same
 * order as the NOTICE_LANAGE fields.
 */
public static void setSDKLanguage(String languageCode){
	DalleRio.languageCode = languageCode;
	
	DalleRioLanguageUtil.init();
	NOTICE_LANAGE_1=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 1);
	NOTICE_LANAGE_2=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 2); 
	NOTICE_LANAGE_3=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 3);
	NOTICE_LANAGE_4=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 4);
	NOTICE_LANAGE_5=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 5);
	NOTICE_LANAGE_6=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 6);
	NOTICE_LANAGE_7=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 7);
	NOTICE_LANAGE_8=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 8);
	NOTICE_LANAGE_9=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 9);
	NOTICE_LANAGE_10=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 10);
	NOTICE_LANAGE_11=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 11);
	NOTICE_LANAGE_12=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 12);
	NOTICE_LANAGE_13=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 13);
	NOTICE_LANAGE_14=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 14);
	NOTICE_LANAGE_15=DalleRioLanguageUtil.getString(DalleRio.context, languageCode, 15);
	// Cleared after the strings change so it no longer refers to a dialog built with the previous
	// language.
	DalleRioHandlerManageUtil.materialDialog = null;
	
}

/********************************回调接口*****************************************/

	public interface IBindAccountListener {
		/**
		 * data is the server data on code 0 and an empty string on other server codes; transport
		 * errors give -2, -3 or -4 with null data.
		 */
		void onComplete(int code, String message, String data);
	}

	public interface IChangePwdListener {
		void onComplete(int code, String message);
	}

	public interface IFaceBookLoginListener {
		/**
		 * code -2 with null url and data means no Facebook configuration could be found.
		 */
		void onComplete(int code, String message, String url, String data);
	}

	public interface IFacebookShareListener {
		void onComplete(int code, String message);
	}

	public interface IGaeaAddEventLogListener {
		void onComplete(int code, String message);
	}

	public interface IGaeaAgeGroupCheckListener {
		void onComplete(int code, String message);
	}

	public interface IGaeaFloatViewListener {
		void oncomplete(int code, String message);
	}

	public interface IGaeaKaKaoLinkInvideListener {
		void onComplete(int code, String message);
	}

	public interface IGaeaLoginCenterListener {
		/**
		 * type tells which login the result came from.
		 */
		void onComplete(String type, int code, String message, String data);
	}

	public interface IGaeaPayListener {
		/**
		 * On confirmed purchases code is 0 and message is the JSON with transactionId, currency,
		 * amount and productCode; other codes carry the server message.
		 */
		void onComplete(int code, String message);
	}

	public interface IGaeaRoleList {
		void onComplete(int code, String message);
	}

	public interface IGooglePlusLoginListener {
		void onComplete(int code, String message, String url, String data);
	}

	/**
	 * Passed to DalleRioAdstrack.initGet_adsTrack by init, which reports the init result through
	 * it.
	 */
	public interface IInitCallbackListener {
		void onComplete(int code, String message);

		void onFailed(int code, String message);
	}

	public interface ILoginListener {
		/**
		 * Negative codes are transport errors from asyncRequest; -4 is also used by autoRegist for
		 * an unreadable response.
		 */
		void onComplete(int code, String message, String data);
	}

	public interface ILogoutListener {
		/**
		 * code 0 means logged out and token cleared; 1 means account data was still found.
		 */
		void onComplete(int code, String message);
	}

	public interface IPopupwindowLoginCenterListener {
		void onComplete(String type, int code, String message, String data);
	}

	public interface IPurchaseListener {
		void onComplete(int code, String message);
	}

	public interface IQQLoginListener {
		void onComplete(int code, String message, String url, String data);
	}

	public interface IQQShareListener {
		void onComplete(int code, String message);
	}

	public interface IQQWeiboShareListener {
		void onComplete(int code, String message);
	}

	public interface IRequestListener {
		/**
		 * Called on the asyncRequest worker thread; exactly one method runs per request, except
		 * for an empty URL or a timeout, when none runs.
		 */
		void onComplete(String response);

		void onFileNotFoundException(FileNotFoundException ex);

		void onIOException(IOException ex);

		void onMalformedURLException(MalformedURLException ex);
	}

	public interface IRequestUploadFbListener {
		void onComplete(String response);
	}

	public interface IRequestUploadListener {
		void onComplete(int code, String message);
	}

	public interface IRequestWithoutTicketListener {
		void onComplete(String response);

		void onFileNotFoundException(FileNotFoundException ex);

		void onIOException(IOException ex);

		void onMalformedURLException(MalformedURLException ex);
	}

	public interface IServerListListener {
		void oncomplete(int code, String message);
	}

	public interface ISinaLoginListener {
		void onComplete(int code, String message, String url, String data);
	}

	public interface ISinaShareListener {
		void onComplete(int code, String message);
	}

	public interface ITicketRequestListener {
		/**
		 * Used by testTicket; onJSONException is the one method the other request listeners lack.
		 */
		void onComplete(DalleRioTicket response);

		void onFileNotFoundException(FileNotFoundException ex);

		void onIOException(IOException ex);

		void onJSONException(JSONException e);

		void onMalformedURLException(MalformedURLException ex);
	}

	public interface ITwitterLoginListener {
		void onComplete(int code, String message, String url, String data);
	}

	public interface ITwitterShareListener {
		void onComplete(int code, String message);
	}

	public interface IWebPersonCenterListener {
		void oncomplete(int code, String message);
	}

	public interface IWebfaceBookInvateListener {
		void oncomplete(int code, String message);
	}

	public interface IWeixinLoginListener {
		void onComplete(int code, String message, String url, String data);
	}

	public interface IcnRequestListener {
		void onComplete(int code, String message, String data);

		void onFileNotFoundException(FileNotFoundException ex);

		void onIOException(IOException ex);

		void onMalformedURLException(MalformedURLException ex);
	}

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER
	}

}
