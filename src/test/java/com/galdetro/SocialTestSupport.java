package com.galdetro;

import static com.weldeza.LoginTestSupport.findWebView;
import static com.weldeza.LoginTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.weldeza.LoginTestSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What the social tests share: the SDK started as the game starts it, the sign-in page's part, the listeners. */
public final class SocialTestSupport {

	private SocialTestSupport() {
	}

	/** The player activity with the SDK started by SDKInit and the sign-in services' keys that unionConfig gives. */
	public static Activity start() throws Exception {
		Activity activity = LoginTestSupport.startSdk();
		waitFor("the sign-in services' keys", () -> DalleRioAdstrack.AppId_fb != null
				&& DalleRioAdstrack.oauthConsumerKey_twitter != null && DalleRioAdstrack.googleClientId != null);
		DalleRio.HTTPORSDK = 1;
		return activity;
	}

	/** The WebView of the sign-in dialog on screen, once it is there. */
	public static WebView signInPage() throws Exception {
		final WebView[] found = new WebView[1];
		waitFor("the sign-in dialog", () -> {
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
				if (dialogs.get(i).isShowing()) {
					found[0] = findWebView(dialogs.get(i).getWindow().getDecorView());
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Plays the sign-in page: the user signs in on the page the dialog loaded (its form posts the user's name back),
	 * and the page's redirect reaches the dialog's WebViewClient, as the WebView would report it. Returns that redirect.
	 */
	public static String signInAs(String user) throws Exception {
		WebView page = signInPage();
		String authorizeUrl = shadowOf(page).getLastLoadedUrl();
		HttpURLConnection conn = (HttpURLConnection) new URL(authorizeUrl).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("user=" + user).getBytes(StandardCharsets.UTF_8));
		}
		conn.getResponseCode();
		String redirect = conn.getHeaderField("Location");
		assertNotNull("the sign-in page of " + authorizeUrl + " did not redirect", redirect);
		shadowOf(page).getWebViewClient().onPageStarted(page, redirect, null);
		return redirect;
	}

	/** The sign-in page on screen redirects to this address, as the WebView would report it. */
	public static void pageRedirectsTo(String url) throws Exception {
		WebView page = signInPage();
		shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
	}

	/** What a social login or share listener is given: (code, message) or (code, message, data, platform uid). */
	static class Result implements DalleRio.IFaceBookLoginListener, DalleRio.IFacebookShareListener, DalleRio.IQQLoginListener,
			DalleRio.ISinaLoginListener, DalleRio.ISinaShareListener, DalleRio.IQQWeiboShareListener,
			DalleRio.ITwitterLoginListener, DalleRio.ITwitterShareListener, DalleRio.IGooglePlusLoginListener {
		volatile Integer code;
		volatile String message;
		volatile String data;
		volatile String uid;
		volatile int calls;

		@Override
		public void onComplete(int code, String message, String data, String uid) {
			this.message = message;
			this.data = data;
			this.uid = uid;
			calls++;
			this.code = code;
		}

		@Override
		public void onComplete(int code, String message) {
			this.message = message;
			calls++;
			this.code = code;
		}

		Result await() throws Exception {
			waitFor("the listener", () -> code != null);
			return this;
		}
	}
}
