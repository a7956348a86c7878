/*
 * Opens the service popup when this map button is clicked; while the screen's mapEnabled flag is
 * false the click is dropped and the base ButtonListener handling is skipped too.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class CallButtonListener extends ButtonListener {

    final MapScreen screen;

    CallButtonListener(MapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y) {
        if(!screen.mapEnabled)
            return;
        screen.showServicePopup();
        super.clicked(event, x, y);
    }

}
