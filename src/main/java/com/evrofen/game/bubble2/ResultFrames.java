/*
 * Looks up a fixed set of frame, rating and text regions from one atlas once, when the object is
 * built, and groups the four rating regions into badges. region passes any other name to the atlas
 * and returns null when the name is absent.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class ResultFrames implements Disposable {

    final GameAssets assets;
    public final TextureAtlas atlas;
    public final TextureRegion overline;
    public final TextureRegion press1;
    public final TextureRegion pause;
    public final TextureRegion time;
    public final TextureRegion frame;
    public final TextureRegion great;
    public final TextureRegion nice;
    public final TextureRegion perfect;
    public final TextureRegion excellent;
    public final TextureRegion goldBig;
    public Badge[] ratings;
    public final TextureRegion glowRegion;

    public ResultFrames(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas=atlas;
        overline = atlas.findRegion("overline");
        press1 = atlas.findRegion("press1");
        pause = atlas.findRegion("pause");
        time = atlas.findRegion("time");
        frame = atlas.findRegion("frame");
        great = atlas.findRegion("great");
        nice = atlas.findRegion("nice");
        perfect = atlas.findRegion("perfect");
        excellent = atlas.findRegion("excellent");
        goldBig = atlas.findRegion("gold_big");
        glowRegion = atlas.findRegion("light");

        // The index order is great, nice, perfect, excellent, and each Badge gets its own index as
        // its first argument, so ratings[i] matches the number it was built with. A rating region
        // missing from the atlas reaches its Badge as null.
        ratings = new Badge[4];
        ratings[0]=new Badge(0, great);
        ratings[1]=new Badge(1, nice);
        ratings[2]=new Badge(2, perfect);
        ratings[3]=new Badge(3, excellent);
    }

    public TextureRegion region(String s) {
        return atlas.findRegion(s);
    }

    @Override
    public void dispose() {

    }

}
