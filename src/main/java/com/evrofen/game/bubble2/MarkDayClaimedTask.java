package com.evrofen.game.bubble2;

/**
 * First step on the current day: marks the day's award as taken and stamps today's login date.
 */
class MarkDayClaimedTask implements Runnable {
	/**
	 * index picks the award bit recorded in PlayerData. pendingRefresh is raised last, after all
	 * the state it signals has changed.
	 */
	final LoginAwardManager awardManager;
	final int index;
	MarkDayClaimedTask(LoginAwardManager awardManager, int index) {
		this.awardManager = awardManager;
		this.index = index;
	}

	@Override
	public void run() {
		awardManager.hasAwardToday = false;
		PlayerData.addAllLoadAwardBit(index);
		awardManager.resetLoginState();
		awardManager.pendingRefresh = true;
	}
}
