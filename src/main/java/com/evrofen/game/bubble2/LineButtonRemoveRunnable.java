package com.evrofen.game.bubble2;

/**
 * Second step after the bought line button has faded: take it off the menu.
 */
class LineButtonRemoveRunnable implements Runnable {
    final MenuScreen screen;

    LineButtonRemoveRunnable(final MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.lineButton.remove();
        // Nulling the field lets later code treat the button as gone.
        screen.lineButton = null;
    }
}
