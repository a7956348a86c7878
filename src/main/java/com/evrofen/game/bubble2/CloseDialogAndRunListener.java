/*
 * Hides an optional dialog and sends the play scene back to the map; the screen itself must be
 * set.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class CloseDialogAndRunListener extends ButtonListener {

    final Dialog dialog;
    final PlayScene screen;

    CloseDialogAndRunListener(Dialog dialog, PlayScene screen) {
        this.dialog = dialog;
        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {

        if (dialog != null) {
            // setVisible(false) keeps the dialog on the stage, unlike Dialog.hide(), which fades
            // it out and removes it.
            dialog.setVisible(false);
        }
        screen.exitToMap();
        super.clicked(event, x, y);
    }


}
