/*
 * Hides the dialog on click, the same action as CloseOnlyDialogListener, with the same need for a
 * non-null dialog.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class HideDialogListener extends ButtonListener {

    final Dialog dialog;

    HideDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        super.clicked(event, x, y);
    }


}
