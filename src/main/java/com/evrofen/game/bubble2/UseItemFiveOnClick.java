package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class UseItemFiveOnClick extends ButtonListener {

    final PlayScene owner;

    UseItemFiveOnClick(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.useItemFive();
        super.clicked(event, x, y);
    }
}
