package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A pooled particle effect as an actor: it plays at its position plus origin. Effects are made in
 * 540-wide screen pixels and scaled to the units of the stage they are drawn in. It only draws and
 * takes no touch, so what lies under it does.
 */
public class ParticleActor extends Group {
    private final EffectPool pool;
    final ParticleEffect effect;
    private String name;
    private boolean looped = false;
    private boolean flag = false;
    private boolean active = true;
    private boolean stopped = false;
    private final Matrix4 old = new Matrix4();
    private final Matrix4 tmp = new Matrix4();

    ParticleActor(EffectPool pool, ParticleEffect prototype) {
        this.pool = pool;
        // Each actor gets its own copy, so actors from one pool never share emitter state.
        this.effect = new ParticleEffect(prototype);
        setTouchable(Touchable.disabled);
    }

    public void setParticleName(String name) {
        this.name = name;
    }

    public String getEffectName() {
        return name;
    }

    public void setLooped(boolean looped) {
        this.looped = looped;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    void start() {
        stopped = false;
        active = true;
        effect.start();
    }

    /** Lets the particles alive finish and emits no more. */
    public void stop() {
        stopped = true;
        effect.allowCompletion();
    }

    public void reset() {
        effect.reset();
        looped = false;
        flag = false;
        stopped = false;
    }

    /** Back to its pool. */
    public void free() {
        // Taken off its parent first, so a pooled actor is no longer drawn or acted on.
        remove();
        pool.free(this);
    }

    public ParticleActor place(float x, float y) {
        setPosition(x, y);
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // While inactive, actions still run, but the effect neither advances nor finishes.
        if (!active) return;
        effect.update(delta);
        if (effect.isComplete()) {
            // A looped effect restarts until stop is called. Otherwise EffectPool is told, but
            // only while the actor is still attached.
            if (looped && !stopped) effect.start();
            else if (getParent() != null) EffectPool.finished(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Stage stage = getStage();
        // Effects are made 540 wide, so a 1080-wide viewport gives s = 2. Without a stage the
        // board's viewWidth is used.
        float s = (stage != null ? stage.getViewport().getWorldWidth() : BubbleBoard.viewWidth) / 540f;
        // The batch transform is saved and put back, so whatever is drawn after is not moved or
        // scaled.
        old.set(batch.getTransformMatrix());
        tmp.set(old).translate(getX() + getOriginX(), getY() + getOriginY(), 0).scale(s, s, 1);
        batch.setTransformMatrix(tmp);
        // Position lives in the transform, so the effect itself stays at the origin.
        effect.setPosition(0, 0);
        effect.draw(batch);
        batch.setTransformMatrix(old);
    }
}
