/*
 * A draggable floating button for an Android app, added straight to the WindowManager, that opens
 * a horizontal popup menu of web pages. The constructor fills dataList with one DalleRioMenuData
 * per menu entry, builds the round handle and then the popup from that map. show() places the
 * handle at the position saved in shared preferences. The touch listener drags it, snaps it to the
 * nearer side edge on release and saves the new position, while a tap toggles the popup. The
 * Position field mPosition is shared by the handle, the popup and the snapping code to decide
 * which side the menu opens on and how the handle is tucked in. removeView() tears everything down
 * and nulls the window fields, so an instance cannot be shown again afterwards.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.GaeaUrlUtils;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.sqlite.DalleRioSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A LinearLayout subclass whose own children are not used for display: the visible content is
 * mView, which is added to the WindowManager as a separate window.
 */
@SuppressLint({ "NewApi", "ViewConstructor" })
public class DalleRioMyfloatView extends LinearLayout{
	
	// Message code handled by myFloatViewHandler: it makes the red hint dot on the handle visible.
	public static final int HAVEUSERCENTERHINT = 8001; 
	
	private static final String TAG = "DalleRioMyfloatView";
	// Becomes null in removeView(), after which show() and updateViewPosition() would throw.
	private WindowManager windowManager;
	// Outer container that holds mHandleView; it is the view added to and moved in the window.
	private View mView;
	private RelativeLayout mHandleView;
	private LinearLayout mMenuLayout;
	// Last raw touch x. On release it is overwritten with 0 or the screen width to record which
	// edge the handle snapped to.
	public float x;
	// Last raw touch y minus the status bar height, so it is measured in window coordinates.
	private float y;
	private Context mContext;
	private PopupWindow popupWindow;
	private LinearLayout popupWindowLinearLayout;
	private String serverId;
	// Offsets of the finger inside the handle at ACTION_DOWN; subtracting them from x and y keeps
	// the handle under the finger while dragging. They are reset to 0 on every ACTION_UP.
	private float mTouchX;
	private float mTouchY;
	// isMove records that a real drag happened and triggers snapping on release. isMoveFlag is
	// what the touch listener returns: true consumes the event so the click listener does not
	// toggle the menu.
	private boolean isMove = false;
	private boolean isMoveFlag = false;
	// Starts at 40dp and is replaced by the measured handle width on each touch. showPopupWindow
	// uses it to place a left-side menu just past the handle.
	private int mHandleViewWith;
	private int screenheight;
	// Raw x at ACTION_DOWN and ACTION_UP. Only their horizontal distance decides whether a gesture
	// counts as a tap.
	private float startX = 0;
	private float lastX = 0;
	public enum Position {
		Left, Right
	}
	public Position mPosition;
	// Width of the popup content, measured once in createPopupView. It is used as a negative x
	// offset when the menu opens to the left of a right-side handle.
	private int popupWidth = 0;
	private WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
	// Optional order of menu keys. When it is null or empty, every entry in dataList is shown
	// instead.
	ArrayList<Integer> idList;
	TextView handleTextViewHint;
	
	// Keys into dataList and the values callers may put in idList. Any key without a map entry is
	// skipped when the menu is built.
	private static final int KEY_USER_CENTER = 0;
	private static final int KEY_FORUM = 1;
	private static final int KEY_QUESTION_ASK = 2;
	private static final int KEY_FACEBOOK = 3;
	private static final int KEY_HOME = 4;
	private static final int KEY_FLOATBTN5 = 5;
	
