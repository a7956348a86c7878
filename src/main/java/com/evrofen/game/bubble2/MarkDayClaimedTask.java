package com.evrofen.game.bubble2;

/**
 * First step on the current day: marks the day's award as taken and stamps today's login date.
 */
class MarkDayClaimedTask implements Runnable {
	final AdManager adManager;
	final int index;
	MarkDayClaimedTask(AdManager adManager, int index) {
		this.adManager = adManager;
		this.index = index;
	}

	@Override
	public void run() {
		adManager.hasAwardToday = false;
		PlayerData.addAllLoadAwardBit(index);
		adManager.resetLoginState();
		adManager.pendingRefresh = true;
	}
}
