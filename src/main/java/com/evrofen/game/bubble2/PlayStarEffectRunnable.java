/*
 * Spawns the star.p particle effect in the group at the middle of the image, using half its width
 * and height. A 100 by 60 image gives 50, 30.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class PlayStarEffectRunnable implements Runnable {

    final Group group;
    final Image image;

    PlayStarEffectRunnable(Group group, Image image) {
        this.group = group;
        this.image = image;
    }

    @Override
    public void run() {
        ParticleManager.addParticle("star.p",
                group,
                this.image.getWidth() / 2,
                this.image.getHeight() / 2
        );

    }
}
