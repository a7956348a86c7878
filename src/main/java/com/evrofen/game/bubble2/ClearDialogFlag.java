/*
 * ClearDialogFlag is a dialog callback that marks no dialog as showing, whatever the result; the
 * owner is not read.
 */
package com.evrofen.game.bubble2;

class ClearDialogFlag implements ResultCallback {

    final PlayScene owner;

    ClearDialogFlag(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        GameInputController.dialogShowing = false;
    }
}
