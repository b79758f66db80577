/*
 * Points the SDK at the server set for one language region by writing endpoint URLs and KEY into
 * static fields of DalleRio. getUrlMessage picks a host by the lowercased language tag and the
 * debug flag. It hands that host to productDebugUrlMessage or productFormalUrlMessage, which build
 * each endpoint as host plus a fixed path, and then overwrites selected fields with
 * region-specific hosts. The overrides hold only because they run after the builder call; moved
 * before it, they would be replaced by the builder. The fields are static, so values last until
 * the next call, and any field a branch does not touch keeps its earlier value.
 */
package com.dallerio.android.constant;

import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

import java.util.Locale;

/**
 * 平台相关的URL
 */
public class DalleRioURLMessage {
    private static String TAG = "DalleRioURLMessage";

    /**
     * Debug hosts, used only when isDebug is true; each is passed whole to productDebugUrlMessage,
     * which appends the paths.
     */
    private static String debug_zhcn = "http://api-cn.example";

    private static String debug_zhtw = "http://api-tw.example";

    private static String debug_vi = "http://api-vn.example";

    private static String debug_th = "http://test-th.example";

    private static String debug_id = "http://test-id.example";

    private static String debug_en = "http://test-en.example";

    private static String debug_zhsg = "http://test-sg.example";

    private static String debug_kokr = "http://api-kr.example";

    /**
     * Formal hosts, used when isDebug is false and passed to productFormalUrlMessage.
     */
    private static String formal_zhcn = "http://api-cn.example";

    private static String formal_jajp = "http://api-jp.example";

    private static String formal_zhtw = "http://api-tw.example";

    private static String formal_vi = "http://api-vn.example";

    private static String formal_th ="http://api-th.example";//泰服

    private static String formal_id ="http://api-id.example";//印尼

    private static String formal_en ="http://api-en.example";//英文

    private static String formal_ensea = "http://api-sea.example"; //英文二区

    private static String formal_zhsg = "http://api-sg.example"; //新加坡

    private static String formal_kokr = "http://api-kr.example"; //韩国

