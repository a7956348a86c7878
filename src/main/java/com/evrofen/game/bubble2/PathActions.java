package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Actions that move an actor along a curve. */
public class PathActions {

    /** Moves the actor from where it is to (x, y) on a quadratic Bezier curve through (ctrlX, ctrlY). */
    public static Action curveTo(float x, float y, float ctrlX, float ctrlY, float duration, Interpolation interpolation) {
        // Taken from the Actions pool; the start point is filled in by begin.
        CurveToAction action = Actions.action(CurveToAction.class);
        action.endX = x;
        action.endY = y;
        action.ctrlX = ctrlX;
        action.ctrlY = ctrlY;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static class CurveToAction extends TemporalAction {
        float startX, startY, ctrlX, ctrlY, endX, endY;

        @Override
        protected void begin() {
            // The start is read when the action begins, so the curve starts wherever the actor is
            // at that moment.
            startX = target.getX();
            startY = target.getY();
        }

        @Override
        protected void update(float p) {
            float q = 1 - p;
            // At p = 0.5 the point is a quarter start, a half control and a quarter end.
            target.setPosition(q * q * startX + 2 * q * p * ctrlX + p * p * endX,
                    q * q * startY + 2 * q * p * ctrlY + p * p * endY);
        }
    }
}
