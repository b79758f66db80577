/*
 * Forwards SDK results to the game by calling UnityPlayer.UnitySendMessage on one fixed scene
 * object, with one Unity method per kind of result.
 */
package com.talletra.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * 把 SDK 的结果交给游戏脚本：UnityPlayer.UnitySendMessage(对象, 回调名, 参数用逗号连接)。
 */
public class Unity3DCallback {

	/** 游戏场景中接收 SDK 回调的对象名。 */
	private static final String UNITY_OBJECT = "Unity3DCallback";

	private static void send(String method, Object... args) {
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			// Each argument is appended with a trailing comma, and the substring then drops the
			// last one, so (0, "ok") becomes "0,ok". A null argument appears as the text null.
			sb.append(arg).append(",");
		}
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, sb.substring(0, sb.length() - 1));
	}

	public static void doInitResultCallback(int code, String msg) {
		send("InitResultCallback", code, msg);
	}

	public static void doLoginResultCallback(int code, String data) {
		send("LoginResultCallback", code, data);
	}

	public static void doPayCallback(int code, String orderId, int productId, int amount, String msg) {
		send("PayCallback", code, orderId, productId, amount, msg);
	}

	public static void doWxShareCallBack(int code, String msg) {
		send("WxShareCallBack", code, msg);
	}
}
