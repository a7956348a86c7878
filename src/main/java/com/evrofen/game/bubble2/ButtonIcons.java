/*
 * Looks up a fixed set of button and icon regions by name from one atlas when the object is built,
 * and exposes them as final fields so screens reuse the same region objects instead of searching
 * each time. Names not in this set go through findRegion. A name the atlas lacks leaves its field
 * null instead of failing, so a missing region goes unnoticed until the field is used.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class ButtonIcons implements Disposable {

    final GameAssets assets;
    public TextureAtlas atlas;
    public final TextureRegion wind;
    public final TextureRegion selectDownFrame;
    public final TextureRegion iconStar;
    public final TextureRegion iconStar2;
    public final TextureRegion btnB;
    public final TextureRegion btnE;
    public final TextureRegion btnJ;
    public final TextureRegion btnC;
    public final TextureRegion btnT;
    public final TextureRegion btnEAlt;
    public final TextureRegion aniGift;
    public final TextureRegion strengthen;
    public final TextureRegion gift;
    public final TextureRegion back;
    public final TextureRegion selectFrame;
    public final TextureRegion selectAdd;
    public final TextureRegion energy;
    public final TextureRegion goldBig;

    public ButtonIcons(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas=atlas;
        wind = atlas.findRegion("wind");
        selectDownFrame = atlas.findRegion("select_downframe");
        iconStar = atlas.findRegion("icon_star");
        iconStar2 = atlas.findRegion("icon_star2");
        btnB = atlas.findRegion("btn_b");
        btnE = atlas.findRegion("btn_e");
        btnJ = atlas.findRegion("btn_j");
        btnC = atlas.findRegion("btn_c");
        btnT = atlas.findRegion("btn_t");
        // Uses the same "btn_e" name as btnE, so both fields hold whatever the atlas returns for
        // that name.
        btnEAlt = atlas.findRegion("btn_e");
        aniGift = atlas.findRegion("ani_gift");
        strengthen = atlas.findRegion("strengthen");
        gift = atlas.findRegion("gift");
        back = atlas.findRegion("back");
        selectFrame = atlas.findRegion("select_frame");
        selectAdd=atlas.findRegion("select_add");
        energy=atlas.findRegion("energy");
        goldBig=atlas.findRegion("gold_big");
    }

    public TextureRegion findRegion(String string) {
        return atlas.findRegion(string);
    }

    /**
     * Releases nothing; the atlas belongs to the code that passed it in.
     */
    @Override
    public void dispose() {

    }


}
