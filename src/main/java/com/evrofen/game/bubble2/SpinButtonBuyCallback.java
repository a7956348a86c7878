/*
 * Ends a failed spin purchase by clearing DialogFactory.buyInProgress; on success the flag stays
 * set.
 */
package com.evrofen.game.bubble2;

class SpinButtonBuyCallback implements ResultCallback {

    final SpinButtonListener owner;

    SpinButtonBuyCallback(SpinButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            DialogFactory.buyInProgress = false;
        }
    }
}
