/*
 * Opens the menu's popup on click while the aiming line level is 0, then always runs the base
 * ButtonListener click handling.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class LineButtonListener extends ButtonListener {
    final MenuScreen screen;

    LineButtonListener(final MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        if (PlayerData.getAimingLineLevel() == 0) {
            this.screen.showPopup();
        }
        super.clicked(event, x, y);
    }
}
