/*
 * Caches the result-screen regions from the end atlas in final fields. It also offers plain and
 * indexed lookups for anything else in that atlas. The fields are read only in the constructor, so
 * they reflect the atlas passed in at that time. dispose does nothing here; the atlas is released
 * when GameAssets disposes the asset manager.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class EndAssets implements Disposable {
    final GameAssets owner;
    public final TextureAtlas atlas;

    public final TextureRegion btnContinue;
    public final TextureRegion btnRestart;
    public final TextureRegion btnSelect;
    public final TextureRegion win;
    public final TextureRegion frameScore;
    public final TextureRegion star;
    public final TextureRegion starEffect;
    public final TextureRegion lose;
    public final TextureRegion lose01;
    public final TextureRegion upgrade;
    public final TextureRegion exit;
    public final TextureRegion exit01;

    public EndAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;

        this.atlas = atlas;

        btnContinue = atlas.findRegion("btn_continue");
        btnRestart = atlas.findRegion("btn_restart");
        btnSelect = atlas.findRegion("btn_select");
        win = atlas.findRegion("win");
        frameScore = atlas.findRegion("frame_score");
        // The star reads "xx0" and its effect reads "xx1". These are two distinct region names,
        // not two indices of one region.
        star = atlas.findRegion("xx0");
        starEffect = atlas.findRegion("xx1");
        lose = atlas.findRegion("lose");
        lose01 = atlas.findRegion("lose01");
        upgrade = atlas.findRegion("upgrade");
        exit = atlas.findRegion("exit");
        exit01 = atlas.findRegion("exit01");
    }

    public TextureRegion findRegion(String name){
        return atlas.findRegion(name);
    }

    /**
     * Matches a region by both name and index, as needed for frame sequences packed under one
     * name.
     */
    public TextureRegion findRegion(String name,int index){
        return atlas.findRegion(name,index);
    }

    @Override
    public void dispose() {

    }
}
