package com.renvonix;

import static com.weldeza.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.HubTestSupport;
import com.weldeza.LoginTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The float button, its menu and the web page each entry opens, with what the page reports back. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioMyfloatViewTest {

	private Activity activity;
	private int floatbtnExt;
	private String facebookUrl;
	private final List<String> reports = new ArrayList<String>();
	private View button;

	@Before
	public void start() throws Exception {
		activity = HubTestSupport.startSdk();
		floatbtnExt = DalleRioAdstrack.floatbtn_ext;
		facebookUrl = DalleRioAdstrack.game_facebook_url;
		DalleRio.LOGIN_AUTH_USERID = "1001";
		DalleRio.LOGIN_AUTH_TOKEN = "tok1";
	}

	@After
	public void stop() {
		DalleRio.removeFlowView(activity);
		DalleRioAdstrack.floatbtn_ext = floatbtnExt;
		DalleRioAdstrack.game_facebook_url = facebookUrl;
	}

	private List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
		return wm.getViews();
	}

	/** Shows the float button as the game does, taps it and returns the menu's entries. */
	private List<View> openMenu() {
		DalleRio.createFlowView(activity, "6", (code, message) -> reports.add(code + " " + message));
		idle();
		button = windows().get(windows().size() - 1);
		((ViewGroup) button).getChildAt(0).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ViewGroup items = (ViewGroup) menu.getContentView();
		List<View> entries = new ArrayList<View>();
		for (int i = 0; i < items.getChildCount(); i++) {
			entries.add(((ViewGroup) items.getChildAt(i)).getChildAt(0));
		}
		return entries;
	}

	/** Taps a menu entry and returns the web view of the page it opened. */
	private WebView open(View entry) {
		entry.performClick();
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof DalleRioFloatWebview);
		return LoginTestSupport.findWebView(page.getWindow().getDecorView());
	}


	@Test
	public void userCenterEntryOpensTheSignedInUsersPage() throws Exception {
		DalleRioAdstrack.floatbtn_ext = 0;

		List<View> entries = openMenu();
		assertTrue(DalleRio.floatView.hasHandleViewShow());
		assertEquals(1, entries.size());
		WebView page = open(entries.get(0));

		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(DalleRio.WEB_USERCENTER_URL + "?"));
		assertTrue(url, url.contains("uid=1001") && url.contains("token=tok1") && url.contains("serverId=6"));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		DalleRio.removeFlowView(activity);
		assertNull(DalleRio.floatView);
		assertFalse(windows().contains(button));
	}

	@Test
	public void menuHoldsTheEntriesTheConfigNamesInItsOrder() throws Exception {
		// forum, QR code (no page of its own) and fans page
		DalleRioAdstrack.floatbtn_ext = DalleRio.FloatBtnBBS | DalleRio.FloatBtnQrcode | DalleRio.FloatBtnFB;
		DalleRioAdstrack.game_facebook_url = "http://fans.example/game";

		List<View> entries = openMenu();

		assertEquals(3, entries.size());
		assertEquals(DalleRioAdstrack.game_forum_url, shadowOf(open(entries.get(1))).getLastLoadedUrl());
		assertEquals("http://fans.example/game?languageCode=" + DalleRio.languageCode,
				shadowOf(open(entries.get(2))).getLastLoadedUrl());
	}

	@Test
	public void pageReportsHowItWasClosed() throws Exception {
		DalleRioAdstrack.floatbtn_ext = 0;
		WebView page = open(openMenu().get(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Object bridge = shadowOf(page).getJavascriptInterface("_script_2_java_");

		bridge.getClass().getMethod("doClose").invoke(bridge);
		assertFalse(dialog.isShowing());

		open(openMenu().get(0));
		dialog = ShadowDialog.getLatestDialog();
		dialog.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		page = open(openMenu().get(0));
		bridge = shadowOf(page).getJavascriptInterface("_script_2_java_");
		bridge.getClass().getMethod("GAEA_Logout").invoke(bridge);

		assertEquals("[3 cmd_close, 2 cmd_backPressed, 0 cmd_logout_success]", reports.toString());
		assertNull(DalleRio.LOGIN_AUTH_TOKEN);
		assertNull(DalleRio.LOGIN_AUTH_USERID);
	}
}
