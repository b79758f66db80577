package com.dallerio.nstore;

import com.dallerio.nstore.model.PurchasedInfo;

import java.util.List;

/**
 * Answer of PaymentActivity.getLocalStoredPurchases: the purchases the store keeps on the device, or an error.
 */
public interface IGetLocalPurchasesListener {

	/**
	 * Receives the purchases kept on the device; a failure goes to onError instead.
	 */
	void onRetrivePurchasedItem(List<PurchasedInfo> purchasedInfoList);

	void onError(String errorCode, String errorMsg);
}
