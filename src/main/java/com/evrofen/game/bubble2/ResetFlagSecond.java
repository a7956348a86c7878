package com.evrofen.game.bubble2;

class ResetFlagSecond implements ResultCallback {

    final PlayScene owner;

    ResetFlagSecond(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        GameInputController.dialogShowing = false;
    }
}
