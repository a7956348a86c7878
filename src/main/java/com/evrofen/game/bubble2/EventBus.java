/*
 * Registers listeners under a name, creating the list the first time that name is seen; the same
 * listener can be added more than once.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Named lists of listeners advanced together.
 */
public class EventBus {
    private static final ObjectMap<String, Array<Updatable>> listeners = new ObjectMap<String, Array<Updatable>>();

    public static void register(String name, Updatable listener) {
        if (!listeners.containsKey(name)) listeners.put(name, new Array<Updatable>());
        listeners.get(name).add(listener);
    }
}
