/*
 * Robolectric tests that check PhoneUtil and NetUtil against Robolectric's shadowed
 * TelephonyManager and ConnectivityManager. The first test reads the operator code before and
 * after granting READ_PHONE_STATE, then swaps the subscriber id. The second swaps the active
 * network among connected, disconnected and null, and also passes a null context.
 */
package com.telteren.bubble.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PhoneNetUtilTest {

	@Test
	public void operatorComesFromTheImsiPrefix() {
		Application app = RuntimeEnvironment.getApplication();
		// Without the phone-state permission the IMSI can't be read, which counts as operator 0.
		assertEquals("0", PhoneUtil.getOperator(app));
		// With no permission the IMEI reads as the empty string, not null.
		assertEquals("", PhoneUtil.getImei(app));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Even with the permission granted, the shadow has no device id set, so the IMEI stays
		// empty.
		assertEquals("no device id", "", PhoneUtil.getImei(app));
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the fifth digit changes across these ids: 46001… is expected to give "1", 46003…
		// "2" and 46002… "0".
		shadowOf(telephony).setSubscriberId("460011234567890");
		assertEquals("1", PhoneUtil.getOperator(app));
		shadowOf(telephony).setSubscriberId("460031234567890");
		assertEquals("2", PhoneUtil.getOperator(app));
		shadowOf(telephony).setSubscriberId("460021234567890");
		assertEquals("0", PhoneUtil.getOperator(app));
	}

	@Test
	public void connectedOnlyWithAConnectedActiveNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(NetUtil.isConnected(app));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetUtil.isConnected(app));
		// A missing active network must count as offline, not throw.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(NetUtil.isConnected(app));
		// A null context must also answer false.
		assertFalse(NetUtil.isConnected(null));
	}
}