    /**
     *
     * @param language 当前游戏语言版本
     * @param isDebug 是否为测试服
     */
    public static void getUrlMessage(String language, boolean isDebug) {
        // language must not be null, since every branch calls toLowerCase on it. Lowercasing with
        // Locale.US keeps the match independent of the device locale, so "ZH-TW" and "zh-tw" pick
        // the same branch.
        if (isDebug) {
            // Inside this branch isDebug is always true, so logging is switched on. The formal
            // branch never writes ENABLE_LOG, which leaves it at its prior value.
            DalleRioUtil.ENABLE_LOG = isDebug;
            // Every debug region starts with the debug KEY; only ko-kr replaces it below.
            DalleRio.KEY = "YOUR_DEBUG_KEY";

            // zh-cn is tested by a separate if, outside the else-if chain below. It matches none
            // of the chain's tags, so only debug_zhcn is applied for it.
            if (language.toLowerCase(Locale.US).equals("zh-cn")) {
                productDebugUrlMessage(debug_zhcn);
            }

            // In debug mode, a tag that matches neither zh-cn nor this chain sets no URLs and logs
            // nothing, unlike the formal branch; only ENABLE_LOG and KEY change.
            if (language.toLowerCase(Locale.US).equals("zh-tw")) {
                productDebugUrlMessage(debug_zhtw);
            } else if (language.toLowerCase(Locale.US).equals("vi")) {
                productDebugUrlMessage(debug_vi);
            } else if (language.toLowerCase(Locale.US).equals("th")) {
                productDebugUrlMessage(debug_th);
            } else if (language.toLowerCase(Locale.US).equals("id")) {
                productDebugUrlMessage(debug_id);
            } else if (language.toLowerCase(Locale.US).equals("en")) {
                productDebugUrlMessage(debug_en);
            } else if (language.toLowerCase(Locale.US).equals("zh-sg")) {
                productDebugUrlMessage(debug_zhsg);
            } else if (language.toLowerCase(Locale.US).equals("ko-kr")) {
                // Debug ko-kr first builds every endpoint on debug_kokr. It then replaces the
                // payment, paymark, forum, purchase log and Google verify URLs and KEY with the
                // same values the formal ko-kr branch uses.
                productDebugUrlMessage(debug_kokr);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-main.example/apimob/pay";
                DalleRio.PAY_MARK = "http://api-kr.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-global.example";
                DalleRio.PURCHASE_LOG_FILE = "http://img-main.example/apimob/upload";
                DalleRio.Google_Verify = "http://pay-main.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_KR_KEY";
            }

        } else {
            // Each formal branch first calls productFormalUrlMessage, then overrides some fields.
            // For example, "zh-tw" gets PURCHASE_URL = formal_zhtw + "/pay/mpay" from the builder,
            // while GAEAPAYMENT_CALLBACK_URL, PAY_MARK, WEB_FORUM_URL and Google_Verify are
            // replaced right after.
            if (language.toLowerCase(Locale.US).equals("zh-tw")) {
                productFormalUrlMessage(formal_zhtw);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://api-tw.example/apimob/pay";
                DalleRio.PAY_MARK = "http://api-tw.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-tw.example";
                DalleRio.Google_Verify = "http://api-tw.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_CN_KEY";
            } else if (language.toLowerCase(Locale.US).equals("zh-cn")) {
                productFormalUrlMessage(formal_zhcn);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-cn.example/apimob/pay";
                DalleRio.PAY_MARK = "http://pay-global.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-cn.example";
                DalleRio.Google_Verify = "http://pay-main.example/apimob/googleverify";
                DalleRio.PURCHASE_LOG_FILE = "http://img-main.example/apimob/upload";
                // These replace the find-password and find-account URLs the builder just set, so
                // zh-cn uses different paths and host for them than the other regions.
                DalleRio.API_FIND_PW_URL = "http://api-cn.example/user/findpwdmobile";
                DalleRio.API_FIND_UN_URL = "http://api-cn.example/user/findaccountmobile";
                DalleRio.KEY = "YOUR_CN_KEY";
            } else if (language.toLowerCase(Locale.US).equals("ja-jp")) {
                productFormalUrlMessage(formal_jajp);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://api-jp.example/apimob/pay";
                DalleRio.PAY_MARK = "http://api-jp.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-jp.example";
                DalleRio.Google_Verify = "http://pay-jp.example/apimob/googleverify";
                DalleRio.PURCHASE_LOG_FILE = "http://img-jp.example/apimob/upload";
                DalleRio.KEY = "YOUR_CN_KEY";
            } else if (language.toLowerCase(Locale.US).equals("vi")) {
                productFormalUrlMessage(formal_vi);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-vn.example/apimob/pay";
                DalleRio.PAY_MARK = "http://pay-vn.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-global.example";
                DalleRio.Google_Verify = "http://pay-vn.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_VI_KEY";
            } else if (language.toLowerCase(Locale.US).equals("th")) {
                productFormalUrlMessage(formal_th);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-sea.example/apimob/pay";
                DalleRio.PAY_MARK = "http://pay-sea.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-th.example";
                DalleRio.Google_Verify = "http://pay-sea.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_SEA_KEY";
            } else if (language.toLowerCase(Locale.US).equals("en-sea")) {  // 英文2区
                productFormalUrlMessage(formal_ensea);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-sea.example/apimob/pay";
                DalleRio.PAY_MARK = "http://pay-sea.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-global.example";
                DalleRio.Google_Verify = "http://pay-global.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_SEA_KEY";
            } else if (language.toLowerCase(Locale.US).equals("id")) {
                // id and en override only the forum URL and KEY, so their payment, paymark, Google
                // verify and purchase log URLs stay as built from formal_id or formal_en.
                productFormalUrlMessage(formal_id);
                DalleRio.WEB_FORUM_URL = "http://forum-global.example";
                DalleRio.KEY = "YOUR_ID_KEY";
            } else if (language.toLowerCase(Locale.US).equals("en")) {
                productFormalUrlMessage(formal_en);
                DalleRio.WEB_FORUM_URL = "http://forum-en.example";
                DalleRio.KEY = "YOUR_EN_KEY";
            } else if (language.toLowerCase(Locale.US).equals("zh-sg")) {
                productFormalUrlMessage(formal_zhsg);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-sg.example/apimob/pay";
                DalleRio.PAY_MARK = "http://pay-sg.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-global.example";
                DalleRio.Google_Verify = "http://pay-sg.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_SG_KEY";
            } else if (language.toLowerCase(Locale.US).equals("ko-kr")) {
                productFormalUrlMessage(formal_kokr);
                DalleRio.GAEAPAYMENT_CALLBACK_URL="http://pay-main.example/apimob/pay";
                DalleRio.PAY_MARK = "http://api-kr.example/apimob/paymark";
                DalleRio.WEB_FORUM_URL = "http://forum-global.example";
                DalleRio.PURCHASE_LOG_FILE = "http://img-main.example/apimob/upload";
                DalleRio.Google_Verify = "http://pay-main.example/apimob/googleverify";
                DalleRio.KEY = "YOUR_KR_KEY";
            } else {
                // An unknown tag is only logged; every DalleRio URL and KEY keeps its previous
                // value.
                Log.i(TAG, "Init Error:Language [" + language + "] not found.");
            }

        }
    }

