/*
 * Hides the task dialog and routes to the target that the task's go_to value names. The map
 * targets are the current level, the start popup and the last unlocked level on
 * MapScreen.instance; the fourth value opens a freshly built strength dialog.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.t.Task;

final class GoToListener extends ButtonListener {

    final Dialog dialog;
    final Task task;
    final Stage stage;

    GoToListener(
            Dialog dialog,
            Task task,
            Stage stage) {
        this.dialog = dialog;
        this.task = task;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();

        // equals is called on task.go_to, so it must be non-null. A value matching none of the
        // four branches, or a missing MapScreen instance, only hides the dialog.
        if (task.go_to.equals("go_latest_level")) {
            if (MapScreen.instance != null) {
                MapScreen.instance.selectCurrentLevel();
            }
        } else if (task.go_to.equals("go_gift_0")) {
            if (MapScreen.instance != null) {
                MapScreen.instance.showStartPopup();
            }
        } else if (task.go_to.equals("go_latest_boss")) {
            if (MapScreen.instance != null) {
                MapScreen.instance.selectLastUnlocked();
            }
        } else if (task.go_to.equals("go_strength")) {
            DialogFactory.createStrengthDialog(stage, null).show(stage);
        }

        super.clicked(event, x, y);
    }

}
