/*
 * Holds the state that level objects share and moves them each frame. update first advances the
 * animation clock. Then, for each axis, it applies friction and acceleration to the velocity and
 * clamps the result to the terminal velocity. Finally it moves the position by the new velocity
 * times the frame time. Subclasses supply render and may override update, calling super to keep
 * this motion.
 */
package com.velrodor.smash.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Base of every object in the level: position and size in world units, simple motion with
 * friction, acceleration and a terminal velocity, and an optional animation.
 */
public abstract class AbstractGameObject {

	public Vector2 position = new Vector2();
	public Vector2 dimension = new Vector2();
	public Vector2 origin = new Vector2();
	public Vector2 scale = new Vector2(1, 1);
	public float rotation;

	public Vector2 velocity = new Vector2();
	public Vector2 terminalVelocity = new Vector2();
	public Vector2 friction = new Vector2();
	public Vector2 acceleration = new Vector2();
	public Rectangle bounds = new Rectangle();

	public Body body;

	public float stateTime;
	public Animation<TextureRegion> animation;

	/**
	 * Resets the clock as well, so the new animation starts from its first frame.
	 */
	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
		stateTime = 0;
	}

	protected void updateMotionX(float deltaTime) {
		velocity.x = motion(velocity.x, friction.x, acceleration.x, terminalVelocity.x, deltaTime);
	}

	protected void updateMotionY(float deltaTime) {
		velocity.y = motion(velocity.y, friction.y, acceleration.y, terminalVelocity.y, deltaTime);
	}

	private static float motion(float velocity, float friction, float acceleration, float terminal, float deltaTime) {
		// Friction brings the velocity toward zero without passing it
		if (velocity > 0) {
			velocity = Math.max(velocity - friction * deltaTime, 0);
		} else if (velocity < 0) {
			velocity = Math.min(velocity + friction * deltaTime, 0);
		}
		// Acceleration is added after friction and then clamped. Example: velocity 2, friction 1,
		// acceleration 0, terminal 5, delta 0.5 gives 2 − 0.5 = 1.5. A terminal of 0, the default,
		// clamps every velocity to 0, so an object that never sets terminalVelocity never moves.
		return MathUtils.clamp(velocity + acceleration * deltaTime, -terminal, terminal);
	}

	public void update(float deltaTime) {
		stateTime += deltaTime;
		updateMotionX(deltaTime);
		updateMotionY(deltaTime);
		// The position uses the velocity already updated in this same frame.
		position.x += velocity.x * deltaTime;
		position.y += velocity.y * deltaTime;
	}

	public abstract void render(SpriteBatch batch);
}
