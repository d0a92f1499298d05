/*
 * An explosion effect that uses the base update only to advance its clock, and turns itself off
 * once the shared explosion animation has played through.
 */
package com.velrodor.smash.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.velrodor.smash.util.Assets;

/**
 * Plays the explosion frames once where Level starts it, then stays hidden until the next smash.
 */
public class Explosion extends AbstractGameObject {

	public boolean isExploding;

	public Explosion() {
		dimension.set(1.5f, 1.5f);
		bounds.set(0, 0, dimension.x, dimension.y);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		// Without looping this becomes true once stateTime passes the animation's length, so a
		// restart must also set stateTime back to 0 or the effect ends on its first update.
		if (isExploding && Assets.instance.explosion.exploding.isAnimationFinished(stateTime)) {
			isExploding = false;
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		if (isExploding) {
			TextureRegion reg = Assets.instance.explosion.exploding.getKeyFrame(stateTime);
			batch.draw(reg, position.x, position.y, origin.x, origin.y, dimension.x, dimension.y,
					scale.x, scale.y, rotation);
		}
	}
}
