/*
 * Handles the level buttons on the map. Each button carries its LevelInfo as the actor's user
 * object. touchDown turns down presses on levels the player doesn't have, unless
 * MapScreen.unlockAll is set, so locked levels never get as far as clicked. clicked itself also
 * ignores input while the map is disabled.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class LevelButtonListener extends ButtonListener
{
    final MapScreen screen;

    LevelButtonListener(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        if (!screen.mapEnabled)
            return;
        final LevelInfo level = (LevelInfo) event.getListenerActor().getUserObject();
        screen.onLevelClicked(level.getLevelId());
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        final LevelInfo level = (LevelInfo) event.getListenerActor().getUserObject();
        // A level counts as reachable when PlayerData holds its id; the static unlockAll flag lets
        // every level through.
        if (!PlayerData.hasLevel(level.getLevelId()) && !MapScreen.unlockAll)
            return false;
        return super.touchDown(event, x, y, pointer, button);
    }
}
