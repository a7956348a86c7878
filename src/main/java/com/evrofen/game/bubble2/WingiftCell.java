package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * One flip card of the win gift. Slot 0 holds the shrink half of the flip; playing a later slot
 * runs the shrink first and then that slot.
 */
public class WingiftCell extends Group {
    /**
     * Slot 0 holds the shrink half and slot 1 the action that follows it.
     */
    private final Action[] actions = new Action[2];
    private boolean revealed;

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    public void setAction(Action action, int slot) {
        actions[slot] = action;
    }

    public void playAction(int slot) {
        // Only slots 0 and 1 exist; any other slot throws ArrayIndexOutOfBoundsException.
        addAction(slot == 0 ? actions[0] : Actions.sequence(actions[0], actions[slot]));
    }
}
