package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * PauseOnClick opens the pause dialog only while the play scene's touch mode is enabled. The base
 * listener's click handling runs either way.
 */
class PauseOnClick extends ButtonListener {

    final PlayScene owner;

    PauseOnClick(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(owner.touchMode == Touchable.enabled) {
            owner.showPauseDialog();
        }
        super.clicked(event, x, y);
    }
}
