/*
 * Recovers store purchases that were paid for but never consumed. gaeaNstoreReplacementOrder
 * stores the context, makes sure the NIAPHelper held in DalleRioNstoreIapPurchaseV2 exists and is
 * initialized, then asks it for owned purchases. For each purchase, getPurchasesListener looks up
 * its developer payload in the local lost-orders table. If a record is found, the order is
 * resubmitted through DalleRio.gaeaReplacementOrder; if not, the purchase is consumed.
 * LeavePurchaseConsumeListener receives each consume result, posts message 4 to
 * DalleRio.DalleRioHandler, closes any open payment activity and tears the helper down.
 */
package com.dallerio.nstore;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;
import com.sqlite.DalleRioDBHelper;

import java.util.List;

public class GaeaNstorerReplacementOrder {

	/**
	 * Set on every gaeaNstoreReplacementOrder call and read later by the purchases callback for
	 * database access and resubmission, so that entry point must run before the callback fires.
	 */
	static Context context;
	public static String TAG = "GaeaNstorerReplacementOrder";
	public final static int replacementorderfinished = 0;
	
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * loads this class. A replacementorderfinished message consumes the Purchase carried in
	 * msg.obj.
	 */
	public static Handler nstoreIaphandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case replacementorderfinished:
				DalleRioLogUtil.i(TAG, "replacementorderfinished, consume order start!");
				if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
					DalleRioLogUtil.i(TAG, "Error, DalleRioNstoreIapPurchaseV2.niapHelper == null !");
					return;
				}
				if (msg.obj == null) {
					DalleRioLogUtil.i(TAG, "Error, msg.obj == null !");
					return;
				}
				// Any non-null obj that is not a Purchase throws ClassCastException here.
				Purchase rePurchase = (Purchase) msg.obj;
				DalleRioNstoreIapPurchaseV2.niapHelper.consumeAsync(rePurchase, LeavePurchaseConsumeListener);
				break;
			default:
				break;
		}
		}
	};

	/**
	 * Same consume path as the handler, called directly instead of through a Message; it does
	 * nothing beyond logging when no helper exists.
	 */
	public static void consumeLeavePurchase(Purchase purchase) {
		DalleRioLogUtil.i(TAG, "replacementorderfinished, consume order start!");
		if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
			DalleRioLogUtil.i(TAG, "Error, DalleRioNstoreIapPurchaseV2.niapHelper == null !");
			return;
		} else {
			DalleRioNstoreIapPurchaseV2.niapHelper.consumeAsync(purchase, LeavePurchaseConsumeListener);
		}
	}
	/**
	 * Starts the purchase query only after asynchronous initialization succeeds; onFail is empty,
	 * so a failed initialization ends recovery without any callback.
	 */
	static NIAPHelper.OnInitializeFinishedListener onInitializeFinishedListener = new NIAPHelper.OnInitializeFinishedListener() {
				
				@Override
				public void onSuccess() {
					
					DalleRioLogUtil.i(TAG, "onRestart - onInitializeFinishedListener");
					if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
						DalleRioLogUtil.i(TAG, "onRestart - onInitializeFinishedListener DalleRioNstoreIapPurchaseV2.niapHelper == null");
						return;
					}else {
						DalleRioLogUtil.i(TAG, "onRestart - onInitializeFinishedListener DalleRioNstoreIapPurchaseV2.niapHelper != null");
						nstoreReplacementOrder();						
					}
					
				}
				
				@Override
				public void onFail(NIAPHelperErrorType errorCode) {
				}
			};
			
			/**
			 * The helper is created only when it is null, and reused otherwise, so the
			 * initialization check below covers both fresh and existing helpers.
			 */
			public static void gaeaNstoreReplacementOrder(Context mcontext){
				
				DalleRioLogUtil.i(TAG,"gaeaNstoreReplacementOrder start...");
				context = mcontext;
				if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
					DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper = null");
					Log.d(TAG, "onRestart - Recreate helper");
					// With no public key the helper cannot be built, and the method returns before
					// any query or consume is attempted.
					if (TextUtils.isEmpty(DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY)) {
						DalleRioLogUtil.i(TAG, "NIAPHelper initialize failed. BASE64_PUBLIC_KEY is null !");
						return;
					}

					DalleRioNstoreIapPurchaseV2.niapHelper = new NIAPHelper(context, DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY);

				}
				
				// An uninitialized helper defers the query to onInitializeFinishedListener; an
				// initialized one queries at once.
				if (!DalleRioNstoreIapPurchaseV2.niapHelper.isInitialized()) {
					DalleRioLogUtil.i(TAG, "onRestart - Initialize helper");
					Log.d(TAG, "onRestart - Initialize helper");
					DalleRioNstoreIapPurchaseV2.niapHelper.initialize(onInitializeFinishedListener);
				}else {
					DalleRioLogUtil.i(TAG,"onRestart - Initialize is inited");
					nstoreReplacementOrder();
				}
			}
			/**
			 * Precondition: niapHelper is non-null, which both callers have checked.
			 */
			private static void nstoreReplacementOrder(){
				DalleRioNstoreIapPurchaseV2.niapHelper.getPurchasesAsync(getPurchasesListener);
			}

	static NIAPHelper.GetPurchasesListener getPurchasesListener = new NIAPHelper.GetPurchasesListener() {

		

		// Purchases are visited in list order until the first one with no local record, which is
		// consumed before the method returns.
		public void onSuccess(List<Purchase> resultList) {
			
			DalleRioLogUtil.i(TAG, "getPurchasesListener onSuccess");
			if (DalleRioNstoreIapPurchaseV2.niapHelper == null) {
				DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper == null");
				return;
			}
			for(Purchase purchase : resultList){
				DalleRioLogUtil.i(TAG, "有未消费的订单");
				// verifyDeveloperPayload returns true whatever the comparison gives, so every
				// purchase reaches the table lookup.
				if (verifyDeveloperPayload(DalleRio.LOGIN_AUTH_USERID, purchase)) {
					boolean ifExit = DalleRioDBHelper.getInsatnce(context).tableIsExist("TABLE_NAME_LOSTORDERS");
					DalleRioLogUtil.i(TAG, "TABLE_NAME_LOSTORDERS == "+ifExit);
					//该数据表存放补单信息
					Cursor cur = DalleRioDBHelper.getInsatnce(context).select_lostOrdersbyPayload_data(purchase.getDeveloperPayload());
					DalleRioLogUtil.i("cursor", String.valueOf(cur));
					// A null or empty cursor means no saved lost order. Consuming the purchase
					// here skips resubmission, and the return leaves onSuccess, so later purchases
					// in the list are not visited in this pass.
					if (cur == null || !cur.moveToFirst()) {
						DalleRioLogUtil.i(TAG, "本地没有存档掉单信息");
						DalleRioNstoreIapPurchaseV2.niapHelper.consumeAsync(purchase, LeavePurchaseConsumeListener);
						if (cur != null) {
							cur.close();
						}
						return;
					}else {
						// Column indexes are looked up by name; a missing column yields -1, and
						// getString then fails.
						int server_idnum = cur.getColumnIndex("server_id");
						int pay_extnum = cur.getColumnIndex("pay_ext");
						cur.moveToFirst();
						String server_id = cur.getString(server_idnum);
						String pay_ext = cur.getString(pay_extnum);
						
						//按本地存档的掉单信息补单
						GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
						// The order is rebuilt from the store purchase, with only server_id and
						// pay_ext taken from the saved record.
						gaeaOrderInfo.setOrderId(purchase.getPaymentSeq());
						gaeaOrderInfo.setServerId(server_id);
						gaeaOrderInfo.setProductCode(purchase.getProductCode());
						gaeaOrderInfo.setPay_currency("KRW");
						gaeaOrderInfo.setPay_ext(pay_ext);
						gaeaOrderInfo.setNstore_payload(purchase.getDeveloperPayload());
						gaeaOrderInfo.setSignature(purchase.getSignature());
						gaeaOrderInfo.setToken(purchase.getPurchaseToken());
						// getNonce is converted with String.valueOf, so a numeric nonce such as 42
						// becomes "42".
						gaeaOrderInfo.setNonce(String.valueOf(purchase.getNonce()));
						// Same value as PaymentActivity.CHANNEL_NSTORE_ID.
						gaeaOrderInfo.setCid("20");
						gaeaOrderInfo.setNstore_purchase(purchase);
						DalleRioLogUtil.i(TAG, "补单开始...");
						DalleRioLogUtil.i("server_id",server_id);
						DalleRioLogUtil.i("pay_ext",pay_ext);
						DalleRio.gaeaReplacementOrder(context, gaeaOrderInfo);
						
					}
				}
				
			}
			DalleRioLogUtil.i(TAG, "relogin 补单流程完成");
		}

		@Override
		public void onFail(NIAPHelperErrorType errorCode) {
			DalleRioLogUtil.i(TAG, "getPurchases failed! == "+errorCode.toString());
		}
	};
	/**
	 * Both outcomes post message 4 and close the payment activity. Only onFail also terminates
	 * niapHelper and sets it to null before distroyNiapHelper runs.
	 */
	static NIAPHelper.ConsumeListener LeavePurchaseConsumeListener = new NIAPHelper.ConsumeListener() {
        @Override
        public void onSuccess(Purchase purchase) {
        	
        	
            DalleRioLogUtil.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: "
                    + purchase.getOriginalPurchaseAsJsonText());
            DalleRioLogUtil.i(TAG, "ProductCode:" + purchase.getProductCode());
            DalleRioLogUtil.i(TAG, "token:" + purchase.getPurchaseToken());
            DalleRioLogUtil.i(TAG, "json:" + purchase.getOriginalPurchaseAsJsonText());
            DalleRioLogUtil.i(TAG, "orderid:" + purchase.getPaymentSeq());
            
            DalleRioLogUtil.i(TAG, "LeavePurchaseConsumeListener success");	
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			if (null != GaeaNstoreIapV2PaymentActivity.ctx && !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
			
			
			GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();

        }

        @Override
        public void onFail(NIAPHelperErrorType errorCode) {
        	
            // PRODUCT_NOT_OWNED is logged apart from other errors, but both cases then take the
            // same cleanup path.
            if (errorCode == NIAPHelperErrorType.PRODUCT_NOT_OWNED) {
            	DalleRioLogUtil.i("You don't have product.", errorCode.toString());
            } else {
                DalleRioLogUtil.i("consumeAsync failed", errorCode.toString());
            }
            
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			// 关闭仍在显示的支付界面
			if (null != GaeaNstoreIapV2PaymentActivity.ctx && !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}

			// The null check keeps terminate from being called on a helper that is already gone.
			if(null != DalleRioNstoreIapPurchaseV2.niapHelper) {
				
				DalleRioLogUtil.i(TAG,"DalleRioNstoreIapPurchaseV2.niapHelper != null");
				DalleRioNstoreIapPurchaseV2.niapHelper.terminate();
				
				DalleRioNstoreIapPurchaseV2.niapHelper = null;
			}
			GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();

        }
    };
    /**
     * Takes the part of the developer payload before the first underscore and compares it with
     * DalleRio.LOGIN_AUTH_USERID. The result is only logged; the gaegames_userid argument is not
     * read.
     */
    static boolean verifyDeveloperPayload(String gaegames_userid, Purchase paramPurchase) {
		// For "123_abc" this gives "123". A payload with no underscore makes indexOf return -1,
		// and substring(0, -1) throws StringIndexOutOfBoundsException.
		String payload = paramPurchase.getDeveloperPayload().substring(0, 
				paramPurchase.getDeveloperPayload().indexOf("_"));
		String payLoad = DalleRio.LOGIN_AUTH_USERID;
		boolean verify = payload.equals(payLoad);
        /*
         * 这里依据之前的payload进行部分解析，在获得userid后，进行本地验证
         * 验证结果只记录日志，始终返回true
         */
		DalleRioLogUtil.i(TAG, "nstore payload =======" + payload);
		DalleRioLogUtil.i(TAG, "local  payLoad =======" + payLoad);
		DalleRioLogUtil.i(TAG, "nstore verify =======" + verify);
		return true;
		
	}
    private static String getPayLoad(String pay_ext){
    	String payload = pay_ext;
    	return payload;
    }
	
}
