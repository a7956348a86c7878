package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

 /**
  * HexGrid converts between hex-grid cells and board coordinates and lists a cell's neighbours.
  * Odd rows sit half a bubble to the right, and row 0 is at the top of the board. toCell clamps
  * into the grid, so every point maps to some valid cell.
  */
 public class HexGrid {

	 public static Vector2 toWorldPosition(int row, int col) {

		 // With radius 1 and diameter 2, row 1 col 2 gives px = 4 + 1 + 1 = 6.
		 float px = col * BubbleBoard.diameter + BubbleBoard.radius;

		 // odd rows are shifted right by one radius
		 px += (row % 2  * BubbleBoard.radius);

		 float py = BubbleBoard.boardHeight - (row * BubbleBoard.rowHeight) - BubbleBoard.radius;

		 return new Vector2(px, py);
	 }

	 public static GridCell toCell(float x, float y) {

		 float tempX = x;
		 float tempY = y;

		 int row = 0, col;

		 // Distance from the top, since rows count downward.
		 tempY = BubbleBoard.boardHeight - tempY;

		 // Points within the first row's band stay row 0; deeper points round to the nearest row.
		 // With rowHeight 1.7, a depth of 4.4 gives round((4.4 - 0.85) / 1.7) = 2.
		 if (tempY > BubbleBoard.radius + (BubbleBoard.rowHeight/2f)) {
			
			 row = Math.round((tempY - BubbleBoard.rowHeight/2f) / BubbleBoard.rowHeight);
		 }
			 
		 if (row < 0) {
			 row = 0;
		 } else {
			 if (row >= Board.totalRows) {
				 row = Board.totalRows - 1;
			 }
		 }

		 // Removes the odd-row offset and the radius so the result divided by the diameter is the
		 // column index.
		 float possibleX = tempX - (row % 2 * BubbleBoard.radius) - BubbleBoard.radius;

		 col = Math.round(possibleX / BubbleBoard.diameter);

		 if (col < 0) {
			 col = 0;
		 } else {
			 if (col >= Board.maxCols) {
				 col = Board.maxCols - 1;
			 }
		 }

		 return new GridCell(row, col);
	 }

	 /**
	  * Appends the up to six in-bounds neighbours without clearing the list, so repeated calls can
	  * add duplicates; an out-of-bounds cell adds nothing. Row parity picks the diagonal columns:
	  * even row 2 col 3 yields (1,2), (2,2), (3,2), (3,3), (2,4), (1,3).
	  */
	 public static void addNeighbors(int row, int col, List<GridCell> list) {

		 if (isInBounds(row, col)) {

			 int temp;

			 temp = row % 2 == 0 ? col - 1 : col;

			 if (isInBounds(row - 1, temp)) {
				 list.add(new GridCell(row - 1, temp));
			 }

			 if (isInBounds(row, col - 1)) {
				 list.add(new GridCell(row, col - 1));
			 }

			 if (isInBounds(row + 1, temp)) {
				 list.add(new GridCell(row + 1, temp));
			 }

			 temp = row % 2 == 0 ? col : col + 1;

			 if (isInBounds(row + 1, temp)) {
				 list.add(new GridCell(row + 1, temp));
			 }

			 if (isInBounds(row, col + 1)) {
				 list.add(new GridCell(row, col + 1));
			 }

			 if (isInBounds(row - 1, temp)) {
				 list.add(new GridCell(row - 1, temp));
			 }
		 }
	 }

	 public static boolean isInBounds(int row, int col) {
		 return row >= 0 && col >= 0 && row < Board.totalRows && col < Board.maxCols;
	 }


 }
