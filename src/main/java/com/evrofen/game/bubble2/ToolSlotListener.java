/*
 * Toggles one purchasable tool in the level dialog. A click passes the button's current checked
 * state and the slot's index to onBuyTool. When checked, it adds the tick image, hides the price
 * group and greys the button; when unchecked, it reverses those steps. LevelDialogCloseListener
 * undoes the same visual state when the dialog closes.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class ToolSlotListener extends ButtonListener
{
    final MapScreen screen;
    final ImageButton button;
    final int index;
    final Image image;
    final Group group;

    ToolSlotListener(MapScreen screen, ImageButton button, int index, Image image, Group group)
    {
        this.screen = screen;
        this.button = button;
        this.index = index;
        this.image = image;
        this.group = group;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y)
    {
        if(!screen.mapEnabled)
            return;

        // onBuyTool runs before the look is updated and receives the checked state as it stands at
        // this point in the click.
        screen.onBuyTool(button, index, button.isChecked());
        if(button.isChecked())
        {
            // The tick image is shared by this listener across clicks, so it is added and removed
            // as the checked state flips.
            button.addActor(image);
            group.setVisible(false);
            button.getImage().setColor(Color.GRAY);
        }
        else
        {
            image.remove();
            group.setVisible(true);
            button.getImage().setColor(Color.WHITE);
        }
        super.clicked(event, x, y);
    }
}
