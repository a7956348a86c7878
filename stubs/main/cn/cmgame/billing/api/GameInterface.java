/*
 * Stand-in for the operator's billing SDK (cn.cmgame.billing.api.GameInterface), which is not served
 * here. Only the members the game calls. Billing answers unpaid: every doBilling reports a failure
 * unless a test's own call has set setPaying(true).
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	/** The result code that the SDK reports for a paid purchase; 2 is a failed one. */
	public static final int PAID = 1, FAILED = 2;

	private static boolean paying;
	private static boolean initialized;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	/** For tests only: whether the next purchases are paid. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void initializeApp(Activity activity) {
		initialized = activity != null;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(initialized && paying ? PAID : FAILED, billingIndex, null);
	}

	public static void viewMoreGames(Context context) {
		// No store to show here.
	}
}
