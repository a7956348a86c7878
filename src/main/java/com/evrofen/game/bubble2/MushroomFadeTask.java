package com.evrofen.game.bubble2;

/**
 * A collectable bubble pops: its icon flies to its goal counter.
 */
class MushroomFadeTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	MushroomFadeTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		// Type index 1 maps to badge 0. The bubble itself is not removed here.
		world.flyToBadgeAt(ball.getPosition(), ball.getBallType().getIndex() - 1);
	}
}
