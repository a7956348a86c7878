/*
 * A scene2d widget that draws digits and a few extra characters from one glyph strip, cut into
 * equal cells once in the constructor. Every content or height change (setText, setValue,
 * setDigits, setHeight) ends in updateWidth, which sizes the widget from textWidth and invalidates
 * the hierarchy so enclosing layouts pick up the new size. draw rescales from the current height
 * and places glyphs by the alignment bits.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;

/**
 * Label drawn from a digit strip: the region holds the glyphs before + "0123456789" + after in
 * equal cells. Glyphs advance by the cell width plus spacing and are scaled to the actor height;
 * a character not in the strip leaves a gap of one cell.
 */
public class NumberLabel extends Widget {
	private final String glyphChars;
	private final TextureRegion[] glyphs;
	private final float spacing;
	private final float padding;
	private String text = "";
	private int value;
	private boolean hasValue;
	private int digits;
	private int align = Align.center;

	public NumberLabel(TextureRegion strip, String before, String after, int spacing, int padding) {
		glyphChars = before + "0123456789" + after;
		glyphs = new TextureRegion[glyphChars.length()];
		// Integer division: a strip 120 pixels wide holding 12 glyphs gives 10-pixel cells.
		int cellWidth = strip.getRegionWidth() / glyphChars.length();
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new TextureRegion(strip, i * cellWidth, 0, cellWidth, strip.getRegionHeight());
		}
		this.spacing = spacing;
		this.padding = padding;
		// The height starts at the strip's pixel height, so glyphScale is 1 until setHeight
		// changes it.
		super.setHeight(strip.getRegionHeight());
		updateWidth();
	}

	public NumberLabel(TextureRegion strip, int value, int spacing, byte align) {
		this(strip, "", "", spacing, 0);
		this.align = align;
		// The alignment is stored before setValue, and digits is still 0 here, so the first value
		// is not zero-padded.
		setValue(value);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		hasValue = false;
		updateWidth();
	}

	public void setValue(int value) {
		String s = String.valueOf(value);
		while (s.length() < digits) s = "0" + s;
		setText(s);
		// setText clears hasValue, so value and hasValue must be set after it.
		this.value = value;
		hasValue = true;
	}

	/** Minimum digit count of setValue, padded with zeros; 0 pads nothing. */
	public void setDigits(int digits) {
		this.digits = digits;
		// Only text that came from setValue is re-padded; text from setText stays as it is.
		if (hasValue) setValue(value);
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public String getText() {
		return text;
	}

	private float glyphScale() {
		return getHeight() / glyphs[0].getRegionHeight();
	}

	private float textWidth() {
		float cell = glyphs[0].getRegionWidth();
		if (text.length() == 0) return 0;
		// With 3 characters, a 10-pixel cell, spacing 2, padding 4 and scale 1, the width is 30 +
		// 4 + 8 = 42. Empty text gives 0, without padding.
		return (text.length() * cell + (text.length() - 1) * spacing + 2 * padding) * glyphScale();
	}

	private void updateWidth() {
		super.setWidth(textWidth());
		invalidateHierarchy();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		updateWidth();
	}

	@Override
	public float getPrefWidth() {
		return textWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		float scale = glyphScale();
		float cell = glyphs[0].getRegionWidth() * scale;
		float x = padding * scale;
		// Right alignment shifts by the whole slack between widget and text width. With neither
		// the left nor the right bit set, the text is centred on half the slack.
		if ((align & Align.right) != 0) x += getWidth() - textWidth();
		else if ((align & Align.left) == 0) x += (getWidth() - textWidth()) / 2;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		for (int i = 0; i < text.length(); i++) {
			int index = glyphChars.indexOf(text.charAt(i));
			if (index >= 0) {
				// The origin is passed as originX - x so each glyph rotates and scales about the
				// actor's origin, not about its own corner.
				batch.draw(glyphs[index], getX() + x, getY(), getOriginX() - x, getOriginY(), cell, getHeight(),
						getScaleX(), getScaleY(), getRotation());
			}
			// The pen advances even for characters not in the strip, which leaves the gap.
			x += cell + spacing * scale;
		}
	}
}
