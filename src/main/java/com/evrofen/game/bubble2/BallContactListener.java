/*
 * BallContactListener is a Box2D contact listener that sorts the shot ball's contacts by the
 * string user data on fixtures ("shoot", "fixed", "top", "wall", "ground", "fall") into
 * per-category Bubble lists and one-shot flags. preSolve runs preHandleContact for both fixture
 * orders; that method decides whether the contact stays enabled, stops the shot, and records the
 * touched board ball by its type. beginContact plays the hit sound and records balls that reach
 * the ground. Game code polls the flags through read-and-clear methods and drains the lists
 * through their getters and reset or clear methods, which return and empty the same instances.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;

public class BallContactListener implements ContactListener {

    private static final String TAG = BallContactListener.class.getName();

    /**
     * Each list holds a bubble at most once, checked by identity, until its reset or clear method
     * empties it; this matters because preSolve fires on every step while bodies touch.
     */
    private Array<Bubble> clearedBalls = new Array<Bubble>();
    private Array<Bubble> removedBalls = new Array<Bubble>();
    private Array<Bubble> hitBalls = new Array<Bubble>();
    private Array<Bubble> collidedBalls = new Array<Bubble>();
    private Array<Bubble> triggeredBalls = new Array<Bubble>();
    private Array<Bubble> specialBalls = new Array<Bubble>();
    private Array<Bubble> explodedBalls = new Array<Bubble>();
    private Array<Bubble> sideBalls = new Array<Bubble>();
    private Array<Bubble> markedBalls = new Array<Bubble>();
    private Array<Bubble> explosiveBalls = new Array<Bubble>();
    private Array<Bubble> lightningBalls = new Array<Bubble>();
    private Array<Bubble> shotBalls = new Array<Bubble>();
	
	/**
	 * Flags are set during contact callbacks and are meant to be read once by the game loop.
	 */
	private boolean fallen = false;
	private boolean hitTop = false;
	private boolean hitWall = false;
	private boolean collided = false;
	private boolean triggerHit = false;
	private boolean specialHit = false;
    private boolean added = false;
    private boolean marked = false;
    private boolean explosiveHit = false;
    private boolean lightningHit = false;
    private boolean shotMarked = false;
	/**
	 * These counters are only used in debug log messages and are never reset.
	 */
	private int removedCount = 0;
	private int clearedCount = 0;
    
    public void markTriggered(){
    	this.triggerHit = true;
    }
    
    /**
     * Read-and-clear: a mark is reported by exactly one consume call, so a second call in the same
     * frame returns false.
     */
    public boolean consumeCollided(){    	
    	boolean isCollided = collided;
    	collided = false;
    	return isCollided;
    }

    public void markCollided() {
        this.collided = true;
    }
    
    public boolean consumeAdded(){
        boolean isAdded = added;
        added = false;
        return isAdded;
    }

    public void markAdded(){
        added = true;
    }

    public boolean consumeLightningHit(){
        boolean isLightningHit = lightningHit;
        lightningHit = false;
        return isLightningHit;
    }

    public void markLightningHit(){
        lightningHit = true;
    }

    public boolean consumeMarked(){
        boolean isMarked = marked;
        marked = false;
        return isMarked;
    }

    public void markMarked(){
        marked = true;
    }

    public boolean consumeExplosiveHit(){
        boolean isExplosiveHit = explosiveHit;
        explosiveHit = false;
        return isExplosiveHit;
    }

    public void markExplosiveHit(){
        explosiveHit = true;
    }

    public boolean consumeShotMarked(){
        boolean isShotMarked = shotMarked;
        shotMarked = false;
        return isShotMarked;
    }

    /**
     * Despite its name, this clears the flag like the consume methods.
     */
    public boolean isSpecialHit(){
        boolean isSpecialHit = specialHit;
        specialHit = false;
        return isSpecialHit;
    }

    public void markSpecial(){
        specialHit = true;
    }
	
	/**
	 * Returns the live list, not a copy, so it keeps growing until clearRemovedBalls is called.
	 */
	public Array<Bubble> getRemovedBalls(){
		return removedBalls;
	}
	
	/**
	 * On first contact, the shot's current velocity is saved as its target before being zeroed, so
	 * the travel direction survives the stop; later contacts only zero it again. Returns true only
	 * on that first contact.
	 */
	boolean stopBall(Fixture ball){
		Bubble ballData = (Bubble)ball.getBody().getUserData();
		
		boolean isNew = false;
		
		if(!hitBalls.contains(ballData, true)){
			ballData.setTarget(ballData.getVelocity());
			hitBalls.add(ballData);
			isNew = true;
		}
		// A copy is passed so the shared Vector2.Zero constant cannot be changed through the
		// bubble.
		ballData.setVelocity(Vector2.Zero.cpy());
		
		return isNew;
	}
	
	/**
	 * The first argument is the moving ball and the second the board ball. The hit is accepted
	 * when the vector from the moving ball to the board ball lies within 60 degrees of the moving
	 * ball's velocity, or when the two overlap. An accepted hit halts the body and records the
	 * ball in hitBalls, and the method returns true only when it was not already there.
	 */
	boolean isHitAllowed(Fixture ballB, Fixture ballA){

		Bubble ballDataA = (Bubble)ballA.getBody().getUserData();
		Bubble ballDataB = (Bubble)ballB.getBody().getUserData();
		
		float angle = ballDataA.getPosition().sub(ballDataB.getPosition()).angle(ballDataB.getVelocity());
		
		float distSq = ballDataA.getPosition().dst2(ballDataB.getPosition());
		// Overlap means the squared distance is below BubbleBoard.collideDistSq by more than a
		// small epsilon, e.g. collideDistSq 1.0 and distSq 0.81 leave 0.19, so the balls count as
		// near.
		boolean near = (BubbleBoard.collideDistSq - distSq) > 0.000001f;
			boolean isAdded = false;
			// Accept the hit when the other ball lies within 60 degrees of the velocity or the balls overlap
			if((angle>-60 && angle<60) || near){
				ballB.getBody().setLinearVelocity(Vector2.Zero.cpy());
				
				if(!hitBalls.contains(ballDataB, true)){
					hitBalls.add(ballDataB);
					isAdded = true;
				}
			}
			
			Gdx.app.debug(TAG, "angle:" + angle);
			
			return isAdded;
	}
	
	/**
	 * beginContact calls this with both fixture orders, so the parameter named fixtureA is the
	 * ball being classified and fixtureB is what it touched. Returns true when the pair was
	 * handled, so the swapped order is skipped.
	 */
	public boolean handleShootContact(Fixture fixtureB, Fixture fixtureA, Contact contact){
		if (fixtureA.getUserData() == null || fixtureB.getUserData() == null) {
			return false;
		}
		
		// Check if fixture A was the shot ball
		if (fixtureA.getUserData().equals("shoot")) {
			// Play the hit sound when it touches a fixed ball, a wall or the top
			if(fixtureB.getUserData().equals("fixed") || fixtureB.getUserData().equals("wall") || fixtureB.getUserData().equals("top")){
				AudioPlayer.INSTANCE.playSound(GameAssets.INSTANCE.soundBank.bubbleSound, 1.0f);
				return true;
			}
		}
		
		// Any shot, falling or fixed ball that touches the ground is queued for removal; only a
		// falling ball also sets fallen.
		if (fixtureB.getUserData().equals("ground")) {
			if (fixtureA.getUserData().equals("shoot")) {
				recordRemovedBall(fixtureA);
				return true;
			} else if (fixtureA.getUserData().equals("fall")){
				fallen = true;
				recordRemovedBall(fixtureA);
				return true;
			} else if (fixtureA.getUserData().equals("fixed")){
				recordRemovedBall(fixtureA);
				return true;
			}
		}
		
		return false;
	}
	
	public void clearRemovedBalls(){
		removedBalls.clear();
	}
	
	/**
	 * Only a bubble not already in the list is added and counted, so repeated contacts with one
	 * bubble clear it once.
	 */
	public void recordClearedBall(Fixture fixtureA){
		Bubble ballData = (Bubble)fixtureA.getBody().getUserData();
		if(!clearedBalls.contains(ballData, true)){
			clearedBalls.add(ballData);
			Gdx.app.debug(TAG, "ballsCleared: " + (++clearedCount));
		}
	}

    /**
     * Runs inside preSolve, so disabling the contact affects only the current step, and the method
     * is called again on each step while the bodies overlap. Here fixtureB is the candidate shot
     * and fixtureA what it touches. Returning true stops preSolve from retrying with the fixtures
     * swapped.
     */
    public boolean preHandleContact(Fixture fixtureA, Fixture fixtureB, Contact contact){
        if (fixtureA.getUserData() == null || fixtureB.getUserData() == null) {
            return false;
        }

        // Check if fixture B was the shot ball
        if (fixtureB.getUserData().equals("shoot")) {
            // Check if fixture A was a fixed ball
            if(fixtureA.getUserData().equals("fixed")){
                // Only the first accepted contact for each bubble counts as a collision.
                boolean isCollided = tryCollide(fixtureA, fixtureB, contact);
                if(!isCollided){
                    // A board ball that was already collided with, or lies outside the 60-degree
                    // cone without overlapping, is ignored for this step so the shot is not
                    // deflected by it.
                    contact.setEnabled(false);
                    return true;
                }else {
                    Gdx.app.debug(TAG, "isCollided: " + isCollided);

                    Bubble shotBall = (Bubble) fixtureB.getBody().getUserData();

                    Bubble ball = (Bubble) fixtureA.getBody().getUserData();

                    // A key ball records a trigger and halts the shot, then returns before any
                    // shot-type handling.
                    if (ball.getBallType().isKey()) {
                        isHitAllowed(fixtureB, fixtureA);
                        triggeredBalls.add(ball);
                        triggerHit = true;
                        collided = true;
                        return true;
                    } else if (ball.getBallType().isKey()) {
                        if (!specialBalls.contains(ball, true)) {
                            // A special board ball stops a non-metal shot. A metal shot
                            // passes through it and is linked to it once.
                            if (!shotBall.getBallType().isMetal()) {
                                stopBall(fixtureB);
                                specialBalls.add(ball);
                                specialHit = true;
                                collided = true;
                            } else {
                                contact.setEnabled(false);
                                if (!shotBall.connected.contains(ball, true)) {
                                    shotBall.connected.add(ball);
                                    specialBalls.add(ball);
                                    specialHit = true;
                                    collided = true;
                                }
                            }
                        }
                    }

                    // Metal shots pass through every ball and clear each newly touched one,
                    // with a chain count of 1.
                    if (shotBall.getBallType().isMetal()) {
                        // Because the contact is disabled, the metal shot keeps its speed;
                        // connected makes each board ball count only once per shot.
                        contact.setEnabled(false);
                        if (!shotBall.connected.contains(ball, true)) {
                            ball.setChainCount(1);

                            shotBall.connected.add(ball);

                            recordClearedBall(fixtureA);
                            collided = true;
                            return true;
                        }
                        // On a repeat touch the contact is still disabled, but false lets preSolve
                        // try the swapped order, which does not match any case.
                        return false;
                    }

                    // Rainbow and collide shots stop here without returning, so the board ball's
                    // own type is still handled below.
                    if (shotBall.getBallType().isRainbow()) {
                        stopBall(fixtureB);
                        if (!shotBalls.contains(shotBall, true)) {
                            shotBalls.add(shotBall);
                            shotMarked = true;
                        }
                    } else if (shotBall.getBallType().isCollide()) {
                        stopBall(fixtureB);
                        collided = true;
                    }

                    if (ball.getBallType().isBreakable()) {
                        // The contact is disabled so the shot passes through a breakable or
                        // exploding ball, which is queued with a chain count of 1.
                        contact.setEnabled(false);

                        ball.setChainCount(1);
                        recordClearedBall(fixtureA);
                        collided = true;
                        return true;
                    } else if (ball.getBallType().isExplode()) {
                        contact.setEnabled(false);

                        ball.setChainCount(1);
                        recordExplodedBall(fixtureA);
                        collided = true;
                        return true;
                    } else if (ball.getBallType().isRowClear()) {
                        // A row-clear ball halts the shot through isHitAllowed rather than
                        // stopBall, so no target velocity is saved.
                        isHitAllowed(fixtureB, fixtureA);
                        if (!sideBalls.contains(ball, true)) {
                            sideBalls.add(ball);
                            added = true;
                        }
                        collided = true;
                        return true;
                    } else if (ball.getBallType().isLightning()) {
                        stopBall(fixtureB);
                        if (!lightningBalls.contains(ball, true)) {
                            lightningBalls.add(ball);
                            lightningHit = true;
                        }
                        collided = true;
                        return true;
                    } else if (ball.getBallType().isConverter()) {
                        stopBall(fixtureB);
                        if (!markedBalls.contains(ball, true)) {
                            markedBalls.add(ball);
                            marked = true;
                            // The conversion type is chosen once per marked ball: a bomb shot
                            // passes on its own type, while a rainbow shot or any other shot gives
                            // a random color.
                            boolean isChanged = shotBall.getBallType().isBomb() || shotBall.getBallType().isRainbow();
                            if (isChanged) {
                                if (shotBall.getBallType().isRainbow()) {
                                    ball.setConvertType(BubbleType.randomColor());
                                } else {
                                    ball.setConvertType(shotBall.getBallType());
                                }
                            } else {
                                ball.setConvertType(BubbleType.randomColor());
                            }
                        }
                        collided = true;
                        return true;
                    } else if (ball.getBallType().isExplosive()) {
                        stopBall(fixtureB);
                        if (!explosiveBalls.contains(ball, true)) {
                            explosiveBalls.add(ball);
                            explosiveHit = true;
                        }
                        collided = true;
                        return true;
                    }

                    // An ordinary board ball halts the shot through the same cone-or-overlap check
                    // and signals a collision.
                    isHitAllowed(fixtureB, fixtureA);
                    collided = true;
                    return true;
                }
            } else if(fixtureA.getUserData().equals("top")){
                // A metal shot passes through the top; any other shot stops and sets hitTop.
                Bubble ballB = (Bubble)fixtureB.getBody().getUserData();

                if (ballB.getBallType().isMetal()) {
                    contact.setEnabled(false);
                } else {
                    if(stopBall(fixtureB)){

                    }
                    hitTop = true;
                }
                return true;
            } else if(fixtureA.getUserData().equals("wall")){
                // The wall contact stays enabled for every shot type, so the physics engine
                // resolves the bounce.
                hitWall = true;
                Bubble ballB = (Bubble)fixtureB.getBody().getUserData();
                if (ballB.getBallType().isMetal()) {
                    return true;
                }
                return true;
            }
        } else if(fixtureA.getUserData().equals("fixed")){
            // Contacts between two fixed balls are left enabled and reported as handled.
            if(fixtureB.getUserData().equals("fixed")){
                return true;
            }
        }

        return false;
    }

	@Override
	public void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        // Whichever order first returns true ends the callback, so one contact is never handled
        // twice.
        if(handleShootContact(fixtureA, fixtureB, contact)){
            return;
        } else if(handleShootContact(fixtureB, fixtureA, contact)){
            return;
        }
	}

	public Array<Bubble> getHitBalls() {
		return hitBalls;
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		
		// The second call swaps fixtures because Box2D does not fix which fixture of a pair comes
		// first.
		if(preHandleContact(fixtureA, fixtureB, contact)){
			return;
		} else if(preHandleContact(fixtureB, fixtureA, contact)){
			return;
		}
	}

	public Array<Bubble> getCollidedBalls() {
		return collidedBalls;
	}

	public void clearCollidedBalls() {
		collidedBalls.clear();
	}
	
	public void recordRemovedBall(Fixture fixtureA){
		Bubble ballData = (Bubble)fixtureA.getBody().getUserData();
		if(!removedBalls.contains(ballData, true)){
			removedBalls.add(ballData);
			Gdx.app.debug(TAG, "ballsRemoved: " + (++removedCount));
		}
	}
	
	public void clearHitBalls(){
		hitBalls.clear();
	}
	
	/**
	 * Accepts each board ball once until clearCollidedBalls is called. It uses the same test as
	 * isHitAllowed: with the shot's velocity pointing straight at the board ball the angle is 0
	 * and the ball is accepted, while at 90 degrees without overlap it is rejected and the caller
	 * disables the contact.
	 */
	boolean tryCollide(Fixture boardBall, Fixture shotBall, Contact contact){
		boolean isNew = false;
		Bubble boardBallData = (Bubble)boardBall.getBody().getUserData();
		Bubble shotBallData = (Bubble)shotBall.getBody().getUserData();
		
		if(!collidedBalls.contains(boardBallData, true)){
			float angle = boardBallData.getPosition().sub(shotBallData.getPosition()).angle(shotBallData.getVelocity());
			
			float distSq = boardBallData.getPosition().dst2(shotBallData.getPosition());
			boolean near = (BubbleBoard.collideDistSq - distSq) > 0.000001f;
				if((angle>-60 && angle<60) || near){
					collidedBalls.add(boardBallData);
					Gdx.app.debug(TAG, String.format("beCollide: row: %1$d, col:%2$d", boardBallData.getRow(), boardBallData.getCol()));

					isNew = true;
				}
		}
		return isNew;
	}

	public Array<Bubble> getClearedBalls() {
		return clearedBalls;
	}

	public void resetClearedBalls() {
		clearedBalls.clear();
	}
	
	/**
	 * Exploded balls share clearedCount with cleared balls, so the debug count covers both.
	 */
	public void recordExplodedBall(Fixture fixtureA){
		Bubble ballData = (Bubble)fixtureA.getBody().getUserData();
		if(!explodedBalls.contains(ballData, true)){
			clearedCount++;
			explodedBalls.add(ballData);
			Gdx.app.debug(TAG, "ballsCleared: " + (clearedCount));
		}
	}

	public Array<Bubble> getExplodedBalls() {
		return explodedBalls;
	}

	public void resetExplodedBalls() {
		explodedBalls.clear();
	}

	public Array<Bubble> getSideBalls() {
		return sideBalls;
	}

	public void resetSideBalls() {
		sideBalls.clear();
	}

	public Array<Bubble> getLightningBalls() {
		return lightningBalls;
	}

	public void resetLightningBalls() {
		lightningBalls.clear();
	}

	public Array<Bubble> getMarkedBalls() {
		return markedBalls;
	}

	public void resetMarkedBalls() {
		markedBalls.clear();
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}

	public Array<Bubble> getExplosiveBalls() {
		return explosiveBalls;
	}

	public void resetExplosiveBalls() {
		explosiveBalls.clear();
	}

	public Array<Bubble> getShotBalls() {
		return shotBalls;
	}

	public void resetShotBalls() {
		shotBalls.clear();
	}

	public Array<Bubble> getSpecialBalls() {
		return specialBalls;
	}

	public void resetSpecialBalls() {
		specialBalls.clear();
	}

	public Array<Bubble> getTriggeredBalls() {
		return triggeredBalls;
	}
	
	public void resetTriggeredBalls() {
		triggeredBalls.clear();
	}
	
	/**
	 * Read-and-clear like the consume methods; hitTop is only set by non-metal shots touching the
	 * top.
	 */
	public boolean consumeHitTop(){
		boolean result = hitTop;
		hitTop = false;
		return result;
	}

	/**
	 * Also clears the flag when read.
	 */
	public boolean isTriggerHit() {
		boolean result = triggerHit;
		triggerHit = false;
		return result;
	}
}
