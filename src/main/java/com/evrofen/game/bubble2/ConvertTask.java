package com.evrofen.game.bubble2;

/**
 * A row conversion starts at its trigger bubble: the banner sweeps its row.
 */
class ConvertTask implements Runnable {
	final BubbleBoard world;
	final BubbleType color;
	final Bubble center;

	ConvertTask(BubbleBoard world, BubbleType color, Bubble center) {
		this.world = world;
		this.color = color;
		this.center = center;
	}

	@Override
	public void run() {
		// The banner starts at the trigger bubble's position when the task runs.
		world.showBanner(center.getX(), center.getY());
	}
}
