/*
 * Turns sound effects back on, mirroring SoundOffListener. While sound is off, it swaps the images
 * in both sound buttons' bg_open_2 and bg_close_2 children, then flips and saves the setting and
 * unmutes.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class SoundOnListener extends ButtonListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    SoundOnListener(
            TextureRegion openRegion,
            TextureRegion closeRegion
    ) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A click while sound is already on changes nothing here.
        if (!Settings.INSTANCE.soundOn) {
            ((Image) DialogFactory.soundOnButton
                    .findActor("bg_open_2")
            ).setDrawable(new TextureRegionDrawable(openRegion));
            DialogFactory.soundOnButton.invalidate();

            ((Image) DialogFactory.soundOffButton
                    .findActor("bg_close_2")
            ).setDrawable(new TextureRegionDrawable(closeRegion));
            DialogFactory.soundOffButton.invalidate();

            // Inside the guard the flip always yields true, so setSoundsMuted receives false.
            Settings.INSTANCE.soundOn = !Settings.INSTANCE.soundOn;
            MenuScreen.saveSettings();

            SoundManager.setSoundsMuted(!Settings.INSTANCE.soundOn);
        }
        super.clicked(event, x, y);
    }


}
