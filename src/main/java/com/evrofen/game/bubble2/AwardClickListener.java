/*
 * Routes a tap on one day's button in the award dialog. Days before the manager's current index
 * are ignored. Other days get their reward popup built before normal button handling runs.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class AwardClickListener extends ButtonListener {
	final LoginAwardManager awardManager;
	final int index;
	AwardClickListener(LoginAwardManager awardManager, int index) {
		this.awardManager = awardManager;
		this.index = index;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		Gdx.app.log("Load", "index =" + index + "   button clicked");
		if (index < awardManager.curIndex) {
			return;
		} 
		awardManager.addPointButton(index);
		super.clicked(event, x, y);
	}
}
