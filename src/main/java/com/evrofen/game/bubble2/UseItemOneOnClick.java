package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class UseItemOneOnClick extends ButtonListener {

    final PlayScene owner;

    UseItemOneOnClick(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.useItemOne();
        super.clicked(event, x, y);
    }
}
