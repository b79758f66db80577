/*
 * Runs a Google sign-in as a chain of asynchronous steps, each started from the callback of the
 * one before. The chain is: build the authorization URL, exchange the returned code for an access
 * token, fetch the user's id and name, then register that id with the game server, persist the
 * result and notify the UI through handler messages. Every failure reaches the caller's
 * IGaeaLoginCenterListener with a negative code: -1 parse or non-200, -2 I/O, -3 not found or
 * empty body, -4 bad URL, -5 user-info parse. The static nick_name carries the user's name from
 * the user-info step into the registration callback.
 */
package com.weldeza.authorization.googleplus;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioAdstrackListener;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.metaps.analytics.Analytics;
import com.mobileapptracker.MobileAppTracker;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class supporting the API.
 */
public class DalleRioGaeaGoogleHttpRequest {

	private static final String TAG = "DalleRioGoogleHttpRequest";
	/**
	 * Written by requestForUserInfo just before googlePlusAutoRegister runs, and read later in
	 * that method's success callback; a newer user-info response overwrites it for any
	 * registration still pending.
	 */
	static String nick_name;

	/**
	 * Builds the authorization URL only; no request is made here, and the context and listener
	 * arguments are not read.
	 */
	public static String requestForCode(Context context ,
			DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {

		Bundle params = new Bundle();/**請求Google Oauth2.0流程*/
		params.putString("response_type", "code");
		params.putString("client_id", DalleRioAdstrack.googleClientId);
		params.putString("redirect_uri", DalleRioHttpConstant.googleRedirectUri);
		params.putString("scope", DalleRioHttpConstant.googleScope);
		params.putString("state", "profile");
		// Asks Google to show the consent screen on every authorization instead of reusing a past
		// approval.
		params.putString("approval_prompt", "force");

		
		// The result has the form requestForTokenUrl?response_type=code&client_id=..., with the
		// Bundle's key/value pairs URL-encoded by DalleRioUtil.encodeUrl.
		String url = DalleRioHttpConstant.requestForTokenUrl + "?" + DalleRioUtil.encodeUrl(params);
		return url;
	}

	/**
	 * Exchanges the authorization code for a Google access_token.
	 * 
	 * @param context
	 * @param code
	 * @param googlePlusLoginListener
	 */
	public static void requestForAccessToken(final Context context, String code,
			final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		// Sent as a form-encoded POST body through asyncRequestGooglePlus, so the callback below
		// runs on that method's background thread.
		Bundle params = new Bundle();
		
		params.putString("code", code);
		params.putString("client_id", DalleRioAdstrack.googleClientId);
        params.putString("client_secret", DalleRioAdstrack.googleApiKey);
		params.putString("redirect_uri",DalleRioHttpConstant.googleRedirectUri);
		params.putString("grant_type", "authorization_code");
		
		String data = DalleRioUtil.encodeUrl(params);
		
		Log.i(TAG, "requestForAccessToken");

		asyncRequestGooglePlus(DalleRioHttpConstant.requestForAccessToken, data, new DalleRio.IRequestUploadListener() {

			@Override
			public void onComplete( int code , String response) {
				
				Log.i(TAG, "code=" + code);
				// Code 0 means postGooglePlusAuth got HTTP 200 and a non-empty body; any other
				// code is passed through unchanged in the else branch.
				if (code == 0) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						
						String access_token = jsonObject.getString("access_token");
						// refresh_token is optional and defaults to empty, but expires_in and
						// id_token use getString, so a body missing either ends in the -1 branch
						// even when access_token was present.
						String refresh_token = "";
						if(jsonObject.has("refresh_token")){
							refresh_token = jsonObject.getString("refresh_token");
						}
						
						String expires_in = jsonObject.getString("expires_in");
					    String id_token = jsonObject.getString("id_token");
						
						Log.i(TAG, "expires_in=" + expires_in);
						// Only the access token goes forward; the refresh and id tokens read above
						// are not passed on.
						requestForUserInfo(context, access_token, googlePlusLoginListener);
						
					} catch (JSONException e) {
						googlePlusLoginListener.onComplete("google", -1, e.getMessage(), "");
						e.printStackTrace();
					}
				} else {
					googlePlusLoginListener.onComplete("google", code, response, "");
				}
			}
		});
	}

	/**
	 * Requests the Google user info for the access token.
	 * @param context
	 * @param accessToken
	 * @param googlePlusLoginListener
	 */
	public static void requestForUserInfo(final Context context, final String accessToken,
			final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {

		Bundle parameters = new Bundle();
		parameters.putString("alt", "json");
		parameters.putString("access_token", accessToken);

		// Sends the token as a GET query parameter with alt=json; each exception type maps to its
		// own negative code before any parsing happens.
		DalleRio.asyncRequest(DalleRioHttpConstant.requestForUserInfo, parameters, "GET", new DalleRio.IRequestListener() {

			@Override
			public void onIOException(IOException ex) {
				googlePlusLoginListener.onComplete("google", -2, ex.getMessage(), "");
				ex.printStackTrace();

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				googlePlusLoginListener.onComplete("google", -3, ex.getMessage(), "");
				ex.printStackTrace();

			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				googlePlusLoginListener.onComplete("google", -4, ex.getMessage(), "");
				ex.printStackTrace();

			}

			@Override
			public void onComplete(String response) {
				Log.i(TAG, "userinfo response:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String uid = jsonObject.getString("id");
					nick_name = jsonObject.getString("name");
					// Registration starts only when both id and name parse; a missing field
					// reports -5 instead.
					googlePlusAutoRegister(context, uid, accessToken, googlePlusLoginListener);

				} catch (JSONException e) {
					googlePlusLoginListener.onComplete("google", -5, e.getMessage(), "");
					e.printStackTrace();
				}
				// Sent after the try block, so the auth object's handler receives what=1 whether
				// parsing succeeded or failed.
				Message msg=new Message();
				msg.what = 1;
				DalleRioGaeaGoogleHttpAuthoOjbect.handler.sendMessage(msg);

			}
		});
	}

	/**
	 * Registers or logs in the Google account on the game server, then on success records
	 * analytics, stores the session in DalleRio statics and the local database, and finally
	 * reports to the listener.
	 */
	public static void googlePlusAutoRegister(final Context context, final String uid, final String access_token,
			final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		Bundle parameters = new Bundle();

		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "google");
		// The device id is preferred for udid; the MAC address is used only when getLocalDeviceId
		// returns null.
		if(DalleRioUtil.getLocalDeviceId(context)!=null)
		{
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		}
		else{
			parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
        // The signature is the MD5 of uid, game code and key joined with no separator; for uid
        // "42", code "g1" and key "k" the hashed string is "42g1k".
        String sign_string = uid + DalleRio.GAMECODE+DalleRio.KEY;
         
		parameters.putString("sign", DalleRioUtil.md5(sign_string));

		// getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread; any
		// failure here is only logged, and the request goes out without googleAdid.
		try { 
			AdvertisingIdClient.Info adInfo =  AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
			String googleAdid = adInfo.getId();
			if(!TextUtils.isEmpty(googleAdid))
				parameters.putString("googleAdid", googleAdid);
			
	        DalleRioLogUtil.i("DalleRioGoogleHttpRequest", "googleId:" + adInfo.getId());
	     } catch (IllegalStateException e1) { 
	      e1.printStackTrace(); 
	     } catch (GooglePlayServicesRepairableException e1) { 
			e1.printStackTrace(); 
	     } catch (IOException e1) { 
	     //Unrecoverable error connecting to Google Play services (e.g., 
	     //the old version of the service doesn't support getting AdvertisingId). 
	      e1.printStackTrace();
	     } catch (GooglePlayServicesNotAvailableException e1) { 
	      e1.printStackTrace(); 
	     } 


		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {
			
			@Override
			public void onComplete(String response) {

				DalleRioResponse gaeaResponse = new DalleRioResponse(response);
				int code = gaeaResponse.getCode();
				String message = gaeaResponse.getMessage();
				String data = gaeaResponse.getData();
				Message pd_msg = new Message();
				pd_msg.what = 4;
				// what=4 is sent on every server response before the result code is checked.
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				// Tracking, UI messages and persistence run only when the server result code is 0;
				// the listener at the end is called in every case.
				if (code == 0) {

					// The registration event is logged only when a Facebook key is configured and
					// the logger could be created.
					if (!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)) {
						
						
						AppEventsLogger logger = null;
						try {
							logger = AppEventsLogger.newLogger(context);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (logger != null) {
							Bundle parameters = new Bundle();
							parameters.putString("fb_registration_method", "google");
							logger.logEvent("fb_mobile_complete_registration", parameters);
						}
					}
					
					
					MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
					if(mobileAppTracker!=null)
					{
						try {
							JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data);
							// isNull is true both for a missing key and for a JSON null, so
							// setUserId is skipped in either case while measureAction below still
							// fires.
							if (!jsonObjectLogin.isNull("user_id"))
								{String userid = jsonObjectLogin.getString("user_id");
								mobileAppTracker.setUserId(userid);}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						mobileAppTracker.measureAction("login");
						DalleRioLogUtil.i(TAG, "mobileAppTracker statistics login event");
					}
					
					if(!TextUtils.isEmpty(DalleRioAdstrack.metaps_appId))
					Analytics.trackEvent("login", "google");
					
					DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new DalleRioAdstrackListener() {
						
						@Override
						public void onComplete(String response) {
						}
					});

					// Both branches send what=2; the object attached is the first login-center
					// dialog when select_gaeaaccount has no rows, and the second dialog otherwise.
					if (DalleRio.db.select_gaeaaccount().getCount() == 0) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
						DalleRio.DalleRioHandler.sendMessage(msg);
					}else if(DalleRio.db.select_gaeaaccount().getCount() != 0)
					{
						Message msg = new Message();
						msg.what = 2;
						msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
						DalleRio.DalleRioHandler.sendMessage(msg);
						
					}
					
					Message noticeMsg = new Message();
					noticeMsg.what = 7;
					noticeMsg.obj = context;
					DalleRio.DalleRioHandler.sendMessage(noticeMsg);

					try {
						// user_id and sign are both read before any static is assigned, so a
						// missing field leaves all three LOGIN_AUTH values untouched.
						JSONObject json_data = new JSONObject(data);

						String userid = json_data.getString("user_id");
						String token = json_data.getString("sign");
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
						DalleRio.LOGIN_AUTH_DATA = data;
						
						// When isHaveGaeaColumn(userid) returns true a row is inserted; otherwise
						// updateGaeaData is called for the same fields.
						if(DalleRio.db.isHaveGaeaColumn(userid))
						{
							DalleRio.db.insert_gaeaaccount_pwd("googleplus", nick_name, uid,access_token,userid);
						}
						else
						{
							DalleRio.db.updateGaeaData("googleplus", nick_name, uid,access_token,userid);
						}
						
						// The second table is filled by insert when it is empty and by update
						// otherwise, keyed only on the row count.
						if(DalleRio.db.select_gaeaaccountTwice().getCount()==0)
						{
							DalleRio.db.insert_gaeaaccount_pwdTwice("googleplus", nick_name, uid,access_token,userid);
						}
						else
						{
							DalleRio.db.updateGaeaDataTwice("googleplus", nick_name, uid,access_token,userid);
						}

					} catch (Exception e) {
						
						// Any failure while parsing or writing sends another what=4; the listener
						// below still gets the server's code, possibly 0, with the raw data.
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						e.printStackTrace();
					}

				}
				// Registration outcomes use the provider tag "googleplus", while failures in the
				// earlier OAuth and user-info steps use "google".
				googlePlusLoginListener.onComplete("googleplus", code, message, data);

			}

			@Override
			public void onIOException(IOException ex) {
				// Each network failure sends what=4 first, then reports its code: -2 I/O, -3 not
				// found, -4 bad URL.
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				googlePlusLoginListener.onComplete("googleplus", -2, ex.getMessage(), "");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				googlePlusLoginListener.onComplete("googleplus", -3, ex.getMessage(), "");
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				googlePlusLoginListener.onComplete("googleplus", -4, ex.getMessage(), "");
			}
		});

	}

	public static void asyncRequestGooglePlus(final String requestUrl, final String data,
			final DalleRio.IRequestUploadListener requestListener) {
		// An empty URL returns without starting a thread, and the listener is never called.
		if (requestUrl.equals("")) {
			DalleRioUtil.logd(TAG, "Async request url is empty.");
			return;
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						postGooglePlusAuth(requestUrl, data, requestListener);
					} catch (FileNotFoundException ex) {
						DalleRioUtil.logd(TAG, "onFileNotFoundException:" + ex.getMessage());
						requestListener.onComplete(-3, ex.getMessage());
					} catch (MalformedURLException ex) {
						DalleRioUtil.logd(TAG, "MalformedURLException:" + ex.getMessage());
						requestListener.onComplete(-4, ex.getMessage());
					} catch (IOException ex) {
						DalleRioUtil.logd(TAG, "IOException:" + ex.getMessage());
						requestListener.onComplete(-2, ex.getMessage());
					}

				}
			}.start();
		}
	}

	/**
	 * Runs on the caller's thread and calls the listener itself before returning the same body;
	 * errors before the response code is read propagate to asyncRequestGooglePlus.
	 */
	public static String postGooglePlusAuth(String url, String data, final DalleRio.IRequestUploadListener requestUploadListener) throws MalformedURLException, IOException {

		DalleRioUtil.logd(TAG, "POST URL: " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// getBytes uses the platform default charset, UTF-8 on Android, so Content-Length counts
		// bytes rather than characters.
		byte[] entity = data.getBytes();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

		conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("Connection", "Keep-Alive");

		conn.connect();

		OutputStream os = new BufferedOutputStream(conn.getOutputStream());
		os.write(entity);
		os.flush();
		int code = -1;
		String response = "";
		try {
			int responseCode = conn.getResponseCode();
			Log.e(TAG, "response code:" + responseCode);
			// Only 200 counts as success; a 201 or 204 takes the error-stream branch and is
			// reported as -1, or -3 if that stream yields nothing.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				code = 0;
				response = read(conn.getInputStream());
			} else {
				code = -1;
				response = read(conn.getErrorStream());
			}
		} catch (java.io.FileNotFoundException e) {
			Log.i(TAG, "FileNotFoundException connection responseMessage=" + conn.getResponseMessage());
			code = -1;
			response = read(conn.getErrorStream());
		} catch (IOException e) {
			code = -2;
			Log.i(TAG, "IOException connection responseMessage=" + conn.getResponseMessage());
			response = read(conn.getErrorStream());
		}
		// Any empty body overrides the earlier code, so an HTTP 200 with no content is reported as
		// -3 "Network error".
		if (response.equals("") || response == null) {
			code = -3;
			response = "Network error";
		}

		DalleRioUtil.logd(TAG, ":Response code:" + code);
		requestUploadListener.onComplete(code, response);

		return response;
	}

	/**
	 * Returns an empty string for a null stream, and closes the stream only after every line has
	 * been read.
	 */
	private static String read(InputStream in) throws IOException {
		if (in != null) {
			StringBuilder sb = new StringBuilder();

			BufferedReader r = new BufferedReader(new InputStreamReader(in), 1024);

			// readLine drops line terminators, so "a\nb" comes back as "ab"; the JSON parsers that
			// read these bodies accept that.
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}
			in.close();
			return sb.toString();
		}
		return "";
	}

}
