/*
 * Carries the look of one step's hint. GuideManager.showStep uses the inherited rectangle to place
 * and size the icon, and the colour fields to build the label colour. The text, scale and align
 * fill in the label and set where it sits.
 */
package com.evrofen.game.bubble2;

// Text hint data model: stores position, text alignment, icon name, font scale,
// and RGB color with alpha for rendering tutorial messages on screen.
public class HintStyle extends FloatRect {
    private String text;
    /**
     * In showStep, 1 puts the label 30 below the icon top line; any other value puts it align
     * times 20 below.
     */
    private int align;
    /**
     * Red, green and blue are 0-255 values; showStep divides each by 255.
     */
    private int red;
    private int green;
    private int blue;
    private String iconName;
    /**
     * Used as 0-1 with no scaling.
     */
    private float alpha;
    /**
     * Left at 0, showStep draws at scale 1.
     */
    private float scale;

    public int getAlign() {
        return align;
    }

    public void setAlpha(final float alpha) {
        this.alpha = alpha;
    }

    public void setAlign(final int align) {
        this.align = align;
    }

    public void setIconName(final String iconName) {
        this.iconName = iconName;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public void setRed(final int red) {
        this.red = red;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public int getRed() {
        return red;
    }

    public void setGreen(final int green) {
        this.green = green;
    }

    public int getGreen() {
        return green;
    }

    public void setBlue(final int blue) {
        this.blue = blue;
    }

    public int getBlue() {
        return blue;
    }

    public float getScale() {
        return scale;
    }

    public String getIconName() {
        return iconName;
    }

    public String getText() {
        return text;
    }
}
