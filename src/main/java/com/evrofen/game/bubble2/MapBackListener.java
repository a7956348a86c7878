/*
 * On a click it sends the map screen back to the menu, ignoring clicks while mapEnabled is false;
 * the base listener's click handling runs only after the transition has started.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class MapBackListener extends ButtonListener
{
    final MapScreen screen;

    MapBackListener(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y)
    {
        if (!screen.mapEnabled)
            return;
        screen.transitionToMenu();
        super.clicked(event, x, y);
    }
}
