package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Closes the strength dialog: hides it, marks it closed, detaches the strength widgets and
 * saves.
 */
final class CloseStrengthDialogListener extends ButtonListener {
    final Dialog dialog;

    CloseStrengthDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Dialog.hide fades out by default, so the dialog may stay visible briefly.
        dialog.hide();

        // The dialog is marked closed before the widgets are detached.
        StrengthDialogState.INSTANCE.setOpen(false);
        DialogFactory.detachStrengthWidgets();
        // Saved last, once the state is closed and the widgets are detached.
        PlayerData.save();

        super.clicked(event, x, y);
    }
}
