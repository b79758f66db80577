/*
 * Holds the current user in one lazily created shared instance, from which GAEAUploadUtil reads
 * the account.
 */
package com.welbetec.android.gaeasdkbase.util;

import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;

public class GAEAUserUtil {
	private static GAEAUserUtil userUtil;
	private GAEAUserBean userBean;
	
	public static synchronized GAEAUserUtil getUserInstall(){
		if(userUtil == null){
			userUtil = new GAEAUserUtil();
		}
		return userUtil;
	}

	/**
	 * Null until setUserBean is called; cycle events are not recorded while it is null.
	 */
	public GAEAUserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(GAEAUserBean userBean) {
		this.userBean = userBean;
	}
	
	

}
