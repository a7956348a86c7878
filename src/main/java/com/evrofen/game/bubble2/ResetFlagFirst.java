package com.evrofen.game.bubble2;

class ResetFlagFirst implements ResultCallback {

    final PlayScene owner;

    ResetFlagFirst(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        GameInputController.dialogShowing = false;
    }
}
