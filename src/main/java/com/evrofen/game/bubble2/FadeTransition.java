/*
 * A ScreenTransition that clears to black, draws the current screen's texture opaque and then
 * draws the next screen's texture over it at an eased alpha.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Cross-fade: the next screen is drawn over the current one with growing alpha.
 */
public class FadeTransition implements ScreenTransition {
	private float duration;

	public static FadeTransition init(float duration) {
		FadeTransition transition = new FadeTransition();
		transition.duration = duration;
		return transition;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
		float w = currScreen.getWidth();
		float h = currScreen.getHeight();
		// Eases the linear progress so the fade starts and ends slowly.
		alpha = Interpolation.fade.apply(alpha);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		// The source is flipped vertically because frame buffer textures are stored upside down
		// relative to the batch.
		batch.draw(currScreen, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.setColor(1, 1, 1, alpha);
		batch.draw(nextScreen, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.end();
	}
}
