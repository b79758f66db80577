/*
 * Turns the global DalleRio.languageCode into localized text for the login, account-binding,
 * update, notice, floating-window, registration-code and dialog screens. Most methods run one
 * pattern: an if/else-if chain compares the code with fixed strings, picks a resource name made of
 * a language prefix plus a per-text key, and gets its id from
 * DalleRioRhelperUtil.getStringResIDByName. The Button methods hand that id to setText and return
 * nothing; the String methods resolve it with context.getString and return the text. The only
 * state the methods share is the static DalleRio.languageCode, read afresh on each call, so it
 * must be set before any chained method runs, and the methods can then be called in any order.
 * Some String methods swap in a hard-coded literal when the resolved text is empty, and two ignore
 * the language entirely.
 */
package com.weldeza.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

/**
 * Maps the global DalleRio.languageCode to per-language string resources by name prefix. For
 * example, "zh-tw" becomes the prefix "zh_tw_" and "en-sea" shares the "en_" prefix. Any code not
 * listed falls to the "zh_other_" resource. Matching uses equals, so it is exact and
 * case-sensitive: "ja-jp" or "zh-CN" gets the zh_other text. Because equals is called on
 * languageCode, a null code throws NullPointerException in every method except FloatFaceBook and
 * FloatHome.
 */
public class DalleRioGaeaLanguageManage {

