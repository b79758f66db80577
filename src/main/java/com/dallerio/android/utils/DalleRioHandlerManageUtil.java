/*
 * Builds three Handlers that the rest of the SDK reaches through static fields on DalleRio: a
 * main-looper handler for UI tasks and ad, analytics and purchase start-up, an onStart handler for
 * the session start of the Chartboost instance, and an onResume handler for Facebook app events
 * and MobileAppTracker sessions. Callers post a Message whose what picks the task and whose obj,
 * when used, carries a Context, a String, a UI object or a HashMap of named values. Each factory
 * builds its handler only while the field is null, so the Context captured by the first call
 * serves every later message. Some tasks chain across handlers: 109 posts 111 to the resume
 * handler and 110 back to itself, and 103 uses the instance that 102 stored.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.renvonix.DalleRioMyfloatView;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.initgooglepurchase.DalleRioInitConsumeAsync;
import com.dallerio.android.initgooglepurchase.DalleRioInitQueryInventoryAsync;
import com.dallerio.android.initgooglepurchase.DalleRioInitStartup;
import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;
import com.dallerio.nstore.GaeaNstorerReplacementOrder;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.regcode.DalleRioCheckRegCode;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.inmobi.commons.IMCommonUtil;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;
import com.mobogenie.analytics.MoboAnalytics;
import com.sqlite.DalleRioSharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DalleRioHandlerManageUtil {
	static String TAG = "DalleRioHandlerManage";
	/**
	 * Progress dialog shared by messages 3 and 4; it is kept after dismissal so a later show for
	 * the same Activity reuses it.
	 */
	public static MaterialDialog materialDialog;

	/**
	 * Every case that ignores msg.obj, or falls back when it is null, uses this captured context;
	 * once the handler exists, later calls with another context change nothing.
	 */
	public static void DalleRio_HandlerManage(final Context context) {
		if (DalleRio.DalleRioHandler == null) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// sends, which the dialog, popup, view and WebView work below needs.
			DalleRio.DalleRioHandler = new Handler(Looper.getMainLooper()) {

				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Codes with no case land in default and are dropped.
					switch (msg.what) {
					/**
					 * dismiss掉浮层。
					 */
					case 1:
						// msg.obj must be a PopupWindow; a null obj is ignored, and the isShowing
						// check makes a repeated message for an already closed popup do nothing.
						if (msg.obj != null) {
							PopupWindow popup = (PopupWindow) msg.obj;
							if (popup != null) {
								if (popup.isShowing()) {
									popup.dismiss();
								}
							}
						}
						break;
					/**
					 * 关闭传入的Dialog
					 */
					case 2:
						// Same pattern as case 1 but msg.obj must be a Dialog.
						if (msg.obj != null) {
							Dialog dialog = (Dialog) msg.obj;
							if (dialog != null) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						}

						break;
						/**
					 * 打开DsProgressDialog
					 */
					case 3:
						// msg.obj, when given, picks the Activity to show on; otherwise the
						// captured context is used.
						Context pdsContext = context;
						if(msg.obj != null) {
							pdsContext = (Context)msg.obj;
						}
						// The progress dialog is created once and kept in the static field. It is
						// only built when the target is not finishing, because showing a dialog on
						// a finishing Activity fails. The cast means msg.obj, or the captured
						// context, must be an Activity.
						// A dialog built for another Activity is dropped so a new one is built
						// for the target.
						Activity dialogOwner = materialDialog != null ? dialogActivity(materialDialog) : null;
						// Example: the dialog was built on Activity A and this message targets B,
						// so the owner is A, which differs from B; the field is cleared and the
						// next step builds a dialog on B.
						if (dialogOwner != null && dialogOwner != pdsContext) {
							materialDialog = null;
						}
						if (materialDialog == null && !((Activity)pdsContext).isFinishing()) {
							materialDialog = new MaterialDialog.Builder(pdsContext)
							.content(DalleRio.NOTICE_LANAGE_15)
							.progress(true, 0)
							.progressIndeterminateStyle(false)
							.show();
						}
						
						// The builder's show() already displays a newly built dialog; this call
						// covers a dialog reused for the same Activity, for example after case 4
						// dismissed it.
						if (materialDialog != null && !((Activity)pdsContext).isFinishing()) {
							materialDialog.show();
						}
						break;
					/**
					 * 关闭DsProgressDialog
					 */
					case 4:
						Context pddContext = context;
						if (msg.obj != null) {
							pddContext = (Context) msg.obj;
						}
						// Only dismisses; the instance stays in materialDialog so case 3 can show
						// it again.
						if (materialDialog != null && !((Activity) pddContext).isFinishing() && materialDialog.isShowing()) {
							materialDialog.dismiss();
						}
						break;
					/**
					 * 在主线程中显示Toast信息
					 */
					case 5:
						// msg.obj must be a HashMap with "context" and "msg" entries.
						HashMap<String, Object> ToastMap = (HashMap<String, Object>) msg.obj;
						Context toastContext = (Context) ToastMap.get("context");
						String message = (String) ToastMap.get("msg");
						DalleRioToastUtil.ShowInfo(context, message);
						break;
					/**
					 * 如果有最新版本，打开版本更新页面。
					 */
					case 6:
						// msg.obj must be a Context that can start an Activity; while
						// latest_version is null no update screen opens.
						Context versionUpdateContext = (Context) msg.obj;
						if (DalleRioAdstrack.latest_version != null) {
							Intent intent = new Intent(versionUpdateContext,GaeaUpdateVersionActivity.class);
							versionUpdateContext.startActivity(intent);
						}
						break;
					/**
					 * 打开内部通知
					 */
					case 7:
						DalleRio.gaeaNotice((Context)msg.obj);
						break;
					/**
					 * 打开登陆窗口；日语环境下首次打开时显示提示页面。
					 */
					case 8:
						// The login center opens on every message; the first-open screen is added
						// only when LANG is "ja-jp" and the stored first-open flag is 0, and it is
						// started with the captured context rather than LoginCtx.
						Context LoginCtx = (Context) msg.obj;
						DalleRioGaeaLoginCenter.gaeaLoginCenter(LoginCtx, DalleRio.iGaeaLoginCenterListener);
						if (("ja-jp").equals(DalleRio.LANG) && DalleRioSharedPreferencesUtil.getIfFirstOpen(context) == 0 ) {
							showFirstOpenDialog(context);
						}
						break;
					/**
					 * 主线程中显示Toast信息
					 */
					case 9:
						// Unlike case 5, msg.obj here is the text itself, not a map.
						String toast_str = (String) msg.obj;
						DalleRioToastUtil.ShowInfo(context, toast_str);
						break;
					/**
					 * 打开FloatView
					 */
					case 10:
						// msg.obj must be a map with "context" (an Activity), "serverId" and
						// "idArrayList". Any existing float view is removed and the field cleared
						// first, so the field holds at most one view.
						HashMap<String, Object> FloatViewMap = (HashMap<String, Object>) msg.obj;
						Activity floatctx = (Activity) FloatViewMap.get("context");
						String serverId = (String) FloatViewMap.get("serverId");
						ArrayList<Integer> idArrayList = (ArrayList<Integer>) FloatViewMap.get("idArrayList");
						if (DalleRio.floatView != null) {
							DalleRio.floatView.removeView();
							DalleRio.floatView = null;
						}
						DalleRio.floatView = new DalleRioMyfloatView(floatctx, serverId, idArrayList);
                        // When the Activity is finishing the new view is still stored in
                        // DalleRio.floatView but never shown.
                        if(!floatctx.isFinishing()){
                        	DalleRio.floatView.show();
                        }
						break;
					/**
					 * 移除FloatView
					 */
					case 11:
						// msg.obj must be an Activity; if it is finishing the view is neither
						// removed nor cleared from the field.
						Activity act = (Activity) msg.obj;
						if(DalleRio.floatView != null){
							if(!act.isFinishing()) {
								DalleRioLogUtil.i(TAG,"floatview开始移除");
								DalleRio.floatView.removeView();
								DalleRio.floatView = null;
							}
						}
						break;

					// 调用个人中心网页中的js函数，传入图片信息
					case 12:
						DalleRioLogUtil.i(TAG,"webview js我进来了...");
						// Builds a javascript: URL that calls the page function named by funcJs
						// with two quoted string arguments; with funcJs "f", imageLink "a.png" and
						// Image_name "b" it loads javascript:f('a.png','b'). mWebView must already
						// be set.
						DalleRioWebviewPersonCenter.mWebView.loadUrl("javascript:"+DalleRioWebviewPersonCenter.funcJs
								+"('"+DalleRioWebviewPersonCenter.imageLink+"','"+DalleRioWebviewPersonCenter.Image_name+"')");
						DalleRioLogUtil.i(TAG,"javascript:"+DalleRioWebviewPersonCenter.funcJs
								+"('"+DalleRioWebviewPersonCenter.imageLink+"','"+DalleRioWebviewPersonCenter.Image_name+"')");
						break;
					
					// 打开激活码输入
					case 13:
						DalleRioLogUtil.i(TAG,"我要开始输入激活码了..");
						// Starts code entry with the captured context; cases 14 and 17 later rely
						// on the context that DalleRioCheckRegCode keeps.
						DalleRioCheckRegCode.dalleRioCheckRegCode(context);
						break;
					
					// 显示激活码提示
					case 14:
						// Both alert cases use the context saved by DalleRioCheckRegCode, not
						// msg.obj. They do nothing until that context is set.
						if(DalleRioCheckRegCode.ctx != null){
							// msg.obj is the alert text; the dialog is shown only if showAlert
							// returned one and its Activity is not finishing.
							String message_str = (String) msg.obj;
							AlertDialog regCodeAlert = DalleRioCheckRegCode.showAlert(DalleRioCheckRegCode.ctx,message_str);
							if(regCodeAlert != null && !((Activity)DalleRioCheckRegCode.ctx).isFinishing()) {
								regCodeAlert.show();
							}
						}
						break;
					
					// 显示没有激活码的提示
					case 17:
						if(DalleRioCheckRegCode.ctx != null){
							String regCodeMessage = (String) msg.obj;;
							// showAlertHaveNoRegCode takes no message, so the text read from
							// msg.obj plays no part in the dialog.
							AlertDialog regCodeAlert = DalleRioCheckRegCode.showAlertHaveNoRegCode(DalleRioCheckRegCode.ctx);
							if(regCodeAlert != null && !((Activity)DalleRioCheckRegCode.ctx).isFinishing()) {
								regCodeAlert.show();
							}
						}
						break;
					case 18:
						// Picks the purchase follow-up by pay channel: the nstore channel replays
						// replacement orders, and channel value 13 runs the inventory query and
						// then the consume step, in that order.
						DalleRioLogUtil.i(TAG,"relogin replacement start....");
						if (DalleRio.PAYCHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
							GaeaNstorerReplacementOrder.gaeaNstoreReplacementOrder(context);
						}
						if (DalleRio.PAYCHANNEL == 13) {
							/**
							 * 后台查询库存
							 */
							DalleRioInitQueryInventoryAsync.initQueryInventoryAsync(context);
							/**
							 * 后台消耗并实例化消耗参数
							 */
							DalleRioInitConsumeAsync.GaeaGameinitConsumeAsync(context);

						}
					break;

					case 101:

						// msg.obj is an action name matched against the open, auto-register and
						// register constants; each action reads "DevKey" from its own per-network
						// map, and only the open action can fall back to the database row. An
						// action matching none of them leaves the key empty.
						String appsflyer_action = (String) msg.obj;
						String DevKey_appsflyer = "";

						if (appsflyer_action.equals(DalleRio.ActionNameOpen)) {
							if (DalleRio.AdHashMapOpen != null
									&& DalleRio.AdHashMapOpen
											.containsKey("appsFlyer") && DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey") != null) {
								DevKey_appsflyer = DalleRio.AdHashMapOpen.get("appsFlyer").get(
										"DevKey");

							} else if (!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment,
									DalleRioUnionConfig.appsFlyer_channel)) {
								HashMap<String, String> map = DalleRio.db.select_defaultunionConfig_allvalue(
										DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel);
								DevKey_appsflyer = map.get("number1").toString();
							}

						} else if (appsflyer_action.equals(DalleRio.ActionNameAutoRegist)) {
							if (DalleRio.AdHashMapAutoRegist != null
									&& DalleRio.AdHashMapAutoRegist
											.containsKey("appsFlyer") && DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey") != null) {
								DevKey_appsflyer = DalleRio.AdHashMapAutoRegist.get("appsFlyer").get(
										"DevKey");

							}
						} else if (appsflyer_action.equals(DalleRio.ActionNameRegist)) {
							if (DalleRio.AdHashMapRegist != null
									&& DalleRio.AdHashMapRegist
											.containsKey("appsFlyer") && DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey") != null) {
								DevKey_appsflyer = DalleRio.AdHashMapRegist.get("appsFlyer").get(
										"DevKey");

							}
						}
						DalleRioLogUtil.i(TAG, "appsflyer启动方式："+ appsflyer_action);
						// The key itself is never logged; "***" only shows that one was found.
						DalleRioLogUtil.i(TAG, "取appsflyer数据：" + (DevKey_appsflyer.equals("") ? "" : "***"));
						// An empty key means no source supplied one, and tracking is skipped.
						if (!DevKey_appsflyer.equals("")) {
							AppsFlyerLib.setAppsFlyerKey(DevKey_appsflyer);
							AppsFlyerLib.sendTracking(context
									.getApplicationContext());
						}
						break;

					case 102:

						// Chartboost needs both AppId and AppSignature; for the open action the
						// database fallback reads them from columns number1 and number2 of the
						// union-config row.
						String chartboost_action = (String) msg.obj;
						String appId_chartboost = "";
						String appSignature_chartboost = "";

						if (chartboost_action.equals(DalleRio.ActionNameOpen)) {
							if (DalleRio.AdHashMapOpen != null
									&& DalleRio.AdHashMapOpen
											.containsKey("chartboost") && DalleRio.AdHashMapOpen.get("chartboost").get("AppId") != null) {
								appId_chartboost = DalleRio.AdHashMapOpen.get("chartboost")
										.get("AppId");
								appSignature_chartboost = DalleRio.AdHashMapOpen.get(
										"chartboost").get("AppSignature");
							} else if (DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment,
									DalleRioUnionConfig.chartboost_channel)) {
								HashMap<String, String> map = DalleRio.db.select_defaultunionConfig_allvalue(
										DalleRioUnionConfig.segment,
										DalleRioUnionConfig.chartboost_channel);
								appId_chartboost = map.get("number1").toString();
								appSignature_chartboost = map.get("number2").toString();
								DalleRioLogUtil.i(TAG, "从数据库取chartboost数据appId："
										+ map.get("number1").toString());
								DalleRioLogUtil.i(TAG, "从数据库取chartboost数据AppSignature："
										+ (map.get("number2").toString().equals("") ? "" : "***"));

							}

						} else if (chartboost_action.equals(DalleRio.ActionNameAutoRegist)) {
							if (DalleRio.AdHashMapAutoRegist != null
									&& DalleRio.AdHashMapAutoRegist
											.containsKey("chartboost") && DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId") != null) {
								appId_chartboost = DalleRio.AdHashMapAutoRegist.get("chartboost")
										.get("AppId");
								appSignature_chartboost = DalleRio.AdHashMapAutoRegist.get(
										"chartboost").get("AppSignature");

							}
						} else if (chartboost_action.equals(DalleRio.ActionNameRegist)) {
							if (DalleRio.AdHashMapRegist != null
									&& DalleRio.AdHashMapRegist
											.containsKey("chartboost") && DalleRio.AdHashMapRegist.get("chartboost").get("AppId") != null) {
								appId_chartboost = DalleRio.AdHashMapRegist.get("chartboost")
										.get("AppId");
								appSignature_chartboost = DalleRio.AdHashMapRegist.get(
										"chartboost").get("AppSignature");

							}
						}
						DalleRioLogUtil.i(TAG, "chartboost启动方式：" + chartboost_action);
						DalleRioLogUtil.i(TAG, "取chartboost数据：" + appId_chartboost);
						// The signature is masked in the log whenever it is non-empty.
						DalleRioLogUtil.i(TAG, "取chartboost数据：" + (appSignature_chartboost == null || appSignature_chartboost.equals("") ? appSignature_chartboost : "***"));
						if (!appId_chartboost.equals("")
								&& !appSignature_chartboost.equals("")) {
							/**
							 * Chartboost实例化并执行onCreate
							 */
							DalleRio.cb = Chartboost.sharedChartboost();
							DalleRio.cb.onCreate((Activity) context,
									appId_chartboost, appSignature_chartboost,
									null);
							DalleRioLogUtil.i(TAG, "chartboost_oncreate");
							DalleRioLogUtil.i(TAG, "chartboost_thread_create:" + Thread.currentThread().getName());
						}
						break;

					case 104:

						String inmobi_action = (String) msg.obj;
						String AppId_inmobi = "";
						// For the open action the database is consulted only when the map has an
						// "inmobi" entry whose AppId is null; otherwise the AppId is read straight
						// from the map. The other two actions take a value only when it is
						// non-null.
						if (inmobi_action.equals(DalleRio.ActionNameOpen)) {

							if (DalleRio.AdHashMapOpen.containsKey("inmobi")
									&& DalleRio.AdHashMapOpen.get("inmobi").get("AppId") == null) {
								if (DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment,
										DalleRioUnionConfig.inmobi_channel)) {
									HashMap<String, String> map = DalleRio.db.select_defaultunionConfig_allvalue(
											DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel);
									AppId_inmobi = map.get("number1").toString();
								}
							} else {
								AppId_inmobi = DalleRio.AdHashMapOpen.get("inmobi").get("AppId");
							}
						} else if (inmobi_action.equals(DalleRio.ActionNameAutoRegist)) {
							if (DalleRio.AdHashMapAutoRegist.containsKey("inmobi")
									&& DalleRio.AdHashMapAutoRegist.get("inmobi").get("AppId") != null) {
								AppId_inmobi = DalleRio.AdHashMapAutoRegist.get("inmobi").get("AppId");
							}
						} else if (inmobi_action.equals(DalleRio.ActionNameRegist)) {
							if (DalleRio.AdHashMapRegist.containsKey("inmobi")
									&& DalleRio.AdHashMapRegist.get("inmobi").get("AppId") != null) {
								AppId_inmobi = DalleRio.AdHashMapRegist.get("inmobi").get("AppId");
							}
						}
						DalleRioLogUtil.i(TAG, "inmobi数据启动：" + inmobi_action);
						DalleRioLogUtil.i(TAG, "取inmobi数据：" + AppId_inmobi);
						if (!AppId_inmobi.equals("")) {
							// Any exception from tracker set-up or the download report goes to
							// DalleRioExceptionUtil instead of escaping handleMessage.
							try {
								IMCommonUtil
								.setLogLevel(IMCommonUtil.LOG_LEVEL.DEBUG);
								IMAdTracker.getInstance().init(
										(Activity) context, AppId_inmobi);
								IMAdTracker.getInstance()
								.reportAppDownloadGoal();
							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
							}
						}
						break;

					case 107:
	
						// Follows the same source rules as case 104, with the id kept under
						// "MobogenieId".
						String Mobogenie_action = (String) msg.obj;
						String AppId_Mobogenie = "";
						if (Mobogenie_action.equals(DalleRio.ActionNameOpen)) {
							if (DalleRio.AdHashMapOpen.containsKey("Mobogenie")
									&& DalleRio.AdHashMapOpen.get("Mobogenie").get("MobogenieId") == null) {
								if (DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment,
										DalleRioUnionConfig.Mobogenie_channel)) {
									HashMap<String, String> map = DalleRio.db.select_defaultunionConfig_allvalue(
											DalleRioUnionConfig.segment, DalleRioUnionConfig.Mobogenie_channel);
									AppId_Mobogenie = map.get("number1").toString();
								}	
								
							} else {
								AppId_Mobogenie = DalleRio.AdHashMapOpen.get("Mobogenie").get("MobogenieId");
							}
						} else if (Mobogenie_action.equals(DalleRio.ActionNameAutoRegist)) {
							if (DalleRio.AdHashMapAutoRegist.containsKey("Mobogenie")
									&& DalleRio.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId") != null) {
								AppId_Mobogenie = DalleRio.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId");
							}
						} else if (Mobogenie_action.equals(DalleRio.ActionNameRegist)) 
						{
							if (DalleRio.AdHashMapRegist.containsKey("Mobogenie")
									&& DalleRio.AdHashMapRegist.get("Mobogenie").get("MobogenieId") != null) {
								AppId_Mobogenie = DalleRio.AdHashMapRegist.get("Mobogenie").get("MobogenieId");
							}
						}
						DalleRioLogUtil.i(TAG, "Mobogenie数据启动："+ Mobogenie_action);
						DalleRioLogUtil.i(TAG, "取Mobogenie数据：" + AppId_Mobogenie);
						// Any exception from the analytics start is caught and dropped, so the
						// handler keeps running.
						try {
							if (!AppId_Mobogenie.equals("")) {
								DalleRioLogUtil.i(TAG, "MoboAnalytics已经启动");
								MoboAnalytics.getInstance().analyze(context.getApplicationContext(),AppId_Mobogenie, "");
							}
						} catch (Exception e) {
						}
						break;

					case 109:
						// Runs only when both the conversion key and the advertiser id are
						// non-empty.
						if (!DalleRioAdstrack.MobileApp_conversionKey.equals("")
								&& !DalleRioAdstrack.MobileApp_AdvertiserId
										.equals("")) {
							/**
							 * MobileAppTracker初始化
							 */
							DalleRioLogUtil.i(TAG, "进入MobileApp的init()方法");
							DalleRioLogUtil.i(TAG, "进入MobileApp.key:"+ "***");
							DalleRioLogUtil.i(TAG, "进入MobileApp.AdvertiserId:"+ DalleRioAdstrack.MobileApp_AdvertiserId);
							MobileAppTracker.init(context.getApplicationContext(),DalleRioAdstrack.MobileApp_AdvertiserId,DalleRioAdstrack.MobileApp_conversionKey);
							/**
							 * MobileAppTracker初始化variables
							 */
							DalleRio.mobileAppTracker = MobileAppTracker.getInstance();
							// Chains two tasks: 111 to the resume handler to measure the session,
							// and 110 back to this handler to collect device ids.
							// DalleRioHandlerResume must already exist when this runs.
							Message MobileAppmsg = new Message();
							MobileAppmsg.what = 111;
							DalleRio.DalleRioHandlerResume.sendMessage(MobileAppmsg);
							// 通过线程获取googleAD
							Message MobileAppGoogleId = new Message();
							MobileAppGoogleId.what = 110;
							DalleRio.DalleRioHandler.sendMessage(MobileAppGoogleId);
						}
						break;
					case 110:
						// Does nothing until case 109 has stored the tracker.
						if (DalleRio.mobileAppTracker != null) {
							DalleRioLogUtil.i(TAG, "进入MobileApp的获取GoogleAd()方法");
							// The advertising id lookup blocks and throws IllegalStateException on
							// the main thread, so ids are gathered on a new thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										AdvertisingIdClient.Info adInfo = AdvertisingIdClient
												.getAdvertisingIdInfo(context.getApplicationContext());
										DalleRio.mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(),adInfo.isLimitAdTrackingEnabled());
										DalleRioLogUtil.i(TAG, "googleId:"+ adInfo.getId());
										String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
										DalleRio.mobileAppTracker.setAndroidId(androidId);
										DalleRioLogUtil.i(TAG, "AndroidId:"+ androidId);
										TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
										String deviceId = mTelephonyMgr.getDeviceId();
										DalleRio.mobileAppTracker.setDeviceId(deviceId);
										DalleRioLogUtil.i(TAG, "deviceId:" + deviceId);
										// A missing WifiManager or connection info throws
										// NullPointerException here; it is logged and the ids set
										// above are kept.
										try {
											WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
											String macAddress = wm.getConnectionInfo().getMacAddress();
											DalleRio.mobileAppTracker.setMacAddress(macAddress);
											DalleRioLogUtil.i(TAG, "MacAddress:"+ macAddress);
										} catch (NullPointerException e) {
											DalleRioLogUtil.i(TAG, "MacAddress:NULL");
										}
									} catch (GooglePlayServicesRepairableException e) {
										DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
										DalleRioLogUtil.i(TAG, "AndroidId:"+ Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
										e.printStackTrace();
									} catch (IOException e) {
										DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
										DalleRioLogUtil.i(TAG, "AndroidId:"+ Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
										e.printStackTrace();
									} catch (IllegalStateException e) {
										DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
										DalleRioLogUtil.i(TAG, "AndroidId:"+ Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
										e.printStackTrace();
									} catch (GooglePlayServicesNotAvailableException e) {
										DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
										DalleRioLogUtil.i(TAG, "AndroidId:"+ Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
										e.printStackTrace();
									}
								}
							}).start();

						}
						break;
					case 112:
						 // Runs purchase start-up with the captured context.
						 DalleRioInitStartup.gaeaGameinitStartUp(context);
						break;

					case 115:
						// Skipped when the app id is null or empty.
						if (!TextUtils
								.isEmpty(DalleRioAdstrack.metaps_appId)) {
							Analytics.start(context,
									DalleRioAdstrack.metaps_appId);
						}
						break;

					case 116:
						if (!TextUtils
								.isEmpty(DalleRioAdstrack.google_adwords_conversionId)
								&& !TextUtils
										.isEmpty(DalleRioAdstrack.google_adwords_label)) {
							// Both the conversion id and the label must be non-empty; usage
							// reporting is turned on before one conversion with value "1.00" is
							// reported.
							AdWordsAutomatedUsageReporter
									.enableAutomatedUsageReporting(context,
											DalleRioAdstrack.google_adwords_conversionId);
							AdWordsConversionReporter
									.reportWithConversionId(
											context.getApplicationContext(),
											DalleRioAdstrack.google_adwords_conversionId,
											DalleRioAdstrack.google_adwords_label,
											"1.00", false);
						}
						break;

					case 117:
						if (!TextUtils
								.isEmpty(DalleRio.GOOGLEANALYTICSPROPERTY_ID)) {
							/**
							 * 通过配置文件，实例化GoogleAnalytics
							 */
								GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
								// The dispatch period is given in seconds, so hits are sent every
								// 30 minutes.
								int mInterval = 1800;
								analytics.setLocalDispatchPeriod(mInterval);
								analytics.getLogger().setLogLevel(0);
								Tracker tracker = analytics.newTracker(DalleRio.GOOGLEANALYTICSPROPERTY_ID);
								tracker.enableAdvertisingIdCollection(true);
								tracker.enableAutoActivityTracking(true);
								// The captured context must be an Activity for the activity-start
								// report.
								GoogleAnalytics.getInstance(context)
								.reportActivityStart((Activity) context);
						}
						break;
					default:
						break;
					}
				}
			};
		}
	
	}

	/**
	 * 创建在 activity onStart 时使用的Handler。
	 */
	public static void DalleRioOnStart_HandlerManage(final Context context){


		// Built once; the no-argument Handler binds to the calling thread's Looper, so this must
		// be called on a thread that has one, normally the main thread.
		if(DalleRio.DalleRioHandlerStart == null){
			/**
			 * 启动模式，生命周期 onStart 处理
			 */
			DalleRio.DalleRioHandlerStart = new Handler(){

				public void handleMessage(Message msg){

					super.handleMessage(msg);
					// Only 103 is handled; other codes are ignored.
					switch(msg.what){

					/**
					 * 执行chartboost 的onStart
					 */
					case 103:
						// This assumes case 102 has already set DalleRio.cb.
						DalleRio.cb.onStart((Activity) context);
						// The session starts only after onStart has been passed the Activity.
						DalleRio.cb.startSession();
						DalleRioLogUtil.i(TAG, "onstart执行");
						DalleRioLogUtil.i(TAG, "chartboost_thread_start:" + Thread.currentThread().getName());
						break;
					}
				}
			};
		}
	}

	/**
	 * 创建在 activity onResume 时使用的Handler，并激活facebook事件统计。
	 */
	public static void DalleRioOnResume_HandlerManage(final Context context){
		/**
		 * 恢复模式，生命周期 onResume 处理
		 */
		if(DalleRio.DalleRioHandlerResume == null){

			// Built once on the calling thread's Looper, as with the onStart handler.
			DalleRio.DalleRioHandlerResume = new Handler(){

				public void handleMessage(Message msg){

					super.handleMessage(msg);
					switch(msg.what){

					case 106:

						// With no Facebook key set the message does nothing.
						if(DalleRioAdstrack.ADKey_fb != null){


							DalleRioLogUtil.i(TAG, "fb ad begin.");
							DalleRioLogUtil.i(TAG,"fb ad key："+DalleRioAdstrack.ADKey_fb);
							try {
								// Looper.prepare gives this thread its own message queue before
								// activation, and Looper.loop then keeps the thread running to
								// serve it.
								new Thread() {

									@Override
									public void run() {
										Looper.prepare();
										AppEventsLogger.activateApp(
												context,
												DalleRioAdstrack.ADKey_fb);

										DalleRioLogUtil
										.i(TAG,
												"com.facebook.AppEventsLogger.activateApp start1");
										Looper.loop();
									}
								}.start();

								// On the handler's thread the activate event is logged twice: once
								// bare, once with fb_level set to ClientVersion.
								AppEventsLogger logger = AppEventsLogger
										.newLogger(context);

								if (logger != null) {

									logger.logEvent("fb_mobile_activate_app");

									Bundle parameters = new Bundle();
									parameters.putString("fb_level",DalleRio.ClientVersion);
									logger.logEvent("fb_mobile_activate_app",parameters);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}


						}
						break;
						/**
						 * 处理mobileApp 的onResume()
						 */
					case 111:
						// Does nothing until case 109 has created the tracker.
						if(DalleRio.mobileAppTracker != null){


							DalleRioLogUtil.i(TAG, "进入MobileApp的onResume()方法");
							// The captured context must be an Activity to read referral sources.
							DalleRio.mobileAppTracker.setReferralSources((Activity)context);
							DalleRio.mobileAppTracker.measureSession();
						}
						break;

					}
				}
			};

			// Activation also happens once when the handler is first built, both on a looper
			// thread with the key and through the one-argument call on the calling thread.
			if(DalleRioAdstrack.ADKey_fb != null){
				DalleRioLogUtil.i(TAG, "fb ad begin.");
				DalleRioLogUtil.i(TAG,"fb ad key："+DalleRioAdstrack.ADKey_fb);
				new Thread() {

					@Override
					public void run() {
						Looper.prepare();
						AppEventsLogger.activateApp(
								context,
								DalleRioAdstrack.ADKey_fb);

						DalleRioLogUtil
						.i(TAG,
								"com.facebook.AppEventsLogger.activateApp start2");
						Looper.loop();
					}
				}.start();
				AppEventsLogger.activateApp(context);
			}
		}
	}
	
	/** The Activity that a dialog was built for, unwrapped from the dialog's themed context. */
	private static Activity dialogActivity(Dialog dialog) {
		// Walks the wrapper chain to the Activity; a dialog's themed wrapper around Activity A
		// yields A. The Activity check stops the walk because an Activity is itself a
		// ContextWrapper, and a chain ending in a non-Activity context yields null.
		Context c = dialog.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/**
	 * The context should be an Activity, because starting an Activity from another kind of context
	 * without FLAG_ACTIVITY_NEW_TASK throws.
	 */
	static void showFirstOpenDialog(Context context) {
		Intent intent = new Intent(context , DalleRioTransparentActivity.class);
		context.startActivity(intent);
	}
	
}
