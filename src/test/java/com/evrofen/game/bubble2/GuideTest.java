package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evrofen.game.bubble.BubbleGameMain;
import com.telteren.bubble.android.GameHost;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorial on the guide level (level 1, mode 1): its steps, the taps they take, and that it runs once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GuideTest {
	static final String HINT0 = "Tap here to shoot a ball", HINT1 = "Match three of one colour";
	GameHost host;
	PlayScene ps;
	BubbleBoard b;

	/** From the map into level 1 as the map's play button does, then closes the goal banner. */
	void enterLevel1() throws Exception {
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MAP_ID && MapScreen.instance != null, 300));
		host.frames(30);
		MapScreen.instance.onLevelClicked(1);
		MapScreen.instance.enterSelectedLevel();
		assertTrue(host.runUntil(() -> BubbleBoard.instance != null && BubbleBoard.instance.state == GameState.GS_SHOWTARGET, 600));
		b = BubbleBoard.instance;
		ps = PlayScene.instance;
		host.tap(240, 400);
		// Also waits for a ready ball, so the first guide step starts from a loaded shooter.
		assertTrue(host.runUntil(() -> b.state == GameState.GS_RUN && b.loadedBall.getState() == BallState.READY, 100));
	}

	boolean shows(String text) {
		return shows(ps.uiStage.getRoot(), text);
	}

	static boolean shows(Actor a, String text) {
		if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return a.isVisible();
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) if (shows(c, text)) return true;
		return false;
	}

	/** Taps the screen at the centre of the guide's click target. */
	void tapTarget() {
		Actor a = GuideManager.clickTarget;
		Vector2 v = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		host.tap(v.x, v.y);
	}

	int rainbows() {
		return PlayerData.getFreeItem1Count() + PlayerData.getItem1Count();
	}

	@Test
	public void guideStepsOnLevel1RunOnceAndAreSaved() throws Exception {
		host = GameHost.start();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID, 3000));
		MenuScreen.instance.startGame();
		enterLevel1();
		assertTrue(shows(HINT0));
		assertTrue(GuideManager.isGuiding());

		// outside the target neither a tap nor an item does anything
		Bubble loaded = b.loadedBall;
		// Stock is added so that an ignored useRainbow shows up as an unchanged count.
		PlayerData.tryAddRainbow(2);
		int stock = rainbows();
		ps.useRainbow();
		// (60, 500) lies outside the guide's target.
		host.tap(60, 500);
		host.frames(5);
		assertSame(loaded, b.loadedBall);
		assertEquals(stock, rainbows());

		// the target's tap reaches the shooter and the next step follows
		tapTarget();
		// The first target tap stores teach index 0.
		assertTrue(PlayerData.isTeachIndex(0));
		assertNotSame(loaded, b.loadedBall);
		assertTrue(host.runUntil(() -> shows(HINT1), 100));
		assertFalse(shows(HINT0));
		// The shot must land and a new ball be ready before step two is checked.
		assertTrue(host.runUntil(() -> !b.flyingBalls.hasChildren() && b.loadedBall.getState() == BallState.READY, 300));
		loaded = b.loadedBall;
		host.tap(60, 500);
		// Step two also ignores taps outside its target.
		assertSame(loaded, b.loadedBall);

		tapTarget();
		assertTrue(PlayerData.isTeach());
		assertFalse(GuideManager.isGuiding());
		assertFalse(shows(HINT1));
		ps.useRainbow();
		assertEquals(stock - 1, rainbows());

		// leaving saves; the reloaded save says taught, and level 1 no longer shows the guide
		ps.exitToMap();
		// Cleared in memory, so only the reloaded save can set the flag back.
		PlayerData.setTeach(false);
		PlayerData.load();
		assertTrue(PlayerData.isTeach());
		enterLevel1();
		host.frames(60);
		assertFalse(GuideManager.isGuiding());
		assertFalse(shows(HINT0) || shows(HINT1));
		ps.useRainbow();
		// Items work again once the guide is over: two uses leave stock - 2.
		assertEquals(stock - 2, rainbows());
	}
}
