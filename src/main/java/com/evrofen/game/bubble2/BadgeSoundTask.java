/*
 * BadgeSoundTask runs inside a badge's action sequence and plays that badge's sound when it
 * appears.
 */
package com.evrofen.game.bubble2;

 class BadgeSoundTask implements Runnable {

	 final Badge badge;

	 BadgeSoundTask(Badge badge) {
		 this.badge = badge;
	 }

	 @Override
	 public void run() {
		 SoundManager.playSound(badge.soundName);
	 }
 }
