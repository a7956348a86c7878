package com.evrofen.game.bubble2;

/**
 * Ignores the result value and saves game data in every case.
 */
class ShopRefreshCallback implements ResultCallback
{
    final MapScreen screen;
    ShopRefreshCallback(MapScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result)
    {
        PlayerData.save();
    }
}
