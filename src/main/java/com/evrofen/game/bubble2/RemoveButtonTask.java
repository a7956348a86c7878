package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/** Removes a day's award popup once it has faded out. */
class RemoveButtonTask implements Runnable {
	final LoginAwardManager awardManager;
	final ImageButton button;
	RemoveButtonTask(LoginAwardManager awardManager, ImageButton button) {
		this.awardManager = awardManager;
		this.button = button;
	}

	@Override
	public void run() {
		// Only takes the button off its parent; no award state changes here.
		button.remove();
	}
}
