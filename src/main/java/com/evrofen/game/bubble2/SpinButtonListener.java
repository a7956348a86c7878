/*
 * Gates a wheel spin on DialogFactory.buyInProgress. It spins for gold when gold covers the cost,
 * or shows dialog 4 when gold is short. With no daily spins left it opens dialog 11, whose
 * callback clears the gate on failure.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class SpinButtonListener extends ButtonListener {

    final Stage stage;

    SpinButtonListener(
            Stage stage) {
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // While the gate is raised, every click is ignored apart from ButtonListener's handling.
        if (!DialogFactory.buyInProgress) {
            final int spinTimes = PlayerData.getSpinTimes();
            if (PlayerData.getDaySpinTimes() > 0) {
                // If spinCost(spinTimes) is 50, gold of 40 shows dialog 4, while gold of 60 spins
                // and leaves 10. spinTimes is read once, so both cost calls agree.
                if (PlayerData.getGold() < DialogFactory.spinCost(spinTimes)) {
                    DialogFactory.createDialog(
                            this.stage,
                            4,
                            null
                    ).show(this.stage);
                } else {
                    DialogFactory.buyInProgress = true;
                    DialogFactory.spinWheel(this.stage);
                    PlayerData.addGold(DialogFactory.spinCost(spinTimes) * -1);
                }
            } else {
                DialogFactory.buyInProgress = true;
                DialogFactory.createDialog(
                        this.stage,
                        11,
                        new SpinButtonBuyCallback(this)
                ).show(this.stage);
            }
        }
        super.clicked(event, x, y);
    }


}
