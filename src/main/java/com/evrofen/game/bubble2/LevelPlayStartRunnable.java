package com.evrofen.game.bubble2;

/**
 * Runs as the "-1" starts to float up from the energy bar: the level's energy cost is taken here.
 */
class LevelPlayStartRunnable implements Runnable
{
    final LevelPlayListener listener;

    LevelPlayStartRunnable(LevelPlayListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // Energy is deducted before the HUD refresh, so the bar immediately shows the lowered
        // count.
        PlayerData.tryAddEnergy(-1);
        listener.screen.refreshHud();
    }
}
