/*
 * Fills a recharge record from an event row after the base init: the transaction id, goods id,
 * currency amount and type, pay channel and status are copied unchanged as strings.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * 充值
 */
public class RechargeBean extends BaseUserBean {
	private String transactionId;
	private String goodsId;
	private String currencyAmount;
	private String currencyType;
	private String payChannel;
	private String status;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		transactionId = event.getTransactionId();
		goodsId = event.getGoodsId();
		currencyAmount = event.getCurrencyAmount();
		currencyType = event.getCurrencyType();
		payChannel = event.getPayChannel();
		status = event.getStatus();
	}
}
