package com.evrofen.game.bubble2;

/**
 * A popped gold bubble has faded: it goes back to the pool.
 */
class GoldDoneTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	GoldDoneTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		ball.remove();
		ball.release();
	}
}
