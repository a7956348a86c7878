/*
 * Sends the play scene back to the map on click, the same action as ExitListener, then passes the
 * click on.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ReturnToMenuListener extends ButtonListener {

    final PlayScene screen;

    ReturnToMenuListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.exitToMap();
        super.clicked(event, x, y);
    }
}
