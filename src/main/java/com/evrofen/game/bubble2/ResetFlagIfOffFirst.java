package com.evrofen.game.bubble2;

class ResetFlagIfOffFirst implements ResultCallback {

    final PlayScene owner;

    ResetFlagIfOffFirst(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if(!result) {
            GameInputController.dialogShowing = false;
        }
    }
}
