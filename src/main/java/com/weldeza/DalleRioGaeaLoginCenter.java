/*
 * Decides which login screen to open when login starts, based on two local account tables, and
 * builds the shared login dialog with its language-specific skin. gaeaLoginCenter stores the
 * listener, rebuilds the dialog through initGaeaLoginCenter and styles its buttons by
 * DalleRio.LANG. It then counts rows in the current and the earlier account table: with no rows it
 * opens the first-login screen, with current rows the second-login screen, and with only earlier
 * rows it migrates them. Migrated guests are registered again over the network, and the result
 * comes back through guest_handler; Facebook and Sina entries get a notice dialog from
 * accountShowAlert. The views, cursors, dialog and listener all sit in static fields shared across
 * calls, so each call replaces what the previous one stored.
 */
package com.weldeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioGaeaLoginCenter {

	public static View rootView;
	public static Dialog dialogLoginCenter;
	/**
	 * Cursor over the current account table (select_gaeaaccount); it is reopened on each
	 * gaeaLoginCenter call and closed and cleared in that call's finally block.
	 */
	public static Cursor c = null;
	/**
	 * Cursor over the earlier account table (select_account_Cursor); rows are migrated only when
	 * this has rows and c has none.
	 */
	public static Cursor c_before = null;
	static EditText userName;
	static EditText userPwd;
	static String before_account;
	static String before_pwd;
	static String before_type;
	static TextView gaeaforgetusername;
	static View btnForgetPwd;
	static Button btnTwitterLogin;
	private static final String TAG = "DalleRioGaeaLoginCenter";
	static TextView tv_otherloginway;
	static Button btnUserLogin;
	static Button btnFastLogin;
	static Button btnUserRegister;
	static Button btnqqweibogoogleLogin;
	static Button btnsinaweibofacebookLogin;
	static ImageView image_logo2;
	/**
	 * Rebuilt on every gaeaLoginCenter call and bound to the calling thread's Looper, so that
	 * thread must have one (normally the UI thread); network callbacks post here to open screens.
	 */
	static Handler guest_handler;
	/**
	 * Holds the listener from the latest gaeaLoginCenter call, set before the dialog is built.
	 */
	public static DalleRio.IGaeaLoginCenterListener igaeaLoginCenterListener;

	/**
	 * The dialog object is kept across calls with the same context, but setContentView inflates the layout again each
	 * time, so all the static view fields are looked up again on every call and refer to the new
	 * views.
	 */
	private static void initGaeaLoginCenter(Context context) {
		// Dialog wraps the context it was built with in a ContextThemeWrapper, so getBaseContext
		// returns that earlier context; a different context, such as a new Activity, gets a fresh
		// dialog instead of one tied to the old window.
		if (dialogLoginCenter == null
				|| ((ContextThemeWrapper) dialogLoginCenter.getContext()).getBaseContext() != context) {
			dialogLoginCenter = new Dialog(
					context,
					context.getResources()
							.getIdentifier("Translucent_NoTitle", "style",
									context.getPackageName()));
		}
		// The dialog cannot be closed with back or an outside tap; it leaves the screen only
		// through code.
		dialogLoginCenter.setCancelable(false);
		// Korean uses a separate layout, and the other-login-way label is looked up and filled
		// only for the other languages.
		if (!"ko-kr".equals(DalleRio.LANG)) {
			dialogLoginCenter.setContentView(DalleRioRhelperUtil
					.getLayoutResIDByName(context,
							"com_dallerio_skinlayout_root"));
			tv_otherloginway = (TextView) dialogLoginCenter
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"tv_loginfirst_otherloginway"));
			tv_otherloginway.setText(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageOtherLoginWay(context));
		}
		else{
			dialogLoginCenter.setContentView(DalleRioRhelperUtil
					.getLayoutResIDByName(context,
							"com_dallerio_skinlayout_root2"));
		}
		
		// These lookups run after setContentView, so each field points at a view in the layout
		// inflated just now.
		image_logo2=(ImageView) dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
		btnsinaweibofacebookLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeasinaweibofacebooklogin"));
		btnqqweibogoogleLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeaqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeatwitterlogin"));
		btnUserLogin = (Button) dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaealogin"));
		btnFastLogin = (Button) dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeafastlogin"));
		btnUserRegister = (Button) dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegist"));
		// For Korean the forget-password view is hidden with INVISIBLE, which keeps its layout
		// space. gaeaforgetusername is not looked up on this path, so it keeps whatever an earlier
		// call stored.
		if ("ko-kr".equals(DalleRio.LANG)) {

			btnForgetPwd = dialogLoginCenter
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeaforgetpwd"));
			btnForgetPwd.setVisibility(View.INVISIBLE);

		} else {
			TextView txtForgetPwd = ((TextView) dialogLoginCenter
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeaforgetpwd")));

			txtForgetPwd.setText(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageForgetPwd(context));
			// The same view serves as both the text label and the generic btnForgetPwd reference
			// used elsewhere.
			btnForgetPwd = txtForgetPwd;

			gaeaforgetusername = (TextView) dialogLoginCenter
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeaforgetusername"));

			gaeaforgetusername
					.setText(DalleRioGaeaLanguageManage
							.DalleRioLanguageManageForgetUserName(context));
			// The forget-user-name link is shown only for zh-cn; other non-Korean languages keep
			// its space but hide it.
			if ("zh-cn".equals(DalleRio.LANG)) {
				gaeaforgetusername.setVisibility(View.VISIBLE);
			} else {
				gaeaforgetusername.setVisibility(View.INVISIBLE);
			}

		}

		userName = ((EditText) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaealoginaccount")));
		userPwd = ((EditText) dialogLoginCenter
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaealoginpassword")));
		
		// Text and hints are applied only after every lookup, because they need the freshly
		// inflated views.
		DalleRioGaeaLanguageManage.DalleRioLanguageManageFastLogin(context,
				btnFastLogin);
		DalleRioGaeaLanguageManage.DalleRioLanguageManageLogin(context,
				btnUserLogin);
		DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(context,
				btnUserRegister);
		userName.setHint(DalleRioGaeaLanguageManage
				.DalleRioLanguageManageInputName(context));
		userPwd.setHint(DalleRioGaeaLanguageManage
				.DalleRioLanguageManageInputPwd(context));

	}

	/**
	 * Called each time login starts. initGaeaLoginCenter must run before the skinning below, since
	 * the skinning writes to the view fields that it fills.
	 */
	public static void gaeaLoginCenter(final Context context,
			final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		// The handler is made on each call, so its messages open the second-login screen with this
		// call's context and listener.
			guest_handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Sent after a guest from the earlier table registers again successfully and
					// is stored in the current table.
					case 1:
						DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context,
								gaealoginCenterListener);
						break;
					// Sent when the guest re-registration request fails on the network.
					case 2:
						dialogLoginCenter.show();
						DalleRioGaeaLoginCenterFirst.gaeaLoginCenterFirst(context,
								gaealoginCenterListener);
						break;
					}
				};
			};

		// Stored before the dialog is built, so any code reading the static listener during setup
		// sees this call's listener.
		igaeaLoginCenterListener = gaealoginCenterListener;
		initGaeaLoginCenter(context);
		// Each language gets its own button drawables and logo. The zh-cn and zh-tw skins hide the
		// Twitter button, while the other branches leave it at its layout visibility.
		if (DalleRio.LANG.equals("zh-cn")) {
			btnUserLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_login_selector_comm"));
			btnUserRegister
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_regist_selector_comm"));
			btnFastLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_fastlogin_selector_comm"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_sinaweibo_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_qqweibo_selector"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
			
			// The second social button is hidden for zh-cn unless all three DalleRioAdstrack
			// qqweibo values are non-empty; one empty value is enough to hide it.
			if (TextUtils.isEmpty(DalleRioAdstrack.qqweibo_callbackurl)
					|| TextUtils.isEmpty(DalleRioAdstrack.qqweibo_key)
					|| TextUtils.isEmpty(DalleRioAdstrack.qqweibo_secret)) {
				btnqqweibogoogleLogin.setVisibility(View.INVISIBLE);
			}

		} else if (DalleRio.LANG.equals("zh-tw")) {

			btnUserLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_login_selector_comm"));
			btnUserRegister
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_regist_selector_comm"));
			btnFastLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_fastlogin_selector_comm"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_twitter_selector_comm"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector_comm"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
		} else if (DalleRio.LANG.equals("ko-kr")) {
			btnUserLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_ko_kr_login_selector"));
			btnUserRegister
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_ko_kr_regist_selector"));
			btnFastLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(
									context,
									"com_dallerio_ko_kr_fastlogin_or_bind_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_twitter_selector"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_logo"));
		} else if (DalleRio.LANG.equals("ja-jp")) {
			btnUserLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_login_selector_comm"));
			btnUserRegister
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_regist_selector_comm"));
			btnFastLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_fastlogin_selector_comm"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_twitter_selector_comm"));
			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector_comm"));
			image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
		} else if (DalleRio.LANG.equals("zh-cn")
				|| DalleRio.LANG.equals("zh-tw")
				|| DalleRio.LANG.equals("ko-kr")
				|| DalleRio.LANG.equals("ja-jp")) {

		} else {
			// Any language not matched above gets the southeast skin.
			btnUserLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_southeast_login_selector"));
			btnUserRegister
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_southeast_regist_selector"));
			btnFastLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_southeast_fastlogin_or_bind_selector"));

			btnsinaweibofacebookLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin
					.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_twitter_selector"));
			// For "vi" the logo is not set here, so it keeps the layout's default background.
			if(!DalleRio.LANG.equals("vi")){
				image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_southeast_logo"));
			}
			
		}
		// The two row counts pick the route. Both zero opens the first-login screen. A non-zero
		// current count opens the second-login screen whatever the earlier count is. For example,
		// counts of 0 and 2 pass every return and reach the migration loop.
		try {
			
			c = DalleRio.db.select_gaeaaccount();
			c_before=DalleRio.db.select_account_Cursor();
			DalleRioLogUtil.i(TAG, "c.getCount():" +
			c.getCount());
			DalleRioLogUtil.i(TAG, "c_before.getCount():" +
			c_before.getCount());
			if (c.getCount() == 0 && c_before.getCount() == 0) {
				// The context is cast to Activity; a non-Activity context throws
				// ClassCastException, which the outer catch hands to DalleRioExceptionUtil.handle,
				// and the first-login screen is then not opened.
				if (context != null
						&& !((Activity) context).isFinishing()) {
					dialogLoginCenter.show();
				}
				DalleRioGaeaLoginCenterFirst.gaeaLoginCenterFirst(context,
						gaealoginCenterListener);
				return;
			} else if (c.getCount() != 0 && c_before.getCount() == 0) {

				DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context,
						gaealoginCenterListener);
				return;
			} else if (c.getCount() != 0 && c_before.getCount() != 0) {

				DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context,
						gaealoginCenterListener);
				return;
			} else if (c_before.getCount() == 0) {
				return;
			} else if (c.getCount() != 0) {
				return;
			}
			// Only accounts from the earlier account table exist: carry them over
			try {

				// The while loop walks every remaining row and leaves the cursor past the last
				// row, so later passes of the for loop find no rows.
				for (int i = 0; i < c_before.getCount(); i++) {
					while (c_before.moveToNext()) {
						int nameColumnIndex_type = c_before
								.getColumnIndex("type");
						int nameColumnIndex_name = c_before
								.getColumnIndex("account");
						int nameColumnIndex_pwd = c_before
								.getColumnIndex("pwd");
						String db_type = c_before
								.getString(nameColumnIndex_type);
						String db_name = c_before
								.getString(nameColumnIndex_name);
						String db_pwd = c_before
								.getString(nameColumnIndex_pwd);
						Log.d(TAG, db_type);
						Log.d(TAG, db_name);
						// A guest row is registered again from device data. mob_id and udid both
						// use the device id, or the MAC address when the device id is null.
						if (db_type.equals("guest")) {

							Bundle parameters = new Bundle();
							String mob_id="";
							if (DalleRioUtil.getLocalDeviceId(context) != null) {
								 mob_id=DalleRioUtil.getLocalDeviceId(context);
								parameters.putString("mob_id",
										DalleRioUtil.getLocalDeviceId(context));
							} else {
								 mob_id=DalleRioUtil.getLocalMacAddress(context);
								parameters
										.putString(
												"mob_id",
												DalleRioUtil.getLocalMacAddress(context));
							}
							parameters.putString("ip", DalleRioUtil
									.getLocalIpAddress(context));
							if (DalleRioUtil.getLocalDeviceId(context) != null) {
								parameters
										.putString("udid",
												DalleRioUtil
														.getLocalDeviceId(context));
							} else {
								parameters
										.putString("udid", DalleRioUtil
												.getLocalMacAddress(context));
							}
							parameters.putString("product_id", DalleRio.GAME_ID);
							parameters.putString("union_id",
									DalleRio.UNION_ID);
							parameters.putString("child_union_id",
									DalleRio.UNION_SUB_ID);
							parameters.putString("game_code", DalleRio.GAMECODE);
							parameters.putString("clientVersion","android3.4.5");
							// The sign is the MD5 of mob_id, GAMECODE and KEY joined in that
							// order, so mob_id must already be fixed when this line runs.
							parameters.putString("sign", DalleRioUtil.md5(mob_id
									+ DalleRio.GAMECODE + DalleRio.KEY));
							// The request is asynchronous, and its outcome reaches the screens
							// only through guest_handler messages 1 and 2.
							DalleRio.asyncRequest(DalleRio.API_FREGIST_URL,
									parameters, "POST",
									new DalleRio.IRequestListener() {

										public void onComplete(String response) {
											try {
												DalleRioResponse tyr = new DalleRioResponse(
														response);
												int code = tyr.getCode();
												tyr.getMessage();
												String data = tyr.getData();
												// Only code 0 stores the account and sends a
												// message; any other code leaves the screens as they
												// are.
												if (code == 0) {
													JSONObject jsonObject = DalleRioUtil
															.parseJson(data);
													String userid = jsonObject
															.getString("user_id");
													String token = jsonObject
															.getString("sign");
													// The user id and token become the global login
													// state before the inserts, and the token is stored
													// as the password argument.
													DalleRio.LOGIN_AUTH_USERID = userid;
													DalleRio.LOGIN_AUTH_TOKEN = token;
													// When need_bind is 0 the server supplies the user
													// name and the entry is stored with source "gaea";
													// otherwise a local label is built from the user id.
													if (Integer.parseInt(jsonObject
															.getString("need_bind")) == 0) {
														String user_name = jsonObject
																.getString("user_name");

														// The same arguments go to both insert methods, so
														// the row is written through each.
														DalleRio.db
																.insert_gaeaaccount_pwd(
																		"gaea",
																		user_name,
																		"guest",
																		DalleRio.LOGIN_AUTH_TOKEN,
																		userid);
														DalleRio.db
																.insert_gaeaaccount_pwdTwice(
																		"gaea",
																		user_name,
																		"guest",
																		DalleRio.LOGIN_AUTH_TOKEN,
																		userid);

													} else {
														// The local label is a language prefix followed by
														// the user id; for LANG "en" and user_id "1024" it
														// becomes "Guest1024".
														StringBuilder stringBuilder = new StringBuilder();
														if (DalleRio.LANG
																.equals("zh-cn")
																|| DalleRio.LANG
																		.equals("zh-sg")) {
															stringBuilder
																	.append("游客").append(
																			userid);
														} else if (DalleRio.LANG
																.equals("zh-tw")) {
															stringBuilder
																	.append("遊客").append(
																			userid);
														} else {
															stringBuilder.append(
																	"Guest")
																	.append(userid);
														}
														DalleRio.db
																.insert_gaeaaccount_pwd(
																		"guest",
																		stringBuilder
																				.toString(),
																		"guest",
																		DalleRio.LOGIN_AUTH_TOKEN,
																		userid);
														DalleRio.db
																.insert_gaeaaccount_pwdTwice(
																		"guest",
																		stringBuilder
																				.toString(),
																		"guest",
																		DalleRio.LOGIN_AUTH_TOKEN,
																		userid);

													}
													// Posting to guest_handler moves the opening of the
													// second-login screen onto the handler's thread,
													// whatever thread onComplete runs on.
													Message msg = new Message();
													msg.what = 1;
													guest_handler
															.sendMessage(msg);
												}
											} catch (Exception e) {
												// A missing key or a need_bind value that is not a
												// number lands here, and then no message is sent.
												DalleRioExceptionUtil
														.handle(e);
											}
										}

										// A network failure shows the login dialog again and opens
										// the first-login screen through message 2.
										public void onIOException(IOException e) {
											Message msg = new Message();
											msg.what = 2;
											guest_handler.sendMessage(msg);
										}

										public void onFileNotFoundException(
												FileNotFoundException e) {

										}

										public void onMalformedURLException(
												MalformedURLException e) {

										}
									});

						} else if (db_type.equals("login")
								|| db_type.equals("regist")) {

							// A migrated entry uses "gaea" as its source, as the guests registered
							// above do.
							DalleRio.db.insert_gaeaaccount_pwd("gaea", db_name,
									db_name, db_pwd, " ");
							// The second-login screen is opened once for each login or regist row
							// migrated.
							DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",
									db_name, db_name, db_pwd, " ");
							DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(
									context, gaealoginCenterListener);
						} else if (db_type.equals("facebook")) {
							// Facebook and Sina rows are not copied over; the user is shown a
							// notice that can start that provider's login.
							accountShowAlert(context, db_type,
									gaealoginCenterListener).show();

						} else if (db_type.equals("sina")) {

							accountShowAlert(context, db_type,
									gaealoginCenterListener).show();

						}
					}
				}

			} catch (Exception e) {
			}
		} catch (Exception e) {
			// Failures from the database queries or the cursor counts end here; the failures
			// inside the migration loop are caught by the inner catch above.
			DalleRioExceptionUtil.handle(e);
		} finally {
			// finally runs after the early returns too, so the current-table cursor is closed and
			// its static field cleared on every path.
			if (c != null) {
				c.close();
				c = null;
			}
		}
	}

	/**
	 * Returns null when the context is an Activity that is finishing; otherwise it returns an
	 * unshown, non-cancelable dialog. Only "facebook" and "sina" get a message; any other type
	 * gets a title and buttons but no body.
	 */
	static AlertDialog accountShowAlert(final Context context,
			final String type,
			final DalleRio.IGaeaLoginCenterListener GaealoginCenterListener) {
		if (context instanceof Activity
				&& ((Activity) context).isFinishing()) {
			return null;
		}else {

			// Uses the same named style as the login dialog, looked up by name at run time.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName())));
			builder.setTitle(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageVersionUpdateAccountNotice(context));
			if (type.equals("facebook")) {
				builder.setMessage(DalleRioGaeaLanguageManage
						.DalleRioLanguageManageVersionUpdateFBAccountNotice(context));
			} else if (type.equals("sina")) {
				builder.setMessage(DalleRioGaeaLanguageManage
						.DalleRioLanguageManageVersionUpdateSinaAccountNotice(context));
			}
			builder.setCancelable(false);
			builder.setPositiveButton(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageVersionUpdateAccountOK(context),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// For Facebook, message 3 goes to DalleRio.DalleRioHandler before the
							// Facebook login starts.
							if (type.equals("facebook")) {
								Message pd_msg = new Message();
								pd_msg.what = 3;
								DalleRio.DalleRioHandler.sendMessage(pd_msg);

								DalleRioGaeaBtnFacebook
										.DalleRioGaeabtnfacebook(context,
												GaealoginCenterListener);
							}
							if (type.equals("sina")) {
								DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context, GaealoginCenterListener);
							}
						}
					});
			builder.setNegativeButton(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageVersionUpdateAccountCancel(context),
					new DialogInterface.OnClickListener() {
						// Cancelling falls back to the plain login dialog and the first-login
						// screen; AlertDialog closes itself after a button press.
						public void onClick(DialogInterface dialog, int which) {
							dialogLoginCenter.show();
							DalleRioGaeaLoginCenterFirst.gaeaLoginCenterFirst(
									context, GaealoginCenterListener);
						}
					});
			return builder.create();
		}

	}
}
