/*
 * Stand-in for the publisher's exit helper (com.justop.game.GameExitUtil), which is not served here.
 * exitGame ends the activity that was set, as the menu's exit button asks.
 */
package com.justop.game;

import android.app.Activity;

public class GameExitUtil {
	private static Activity activity;
	private static boolean exitStyle;

	public static void setCurActivity(Activity a) {
		activity = a;
	}

	public static void setExitStyle(boolean style) {
		exitStyle = style;
	}

	public static void exitGame() {
		if (activity != null) activity.finish();
	}
}
