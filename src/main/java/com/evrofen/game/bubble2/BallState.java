package com.evrofen.game.bubble2;

/**
 * Life stage of a bubble: waiting in the queue, ready to shoot, flying, fixed in the grid, popping.
 */
public enum BallState {
    /**
     * GOLD and MUSHROOM follow the five stages described above.
     */
    WAIT, READY, SHOOT, FIXED, CLEAR, GOLD, MUSHROOM
}
