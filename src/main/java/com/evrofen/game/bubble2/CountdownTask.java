package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

/**
 * The menu's one-second energy timer; the tick touches the UI and the save data, so it is run on
 * the render thread.
 */
class CountdownTask extends TimerTask {
    final MenuScreen screen;

    CountdownTask(final MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Each tick posts one runnable; if frames stall, several ticks can run in the same frame.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screen.tick();
            }
        });
    }
}
