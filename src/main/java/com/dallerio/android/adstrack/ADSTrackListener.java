package com.dallerio.android.adstrack;

import org.apache.http.Header;

/**
 * init接口（注册打点）的结果回调：code为0时onSuccess，否则onFailure；responseBody为结果信息
 */
public interface ADSTrackListener {

	void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	void onFailure(int statusCode, Header[] headers, byte[] responseBody);
}
