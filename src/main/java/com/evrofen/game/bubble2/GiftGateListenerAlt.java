package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Same gate as GiftGateListener, paired with its own callback.
 */
final class GiftGateListenerAlt extends ButtonListener {

    final Stage stage;

    GiftGateListenerAlt(
            Stage dialog) {
        this.stage = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // While a purchase is in progress further clicks do nothing.
        if (!DialogFactory.buyInProgress) {
            final int level = PlayerData.getSpinTimes();
            if (PlayerData.getDaySpinTimes() > 0) {
                if (PlayerData.getGold() < DialogFactory.levelCost(level)) {
                    DialogFactory.createDialog(
                            this.stage,
                            4,
                            null
                    ).show(this.stage);
                } else {
                    DialogFactory.buyInProgress = true;
                    // The cost is read from the spin count taken before unlocking.
                    DialogFactory.spinWheel(this.stage);
                    PlayerData.addGold(DialogFactory.levelCost(level) * -1);
                }
            } else {
                // The flag is raised before the dialog opens; only a false result from the
                // callback clears it.
                DialogFactory.buyInProgress = true;
                DialogFactory.createDialog(
                        this.stage,
                        11,
                        new GiftGateCallbackAlt(this)
                ).show(this.stage);
            }
        }
        super.clicked(event, x, y);
    }


}
