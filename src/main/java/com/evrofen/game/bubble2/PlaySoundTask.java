package com.evrofen.game.bubble2;

/**
 * Lets a sound be played as a step inside an action sequence.
 */
final class PlaySoundTask implements Runnable {
    final String name;

    PlaySoundTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        SoundManager.playSound(name);
    }
}
