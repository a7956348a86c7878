package com.evrofen.game.bubble2;

/**
 * Runs when the energy sprite reaches the level dialog's energy icon: bursts the energy effect
 * there.
 */
class LevelPlayArriveRunnable implements Runnable
{
    final LevelPlayListener listener;
    final float toX;
    final float toY;

    LevelPlayArriveRunnable(LevelPlayListener listener, float toX, float toY)
    {
        this.listener = listener;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public void run()
    {
        // toX and toY are stage coordinates, so the effect goes on the stage root.
        ParticleManager.addParticle("energy.p", listener.screen.stage.getRoot(), toX, toY);
    }
}
