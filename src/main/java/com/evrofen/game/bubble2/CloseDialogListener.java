package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Hides the shared dialog; the table and its actors stay until the next buildDialog clears them.
 */
class CloseDialogListener extends ButtonListener {
	final AdManager adManager;
	CloseDialogListener(AdManager dialog) {
		this.adManager = dialog;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		adManager.dialog.hide();
		super.clicked(event, x, y);
	}
}
