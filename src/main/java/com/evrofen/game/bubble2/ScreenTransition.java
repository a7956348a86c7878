package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws the change from the current to the next screen, both rendered into textures; alpha runs
 * from 0 to 1 over the duration.
 */
public interface ScreenTransition {
	/**
	 * Length in seconds over which alpha goes from 0 to 1.
	 */
	float getDuration();

	void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha);
}
