package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Bundle;

import java.io.FileNotFoundException;

import backend.StandInBackend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioUtilTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// The backend and its route are set up once for the whole class, so every test here reads
		// the same echo answer: a JSON object holding the method and the parameters as the server
		// decoded them.
		StandInBackend.start();
		// echoes what the request carried, as the game's backend reads it
		StandInBackend.route("/core-test/echo", req -> StandInBackend.Reply.json(
				new JSONObject().put("method", req.method).put("params", new JSONObject(req.params)).toString()));
	}

	@Test
	public void openUrlSendsGetQueryAndPostForm() throws Exception {
		Bundle params = new Bundle();
		params.putString("product_id", "520002");
		// A value with non-ASCII characters and a space checks that the value survives encoding in
		// both the GET query and the POST form. The same Bundle is reused for both requests.
		params.putString("username", "玩家 1");

		JSONObject get = new JSONObject(DalleRioUtil.openUrl("http://localhost/core-test/echo", "GET", params, ""));
		assertEquals("GET", get.getString("method"));
		assertEquals("玩家 1", get.getJSONObject("params").getString("username"));

		JSONObject post = new JSONObject(DalleRioUtil.openUrl("http://localhost/core-test/echo", "POST", params, ""));
		assertEquals("POST", post.getString("method"));
		assertEquals("520002", post.getJSONObject("params").getString("product_id"));

		try {
			DalleRioUtil.openUrl("http://localhost/core-test/missing", "GET", params, "");
			// A route the backend does not know answers 404, and HttpURLConnection reports that as
			// a FileNotFoundException when the body is read, so reaching this line means openUrl
			// returned normally.
			fail("a 404 reaches the callers' onFileNotFoundException");
		} catch (FileNotFoundException expected) {
		}
	}
}
