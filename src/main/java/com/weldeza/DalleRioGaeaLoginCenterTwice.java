/*
 * Builds and shows the returning-player dialog from static state shared across calls.
 * gaeaLoginCenter must run first: it stores the context and listener, rebinds the views, rebuilds
 * the account list and feeds the default index to the same handler the dropdown's adapter
 * receives. setRegistClickListener and setBindClickListener then reuse that context, that listener
 * and the shared btnRegistOrBind. Button and logo images depend on DalleRio.LANG, mostly through
 * drawableByLanguage, which maps the language to one of three drawable sets.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBindAccount;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnQQweibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.authorization.DalleRioGaeaRegist;
import com.weldeza.dao.DalleRioPerson;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DalleRio 登录中心二次登录界面：显示上次登录的账号，下拉列表选择本机登录过的账号（可删除），
 * 进入游戏，注册（正式账号）或绑定（游客账号），以及第三方登录按钮。
 */
public class DalleRioGaeaLoginCenterTwice {

	private static final String TAG = "DalleRioGaeaLoginCenterTwice";

	/**
	 * Reused while gaeaLoginCenter gets the same context; a different context clears it, so a new
	 * Dialog is built on that context.
	 */
	public static Dialog dialog;
	/** 当前选中的账号 */
	static String person_type;
	static String person_nick;
	static String person_name;
	static String person_pwd;
	static String editText_userid;
	static boolean flag;
	static TextView gaeatextView;
	static ImageView EditTextImage;
	static View parent;
	/**
	 * Rebuilt by every gaeaLoginCenter. Its last element is always the "other" entry, which the
	 * default-account search leaves out.
	 */
	static ArrayList<DalleRioPerson> mOriginalValues = new ArrayList<DalleRioPerson>();
	static PopupWindow selectPopupWindow;
	static ListView listView;
	static DalleRioGaeaOptionsAdapter optionsAdapter;
	/**
	 * Replaced by each gaeaLoginCenter and handed to the options adapter, so list clicks and the
	 * default selection go through the same handler.
	 */
	static Handler handler;

	/**
	 * Set by gaeaLoginCenter; setRegistClickListener, setBindClickListener and drawableByLanguage
	 * read it, so they need that call first.
	 */
	private static Context context;
	private static DalleRio.IGaeaLoginCenterListener gaealoginCenterListener;
	private static Button btnEnter;
	private static Button btnRegistOrBind;
	private static Button btnsinaweibofacebookLogin;
	private static Button btnqqweibogoogleLogin;
	private static Button btnTwitterLogin;
	private static ImageView logo;

