package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Stage, strength type and open flag of the strength dialog, kept so that a
 * gold purchase can retry the upgrade.
 */
public class StrengthDialogState {
	/**
	 * The one shared instance; the constructor is still public, so other instances can be created.
	 */
	public static final StrengthDialogState INSTANCE = new StrengthDialogState();


	/**
	 * Starts closed, with type 0, index 0 and no stage until setStage is called.
	 */
	private boolean open = false;
	private  int strengthType=0;
	private int index=0;
	private Stage stage;


	public void setStrengthType(int strengthType) {
		this.strengthType = strengthType;
	}


	public void setStage(Stage stage) {
		this.stage = stage;
	}
	public void setOpen(boolean open){
		this.open=open;
	}

	public boolean isOpen() {
		return open;
	}

	public int getStrengthType() {
		return strengthType;
	}

	public void setIndex(int index){
		this.index=index;
	}

	/**
	 * Null until setStage has been called.
	 */
	public Stage getStage() {
		return stage;
	}
}
