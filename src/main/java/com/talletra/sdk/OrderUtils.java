/*
 * Builds order ids as server_char_product_millis, for example 12_345_6_T where T is
 * System.currentTimeMillis().
 */
package com.talletra.sdk;

/**
 * 游戏订单号（作为 pay_ext 交给 DalleRio.gaeaPay）。
 */
public class OrderUtils {

	/** 服务器_角色_商品_毫秒时间，每次购买各不相同。 */
	public static String getOrderId(int serverId, int charId, int productId) {
		return serverId + "_" + charId + "_" + productId + "_" + System.currentTimeMillis();
	}
}
