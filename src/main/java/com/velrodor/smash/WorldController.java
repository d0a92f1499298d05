package com.velrodor.smash;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;
import com.velrodor.smash.objects.Rhino.SMASH_STATE;
import com.velrodor.smash.screens.DirectedGame;
import com.velrodor.smash.screens.MenuScreen;
import com.velrodor.smash.screens.transitions.ScreenTransition;
import com.velrodor.smash.screens.transitions.ScreenTransitionSlide;
import com.velrodor.smash.util.Assets;
import com.velrodor.smash.util.CameraHelper;
import com.velrodor.smash.util.Constants;

/**
 * The world controller handles the game logic: input, collisions, score and
 * the camera.
 */
public class WorldController extends InputAdapter implements Disposable {

	private static final String TAG = WorldController.class.getName();
	
	private DirectedGame game;

	
	/**
	 * Reused for every overlap test so collision checks allocate nothing per frame.
	 */
	private Rectangle r1 = new Rectangle();
	private Rectangle r2 = new Rectangle();

	public CameraHelper cameraHelper;

	public Level level;
	public int score;
	public float scoreVisual;
	public int highScore;
	private boolean gameOver;
	/**
	 * Seconds left before a touch may restart; set to TIME_DELAY_GAME_OVER on death.
	 */
	private float timeLeftGameOverDelay;
	private boolean restart;

	private boolean accelerometerAvailable;

	public WorldController(DirectedGame game) {
		this.game = game;
		init();
	}

	/** Initializes variables for the controller **/
	public void init() {
		// Set gameOver booleans to false so that it is not game over
		gameOver = false;
		// Clearing restart too means a fresh run needs a new death and delay before a touch can
		// restart it.
		restart = false;
		// Find out whether accelerometer is available in system
		accelerometerAvailable = Gdx.input
				.isPeripheralAvailable(Input.Peripheral.Accelerometer);

		// Create a new camerahelper for the world controller
		cameraHelper = new CameraHelper();
		// Set time left after death to a delay of zero
		timeLeftGameOverDelay = 0;
		// A function which initializes the logic for the level
		initLevel();
	}
	
	/**
	 * Updates the world controller: handles the input, updates the level, tests the collisions and updates the camera.
	 * @param deltaTime
	 * 			Change in time since last call
	 */
	public void update(float deltaTime) {
		// handle debug input
		handleDebugInput(deltaTime);
		// While game over, the delay counts down and restart turns true once it drops below zero;
		// it stays true until init clears it.
		if (isGameOver()) {
			timeLeftGameOverDelay -= deltaTime;
			if (timeLeftGameOverDelay < 0 && restart == false) {
				restart = !restart;
			}
		}
		handleInputGame(deltaTime);
		level.update(deltaTime);
		testCollisions();
		cameraHelper.update(deltaTime, level.rhino.bounds.width);
		// Checked after collisions so a death in this frame ends the game now. The isGameOver
		// guard makes this run once, so the delay is not reset every frame.
		if (level.rhino.smashState==SMASH_STATE.DEAD && !isGameOver()) {
			setGameOver(true);
			timeLeftGameOverDelay = Constants.TIME_DELAY_GAME_OVER;
		}
	}



