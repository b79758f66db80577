/*
 * Runs one store payment as an NIAPActivity and turns each store callback into a DalleRio pay
 * result. When the pay channel is CHANNEL_NSTORE_ID and the app code and key are set, onCreate
 * initializes the store and requests payment for the NstorePayInfo passed in the intent. Each
 * callback normalizes its NIAPResult through dealPayResult, records a pay mark or reports to
 * DalleRio.gaeaPayListener with a result code, and finishes. onReceivedPaymentSeq stores
 * paymentSeq statically, and onPaymentCompleted uses it as the order id, so that callback must
 * come first.
 */
package com.dallerio.nstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.nstore.model.NstorePayInfo;
import com.dallerio.nstore.model.NstorePayResult;
import com.dallerio.nstore.model.PurchasedInfo;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.payment.listener.LocalStoredPurchasesListener;
import com.nhn.android.appstore.iap.payment.support.PurchasedItem;
import com.nhn.android.appstore.iap.result.NIAPResult;
import com.nhn.android.appstore.iap.util.AppstoreSecurity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * in this activity,we define the callbacks and other help methods for the purchase work
 */
public class PaymentActivity extends NIAPActivity {  //定义支付回调和一些支付的辅助方法
    private static final String TAG = "PaymentActivity";
    
    /** 这里进行全局参数的配置 **/
    public static String IAP_KEY ="";    //应用的key
    public static String NSTORE_APP_CODE = ""; //应用的app code
    public static String PUBLIC_KEY = "";  //验签用的公钥
    /**
     * Compared with DalleRio.PAYCHANNEL in onCreate; the "20" cid strings in this document carry
     * the same value.
     */
    public static int CHANNEL_NSTORE_ID = 20;
    /** 支付请求接口  **/
    final public static int requestPayment = 1000;
    
    /** 近似单例句柄  **/
    public static PaymentActivity instance = null;  // 维持instance为singleton形式

    public INaverPayListener iNaverPayListener = null;
    
    /**
     * Set in onCreate from the "payInfo" intent extra, then read in onPaymentCompleted for the
     * server id and price.
     */
    static NstorePayInfo payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The instance is published before super.onCreate runs, and requestPayment is later called
    	// through it.
    	instance = this;
        super.onCreate(savedInstanceState);
      // If any condition fails, no payment is requested and the activity stays open.
      if((DalleRio.PAYCHANNEL == CHANNEL_NSTORE_ID) 
      		&& (!TextUtils.isEmpty(NSTORE_APP_CODE)) 
      		&& (!TextUtils.isEmpty(IAP_KEY))) {
            // configuration of the iap activity
            this.initialize(NSTORE_APP_CODE, IAP_KEY);
            payInfo = (NstorePayInfo) getIntent().getSerializableExtra("payInfo");
            // This parse only logs a bad price. The parse in the call below has no catch, so a
            // non-numeric price such as "1,100" still throws; "1100" passes 1100.
            try {
            	Integer.parseInt(payInfo.getProductPrice());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
            instance.requestPayment(payInfo.getProductCode() ,
            		Integer.parseInt(payInfo.getProductPrice()),payInfo.getPay_ext());
        
      }
    }
    
    /**
     * The user-facing message is the "message" field of the result-detail JSON; if parsing fails
     * it stays "". The error is reported with code -20.
     */
    public void onError(NIAPResult niapResult) {
    	 //发生支付错误，结束当前activity
    	NstorePayResult nstorePayResult = dealPayResult(niapResult);
    	String message = "";
    	try {
			JSONObject resultDetailJson = new JSONObject(nstorePayResult.getResultDetail());
			message = resultDetailJson.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo,"",
 				DalleRioPurchasePayMark.STORE_ERROR+" "+message);
    	DalleRio.gaeaPayListener.onComplete(-20,message);
    	finish();
    }
    
