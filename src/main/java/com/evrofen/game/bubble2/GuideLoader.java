/*
 * Reads the guide data file once, when the loader is built. Non-empty text goes to
 * PlayerData.loadGuides, and an empty file disables GuideManager.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;

/**
 * Reads the guide JSON when it is built, unless PlayerData.isTeach() is true.
 */
public class GuideLoader {
    final GameAssets owner;

    public GuideLoader(GameAssets owner, AssetManager assetManager) {
        this.owner = owner;

        if (!PlayerData.isTeach())
            loadGuideFile();
    }

    private void loadGuideFile() {

        FileHandle file = Gdx.files.internal(AssetIO.dataPath("guide.json"));
        try {
            String s = file.readString("utf-8");
            // An empty file turns guides off through GuideManager.disabled. A missing or
            // unreadable file throws instead, and the catch only logs, leaving
            // GuideManager.disabled unchanged.
            if (s == null || s.length() == 0) {
                GuideManager.disabled = true;
                Gdx.app.log(GameAssets.TAG,"load guide file is null");
            } else {
                Gdx.app.log(GameAssets.TAG,"load guide file success");
                PlayerData.loadGuides(s);
            }

        } catch (Exception e) {
            Gdx.app.debug(GameAssets.TAG, "load error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
