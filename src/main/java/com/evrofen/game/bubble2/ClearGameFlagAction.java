/*
 * Action body that sets MapScreen.mapEnabled to false and finishes on its first call.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class ClearGameFlagAction implements ActionBody {
    @Override
    public boolean act(float delta, Actor actor) {
        MapScreen.mapEnabled = false;
        return true;
    }
}
