/*
 * Stand-in for the device's GL thread and touch screen. Robolectric builds AndroidLauncher and runs
 * onCreate; no GL surface exists off a device, so this harness plays the GLSurfaceView's part: it
 * hands libGDX a GL20 that draws nothing (NoGL), reports the surface size (create() and resize()),
 * runs frames (posted runnables, queued input, render()) and dispatches touches to the game's view.
 * Robolectric's MediaPlayer gets a decoder answer for every music file, an hour long, so looping
 * music never comes round in a run. -Dhost.log=true prints the game's log.
 */
package com.telteren.bubble.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameHost {
	public static final int WIDTH = 480, HEIGHT = 800;
	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	private final GL10 gl10 = NoGL.gl10();

	/** Builds the launcher; before it is created, prepare may set its fields (the config url). */
	public GameHost(Consumer<AndroidLauncher> prepare) {
		if (Boolean.getBoolean("host.log")) ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class);
		activity = controller.get();
		prepare.accept(activity);
		controller.setup();
		idleMainLooper();
		Gdx.gl = Gdx.gl20 = NoGL.gl20();
		// Unlike GLSurfaceView, this never calls onSurfaceCreated; Gdx.gl is set above instead.
		graphics().onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/** Starts the app with its config request answered "true" by a ConfigServer on 127.0.0.1. */
	public static GameHost start() throws IOException {
		ConfigServer server = new ConfigServer("true");
		return new GameHost(launcher -> launcher.url = server.url());
	}

	/** Runs frames until done answers true (at most max frames); answers whether it did. */
	public boolean runUntil(BooleanSupplier done, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			if (done.getAsBoolean()) return true;
			frames(1);
			Thread.sleep(1);
		}
		return done.getAsBoolean();
	}

	public AndroidGraphics graphics() {
		return (AndroidGraphics) Gdx.graphics;
	}

	public void idleMainLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs count frames, each about 1/60 s apart. */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			SystemClock.sleep(16);
			// Frames run on the test thread, not on a separate GL thread as on a device.
			graphics().onDrawFrame(gl10);
			idleMainLooper();
		}
	}

	/** Touches the screen at (x, y) in screen pixels (y down) and lifts; the game sees both next frames. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics().getView().dispatchTouchEvent(event);
		event.recycle();
	}
}
