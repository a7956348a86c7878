/*
 * Runs as an action body once the map flag arrives at a level. It highlights the given slot, turns
 * the map back on in NORMAL enter mode, restarts the flag's bobbing, shows the stage marker for
 * the level, and then opens that level the same way a player's click would.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

class LevelArrivalHandler implements ActionBody
{
    final MapScreen screen;
    final int slot;
    final LevelInfo level;

    LevelArrivalHandler(MapScreen screen, int slot, LevelInfo level)
    {
        this.screen = screen;
        this.slot = slot;
        this.level = level;
    }

    @Override
    public boolean act(float time, Actor actor)
    {
        screen.highlightLevel(slot);
        screen.mapEnabled = true;
        screen.enterMode = EnterMode.NORMAL;
        // Clearing first keeps the new bob action from running alongside whatever actions the flag
        // already had, such as the move that brought it here.
        screen.flagImage.clearActions();
        screen.flagImage.addAction(screen.createFlagBobAction());
        screen.showStageMarker(level);
        screen.onLevelClicked(level.getLevelId()); // emulate actual click.
        return true;
    }
}
