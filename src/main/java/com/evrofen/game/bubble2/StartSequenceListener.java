/*
 * Starts the win-gift reveal for the cell at index. It shrinks that cell and flies it using the
 * stored x and y, hides the gift bottom, and shows the supply button, price label and icon.
 * winGiftBusy lets only the first click run the reveal.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

final class StartSequenceListener extends ButtonListener {

    final int index;
    final float x;
    final float y;
    final WingiftCell[] actors;
    final int messageId;

    StartSequenceListener(
            final int index,
            final float x,
            final float y,
            final WingiftCell[] actors,
            final int messageId
    ) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.actors = actors;
        this.messageId = messageId;
    }

    /**
     * This does not call super.clicked, and the click's own x and y are unused; the stored fields
     * feed buildFlyAction.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // winGiftReady is cleared on every click, even when the reveal is already busy.
        DialogFactory.winGiftReady = false;
        if (!DialogFactory.winGiftBusy) {
            DialogFactory.winGiftBusy = true;

            // scaleBy(-0.98f, 0f, 0.35f) takes a cell at scale 1 down to 0.02 horizontally over
            // 0.35 seconds before the fly action runs.
            final SequenceAction sequenceAction = Actions.sequence(
                    Actions.scaleBy(-0.98f, 0f, 0.35f),
                    DialogFactory.buildFlyAction(
                            index,
                            this.x,
                            this.y,
                            actors,
                            actors[index]
                    )
            );

            actors[index].addAction(Actions.sequence(sequenceAction));

            // The bottom is hidden only when both the bottom and the group exist.
            if (DialogFactory.wingiftBottom != null && DialogFactory.wingiftGroup != null) {
                DialogFactory.wingiftBottom.setVisible(false);
            }

            // supplyButton and supplyDialog must not be null; unlike the other fields they are not
            // checked.
            DialogFactory.supplyButton.setVisible(true);
            if (DialogFactory.supplyLabel != null) {
                DialogFactory.supplyLabel.setText(DialogFactory.getPriceMessage(this.messageId));
            }
            if (DialogFactory.supplyIcon != null) {
                DialogFactory.supplyIcon.setVisible(true);
            }

            DialogFactory.supplyDialog.invalidate();
        }
    }


}
