/*
 * Caches the in-game HUD regions from the play atlas in final fields when constructed. It shares
 * that atlas with ResultFrames. dispose does nothing, leaving the atlas to the asset manager.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class PlayHudAssets implements Disposable {
    final GameAssets owner;

    public final TextureAtlas atlas;
    public final TextureRegion startReady;
    public final TextureRegion startGo;
    public final TextureRegion footRegion;
    public final TextureRegion time1;
    public final TextureRegion time2;
    public final TextureRegion trackRegion;
    public final TextureRegion jar2;
    public final TextureRegion headerRegion;
    public final TextureRegion pedestalRegion;
    public final TextureRegion aimRegion;
    public final TextureRegion launchRegion;

    public PlayHudAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;

        this.atlas = atlas;

        startReady = atlas.findRegion("start_ready");
        startGo = atlas.findRegion("start_go");
        // Several fields differ from their atlas keys. footRegion reads "leaf", trackRegion
        // "jar1", headerRegion "frame", pedestalRegion "launch1", aimRegion "launch2" and
        // launchRegion "exchange". When artwork is renamed, change the key string here.
        footRegion = atlas.findRegion("leaf");
        time1 = atlas.findRegion("time1");
        time2 = atlas.findRegion("time2");
        trackRegion = atlas.findRegion("jar1");
        jar2 = atlas.findRegion("jar2");
        // "frame" is looked up in the play atlas, so it is not the same region as the "frame" that
        // CommonAssets reads from the common atlas.
        headerRegion = atlas.findRegion("frame");
        pedestalRegion = atlas.findRegion("launch1");
        aimRegion = atlas.findRegion("launch2");
        launchRegion = atlas.findRegion("exchange");
    }

    @Override
    public void dispose() {

    }
}
