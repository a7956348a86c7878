package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Clicks on days before the current one are ignored; the current day and later days open the
 * popup.
 */
class AwardClickListener extends ButtonListener {
	final AdManager adManager;
	final int index;
	AwardClickListener(AdManager dialog, int index) {
		this.adManager = dialog;
		this.index = index;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		Gdx.app.log("Load", "index =" + index + "   button clicked");
		if (index < adManager.curIndex) {
			return;
		} 
		adManager.addPointButton(index);
		super.clicked(event, x, y);
	}
}
