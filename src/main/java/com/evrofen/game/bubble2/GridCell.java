package com.evrofen.game.bubble2;

/**
 * A row and column of the hex grid.
 */
public class GridCell {
    /**
     * Mutable, and compared by identity since equals is not overridden.
     */
    public int row;
    public int col;

    public GridCell(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
