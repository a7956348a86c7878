package com.evrofen.game.bubble2;

class ResetFlagFourth implements ResultCallback {

    final PlayScene owner;

    ResetFlagFourth(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        GameInputController.dialogShowing = false;
    }
}
