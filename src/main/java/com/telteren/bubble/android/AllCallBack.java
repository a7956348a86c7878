package com.telteren.bubble.android;

/** Callbacks of the SDK bridge: its initialisation and a payment's outcome. */
public interface AllCallBack {
	void onInit(boolean status);

	/**
	 * status reports whether the payment succeeded.
	 */
	void onPay(boolean status);
}
