/*
 * Handles the result of an energy purchase: on failure it builds dialog kind 3 through
 * DialogFactory on the map screen's stage and shows it there, and on success it does nothing.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

class EnergyPurchaseCallback implements ResultCallback
{
    final MapScreen screen;

    EnergyPurchaseCallback(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result)
    {
        if (!result)
        {
            final Dialog dialog = DialogFactory.createDialog(screen.stage, 3, null);
            dialog.show(screen.stage);
        }
    }
}
