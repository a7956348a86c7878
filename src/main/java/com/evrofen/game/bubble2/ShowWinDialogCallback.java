/*
 * Callback that shows the owner's win dialog whatever result it receives.
 */
package com.evrofen.game.bubble2;

class ShowWinDialogCallback implements ResultCallback {

    final PlayScene owner;

    ShowWinDialogCallback(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
     owner.showWinDialog();
    }
}
