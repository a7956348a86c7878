package com.evrofen.game.bubble2;

import com.badlogic.gdx.utils.Disposable;

/**
 * Something advanced once a frame and disposed with its screen.
 */
public interface Updatable extends Disposable {
	/**
	 * Called once per frame with the frame's elapsed time.
	 */
	void update(float deltaTime);
}