	/**
	 * Update the collision detection for when the Rhino interacts with the walls or power ups
	 */
	private void testCollisions() {

		// A dead rhino is skipped entirely, so it cannot be killed twice, smash walls or collect
		// power-ups.
		if (level.rhino.smashState != SMASH_STATE.DEAD) {
			// Initialize rects for the rhino bounds
			r1.set(level.rhino.position.x, level.rhino.position.y,
					level.rhino.bounds.width, level.rhino.bounds.height);

			// Wall 1
			// Initialize rect for the first wall
			r2.set(level.getWall1().position.x, level.getWall1().position.y,
					level.getWall1().bounds.width, level.getWall1().bounds.height);
			// check if the rect for the rhino overlaps the rect for the first wall
			if (r1.overlaps(r2) && !level.getWall1().isSmashed()) {
				// Only unsmashed walls count, so a wall scores or kills once per pass. Smashing
				// through gives 5 points and an explosion at the wall; any other contact kills the
				// rhino.
				if (level.rhino.smashState == SMASH_STATE.SMASHING) {
					level.getWall1().smashWall();
					score += 5;
					level.startExplosion(level.getWall1(), level.rhino);
					Assets.explode.play();
				} else {
					level.rhino.killRhino();
					Assets.dead.play();
				}
			}

			// Wall 2
			// Initialize rect for the second wall
			r2.set(level.getWall2().position.x, level.getWall2().position.y,
					level.getWall2().bounds.width, level.getWall2().bounds.height);
			// check if the rect for the rhino overlaps the rect for the second wall
			if (r1.overlaps(r2) && !level.getWall2().isSmashed()) {
				if (level.rhino.smashState == SMASH_STATE.SMASHING) {
					level.getWall2().smashWall();
					score += 5;
					level.startExplosion(level.getWall2(), level.rhino);
					Assets.explode.play();
				} else {
					level.rhino.killRhino();
					Assets.dead.play();
				}
			}

			// Wall 3
			// Initialize rect for the third wall
			r2.set(level.getWall3().position.x, level.getWall3().position.y,
					level.getWall3().bounds.width, level.getWall3().bounds.height);
			// check if the rect for the rhino overlaps the rect for the third wall
			if (r1.overlaps(r2) && !level.getWall3().isSmashed()) {
				if (level.rhino.smashState == SMASH_STATE.SMASHING) {
					level.getWall3().smashWall();
					score += 5;
					level.startExplosion(level.getWall3(), level.rhino);
					Assets.explode.play();
				} else {
					level.rhino.killRhino();
					Assets.dead.play();
				}
			}

			// PowerUp 1
			r2.set(level.powerUp1.position.x, level.powerUp1.position.y,
					level.powerUp1.bounds.width, level.powerUp1.bounds.height);
			if (r1.overlaps(r2) && !level.powerUp1.isCollected()) {
				//hide the power up
				level.powerUp1.setCollected(true);
				Assets.powerupPickup.play();
				// Each pickup is worth 1 point, against 5 for a smashed wall.
				score += 1;
				level.rhino.addSmashPowerups(1);
			}

			// PowerUp 2
			r2.set(level.powerUp2.position.x, level.powerUp2.position.y,
					level.powerUp2.bounds.width, level.powerUp2.bounds.height);
			if (r1.overlaps(r2) && !level.powerUp2.isCollected()) {
				//hide the power up
				level.powerUp2.setCollected(true);
				Assets.powerupPickup.play();
				score += 1;
				level.rhino.addSmashPowerups(1);
			}

			// PowerUp 3
			r2.set(level.powerUp3.position.x, level.powerUp3.position.y,
					level.powerUp3.bounds.width, level.powerUp3.bounds.height);
			if (r1.overlaps(r2) && !level.powerUp3.isCollected()) {
				//hide the power up
				level.powerUp3.setCollected(true);
				Assets.powerupPickup.play();
				score += 1;
				level.rhino.addSmashPowerups(1);
			}
		}
	}

	/**
	 * handles input when not in debug mode, so the player doesn't have access to any development mode commands such as camera movemont or zoom
	 * @param deltaTime
	 * 			time since the last render in seconds
	 */
	private void handleInputGame(float deltaTime) {
		// Player input applies only while the camera follows the rhino; otherwise the debug camera
		// keys own the arrows.
		if (cameraHelper.hasTarget(level.rhino)) {
			// Rhino Left and Right input check
			if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				// Keyboard steering wins over the accelerometer, which is read only when neither
				// arrow is held.
				level.rhino.velocity.x = -level.rhino.terminalVelocity.x;
			} else if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				level.rhino.velocity.x = level.rhino.terminalVelocity.x;
			} else {
				// Above key if statements execute before this one
				if (accelerometerAvailable) {
					// normalize accelerometer values from
					// [-10,10] to [-1,1]
					// which translate to rotation angles
					// of [-90,90] degrees
					// which can be used to move the dude
					// so uses deadzones to ignore some
					// movement
					float amount = Gdx.input.getAccelerometerX() / 10.0f
							* 90.0f;
					// Dead zone of 5 degrees. Outside it the angle is divided by 20, so a full
					// 90-degree tilt gives 4.5 times terminal x speed. Example: a reading of 5
					// gives 45 degrees, then 2.25, and a velocity of -2.25 times terminal x.
					if (Math.abs(amount) < Constants.ACCEL_ANGLE_DEAD_ZONE) {
						amount = 0.0f;
					} else {
						amount = amount / Constants.ACCEL_MAX_ANGLE_MAX_MOVEMENT;
					}
					level.rhino.velocity.x = level.rhino.terminalVelocity.x
							* -amount;
				}
			}

			if (Gdx.input.isTouched() || Gdx.input.isKeyPressed(Keys.SPACE)) {
				// Smashing needs a living rhino and at least one stored smash power-up.
				if (level.rhino.smashState != SMASH_STATE.DEAD
						&& level.rhino.getNumOfSmashPowerups() > 0) {
					level.rhino.setSmashing(true);
					Assets.smashing.play();
				}
			}

			// A touch restarts only after the game-over delay has set restart.
			if (Gdx.input.isTouched() && level.rhino.smashState == SMASH_STATE.DEAD
					&& restart == true) {
				init();
			}

