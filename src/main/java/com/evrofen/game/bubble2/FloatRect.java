/*
 * Holds a mutable rectangle as a position plus a width and height. The public fields and the
 * getters and setters read and write the same values without checks, so negative sizes are kept as
 * given.
 */
package com.evrofen.game.bubble2;

public class FloatRect {

	public float x;
	public float y;
	public float width;
	public float height;

	public FloatRect () {
	}
	
	public FloatRect (float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
	
}
