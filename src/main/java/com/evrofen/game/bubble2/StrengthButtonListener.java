package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Upgrades one strength type for gold, or opens that type's paid dialog when it is on its last
 * level.
 */
final class StrengthButtonListener extends ButtonListener {

    final int strengthType;
    final Stage stage;

    StrengthButtonListener(int strengthType, Stage stage) {
        this.strengthType = strengthType;
        this.stage = stage;
    }

    /**
     * The paid dialog opens on the stage stored in StrengthDialogState, not this listener's stage,
     * so that stage must be set before a max-level click.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Set on every click, whichever way the upgrade goes.
        DialogFactory.hintShown = true;

        if (!DialogFactory.isStrengthMax(strengthType)) {
            // The third argument is false here, since this branch runs only when the type is not
            // at max.
            DialogFactory.showStrengthen(this.stage, strengthType, DialogFactory.isStrengthMax(strengthType));
        } else if (DialogFactory.isStrengthMax(strengthType)) {
            // The paid dialog id is the strength type plus 12; type 2 uses dialog 14.
            DialogFactory.createDialog(
                    StrengthDialogState.INSTANCE.getStage(),
                    strengthType + 12,
                    null
            ).show(StrengthDialogState.INSTANCE.getStage());
        }

        // Base handling runs after whichever dialog opened.
        super.clicked(event, x, y);
    }


}
