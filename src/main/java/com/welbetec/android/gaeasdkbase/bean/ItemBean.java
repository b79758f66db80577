/*
 * Fills an item record from an event row after the base init, copying the item id, type, count,
 * currency amount, currency type and fail point, all as stored strings.
 */
package com.welbetec.android.gaeasdkbase.bean;

/**
 * 道具
 */
public class ItemBean extends BaseUserBean {
	private String itemId;
	private String itemType;
	private String itemCount;
	private String currencyAmount;
	private String currencyType;
	private String failPoint;

	@Override
	public void initBean(GAEAEventBean event) {
		super.init(event);
		itemId = event.getItemId();
		itemType = event.getItemType();
		itemCount = event.getItemCount();
		currencyAmount = event.getCurrencyAmount();
		currencyType = event.getCurrencyType();
		failPoint = event.getFailPoint();
	}
}
