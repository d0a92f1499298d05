/*
 * Tests the game rules through real frames: steering by keys and tilt, the camera following, walls
 * and power-ups coming round, collecting, smashing, dying, game over with the high score saved,
 * restarting, the HUD counters and the debug camera. Each test goes from the menu into a new game
 * with the high score set to 0. Walls and power-ups are then moved by hand so that a collision
 * happens, or cannot happen, where the test needs it. Results are read from the level's objects,
 * the controller's counters, and the camera and drawn quads that GameHarness reports.
 */
package com.velrodor.smash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.velrodor.smash.objects.PowerUp;
import com.velrodor.smash.objects.Rhino;
import com.velrodor.smash.objects.Rhino.SMASH_STATE;
import com.velrodor.smash.objects.Wall;
import com.velrodor.smash.util.Assets;

class WorldControllerTest {

	/**
	 * Tolerance for float positions built up over many frames.
	 */
	private static final float EPSILON = 0.001f;
	// The strip is centred on the rhino's start: 2.5 + 0.75 / 2
	private static final float MIDDLE = 2.875f;

	private final GameHarness game = new GameHarness();
	private WorldController controller;
	private Rhino rhino;

	@BeforeEach
	void play() {
		game.start();
		// Zeroed between start and play, so score and HUD checks begin from 0 whatever an earlier
		// run saved.
		Assets.setHighScore(0);
		controller = game.play();
		rhino = controller.level.rhino;
	}

	/** Moves every wall and power-up out of the rhino's way. */
	private void clearTheWay() {
		for (Wall wall : new Wall[] {controller.level.getWall1(), controller.level.getWall2(), controller.level.getWall3()}) {
			// Far to the left of the strip, where no wall can meet the rhino.
			wall.position.x = -100;
		}
		for (PowerUp powerUp : new PowerUp[] {controller.level.powerUp1, controller.level.powerUp2, controller.level.powerUp3}) {
			powerUp.position.x = -100;
		}
	}

	private void putInFrontOfRhino(Wall wall) {
		// One unit to the left, so the 3-unit wall spans the 0.75-wide rhino, and 1.3 units ahead,
		// so the running rhino reaches it within a few frames.
		wall.position.set(rhino.position.x - 1, rhino.position.y + 1.3f);
	}

	private void collectAPowerUp() {
		// Same x as the rhino and 1.3 units ahead; five frames let the running rhino reach it.
		controller.level.powerUp1.position.set(rhino.position.x, rhino.position.y + 1.3f);
		game.frames(5);
	}

	@Test
	void theRhinoRunsFasterAndTheCameraAndWallsFollow() {
		// R builds a new level, so the rhino is read again from it.
		controller.keyUp(Keys.R);
		rhino = controller.level.rhino;
		float[] camera = game.camera();
		assertEquals(MIDDLE, camera[0], EPSILON);
		// camera[1] is the view's centre, and its bottom edge is 5 below that.
		assertTrue(camera[1] - 5 >= -1 - EPSILON, "the view starts on the background");
		float y = rhino.position.y;
		float speed = rhino.velocity.y;
		clearTheWay();
		game.press(Keys.RIGHT, true);
		game.frames(10);
		assertTrue(rhino.position.y > y);
		assertTrue(rhino.velocity.y > speed);
		camera = game.camera();
		assertEquals(MIDDLE, camera[0], EPSILON);
		// The rhino must lie between the view's bottom (centre − 5) and its centre.
		assertTrue(rhino.position.y > camera[1] - 5 && rhino.position.y + rhino.bounds.height < camera[1], "the rhino runs in the lower part of the view");

		// Far up the strip, out of the walls' way, the walls and power-ups come round above
		Level level = controller.level;
		level.getWall1().smashWall();
		level.powerUp1.setCollected(true);
		// A large jump in y leaves all three walls below the view, so every one has to come round.
		rhino.position.set(100, 100);
		game.frames(10);
		// A whole view height below the centre is the lowest a wall that came round may be.
		float bottom = game.camera()[1] - 10;
		Wall[] walls = {level.getWall1(), level.getWall2(), level.getWall3()};
		PowerUp[] powerUps = {level.powerUp1, level.powerUp2, level.powerUp3};
		for (int i = 0; i < 3; i++) {
			assertTrue(walls[i].position.y >= bottom);
			assertEquals(walls[i].position.y, powerUps[i].position.y);
			float x = powerUps[i].position.x;
			// The strip runs from 0.375 to 5.375. A 0.5-wide power-up fits on the left if it ends
			// before the wall, or on the right if it starts after the wall's 3-unit end.
			boolean left = x >= 0.375f && x + 0.5f <= walls[i].position.x;
			boolean right = x >= walls[i].position.x + 3 && x + 0.5f <= 5.375f;
			assertTrue(left || right || x == -1000, "power-up in the free gap beside its wall");
		}
		float[] heights = {walls[0].position.y, walls[1].position.y, walls[2].position.y};
		Arrays.sort(heights);
		// Sorted, the wall heights must be exactly 6 units apart.
		assertEquals(6, heights[1] - heights[0], EPSILON);
		assertEquals(6, heights[2] - heights[1], EPSILON);
		// Coming round must also clear the smashed and collected flags set before the jump.
		assertFalse(level.getWall1().isSmashed());
		assertFalse(level.powerUp1.isCollected());
	}

