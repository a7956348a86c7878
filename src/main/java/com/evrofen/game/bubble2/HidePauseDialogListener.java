/*
 * Hands closing of the pause dialog to the play scene's hidePauseDialog, then passes the click on
 * to ButtonListener.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class HidePauseDialogListener extends ButtonListener {

    final PlayScene screen;

    HidePauseDialogListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        this.screen.hidePauseDialog();
        super.clicked(event, x, y);
    }

}
