/*
 * Deferred action body that, when run, shows one cell through DialogFactory.showCell with its
 * stored type, position and cell, then finishes at once by returning true.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class ActionTouchCallback implements ActionBody {
    final int type;
    final float x,y;
    final WingiftCell cell;
    ActionTouchCallback(int type, float x, float y, WingiftCell cell) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.cell = cell;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        DialogFactory.showCell(type,x,y,cell);
        return true;
    }
}
