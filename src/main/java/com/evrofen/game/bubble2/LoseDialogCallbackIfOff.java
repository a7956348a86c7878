package com.evrofen.game.bubble2;

class LoseDialogCallbackIfOff implements ResultCallback {

    final PlayScene owner;

    LoseDialogCallbackIfOff(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        if(!result) {
         owner.showLoseDialog();
        }
    }
}
