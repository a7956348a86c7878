package com.evrofen.game.bubble2;

/**
 * Five scene identifiers; their declaration order fixes each one's ordinal.
 */
public enum SceneId {
    INIT_ID,
    LOAD_ID,
    MENU_ID,
    MAP_ID,
    SCENE_ID
}
