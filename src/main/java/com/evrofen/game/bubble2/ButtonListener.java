package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Description:
 * Press the button back to re-render the filter the color of
 */

public class ButtonListener extends ClickListener {
	/**
	 * Color saved on touch down; null until the first touch, so restoreColor before that throws.
	 */
	Color originalColor=null;
	public ButtonListener() {
	}

	/**
	 * Keeps the saved RGB and cuts alpha to 70 percent; both branches give the same value.
	 */
	protected void tintPressed(InputEvent event) {
		Actor actor = event.getListenerActor();

		float a = originalColor.a <= 0.5f ? originalColor.a * 0.7f : originalColor.a * 0.7f;
		actor.setColor(originalColor.r, originalColor.g, originalColor.b, a);
	}

	protected void restoreColor(InputEvent event) {
		event.getListenerActor().setColor(originalColor);
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		SoundManager.playSound("btn_click.mp3");
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A touch the click listener refuses (a second finger, another mouse button) tints nothing,
		// as no touch up would restore it.
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		// A copy is saved so changing the actor's color does not change the saved one.
		originalColor = event.getListenerActor().getColor().cpy();
		tintPressed(event);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Restores before the parent handles touch up, so the color is back before clicked runs.
		restoreColor(event);
		super.touchUp(event, x, y, pointer, button);
	}
}
