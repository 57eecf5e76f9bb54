/*
 * A textured object bursts out with the same random launch, gravity and fade as a coin but uses
 * any given region at a chosen scale. Unlike a coin, update only moves it and draw is separate, so
 * the caller runs update then draw each frame. Once it has fully faded, active turns false.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingObject{
	Random gen;
	Vector2 pos, vel;
	SpriteBatch batch;
	Game game;
	Assets assets;
	TextureRegion texture;
	float alpha, gravity, delta, coinTime, scale;
	int coinFrame;
	boolean active;

	FlyingObject(Game game, TextureRegion texture, float x, float y, float scale, float alpha){
		gen = new Random();
		pos = new Vector2();
		vel = new Vector2();
		this.game = game;
		batch = game.b;
		this.texture = texture;
		this.scale = scale;
		assets = game.a;
		this.scale = scale;
		active = true;
		this.alpha = alpha;
		// Alpha is raised to at least 1; a value above 1 adds opaque time, e.g. 2 stays solid for
		// one second, then fades over the next.
		if(this.alpha < 1){
			this.alpha = 1;
		}
		pos.set(x, y);
		gravity = 9;
		//randomly determine x-velocity
		vel.x = gen.nextFloat() * 140 + 30;
		if(gen.nextBoolean()){
			vel.x *= -1;
		}
		//randomly determine y-velocity
		vel.y = gen.nextFloat() * 100 + 220;
	}
	public void update(float delta){
		this.delta = delta;
		//change y-velocity
		vel.y -= gravity * delta * 50;
		if(vel.y < -600){
			vel.y = -600;
		}
		//decrease alpha
		alpha -= delta;
		if(alpha < 0){
			alpha = 0;
			// Callers can use this flag to drop the object once it is invisible.
			active = false;
		}
		//move
		pos.x += vel.x * delta;
		pos.y += vel.y * delta;
	}
	public void draw(){
		//set alpha
		float al = alpha;
		if(al > 1){
			al = 1;
		}
		batch.setColor(1,1,1,al);
		//draw object
		batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture) / 2, assets.w(texture) / 2, assets.h(texture) / 2, assets.w(texture), assets.h(texture), scale, scale, 0);
		//fix alpha
		batch.setColor(1,1,1,1);
	}
}
