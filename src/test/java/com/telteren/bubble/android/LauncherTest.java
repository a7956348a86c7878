/*
 * Covers the launcher's start-up config request and the purchase path. startWith resets the static
 * ConfigParameter state, turns both pop flags on and starts a host whose launcher uses the given
 * url. It then polls up to 500 times at 10 ms until desTime leaves UNSET, taken as the end of the
 * request. The config tests check the request body and how each answer, or no server, sets the pop
 * flags, desTime and SHOW_POS. The purchase test checks that a paid message changes energy only on
 * the next frame.
 */
package com.telteren.bubble.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.bubble2.PlayerData;
import com.evrofen.game.bubble2.SceneId;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LauncherTest {
	/**
	 * Marker value for desTime; startWith waits for desTime to take any other value.
	 */
	private static final long UNSET = 1;

	/** Starts the launcher against url with both pop flags on; waits for its config request to end. */
	private ConfigParameter startWith(String url) throws InterruptedException {
		ConfigParameter.configParam = null;
		ConfigParameter.desTime = UNSET;
		ConfigParameter.getInstance().setPopMysterious(true);
		ConfigParameter.getInstance().setPopUnlimited(true);
		new GameHost(launcher -> launcher.url = url);
		for (int i = 0; i < 500 && ConfigParameter.desTime == UNSET; i++) Thread.sleep(10);
		return ConfigParameter.getInstance();
	}

	@Test
	public void configAnswerFalseTurnsThePopsOnAndMovesTheSwitchTime() throws Exception {
		ConfigServer server = new ConfigServer("false");
		try {
			ConfigParameter config = startWith(server.url());
			// The server keeps the last request body, a JSON object whose getConfig member holds
			// key and appid.
			JSONObject request = new JSONObject(server.lastRequest).getJSONObject("getConfig");
			assertEquals("isShowBuyButton", request.getString("key"));
			assertEquals("102", request.getString("appid"));
			assertTrue(config.isPopMysterious() && config.isPopUnlimited());
			assertEquals(1433433600L, ConfigParameter.desTime);
			assertEquals(16, ConfigParameter.SHOW_POS.length);
			assertEquals(1, ConfigParameter.SHOW_POS[0]);
		} finally {
			server.stop();
		}
	}

	@Test
	public void otherAnswersLeaveThePopsAndNoServerTurnsThemOff() throws Exception {
		ConfigServer server = new ConfigServer("true");
		try {
			ConfigParameter config = startWith(server.url());
			assertTrue(config.isPopMysterious() && config.isPopUnlimited());
			assertEquals(2524582861L, ConfigParameter.desTime);
			assertArrayEquals(new int[15], ConfigParameter.SHOW_POS);
		} finally {
			server.stop();
		}
		// Once the server has stopped, the url answers nothing: both pops turn off, and desTime
		// takes the same value as for a non-false answer.
		ConfigParameter config = startWith(server.url());
		assertFalse(config.isPopMysterious() || config.isPopUnlimited());
		assertEquals(2524582861L, ConfigParameter.desTime);
	}

	@Test
	public void aPurchaseGoesOutThroughConnectAndComesBackToGMessageOnTheNextFrame() throws IOException, InterruptedException {
		GameHost host = GameHost.start();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID, 3000));
		int energy = PlayerData.getEnergy();

		// An unpaid send leaves energy unchanged before and after the frame. With paying on, the
		// reward of 5 arrives only when the next frame runs, not when the main looper idles.
		GMessage.send(3);
		host.idleMainLooper();
		assertEquals("unpaid: nothing until the frame, nothing after it", energy, PlayerData.getEnergy());
		host.frames(1);
		assertEquals(energy, PlayerData.getEnergy());

		GameInterface.setPaying(true);
		GMessage.send(3);
		host.idleMainLooper();
		assertEquals(energy, PlayerData.getEnergy());
		host.frames(1);
		assertEquals(energy + 5, PlayerData.getEnergy());
	}
}
