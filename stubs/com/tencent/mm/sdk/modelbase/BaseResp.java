/*
 * Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp): what WeChat reports back
 * for a request.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/**
	 * Only two of the SDK's error codes; the SDK has more, such as ERR_USER_CANCEL.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
	}

	public int errCode;
	public String errStr;
	public String transaction;
}
