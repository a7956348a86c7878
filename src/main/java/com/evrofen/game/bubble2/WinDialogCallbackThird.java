package com.evrofen.game.bubble2;

class WinDialogCallbackThird implements ResultCallback {

    final PlayScene owner;

    WinDialogCallbackThird(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
     owner.showWinDialog();
    }
}
