package com.velrodor.smash;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.velrodor.smash.util.Assets;
import com.velrodor.smash.util.Constants;

/**
 * Draws the world through one camera and the text overlay through a second. Both share one
 * SpriteBatch and one BitmapFont, and both of those are released in dispose.
 */
public class WorldRenderer implements Disposable {
    private static final String TAG = WorldRenderer.class.getName();

    private OrthographicCamera cameraGUI;
    private OrthographicCamera camera;
    private BitmapFont font;
    private WorldController worldController;
    private SpriteBatch batch;

    public WorldRenderer(WorldController worldController) {
        this.worldController = worldController;
        init();
    }

    /**
     * Initializes the renderer.
     */
    private void init() {
        batch = new SpriteBatch();
        font = new BitmapFont();
        // The world camera shows 5 by 10 world units, centred on the origin until the camera
        // helper moves it.
        camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
        camera.position.set(0, 0, 0);
        camera.update();
        
        cameraGUI = new OrthographicCamera(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        cameraGUI.position.set(0, 0, 0);
        // setToOrtho(false) puts the GUI origin at the bottom-left with y pointing up, so text y
        // values count up from the bottom edge.
        cameraGUI.setToOrtho(false);
        cameraGUI.update();
    }

    /**
     * Renders the world and the GUI.
     */
    public void render() {
        // The world is drawn first so the GUI text lands on top of it.
        renderWorld(batch, camera);
        renderGUI(batch);
    }

    /**
     * Renders the world.
     * @param batch
     * @param cameraWorld
     */
    private void renderWorld(SpriteBatch batch, OrthographicCamera cameraWorld) {
        // The helper must update the camera before its combined matrix is handed to the batch.
        worldController.cameraHelper.applyTo(cameraWorld);
        batch.setProjectionMatrix(cameraWorld.combined);
        batch.begin();
        worldController.level.render(batch, cameraWorld);
        batch.setShader(null);
        batch.end();
    }
    /**
     * Renders the GUI.
     * @param batch
     */
    private void renderGUI(SpriteBatch batch) {
        // Set before begin so the whole GUI pass uses screen-space coordinates instead of world
        // units.
        batch.setProjectionMatrix(cameraGUI.combined);
        batch.begin();
        // During play only the counters show. After game over only the summary shows, plus the
        // restart hint once restart is allowed.
        if (!worldController.isGameOver()) {
            renderNumPowerUpsCounter(batch);
            renderScore(batch);
            renderHighScore(batch);
        } else {
            renderGameOver(batch);
            if (worldController.getRestart() == true) {
                drawRestartGame(batch);
            }
        }
        batch.end();
    }

    /**
     * Helper function to resize text to fit multiple screen sizes.
     * @param screenWidth The width of the screen.
     * @param textSize The desired size of the text.
     * @param baseScreenWidth The base width of the screen.
     * @return The size the text should be (in scale size, hence no need for width,height dimension).
     */
    public float resizeText(float screenWidth, float textSize, float baseScreenWidth) {
        // Scales a value laid out for the base width to the current width. For example, width 640
        // and size 3 over base 320 gives 6. A base of 0 gives Infinity or NaN.
        return screenWidth * textSize / baseScreenWidth;
    }
    
    /**
     * Renders the "Game Over" text.
     * @param batch
     */
    private void renderGameOver(SpriteBatch batch) {
        String fontText = "Game Over";
        font.setColor(1, 1, 1, 1);

        float size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 3.0f, 320.0f);
        // The font is shared, so its scale must be set before GlyphLayout, which measures at the
        // current scale.
        font.getData().setScale(size);
        
        // Centres the text horizontally by splitting the leftover width evenly on both sides.
        float x = (Constants.VIEWPORT_GUI_WIDTH - new GlyphLayout(font, fontText).width) / 2;
        // Vertical placements are fractions of the GUI height, so they keep their proportions on
        // any height.
        float y = (Constants.VIEWPORT_GUI_HEIGHT * .8f);

        font.draw(batch, fontText, x, y);
        
        // High score
        fontText = "High Score: " + worldController.highScore;
        size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 2.0f, 320.0f);
        font.getData().setScale(size);

        x = (Constants.VIEWPORT_GUI_WIDTH - new GlyphLayout(font, fontText).width) / 2;
        y = (Constants.VIEWPORT_GUI_HEIGHT * .6f);

