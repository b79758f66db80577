/*
 * Shows the page from the "personcenter_url" extra in a WebView that is hidden until a page
 * finishes. Page scripts get a "_script_2_java_" bridge to close the screen, log out, or start an
 * image upload. For an upload, doUploadImage records the page's callback name and image name in
 * static fields and runs the SD-card check. A result carrying
 * DalleRioWebPersonCenterUploadPic.REQUEST_CODE then reaches onActivityResult; the image is
 * decoded and sent with DalleRioUploadBitmapFile. On response code 0 the link is stored in
 * imageLink and message 12 goes to DalleRio.DalleRioHandler. Exits report to
 * DalleRio.web_Person_CenterListener with distinct codes: 0 or 1 for logout, 2 for a confirmed
 * back press, 3 for close and 4 for finish.
 */
package com.dallerio.android.webview.webpersoncenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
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
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.DalleRioWebPersonCenterUploadPic;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 個人中心 WEB
 */
public class DalleRioWebviewPersonCenter extends Activity {
	private static final String TAG = "DalleRioWebviewPersonCenter";
    /**
     * Public and static so code outside this activity can reach the current WebView; each new
     * instance replaces it.
     */
    public static WebView mWebView;
	private FrameLayout mContent;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Set only after an upload whose response code is 0; funcJs and Image_name hold the values
	 * from the latest doUploadImage call.
	 */
	public static String imageLink;
	public static String Image_name;
	public static String funcJs;
	static String value;
	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and value are static and set before setUpWebView reads value; the bridge,
		// back-press dialog and upload callback all use this context.
		context = this;
		value = getIntent().getStringExtra("personcenter_url");
		DalleRioLogUtil.i(TAG, "url:" + value);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(this);
		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ ViewGroup.LayoutParams.MATCH_PARENT);
		// Added only after requestWindowFeature, which must run before any content.
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		LinearLayout webViewContainer = new LinearLayout(this);
		mWebView = new WebView(this);
		mWebView.loadUrl(value);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Revealed in onPageFinished once a page has loaded.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}
	
	/**
	 * super.onBackPressed() is not called, so Back alone never closes the screen; only OK in the
	 * confirmation finishes it and reports 2.
	 */
	@Override
	public void onBackPressed() {
        final int resId = DalleRioRhelperUtil
        		.getDrawableResIDByName(context, "com_dallerio_gamo_login_comm");
        new MaterialDialog.Builder(context)
                .iconRes(resId)
                .limitIconToDefaultSize()
                .title(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogTitle1(context))
                .content(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogMsg2(context))
                .positiveText(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogbtnOk(context))
                .negativeText(DalleRioGaeaLanguageManage
                		.DalleRioLanguageManageDialogbtnCancel(context))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
						finish();
						DalleRio.web_Person_CenterListener.oncomplete(2, "onBackPressed");
                    }

                    // Cancel keeps the page open and reports nothing.
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {

                    }
                })
                .show();
	}

	/**
	 * Page scripts call these methods on a WebView thread, not the UI thread.
	 */
	final class JavaScriptInterface {
		// 上传图片
		@JavascriptInterface
		public void doUploadImage(String funcJsName, String imageName) {
			// The check receives the static context, which is the latest instance of this
			// activity.
			DalleRioLogUtil.i(TAG, "开始上传图片");
			// 检查SDcard存储空间
			DalleRioWebPersonCenterUploadPic.dalleRioCheckSDcard(context);
			// Both are stored for the upload callback, which logs them after a successful upload;
			// each call overwrites the previous values.
			funcJs = funcJsName;
			Image_name = imageName;
		}

		// 关闭activity
		@JavascriptInterface
		public void doClose() {
			// finish() only schedules closing, so the report below still runs.
			finish();
			DalleRio.web_Person_CenterListener.oncomplete(3, "cmd_close");
		}

		// 关闭activity
		@JavascriptInterface
		public void doFinish() {
			finish();
			DalleRio.web_Person_CenterListener.oncomplete(4, "cmd_finish");
		}

		// 退出账号
		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			// finish() does not stop this method, so the clearing and the report below still run.
			finish();
			// Clears the login token and user id shared on DalleRio, so other code reading them
			// after logout sees null.
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			
			// Reads back the fields just cleared: if both are null it reports 0 with
			// "cmd_logout_success", otherwise 1 with "cmd_logout_fail".
			if(DalleRio.LOGIN_AUTH_TOKEN == null && DalleRio.LOGIN_AUTH_USERID == null) {
				DalleRio.web_Person_CenterListener.oncomplete(0, "cmd_logout_success");
			}else {
				DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_logout_fail");
			}
		}
	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps links inside this WebView.
			return false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message pd_msg = new Message();
			pd_msg.what = 3;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops loading a page whose certificate check fails; the activity stays
			// open.
			handler.cancel();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only DalleRioWebPersonCenterUploadPic.REQUEST_CODE is handled; results for other request
        // codes are ignored.
        switch (requestCode) {
            case DalleRioWebPersonCenterUploadPic.REQUEST_CODE:
            	// Results other than RESULT_OK, and an OK result without data, upload nothing and
            	// send no message.
            	if (resultCode == Activity.RESULT_OK) {
            		if (data == null) {
                        return;
                    }
            		Uri uri = data.getData();
            		try {
            			// A uri that cannot be opened throws FileNotFoundException, which lands in
            			// the outer catch and shows the no-SD-card toast.
            			InputStream inputstream = getContentResolver().openInputStream(uri);
            			Bitmap bitmap = BitmapFactory.decodeStream(inputstream);

            			// The upload is asynchronous; the server reply arrives later as text in
            			// onComplete.
            			DalleRioUploadBitmapFile.asyncRequestUpload(
            					context, 
            					DalleRio.PURCHASE_LOG_FILE, 
            					bitmap, "wf",
            					new DalleRio.IRequestUploadFbListener() {
									
									@Override
									public void onComplete(String response) {
										DalleRioLogUtil.i(TAG, response);
										try {
											// The reply needs "code" and "message", plus "data"
											// holding "file_link" when the code is 0. A code of
											// "0" parses to 0 and takes the branch below; any
											// other value is only logged.
											JSONObject jsonObject = new JSONObject(response);
											final String codeString = jsonObject.getString("code");
											String message = jsonObject.getString("message");
											Log.i(TAG, "uploadimageFile code="+ codeString + ",message=" + message);
											final int code = Integer.parseInt(codeString);
											if (code == 0) {
												// data is read as a string and parsed again, so it
												// must hold a JSON object with "file_link".
												String data = jsonObject.getString("data");
												JSONObject dataMsg = new JSONObject(data);
												imageLink = dataMsg.getString("file_link");
												Log.i(TAG, "uploadimageFile imageLink="+ imageLink);
												DalleRioLogUtil.i(TAG, "js方法："+ funcJs);
												DalleRioLogUtil.i(TAG, "js 图片名字："+ Image_name);
												// Message 12 hands the new link to the page, so
												// it is sent only when the upload succeeded.
												Message msg = new Message();
					            				msg.what = 12;
					            				DalleRio.DalleRioHandler.sendMessage(msg);
											}
										} catch (JSONException e) {
											// A missing key or malformed reply ends here, showing
											// the same toast text as a missing SD card, and
											// message 12 is not sent.
											DalleRio.ShowToast(context, DalleRioGaeaLanguageManage
													.DalleRioLanguageManageHaveNoSDcard(context));
											e.printStackTrace();
										} 
									}
								});
            		} catch (FileNotFoundException e) {
            			// Same toast as the JSON failure path; nothing is uploaded.
            			DalleRio.ShowToast(context, DalleRioGaeaLanguageManage
            					.DalleRioLanguageManageHaveNoSDcard(context));
            			e.printStackTrace();
            			
            		}
            	}
            	break;
        }
	}
}
