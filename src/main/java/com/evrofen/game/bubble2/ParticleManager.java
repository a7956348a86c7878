/*
 * Static-only registry for pooled particle effects. loadParticleConfig() reads a list file of
 * "name|count" lines and builds and loads an EffectPool for each line. findParticleData() looks
 * pools up by path through EffectPool.findPool, and the addParticle overloads narrow down to
 * addParticleFull(), which takes an effect from the pool into a group. All state lives in static
 * fields set by the static initializer when the class loads.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class ParticleManager {
	public static final String TAG;
	private static boolean initialized;
	private static ParticleManager instance;

	private static Group frontGroup;

	public static ParticleActor addParticle(final String name, final Group group, final float x, final float y) {
		// Defaults: looped is left as the pool provides it, there is no pool-only limit, and flag
		// is false.
		return addParticleWithOptions(name, group, x, y, null, false);
	}

	private static Group backGroup;

	public static ParticleActor addParticleWithOptions(final String name, final Group group, final float x, final float y, final Boolean looped, final boolean poolOnly) {
		return addParticleFull(name, group, x, y, looped, poolOnly, false);
	}

	private static ParticleCache cache;
	private static final boolean[] flags;
	private static final String[] atlasNames;

	public static ParticleActor addParticleFull(final String name, final Group group, final float x, final float y, final Boolean looped, final boolean poolOnly, final boolean flag) {
		ParticleActor particle = null;
		// Returns null when no pool matches the name, when group is null, or when poolOnly is set
		// and the pool has no free effect; the first two cases are logged.
		EffectPool pool = findParticleData(name);
		if (pool != null) {
			if (group == null) {
				Gdx.app.log(TAG, "group========null");
			}
			else {
				if (poolOnly) {
					Gdx.app.log(TAG, "pool\n");
					if (pool.getFree() == 0) {
						return null;
					}
				}
				Gdx.app.log(TAG, "add Particle " + name + "\n");
				particle = pool.obtain(group, x, y);
				particle.setParticleName(name);
				// A null looped keeps whatever looping the obtained effect already has.
				if (looped != null) {
					particle.setLooped(looped.booleanValue());
				}
				// Only LayerList groups get transform turned off, the flag, an explicit position
				// and activation; other groups get none of these calls.
				if (group instanceof LayerList) {
					Gdx.app.log(TAG, "in if\n");
					particle.setTransform(false);
					particle.setFlag(flag);
					particle.setPosition(x, y);
					particle.setActive(true);
				}
			}
		}
		else {
			Gdx.app.error(TAG, "can't find particle " + name + "!!");
		}
		return particle;
	}

	/**
	 * Sets looped only; the last argument of addParticleFull, the effect's flag, stays false.
	 */
	public static ParticleActor addParticleWithFlag(final String name, final Group group, final float x, final float y, final boolean looped) {
		return addParticleWithOptions(name, group, x, y, Boolean.valueOf(looped), false);
	}

	private static boolean loaded;

	public static EffectPool findParticleData(final String name) {
		// searchPaths holds one empty prefix, so the bare name is tried first; e.g. "star" tries
		// "star", then falls back to "loading/star".
		for (String searchPath : searchPaths) {
			EffectPool pool = EffectPool.findPool((searchPath.length() > 0) ? (searchPath + "/" + name) : name);
			if (pool != null) {
				return pool;
			}
		}
		return EffectPool.findPool("loading/" + name);
	}

	private static boolean paused;
	private static float elapsed;

	public static void loadParticleList(final String dir, final String listFile, final String atlas) {
		loadParticleConfig(dir, listFile, atlas, false);
	}

	private static final Object[][] cells;
	private static Group topGroup;
	private static final String[] searchPaths;

	public static void loadParticleConfig(final String dir, final String listFile, final String atlas, final boolean immediate) {
		Array<String> names = new Array<String>();
		// Reads every line through a 4096-char buffer; on an IOException the lines read so far are
		// still processed, and the reader is closed either way.
		BufferedReader reader = Gdx.files.internal(listFile).reader(4096);
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				names.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(reader);
		}
		for (int i = 0; i < names.size; ++i) {
			int count = 5;
			// Each line is "file|count"; a line with an empty file part is skipped, and a count
			// that is not an integer makes Integer.valueOf throw NumberFormatException.
			String[] parts = names.get(i).split("\\|");
			if (parts.length == 0 || parts[0].length() == 0) {
				continue;
			}
			String fileName = parts[0];
			if (parts.length > 1) {
				count = Integer.valueOf(parts[1]);
			}
			if (dir != null && dir.length() > 0) {
				// E.g. dir "fx" and line "burst|8" give a pool for "fx/burst" with 8 passed for
				// both counts; a line with no count uses 5.
				fileName = dir + "/" + fileName;
			}
			// immediate is passed to load(); loadParticleList() always passes false.
			new EffectPool(fileName, atlas, count, count).load(immediate);
		}
	}

	private static LayerList foregroundLayer;
	private static LayerList backgroundLayer;
	private static LayerList particleLayer;

	static {
		TAG = ParticleManager.class.getName();
		elapsed = 0.0f;
		paused = false;
		frontGroup = new TransformlessGroup();
		backGroup = new TransformlessGroup();
		cache = new ParticleCache();
		loaded = false;
		topGroup = new TransformlessGroup();
		instance = new ParticleManager();
		particleLayer = new LayerList();
		foregroundLayer = new LayerList();
		backgroundLayer = new LayerList();
		flags = new boolean[] { false };
		atlasNames = new String[] { "particleAtlas0" };
		cells = new Object[1][90];
		searchPaths = new String[] { "" };
		initialized = false;
	}
}
