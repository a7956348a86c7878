/*
 * Robolectric tests that load level 2 through PlayLevelTest to get a live BubbleBoard, then place
 * bubbles directly in its grid to check snapping, match groups and floating-bubble detection.
 * Separately, they parse BallGroup goal JSON to check score, clear, collect, shot and time
 * conditions.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The board rules a shot rests on (snap cell, matching group, what hangs free) and the levels' win conditions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BoardRulesTest {
	BubbleBoard b;

	/**
	 * Sets the bubble's position and cell, stores it in the grid array and adds it to the actor
	 * group, so each section's layout is visible both to grid lookups and to the scene.
	 */
	Bubble put(int r, int c, BubbleType t) {
		Bubble x = BubbleBoard.createBallAt(t, HexGrid.toWorldPosition(r, c));
		x.setCell(r, c);
		b.board.grid[r][c] = x;
		b.boardBalls.addActor(x);
		return x;
	}

	static BallGroup goal(String json) {
		BallGroup g = new BallGroup();
		g.load(new JsonReader().parse(json));
		// Returns a copy made by the copy constructor, so every assertion runs on the copied
		// state.
		return new BallGroup(g);
	}

	@Test
	public void snapGroupAndHangingRules() throws Exception {
		PlayLevelTest play = new PlayLevelTest();
		play.play(2);
		b = play.b;
		BubbleType x = BubbleType.Color1, y = BubbleType.Color2;
		// snap: a free cell under the ball is taken; an occupied one gives the nearest free neighbour
		Bubble shot = BubbleBoard.createBall(x);
		shot.setPosition(HexGrid.toWorldPosition(5, 3).add(.3f, .2f));
		GridCell g = b.findSnapCell(shot);
		assertEquals(5, g.row);
		assertEquals(3, g.col);
		shot.setPosition(HexGrid.toWorldPosition(4, 3).add(.5f, -.5f));
		g = b.findSnapCell(shot);
		assertEquals(5, g.row);
		assertEquals(3, g.col);
		// findSnapCell also moves the shot exactly onto the centre of the chosen cell.
		assertEquals(HexGrid.toWorldPosition(5, 3), shot.getPosition());

		b.board.clearGrid();
		b.boardBalls.clear();
		// a group needs three of one colour; a wildcard joins any colour
		put(0, 0, x);
		Bubble last = put(0, 1, x);
		// Two bubbles of one colour are not yet a group, so the result is empty.
		assertTrue(b.findConnectedBalls(last).isEmpty());
		put(0, 2, y);
		put(1, 1, BubbleType.Color);
		// (0,0), (0,1) and the wildcard at (1,1) make three.
		assertEquals(3, b.findConnectedBalls(last).size());
		put(0, 3, y);
		Bubble third = put(1, 2, y);
		List<Bubble> group = b.findConnectedBalls(third);
		assertEquals(4, group.size());
		// The colour-2 group is (0,2), (0,3), (1,2) plus the wildcard. The colour-1 bubble at
		// (0,1) touches the wildcard but is left out, so a wildcard does not join two colours into
		// one group.
		assertFalse(group.contains(last));

		// hanging: only what links up to the top row stays
		b.board.clearGrid();
		b.boardBalls.clear();
		put(0, 4, x);
		put(1, 4, y);
		put(2, 4, x);
		put(4, 0, y);
		put(5, 0, x);
		List<GridCell> free = b.findUnattachedCells();
		// The column-4 chain reaches row 0 and stays; (4,0) and (5,0) touch nothing above, so
		// exactly those two hang free.
		assertEquals(2, free.size());
		for (GridCell c : free) assertTrue(c.row >= 4 && c.col == 0);
	}

	@Test
	public void winConditionsOfALevel() {
		assertTrue(new BallGroup().isKeyGoal());
		BallGroup g = goal("{type: 1, kind: 2, score: 100}");
		assertTrue(g.isScoreGoal());
		g.addScore(60);
		assertFalse(g.isScoreReached());
		// addScore returns the running total: 60 + 40 = 100.
		assertEquals(100, g.addScore(40));
		assertTrue(g.isScoreReached());

		g = goal("{type: 1, kind: 3, clear: 5}");
		g.addCleared(4);
		assertFalse(g.isClearReached());
		g.addCleared(1);
		assertTrue(g.isClearReached());

		g = goal("{type: 4, kind: 4, shots: 2, collect: [1, 0, 2]}");
		assertEquals(4, g.getType());
		g.addCollected(2, 2);
		// Index 2 now has its 2, but index 0 still needs 1.
		assertFalse(g.isCollectReached());
		g.addCollected(0, 1);
		assertTrue(g.isCollectReached());
		// The label reads collected over required for that index.
		assertEquals("2/2", g.getKeyLabels()[2]);
		assertTrue(g.isStepMode());
		g.useShot();
		assertFalse(g.isOutOfSteps());
		g.useShot();
		assertTrue(g.isOutOfSteps());

		g = goal("{type: 12, kind: 2, time: 1.5}");
		// A type 12 goal reads back as type 2 and counts as a time mode.
		assertEquals(2, g.getType());
		assertTrue(g.isTimeMode());
		assertFalse(g.isStepMode());
		// 1.5 seconds shows as 2 and, after 1 second, 0.5 shows as 1, so the remaining time is
		// rounded up.
		assertEquals(2, g.getRemainingSeconds());
		g.tickTime(1);
		assertEquals(1, g.getRemainingSeconds());
		assertFalse(g.isTimeUp());
		g.tickTime(1);
		assertTrue(g.isTimeUp());
		// Type 3 with no shots is not step mode.
		assertFalse(goal("{type: 3}").isStepMode());
	}
}
