/*
 * The screen for a running round. show builds a new WorldController and WorldRenderer, so each
 * showing starts a new game, and hide disposes both. Each frame updates the controller before
 * clearing and drawing, and the controller is also the input processor.
 */
package com.velrodor.smash.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.velrodor.smash.WorldController;
import com.velrodor.smash.WorldRenderer;

/**
 * The running game: the world controller updates it and the world renderer draws it.
 */
public class GameScreen extends AbstractGameScreen {

	private WorldController worldController;
	private WorldRenderer worldRenderer;

	public GameScreen(DirectedGame game) {
		super(game);
	}

	@Override
	public void render(float deltaTime) {
		worldController.update(deltaTime);
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		worldRenderer.render();
	}

	@Override
	public void resize(int width, int height) {
		worldRenderer.resize(width, height);
	}

	@Override
	public void show() {
		// Created here and not in the constructor, so render, resize and hide depend on show
		// having run first.
		worldController = new WorldController(game);
		worldRenderer = new WorldRenderer(worldController);
	}

	@Override
	public void hide() {
		worldController.dispose();
		worldRenderer.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public InputProcessor getInputProcessor() {
		return worldController;
	}
}
