/*
 * Calls the play scene's gotoUpgrade on click, then passes the click on to ButtonListener.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class UpgradeListener extends ButtonListener {

    final PlayScene screen;

    UpgradeListener(PlayScene screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.gotoUpgrade();
        super.clicked(event, x, y);
    }

}
