package com.dallerio.android.adstrack;

import android.os.Bundle;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 注册后访问init接口（action=3），取得注册时要启动的广告平台参数：
 * 存入DalleRio.AdHashMapRegist，并让主Handler启动appsflyer、chartboost、inmobi、Mobogenie
 */
public class DalleRioRegistThread extends Thread {

	private static String TAG = "DallerioRegistThread";
	private CountDownLatch countDownLatch;
	private Map<String, HashMap<String, String>> adHashMap;
	private String action;
	private Bundle bundle;
	private DalleRio.IInitCallbackListener callbackListener;

	public DalleRioRegistThread(CountDownLatch countDownLatch) {
		this(countDownLatch, DalleRio.AdHashMapRegist, DalleRio.ActionNameRegist);
	}

	DalleRioRegistThread(CountDownLatch countDownLatch, Map<String, HashMap<String, String>> adHashMap, String action) {
		this.countDownLatch = countDownLatch;
		this.adHashMap = adHashMap;
		this.action = action;
		this.bundle = new Bundle(DalleRioAdstrack.bundle);
		this.callbackListener = DalleRioAdstrack.callbackListener;
	}

	@Override
	public void run() {
		try {
			String gaea_response = DalleRioUtil.openUrl(DalleRio.ADS_CONFIGURATION, "POST", bundle, "");
			DalleRioLogUtil.i(TAG, gaea_response);
			JSONObject dallerio_json = new JSONObject(gaea_response);
			int code = Integer.parseInt(dallerio_json.getString("code"));
			if (code == 0) {
				JSONObject info = new JSONObject(dallerio_json.getString("info"));
				putAd(info, "appsFlyer", 101, "DevKey");
				putAd(info, "chartboost", 102, "AppId", "AppSignature");
				putAd(info, "inmobi", 104, "AppId");
				putAd(info, "Mobogenie", 107, "MobogenieId");
				if (callbackListener != null) {
					callbackListener.onComplete(0, "success");
				}
			} else if (callbackListener != null) {
				callbackListener.onComplete(1, "fail");
			}
		} catch (Exception e) {
			DalleRioLogUtil.i(TAG, e.toString());
			if (callbackListener != null) {
				callbackListener.onFailed(-1, e.getMessage());
			}
		} finally {
			countDownLatch.countDown();
		}
	}

	/**
	 * 保存一个广告平台的参数，并发送对应的消息（obj为事件名，Handler据此读取对应的map）
	 */
	private void putAd(JSONObject info, String name, int what, String... keys) throws Exception {
		if (info.isNull(name)) {
			return;
		}
		JSONObject obj = info.getJSONObject(name);
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key : keys) {
			map.put(key, obj.getString(key));
		}
		adHashMap.put(name, map);
		Message msg = new Message();
		msg.what = what;
		msg.obj = action;
		DalleRio.DalleRioHandler.sendMessage(msg);
	}
}
