/*
 * Immutable holder for the user_id that Json2GaeaUserInfoUtil extracts from a login reply.
 */
package com.utils;

/**
 * 登录中心返回的用户信息。
 */
public class GaeaUserInfo {

	private final String channelUserId;

	public GaeaUserInfo(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	/** 登录中心的 user_id。 */
	public String getChannelUserId() {
		return channelUserId;
	}
}
