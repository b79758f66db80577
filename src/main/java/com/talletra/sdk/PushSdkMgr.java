/*
 * Wraps a push SDK for the Unity activity. Init registers the app with the push service, using an
 * app key and channel id from ChannelInfoDataMgr plus the installed version name. Every other
 * operation (tag add, delete and list, suspend, resume, the suspended query and the stat toggle)
 * runs only after CheckState confirms m_bIsInit. Init never sets that flag; only SetInitState
 * changes it, so the caller must report a successful registration before the other calls go
 * through. Until then each call shows a dialog on the UI thread and does nothing else.
 */
package com.talletra.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.game.data.ChannelInfoDataMgr;
import com.ixintui.pushsdk.PushSdkApi;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class PushSdkMgr 
{
	private final static String TAG = "JNI_PushSdkMgr";
	/**
	 * Shared gate for every operation. It stays false until SetInitState(true) is called.
	 */
	private static boolean m_bIsInit = false;
	
	public static void Init()
	{
		// Once the flag is set, repeated Init calls return here without registering again.
		if(m_bIsInit)
		{
			Log.d(TAG, "\u93ba\u3129\ufffd\u4f78\u51e1\u7f01\u5fd3\u57b5\u6fee\u5b2a\u5bf2");
			return;
		}
		
		Log.d(TAG, "Init");
		// parseInt throws NumberFormatException if the configured key is not a decimal integer,
		// and nothing here catches it.
		int appkey = Integer.parseInt(ChannelInfoDataMgr.getPushAppKey());
		PackageManager pm	= UnityPlayer.currentActivity.getPackageManager();
		try 
		{
			// Flags 0 is enough because only versionName is read from the result.
			PackageInfo packInfo = pm.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			PushSdkApi.register(UnityPlayer.currentActivity, appkey, ChannelInfoDataMgr.getChannelId(),
					packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, registration is skipped and m_bIsInit keeps its current
			// value.
			e.printStackTrace();
		}
	}
	
	public static void SetInitState(boolean isInit)
	{
		Log.d(TAG, "SetInitState:"+isInit);
		m_bIsInit = isInit;
	}
	

	// Shows a notice dialog when the push service has not been initialized yet
	public static boolean CheckState()
	{
		if(!m_bIsInit)
		{
			// The dialog is posted to the UI thread, and CheckState returns false at once without
			// waiting for it.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                	AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                	builder.setTitle("\u5a13\u2545\u0398\u93bb\u612e\u305a");
            		builder.setMessage("\u93ba\u3129\ufffd\u4f78\u59db\u9473\u85c9\u7d13\u752f\u9769\u7d1d\u7487\u75af\u4ec8\u7eef\u8bf2\ue179\u93c8\ufffd");
            		// The listener does nothing, so the positive button only dismisses the dialog.
            		builder.setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				
            			}
            		});
            		builder.show();
                }});
			
			return false;
		}
		return true;
	}
	
	public static void AddTags(List<Short> tags){
		if(CheckState()){
			Log.d(TAG, "AddTags:"+tags);
			PushSdkApi.addTags(UnityPlayer.currentActivity, tags);
		}
	}
	public static void DeleteTags(List<Short> tags){
		if(CheckState()){
			Log.d(TAG, "DeleteTags:"+tags);
			PushSdkApi.deleteTags(UnityPlayer.currentActivity, tags);
		}
	}
	public static void ListTags(){
		if(CheckState()){
			Log.d(TAG, "ListTags");
			PushSdkApi.listTags(UnityPlayer.currentActivity);
		}
	}
	
	public static void SuspendPush(){
		if(CheckState()){
			Log.d(TAG, "SuspendPush");
			PushSdkApi.suspendPush(UnityPlayer.currentActivity);
		}
	}
	
	public static void ResumePush(){
		if(CheckState()){
			Log.d(TAG, "ResumePush");
			PushSdkApi.resumePush(UnityPlayer.currentActivity);
		}
	}
	
	public static void IsSuspended(){
		if(CheckState()){
			Log.d(TAG, "IsSuspended");
			// The SDK's answer is not returned by this void method.
			PushSdkApi.isSuspended(UnityPlayer.currentActivity);
		}
	}

	public static void EnableStat(boolean isEnable){
		if(CheckState()){
			Log.d(TAG, "EnableStat:"+isEnable);
			PushSdkApi.enableStat(UnityPlayer.currentActivity,isEnable);
		}
	}
	
}
