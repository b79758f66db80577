/*
 * Copies shared context into an event bean before it is stored. The device, user and app-identity
 * helpers each fill one group of fields on the passed bean and return that same bean, so callers
 * can chain them. Each group is skipped entirely when its source is missing.
 */
package com.welbetec.android.gaeasdkbase.db;

import android.content.Context;

import com.welbetec.android.gaeasdkbase.bean.GAEAEventBean;
import com.welbetec.android.gaeasdkbase.bean.GAEAUserBean;
import com.welbetec.android.gaeasdkbase.util.GAEADeviceUtil;
import com.welbetec.android.gaeasdkbase.util.DalleRioUtil;
import com.welbetec.android.gaeasdkbase.util.GAEAUserUtil;

public class DaoUtil {
	
	public static GAEAEventBean initDeviceBean(Context context, GAEAEventBean bean)
	{
		// With a null context, none of the device fields are set, including platform and ad id.
		if(context!=null)
		{
			bean.setDeviceId(GAEADeviceUtil.getDeviceId(context));
			bean.setDeviceBrand(GAEADeviceUtil.getDeviceBrand(context));
			bean.setMac(GAEADeviceUtil.getMac(context));
			bean.setDeviceOs(GAEADeviceUtil.getOs());
			bean.setDeviceResolution(GAEADeviceUtil.getResolution(context));
			bean.setDeviceType(GAEADeviceUtil.getDeviceType(context));
			bean.setNetworkType(GAEADeviceUtil.getNetworkType(context));
			bean.setOperator(GAEADeviceUtil.getOperator(context));
			bean.setPlatform("android");
			// The ad id comes from a static field on GAEADeviceUtil rather than from a context
			// lookup, so it holds whatever value was last stored there.
			bean.setAdId(GAEADeviceUtil.adId);
		}
		return bean;
	}
	
	public static GAEAEventBean initUserBean(Context context, GAEAEventBean bean)
	{
		// User data comes from a shared holder rather than the database. When no user bean is
		// held, every user field on the event stays unset.
		GAEAUserBean userBean = GAEAUserUtil.getUserInstall().getUserBean();
		if(userBean!=null)
		{
			bean.setAccountId(userBean.getAccountId());
			bean.setGender(userBean.getGender());
			bean.setAge(userBean.getAge());
			bean.setLevelId(userBean.getLevelId());
			bean.setServerId(userBean.getServerId());
			bean.setLoginType(userBean.getLoginType());
			bean.setGaeaId(userBean.getGaeaId());
		}
		return bean;
	}
	
	public static GAEAEventBean initOpenId(Context context, GAEAEventBean bean)
	{
		// App id, channel and version name are set only when a context is available.
		if(context!=null)
		{
			bean.setAppId(DalleRioUtil.getAppId(context));
			bean.setChannel(DalleRioUtil.getChannel(context));
			bean.setAppVersion(DalleRioUtil.getVersionName(context));
		}
		return bean;
	}
}
