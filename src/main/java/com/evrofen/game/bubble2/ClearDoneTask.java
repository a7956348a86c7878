package com.evrofen.game.bubble2;

/**
 * A popped bubble has faded: it leaves the grid (a key faded by the bonus still sits there) and
 * goes back to the pool.
 */
class ClearDoneTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	ClearDoneTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		ball.remove();
		// The cell is cleared only if it still holds this bubble; out-of-range positions are
		// skipped.
		if (HexGrid.isInBounds(ball.getRow(), ball.getCol()) && world.board.grid[ball.getRow()][ball.getCol()] == ball) {
			world.board.grid[ball.getRow()][ball.getCol()] = null;
		}
		ball.release();
	}
}
