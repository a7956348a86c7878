/*
 * Opens the level popup from the aiming line box, but only while the player's aiming line level is
 * 0. At any other level the click only gets the base handling, and while the map is disabled it
 * gets nothing at all.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class LineBoxListener extends ButtonListener
{
    final MapScreen screen;

    LineBoxListener(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y)
    {
        if (!screen.mapEnabled)
            return;

        if(PlayerData.getAimingLineLevel() == 0)
            screen.showLevelPopup();
        super.clicked(event, x, y);
    }
}
