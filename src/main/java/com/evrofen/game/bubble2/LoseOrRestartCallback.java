/*
 * LoseOrRestartCallback is a dialog callback that ignores the result and asks the play scene to
 * show its lose-or-restart step.
 */
package com.evrofen.game.bubble2;

class LoseOrRestartCallback implements ResultCallback {

    final PlayScene owner;

    LoseOrRestartCallback(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
     owner.showLoseOrRestart();
    }
}
