package com.evrofen.game.bubble2;

// One tutorial step: the area to touch, the prompt shown beside it and an extra image.
public class GuideStep {
    private int teachId;
    /**
     * Each part is created once and filled in place; getters return the same objects.
     */
    private final HintText target = new HintText();
    private final HintStyle hintStyle = new HintStyle();
    private final HintText extraImage = new HintText();

    public void setTeachId(int teachId) {
        this.teachId = teachId;
    }

    public HintText getTarget() {
        return target;
    }

    public HintStyle getHintStyle() {
        return hintStyle;
    }

    public HintText getExtraImage() {
        return extraImage;
    }
}
