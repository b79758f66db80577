/*
 * Looks up drawable resource IDs by name through DalleRioResourceUtil.getDrawableId and stores
 * them in public static fields, choosing the names by the language code in DalleRio.LANG.
 * addRescourceByLanguage runs two independent if-chains. The first sets the float button's
 * default, focus and slide-out menu images; the second sets the menu item icons and their pressed
 * variants. Only ko-kr has its own button images, while zh-tw, ja-jp and any unlisted code reuse
 * the zh_cn set. Fields are never reset, so a field that a branch skips keeps the value from an
 * earlier call, or 0 before any call.
 */
package com.renvonix;

import android.content.Context;

import com.dallerio.android.DalleRio;

/**
 * Holds drawable IDs for the float menu as static fields, picked by DalleRio.LANG; a field keeps 0
 * until a branch below sets it.
 */
public class DalleRioRescourceManage {

		// Float的资源文件
		// 左右侧置灰的资源文件。
		public static int leftStaticResource = 0;
		/**
		 * Both static images are set only by the ko-kr branch. Under any other language they stay
		 * 0, unless an earlier ko-kr call already set them.
		 */
		public static int rightStaticResource = 0;
		// 左右侧鼠标聚焦时候的动画图片
		public static int focusLeftResource = 0;
		/**
		 * Every branch of the first chain sets both focus images, so they never keep a value from
		 * a previous call.
		 */
		public static int focusRightResource = 0;
		// 左右侧滑出菜单的资源文件
		public static int leftMenuResource = 0;
		/**
		 * Every branch of the first chain also sets both menu images.
		 */
		public static int rightMenuResource = 0;
		// 左右侧默认的资源文件
		public static int defaultResource = 0;
		// icon资源
		public static int forumResource = 0;
		/**
		 * Every branch of the second chain sets this field, and the same holds for forumResource,
		 * customServiceAskQuestionResource and customServiceHome.
		 */
		public static int userCenterResource = 0;
		/**
		 * Set only in the fallback branch, which covers codes other than ko-kr, zh-cn, ja-jp and
		 * zh-tw; the question-list and FaceBook fields below follow the same rule.
		 */
		public static int customServiceResource = 0;
		public static int customServiceHome = 0;
		public static int customServiceAskQuestionResource = 0;
		public static int customServiceQuestionListResource = 0;
		public static int customServiceFaceBook = 0;
		/////////////// 用于韩国资源替换 ///////////////////////	 
		public static int floatBtn5 = 0;
		/**
		 * The four pressed-image fields are set for ko-kr, zh-cn, ja-jp and zh-tw but not in the
		 * fallback branch. An unlisted language therefore leaves them at 0, or at the value from a
		 * previous call.
		 */
		public static int customServiceHome_press = 0;
		public static int userCenterResource_press = 0;
		public static int customServiceAskQuestionResource_press = 0;
		public static int forumResource_press = 0;
		/**
		 * floatBtn5 and floatBtn5_press are set only in the ko-kr branch.
		 */
		public static int floatBtn5_press = 0;

