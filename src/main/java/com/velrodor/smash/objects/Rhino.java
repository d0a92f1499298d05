package com.velrodor.smash.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.velrodor.smash.util.Assets;

/**
 * Player object whose SMASH_STATE drives both its animation and its falling speed. DEAD stops all
 * movement.
 */
public class Rhino extends AbstractGameObject {
    public static final String TAG = Rhino.class.getName();
    
    public TextureRegion regRhino;
    
    public enum SMASH_STATE {
        NORMAL,
        SMASHING,
        DEAD
    }

    private final float SMASH_TIME = 0.1f;
    
    private Animation<TextureRegion> rhinoRunning;
    private Animation<TextureRegion> rhinoSmashing;
    private Animation<TextureRegion> rhinoDead;
    
    public SMASH_STATE smashState;
    public float timeLeftSmashing;
    public boolean hasSmashPowerup;
    private int numOfSmashPowerups;
    private float oldTerminalVelocity;
    
    /**
     * Rhino constructor
     */
    public Rhino() {
        dimension.set(0.75f, 1.5f);
        
        rhinoRunning = Assets.instance.rhino.rhinoRunning;
        rhinoSmashing = Assets.instance.rhino.rhinoSmashing;
        rhinoDead = Assets.instance.rhino.rhinoDead;
        // Set rhino animation
        setAnimation(rhinoRunning);
        
        // Set the center
        origin.set(dimension.x / 2, dimension.y / 2);
        
        // Bounding box for collision detection
        bounds.set(0, 0, dimension.x, dimension.y * .8f);
        
        // Set physics values
        terminalVelocity.set(5.5f, 4.0f);
        friction.set(20.0f, 0.0f);
        acceleration.set(0.0f, 0.0f);
        
        // Smashing
        smashState = SMASH_STATE.NORMAL;
        timeLeftSmashing = 0;
        hasSmashPowerup = false;
        numOfSmashPowerups = 0;
        // This is used to keep track of the velocity prior to any changes
        oldTerminalVelocity = 0;
    }

    /**
     * Set the ability to smash or not.
     * @param smashKeyPressed 
     */
    public void setSmashing(boolean smashKeyPressed) {
        // Only NORMAL reacts to input. A running smash cannot be restarted, and a dead rhino
        // ignores the key.
        switch (smashState) {
            case DEAD:
                break;
            case NORMAL:
                if (smashKeyPressed && numOfSmashPowerups > 0) {
                    // A smash lasts SMASH_TIME plus 0.25, which is 0.35 seconds at doubled
                    // vertical terminal velocity.
                    timeLeftSmashing = SMASH_TIME + 0.25f;
                    smashState = SMASH_STATE.SMASHING;
                    numOfSmashPowerups--;
                    // Greatly increase the falling speed
                    oldTerminalVelocity = terminalVelocity.y;
                    terminalVelocity.y = terminalVelocity.y * 2;
                    // Set the animations
                    setAnimation(rhinoSmashing);
                }
                break;
            case SMASHING:
                break;
        }
        
    }
    
    public void setSmashPowerup(boolean pickedUp) {
        // Allow only 1 powerup to be held at a time
        if (numOfSmashPowerups < 1) {
            hasSmashPowerup = pickedUp;
            if (pickedUp) {
                numOfSmashPowerups++;
            }
        }
    }
    
    @Override
    public void render(SpriteBatch batch) {
        TextureRegion reg = animation.getKeyFrame(stateTime, true);
        batch.draw(reg.getTexture(), position.x, position.y, origin.x, origin.y, dimension.x, dimension.y, scale.x, scale.y, rotation, reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);
    }
    
    public void update(float deltaTime, float leftSide, float rightSide) {
        stateTime += deltaTime;
        
        // Nothing moves when dead
        if (smashState != SMASH_STATE.DEAD) {
            // Slowly increase the falling speed
            if (smashState == SMASH_STATE.NORMAL) {
                // This grows per call rather than per second, so the speed-up rate follows the
                // frame rate.
                terminalVelocity.y += 0.001;
            }
            // Update position via physics
            if (body == null) {
                updateMotionX(deltaTime);
                updateMotionY(deltaTime);
                // Keep within the side bounds
                float oldPositionX = position.x;
                // x moves first and is reverted if it leaves [leftSide, rightSide]. The rhino
                // therefore stops at its last in-range position instead of being clamped to the
                // edge.
                position.x += velocity.x * deltaTime;
                if (position.x < leftSide) {
                    position.x = oldPositionX;
               }
                if (position.x > rightSide) {
                    position.x = oldPositionX;
                }
                position.y += velocity.y * deltaTime;

            } else {
                // Follow the physics body (angle from radians to degrees)
                position.set(body.getPosition());
                rotation = body.getAngle() * MathUtils.radiansToDegrees;
            }
            // The smash timer counts down whether position comes from the physics body or from the
            // motion code.
            if (timeLeftSmashing > 0) {
                timeLeftSmashing -= deltaTime;
                if (timeLeftSmashing <= 0) {
                    smashState = SMASH_STATE.NORMAL;
                    terminalVelocity.y = oldTerminalVelocity;
                    setAnimation(rhinoRunning); 
                }
            }
        }

    }
    
    /**
     * Kill it.
     */
    public void killRhino() {
        // Vertical speed is zeroed here, and update skips all movement while DEAD, so the rhino
        // stays where it died.
        velocity.y = 0;
        smashState = SMASH_STATE.DEAD;
        setAnimation(rhinoDead);
    }
    
    public void addSmashPowerups(int num) {
        // Adds num to the count, so a negative num lowers it.
        numOfSmashPowerups += num;
    }
    
    public int getNumOfSmashPowerups() {
        return numOfSmashPowerups;
    }
}
