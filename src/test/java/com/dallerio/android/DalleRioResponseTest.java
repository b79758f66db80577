package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioResponseTest {

	@Test
	public void stringCodeAndObjectDataAreRead() throws Exception {
		DalleRioResponse response = new DalleRioResponse(
				"{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"user_id\":\"42\",\"sign\":\"s\"}}");
		assertEquals(0, response.getCode());
		assertEquals("ok", response.getMessage());
		assertEquals("42", new JSONObject(response.getData()).getString("user_id"));

		assertEquals(1003, new DalleRioResponse("{\"code\":1003,\"message\":\"wrong password\"}").getCode());
	}

	@Test
	public void bodyThatIsNotJsonGivesNonZeroCode() {
		assertNotEquals(0, new DalleRioResponse("<html>502 Bad Gateway</html>").getCode());
		assertNotEquals(0, new DalleRioResponse("").getCode());
		assertNotEquals(0, new DalleRioResponse(null).getCode());
		assertEquals("", new DalleRioResponse("oops").getData());
	}
}
