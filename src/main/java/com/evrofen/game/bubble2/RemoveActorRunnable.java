package com.evrofen.game.bubble2;

/** Drops the removed line-box button and lays the control panel out again. */
class RemoveActorRunnable implements Runnable {
   final MapScreen screen;

   RemoveActorRunnable(MapScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      // The null check makes a second run do nothing for the button.
      if(this.screen.lineBoxButton != null) {
         this.screen.lineBoxButton.clear();
         this.screen.lineBoxButton = null;
      }
      if(MapScreen.controlTable != null) {
         // Invalidating makes the table lay out again without the removed button.
         MapScreen.controlTable.invalidate();
      }
   }
}