        font.draw(batch, fontText, x, y);
        
        // Current score
        fontText = "Your Score: " + worldController.getScore();
        size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 2.0f, 320.0f);
        font.getData().setScale(size);

        x = (Constants.VIEWPORT_GUI_WIDTH - new GlyphLayout(font, fontText).width) / 2;
        y = (Constants.VIEWPORT_GUI_HEIGHT * .5f);
        font.draw(batch, fontText, x, y);
        
        // New high score
        if (worldController.getScore() > worldController.highScore) {
            fontText = "New High Score!!!";
            size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 2.5f, 320.0f);
            font.getData().setScale(size);

            x = (Constants.VIEWPORT_GUI_WIDTH - new GlyphLayout(font, fontText).width) / 2;
            y = (Constants.VIEWPORT_GUI_HEIGHT * .3f);
            font.draw(batch, fontText, x, y);
        }
    }

    /**
     * Renders the number of power-ups.
     * @param batch
     */
    private void renderNumPowerUpsCounter(SpriteBatch batch) {
        // Number of powerups
        // Positions come from a 320x480 layout. x scales by width over 320 and y by height over
        // 480.
        float x = resizeText(Constants.VIEWPORT_GUI_WIDTH, 10, 320.0f);
        float y = resizeText(Constants.VIEWPORT_GUI_HEIGHT, 30, 480.0f);
        // Colour and scale are set in every helper because font state carries over from whatever
        // was drawn last.
        font.setColor(1, 1, 1, 1);
        
        float size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 1.1f, 320.0f);
        font.getData().setScale(size);
        
        font.draw(batch, "Smashes: " + worldController.level.rhino.getNumOfSmashPowerups(), x, y);
    }
    
    /**
     * Renders the message to touch the screen to restart.
     * @param batch
     */
    private void drawRestartGame(SpriteBatch batch) {
        String fontText = "Touch screen to restart";
        font.setColor(1, 1, 1, 1);

        float size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 1.1f, 320.0f);
        font.getData().setScale(size);
        
        float x = (Constants.VIEWPORT_GUI_WIDTH - new GlyphLayout(font, fontText).width) / 2;
        float y = resizeText(Constants.VIEWPORT_GUI_HEIGHT, 30, 480.0f);
        font.draw(batch, fontText, x, y);
    }

    /**
     * Renders the current score.
     * @param batch
     */
    private void renderScore(SpriteBatch batch) {
        float x = resizeText(Constants.VIEWPORT_GUI_WIDTH, 220, 320.0f);
        float y = resizeText(Constants.VIEWPORT_GUI_HEIGHT, 30, 480.0f);
        font.setColor(1, 1, 1, 1);

        float size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 1.1f, 320.0f);
        font.getData().setScale(size);
        
        font.draw(batch, "Score: " + worldController.getScore(), x, y);
    }

    /**
     * Renders the high score.
     * @param batch
     */
    private void renderHighScore(SpriteBatch batch) {
        float x = resizeText(Constants.VIEWPORT_GUI_WIDTH, 10, 320.0f);
        float y = resizeText(Constants.VIEWPORT_GUI_HEIGHT, 450, 480.0f);
        font.setColor(1, 1, 1, 1);

        float size = resizeText(Constants.VIEWPORT_GUI_WIDTH, 1.1f, 320.0f);
        font.getData().setScale(size);
        
        // Reads the stored high score from Assets, not the controller field shown on the game-over
        // screen.
        font.draw(batch, "High Score: " + Assets.getHighScore(), x, y);
    }

    /**
     * Resets the cameras' viewports when the application is resized.
     * @param width
     * @param height
     */
    public void resize(int width, int height) {
        camera.viewportWidth = Constants.VIEWPORT_WIDTH;
        camera.update();
        
        cameraGUI.viewportHeight = Constants.VIEWPORT_GUI_HEIGHT;
        cameraGUI.viewportWidth = Constants.VIEWPORT_GUI_WIDTH;
        // Centring the GUI camera on half its viewport keeps (0,0) at the bottom-left corner.
        cameraGUI.position.set(cameraGUI.viewportWidth / 2, cameraGUI.viewportHeight / 2, 0);
        cameraGUI.update();
    }

    @Override
    public void dispose() {
        // The batch and font hold native resources that garbage collection does not free.
        batch.dispose();
        font.dispose();
    }
}
