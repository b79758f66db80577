/*
 * Hosts a purchase web page in a full-screen activity and connects that page to native payment
 * flows and result callbacks. onCreate reads the page address from the "purchase_url" extra into
 * the static field value, and setUpWebView loads it into a WebView that stays hidden until a page
 * finishes loading. Page script calls back through the JavaScriptInterface object registered as
 * "_script_2_java_". doClose and doFinish end the activity and report to
 * DalleRio.PURCHASE_LISTENER, while the other bridge methods hand payment data to Google in-app
 * billing, GaeaAlipayManager or GaeaHeepayManager. Results from those flows return through
 * onActivityResult, and other code can close the screen by sending CLOSE_WEBVIEW to the static
 * mHandler.
 */
package com.dallerio.android.webview.webpurchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.dallerio.alipay.GaeaAlipayManager;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.heepay.GaeaHeepayManager;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioWebviewPurchase extends Activity {

	/**
	 * Layout params applied to the WebView so it fills its LinearLayout container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	private FrameLayout mContent;
	private WebView mWebView;
	/**
	 * Static, so it holds the URL of the most recently created instance; setUpWebView reads it, so
	 * onCreate must assign it first.
	 */
	static String value;
	private static final String TAG = "DalleRioWebviewPurchase";
	/**
	 * Message code that mHandler treats as a request to finish the open purchase screen; any other
	 * code is ignored.
	 */
	public static final int CLOSE_WEBVIEW = 1563;
	/**
	 * Assigned at the end of onCreate so the static mHandler can reach the latest instance; it is
	 * not cleared in onDestroy, which is why mHandler checks isFinishing before finishing it.
	 */
	private static Activity dalleRioWebviewPurchase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setUpWebView, which loads this value.
		value = this.getIntent().getStringExtra("purchase_url");
		DalleRioLogUtil.i(TAG, "url:" + value);
		// requestWindowFeature has to be called before any content is added, so it precedes
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new FrameLayout(this);
		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dalleRioWebviewPurchase = this;
	}
	
	@Override
	protected void onDestroy() {
		// Sends what 4 to DalleRio.DalleRioHandler with a null obj, the same code onPageFinished
		// sends, so it is still sent when the activity closes before any page finished loading.
		Message pd_msg = new Message();
		pd_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		LinearLayout webViewContainer = new LinearLayout(this);
		mWebView = new WebView(this);
		mWebView.loadUrl(value);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// TYWebViewClient keeps navigation inside this WebView and drives the page-start and
		// page-finish messages and the reveal of the view.
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 允许使用JS打开新窗口
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes JavaScriptInterface to page script under the name "_script_2_java_"; only its
		// @JavascriptInterface methods are callable from the page.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		// The visibility set next stays INVISIBLE until onPageFinished switches it, so a
		// half-loaded page is never shown.
		mWebView.setLayoutParams(FILL);
		// here we set it to hide
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);

		// here we must init palgin
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	@Override
	public void onBackPressed() {
		// The icon is looked up by resource name at runtime; pressing back does not leave directly
		// but asks for confirmation first.
		int icon = DalleRioRhelperUtil.getDrawableResIDByName(this, "com_dallerio_float_default_zh_cn");
    	new MaterialDialog.Builder(this)
        .iconRes(icon)
        .limitIconToDefaultSize()
        .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(this))
        .content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg3(this))
        .positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(this))
        .negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(this))
        .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
            	// Confirming finishes the activity and reports code 1 with "onBackPressed" if a
            	// listener is set; the negative button does nothing, leaving the page open.
            	finish();
            	if(DalleRio.PURCHASE_LISTENER != null){
                	DalleRio.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
            }
        }).show();
	}

	/**
	 * Lets code outside the activity close it by sending CLOSE_WEBVIEW, which finishes the
	 * instance stored in dalleRioWebviewPurchase.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CLOSE_WEBVIEW:
				// Skips the call when no instance was ever created or the stored one is already
				// finishing.
				if (dalleRioWebviewPurchase !=null && !dalleRioWebviewPurchase.isFinishing()) {
					dalleRioWebviewPurchase.finish();
				}
				break;
			default:
				break;
			}
		};
	};

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load every link itself instead of passing it to
			// another app.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error ends the screen and reports code 1 with "onReceivedError" to
			// DalleRio.PURCHASE_LISTENER.
			finish();
			DalleRio.PURCHASE_LISTENER.onComplete(1, "onReceivedError");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			DalleRioLogUtil.i(TAG, "onPageStarted");
			// Sends what 3 with this activity as obj to DalleRio.DalleRioHandler at the start of
			// every page load, redirects included.
			Message exception_msg = new Message();
			exception_msg.what = 3;
			exception_msg.obj = DalleRioWebviewPurchase.this;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message pd_msg = new Message();
			pd_msg.what = 4;
			pd_msg.obj = DalleRioWebviewPurchase.this;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			DalleRioLogUtil.i(TAG, "onPageFinished");
			// Clears the container background and reveals the WebView; this runs after every load,
			// so later pages keep it visible.
			mContent.setBackgroundColor(0);
			mWebView.setVisibility(View.VISIBLE);
		}
		
		@Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			//证书错误时停止加载页面。
	        handler.cancel();
	    }
	}

	/**
	 * WebView runs these methods on its own background thread rather than the main thread, so they
	 * must not touch views directly.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			// Finishes and reports code 1 with "cmd_close", the same code used for back press and
			// load errors.
			finish();
			DalleRio.PURCHASE_LISTENER.onComplete(1, "cmd_close");
			
		}

		@JavascriptInterface
		public void doFinish(String mycard_str) {
			finish();
			DalleRioLogUtil.i(TAG, "mycard_str：" + mycard_str);
			// Defaults for missing data. getString throws on a missing key, so keys read before
			// the failure keep their parsed values. For example, {"oid":"A1","amount":"5"} yields
			// oid A1 and amount 5, then fails on currency, leaving TWD and itemId "null". The
			// AppsFlyer event is sent only when all four keys parse.
			String oid = "null",amount = "0.00",currency="TWD",itemId="null";
			try {
				JSONObject json = new JSONObject(mycard_str);
				//获取订单号
				oid = json.getString("oid");
				//获取充值金额
				amount = json.getString("amount");
				//获取货币类型
				currency = json.getString("currency");
				//获取商品ID
				itemId = json.getString("itemId");
				DalleRioLogUtil.i(TAG, "mycard_appsflyer货币订单号：" + oid);
				DalleRioLogUtil.i(TAG, "mycard_appsflyer货币类型：" + currency);
				DalleRioLogUtil.i(TAG, "mycard_appsflyer货币钱数：" + amount);
				
				//Appsflyer 运营商内购统计充值信息
				AppsFlyerLib.setCurrencyCode(currency);
				AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase", amount);
				
			} catch (Exception e) {
				DalleRioExceptionUtil.handle(e);
			}
			
			//游戏记录充值需要的数据
			JSONObject purchaseData = new JSONObject();
			try {
				purchaseData.put("transactionId", oid);		//订单号
				purchaseData.put("currency", currency);				//货币类型
				purchaseData.put("amount", amount);					//充值金额
				purchaseData.put("productCode", itemId);	//商品ID

			} catch (JSONException e) {
				e.printStackTrace();
			}

			DalleRioLogUtil.i(TAG, purchaseData.toString());
			DalleRioLogUtil.i(TAG, "ordermessage==================>"+ purchaseData.toString());
			// The listener gets the result before the analytics calls below run.
			DalleRio.PURCHASE_LISTENER.onComplete(0, purchaseData.toString());
			
			//facebook 广告信息统计支付
			if (!TextUtils.isEmpty(DalleRioAdstrack.ADKey_fb)) {
				AppEventsLogger logger = null;
				try {
					logger =AppEventsLogger.newLogger(DalleRioWebviewPurchase.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (logger!=null) {
						Bundle aparameters = new Bundle();
						aparameters.putString("fb_num_items", "1");
						// "KER" is sent as "KRW" here and to MobileAppTracker below; any other
						// code passes through unchanged.
						if ("KER".equals(currency)) {
							aparameters.putString("fb_currency", "KRW");
						}else {
							aparameters.putString("fb_currency", currency);
						}
						aparameters.putString("fb_content_id", "HDFU-8452");
						// amount must be a numeric string here; the default "0.00" parses to 0.
						logger.logEvent("fb_mobile_purchase", Double.parseDouble(amount),aparameters);
						DalleRioLogUtil.i(TAG, "facebook 统计支付信息");
				}
			}
			//MAT 广告信息统计支付
			MATEventItem eventItem = new MATEventItem(oid, 1, Double.parseDouble(amount), Double.parseDouble(amount));  
		    List<MATEventItem> eventItems = new ArrayList<MATEventItem>();  
		    eventItems.add(eventItem);  
			
			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
			if (mobileAppTracker!=null) {
				// Tags the purchase event with DalleRio.LOGIN_AUTH_USERID before measuring it.
				mobileAppTracker.setUserId(DalleRio.LOGIN_AUTH_USERID);
				if ("KER".equals(currency)) {
					mobileAppTracker.measureAction("purchase", eventItems, Double.parseDouble(amount), "KRW", null);
				}else {
					mobileAppTracker.measureAction("purchase", eventItems, Double.parseDouble(amount), currency, null);
				}
				DalleRioLogUtil.i(TAG, "mobileAppTracker 统计支付信息");
			}
			//google 广告信息统计支付
			if (!TextUtils.isEmpty(DalleRio.GOOGLEANALYTICSPROPERTY_ID)) {
				// A new tracker is created for each purchase, and only when a property id is
				// configured.
				Tracker appTracker =GoogleAnalytics.getInstance(DalleRioWebviewPurchase.this).newTracker(DalleRio.GOOGLEANALYTICSPROPERTY_ID);
			
				appTracker.send(new HitBuilders.ItemBuilder()
			    .setTransactionId(oid)
			    .setSku(itemId)
			    .setPrice(Double.valueOf(amount))
			    .setQuantity(1L)
			    .setCurrencyCode(currency)
			    .build());
			}
		}

		@JavascriptInterface
		public void doGoogle(String item,String sid ,String pay_ext) {
			Log.e("info", "Google IAB begin");
			// Starts Google billing on this activity; its result returns through onActivityResult,
			// which passes it to DalleRioWebViewGoogleInAppPurchasev3.mHelper.
			DalleRioWebViewGoogleInAppPurchasev3.googleInAppPurchasev3(DalleRioWebviewPurchase.this, item, sid, pay_ext);
			DalleRioLogUtil.i(TAG, "item:" + item);
			DalleRioLogUtil.i(TAG, "sid:" + sid);
			DalleRioLogUtil.i(TAG, "pay_ext:" + pay_ext);
		}

		@JavascriptInterface
		public void alipayInAppPurchaseV2(String payInfo) {
			Log.e("info", "AliPay begin");
			// payInfo from the page is passed on unchanged.
			GaeaAlipayManager.startAlipayProcess(DalleRioWebviewPurchase.this,
					payInfo);
		}

		@JavascriptInterface
		public void weChatInAppPurchase(String tokenId, String agentId, String billNo, String itemdesc) {
			DalleRioLogUtil.i(TAG, "tokenId:" + tokenId);
			DalleRioLogUtil.i(TAG, "agentId:" + agentId);
			DalleRioLogUtil.i(TAG, "billNo:" + billNo);
			DalleRioLogUtil.i(TAG, "itemdesc:" + itemdesc);
			// Only tokenId, agentId and billNo go into the bundle; itemdesc is just logged.
			Bundle _paymentInfo = new Bundle();
			_paymentInfo.putString("tokenId",tokenId);
			_paymentInfo.putString("agentId",agentId);
			_paymentInfo.putString("billNo", billNo);
			GaeaHeepayManager.getInstance().startHeepayServiceJar(DalleRioWebviewPurchase.this,_paymentInfo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// IAB
		if (DalleRioWebViewGoogleInAppPurchasev3.mHelper != null) {
			if (DalleRioWebViewGoogleInAppPurchasev3.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}else {
			Log.d(TAG, "onActivityResult handled can not by IABUtil. mHelper == null");
		}
		if (GaeaHeepayManager.getInstance() !=null) {
			GaeaHeepayManager.getInstance().heepayHandleActivityResult(this,requestCode, resultCode, data);
		}else {
			Log.d(TAG, "onActivityResult handled can not by gaeaHeepayManager. gaeaHeepayManager == null");
		}
		
	}
}
