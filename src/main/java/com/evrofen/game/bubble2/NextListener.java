/*
 * Advances the play scene to the next level on click, then passes the click on to ButtonListener.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class NextListener extends ButtonListener {

    final PlayScene screen;

    NextListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.nextLevel();
        super.clicked(event, x, y);
    }
}
