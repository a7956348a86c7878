package com.evrofen.game.bubble2;

/**
 * A collected bubble has faded: it goes back to the pool.
 */
class MushroomDoneTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	MushroomDoneTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		ball.remove();
		ball.release();
	}
}
