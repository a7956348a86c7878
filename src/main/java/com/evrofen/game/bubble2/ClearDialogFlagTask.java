/*
 * Runnable that clears GameInputController's dialog-showing flag, for places that take a task
 * rather than a result callback.
 */
package com.evrofen.game.bubble2;

class ClearDialogFlagTask implements Runnable {

    final PlayScene owner;

    ClearDialogFlagTask(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GameInputController.dialogShowing = false;
    }
}