    /**
     * Sets the full endpoint set for a formal host, including WEB_FORUM_URL as the bare host and
     * the payment and verify URLs that getUrlMessage may replace afterwards. Each URL is a plain
     * concatenation, so a hostUrl ending in a slash would yield a double slash, as in host + "/" +
     * "/pay/mpay".
     */
    private static void productFormalUrlMessage(String hostUrl) {
        DalleRio.PURCHASE_URL = hostUrl + "/pay/mpay";

        DalleRio.WEB_USERCENTER_URL = hostUrl + "/user/tokenLogin";
        DalleRio.WEB_QUESTION_ASK_URL = hostUrl + "/question/index";

        DalleRio.API_REGIST_URL = hostUrl + "/apimob/regist";
        DalleRio.API_LOGIN_URL = hostUrl + "/apimob/login";
        DalleRio.API_FREGIST_URL = hostUrl + "/apimob/fplay";
        DalleRio.GOOGLEPLAY_CALLBACK_URL = hostUrl + "/apimob/gppay";
        DalleRio.ADS_CONFIGURATION = hostUrl + "/apimob/unionConfig";

        DalleRio.CHECK_USER_INFO = hostUrl + "/apimob/userinfo";
        DalleRio.CHANGE_PWD = hostUrl + "/apimob/changepwd";
        DalleRio.BIND_ACCOUNT = hostUrl + "/apimob/account";
        DalleRio.API_FIND_PW_URL = hostUrl + "/service/findpwd";
        DalleRio.API_FIND_UN_URL = hostUrl + "/user/findaccountmobile";
        DalleRio.SERVER_LIST = hostUrl + "/apimob/serverlist";
        DalleRio.ADD_EVENT_LOG = hostUrl + "/apimob/addeventlog";
        DalleRio.REQUEST_NOTICE_MSG = hostUrl + "/apimob/getNocice";
        DalleRio.REG_Code = hostUrl+"/apimob/checkregcode";
        DalleRio.GAEAPAYMENT_CALLBACK_URL=hostUrl+"/apimob/pay";
        DalleRio.PAY_MARK = hostUrl + "/apimob/paymark";
        DalleRio.REG_Code = hostUrl+"/apimob/checkregcode";
        DalleRio.WEB_FORUM_URL = hostUrl;
        DalleRio.Google_Verify = hostUrl+"/apimob/googleverify";
        DalleRio.PURCHASE_LOG_FILE =hostUrl+ "/apimob/upload";

    }

    /**
     * Sets a smaller endpoint set than productFormalUrlMessage: WEB_QUESTION_ASK_URL, SERVER_LIST,
     * ADD_EVENT_LOG, REQUEST_NOTICE_MSG, REG_Code, PAY_MARK, WEB_FORUM_URL and Google_Verify are
     * not written here. In debug mode they keep their earlier values unless the calling branch
     * sets them.
     */
    private static void productDebugUrlMessage(String hostUrl) {
        DalleRio.PURCHASE_URL = hostUrl + "/pay/mpay";

        DalleRio.API_LOGIN_URL = hostUrl + "/apimob/login";
        DalleRio.API_REGIST_URL = hostUrl + "/apimob/regist";
        DalleRio.API_FREGIST_URL = hostUrl + "/apimob/fplay";
        DalleRio.GOOGLEPLAY_CALLBACK_URL = hostUrl + "/apimob/gppay";
        DalleRio.GAEAPAYMENT_CALLBACK_URL=hostUrl+"/apimob/pay";
        DalleRio.ADS_CONFIGURATION = hostUrl + "/apimob/unionConfig";
        DalleRio.API_FIND_PW_URL = hostUrl + "/service/findpwd";
        DalleRio.API_FIND_UN_URL = hostUrl + "/user/findaccountmobile";

        DalleRio.CHECK_USER_INFO = hostUrl + "/apimob/userinfo";
        DalleRio.CHANGE_PWD = hostUrl + "/apimob/changepwd";
        DalleRio.BIND_ACCOUNT = hostUrl + "/apimob/account";
        DalleRio.WEB_USERCENTER_URL = hostUrl + "/user/tokenLogin";
        DalleRio.PURCHASE_LOG_FILE = hostUrl + "/apimob/upload";

    }

}
