/*
 * Keeps reusable particle actors for one effect file, all built from a prototype that load reads
 * once, plus a static registry of pools by file name. obtain hands out a pooled or new actor,
 * counts it as used and starts it; free returns it. Actors report themselves through finished and
 * are collected by update, which is meant to run once a frame.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The pool of one particle file, registered by its file name.
 */
public class EffectPool {
    private static final ObjectMap<String, EffectPool> pools = new ObjectMap<String, EffectPool>();
    private static final Array<ParticleActor> done = new Array<ParticleActor>();

    private final String file;
    private final String atlasName;
    private final int max;
    private final Array<ParticleActor> free;
    /**
     * Actors handed out and not yet freed; getFree measures this against max, which obtain does
     * not enforce.
     */
    private int used = 0;
    private ParticleEffect prototype;

    public EffectPool(String file, String atlasName, int initial, int max) {
        this.file = file;
        this.atlasName = atlasName;
        this.max = max;
        this.free = new Array<ParticleActor>(initial);
    }

    /** Loads the effect (taken from the asset manager when it is there already) and registers the pool. */
    public void load(boolean immediate) {
        String path = AssetIO.particlePath(file);
        // Reuses an effect the asset manager already holds, such as one queued by loadParticles,
        // instead of parsing the file again.
        if (AssetIO.isLoaded(path)) {
            prototype = AssetIO.getManager().get(path, ParticleEffect.class);
        } else {
            prototype = new ParticleEffect();
            TextureAtlas atlas = AssetIO.loadAtlas(atlasName);
            prototype.load(Gdx.files.internal(path), atlas);
        }
        pools.put(file, this);
    }

    public static EffectPool findPool(String name) {
        return pools.get(name);
    }

    /** How many more effects may play at once. */
    public int getFree() {
        return Math.max(0, max - used);
    }

    public ParticleActor obtain(Group group, float x, float y) {
        ParticleActor e = obtain(x, y);
        group.addActor(e);
        return e;
    }

    public ParticleActor obtain(float x, float y) {
        // A new actor gets this pool and the prototype, so an empty free list lets the pool grow
        // past max.
        ParticleActor e = free.size > 0 ? free.pop() : new ParticleActor(this, prototype);
        used++;
        e.setParticleName(file);
        e.setPosition(x, y);
        e.start();
        return e;
    }

    public static ParticleActor obtain(String name) {
        return ParticleManager.findParticleData(name).obtain(0, 0);
    }

    void free(ParticleActor e) {
        // Ignores a second free of the same actor so used is not decremented twice.
        if (free.contains(e, true)) return;
        used--;
        e.reset();
        e.clearActions();
        free.add(e);
    }

    static void finished(ParticleActor e) {
        if (!done.contains(e, true)) done.add(e);
    }

    /** Once a frame: effects that played to their end go back to their pools. */
    public static void update() {
        for (ParticleActor e : done) {
            // Only complete effects are freed, but the list is cleared either way, so any other
            // actor has to be reported again.
            if (e.effect.isComplete()) e.free();
        }
        done.clear();
    }
}
