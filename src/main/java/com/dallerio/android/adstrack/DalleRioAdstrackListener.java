package com.dallerio.android.adstrack;

/**
 * init接口（注册打点）完成时的回调，response为结果信息
 */
public interface DalleRioAdstrackListener {

	void onComplete(String response);
}
