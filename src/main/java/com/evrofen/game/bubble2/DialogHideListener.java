/*
 * Button listener that hides the given scene2d dialog, stops every playing sound through
 * SoundManager, then runs the base ButtonListener click handling.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class DialogHideListener extends ButtonListener{
    final Dialog dialog;

    DialogHideListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        SoundManager.stopAllSounds();
        super.clicked(event, x, y);
    }

}
