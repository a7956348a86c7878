package com.evrofen.game.bubble2;

/**
 * Play state of a level, set by the board, the controller and the dialogs.
 */
public enum GameState {
    GS_NONE, GS_READY, GS_SHOWTARGET, GS_START, GS_RUN, GS_REBORN, GS_PASSED,
    GS_KILLBOSS, GS_FINISHED, GS_TIMEOVER, GS_STEPOVER, GS_GAMEOVER;

    public boolean isEntering() {
        return this == GS_NONE || this == GS_READY;
    }

    public boolean isPositioning() {
        return this == GS_SHOWTARGET;
    }

    /** The intro is over: the board is shown and played from GS_START on. */
    public boolean isStarting() {
        return ordinal() >= GS_START.ordinal();
    }

    public boolean isRunning() {
        return this == GS_RUN;
    }

    public boolean isSettling() {
        return false;
    }

    public boolean isBonusTime() {
        return this == GS_PASSED;
    }

    public boolean isClearing() {
        return this == GS_KILLBOSS;
    }

    /** The round is over, won or lost. */
    public boolean isOver() {
        return this == GS_PASSED || this == GS_KILLBOSS || this == GS_FINISHED || isFailed();
    }

    public boolean isFailed() {
        return this == GS_TIMEOVER || this == GS_STEPOVER || this == GS_GAMEOVER;
    }
}
