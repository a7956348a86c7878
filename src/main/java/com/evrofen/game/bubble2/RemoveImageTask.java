/*
 * RemoveImageTask detaches the given image from its parent when run, for use as a step in an
 * action sequence.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

class RemoveImageTask implements Runnable {

    final PlayScene owner;
    final Image image;

    RemoveImageTask(PlayScene owner, Image image) {

        this.owner = owner;
        this.image = image;
    }

    @Override
    public void run() {
        image.remove();
    }
}
