/*
 * Plays a level through the running app under Robolectric, touching the screen and clicking HUD
 * listeners as a player would. play starts the game host, goes from the menu through the map into
 * a level, and fills the shared fields host, b and ps. Every helper reads those fields, so play
 * must run first in each test. The helpers aim by projecting world points to touch coordinates,
 * read grid cells and ball counts, and call click listeners found in the HUD's actor tree. Each
 * test then checks board state directly: grid cells, ball groups, score, berserk charge, item
 * stock and saved progress.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.telteren.bubble.android.GameHost;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playing a level as the player does: from the map into the play screen, touches and the HUD's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayLevelTest {
	GameHost host;
	/**
	 * Board and scene of the level entered by play, taken from their static instances once the
	 * goal banner shows.
	 */
	BubbleBoard b;
	PlayScene ps;

	/** Starts the app, opens the map and enters the level as the map's play button does, then closes the goal banner. */
	void play(int level) throws Exception {
		host = GameHost.start();
		// The menu check gets the longest wait because the game passes through loading before the
		// menu.
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID, 3000));
		MenuScreen.instance.startGame();
		assertTrue(host.runUntil(() -> MapScreen.instance != null, 300));
		// Runs before the map's selection calls, so the level already has a player-data record
		// when it is clicked.
		PlayerData.getOrCreateLevel(level);
		MapScreen.instance.onLevelClicked(level);
		MapScreen.instance.enterSelectedLevel();
		// The board is ready once it shows its goal (GS_SHOWTARGET), and that state comes with
		// dialogShowing set. While that flag is up, touches do not fire, as the end of
		// rainbowMetalAndBombItems shows.
		assertTrue(host.runUntil(() -> BubbleBoard.instance != null && BubbleBoard.instance.state == GameState.GS_SHOWTARGET, 600));
		b = BubbleBoard.instance;
		ps = PlayScene.instance;
		assertTrue(GameInputController.dialogShowing);
		// A tap at (240, 400) closes the banner. The level is playable only when the state is
		// GS_RUN and the loaded ball is READY.
		host.tap(240, 400);
		assertTrue(host.runUntil(() -> b.state == GameState.GS_RUN && b.loadedBall.getState() == BallState.READY, 100));
	}

	/** Touches toward world point p (half way from the shooter, inside the aiming band), lets go and waits until the shot settles. */
	void shootAt(Vector2 p) throws Exception {
		// The touch lands half way along the line from the shooter to p, not at p, so it stays
		// inside the aiming band while keeping the same direction.
		Vector3 v = toScreen(p);
		host.touch(MotionEvent.ACTION_DOWN, v.x, v.y);
		// Two frames between down and up let the aim angle update; the ball is fired on release,
		// as aimAndShootSnapsIntoTheGrid checks.
		host.frames(2);
		host.touch(MotionEvent.ACTION_UP, v.x, v.y);
		host.frames(2);
		// Settled means nothing is flying or falling, and either the game stopped running or the
		// next ball is READY. The result is not asserted, so a shot that never settles within 400
		// frames leaves the caller's own checks to judge.
		host.runUntil(() -> !b.flyingBalls.hasChildren() && !b.fallingBalls.hasChildren()
				&& (!b.isRunning() || b.loadedBall.getState() == BallState.READY), 400);
	}

	/** The screen point half way from the shooter to world point p (inside the aiming band), y down. */
	Vector3 toScreen(Vector2 p) {
		// Projects through the game camera into the HUD viewport's screen rectangle, then flips y,
		// because libGDX projection gives y up while touch events count y down from the top.
		CameraFollower c = ps.host.cameraController;
		Viewport h = c.getHudViewport();
		Vector3 v = c.getViewport().getCamera().project(new Vector3(BubbleBoard.shooterPos.cpy().lerp(p, .5f), 0),
				h.getScreenX(), h.getScreenY(), h.getScreenWidth(), h.getScreenHeight());
		v.y = GameHost.HEIGHT - v.y;
		return v;
	}

	void shoot(int r, int c) throws Exception {
		// Aims at the centre of grid cell (r, c), as HexGrid places it in world space.
		shootAt(HexGrid.toWorldPosition(r, c));
	}

	BubbleType at(int r, int c) {
		// Gives null for an empty cell, so colour comparisons need no separate check for a ball.
		Bubble x = b.board.grid[r][c];
		return x == null ? null : x.getBallType();
	}

	int count() {
		// Balls fixed on the board, counted as the children of boardBalls.
		return b.boardBalls.getChildren().size;
	}

	/** Clicks the first listener of the given type found under root, as the button holding it does. */
	static boolean click(Actor root, Class<?> type) {
		// Searches depth first: the root's own listeners come before any child's, and the first
		// match wins. The match is cast to ClickListener, so type must be one, and clicked is
		// called directly with no hit test, touchable check or stage input.
		for (EventListener l : root.getListeners()) {
			if (type.isInstance(l)) {
				((ClickListener) l).clicked(new InputEvent(), 0, 0);
				return true;
			}
		}
		// Recurses only into Groups and returns false when no actor in the tree carries the
		// listener.
		if (root instanceof Group) for (Actor a : ((Group) root).getChildren()) if (click(a, type)) return true;
		return false;
	}

	@Test
	public void aimAndShootSnapsIntoTheGrid() throws Exception {
		play(2);
		Bubble shot = b.loadedBall;
		// Picks the first even column c whose row-4 pair holds no ball of the shot's colour, so a
		// ball landing at (5, c) forms no group and stays. For example, if (4, 0) matches the
		// shot, c becomes 2.
		int before = count(), c = 0;
		while (at(4, c) == shot.getBallType() || at(4, c + 1) == shot.getBallType()) c += 2;
		Vector3 v = toScreen(HexGrid.toWorldPosition(5, c));
		host.touch(MotionEvent.ACTION_DOWN, v.x, v.y);
		host.frames(2);
		// An angle away from 90 shows the aim followed the touch toward column c instead of
		// staying straight up.
		assertTrue(b.aimAngle > 30 && b.aimAngle < 150 && Math.abs(b.aimAngle - 90) > 1);
		assertTrue(ps.host.trajectoryPoints.size > 4);
		host.touch(MotionEvent.ACTION_UP, v.x, v.y);
		host.frames(2);
		// Release loads the next ball at once, and the fired ball moves into flyingBalls.
		assertNotSame(shot, b.loadedBall);
		assertTrue(b.flyingBalls.getChildren().contains(shot, true));
		assertTrue(host.runUntil(() -> !b.flyingBalls.hasChildren(), 200));
		// Exactly one more fixed ball shows that nothing popped or fell.
		assertEquals(before + 1, count());
		assertSame(shot, b.board.grid[5][c]);
		assertEquals(BallState.FIXED, shot.getState());
	}

	/** A ball hung under a pair, then the pair's colour shot beside it: three pop, the hung ball drops and scores. */
	@Test
	public void groupOfThreePopsAndDropsWhatHangs() throws Exception {
		play(2);
		// cz becomes the even column with a row-4 pair of colour z, the next ball's colour, found
		// while the loaded colour y differs from z. It stays -1 until then.
		int cz = -1;
		// Each try fires the loaded ball. If a z pair was found, the ball is hung under it;
		// otherwise it goes under a pair not of colour y, a throwaway shot that only advances the
		// queue. At most six tries are made.
		for (int tries = 0; cz < 0 && tries < 6; tries++) {
			BubbleType y = b.loadedBall.getBallType(), z = b.nextBubbles[0].getBallType();
			int cy = -1;
			for (int c = 0; c < 9; c += 2) {
				// A column qualifies only when both row-5 cells are free and the two row-4 cells
				// hold the same value.
				if (at(5, c) != null || at(5, c + 1) != null || at(4, c) != at(4, c + 1)) continue;
				// Later columns overwrite earlier ones, so the last qualifying column wins.
				if (at(4, c) == z && z != y) cz = c;
				else if (at(4, c) != y) cy = c;
			}
			shoot(5, cz >= 0 ? cz : cy);
		}
		assertTrue(cz >= 0);
		// The hung ball at (5, cz) has colour y, which differs from z.
		Bubble hung = b.board.grid[5][cz];
		int score = PlayerData.getCurLevelData().getCurrentScore();
		assertEquals(0, b.getBerserk());
		// The ball now loaded is z. Fired at (5, cz + 1), beside the hung ball and under the z
		// pair, it makes three z balls that pop, leaving the y ball at (5, cz) with no hold, so it
		// falls.
		shoot(5, cz + 1);
		assertNull(at(4, cz));
		assertNull(at(4, cz + 1));
		assertNull(at(5, cz + 1));
		assertNull(at(5, cz));
		assertFalse(b.boardBalls.getChildren().contains(hung, true));
		// The score must rise by at least three chain scores plus one fall bonus; >= leaves room
		// for any further bonus.
		assertTrue(PlayerData.getCurLevelData().getCurrentScore() >= score + 3 * Board.chainScore + Board.fallScoreBase);
		assertEquals(1, b.getBerserk());
		assertTrue(b.getBerserkPercent() > 0);
	}

	@Test
	public void berserkBallFiresWhenTheBarIsFull() throws Exception {
		play(2);
		// With an empty bar, useBerserk leaves the loaded ball as it was. Only after fillBerserk
		// does the HUD button load a berserk ball and reset the charge to zero.
		ps.useBerserk();
		assertFalse(b.loadedBall.getBallType().isBerserk());
		b.fillBerserk();
		assertTrue(click(ps.uiStage.getRoot(), UseBerserkOnClick.class));
		assertTrue(b.loadedBall.getBallType().isBerserk());
		assertEquals(0, b.getBerserk());
		int before = count();
		shoot(5, 4);
		// The berserk shot removes more than three balls, more than a plain group of three.
		assertTrue(count() < before - 3);
	}

	@Test
	public void rainbowMetalAndBombItems() throws Exception {
		play(2);
		Group ui = ps.uiStage.getRoot();
		PlayerData.tryAddRainbow(1);
		PlayerData.tryAddMetal(1);
		PlayerData.tryAddBomb(1);
		int stock = PlayerData.getFreeItem1Count() + PlayerData.getItem1Count();
		// After the rainbow, the anchor's y must be lower within ten frames.
		float y = b.anchor.getY();
		assertTrue(click(ui, UseRainbowOnClick.class));
		assertEquals(stock - 1, PlayerData.getFreeItem1Count() + PlayerData.getItem1Count());
		host.frames(10);
		assertTrue(b.anchor.getY() < y);

		assertTrue(click(ui, UseMetalOnClick.class));
		assertTrue(b.loadedBall.getBallType().isMetal());
		int before = count();
		shoot(5, 0);
		assertTrue(count() < before - 3);
		// The level must still be running after the metal shot so the bomb can follow.
		assertTrue(b.isRunning());

		assertTrue(click(ui, UseBombOnClick.class));
		assertTrue(b.loadedBall.getBallType().isBomb());
		before = count();
		shoot(5, 8);
		assertTrue(count() < before - 3);
		// After one metal use and one bomb use, both paid and free counts for items 2 and 3 are
		// zero.
		assertEquals(0, PlayerData.getItem2Count() + PlayerData.getFreeItem2Count());
		assertEquals(0, PlayerData.getItem3Count() + PlayerData.getFreeItem3Count());

		// no stock left: the pay dialog opens and the shooter is frozen
		assertTrue(click(ui, UseBombOnClick.class));
		assertTrue(GameInputController.dialogShowing);
		assertTrue(DialogFactory.supplyDialog.hasParent());
		Bubble loaded = b.loadedBall;
		shoot(5, 4);
		// The touch while the dialog is up fires nothing, so the same ball stays loaded.
		assertSame(loaded, b.loadedBall);
	}

	@Test
	public void bossTakesHits() throws Exception {
		play(4);
		Bubble boss = b.board.bossBubble;
		assertNotNull(boss);
		int hp = boss.getHp();
		PlayerData.tryAddMetal(1);
		assertTrue(click(ps.uiStage.getRoot(), UseMetalOnClick.class));
		// Aims at the boss's own position, not at a grid cell; the metal ball loaded just before
		// is what hits it.
		shootAt(boss.getPosition());
		assertTrue(boss.getHp() < hp);
	}

	/** Level 2's file sets finish_box bit 2: a win opens the win-gift card in place of the win dialog, which follows it. */
	@Test
	public void winOpensTheFlaggedGiftThenGivesStarsUnlocksTheNextLevelAndSaves() throws Exception {
		play(2);
		PlayerData.tryAddMetal(1);
		assertTrue(click(ps.uiStage.getRoot(), UseMetalOnClick.class));
		// The test relies on a metal ball fired toward (0, 5) ending level 2, with up to 1500
		// frames to finish.
		shootAt(HexGrid.toWorldPosition(0, 5));
		assertTrue(host.runUntil(() -> b.state == GameState.GS_FINISHED, 1500));
		// The gift card arrives as the supply dialog on the HUD stage, and the win dialog's
		// continue button does not exist yet.
		assertTrue(host.runUntil(() -> DialogFactory.supplyDialog != null && DialogFactory.supplyDialog.getStage() == ps.uiStage, 600));
		GameAssets a = GameAssets.INSTANCE;
		assertNull(Dialogs.image(ps.uiStage.getRoot(), a.endAssets.findRegion("btn_continue")));
		Dialogs.host = host;
		int left = DialogFactory.giftGoldLeft, gold = PlayerData.getGold();
		// Taps the card holding the wingift02 image. After 120 frames, gold must rise by exactly
		// what left the gift pool: left minus the new giftGoldLeft.
		Dialogs.tap(Dialogs.image(DialogFactory.supplyDialog, a.supplyAssets.findRegion("wingift02")).getParent());
		host.frames(120);
		assertTrue(DialogFactory.giftGoldLeft < left);
		assertEquals(gold + left - DialogFactory.giftGoldLeft, PlayerData.getGold());
		// Closing the card lets the win dialog follow and the unlock of level 3 take effect.
		Dialogs.tap(Dialogs.image(DialogFactory.supplyDialog, a.commonAssets.close));
		assertTrue(host.runUntil(() -> PlayerData.getCurMaxLevel() == 3, 600));
		int score = PlayerData.getCurLevelData().getCurrentScore(), stars = 0;
		// Stars equal the number of the three star thresholds the score reaches. For example,
		// reaching thresholds 0 and 1 but not 2 gives 2 stars.
		for (int i = 0; i < 3; i++) if (score >= PlayerData.getLevelConfig().getStarScore(i)) stars++;
		assertTrue(score > 0);
		assertEquals(stars, PlayerData.getCurLevelData().getStars());
		Image next = Dialogs.image(ps.uiStage.getRoot(), a.endAssets.findRegion("btn_continue"));
		// The continue button is tapped only once its parent accepts touches.
		assertTrue(host.runUntil(() -> next.getParent().isTouchable(), 300));
		Dialogs.tap(next);
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MAP_ID && MapScreen.instance != null, 100));
		assertEquals(3, PlayerData.getCurLevel());
		// Reloads from storage, so the checks that follow show that level 3 and the stars were
		// saved, not only held in memory.
		PlayerData.load();
		assertEquals(3, PlayerData.getCurMaxLevel());
		assertEquals(stars, PlayerData.getLevel(2).getStars());
	}

	@Test
	public void lossOffersReviveThenRetry() throws Exception {
		play(2);
		// With no shot fired, level 2 must reach GS_GAMEOVER within the wait, and the revive offer
		// appears one frame later.
		assertTrue(host.runUntil(() -> b.state == GameState.GS_GAMEOVER, 3000));
		host.frames(2);
		assertTrue(DialogFactory.supplyDialog.hasParent());
		// With paying on, clicking the gift listener buys the revive. The board runs again, marked
		// revive-used, with its danger line below its bottom.
		GameInterface.setPaying(true);
		assertTrue(click(DialogFactory.supplyDialog, BuyGiftListener.class));
		assertTrue(host.runUntil(() -> b.state == GameState.GS_RUN, 3000));
		assertTrue(b.isReviveUsed());
		assertTrue(b.getDangerLineY() < b.getBottomY());
		assertTrue(host.runUntil(() -> b.state == GameState.GS_GAMEOVER, 3000));
		host.frames(2);
		// The second game over shows no revive offer. Retry then returns to the map with level 2
		// still current.
		assertFalse(DialogFactory.supplyDialog != null && DialogFactory.supplyDialog.hasParent());
		assertTrue(click(ps.uiStage.getRoot(), RetryListener.class));
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MAP_ID && MapScreen.instance != null, 100));
		assertEquals(2, PlayerData.getCurLevel());
	}
}
