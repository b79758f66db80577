package example;

import com.dw.Unity.IThird;
import com.dw.Unity.SysMgr;
import com.game.data.ChannelInfoDataMgr;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the Unity engine's part and no more. The player's activity starts, then the game's
 * scripts call the bridge as they do in the game, and what comes back through UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		System.out.println("[Unity] player started: " + UnityPlayer.currentActivity);

		System.out.println("[Unity] GetLocLanguage -> " + IThird.GetLocLanguage());
		System.out.println("[Unity] channel -> " + ChannelInfoDataMgr.getChannelId());

		SysMgr.setLocalNotification("Your energy is full", 8, 30, 0, SysMgr.RepeatType_Day);
		SysMgr.setLocalNotification("The event starts", 20, 0, 0, SysMgr.ReapeatType_None);
		SysMgr.cancelAllLocalNotifications();
		System.out.println("[Unity] local notifications set and cancelled");
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(UnityHostExample.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
