package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * Hides the dialog, unpauses the game state, resets the game and saves.
 */
final class ExitConfirmListener extends ButtonListener {
    final Dialog dialog;

    ExitConfirmListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();

        // Unpausing comes before the reset, so the reset runs with the game no longer paused.
        StrengthDialogState.INSTANCE.setOpen(false);
        DialogFactory.resetGame();
        PlayerData.save();

        super.clicked(event, x, y);
    }
}
