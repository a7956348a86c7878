/*
 * Runs the current screen each frame and handles switching to a new one. setScreen prepares the
 * incoming screen and pauses both screens. render then swaps at once, or for the transition's
 * duration draws both screens into frame buffers and blends them. At the swap it hides and
 * disposes the old screen, resumes the new one and gives it input.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * Screen host: a new screen is shown at once but swapped in at the next frame (after the
 * transition, if one is given); then the old screen is hidden and disposed and input goes to the
 * new screen.
 */
public abstract class Game implements ApplicationListener {
	private BaseScreen currScreen;
	private BaseScreen nextScreen;
	private ScreenTransition screenTransition;
	private FrameBuffer currFbo;
	private FrameBuffer nextFbo;
	private SpriteBatch batch;
	private float t;

	@Override
	public void create() {
		// Catches Android's back key so the screens receive it instead of the app closing.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	public void setScreen(BaseScreen screen, ScreenTransition screenTransition) {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		nextScreen = screen;
		nextScreen.show();
		nextScreen.resize(w, h);
		// One zero-delta render before the swap gives the screen content for the first blended
		// frame.
		nextScreen.render(0);
		if (currScreen != null) currScreen.pause();
		nextScreen.pause();
		// No screen receives input until render performs the swap.
		Gdx.input.setInputProcessor(null);
		this.screenTransition = screenTransition;
		t = 0;
	}

	@Override
	public void render() {
		// Caps the frame time at 0.25 s so a stall does not make a transition or a game step jump.
		float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.0f / 4.0f);
		if (nextScreen == null) {
			if (currScreen != null) currScreen.render(deltaTime);
			return;
		}
		float duration = screenTransition != null ? screenTransition.getDuration() : 0;
		t = Math.min(t + deltaTime, duration);
		// With no transition the swap happens on the first render after setScreen.
		if (screenTransition == null || t >= duration) {
			if (currScreen != null) {
				currScreen.hide();
				currScreen.dispose();
			}
			nextScreen.resume();
			Gdx.input.setInputProcessor(nextScreen.getInputProcessor());
			currScreen = nextScreen;
			nextScreen = null;
			screenTransition = null;
			return;
		}
		// The frame buffers and batch are made once, at the window size of the first transition,
		// and reused afterwards.
		if (batch == null) {
			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();
			currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			batch = new SpriteBatch();
		}
		currFbo.begin();
		if (currScreen != null) currScreen.render(deltaTime);
		currFbo.end();
		nextFbo.begin();
		nextScreen.render(deltaTime);
		nextFbo.end();
		// duration is above zero here, because with a zero duration t already reached it and the
		// swap returned earlier; t / duration grows toward 1.
		screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), t / duration);
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) currScreen.resize(width, height);
		if (nextScreen != null) nextScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null) currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null) currScreen.resume();
	}

	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
			currScreen.dispose();
			currScreen = null;
		}
		if (nextScreen != null) {
			nextScreen.hide();
			nextScreen.dispose();
			nextScreen = null;
		}
		// batch stands for all three objects, since they are created together.
		if (batch != null) {
			currFbo.dispose();
			nextFbo.dispose();
			batch.dispose();
			batch = null;
		}
	}
}
