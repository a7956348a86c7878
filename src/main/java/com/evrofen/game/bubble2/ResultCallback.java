/*
 * Receives the outcome of a dialog or purchase as a single success flag.
 */
package com.evrofen.game.bubble2;

public interface ResultCallback {
    void onResult(boolean success);
}
