package com.evrofen.game.bubble2;

class ResetFlagIfOffFourth implements ResultCallback {

    final PlayScene owner;

    ResetFlagIfOffFourth(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if(!result) {
            GameInputController.dialogShowing = false;
        }
    }
}
