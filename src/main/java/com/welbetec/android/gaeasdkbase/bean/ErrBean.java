/*
 * Fills an error record with the event row's error text after the base init.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * 错误日志
 */
public class ErrBean extends BaseUserBean {
	private String error;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		error = event.getError();
	}
}
