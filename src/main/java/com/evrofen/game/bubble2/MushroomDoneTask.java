package com.evrofen.game.bubble2;

/**
 * A collected bubble has faded: it goes back to the pool.
 */
class MushroomDoneTask extends RemoveBallTask {
	/**
	 * Same removal as RemoveBallTask; the type only marks a collected bubble that has faded.
	 */
	MushroomDoneTask(BubbleBoard world, Bubble ball) {
		super(world, ball);
	}
}
