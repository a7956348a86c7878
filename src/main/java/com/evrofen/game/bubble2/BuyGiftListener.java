/*
 * Handles a purchase click from the supply dialog. It closes and empties the dialog and sends the
 * item id through GMessage. When the id is in DialogFactory.supplyIds it also counts one buy_gift
 * daily step, then reports success to the optional callback.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;

final class BuyGiftListener extends ButtonListener {

    final int itemId;
    final ResultCallback callback;

    BuyGiftListener(
            int itemId,
            ResultCallback callback) {

        this.itemId = itemId;
        this.callback = callback;

    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        DialogFactory.supplyDialog.hide();
        if (DialogFactory.supplyContent != null) {
            DialogFactory.supplyContent.clear();
        }

        GMessage.send(itemId);

        // binarySearch needs supplyIds sorted ascending, or the progress count can be missed.
        if (Arrays.binarySearch(DialogFactory.supplyIds, itemId) >= 0) {
            // With supplyIds {3, 7, 12}, item 7 is found at index 1 and adds one step. Item 5
            // gives a negative insertion point and adds nothing.
            TaskManager.getInstance().updateDailyProgress("buy_gift", 1);
        }

        if (this.callback != null) {
            callback.onResult(true);
        }

        super.clicked(event, x, y);
    }

}
