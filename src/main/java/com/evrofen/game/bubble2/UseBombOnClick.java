package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * UseBombOnClick forwards a click to the play scene's useBomb, then to the base listener.
 */
class UseBombOnClick extends ButtonListener {

    final PlayScene owner;

    UseBombOnClick(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.useBomb();
        super.clicked(event, x, y);
    }
}
