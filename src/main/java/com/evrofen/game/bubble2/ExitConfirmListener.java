package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Hides the dialog, marks the strength dialog closed, resets the game and saves.
 */
final class ExitConfirmListener extends ButtonListener {
    final Dialog dialog;

    ExitConfirmListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();

        // The strength dialog is marked closed before the reset runs.
        StrengthDialogState.INSTANCE.setOpen(false);
        DialogFactory.resetGame();
        PlayerData.save();

        super.clicked(event, x, y);
    }
}
