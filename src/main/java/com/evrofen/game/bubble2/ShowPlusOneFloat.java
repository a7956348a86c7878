package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * ShowPlusOneFloat, when run, adds a "+1" image that rises 100 units over 1.2 s from x 28, centred
 * at y 811. It then updates the energy label, fades out over 0.3 s and removes itself. The label
 * therefore changes only once the float has finished rising.
 */
class ShowPlusOneFloat implements Runnable {

    final PlayScene owner;
    final NumberLabel energyLabel;

    ShowPlusOneFloat(PlayScene owner, NumberLabel energyLabel) {
        this.owner = owner;
        this.energyLabel = energyLabel;
    }

    @Override
    public void run() {

        Image i = new Image(GameAssets.INSTANCE.commonAssets.findRegion("+1"));
        i.setOrigin(Align.center);
        i.setPosition(28, 811 - i.getOriginY());
        i.addAction(Actions.sequence(Actions.moveBy(0, 100f, 1.2f),
                Actions.run(new UpdateCounterText(ShowPlusOneFloat.this)),
                Actions.fadeOut(0.3f),
                Actions.removeActor()));
        owner.uiStage.addActor(i);
    }
}