	@Test
	void arrowKeysSteerInsideTheStripAndFrictionStopsTheRhino() {
		clearTheWay();
		game.press(Keys.RIGHT, true);
		game.seconds(2);
		// 5.375 − 0.75 = 4.625 is the furthest x the 0.75-wide rhino can reach inside the strip.
		assertTrue(rhino.position.x > 4.5f && rhino.position.x <= 5.375f - 0.75f);
		game.press(Keys.RIGHT, false);
		game.seconds(0.5f);
		// Friction stops at 0 and does not overshoot, so the check is exact.
		assertEquals(0, rhino.velocity.x);
		game.press(Keys.LEFT, true);
		game.seconds(2);
		// The left edge of the strip is 0.375, and the rhino must end within 0.125 of it.
		assertTrue(rhino.position.x >= 0.375f && rhino.position.x < 0.5f);
	}

	@Test
	void tiltSteersOutsideTheDeadZoneAndAnArrowKeyWins() {
		// The accelerometer is reported present so that the controller reads tilt.
		when(game.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)).thenReturn(true);
		controller.keyUp(Keys.R);
		rhino = controller.level.rhino;
		clearTheWay();
		float x = rhino.position.x;
		when(game.input.getAccelerometerX()).thenReturn(0.5f); // 4.5 degrees
		game.frames(10);
		// Inside the dead zone x must not change at all.
		assertEquals(x, rhino.position.x);
		when(game.input.getAccelerometerX()).thenReturn(-5f); // tilted right
		game.frames(10);
		assertTrue(rhino.position.x > x);
		x = rhino.position.x;
		game.press(Keys.LEFT, true);
		game.frames(10);
		// With LEFT held against the rightward tilt the rhino must move left.
		assertTrue(rhino.position.x < x);
	}

	@Test
	void touchingAPowerUpCollectsIt() {
		clearTheWay();
		collectAPowerUp();
		assertTrue(controller.level.powerUp1.isCollected());
		// Score and stored smashes each rise by one for the power-up.
		assertEquals(1, controller.getScore());
		assertEquals(1, rhino.getNumOfSmashPowerups());
	}

	@Test
	void spaceWithASmashBreaksTheNextWall() {
		clearTheWay();
		game.press(Keys.SPACE, true);
		game.frames(1);
		// Without a stored smash, SPACE leaves the state unchanged.
		assertEquals(SMASH_STATE.NORMAL, rhino.smashState, "no smash held");
		game.press(Keys.SPACE, false);
		collectAPowerUp();
		float speed = rhino.terminalVelocity.y;
		game.press(Keys.SPACE, true);
		game.frames(1);
		game.press(Keys.SPACE, false);
		assertEquals(SMASH_STATE.SMASHING, rhino.smashState);
		assertEquals(0, rhino.getNumOfSmashPowerups());
		// A smash doubles the terminal forward speed.
		assertEquals(2 * speed, rhino.terminalVelocity.y, EPSILON);

		Wall wall = controller.level.getWall1();
		putInFrontOfRhino(wall);
		game.frames(10);
		assertTrue(wall.isSmashed());
		// The score of 6 includes the 1 from the earlier power-up.
		assertEquals(6, controller.getScore());
		assertTrue(controller.level.explosion.isExploding);
		assertEquals(wall.position.y, controller.level.explosion.position.y);
		// The explosion is centred on the rhino: the rhino's x plus 0.375, half its 0.75 width.
		assertEquals(rhino.position.x + 0.375f, controller.level.explosion.position.x + controller.level.explosion.bounds.width / 2, EPSILON);
		// The smash ends after 0.35 s, the explosion after 0.4 s; the broken wall no longer kills
		wall.position.y = rhino.position.y;
		game.seconds(0.4f);
		assertEquals(SMASH_STATE.NORMAL, rhino.smashState);
		assertEquals(speed, rhino.terminalVelocity.y, 0.1f);
		assertFalse(controller.level.explosion.isExploding);
	}

	@Test
	void aWallHitWithoutASmashKillsTheRhinoWhereItIs() {
		clearTheWay();
		putInFrontOfRhino(controller.level.getWall2());
		game.frames(10);
		assertEquals(SMASH_STATE.DEAD, rhino.smashState);
		assertTrue(controller.isGameOver());
		float y = rhino.position.y;
		game.frames(10);
		assertEquals(y, rhino.position.y);
	}

	@Test
	void gameOverSavesABeatenHighScoreAndATouchAfterTwoSecondsRestarts() {
		clearTheWay();
		// 3 beats the zeroed high score, so it must be saved.
		controller.setScore(3);
		putInFrontOfRhino(controller.level.getWall3());
		game.frames(10);
		assertEquals(3, Assets.getHighScore());
		// As read by the next start of the program
		HeadlessPreferences saved = new HeadlessPreferences("RhinoSmash", new HeadlessApplicationConfiguration().preferencesDirectory);
		assertEquals(3, saved.getInteger("highScore"));

		// Quads drawn in one game-over frame, used as the baseline.
		int gameOverText = game.quadsDrawn(1);
		game.touch(true);
		// Touching for the first 1.5 s must not restart.
		game.seconds(1.5f);
		assertTrue(controller.isGameOver(), "no restart before 2 s");
		game.touch(false);
		// The touch is released, so at 2 s restart only becomes possible, and a new touch then
		// triggers it.
		game.seconds(0.5f);
		assertTrue(controller.getRestart());
		// More quads once a restart is possible means the extra prompt text is drawn.
		assertTrue(game.quadsDrawn(1) > gameOverText, "Touch screen to restart");
		game.touch(true);
		game.frames(1);
		assertFalse(controller.isGameOver());
		assertEquals(0, controller.getScore());
		assertEquals(SMASH_STATE.NORMAL, controller.level.rhino.smashState);
	}

	@Test
	void theHudShowsSmashesScoreAndHighScore() {
		clearTheWay();
		int quads = game.quadsDrawn(1);
		// Each counter going from one digit to two draws one more glyph
		controller.setScore(10);
		assertEquals(quads + 1, game.quadsDrawn(1));
		Assets.setHighScore(10);
		assertEquals(quads + 2, game.quadsDrawn(1));
		rhino.addSmashPowerups(10);
		assertEquals(quads + 3, game.quadsDrawn(1));
	}

	@Test
	void rStartsTheRunAfresh() {
		clearTheWay();
		putInFrontOfRhino(controller.level.getWall1());
		game.frames(10);
		Level old = controller.level;
		controller.keyUp(Keys.R);
		assertNotSame(old, controller.level);
		assertFalse(controller.isGameOver());
		assertEquals(0, controller.getScore());
		// R puts the rhino back at its starting height of 1.
		assertEquals(1, controller.level.rhino.position.y);
	}

	@Test
	void theDebugCameraMovesAndZoomsWithFollowOff() {
		// ENTER turns camera following off and hands the camera to the debug keys.
		controller.keyUp(Keys.ENTER);
		float[] camera = game.camera();
		game.press(Keys.UP, true);
		game.seconds(1);
		// Held UP moves the camera about 5 units a second.
		assertEquals(camera[1] + 5, game.camera()[1], 0.1f);
		game.press(Keys.SHIFT_LEFT, true);
		game.seconds(1);
		// With SHIFT held as well, the next second adds about 25 more, for 30 in all.
		assertEquals(camera[1] + 30, game.camera()[1], 0.5f);
		game.press(Keys.UP, false);
		game.press(Keys.SHIFT_LEFT, false);
		game.press(Keys.RIGHT, true);
		game.seconds(1);
		assertEquals(camera[0] + 5, game.camera()[0], 0.1f);
		// The rhino's x stays at its start of 2.5 because steering is off too.
		assertEquals(2.5f, rhino.position.x, "the arrows no longer steer");
		game.press(Keys.RIGHT, false);
		game.press(Keys.BACKSPACE, true);
		camera = game.camera();
		// BACKSPACE puts the camera at (0, 0).
		assertEquals(0, camera[0], EPSILON);
		assertEquals(0, camera[1], EPSILON);
		game.press(Keys.BACKSPACE, false);
		game.press(Keys.COMMA, true);
		game.seconds(1);
		// COMMA zooms out by about 1 per second, from 1 to 2.
		assertEquals(2, game.camera()[2], 0.05f);
		game.press(Keys.COMMA, false);
		game.press(Keys.PERIOD, true);
		game.seconds(0.5f);
		// PERIOD zooms in at the same rate, from 2 to 1.5 in half a second.
		assertEquals(1.5f, game.camera()[2], 0.05f);
		game.press(Keys.PERIOD, false);
		game.press(Keys.SLASH, true);
		// SLASH puts the zoom straight back to 1.
		assertEquals(1, game.camera()[2], EPSILON);
		controller.keyUp(Keys.ENTER);
		// With following back on, x returns to the middle of the strip at once.
		assertEquals(MIDDLE, game.camera()[0], EPSILON);
	}
}
