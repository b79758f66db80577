/*
 * Exception whose getMessage returns a message fixed at construction: either the given string, or,
 * for a wrapped exception, a GAEAConfig text chosen by the exception's type.
 */
package com.welbetec.android.gaeasdkbase;

import com.welbetec.android.gaeasdkbase.util.GAEAStrUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 拦截异常信息
 */
public class GAEAException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The value getMessage returns; the wrapping constructor passes nothing to the superclass, so
	 * the message exists only here.
	 */
	private String msg = null;

	public GAEAException(String exception) {
		super(exception);
		msg = exception;
	}

	/**
	 * The first matching type wins: HttpHostConnectException is tested ahead of ConnectException,
	 * which it extends, so it gets the unknown-host text. Any other type uses its own message when
	 * that is non-empty, and a null exception or one without a message gets
	 * NULL_MESSAGE_EXCEPTION.
	 */
	public GAEAException(Exception e) {
		try {
			if (e instanceof HttpHostConnectException) {
				msg = GAEAConfig.UNKNOWN_HOST_EXCEPTION;
			} else if (e instanceof ConnectException) {
				msg = GAEAConfig.CONNECT_EXCEPTION;
			} else if (e instanceof ConnectTimeoutException) {
				msg = GAEAConfig.CONNECT_EXCEPTION;
			} else if (e instanceof UnknownHostException) {
				msg = GAEAConfig.UNKNOWN_HOST_EXCEPTION;
			} else if (e instanceof SocketException) {
				msg = GAEAConfig.SOCKET_EXCEPTION;
			} else if (e instanceof SocketTimeoutException) {
				msg = GAEAConfig.SOCKET_TIMEOUT_EXCEPTION;
			} else if (e instanceof NullPointerException) {
				msg = GAEAConfig.NULL_POINTER_EXCEPTION;
			} else if (e instanceof ClientProtocolException) {
				msg = GAEAConfig.CLIENTP_ROTOCOL_EXCEPTION;
			} else if (e != null && !GAEAStrUtil.isEmpty(e.getMessage())) {
				msg = e.getMessage();
			} else {
				msg = GAEAConfig.NULL_MESSAGE_EXCEPTION;
			}
		} catch (Exception e2) {
		}
	}

	@Override
	public String getMessage() {
		return msg;
	}

}
