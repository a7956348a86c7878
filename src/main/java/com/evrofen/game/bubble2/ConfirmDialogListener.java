/*
 * Confirms a dialog: it hides it, then reports success to the callback. The callback is called
 * without a null check, so it must be set.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class ConfirmDialogListener extends ButtonListener {

    final Dialog dialog;
    final ResultCallback callback;

    ConfirmDialogListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        this.callback.onResult(true);
        super.clicked(event, x, y);
    }
}
