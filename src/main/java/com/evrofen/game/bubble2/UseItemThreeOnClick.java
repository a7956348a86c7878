package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class UseItemThreeOnClick extends ButtonListener {

    final PlayScene owner;

    UseItemThreeOnClick(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        owner.useItemThree();
        super.clicked(event, x, y);
    }
}
