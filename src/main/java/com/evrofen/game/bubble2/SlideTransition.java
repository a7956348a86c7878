/*
 * A ScreenTransition that draws one screen still and the other moving over it. Without slideOut
 * the next screen moves from one screen size away to 0; with slideOut the current screen moves
 * from 0 to one screen size away, uncovering the next screen. Easing is applied to alpha before
 * any offset is computed.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Slide: the next screen slides in over the current one (or the current one slides out over the
 * next when slideOut is set). Direction 1 left, 2 right, 3 up, 4 down.
 */
public class SlideTransition implements ScreenTransition {
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 3;
	public static final int DOWN = 4;
	private float duration;
	private int direction;
	private boolean slideOut;
	private Interpolation easing;

	public static SlideTransition init(float duration, int direction, boolean slideOut, Interpolation easing) {
		SlideTransition transition = new SlideTransition();
		transition.duration = duration;
		transition.direction = direction;
		transition.slideOut = slideOut;
		transition.easing = easing;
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
		float x = 0;
		float y = 0;
		if (easing != null) alpha = easing.apply(alpha);
		switch (direction) {
		case LEFT:
			x = -w * alpha;
			// LEFT without slideOut at alpha 0.25 and w 540: x = -135 + 540 = 405, so the next
			// screen enters from the right.
			if (!slideOut) x += w;
			break;
		case RIGHT:
			x = w * alpha;
			if (!slideOut) x -= w;
			break;
		case UP:
			y = h * alpha;
			if (!slideOut) y -= h;
			break;
		case DOWN:
			y = -h * alpha;
			if (!slideOut) y += h;
			// With any other direction value, x and y stay 0 and the top texture covers the bottom
			// one from the first frame.
			break;
		}
		// slideOut swaps the layers so the moving texture is always drawn second, on top.
		Texture texBottom = slideOut ? nextScreen : currScreen;
		Texture texTop = slideOut ? currScreen : nextScreen;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(texBottom, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.draw(texTop, x, y, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.end();
	}
}
