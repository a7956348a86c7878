package com.evrofen.game.bubble2;

/**
 * A faded bubble leaves the board and goes back to the pool.
 */
class FadeOutTask extends RemoveBallTask {
	/**
	 * All the work is in RemoveBallTask; this type only names the step.
	 */
	FadeOutTask(BubbleBoard world, Bubble ball) {
		super(world, ball);
	}
}
