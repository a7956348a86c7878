/*
 * Per-frame hook that only advances sound cooldowns; dispose releases nothing.
 */
package com.evrofen.game.bubble2;

/**
 * Advances the sound cooldowns.
 */
class UpdateListener implements Updatable {
    @Override
    public void update(float dt) {
        SoundManager.updateCooldowns(dt);
    }

    @Override
    public void dispose() {
    }
}
