/*
 * Turns music on from the settings dialog, mirroring MusicOffListener. While music is off, it
 * swaps the images in both music buttons, then flips and saves the setting and resumes the music.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class MusicOnListener extends ButtonListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    MusicOnListener(
            TextureRegion openRegion,
            TextureRegion closeRegion
    ) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Guarded on music being off, so clicks made while it is already on do nothing here.
        if (!Settings.INSTANCE.musicOn) {
            ((Image) DialogFactory.musicOnButton
                    .findActor("bg_open_1")
            ).setDrawable(new TextureRegionDrawable(openRegion));
            DialogFactory.musicOnButton.invalidate();

            ((Image) DialogFactory.musicOffButton
                    .findActor("bg_close_1")
            ).setDrawable(new TextureRegionDrawable(closeRegion));
            DialogFactory.musicOffButton.invalidate();

            // Inside this guard the flip always yields true, so setMusicPaused receives false.
            Settings.INSTANCE.musicOn = !Settings.INSTANCE.musicOn;
            MenuScreen.saveSettings();

            SoundManager.setMusicPaused(!Settings.INSTANCE.musicOn);
        }

        super.clicked(event, x, y);
    }


}
