/*
 * Runnable that detaches an image from its parent when run, such as at the end of a fade action.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Removes a faded image.
 */
class FadeImageTask implements Runnable {
	final BubbleBoard world;
	final Image image;

	FadeImageTask(BubbleBoard world, Image image) {
		this.world = world;
		this.image = image;
	}

	@Override
	public void run() {
		image.remove();
	}
}
