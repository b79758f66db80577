package com.galdetro;

import static com.galdetro.SocialTestSupport.signInAs;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dallerio.android.DalleRio;
import com.galdetro.SocialTestSupport.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Google+: login in the web OAuth dialog. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlusSocialTest {

	@Test
	public void loginRegistersTheGoogleUserSignedIn() throws Exception {
		Activity activity = SocialTestSupport.start();
		Result result = new Result();
		DalleRio.googlePlusHttpLogin(activity, result);
		signInAs("ola");
		result.await();
		assertEquals(result.message, 0, (int) result.code);
		assertEquals(new JSONObject(result.data).getString("user_id"), DalleRio.LOGIN_AUTH_USERID);
	}
}
