/*
 * Fills a coin record from a stored event row: after the base init, it copies the reason, coin
 * type, lost, gain and count strings unchanged.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * 虚拟币
 */
public class CoinBean extends BaseUserBean {
	private String reason;
	private String coinType;
	private String lost;
	private String gain;
	private String coinNum;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		reason = event.getReason();
		coinType = event.getCoinType();
		lost = event.getLost();
		gain = event.getGain();
		coinNum = event.getCoinNum();
	}
}
