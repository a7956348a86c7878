/*
 * Restarts the play scene's level on click, the same action as ReplayListener, then passes the
 * click on.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class RetryListener extends ButtonListener {

    final PlayScene screen;

    RetryListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.restartLevel();
        super.clicked(event, x, y);
    }

}
