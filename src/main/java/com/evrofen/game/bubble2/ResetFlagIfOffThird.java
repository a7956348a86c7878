package com.evrofen.game.bubble2;

class ResetFlagIfOffThird implements ResultCallback {

    final PlayScene owner;

    ResetFlagIfOffThird(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if(!result) {
            GameInputController.dialogShowing = false;
        }
    }
}
