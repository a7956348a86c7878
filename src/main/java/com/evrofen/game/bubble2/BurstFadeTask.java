package com.evrofen.game.bubble2;

/**
 * The bomb or berserk centre bubble has faded: it goes back to the pool.
 */
class BurstFadeTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	BurstFadeTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		ball.remove();
		ball.release();
	}
}
