/*
 * An Image that plays a frame animation, taken from and returned to a shared Pool. obtain can give
 * a reused instance, so setAnimation must be called before it is shown; release hands it back, and
 * the pool's reset clears actions, detaches it from its parent and restores scale, colour and
 * position.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * A pooled animated icon that flies from a popped bubble to its counter.
 */
public class BubblePuff extends Image implements Pool.Poolable {
    private static Pool<BubblePuff> pool = Pools.get(BubblePuff.class);
    private Animation<TextureRegion> animation;
    private float stateTime = 0;
    private final TextureRegionDrawable drawable = new TextureRegionDrawable();

    public BubblePuff() {
    }

    public BubblePuff(Animation<TextureRegion> a) {
        setAnimation(a);
    }

    public static BubblePuff obtain() {
        return pool.obtain();
    }

    /** Shows the animation's first frame and takes its size. */
    public void setAnimation(Animation<TextureRegion> a) {
        animation = a;
        stateTime = 0;
        // The size comes from the first frame only; later frames are drawn into that same size.
        TextureRegion r = a.getKeyFrame(0);
        drawable.setRegion(r);
        setDrawable(drawable);
        setSize(r.getRegionWidth(), r.getRegionHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (animation != null) {
            stateTime += delta;
            // getKeyFrame applies the animation's own play mode for times past the last frame.
            drawable.setRegion(animation.getKeyFrame(stateTime));
        }
    }

    public void release() {
        pool.free(this);
    }

    @Override
    public void reset() {
        clearActions();
        remove();
        animation = null;
        stateTime = 0;
        setScale(1);
        setColor(1, 1, 1, 1);
        setPosition(0, 0);
    }
}
