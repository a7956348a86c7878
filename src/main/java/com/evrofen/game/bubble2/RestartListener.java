/*
 * Saves player data and then restarts the play scene's level. The save runs first, so it is
 * written before the level is reset.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class RestartListener extends ButtonListener {

    final PlayScene screen;

    RestartListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        PlayerData.save();
        screen.restartLevel();

        super.clicked(event, x, y);
    }
}
