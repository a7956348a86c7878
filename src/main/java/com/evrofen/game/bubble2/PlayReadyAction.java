/*
 * Runs at the end of the play world stage's fade-in and sets the game world's state to GS_READY.
 */
package com.evrofen.game.bubble2;

class PlayReadyAction implements Runnable
{
    final PlayScreen screen;

    PlayReadyAction(PlayScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.world.world.state = GameState.GS_READY;
    }
}
