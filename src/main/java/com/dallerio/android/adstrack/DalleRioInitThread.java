/*
 * Fetches the SDK's remote configuration on a worker thread and applies it to process-wide state.
 * run() posts DalleRioAdstrack.bundle to DalleRio.ADS_CONFIGURATION and parses the reply as JSON.
 * For each section present in the "info" payload, it copies values into static fields of
 * DalleRioAdstrack, DalleRio and the store payment classes, inserts or updates a row in
 * DalleRio.db, and queues an init message on DalleRio.DalleRioHandler. It then reads the Google
 * advertising ID and reports the outcome through DalleRioAdstrack.callbackListener, so the bundle,
 * listener, handlers and db must be set before the thread starts. The thread shares a
 * CountDownLatch with other threads, and whichever thread sees the count at zero queues the
 * follow-up start messages.
 */
package com.dallerio.android.adstrack;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;
import com.dallerio.nstore.PaymentActivity;
import com.dallerio.tstore.TstoreMain;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 1，访问init接口，获取接口数据
 * 2，解析接口数据
 * 3，并且查看本地是否保存了对应的渠道信息
 * 	 a，如果保存了，就进行修改
 *   b，如果没有保存，就进行保存
 *
 */
public class DalleRioInitThread extends Thread {
	
	private static String TAG = "DallerioInitThread";
	/**
	 * Shared with the other threads started alongside this one. This thread counts it down exactly
	 * once, in the finally block, and then reads it to decide whether to queue the follow-up
	 * messages.
	 */
	private CountDownLatch countDownLatch;
	/**
	 * Used for two things: its application context is passed to the advertising-ID lookup, and it
	 * is the obj of the version message (what = 6).
	 */
	private Context ctx;
	/**
	 * The latch and context are only stored here; all the work happens in run().
	 */
	public DalleRioInitThread(CountDownLatch countDownLatch,Context ctx) {
		this.countDownLatch = countDownLatch;
		this.ctx = ctx;
	}
	/**
	 * The whole body sits in one try block, so an exception in any step stops the remaining steps.
	 * Sections applied before the failure keep their static values and database rows.
	 */
	@Override
	public void run() {
		System.out.println(getName()+"init线程开始"+"  "+System.currentTimeMillis());
		try {
			DalleRioLogUtil.i(TAG, DalleRioAdstrack.bundle.toString());
			// The blocking HTTP POST runs on this thread. An IO or parse failure from here on is
			// caught by the outer catch and reported through onFailed(-1, message).
			String gaea_response = DalleRioUtil.openUrl(DalleRio.ADS_CONFIGURATION, "POST", DalleRioAdstrack.bundle ,"");
			DalleRioLogUtil.i(TAG, gaea_response);
			JSONObject dallerio_init_json= new JSONObject(gaea_response);
			// getString throws if "code" or "info" is missing, so both keys are required in every
			// reply.
			String ad_info_code = dallerio_init_json.getString("code");
			String ad_info_info = dallerio_init_json.getString("info");
			DalleRioLogUtil.i(TAG, "ad_info_code:" + ad_info_code);
			DalleRioLogUtil.i(TAG, "ad_info_info:" + ad_info_info);
			
			// A non-numeric code throws NumberFormatException and ends up in onFailed. For
			// example, "0" takes the parsing branch, while "3" leads straight to onComplete(1,
			// "fail").
			int ad_info_code_int = Integer.parseInt(ad_info_code);
			
			// Message 4 is queued here, before any section is parsed, and again in the finally
			// block. On the normal path the handler therefore receives it twice, so it must
			// tolerate repeats.
			Message ProgressDialogDismiss = new Message();
			ProgressDialogDismiss.what = 4;
			DalleRio.DalleRioHandler.sendMessage(ProgressDialogDismiss);
			
			// A code of 0 means success. The listener is told "success" once the info payload is
			// parsed and the keys are stored; a parse failure is told through onFailed alone.
			if(ad_info_code_int == 0){
			// "info" is itself a JSON string and is parsed a second time. If it is not an object,
			// a JSONException skips every section below.
			JSONObject jsonObject_adconfiguration = new JSONObject(ad_info_info);
			DalleRioLogUtil.i("InitJsonString", "jsonstart====" + jsonObject_adconfiguration.toString());
			//解析数据，然后进行对应的保存或者修改
			if(!jsonObject_adconfiguration.isNull("weibo")){
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("weibo");
				DalleRioLogUtil.i(TAG, obj + "");
				if(obj != null){
				// All three keys are required here; unlike some later sections, callbackurl is not
				// optional for this one.
				String sinakey = obj.getString("key");
				DalleRioLogUtil.i(TAG, "sinakey:" + sinakey);
				String sina_secret = obj.getString("secret");
				String sina_callbackurl = obj.getString("callbackurl");
				DalleRioLogUtil.i(TAG, "sina_callbackurl:" + sina_callbackurl);
				
				//存入到私有变量里面去
				HashMap<String, String> map_open_sina = new HashMap<String, String>();
				map_open_sina.put("key", sinakey);
				map_open_sina.put("secret", sina_secret);
				map_open_sina.put("callbackurl", sina_callbackurl);
				// AdHashMapOpen is keyed by section name, so a rerun replaces the previous map for
				// this section.
				DalleRio.AdHashMapOpen.put("weibo", map_open_sina);
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel)){
					DalleRioLogUtil.i(TAG, "查询不到sina对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel, sinakey, sina_secret, sina_callbackurl);
				}else {
					DalleRioLogUtil.i(TAG, "查询到sina对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel, sinakey, sina_secret, sina_callbackurl);
				}
				}
			}			
			if (!jsonObject_adconfiguration.isNull("tencentweibo")) {
				// 腾讯微博
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("tencentweibo");
				DalleRioLogUtil.i(TAG, obj + "");
				if (obj != null) {
					// Key and secret are required. callbackurl is read only when the key exists;
					// otherwise the static field keeps whatever value it already held, and that
					// value is what gets stored.
					DalleRioAdstrack.qqweibo_key = obj.getString("key");
					DalleRioAdstrack.qqweibo_secret = obj.getString("secret");
				if (obj.has("callbackurl")) {
					DalleRioAdstrack.qqweibo_callbackurl = obj.getString("callbackurl");
				}
					DalleRioLogUtil.i(TAG, "qqweibo_key:" + DalleRioAdstrack.qqweibo_key);
					DalleRioLogUtil.i(TAG, "qqweibo_callbackurl:" + DalleRioAdstrack.qqweibo_callbackurl);
					//本地查询是否保存了
					if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.qqweibo_channel)){
						DalleRioLogUtil.i(TAG, "查询不到qqweibo对应的数据，开始插入");
						DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qqweibo_channel, DalleRioAdstrack.qqweibo_key, DalleRioAdstrack.qqweibo_secret, DalleRioAdstrack.qqweibo_callbackurl);
					}else {
						DalleRioLogUtil.i(TAG, "查询到qqweibo对应的数据，开始修改");
						//更改数据库
						DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.qqweibo_channel, DalleRioAdstrack.qqweibo_key, DalleRioAdstrack.qqweibo_secret, DalleRioAdstrack.qqweibo_callbackurl);
					}
				}
			}
			if (!jsonObject_adconfiguration.isNull("googleplus")) {
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("googleplus");
				DalleRioLogUtil.i(TAG, obj + "");
				if (obj != null) {
					// Client ID and API key are required. The optional callbackurl goes only into
					// DalleRioHttpConstant.googleRedirectUri and is never persisted; the database
					// row gets an empty third field.
					DalleRioAdstrack.googleClientId = obj.getString("googleClientId");
					DalleRioAdstrack.googleApiKey = obj.getString("googleApiKey");
				if(!obj.isNull("callbackurl")){
					DalleRioHttpConstant.googleRedirectUri = obj.getString("callbackurl");
				}
					DalleRioLogUtil.i(TAG, "googleClientId:" + DalleRioAdstrack.googleClientId);
					DalleRioLogUtil.i(TAG, "googleApiKey:" + DalleRioAdstrack.googleApiKey);
					//本地查询是否保存了
					if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel)){
						DalleRioLogUtil.i(TAG, "查询不到googleplus对应的数据，开始插入");
						DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel, DalleRioAdstrack.googleClientId, DalleRioAdstrack.googleApiKey, "");
					}else {
						DalleRioLogUtil.i(TAG, "查询到googleplus对应的数据，开始修改");
						//更改数据库
						DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel, DalleRioAdstrack.googleClientId, DalleRioAdstrack.googleApiKey, "");
					}
				}
			}
			
			if (!jsonObject_adconfiguration.isNull("qq")) {
				// QQ
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("qq");
				DalleRioLogUtil.i(TAG, obj + "");
				if (obj != null) {
					// Same rules as the tencentweibo section: key and secret are required, and
					// callbackurl is optional and keeps its previous value when absent.
					DalleRioAdstrack.qq_key = obj.getString("key");
					DalleRioAdstrack.qq_secret = obj.getString("secret");
					if(obj.has("callbackurl")) {
						DalleRioAdstrack.qq_callbackurl = obj.getString("callbackurl");
					}
					DalleRioLogUtil.i(TAG, "qq_key:" + DalleRioAdstrack.qq_key);
					DalleRioLogUtil.i(TAG, "qq_callbackurl:" + DalleRioAdstrack.qq_callbackurl);
					
					//本地查询是否保存了
					if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel)){
						DalleRioLogUtil.i(TAG, "查询不到qq对应的数据，开始插入");
						DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel, DalleRioAdstrack.qq_key, DalleRioAdstrack.qq_secret, DalleRioAdstrack.qq_callbackurl);
					}else {
						DalleRioLogUtil.i(TAG, "查询到qq对应的数据，开始修改");
						//更改数据库
						DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel, DalleRioAdstrack.qq_key, DalleRioAdstrack.qq_secret, DalleRioAdstrack.qq_callbackurl);
					}
					
				}
			}

			// All three OAuth values are required, and they are stored in the same order as they
			// are read.
			if (!jsonObject_adconfiguration.isNull("twitter")) {
				// twitter
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("twitter");
				// 向数据库保存 oauthConsumerKey_twitter oauthConsumerSecret_twitter
				// oauthCallback_twitter
				DalleRioAdstrack.oauthConsumerKey_twitter = obj.getString("oauthConsumerKey");
				DalleRioAdstrack.oauthConsumerSecret_twitter = obj.getString("oauthConsumerSecret");
				DalleRioAdstrack.oauthCallback_twitter = obj.getString("oauthCallback");
				DalleRioLogUtil.i(TAG, "oauthConsumerKey_twitter:" + DalleRioAdstrack.oauthConsumerKey_twitter);
				DalleRioLogUtil.i(TAG, "oauthCallback_twitter:" + DalleRioAdstrack.oauthCallback_twitter);
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel)){
					DalleRioLogUtil.i(TAG, "查询不到twitter对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel, DalleRioAdstrack.oauthConsumerKey_twitter, DalleRioAdstrack.oauthConsumerSecret_twitter, DalleRioAdstrack.oauthCallback_twitter);
				}else {
					DalleRioLogUtil.i(TAG, "查询到twitter对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel, DalleRioAdstrack.oauthConsumerKey_twitter, DalleRioAdstrack.oauthConsumerSecret_twitter, DalleRioAdstrack.oauthCallback_twitter);
				}
			}
			if (!jsonObject_adconfiguration.isNull("googleplay")) {
				// googleplay
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("googleplay");
				// Only the single key is kept; both remaining database fields are written as empty
				// strings.
				DalleRioAdstrack.google_play_key = obj.getString("key");
				DalleRioLogUtil.i(TAG, "google_play_key:" + DalleRioAdstrack.google_play_key);
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel)){
					DalleRioLogUtil.i(TAG, "查询不到googleplay对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel, DalleRioAdstrack.google_play_key, "", "");
				}else {
					DalleRioLogUtil.i(TAG, "查询到googleplay对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel, DalleRioAdstrack.google_play_key, "", "");
				}
			}
			
			// DevKey is read from the JSON each time it is needed, with no copy kept. The map
			// entry is put before message 101 is queued, so the entry already exists when the
			// message is queued.
			if(!jsonObject_adconfiguration.isNull("appsFlyer")){
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("appsFlyer");
				DalleRioLogUtil.i(TAG, "appsflyer_id:" + obj.getString("DevKey"));
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel)){
					DalleRioLogUtil.i(TAG, "查询不到appsflyer对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel, obj.getString("DevKey"), "", "");
				}else {
					DalleRioLogUtil.i(TAG, "查询到appsflyer对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel, obj.getString("DevKey"), "", "");
				}
				//存入到私有变量里面去
				HashMap<String, String> map_open_appsflyer = new HashMap<String, String>();
				map_open_appsflyer.put("DevKey", obj.getString("DevKey"));
				DalleRio.AdHashMapOpen.put("appsFlyer", map_open_appsflyer);
				//初始化
				Message msg_appsflyer = new Message();
				msg_appsflyer.what = 101;
				msg_appsflyer.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(msg_appsflyer);
			}
			// AppId and AppSignature go into AdHashMapOpen first. After the latch reaches zero,
			// the code at the end of run() checks that entry before it sends message 103.
			if(!jsonObject_adconfiguration.isNull("chartboost")){
				JSONObject json = jsonObject_adconfiguration.getJSONObject("chartboost");
				DalleRioLogUtil.i(TAG, "3333");
				DalleRioLogUtil.i(TAG, "chartboost_appid:" + json.getString("AppId"));
				
				HashMap<String, String> map_open_chartboost = new HashMap<String, String>();
				map_open_chartboost.put("AppId", json.getString("AppId"));
				map_open_chartboost.put("AppSignature", json.getString("AppSignature"));
				DalleRio.AdHashMapOpen.put("chartboost", map_open_chartboost);
				
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel)){
					DalleRioLogUtil.i(TAG, "查询不到chartboost对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel, json.getString("AppId"), json.getString("AppSignature"), "");
				}else {
					DalleRioLogUtil.i(TAG, "查询到chartboost对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel, json.getString("AppId"), json.getString("AppSignature"), "");
				}
				
				//初始化
				Message msg_charboost = new Message();
				msg_charboost.what = 102;
				msg_charboost.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(msg_charboost);
			}
			// Nothing from this section is persisted. The values live only in static fields,
			// followed by message 109.
			if(!jsonObject_adconfiguration.isNull("MobileApp")){
				JSONObject MobileAppJson = jsonObject_adconfiguration.getJSONObject("MobileApp");
				DalleRioAdstrack.MobileApp_conversionKey = MobileAppJson.getString("conversionKey");
				DalleRioAdstrack.MobileApp_AdvertiserId = MobileAppJson.getString("AdvertiserId");
				DalleRioLogUtil.i(TAG, "MobileApp_conversionKey==" + DalleRioAdstrack.MobileApp_conversionKey);
				DalleRioLogUtil.i(TAG, "MobileApp_AdvertiserId==" + DalleRioAdstrack.MobileApp_AdvertiserId);
				Message msg_MobileApp = new Message();
				msg_MobileApp.what = 109;
				msg_MobileApp.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(msg_MobileApp);
			}
			// AppId and AppSecret are required. Appcallbackurl and ADKey are optional and keep
			// their previous values when absent. ADKey_fb being non-null is later what enables
			// message 106.
			if(!jsonObject_adconfiguration.isNull("facebook")){
				JSONObject obj = jsonObject_adconfiguration.getJSONObject("facebook");
				
				DalleRioAdstrack.AppId_fb = obj.getString("AppId");
				DalleRioAdstrack.APPSecret_fb = obj.getString("AppSecret");
				if(obj.has("Appcallbackurl")){
					DalleRioAdstrack.callbackurl_fb = obj.getString("Appcallbackurl");
				}
				if(obj.has("ADKey")){
					DalleRioAdstrack.ADKey_fb = obj.getString("ADKey");
				}
				DalleRioLogUtil.i(TAG, "facebook_appid:" + DalleRioAdstrack.AppId_fb);
				DalleRioLogUtil.i(TAG, "facebook_callbackurl:" + DalleRioAdstrack.callbackurl_fb);
				DalleRioLogUtil.i(TAG, "facebook_ADKey:" + DalleRioAdstrack.ADKey_fb);
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel)){
					DalleRioLogUtil.i(TAG, "查询不到facebook对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel, DalleRioAdstrack.AppId_fb, DalleRioAdstrack.APPSecret_fb, DalleRioAdstrack.callbackurl_fb);
				}else {
					DalleRioLogUtil.i(TAG, "查询到facebook对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel, DalleRioAdstrack.AppId_fb, DalleRioAdstrack.APPSecret_fb, DalleRioAdstrack.callbackurl_fb);
				}
			}
			//Mobogenie
			if(!jsonObject_adconfiguration.isNull("Mobogenie")){
				// Only MobogenieId is used. It is persisted with two empty fields, mirrored into
				// AdHashMapOpen, and followed by message 107.
				JSONObject json = jsonObject_adconfiguration.getJSONObject("Mobogenie");
				DalleRioLogUtil.i(TAG, "Mobogenie_appid:" + json.getString("MobogenieId"));
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.Mobogenie_channel)){
					DalleRioLogUtil.i(TAG, "查询不到Mobogenie对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.Mobogenie_channel, json.getString("MobogenieId"), "", "");
				}else {
					DalleRioLogUtil.i(TAG, "查询到Mobogenie对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.Mobogenie_channel, json.getString("MobogenieId"), "", "");
				}
				
				HashMap<String, String> map_open_mongogenie = new HashMap<String, String>();
				map_open_mongogenie.put("MobogenieId", json.getString("MobogenieId"));
				DalleRio.AdHashMapOpen.put("Mobogenie", map_open_mongogenie);
				Message msg_Mobogenie = new Message();
				msg_Mobogenie.what = 107;
				msg_Mobogenie.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(msg_Mobogenie);
			}
			
			// Not persisted: only the static field and message 115.
			if(!jsonObject_adconfiguration.isNull("metaps")){
				JSONObject json = jsonObject_adconfiguration.getJSONObject("metaps");
				DalleRioAdstrack.metaps_appId = json.getString("applicationId");
				DalleRioLogUtil.i(TAG, "metaps_appId:" + json.getString("applicationId"));
				//初始化
				Message metaps_start = new Message();
				metaps_start.what = 115;
				metaps_start.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(metaps_start);
			}
			
			// The tracking ID is stored on DalleRio rather than DalleRioAdstrack, then message 117
			// is queued.
			if(!jsonObject_adconfiguration.isNull("GoogleAnalytics")){
				JSONObject json = jsonObject_adconfiguration.getJSONObject("GoogleAnalytics");
				DalleRio.GOOGLEANALYTICSPROPERTY_ID = json.getString("trackingID");
				DalleRioLogUtil.i(TAG, "GoogleAnalytics:" + json.getString("trackingID"));
				//初始化
				Message googleAnalytics_start = new Message();
				googleAnalytics_start.what = 117;
				googleAnalytics_start.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(googleAnalytics_start);
			}
			// Both conversionId and label are required, and they are kept only in static fields
			// before message 116.
			if(!jsonObject_adconfiguration.isNull("googleAdWords")){
				JSONObject json = jsonObject_adconfiguration.getJSONObject("googleAdWords");
				DalleRioAdstrack.google_adwords_conversionId= (json.getString("conversionId"));
				DalleRioAdstrack.google_adwords_label= (json.getString("label"));
				DalleRioLogUtil.i(TAG, "google_adwords_conversionId:" + json.getString("conversionId"));
				DalleRioLogUtil.i(TAG, "google_adwords_label:" + json.getString("label"));

				//初始化
				Message google_adWords_start = new Message();
				google_adWords_start.what = 116;
				google_adWords_start.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(google_adWords_start);

			}
			// As with chartboost, the map entry is stored before the database write and message
			// 104.
			if(!jsonObject_adconfiguration.isNull("inmobi")){
				JSONObject json = jsonObject_adconfiguration.getJSONObject("inmobi");
				DalleRioLogUtil.i(TAG, "inmobi_appId:" + json.getString("AppId"));
				
				HashMap<String, String> map_open_inmobi = new HashMap<String, String>();
				map_open_inmobi.put("AppId", json.getString("AppId"));
				DalleRio.AdHashMapOpen.put("inmobi", map_open_inmobi);
				//本地查询是否保存了
				if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel)){
					DalleRioLogUtil.i(TAG, "查询不到inmobi对应的数据，开始插入");
					DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel, json.getString("AppId"), "", "");
				}else {
					DalleRioLogUtil.i(TAG, "查询到inmobi对应的数据，开始修改");
					//更改数据库
					DalleRio.db.updateData(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel, json.getString("AppId"), "", "");
				}
				
				//初始化
				Message msg_inmobi = new Message();
				msg_inmobi.what = 104;
				msg_inmobi.obj = DalleRio.ActionNameOpen;
				DalleRio.DalleRioHandler.sendMessage(msg_inmobi);
			}
			// floatFBURL, floatHomeURL and floatbtn_ext are required, and getInt also throws if
			// floatbtn_ext is not numeric. The two optional URLs are guarded by isNull, so their
			// inner catches only handle unexpected values.
			if(!jsonObject_adconfiguration.isNull("FloatBtnConfig")){
				JSONObject json = jsonObject_adconfiguration.getJSONObject("FloatBtnConfig");
				
				DalleRioAdstrack.game_facebook_url = json.getString("floatFBURL");
				DalleRioAdstrack.game_home_url = json.getString("floatHomeURL");
				
				if(!json.isNull("floatForumURL")){
					try {
						DalleRioAdstrack.game_forum_url = json.getString("floatForumURL");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(!json.isNull("inven")){
					try {
						DalleRioAdstrack.game_floatbtn5_url = json.getString("inven");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				DalleRioAdstrack.floatbtn_ext = json.getInt("floatbtn_ext");
				DalleRioLogUtil.i(TAG, "game_facebook_url:" + DalleRioAdstrack.game_facebook_url);
				DalleRioLogUtil.i(TAG, "game_Home_url:" + DalleRioAdstrack.game_home_url);
				DalleRioLogUtil.i(TAG, DalleRioAdstrack.game_forum_url);
				
			}
			// latest_version and down_url are required, and forced_update is optional. Message 6
			// carries ctx as its obj instead of ActionNameOpen.
			if(!jsonObject_adconfiguration.isNull("lm_version")){
				JSONObject version_json = jsonObject_adconfiguration.getJSONObject("lm_version");
				DalleRioAdstrack.latest_version = version_json.getString("latest_version");
				DalleRioAdstrack.down_url = version_json.getString("down_url");
				DalleRioLogUtil.i(TAG, "latest_version:" + DalleRioAdstrack.latest_version);
				DalleRioLogUtil.i(TAG, "down_url:" + DalleRioAdstrack.down_url);
				//强制更新
				if(!version_json.isNull("forced_update")){
					try {
						DalleRioAdstrack.forced_update = version_json.getString("forced_update");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				Message msg_version = new Message();
				msg_version.what = 6;
				msg_version.obj = ctx;
				DalleRio.DalleRioHandler.sendMessage(msg_version);
			}
			// The whole object replaces payPromptMap through Gson as a String-to-String map. Each
			// key is then appended to GAEASkuItems, and nothing here clears that list first. For
			// example, {"sku_a":"x","sku_b":"y"} adds two entries. Message 112 is queued with no
			// obj.
			if(!jsonObject_adconfiguration.isNull("android_product_id")){
				Gson gson = new Gson();
		        Type Type = new TypeToken<Map<String, String>>() {}.getType();
				JSONObject Item_obj = jsonObject_adconfiguration.getJSONObject("android_product_id");
				DalleRioAdstrack.payPromptMap = gson.fromJson(Item_obj.toString(), Type);
				DalleRioLogUtil.i(TAG, "开始解析android_product_id");
				Iterator str = Item_obj.keys();
				while(str.hasNext()){
					String key = str.next().toString();
					DalleRioLogUtil.i(TAG, "商品Item："+key);
					DalleRioAdstrack.GAEASkuItems.add(key);
				}
				//Google支付初始化
				Message msg_googlestartup = new Message();
				msg_googlestartup.what = 112;
				DalleRio.DalleRioHandler.sendMessage(msg_googlestartup);
				
			}
			// AppCode and IAP_KEY are required; ChannelID and BASE64_PUBLIC_KEY are optional.
			// IAP_KEY is read after the optional fields, so if it is missing, CHANNEL_NSTORE_ID
			// and the public keys are already set while NSTORE_APP_CODE is not.
			if(!jsonObject_adconfiguration.isNull("NStore")){
				JSONObject Item_obj = jsonObject_adconfiguration.getJSONObject("NStore");
				DalleRioLogUtil.i(TAG, "开始解析NStore");
				String appCode = Item_obj.getString("AppCode");
				// parseInt throws on a non-numeric ChannelID, which aborts the remaining sections.
				if(!Item_obj.isNull("ChannelID"))
					DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID = Integer.parseInt((Item_obj.getString("ChannelID")));
				if(!Item_obj.isNull("BASE64_PUBLIC_KEY")){
					DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY = Item_obj.getString("BASE64_PUBLIC_KEY");
					PaymentActivity.PUBLIC_KEY = Item_obj.getString("BASE64_PUBLIC_KEY");
				}
				String IAP_KEY = Item_obj.getString("IAP_KEY");
				PaymentActivity.NSTORE_APP_CODE = appCode;
				PaymentActivity.IAP_KEY = IAP_KEY;
			}
			if(!jsonObject_adconfiguration.isNull("TStore")){
				JSONObject Item_obj = jsonObject_adconfiguration.getJSONObject("TStore");
				DalleRioLogUtil.i(TAG, "开始解析NStore");
				String tstoreAppID = Item_obj.getString("AppID");
				// This default is used when ChannelID is missing or null; otherwise the server
				// value replaces it and is parsed as an int on assignment.
				String channelID = "21";
				if(!Item_obj.isNull("ChannelID")){
					channelID = Item_obj.getString("ChannelID");
				}
				// pluginMode is optional. A missing key throws a JSONException that is caught
				// here, leaving TstoreMain.pluginMode unchanged, and parsing continues.
				try {
					TstoreMain.pluginMode = Item_obj.getString("pluginMode");
					DalleRioLogUtil.i(TAG,TstoreMain.pluginMode);
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
				TstoreMain.TSTORE_APP_ID = tstoreAppID;
				TstoreMain.CHANNEL_TSTORE_ID = (Integer.parseInt(channelID));
			}
			// Both fields are optional and are written to DalleRio only when present and not null.
			if(!jsonObject_adconfiguration.isNull("user_agreement_version")){
				JSONObject Item_obj = jsonObject_adconfiguration.getJSONObject("user_agreement_version");
				DalleRioLogUtil.i(TAG, "开始解析User_Agreement");
				if(!Item_obj.isNull("version_code")){
					DalleRio.User_Agreement_version = Item_obj.getString("version_code");
				}
				if(!Item_obj.isNull("agreement_url")){
					DalleRio.User_Agreement_url = Item_obj.getString("agreement_url");
				}
			}
			// This runs on every successful code-0 reply, after all sections. Google Play services
			// requires this call off the main thread, and this worker thread satisfies that.
			try {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx.getApplicationContext());
				String googleId = adInfo.getId();
				// An empty or null ID leaves DalleRio.googleAdid as it was. Only the four caught
				// exceptions overwrite it with "no googleAdid".
				if(!TextUtils.isEmpty(googleId)){
					DalleRio.googleAdid = googleId;
				}
				DalleRioLogUtil.i(TAG, "googleId:" + adInfo.getId());
			} catch (IllegalStateException e) {
				DalleRio.googleAdid = "no googleAdid";
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				DalleRio.googleAdid = "no googleAdid";
				e.printStackTrace();
			} catch (IOException e) {
				DalleRio.googleAdid = "no googleAdid";
				e.printStackTrace();
			} catch (GooglePlayServicesNotAvailableException e) {
				DalleRio.googleAdid = "no googleAdid";
				e.printStackTrace();
			}
			// Success is reported on this worker thread, not the main thread, so a listener that
			// touches the UI must post back itself.
			DalleRioAdstrack.callbackListener.onComplete(0, "success");
			}
			else {
				// The server's actual code and info are not passed on. Any non-zero code, for
				// example 5, becomes onComplete(1, "fail"), and no section is applied.
				DalleRioAdstrack.callbackListener.onComplete(1, "fail");
			}
			
		}catch (Exception e) {
			// getMessage can be null, for example for some runtime exceptions. Static fields and
			// rows written before the failure are left in place.
			DalleRioAdstrack.callbackListener.onFailed(-1, e.getMessage());
			e.printStackTrace();
			DalleRioLogUtil.i("init error", e.toString());
		} finally{
			// The finally block always runs, so message 4 and the latch countdown happen even
			// after a failure. Without the countDown, threads waiting on the latch would block
			// forever.
			Message ProgressDialogDismiss = new Message();
			ProgressDialogDismiss.what = 4;
			DalleRio.DalleRioHandler.sendMessage(ProgressDialogDismiss);
				countDownLatch.countDown();
			}
		System.out.println(getName()+"init线程结束"+"  "+System.currentTimeMillis());
		
		// The count is read after this thread's own countDown, so zero means every thread sharing
		// the latch has finished. With a latch of 2, the first finisher sees 1 and skips this
		// block, and the second sees 0 and queues the messages.
		if((int) countDownLatch.getCount()==0){
			DalleRioLogUtil.i(TAG, "需要开始进入到chartboost和fb的广告");
			// Requires the chartboost map stored earlier, with both AppId and AppSignature
			// non-null. Message 103 goes to DalleRioHandlerStart rather than DalleRioHandler.
			if(DalleRio.AdHashMapOpen.containsKey("chartboost")){
				if(DalleRio.AdHashMapOpen.get("chartboost").get("AppId")!=null&&DalleRio.AdHashMapOpen.get("chartboost").get("AppSignature")!=null){
					System.out.println(getName()+"chartboost线程开始"+"  "+System.currentTimeMillis());
					Message msg = new Message();
					msg.what = 103;
					msg.obj = DalleRio.ActionNameOpen;
					DalleRio.DalleRioHandlerStart.sendMessage(msg);
				}
			}
			// Message 106 is sent only when an ADKey has been set and DalleRioHandlerResume
			// exists. A null handler skips it without an error.
			if(DalleRioAdstrack.ADKey_fb!=null){
				if(DalleRio.DalleRioHandlerResume != null){
					DalleRioLogUtil.i(TAG,getName()+"fb广告线程开始"+"  "+System.currentTimeMillis());
					Message msg = new Message();
					msg.what = 106;
					DalleRio.DalleRioHandlerResume.sendMessage(msg);
				}
			}
		}
	}
}
