/*
 * Shared constants for the analytics SDK: upload addresses built from a regional base, integer log
 * types, and enums whose constants or ordinals describe outcomes. HOST, GETIPLIST and GETCONFIG
 * stay null until setHOST_PATH runs, which GAEAAgent.initContext does with the chosen GATACountry.
 */
package com.welbetec.android.gaeasdkbase;

/**
 * 统计策略的常量
 */
public class GAEAConstant {
	public static String HOST;  //服务地址
	public static String GETIPLIST;//检验服务地址是否正常
	public static String GETCONFIG;
	private static String HOST_PATH = "http://cn.collector.example/";

	public static String getHOST_PATH() {
		return HOST_PATH;
	}

	/**
	 * Appends the relative paths directly, so the base must end with a slash. For example, the
	 * base "X/" gives HOST "X/apimob/upload".
	 */
	public static void setHOST_PATH(String hOST_PATH) {
		HOST_PATH = hOST_PATH;
		HOST = HOST_PATH + "apimob/upload";
		GETIPLIST = HOST_PATH + "apimob/detectIpList";
		GETCONFIG = HOST_PATH + "apimob/config";
	}

	public static final String TAG = "GAEASDK";
	/**
	 * 日志类型
	 */
	public static final int GAME_START = 0;
	/**
	 * GAEAAgent passes these as the upload type to uploadImmediately, for example LOGIN_TYPE on
	 * login and VIRTUALCURRENCY on recharge.
	 */
	public static final int LOGIN_TYPE = 1;
	public static final int VIRTUALCURRENCY = 3;
	public static final int TASK_START = 4;
	public static final int TASK_COMPLETE = 5;
	public static final int USER_LEVEL = 6;
	public static final int USER_GENDER = 7;
	public static final int USER_AGE = 8;
	public static final int USER_SERVER = 9;
	public static final int MY_EVENT = 10;
	public static final int MOBA_START = 11;
	public static final int MOBA_COMPLETE = 12;
	public static final int COIN_NUM = 13;
	public static final int COIN_LOST = 14;
	public static final int COIN_GAIN = 15;
	public static final int ITEM_PURCHASE = 16;
	public static final int ITEM_CONSUME = 17;
	public static final int ITEM_GET = 18;
	public static final int CYCLE_TYPE = 19;
	public static final int PING_TYPE = 20;
	public static final int GAEA_LOGIN = 21;
	public static final int ERR_TYPE = 400;


	/**
	 * 可选择的上报地区
	 */
	public enum GATACountry {
		/**
		 * Each text is a base address ending in a slash; toString returns it, and initContext
		 * passes it to setHOST_PATH.
		 */
		GATA_CS("http://203.0.113.10/"), GATA_CHINA("http://cn.collector.example/"), GATA_JAPAN("http://jp.collector.example/"), GATA_KOREA("http://kr.collector.example/"), GATA_EUROPE("http://eu.collector.example/");
		GATACountry(String text) {
			this.text = text;
		}

		private String text;

		public String getText() {
			return this.text;
		}

		public String toString() {
			return this.text;
		}

	}

	/**
	 * 性别的操作
	 */
	public enum GATAGender {
		/**
		 * setGender maps an input of 0 to GATA_Male and every other value to GATA_Female.
		 */
		GATA_Male, GATA_Female
	}

	/**
	 * 充值的结果操作
	 */
	public enum GATAOrderResult {
		GATA_Succ, GATA_Fail
	}

	/**
	 * 任务的结果的操作
	 */
	public enum GATATaskResult {
		GATA_Succ, GATA_Fail
	}

	/**
	 * moba竞技类型的操作
	 */
	public enum GATAMobaResult {
		GATA_Succ, GATA_Fail
	}

	/**
	 * 用户行为的操作
	 */
	public enum GATAAction {
		/**
		 * GAEAAgent uploads these ordinals as the action, so GATA_REGIST is 0 and GATA_LOGIN is 1;
		 * reordering them changes the values sent.
		 */
		GATA_REGIST, GATA_LOGIN, GATA_LOGOUT, GATA_TIME
	}
	
	
}
