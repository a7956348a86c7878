/*
 * Holds one configured tip: its text, position, scale and display time, plus a color kept both as
 * the hex string it was given and as a parsed Color. setColorHex is the only method that fills the
 * Color, and getColor returns that same instance.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;

/**
 * show some tip or sth randomly
 */
public class Tip {
    private int id;
    private float x;
    private float y;
    private float scale;
    private String text;
    private float showSecond;
    private String colorHex;

	public String getColorHex() {
		return colorHex;
	}

   public void setScale(float scale){
        this.scale=scale;
    }
    public void setId(int id){
        this.id=id;
    }
    public void setColorHex(String str) {
		// The string must hold eight hex digits in red, green, blue, alpha order; "FF000080" gives
		// r 1, g 0, b 0 and a 128/255, about 0.5. Shorter strings throw
		// StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException.
		this.colorHex = str;
		String red = str.substring(0,2);
		String green = str.substring(2,4);
		String blue = str.substring(4,6);
		String alpha = str.substring(6,8);
		float rValue = Integer.parseInt(red, 16)*1.0f/255.0f;
		float gValue = Integer.parseInt(green, 16)*1.0f/255.0f;
		float bValue = Integer.parseInt(blue, 16)*1.0f/255.0f;
		float aValue = Integer.parseInt(alpha, 16)*1.0f/255.0f;
		color.set(rValue, gValue, bValue, aValue);
	}
	public float getScale(){
        return scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setText(String text) {
        this.text = text;
    }
    public Color getColor() {
        return color;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setShowSecond(float showSecond) {
        this.showSecond = showSecond;
    }

    public float getY() {
        return y;
    }

    public String getText() {
        return text;
    }

    /**
     * Allocated once per tip and overwritten in place by setColorHex.
     */
    private Color color = new Color();
    public float getShowSecond(){
        return showSecond;
    }
}
