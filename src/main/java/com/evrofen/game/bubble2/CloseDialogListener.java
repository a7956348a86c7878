package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Hides the shared award dialog (the table and its actors stay until the next
 * createLoginAwardDialog clears them), or the given dialog, when clicked.
 */
class CloseDialogListener extends ButtonListener {
	final LoginAwardManager awardManager;
    final Dialog dialog;
	CloseDialogListener(LoginAwardManager awardManager) {
		this.awardManager = awardManager;
		this.dialog = null;
	}

    CloseDialogListener(Dialog dialog) {
        this.awardManager = null;
        this.dialog = dialog;
    }
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		(awardManager != null ? awardManager.dialog : dialog).hide();
		super.clicked(event, x, y);
	}
}
