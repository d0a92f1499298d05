package com.velrodor.smash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.velrodor.smash.objects.Explosion;
import com.velrodor.smash.objects.PowerUp;
import com.velrodor.smash.objects.Rhino;
import com.velrodor.smash.objects.Wall;

import java.util.Random;

/**
 * Holds the scrolling course: two background sprites, three walls recycled above the camera, one
 * power-up beside each wall, an explosion and the rhino. Everything lives in a horizontal strip 5
 * units wide.
 */
public class Level {


	public static final String TAG = Level.class.getName();

	public enum BLOCK_TYPE {
		EMPTY(0, 0, 0), // black
		WALL(0, 255, 0), PLAYER_SPAWNPOINT(255, 255, 255), // white
		SMASH_POWERUP(255, 0, 255), // purple
		POINT_POWERUP(255, 255, 0), // yellow
		;

		private int color;

		private BLOCK_TYPE(int r, int g, int b) {
			// Packs the channels as RGBA8888 with full alpha, e.g. WALL (0,255,0) gives
			// 0x00FF00FF. A red value of 128 or more sets the sign bit, so PLAYER_SPAWNPOINT is -1
			// as an int; sameColor compares exact ints, so the sign does not matter.
			color = r << 24 | g << 16 | b << 8 | 0xff;
		}

		public boolean sameColor(int color) {
			return this.color == color;
		}

		public int getColor() {
			return color;
		}
	}

	Random rand = new Random();
	/**
	 * Shared scratch value for random wall offsets and power-up x positions; every use overwrites
	 * it before reading.
	 */
	float x = 0;
	public Rhino rhino;

	private String powerUpSide;

	private Wall wall1;
	private Wall wall2;
	private Wall wall3;
	public PowerUp powerUp1;
	public PowerUp powerUp2;
	public PowerUp powerUp3;

	private Texture backgroundTex;
	private Sprite backgroundSprite;
	private Sprite backgroundSprite2;
	private float leftSideOfScreen;
	private float rightSideOfScreen;
	private float distanceBetweenWalls;

	public Explosion explosion;

	public Level(String filename) {

		//initialize rhino
		rhino = new Rhino();

		// starting rhino position

		rhino.position.set(2.5f, 1f);

		backgroundTex = new Texture(Gdx.files.internal("images/background1.png"));
		backgroundSprite = new Sprite(backgroundTex);
		backgroundSprite.setSize(5, 20);
		backgroundSprite2 = new Sprite(backgroundSprite);

		// The 5-unit strip is centred on the rhino's start. Example with a rhino 1 unit wide:
		// middle 3.0, left edge 0.5, right edge 5.5.
		float middleOfScreen = rhino.position.x + rhino.bounds.width / 2;
		System.out.println(middleOfScreen);
		leftSideOfScreen = middleOfScreen - 2.5f;
		rightSideOfScreen = leftSideOfScreen + backgroundSprite.getWidth();

		backgroundSprite.setPosition(leftSideOfScreen, -1);
		// Both sprites start at the same spot; the first swap in render stacks them one above the
		// other.
		backgroundSprite2.setPosition(leftSideOfScreen, -1);

		System.out.println(leftSideOfScreen);
		System.out.println(rightSideOfScreen);

		// initialize walls and powerups, and spawn them into the map

		//initialize all walls, powerups, and explosions
		distanceBetweenWalls = rhino.bounds.height * 5; //walls are initialized five rhino heights apart

		//first wall
		wall1 = new Wall(); // regular

		// nextInt(45) times 0.1 gives 0.0 to 4.4 in steps of 0.1, so a wall's x ranges from one
		// unit left of the strip to 3.4 units inside it.
		x = rand.nextInt(45); // random horizontal offset of the wall
		x *= 0.1f;

		float randomOffset = rand.nextInt(15);

		wall1.position.set(leftSideOfScreen-1 + x, 15); // starting
		// location
		// of first wall

		//second wall
		wall2 = new Wall();
		x = rand.nextInt(45); // random horizontal offset of the wall
		x *= 0.1f;

		// Walls start at heights 15, 15 + d and 15 + 2d, where d is five rhino heights, and render
		// keeps that spacing as they are recycled.
		wall2.position.set(leftSideOfScreen-1 + x, wall1.position.y + distanceBetweenWalls);

		//third wall
		wall3 = new Wall();
		x = rand.nextInt(45); // random horizontal offset of the wall
		x *= 0.1f;

		wall3.position.set(leftSideOfScreen-1 + x, wall2.position.y + distanceBetweenWalls);

		//first power up
		powerUp1 = new PowerUp();
		// Walls are placed first because each power-up takes its height and free gap from its
		// wall.
		setPowerUpPosition(wall1, powerUp1); //adjusts the power up position relative to the wall

		//second power up
		powerUp2 = new PowerUp();
		setPowerUpPosition(wall2, powerUp2);

		//third power up
		powerUp3 = new PowerUp();
		setPowerUpPosition(wall3, powerUp3);

		//explosion initialization
		explosion = new Explosion();
		explosion.position.x = 0;
		explosion.position.y = 0;

	}



