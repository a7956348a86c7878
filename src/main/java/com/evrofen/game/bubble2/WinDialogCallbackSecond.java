package com.evrofen.game.bubble2;

class WinDialogCallbackSecond implements ResultCallback {

    final PlayScene owner;

    WinDialogCallbackSecond(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        owner.showWinDialog();
    }
}
