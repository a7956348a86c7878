package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * UseMetalOnClick forwards a click to the play scene's useMetal, then to the base listener.
 */
class UseMetalOnClick extends ButtonListener {

    final PlayScene owner;

    UseMetalOnClick(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        owner.useMetal();
        super.clicked(event, x, y);
    }
}
