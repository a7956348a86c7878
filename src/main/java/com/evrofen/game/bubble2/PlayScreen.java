/*
 * Hosts a level while it is played. show() loads settings, creates the GameInputController and the
 * PlayScene on top of it, and fades both stages in from transparent. The world state becomes ready
 * once the world stage's fade-in ends. render() updates the world unless the game is paused, then
 * draws the scene and advances sound cooldowns. world and ui only exist after show().
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PlayScreen extends BaseScreen {
	private static final String TAG = PlayScreen.class.getName();
	GameInputController world;
	private PlayScene ui;
	private boolean paused;

	public PlayScreen(Game game) {
		super(game);
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Processors earlier in the list get events first: this screen, then the UI stage, then
		// the world stage, then the game controller.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(ui.uiStage);
		multiplexer.addProcessor(ui.worldStage);
		multiplexer.addProcessor(world);
		return multiplexer;
	}

	@Override
	public void dispose() {
		world.dispose();
		ui.dispose();
		super.dispose();
	}

	@Override
	public void hide() {
		ui.worldStage.addAction(Actions.sequence(Actions.alpha(1),
				Actions.fadeOut(.8f)));
		ui.uiStage.addAction(Actions.sequence(Actions.alpha(1),
				Actions.fadeOut(.8f)));
		// The board's static instance is cleared when the screen is left.
		BubbleBoard.instance = null;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void render(float deltaTime) {
		// When paused, the world is frozen but the scene is still drawn and sound cooldowns keep
		// running.
		if (!paused) {
			world.update(deltaTime);
		}
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		ui.renderFrame(deltaTime);
		SoundManager.updateCooldowns(deltaTime);

	}

	@Override
	public void resize(int width, int height) {
		ui.resize(width, height);
	}

	@Override
	public void resume() {
		super.resume();
		paused = false;
	}

	@Override
	public void show() {
		Settings.INSTANCE.load();
        // Level id 1 resets the teach value to 0 before the world is built.
        if (PlayerData.getLevelConfig().getLevelId() == 1)
            PlayerData.setTeachInt(0);
		world = new GameInputController(screenManager);
		ui = new PlayScene(world);
		ui.worldStage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(.8f),
                Actions.run(new PlayReadyAction(this))));
		ui.uiStage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(.8f)));
	}

}
