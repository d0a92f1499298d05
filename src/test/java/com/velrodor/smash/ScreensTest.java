/*
 * Drives the whole screen flow through GameHarness: asset loading and the menu fade at start,
 * ENTER into the game, screens replaced by a held key, ESCAPE back to the menu, and resize, pause
 * and resume during a game. Which screen is in charge is judged by the input processor last set on
 * the Input mock, and the menu by its polling of isTouched.
 */
package com.velrodor.smash;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.velrodor.smash.util.Assets;

class ScreensTest {

	/**
	 * A new harness per test, so every test has its own GL and Input mocks.
	 */
	private final GameHarness game = new GameHarness();

	@Test
	void startLoadsTheAssetsAndFadesTheMenuIn() {
		game.smash.create();
		assertNotNull(Assets.instance.wall.wall);
		assertNotNull(Assets.instance.rhino.rhinoRunning.getKeyFrame(0));
		assertNotNull(Assets.instance.powerUp.smashPowerup.getKeyFrame(0));
		assertNotNull(Assets.instance.explosion.exploding.getKeyFrame(0));
		assertNotNull(Assets.instance.fonts.defaultLarge);
		assertNotNull(Assets.dead);
		assertNotNull(Assets.prefs);
		// The menu renders into the fade, polling for a touch, and has the screen once it ends
		game.frames(1);
		verify(game.input, atLeastOnce()).isTouched();
		game.seconds(1);
		// Both the transition and the menu set null here, so this alone cannot tell them apart.
		assertNull(game.processor());
		// Cleared so that one frame's isTouched call proves the menu now renders on its own.
		clearInvocations(game.input);
		game.frames(1);
		verify(game.input).isTouched();
	}

	@Test
	void enterOnTheMenuFadesIntoTheGame() {
		game.start();
		game.press(Keys.ENTER, true);
		game.frames(1);
		game.press(Keys.ENTER, false);
		// 0.7 s after the key frame the fade is still running and input is still off; 0.1 s later
		// the game screen has it.
		game.seconds(0.7f);
		assertNull(game.processor());
		game.seconds(0.1f);
		assertInstanceOf(WorldController.class, game.processor());
	}

	@Test
	void aHeldEnterEndsOnOneGameScreenAndHidesTheOthers() {
		game.start();
		// Cleared so that only the programs deleted from here on are counted.
		clearInvocations(game.gl);
		// Each of the five frames shows a new game screen in place of the last
		game.press(Keys.ENTER, true);
		game.frames(5);
		game.press(Keys.ENTER, false);
		game.seconds(1);
		assertInstanceOf(WorldController.class, game.processor());
		// Four replaced game screens and the menu free their sprite batches
		verify(game.gl, times(5)).glDeleteProgram(anyInt());
	}

	@Test
	void escapeSlidesBackToTheMenuAndTheGameStartsAgain() {
		WorldController first = game.start().play();
		// Called directly on the controller, as the input backend would call it.
		first.keyUp(Keys.ESCAPE);
		game.seconds(1);
		assertNull(game.processor());
		clearInvocations(game.input);
		game.frames(1);
		verify(game.input).isTouched();
		WorldController second = game.play();
		// A different controller shows that showing the game screen again built a new game.
		assertNotSame(first, second);
		assertInstanceOf(WorldController.class, second);
	}

	@Test
	void resizePauseAndResumeKeepTheGameRunningAndItsLayout() {
		WorldController controller = game.start().play();
		List<float[]> before = game.projections();
		// Twice the window size. The world view keeps its 5-unit width, so only its x scale is
		// compared, and the HUD projection must match exactly.
		game.smash.resize(640, 960);
		game.smash.pause();
		game.smash.resume();
		float y = controller.level.rhino.position.y;
		game.frames(10);
		// A rising y after ten frames shows that updates still run after pause and resume.
		assertTrue(controller.level.rhino.position.y > y);
		// The same processor: resize, pause and resume set no new screen.
		assertEquals(controller, game.processor());
		List<float[]> after = game.projections();
		assertEquals(before.get(0)[0], after.get(0)[0]);
		assertArrayEquals(before.get(1), after.get(1));
	}
}