	/******************************************** 登录界面 **************************/
	// 马上提交按钮
	public static void DalleRioLanguageManageSubmit(Context context, Button btn) {

		// Builds the label from the key suffix "com_dallerio_login_submit" with a language prefix
		// in front. The prefix is the code lower-cased with '-' turned into '_', so "ja-JP" picks
		// "ja_jp_com_dallerio_login_submit" and "ko-KR" picks "ko_kr_com_dallerio_login_submit",
		// even though the comparison itself needs the capitals. Only the id is handed on;
		// setText(int) resolves the text through the Button's own context, so the context argument
		// here is used only to look up the id.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			// TextView.setText(int) treats the int as a string resource id, and an id with no
			// string behind it makes it throw Resources.NotFoundException rather than show blank
			// text. Like any View change, this call must run on the UI thread.
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"ja_jp_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"vi_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"id_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			// No en_sea_ resource is ever looked up: "en" is tested first and "en-sea" only if
			// that fails, and both share this one key. Giving "en-sea" its own text would need a
			// separate branch ahead of this combined test.
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"en_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"th_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_sg_com_dallerio_login_submit"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"ko_kr_com_dallerio_login_submit"));
		} else {
			// Reached only after ten failed comparisons: zh-cn, zh-tw, ja-JP, vi, id, en, en-sea,
			// th, zh-sg and ko-KR. Example: "fr" or "en-US" fails all ten and shows the zh_other_
			// text.
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_other_com_dallerio_login_submit"));
		}

	}

	// 快速登入按钮
	public static void DalleRioLanguageManageFastLogin(Context context,
			Button btn) {

		// Same chain as the submit button but with the key suffix "com_dallerio_fastlogin", which
		// has no "login_" in the middle. Here ja-JP is tested second rather than third. The order
		// never changes the outcome: the codes are distinct and equals can match only one of them,
		// so branches can be reordered freely.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"ja_jp_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			btn.setText(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			// For "vi" the chain has already failed zh-cn, ja-JP and zh-tw, then matches here and
			// looks up "vi_com_dallerio_fastlogin".
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"vi_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"id_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			// The en branch costs two equals calls. A code of "en-sea" reaches the second one and
			// still ends on "en_com_dallerio_fastlogin".
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"en_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"th_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_sg_com_dallerio_fastlogin"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ko_kr_com_dallerio_fastlogin"));
		} else {
			// Fallback for any code not listed, including ones that differ from a listed code only
			// in region, such as "en-GB" or "zh-hk".
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_other_com_dallerio_fastlogin"));
		}

	}

	// 登陆文字和按钮
	public static void DalleRioLanguageManageLogin(Context context, Button btn) {

		// Sets the text from "com_dallerio_login", a different resource from the submit key
		// "com_dallerio_login_submit". Both methods take the same arguments, so calling the wrong
		// one changes only the label shown, not the behaviour.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_cn_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ja_jp_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_tw_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"vi_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"id_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			// Example: "en-sea" fails zh-cn, ja-JP, zh-tw, vi, id and "en", then passes the second
			// half of this test and shows "en_com_dallerio_login".
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"en_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"th_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_sg_com_dallerio_login"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ko_kr_com_dallerio_login"));
		} else {
			// A null languageCode never gets this far, because the first equals call already
			// throws; in that case setText is never reached and the Button keeps whatever text it
			// had before.
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_other_com_dallerio_login"));
		}

	}

	// 立即注册按钮
	public static void DalleRioLanguageManageRegist(Context context, Button btn) {

		// Key suffix "com_dallerio_regist". Here ja-JP comes last among the listed codes, so
		// "ja-JP" fails nine comparisons (zh-cn, zh-tw, vi, id, en, en-sea, th, zh-sg, ko-KR)
		// before it matches. The result is the same as in chains with other orderings.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_cn_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_tw_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"vi_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"id_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"en_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"th_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_sg_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ko_kr_com_dallerio_regist"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			// The only place the Japanese register key is named. Renaming that resource means
			// editing this literal, because the lookup is by name and nothing checks it at build
			// time.
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ja_jp_com_dallerio_regist"));
		} else {
			// Unlisted codes get the zh_other_ register text. The same rule holds for the sibling
			// Button methods, so a new language must be added to all of them to stay consistent.
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_other_com_dallerio_regist"));
		}

	}

	// 登陆账号为空
	public static String DalleRioLanguageManageAccountIsNull(Context context) {

		// Starts as null, but every branch below assigns it, and context.getString either returns
		// a string or throws. So the null start value is never what the method returns.
		String str = null;

		// The resource keys here end in "com_dallerio_name_is_null". They contain neither
		// "account" nor "AccountIsNull", so searching for the method name will not find the
		// strings. context.getString resolves the id against the passed context's resources and
		// its current configuration.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			// Example: "en" matches the first half of this test at once; "en-sea" needs one more
			// comparison. Both resolve "en_com_dallerio_name_is_null".
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_name_is_null"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_name_is_null"));
		} else {
			// Fallback branch; the key is "zh_other_com_dallerio_name_is_null", so that resource
			// must exist for any code outside the list.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_name_is_null"));
		}

		// Returns plain text rather than an id, so the caller can use it wherever a String is
		// needed. Unlike the Button methods, this changes nothing on screen.
		return str;

	}

	// 注册密码不一致
	public static String DalleRioLanguageManageAccountPwdIsNotSame(
			Context context) {

		// Same pattern as the empty-account message, using the key suffix
		// "com_dallerio_pwd_isnot_same". "isnot" has no separator, and the resource names must be
		// spelled the same way for the lookup to find them.
		String str = null;

		// Here ja-JP is tested second. Example: "th" fails seven tests (zh-cn, ja-JP, zh-tw, vi,
		// id, en, en-sea) and resolves "th_com_dallerio_pwd_isnot_same".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_pwd_isnot_same"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_pwd_isnot_same"));
		} else {
			// Unlisted codes end here and get the zh_other_ mismatch text.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_pwd_isnot_same"));
		}

		// Always a resolved string: either a branch assigned it or getString threw before this
		// point.
		return str;

	}

	// input_name
	public static String DalleRioLanguageManageInputName(Context context) {

		// Logs under the tag "info" before any lookup. The message therefore appears even when a
		// null languageCode makes the next comparison throw; the log call has no effect on the
		// result.
		DalleRioLogUtil.i("info", "开始查找string");
		String str = null;

		// Key suffix "com_dallerio_input_name". Example: "zh-sg" fails eight tests (zh-cn, zh-tw,
		// ja-JP, vi, id, en, en-sea, th) and resolves "zh_sg_com_dallerio_input_name".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_input_name"));

		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_input_name"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_input_name"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_input_name"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_input_name"));

		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_input_name"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_input_name"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_input_name"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_input_name"));
		} else {
			// Codes outside the list get the zh_other_ prompt. A code that is null never reaches
			// here; it throws on the first comparison, after the log line has been written.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_input_name"));
		}

		return str;

	}

	// 登录界面-输入密码
	public static String DalleRioLanguageManageInputPwd(Context context) {

		// Key suffix "com_dallerio_input_pwd". The re-entry prompt below uses the separate
		// "com_dallerio_input_repwd", so the two prompts are independent resources and can read
		// differently in each language.
		String str = null;

		// Branch order is zh-cn, zh-tw, ja-JP, vi, id, en/en-sea, th, zh-sg, ko-KR. The order has
		// no effect on which key is chosen.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_input_pwd"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			// ko-KR is the last listed code. The test needs the capital "KR", while the resource
			// name uses "ko_kr_".
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_input_pwd"));
		} else {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_input_pwd"));
		}

		// Returns the resolved prompt; no empty-text fallback is applied in this method.
		return str;

	}

	// 登录界面-再输入一次密码
	public static String DalleRioLanguageManageInputRePwd(Context context) {

		// Key suffix "com_dallerio_input_repwd". This mirrors the password prompt above branch for
		// branch, so a new language added there needs a matching branch here.
		String str = null;

		// Example: "zh-tw" matches on the second comparison and resolves
		// "zh_tw_com_dallerio_input_repwd".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_input_repwd"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_input_repwd"));
		} else {
			// Fallback: zh_other_ re-entry prompt for any unlisted code.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_input_repwd"));
		}

		// Returned as is; an empty resource value comes back as an empty string.
		return str;

	}

	/******************************************** 帐号绑定 ******************************************************/
	// 帐号绑定
	public static void DalleRioLanguageManageBindAccount(Context context,
			Button btn) {

		// Button text from "com_dallerio_bind_account". As in the other Button methods there is no
		// return value and no empty-text check: whatever the resource holds, including nothing, is
		// what the button shows.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_cn_com_dallerio_bind_account"));

		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_tw_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"vi_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"id_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			// "en" and "en-sea" both resolve "en_com_dallerio_bind_account".
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"en_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"th_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_sg_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ko_kr_com_dallerio_bind_account"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			// ja-JP is tested last here, after nine other comparisons, and builds
			// "ja_jp_com_dallerio_bind_account".
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"ja_jp_com_dallerio_bind_account"));
		} else {
			// Unlisted codes show the zh_other_ bind text.
			btn.setText(DalleRioRhelperUtil.getStringResIDByName(context,
					"zh_other_com_dallerio_bind_account"));
		}
	}

	/********************************************* 版本更新 ****************************************************/
	// 版本更新-强制更新提醒
	public static String DalleRioLanguageManageVersionUpdateNotice(Context context) {
		
		// Key suffix "com_dallerio_version_update_notice". This is a different resource from
		// "version_update_account_notice", which the account-upgrade method further down uses.
		String str = null;

		// Branch order puts ja-JP last, just before the fallback, as in the rest of the update and
		// floating-window methods.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_notice"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_notice"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			// Example: "ja-JP" fails nine tests and resolves
			// "ja_jp_com_dallerio_version_update_notice".
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_notice"));
		} else {
			// Fallback to the zh_other_ notice for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_notice"));
		}
		
		// Returns the resolved text; there is no empty-text fallback here.
		return str;
	}

	/***********************************************公告***********************************************************/
	// 公告界面-公告
	public static String DalleRioLanguageManageVersionUpdateNoticeText1(Context context) {
		
		// Key suffix "com_dallerio_version_update_text1", the first text block of the notice
		// screen. The next method reads "version_update_text2", so swapping the two calls swaps
		// the texts.
		String str = null;
		
		// As in the other String methods, the chosen id goes straight to context.getString. A name
		// the helper cannot map to a valid string id ends in Resources.NotFoundException from
		// getString.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_text1"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_text1"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_text1"));
		} else {
			// Unlisted codes get "zh_other_com_dallerio_version_update_text1".
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_text1"));
		}
		
		// Returned without an empty check.
		return str;

	}

	// 公告界面
	public static String DalleRioLanguageManageVersionUpdateNoticeText2(
			Context context) {
		
		
		// Key suffix "com_dallerio_version_update_text2". Its chain is identical to text1 apart
		// from the key.
		String str = null;
		
		// Example: "id" fails zh-cn, zh-tw and vi, then resolves
		// "id_com_dallerio_version_update_text2".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_text2"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_text2"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_text2"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_text2"));
		}
	
		// Returns the second notice text.
		return str;

	}

	// 公告界面-确定
	public static String DalleRioLanguageManageVersionUpdateNoticeOK(
			Context context) {
		
		// Key suffix "com_dallerio_version_update_ok", the confirm label for the notice screen. It
		// is separate from "version_update_account_ok" and "dialog_button_ok", so each screen's
		// button text can be changed on its own.
		String str = null;
		
		// Same branch order as the other notice methods. Only the key differs.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_ok"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_ok"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_ok"));
		} else {
			// Unlisted codes get the zh_other_ confirm label.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_ok"));
		}
		
		// No fallback literal here, unlike the dialog button method near the end that falls back
		// to "OK".
		return str;

	}

	// 公告界面-取消
	public static String DalleRioLanguageManageVersionUpdateNoticeCancel(
			Context context) {
		
		// Key suffix "com_dallerio_version_update_cancel", the cancel label for the notice screen.
		// It is distinct from "version_update_account_cancel" and "dialog_button_cancel".
		String str = null;

		// Example: "th" fails zh-cn, zh-tw, vi, id, en and en-sea, then resolves
		// "th_com_dallerio_version_update_cancel".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_cancel"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_cancel"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_cancel"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_cancel"));
		}
		
		// Returned without an empty check.
		return str;

	}

	// 账号版本更新升级提醒
	public static String DalleRioLanguageManageVersionUpdateAccountNotice(
			Context context) {
		
		// Key suffix "com_dallerio_version_update_account_notice", the general account-upgrade
		// text. The two methods after it give login-source-specific variants using
		// "account_text_facebook" and "account_text_sina".
		String str = null;

		// The chain matches exact strings only. "zh-cn" is tested first, so it costs one
		// comparison.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_account_notice"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_account_notice"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_account_notice"));
		} else {
			// Fallback to the zh_other_ account notice.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_account_notice"));
		}
		
		// Returns the text; the caller decides where it is shown.
		return str;

	}

	// 账号版本更新-facebook账号提示
	public static String DalleRioLanguageManageVersionUpdateFBAccountNotice(
			Context context) {
		// Key suffix "com_dallerio_version_update_account_text_facebook", a longer name than the
		// other account keys. It has to match the resource name character for character.
		String str = null;

		// Same ordering as the general account notice: zh-cn, zh-tw, vi, id, en/en-sea, th, zh-sg,
		// ko-KR, ja-JP.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			// Example: "en-sea" resolves "en_com_dallerio_version_update_account_text_facebook";
			// there is no separate Southeast Asia English text.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_account_text_facebook"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_account_text_facebook"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_account_text_facebook"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_account_text_facebook"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 账号版本更新-新浪账号提示
	public static String DalleRioLanguageManageVersionUpdateSinaAccountNotice(
			Context context) {
		// Key suffix "com_dallerio_version_update_account_text_sina". The chain is the same as the
		// Facebook variant except for the last word of the key.
		String str = null;

		// Example: "ko-KR" fails eight tests and resolves
		// "ko_kr_com_dallerio_version_update_account_text_sina".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_account_text_sina"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_account_text_sina"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_account_text_sina"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_account_text_sina"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 账号版本更新升级确定
	public static String DalleRioLanguageManageVersionUpdateAccountOK(
			Context context) {
		// Key suffix "com_dallerio_version_update_account_ok", the confirm label of the
		// account-upgrade prompt.
		String str = null;

		// Example: "vi" fails zh-cn and zh-tw and resolves
		// "vi_com_dallerio_version_update_account_ok".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_account_ok"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_account_ok"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_account_ok"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_account_ok"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 账号版本更新升级取消
	public static String DalleRioLanguageManageVersionUpdateAccountCancel(
			Context context) {
		// Key suffix "com_dallerio_version_update_account_cancel", the cancel label of the
		// account-upgrade prompt.
		String str = null;

		// The same branch layout as the confirm label above. A language added to one should be
		// added to both so the two buttons agree.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_version_update_account_cancel"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_version_update_account_cancel"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_version_update_account_cancel"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_version_update_account_cancel"));
		}
		
		// Returned as resolved.
		return str;

	}

	/********************************************* 悬浮窗 **********************************************/
	// 悬浮窗-论坛
	public static String DalleRioLanguageManageFloatForum(Context context) {
		// Key suffix "com_dallerio_float_forum". The fifth-button method below reads exactly the
		// same keys, so both return identical text for any code.
		String str = null;

		// Example: "zh-cn" matches on the first test and resolves
		// "zh_cn_com_dallerio_float_forum".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_float_forum"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_float_forum"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_float_forum"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 悬浮窗-第五个按钮，使用论坛文字
	public static String DalleRioLanguageManageFloatFloatBtn5(Context context) {
		// Duplicates the forum method's chain key for key rather than calling it. A renamed forum
		// resource therefore has to be changed in both methods.
		String str = null;
		
		// Each branch names the same "com_dallerio_float_forum" key that the forum method uses for
		// that code.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_float_forum"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_float_forum"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_float_forum"));
		} else {
			// Fallback, the same zh_other_ forum text.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_float_forum"));
		}
		// Returns text equal to DalleRioLanguageManageFloatForum's for the same languageCode.
		return str;

	}

	// 悬浮窗-用户中心
	public static String DalleRioLanguageManageFloatUserCenter(Context context) {
		// Key suffix "com_dallerio_float_user_center".
		String str = null;

		// Example: "zh-sg" fails seven tests (zh-cn, zh-tw, vi, id, en, en-sea, th) and resolves
		// "zh_sg_com_dallerio_float_user_center".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_float_user_center"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_float_user_center"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_float_user_center"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_float_user_center"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 悬浮窗-我要提问
	public static String DalleRioLanguageManageFloatAskQuestion(Context context) {
		// The key suffix is "com_dallerio_float_question_ask", with the words in the opposite
		// order from the method name.
		String str = null;

		// Same nine-code chain as the other floating-window entries.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_float_question_ask"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_float_question_ask"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_float_question_ask"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_float_question_ask"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 悬浮窗-facebook，所有语言都用同一个字符串
	public static String DalleRioLanguageManageFloatFaceBook(Context context) {
		// Reads no languageCode at all, so a null code does not throw here. The text depends only
		// on the resource and the context's configuration.
		String str = null;
		// Always the zh_cn_ key. To localize this entry, a chain like the ones above must be
		// added; setting languageCode alone changes nothing.
		str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
				context, "zh_cn_com_dallerio_float_facebook"));
		// Returns the same string for every languageCode value.
		return str;
	}

	// 悬浮窗-首页，所有语言都用同一个字符串
	public static String DalleRioLanguageManageFloatHome(Context context) {
		// Like the Facebook entry, this ignores languageCode, so it is safe to call before the
		// field is set.
		String str = null;
		// Always looks up "zh_cn_com_dallerio_float_home".
		str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
				context, "zh_cn_com_dallerio_float_home"));
		// The result is independent of the selected language.
		return str;
	}

	// 悬浮窗-客服
	public static String DalleRioLanguageManageFloatCustomService(Context context) {
		// Key suffix "com_dallerio_float_custom_service".
		String str = null;

		// Example: "th" resolves "th_com_dallerio_float_custom_service" after six failed tests.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_float_custom_service"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_float_custom_service"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_float_custom_service"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_float_custom_service"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 悬浮窗-已提问题
	public static String DalleRioLanguageManageFloatQuestionList(Context context) {
		// Key suffix "com_dallerio_float_question_list", the list of asked questions. It is
		// separate from the "question_ask" entry.
		String str = null;

		// Same chain layout as the other floating-window methods.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_float_question_list"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_float_question_list"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_float_question_list"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_float_question_list"));
		}
		
		// Returned as resolved.
		return str;

	}

	/*************************************** 更新 ***************************************************/
	// 更新-没有SD卡
	public static String DalleRioLanguageManageHaveNoSDcard(Context context) {
		// Key suffix "com_dallerio_have_no_sdcard", the lower-case "sdcard" in the resource name,
		// while the method name says "SDcard".
		String str = null;

		// Example: "id" fails zh-cn, zh-tw and vi and resolves "id_com_dallerio_have_no_sdcard".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_have_no_sdcard"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_have_no_sdcard"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_have_no_sdcard"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_have_no_sdcard"));
		}
		
		// Returned as resolved.
		return str;

	}

	// 更新-上传截图文件失败
	public static String DalleRioLanguageManageUploadImgFailure(Context context) {
		// The key suffix is "com_dallerio_uploadfile_file", not anything with "img" or "failure".
		// The method name gives no hint of the resource name to search for.
		String str = null;

		// Same nine-code chain as the update methods, with ja-JP tested last.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_cn_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil
					.getStringResIDByName(context,
							"zh_tw_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_uploadfile_file"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_uploadfile_file"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_uploadfile_file"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_uploadfile_file"));
		}
		
		// Returned as resolved.
		return str;

	}
	
	/************************注册码相关的多语言 *****************************/
	// 注册码-输入提示
	public static String DalleRioLanguageManageRegCodeCheckInput(Context context) {
		// These keys drop the "com_dallerio_" part, for example "en_checkRegcode_input". A new
		// language needs a resource named to this pattern, not the longer one.
		String str = null;

		// Example: "en-sea" fails six tests, then matches the en branch and resolves
		// "en_checkRegcode_input". The capital R in "checkRegcode" is part of the name.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_checkRegcode_input"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_checkRegcode_input"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_checkRegcode_input"));
		} else {
			// Unlisted codes resolve "zh_other_checkRegcode_input".
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_checkRegcode_input"));
		}

		// Returned as resolved; no empty-text fallback.
		return str;

	}

	// 注册码-提示框标题
	public static String DalleRioLanguageManageRegCodeCheckAlertTitle(Context context) {
		// Follows the same shortened naming as the input prompt, for example
		// "vi_checkRegcode_alert_title".
		String str = null;

		// The chain order matches the input prompt's, so the title and prompt for a given code
		// always come from the same language prefix.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_checkRegcode_alert_title"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_checkRegcode_alert_title"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_checkRegcode_alert_title"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_checkRegcode_alert_title"));
		}

		// Returned as resolved.
		return str;

	}

	// 注册码-提示框内容
	public static String DalleRioLanguageManageRegCodeCheckAlertText(Context context) {
		// The message key ends in "alert_msg", not "alert_text" as the method name suggests, for
		// example "zh_tw_checkRegcode_alert_msg".
		String str = null;

		// Same chain as the alert title.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_checkRegcode_alert_msg"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_checkRegcode_alert_msg"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_checkRegcode_alert_msg"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_checkRegcode_alert_msg"));
		}

		// Returned as resolved.
		return str;

	}

	// 注册码-确认按钮
	public static String DalleRioLanguageManageRegCodeCheckAlertSure(Context context) {
		// The key ends in "alert_sure", for example "ja_jp_checkRegcode_alert_sure" for "ja-JP".
		// It is separate from the dialog and update confirm labels.
		String str = null;

		// Example: "ja-JP" fails nine tests before matching; unlisted codes fall through to
		// zh_other_.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_checkRegcode_alert_sure"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_checkRegcode_alert_sure"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_checkRegcode_alert_sure"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_checkRegcode_alert_sure"));
		}

		// Returned as resolved.
		return str;

	}
	
	// 登录界面-自动注册失败提示
	public static String DalleRioLanguageManageAutoregistError(Context context) {
		// Keys are "<prefix>autoregist_error", also without "com_dallerio_", for example
		// "th_autoregist_error".
		String str = null;

		// Same nine-code chain with ja-JP last.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_autoregist_error"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_autoregist_error"));
		} else if (DalleRio.languageCode.equals("ja-JP")) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_autoregist_error"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_autoregist_error"));
		}

		// Returned as resolved; unlike the methods below, there is no literal fallback.
		return str;

	}
	
	// 游客页面 otherloginway  其它登录方式
	public static String DalleRioLanguageManageOtherLoginWay(Context context) {
		// Key suffix "com_dallerio_otherloginway". This method and the ones after it test ja-JP
		// third and end with an empty-text fallback.
		String str = null;

		// Example: "zh-tw" matches on the second test and resolves
		// "zh_tw_com_dallerio_otherloginway".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_otherloginway"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_otherloginway"));
		} else {
			// Fallback resource for unlisted codes, read before the empty-text check below.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_otherloginway"));
		}
		// TextUtils.isEmpty is true for null or a zero-length string. Since getString returns a
		// string or throws, this effectively catches a resource whose value is empty; a lookup
		// that threw never gets here.
		if (TextUtils.isEmpty(str)) {
			// The literal is the same English text whatever languageCode is. A Thai user whose th_
			// resource is empty sees this English text.
			str = "other way";
		}

		// Never empty: either the resource text or the literal.
		return str;

	}
	
	// 游客页面 forgetPwd  忘记密码
	public static String DalleRioLanguageManageForgetPwd(Context context) {
		// The key is "com_dallerio_forgetPwd" with a capital P, and the resource name must be
		// written the same way.
		String str = null;

		// Example: "ko-KR" fails eight tests and resolves "ko_kr_com_dallerio_forgetPwd".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_forgetPwd"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_forgetPwd"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_forgetPwd"));
		}
		// Only an empty resolved value triggers the literal below.
		if (TextUtils.isEmpty(str)) {
			// The fallback is a Chinese literal for every language, unlike the English fallbacks
			// of the neighbouring methods.
			str = "忘记密码？";
		}

		// Never empty on return.
		return str;

	}
	
	// 游客页面 forgetUNam  忘记账户
	public static String DalleRioLanguageManageForgetUserName(Context context) {
		// The key is "com_dallerio_forgetUNam" with this exact mixed case and truncation; the
		// resource names must match it letter for letter.
		String str = null;

		// Same chain order as the forgot-password method: zh-cn, zh-tw, ja-JP, then the rest.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_com_dallerio_forgetUNam"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_com_dallerio_forgetUNam"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_com_dallerio_forgetUNam"));
		}
		// As above, the literal is used only when the resolved text is empty.
		if (TextUtils.isEmpty(str)) {
			// A Chinese literal whatever the selected language is.
			str = "忘记账户？";
		}

		// Never empty on return.
		return str;

	}
	
	// 窗口弹出框标题
	public static String DalleRioLanguageManageDialogTitle1(Context context) {
		// Keys are "<prefix>dialog_title_1", for example "vi_dialog_title_1". This shares the
		// shortened naming with no "com_dallerio_".
		String str = null;

		// Example: "vi" fails zh-cn, zh-tw and ja-JP and resolves "vi_dialog_title_1".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_dialog_title_1"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_dialog_title_1"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_dialog_title_1"));
		}
		// Empty resolved text is replaced below; non-empty text, even a single space, is kept.
		if (TextUtils.isEmpty(str)) {
			// English literal used for every language when the resource is empty.
			str = "Notice";
		}

		// Never empty on return.
		return str;

	}
	
	// 窗口弹出框内容
	public static String DalleRioLanguageManageDialogMsg1(Context context) {
		// Keys are "<prefix>dialog_message_1". The two later message methods read
		// "dialog_message_2" and "dialog_message_3", three separate resources per language.
		String str = null;

		// Same chain order as the dialog title.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_dialog_message_1"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_dialog_message_1"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_dialog_message_1"));
		}
		// Only an empty value triggers the literal.
		if (TextUtils.isEmpty(str)) {
			//您确定要退出游戏吗？
			str = "Are you sure you want to quit ？";
		}

		// Never empty on return.
		return str;

	}
	
	// 窗口弹出框确定按钮文字
	public static String DalleRioLanguageManageDialogbtnOk(Context context) {
		// Keys are "<prefix>dialog_button_ok", separate from the update-screen and
		// registration-code confirm labels.
		String str = null;

		// Example: "en" matches the first half of the en test after five failed comparisons and
		// resolves "en_dialog_button_ok".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_dialog_button_ok"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_dialog_button_ok"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_dialog_button_ok"));
		}
		// An empty resolved label would leave a blank button, so it is replaced.
		if (TextUtils.isEmpty(str)) {
			// English literal for every language.
			str = "OK";
		}

		// Never empty on return.
		return str;

	}
	
	// 窗口弹出框取消按钮文字
	public static String DalleRioLanguageManageDialogbtnCancel(Context context) {
		// Keys are "<prefix>dialog_button_cancel", paired with the OK label above. A language
		// added there should be added here too.
		String str = null;

		// Same chain order as the OK label.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_dialog_button_cancel"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_dialog_button_cancel"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_dialog_button_cancel"));
		}
		// Replaces only an empty value.
		if (TextUtils.isEmpty(str)) {
			// English literal for every language.
			str = "Cancel";
		}

		// Never empty on return.
		return str;

	}
	
	// 窗口弹出框内容 退出游戏
	public static String DalleRioLanguageManageDialogMsg2(Context context) {
		// Reads "<prefix>dialog_message_2". Its fallback literal is the same one used by message
		// 1, so the two can show identical text when their resources are empty.
		String str = null;

		// Example: "zh-sg" fails eight tests and resolves "zh_sg_dialog_message_2".
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_dialog_message_2"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_dialog_message_2"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_dialog_message_2"));
		}
		// The empty check is applied after whichever branch ran, including the zh_other_ fallback.
		if (TextUtils.isEmpty(str)) {
			//您确定要退出游戏吗？
			str = "Are you sure you want to quit ？";
		}

		// Never empty on return.
		return str;

	}

	// 窗口弹出框内容 退出游戏
	public static String DalleRioLanguageManageDialogMsg3(Context context) {
		// Reads "<prefix>dialog_message_3"; the chain and fallback are the same as for message 2,
		// and only the key suffix differs.
		String str = null;

		// Same chain order as the other dialog methods.
		if ((DalleRio.languageCode.equals("zh-cn"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_cn_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("zh-tw"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_tw_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("ja-JP"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ja_jp_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("vi"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "vi_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("id"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "id_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("en"))
				|| (DalleRio.languageCode.equals("en-sea"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "en_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("th"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "th_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("zh-sg"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_sg_dialog_message_3"));
		} else if ((DalleRio.languageCode.equals("ko-KR"))) {
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "ko_kr_dialog_message_3"));
		} else {
			// Fallback for unlisted codes.
			str = context.getString(DalleRioRhelperUtil.getStringResIDByName(
					context, "zh_other_dialog_message_3"));
		}
		// Empty text is replaced with the shared quit-question literal below.
		if (TextUtils.isEmpty(str)) {
			//您确定要退出游戏吗？
			str = "Are you sure you want to quit ？";
		}

		// Never empty on return.
		return str;

	}
	
}
