package com.evrofen.game.bubble2;

/**
 * While a converted bubble is faded out it takes its new colour.
 */
class FadeTypeTask implements Runnable {
	final BubbleBoard world;
	final boolean withTrigger;
	final BubbleType color;
	final Bubble center;

	/**
	 * color is applied to center when the task runs, not when it is built.
	 */
	FadeTypeTask(BubbleBoard world, boolean withTrigger, BubbleType color, Bubble center) {
		this.world = world;
		this.withTrigger = withTrigger;
		this.color = color;
		this.center = center;
	}

	@Override
	public void run() {
		center.setBallType(color);
	}
}
