/*
 * Takes one particle effect from the asset manager and wraps it in a pool that starts with room
 * for 5 copies and keeps at most 10 freed copies for reuse.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

public class ParticleBank implements Disposable {

    final GameAssets assets;
    public final ParticleEffect particles;
    public final ParticleEffectPool particlePool;

    public ParticleBank(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        // The path is used as given, not passed through AssetIO.resolve, and must already be
        // loaded.
        particles = assetManager.get("particles/1.p", ParticleEffect.class);
        particlePool = new ParticleEffectPool(particles, 5, 10);
    }


    /**
     * Releases nothing; the effect stays owned by the asset manager.
     */
    @Override
    public void dispose() {

    }

}
