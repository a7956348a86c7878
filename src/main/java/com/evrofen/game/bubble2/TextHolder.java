/*
 * TextHolder is a FloatRect that also stores one text string.
 */
package com.evrofen.game.bubble2;

public class TextHolder extends FloatRect 
{
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
