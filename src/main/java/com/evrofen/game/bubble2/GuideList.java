/*
 * Wraps an ArrayList of tutorial steps kept in the order they were added; getSteps returns that
 * same list rather than a copy, so changes made through it land here.
 */
package com.evrofen.game.bubble2;

import java.util.ArrayList;
import java.util.List;

// The tutorial steps read from guide.json, in file order.
public class GuideList {
    private final ArrayList<GuideStep> steps = new ArrayList<GuideStep>();

    public void ensureCapacity(int capacity) {
        steps.ensureCapacity(capacity);
    }

    public void clearSteps() {
        steps.clear();
    }

    public void addStep(GuideStep step) {
        steps.add(step);
    }

    public List<GuideStep> getSteps() {
        return steps;
    }
}
