/*
 * Maps bare asset names to folder paths and wraps one shared AssetManager, which setManager must
 * install before any load, enqueue or get call. Bulk loading goes through enqueue or loadParticles
 * followed by finishLoading; the load* getters instead load a single missing asset synchronously
 * and return it. Of the calls that touch the manager, only isLoaded, unload, unloadSound and
 * unloadMusic tolerate a cleared manager.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Path rules and the shared AssetManager. A bare name is placed by its extension: .pack under
 * textureAtlas/, audio files and the audio lists under audio/, .json under data/, .jpg/.png under
 * textures/ and .p under particles/.
 */
public class AssetIO {
	private static AssetManager manager;

	/**
	 * Checks run in order and the first match wins; a name with no known ending comes back
	 * unchanged. Example: "bg.png" becomes "textures/bg.png" and "level1.json" becomes
	 * "data/level1.json".
	 */
	public static String resolve(String name) {
		if (name.endsWith(".pack")) return "textureAtlas/" + name;
		if (name.endsWith(".mp3") || name.endsWith(".ogg") || name.endsWith(".wav")
				|| name.equals("music.txt") || name.equals("sound.txt")) return audioPath(name);
		if (name.endsWith(".json")) return dataPath(name);
		if (name.endsWith(".jpg") || name.endsWith(".png")) return "textures/" + name;
		if (name.endsWith(".p")) return particlePath(name);
		return name;
	}

	public static String audioPath(String name) {
		return "audio/" + name;
	}

	public static String particlePath(String name) {
		return "particles/" + name;
	}

	public static String dataPath(String name) {
		return "data/" + name;
	}

	public static void setManager(AssetManager assetManager) {
		manager = assetManager;
	}

	public static AssetManager getManager() {
		return manager;
	}

	/**
	 * Picks the loader type from the raw name's ending; anything that is not .pack or .p,
	 * including audio and json, is queued as a Texture.
	 */
	private static Class<?> typeOf(String path) {
		if (path.endsWith(".pack")) return TextureAtlas.class;
		if (path.endsWith(".p")) return ParticleEffect.class;
		return Texture.class;
	}

	public static void enqueue(String name) {
		manager.load(resolve(name), typeOf(name));
	}

	public static void finishLoading() {
		manager.finishLoading();
	}

	/**
	 * Blocks until just this asset is loaded when it is missing, so a getter can be called before
	 * finishLoading without throwing.
	 */
	private static <T> T get(String path, Class<T> type) {
		if (!manager.isLoaded(path, type)) {
			manager.load(path, type);
			manager.finishLoadingAsset(path);
		}
		return manager.get(path, type);
	}

	public static TextureAtlas loadAtlas(String name) {
		return get(resolve(name), TextureAtlas.class);
	}

	public static boolean isLoaded(String path) {
		return manager != null && manager.isLoaded(path);
	}

	public static void unload(String name) {
		// Resolves the name the same way enqueue and the getters did, so the path matches the
		// manager's key.
		if (isLoaded(resolve(name))) manager.unload(resolve(name));
	}

	/** One entry per non-empty line of an internal file, trimmed. */
	public static Array<String> readLines(String path) {
		Array<String> lines = new Array<String>();
		// Splitting on "\n" and then trimming also drops a trailing "\r" left by Windows line
		// endings.
		for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
			line = line.trim();
			if (line.length() > 0) lines.add(line);
		}
		return lines;
	}

	public static Texture loadTexture(String name) {
		Texture texture = get(resolve(name), Texture.class);
		// The filter is set on every call, including for a texture the manager had already loaded.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static void preload(String name) {
		manager.load(resolve(name), Texture.class);
		manager.finishLoadingAsset(resolve(name));
	}

	/**
	 * Sound and music names always go under audio/, whatever their ending, without passing through
	 * resolve.
	 */
	public static Sound loadSound(String name) {
		return get(audioPath(name), Sound.class);
	}

	public static Music loadMusic(String name) {
		return get(audioPath(name), Music.class);
	}

	public static void unloadSound(Sound sound) {
		unloadAsset(sound);
	}

	public static void unloadMusic(Music music) {
		unloadAsset(music);
	}

	/**
	 * Finds the asset's path by reverse lookup; an asset the manager does not know gives null and
	 * is skipped.
	 */
	private static void unloadAsset(Object asset) {
		if (manager == null) return;
		String path = manager.getAssetFileName(asset);
		if (path != null) manager.unload(path);
	}

	/** Queues every effect of a list file; a line is "name" or "name|count". */
	public static void loadParticles(String dir, String listPath, String atlasName) {
		ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
		// Every effect in the list shares this parameter, so all of them take their images from
		// one atlas.
		parameter.atlasFile = resolve(atlasName);
		for (String line : readLines(listPath)) {
			// Only the part before the first '|' is used; the count after it is not read here.
			// Example: "spark|3" with dir "fx" queues particles/fx/spark.
			String name = line.split("\\|")[0].trim();
			if (dir.length() > 0) name = dir + "/" + name;
			manager.load(particlePath(name), ParticleEffect.class, parameter);
		}
	}

	/**
	 * Only forgets the reference; loaded assets stay in the manager, and loading calls need
	 * setManager again.
	 */
	public static void clear() {
		manager = null;
	}
}
