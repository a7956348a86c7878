/*
 * Keeps the two award digit regions from the daily atlas and builds NumberLabel widgets from them.
 * createNumber uses the first region with empty strings and zero offsets. createLabel uses the
 * second region.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AwardAssets {
    final GameAssets owner;

    public final TextureAtlas atlas;
    public final TextureAtlas.AtlasRegion award1Region;
    public final TextureAtlas.AtlasRegion award2Region;


    public AwardAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;

        this.atlas = atlas;


        award1Region = atlas.findRegion("num_award1");
        award2Region = atlas.findRegion("num_award2");
    }

    public TextureRegion findRegion(String name){
        return atlas.findRegion(name);
    }

    public NumberLabel createNumber(){
        return new NumberLabel(award1Region,"","",0,0);
    }

    public NumberLabel createLabel(){
        // Unlike createNumber, this passes "/" as the third argument and -4 as the fourth.
        return new NumberLabel(award2Region,"","/",-4,0);
    }
}
