/*
 * Wraps one atlas, caching the "num_gold" region in a field and passing other names to the atlas
 * lookup, which returns null for an unknown name. dispose releases nothing, leaving the atlas to
 * its loader.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class IconRegions implements Disposable {

    final GameAssets assets;
    public TextureAtlas atlas;
    public final TextureRegion goldRegion;

    public IconRegions(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas = atlas;
        goldRegion = atlas.findRegion("num_gold");
    }

    @Override
    public void dispose() {

    }

    public TextureRegion findRegion(String s) {
        return atlas.findRegion(s);
    }
}
