/*
 * Claims a daily task reward on click. Once the task reports the reward as taken, it turns the
 * button into a disabled "got" marker, fades the row's table and floats the reward text over the
 * stage root.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrofen.game.bubble.game.t.Task;

final class ClaimRewardListener extends ButtonListener {

    final Task task;
    final ImageButton button;
    final Image icon;
    final Table table;
    final Stage stage;

    ClaimRewardListener(Task task, ImageButton button, Image icon, Table table, Stage stage) {
        this.task = task;
        this.button = button;
        this.icon = icon;
        this.table = table;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        task.drawReward();

        // The rewarded state is read after drawReward, so the button changes only when that call
        // left the task rewarded. Otherwise the button stays clickable.
        final boolean claimed = task.isRewarded();

        if (claimed) {
            button.setTouchable(Touchable.disabled);
            button.removeActor(icon);
            // In ImageButtonStyle the fourth argument is imageUp, so the "got" region becomes the
            // button's only image in place of the removed icon.
            button.setStyle(
                    new ImageButton.ImageButtonStyle(
                            null,
                            null,
                            null,
                            new TextureRegionDrawable(
                                    GameAssets.INSTANCE.dailyAssets.findRegion("got")
                            ),
                            null,
                            null
                    )
            );

            // Fades the table to 80% opacity over one second.
            table.addAction(Actions.alpha(0.8f, 1f));

            DialogFactory.addFloatingText(
                    stage.getRoot(),
                    task.reward_info,
                    270f,
                    480f,
                    0f,
                    250f,
                    2f
            );
        }

        super.clicked(event, x, y);
    }

}
