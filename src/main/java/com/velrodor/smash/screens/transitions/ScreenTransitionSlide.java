/*
 * A transition that keeps one frame still and offsets the other by part of the window size, set by
 * eased progress and a direction. With slideOut false, the incoming frame moves from off-screen to
 * rest. With slideOut true, the outgoing frame moves from rest to off-screen and uncovers the
 * incoming one. Both frames are drawn fully opaque, with the moving one on top. Instances are only
 * made through init.
 */
package com.velrodor.smash.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Slides the next screen in over the current one from a side, or slides the current one out that
 * way to uncover the next.
 */
public class ScreenTransitionSlide implements ScreenTransition {

	/**
	 * Direction codes for init. Any other value leaves both offsets at 0, so the moving frame
	 * covers the still one from the first frame.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 3;
	public static final int DOWN = 4;

	private final float duration;
	private final int direction;
	private final boolean slideOut;
	private final Interpolation easing;

	private ScreenTransitionSlide(float duration, int direction, boolean slideOut, Interpolation easing) {
		this.duration = duration;
		this.direction = direction;
		this.slideOut = slideOut;
		this.easing = easing;
	}

	public static ScreenTransition init(float duration, int direction, boolean slideOut, Interpolation easing) {
		return new ScreenTransitionSlide(duration, direction, slideOut, easing);
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		alpha = easing.apply(alpha);
		// How far the moving screen is from its resting place, as a part of the screen size
		float away = slideOut ? alpha : 1 - alpha;
		// Example: RIGHT with slideOut false on a 320-wide window, at eased progress 0.25, gives
		// away = 0.75 and x = 240, so three quarters of the next screen is still past the right
		// edge.
		float x = 0;
		float y = 0;
		switch (direction) {
			case LEFT:
				x = -w * away;
				break;
			case RIGHT:
				x = w * away;
				break;
			case UP:
				// The batch projection puts y upward, so UP places the moving frame above the
				// window and DOWN below it.
				y = h * away;
				break;
			case DOWN:
				y = -h * away;
				break;
		}
		// The still frame is drawn first so that the moving one lies over it.
		Texture still = slideOut ? nextScreen : currScreen;
		Texture moving = slideOut ? currScreen : nextScreen;
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// Frame buffer textures are upside down, so both are drawn flipped on y
		batch.draw(still, 0, 0, w, h, 0, 0, still.getWidth(), still.getHeight(), false, true);
		batch.draw(moving, x, y, w, h, 0, 0, moving.getWidth(), moving.getHeight(), false, true);
		batch.end();
	}
}
