package com.evrofen.game.bubble2;

class ResetFlagThird implements ResultCallback {

    final PlayScene owner;

    ResetFlagThird(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        GameInputController.dialogShowing = false;
    }
}
