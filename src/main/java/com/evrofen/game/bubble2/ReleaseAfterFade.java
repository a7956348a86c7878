/*
 * ReleaseAfterFade is the last step of FloatingText.popUp, detaching the label and returning it to
 * the pool.
 */
package com.evrofen.game.bubble2;

 class ReleaseAfterFade implements Runnable {

	 final FloatingText text;

	 ReleaseAfterFade(FloatingText text) {
		 this.text = text;
	 }

	 @Override
	 public void run() {
		 text.remove();
		 text.release();
	 }
 }
