/*
 * Click handler for the shooter swap button: swaps the loaded balls and plays a particle effect at
 * the launch button's origin on the ball layer.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SwapShooterListener extends ClickListener {

    final PlayScene owner;

    SwapShooterListener(PlayScene owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        // Clicks are ignored while the board is not running.
        if(!owner.host.world.isRunning())

            return;

        // In mode 1 levels the swap stays blocked until every guide step is done.
        if (PlayerData.getLevelConfig().getMode() == 1 && !GuideManager.allStepsDone())

            return;

        owner.host.world.swapShooter();

        ParticleManager.addParticle("ch.p", GameInputController.ballLayer,
                owner.launchButton.getX() + owner.launchButton.getOriginX(),
                owner.launchButton.getY() + owner.launchButton.getOriginY());
    }
}
