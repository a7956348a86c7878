package com.evrofen.game.bubble2;

/**
 * The new shooter ball has reached the shooter: it can be fired.
 */
class ShootDoneTask implements Runnable {
	final BubbleBoard world;

	ShootDoneTask(BubbleBoard world) {
		this.world = world;
	}

	@Override
	public void run() {
		// The loaded ball may be gone by the time the move ends; then nothing changes.
		if (world.loadedBall != null) world.loadedBall.setState(BallState.READY);
	}
}
