/*
 * Keeps the boss atlas and resolves boss regions by name when asked, without caching any of them
 * in fields.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BossAssets {
    final GameAssets owner;

    public final TextureAtlas atlas;

    public BossAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;
        this.atlas = atlas;
    }

    /**
     * Each call does a fresh lookup in the atlas by name.
     */
    public TextureRegion getRegion(String name){
        return atlas.findRegion(name);
    }
}
