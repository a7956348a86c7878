package com.evrofen.game.bubble2;

/**
 * A faded bubble leaves the board and goes back to the pool.
 */
class RemoveBallTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	RemoveBallTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		// Removed from its parent before release, so the pooled ball starts detached.
		ball.remove();
		ball.release();
	}
}
