/*
 * Closes the level dialog. Any tool slot that is still checked has its purchase undone through
 * onBuyTool with false, and its button is put back to the unbought look: unchecked, tick image
 * removed, price shown, full colour. The screen's levelDialog reference is cleared and the dialog
 * is hidden. LevelPlayListener builds its slots with the same layout.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

class LevelDialogCloseListener extends ButtonListener
{
    final MapScreen screen;
    final Array slots;
    final Dialog dialog;

    LevelDialogCloseListener(MapScreen screen, Array slots, Dialog dialog)
    {
        this.screen = screen;
        this.slots = slots;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        if (!screen.mapEnabled)
            return;
        // slots holds three entries at indices 0 to 2, while tool indices passed to onBuyTool are
        // 1-based. That is why get(i-1) is used.
        for(int i = 1; i <= 3; ++i)
        {
            ImageButton button = (ImageButton) slots.get(i-1);
            if(button != null)
            {
                if (button.isChecked())
                {
                    screen.onBuyTool(button, i, false);
                    button.setChecked(false);
                    // A checked slot is expected to contain child actors named "img_yes" and
                    // "group_price", the tick and the price that ToolSlotListener toggles.
                    Image yes = button.findActor("img_yes");
                    yes.remove();
                    Group price = button.findActor("group_price");
                    price.setVisible(true);
                    button.getImage().setColor(1, 1, 1, 1);
                }
            }
            // The reference is set to null after it is cleared, so on later passes of the loop
            // this block is skipped.
            if (screen.levelDialog != null)
            {
                screen.levelDialog.clear();
                screen.levelDialog = null;
            }
        }
        dialog.hide();
        super.clicked(event, x, y);
    }
}
