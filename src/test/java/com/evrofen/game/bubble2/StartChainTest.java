/*
 * Exercises the app from launch to the menu and the parts around it: asset loading, the music and
 * sound toggles and their saved state, the energy countdown, the back key, screen switching with
 * and without a transition, asset paths and per-name sound cooldowns. menu() is the common entry
 * point. It first ends any earlier run and resets static screen state, because that state outlasts
 * a single test. find and tap locate an actor by listener type and touch its centre through real
 * input. countingSound puts a proxy Sound into the asset manager to count its plays.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrofen.game.bubble.BubbleGameMain;
import com.telteren.bubble.android.GameHost;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartChainTest {
	GameHost host;

	/** Ends an earlier run as the device would, starts the app and runs until the menu has settled. */
	MenuScreen menu() throws Exception {
		// An earlier run exists only if assets were loaded, so the previous listener is disposed
		// only then.
		if (GameAssets.INSTANCE.getAssetManager() != null) Gdx.app.getApplicationListener().dispose();
		// These static fields survive between tests, so they go back to start values, and the
		// menu's timer is cancelled, before a new host starts.
		BubbleGameMain.currentScreen = SceneId.INIT_ID;
		MenuScreen.instance = null;
		MenuScreen.cancelTimer();
		host = GameHost.start();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID && MenuScreen.instance != null, 3000));
		// 90 more frames let the menu settle before tests read it.
		host.frames(90);
		return MenuScreen.instance;
	}

	static Actor find(Group group, Class<? extends EventListener> type) {
		for (Actor a : group.getChildren()) {
			// Returns the first actor, depth first, whose own listeners include type. The group
			// passed in is not checked itself.
			for (EventListener l : a.getListeners()) if (type.isInstance(l)) return a;
			Actor found = a instanceof Group ? find((Group) a, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** Taps the middle of the actor that has a type listener on the current screen's stage. */
	Actor tap(Class<? extends EventListener> type) {
		// Takes the stage as the second processor of the input multiplexer, so this works only
		// while the current screen's stage sits at index 1.
		Stage stage = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
		Actor a = find(stage.getRoot(), type);
		// Converts the actor's centre from local to stage coordinates, then to screen coordinates,
		// which libGDX gives with y down as touch input expects.
		Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		host.tap(p.x, p.y);
		return a;
	}

	/** Whether the toggle shows the "off" frame over its icon. */
	static boolean showsOff(Actor toggle) {
		// The toggle reads as off when any child Image draws the menu's toggleFrame region,
		// compared by identity.
		for (Actor a : ((Group) toggle).getChildren())
			if (a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == GameAssets.INSTANCE.menuAssets.toggleFrame) return true;
		return false;
	}

	/** Puts a sound that counts its plays in the shared manager under name. */
	static int[] countingSound(String name) throws Exception {
		int[] plays = { 0 };
		// Counts play calls. equals and hashCode are answered so the proxy works as a key, methods
		// returning long get 1, and all other methods return null.
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (p, m, a) -> {
			if (m.getName().equals("play")) plays[0]++;
			if (m.getName().equals("equals")) return p == a[0];
			if (m.getName().equals("hashCode")) return 0;
			return m.getReturnType() == long.class ? (Object) 1L : null;
		});
		// addAsset is private in AssetManager, so reflection registers the sound under the path
		// AssetIO gives for name, where playSound is expected to find it.
		java.lang.reflect.Method add = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
		add.setAccessible(true);
		add.invoke(AssetIO.getManager(), AssetIO.audioPath(name), Sound.class, sound);
		return plays;
	}

	static boolean musicPlays() {
		return SoundManager.currentMusic != null && SoundManager.currentMusic.isPlaying();
	}

	@Test
	public void menuShowsAfterLoadingWithEveryAssetLoaded() throws Exception {
		MenuScreen menu = menu();
		AssetManager manager = AssetIO.getManager();
		assertSame(GameAssets.INSTANCE.getAssetManager(), manager);
		// No queued assets means loading has finished.
		assertEquals(0, manager.getQueuedAssets());
		// Every .pack in assets/textureAtlas except loading.pack must be loaded as an atlas.
		for (String pack : new File("assets/textureAtlas").list())
			if (pack.endsWith(".pack") && !pack.equals("loading.pack"))
				assertTrue(pack, manager.isLoaded("textureAtlas/" + pack, TextureAtlas.class));
		assertFalse("the splash atlas is unloaded with the loading screen", manager.isLoaded("textureAtlas/loading.pack"));
		// The music, sound and particle list files name the assets, and each must be loaded as its
		// own type.
		for (String s : AssetIO.readLines("audio/music.txt")) assertTrue(s, manager.isLoaded("audio/" + s, Music.class));
		for (String s : AssetIO.readLines("audio/sound.txt")) assertTrue(s, manager.isLoaded("audio/" + s, Sound.class));
		for (String s : AssetIO.readLines("particles/list.txt")) assertTrue(s, manager.isLoaded("particles/" + s, ParticleEffect.class));
		assertTrue(((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(menu, true));
		assertTrue(musicPlays());
		// the map keeps the menu's music by identity with the bank's instance
		assertTrue(SoundManager.isCurrentMusic(GameAssets.INSTANCE.musicBank.musics.get("main_music.mp3")));
	}

	@Test
	public void playButtonLeadsToTheMap() throws Exception {
		menu();
		tap(PlayButtonListener.class);
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MAP_ID && MapScreen.instance != null, 60));
		host.frames(2);
		assertNull("the menu is disposed", MenuScreen.instance);
		assertTrue(((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(MapScreen.instance.stage, true));
	}

	@Test
	public void menuTogglesFlipMusicAndSoundAndANewStartReadsThemBack() throws Exception {
		menu();
		Actor musicToggle = tap(MusicToggleListener.class);
		// The music toggle is an ImageButton whose up image is the music icon.
		assertSame("the music switch carries the music icon", GameAssets.INSTANCE.menuAssets.musicIcon,
				((TextureRegionDrawable) ((ImageButton) musicToggle).getStyle().imageUp).getRegion());
		// One tap turns music off: the setting, the playing track and the off frame all follow.
		assertFalse(Settings.INSTANCE.musicOn);
		assertFalse(musicPlays());
		assertTrue(showsOff(musicToggle));
		assertTrue(Settings.INSTANCE.soundOn);
		int[] plays = countingSound("t.mp3");
		Actor soundToggle = tap(SoundToggleListener.class);
		assertFalse(Settings.INSTANCE.soundOn);
		assertTrue(showsOff(soundToggle));
		// With sound off, playSound must not reach the planted sound.
		SoundManager.playSound("t.mp3");
		assertEquals("sounds are muted", 0, plays[0]);

		// the activity ends; a new start reads the switches back from the preferences
		Gdx.app.getApplicationListener().dispose();
		// The flags and the mixer are set back to on before restarting, so only stored preferences
		// can make the new menu read them as off.
		Settings.INSTANCE.musicOn = Settings.INSTANCE.soundOn = true;
		SoundManager.setMusicPaused(false);
		SoundManager.setSoundsMuted(false);
		menu();
		assertFalse(Settings.INSTANCE.musicOn || Settings.INSTANCE.soundOn);
		assertFalse(musicPlays());
		// The sound is planted again for the new start before checking that it stays muted.
		plays = countingSound("t.mp3");
		SoundManager.playSound("t.mp3");
		assertEquals(0, plays[0]);
		tap(MusicToggleListener.class);
		// Turning music back on starts it playing at once.
		assertTrue(musicPlays());
	}

	@Test
	public void energyCountdownTicksOnTheRenderThread() throws Exception {
		menu();
		// Energy two below max leaves room for one tick to add a point.
		PlayerData.setEnergy(PlayerData.getMaxEnergy() - 2);
		MenuScreen.instance.startGame();
		assertTrue(host.runUntil(() -> MapScreen.instance != null && MapScreen.energyTimerLabel != null, 60));
		host.frames(1);
		int energy = PlayerData.getEnergy();
		// With the countdown at 1, the next tick ends the period: energy rises by one and the
		// countdown restarts at 1200, which the label shows as 20:00.
		MenuScreen.countdown = 1;
		// the timer thread only posts the tick; it runs in the next frame
		for (int i = 0; i < 300 && !tickQueued(); i++) Thread.sleep(10);
		// The tick is queued, but the countdown has not changed until a frame runs it.
		assertTrue(tickQueued());
		assertEquals(1, MenuScreen.countdown);
		host.frames(1);
		assertEquals(energy + 1, PlayerData.getEnergy());
		assertEquals(1200, MenuScreen.countdown);
		assertEquals("20:00后加1", MapScreen.energyTimerLabel.getText().toString());
	}

	static boolean tickQueued() {
		// getRunnables is the list AndroidApplication runs at its next frame. It is read under its
		// own lock because the timer thread posts into it.
		com.badlogic.gdx.utils.Array<Runnable> queued = ((AndroidApplication) Gdx.app).getRunnables();
		synchronized (queued) {
			for (int i = 0; i < queued.size; i++)
				if (queued.get(i).getClass().getName().startsWith(CountdownTask.class.getName())) return true;
		}
		return false;
	}

	@Test
	public void backOnTheMenuExitsTheGame() throws Exception {
		menu();
		android.view.View view = host.graphics().getView();
		// dispatchKeyEvent returns true when the view handles BACK. The up event, one frame and an
		// idle main looper then let the finish reach the activity.
		assertTrue("BACK is caught", view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.frames(1);
		host.idleMainLooper();
		assertTrue(host.activity.isFinishing());
	}

	/**
	 * A screen that appends "name.call " to a shared log for each lifecycle call and owns its own
	 * InputProcessor, so tests can check call order and which processor is active.
	 */
	static class Rec extends BaseScreen {
		final String name;
		final StringBuilder log;
		final InputProcessor input = new InputAdapter();

		Rec(Game game, String name, StringBuilder log) {
			super(game);
			this.name = name;
			this.log = log;
		}

		public InputProcessor getInputProcessor() { return input; }
		public void show() { log.append(name + ".show "); }
		public void render(float delta) { log.append(name + ".render "); }
		public void resize(int width, int height) { }
		public void pause() { }
		public void resume() { log.append(name + ".resume "); }
		public void hide() { log.append(name + ".hide "); }
		public void dispose() { log.append(name + ".dispose "); }
	}

	@Test
	public void screenChangeShowsAtOnceAndSwapsAtTheNextFrameOrAfterTheTransition() throws Exception {
		menu();
		Game game = (Game) Gdx.app.getApplicationListener();
		StringBuilder log = new StringBuilder();
		Rec a = new Rec(game, "a", log), b = new Rec(game, "b", log);
		// With no transition, the new screen shows and renders once at once and input is cleared,
		// while the old screen lives until the next frame.
		game.setScreen(a, null);
		assertEquals("a.show a.render ", log.toString());
		assertNull(Gdx.input.getInputProcessor());
		assertNotNull("the old screen stays until the next frame", MenuScreen.instance);
		host.frames(1);
		assertNull("the old screen is hidden and disposed", MenuScreen.instance);
		// Once the swap is done, the next frame logs a.resume before a.render.
		assertSame(a.input, Gdx.input.getInputProcessor());
		host.frames(1);
		assertEquals("a.show a.render a.resume a.render ", log.toString());

		// a transition renders both screens into frame buffers until its time is up
		log.setLength(0);
		// During a 1 s slide, b shows and renders once at once, then every frame renders a and
		// then b. Input stays null until the slide ends, when a is hidden and disposed and b
		// resumes.
		game.setScreen(b, SlideTransition.init(1f, SlideTransition.DOWN, false, null));
		host.frames(2);
		assertEquals("b.show b.render a.render b.render a.render b.render ", log.toString());
		assertNull(Gdx.input.getInputProcessor());
		assertTrue(host.runUntil(() -> log.indexOf("a.hide a.dispose b.resume ") > 0, 120));
		assertSame(b.input, Gdx.input.getInputProcessor());
	}

	@Test
	public void assetPathsFollowTheExtensionAndSoundsCoolDownPerName() throws Exception {
		// resolve picks the folder from the extension: .pack to textureAtlas, sound files and the
		// two audio lists to audio, .json to data, images to textures keeping any subfolder, and
		// .p to particles.
		assertEquals("textureAtlas/menu.pack", AssetIO.resolve("menu.pack"));
		assertEquals("audio/a.mp3|audio/b.ogg|audio/c.wav|audio/music.txt|audio/sound.txt",
				String.join("|", AssetIO.resolve("a.mp3"), AssetIO.resolve("b.ogg"), AssetIO.resolve("c.wav"),
						AssetIO.resolve("music.txt"), AssetIO.resolve("sound.txt")));
		assertEquals("data/tip.json", AssetIO.resolve("tip.json"));
		assertEquals("textures/background/menu.jpg", AssetIO.resolve("background/menu.jpg"));
		assertEquals("textures/fresh04.9.png", AssetIO.resolve("fresh04.9.png"));
		assertEquals("particles/1.p", AssetIO.resolve("1.p"));

		menu();
		int[] t1 = countingSound("t1.mp3"), t2 = countingSound("t2.mp3");
		// t1's repeat at once is dropped and still dropped 0.3 s later, while t2 plays because
		// each name cools down on its own. After 0.5 s in total, t1 plays again.
		SoundManager.playSound("t1.mp3");
		SoundManager.playSound("t1.mp3");
		SoundManager.updateCooldowns(0.3f);
		SoundManager.playSound("t1.mp3");
		SoundManager.playSound("t2.mp3");
		assertEquals(1, t1[0]);
		assertEquals(1, t2[0]);
		SoundManager.updateCooldowns(0.2f);
		SoundManager.playSound("t1.mp3");
		assertEquals("0.5 s after its last play", 2, t1[0]);

		// t5 and t11 share a slot of the map: dropping t5 during the walk must keep t11 cooling down
		int[] t5 = countingSound("t5.mp3"), t11 = countingSound("t11.mp3");
		// The first 0.5 s clears earlier cooldowns. t5 plays at 0 and t11 at 0.3. At 0.5, t5 is
		// free again and plays, while t11, only 0.2 s in, is still blocked.
		SoundManager.updateCooldowns(0.5f);
		SoundManager.playSound("t5.mp3");
		SoundManager.updateCooldowns(0.3f);
		SoundManager.playSound("t11.mp3");
		SoundManager.updateCooldowns(0.2f);
		SoundManager.playSound("t5.mp3");
		SoundManager.playSound("t11.mp3");
		assertEquals(2, t5[0]);
		assertEquals("t11 still cools down", 1, t11[0]);
	}
}
