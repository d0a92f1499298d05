/*
 * An obstacle whose only behaviour is its smashed flag. Once the flag is set, render skips the
 * wall.
 */
package com.velrodor.smash.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velrodor.smash.util.Assets;

/**
 * A wall across part of the strip. It kills the rhino unless the rhino is smashing, in which case
 * it breaks and stops colliding until Level recycles it above the camera.
 */
public class Wall extends AbstractGameObject {

	private boolean smashed;

	public Wall() {
		// Level puts a wall's x anywhere from one unit left of the 5-unit strip to 3.4 units inside
		// it. At 3 units wide, the free space on one side is always at least 1 unit, enough for
		// the 0.75-wide rhino to pass.
		dimension.set(3f, 0.5f);
		// Bounds hold only the size at (0, 0); position is kept apart from them.
		bounds.set(0, 0, dimension.x, dimension.y);
	}

	public boolean isSmashed() {
		return smashed;
	}

	/**
	 * smashWall can only set the flag, so a wall is reused by calling setSmashed(false).
	 */
	public void setSmashed(boolean smashed) {
		this.smashed = smashed;
	}

	public void smashWall() {
		smashed = true;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (!smashed) {
			batch.draw(Assets.instance.wall.wall, position.x, position.y, origin.x, origin.y,
					dimension.x, dimension.y, scale.x, scale.y, rotation);
		}
	}
}