	HashMap<Integer, DalleRioMenuData> dataList;
	
	
	// Created with the no-argument Handler constructor, so it uses the looper of the thread that
	// builds this view. Messages must therefore be sent to it from code that can reach that
	// thread.
	Handler myFloatViewHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HAVEUSERCENTERHINT:
				handleTextViewHint.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	};
	
	// context must be an Activity: the menu click handler casts it to one to open the web view.
	@SuppressLint("UseSparseArrays")
	public DalleRioMyfloatView(final Context context, String serverId, ArrayList<Integer> idArrayList) {
		super(context);
		Log.i(TAG, "创建一个浮动按钮");
		mContext = context;
		this.serverId = serverId;
		isMove = false;
		// Read once, so later rotation or resizing is not reflected in the bottom-edge tests.
		screenheight = getContext().getResources().getDisplayMetrics().heightPixels;
		

		mHandleViewWith = DalleRioUtil.dip2px(mContext, 40);
		// The snapping code only ever saves 0 (left edge) or the screen width (right edge). So any
		// nonzero saved x means the handle sits on the right, and a value never saved reads as
		// left if the getter returns 0.
		int posx = DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext);;
		if(posx==0){
			mPosition = Position.Left;
		}
		else{
			mPosition = Position.Right;
		}
		this.idList = idArrayList;
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Must run before any DalleRioRescourceManage resource id is read below, since those ids
		// are chosen per language here.
		DalleRioRescourceManage.addRescourceByLanguage(context);
		String webUserCenterUrl = DalleRio.WEB_USERCENTER_URL;
		String webForumUrl = DalleRioAdstrack.game_forum_url;
		String webQuestionAskUrl = DalleRio.WEB_QUESTION_ASK_URL;
		String webFaceBookUrl = DalleRioAdstrack.game_facebook_url;
		String webHomeUrl = DalleRioAdstrack.game_home_url;
		String UserCenterText = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatUserCenter(mContext);
		String ForumText = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatForum(mContext);
		String FloatBtn5 = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatFloatBtn5(mContext);
		String QuestionAskText = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatAskQuestion(mContext);
		String FaceBookText = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatFaceBook(mContext);
		String HomeText = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatForum(mContext);
		// The user-center entry is always present. The question entry is left out when the
		// language is "vi", and each of the other entries is added only when its URL is non-null
		// and non-empty.
		dataList = new HashMap<>();
		dataList.put(KEY_USER_CENTER, addMenuData(KEY_USER_CENTER, DalleRioRescourceManage.userCenterResource, DalleRioRescourceManage.userCenterResource_press, webUserCenterUrl,
				UserCenterText));
		if(!DalleRio.LANG.equals("vi")){
			dataList.put(KEY_QUESTION_ASK, addMenuData(KEY_QUESTION_ASK, DalleRioRescourceManage.customServiceAskQuestionResource, 
					DalleRioRescourceManage.customServiceAskQuestionResource_press, webQuestionAskUrl, QuestionAskText));
		}
		if(DalleRioAdstrack.game_facebook_url!=null && !DalleRioAdstrack.game_facebook_url.equals("")){
			dataList.put(KEY_FACEBOOK, addMenuData(KEY_FACEBOOK, DalleRioRescourceManage.customServiceFaceBook, 
					0, webFaceBookUrl, FaceBookText));
		}
		if(DalleRioAdstrack.game_home_url!=null && !DalleRioAdstrack.game_home_url.equals("")){
			dataList.put(KEY_HOME, addMenuData(KEY_HOME, DalleRioRescourceManage.customServiceHome, 
					DalleRioRescourceManage.customServiceHome_press, webHomeUrl, HomeText));
		}
		if(DalleRioAdstrack.game_forum_url!=null && !DalleRioAdstrack.game_forum_url.equals("")){
			dataList.put(KEY_FORUM, addMenuData(KEY_FORUM, DalleRioRescourceManage.forumResource, DalleRioRescourceManage.forumResource_press, webForumUrl,
					ForumText));
		}
		if(DalleRioAdstrack.game_floatbtn5_url!=null && !DalleRioAdstrack.game_floatbtn5_url.equals("")){
			dataList.put(KEY_FLOATBTN5, addMenuData(KEY_FLOATBTN5, DalleRioRescourceManage.floatBtn5, DalleRioRescourceManage.floatBtn5_press, 
					DalleRioAdstrack.game_floatbtn5_url, FloatBtn5));
		}

		// Order matters here. createHandleView needs mPosition to place the hint dot, and
		// createPopupView needs both the filled dataList and mHandleView, because addMenuLayout
		// attaches handleTextViewHint to it.
		mView = createHandleView(context);
		createPopupView(context, idList);
	}

	// Must be called after construction and before any drag, because updateViewPosition updates a
	// view that is already in the window.
	public void show() {

		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowManagerParams.format = 1;
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_FULLSCREEN |
		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// With LEFT|TOP gravity, params.x and params.y are plain offsets from the top-left of the
		// screen. This matches how positions are saved on release.
		windowManagerParams.gravity = Gravity.LEFT|Gravity.TOP;
		windowManagerParams.x = DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext);
		windowManagerParams.y = DalleRioSharedPreferencesUtil.getFloatPoisitionY(mContext);
		windowManagerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		windowManagerParams.height = DalleRioUtil.dip2px(mContext,40);
		
		Log.i(TAG, "android sdk version  ========== " + Build.VERSION.SDK_INT);
		// setClipToOutline exists from API 21; the check is strictly greater than 21.
		if(Build.VERSION.SDK_INT>21){
			Log.i(TAG, "mView.getClipToOutline() ========== "+mView.getClipToOutline());
			mView.setClipToOutline(false);
		}
			
		windowManager.addView(mView, windowManagerParams);
	}

	public void removeView() {

		try {
			// The popup is dismissed first so it is not left showing after its anchor window is
			// gone.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			// isAttachedToWindow is only available from API 19. On older versions removal is
			// attempted unconditionally, and an IllegalArgumentException for a view that is not
			// attached is caught below.
			if (Build.VERSION.SDK_INT > 18) {
					if (mView != null && mView.isAttachedToWindow()) {
					Log.i(TAG, "removeWindowView");
					Log.i(TAG, "mView.isAttachedToWindow() ========== ");
					windowManager.removeView(mView);
					}
			} else {
				if (mView != null) {
					Log.i(TAG, "removeWindowView");
					windowManager.removeView(mView);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when removal throws, so the references are always dropped. Any later call
			// that uses mView, mHandleView or windowManager will then fail.
			mHandleView = null;
			mView = null;
			windowManager = null;
		}
		removeAllViews();
	}

	// Plain builder for one menu entry. A press resource of 0 is passed for the Facebook entry.
	private DalleRioMenuData addMenuData(int key, int resourceId,int resourceId_press ,  String url, String text) {
		DalleRioMenuData menuData = new DalleRioMenuData();
		menuData.setKey(key);
		menuData.setResourceId(resourceId);
		menuData.setResourceId_press(resourceId_press);
		menuData.setUrl(url);
		menuData.setText(text);
		return menuData;
	}	


	// Converts the raw finger position into the window's top-left corner. For example, x = 300
	// with mTouchX = 15 gives a window x of 285, and y already excludes the status bar.
	public void updateViewPosition() {
		windowManagerParams.x = (int) (x-mTouchX);
		windowManagerParams.y = (int) (y-mTouchY);
		windowManager.updateViewLayout(mView, windowManagerParams);
	}

	private View createHandleView(Context context) {
		
		// The handle and its container are both 40dp square, the same as the window height set in
		// show().
		int px = DalleRioUtil.dip2px(context, 40);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
		lp.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout view = new LinearLayout(getContext());
		view.setLayoutParams(lp);
		view.setOrientation(LinearLayout.HORIZONTAL);
		mHandleView = new RelativeLayout(getContext());
		mHandleView.setLayoutParams(lp);
		mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
		handleTextViewHint = new TextView(getContext());
		RelativeLayout.LayoutParams lpRedPointHinthandle = new RelativeLayout.LayoutParams(
				DalleRioUtil.dip2px(getContext(), 10), DalleRioUtil.dip2px(getContext(), 10));
		// The 10dp red dot sits near the inner corner of the handle. It uses a 30dp left margin on
		// the left side and a 30dp right margin on the right, and the touch listener repositions
		// it the same way after snapping.
		if(mPosition == Position.Left){
			lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(getContext(), 30);
			lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(getContext(), 10);
		}
		else if(mPosition == Position.Right){
			lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(getContext(), 30);
			lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(getContext(), 0);
		}
		handleTextViewHint.setLayoutParams(lpRedPointHinthandle);
		handleTextViewHint.setGravity(Gravity.CENTER);
		handleTextViewHint.setBackgroundResource(DalleRioResourceUtil.getDrawableId(context, "com_dallerio_floatview_redpoint"));
		handleTextViewHint.setTextSize(9);
		handleTextViewHint.setTextColor(Color.WHITE);
		handleTextViewHint.getPaint().setFakeBoldText(true);
		// Starts hidden. It becomes visible only through a HAVEUSERCENTERHINT message, and it is
		// hidden again whenever the menu is opened or closed.
		handleTextViewHint.setVisibility(View.INVISIBLE);
		
		// Click only arrives when the touch listener returned false on release, which means a tap
		// rather than a drag.
		mHandleView.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View v) {

				Log.i(TAG, "mHandleView onclick come in");
				if (hasMenuShow()) {
					closeMenu(mPosition);
				} else {
					showMenu(mPosition);
				}
			}
		});

		mHandleView.setOnTouchListener(touchListener);
		view.addView(mHandleView);
		return view;

	}

		@SuppressLint("SetJavaScriptEnabled")
		private View createPopupView(Context context,ArrayList<Integer> menuKeyArray ) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.gravity = Gravity.CENTER;
			popupWindowLinearLayout = new LinearLayout(getContext());
			popupWindowLinearLayout.setLayoutParams(lp);
			popupWindowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			popupWindowLinearLayout.setPadding(0, 0, 0, 0);
			if(menuKeyArray==null||menuKeyArray.size()==0){
				Iterator<Entry<Integer, DalleRioMenuData>> iter = dataList.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, DalleRioMenuData> entry = (Map.Entry<Integer, DalleRioMenuData>) iter.next();
					DalleRioMenuData menuData = (DalleRioMenuData) entry.getValue();
					if(menuData!=null){
						addMenuLayout(context, menuData);
					}
				}
			}else{
				for(int i=0;i<menuKeyArray.size();i++){
					int key =  menuKeyArray.get(i);
					DalleRioMenuData menuData = dataList.get(key);
					if(menuData!=null){
						addMenuLayout(context, menuData);
					}
				}
			}
			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
			int px = DalleRioUtil.dip2px(context,40);
			// Fixed 40dp height to match the handle. Focus is then turned off so the game window
			// keeps key input while the menu is open.
			popupWindow = new PopupWindow(popupWindowLinearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, px, true);
			popupWindow.setFocusable(false);
			// A non-null background drawable is set on the popup window.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The content is measured once with UNSPECIFIED specs, so popupWidth is the natural
			// width of all items. Menu items added later would not change it.
			popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);

			popupWidth = popupWindow.getContentView().getMeasuredWidth();
			Log.i(TAG, "popupMenu width=" + popupWidth);

			return popupWindowLinearLayout;
		}

		private void addMenuLayout(Context context,final DalleRioMenuData menuData ) {
			LinearLayout.LayoutParams lpMenuLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lpMenuLayout.gravity = Gravity.CENTER;
			lpMenuLayout.rightMargin = 0;
			lpMenuLayout.leftMargin = 0;
			lpMenuLayout.topMargin = 0;
			lpMenuLayout.bottomMargin = 0;
			mMenuLayout = new LinearLayout(getContext());
			mMenuLayout.setLayoutParams(lpMenuLayout);
			mMenuLayout.setOrientation(LinearLayout.VERTICAL);
			int pxPadding = DalleRioUtil.dip2px(context, 6);
			mMenuLayout.setPadding(pxPadding, 0, 0, 0);
			int px_width,px_height;
			// Korean uses smaller 30x23.5dp icons; every other language uses 37x30dp.
			if("ko-kr".equals(DalleRio.LANG)){
				px_width = DalleRioUtil.dip2px(context, 30);
				px_height = DalleRioUtil.dip2px(context, 23.5f);
			}else{
				px_width = DalleRioUtil.dip2px(context, 37);
				px_height = DalleRioUtil.dip2px(context, 30 );
			}
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(px_width, px_height);
			imageParams.rightMargin = 0;
			imageParams.leftMargin = 0;
			imageParams.topMargin = DalleRioUtil.dip2px(context, 6);
			imageParams.bottomMargin = 0;
			final ImageView mMenuView = new ImageView(getContext());
			mMenuView.setLayoutParams(imageParams);
			mMenuView.setScaleType(ScaleType.FIT_CENTER);
			mMenuView.setPadding(0, 0, 0, 0);
			mMenuView.setImageResource(menuData.getResourceId());

			// Each item carries its own hidden red dot laid over the icon in a RelativeLayout.
			// Nothing in the shown code makes these visible.
			RelativeLayout.LayoutParams lpRedPointHint = new RelativeLayout.LayoutParams(
					DalleRioUtil.dip2px(context, 10), DalleRioUtil.dip2px(context, 10));
			
			lpRedPointHint.rightMargin = DalleRioUtil.dip2px(context, 0);
			lpRedPointHint.topMargin = DalleRioUtil.dip2px(context, 0);
			lpRedPointHint.leftMargin = DalleRioUtil.dip2px(context, 30);
			lpRedPointHint.bottomMargin = DalleRioUtil.dip2px(context, 10);
			TextView textView = new TextView(getContext());
			textView.setLayoutParams(lpRedPointHint);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(DalleRioResourceUtil.getDrawableId(context, "com_dallerio_floatview_redpoint"));
			textView.setTextSize(9);
			textView.setTextColor(Color.WHITE);
			textView.getPaint().setFakeBoldText(true);
			textView.setVisibility(View.INVISIBLE);
			
			mMenuLayout.addView(mMenuView);
			RelativeLayout.LayoutParams lpMenufatherLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lpMenufatherLayout.rightMargin = 0;
			lpMenufatherLayout.leftMargin = 0;
			lpMenufatherLayout.topMargin = 0;
			lpMenufatherLayout.bottomMargin = 0;
			RelativeLayout mMenufatherLayout = new RelativeLayout(getContext());
			mMenufatherLayout.setLayoutParams(lpMenufatherLayout);
			mMenufatherLayout.addView(mMenuLayout);
			mMenufatherLayout.addView(textView);
			// the handle hint is shared by all menu items, attach it only once
			if (handleTextViewHint.getParent() == null) {
				// Adding a view that already has a parent throws IllegalStateException, so the dot
				// is added to the handle only for the first item.
				mHandleView.addView(handleTextViewHint);
			}

			mMenuLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.i(TAG, "mMenuView onClick,urlList.get(index)=" + menuData.getUrl());
					// The menu is closed before the web page opens, which also restores the handle
					// to its tucked-in edge position.
					if (hasMenuShow()) {
						closeMenu(mPosition);
					}
					// The URL is built from the menu entry together with the serverId given at
					// construction.
					String url = GaeaUrlUtils.getWebviewUrl(menuData, serverId);
					DalleRioFloatWebview mFloatWebview = new DalleRioFloatWebview(
							(Activity) mContext, url);

					mFloatWebview.show();
				}
			});

			mMenuLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Swaps to the pressed icon while held and back on release. Returning false
					// lets the click listener still receive the tap.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mMenuView.setImageResource(menuData.getResourceId_press());
						break;
					case MotionEvent.ACTION_UP:
						mMenuView.setImageResource(menuData.getResourceId());
						break;
					}
					return false;
				}
			});
			popupWindowLinearLayout.addView(mMenufatherLayout);
		}

	
  
	
    OnTouchListener touchListener = new OnTouchListener() {
    	   @Override
           public boolean onTouch(View v, MotionEvent event) {
       		// The top of the visible display frame is taken as the status bar height. It is
       		// subtracted from the raw y so y matches the window's coordinate space.
       		Rect frame = new Rect();
       		getWindowVisibleDisplayFrame(frame);
       		int statusBarHeight = frame.top;
       		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
       		if (!hasMenuShow() && mHandleView!=null) {
       			mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
       		}
       		// Margins are cleared on every event so the tucked-in handle becomes fully visible
       		// while it is being touched.
       		LayoutParams params = (LayoutParams) mHandleView.getLayoutParams();
    		params.leftMargin = 0;
    		params.rightMargin =0;
    		params.topMargin = 0;
    		params.bottomMargin = 0;
    		mHandleView.setLayoutParams(params);
    		mHandleViewWith = mHandleView.getWidth();
    		x = event.getRawX();
     		y = event.getRawY() - statusBarHeight;

           switch (event.getAction()) {
             case MotionEvent.ACTION_DOWN:
            	 mTouchX = event.getX();
                 mTouchY = event.getY();
                 startX = event.getRawX();
                 isMove = false;
                 isMoveFlag = false;
                 Log.i(TAG, "startX:" + mTouchX + "====startY:" + mTouchY);
                 break;
             case MotionEvent.ACTION_UP:
            	 lastX = event.getRawX();
                 if (isMove) {
                    isMove = false;
                    float halfScreen = screenWidth / 2;
             		mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
                    LayoutParams mparams = (LayoutParams) mHandleView
                                   .getLayoutParams();
                    
                    
           		RelativeLayout.LayoutParams lpRedPointHinthandle = new RelativeLayout.LayoutParams(
           				DalleRioUtil.dip2px(mContext, 10), DalleRioUtil.dip2px(mContext, 10));
                    // Near the top or bottom, the handle is pushed 17dp past the edge. The
                    // vertical tests use the window top (y - mTouchY) and y + mTouchY against the
                    // screen height.
                    if (y - mTouchY <= 10) {
                    	mparams.topMargin = -DalleRioUtil.dip2px(mContext, 17);
                        mparams.bottomMargin = 0;
                    }
                    if (y + mTouchY >= screenheight-10) {
                     	mparams.topMargin = 0;
                        mparams.bottomMargin = -DalleRioUtil.dip2px(mContext, 17);
                    }
                    // snap the handle to the nearest screen edge
                    if(x<= halfScreen) {
                    		// x is set to the edge itself, so the stored x is exactly 0 here or
                    		// the screen width below. The constructor relies on this to decide the
                    		// side. Example: with a 1080px screen, releasing at x = 700 is past
                    		// 540, so the handle snaps right and 1080 is saved.
                    		x = 0;
                       			mparams.leftMargin = -DalleRioUtil.dip2px(mContext, 18);
                       			mparams.rightMargin = 0;
                       			mHandleView.setLayoutParams(params);
                       		lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(mContext, 0);
                       		lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(mContext, 0);
                       		lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(mContext, 30);
                       		lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(mContext, 0);
							mPosition = Position.Left;
                   	} else {
                   		Log.i(TAG, "up:positionRight RightResource");
                       	mparams.leftMargin = 0;
                   		mparams.rightMargin= -DalleRioUtil.dip2px(mContext, 18);
                   		x = screenWidth;
                   		
                		lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(mContext, 30);
               			lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(mContext, 0);
               			lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(mContext, 0);
               			lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(mContext, 0);
                		
                		mPosition = Position.Right;
                   	}
                   mHandleView.setLayoutParams(mparams);
                   handleTextViewHint.setLayoutParams(lpRedPointHinthandle);
                   // Moves the window to the snapped x minus the touch offset before mTouchX and
                   // mTouchY are cleared below.
                   updateViewPosition();
                   int userPositionX = (int)x;
                   // The saved y is the window top, the same value updateViewPosition just used.
                   int userPositionY = (int) (y - mTouchY);
                   DalleRioSharedPreferencesUtil.setFloatPositonX(mContext, userPositionX);
                   DalleRioSharedPreferencesUtil.setFloatPositonY(mContext, userPositionY);
                }
                mTouchY = mTouchX = 0;
                // Only horizontal travel counts. For example, startX 200 and lastX 205 differ by
                // 5, which is under 10, so the gesture returns false and the click toggles the
                // menu. A purely vertical drag is also treated as a tap.
                if(Math.abs(startX - lastX)<10)
                {
             	   isMoveFlag = false;
                }
                else
                {
             	   isMoveFlag = true;
                }
                 break;
             case MotionEvent.ACTION_MOVE:
            		 // No dragging while the menu is open; returning false leaves the event
            		 // unconsumed.
            		 if (hasMenuShow()) {
            			 isMove=false;
            			 isMoveFlag = false;
                         return false;
                     }
                     // Within 35px of either side the move is ignored, so the finger has to leave
                     // the edge zone before the handle follows it.
                     if (x <= 35
                             || screenWidth - x <= 35) {
                    	 isMoveFlag = false;
                         break;
                     }
                     isMove=true;
                     isMoveFlag = true;
                     updateViewPosition();
                 break;
           }
           return isMoveFlag;
          }
      };
      
      // True only while mView exists and is shown, so it is false after removeView().
      public Boolean hasHandleViewShow() {
  		if (mView != null && mView.isShown()) {
  			return true;
  		} else {
  			return false;
  		}
  	}
    
  	private void showPopupWindow(Position position) {
  		Log.e(TAG, "show popupwindow come in");
  		int windowPos[] = new int[2];
  		// The handle's on-screen position is needed for the left-side offset.
  		mView.getLocationOnScreen(windowPos);
  		
  		Log.i(TAG, "android sdk version  ========== " + Build.VERSION.SDK_INT);
  		// setAttachedInDecor is guarded by the same API level check as in show().
  		if(Build.VERSION.SDK_INT>21){
  			Log.i(TAG, "popupWindow.isAttachedInDecor() ========== "+popupWindow.isAttachedInDecor());
  			popupWindow.setAttachedInDecor(false);
  		}
  		
  		if (position == Position.Left) {
  			Log.i(TAG, "Position left width=" + windowPos[0] + ",location height=" + windowPos[1]
  					+ ", mHandleViewWith=" + mHandleViewWith);
  			// On the left, the menu starts right after the handle's measured width. For example, a
  			// handle at x 0 with width 120 gives an offsetX of 120, and the y offset is 0.
  			int offsetX = windowPos[0] + (mHandleViewWith);
  			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.leftMenuResource);
  			popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, offsetX, 0);
  			Log.i(TAG, "Posit ion right offsetX=" + offsetX + ", Y=" + windowPos[1]);
  		} else if (position == Position.Right) {
  			Log.i(TAG, "Position right location width=" + windowPos[0] + ",location height=" + windowPos[1]
  					+ ", popupWidth=" + -popupWidth);
  			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
  			// On the right, the menu is shown at an x of minus its measured width, with y 0.
  			popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, (-popupWidth), 0);
  			Log.i(TAG, "Position right offsetX=" + (windowPos[0] - popupWidth) + ", Y=" + windowPos[1]);
  		}

  	}
  	private void showMenu(Position position) {
  		// Clears the negative edge margins so the whole handle shows while the menu is open. The
  		// background is then switched to the variant for the handle's side.
  		LayoutParams params = (LayoutParams) mHandleView.getLayoutParams();
  		params.leftMargin = 0;
  		params.rightMargin = 0;
  		params.bottomMargin = 0;
  		params.topMargin = 0;
  		mHandleView.setLayoutParams(params);
  		handleTextViewHint.setVisibility(View.INVISIBLE);
  		if (position == Position.Left) {
  			mHandleView.setBackgroundResource(DalleRioRescourceManage.focusLeftResource);
  		} else if (position == Position.Right) {
  			mHandleView.setBackgroundResource(DalleRioRescourceManage.focusRightResource);
  		}
  		showPopupWindow(position);
  	}

  	// The switch reads the field mPosition; every caller passes that same field as the argument.
  	private void closeMenu(Position position) {
  		handleTextViewHint.setVisibility(View.INVISIBLE);
  		if (popupWindow != null) {
  			popupWindow.dismiss();
  			mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
  			LayoutParams params = (LayoutParams) mHandleView
                    .getLayoutParams();
  			
  			// The handle is tucked 18dp past its side edge again, undoing the zero margins set by
  			// showMenu.
  			switch(mPosition)
  			{
  				case Left:
               			params.leftMargin = -DalleRioUtil.dip2px(mContext, 18);
               			params.rightMargin = 0;
  					break;
  				case Right:
  					params.leftMargin = 0;
                    params.rightMargin = -DalleRioUtil.dip2px(mContext, 18);
  					break;
  				default:
  					break;
  			}
 			// mTouchY is zero after any completed touch, so these tests use the last touch y alone
 			// to decide whether to tuck the handle past the top or bottom.
 			if (y - mTouchY <= 10) {
 				params.topMargin = -DalleRioUtil.dip2px(mContext, 18);
 				params.bottomMargin = 0;
 			}
 			if (y + mTouchY >= screenheight-10) {
 				params.topMargin = 0;
 				params.bottomMargin = -DalleRioUtil.dip2px(mContext, 18);
 			}
  			mHandleView.setLayoutParams(params);
  		}
  	}

  	// The only test of whether the menu is open. Both clicks and ACTION_MOVE rely on it.
  	private boolean hasMenuShow() {
  		if (popupWindow != null && popupWindow.isShowing()) {
  			return true;
  		} else {
  			return false;
  		}
  	}
}
