/*
 * Static cache of music and sounds keyed by asset name, loaded through AssetIO on first use. One
 * looping music track is current at a time, and while musicPaused is set it stays stopped. After a
 * sound plays its name enters soundCooldowns, playSound skips names found there, and
 * updateCooldowns ages the entries and drops them after 0.5 s. Loading the class registers an
 * UpdateListener for the "soundUpdate" event; releaseAll unloads every asset and empties every
 * map.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

public class SoundManager {
	/**
	 * The track last selected or played; stopMusic, resumeMusic and setMusicPaused act on it.
	 */
	static Music currentMusic;

	static ObjectMap<String, Music> musicCache = new ObjectMap<String, Music>();
	private static ObjectMap<String, Sound> soundCache = new ObjectMap<String, Sound>();
	private static LongMap<String> soundIds = new LongMap<String>();
	private static ObjectFloatMap<String> soundCooldowns = new ObjectFloatMap<String>();

	private static boolean musicPaused;
	private static boolean soundsMuted;

	private static float musicVolume = 1.0f;
	private static float soundVolume = 1.0f;

	static {
		registerUpdateListener();
	}

	private static Music getMusic(String musicName) {
		if (!musicCache.containsKey(musicName))
			selectMusic(musicName);
		return musicCache.get(musicName);
	}

	private static Sound getSound(String soundName) {
		if (!soundCache.containsKey(soundName))
			preloadSound(soundName);
		return soundCache.get(soundName);
	}

	public static void preloadSound(String soundName) {
		if (!soundCache.containsKey(soundName))
			soundCache.put(soundName, AssetIO.loadSound(soundName));
		soundCache.put(soundName, AssetIO.loadSound(soundName));
	}

	public static void selectMusic(String musicName) {
		if (!musicCache.containsKey(musicName))
			musicCache.put(musicName, AssetIO.loadMusic(musicName));
		currentMusic = musicCache.get(musicName);
	}

	/**
	 * Stops the previous track first. While music is paused the new track is only made current and
	 * set to loop, and resumeMusic starts it later.
	 */
	public static void playMusic(String musicName) {
		stopMusic();
		Music music = getMusic(musicName);
		if (music != null) {
			currentMusic = music;
			currentMusic.setVolume(musicVolume);
			currentMusic.setLooping(true);
			if (!musicPaused)
				currentMusic.play();
		}
	}

	public static void stopMusic() {
		if (currentMusic != null)
			currentMusic.stop();
	}

	public static void resumeMusic() {
		if (currentMusic != null && !musicPaused && !currentMusic.isPlaying()) {
			currentMusic.setVolume(musicVolume);
			currentMusic.setLooping(true);
			currentMusic.play();
		}
	}

	/**
	 * Returns -1 when no sound could be loaded, otherwise the instance id from Sound.play; a name
	 * still in soundCooldowns is not replayed.
	 */
	public static long playSound(String soundName) {
		if (soundsMuted || soundCooldowns.containsKey(soundName))
			return (int) soundVolume;
		Sound sound = getSound(soundName);
		if (sound == null)
			return -1;
		// The cooldown starts at 0 and lasts until updateCooldowns has added 0.5 seconds.
		soundCooldowns.put(soundName, 0f);
		return sound.play(soundVolume);
	}

	/**
	 * Pausing uses stop, so a resumed track starts from its beginning.
	 */
	public static void setMusicPaused(boolean paused) {
		musicPaused = paused;
		if (currentMusic != null)
			if (musicPaused)
				currentMusic.stop();
			else
				resumeMusic();
	}

	/**
	 * Stopping also drops the name's cooldown, so the sound can play again at once.
	 */
	public static void stopSound(String soundName) {
		Sound sound = getSound(soundName);
		if (sound != null)
			sound.stop();
		else
			soundCache.remove(soundName);
		soundCooldowns.remove(soundName, 1);
		soundIds.remove(soundIds.findKey(soundName, true, -1));
	}

	public static void setSoundsMuted(boolean muted) {
		soundsMuted = muted;
		if (soundsMuted)
			stopAllSounds();
	}

	/**
	 * PlaySoundTask runs once after delaySeconds through the libGDX Timer.
	 */
	public static void playSoundAfter(String soundName, float delaySeconds) {
		Timer.schedule(new PlaySoundTask(soundName), delaySeconds);
	}

	public static void stopAllSounds() {
		for (String sound : soundCache.keys())
			stopSound(sound);
	}

	public static void releaseAll() {
		stopMusic();
		stopAllSounds();
		for (Music music : musicCache.values())
			AssetIO.unloadMusic(music);
		for (Sound sound : soundCache.values())
			AssetIO.unloadSound(sound);
		musicCache.clear();
		soundCache.clear();
		soundIds.clear();
		soundCooldowns.clear();
	}

	/**
	 * Adds delta to each cooldown and drops it at 0.5 s: with delta 0.2 an entry goes 0.2, 0.4,
	 * then is removed on the third call. Removal goes through the key iterator while the map is
	 * walked.
	 */
	public static boolean updateCooldowns(float delta) {
		for (ObjectFloatMap.Keys<String> keys = soundCooldowns.keys(); keys.hasNext;) {
			String key = keys.next();
			float time = soundCooldowns.get(key, 1) + delta;
			if (time >= 0.5)
				keys.remove();
			else
				soundCooldowns.put(key, time);
		}
		return false;
	}

	/** Returns true if the given music is the currently selected music. */
	public static boolean isCurrentMusic(Music music) {
		return currentMusic != null && currentMusic == music;
	}

	private static void registerUpdateListener() {
		EventBus.register("soundUpdate", new UpdateListener());
	}
}
