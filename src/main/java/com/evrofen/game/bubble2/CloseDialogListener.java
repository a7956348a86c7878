package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Hides the shared award dialog (the table and its actors stay until the next buildDialog clears
 * them), or the given dialog, when clicked.
 */
class CloseDialogListener extends ButtonListener {
	final AdManager adManager;
    final Dialog dialog;
	CloseDialogListener(AdManager dialog) {
		this.adManager = dialog;
		this.dialog = null;
	}

    CloseDialogListener(Dialog dialog) {
        this.adManager = null;
        this.dialog = dialog;
    }
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		(adManager != null ? adManager.dialog : dialog).hide();
		super.clicked(event, x, y);
	}
}
