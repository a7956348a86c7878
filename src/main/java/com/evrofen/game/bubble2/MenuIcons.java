/*
 * Looks up the menu's logo, start button, sound and music icons and toggle frame from one atlas
 * once, when the object is built, and passes any other name to the atlas. A missing name leaves
 * its field null. The class is not Disposable, so nothing here frees the atlas.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MenuIcons {

    final GameAssets assets;
    public final TextureRegion logo;
    public final TextureRegion playButtonRegion;
    public final TextureRegion musicIcon;
    public final TextureRegion soundIcon;
    public final TextureRegion toggleFrame;

    public final TextureAtlas atlas;

    public MenuIcons(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas = atlas;
        logo = atlas.findRegion("logo");
        playButtonRegion = atlas.findRegion("icon_start");
        musicIcon = atlas.findRegion("icon_music");
        soundIcon = atlas.findRegion("icon_sound");
        toggleFrame = atlas.findRegion("sound_close");
    }


    public TextureRegion findRegion(String s) {
        return atlas.findRegion(s);
    }
}
