/*
 * Runs as LoadingScreen's delayed stage action. It builds the loading table on the screen's stage,
 * then shows the current tip on that same stage.
 */
package com.evrofen.game.bubble2;

class LoadingScreenStageRunnable implements Runnable
{
    final LoadingScreen screen;

    LoadingScreenStageRunnable(LoadingScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.buildLoadingTable();
        TipManager.getInstance().showTip(screen.stage);
    }
}
