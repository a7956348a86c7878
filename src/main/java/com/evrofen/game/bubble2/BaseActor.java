/*
 * A scene2d actor that draws one region, placed by its origin around x, y, and, when a Box2D body
 * is attached, copies the body's position and angle onto itself every frame. initPhysicsBody syncs
 * the body to the actor first, and removeBody destroys it in the shared world.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor drawn from one region around its position (x, y is the centre), moved by its actions
 * or, once it has one, by its physics body.
 */
public class BaseActor extends Actor {
    public Body body;
    TextureRegion texture;
    private float alpha = 1f;

    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public void setPosition(Vector2 p) {
        setPosition(p.x, p.y);
    }

    public void setCenter(Vector2 p) {
        setPosition(p.x, p.y);
    }

    /** From now on the body moves the actor. */
    public void initPhysicsBody() {
        // Rotation converts from degrees to the radians Box2D uses.
        if (body != null) body.setTransform(getX(), getY(), getRotation() * MathUtils.degreesToRadians);
    }

    public void removeBody() {
        if (body != null) {
            // When the world is already gone only the reference is dropped.
            if (PhysicsWorld.world != null) PhysicsWorld.world.destroyBody(body);
            body = null;
        }
    }

    @Override
    public void act(float delta) {
        // Runs actions first; with a body, the body's pose then overwrites any position or
        // rotation the actions set.
        super.act(delta);
        if (body != null) {
            Vector2 p = body.getPosition();
            setPosition(p.x, p.y);
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Kept so drawOverlay, which can also be called directly with another region, multiplies
        // by the parent's alpha.
        alpha = parentAlpha;
        drawOverlay(batch, texture);
    }

    public void drawOverlay(Batch batch, TextureRegion region) {
        if (region == null) return;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * alpha);
        batch.draw(region, getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
