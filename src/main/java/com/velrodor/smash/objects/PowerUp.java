/*
 * A collectible drawn as a looping animation until its collected flag is set. The flag only hides
 * it; position and bounds stay as they were.
 */
package com.velrodor.smash.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.velrodor.smash.util.Assets;

/**
 * A smash power-up placed beside a wall. Collected, it is hidden until Level recycles it.
 */
public class PowerUp extends AbstractGameObject {

	private boolean collected;

	public PowerUp() {
		dimension.set(0.5f, 0.5f);
		// Bounds start at (0, 0) with the object's size, and nothing here moves them with the
		// position.
		bounds.set(0, 0, dimension.x, dimension.y);
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (!collected) {
			// stateTime keeps growing in update, and the looping flag wraps it around the
			// animation's length.
			TextureRegion reg = Assets.instance.powerUp.smashPowerup.getKeyFrame(stateTime, true);
			batch.draw(reg, position.x, position.y, origin.x, origin.y, dimension.x, dimension.y,
					scale.x, scale.y, rotation);
		}
	}
}
