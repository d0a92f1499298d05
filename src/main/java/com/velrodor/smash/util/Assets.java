/*
 * Holds the game's shared graphics, sounds, fonts and preferences as one eagerly created instance,
 * filled by init(). init() must run before any field is read: it loads the texture atlas
 * synchronously through the given AssetManager, smooths its textures, then builds the rhino, wall,
 * power-up and explosion holders from that atlas. It also creates the fonts and four sounds
 * directly from files and opens the preference store that the static high-score helpers use.
 * dispose() frees the manager and the resources created outside it.
 */
package com.velrodor.smash.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable, AssetErrorListener {
	public static final String TAG = Assets.class.getName();
	/**
	 * The private constructor keeps this the only instance; it stays empty until init() is called.
	 */
	public static final Assets instance = new Assets();
	/**
	 * Static and assigned only in init(), so setHighScore and getHighScore need init() to have run
	 * first.
	 */
	public static Preferences prefs;

	private AssetManager assetManager;

	public AssetPowerUp powerUp;
	public AssetRhino rhino;
	public AssetWall wall;
	public AssetExplosion explosion;
	/**
	 * These static sounds are set in init() and freed in dispose(), and code can reach them
	 * without the instance.
	 */
	public static Sound dead;
	public static Sound powerupPickup;
	public static Sound explode;
	public static Sound smashing;
	public AssetSounds sounds;
	public AssetFonts fonts;

	private Assets(){ }

	public void init (AssetManager manager) {
		assetManager = manager;

		// Report asset loading errors through this class
		assetManager.setErrorListener(this);

		// Load textures / textures atlas
		assetManager.load(Constants.TEXTURE_ATLAS_OBJECTS,
				TextureAtlas.class);

		// Start loading assets and wait until done
		assetManager.finishLoading();

		// Printout # of loaded assets
		Gdx.app.debug(TAG, "# of assets loaded: "
			+ assetManager.getAssetNames().size);

		for (String a : assetManager.getAssetNames()) {
			Gdx.app.debug(TAG, "asset: " + a);
		}

		// The untyped get is generic, so the result is taken as a TextureAtlas by assignment.
		TextureAtlas atlas = assetManager.get(Constants.TEXTURE_ATLAS_OBJECTS);

		// Enable texture filtering for pixel smoothing
		for(Texture t : atlas.getTextures()) {
			// Linear filtering blends neighbouring texels when regions are drawn scaled, instead
			// of showing hard pixel edges.
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		// Create game  resource object
		prefs = Gdx.app.getPreferences("RhinoSmash");
		fonts = new AssetFonts();
		rhino = new AssetRhino(atlas);
		wall = new AssetWall(atlas);
		powerUp = new AssetPowerUp(atlas);
		explosion = new AssetExplosion(atlas);
		// Loaded straight from the file with Gdx.audio, not through assetManager.
		dead = Gdx.audio.newSound(Gdx.files.internal("sounds/dead.wav"));
		smashing = Gdx.audio.newSound(Gdx.files.internal("sounds/smashing.wav"));
		powerupPickup = Gdx.audio.newSound(Gdx.files.internal("sounds/powerupPickup.wav"));
		explode = Gdx.audio.newSound(Gdx.files.internal("sounds/WallExplode.wav"));
	}

	public class AssetRhino {
		public final TextureAtlas.AtlasRegion rhino;
		public final Animation<TextureRegion> rhinoRunning;
		public final Animation<TextureRegion> rhinoSmashing;
		public final Animation<TextureRegion> rhinoDead;

		public AssetRhino (TextureAtlas atlas) {
			// findRegion returns one named frame, used as a still image. findRegions returns every
			// region sharing a name, ordered by index, to build the animations.
			rhino = atlas.findRegion("RhinoRunning_02");

			// Animations
			Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("rhinoRunning");
			// Each frame lasts 0.20 × 2/3 ≈ 0.133 s. Ping-pong plays the frames forward then
			// backward, so three frames show 1,2,3,2,1,2,…
			rhinoRunning = new Animation<>(0.20f * (2/3f), regions, Animation.PlayMode.LOOP_PINGPONG);
			regions = atlas.findRegions("rhinoSmashing");
			// Frames last 0.20 × 1/3 ≈ 0.067 s, twice as fast as running, and restart from the
			// first frame after the last.
			rhinoSmashing = new Animation<>(0.20f * (1/3f), regions, Animation.PlayMode.LOOP);
			regions = atlas.findRegions("rhinoDead");
			rhinoDead = new Animation<>(0.20f * (2/3f), regions, Animation.PlayMode.LOOP_PINGPONG);

		}
	}

	public class AssetWall {
		public final TextureAtlas.AtlasRegion wall;

		public AssetWall (TextureAtlas atlas) {
			wall = atlas.findRegion("wall");
		}
	}

	public class AssetPowerUp {
		public final Animation<TextureRegion> smashPowerup;
		public final TextureAtlas.AtlasRegion powerUp;

		public AssetPowerUp (TextureAtlas atlas) {
			powerUp = atlas.findRegion("smashPowerup_01");

			//Animations
			Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("smashPowerup");
			smashPowerup = new Animation<>(0.20f * (1/3f), regions, Animation.PlayMode.LOOP);
		}
	}

	public class AssetExplosion {
		public final TextureAtlas.AtlasRegion explosion;
		public final Animation<TextureRegion> exploding;

		public AssetExplosion (TextureAtlas atlas) {
			explosion = atlas.findRegion("explosion_01");

			//Animations
			Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("explosion");
			// NORMAL plays once at 0.05 s per frame, then holds the last frame. With 8 frames it
			// finishes after 0.4 s.
			exploding = new Animation<>(0.05f, regions, Animation.PlayMode.NORMAL);
		}
	}

	public class AssetSounds {
		public final Sound smashSound;
		public final Sound dead;
		public final Sound pickupPowerup;
		public final Sound explode;

		/**
		 * Fetches the four sounds from the manager by path and class, so they must already be
		 * loaded there as Sound assets.
		 */
		public AssetSounds (AssetManager am) {
			smashSound = am.get("sounds/smashing.wav", Sound.class);
			dead = am.get("sounds/dead.wav", Sound.class);
			pickupPowerup = am.get("sounds/powerupPickup.wav", Sound.class);
			explode = am.get("sounds/WallExplode.wav", Sound.class);
		}
	}

	public class AssetFonts {
		public final BitmapFont defaultSmall;
		public final BitmapFont defaultMedium;
		public final BitmapFont defaultLarge;

		public AssetFonts() {
			// All three fonts read the same file, and the true argument flips glyphs for a y-down
			// coordinate system. Only the scales set below tell them apart.
			defaultSmall = new BitmapFont(
				Gdx.files.internal("images/arial-15.fnt"), true);
			defaultMedium = new BitmapFont(
				Gdx.files.internal("images/arial-15.fnt"), true);
			defaultLarge = new BitmapFont(
				Gdx.files.internal("images/arial-15.fnt"), true);

			// Set font sizes
			defaultSmall.getData().setScale(0.75f);
			// A factor of 0.05 draws glyphs at one twentieth of their size; the negative y factor
			// mirrors them on top of the constructor flip.
			defaultMedium.getData().setScale(.05f,-.05f); //  flip y
			defaultLarge.getData().setScale(2.0f);

			// Enable linear texturing filter for smooth fonts
			defaultSmall.getRegion().getTexture().setFilter(
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			defaultMedium.getRegion().getTexture().setFilter(
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			defaultLarge.getRegion().getTexture().setFilter(
					Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	public void dispose(){
		// Frees the atlas and its textures. The four sounds and the three fonts are not managed by it.
		assetManager.dispose();
		fonts.defaultSmall.dispose();
		fonts.defaultMedium.dispose();
		fonts.defaultLarge.dispose();
		dead.dispose();
		smashing.dispose();
		powerupPickup.dispose();
		explode.dispose();
	}

	@Override
	public void error(AssetDescriptor filename, Throwable throwable) {
		// Only logs the failing descriptor and its cause. Loading continues, so a later get for
		// that asset will not find it.
		Gdx.app.error(TAG, "Could not load asset '" + filename + "'",
				throwable);
	}

	public static void setHighScore(int val){
		// flush() writes the value to storage; without it the change may be lost when the app
		// closes.
		prefs.putInteger("highScore", val);
		prefs.flush();
	}

	public static int getHighScore(){
		// Returns 0 when no high score has been stored yet.
		return prefs.getInteger("highScore");
	}
}
