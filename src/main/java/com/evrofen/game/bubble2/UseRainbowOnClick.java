package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * UseRainbowOnClick forwards a click to the play scene's useRainbow, then to the base listener.
 */
class UseRainbowOnClick extends ButtonListener {

    final PlayScene owner;

    UseRainbowOnClick(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.useRainbow();
        super.clicked(event, x, y);
    }
}
