/*
 * Builds the URL that a webview opens for a menu entry, chosen by an integer key. The two
 * overloads differ in their starting point: one starts from the menu entry's own URL, the other
 * starts from base URLs held in DalleRioAdstrack. User center and ask question replace the base
 * with a fixed DalleRio URL plus a full parameter query built by DalleRioUtil.encodeUrl. Other
 * keys get a single languageCode parameter. Every value comes from DalleRio statics read at call
 * time, so login and game setup must have filled them before these methods are called.
 */
package com.dallerio.android.constant;

import android.os.Bundle;
import android.util.Log;

import com.renvonix.DalleRioMenuData;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;

/**
 * Builds the query-string URLs that the in-game webview opens for each menu entry, reading login
 * and game state from the DalleRio statics at call time.
 */
public class GaeaUrlUtils {

    /**
     * Keys 0 to 4 each select a case in both switches; any other value falls to the default
     * branch.
     */
    public static final int KEY_USER_CENTER = 0;
    public static final int KEY_FORUM = 1;
    public static final int KEY_QUESTION_ASK = 2;
    public static final int KEY_FACEBOOK = 3;
    public static final int KEY_HOME = 4;
    private static final int KEY_FLOATBTN5 = 5;
    private static String TAG = "GaeaUrlUtils";

    /**
     * The result is the entry's own URL unless the key replaces it. For example, a KEY_HOME entry
     * with URL B and languageCode "en" returns "B?languageCode=en", while KEY_FORUM returns B
     * unchanged.
     */
    public static String getWebviewUrl(DalleRioMenuData data , String serverId) {
        String url = data.getUrl();
        Bundle bundle = null;
        switch (data.getKey()) {
            case KEY_USER_CENTER:
                bundle = new Bundle();
                bundle.putString("pid", DalleRio.GAME_ID);
                bundle.putString("uid", DalleRio.LOGIN_AUTH_USERID);
                bundle.putString("serverId", serverId);
                bundle.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
                bundle.putString("clientVersion", DalleRio.ClientVersion);
                // The SDK version is a fixed string, the same one the payment reports send as "v".
                bundle.putString("SDKVersion", "android3.4.5");
                // GAME_ID is sent twice, as pid and as product_id.
                bundle.putString("product_id", DalleRio.GAME_ID);
                bundle.putString("languageCode", DalleRio.languageCode);

                // Only the user center query carries jumpto; the ask question query is otherwise
                // identical.
                bundle.putString("jumpto", "/user/email");

                // The menu entry's own URL is discarded here and WEB_USERCENTER_URL is used as the
                // base.
                url = DalleRio.WEB_USERCENTER_URL + "?" + DalleRioUtil.encodeUrl(bundle);

                // the full url carries the login token, so only the base is logged
                Log.i(TAG, "usercenter url=" + DalleRio.WEB_USERCENTER_URL);

                break;
            // In this overload the forum link gets no languageCode parameter, unlike the int
            // overload below.
            case KEY_FORUM:
                Log.i(TAG, "usercenter forum url=" + url);

                break;
            case KEY_QUESTION_ASK:
                bundle = new Bundle();
                bundle.putString("pid", DalleRio.GAME_ID);
                bundle.putString("uid", DalleRio.LOGIN_AUTH_USERID);
                bundle.putString("serverId", serverId);
                bundle.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
                bundle.putString("clientVersion", DalleRio.ClientVersion);
                bundle.putString("SDKVersion", "android3.4.5");
                bundle.putString("product_id", DalleRio.GAME_ID);
                bundle.putString("languageCode", DalleRio.languageCode);

                url = DalleRio.WEB_QUESTION_ASK_URL + "?" + DalleRioUtil.encodeUrl(bundle);

                Log.i(TAG, "usercenter ask question url=" + DalleRio.WEB_QUESTION_ASK_URL);

                break;
            case KEY_FACEBOOK:
                url = url + "?languageCode=" + DalleRio.languageCode;

                Log.i(TAG, "user facebook url=" + url);

                break;
            case KEY_HOME:
                url = url + "?languageCode=" + DalleRio.languageCode;

                Log.i(TAG, "user KEY_HOME url=" + url);
                break;
            // Keys without their own case, such as 5, get the same languageCode suffix as facebook
            // and home.
            default:

                url = url + "?languageCode=" + DalleRio.languageCode;

                Log.i(TAG, "user url=" + url);
                break;
        }
        return url;
    }

    /**
     * Same mapping, but driven by a bare key with base URLs taken from DalleRioAdstrack; an
     * unknown key returns an empty string rather than a URL.
     */
    public static String getWebviewUrl(int usercenterkey , String serverId) {
        String url = "";
        Bundle bundle = null;
        switch (usercenterkey) {
            case KEY_USER_CENTER:
                bundle = new Bundle();
                bundle.putString("pid", DalleRio.GAME_ID);
                bundle.putString("uid", DalleRio.LOGIN_AUTH_USERID);
                bundle.putString("serverId", serverId);
                bundle.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
                bundle.putString("clientVersion", DalleRio.ClientVersion);
                bundle.putString("SDKVersion", "android3.4.5");
                bundle.putString("product_id", DalleRio.GAME_ID);
                bundle.putString("languageCode", DalleRio.languageCode);

                bundle.putString("jumpto", "/user/email");

                // Same query as the first overload's user center case, so the two must be changed
                // together.
                url = DalleRio.WEB_USERCENTER_URL + "?" + DalleRioUtil.encodeUrl(bundle);

                // the full url carries the login token, so only the base is logged
                Log.i(TAG, "usercenter url=" + DalleRio.WEB_USERCENTER_URL);

                break;
            case KEY_FORUM:
                Log.i(TAG, "usercenter forum url=" + url);
                // Unlike the menu-data overload, the forum link here gets the languageCode
                // parameter.
                url = DalleRioAdstrack.game_forum_url + "?languageCode=" + DalleRio.languageCode;

                break;
            case KEY_QUESTION_ASK:
                bundle = new Bundle();
                bundle.putString("pid", DalleRio.GAME_ID);
                bundle.putString("uid", DalleRio.LOGIN_AUTH_USERID);
                bundle.putString("serverId", serverId);
                bundle.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
                bundle.putString("clientVersion", DalleRio.ClientVersion);
                bundle.putString("SDKVersion", "android3.4.5");
                bundle.putString("product_id", DalleRio.GAME_ID);
                bundle.putString("languageCode", DalleRio.languageCode);

                // The parameters match the user center case minus jumpto.
                url = DalleRio.WEB_QUESTION_ASK_URL + "?" + DalleRioUtil.encodeUrl(bundle);

                Log.i(TAG, "usercenter ask question url=" + DalleRio.WEB_QUESTION_ASK_URL);

                break;
            case KEY_FACEBOOK:
                url = DalleRioAdstrack.game_facebook_url + "?languageCode=" + DalleRio.languageCode;

                Log.i(TAG, "user facebook url=" + url);

                break;
            case KEY_HOME:
                url = DalleRioAdstrack.game_home_url + "?languageCode=" + DalleRio.languageCode;

                Log.i(TAG, "user facebook url=" + url);

                break;
            default:

                break;

        }
        return url;
    }

}
