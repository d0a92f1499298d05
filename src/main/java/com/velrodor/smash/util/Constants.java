package com.velrodor.smash.util;

import com.badlogic.gdx.Gdx;

public class Constants {

	// Visible game world is 5 meters wide
	public static final float VIEWPORT_WIDTH = 5.0f;

	//Visible game world is 10 meters tall
	public static final float VIEWPORT_HEIGHT = 10.0f;

	// GUI Width (In pixels)
	public static final float VIEWPORT_GUI_WIDTH  =
			Gdx.graphics.getWidth();

	// GUI Height (IN pixels)
	public static final float VIEWPORT_GUI_HEIGHT =
			Gdx.graphics.getHeight();

	// Location of description file for texture atlas
	public static final String TEXTURE_ATLAS_OBJECTS =
			"images/smash.pack";

	// Location of game level
	public static final String LEVEL_PROTO = "levels/SmashLevelPrototype.png";

	// Delay before game over is handled
	public static final float TIME_DELAY_GAME_OVER = 2f;

	// Amount of time Rhino can be in smashing state
	public static final float SMASHING_STATE_TIME_LIMIT = 0.35f;

	// Accelerometer dead zone angle
	public static final float ACCEL_ANGLE_DEAD_ZONE = 5.0f;
	// Angle at which max movement is given
	public static final float ACCEL_MAX_ANGLE_MAX_MOVEMENT = 20.0f;

	// Location to save player progress + prefernces
	public static final String PREFERENCES = "rhinoSmash.prefs";

	/**
	 * Points to the same image as LEVEL_PROTO.
	 */
	public static final String LEVEL_01 = "levels/SmashLevelPrototype.png";

}
