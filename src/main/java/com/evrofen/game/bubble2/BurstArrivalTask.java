package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;

/**
 * A gold bubble's coin reached the gold counter: the player gets the gold ball's value.
 */
class BurstArrivalTask extends PuffArrivalTask {
	BurstArrivalTask(BubbleBoard world, BubblePuff puff, Vector2 end) {
		super(world, puff, end);
	}

	@Override
	public void run() {
		super.run();
		// Each arriving coin adds one gold value, after the base arrival handling.
		PlayerData.addGold(PlayerData.getGoldValue());
	}
}
