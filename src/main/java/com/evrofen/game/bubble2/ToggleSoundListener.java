/*
 * Flips the sound-effects setting on each click and saves it. It then mutes or unmutes sounds to
 * match and redraws the button through setToggleState.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class ToggleSoundListener extends ButtonListener {

    final ImageButton button;
    final Image image;

    ToggleSoundListener(ImageButton button, Image image) {
        this.button = button;
        this.image = image;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Flipping first means the saved value, the mute state and the button all reflect the new
        // setting.
        Settings.INSTANCE.soundOn = !Settings.INSTANCE.soundOn;
        MenuScreen.saveSettings();
        final boolean silent = !Settings.INSTANCE.soundOn;
        SoundManager.setSoundsMuted(silent);
        DialogFactory.setToggleState(button, image, Settings.INSTANCE.soundOn);

        super.clicked(event, x, y);
    }

}
