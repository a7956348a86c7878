package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/** Removes a day's award popup once it has faded out. */
class RemoveButtonTask implements Runnable {
	final AdManager adManager;
	final ImageButton button;
	RemoveButtonTask(AdManager adManager, ImageButton button) {
		this.adManager = adManager;
		this.button = button;
	}

	@Override
	public void run() {
		button.remove();
	}
}