    /**
     * finish is called before the listener is notified, and the result code is 1.
     */
    public void onPaymentCanceled(NIAPResult niapResult) {
    	NstorePayResult nstorePayResult = dealPayResult(niapResult);
    	DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo,"",
    	DalleRioPurchasePayMark.STORE_ERROR+" "+niapResult.getResult());
    	finish();
    	DalleRio.gaeaPayListener.onComplete(1,"onPaymentCanceled : " + nstorePayResult.getResultDetail());
    }
    
    /**
     * signedData is the raw result-detail JSON, and it is the data checked against the signature
     * taken from the extra value.
     */
    public void onPaymentCompleted(NIAPResult niapResult) {
    	NstorePayResult nstorePayResult = dealPayResult(niapResult);
    	String signedData = nstorePayResult.getResultDetail();
    	 //支付完成，执行service，通知CP
	    GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
	    // paymentSeq comes from the earlier onReceivedPaymentSeq callback and is null if that
	    // callback never parsed it.
	    gaeaOrderInfo.setOrderId(paymentSeq);
		gaeaOrderInfo.setServerId(payInfo.getServerId());
		gaeaOrderInfo.setProductCode(nstorePayResult.getProductCode());
		gaeaOrderInfo.setPay_currency("KER");
		gaeaOrderInfo.setPay_amount(payInfo.getProductPrice());
		gaeaOrderInfo.setPay_ext(nstorePayResult.getPay_ext());
		gaeaOrderInfo.setSignature(nstorePayResult.getSignature());
		gaeaOrderInfo.setSignedData(signedData);
		gaeaOrderInfo.setNonce(nstorePayResult.getNonce());
		gaeaOrderInfo.setCid("20");
		// The success pay mark is recorded before the signature is checked.
		DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo,"",
				DalleRioPurchasePayMark.STORE_SUCCESS);
		//通知服务端前先在本地验签
	    Boolean isVerify = verifySignature(gaeaOrderInfo);
	    // Boolean.TRUE.equals treats a null result (empty signature) the same as false, so both
	    // are reported with code 11111.
	    if(Boolean.TRUE.equals(isVerify)){
	    	DalleRio.gaeaPayment_ConsumeFinish(getApplicationContext(), gaeaOrderInfo);
	    }
	    else
	    {
	    	DalleRio.gaeaPayListener.onComplete(11111,"payment failed !! : verifySignature failed!!   " + nstorePayResult.getResultDetail());
	    }
	    	
	    finish();
    }
    
    /**
     * This callback and the two info callbacks below pass the raw result detail with codes 2, 4
     * and 5.
     */
    public void onReceivedLicenses(NIAPResult niapResult) {
    	NstorePayResult nstorePayResult = dealPayResult(niapResult);
    	DalleRio.gaeaPayListener.onComplete(2,nstorePayResult.getResultDetail());
    	finish();
    }
    /**
     * Static, so the value outlives this activity instance until the next onReceivedPaymentSeq
     * overwrites it.
     */
    private static String paymentSeq = null;
    /**
     * Only stores paymentSeq. It neither finishes the activity nor notifies the listener, and a
     * parse failure leaves the previous value in place.
     */
    public void onReceivedPaymentSeq(NIAPResult niapResult) {
    	String result = niapResult.getResult();
    	try {
    		JSONObject resJson = new JSONObject(result);
			paymentSeq = resJson.getString("paymentSeq");
		} catch (JSONException e) {
			e.printStackTrace();
			DalleRioLogUtil.i(TAG, "Json Resolve Error in onReceivedPaymentSeq method ");
		}
    }
    
    public void onReceivedProductInfos(NIAPResult niapResult) {
    	NstorePayResult nstorePayResult = dealPayResult(niapResult);
    	DalleRio.gaeaPayListener.onComplete(4,nstorePayResult.getResultDetail());
    	finish();
    }
    
    public void onReceivedReceipt(NIAPResult niapResult) {
    	NstorePayResult nstorePayResult = dealPayResult(niapResult);
    	DalleRio.gaeaPayListener.onComplete(5,nstorePayResult.getResultDetail());
    	finish();
    }

    /**
     * Returns three states: null when the signature is empty, otherwise the true or false result
     * of AppstoreSecurity.verify using PUBLIC_KEY.
     */
    public static Boolean verifySignature(GaeaOrderInfo gaeaOrderInfo){
    	Boolean result = null;
    	String signature = gaeaOrderInfo.getSignature();
    	String signedData = gaeaOrderInfo.getSignedData();
    	if(TextUtils.isEmpty(signature)){
    		DalleRioLogUtil.i(TAG, "签名信息为空！");
    		return null;
    	}
    	result = AppstoreSecurity.verify(PUBLIC_KEY, signedData, signature);
    	
    	return result;
    }
    
    /**
     * Converts each retrieved PurchasedItem into a PurchasedInfo holding its paymentSeq, purchase
     * result and signature. Errors are forwarded with their code and message.
     */
    public void getLocalStoredPurchases(Context context, final IGetLocalPurchasesListener iGetLocalPurchasesListener) {
        purchasesHelper.getLocalStoredPurchases(new LocalStoredPurchasesListener() {
            List<PurchasedInfo> purchasedInfoList;

            public void onRetrivePurchasedItem(List<PurchasedItem> purchasedItemList) {
            	purchasedInfoList = new ArrayList<PurchasedInfo>();
                // An empty item list still reaches the listener, as an empty list.
                if (purchasedItemList.size() == 0) {

                }
                else{
                	DalleRioLogUtil.i(TAG, "details : " + purchasedItemList);
                	for(PurchasedItem purchasedItem : purchasedItemList ){
                		PurchasedInfo purchasedInfo = new PurchasedInfo();
                		String paymentSeq = purchasedItem.getPaymentSeq();
                		String purchaseResult = purchasedItem.getPurchaseResult();
                		String signature = purchasedItem.getSignature();
                		purchasedInfo.setPayMentSeq(paymentSeq);
                		purchasedInfo.setPurchaseResult(purchaseResult);
                		purchasedInfo.setSignature(signature);
                		purchasedInfoList.add(purchasedInfo);
                	}
                }
                iGetLocalPurchasesListener.onRetrivePurchasedItem(purchasedInfoList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            	iGetLocalPurchasesListener.onError(errorCode, errorMsg);
            }
        });
    }
    /**
     * Returns null for a null input. Otherwise it always returns an object holding the raw codes,
     * descriptions, detail and extra value, plus whichever parsed fields succeeded.
     */
    public NstorePayResult dealPayResult(NIAPResult niapResult){
    	NstorePayResult nstorePayResult = null;
    	if(null != niapResult) {
    		
    		//实例化返回数据对象
    		nstorePayResult = new NstorePayResult();
    		String requestCode = "";
    		String requestDesc = "";
    		String ResultDetail = "";
    		String ResultCode = "";
    		String ResultDesc = "";
    		String pay_ext = null;
    		String ExtraValue = "";
    		String nonce = null;
    		String product_code = null;
    		String signature = null;
    		// The request and result types are read without null checks, so the store must supply
    		// both.
    		requestCode = niapResult.getRequestType().getCode();
    		requestDesc = niapResult.getRequestType().getDesc();
    		ResultDetail = niapResult.getResult();
    		ResultCode = niapResult.getResultType().getCode();
    		ResultDesc = niapResult.getResultType().getDesc();
    		ExtraValue = niapResult.getExtraValue();
    		
    		//格式化ResultDetail和ExtraValue，便于后续处理
    		try {
    			// Expects a detail like {"nonce":42,"receipt":{"extra":"x","productCode":"p"}},
    			// which gives pay_ext "x", product code "p" and nonce "42".
    			if(!TextUtils.isEmpty(ResultDetail)){					//结果信息非空，转为json格式进行处理
    				JSONObject detailJson = new JSONObject(ResultDetail);
    				JSONObject receiptJson = detailJson.getJSONObject("receipt");
        			pay_ext = receiptJson.getString("extra");
        			product_code = receiptJson.getString("productCode");
        			nonce = String.valueOf(detailJson.getLong("nonce"));
    			}
    			// All parsing shares one try block. If a step fails, every later field stays null;
    			// for example, a missing receipt also leaves the signature unparsed.
    			if(ExtraValue != null) {				//获得签名，需要转为json格式进行处理
    				signature = new JSONObject(ExtraValue).getString("signature");
    			}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
			//将数据全部放入实例化对象中
			nstorePayResult.setPay_ext(pay_ext);
			nstorePayResult.setExtraValue(ExtraValue);
    		nstorePayResult.setRequestCode(requestCode);
    		nstorePayResult.setRequestDesc(requestDesc);
    		nstorePayResult.setProductCode(product_code);
    		nstorePayResult.setSignature(signature);
    		nstorePayResult.setResultCode(ResultCode);
    		nstorePayResult.setResultDesc(ResultDesc);
    		nstorePayResult.setResultDetail(ResultDetail);
    		nstorePayResult.setNonce(nonce);
    	}
    	return nstorePayResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
