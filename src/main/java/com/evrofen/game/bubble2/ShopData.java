package com.evrofen.game.bubble2;

/** The player's shop state; PlayerData holds one. */
public class ShopData {
}
