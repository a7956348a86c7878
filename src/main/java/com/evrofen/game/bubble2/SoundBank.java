/*
 * Builds a name-to-Sound map from the lines of "sound.txt". Each entry is fetched, already loaded,
 * from the asset manager under its resolved path and is keyed by the name as written.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

public class SoundBank{
    final GameAssets assets;
    public final ObjectMap<String ,Sound> sounds;
    public final Sound bubbleSound;

    public final String greatFileName;
    public final String niceFileName;
    public final String perfectFileName;
    public final String excellentFileName;
    public SoundBank(GameAssets assets, AssetManager assetManager) {
        this.assets=assets;
        sounds = new ObjectMap<String, Sound>();
        for(String s: AssetIO.readLines(AssetIO.resolve("sound.txt"))){

            Sound sound = assets.assetManager.get(AssetIO.resolve(s), Sound.class);
            sounds.put(s, sound);
        }

        // Null if "sound.txt" does not list "bubble_peng.mp3".
        bubbleSound = sounds.get("bubble_peng.mp3");

        // Plain names in the same form as the map keys; they aren't checked against the map here.
        greatFileName = "great.mp3";
        niceFileName = "nice.mp3";
        perfectFileName = "perfect.mp3";
        excellentFileName = "excellent.mp3";
    }

    public void disposeAll() {
        for(String s: AssetIO.readLines(AssetIO.resolve("sound.txt"))){
            sounds.get(s).dispose();
        }
    }
}
