/*
 * Stand-in for the publisher's analytics agent (com.justop.game.GameAgent), which is not served here.
 * It logs the billing events the game reports.
 */
package com.justop.game;

import android.content.Context;
import android.util.Log;

public class GameAgent {
	private static Context context;

	public static void initInstance(Context c) {
		context = c;
	}

	public static void onBillingStart() {
		Log.i("GameAgent", "billing start");
	}

	public static void onBillingFinish(String billingIndex, Object callback) {
		Log.i("GameAgent", "billing finish " + billingIndex);
	}
}
