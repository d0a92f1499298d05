/*
 * Tracks a current screen and at most one incoming screen. On its first call, setScreen creates
 * two window-sized frame buffers and a batch. It then shows and sizes the incoming screen at once
 * and removes input. From then on, render either draws the current screen alone, or advances the
 * transition clock and renders both screens off-screen for the transition to combine. When the
 * clock reaches the duration the screens swap.
 */
package com.velrodor.smash.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;
import com.velrodor.smash.screens.transitions.ScreenTransition;

/**
 * A game that switches between screens through a transition: for its duration both screens render
 * into frame buffers and the transition draws the blend. Input goes to the new screen only when
 * the transition has ended.
 */
public abstract class DirectedGame implements ApplicationListener {

	private boolean init;
	private AbstractGameScreen currScreen;
	private AbstractGameScreen nextScreen;
	private FrameBuffer currFbo;
	private FrameBuffer nextFbo;
	private SpriteBatch batch;
	private float t;
	private ScreenTransition screenTransition;
	// Screens replaced before their transition ended; hidden once the frame that replaced them,
	// which may be their own render, is over.
	private final Array<AbstractGameScreen> replaced = new Array<AbstractGameScreen>();

	public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		// The frame buffers take the window size at this first call only; later resizes never
		// recreate them.
		if (!init) {
			currFbo = new FrameBuffer(Format.RGB888, w, h, false);
			nextFbo = new FrameBuffer(Format.RGB888, w, h, false);
			batch = new SpriteBatch();
			init = true;
		}
		if (nextScreen != null) replaced.add(nextScreen);
		nextScreen = screen;
		nextScreen.show();
		nextScreen.resize(w, h);
		// Input stays off for the whole transition so that neither screen reacts; render sets it
		// again at the swap.
		Gdx.input.setInputProcessor(null);
		this.screenTransition = screenTransition;
		// A second setScreen during a transition restarts the clock with the new screen, while the
		// current screen keeps rendering into the outgoing buffer.
		t = 0;
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (nextScreen == null) {
			if (currScreen != null) currScreen.render(deltaTime);
			return;
		}
		float duration = screenTransition.getDuration();
		// t never goes past the duration, so the last progress passed to a transition is exactly
		// 1. With 1/60 s frames and a 0.5 s duration, progress climbs about 0.033 per frame.
		t = Math.min(t + deltaTime, duration);
		// With a zero duration the swap happens on the first render, with no frame-buffer pass.
		if (t >= duration) {
			// Transition ended: the new screen takes over and gets the input
			if (currScreen != null) currScreen.hide();
			currScreen = nextScreen;
			nextScreen = null;
			screenTransition = null;
			Gdx.input.setInputProcessor(currScreen.getInputProcessor());
			// The new screen draws straight to the window in this same frame, so the swap skips no
			// frame.
			currScreen.render(deltaTime);
		} else {
			currFbo.begin();
			// With no current screen yet, the cleared buffer stays black, so the first screen
			// comes in from black.
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			if (currScreen != null) currScreen.render(deltaTime);
			currFbo.end();
			nextFbo.begin();
			nextScreen.render(deltaTime);
			nextFbo.end();
			// Reset every frame to window pixels, the units the transitions use when they read
			// their sizes from Gdx.graphics.
			batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			screenTransition.render(batch, currFbo.getColorBufferTexture(),
					nextFbo.getColorBufferTexture(), t / duration);
		}
		for (AbstractGameScreen screen : replaced) screen.hide();
		replaced.clear();
	}

	@Override
	public void resize(int width, int height) {
		// Only the current screen is resized; an incoming screen got its size in setScreen.
		if (currScreen != null) currScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null) currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null) currScreen.resume();
	}

	@Override
	public void dispose() {
		if (currScreen != null) currScreen.hide();
		if (init) {
			currFbo.dispose();
			nextFbo.dispose();
			batch.dispose();
		}
	}
}
