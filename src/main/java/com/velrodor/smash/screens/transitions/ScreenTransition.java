/*
 * A screen transition gives its duration and draws the outgoing and incoming screen textures at a
 * given alpha.
 */
package com.velrodor.smash.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ScreenTransition {

    float getDuration();
    void render(SpriteBatch batch, Texture currScreen,
			Texture nextScreen, float alpha);

}
