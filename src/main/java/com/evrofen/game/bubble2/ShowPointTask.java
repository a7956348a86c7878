package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Second step on the current day: marks the point, pays the day's award, saves and refreshes the
 * map's red dot, then fades the popup away.
 */
class ShowPointTask implements Runnable {
	final LoginAwardManager awardManager;
	final ImageButton button;
	final int index;
	ShowPointTask(LoginAwardManager awardManager, ImageButton button, int index) {
		this.awardManager = awardManager;
		this.button = button;
		this.index = index;
	}

	@Override
	public void run() {
		awardManager.addCurrentMarker();
		// index must be a valid position in the award list's loads.
		AwardItem item = awardManager.getAwardList().getLoads().get(index);
		awardManager.showRewardDialog(index, item.getTypes(), item.getNums());
		// Saved right after the marker and award, so both are stored together.
		PlayerData.save();
		if (MapScreen.instance != null) {
			MapScreen.instance.refreshSignBadge();
		}
		// The popup stays 0.5 s, fades for 0.5 s, then is removed: 1 s in all.
		button.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f),
				Actions.run(new RemoveButtonTask(awardManager, button))));
	}
}
