/*
 * Builds the game's frame animations once from an already loaded animation atlas and keeps them in
 * final fields. The constructor collects numbered regions into frame arrays. It then wraps each
 * array in an Animation with its own frame duration and a play mode from Constants. The ball
 * animations take their regions from owner.ballAssets rather than from this atlas, so the owner's
 * ballAssets must exist before this constructor runs; GameAssets.createAssets builds BallAssets
 * first for that reason.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class AnimationAssets {
    final GameAssets owner;
    public final TextureAtlas atlas;

    public final Array<TextureRegion> tiFrames;
    public final Animation<TextureRegion> effectAnimation;

    public final Array<TextureRegion> ziFrames;
    public final Animation<TextureRegion> bombAnimation;

    public final Array<TextureRegion> thFrames;
    public final Animation<TextureRegion> thunderAnimation;

    public final Array<TextureRegion> coinFrames;
    public final Animation<TextureRegion> coinAnimation;

    public final Array<Array<TextureRegion>> ballFrames;
    public final Animation<TextureRegion>[] keyAnimations;
    public final Animation<TextureRegion> layeredAnimation;
    public final Animation<TextureRegion> berserkAnimation;
    public final Animation<TextureRegion> bannerAnimation;


    public AnimationAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;
        this.atlas = atlas;

        // Import tiFrames
        tiFrames = new Array<TextureRegion>();
        // The loop runs over indices 1 to 4, giving four frames. findRegion(name, index) matches a
        // region by both name and index and returns null when none exists, and such a null would
        // be stored as a frame.
        for (int i = 1; i < 5; i++) {
            tiFrames.add(atlas.findRegion("ti/ti", i));
        }
        effectAnimation = new Animation<TextureRegion>(0.1f, tiFrames, Constants.animLoopMode);

        // Import ziFrames
        ziFrames = new Array<TextureRegion>();
        for (int i = 1; i < 5; i++) {
            ziFrames.add(atlas.findRegion("zi/zi", i));
        }
        bombAnimation = new Animation<TextureRegion>(0.1f, ziFrames, Constants.animLoopMode);

        thFrames = new Array<TextureRegion>();
        for (int i = 1; i < 5; i++) {
            thFrames.add(atlas.findRegion("th/th", i));
        }
        // At 0.025 seconds per frame, the four thunder frames finish a cycle in 0.1 seconds. That
        // is a quarter of the 0.4 seconds the effect and bomb animations take at 0.1 seconds per
        // frame.
        thunderAnimation = new Animation<TextureRegion>(0.025f, thFrames, Constants.animLoopMode);

        // Import coinFrames
        coinFrames = new Array<TextureRegion>();
        // Coin frames start at index 0, so indices 0 to 9 give ten frames. At 0.05 seconds each,
        // one cycle lasts 0.5 seconds, and the coin uses the bubble play mode rather than the
        // effect mode.
        for (int i = 0; i < 10; i++) {
            coinFrames.add(atlas.findRegion("coin/coin", i));
        }
        coinAnimation = new Animation<TextureRegion>(0.05f, coinFrames, Constants.bubbleLoopMode);

        // Each ball animation repeats the ball's region for five frames
        ballFrames = new Array<Array<TextureRegion>>(5);
        for(int i = 0;i<5;i ++){
            ballFrames.add(new Array<TextureRegion>());
            for(int f=0;f<5;f++){
                // Reads BubbleType.colors entries 0 to 4, so colors must have at least five
                // entries, each with a region name present in regionsByName.
                TextureRegion tr = owner.ballAssets.regionsByName.get(BubbleType.colors.get(i).getTextureName());
                ballFrames.get(i).add(tr);
            }
        }
        // Java cannot create a generic array, so a raw Animation array is allocated. Slot i plays
        // the five identical frames of color i, so the picture never changes between frames.
        keyAnimations = new Animation[5];
        for(int i=0;i<5;i++){
            keyAnimations[i] = new Animation<TextureRegion>(0.05f,ballFrames.get(i),Constants.bubbleLoopMode);
        }

        // findRegions returns every region with this name in index order, so the frame count
        // follows whatever the atlas holds, unlike the fixed loops above.
        layeredAnimation = new Animation<TextureRegion>(0.1f, atlas.findRegions("layer/layer"), Constants.animLoopMode);
        berserkAnimation = new Animation<TextureRegion>(0.1f, atlas.findRegions("berserk/berserk"), Constants.animLoopMode);
        bannerAnimation = new Animation<TextureRegion>(0.1f, atlas.findRegions("banner/banner"), Constants.animLoopMode);

    }

    /**
     * Looks up any region in the animation atlas that has no dedicated field here.
     */
    public TextureRegion findRegion(String name){
        return atlas.findRegion(name);
    }
}
