package com.evrofen.game.bubble2;

/**
 * A gold bubble pops: a coin flies from it to the gold counter.
 */
class GoldDropTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	GoldDropTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		// The burst starts at the bubble's position as read when the task runs.
		world.createBurst(ball.getPosition());
	}
}
