/*
 * Fetches a user's screen_name from the Weibo users/show API using a uid and access token. It
 * returns null if the response does not parse or lacks that field.
 */
package com.weldeza.util;

import com.galdetro.sinahttp.DalleRioHttpsUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

public class DalleRioGaeaGetUserInfoFromSina {
	private static final String TAG = "DalleRioSinaUserInfo";
	static String screen_name;
	public static String dallerioGetUserFromSina(String uid,String access_token) {
		
		String params = "format=json&uid="+uid+"&access_token="+access_token;
		String url="https://api.weibo.com/2/users/show.json?format=json&uid="+uid+"&access_token="+access_token;
        String result = DalleRioHttpsUtil.HttpsGet(url);
        DalleRioLogUtil.i(TAG,result);
        // Reset first, so a failed parse returns null rather than the name from a previous call.
        screen_name = null;
        try {
			JSONObject jsonResult=new JSONObject(result);
			screen_name=jsonResult.getString("screen_name");
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		return screen_name;
	}
};
