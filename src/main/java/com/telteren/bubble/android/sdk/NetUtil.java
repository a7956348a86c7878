/*
 * Reports whether the device has an active network connection, queried through Android's
 * ConnectivityManager.
 */
package com.telteren.bubble.android.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关
 */
public class NetUtil {
	public static final String TAG = "NetUtil";
    /**
     * 判断是否有网络
     */
	public static boolean isConnected(Context context) {
		boolean result = false;
		if (context != null) {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				NetworkInfo info = conMgr.getActiveNetworkInfo();
				if (info != null) {
					// Both isConnected and the CONNECTED state are required; a null context,
					// missing service or no active network leaves the result false.
					result = info.isConnected()
							&& NetworkInfo.State.CONNECTED == info
									.getState();
				}
			}
		}
		return result;
	}
}
