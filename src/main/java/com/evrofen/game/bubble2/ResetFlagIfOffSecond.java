package com.evrofen.game.bubble2;

class ResetFlagIfOffSecond implements ResultCallback {

    final PlayScene owner;

    ResetFlagIfOffSecond(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if(!result) {
            GameInputController.dialogShowing = false;
        }
    }
}
