/*
 * Desktop entry point: it sets up a titled 320 x 480 window and hands a new Smash game to the
 * LWJGL3 backend, which then runs the game loop.
 */
package com.velrodor.smash.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.velrodor.smash.Smash;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Smash");
		config.setWindowedMode(320, 480);
		new Lwjgl3Application(new Smash(), config);
	}
}
