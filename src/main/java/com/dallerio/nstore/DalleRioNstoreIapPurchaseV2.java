/*
 * Runs an in-app purchase through the NAVER app store helper and hands verified orders on to
 * DalleRio, keeping every piece of the current purchase in static fields shared by the entry
 * method, a message handler and the listener objects. nstoreInAppPurchasev3 records the request,
 * saves a lost-order row keyed by a fresh payload, then initializes the helper if needed and
 * queries existing purchases. If an unconsumed purchase of the same product belongs to the
 * logged-in user, it goes down the replacement-order path; otherwise a new payment is requested. A
 * successful payment is checked by payload owner, RSA signature and product code before
 * DalleRio.gaeaPayment_ConsumeFinish is called. The stored purchase is consumed later through
 * consumeAsync or the serverCheckFinished message, after which the shared state is cleared.
 */
package com.dallerio.nstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;
import com.sqlite.DalleRioDBHelper;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.UUID;

/**
 * All state and behaviour here is static, so only one purchase can be in flight at a time; a
 * second call to nstoreInAppPurchasev3 overwrites the fields that pending listeners read.
 */
public class DalleRioNstoreIapPurchaseV2 extends Activity{
	
	/**
	 * Sent as cid with the lost-order row and set on each order built after a payment; the
	 * replacement path writes the same value as the literal "20".
	 */
	public static int CHANNEL_NSTORE_ID = 20;
	private static final String TAG = "GaeaGameNstoreIapPurchaseV2";
	/**
	 * Holds the purchase from the last successful payment until consumeAsync or the
	 * serverCheckFinished message consumes it; both consume paths clear it afterwards.
	 */
	private static Purchase purchase = null;

	/**
	 * Client side implementation of Public Key Cryptography
	 */
	private static final String KEY_ALGORITHM = "RSA";
	/**
	 * Used with the key decoded from BASE64_PUBLIC_KEY to check the purchase JSON against the
	 * store signature in isValidSignature.
	 */
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	// ATTENTION: Change your RSA public key received from NAVER APPSTORE
	public static String BASE64_PUBLIC_KEY = "";
	
	/**
	 * What codes handled by nstoreIaphandler; serverCheckFinished is public so other classes can
	 * post it to trigger consumption of the stored purchase.
	 */
	public static final int serverCheckFinished = 2000;
	private static final int initFinished = 3000;
	private static final int CheckPurchasesFinished = 1000;
	/**
	 * Same request code is passed with every requestPayment call in this class.
	 */
	private static final int NIAP_REQUEST_CODE = 100;

	/**
	 * Created lazily by nstoreInAppPurchasev3; each callback re-checks it for null and, when it is
	 * missing, sends the what=4 message and finishes the payment activity instead of continuing.
	 */
	public static NIAPHelper niapHelper = null;
	/**
	 * Cast to Activity for requestPayment and the store update screen, so callers must pass an
	 * Activity; it is set to null when a consume attempt ends.
	 */
	static Context context;
	static DalleRio.IGaeaPayListener gaeaPayListener;// 支付结果回调监听类
	static String pay_load; // 随机生成的支付参数
	static String pay_currency; // 支付货币
	static String pay_amount; // 支付金额
	private static String productId;// 商品Id
	/**
	 * One minute in milliseconds: 1 × 60 × 1000 = 60000.
	 */
	private static final long mShieldDueTime = 1 * 60 * 1000;
	private static String mShieldPaymentSeq = null;
	private static boolean isfirstconsume = true;
	static String serverId;
	/**
	 * Keeps this value until the first purchase call replaces it with the caller's payExt.
	 */
	private static String pay_ext = "user001";
	static GaeaOrderInfo gaeaOrderInfo;

