package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Json2GaeaUserInfoUtilTest {

	@Test
	public void loginDataGivesTheUserIdAndBadDataGivesNull() {
		assertEquals("1000123", Json2GaeaUserInfoUtil.parseJson(
				"{\"user_id\":\"1000123\",\"sign\":\"abc\",\"is_newuser\":\"0\"}").getChannelUserId());
		assertNull(Json2GaeaUserInfoUtil.parseJson(""));
		assertNull(Json2GaeaUserInfoUtil.parseJson("not json"));
		assertNull(Json2GaeaUserInfoUtil.parseJson("{\"sign\":\"abc\"}"));
	}
}
