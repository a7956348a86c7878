package com.evrofen.game.bubble2;

/** Runs once the line-box button has faded out: takes it off the control panel. */
class FadeOutRunnable implements Runnable {
   final MapScreen screen;

   FadeOutRunnable(MapScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      // The button may be absent by the time the fade ends, so removal is guarded.
      if(this.screen.lineBoxButton != null) {
         this.screen.lineBoxButton.remove();
      }
   }
}
