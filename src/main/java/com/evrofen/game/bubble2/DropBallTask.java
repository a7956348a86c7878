package com.evrofen.game.bubble2;

/**
 * A detached bubble starts falling under physics.
 */
class DropBallTask implements Runnable {
	final BubbleBoard world;
	final Bubble ball;

	DropBallTask(BubbleBoard world, Bubble ball) {
		this.world = world;
		this.ball = ball;
	}

	@Override
	public void run() {
		// The board does the falling; this task only hands the bubble over when run.
		world.makeFalling(ball);
	}
}