	public void render(SpriteBatch batch, OrthographicCamera camera) {

		//vertical resetting of the background sprites
		if (camera.position.y - backgroundSprite.getHeight()/2 > backgroundSprite2.getY()) {
			// The threshold sits half a background height (10 units) below the camera centre. Once
			// it passes the upper sprite, the lower sprite takes that place and the upper one
			// moves a full height above, so the two always tile.
			backgroundSprite.setPosition(leftSideOfScreen, backgroundSprite2.getY());
			backgroundSprite2.setPosition(leftSideOfScreen, backgroundSprite.getY() + backgroundSprite.getHeight());
		}

		backgroundSprite.draw(batch);
		backgroundSprite2.draw(batch);

		//resets the position of wall1 once it goes off screen
		if (camera.position.y - backgroundSprite.getHeight()/2 > wall1.position.y) {
			// Each recycled wall goes one spacing above the currently highest wall: wall1 above
			// wall3, wall2 above wall1, wall3 above wall2. The checks run in that order so wall2
			// uses wall1's new height within the same frame.
			wall1.position.y = wall3.position.y + distanceBetweenWalls;

			x = rand.nextInt(45); // random horizontal offset of the wall
			x *= 0.1f;
			wall1.position.x = leftSideOfScreen - 1 + x;

			// A recycled wall has to be solid again, or the collision test would keep ignoring it.
			if (wall1.isSmashed()) { //if the wall has been smashed and has to be resetted, sets the smashed boolean to false
				wall1.setSmashed(false);
			}
		}

		//resets the position of wall2 once it goes off screen
		if (camera.position.y - backgroundSprite.getHeight()/2 > wall2.position.y) {
			wall2.position.y = wall1.position.y + distanceBetweenWalls;

			x = rand.nextInt(45); // random horizontal offset of the wall
			x *= 0.1f;
			wall2.position.x = leftSideOfScreen - 1 + x;

			if (wall2.isSmashed()) { //if the wall has been smashed and has to be resetted, sets the smashed boolean to false
				wall2.setSmashed(false);
			}
		}

		//resets the position of wall3 once it goes off screen
		if (camera.position.y - backgroundSprite.getHeight()/2 > wall3.position.y) {
			wall3.position.y = wall2.position.y + distanceBetweenWalls;

			x = rand.nextInt(45); // random horizontal offset of the wall
			x *= 0.1f;
			wall3.position.x = leftSideOfScreen - 1 + x;

			if (wall3.isSmashed()) { //if the wall has been smashed and has to be resetted, sets the smashed boolean to false
				wall3.setSmashed(false);
			}
		}

		//resets the position of powerUp1 once it goes off screen
		if (camera.position.y - backgroundSprite.getHeight()/2 > powerUp1.position.y) {
			// A power-up shares its wall's y, so both pass the threshold in the same frame; walls
			// are recycled first so the power-up lands beside its wall's new position.
			setPowerUpPosition(wall1, powerUp1); //adjusts the power up position relative to the wall

			if (powerUp1.isCollected() == true) { //if the power up has been resetted but has been collected at the point of its resetting, set its collected boolean
												  //back to false
				powerUp1.setCollected(false);
			}
		}

		//resets the position of powerUp2 once it goes off screen
		if (camera.position.y - backgroundSprite.getHeight()/2 > powerUp2.position.y) {
			setPowerUpPosition(wall2, powerUp2); //adjusts the power up position relative to the wall

			if (powerUp2.isCollected() == true) { //if the power up has been resetted but has been collected at the point of its resetting, set its collected boolean
				//back to false
				powerUp2.setCollected(false);
			}
		}

		//resets the position of powerUp3 once it goes off screen
		if (camera.position.y - backgroundSprite.getHeight()/2 > powerUp3.position.y) {
			setPowerUpPosition(wall3, powerUp3); //adjusts the power up position relative to the wall

			if (powerUp3.isCollected() == true) { //if the power up has been resetted but has been collected at the point of its resetting, set its collected boolean
				//back to false
				powerUp3.setCollected(false);
			}
		}




		// SpriteBatch draws in call order, so the background is beneath everything and the rhino
		// is on top.
		wall1.render(batch);
		wall2.render(batch);
		wall3.render(batch);
		powerUp1.render(batch);
		powerUp2.render(batch);
		powerUp3.render(batch);
		explosion.render(batch);
		rhino.render(batch);
	}