	/**
	 * Fields are set first because every later callback reads them instead of receiving arguments.
	 * The lost-order row is written before any store call, so if the flow stops after payment but
	 * before consumption, a later purchase query can match the unconsumed purchase's payload to
	 * this row and recover server_id and pay_ext.
	 */
	static public void nstoreInAppPurchasev3(Context classcontext, String purchaseProductId, String payExt,String LocalserverId,
			String Amount, DalleRio.IGaeaPayListener listener) {
	
		// A new payload per call, so each lost-order row and each payment request can be told
		// apart.
		pay_load = getPayLoad(DalleRio.LOGIN_AUTH_USERID);// 用户id + "_" + 随机UUID
		pay_amount = Amount;
		productId = purchaseProductId;
		gaeaPayListener = listener;
		context = classcontext;
		serverId = LocalserverId;
		pay_ext = payExt;

		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "android3.4.5");
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", payExt);
		
		parameters.putString("cid", String.valueOf(DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID));
		parameters.putString("server_id", LocalserverId);
		parameters.putString("item", productId);
		parameters.putString("package_name", classcontext.getPackageName());
		
		//补单使用
		parameters.putString("pay_load",pay_load);
		
		DalleRioLogUtil.i(TAG, "把订单插入数据库");
		// The existence result is only logged; the insert below runs whether or not the table
		// exists.
		boolean flag = DalleRioDBHelper.getInsatnce(classcontext).tableIsExist("TABLE_NAME_LOSTORDERS");
		DalleRioLogUtil.i(TAG, "TABLE_NAME_LOSTORDERS == "+flag);
		DalleRioDBHelper.getInsatnce(classcontext).insert_lostOrder_data(parameters);

		// The helper is built once and reused; if the public key is not set, the error dialog is
		// shown and the purchase stops before any store call, leaving the lost-order row in place.
		if (niapHelper == null) {
			Log.d(TAG, "onRestart - Recreate helper");
			
			if (TextUtils.isEmpty(BASE64_PUBLIC_KEY)) {
				complain("NIAPHelper initialize failed. BASE64_PUBLIC_KEY is null !");
				DalleRioLogUtil.i(TAG, "NIAPHelper initialize failed. BASE64_PUBLIC_KEY is null !");
				return;
			}
			niapHelper = new NIAPHelper(classcontext, BASE64_PUBLIC_KEY);
		}
		
		
		// Initialization is asynchronous; its success listener starts the same purchase query that
		// the else branch starts directly, so both branches continue in getPurchasesListener.
		if (!niapHelper.isInitialized()) {
			Log.d(TAG, "onRestart - Initialize helper");
			niapHelper.initialize(onInitializeFinishedListener);
		}else{
			DalleRioLogUtil.i(TAG, "不用初始化，直接查询订单");
			niapHelper.getPurchasesAsync(getPurchasesListener);
		}
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, here whichever
	 * thread first initializes this class.
	 */
	public static Handler nstoreIaphandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DalleRioLogUtil.i(TAG, "msg.what = " + msg.what);
			Message exception_msg = new Message();

