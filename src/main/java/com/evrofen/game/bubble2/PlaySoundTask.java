/*
 * Timer task that plays the sound named at construction through SoundManager whenever it is run.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.utils.Timer;

final class PlaySoundTask extends Timer.Task {
    final String name;

    PlaySoundTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        SoundManager.playSound(name);
    }
}
