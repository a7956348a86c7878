/*
 * Keeps a focus point that the camera is centred on. follow copies the target actor's position
 * plus an offset into the focus. applyViewport then moves the viewport's camera to that focus plus
 * a separate view offset, applies the zoom and remembers the viewport. Calling follow before
 * applyViewport each frame keeps the camera on the actor.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * 视图跟随器
 *
 */
public class CameraFollower {

	private static final String LOG_TAG = CameraFollower.class.getName();
	private Actor target;
	private Viewport viewport;
	private Viewport hudViewport;
	private float offsetX = 0;
	private float offsetY = 0;
	public float viewOffsetX = 0;
	public float viewOffsetY = 0;
	private Vector2 focus = new Vector2();
	private float zoom = 1;

	/**
	 * Returns the live vector, so changing it moves the camera at the next applyViewport.
	 */
	public Vector2 getFocus() {
		return focus;
	}

	public void follow(float delta) {
		if ( hasTarget() ) {
			focus.set( target.getX() + getOffsetX(), target.getY() + getOffsetY() );
		}
	}

	public void setFocus(float x, float y) {
		focus.set( x, y );
	}

	public void setTarget(Actor object) {
		target = object;
	}

	public void applyViewport(Viewport viewport) {
		viewport.getCamera().position.x = focus.x + viewOffsetX;
		viewport.getCamera().position.y = focus.y + viewOffsetY;
		if ( viewport.getCamera() instanceof OrthographicCamera ) {
			((OrthographicCamera)viewport.getCamera()).zoom = zoom;
		}
		// Without this update, the camera matrices keep the old position and zoom.
		viewport.getCamera().update();
        this.viewport = viewport;
	}

	public boolean isFollowing(Actor object) {
		return hasTarget() && target.equals(object);
	}

	public void zoomBy(float amount) {
		setZoom( zoom + amount );
	}

	public void setHudViewport(Viewport hudViewport) {
		this.hudViewport = hudViewport;
	}

	public boolean hasTarget() {
		return target != null;
	}

	public Viewport getViewport() {
        return viewport;
	}

	public void setZoom(float zoom) {
		// Zoom stays between 0.25 and 10; from 1, zoomBy(-1) asks for 0 and gets 0.25.
		this.zoom =  MathUtils.clamp( zoom, 0.25f, 10f );
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetY(float y) {
		this.offsetY = y;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public Viewport getHudViewport() {
		return hudViewport;
	}

}
