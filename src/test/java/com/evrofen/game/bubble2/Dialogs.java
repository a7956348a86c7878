/*
 * Shared helpers for the dialog tests. They boot a fresh GameHost and walk to the menu, the map or
 * a running level. They find actors by label text or by the exact region an image draws, then tap
 * an actor's centre in screen coordinates. The static screen instances are cleared before each
 * boot, so the waits cannot be satisfied by objects left from an earlier test.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrofen.game.bubble.BubbleGameMain;
import com.telteren.bubble.android.GameHost;

/** Starts the app, reaches the menu, the map or a level, and taps actors as a player would. */
final class Dialogs {
	/**
	 * Replaced by each menu() call; tap() and the tests drive whichever host was started last.
	 */
	static GameHost host;

	static MenuScreen menu() throws Exception {
		BubbleGameMain.currentScreen = SceneId.INIT_ID;
		// Cleared so the wait below only passes once the new boot has built its own menu.
		MenuScreen.instance = null;
		MapScreen.instance = null;
		PlayScene.instance = null;
		host = GameHost.start();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID && MenuScreen.instance != null, 3000));
		// Lets the menu settle before a caller acts on it.
		host.frames(60);
		return MenuScreen.instance;
	}

	static MapScreen map() throws Exception {
		menu().startGame();
		assertTrue(host.runUntil(() -> MapScreen.instance != null && MapScreen.instance.stage != null, 600));
		host.frames(90);
		return MapScreen.instance;
	}

	/** Enters level 2 (no guide) from the map; answers the scene once the board runs. */
	static PlayScene play() throws Exception {
		// Makes sure PlayerData holds a level 2 entry before the map is asked to select it.
		PlayerData.getOrCreateLevel(2);
		map().onLevelClicked(2);
		MapScreen.instance.enterSelectedLevel();
		assertTrue(host.runUntil(() -> PlayScene.instance != null && BubbleBoard.instance != null
				&& BubbleBoard.instance.state == GameState.GS_SHOWTARGET, 600));
		host.frames(5);
		// A tap anywhere while the goal banner shows closes it and starts play.
		host.tap(240, 400);
		assertTrue(host.runUntil(() -> BubbleBoard.instance.state == GameState.GS_RUN, 200));
		return PlayScene.instance;
	}

	/** Whether a label or number under group shows text. */
	static boolean shows(Group group, String text) {
		// Depth-first over all descendants; hidden actors match too. Label text is a
		// StringBuilder, so it is compared through toString.
		for (Actor a : group.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text) || a instanceof NumberLabel && ((NumberLabel) a).getText().equals(text) || a instanceof Group && shows((Group) a, text)) return true;
		return false;
	}

	/** The first image drawn with region under group, or null. */
	static Image image(Group group, TextureRegion region) {
		for (Actor a : group.getChildren()) {
			// Compares the region by identity, so callers must pass the same region object the
			// atlas gave the dialog.
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region) return (Image) a;
			Image b = a instanceof Group ? image((Group) a, region) : null;
			if (b != null) return b;
		}
		return null;
	}

	static void tap(Actor actor) {
		// Waits first so opening animations finish and the actor sits at its final position.
		host.frames(60);
		// Centre in local coordinates, then stage, then screen (y flipped) for the host's tap.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(p);
		host.tap(p.x, p.y);
	}
}
