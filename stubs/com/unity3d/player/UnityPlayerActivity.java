/*
 * Stand-in for the Unity player's launcher activity: the activity the game runs in. It only makes itself
 * UnityPlayer.currentActivity, as the engine's activity does before the game's scripts call the SDK.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
