package com.evrofen.game.bubble2;

class ResetFlagRunnable implements Runnable {

    final PlayScene owner;

    ResetFlagRunnable(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GameInputController.dialogShowing = false;
    }
}
