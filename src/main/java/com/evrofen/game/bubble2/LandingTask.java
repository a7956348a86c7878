package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;

/**
 * A bubble the boss threw lands on its cell, or, if the cell was taken meanwhile, goes back to
 * the pool.
 */
class LandingTask implements Runnable {
	final BubbleBoard world;
	final int row;
	final int col;
	final Bubble ball;
	final Vector2 position;

	LandingTask(BubbleBoard world, int row, int col, Bubble ball, Vector2 position) {
		this.world = world;
		this.row = row;
		this.col = col;
		this.ball = ball;
		this.position = position;
	}

	@Override
	public void run() {
		// Taken off its flying parent first so it can join boardBalls.
		ball.remove();
		if (world.board.grid[row][col] == null) {
			world.board.grid[row][col] = ball;
			world.boardBalls.addActor(ball);
			ball.setState(BallState.FIXED);
			ball.setPosition(position);
			// lastLine keeps the lowest filled row.
			if (row > world.board.lastLine) world.board.lastLine = row;
			// Only colour types join availableTypes.
			if (ball.getBallType().isColor()) world.availableTypes.add(ball.getBallType());
		} else {
			// The cell was filled meanwhile, so this bubble goes back to the pool.
			ball.release();
		}
	}
}
