/*
 * Opens the energy popup when this map button is clicked; while the screen's mapEnabled flag is
 * false the click is dropped and the base ButtonListener handling is skipped too.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class EnergyAddListener extends ButtonListener
{

    final MapScreen screen;

    EnergyAddListener(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y)
    {
        if(!screen.mapEnabled)
            return;
        screen.showEnergyPopup();
        super.clicked(event, x, y);
    }
}
