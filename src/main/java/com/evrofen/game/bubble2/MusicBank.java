/*
 * Builds a name-to-Music map from the lines of "music.txt". Each entry is fetched from the asset
 * manager, which must already hold the resolved file, and is keyed by the name as written in the
 * file.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.ObjectMap;

public class MusicBank {
    final GameAssets assets;
    public final ObjectMap<String ,Music> musics;
    public MusicBank(GameAssets assets, AssetManager assetManager) {
        this.assets=assets;
        musics = new ObjectMap<String, Music>();
        for(String s: AssetIO.readLines(AssetIO.resolve("music.txt"))){

            Music music = assets.assetManager.get(AssetIO.resolve(s), Music.class);
            musics.put(s, music);
        }
    }

    public void disposeAll() {
        // Re-reads the list instead of walking the map, so the file must list the same names it
        // did at construction.
        for(String s: AssetIO.readLines(AssetIO.resolve("music.txt"))){
            musics.get(s).dispose();
        }
    }
}
