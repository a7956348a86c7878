/*
 * Hides the given dialog on click and does nothing else. The dialog must be non-null, since hide()
 * is called without a check.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class CloseOnlyDialogListener extends ButtonListener {

    final Dialog dialog;

    CloseOnlyDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        super.clicked(event, x, y);
    }
}
