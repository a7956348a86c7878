/*
 * Callback that shows the owner's lose dialog only on a false result; a true result does nothing.
 */
package com.evrofen.game.bubble2;

class ShowLoseDialogOnClose implements ResultCallback {

    final PlayScene owner;

    ShowLoseDialogOnClose(PlayScene owner) {

        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {

        if(!result) {
         owner.showLoseDialog();
        }
    }
}
