/*
 * Keeps a camera position and zoom apart from the OrthographicCamera and copies them in through
 * applyTo, which also recomputes the camera's matrices. With a target, update follows only the
 * target's y plus a fixed offset, while x stays at the value setStaticXScreen stored.
 * setStaticXScreen reads the target, so a target must be set first. Without a target, update
 * leaves the position to setPosition and the zoom calls.
 */
package com.velrodor.smash.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.velrodor.smash.objects.AbstractGameObject;

/**
 * Keeps the camera's position and zoom. With a target, x stays on the middle of the strip and y
 * follows the target; without one, the debug keys move it.
 */
public class CameraHelper {

	// The target sits this far below the centre of the 10-unit-high view, so it runs in the lower
	// part and the walls come at it from above. At the start (rhino at y = 1) the view's bottom
	// edge is y = -1, where the background begins.
	private static final float TARGET_OFFSET_Y = 3f;

	private final Vector2 position = new Vector2();
	private float zoom = 1;
	private float staticX;
	private AbstractGameObject target;

	public void setTarget(AbstractGameObject target) {
		this.target = target;
	}

	public boolean hasTarget() {
		return target != null;
	}

	public boolean hasTarget(AbstractGameObject target) {
		// Returns false when there is no target, before equals is called.
		return hasTarget() && this.target.equals(target);
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void addZoom(float amount) {
		setZoom(zoom + amount);
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/**
	 * Fixes the camera's x on the middle of the strip, the same middle Level computes.
	 */
	public void setStaticXScreen(float width) {
		// Example: a target at x = 2.5 with a width of 0.75 stores x = 2.875.
		staticX = target.position.x + width / 2;
		position.x = staticX;
	}

	public void update(float deltaTime, float width) {
		if (!hasTarget()) return;
		// Recomputed every frame from the target, so any setPosition is overwritten while a target
		// is set.
		position.set(staticX, target.position.y + TARGET_OFFSET_Y);
	}

	public void applyTo(OrthographicCamera camera) {
		camera.position.x = position.x;
		camera.position.y = position.y;
		// A zoom above 1 shows more of the world; 2 on a 5-unit-wide view shows 10 units.
		camera.zoom = zoom;
		camera.update();
	}
}
