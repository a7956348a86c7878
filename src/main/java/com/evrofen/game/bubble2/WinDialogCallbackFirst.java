package com.evrofen.game.bubble2;

class WinDialogCallbackFirst implements ResultCallback {

    final PlayScene owner;

    WinDialogCallbackFirst(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
     owner.showWinDialog();
    }
}
