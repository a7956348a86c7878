package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * UseBerserkOnClick forwards a click to the play scene's useBerserk, then to the base listener.
 */
class UseBerserkOnClick extends ButtonListener {

    final PlayScene owner;

    UseBerserkOnClick(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.useBerserk();
        super.clicked(event, x, y);
    }
}
