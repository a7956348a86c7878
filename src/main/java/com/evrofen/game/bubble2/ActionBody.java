package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Body of an action built by ActionFactory.wrap: called each frame with the acting actor until it
 * returns true.
 */
public interface ActionBody {
	boolean act(float delta, Actor actor);
}
