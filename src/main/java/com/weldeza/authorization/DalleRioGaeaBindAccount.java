/*
 * Shows a dialog for binding a username and password to the current session, then talks to the
 * server in two steps. initDalleRioGaeaBindAccount builds or reuses the dialog and fills the
 * static view fields; DalleRioGaeaBindAccount needs those fields and attaches the click handlers.
 * On submit the fields are checked, a sign is fetched from API_FREGIST_URL, and that sign is sent
 * with the credentials to BIND_ACCOUNT. The result is saved to DalleRio.db and the
 * DalleRio.LOGIN_AUTH_* fields, and reported through the listener. Progress, toasts and dialog
 * closing go as numbered messages to DalleRio.DalleRioHandler.
 */
package com.weldeza.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.DalleRioUserAgreementDialog;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnQQweibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioGaeaBindAccount {
	private static final String TAG = "DalleRioGaeaLoginCenterBindaccount";

	/**
	 * The dialog and its views are static, so one set is shared by all calls and is overwritten on
	 * each init. The handlers attached later read whatever these fields hold when they run.
	 */
	static Dialog dialogBindAccount;
	/**
	 * btnForgetPwd and the three social buttons are looked up only under the "ko-kr" suffix check;
	 * otherwise they keep their earlier values, or null.
	 */
	static Button btnForgetPwd;
	static Button btnsinaweibofacebookLogin;
	static Button btnqqweibogoogleLogin;
	static Button btnTwitterLogin;
	static ImageView logo;
	static EditText edtRegistAccount;
	static EditText edtRegistPassword;
	static EditText edtRegistRePassword;
	static Button registsubmit;
	static Button gaearegistback;

	/**
	 * Must run before any handler is attached, because every view reference used by
	 * DalleRioGaeaBindAccount is set here.
	 */
	private static void initDalleRioGaeaBindAccount(Context context) {
		// 已有"用户声明"弹窗显示，去掉
		if (DalleRioUserAgreementDialog.userAgreementDialog != null) {
			DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
			DalleRioUserAgreementDialog.userAgreementDialog = null;
		}
		
		// The dialog is reused only while its base context is the same context passed in. Opening
		// from a new Activity builds a fresh one, so the dialog never stays tied to an old window.
		// The cast relies on Dialog.getContext returning a ContextThemeWrapper.
		if (dialogBindAccount == null
				|| ((ContextThemeWrapper) dialogBindAccount.getContext()).getBaseContext() != context) {
			// The theme is looked up by its name "Translucent_NoTitle" in the app's own package,
			// not through a compiled R field.
			dialogBindAccount = new Dialog(
					context, 
					context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName())
			);
		}
		// With cancel turned off, Back does not close the dialog; the back button handler is the
		// way out.
		dialogBindAccount.setCancelable(false);

		// Korean uses a layout that has the forgot-password and social buttons; every other
		// language gets the common layout.
		if ("ko-kr".equals(DalleRio.LANG)) {
			dialogBindAccount.setContentView(
					DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist")
			);
		} else {
			dialogBindAccount.setContentView(
					DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist_comm")
			);
		}

		edtRegistAccount = (EditText)dialogBindAccount.findViewById(
				DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistaccount")
		);
		edtRegistPassword = (EditText)dialogBindAccount.findViewById(
				DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistpassword")
		);

		edtRegistRePassword = (EditText)dialogBindAccount.findViewById(
				DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistrepassword")
		);
		registsubmit = (Button)dialogBindAccount.findViewById(
				DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistsubmit")
		);
		gaearegistback = (Button)dialogBindAccount.findViewById(
				DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistback")
		);
        logo = (ImageView)dialogBindAccount.findViewById(
        		DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo")
        );
		// endsWith is called on the literal, so this is true for "ko-kr" and for any shorter
		// suffix of it, such as "kr".
		if ("ko-kr".endsWith(DalleRio.LANG)){
	        btnForgetPwd = (Button)dialogBindAccount.findViewById(
	        		DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetpwd")
	        );  
	        btnsinaweibofacebookLogin = (Button)dialogBindAccount.findViewById(
	        		DalleRioRhelperUtil.getIdResIDByName(context, "gaeasinaweibofacebooklogin")
	        );
	        btnqqweibogoogleLogin = (Button)dialogBindAccount.findViewById(
	        		DalleRioRhelperUtil.getIdResIDByName(context, "gaeaqqweibogooglelogin")
	        );
	        btnTwitterLogin = (Button)dialogBindAccount.findViewById(
	        		DalleRioRhelperUtil.getIdResIDByName(context, "gaeatwitterlogin")
	        );
		}

		// Sets the localized text of the submit button and the hints of the three input fields.
		DalleRioGaeaLanguageManage.DalleRioLanguageManageBindAccount(context, registsubmit);
        edtRegistAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
        edtRegistPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
        edtRegistRePassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputRePwd(context));
	}

	/**
	 * The bind dialog opens only after the user clicks through the agreement dialog. That click
	 * also dismisses DalleRioGaeaLoginCenterTwice.dialog, which must not be null at that point.
	 */
	public static void dalleRioGaeaBind(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener, final String token) {
		DalleRioUserAgreementDialog.showAgreementDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DalleRioGaeaBindAccount(context, gaealoginCenterListener, token);
				DalleRioGaeaLoginCenterTwice.dialog.dismiss();
			}
		});
	}

	/**
	 * Skips the agreement and opens the bind dialog at once. It needs
	 * DalleRioGaeaLoginCenterTwice.dialog to be non-null.
	 */
	public static void dalleRioGaeaBindNoAgreement(Context context, DalleRio.IGaeaLoginCenterListener gaealoginCenterListener, String token) {
		DalleRioGaeaBindAccount(context, gaealoginCenterListener, token);
		DalleRioGaeaLoginCenterTwice.dialog.dismiss();
	}

	/**
	 * The context must be an Activity, because of the casts below. The method styles the views,
	 * shows the dialog, and attaches the handlers. The token argument is shadowed inside the
	 * request chain.
	 */
	public static void DalleRioGaeaBindAccount(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener, final String token) {
		initDalleRioGaeaBindAccount(context);

		// Here the test is exact equality, unlike the suffix tests used when the buttons are
		// looked up and wired.
		if (DalleRio.LANG.equals("ko-kr")) {
			registsubmit.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_login_selector")
			);
			logo.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_logo")
			);

			btnsinaweibofacebookLogin.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_facebook_selector")
			);
			btnqqweibogoogleLogin.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_googleplus_selector")
			);
			btnTwitterLogin.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector")
			);
		} else {
			registsubmit.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm")
			);
			logo.setBackgroundResource(
					DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo")
			);
		}
		// The dialog is not shown if the Activity is finishing, but the handlers below are still
		// attached.
		if (!((Activity) context).isFinishing()) {
			dialogBindAccount.show();
		}

		if ("ko-kr".endsWith(DalleRio.LANG)){
			// Opens the forgot-password screen. The listener is passed along so that screen can
			// report back through it.
			btnForgetPwd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new DalleRioGaeaMissPasswordObject((Activity)context, gaealoginCenterListener).show();
				}
			});
			// Each social button first sends code 3 to show progress and then hands the flow to
			// the provider class. This one goes to Sina Weibo when LANG is "zh-cn", otherwise to
			// Facebook.
			btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message pd_msg = new Message();
					pd_msg.what = 3;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					if (DalleRio.LANG.equals("zh-cn")){
						DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context, gaealoginCenterListener);
					}
					else{
						DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context, gaealoginCenterListener);
					}
				}
			});
			// Goes to QQ Weibo when LANG is "zh-cn", otherwise to Google+.
			btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message pd_msg = new Message();
					pd_msg.what = 3;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					if (DalleRio.LANG.equals("zh-cn")){
						DalleRioGaeaBtnQQweibo.dalleRioGaeabtnqqweibo(context, gaealoginCenterListener);
					}
					else{
						DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context, gaealoginCenterListener);
					}
				}
			});
			btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message pd_msg = new Message();
					pd_msg.what = 3;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context, gaealoginCenterListener);
				}
			});
		}	
		
		// Back sends code 2 with the bind dialog as its object, then shows the second login-center
		// dialog if it exists, or else the first one.
		gaearegistback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogBindAccount;
				DalleRio.DalleRioHandler.sendMessage(msg);
				if (DalleRioGaeaLoginCenterTwice.dialog != null) {
					DalleRioGaeaLoginCenterTwice.dialog.show();
				}else{
					DalleRioGaeaLoginCenter.dialogLoginCenter.show();
				}	
			}
		});
		
		gaearegistback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogBindAccount;
				DalleRio.DalleRioHandler.sendMessage(msg);
				if (DalleRioGaeaLoginCenterTwice.dialog != null) {
					DalleRioGaeaLoginCenterTwice.dialog.show();
				}else{
					DalleRioGaeaLoginCenter.dialogLoginCenter.show();
				}	
			}
		});
		
		// Submit sends code 3 to show progress. Each early return below sends code 4 so that
		// progress does not stay on screen.
		registsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// These values are final so the nested request listeners can reuse them for the
				// bind call and for saving the credentials.
				final String username = edtRegistAccount.getText().toString();
				final String userpwd = edtRegistPassword.getText().toString();
				final String reuserpwd = edtRegistRePassword.getText().toString();
				// If any field is empty, a code 5 message goes out with a map holding the context
				// and the localized text.
				if (TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(userpwd)
				|| TextUtils.isEmpty(reuserpwd)) {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					DalleRio.DalleRioHandler.sendMessage(msg);
					// hide the progress shown above and stop here
					Message dismiss_msg = new Message();
					dismiss_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(dismiss_msg);
					return;
				}
				// Compared exactly, with case and whitespace kept. For example, "abc" against "abc
				// " fails here.
				if (!userpwd.equals(reuserpwd)) {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
					msg.obj = ToastMap;
					DalleRio.DalleRioHandler.sendMessage(msg);
					// hide the progress shown above and stop here
					Message dismiss_msg = new Message();
					dismiss_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(dismiss_msg);
					return;
				}

				Bundle parameters = new Bundle();
				String mob_id;
				// The device id is preferred and the MAC address is the fallback, so mob_id and
				// udid always get the same value.
				if (DalleRioUtil.getLocalDeviceId(context) != null) {
					mob_id = DalleRioUtil.getLocalDeviceId(context);
					parameters.putString("mob_id", DalleRioUtil.getLocalDeviceId(context));
				} else {
					mob_id = DalleRioUtil.getLocalMacAddress(context);
					parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(context));
				}
				parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
				if (DalleRioUtil.getLocalDeviceId(context) != null) {
					parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
				} else {
					parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
				}
				parameters.putString("product_id", DalleRio.GAME_ID);
				parameters.putString("union_id", DalleRio.UNION_ID);
				parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
				parameters.putString("game_code", DalleRio.GAMECODE);
				// This request names the version "clientVersion", while the bind request below
				// calls it "v".
				parameters.putString("clientVersion", "android3.4.5");
				// The sign is the MD5 of three strings joined in order. For example, mob_id "d1"
				// and GAMECODE "g2" hash "d1g2" followed by KEY. The server can only match it when
				// the same mob_id is sent.
				parameters.putString("sign", DalleRioUtil.md5(mob_id + DalleRio.GAMECODE + DalleRio.KEY));
				DalleRio.asyncRequest(
						DalleRio.API_FREGIST_URL,
						parameters,
						"POST",
						new DalleRio.IRequestListener() {
							// Each transport failure sends code 4 and reports to the listener. The
							// codes are -4 for a bad URL, -2 for I/O, and -3 for file not found.
							public void onMalformedURLException(MalformedURLException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								gaealoginCenterListener.onComplete("login", -4, ex.getMessage(), "");
							}

							public void onIOException(IOException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								gaealoginCenterListener.onComplete("login", -2, ex.getMessage(), "");
							}

							public void onFileNotFoundException(FileNotFoundException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								gaealoginCenterListener.onComplete("login", -3, ex.getMessage(), "");
							}

							// Parses the first response. The "sign" field inside its data becomes
							// the sign of the bind request. Any failure while parsing or building
							// the request falls to the catch below.
							public void onComplete(final String response) {
								try {
									DalleRioResponse tyr = new DalleRioResponse(response);
									String data = tyr.getData();
									String token = DalleRioUtil.parseJson(data).getString("sign");
									Bundle parameters = new Bundle();
									parameters.putString("username", username);
									parameters.putString("password", userpwd);
									String mob_id;
									if (DalleRioUtil.getLocalDeviceId(context) != null) {
										mob_id = DalleRioUtil.getLocalDeviceId(context);
										parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
									} else {
										mob_id = DalleRioUtil.getLocalMacAddress(context);
										parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
									}
									parameters.putString("mob_id", mob_id);
									parameters.putString("sign", token);
									parameters.putString("product_id", DalleRio.GAME_ID);
									parameters.putString("union_id", DalleRio.UNION_ID);
									parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
									parameters.putString("game_code", DalleRio.GAMECODE);
									parameters.putString("v", "android3.4.5");

									// The second request sends the typed username and password
									// together with the new sign and the same device id.
									DalleRio.asyncRequest(DalleRio.BIND_ACCOUNT, parameters, "POST", new DalleRio.IRequestListener() {
										public void onMalformedURLException(MalformedURLException ex) {
											Message exception_msg = new Message();
											exception_msg.what = 4;

											DalleRio.DalleRioHandler.sendMessage(exception_msg);
											gaealoginCenterListener.onComplete("login", -4, ex.getMessage(), "");
										}

										public void onIOException(IOException ex) {
											Message exception_msg = new Message();
											exception_msg.what = 4;

											DalleRio.DalleRioHandler.sendMessage(exception_msg);
											gaealoginCenterListener.onComplete("login", -2, ex.getMessage(), "");

										}

										public void onFileNotFoundException(FileNotFoundException ex) {
											Message exception_msg = new Message();
											exception_msg.what = 4;

											DalleRio.DalleRioHandler.sendMessage(exception_msg);
											gaealoginCenterListener.onComplete("login", -3, ex.getMessage(), "");
										}

										// Code 4 hides the progress before branching, so it goes
										// out whether the server accepts or rejects the bind.
										public void onComplete(String response) {

											DalleRioResponse tyr = new DalleRioResponse(response);
											int code = tyr.getCode();
											String message = tyr.getMessage();
											String data = tyr.getData();
											Message pd_msg = new Message();
											pd_msg.what = 4;
											DalleRio.DalleRioHandler.sendMessage(pd_msg);

											// Zero means success. Code 2 closes the bind dialog
											// and code 7 carries the context.
											if (0 == code) {
												Message msg = new Message();
												msg.what = 2;
												msg.obj = dialogBindAccount;
												DalleRio.DalleRioHandler.sendMessage(msg);
												Message noticeMsg = new Message();
												noticeMsg.what = 7;
												noticeMsg.obj = context;
												DalleRio.DalleRioHandler.sendMessage(noticeMsg);
												// Tracking runs only when getInstance returns an
												// instance. A JSON error only skips setUserId, and
												// measureAction("login") still runs.
												MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
												if (mobileAppTracker != null) {
													try {
														JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data);

														if (jsonObjectLogin.has("user_id")) {
															String userid =jsonObjectLogin.getString("user_id");	
															mobileAppTracker.setUserId(userid);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}

													mobileAppTracker.measureAction("login");
												}

												// The analytics event is sent only when an app id is
												// set.
												if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
													Analytics.trackEvent("login", "bind");
												}
											} else {
												Message msg = new Message();
												msg.what = 5;
												HashMap<String, Object> ToastMap = new HashMap<String, Object>();
												ToastMap.put("context", context);
												ToastMap.put("msg", message);
												msg.obj = ToastMap;
												DalleRio.DalleRioHandler.sendMessage(msg);
											}
											// This runs for both outcomes. If data lacks "user_id"
											// or "sign", getString throws, so nothing is saved,
											// and the catch sends code 4 and logs.
											try {
												JSONObject jsonObject = DalleRioUtil.parseJson(data);
												String userid = jsonObject.getString("user_id");
												String token = jsonObject.getString("sign");
												DalleRio.LOGIN_AUTH_USERID = userid;
												DalleRio.LOGIN_AUTH_TOKEN = token;
												DalleRio.LOGIN_AUTH_DATA = data;
												// The result of isHaveGaeaColumn decides between
												// inserting and updating the saved "gaea" row for
												// this user id. The typed username fills both name
												// fields.
												if (DalleRio.db.isHaveGaeaColumn(userid)) {
													DalleRio.db.insert_gaeaaccount_pwd("gaea", username, username, userpwd, userid);
												}
												else if (!DalleRio.db.isHaveGaeaColumn(userid)){
													DalleRio.db.updateGaeaData("gaea", username, username, userpwd, userid);
												}

												// The second table gets an insert only when its
												// query returns no rows; otherwise it gets an
												// update.
												if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
													DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", username, username, userpwd, userid);
												} else {
													DalleRio.db.updateGaeaDataTwice("gaea", username, username, userpwd, userid);
												}
												
											} catch (Exception ex) {
												Message exception_msg = new Message();
												exception_msg.what = 4;
												DalleRio.DalleRioHandler.sendMessage(exception_msg);
												DalleRioUtil.logd(TAG, ":Parse Json error:" + ex.getMessage());
											}
											// The listener always receives the server's own code,
											// message and data, under the action name "login",
											// even when saving to the database failed.
											gaealoginCenterListener.onComplete("login", code, message, data);
										}
									});
								} catch (Exception e) {
									// A failure while handling the first response is passed to
									// DalleRioExceptionUtil, hides the progress, and is reported
									// as -1.
									DalleRioExceptionUtil.handle(e);
									Message exception_msg = new Message();
									exception_msg.what = 4;
									DalleRio.DalleRioHandler.sendMessage(exception_msg);
									gaealoginCenterListener.onComplete("login", -1, e.getMessage(), "");
								}
							}
						});
			}
		});
	}
}
