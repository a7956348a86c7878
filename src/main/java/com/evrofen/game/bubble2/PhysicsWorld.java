/*
 * Wraps a Box2D World and publishes the most recently constructed one in the static field world,
 * which createBallBody builds into. A body can therefore be created only after some PhysicsWorld
 * exists and before it is disposed or resetStatics clears the field.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The Box2D world of the board's walls and the falling bubbles, published in world while it
 * lives.
 */
public class PhysicsWorld {
    public static World world;
    private World own;

    public PhysicsWorld(Vector2 gravity, boolean doSleep) {
        own = new World(gravity, doSleep);
        world = own;
    }

    public void advance(float dt, int velocityIterations, int positionIterations) {
        own.step(dt, velocityIterations, positionIterations);
    }

    public static void resetStatics() {
        world = null;
    }

    public void dispose() {
        // The field is cleared only if it still points at this instance, so disposing an older
        // world does not unpublish a newer one.
        if (world == own) world = null;
        own.dispose();
    }

    /**
     * A dynamic body at x,y with one circle fixture.
     */
    public static Body createBallBody(float x, float y, float radius, float density, short category, short mask) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.set(x, y);
        Body body = world.createBody(bd);
        CircleShape shape = new CircleShape();
        shape.setRadius(radius);
        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = density;
        fd.filter.categoryBits = category;
        fd.filter.maskBits = mask;
        body.createFixture(fd);
        // Box2D copies the shape into the fixture, so the native shape can be freed right after
        // createFixture.
        shape.dispose();
        return body;
    }
}
