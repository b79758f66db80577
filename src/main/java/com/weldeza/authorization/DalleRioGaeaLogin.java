/*
 * Builds and shows a non-cancelable account-login dialog whose layout, artwork and third-party
 * sign-in buttons depend on DalleRio.LANG, then posts the typed credentials with device
 * identifiers to the login API. DalleRioGaealogin first calls initDalleRioGaeaLogin, which creates
 * or reuses the shared static Dialog and binds its widgets into static fields. It then styles
 * those widgets, shows the dialog and attaches click handlers that read the same static fields. UI
 * side effects go through DalleRio.DalleRioHandler as numbered Message objects, and each login
 * request outcome ends in the caller's listener with the tag "login". The context passed in must
 * be an Activity, because it is cast to one for the finishing check and the recovery dialogs.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnQQweibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class DalleRioGaeaLogin {
	/** LOG TAG */
	private static final String TAG = "DalleRioGaeaLoginCenterLogin";
	/**
	 * Shared across calls and kept after dismissal; initDalleRioGaeaLogin reuses it only while it
	 * still wraps the same context.
	 */
	static Dialog dialogLogin;
	/** GAEA LOGIN ITEM */
	static View btnForgetPwd;
	/**
	 * Bound to Sina Weibo when LANG is zh-cn and to Facebook otherwise, in both the artwork and
	 * the click handler.
	 */
	static Button btnsinaweibofacebookLogin;
	/**
	 * Bound to QQ Weibo when LANG is zh-cn and to Google+ otherwise.
	 */
	static Button btnqqweibogoogleLogin;
	static Button btnTwitterLogin;
	static EditText edtLoginAccount; // 账号
	static EditText edtLoginPassword; // 密码
	static Button loginsubmit; // 开始游戏
	static Button gaealoginback; // 返回按钮
	static TextView gaeaforgetusername;
	/** LOGO */
	static ImageView logo;
	/**
	 * Only found and set in the non-ko-kr layout branch.
	 */
	static TextView tv_otherloginway;

	/** Init DIALOG */
	private static void initDalleRioGaeaLogin(Context context) {
		// Dialog wraps its context in a ContextThemeWrapper when given a theme, so comparing the
		// base context against the caller detects a new Activity and forces a fresh dialog rather
		// than one tied to an old window.
		if (dialogLogin == null
				|| ((ContextThemeWrapper) dialogLogin.getContext()).getBaseContext() != context) {
			// The theme is looked up by name at runtime because the resources belong to the host
			// app's package.
			dialogLogin = new Dialog(
					context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
		}
		// Set on every call, so the user can leave only through the back button or a successful
		// login.
		dialogLogin.setCancelable(false);
		// ko-kr uses its own layout; the other layout adds the "other login way" label and the
		// forget-username link.
		if ("ko-kr".equals(DalleRio.LANG)) {
			dialogLogin.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_skinlayout_login"));
		}else{
			dialogLogin.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_skinlayout_login_comm"));
			// These views exist only in the comm layout, so they are looked up inside this branch.
			tv_otherloginway = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"tv_loginfirst_otherloginway"));
			tv_otherloginway.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay(context));
		}   
		 
		edtLoginAccount = (EditText) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginaccount"));
		edtLoginPassword = (EditText) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginpassword"));
		
		// 登录按钮
		loginsubmit = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginsubmit"));
		gaealoginback = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginback"));
		if ("ko-kr".equals(DalleRio.LANG)) {
			// Still looked up in ko-kr because DalleRioGaealogin attaches a click listener to it
			// unconditionally; a null here would fail there.
			btnForgetPwd = dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaforgetpwd"));
			btnForgetPwd.setVisibility(View.INVISIBLE);
		} else {
			btnForgetPwd = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaforgetpwd"));
			((TextView) btnForgetPwd).setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetPwd(context));
			gaeaforgetusername = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaforgetusername"));
			gaeaforgetusername.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetUserName(context));
			// Of the non-ko-kr languages, only zh-cn shows the forget-username link.
			if ("zh-cn".equals(DalleRio.LANG)) {
				gaeaforgetusername.setVisibility(View.VISIBLE);
			} else {
				gaeaforgetusername.setVisibility(View.INVISIBLE);
			}
		}
		logo = (ImageView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));

		// sina-facebook
		btnsinaweibofacebookLogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeasinaweibofacebooklogin"));
		// qq-google
		btnqqweibogoogleLogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaqqweibogooglelogin"));
		btnTwitterLogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeatwitterlogin"));

		// The submit button's label is applied by the language helper rather than through setText
		// here.
		DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context,loginsubmit);
		edtLoginAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
		edtLoginPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
	}

	/** GAEA LOGIN */
	public static void DalleRioGaealogin(final Context context,
			final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		// Must run first, because every static widget used below is assigned only by this call.
		initDalleRioGaeaLogin(context);

		btnForgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the password-recovery dialog with the same listener, so its result reaches
				// the caller too.
				new DalleRioGaeaMissPasswordObject((Activity) context,
						gaealoginCenterListener).show();
			}
		});
		
		// the ko-kr layout has no forget-username view
		if (gaeaforgetusername != null) {
			gaeaforgetusername.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new DalleRioGaeaMissUserNameObject((Activity) context,gaealoginCenterListener).show();
				}
			});
		}
		
		// Exactly one branch styles the dialog; for example, ja-jp shows the Twitter button with
		// Facebook and Google+ artwork, while zh-tw and zh-cn hide Twitter.
		if (DalleRio.LANG.equals("zh-cn")) {
			loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
			logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_sinaweibo_selector"));
			// The QQ button stays visible only when all three qqweibo settings on DalleRioAdstrack
			// are non-empty.
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_qqweibo_selector"));
			// 隐藏qqweibo
			if(TextUtils.isEmpty(DalleRioAdstrack.qqweibo_callbackurl) || TextUtils.isEmpty(DalleRioAdstrack.qqweibo_key) || TextUtils.isEmpty(DalleRioAdstrack.qqweibo_secret))
				btnqqweibogoogleLogin.setVisibility(View.INVISIBLE);
		} else if (DalleRio.LANG.equals("ja-jp")) {
			loginsubmit.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,"com_dallerio_login_selector_comm"));
			logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));
			btnTwitterLogin.setVisibility(View.VISIBLE);
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_twitter_selector_comm"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_googleplus_selector_comm"));
		} else if (DalleRio.LANG.equals("zh-tw")) {
			loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_login_selector_comm"));
			logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context, "com_dallerio_twitter_selector_comm"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.	
					getDrawableResIDByName(context,"com_dallerio_facebook_selector_comm"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context,"com_dallerio_googleplus_selector_comm"));
			btnTwitterLogin.setVisibility(View.INVISIBLE);
		} else if (DalleRio.LANG.equals("ko-kr")) {
			loginsubmit.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context, "com_dallerio_ko_kr_login_selector"));
			logo.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context, "com_dallerio_ko_kr_logo"));
			btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
			btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
			btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.
					getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
		}else if(!(DalleRio.LANG.equals("zh-cn"))&&!(DalleRio.LANG.equals("zh-tw"))&&!(DalleRio.LANG.equals("ko-kr"))){
				// vi keeps whatever logo its layout defines.
				if(!(DalleRio.LANG.equals("vi")))
					logo.setBackgroundResource(DalleRioRhelperUtil.
						getDrawableResIDByName(context, "com_dallerio_gaea_logo"));
				loginsubmit.setBackgroundResource(DalleRioRhelperUtil.
						getDrawableResIDByName(context, "com_dallerio_southeast_login_selector"));
				btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.
						getDrawableResIDByName(context, "com_dallerio_facebook_selector"));
				btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.
						getDrawableResIDByName(context, "com_dallerio_googleplus_selector"));
				btnTwitterLogin.setBackgroundResource(DalleRioRhelperUtil.
						getDrawableResIDByName(context, "com_dallerio_twitter_selector"));
		}

		// Showing a dialog on a finishing Activity fails, so the dialog is skipped then; the
		// listeners below are still attached.
		if (!((Activity) context).isFinishing()) {
			dialogLogin.show();
		}

		/** Sina&&FaceBook */
		btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every sign-in click first posts message 3 to the shared handler and then hands
				// the same context and listener to the provider class.
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				if (DalleRio.LANG.equals("zh-cn")) {
					// 新浪
					DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context,gaealoginCenterListener);
				} else {
					// Facebook
					DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context,gaealoginCenterListener);
				}
			}
		});

		/** QQ&&GooglePlus */
		btnqqweibogoogleLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				if (DalleRio.LANG.equals("zh-cn")) {
					DalleRioGaeaBtnQQweibo.dalleRioGaeabtnqqweibo(context,gaealoginCenterListener);
				} else {
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context,gaealoginCenterListener);
				}
			}
		});
		/** Twitter */
		btnTwitterLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// Twitter has no language switch; its visibility is controlled only by the styling
				// branch.
				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context,gaealoginCenterListener);
			}
		});

		/** Login back */
		gaealoginback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				// The dialog goes in the message object so the handler can close it.
				msg.what = 2;
				msg.obj = dialogLogin;
				DalleRio.DalleRioHandler.sendMessage(msg);
				// Zero saved accounts routes back to the first-time login center; any saved
				// account routes to the account-switching center instead.
				if(DalleRio.db.select_gaeaaccount().getCount() == 0) {
					// GAEA LOGIN
					DalleRioGaeaLoginCenter.gaeaLoginCenter(context,gaealoginCenterListener);
				}else if(DalleRio.db.select_gaeaaccount().getCount() != 0){
					// GAEA SWITCHING LOGIN
					DalleRioGaeaLoginCenterTwice.gaeaLoginCenter(context,gaealoginCenterListener);
					
				}
			}
		});

		/** Login submit */
		loginsubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// Fields are sent as typed; nothing here rejects an empty username or password.
				String username = edtLoginAccount.getText().toString();
				String userpwd = edtLoginPassword.getText().toString();

				Bundle parameters = new Bundle();
				parameters.putString("username", username);
				parameters.putString("password", userpwd);
				// Falls back to the MAC address when no device id is available; udid2 always
				// carries the Android ID.
				if (DalleRioUtil.getLocalDeviceId(context) != null) {
					parameters.putString("udid",DalleRioUtil.getLocalDeviceId(context));
				} else {
					parameters.putString("udid",DalleRioUtil.getLocalMacAddress(context));
				}
				parameters.putString("udid2",DalleRioUtil.getLocalAndroidId(context));
				parameters.putString("googleAdid", DalleRio.googleAdid);
				parameters.putString("product_id", DalleRio.GAME_ID);
				parameters.putString("union_id", DalleRio.UNION_ID);
				parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
				parameters.putString("game_code", DalleRio.GAMECODE);
				// A fixed client version string sent with every login.
				parameters.putString("v", "android3.4.5");
				/** Gaea Login Submit */
				DalleRio.asyncRequest(DalleRio.API_LOGIN_URL, parameters,"POST", new DalleRio.IRequestListener() {
					@Override
					public void onComplete(String response) {
						// DalleRioResponse splits the raw body into code, message and data; the
						// sections below use all three.
						DalleRioResponse gaeaResponse = new DalleRioResponse(response);
						int code = gaeaResponse.getCode();
						String message = gaeaResponse.getMessage();
						String data = gaeaResponse.getData();
						
						Message pd_msg = new Message();
						// Sent for every completed response, before success or failure is decided.
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
									
						// Code 0 posts message 2 with the dialog and then message 7 with the
						// context; any other code posts message 5 with a map holding the context
						// and the server message.
						if (code == 0) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = dialogLogin;
							DalleRio.DalleRioHandler.sendMessage(msg);
									
							Message Memsg = new Message();
							Memsg.what = 7;
							Memsg.obj = context;
							DalleRio.DalleRioHandler.sendMessage(Memsg);
						} else {
							Message msg = new Message();
							msg.what = 5;
							// The handler reads the keys "context" and "msg" from this raw map.
							HashMap ToastMap = new HashMap();
							ToastMap.put("context", context);
							ToastMap.put("msg", message);
							msg.obj = ToastMap;
							DalleRio.DalleRioHandler.sendMessage(msg);
						}

						try {
							// The data is parsed whatever the code; if it lacks user_id or sign,
							// getString throws and the catch below runs instead of the saves.
							JSONObject jsonObject = DalleRioUtil.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							// Stored on static DalleRio fields, where other code can read the
							// signed-in user after this callback.
							DalleRio.LOGIN_AUTH_USERID = userid;
							DalleRio.LOGIN_AUTH_TOKEN = token;
							DalleRio.LOGIN_AUTH_DATA = data;
							/** DB SAVE */
							if(DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRio.db.insert_gaeaaccount_pwd("gaea", username,username, userpwd, userid);
							}else if(!(DalleRio.db.isHaveGaeaColumn(userid))){
								DalleRio.db.updateGaeaData("gaea",username, username, userpwd, userid);
							}
							/** Second SAVE */
							if(DalleRio.db.select_gaeaaccountTwice().getCount() == 0){
								// A second account table gets an insert when empty and an update
								// otherwise, so it holds the most recent login.
								DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", username,username, userpwd, userid);
							}else{
								DalleRio.db.updateGaeaDataTwice("gaea",username, username, userpwd, userid);
							}
							
						} catch (Exception ex) {
							Message exception_msg = new Message();
							// Posts message 4 again, then logs; the listener is still called
							// below.
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							DalleRioUtil.logd(TAG, ":Parse Json error:"+ ex.getMessage());
						}
						// Called after the database work with the server's own code, so the caller
						// gets success and failure alike.
						gaealoginCenterListener.onComplete("login", code,message, data);
					}
					
					@Override
					public void onIOException(IOException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("login", -2,ex.getMessage(), "");
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						// A missing resource reports code -3.
						gaealoginCenterListener.onComplete("login", -3,ex.getMessage(), "");
					}
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						// A malformed API URL reports code -4.
						gaealoginCenterListener.onComplete("login", -4,ex.getMessage(), "");
					}
				});
			}
		});
	}
}
