package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Stage, strength type (count) and open flag (paused) of the strength dialog, kept so that a
 * gold purchase can retry the upgrade.
 */
public class StrengthDialogState {
	/**
	 * The one shared instance; the constructor is still public, so other instances can be created.
	 */
	public static final StrengthDialogState INSTANCE = new StrengthDialogState();


	private boolean paused = false;
	private  int count=0;
	private int index=0;
	private Stage stage;


	public void setCount(int count) {
		this.count = count;
	}


	public void setStage(Stage stage) {
		this.stage = stage;
	}
	public void setPaused(boolean paused){
		this.paused=paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getCount() {
		return count;
	}

	public void setIndex(int index){
		this.index=index;
	}

	public Stage getStage() {
		return stage;
	}
}
