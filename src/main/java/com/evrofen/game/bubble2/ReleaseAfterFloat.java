/*
 * ReleaseAfterFloat is the last step of FloatingText.floatUp, detaching the label and returning it
 * to its pool.
 */
package com.evrofen.game.bubble2;

 class ReleaseAfterFloat implements Runnable {

	 final FloatingText text;

	 ReleaseAfterFloat(FloatingText text) {
		 this.text = text;
	 }

	 @Override
	 public void run() {
		 text.remove();
		 text.release();
	 }
 }