	public void update(float deltaTime) {
		// Clamps the rhino's x between the left edge and the right edge minus its own width,
		// keeping it wholly inside the strip.
		rhino.update(deltaTime, leftSideOfScreen, leftSideOfScreen + backgroundSprite.getWidth() - rhino.bounds.getWidth());

		wall1.update(deltaTime);
		wall2.update(deltaTime);
		wall3.update(deltaTime);
		powerUp1.update(deltaTime);
		powerUp2.update(deltaTime);
		powerUp3.update(deltaTime);

		explosion.update(deltaTime);


	}

	/** Frees the background texture, the one texture this level loads itself. */
	public void dispose() {
		backgroundTex.dispose();
	}

	public void spawnWalls(float deltaTime, Rhino rhino) {

	}

	public Wall getWall1() {
		return wall1;
	}

	public void setWall1(Wall wall1) {
		this.wall1 = wall1;
	}

	public Wall getWall2() {
		return wall2;
	}

	public void setWall2(Wall wall2) {
		this.wall2 = wall2;
	}

	public Wall getWall3() {
		return wall3;
	}

	public void setWall3(Wall wall3) {
		this.wall3 = wall3;
	}

	private String choosePowerUpSide() { //chooses a side for the power up - an even number gives "left", an odd number gives "right"
		// Five of the ten values are even, so each side is equally likely.
		int side = rand.nextInt(10);
		if (side % 2 == 0) {
			powerUpSide = "left";
		} else {
			powerUpSide = "right";
		}
		return powerUpSide;
	}
	/**
	 * Centres the power-up in the free gap on the chosen side of the wall. Example with left edge
	 * 0.5, wall x 2.5 and power-up width 0.5: the gap is 2, so x = 0.5 + 1 - 0.25 = 1.25. When the
	 * gap is narrower than the power-up, x is -1000, far outside the strip; y still follows the
	 * wall so it is recycled with it.
	 */
	private void setPowerUpPosition(Wall wall, PowerUp powerUp) {
		if (choosePowerUpSide().equals("right")) { //the power up is placed in the space left of the wall

			float spaceForPowerup = wall.position.x - leftSideOfScreen; //the size of the free space on the screen for the power up is set

			//if the size of the space is less than the power up size, just move it off screen
			if (spaceForPowerup < powerUp.bounds.width) {
				x = -1000;
			} else { //if the space is larger than the power up size, set its location to that space
				x = leftSideOfScreen + ((wall.position.x - leftSideOfScreen) / 2) - (powerUp.bounds.width / 2);
			}

			powerUp.position.set(x, wall.position.y); //set the powerup position relative to the wall position

		} else { //the power up is placed in the space right of the wall

			float rightSideOfWall = wall.position.x + wall.bounds.width; //the right side of the wall is set to measure the space of the free space on the screen
			float spaceForPowerup = rightSideOfScreen - rightSideOfWall; //free space for the power up is set

			//if the size of the space is less than the power up size, just move it off screen
			if (spaceForPowerup < powerUp.bounds.width) {
				x = -1000;
			} else { //if the space for the power up is larger than the power up's bounds, the x location is set to the center of the space
				x = ((rightSideOfScreen - rightSideOfWall) / 2) + rightSideOfWall - (powerUp.bounds.width / 2);
			}

			powerUp.position.set(x, wall.position.y); //set the powerup position relative to the wall position

		}
	}

	/**
	 * starts the explosion at the given wall's height, horizontally centered on the rhino
	 * @param wall
	 * 			the wall that was smashed
	 * @param rhino
	 * 			the rhino that smashed the wall
	 */
	public void startExplosion(Wall wall, Rhino rhino) {

		float middleOfRhino = rhino.position.x + rhino.bounds.width/2;
		// Centres the explosion horizontally on the rhino and puts it at the smashed wall's
		// height.
		explosion.position.x = middleOfRhino - explosion.bounds.width/2;
		explosion.position.y = wall.position.y;

		explosion.isExploding = true;

		// Each smash starts its explosion from time zero, even if a previous one is still running.
		explosion.stateTime = 0;
	}

}