	private static void initGaeaLoginCenterTwice(Context ctx) {
		// An existing dialog is kept, but setContentView below always replaces its views, so every
		// view field is rebound to the new layout on each call.
		if (dialog == null) {
			// The style, layouts, ids and drawables are all looked up by name at run time, so
			// renaming a resource breaks these lookups without a compile error.
			dialog = new Dialog(ctx, ctx.getResources().getIdentifier("Translucent_NoTitle", "style", ctx.getPackageName()));
		}
		// Not cancelable, so back cannot close the dialog; it stays until something dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_skinlayout_twice"));

		gaeatextView = (TextView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeatextView"));
		EditTextImage = (ImageView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "EditTextImage"));
		parent = dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "parent"));
		btnEnter = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaealogin"));
		btnRegistOrBind = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaearegist"));
		btnsinaweibofacebookLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeasinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeaqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeatwitterlogin"));
		logo = (ImageView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "root2_logo"));
		((TextView) dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "tv_loginfirst_otherloginway")))
				.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay(ctx));
		DalleRioGaeaLanguageManage.DalleRioLanguageManageLogin(ctx, btnEnter);

		// 下拉列表
		View popupView = LayoutInflater.from(ctx).inflate(DalleRioRhelperUtil.getLayoutResIDByName(ctx, "com_dallerio_options"), null);
		listView = (ListView) popupView.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "listView"));
		// The dropdown is built without focus, and its width is set each time it is opened.
		selectPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
	}

	/**
	 * 打开二次登录界面，默认显示上次登录的账号
	 */
	public static void gaeaLoginCenter(final Context ctx, final DalleRio.IGaeaLoginCenterListener loginCenterListener) {
		// Compared by reference: the same Activity object keeps the dialog, and anything else
		// forces a new one.
		if (context != ctx) {
			dialog = null;
		}
		context = ctx;
		gaealoginCenterListener = loginCenterListener;
		// Must come before the rest, since the listeners and the selection below use the view
		// fields it assigns.
		initGaeaLoginCenterTwice(ctx);
		handler = new DalleRioGaeaLoginCenterTwiceHandler(ctx);

		// 本机登录过的账号，最后一项为“其他账号登录”
		mOriginalValues = new ArrayList<DalleRioPerson>();
		Cursor cursor = DalleRio.db.select_gaeaaccount();
		// Columns are read by name (type, nick, name, pwd and user_id) in the order the query
		// returns the rows.
		while (cursor.moveToNext()) {
			mOriginalValues.add(new DalleRioPerson(cursor.getString(cursor.getColumnIndex("type")),
					cursor.getString(cursor.getColumnIndex("nick")), cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("pwd")), cursor.getString(cursor.getColumnIndex("user_id"))));
		}
		cursor.close();
		// Sentinel entry with type "other", the notice text as nick, and an empty name, pwd and
		// user id.
		mOriginalValues.add(new DalleRioPerson("other", DalleRio.NOTICE_LANAGE_13, "", "", ""));
		optionsAdapter = new DalleRioGaeaOptionsAdapter(ctx, handler, mOriginalValues);
		listView.setAdapter(optionsAdapter);

		// 上次登录的账号；没有记录时显示列表中的第一个账号
		HashMap<String, String> last = DalleRio.db.select_gaeaaccountTwiceNick();
		int selIndex = 0;
		// The bound size()-1 skips the sentinel. A saved account matches only if its type, name
		// and nick all equal the stored last login, and TextUtils.equals treats two nulls as
		// equal. Example: saved A, B, C with last = B gives selIndex 1; no match gives 0, i.e. A;
		// with no saved accounts only the sentinel remains, so 0 selects "other".
		for (int i = 0; i < mOriginalValues.size() - 1; i++) {
			DalleRioPerson person = mOriginalValues.get(i);
			if (TextUtils.equals(person.getType(), last.get("type")) && TextUtils.equals(person.getName(), last.get("name"))
					&& TextUtils.equals(person.getNick_name(), last.get("nick"))) {
				selIndex = i;
				break;
			}
		}
		DalleRioLogUtil.i(TAG, "默认账号：" + mOriginalValues.get(selIndex).getNick_name());
		// 与在下拉列表中选中该账号相同：文本、图标、颜色、当前账号和注册/绑定按钮
		Message msg = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putInt("selIndex", selIndex);
		msg.setData(data);
		// handleMessage is called directly rather than queued, so it runs now on this thread and
		// the selection is applied before the listeners are set and the dialog is shown.
		handler.handleMessage(msg);

		dialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(ctx, "gaeaselectaccount")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPopupWindow.isShowing()) {
					selectPopupWindow.dismiss();
				} else {
					// Before the first layout parent's width is 0, so the popup falls back to
					// WRAP_CONTENT. After layout it matches parent's width and opens 3 px below
					// parent and 1 px to its left.
					selectPopupWindow.setWidth(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
					selectPopupWindow.showAsDropDown(parent, -1, 3);
				}
			}
		});

		// EnterClickListener gets the context and listener exactly as passed to this call.
		btnEnter.setOnClickListener(new EnterClickListener(ctx, loginCenterListener));

		// zh-cn: Sina and QQ weibo images with Twitter hidden, and QQ weibo hidden too unless its
		// callback url, key and secret are all non-empty. zh-tw and ja-jp: the Facebook, Google+
		// and Twitter _comm images, with Twitter hidden for zh-tw. Any other language: the plain
		// Facebook, Google+ and Twitter images, all shown. INVISIBLE keeps the button's space but
		// stops its clicks.
		if (DalleRio.LANG.equals("zh-cn")) {
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_sinaweibo_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_qqweibo_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			// 隐藏qqweibo
			if (TextUtils.isEmpty(DalleRioAdstrack.qqweibo_callbackurl) || TextUtils.isEmpty(DalleRioAdstrack.qqweibo_key)
					|| TextUtils.isEmpty(DalleRioAdstrack.qqweibo_secret)) {
				btnqqweibogoogleLogin.setVisibility(View.INVISIBLE);
			}
		} else if (DalleRio.LANG.equals("zh-tw") || DalleRio.LANG.equals("ja-jp")) {
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_googleplus_selector_comm"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_twitter_selector_comm"));
			if (DalleRio.LANG.equals("zh-tw")) {
				btnTwitterLogin.setVisibility(View.INVISIBLE);
			}
		} else {
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(ctx, "com_dallerio_twitter_selector"));
		}
		// drawableByLanguage picks the comm, ko-kr or southeast variant of the login image.
		btnEnter.setBackgroundResource(drawableByLanguage("com_dallerio_login_selector_comm", "com_dallerio_ko_kr_login_selector",
				"com_dallerio_southeast_login_selector"));
		// For "vi" the logo keeps the layout's own background.
		if (!DalleRio.LANG.equals("vi")) {
			logo.setBackgroundResource(drawableByLanguage("com_dallerio_dallerio_comm_logo", "com_dallerio_ko_kr_logo",
					"com_dallerio_southeast_logo"));
		}

		/** Sina&&FaceBook */
		btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each third-party button first sends what = 3 to DalleRio.DalleRioHandler, then
				// starts its provider.
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// The provider follows the same LANG test as the images: zh-cn means Sina Weibo,
				// and any other language means Facebook.
				if (DalleRio.LANG.equals("zh-cn")) {
					DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(ctx, loginCenterListener);
				} else {
					DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(ctx, loginCenterListener);
				}
			}
		});

		/** QQ&&GooglePlus */
		btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// zh-cn means QQ Weibo and any other language means Google+, matching the images
				// set above.
				if (DalleRio.LANG.equals("zh-cn")) {
					DalleRioGaeaBtnQQweibo.dalleRioGaeabtnqqweibo(ctx, loginCenterListener);
				} else {
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(ctx, loginCenterListener);
				}
			}
		});

		/** Twitter */
		btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// Twitter whatever the language; where the button is hidden it gets no clicks.
				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(ctx, loginCenterListener);
			}
		});

		// ctx must be an Activity or this cast throws. A finishing Activity gets no dialog, though
		// the listeners above are already set.
		if (!((Activity) ctx).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 正式账号及第三方账号：按钮为“注册”
	 */
	static void setRegistClickListener() {
		// Uses context and gaealoginCenterListener from the last gaeaLoginCenter. Its listener
		// replaces any earlier one on the shared button, so whichever of this and
		// setBindClickListener ran last decides the button's text, image and action.
		DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(context, btnRegistOrBind);
		btnRegistOrBind.setBackgroundResource(drawableByLanguage("com_dallerio_regist_selector_comm", "com_dallerio_ko_kr_regist_selector",
				"com_dallerio_southeast_regist_selector"));
		btnRegistOrBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//韩文使用带协议的注册界面，其他语言使用无协议的注册界面
				if ("ko-kr".equals(DalleRio.LANG)) {
					DalleRioGaeaRegist.dalleRioGaeaRegist(context, gaealoginCenterListener);
				} else {
					DalleRioGaeaRegist.dalleRioGaeaRegistNoAgreement(context, gaealoginCenterListener);
				}
			}
		});
	}

	/**
	 * 游客账号：按钮为“绑定账号”
	 */
	static void setBindClickListener() {
		// Like setRegistClickListener, this replaces the shared button's text, image and click
		// action.
		DalleRioGaeaLanguageManage.DalleRioLanguageManageBindAccount(context, btnRegistOrBind);
		btnRegistOrBind.setBackgroundResource(drawableByLanguage("com_dallerio_fastlogin_selector_comm",
				"com_dallerio_ko_kr_fastlogin_or_bind_selector", "com_dallerio_southeast_fastlogin_or_bind_selector"));
		btnRegistOrBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("ko-kr".equals(DalleRio.LANG)) {
					// person_pwd is a static field read when the click happens, so the bind screen
					// gets its value at click time, not when the listener was set.
					DalleRioGaeaBindAccount.dalleRioGaeaBind(context, gaealoginCenterListener, person_pwd);
				} else {
					DalleRioGaeaBindAccount.dalleRioGaeaBindNoAgreement(context, gaealoginCenterListener, person_pwd);
				}
			}
		});
	}

	/** zh-cn、zh-tw、ja-jp 用通用图片，ko-kr 用韩国图片，其他地区用东南亚图片 */
	private static int drawableByLanguage(String comm, String koKr, String southeast) {
		// Southeast is the default: "zh-cn", "zh-tw" and "ja-jp" give comm, "ko-kr" gives koKr,
		// and any other value, such as "en" or "vi", gives southeast. The name is resolved against
		// the static context.
		String name = southeast;
		if (DalleRio.LANG.equals("zh-cn") || DalleRio.LANG.equals("zh-tw") || DalleRio.LANG.equals("ja-jp")) {
			name = comm;
		} else if (DalleRio.LANG.equals("ko-kr")) {
			name = koKr;
		}
		return DalleRioRhelperUtil.getDrawableResIDByName(context, name);
	}
}
