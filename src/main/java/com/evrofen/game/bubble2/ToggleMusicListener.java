/*
 * Flips the music setting on each click and saves it. It then pauses or resumes music to match and
 * redraws the button through setToggleState with the new value.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class ToggleMusicListener extends ButtonListener {

    final ImageButton button;
    final Image image;

    ToggleMusicListener(ImageButton button, Image image) {
        this.button = button;
        this.image = image;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The setting is flipped first, so saving, pausing and the button state all use the new
        // value.
        Settings.INSTANCE.musicOn = !Settings.INSTANCE.musicOn;
        MenuScreen.saveSettings();
        final boolean silent = !Settings.INSTANCE.musicOn;
        SoundManager.setMusicPaused(silent);
        DialogFactory.setToggleState(button, image, Settings.INSTANCE.musicOn);
        super.clicked(event, x, y);
    }


}
