/*
 * Builds number labels from the digit regions of one atlas. The constructor looks up each region
 * once and makes one shared label per region, while the new and create methods return a fresh
 * label on every call for places that need their own copy. Some factories reuse the cached regions
 * and others look regions up by name each time. The atlas field must be set before any factory
 * runs, because newStepLabel and newSmallLabel read it through findRegion.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class NumberLabels implements Disposable {

    final GameAssets assets;
    public final TextureAtlas atlas;
    public final TextureAtlas.AtlasRegion goldRegion;
    public final NumberLabel goldLabel;
    public final TextureAtlas.AtlasRegion scoreRegion;
    public final NumberLabel scoreLabel;
    public final TextureAtlas.AtlasRegion supplyRegion;
    public final NumberLabel stepLabel;
    public final TextureAtlas.AtlasRegion energyRegion;
    public final NumberLabel energyLabel;
    public final TextureAtlas.AtlasRegion callRegion;
    public final NumberLabel callLabel;
    public final TextureAtlas.AtlasRegion itemRegion;
    public final NumberLabel itemLabel;
    public final TextureAtlas.AtlasRegion levelRegion;
    public final NumberLabel levelLabel;
    public final TextureRegion badgeImage;
    public final TextureAtlas.AtlasRegion bossRegion;
    public final NumberLabel bossLabel;
    public final NumberLabel goalLabel;

    public NumberLabels(GameAssets assets, AssetManager assetManager, TextureAtlas atlas) {
        this.assets = assets;
        this.atlas = atlas;
        goldRegion = atlas.findRegion("num_gold");
        // Uses the same arguments as createNumberSmall, so that method yields independent labels
        // that match this one.
        goldLabel =new NumberLabel(goldRegion, "", "", -8,0);
        scoreRegion = atlas.findRegion("num_score");
        scoreLabel = new NumberLabel(scoreRegion, "","x", 0, 0);
        supplyRegion = atlas.findRegion("num_supply");
        // Built from the "num_step" region looked up by name, not from supplyRegion, so
        // supplyRegion is only used by createNumberTiny.
        stepLabel = newStepLabel();
        stepLabel.setValue(0);
        energyRegion = atlas.findRegion("num_energy");
        energyLabel = new NumberLabel(energyRegion, "", "/", -4, 0);
        callRegion = atlas.findRegion("num_call");
        callLabel = new NumberLabel(callRegion, "", "-", -6, 0);
        itemRegion = atlas.findRegion("num_item");
        itemLabel = new NumberLabel(itemRegion, "", "", 0, 0);
        levelRegion = atlas.findRegion("num_level");
        levelLabel = new NumberLabel(levelRegion, "", "", -4, 0);
        // The "num_back" region is kept as a plain image and gets no label.
        badgeImage = atlas.findRegion("num_back");
        bossRegion = atlas.findRegion("num_boss");
        bossLabel = new NumberLabel(bossRegion, "", "", 0, 4);
        // Made last because newScoreLabel reads scoreRegion. It passes -8 and 4 where scoreLabel
        // passes 0 and 0, so the two labels share a region but are built differently.
        goalLabel = newScoreLabel();
    }

    public TextureAtlas.AtlasRegion findRegion(String string){
        return atlas.findRegion(string);
    }

    public NumberLabel newScoreLabel() {
        return new NumberLabel(scoreRegion, "", "x", -8, 4);
    }

    public NumberLabel createNumberTiny() {
        return new NumberLabel(supplyRegion, "", "x", -6, 0);
    }

    public NumberLabel createNumberSmall() {
        return new NumberLabel(goldRegion, "", "", -8, 0);
    }

    public NumberLabel createNumberLarge() {
        // Looks the region up on each call instead of caching it.
        return new NumberLabel(findRegion("num_score_big"), "", "", -4, 0);
    }

    @Override
    public void dispose() {

    }

    public NumberLabel newStepLabel() {
        return new NumberLabel(findRegion("num_step"), "", "s", -2, 4);
    }

    public NumberLabel newSmallLabel(){
        return new NumberLabel(findRegion("num_collect"),"","/",-4,2);
    }

    public NumberLabel newLevelLabel(){
        // Uses the same region as levelLabel, but with -8 and 4 instead of -4 and 0.
        return new NumberLabel(levelRegion,"","",-8,4);
    }

    public NumberLabel newBadgeLabel(){
        return new NumberLabel(itemRegion,"","",0,4);
    }

    /**
     * Uses the same region and separator as energyLabel, differing only in the last argument: 3
     * instead of 0.
     */
    public NumberLabel newEnergyLabel(){
        return new NumberLabel(energyRegion,"","/",-4,3);
    }
}
