package com.evrofen.game.bubble2;

/**
 * UpdateCounterText writes the player's current and maximum energy into the label as text such as
 * "3/5".
 */
class UpdateCounterText implements Runnable {

   final ShowPlusOneFloat parent;

    UpdateCounterText(ShowPlusOneFloat parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.energyLabel.setText(PlayerData.getEnergy() +
                "/" + PlayerData.getMaxEnergy());
    }
}
