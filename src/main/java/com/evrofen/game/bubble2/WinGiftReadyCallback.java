package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Touch-down handler that only raises DialogFactory.winGiftReady and never handles the touch
 * itself.
 */
final class WinGiftReadyCallback implements ActionBody {
    @Override
    public boolean act(float delta, Actor actor) {
        // This sets the flag on every touch-down and never clears it.
        DialogFactory.winGiftReady = true;
        // Returning false leaves the touch unconsumed, so other handlers still see it.
        return false;
    }
}
