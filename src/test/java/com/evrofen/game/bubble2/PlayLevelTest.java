package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import com.evrofen.game.bubble.BubbleGameMain;
import com.telteren.bubble.android.GameHost;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayLevelTest {

	static GameHost play(int level) throws Exception {
		GameHost host = GameHost.start();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID, 3000));
		MenuScreen.instance.startGame();
		assertTrue(host.runUntil(() -> MapScreen.instance != null, 300));
		host.frames(5);
		MapScreen.instance.onLevelClicked(level);
		MapScreen.instance.enterSelectedLevel();
		assertTrue(host.runUntil(() -> PlayScene.instance != null && BubbleBoard.instance != null, 300));
		return host;
	}

	@Test
	public void explore() throws Exception {
		GameHost host = play(2);
		BubbleBoard b = BubbleBoard.instance;
		for (int i = 0; i < 200; i++) {
			host.frames(1);
			if (i % 10 == 0) System.out.println(i + " " + b.state + " dlg=" + GameInputController.dialogShowing + " lvl=" + PlayerData.getCurLevel());
		}
	}
}
