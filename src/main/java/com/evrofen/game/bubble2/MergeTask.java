package com.evrofen.game.bubble2;

/**
 * An exploded neighbour has shrunk into the explosive bubble: it goes back to the pool.
 */
class MergeTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	MergeTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		ball.remove();
		ball.release();
	}
}
