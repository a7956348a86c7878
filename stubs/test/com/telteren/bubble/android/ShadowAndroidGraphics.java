/*
 * Stand-in for the device's EGL check: AndroidGraphics.checkGL20() calls EGL natives that exist only on
 * a device. This Robolectric shadow answers that GL ES 2.0 is there, so initialize(...) can finish.
 */
package com.telteren.bubble.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	/**
	 * Always true here, with no EGL query.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
