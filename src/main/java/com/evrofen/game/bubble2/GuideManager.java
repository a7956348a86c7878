/*
 * Drives tutorial steps 0 to 9 through static state shared with GuideClickListener. Each update
 * call tests the steps in order with shouldShow: a step must not be taught yet, no other step may
 * be guiding, and elapsed must have passed nextShowTime. When a step passes, loadStep fetches it
 * from PlayerData, builds the backdrop and a cut-out mask, and hands off to showStep. showStep
 * adds the hint, the hand and a click target that carries a GuideClickListener; that listener
 * later marks the step taught and removes the overlay. Targets use a 540x960 layout, and screen y
 * is taken as 960 minus the target's y.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

// Manages tutorial steps in the play scene: shows and hides each step's
// overlay, spaces steps out by per-step delays, and marks steps as done.
public class GuideManager {
    /**
     * Added to uiRoot for every step except 0; reused across steps and only detached between them.
     */
    static Image backdrop;
    /**
     * Rebuilt on every loadStep because its cut-out depends on the current target.
     */
    private static Image maskImage;
    static Image iconImage;
    private static Label textLabel;
    private static Image extraImage;
    public static Image handImage;
    /**
     * Two hand frames loaded lazily: the hand is created with frame 0, and later loads switch it
     * to frame 1.
     */
    public static TextureRegion[] freshFrames;
    public static TextureRegion frameRegion;
    public static TransformlessGroup rootGroup;
    public static float elapsed = 0.0f;
    public static int stepIndex = 0;
    public static GuideStep currentStep;
    /**
     * When true, update does nothing, so no step is auto-hidden or shown.
     */
    public static boolean disabled = false;
    public static Screen screen;
    public static float delay = 0.0f;
    /**
     * Indexed by step id in markShown; this is the wait after that step before the next may show.
     * Example: markShown(3) at elapsed 10 gives nextShowTime 11.8.
     */
    private static float[] delays = {0.5f, 1f, 0.5f, 1.8f, 0.8f, 2f, 0.5f, 2f, 0.5f, 1f};
    static Actor clickTarget;
    private static float lastShownTime = 0.0f;
    private static float nextShowTime = 0.0f;
    private static boolean running = false;
    /**
     * Set by showStep and cleared by a click or hideStep; while true, shouldShow rejects every
     * step, so only one overlay is up at a time.
     */
    static boolean guiding = false;

    /**
     * Always sets levelStarted, even when the step list is missing or shorter than stepIndex and
     * the method returns early.
     */
    public static void loadStep(Screen screen, int stepIndex, Stage stageHint, Stage uiRoot) {
        GameInputController.levelStarted = true;
        if (PlayerData.getGuides() == null || PlayerData.getGuides().getSteps() == null
            || PlayerData.getGuides().getSteps().size() <= stepIndex) return;
        // Read again by showStep, addClickTarget and the click listener, which derives the
        // forwarded touch position from its target.
        currentStep = PlayerData.getGuides().getSteps().get(stepIndex);
        if (freshFrames == null) {
            freshFrames = new TextureRegion[2];
        }
        if (freshFrames[0] == null) {
            freshFrames[0] = GameAssets.INSTANCE.playAssets.region("fresh01");
        }
        if (freshFrames[1] == null) {
            freshFrames[1] = GameAssets.INSTANCE.playAssets.region("fresh02");
        }
        if (handImage == null) {
            handImage = new Image(freshFrames[0]);
        } else {
            handImage.setDrawable(new TextureRegionDrawable(freshFrames[1]));
        }
        // Reused between steps; clear drops its old actions and listeners, and remove takes it off
        // stage until a non-zero step re-adds it.
        if (backdrop == null) {
            backdrop = new Image(GameAssets.INSTANCE.commonAssets.getMaskDrawable(0.0f));
        } else {
            backdrop.clear();
            backdrop.remove();
        }
        if (maskImage != null) {
            maskImage.clear();
            maskImage.remove();
        }
        // Full-screen mask with a cut-out over the step's target area
        maskImage = new Image(GameAssets.INSTANCE.commonAssets.createRegion(540, 960, new FloatRect(currentStep.getTarget().getX(), 960.0f - currentStep.getTarget().getY() + currentStep.getTarget().getHeight(), currentStep.getTarget().getWidth(), currentStep.getTarget().getHeight())));
        if (rootGroup == null) {
            rootGroup = new TransformlessGroup();
        } else {
            rootGroup.clear();
            rootGroup.remove();
        }
        // update passes null, so the screen set by an earlier caller is kept.
        if (screen != null) {
            GuideManager.screen = screen;
        }
        maskImage.setBounds(0.0f, 0.0f, 540.0f, 960.0f);
        backdrop.setBounds(0.0f, 0.0f, 540.0f, 960.0f);
        maskImage.setTouchable(Touchable.enabled);
        // Step 0 gets neither backdrop nor mask, so nothing covers the board for it.
        if (stepIndex != 0) {
            uiRoot.addActor(backdrop);
        }
        backdrop.setTouchable(Touchable.enabled);
        // These side effects run every time the step loads, before its overlay appears.
        switch (stepIndex) {
            case 2:
                BubbleBoard.setDifficulty(1);
                break;
            case 3:
                PlayerData.addRainbowUpSecond(2);
                break;
            case 9:
                PlayerData.addBombCircle(1.0f);
                break;
        }
        showStep(stepIndex, stageHint, uiRoot);
    }

    /**
     * Needs currentStep and rootGroup already set by loadStep.
     */
    public static void showStep(int stepIndex, final Stage stageHint, Stage uiRoot) {
        // The texture is loaded once through the asset manager, which disposes it.
        Texture hintTexture = AssetIO.loadTexture("fresh04.9.png");
        NinePatch hintPatch = new NinePatch(new TextureRegion(hintTexture), 7, 7, 7, 7);
        float len = 4.0f;
        hintPatch.setLeftWidth(len / 2f);
        hintPatch.setRightWidth(len / 2f);
        hintPatch.setBottomHeight(len / 2f);
        hintPatch.setTopHeight(len / 2f);
        Image hintBorder = new Image();
        hintBorder.setDrawable(new NinePatchDrawable(hintPatch));
        hintBorder.setBounds(currentStep.getTarget().getX() - len / 2f, 960.0f - currentStep.getTarget().getY(), currentStep.getTarget().getWidth() + len, currentStep.getTarget().getHeight() + len);
        if (stepIndex != 0) {
            rootGroup.addActor(maskImage);
        }
        // Children draw in add order, so the mask lies under the hint, extra image and hand added
        // after it.
        stageHint.addActor(rootGroup);
        Group grpHint = new Group();
        if (currentStep.getHintStyle().getIconName() != null) {
            if (iconImage == null) {
                iconImage = new Image(GameAssets.INSTANCE.playAssets.region(currentStep.getHintStyle().getIconName()));
            } else {
                iconImage.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region(currentStep.getHintStyle().getIconName())));
            }
            iconImage.setPosition(currentStep.getHintStyle().getX(), currentStep.getHintStyle().getY());
            iconImage.setSize(currentStep.getHintStyle().getWidth(), currentStep.getHintStyle().getHeight());
            grpHint.addActor(iconImage);
        }
        if (currentStep.getHintStyle().getText() != null) {
            // Colour channels are 0-255 and are scaled to 0-1; alpha is already 0-1. Example: red
            // 255 becomes 1.0.
            Color clrHint = new Color(currentStep.getHintStyle().getRed() / 255.0f, currentStep.getHintStyle().getGreen() / 255.0f, currentStep.getHintStyle().getBlue() / 255.0f, currentStep.getHintStyle().getAlpha());
            float scale = 1.0f;
            // An unset scale of 0 falls back to 1.
            if (currentStep.getHintStyle().getScale() != 0.0f) {
                scale = currentStep.getHintStyle().getScale();
            }
            if (textLabel == null) {
                textLabel = DialogFactory.createLabel(currentStep.getHintStyle().getText(), clrHint, scale);
                textLabel.setAlignment(Align.left);
            } else {
                textLabel.setText(currentStep.getHintStyle().getText());
                textLabel.setStyle(new Label.LabelStyle(GameAssets.INSTANCE.fonts.zxFont, clrHint));
                textLabel.setFontScale(scale);
            }
            int align = currentStep.getHintStyle().getAlign();
            float left = currentStep.getHintStyle().getX();
            // Example: hint y 100 with an icon height of 80 gives a top of 150 for align 1, 140
            // for align 2 and 180 for align 0.
            float top = align == 1 ? currentStep.getHintStyle().getY() + iconImage.getHeight() - 30f : currentStep.getHintStyle().getY() + iconImage.getHeight() - align * 20;
            textLabel.setPosition(left + 10.0f, top);
            grpHint.addActor(textLabel);
        }
        rootGroup.addActor(grpHint);
        if (currentStep.getExtraImage().getText() != null) {
            if (extraImage == null) {
                extraImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion(currentStep.getExtraImage().getText()));
            } else {
                extraImage.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion(currentStep.getExtraImage().getText())));
            }
            extraImage.setPosition(currentStep.getExtraImage().getX(), currentStep.getExtraImage().getY());
            rootGroup.addActor(extraImage);
        }
        // Every step id takes this branch.
        switch (stepIndex) {
            default:
                GuideManager.stepIndex = 0;
                Image particlePanel = new Image(GameAssets.INSTANCE.playAssets.region("fresh04"));
                particlePanel.setOrigin(1);
                particlePanel.setPosition(currentStep.getTarget().getX() + (currentStep.getTarget().getWidth() - particlePanel.getWidth()) / 2, 960.0f - currentStep.getTarget().getY() + currentStep.getTarget().getHeight() / 2 - particlePanel.getHeight() / 2);
                particlePanel.setOrigin(1);
                particlePanel.addAction(Actions.repeat(-1, ActionFactory.flashAction(1f, 1f, 0.5f)));
                // Places the point a quarter across and three quarters up the hand near the target
                // centre, shifted 5 left and 10 up.
                handImage.setPosition(currentStep.getTarget().getX() + currentStep.getTarget().getWidth() / 2 - handImage.getWidth() * 1.0f / 4f - 5f, 960.0f - currentStep.getTarget().getY() + currentStep.getTarget().getHeight() / 2 - handImage.getHeight() * 3.0f / 4f + 10f);
                rootGroup.addActor(handImage);
                guiding = true;
                addClickTarget(stepIndex, stageHint, uiRoot);
                break;
        }
    }

    /**
     * At most one step loads per call: showing a step sets guiding, and markShown moves
     * nextShowTime past elapsed, which makes later steps fail shouldShow even if loadStep returned
     * early.
     */
    public static void update(Stage stageHint, Stage uiStage, GameState playState) {
        if (!disabled) {
            // Auto-dismisses step 0 once 1.5 seconds have elapsed while the play state is
            // entering; markShown then blocks the loop below for this call.
            if(elapsed > 1.5f && !PlayerData.isTeachIndex(0) && playState.isEntering()) {
                hideStep(0, stageHint, uiStage);
                markShown(0);
            }
            for (int i = 0; i <= 9; i++)
                if (shouldShow(i)) {
                    loadStep(null, i, stageHint, uiStage);
                    markShown(i);
                }
        }
    }

    public static void setGuiding(boolean flag) {
        guiding = flag;
    }

    /**
     * Clears actions and listeners and nulls the cached views so the next loadStep rebuilds them;
     * rootGroup and currentStep are kept, and nothing is removed from its stage here.
     */
    public static void clearViews() {
        if (maskImage != null) {
            maskImage.clear();
            maskImage = null;
        }
        if (backdrop != null) {
            backdrop.clear();
            backdrop = null;
        }
        if (iconImage != null) {
            iconImage.clear();
            iconImage = null;
        }
        if (textLabel != null) {
            textLabel.clear();
            textLabel = null;
        }
        if (handImage != null) {
            handImage.clear();
            handImage = null;
        }
        if (freshFrames != null) {
            freshFrames = null;
        }
        if (frameRegion != null) {
            frameRegion = null;
        }
        if (clickTarget != null) {
            clickTarget.clear();
            clickTarget = null;
        }
        if (extraImage != null) {
            extraImage.clear();
            extraImage = null;
        }
    }

    public static void addClickTarget(final int stepIndex, final Stage stageHint, Stage uiRoot) {
        if (currentStep == null) {
            currentStep = PlayerData.getGuides().getSteps().get(stepIndex);
        }
        if (currentStep.getTarget().getText() != null) {
            // Particle offsets from the target corner depend on the step: steps below 3 use (+45,
            // +55), step 3 uses (+45, +45), and later steps use (+40, +35).
            if (stepIndex < 3) {
                ParticleManager.addParticleWithFlag(currentStep.getTarget().getText(), rootGroup, currentStep.getTarget().getX() + 45.0f, 960.0f - currentStep.getTarget().getY() + 55f, true);
            } else if (stepIndex == 3) {
                ParticleManager.addParticleWithFlag(currentStep.getTarget().getText(), rootGroup, currentStep.getTarget().getX() + 45.0f, 960.0f - currentStep.getTarget().getY() + 45f, true);
            } else {
                ParticleManager.addParticleWithFlag(currentStep.getTarget().getText(), rootGroup, currentStep.getTarget().getX() + 40.0f, 960.0f - currentStep.getTarget().getY() + 35f, true);
            }
        }
        if (clickTarget == null) {
            clickTarget = new Actor();
        } else {
            // Clearing drops the previous step's GuideClickListener, so a click reports only the
            // current step id.
            clickTarget.clear();
        }
        // Uses the same flipped bottom edge as the mask cut-out, so the touch area lines up with
        // the hole.
        clickTarget.setBounds(currentStep.getTarget().getX(), 960.0f - currentStep.getTarget().getY(), currentStep.getTarget().getWidth(), currentStep.getTarget().getHeight());
        stageHint.addActor(clickTarget);
        clickTarget.addListener(new GuideClickListener(stepIndex));
    }

    public static boolean isGuiding() {
        return guiding;
    }

    /**
     * Step 0 has no prerequisite, and step 1 needs the world running. Steps 2 to 9 need the step
     * before them taught; for example, step 5 waits for teach index 4.
     */
    private static boolean shouldShow(int step) {
        switch (step) {
            case 0:
                return !isGuiding() && elapsed > nextShowTime && !PlayerData.isTeachIndex(step);
            case 1:
                return !isGuiding() && elapsed > nextShowTime && !PlayerData.isTeachIndex(step) && PlayScene.host.world.isRunning();
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return !isGuiding() && elapsed > nextShowTime && !PlayerData.isTeachIndex(step) && PlayerData.isTeachIndex((step - 1));
            case 3:
                return !isGuiding() && elapsed > nextShowTime && !PlayerData.isTeachIndex(step) && PlayerData.isTeachIndex((step - 1));
            case 4:
                return !isGuiding() && elapsed > nextShowTime && !PlayerData.isTeachIndex(step) && PlayerData.isTeachIndex((step - 1));
            default:
                return false;
        }
    }

    /**
     * Called when a step loads and again on its click, so the delay restarts from the click.
     * Example: a click at elapsed 20 on step 7 gives nextShowTime 22.
     */
    static void markShown(int step) {
        lastShownTime = elapsed;
        nextShowTime = lastShownTime + delays[step];
    }

    /**
     * Only step 0 is marked taught and torn down here; any other id just clears guiding.
     */
    public static void hideStep(int step, Stage stageHint, Stage uiRoot) {
        switch (step) {
            case 0:
                PlayerData.markTeachIndex(step);
                GameInputController.dialogShowing = false;
                if (iconImage != null) {
                    iconImage.remove();
                }
                if (rootGroup != null) {
                    rootGroup.remove();
                }
                if (backdrop != null) {
                    backdrop.remove();
                }
                if (clickTarget != null) {
                    clickTarget.remove();
                }
                break;
            default:
                break;
        }
        guiding = false;
    }

    /**
     * ANDs the teach flag of every step in the list, so an empty list counts as done.
     */
    public static boolean allStepsDone() {
        boolean done = true;
        for (int i = 0; i < PlayerData.getGuides().getSteps().size(); i++) {
            done &= PlayerData.isTeachIndex(i);
        }
        return done;
    }
}
