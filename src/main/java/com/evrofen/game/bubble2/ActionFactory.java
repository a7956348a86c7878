/*
 * Builds scene2d actions for the game's UI effects. Most are timed scale, move and fade sequences
 * built from the Actions helpers. The rest are one-shot custom actions made through wrap, which
 * turns an ActionBody into an Action that calls the body with the actor the action is attached to.
 * Each body shown here returns true, so it runs on a single act call and then finishes. Loops
 * repeat pulseAction with a count of -1, which scene2d treats as forever.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

public class ActionFactory {

    public static Action popInAction(){
        // Step lengths come from the frame delta when the action is built, not when it runs. At 60
        // frames per second (about 0.0167 s) the three growth steps last about 0.13 s, 0.13 s and
        // 0.2 s. The instant scale to 0 and fade in make a reused or hidden actor start from
        // nothing at full alpha.
        return Actions.sequence(Actions.scaleTo(0, 0), Actions.fadeIn(0), Actions.scaleTo(0.6f, 0.6f, Gdx.graphics.getDeltaTime() * 8), Actions.scaleTo(1.2f, 1.2f, Gdx.graphics.getDeltaTime() * 8), Actions.scaleTo(1, 1, Gdx.graphics.getDeltaTime() * 12));
    }


    public static Action floatUpAction(float height, float delay) {
        // The move lasts delay seconds, so the whole effect takes delay + 0.2 s.
        return Actions.sequence(Actions.fadeIn(0.1f), Actions.moveBy(0, height, delay), Actions.fadeOut(0.1f));
    }

    public static Action pulseAction(float x, float y, float duration) {
        // The second step undoes the first, so each pass returns to the starting scale; with 0.2
        // and 0.7 the actor grows by 0.2 over 0.7 s and shrinks back over 0.7 s.
        return Actions.sequence(
                Actions.scaleBy(x, y, duration),
                Actions.scaleBy(-x, -y, duration)
        );
    }

    /**
     * Jumps to height above y, then falls height and rises 6 percent of height. Only the three
     * moves run, one after another; the scale actions are built but not part of the returned
     * sequence.
     */
    public static Action bounceAction(float x, float y, float dy, float height, float duration) {

        MoveToAction moveTo = Actions.moveTo(x, y + height, 0.01f);
        MoveByAction fall = Actions.moveBy(0, -height, duration, Interpolation.exp10In);
        ScaleByAction squash = Actions.scaleBy(0.3f, -0.5f, duration, Interpolation.exp10In);
        Actions.parallel(fall, squash);
        ScaleByAction unsquash = Actions.scaleBy(-0.3f, 0.5f, duration, Interpolation.exp10Out);
        // With height 100 the actor falls 100 to y and rebounds 6, ending at y + 6.
        MoveByAction rebound = Actions.moveBy(0, 0.06f * height, duration, Interpolation.exp10Out);
        Actions.parallel(rebound, unsquash);
        return Actions.sequence(moveTo, fall, rebound);
    }

    public static Action removeAfterAction(Actor actor) {
        // Removes the actor given here, which need not be the one the action is attached to.
        return ActionFactory.wrap(new RemoveActorAction(actor));
    }

    public static Action setVisibleAction(Actor actor, boolean visible) {
        // Visibility is set on the actor the action runs on; the actor argument is not passed on.
        return ActionFactory.wrap(new SetVisibleAction(visible));
    }

    public static Action playSoundAction(String name) {
        // Actions.run accepts the task because Timer.Task is a Runnable; the sound plays when the
        // sequence reaches this step.
        return Actions.run(new PlaySoundTask(name));
    }

    public static Action pulsingLoopAction() {
        return Actions.repeat(-1, ActionFactory.pulseAction(0.2f, 0.2f, 0.7f));
    }


    public static Action flashAction(float x, float y, float delay) {
        AlphaAction hide = Actions.alpha(0, 0.01f);
        ScaleByAction collapse = Actions.scaleBy(-1, -1, 0.01f);


        AlphaAction show = Actions.alpha(1, 0.01f);
        // Starting from the collapsed scale, x = 0.2 grows the actor toward 1.2 over delay
        // seconds, and settle then takes the 0.2 back off.
        ScaleByAction grow = Actions.scaleBy(1 + x, y + 1, delay, Interpolation.exp10In);
        ScaleByAction settle = Actions.scaleBy(-x, -y, 0.01f);

        return Actions.sequence(
                Actions.parallel(hide, collapse),
                Actions.delay(delay - 0.05f),
                show,
                grow,
                collapse,
                settle);
    }

    /**
     * Moves down by y + bounce at once, then rises 50 past that distance and falls back 50, ending
     * at the start height. x and heightOff are not used.
     */
    public static Action dropAction(float x, float y, float heightOff, float bounce, float delay) {
        // With y 100 and bounce 20 the actor drops 120 at once, rises 170 over delay seconds, then
        // falls 50.
        float height = y + bounce;
        return Actions.sequence(
                Actions.moveBy(0, -height, 0.01f),
                Actions.moveBy(0, height + 50, delay, Interpolation.exp10In),
                Actions.moveBy(0, -50, delay, Interpolation.exp10Out)
        );
    }


    public static Action clearFlagAction() {
        return ActionFactory.wrap(new ClearGameFlagAction());
    }


    public static Action repeatPulseAction(float x, float y, float delay) {
        return Actions.repeat(-1, ActionFactory.pulseAction(x, y, delay));
    }

    /**
     * The body's return value ends the action when true; a body returning false would be called
     * again on every frame.
     */
    public static Action wrap(final ActionBody body) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                return body.act(delta, getActor());
            }
        };
    }

}
