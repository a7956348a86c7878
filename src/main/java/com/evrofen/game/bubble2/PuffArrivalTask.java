package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;

/**
 * A collected bubble's puff reached its goal counter: it goes back to its pool.
 */
class PuffArrivalTask implements Runnable {
	final BubbleBoard world;
	final BubblePuff puff;
	final Vector2 end;

	PuffArrivalTask(BubbleBoard world, BubblePuff puff, Vector2 end) {
		this.world = world;
		this.puff = puff;
		this.end = end;
	}

	@Override
	public void run() {
		// Taken off the stage before going back to the pool, so a reused puff starts detached.
		puff.remove();
		puff.release();
	}
}
