package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Handles a click on a guide step's target: marks the step done, forwards a
// touch at the target's screen position to the play scene or runs the step's
// action, removes the guide overlay, and records when all steps are complete.
final class GuideClickListener extends ClickListener {
    final int stepId;

    GuideClickListener(final int stepId) {
        this.stepId = stepId;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Turns the target's 540x960 layout position into real screen pixels. X is taken at the
        // horizontal centre.
        float screenX = (GuideManager.currentStep.getTarget().getX() + GuideManager.currentStep.getTarget().getWidth() / 2) * Constants.screenWidth / 540.0f;
        float screenY = GuideManager.currentStep.getTarget().getY() * Constants.screenHeight / 960.0f;
        super.touchUp(event, screenX, screenY, pointer, button);
        int sx = (int) screenX;
        int sy = (int) screenY;
        // The step is marked done before its action is run, so the delay for the next step starts
        // from this click.
        GuideManager.markShown(stepId);
        PlayerData.markTeachIndex(stepId);
        GameInputController.dialogShowing = false;
        GuideManager.guiding = false;
        Gdx.app.log("NewGuide", " " + stepId + "   x=" + screenX + "         y=" + screenY);
        switch (stepId) {
            case 0:
                PlayScene.getInstance();
                // The first tap moves the board from ready to showing the target, so the forwarded
                // touch is not lost to the ready state.
                boolean cond = PlayScene.host.world.state == GameState.GS_READY;
                if (cond) {
                    PlayScene.getInstance();
                    PlayScene.host.world.state = GameState.GS_SHOWTARGET;
                }
                PlayScene.getInstance();
                PlayScene.host.touchUp(sx, sy, pointer, button);
                break;
            case 1:
                PlayScene.getInstance();
                PlayScene.host.touchUp(sx, sy, pointer, button);
                break;
            case 2:
                PlayScene.getInstance();
                PlayScene.host.touchUp(sx, sy, pointer, button);
                break;
            case 3:
                PlayScene.getInstance().useRainbowQuick();
                break;
            case 4:
                PlayScene.getInstance().useMetalQuick();
                break;
            case 5:
                PlayScene.getInstance();
                PlayScene.host.touchUp(sx, sy, pointer, button);
                break;
            case 6:
                PlayScene.getInstance().useBombQuick();
                break;
            case 7:
                PlayScene.getInstance();
                PlayScene.host.touchUp(sx, sy, pointer, button);
                PlayScene.getInstance();
                PlayScene.host.world.fillBerserk();
                break;
            case 8:
                PlayScene.getInstance().useBerserkQuick();
                break;
            case 9:
                // This setting is overwritten by the unconditional reset after the switch, unless
                // every step is done.
                GameInputController.levelStarted = true;
                PlayScene.getInstance();
                PlayScene.host.touchUp(sx, sy, pointer, button);
                break;
            default:
                Gdx.app.log("NewGuide", "teach id  error");
                break;
        }
        // Input is blocked after each step until the next one loads; when all steps are done it is opened
        // again below and teaching is recorded as finished.
        GameInputController.levelStarted = false;
        if (GuideManager.iconImage != null) {
            GuideManager.iconImage.remove();
        }
        // rootGroup, backdrop and clickTarget are dereferenced with no null check, so clearViews
        // must not run while a step's click can still arrive.
        GuideManager.rootGroup.remove();
        GuideManager.backdrop.remove();
        GuideManager.clickTarget.remove();
        if (GuideManager.allStepsDone()) {
            PlayerData.setTeach(true);
            // Level 1 clears the teach bits on entry (PlayScreen.show), so the steps are dropped as on
            // a restart (GuideLoader skips them once taught); else the guide would replay this session.
            PlayerData.getGuides().clearSteps();
            GameInputController.levelStarted = true;
            Gdx.app.log("NewGuide", "finished");
        }
    }
}
