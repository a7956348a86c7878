package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

/**
 * Region holder for the in-game HUD. It shares the play atlas with ResultFrames.
 */
public class PlayHudAssets implements Disposable {
    final GameAssets owner;

    public final TextureAtlas atlas;
    public final TextureRegion startReady;
    public final TextureRegion startGo;
    public final TextureRegion leaf;
    public final TextureRegion time1;
    public final TextureRegion time2;
    public final TextureRegion jar1;
    public final TextureRegion jar2;
    public final TextureRegion frame;
    public final TextureRegion launch1;
    public final TextureRegion launch2;
    public final TextureRegion exchange;

    public PlayHudAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;

        this.atlas = atlas;

        startReady = atlas.findRegion("start_ready");
        startGo = atlas.findRegion("start_go");
        leaf = atlas.findRegion("leaf");
        time1 = atlas.findRegion("time1");
        time2 = atlas.findRegion("time2");
        jar1 = atlas.findRegion("jar1");
        jar2 = atlas.findRegion("jar2");
        // This "frame" comes from the play atlas. It is not the same region as CommonAssets.frame.
        frame = atlas.findRegion("frame");
        launch1 = atlas.findRegion("launch1");
        launch2 = atlas.findRegion("launch2");
        exchange = atlas.findRegion("exchange");
    }

    @Override
    public void dispose() {

    }
}
