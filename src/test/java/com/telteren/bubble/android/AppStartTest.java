/*
 * Starts the app with its launcher pointed at a local config server built with the answer "true".
 * It steps frames one at a time with a 1 ms sleep until the menu shows or 3000 frames pass,
 * printing each screen as it changes, and passes only if the menu is reached.
 */
package com.telteren.bubble.android;

import static org.junit.Assert.assertEquals;

import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble2.SceneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AppStartTest {

	@Test
	public void startsThroughTheLoadingScreenToTheMenu() throws Exception {
		ConfigServer server = new ConfigServer("true");
		try {
			GameHost host = new GameHost(launcher -> launcher.url = server.url());
			SceneId shown = null;
			for (int i = 0; i < 3000 && BubbleGameMain.currentScreen != SceneId.MENU_ID; i++) {
				host.frames(1);
				Thread.sleep(1);
				if (shown != BubbleGameMain.currentScreen) {
					shown = BubbleGameMain.currentScreen;
					System.out.println("screen: " + shown);
				}
			}
			assertEquals(SceneId.MENU_ID, BubbleGameMain.currentScreen);
		} finally {
			server.stop();
		}
	}
}
