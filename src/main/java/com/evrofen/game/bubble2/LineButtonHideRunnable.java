package com.evrofen.game.bubble2;

/**
 * First step after the bought line button has faded: hide it and drop its listeners.
 */
class LineButtonHideRunnable implements Runnable {
    final MenuScreen screen;

    LineButtonHideRunnable(final MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.lineButton.setVisible(false);
        // Only the listeners go here; LineButtonRemoveRunnable later detaches the button and nulls
        // the field.
        screen.lineButton.clearListeners();
    }
}
