package com.evrofen.game.bubble2;

/**
 * A popped gold bubble has faded: it goes back to the pool.
 */
class GoldDoneTask extends RemoveBallTask {
	/**
	 * Same removal as RemoveBallTask, kept as its own step type.
	 */
	GoldDoneTask(BubbleBoard world, Bubble ball) {
		super(world, ball);
	}
}
