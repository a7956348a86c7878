/*
 * Saves player data on every result it receives, success or failure alike.
 */
package com.evrofen.game.bubble2;

class SaveDataCallback implements ResultCallback
{
    final MapScreen screen;
    SaveDataCallback(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result)
    {
        PlayerData.save();
    }
}
