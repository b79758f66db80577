/*
 * Fixed Chinese message texts, one per kind of failure, each named after the exception class it
 * matches, with NULL_MESSAGE_EXCEPTION as the generic text.
 */
package com.welbetec.android.gaeasdkbase;

/**
 * 异常提示信息 (the texts GAEAException gives for network errors)
 */
public class GAEAConfig {
	public static final String UNKNOWN_HOST_EXCEPTION = "无法连接到服务器";
	public static final String CONNECT_EXCEPTION = "网络连接失败";
	public static final String SOCKET_EXCEPTION = "网络异常";
	public static final String SOCKET_TIMEOUT_EXCEPTION = "网络连接超时";
	public static final String NULL_POINTER_EXCEPTION = "空指针异常";
	public static final String CLIENTP_ROTOCOL_EXCEPTION = "HTTP协议错误";
	public static final String NULL_MESSAGE_EXCEPTION = "未知错误";
}
