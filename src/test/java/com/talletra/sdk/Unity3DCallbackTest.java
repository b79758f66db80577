package com.talletra.sdk;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Unity3DCallbackTest {

	@Test
	public void eachCallbackReachesTheGameScripts() {
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		Unity3DCallback.doInitResultCallback(0, "");
		Unity3DCallback.doLoginResultCallback(0, "1000123,");
		Unity3DCallback.doPayCallback(0, "", 0, 0, "");
		Unity3DCallback.doWxShareCallBack(0, "");
		assertEquals(Arrays.asList("Unity3DCallback.InitResultCallback(0,)",
				"Unity3DCallback.LoginResultCallback(0,1000123,)", "Unity3DCallback.PayCallback(0,,0,0,)",
				"Unity3DCallback.WxShareCallBack(0,)"), UnityPlayer.messages);
	}
}
