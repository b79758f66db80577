/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which loads this SDK in the game.
 * Unity is not rebuilt here: this keeps the activity the player runs in, and prints and keeps each message
 * that the SDK sends to the game's scripts, as they would receive it.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	/** Every message sent during this run, as "object.method(message)". */
	public static final List<String> messages = new ArrayList<String>();

	/**
	 * Unlike Unity, no game object receives this.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + "." + method + "(" + message + ")";
		synchronized (messages) {
			messages.add(line);
		}
		System.out.println("[Unity] " + line);
	}
}
