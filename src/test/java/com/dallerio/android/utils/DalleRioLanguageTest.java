/*
 * Checks the SDK's language handling: setSDKLanguage sets the static text fields and the waiting
 * dialog's text. The Japanese first-open terms page, opened through the login center, must record
 * agreement only after OK. Each test saves DalleRio.languageCode and LANG in setUp and puts them
 * back afterwards, because they are static and shared with the other tests in the run.
 */
package com.dallerio.android.utils;

import static com.weldeza.LoginTestSupport.idle;
import static com.weldeza.LoginTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.HubTestSupport;
import com.sqlite.DalleRioSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's texts per language and the terms shown at the first open in Japan. */
@RunWith(RobolectricTestRunner.class)
public class DalleRioLanguageTest {

	private Activity activity;
	private String languageCode;
	private String lang;

	@Before
	public void start() throws Exception {
		activity = HubTestSupport.startSdk();
		languageCode = DalleRio.languageCode;
		lang = DalleRio.LANG;
	}

	@After
	public void restore() {
		DalleRio.setSDKLanguage(languageCode);
		DalleRio.LANG = lang;
	}

	@Test
	public void waitingDialogSpeaksTheChosenLanguage() throws Exception {
		DalleRio.setSDKLanguage("zh-tw");
		assertEquals("確定", DalleRio.NOTICE_LANAGE_2);

		// The handler message carries the activity as its object. The test expects the shared
		// materialDialog to show the waiting text in the chosen language once the message is
		// handled.
		Message show = Message.obtain(DalleRio.DalleRioHandler, 3, activity);
		show.sendToTarget();
		idle();

		assertEquals("請稍等...", shadowOf(DalleRioHandlerManageUtil.materialDialog).getMessage().toString());
		// The dialog is dismissed so it stays open in no later test.
		DalleRioHandlerManageUtil.materialDialog.dismiss();
	}

	@Test
	public void unknownLanguagesGetEnglishTexts() throws Exception {
		DalleRio.setSDKLanguage("ja-JP");
		String japanese = DalleRio.NOTICE_LANAGE_3;
		DalleRio.setSDKLanguage("en");
		String english = DalleRio.NOTICE_LANAGE_3;

		DalleRio.setSDKLanguage("fr");

		assertFalse(japanese.equals(english));
		assertEquals(english, DalleRio.NOTICE_LANAGE_3);
		// Changing the language shows no dialog, and materialDialog is still null as
		// HubTestSupport.startSdk left it.
		assertNull(DalleRioHandlerManageUtil.materialDialog);
	}

	@Test
	public void termsAreShownAtTheFirstOpenInJapanUntilAgreed() throws Exception {
		DalleRio.LANG = "ja-jp";
		DalleRio.gaeaLoginCenter(activity, (type, code, message, data) -> { });
		idle();
		// With LANG set to Japanese, the login center starts the transparent activity that holds
		// the terms dialog, and launching it brings that dialog up.
		DalleRioTransparentActivity page = launch(DalleRioTransparentActivity.class);
		ViewGroup content = page.findViewById(android.R.id.content);

		assertTrue(DalleRioFirstOpenTerms.firstOpenTermsDialog.isShowing());
		WebView terms = DalleRioFirstOpenTerms.firstOpenTermsDialog.findViewById(
				activity.getResources().getIdentifier("wv_firstopen_dialog_webview", "id", activity.getPackageName()));
		// The terms page is loaded with the current languageCode appended as a query parameter.
		assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("?languageCode=" + DalleRio.languageCode));
		tap("btn_cancel");
		assertFalse(DalleRioFirstOpenTerms.firstOpenTermsDialog.isShowing());
		// Cancel closes the dialog but records nothing: the first-open flag stays 0 and the page
		// stays open.
		assertEquals(0, DalleRioSharedPreferencesUtil.getIfFirstOpen(page));
		assertFalse(page.isFinishing());

		// A click on the page's first content view comes before OK. Only after both does the page
		// finish and the first-open flag become nonzero.
		content.getChildAt(0).performClick();
		tap("btn_ok");

		assertTrue(page.isFinishing());
		assertTrue(DalleRioSharedPreferencesUtil.getIfFirstOpen(page) != 0);
	}

	@Test
	public void termsAreNotShownOutsideJapan() throws Exception {
		DalleRio.LANG = "zh-cn";
		DalleRio.gaeaLoginCenter(activity, (type, code, message, data) -> { });
		idle();

		// Every activity the login center started is drained, and none of them may be the terms
		// page.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			assertFalse(DalleRioTransparentActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}

	private void tap(String id) {
		DalleRioFirstOpenTerms.firstOpenTermsDialog.findViewById(
				activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
	}
}
