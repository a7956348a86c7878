package com.evrofen.game.bubble2;

/**
 * The moment a bubble pops: its points show where it was.
 */
class ClearFadeTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	ClearFadeTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		// Uses the bubble's score and position at the moment it pops.
		world.showPointsAt(ball.getScore(), ball.getPosition());
	}
}