			// A living rhino always runs forward at terminal y speed; a dead one keeps whatever
			// velocity it has.
			if (!(level.rhino.smashState == SMASH_STATE.DEAD)) {
				level.rhino.velocity.y = level.rhino.terminalVelocity.y;
			}
		}
	}

	/**
	 * Debug controls on desktop for moving and zooming the camera
	 * 
	 * @param deltaTime
	 * 			Change in time since last update call
	 */
	private void handleDebugInput(float deltaTime) {
		// Debug camera controls exist only on desktop.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop)
			return;

		// Camera Controls (move)
		if (!cameraHelper.hasTarget(level.rhino)) {
			// 5 units per second, 25 with left shift held.
			float camMoveSpeed = 5 * deltaTime;
			float camMoveSpeedAccelerationFactor = 5;
			if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
				camMoveSpeed *= camMoveSpeedAccelerationFactor;
			}
			if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				moveCamera(-camMoveSpeed, 0);
			}
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				moveCamera(camMoveSpeed, 0);
			}
			if (Gdx.input.isKeyPressed(Keys.UP)) {
				moveCamera(0, camMoveSpeed);
			}
			if (Gdx.input.isKeyPressed(Keys.DOWN)) {
				moveCamera(0, -camMoveSpeed);
			}
			if (Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
				cameraHelper.setPosition(0, 0);
			}
		}

		// Camera Controls (zoom)
		float camZoomSpeed = 1 * deltaTime;
		float camZoomSpeedAccelerationFactor = 5;
		if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))
			camZoomSpeed *= camZoomSpeedAccelerationFactor;
		if (Gdx.input.isKeyPressed(Keys.COMMA))
			cameraHelper.addZoom(camZoomSpeed);
		if (Gdx.input.isKeyPressed(Keys.PERIOD))
			cameraHelper.addZoom(-camZoomSpeed);
		if (Gdx.input.isKeyPressed(Keys.SLASH))
			cameraHelper.setZoom(1);
	}

	/**
	 * Moves the camera. Adds the translation vector to the Camera Helper's position.
	 * 
	 * @param x
	 * 			X position of change vector
	 * @param y
	 * 			Y position of change vector
	 */
	private void moveCamera(float x, float y) {
		x += cameraHelper.getPosition().x;
		y += cameraHelper.getPosition().y;
		cameraHelper.setPosition(x, y);
	}

	/**
	 * A special listener that runs when the key goes up, instead of a key listinging for a key being pressed.
	 */
	@Override
	public boolean keyUp(int keycode) {
		// Reset game world
		if (keycode == Keys.R) {
			init();
			Gdx.app.debug(TAG, "Game world resetted");
		}
		// Toggle camera follow
		else if (keycode == Keys.ENTER) {
			// Turning follow off hands the arrow keys to the debug camera.
			cameraHelper.setTarget(cameraHelper.hasTarget() ? null
					: level.rhino);
			Gdx.app.debug(TAG, "Camera folllow enabled: "
					+ cameraHelper.hasTarget());
		} else if (keycode == Keys.ESCAPE
				|| keycode == Keys.BACK) {
			backToMenu();
		}
		// Returning false leaves the event unconsumed, so other input processors still receive it.
		return false;
	}

	/**
	 * executes a slide transition to go back to the menu screen
	 */
	private void backToMenu() {
		// switch to menu screen
		ScreenTransition transition = ScreenTransitionSlide.init(0.75f,
				ScreenTransitionSlide.DOWN, false, Interpolation.bounceOut);
		game.setScreen(new MenuScreen(game), transition);
	}

	/**
	 * Returns whether game is over
	 * @return
	 * 			State of game
	 */
	public boolean isGameOver() {
		return gameOver;
	}

	/**
	 * Set if game is over
	 * @param gameOver
	 */
	public void setGameOver(boolean gameOver) {
		// The stored high score is written only when beaten; the highScore field itself is
		// refreshed from Assets on the next initLevel.
		this.gameOver = gameOver;
		// Check if new high score
		if (score > highScore) {
			// New high score
			Assets.setHighScore(score);
		}
	}

	/**
	 * Initialize variables needed for the level
	 */
	private void initLevel() {
		// Score and its displayed value start at zero for every new level.
		score = 0;
		scoreVisual = score;
		// Read at level start, so a new record during this run is compared against the value from
		// before it.
		highScore = Assets.getHighScore();
		if (level != null) level.dispose();
		level = new Level(Constants.LEVEL_PROTO);
		cameraHelper.setTarget(level.rhino);
		cameraHelper.setStaticXScreen(level.rhino.bounds.width);
	}

	@Override
	public void dispose() {
		level.dispose();
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the restart
	 */
	public boolean getRestart() {
		return restart;
	}

	/**
	 * @param restart the restart to set
	 */
	public void setRestart(boolean restart) {
		this.restart = restart;
	}
}
