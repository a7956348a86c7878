/*
 * Action body that sets the visibility of the actor it runs on to the stored flag and finishes on
 * its first call.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class SetVisibleAction implements ActionBody {
    final boolean visible;

    SetVisibleAction(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        actor.setVisible(visible);
        return true;
    }
}
