/*
 * A coin bursts out from its starting point with a random sideways and upward speed, falls under
 * gravity, fades away and spins through animation frames. Each update call moves it, advances the
 * spin and then draws it at once, so update must be called while the shared batch is drawing.
 * Drawing tints the batch and always resets it to opaque white afterwards.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Coin{
	Random gen;
	Vector2 pos, vel;
	SpriteBatch batch;
	Game game;
	Assets assets;
	float alpha, gravity, delta, coinTime, scale;
	int coinFrame;
	boolean active;

	Coin(Game game, float x, float y){
		gen = new Random();
		pos = new Vector2();
		vel = new Vector2();
		this.game = game;
		batch = game.b;
		assets = game.a;
		// Starting above 1 keeps the coin fully opaque for its first half second, since draw
		// clamps to 1 while alpha drops by one per second.
		alpha = 1.5f;
		pos.set(x, y);
		gravity = 9;
		scale = 1;
		//randomly determine x-velocity
		vel.x = gen.nextFloat() * 140 + 30;
		if(gen.nextInt(2) == 0){
			vel.x *= -1;
		}
		//randomly determine y-velocity
		vel.y = gen.nextFloat() * 100 + 220;
	}
	public void update(float delta){
		this.delta = delta;
		//change y-velocity
		vel.y -= gravity * delta * 50;
		// Upward speed falls by 450 per second (9 * 50), so a start of 220 to 320 peaks after
		// about 0.5 to 0.7 seconds; falling speed is capped at 600.
		if(vel.y < -600){
			vel.y = -600;
		}
		//decrease alpha
		alpha -= delta;
		if(alpha < 0){
			alpha = 0;
		}
		//move
		pos.x += vel.x * delta;
		pos.y += vel.y * delta;
		//update coin spinning animation
		updateCoin();
		//draw coin
		draw();
	}
	public void updateCoin(){
		coinTime += delta;
		// Frames advance every 0.08 seconds and wrap after frame 9, so coinR needs at least ten
		// regions.
		if(coinTime >= 0.08f){
			coinTime = 0;
			coinFrame++;
			if(coinFrame > 9){
				coinFrame = 0;
			}
		}
	}
	public void draw(){
		//set alpha
		float al = alpha;
		if(al > 1){
			al = 1;
		}
		batch.setColor(1,1,1,al);
		//draw coin
		batch.draw(assets.coinR[coinFrame], pos.x - assets.w(assets.coinR[coinFrame]) / 2, pos.y - assets.h(assets.coinR[coinFrame]) / 2, assets.w(assets.coinR[coinFrame]) / 2, assets.h(assets.coinR[coinFrame]) / 2, assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]), scale, scale, 0);
		//fix alpha
		batch.setColor(1,1,1,1);
	}
}
