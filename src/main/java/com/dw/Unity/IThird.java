/*
 * Static methods for the Unity side: most take account, level, score or language values.
 * GetLocLanguage turns the device's default Locale into a short language code, and GetSdkLanguage
 * returns the fixed code "ch".
 */
package com.dw.Unity;

import java.util.Locale;

public class IThird {

	private static final String TAG = "JNI_IThird";
	 
	public static void SendWxCallSuc(){
		
	}
	
	public static void EventNotifyCreateChar(String accountid, String accountname, String serverid) {
	}

	public static void EventNotifyLoginChar(String accountid, String accountname, String serverid, String levelid) {
	}
	
	public static void EventNotifyLogoutChar(String accountid){
	}

	public static void EventNotifyLevelUpChar(String accountid, String level) {
	}
	
	public static void ReportProgress(String id, int value){
		
	}
	
	public static void SetLanguage(String lan){
		
	}
	
	public static void ReportScore(String id, long value) {
	}
	
	public static void EventNotifyCustom(String identy, int value){
		
	}
	
	public static void ShowEvaluate(){
		
	}
	
	public static String GetSdkLanguage(){
		return "ch";
	}
	
	/**
	 * Chinese is split by region: zh-CN gives "ch", zh-TW gives "cht", and any other zh region
	 * keeps "zh". Korean and Japanese stay "ko" and "ja", and every other language becomes "en".
	 */
	public static String GetLocLanguage(){
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		// Lowercased because Locale country codes are usually upper case, e.g. "CN".
		String country = l.getCountry().toLowerCase();
		
		// if language is chinese
		if("zh".equals(language)) {
			if("cn".equals(country)) {
				language = "ch";
			} else if("tw".equals(country)) {
				language = "cht";
			}
		} else if ("ko".equals(language)) {
			language = "ko";
		} else if ("ja".equals(language)) {
			language = "ja";
		} else {
			language = "en";
		}
		return language;
	}
}
