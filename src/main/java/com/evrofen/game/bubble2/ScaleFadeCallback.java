/*
 * When run as an action body, it queues one scene2d sequence on group and finishes at once by
 * returning true; the animation then plays over later frames. It returns false and queues nothing
 * while group is null.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

/**
 * Plays a one-shot pop on group: hides linkedGroup, shows group, scales it up, waits, fades it
 * out, undoes the scale and shows linkedGroup again.
 */
final class ScaleFadeCallback implements ActionBody {
    final float scaleX,scaleY,scaleDuration;
    final Group group,linkedGroup;
    ScaleFadeCallback(Group group, Group linkedGroup, float scaleX, float scaleY, float scaleDuration) {
        this.group = group;
        this.linkedGroup = linkedGroup;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleDuration = scaleDuration;
    }

    @Override
    public boolean act(float delta, Actor actor) {
        if (group != null){
            Action hideLinked = Actions.targeting(linkedGroup, Actions.visible(false));
            // linkedGroup is switched with Actions.targeting so those steps act on it from inside
            // group's sequence.
            Action showAction = ActionFactory.setVisibleAction(group, true);

            AlphaAction fadeIn = Actions.fadeIn(0.2f);
            ScaleByAction scaleUp = Actions.scaleBy(scaleX, scaleY, scaleDuration);
            DelayAction delay = Actions.delay(0.2f);
            AlphaAction fadeOut = Actions.fadeOut(0.2f);
            // scaleBack subtracts exactly what scaleUp added, so a second run starts from the same
            // scale; e.g. scaleX 0.5 on scale 1 goes to 1.5, then back to 1.
            ScaleByAction scaleBack = Actions.scaleBy(-1.0f * scaleX, -1.0f * scaleY, 0.01f);
            Action hideAction = ActionFactory.setVisibleAction(group, false);
            // linkedGroup is shown again once group is hidden.
            Action showLinked = Actions.targeting(linkedGroup, Actions.visible(true));

            // fadeIn runs after hideAction, so alpha is restored while group is invisible; with
            // scaleDuration 0.3 the timed steps take 0.91 s before the finish action runs.
            group.addAction(Actions.sequence(hideLinked, showAction, scaleUp, delay, fadeOut, scaleBack, hideAction, showLinked, fadeIn, DialogFactory.createFinishAction()));
            return true;
        }
        return false;
    }

}
