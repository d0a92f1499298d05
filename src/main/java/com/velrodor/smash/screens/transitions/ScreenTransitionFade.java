/*
 * A transition that draws the outgoing frame fully opaque, then the incoming frame over it, with
 * an alpha eased from the progress DirectedGame passes in, from 0 to 1. Instances are only made
 * through init.
 */
package com.velrodor.smash.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Fades the next screen in over the current one.
 */
public class ScreenTransitionFade implements ScreenTransition {

	private final float duration;

	private ScreenTransitionFade(float duration) {
		this.duration = duration;
	}

	public static ScreenTransition init(float duration) {
		return new ScreenTransitionFade(duration);
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		// The fade curve keeps 0, 0.5 and 1 in place and flattens both ends, so the blend starts
		// and finishes slowly.
		alpha = Interpolation.fade.apply(alpha);
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// Frame buffer textures are upside down, so both are drawn flipped on y
		batch.draw(currScreen, 0, 0, w, h, 0, 0, currScreen.getWidth(), currScreen.getHeight(), false, true);
		// The tint applies only to the incoming frame; the outgoing one was queued at full colour.
		batch.setColor(1, 1, 1, alpha);
		batch.draw(nextScreen, 0, 0, w, h, 0, 0, nextScreen.getWidth(), nextScreen.getHeight(), false, true);
		batch.end();
		// Restored after end, so the batch, which the game reuses, starts untinted on the next
		// transition.
		batch.setColor(1, 1, 1, 1);
	}
}
