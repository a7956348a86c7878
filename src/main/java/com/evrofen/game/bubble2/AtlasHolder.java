/*
 * Wraps one texture atlas; getRegion passes a name to the atlas lookup, which returns null when no
 * region has that name.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class AtlasHolder implements Disposable {

    final GameAssets assets;
    public TextureAtlas atlas;

    public AtlasHolder(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas = atlas;
    }

    /**
     * Releases nothing, so the atlas stays owned by whoever loaded it.
     */
    @Override
    public void dispose() {

    }

    public TextureRegion getRegion(String s) {
        return atlas.findRegion(s);
    }
}
