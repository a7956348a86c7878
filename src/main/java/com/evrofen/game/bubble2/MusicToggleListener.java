/*
 * Click handler for the menu's music toggle: it flips Settings.musicOn, saves the settings, pauses
 * or resumes music to match the new value, and redraws the toggle's icon and frame before the base
 * ButtonListener handling runs, using the button reference it was given at construction.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class MusicToggleListener extends ButtonListener {
    final MenuScreen screen;
    final ImageButton button;
    final Image image;

    MusicToggleListener(MenuScreen screen, ImageButton imageButton, Image toggleImg) {
        this.screen = screen;
        this.button = imageButton;
        this.image = toggleImg;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Settings.INSTANCE.musicOn = !Settings.INSTANCE.musicOn;
        MenuScreen.saveSettings();
        SoundManager.setMusicPaused(!Settings.INSTANCE.musicOn);
        DialogFactory.setToggleState(this.button, this.image, Settings.INSTANCE.musicOn);
        super.clicked(event, x, y);
    }
}
