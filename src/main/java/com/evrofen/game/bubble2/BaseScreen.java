package com.evrofen.game.bubble2;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Base of every screen: keeps the Game that changes screens and names the input processor the
 * screen takes once it is current.
 */
public abstract class BaseScreen extends InputAdapter implements Screen {
	protected Game screenManager;

	public BaseScreen(Game game) {
		this.screenManager = game;
	}

	/**
	 * Taken once the screen is current; since the screen is an InputAdapter, it can return itself.
	 */
	public abstract InputProcessor getInputProcessor();

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
