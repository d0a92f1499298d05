/*
 * Base for the screens that DirectedGame switches between. It keeps the owning game for subclasses
 * and gives empty resume and dispose methods, so subclasses implement only the rest.
 */
package com.velrodor.smash.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * A screen that DirectedGame can switch to; it names the input processor to set once it is shown.
 */
public abstract class AbstractGameScreen implements Screen {

	protected DirectedGame game;

	public AbstractGameScreen(DirectedGame game) {
		this.game = game;
	}

	/**
	 * Set on Gdx.input when the transition into this screen ends; a null result leaves no
	 * processor in place.
	 */
	public abstract InputProcessor getInputProcessor();

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
