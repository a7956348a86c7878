/*
 * Turns music off from the settings dialog. While music is on, it swaps the images inside both
 * music buttons and relays out the buttons and the dialog. It then flips and saves the setting and
 * pauses the music.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class MusicOffListener extends ButtonListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    final Dialog dialog;

    MusicOffListener(
            TextureRegion openRegion,
            TextureRegion closeRegion,
            Dialog dialog) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Acts only while music is on, so a second click on this button changes nothing. The casts
        // need children named bg_open_1 and bg_close_1 that are Images.
        if (Settings.INSTANCE.musicOn) {
            ((Image) DialogFactory.musicOnButton
                    .findActor("bg_open_1")
            ).setDrawable(new TextureRegionDrawable(openRegion));
            DialogFactory.musicOnButton.invalidate();

            ((Image) DialogFactory.musicOffButton
                    .findActor("bg_close_1")
            ).setDrawable(new TextureRegionDrawable(closeRegion));
            DialogFactory.musicOffButton.invalidate();
            dialog.invalidate();

            // The block runs only when musicOn is true, so this always sets it to false, and
            // setMusicPaused then receives true.
            Settings.INSTANCE.musicOn = !Settings.INSTANCE.musicOn;
            MenuScreen.saveSettings();

            SoundManager.setMusicPaused(!Settings.INSTANCE.musicOn);
        }

        super.clicked(event, x, y);
    }


}
