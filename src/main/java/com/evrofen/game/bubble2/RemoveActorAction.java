/*
 * Action body that removes the actor captured at construction from its parent, ignoring the actor
 * it runs on, and finishes at once.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class RemoveActorAction implements ActionBody {
    final Actor actor;

    RemoveActorAction(Actor actor) {
        this.actor = actor;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        this.actor.remove();
        return true;
    }
}
