package com.evrofen.game.bubble2;

/**
 * The bomb or berserk centre bubble has faded: it goes back to the pool.
 */
class BurstFadeTask extends RemoveBallTask {
	/**
	 * Adds nothing to RemoveBallTask.
	 */
	BurstFadeTask(BubbleBoard world, Bubble ball) {
		super(world, ball);
	}
}
