package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Runs when the lucky wheel stops: grants the prize of the segment it stopped on.
 */
final class SpinFinishCallback implements ActionBody {
    final int index;
    final Stage stage;
    SpinFinishCallback(int index, Stage stage) {
        this.index = index;
        this.stage = stage;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        // index is the segment the wheel stopped on, fixed when this callback was built.
        DialogFactory.applyReward(index, stage);
        return true;
    }
}
