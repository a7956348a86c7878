/*
 * Static helpers that read the device id and subscriber id from TelephonyManager and the model and
 * OS release strings from Build. getOperator maps the IMSI prefix to an operator code string.
 */
package com.telteren.bubble.android.sdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机相关接口 包括手机串号,IMEI等
 */
public class PhoneUtil {
	public static final String TAG = "PhoneUtil";

	/**
	 * 获取手机設備號
	 */
	public static String getImei(Context context) {
		String strImei = "";
		// As with the IMSI, a missing permission or telephony service, or no device id, gives an
		// empty string.
		try {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			strImei = telMgr.getDeviceId();
			if (strImei == null) {
				strImei = "";
			}
		} catch (Exception e) {
		}
		return strImei;
	}

	/**
	 * 获取手机SIM卡号
	 */
	public static String getImsi(Context context) {
		String imsi = "";
		// Any exception, such as a missing permission or telephony service, is caught and the
		// empty string is returned.
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = mTelephonyMgr.getSubscriberId();
			if (imsi == null) {
				imsi = "";
			}
		} catch (Exception e) {
		}
		return imsi;
	}

	/**
	 * 根据IMSI获取运营商。"0",移动,"1"联通,"2"电信
	 */
	public static String getOperator(Context context) {
		// Defaults to "0", so an empty IMSI or an unlisted prefix gives the same code as the first
		// two prefixes.
		String operator = "0";
		String imsi = PhoneUtil.getImsi(context);
		if (imsi != null) {
			// Prefixes are compared as strings: an IMSI starting "46003" skips the first two
			// branches and yields "2".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// 中国移动
				operator = "0";

			} else if (imsi.startsWith("46001")) {
				// 中国联通
				operator = "1";

			} else if (imsi.startsWith("46003")) {
				// 中国电信
				operator = "2";
			}
		}
		return operator;
	}

	/**
	 * 获取手机型号
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 获取安卓版本
	 */
	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}

}
