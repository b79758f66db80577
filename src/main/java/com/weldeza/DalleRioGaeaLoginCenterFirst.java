/*
 * Wires the click listeners of the login center's static buttons, so DalleRioGaeaLoginCenter must
 * have created those views before gaeaLoginCenterFirst runs; otherwise each setOnClickListener
 * call except the null-checked one fails. The social buttons hand off to per-network classes and
 * the register, forgot-password and forgot-username buttons open their own screens. Guest login
 * and username login each build a Bundle, POST it with DalleRio.asyncRequest, and handle the reply
 * in order: post handler messages, fire analytics, store the user id, token and raw data in
 * DalleRio's static LOGIN_AUTH fields, save the account in DalleRio.db, and finally call the
 * listener. accountShowAlert shows the guest-login error dialog.
 */
package com.weldeza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnQQweibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.authorization.DalleRioGaeaMissPasswordObject;
import com.weldeza.authorization.DalleRioGaeaMissUserNameObject;
import com.weldeza.authorization.DalleRioGaeaRegist;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Binds the click events of the login center buttons
 * */
public class DalleRioGaeaLoginCenterFirst {

    private static final String TAG = "DalleRioGaeaLoginCenterFirst";

    /**Initial event binding
     * @param context
            requires context information
     * @param gaealoginCenterListener
            Gaean Center callback information
     * */
	public static void gaeaLoginCenterFirst(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener){
		
		// Unlike the other network buttons, this one sends no what=3 handler message before
		// delegating; the branch picks Sina Weibo only for exactly "zh-cn" and Facebook for every
		// other LANG value.
		DalleRioGaeaLoginCenter.btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断都语言类别，简体中文使用新浪微博，其他地区使用facebook
				if(DalleRio.LANG.equals("zh-cn")){
					DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context, gaealoginCenterListener);
				}else{
					DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(context, gaealoginCenterListener);
				}
			}
		});
		
		// Sends what=3 first, then picks QQ Weibo for "zh-cn" and Google+ for any other language.
		DalleRioGaeaLoginCenter.btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				if(DalleRio.LANG.equals("zh-cn")){
					DalleRioGaeaBtnQQweibo.dalleRioGaeabtnqqweibo(context, gaealoginCenterListener);
				}else{
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context, gaealoginCenterListener);
				}
			}
		});
		
		// Twitter is used for every language, so there is no LANG branch here.
		DalleRioGaeaLoginCenter.btnTwitterLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context, gaealoginCenterListener);
			}
		});
		
		// Guest login: sends what=3 before the request; every outcome of the request below later
		// sends what=4, so the two messages bracket the network call.
		DalleRioGaeaLoginCenter.btnFastLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				gaeaFastRegist(context, gaealoginCenterListener);
			}
			
			/**Method of fast login via the code execution, the request parameters include mob_id, udid, game_code, sign and clientVersion.
			 * 1.Automatic registration was performed when the fast login that is to say, if you are not in the game to register login automation
			 * 2.Automatic registration register a necessary procedure for fast login, so fast user login handover is called to automatic registration method
			 * @param context Context
			 * @param gaealoginCenterListener DalleRio.IGaeaLoginCenterListener
			 * **/
			public void gaeaFastRegist(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
				// Declared on the anonymous listener, so only this onClick can reach it; it
				// returns before any request when the device id matches either of two fixed values
				// and otherwise posts asynchronously and reports through gaealoginCenterListener
				// with type "guest".
				Bundle parameters = new Bundle();
				String mob_id;
				// The device id is preferred and the MAC address is the fallback; the same choice
				// is repeated below for udid, so mob_id and udid always carry the same value.
				if (DalleRioUtil.getLocalDeviceId(context) != null) {
					mob_id = DalleRioUtil.getLocalDeviceId(context);
				} else {
					mob_id = DalleRioUtil.getLocalMacAddress(context);
				}
				parameters.putString("mob_id", mob_id);

				// For the two listed ids it sends what=4 and shows accountShowAlert instead of
				// registering, and the listener is never called on this path.
				if(mob_id.equals("352005048247251") || mob_id.equals("000000000000000")) {
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					DalleRioGaeaLoginCenterFirst.accountShowAlert(context);
					return;
				}
				parameters.putString("mob_id", mob_id);
				parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
				if (DalleRioUtil.getLocalDeviceId(context) != null) {
					parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
				} else {
					parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
				}
				parameters.putString("udid2", DalleRioUtil.getLocalAndroidId(context));
				parameters.putString("product_id", DalleRio.GAME_ID);
				parameters.putString("union_id", DalleRio.UNION_ID);
				parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
				parameters.putString("game_code", DalleRio.GAMECODE);
				// The same version string is sent by username login, but under the key "v" rather
				// than "clientVersion".
				parameters.putString("clientVersion", "android3.4.5");
				// The signature is the MD5 of mob_id, GAMECODE and KEY joined in that order with
				// no separator; changing the order or mob_id's source changes the sign.
				parameters.putString("sign", DalleRioUtil.md5(mob_id + DalleRio.GAMECODE + DalleRio.KEY));
				//Google广告ID
				parameters.putString("googleAdid", DalleRio.googleAdid);
				//参数存放完成，代码层进入异步请求
				DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {

					// Each transport failure sends what=4 and reports a distinct code to the
					// listener: -4 for a malformed URL, -2 for IOException, -3 for
					// FileNotFoundException, with empty data.
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("guest",-4,ex.getMessage(), "");
					}

					@Override
					public void onIOException(IOException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("guest",-2,ex.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("guest",-3,ex.getMessage(), "");
					}

					@Override
					public void onComplete(String response) {

						// DalleRioResponse splits the raw reply into code, message and data; code
						// 0 is treated as success and data is the JSON string parsed below.
						DalleRioResponse tyr=new DalleRioResponse(response);
						
						int code =tyr.getCode();		
						String message=tyr.getMessage();
						String data=tyr.getData();
						//游客登录关闭loading加载
						Message pd_msg = new Message();
						// what=4 is sent once for every parsed reply, success or not, before the
						// toast and success handling.
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						//半透Toast提示
						if (code != 0 && !String.valueOf(code).equals(null) ) {
							// The what=5 message carries a map with the context and the server
							// message under the keys "context" and "msg".
							Message msg = new Message();
							msg.what = 5;
							HashMap<String, Object> ToastMap = new HashMap<String, Object>();
							ToastMap.put("context", context);
							ToastMap.put("msg", message);
							msg.obj = ToastMap;
							DalleRio.DalleRioHandler.sendMessage(msg);
						}	

						if (code == 0) {
							//完成登录验证后，关闭登录注册前置界面
							Message msg = new Message();
							msg.what = 2;
							msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
							DalleRio.DalleRioHandler.sendMessage(msg);	
							
							Message noticeMsg = new Message();
							noticeMsg.what = 7;
							noticeMsg.obj = context;
							DalleRio.DalleRioHandler.sendMessage(noticeMsg);
							// Both stay "" when data lacks the key or fails to parse, so later
							// steps can run with an empty user id.
							String userid="";//用户的userid,is_newuser用于打点统计
							String is_newuser="";
							try{
	 							JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data);
	 							if(!jsonObjectLogin.isNull("user_id")) {
	 								userid = jsonObjectLogin.getString("user_id");
	 							}
	 							if(!jsonObjectLogin.isNull("is_newuser")) {
	 								is_newuser = jsonObjectLogin.getString("is_newuser");
	 							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							///*******************************交给Adstrack进行统计*************************************////////////
							DalleRioAdstrack.initGet_adsTrack(context,DalleRio.GAME_ID,DalleRio.UNION_ID,DalleRio.ActionNameAutoRegist,new DalleRioAdstrack.AdsTrackCallback() {
								@Override
								public void onComplete() {
								}
							});
							//判断是否需要发送注册打点
							if("1".equals(is_newuser)){
								//************mobileAppTracker*************//
								MobileAppTracker mobileAppTrackerReg = MobileAppTracker.getInstance();
								if(mobileAppTrackerReg != null){
									
									JSONObject jsonObjectReg;
									try {
										// data is parsed a second time only to check that user_id
										// is present before setting it on the tracker.
										jsonObjectReg = DalleRioUtil.parseJson(data);
										if(!jsonObjectReg.isNull("user_id")) {
											//初始化userid
											mobileAppTrackerReg.setUserId(userid);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									mobileAppTrackerReg.measureAction("registration");//注册时的打点
									DalleRioLogUtil.i("DalleRioGaeaLoginCenterFirst","mobileAppTracker statistics registration event");
								}
								/******************metaps************************/
								if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
									/****badge，记录活动来源及注册方法****/
	                            	Analytics.trackEvent("registration", "guest");	
								}
								
								/*******Facebook登陆打点************/
								if(!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)){
									// newLogger is wrapped because its failure must not stop the
									// login flow; a null logger simply skips the Facebook event.
									AppEventsLogger logger = null;
									try {
										logger = AppEventsLogger.newLogger(context);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (logger!=null) {
										Bundle parameters = new Bundle();
	                        	         parameters.putString("fb_registration_method", "guest");  
	                        	         logger.logEvent("fb_mobile_complete_registration",parameters);  
									}
								}
							}else{
								//登陆状态时候的打点开始
								/**mobileAppTracker***/
								MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
								if(mobileAppTracker != null){
									//************mobileAppTracker*************//
									mobileAppTracker.setUserId(userid);//初始化userid
			                        mobileAppTracker.measureAction("login");//登录时的打点
								}
		                         /******************metaps************************/
		                       if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
		                    	   /****badge，记录活动来源****/
		                    	   Analytics.trackEvent("login", "gaeaLogin");
		                       }
							}
							// The token is the "sign" field of data; if it or need_bind is missing
							// or need_bind is not an integer, the catch below logs, sends what=4
							// and skips the account save, while the listener is still called
							// afterwards.
							try{
								JSONObject jsonObject = DalleRioUtil.parseJson(data);
								String token = jsonObject.getString("sign");
								
								// LOGIN_AUTH_* are set only after sign is read, so a reply without
								// sign leaves the previous values in place; the empty message 18
								// follows the assignment.
								DalleRio.LOGIN_AUTH_USERID = userid;
								DalleRio.LOGIN_AUTH_TOKEN = token;
								DalleRio.LOGIN_AUTH_DATA = data;
								DalleRio.DalleRioHandler.sendEmptyMessage(18);
								
								// need_bind 0 stores the server's user_name under type "gaea"; any
								// other value stores a generated guest name under type "guest".
								int need_bind=Integer.parseInt(jsonObject.getString("need_bind"));

								if(need_bind==0){//need_bind==0,游客已绑定
									String user_name =jsonObject.getString("user_name");								
									
									// Both stores receive the same row: the first chooses insert
									// or update from isHaveGaeaColumn(userid), the "Twice" store
									// inserts when its query returns no rows and updates
									// otherwise.
									if (DalleRio.db.isHaveGaeaColumn(userid))
									{
										DalleRio.db.insert_gaeaaccount_pwd("gaea",user_name,"guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}else if(!DalleRio.db.isHaveGaeaColumn(userid)){
										DalleRio.db.updateGaeaData("gaea", user_name, "guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}
									if(DalleRio.db.select_gaeaaccountTwice().getCount()==0){
										DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",user_name,"guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}else{
										DalleRio.db.updateGaeaDataTwice("gaea",user_name,"guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}
								}else{
									// The display name is a language prefix plus the user id; for
									// example userid 1024 gives "游客1024" for zh-cn or zh-sg,
									// "遊客1024" for zh-tw, and "Guest1024" for any other LANG.
									StringBuilder sb = new StringBuilder();
									
									if(DalleRio.LANG.equals("zh-cn")||DalleRio.LANG.equals("zh-sg")){
										sb.append("游客").append(userid);
									} else if(DalleRio.LANG.equals("zh-tw")) {
										sb.append("遊客").append(userid);
									} else{
										sb.append("Guest").append(userid);
									}
									if (DalleRio.db.isHaveGaeaColumn(userid) ){
										DalleRio.db.insert_gaeaaccount_pwd("guest", sb.toString(),"guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}else if(!DalleRio.db.isHaveGaeaColumn(userid)){
										DalleRio.db.updateGaeaData("guest", sb.toString(), "guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}
									if(DalleRio.db.select_gaeaaccountTwice().getCount()==0){
										DalleRio.db.insert_gaeaaccount_pwdTwice("guest", sb.toString(),"guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}else{										 
										DalleRio.db.updateGaeaDataTwice("guest", sb.toString(), "guest", DalleRio.LOGIN_AUTH_TOKEN,userid);
									}
								}								
							} catch (Exception ex) {
								// The catch is for Exception, so NumberFormatException from
								// need_bind lands here as well as JSONException.
								DalleRioUtil.logd(TAG, ":" + "Parse Json error:" + ex.getMessage());
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
							}
						}
						//当检查为空的时候，首先要检查一下是否为空，然后进行判断。
						if(gaealoginCenterListener == null)
							DalleRioLogUtil.i(TAG, "gaealoginCenterListener is null");
						else
							gaealoginCenterListener.onComplete("guest", code, message, data);
					}

				});
			}
		});
		
		// Username login: the fields are trimmed before sending, and unlike guest login no what=3
		// message is sent on click.
		DalleRioGaeaLoginCenter.btnUserLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both values are final because the response callback below saves them into the
				// account stores.
				final String username = DalleRioGaeaLoginCenter.userName.getText().toString().trim();
				final String userpwd = DalleRioGaeaLoginCenter.userPwd.getText().toString().trim();
				
				Bundle parameters = new Bundle();
				parameters.putString("username", username);
				parameters.putString("password", userpwd);
				if (DalleRioUtil.getLocalDeviceId(context) != null) {
					parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
				} else {
					parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
				}
				//Google广告ID
				parameters.putString("googleAdid", DalleRio.googleAdid);
				
				parameters.putString("product_id", DalleRio.GAME_ID);
				parameters.putString("udid2",DalleRioUtil.getLocalAndroidId(context));
				parameters.putString("union_id", DalleRio.UNION_ID);
				parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
				parameters.putString("game_code", DalleRio.GAMECODE);
				parameters.putString("v", "android3.4.5");
				
				// Transport failures map to the same -4, -2, -3 codes as guest login, but with
				// type "login".
				DalleRio.asyncRequest(DalleRio.API_LOGIN_URL, parameters, "POST", new DalleRio.IRequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("login",-4,ex.getMessage(), "");
					}
					
					@Override
					public void onIOException(IOException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("login",-2,ex.getMessage(), "");
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						gaealoginCenterListener.onComplete("login",-3,ex.getMessage(), "");
					}
					
					@Override
					public void onComplete(String response) {
						// what=4 is sent for every parsed reply; a non-zero code then sends the
						// what=5 toast with the server message, while code 0 sends what=2, what=7
						// and the login analytics.
						DalleRioResponse tyr=new DalleRioResponse(response);
						
						int code =tyr.getCode();		
						String message=tyr.getMessage();
						String data=tyr.getData();
						
						Message pd_msg = new Message();//关闭loading加载
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);   					
						if (code == 0) {
							//完成登录验证后，关闭登录注册前置界面
							Message msg = new Message();
							msg.what = 2;
							msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
							DalleRio.DalleRioHandler.sendMessage(msg);	
							
							Message noticeMsg = new Message();
							noticeMsg.what = 7;
							noticeMsg.obj = context;
							DalleRio.DalleRioHandler.sendMessage(noticeMsg);
							
					        // Only the "login" action is measured here; this path has no
					        // is_newuser check and no registration events.
					        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
					        if(mobileAppTracker != null){
			                     try {
									JSONObject jsonObject = DalleRioUtil.parseJson(data);
									if(!jsonObject.isNull("user_id")) {
										String userid = jsonObject.getString("user_id");
										//初始化userid
										mobileAppTracker.setUserId(userid);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
			                      mobileAppTracker.measureAction("login");//登录时的打点
			                      DalleRioLogUtil.i("DalleRioGaeaLoginCenterFirst","mobileAppTracker statistics login event");
					         }
		                     if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId)){
		                  	   /****badge，记录活动来源****/
		                  	   Analytics.trackEvent("login", "gaeaLogin");
		                     }
						}else{
							Message msg = new Message();
							msg.what = 5;
							HashMap<String, Object> ToastMap = new HashMap<String, Object>();
							ToastMap.put("context", context);
							ToastMap.put("msg", message);
							msg.obj = ToastMap;
							DalleRio.DalleRioHandler.sendMessage(msg);
						}
						// This block runs for any code, not only 0; when data lacks user_id or
						// sign, getString throws, the catch sends what=4 and logs, and
						// LOGIN_AUTH_* keep their earlier values.
						try{
							JSONObject jsonObject = DalleRioUtil.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							
							DalleRio.LOGIN_AUTH_USERID = userid;
							DalleRio.LOGIN_AUTH_TOKEN = token;
							DalleRio.LOGIN_AUTH_DATA = data;
							DalleRio.DalleRioHandler.sendEmptyMessage(18);
							
							// The typed username and password are saved into both stores with type
							// "gaea", using the same insert/update choices as guest login.
							if(DalleRio.db.isHaveGaeaColumn(userid) ){
								DalleRio.db.insert_gaeaaccount_pwd("gaea",username,username, userpwd,userid);
							}else if(!DalleRio.db.isHaveGaeaColumn(userid)){
								DalleRio.db.updateGaeaData("gaea", username, username, userpwd,userid);
							}
							if(DalleRio.db.select_gaeaaccountTwice().getCount()==0){
								DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",username,username, userpwd,userid);
								//保留两个用户信息
							}else{	
								DalleRio.db.updateGaeaDataTwice("gaea",username,username, userpwd,userid);
							}
						}catch(Exception ex){
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
							DalleRioUtil.logd(TAG, ":" + "Parse Json error:" + ex.getMessage());
						}
						// Called for every parsed reply, after the save attempt, with the server's
						// code, message and data.
						gaealoginCenterListener.onComplete("login", code, message, data);	
					}
					
				});
			}
		});
		// what=2 with the login dialog is sent before the register screen opens; the registration
		// screen is given DalleRioGaeaLoginCenter's own listener field, not the
		// gaealoginCenterListener passed in here.
		DalleRioGaeaLoginCenter.btnUserRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
				DalleRio.DalleRioHandler.sendMessage(msg);	
				//韩文使用带协议的注册界面，其他语言使用无协议的注册界面
				if("ko-kr".equals(DalleRio.LANG)){
					DalleRioGaeaRegist.dalleRioGaeaRegist(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}else{
					DalleRioGaeaRegist.dalleRioGaeaRegistNoAgreement(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}
			}
		});
		
		DalleRioGaeaLoginCenter.btnForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires context to be an Activity; any other Context throws
				// ClassCastException on click.
				DalleRioGaeaMissPasswordObject missPwd=new DalleRioGaeaMissPasswordObject((Activity)context, gaealoginCenterListener);
				missPwd.show();
			}
		});
		
		// DalleRioGaeaLoginCenter leaves this field unset for ko-kr
		if (DalleRioGaeaLoginCenter.gaeaforgetusername != null) {
		DalleRioGaeaLoginCenter.gaeaforgetusername.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same Activity cast applies to the forgot-username screen.
				DalleRioGaeaMissUserNameObject DalleRioGaeamissusername = new DalleRioGaeaMissUserNameObject((Activity)context, gaealoginCenterListener);
				DalleRioGaeamissusername.show();
			}
		});
		}
	}

	/**
	 * Shown when guest login refuses the device id; the dialog cannot be cancelled by back or
	 * outside touch, only by its positive button.
	 */
	static void accountShowAlert(Context context) {
		// Showing a dialog on a finishing Activity fails, so it returns early; a non-Activity
		// context skips this check.
		if(context instanceof Activity) {
			if(((Activity) context).isFinishing()) {
				return;
			}
		}
		// The icon is resolved by resource name at runtime, so a missing drawable gives an id the
		// builder cannot load.
		int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_float_default_zh_cn");
		// Title, content and button text come from DalleRioGaeaLanguageManage, so the dialog
		// follows the current language.
		new MaterialDialog.Builder(context)
				.iconRes(icon)
				.limitIconToDefaultSize()
				.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context))
				.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageAutoregistError(context))
				.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context))
				.cancelable(false)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The positive button only dismisses; no retry or callback follows.
						dialog.dismiss();
					}
				}).show();
	}
}
