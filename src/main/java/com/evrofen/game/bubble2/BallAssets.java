/*
 * Looks up every ball sprite and ball overlay in the bubble atlas once and keeps each in a final
 * field. Most ball regions are also entered in regionsByName under a string key. Other classes use
 * that map to fetch a region by name instead of by field; AnimationAssets does so through
 * BubbleType texture names. Ball 0, the berserk regions, the layer regions and the shine are kept
 * only as fields. findRegion and getDrawable send any other lookup straight to the atlas.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;
import java.util.Map;

public class BallAssets {
    final GameAssets owner;
    /**
     * Keys are the names entered below. A name that was never put returns null from get, and that
     * null passes to the caller, as it would into the ball animation frames.
     */
    public final Map<String, TextureRegion> regionsByName;
    public final TextureAtlas atlas;

    public final TextureRegion ball1;
    public final TextureRegion ball2;
    public final TextureRegion ball3;
    public final TextureRegion ball4;
    public final TextureRegion ball5;
    public final TextureRegion ballK;
    public final TextureRegion ballN;
    public final TextureRegion ballW;
    public final TextureRegion ballV1;
    public final TextureRegion ballV2;
    public final TextureRegion ballV3;
    public final TextureRegion ballV4;
    public final TextureRegion ballV5;
    public final TextureRegion ballP;


    public final TextureRegion ballE;
    public final TextureRegion ballG;
    public final TextureRegion ballR;
    public final TextureRegion ballD;
    public final TextureRegion ballC;
    public final TextureRegion ballZ;
    public final TextureRegion ballZ1;
    public final TextureRegion ballZ2;
    public final TextureRegion ballZ3;

    public final TextureRegion ball6;
    public final TextureRegion ball7;
    public final TextureRegion ball8;
    public final TextureRegion ball9;
    public final TextureRegion ballMagic;
    public final TextureRegion ball0;
    public final TextureRegion berserkBgRegion;
    public final TextureRegion berserkFillRegion;
    public final TextureRegion berserkFrameRegion;
    public final TextureRegion innerLayer;
    public final TextureRegion outerLayer;
    public final TextureRegion overlay;

    public BallAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;
        this.regionsByName = new HashMap<String, TextureRegion>();
        this.atlas = atlas;

        // This matches an atlas region named "ball" with index 1, not one named "ball_1". The map
        // below still stores it under "ball_1".
        this.ball1 = atlas.findRegion("ball", 1);
        this.ball2 = atlas.findRegion("ball", 2);
        this.ball3 = atlas.findRegion("ball", 3);
        this.ball4 = atlas.findRegion("ball", 4);
        this.ball5 = atlas.findRegion("ball", 5);

        this.ballK = atlas.findRegion("ball_k");
        this.ballN = atlas.findRegion("ball_n");
        this.ballW = atlas.findRegion("ball_w");

        this.ballV1 = atlas.findRegion("ball_v1");
        this.ballV2 = atlas.findRegion("ball_v2");
        this.ballV3 = atlas.findRegion("ball_v3");
        this.ballV4 = atlas.findRegion("ball_v4");
        this.ballV5 = atlas.findRegion("ball_v5");

        this.ballP = atlas.findRegion("ball_p");

        this.ballE = atlas.findRegion("ball_e");
        this.ballG = atlas.findRegion("ball_g");
        this.ballR = atlas.findRegion("ball_r");
        this.ballD = atlas.findRegion("ball_d");
        this.ballC = atlas.findRegion("ball_c");
        this.ballZ = atlas.findRegion("ball_z");
        this.ballZ1 = atlas.findRegion("ball_z1");
        this.ballZ2 = atlas.findRegion("ball_z2");
        this.ballZ3 = atlas.findRegion("ball_z3");

        // Balls 6 to 9 come from the same indexed "ball" region as balls 1 to 5.
        this.ball6 = atlas.findRegion("ball",6);
        this.ball7 = atlas.findRegion("ball",7);
        this.ball8 = atlas.findRegion("ball",8);
        this.ball9 = atlas.findRegion("ball",9);
        this.ballMagic = atlas.findRegion("ball_m");
        // Index 0 is fetched here but never put into regionsByName, so only this field reaches it.
        this.ball0 = atlas.findRegion("ball", 0);
        // The berserk button: background, clipped fill and border.
        this.berserkBgRegion = atlas.findRegion("berserk_bg");
        this.berserkFillRegion = atlas.findRegion("berserk_fill");
        this.berserkFrameRegion = atlas.findRegion("berserk_frame");
        // Drawn over layered balls.
        this.innerLayer = atlas.findRegion("layer_in");
        this.outerLayer = atlas.findRegion("layer_out");
        this.overlay = atlas.findRegion("ball_shine");

        // Named regions keep their atlas name as the key, and indexed ones use "ball_" plus the
        // index: index 3 is stored as "ball_3". The magic ball is stored as "ball_m". Putting a
        // key that already exists would replace the earlier region.
        regionsByName.put("ball_1", ball1);
        regionsByName.put("ball_2", ball2);
        regionsByName.put("ball_3", ball3);
        regionsByName.put("ball_4", ball4);
        regionsByName.put("ball_5", ball5);
        regionsByName.put("ball_k", ballK);
        regionsByName.put("ball_n", ballN);
        regionsByName.put("ball_w", ballW);
        regionsByName.put("ball_v1", ballV1);
        regionsByName.put("ball_v2", ballV2);
        regionsByName.put("ball_v3", ballV3);
        regionsByName.put("ball_v4", ballV4);
        regionsByName.put("ball_v5", ballV5);
        regionsByName.put("ball_p", ballP);
        regionsByName.put("ball_e", ballE);
        regionsByName.put("ball_g", ballG);
        regionsByName.put("ball_r", ballR);
        regionsByName.put("ball_d", ballD);
        regionsByName.put("ball_c", ballC);
        regionsByName.put("ball_z", ballZ);
        regionsByName.put("ball_z1", ballZ1);
        regionsByName.put("ball_z2", ballZ2);
        regionsByName.put("ball_z3", ballZ3);
        regionsByName.put("ball_6", ball6);
        regionsByName.put("ball_7", ball7);
        regionsByName.put("ball_8", ball8);
        regionsByName.put("ball_9", ball9);
        regionsByName.put("ball_m", ballMagic);
    }

    public TextureRegion findRegion(String name){
        return atlas.findRegion(name);
    }

    /**
     * Builds a new drawable on each call. A name absent from the atlas passes a null region to it.
     */
    public Drawable getDrawable(String name){
        return new TextureRegionDrawable(findRegion(name));
    }
}
