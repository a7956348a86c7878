package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Flips the soundOn setting, saves it and mutes or unmutes sound effects. It updates the screen's
 * soundButton, not a stored reference.
 */
class SoundToggleListener extends ButtonListener {
    final MenuScreen screen;
    final Image image;

    SoundToggleListener(final MenuScreen menuScreen, final Image toggleImage) {
        this.screen = menuScreen;
        this.image = toggleImage;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        Settings.INSTANCE.soundOn = !Settings.INSTANCE.soundOn;
        MenuScreen.saveSettings();
        SoundManager.setSoundsMuted(!Settings.INSTANCE.soundOn);
        DialogFactory.setToggleState(this.screen.soundButton, this.image, Settings.INSTANCE.soundOn);
        // The click sound comes after the mute change, so it is silent only when sound was just
        // turned off.
        SoundManager.playSound("btn_click.mp3");
        super.clicked(event, x, y);
    }
}
