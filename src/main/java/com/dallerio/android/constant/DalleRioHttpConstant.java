package com.dallerio.android.constant;

/**
 * 第三方登录与分享的 OAuth 与 API 地址。以 ? 结尾的地址后面直接拼 DalleRioUtil.encodeUrl(...)。
 */
public class DalleRioHttpConstant {

	// Google OAuth2（redirect uri 由 unionConfig 的 googleplus.callbackurl 覆盖）
	public static String googleRedirectUri = "http://localhost/oauth2callback";
	public static final String googleScope = "https://www.googleapis.com/auth/userinfo.profile";
	public static final String requestForTokenUrl = "https://accounts.google.com/o/oauth2/auth";
	public static final String requestForAccessToken = "https://accounts.google.com/o/oauth2/token";
	public static final String requestForUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo";

	// QQ
	public static final String QQ_TOKEN = "https://graph.qq.com/oauth2.0/authorize?";
	public static final String QQ_ACCESS_TOKEN = "https://graph.qq.com/oauth2.0/token?";
	public static final String OpenidId_url = "https://graph.qq.com/oauth2.0/me";

	// 新浪微博
	public static final String SINA_TOKEN = "https://api.weibo.com/oauth2/authorize?";
	public static final String SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token?";

	// Facebook
	public static final String fb_Token = "https://graph.facebook.com/oauth/authorize?";
	public static final String fb_ACCESS_TOKEN = "https://graph.facebook.com/oauth/access_token?";
	public static final String fb_user = "https://graph.facebook.com/me";
	public static final String fb_share = "https://graph.facebook.com/me/feed";

	// 腾讯微博
	public static final String qqweiboRequestForCode = "https://open.t.qq.com/cgi-bin/oauth2/authorize?";
	public static final String qqweiboRequestForaccesstoken = "https://open.t.qq.com/cgi-bin/oauth2/access_token?";
	public static final String qqweiboRequestForShare = "https://open.t.qq.com/api/t/add";

	// Twitter（OAuth 1.0a）
	public static final String twitterRequestTokenUrl = "https://api.twitter.com/oauth/request_token";
	public static final String twitterAuthorizeUrl = "https://api.twitter.com/oauth/authorize";
	public static final String twitterAccessTokenUrl = "https://api.twitter.com/oauth/access_token";
}
