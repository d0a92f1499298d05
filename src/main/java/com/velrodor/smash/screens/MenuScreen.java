/*
 * Shows a full-screen background image as the title menu and moves to the game screen with a
 * 0.75-second fade when the screen is touched or Enter is held. show() builds the image and sprite
 * batch through rebuildStage(), render() draws them every frame, and hide() disposes them.
 * render() depends on show() having run first, because backgroundSprite starts as null.
 */
package com.velrodor.smash.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velrodor.smash.screens.transitions.ScreenTransition;
import com.velrodor.smash.screens.transitions.ScreenTransitionFade;
import com.velrodor.smash.util.Constants;

public class MenuScreen extends AbstractGameScreen {
    private static final String TAG = MenuScreen.class.getName();
    private Sprite backgroundSprite;
    /**
     * Seconds between debug rebuilds; debugRebuildStage counts down from this value and starts at
     * 0, so the first debug frame rebuilds at once.
     */
    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private float debugRebuildStage;
    private boolean debugEnabled = false;
    private SpriteBatch batch;

    public MenuScreen(DirectedGame game) {
        super(game);
        batch = new SpriteBatch();
    }

    /**
     * Disposes any earlier background texture before loading a new one, so repeated rebuilds do
     * not pile up textures. It also replaces the batch and returns the new one, which render()
     * then uses.
     */
    private SpriteBatch rebuildStage() {
        if (backgroundSprite != null) backgroundSprite.getTexture().dispose();
        Texture bgTexture = new Texture(Gdx.files.internal("images/SmashMenuScreen.png"));
        backgroundSprite = new Sprite(bgTexture);
        backgroundSprite.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        batch.dispose();
        batch = new SpriteBatch();
        return batch;
    }

    private void clickToPlay() {
        ScreenTransition transition = ScreenTransitionFade.init(0.75f);
        // The fade lasts 0.75 seconds, and the new GameScreen receives the same game so it can
        // switch screens in turn.
        game.setScreen(new GameScreen(game), transition);
        System.out.println("It Works!");
    }

    @Override
    public void render(float deltaTime) {

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Input is polled, not event-driven: isTouched and isKeyPressed report true on every frame
        // the finger or key is held down.
        handleInput();

        // Periodically rebuild stage while debugging
        if (debugEnabled) {
            debugRebuildStage -= deltaTime;
            if (debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
            }
        }

        // Drawn after the clear, so the background covers the black fill, sized to the GUI
        // viewport in rebuildStage().
        batch.begin();
        backgroundSprite.draw(batch);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        rebuildStage();
    }

    @Override
    public void hide() {
        batch.dispose();
        backgroundSprite.getTexture().dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public InputProcessor getInputProcessor() {
        return null;
    }

    public void handleInput() {
        if(Gdx.input.isTouched() || (Gdx.input.isKeyPressed(Input.Keys.ENTER))) {
            clickToPlay();
        }
    }
}
