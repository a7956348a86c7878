/*
 * Shows one animation as a single row of Image cells that all display the same key frame, advanced
 * by the table's own elapsed time on each act. Instances come from and go back to a shared libGDX
 * pool: create obtains one, release frees it, and the pool calls reset on free. setAnimation must
 * run before act, reset, release or the size getters, since each of them reads the animation.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * 管理一帧帧的动画
 */
public class AnimationFrameTable extends Table implements Pool.Poolable {
    private static Pool<AnimationFrameTable> pool = Pools.get(AnimationFrameTable.class);
    private Animation<TextureRegion> animation;
    private int columns;
    private Array<Image> frames = new Array<Image>();
    /**
     * Seconds accumulated by act; the key frame shown is looked up at this time.
     */
    private float stateTime;

    public static AnimationFrameTable create() {
        return pool.obtain();
    }

    public void setAnimation(Animation<TextureRegion> a, int columns) {
        this.columns = columns;

        this.clearChildren();
        this.row();
        // One cell per column, each starting on the frame for the current stateTime.
        for (int i = 0; i < columns; i++) {
            Image img = new Image(a.getKeyFrame(stateTime));
            frames.add(img);
            add(frames.get(i)).fill();
        }
        animation = a;

    }

    public void setFrameRegion(TextureRegion region) {
        // Each call gives every image a new drawable for the region; null entries are skipped.
        for (Image img : frames) {
            if (img != null) {
                img.setDrawable(new TextureRegionDrawable(region));
            }
        }
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        this.setFrameRegion(this.getAnimation().getKeyFrame(stateTime));
        super.act(delta);
    }

    public void release() {
        pool.free(this);
    }

    public float getFrameWidth() {
        // Width of a full row: 64-pixel frames in 3 columns give 192.
        return this.getAnimation().getKeyFrame(0).getRegionWidth() * columns;
    }

    public float getFrameHeight() {

        return this.getAnimation().getKeyFrame(0).getRegionHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);
    }

    public Animation<TextureRegion> getAnimation() {
        return animation;
    }

    @Override
    public void reset() {
        // Clearing actions and moving to the origin lets a pooled instance be reused without
        // leftover motion; the images go back to the first key frame.
        this.clearActions();
        this.setPosition(0, 0);
        this.setFrameRegion(this.getAnimation().getKeyFrame(0));
    }
}
