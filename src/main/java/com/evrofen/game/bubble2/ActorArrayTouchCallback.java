/*
 * Action body that hands its stored actors, cast to WingiftCell[], to DialogFactory.showCells and
 * finishes at once; the array's runtime type must be WingiftCell[] or the cast throws.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class ActorArrayTouchCallback implements ActionBody {
    final int type;
    final float x,y;
    final Actor[] actors;
    ActorArrayTouchCallback(int type, Actor[] actors, float x, float y) {
        this.type = type;
        this.actors = actors;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        DialogFactory.showCells(type,(WingiftCell[])actors,x,y);
        return true;
    }
}
