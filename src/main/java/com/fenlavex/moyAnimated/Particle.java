/*
 * Holds a pooled particle effect with a fixed start point and draws it each frame shifted
 * vertically by yOffset.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Particle {
	ParticleEffectPool.PooledEffect fx;
	float startX, startY;
	Particle(ParticleEffectPool.PooledEffect fx, float startX, float startY) {
		this.startX  = startX;
		this.startY = startY;
		this.fx = fx;
		fx.setPosition(startX, startY);
	}
	void draw(SpriteBatch b, float delta, float yOffset) {
		fx.setPosition(startX, startY + yOffset);
		fx.draw(b, delta);
	}
}
