package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;

/**
 * A gold bubble's coin reached the gold counter: the player gets the gold ball's value.
 */
class BurstArrivalTask implements Runnable {
	final BubbleBoard world;
	final BubblePuff puff;
	final Vector2 end;

	BurstArrivalTask(BubbleBoard world, BubblePuff puff, Vector2 end) {
		this.world = world;
		this.puff = puff;
		this.end = end;
	}

	@Override
	public void run() {
		puff.remove();
		puff.release();
		PlayerData.addGold(PlayerData.getGoldValue());
	}
}
