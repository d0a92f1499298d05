/*
 * Game entry point: on creation it turns on debug logging, initializes the shared Assets with a
 * new AssetManager, then opens the menu screen through a fade transition initialized with 0.75.
 */
package com.velrodor.smash;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.velrodor.smash.screens.DirectedGame;
import com.velrodor.smash.screens.MenuScreen;
import com.velrodor.smash.screens.transitions.ScreenTransition;
import com.velrodor.smash.screens.transitions.ScreenTransitionFade;
import com.velrodor.smash.util.Assets;

public class Smash extends DirectedGame {
	
	@Override
	public void create() {
		// Set Libgdx log level to DEBUG
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		// Load assets
		Assets.instance.init(new AssetManager());
		// Start game at menu screen
		ScreenTransition transition = ScreenTransitionFade.init(0.75f);
		// The screen change uses DirectedGame's setScreen overload, which takes a transition.
		setScreen(new MenuScreen(this), transition);
	}
}
