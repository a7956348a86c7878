/*
 * Sends the play scene back to the map on click, then lets ButtonListener handle the click.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ExitListener extends ButtonListener {

    final PlayScene screen;

    ExitListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.exitToMap();
        super.clicked(event, x, y);
    }
}
