package com.telteren.bubble.android;

import android.app.Activity;
import android.content.res.Resources;

/** Holds the launcher's resources for the SDK side, set once when the activity is created. */
public class SFoxRes {
	public static Resources resources;
	public static String packageName;

	/**
	 * Must run before anything reads these fields; until then both are null.
	 */
	public static void init(Activity activity) {
		resources = activity.getResources();
		packageName = activity.getPackageName();
	}
}
