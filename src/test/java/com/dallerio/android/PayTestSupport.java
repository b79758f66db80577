package com.dallerio.android;

import static com.weldeza.LoginTestSupport.launch;
import static com.weldeza.LoginTestSupport.nextStarted;
import static com.weldeza.LoginTestSupport.player;
import static com.weldeza.LoginTestSupport.registerBilling;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BuyActivity;
import com.talletra.sdk.ThirdPtf;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

import backend.PayEndpoints;
import backend.StandInBackend;

import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

/** What the payment tests share: the game started and signed in, the stores' screens played, the orders. */
public final class PayTestSupport {

	private PayTestSupport() {
	}

	/**
	 * The game's player (one for the run) with the backend and the Play billing service reachable (registered
	 * as the device's service, before the SDK starts), the SDK started by SDKInit and a guest signed in.
	 */
	public static Activity start() throws Exception {
		// The backend must be up before the SDK starts, since SDKInit talks to it.
		StandInBackend.start();
		player();
		registerBilling();
		// Both flags are cleared so the wait below sees this start-up's values, not those of an
		// earlier test.
		DalleRio.GAEAGoogleV3StartUp = false;
		DalleRio.User_Agreement_url = null;
		ThirdPtf.SDKInit();
		waitFor("the SDK's start-up", () -> DalleRio.User_Agreement_url != null && DalleRio.GAEAGoogleV3StartUp);
		final String[] login = new String[1];
		DalleRio.autoRegist(UnityPlayer.currentActivity, "pay-device", (code, message, data) -> login[0] = code + "");
		waitFor("the guest sign-in", () -> login[0] != null);
		assertTrue(login[0], "0".equals(login[0]));
		// Drains every activity started so far, so a test's nextStarted sees only what that test
		// starts.
		while (nextStarted() != null) {
		}
		return UnityPlayer.currentActivity;
	}

	/** Where an activity's result is handed, as Android hands it to the activity that asked for it. */
	public interface ResultTaker {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Plays Google Play's purchase screen that the activity opened (paid or cancelled as the billing stand-in
	 * was told); its result goes to {@code taker}, or nowhere when null (the game was closed meanwhile).
	 */
	public static void playGooglePlay(final Activity launcher, ResultTaker taker) throws Exception {
		// The activity opens Google Play's screen asynchronously; this waits until it has asked.
		waitFor("Google Play's purchase screen", () -> shadowOf(launcher).getLastIntentSenderRequest() != null);
		IntentSenderRequest request = shadowOf(launcher).getLastIntentSenderRequest();
		BuyActivity buy = launch(BuyActivity.class);
		if (taker != null) {
			// Uses the request code of the launcher's own request so the activity matches the
			// result to its purchase.
			taker.onActivityResult(request.requestCode, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		}
	}

	/** The order the backend delivered for this pay_ext, or null. */
	public static Map<String, String> order(String payExt) {
		// The first order with this pay_ext wins; null when the backend delivered none.
		List<Map<String, String>> orders = PayEndpoints.orders();
		for (Map<String, String> order : orders) {
			if (payExt.equals(order.get("pay_ext"))) {
				return order;
			}
		}
		return null;
	}

	/** Records what a pay listener is told. */
	public static class PayResult implements DalleRio.IGaeaPayListener, DalleRio.IPurchaseListener {
		public volatile Integer code;
		public volatile String message;

		@Override
		public void onComplete(int code, String message) {
			// The message is set before the code because waiters poll code != null and then read
			// the message.
			this.message = message;
			this.code = code;
		}
	}
}
