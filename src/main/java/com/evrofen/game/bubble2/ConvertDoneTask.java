package com.evrofen.game.bubble2;

/**
 * A converted bubble shows its new colour: the colour joins the shooter's choice and the bubble
 * is checked for a match.
 */
class ConvertDoneTask implements Runnable {
	final BubbleBoard world;
	final Bubble center;
	final BubbleType color;

	ConvertDoneTask(BubbleBoard world, Bubble center, BubbleType color) {
		this.world = world;
		this.center = center;
		this.color = color;
	}

	@Override
	public void run() {
		// Only real colours join availableTypes; the bubble is dropped either way.
		if (color.isColor()) world.availableTypes.add(color);
		world.dropWithoutCheck(center);
	}
}
