/*
 * Starts the selected level from the level dialog's play button. A click disables the three tool
 * slots and both dialog buttons, calls toggleBuyTools, and then animates on the stage. A "-1"
 * image kicks off LevelPlayStartRunnable and then slides away. The dialog's icon is lifted onto
 * the stage. An energy image flies along a curve to the icon, where LevelPlayArriveRunnable runs,
 * the image pulses, and LevelPlayCompleteRunnable finally enters the level and turns the buttons
 * back on.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

class LevelPlayListener extends ButtonListener
{
    final MapScreen screen;
    final Array slots;
    final ImageButton playButton;
    final ImageButton closeButton;
    final Image icon;

    LevelPlayListener(MapScreen screen, Array slots, ImageButton playButton, ImageButton closeButton, Image icon)
    {
        this.screen = screen;
        this.slots = slots;
        this.playButton = playButton;
        this.closeButton = closeButton;
        this.icon = icon;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        if (!screen.mapEnabled)
            return;
        // Input stays locked for the whole animation so the tool choices and the dialog can't
        // change mid-flight. LevelPlayCompleteRunnable re-enables these same actors.
        for (int i = 1; i <= 3; ++i)
        {
            final ImageButton button = (ImageButton) slots.get(i - 1);
            if (button != null)
                button.setTouchable(Touchable.disabled);
        }
        playButton.setTouchable(Touchable.disabled);
        closeButton.setTouchable(Touchable.disabled);

        screen.toggleBuyTools();
        // Shared duration in seconds for the "-1" slide and the icon's small drift.
        float duration = 1.2f;
        // floating "-1" label
        {
            Image img = new Image(GameAssets.INSTANCE.commonAssets.findRegion("-1"));
            img.setOrigin(Align.center);
            // The origin is set to the centre first, so y is 936 minus half the image height,
            // while x stays at 20.
            img.setPosition(20, 936 -img.getOriginY());
            // The start runnable fires right away at the beginning of the sequence. After that the
            // image moves 100 units down over 1.2 s, fades out over 0.3 s, and removes itself from
            // the stage.
            img.addAction(
                    sequence(
                            run(new LevelPlayStartRunnable(this)),
                            moveBy(0, -100, duration),
                            fadeOut(0.3f),
                            removeActor()
                    )
            );
            screen.stage.addActor(img);
        }
        // Converting the local point (0,0) gives the icon's bottom-left corner in stage
        // coordinates. Adding its origin gives the stage point the energy image is aimed at.
        Vector2 pos = icon.localToStageCoordinates(new Vector2());
        float toX = pos.x + icon.getOriginX();
        float toY = pos.y + icon.getOriginY();
        {
            Gdx.app.log(MapScreen.TAG, "toX=" + toX);
            // Adding the icon to the stage takes it out of its old parent, so it is first placed
            // at its stage position to stay where it was on screen.
            icon.setPosition(pos.x, pos.y);
            screen.stage.addActor(icon);
            // Over 1.2 s the icon drifts 2 units left and 1 unit up from that position.
            icon.addAction(moveTo(pos.x - 2, pos.y + 1, duration * 1));
        }
        {
            Image poof = new Image(GameAssets.INSTANCE.ballAssets.findRegion("energy"));
            // The start position is replaced almost at once by the 0.01 s moveTo to (10, 900) in
            // the sequence below.
            poof.setPosition(0, 800);
            poof.setOrigin(Align.center);
            screen.stage.addActor(poof);
            // Steps run strictly in order. The curve runs for 1.5 s with pow3Out, and its first
            // pair of arguments puts the image's origin on the target point. Then comes the
            // arrival runnable, a pulse, a 0.2 s scale back to 1, and the completion runnable
            // last.
            poof.addAction(sequence(
                    sequence(
                            moveTo(10, 900, 0.01f),
                            alpha(1.f),
                            PathActions.curveTo(toX
                                            - poof.getOriginX(),
                                    toY
                                            - poof.getOriginY(),
                                    toX,
                                    500, 1.5f,
                                    Interpolation.pow3Out
                            )
                    ),
                    run(new LevelPlayArriveRunnable(this, toX, toY)),
                    sequence(
                            ActionFactory.pulseAction(0.5f, 0.5f, 0.2f),
                            scaleTo(1, 1, 0.2f)
                    ),
                    run(new LevelPlayCompleteRunnable(this))
            ));
        }
        super.clicked(event, x, y);
    }
}
