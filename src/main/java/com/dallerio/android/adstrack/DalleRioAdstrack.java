/*
 * Gathers device and client identifiers into a static Bundle and starts a background thread picked
 * by the action name (open, auto-register or register). Five initGet_adsTrack overloads wrap
 * callers' listener types in a DalleRio.IInitCallbackListener and delegate to the last overload.
 * That overload stores the wrapper in the static callbackListener before filling the bundle and
 * starting the thread. The public static fields hold configuration such as keys, URLs, purchasable
 * SKUs and price prompts, which this class does not assign beyond their initial values.
 */
package com.dallerio.android.adstrack;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DalleRioAdstrack {

	private static String TAG = "DallerioAdstrack";
	public static String latest_version;
	public static String down_url;
	public static String forced_update = "";
	
	public static String limited_reg;
	public static String limited_reg_disc;
	
	public static String sina_key = null;
	public static String sina_secret = null;
	public static String sina_callbackurl = null;
	public static String qqweibo_key = null;
	public static String qqweibo_secret = null;
	public static String qqweibo_callbackurl = null;
	
	public static String googleClientId = null;
	public static String googleApiKey = null;
	public static String google_adwords_conversionId = null;
	public static String google_adwords_label = null;
	public static String PPReserve = "";
	public static String MobileApp_conversionKey = "";
	public static String MobileApp_AdvertiserId = "";
	public static String MobileApp_GoogleAD  = "";
	
	public static String metaps_appId;
	
	public static String AppId_fb;
	public static String APPSecret_fb;
	public static String ADKey_fb;
	public static String callbackurl_fb;
	public static String google_play_key;

	public static String oauthCallback_twitter;
	public static String oauthConsumerKey_twitter;
	public static String oauthConsumerSecret_twitter;
	
	public static String qq_key;//腾讯微博的参数：appkey
	public static String qq_secret;//腾讯微博的参数：appsecret
	public static String qq_callbackurl;//腾讯微博的参数：callbackurl
	
	public static String game_facebook_url = "";
	public static String game_home_url = "http://home.example/game";
	public static String game_forum_url = "http://forum.example/game";
	public static String game_floatbtn5_url = "http://mobile.example/game/";
	public static int floatbtn_ext;

	public static ArrayList<String> GAEASkuItems = new ArrayList<String>();//根据配置文件领到的可以购买的skuitems
	public static Map<String,String> payPromptMap = new HashMap<String,String>();//提供的skuitems的价格提示的map
		
	/**
	 * Shared by every call. Keys are overwritten on each call but never cleared, so values from an
	 * earlier call stay until replaced.
	 */
	static Bundle bundle = new Bundle();
	/**
	 * Replaced on each call to the core overload, so only the listener from the latest call is
	 * kept.
	 */
	static DalleRio.IInitCallbackListener callbackListener;

	/** init接口结果回调：type为事件名（action） */
	public interface IadsTrackListener {
		void onComplete(String type, int code, String message, String data);
	}

	/** init接口完成回调 */
	public interface AdsTrackCallback {
		void onComplete();
	}

	/** init接口结果回调：obj为结果码 */
	public interface OnAdstrackListener {
		void onAdstrackResult(Object obj);
	}

	/**
	 * Success and failure both arrive at the same onComplete, with the action as type and null
	 * data, so the caller tells them apart by code.
	 */
	public static void initGet_adsTrack(Context context, String game_id, String union_id, final String action,
			final IadsTrackListener listener) {
		initGet_adsTrack(context, game_id, union_id, action, new DalleRio.IInitCallbackListener() {
			public void onComplete(int code, String message) {
				listener.onComplete(action, code, message, null);
			}

			public void onFailed(int code, String message) {
				listener.onComplete(action, code, message, null);
			}
		});
	}

	public static void initGet_adsTrack(Context context, String game_id, String union_id, String action,
			final AdsTrackCallback listener) {
		// Code and message are dropped, so the listener only learns that the call ended.
		initGet_adsTrack(context, game_id, union_id, action, new DalleRio.IInitCallbackListener() {
			public void onComplete(int code, String message) {
				listener.onComplete();
			}

			public void onFailed(int code, String message) {
				listener.onComplete();
			}
		});
	}

	public static void initGet_adsTrack(Context context, String game_id, String union_id, String action,
			final OnAdstrackListener listener) {
		initGet_adsTrack(context, game_id, union_id, action, new DalleRio.IInitCallbackListener() {
			public void onComplete(int code, String message) {
				// The int code is autoboxed to an Integer and passed as the result object.
				listener.onAdstrackResult(code);
			}

			public void onFailed(int code, String message) {
				listener.onAdstrackResult(code);
			}
		});
	}

	/**
	 * The outcome is decided by code, not by which callback fired: onComplete with code 0 goes to
	 * onSuccess, and any other code goes to onFailure. String.valueOf turns a null message into
	 * "null" before getBytes, so onComplete(2, null) gives onFailure(2, null, bytes of "null").
	 */
	public static void initGet_adsTrack(Context context, String game_id, String union_id, String action,
			final ADSTrackListener listener) {
		initGet_adsTrack(context, game_id, union_id, action, new DalleRio.IInitCallbackListener() {
			public void onComplete(int code, String message) {
				if (code == 0) {
					listener.onSuccess(code, null, String.valueOf(message).getBytes());
				} else {
					listener.onFailure(code, null, String.valueOf(message).getBytes());
				}
			}

			public void onFailed(int code, String message) {
				listener.onFailure(code, null, String.valueOf(message).getBytes());
			}
		});
	}

	public static void initGet_adsTrack(Context context, String game_id, String union_id, String action,
			final DalleRioAdstrackListener listener) {
		initGet_adsTrack(context, game_id, union_id, action, new DalleRio.IInitCallbackListener() {
			public void onComplete(int code, String message) {
				// Only the message reaches the listener, whichever callback fired.
				listener.onComplete(message);
			}

			public void onFailed(int code, String message) {
				listener.onComplete(message);
			}
		});
	}
	
	public static void initGet_adsTrack(Context context,String game_id,String union_id,String action,
			DalleRio.IInitCallbackListener InitCallbackListener) {
		callbackListener = InitCallbackListener;
		// 初始化线程通信的CountDownLatch
		CountDownLatch countDownLatch = new CountDownLatch(1);

		bundle.putString("domain", game_id);
		
		//优先取外置的
		if (DalleRioUtil.getLocalDeviceId(context) != null){
			bundle.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		}else{
			bundle.putString("udid", DalleRioUtil.getLocalMacAddress(context));
			
		}
		// udid2 is always the Android ID, whether or not a device id exists.
		bundle.putString("udid2", DalleRioUtil.getLocalAndroidId(context));
		
		bundle.putString("SDKVersion", "android3.4.5");
		bundle.putString("clientVersion", DalleRio.ClientVersion);
		
		bundle.putString("union_id", union_id);
		bundle.putString("action", action);
		
		String mob_id = null;
		// mob_id uses the device id unless it is null or equals one of the two listed literal ids.
		// In those cases the MAC address is used instead.
		if (DalleRioUtil.getLocalDeviceId(context) != null && 
				!DalleRioUtil.getLocalDeviceId(context).equals("352005048247251") &&//过滤掉模拟的device id
				!DalleRioUtil.getLocalDeviceId(context).equals("000000000000000")) {
			//优先取外置的
			mob_id = DalleRioUtil.getLocalDeviceId(context);
			bundle.putString("mob_id", DalleRioUtil.getLocalDeviceId(context));
		}else{
			mob_id = DalleRioUtil.getLocalMacAddress(context);
			bundle.putString("mob_id", DalleRioUtil.getLocalMacAddress(context));
		}
		bundle.putString("mob_id", mob_id);
		
		DalleRioLogUtil.i(TAG,"domain:"+game_id);
		DalleRioLogUtil.i(TAG,"udid:"+DalleRioUtil.getLocalDeviceId(context));
		DalleRioLogUtil.i(TAG,"SDKVersion:android3.4.5");
		DalleRioLogUtil.i(TAG,"clientVersion:"+DalleRio.ClientVersion);
		DalleRioLogUtil.i(TAG,"union_id:"+union_id);
		DalleRioLogUtil.i(TAG,"action:"+action);
		
		
		DalleRioLogUtil.i(TAG,DalleRio.ADS_CONFIGURATION);

		// Action names are compared with equals on action, so a null action throws a
		// NullPointerException. An action matching none of the three names starts no thread.
		if (action.equals(DalleRio.ActionNameOpen)) {
			// Only the open-action thread also receives the context.
			Thread getInitJsonThread = new DalleRioInitThread(countDownLatch,context);
			getInitJsonThread.start();
		}else if (action.equals(DalleRio.ActionNameAutoRegist)){
			Thread autoRegistThread = new DalleRioAutoRegistThread(countDownLatch);
			autoRegistThread.start();
			
		}else if (action.equals(DalleRio.ActionNameRegist)){
			Thread registThread = new DalleRioRegistThread(countDownLatch);
			registThread.start();
		}
		
	}	
}
