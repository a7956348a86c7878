package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Opens the level dialog for an unlocked level, or a message dialog for a locked one.
 */
final class LevelSelectListener extends ButtonListener {

    final int level;
    final Stage stage;

    LevelSelectListener(int level, Stage stage) {
        this.level = level;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Set on every click, whether or not the level is locked.
        DialogFactory.hintShown = true;

        if (!DialogFactory.isStrengthMax(level)) {
            DialogFactory.showStrengthen(this.stage, level, DialogFactory.isStrengthMax(level));
        } else if (DialogFactory.isStrengthMax(level)) {
            // The dialog id for a locked level is the level number plus 12; level 3 uses dialog
            // 15.
            DialogFactory.createDialog(
                    StrengthDialogState.INSTANCE.getStage(),
                    level + 12,
                    null
            ).show(StrengthDialogState.INSTANCE.getStage());
        }

        super.clicked(event, x, y);
    }


}