			switch (msg.what) {    
			// Starts a payment directly, without first querying existing purchases.
			case CheckPurchasesFinished:
				DalleRioLogUtil.i(TAG,"CheckPurchasesFinished start "+msg.what);
				if( niapHelper == null){
					DalleRioLogUtil.i(TAG,"CheckPurchasesFinished niapHelper == null");
					exception_msg.what = 4;
		            DalleRio.DalleRioHandler.sendMessage(exception_msg);
		            GaeaNstoreIapV2PaymentActivity.ctx.finish();
		            break;
				}else{
					DalleRioLogUtil.i(TAG,"CheckPurchasesFinished niapHelper ！= null");
					niapHelper.requestPayment((Activity)context, productId, pay_load, NIAP_REQUEST_CODE, requestPaymentListener);
					break;
				}
			// Consumes the purchase saved by requestPaymentListener; if none is stored the message
			// does nothing.
			case serverCheckFinished:
				if(niapHelper== null){
					DalleRioLogUtil.i(TAG,"serverCheckFinished niapHelper == null");
					exception_msg.what = 4;
		            DalleRio.DalleRioHandler.sendMessage(exception_msg);
		            GaeaNstoreIapV2PaymentActivity.ctx.finish();
		            break;
				}else{
					if (purchase != null) {
						niapHelper.consumeAsync(purchase, consumeListener);
					}
				}
				
				break;
		
			// Same continuation as the initialize success listener: query existing purchases
			// before paying.
			case initFinished:
				if( niapHelper == null){
					DalleRioLogUtil.i(TAG,"initFinished niapHelper == null");
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
					GaeaNstoreIapV2PaymentActivity.ctx.finish();
					break;
				}else{
					DalleRioLogUtil.i(TAG,"initFinished niapHelper ！= null");
					niapHelper.getPurchasesAsync(getPurchasesListener);
					break;
				}
			}
		}
	};

	/**
	 * Adds a fixed suffix and an "Error: " prefix before showing the dialog.
	 */
	private static void complain(String message) {
		message += " error has occurred";
		Log.e(TAG, message);
		alert("Error: " + message);
	}

	/**
	 * Appends the helper's error details; unlike the other overload, no prefix is added.
	 */
	private static void complain(String message, NIAPHelperErrorType errortype) {
		message += ", details : " + errortype.getErrorDetails();
		Log.e(TAG, message);
		alert(message);
	}

	/**
	 * Needs context set by nstoreInAppPurchasev3; tapping OK sends the what=4 message and finishes
	 * GaeaNstoreIapV2PaymentActivity.ctx, so each error dialog ends the payment screen.
	 */
	private static void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(context);
		bld.setMessage(message).setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg,int arg1) 
					{
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}
				}).create().show();
	}
	
	static NIAPHelper.OnInitializeFinishedListener onInitializeFinishedListener = new NIAPHelper.OnInitializeFinishedListener() {
		@Override
		public void onSuccess() {
			if( niapHelper == null){
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
	            return;
			}else{
				Log.d(TAG, "initialize finished.");
				niapHelper.getPurchasesAsync(getPurchasesListener);
			}
		
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			
			// The pay listener hears of the failure with code 1 before the dialog, so the caller
			// gets a result even if the user never taps OK.
			gaeaPayListener.onComplete(1, "支付初始化失败");
			// Only this error type opens the store's install or update screen; the error dialog
			// follows in every case.
			if((errorType==NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE)) {
				niapHelper.updateOrInstallAppstore((Activity)context);
			}
			
			complain("NIAPHelper initialize failed", errorType);
		}
	};
	
	/**
	 * This method is a ConsumeListener interface. You must override both
	 * onSuccess and onFail method.
	 * 
	 * onSuccess is called if the consume action is successful. onFail is called
	 * if the consume is failed. NIAPHelperErrorType is parameter of onFail
	 * method.
	 */
	static NIAPHelper.ConsumeListener consumeListener = new NIAPHelper.ConsumeListener() {
		@Override
		public void onSuccess(Purchase result) {
			DalleRioLogUtil.i(TAG,"消费新支付订单成功，开始调服务器验证！");
			DalleRioLogUtil.i(TAG, "Consumption finished. " + "Purchase: " + result + ", result: "
					+ result.getOriginalPurchaseAsJsonText());
			DalleRioLogUtil.i(TAG,"ProductCode:"+result.getProductCode());
			DalleRioLogUtil.i(TAG,"token:"+result.getPurchaseToken());
			DalleRioLogUtil.i(TAG,"json:"+result.getOriginalPurchaseAsJsonText());
			DalleRioLogUtil.i(TAG,"orderid:"+result.getPaymentSeq());
			DalleRioLogUtil.i(TAG,"nonce:"+String.valueOf(result.getNonce()));
			DalleRioLogUtil.i(TAG, "consumAsync successful finish.");
			
			// Clears the per-purchase state so a later purchase call starts fresh; pay_load is not
			// cleared here.
			purchase = null;
			productId = null;
			pay_currency = null;
			pay_amount = null;
			gaeaPayListener = null;
			context = null;
			serverId = null;
			gaeaOrderInfo = null;
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			// Guarded because the activity may already be gone or finishing when the consume
			// result arrives.
			if(GaeaNstoreIapV2PaymentActivity.ctx != null && !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()){
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
			GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			
			// Same reset as the success path, so a failed consume also ends the flow; the error
			// type decides only which log line is written.
			purchase = null;
			productId = null;
			pay_currency = null;
			pay_amount = null;
			gaeaPayListener = null;
			context = null;
			serverId = null;
			gaeaOrderInfo = null;
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			
			// In app is not owned.
			if (errorType == NIAPHelperErrorType.PRODUCT_NOT_OWNED) {
				DalleRioLogUtil.i("You don't have product." , errorType.toString());
			}
			// other errors
			else {
				DalleRioLogUtil.i("consumeAsync failed" , errorType.toString());
			}
			GaeaNstoreIapV2PaymentActivity.ctx.finish();
			GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
		}
	};

	/**
	 * This method is a RequestPaymentListener interface. You must override
	 * onSuccess, onFail and onCancel methods.
	 * 
	 * onSuccess is called if the payment is successful. onFail is called if the
	 * payment is failed. NIAPHelperErrorType is parameter of onFail method.
	 */
	static NIAPHelper.RequestPaymentListener requestPaymentListener = new NIAPHelper.RequestPaymentListener() {
		@Override
		public void onSuccess(Purchase result) {
			DalleRioLogUtil.i(TAG, "requestPaymentListener onSuccess");
			// Kept so consumeAsync or serverCheckFinished can consume it later; until then the
			// purchase stays owned in the store.
			purchase = result;
			gaeaOrderInfo = new GaeaOrderInfo();
			gaeaOrderInfo.setOrderId(result.getPaymentSeq());
			gaeaOrderInfo.setServerId(serverId);
			gaeaOrderInfo.setProductCode(result.getProductCode());
			gaeaOrderInfo.setPay_currency("KER");
			gaeaOrderInfo.setPay_ext(pay_ext);
			gaeaOrderInfo.setNstore_payload(result.getDeveloperPayload());
			gaeaOrderInfo.setSignature(result.getSignature());
			gaeaOrderInfo.setToken(result.getPurchaseToken());
			gaeaOrderInfo.setNonce(String.valueOf(result.getNonce()));
			gaeaOrderInfo.setCid(String.valueOf(CHANNEL_NSTORE_ID));
			gaeaOrderInfo.setPay_amount(pay_amount);
			
			// DalleRio.payInfo is updated first because the mark call on the next lines reads it.
			DalleRio.payInfo.setOrderId(result.getPaymentSeq());
			DalleRio.payInfo.setPay_ext(pay_ext);
			DalleRio.payInfo.setProductCode(result.getProductCode());
			// 添加打点
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, result.getPaymentSeq() , DalleRioPurchasePayMark.STORE_SUCCESS);
			DalleRio.instaceManage.DalleRioPurchaseLogManage(context,pay_ext,pay_amount,pay_currency,serverId,result.getProductCode(),result.getPackageName(),result.getPaymentSeq(),result.getPurchaseToken());
			DalleRioLogUtil.i(TAG,"支付成功逻辑开始");
			
			
			if( niapHelper == null){
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
	            return;
			}else{
	            
				//检测payload和获取的本地订单是否一致
				if(!verifyDeveloperPayload(pay_ext, result)){
					// Each failed check shows the error dialog, whose OK button ends the flow; the
					// purchase stays in the purchase field without being consumed or reported to
					// gaeaPayListener.
					DalleRioLogUtil.i(TAG,"Error has occurred while purchasing. Payload verification failed.");
					complain("Error has occurred while purchasing. Payload verification failed.");
				}else{
					//验证是否匹配密钥
					boolean isSignatureVerified = isValidSignature(result.getSignature(), result.getOriginalPurchaseAsJsonText());
					// isValidSignature checks the raw purchase JSON against the store signature;
					// any exception inside that check counts as a failure.
					if (isSignatureVerified == false) {
						DalleRioLogUtil.i(TAG,"Error has occurred while purchasing. Signature verification failed.");
						complain("Error has occurred while purchasing. Signature verification failed.");
					}else{
						// 匹配productId
						if (result.getProductCode().equals(productId)) {
							//赋值
							gaeaOrderInfo.setOrderId(result.getPaymentSeq());
							// Reached only when the purchased product matches the requested
							// productId; if it differs, the callback ends with no dialog and no
							// message. The nstore payload and amount set above are not touched
							// here, so those values stand.
							gaeaOrderInfo.setServerId(serverId);
							gaeaOrderInfo.setProductCode(result.getProductCode());
							gaeaOrderInfo.setPay_currency("KER");
							gaeaOrderInfo.setPay_ext(pay_ext);
							gaeaOrderInfo.setSignature(result.getSignature());
							gaeaOrderInfo.setToken(result.getPurchaseToken());
							gaeaOrderInfo.setNonce(String.valueOf(result.getNonce()));
							gaeaOrderInfo.setCid(String.valueOf(CHANNEL_NSTORE_ID));
							
							DalleRioLogUtil.i(TAG,"支付成功，开始消费订单");
							
							// Hands the filled order to DalleRio; consuming the store purchase is
							// left to consumeAsync or the serverCheckFinished message.
							DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo);
						}
					}
				}
			}
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			DalleRioLogUtil.i(TAG, "支付失败逻辑开始");
			//添加打点
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, errorType.toString() , DalleRioPurchasePayMark.STORE_ERROR);
			// With no purchase to supply them, the package name comes from context and the order
			// id and token fields carry fixed failure text.
			DalleRio.instaceManage.DalleRioPurchaseLogManage(context, pay_ext,pay_amount, pay_currency, serverId, productId, context.getPackageName(),"no order id! nstore payment failed!","error: " + errorType.toString());
	
			// The caller receives code -20 with the helper's error details.
			gaeaPayListener.onComplete(-20, errorType.getErrorDetails());
			// No payment happened, so the lost-order row saved under this payload is removed and
			// the payload cleared; a later query then has nothing to recover for it.
			DalleRio.db.delete_lostOrderbypayload_data(pay_load);
			pay_load = null;
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			GaeaNstoreIapV2PaymentActivity.ctx.finish();
		}

		@Override
		public void onCancel() {
			DalleRioLogUtil.i(TAG, "requestPaymentListener onSuccess");
			// add payment cancel log
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, "nstore_payment" , DalleRioPurchasePayMark.PAYMENT_CANNCEL);
			DalleRio.instaceManage.DalleRioPurchaseLogManage(context,pay_ext,pay_amount,pay_currency,serverId,productId, context.getPackageName(),"no order id! nstore payment cancel!","payment cancel");
			// Cancel reports code -1 to the caller and then cleans up the same way as a failure.
			gaeaPayListener.onComplete(-1, "onCancel");
			DalleRio.db.delete_lostOrderbypayload_data(pay_load);
			pay_load = null;
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			GaeaNstoreIapV2PaymentActivity.ctx.finish();
		}
	};

	/**
	 * This method is a GetPurchasesListener interface. You must override
	 * onSuccess, onFail methods.
	 * 
	 * onSuccess checks for an unconsumed purchase of the requested product
	 * and either replaces the lost order or starts a new payment.
	 */
	static NIAPHelper.GetPurchasesListener getPurchasesListener = new NIAPHelper.GetPurchasesListener() {
		@Override
		public void onSuccess(List<Purchase> result) {
			if(niapHelper!= null){
				
				DalleRioLogUtil.i(TAG, "getPurchasesListener niapHelper ！= null");
				List<Purchase> list = result;
				
				// Scans every unconsumed purchase; the first one for the requested product whose
				// payload user part matches the logged-in user ends the scan, and purchases
				// belonging to other users are passed over.
				for (Purchase p : list) {
					if (p.getProductCode().equals(productId)) {
						DalleRioLogUtil.i(TAG, "有未消费的订单:produce_id === "+p.getProductCode());
						
						// Example: a stored purchase with payload u42_ followed by a UUID passes
						// while u42 is logged in, and the saved row for that exact payload
						// supplies server_id and pay_ext.
						if(verifyDeveloperPayload(DalleRio.LOGIN_AUTH_USERID, p)){
							boolean flag = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_LOSTORDERS");
							DalleRioLogUtil.i(TAG, "TABLE_NAME_LOSTORDERS == "+flag);
							
							Cursor cursor = DalleRioDBHelper.getInsatnce(context).select_lostOrdersbyPayload_data(p.getDeveloperPayload());
							DalleRioLogUtil.i("cursor", String.valueOf(cursor));
							// moveToFirst returns false on an empty result, so a purchase with no
							// saved row goes to the else branch.
							if(cursor!=null&&cursor.moveToFirst()){
								
								//从本地数据库获取补发数据。
								int serverid_num = cursor.getColumnIndex("server_id");
								int payext_num = cursor.getColumnIndex("pay_ext");
								
								
								cursor.moveToFirst();  
								String serverid = cursor.getString(serverid_num);  
								String payext = cursor.getString(payext_num);  
								
								GaeaOrderInfo orderInfo = new GaeaOrderInfo();
								orderInfo.setOrderId(p.getPaymentSeq());
								orderInfo.setServerId(serverid);
								orderInfo.setProductCode(p.getProductCode());
								orderInfo.setPay_currency("KRW");
								orderInfo.setPay_ext(payext);
								orderInfo.setNstore_payload(p.getDeveloperPayload());
								orderInfo.setSignature(p.getSignature());
								orderInfo.setToken(p.getPurchaseToken());
								orderInfo.setNonce(String.valueOf(p.getNonce()));
								orderInfo.setCid("20");
								// Unlike the new-payment path, this order also carries the
								// Purchase object and uses the literal cid "20", equal to
								// CHANNEL_NSTORE_ID.
								orderInfo.setNstore_purchase(p);
								
								DalleRioLogUtil.i(TAG, "补单开始...");
								DalleRioLogUtil.i("server_id", serverid);
								DalleRioLogUtil.i("pay_ext", payext);
								
								
								DalleRioLogUtil.i(TAG, "have leaveorder");
								// Returns without requesting a new payment; the recovered order is
								// the result of this call.
								DalleRio.gaeaReplacementOrder(context, orderInfo);
								return;
							}else{
								DalleRioLogUtil.i(TAG,"本地没有存档掉单信息");
								// With no saved row to rebuild the order from, the purchase is
								// consumed directly with the replacement-order listener, again
								// without starting a new payment.
								niapHelper.consumeAsync(p, GaeaNstorerReplacementOrder.LeavePurchaseConsumeListener);
								if (cursor != null) {
									cursor.close();
								}
								return;
							}
						}

					}
				}	
				DalleRioLogUtil.i(TAG, "getPurchasesListener end");
				// Reached only if no matching owned purchase was found; the request uses the
				// payload saved at the start, so the new purchase's payload matches its lost-order
				// row.
				niapHelper.requestPayment((Activity)context, productId, pay_load, NIAP_REQUEST_CODE, requestPaymentListener);
			}else{
				DalleRioLogUtil.i(TAG, "getPurchasesListener niapHelper == null");
			}
					
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			// The caller gets code 1 first; the three branches differ only in the dialog text.
			gaeaPayListener.onComplete(1, "查询失败");
			if (errorType == NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR)
				complain("Purchase signature verification has been failed", errorType);
			else if (errorType == NIAPHelperErrorType.USER_NOT_LOGGED_IN)
				complain("Please login NAVER APPSTORE", errorType);
			else
				complain("Get Purchases failed", errorType);
		}
	};

	/**
	 * Payload verification. The payload is "userId_UUID"; the user id part is
	 * compared with the logged-in user and the purchase is accepted only when
	 * they match.
	 * 
	 * @param payload
	 * @param purchase
	 * @return
	 */
	static boolean verifyDeveloperPayload(String payload, Purchase purchase) {
		String developerPayload = purchase.getDeveloperPayload();
		// A payload that is missing or has no underscore cannot hold a user id and is rejected.
		if (developerPayload == null || developerPayload.lastIndexOf("_") < 0) {
			DalleRioLogUtil.i(TAG, "nstore verify =======" + false);
			return false;
		}
		// Cuts at the last underscore, so a user id containing underscores survives intact: a_b
		// followed by _ and a UUID gives a_b, since UUID text uses hyphens, not underscores.
		String nstorePayload = developerPayload.substring(0, developerPayload.lastIndexOf("_"));

		// The result depends only on the purchase's developer payload and
		// DalleRio.LOGIN_AUTH_USERID.
		boolean ret = nstorePayload.equals(DalleRio.LOGIN_AUTH_USERID);
		DalleRioLogUtil.i(TAG, "nstore payload =======" + nstorePayload);
		DalleRioLogUtil.i(TAG, "local  payLoad =======" + DalleRio.LOGIN_AUTH_USERID);
		DalleRioLogUtil.i(TAG, "nstore verify =======" + ret);
		
		return ret;
	}

	private static String getPayLoad(String userId) {
		// The random UUID makes each payload unique per call, and because it holds no underscore
		// the split in verifyDeveloperPayload lands exactly on the separator added here.
		return userId + "_" + UUID.randomUUID();
	}

	/**
	 * Generates a PublicKey instance from a string containing the
	 * Base64-encoded public key.
	 */
	private static PublicKey generatePublicKey(String encodedPublicKey) throws Exception {
		// A Base64 decoding failure throws IllegalArgumentException, which passes through
		// unwrapped; only key-factory errors are wrapped below.
		byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
		// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);

		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

			return keyFactory.generatePublic(keySpec);
		} catch (GeneralSecurityException e) {
			throw new Exception("Fail to create public RSA key.", e);
		}
	}

	/**
	 * Verifies the gameContents with signature.
	 */
	
	private static boolean isValidSignature(String signature, String gameContents) {
		// Starts false so that any exception, from key decoding to signature parsing, yields a
		// failed verification.
		boolean verified = false;
		try {
			// The key is rebuilt from BASE64_PUBLIC_KEY on every call.
			PublicKey key = generatePublicKey(BASE64_PUBLIC_KEY);
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(key);
			// getBytes uses the platform default charset, so the bytes verified are the JSON text
			// as encoded on the device.
			sig.update(gameContents.getBytes());
			byte[] byteSign = Base64.decode(signature, Base64.DEFAULT);
			verified = sig.verify(byteSign);
			Log.d(TAG, "Signature Veryfied - " + verified);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return verified;	
	}
	/*
	 * ------------------------------------------------------------------------
	 * --------------- APIs
	 * -------------------------------------------------------
	 * -------------------------
	 */

	public static void consumeAsync() {
		
		// Public trigger for consuming the stored purchase; with no helper it ends the flow the
		// same way the handler does, and with no stored purchase it does nothing.
		if(niapHelper == null){
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			
			// Guarded because the payment activity may already be gone or finishing.
			if(GaeaNstoreIapV2PaymentActivity.ctx != null && !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()){
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
			
            return;
		}else{
			
			if (purchase != null) {
				niapHelper.consumeAsync(purchase, consumeListener);
			}
		}
		
	}

	
	
}
