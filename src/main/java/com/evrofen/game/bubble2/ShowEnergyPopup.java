package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * ShowEnergyPopup, when run, spawns the "energy.p" particle effect on the UI stage root at the
 * stored position shifted by the image's origin.
 */
class ShowEnergyPopup implements Runnable {

    final PlayScene owner;

    final float posX;
    final Image image;
    final float posY;

    ShowEnergyPopup(PlayScene owner,
                    float posX, Image image, float posY) {
        this.owner = owner;
        this.posX = posX;
        this.image = image;
        this.posY = posY;
    }

    @Override
    public void run() {

        ParticleManager.addParticle("energy.p",
                owner.uiStage.getRoot(),
                posX + image.getOriginX(),
                posY + image.getOriginY());
    }
}
