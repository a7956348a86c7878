/*
 * A ScreenTransition that redraws the whole current screen each frame, then draws the next screen
 * over it in vertical strips that move in from off-screen. The shuffled order fixed in init sets
 * each strip's starting distance. All strips reach their place together at alpha 1, so the farther
 * ones move faster.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.IntArray;

/**
 * Slice transition: the next screen comes in as vertical slices in shuffled order. Direction 1
 * up, 2 down, any other value alternates up and down.
 */
public class SliceTransition implements ScreenTransition {
	public static final int UP = 1;
	public static final int DOWN = 2;
	private float duration;
	private int direction;
	private Interpolation easing;
	private final IntArray sliceIndex = new IntArray();

	public static SliceTransition init(float duration, int direction, int numSlices, Interpolation easing) {
		SliceTransition transition = new SliceTransition();
		transition.duration = duration;
		transition.direction = direction;
		transition.easing = easing;
		for (int i = 0; i < numSlices; i++) transition.sliceIndex.add(i);
		// Each strip's slot in this shuffled list fixes its offset for the whole transition.
		transition.sliceIndex.shuffle();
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
		if (easing != null) alpha = easing.apply(alpha);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		// flipY is true so textures rendered into frame buffers appear right side up.
		batch.draw(currScreen, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		// 540 pixels with 6 slices gives strips 90 pixels wide.
		int sliceWidth = (int) (w / sliceIndex.size);
		for (int i = 0; i < sliceIndex.size; i++) {
			float x = i * sliceWidth;
			// With 4 slices, slot 2 starts 1.5 screen heights away; at eased alpha 0.5 it is still
			// 0.75h from its place.
			float offsetY = h * (1 + sliceIndex.get(i) / (float) sliceIndex.size);
			// Any direction other than UP or DOWN sends even-numbered strips up and odd-numbered
			// strips down.
			boolean up = direction == UP || (direction != DOWN && i % 2 == 0);
			float y = up ? -offsetY + offsetY * alpha : offsetY - offsetY * alpha;
			batch.draw(nextScreen, x, y, 0, 0, sliceWidth, h, 1, 1, 0, (int) x, 0, sliceWidth, (int) h, false, true);
		}
		batch.end();
	}
}
