package com.evrofen.game.bubble2;

/** How the map screen is entered: from the menu, after a win, after a restart, or to upgrade. */
public enum EnterMode {
	/**
	 * LevelArrivalHandler sets NORMAL once the flag reaches the chosen level.
	 */
	NORMAL, NEXT_LEVEL, RESTART, UPGRADE
}
