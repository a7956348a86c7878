/*
 * Callback that clears GameInputController's dialog-showing flag only when the result is false; a
 * true result leaves the flag set.
 */
package com.evrofen.game.bubble2;

class ClearDialogFlagOnClose implements ResultCallback {

    final PlayScene owner;

    ClearDialogFlagOnClose(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if(!result) {
            GameInputController.dialogShowing = false;
        }
    }
}
