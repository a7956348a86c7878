/*
 * Gives access to one atlas by name, with the "num_gold" region looked up once when the object is
 * built. The two-argument findRegion picks, by index, among regions that share a name. Both
 * lookups return null when nothing matches.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class GoldRegions implements Disposable {

    final GameAssets assets;
    private TextureAtlas atlas;

    public final TextureRegion goldRegion;

    public TextureRegion findRegion(String name){
        return atlas.findRegion(name);
    }

    public TextureRegion findRegion(String name, int index){
        return atlas.findRegion(name, index);
    }

    public GoldRegions(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas =atlas;
        goldRegion = atlas.findRegion("num_gold");
    }

    @Override
    public void dispose() {

    }
}
