/*
 * Runs as the last step of LevelPlayListener's energy animation. Each checked tool slot adds 1 to
 * the "buy_gift" daily progress, so two checked slots add 2. The selected level is then entered,
 * and the slots plus the play and close buttons that the listener disabled are made touchable
 * again.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class LevelPlayCompleteRunnable implements Runnable
{
    final LevelPlayListener listener;

    LevelPlayCompleteRunnable(LevelPlayListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        for (int i = 1; i <= 3; ++i)
        {
            final ImageButton button = (ImageButton) listener.slots.get(i - 1);
            if (button != null && button.isChecked())
            {
                TaskManager.getInstance().updateDailyProgress("buy_gift", 1);
            }
        }
        listener.screen.enterSelectedLevel();
        for (int i = 1; i <= 3; ++i)
        {
            final ImageButton button = (ImageButton) listener.slots.get(i - 1);
            if (button != null)
                button.setTouchable(Touchable.enabled);
        }
        listener.playButton.setTouchable(Touchable.enabled);
        listener.closeButton.setTouchable(Touchable.enabled);

    }
}
