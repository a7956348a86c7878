package com.evrofen.game.bubble2;

/**
 * The swapped ball has reached the shooter: it can be fired.
 */
class SwapDoneTask extends ShootDoneTask {
	/**
	 * Behaves exactly like ShootDoneTask; only its type differs.
	 */
	SwapDoneTask(BubbleBoard world) {
		super(world);
	}
}