	/**
	 * Must run before any of these fields are read. DalleRio.LANG must not be null, or the first
	 * equals call throws; only the zh-tw check in the second block is written null-safe.
	 */
	public static void addRescourceByLanguage(Context context) {
	      // The comparison is exact and case-sensitive, so a code such as "zh-CN" or "zh_cn" fails
	      // every test and falls to the final else.
	      if (DalleRio.LANG.equals("zh-cn")) {
	    	  defaultResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_default_zh_cn");	    	  
	    	  focusLeftResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_left_zh_cn");
	    	  focusRightResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_right_zh_cn");
	    	  leftMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_left_zh_cn");
	    	  rightMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_right_zh_cn");

		   } else  if (DalleRio.LANG.equals("zh-tw")) {
			   // zh-tw uses the same zh_cn button images as zh-cn.
			   defaultResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_default_zh_cn");	    	  
		    	  focusLeftResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_left_zh_cn");
		    	  focusRightResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_right_zh_cn");
		    	  leftMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_left_zh_cn");
		    	  rightMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_right_zh_cn");
		   }else if (DalleRio.LANG.equals("ko-kr")) {
			   defaultResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_default_ko_kr");	    	  
		       focusLeftResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_left_ko_kr");
		       focusRightResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_right_ko_kr");
		       leftMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_left_ko_kr");
		       rightMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_right_ko_kr");
		       // ko-kr is the only language that sets the static images. For example, switching
		       // from ko-kr to zh-cn leaves the ko-kr IDs in these two fields.
		       leftStaticResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_static_left_ko_kr");
		       rightStaticResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_static_right_ko_kr");
		   } else if (DalleRio.LANG.equals("ja-jp")) {
			   // ja-jp also uses the zh_cn button images.
			   defaultResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_default_zh_cn");	    	  
	    	  focusLeftResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_left_zh_cn");
	    	  focusRightResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_right_zh_cn");
	    	  leftMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_left_zh_cn");
	    	  rightMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_right_zh_cn");
		   }else {
			  // Any code not matched above gets the same zh_cn button images as the zh-cn branch.
			  defaultResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_default_zh_cn");	    	  
	    	  focusLeftResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_left_zh_cn");
	    	  focusRightResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_right_zh_cn");
	    	  leftMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_left_zh_cn");
	    	  rightMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_right_zh_cn");
		  }
		  
	      // This second chain is tested separately from the first, so each call sets both the
	      // button images above and the icons below.
	      if (DalleRio.LANG.equals("ko-kr")) {
	    	  customServiceHome = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_ko_kr");
	    	  userCenterResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_ko_kr");
	    	  customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_ko_kr");
	    	  forumResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_ko_kr");
	    	  // ko-kr adds a fifth button icon and its pressed image, which no other branch sets.
	    	  floatBtn5 = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_floatbtn5_ko_kr");
	    	  customServiceHome_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_press_ko_kr");
	    	  userCenterResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_press_ko_kr");
	    	  customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_press_ko_kr");
	    	  forumResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_press_ko_kr");
	    	  floatBtn5_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_floatbtn5_press_ko_kr");
	      }else if (DalleRio.LANG.equals("zh-cn")) {
	    	  // zh-cn maps all four icons and their pressed images to zh_cn names. The floatBtn5
	    	  // fields keep their previous values.
	    	  customServiceHome = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_zh_cn");
	    	  userCenterResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_zh_cn");
	    	  customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_zh_cn");
	    	  forumResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_zh_cn");
	    	  customServiceHome_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_press_zh_cn");
	    	  userCenterResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_press_zh_cn");
	    	  customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_press_zh_cn");
	    	  forumResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_press_zh_cn");
	      }else if (DalleRio.LANG.equals("ja-jp")) {
	    	  // ja-jp has its own ja_jp icon set, unlike the first chain, where it shares the
	    	  // zh_cn button images.
	    	  customServiceHome = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_ja_jp");
	    	  userCenterResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_ja_jp");
	    	  customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_ja_jp");
	    	  forumResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_ja_jp");
	    	  customServiceHome_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_press_ja_jp");
	    	  userCenterResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_press_ja_jp");
	    	  customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_press_ja_jp");
	    	  forumResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_press_ja_jp");
	      }
	      else if ("zh-tw".equals(DalleRio.LANG)) {
	    	  // zh-tw takes zh_tw names for home, user center, question ask, question-ask pressed
	    	  // and forum pressed. It takes zh_cn names for forum, home pressed and user center
	    	  // pressed.
	    	  customServiceHome = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_zh_tw");
	    	  userCenterResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_zh_tw");
	    	  customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_zh_tw");
	    	  forumResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_zh_cn");
	    	  customServiceHome_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_press_zh_cn");
	    	  userCenterResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_press_zh_cn");
	    	  customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_press_zh_tw");
	    	  forumResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum_press_zh_tw");
	      }
	      else {
	    	  // icon图标显示
	          forumResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_forum");
	          // The fallback uses names without a language suffix, except customServiceHome, which
	          // takes the zh_cn home image. The pressed fields are not touched here.
	          userCenterResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center");
	          customServiceResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_custom_service");
	          customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask");
	          customServiceQuestionListResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_list");
	          customServiceFaceBook = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_facebook");
	          customServiceHome = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_home_zh_cn");
	      }
	      
	}
}
