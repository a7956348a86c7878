/*
 * CloseTargetLayerListener is a button listener that tears down the overlay layer table and the
 * given target actor. It then sets the world back to GS_START and clears the dialog flag.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class CloseTargetLayerListener extends ButtonListener {

    final PlayScene owner;
    final Actor target;

    CloseTargetLayerListener(PlayScene owner, Actor target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // layerTable must be non-null here, since it is cleared before being nulled.
        owner.layerTable.clear();
        owner.layerTable = null;
        target.remove();
        // clear also drops the target's actions and listeners after detaching it.
        target.clear();

        owner.host.world.state = GameState.GS_START;
        GameInputController.dialogShowing = false;

        super.clicked(event, x, y);
    }
}
