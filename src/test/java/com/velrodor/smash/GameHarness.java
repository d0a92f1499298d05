/*
 * A test driver that starts libGDX headless once per JVM, fixes the window size, the frame time
 * and GL, and then calls Smash.render by hand. Each instance gets new GL and Input mocks wired
 * into Gdx, so stubbing and verifying stay within one test, while the spied Graphics is shared.
 * Helpers turn seconds into frames and set key and touch state. Other helpers read results back
 * from calls made on the mocks: the last input processor, the quads drawn and the projection
 * matrices uploaded.
 */
package com.velrodor.smash;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs the real Smash on libGDX's headless backend, frame by frame, as the desktop launcher runs
 * it. The devices are Mockito stand-ins: the GPU (GL20, and the 320 x 480 window and 60 Hz frame
 * clock that the headless backend leaves at 0) and the keyboard, touch and tilt (Input).
 */
final class GameHarness {

	/**
	 * One frame at 60 Hz. seconds() rounds to whole frames, so 0.7 s is 42 frames.
	 */
	static final float FRAME = 1 / 60f;

	final GL20 gl = mock(GL20.class);
	final Input input = mock(Input.class);
	final Smash smash = new Smash();

	private static Graphics graphics;
	private final List<float[]> matrices = new ArrayList<>();

	GameHarness() {
		// The headless application replaces the Gdx statics, so it is built only once; later
		// harnesses reuse its spied graphics.
		if (graphics == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1; // the test renders the frames itself
			new HeadlessApplication(new ApplicationAdapter() {}, config) {
				@Override
				public ApplicationType getType() {
					// Reporting Desktop sends any code that branches on application type down the
					// same path as under the launcher.
					return ApplicationType.Desktop;
				}
			};
			// A spy keeps the rest of the headless graphics behaviour and overrides only these
			// three values.
			graphics = spy(Gdx.graphics);
			doReturn(320).when(graphics).getWidth();
			doReturn(480).when(graphics).getHeight();
			doReturn(FRAME).when(graphics).getDeltaTime();
		}
		// Set on every construction, since an earlier harness may have left its own mocks in Gdx.
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.input = input;
		// Shaders compile and frame buffers complete
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// The status goes into the IntBuffer the caller then reads; 1 reports success for both
		// compile and link.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		// Each matrix is copied at the moment of the call, so later writes to the same array leave
		// the record alone; projections() reads these copies.
		doAnswer(i -> matrices.add(((float[]) i.getArgument(3)).clone())).when(gl)
				.glUniformMatrix4fv(anyInt(), anyInt(), anyBoolean(), any(float[].class), anyInt());
	}

	/** Starts the game as the launcher does: create, then the menu's fade-in. */
	GameHarness start() {
		// One second covers the menu's opening fade, so the menu has taken over when this returns.
		smash.create();
		seconds(1);
		return this;
	}

	/** From the menu, ENTER for one frame, then the fade into the game. */
	WorldController play() {
		// The key is held for exactly one frame; a longer hold sets a new game screen on every
		// frame.
		press(Input.Keys.ENTER, true);
		frames(1);
		press(Input.Keys.ENTER, false);
		seconds(1);
		// The cast works only if the transition into the game ends within that second.
		return (WorldController) processor();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) smash.render();
	}

	void seconds(float seconds) {
		frames(Math.round(seconds / FRAME));
	}

	void press(int key, boolean down) {
		// A new stubbing replaces the old one, so the key stays in this state for every later
		// frame until it is set again.
		when(input.isKeyPressed(key)).thenReturn(down);
	}

	void touch(boolean down) {
		when(input.isTouched()).thenReturn(down);
	}

	/** The input processor set last. */
	InputProcessor processor() {
		// Captures every setInputProcessor call on this harness's Input, including the nulls set
		// while a transition runs. The last call is the current state, and the verify fails if
		// none was made.
		ArgumentCaptor<InputProcessor> captor = ArgumentCaptor.forClass(InputProcessor.class);
		verify(input, atLeast(1)).setInputProcessor(captor.capture());
		List<InputProcessor> all = captor.getAllValues();
		return all.get(all.size() - 1);
	}

	/** Sprites and glyphs the GPU is asked to draw in the given frames. */
	int quadsDrawn(int frames) {
		// Clears earlier GL calls so that only the frames drawn here are counted.
		clearInvocations(gl);
		frames(frames);
		ArgumentCaptor<Integer> count = ArgumentCaptor.forClass(Integer.class);
		verify(gl, atLeast(0)).glDrawElements(eq(GL20.GL_TRIANGLES), count.capture(), anyInt(), any(Buffer.class));
		// Each quad is two triangles, or 6 indices. Example: draws of 60, 24 and 6 indices give 90
		// / 6 = 15 quads.
		return count.getAllValues().stream().mapToInt(Integer::intValue).sum() / 6;
	}

	/** The projections the next frame is drawn with: the world's first, then the HUD's. */
	List<float[]> projections() {
		matrices.clear();
		frames(1);
		return new ArrayList<>(matrices);
	}

	/** The world camera the next frame is drawn with, read off its projection: x, y and zoom. */
	float[] camera() {
		float[] m = projections().get(0); // a view 5 units wide
		// In an orthographic projection m[0] = 2 / (width × zoom) and m[12] = −x × m[0]. With
		// width 5 at zoom 1, m[0] = 0.4, and m[12] = −1.15 gives x = 2.875. y comes from m[13] and
		// m[5] in the same way.
		return new float[] {-m[12] / m[0], -m[13] / m[5], 2 / (5 * m[0])};
	}
}
