package com.evrofen.game.bubble2;

// Simple data model holding position and text content for a guide hint.
public class HintText extends FloatRect {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
