package com.evrofen.game.bubble2;

/**
 * An exploded neighbour has shrunk into the explosive bubble: it goes back to the pool.
 */
class MergeTask extends RemoveBallTask {
	/**
	 * Adds nothing to RemoveBallTask; the separate type only names why the bubble goes.
	 */
	MergeTask(BubbleBoard world, Bubble ball) {
		super(world, ball);
	}
}
