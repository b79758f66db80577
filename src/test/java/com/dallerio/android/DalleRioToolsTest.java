/*
 * Robolectric tests of facade helpers: the four listener outcomes of asyncRequest, the two toast
 * helpers, the logo video activity in both orientations, and DalleRioTicket's check on a signed
 * reply. Each test starts the SDK through HubTestSupport. Asynchronous calls are awaited by
 * polling with waitFor on volatile fields that the listeners set.
 */
package com.dallerio.android;

import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.dallerio.android.video.DalleRioVideoViewActivity;
import com.ixraren.DalleRioTicket;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The facade's request helper, its toasts, the logo video and the ticket transport. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioToolsTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = HubTestSupport.startSdk();
	}

	/** What a request listener is told, as one line. */
	static class Outcome implements DalleRio.IRequestListener {
		volatile String result;

		public void onComplete(String response) {
			result = response;
		}

		public void onFileNotFoundException(FileNotFoundException e) {
			result = "not found";
		}

		public void onIOException(IOException e) {
			result = "io";
		}

		public void onMalformedURLException(MalformedURLException e) {
			result = "malformed";
		}
	}

	private String request(String url) throws Exception {
		Outcome outcome = new Outcome();
		Bundle params = new Bundle();
		// A nanoTime-based username differs on each call, so no registered account matches it.
		params.putString("username", "nobody" + System.nanoTime());
		params.putString("password", "x");
		DalleRio.asyncRequest(url, params, "POST", outcome);
		waitFor("the request", () -> outcome.result != null);
		return outcome.result;
	}

	@Test
	public void requestHandsTheReplyOrItsFailureToTheListener() throws Exception {
		// Each URL takes a different listener path. The login endpoint answers with a non-zero
		// code for the unknown user, and an unknown path gives not found. A string with no scheme
		// is malformed, and a host under the reserved .invalid domain cannot resolve, which gives
		// an I/O error.
		assertTrue(new JSONObject(request(DalleRio.API_LOGIN_URL)).getInt("code") != 0);
		assertEquals("not found", request(DalleRio.API_LOGIN_URL + "/no-such-page"));
		assertEquals("malformed", request("no-url"));
		assertEquals("io", request("http://no-such-host.invalid/apimob/login"));
	}

	@Test
	public void toastsShowTheirText() throws Exception {
		DalleRio.ShowToast(activity, "saved");
		// ShowToast uses the long duration.
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// ToastMessage takes a resource id; the id is looked up by name and the toast text is
		// compared with the app_name string.
		DalleRio.ToastMessage(activity, activity.getResources().getIdentifier("app_name", "string", activity.getPackageName()));
		assertEquals(activity.getString(com.dw.Unity.R.string.app_name), ShadowToast.getTextOfLatestToast());
	}

	private DalleRioVideoViewActivity playLogo(boolean vertical) {
		DalleRio.playGaeaLogo(activity, vertical);
		// Returns the activity that playGaeaLogo started.
		return launch(DalleRioVideoViewActivity.class);
	}

	/**
	 * Expects the content view's first child to be a container whose first child is the VideoView.
	 */
	private static VideoView video(Activity logo) {
		ViewGroup content = logo.findViewById(android.R.id.content);
		return (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void logoPlaysInTheAskedOrientationAndCloses() throws Exception {
		DalleRioVideoViewActivity logo = playLogo(true);
		// vertical true asks for portrait, and false asks for landscape, as checked below.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, logo.getRequestedOrientation());
		String uri = shadowOf(video(logo)).getVideoURIString();
		assertTrue(uri.endsWith("/raw/com_dallerio_gaea_logo"));
		// the player opens the clip as MediaPlayer.setDataSource does
		assertTrue(logo.getContentResolver().openAssetFileDescriptor(Uri.parse(uri), "r").getLength() > 0);
		assertFalse(logo.isFinishing());

		// Firing the completion listener by hand finishes the logo activity; no real player is
		// needed, so null is passed.
		shadowOf(video(logo)).getOnCompletionListener().onCompletion(null);
		assertTrue(logo.isFinishing());

		logo = playLogo(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, logo.getRequestedOrientation());
		// a clip the device can't play closes the logo too
		shadowOf(video(logo)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(logo.isFinishing());
	}

	/** What a ticket listener is told. */
	static class TicketOutcome implements DalleRio.ITicketRequestListener {
		volatile DalleRioTicket ticket;
		volatile Exception error;

		public void onComplete(DalleRioTicket response) {
			ticket = response;
		}

		public void onFileNotFoundException(FileNotFoundException e) {
			error = e;
		}

		public void onIOException(IOException e) {
			error = e;
		}

		public void onJSONException(JSONException e) {
			error = e;
		}

		public void onMalformedURLException(MalformedURLException e) {
			error = e;
		}
	}

	private TicketOutcome ticket(String url) throws Exception {
		TicketOutcome outcome = new TicketOutcome();
		Bundle params = new Bundle();
		params.putString("uid", "1233333");
		// The password is encrypted with DalleRioRsa before it is sent.
		params.putString("password", com.ixraren.DalleRioRsa.rsaEncrypt(activity, "123456"));
		DalleRioTicket.sendTicket(url, params, "POST", outcome);
		// Ends when the ticket or an error arrives.
		waitFor("the ticket", () -> outcome.ticket != null || outcome.error != null);
		return outcome;
	}

	@Test
	public void ticketReplyIsAcceptedOnlyWithTheServersSign() throws Exception {
		// The backend's own reply passes the sign check and keeps code 0.
		TicketOutcome sent = ticket("http://ticket.sdk-backend.example/cm_commonquery/gameList");
		assertEquals(0, sent.ticket.getCode());

		// This route answers with ticket data whose ticket_sign was not made by the server.
		// sendTicket still delivers a ticket, but with code -1.
		backend.StandInBackend.route("/forged/gameList", request -> backend.StandInBackend.Reply.json(
				"{\"ticket\":{\"code\":0,\"msg\":\"ok\",\"ticket_sdata\":{\"games\":[]},\"ticket_sign\":\"0123\"}}"));
		TicketOutcome forged = ticket("http://ticket.sdk-backend.example/forged/gameList");
		assertEquals(-1, forged.ticket.getCode());
		idle();
	}
}
