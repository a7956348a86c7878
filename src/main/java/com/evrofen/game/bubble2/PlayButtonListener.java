package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Click handler for the menu's play button: goes to the map.
 */
class PlayButtonListener extends ButtonListener {
    final MenuScreen screen;

    PlayButtonListener(final MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        // The screen change is asked for first; the base click handling runs only after it.
        this.screen.startGame();
        super.clicked(event, x, y);
    }
}
