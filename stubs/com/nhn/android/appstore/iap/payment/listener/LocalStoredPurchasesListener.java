/*
 * Stand-in for the NHN App Store IAP v1 SDK's listener of the purchases kept on the device
 * (com.nhn.android.appstore.iap.payment.listener.LocalStoredPurchasesListener).
 */
package com.nhn.android.appstore.iap.payment.listener;

import com.nhn.android.appstore.iap.payment.support.PurchasedItem;

import java.util.List;

public interface LocalStoredPurchasesListener {

	void onRetrivePurchasedItem(List<PurchasedItem> purchasedItems);

	void onError(String errorCode, String errorMsg);
}
