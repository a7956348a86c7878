/*
 * Runnable that fills one grid cell with a new bubble of the given type, only while the cell is
 * still empty: it creates the bubble at the cell's world position, stores it in the grid with its
 * cell and hands it to dropWithoutCheck.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;

class PlaceBubbleTask implements Runnable {
	final BubbleBoard world;
	final GridCell cell;
	final BubbleType bubbleType;

	PlaceBubbleTask(BubbleBoard world, GridCell cell, BubbleType bubbleType) {
		this.world = world;
		this.cell = cell;
		this.bubbleType = bubbleType;
	}

	@Override
	public void run() {
		int row = cell.row;
		int col = cell.col;
		if (world.board.grid[row][col] == null) {
			Vector2 position = HexGrid.toWorldPosition(row, col);
			Bubble bubble = BubbleBoard.createBallAt(bubbleType, position);
			world.board.grid[row][col] = bubble;
			world.board.grid[row][col].setCell(row, col);
			world.boardBalls.addActor(bubble);
			world.dropWithoutCheck(bubble);
			// Keeps lastLine at the largest filled row index and adds any new color to
			// availableTypes before processPendingBalls runs.
			if (row > world.board.lastLine)
				world.board.lastLine = row;
			if (bubbleType.isColor() && !world.availableTypes.contains(bubbleType))
				world.availableTypes.add(bubbleType);
			world.processPendingBalls();
		}
	}
}
