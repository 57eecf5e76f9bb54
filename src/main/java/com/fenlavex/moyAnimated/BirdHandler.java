package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Owns the birds of one scene; update() must run before draw() each frame, since the fade in
 * draw() reuses the delta stored by update().
 */
public class BirdHandler{
	Random gen;
	Array<Bird> birds;
	Game game;
	SpriteBatch batch;
	Assets assets;
	int environment;
	//bottom of vertical spawn region, height of vertical spawn region, current delta time
	float minY, yOffset, delta,
	//timer controlling frequency of bird sounds
	birdSoundT,
	//current bird alpha
	alpha;
	//leaving or not
	boolean leaving;
	//In the outdoor or cellar environment
	static final int OUTDOORS = 0, CELLAR = 1;

	BirdHandler(Game game, float minY, float yOffset, int birdNum, int environment){
		gen = new Random();
		// First bird sound comes after 7 seconds; later ones every 10 to 18 seconds.
		birdSoundT = 7;
		//initialize objects
		birds = new Array<Bird>();
		this.game = game;
		//copy references
		batch = game.b;
		assets = game.a;
		//environment
		this.environment = environment;
		//copy inputs
		this.minY = minY;
		this.yOffset = yOffset;
		//add birds
		for(int i = 0;i < birdNum;i++){
			birds.add(new Bird());
		}
	}

	void update(float delta){
		this.delta = delta;
		//update each individual bird
		for(int i = birds.size-1;i >= 0;i--){
			Bird bird = birds.get(i);
			bird.update();
		}
		// Only outdoor scenes play bird sounds; the timer does not run in the cellar.
		if(environment == OUTDOORS){
			birdSoundT -= delta;
			if(birdSoundT < 0){
				birdSoundT = gen.nextFloat() * 8 + 10;
				//choose bird sound
				if(gen.nextBoolean()){
					game.playSound(assets.garden_bird_0S, 1);					
				}else{
					game.playSound(assets.garden_bird_1S, 1);		
				}
			}
		}
	}
	/**
	 * Fades the whole flock before drawing it, so every bird shares one alpha.
	 */
	void draw(float pos){
		updateAlpha(pos);
		//draw each individual bird
		for(Bird bird : birds){
			bird.draw();
		}
	}
	/**
	 * Fades in over about one second, and only while pos is exactly 0; fading out is three times
	 * faster.
	 */
	void updateAlpha(float pos){
		//fade in
		if(!leaving && pos == 0 && alpha < 1){
			alpha += delta;
			if(alpha > 1){
				alpha = 1;
			}
		}
		//fade out
		if(leaving && alpha > 0){
			alpha -= delta * 3;
			if(alpha < 0){
				alpha = 0;
			}
		}
	}
	/**
	 * Resets the fade so the birds reappear from fully transparent when the scene is entered
	 * again.
	 */
	void load(){
		alpha = 0;
		leaving = false;
	}
	void leave(){
		leaving = true;
	}

	//Individual Bird class
	class Bird{
		//current bird type determining the sprite
		int type;
		//current flying angle and position
		float flyAng,
		posX, posY,
		//speed multiplier for flapping and travel
		angVel,
		//amplitude of bird's vertical deviation
		amplitude,
		//base position
		posYOrig,
		//current degree of rotation in flight
		flyDeg,
		//blink timer
		blinkT;
		//direction in which the bird is flying
		int dir = gen.nextBoolean() ? 1 : -1;

		Bird(){
			//choose a random bird
			if(environment == CELLAR){
				// Cellar birds always use type 3, so the per-type tables in draw() need four
				// entries.
				type = 3;
			}else{
				type = gen.nextInt(3);
			}
			//position entirely offscreen
			if(dir == 1){
				// Starts 200 to 400 units left of the origin when flying right, or 550 to 750
				// right when flying left.
				posX = -400 + gen.nextFloat() * 200;
			}else{
				posX = 550 + gen.nextFloat() * 200;
			}
			//random vertical base position
			posYOrig = posY = minY + gen.nextFloat() * yOffset;	
			//random speed multiplier
			angVel = 0.8f + gen.nextFloat() * 0.4f;
			//amplitude is somewhere between 50% and 100%
			amplitude = gen.nextFloat() * 0.5f + 0.5f;
		}
		/**
		 * Movement comes before turning around, so the turn sees the position of this frame.
		 */
		void update(){
			//move bird according to bird's state
			updateMovement();
			//turn bird around if bird accidentally goes offscreen
			updateTurningAround();
			//blink bird's eyes
			updateBlinking();
		}
		void updateMovement(){
			//advance the wing flap phase
			flyDeg += delta * 120 * angVel;
			//wrap around after a full period
			if(flyDeg >= 360){
				// Flap speed becomes 0.6 to 1.2 after the first full period, wider than the
				// initial 0.8 to 1.2.
				flyDeg -= 360;
				//randomly change the wing flap speed every full period
				angVel = 0.6f + gen.nextFloat() * 0.6f;
			}
			//raise or lower according to wing flap position
			posY = posYOrig + MathUtils.sinDeg(flyDeg) * 30 * amplitude * angVel;
			//travel in the current direction
			posX += delta * 60 * dir * angVel;
		}
		void updateBlinking(){
			//blink timer is constantly decreasing
			blinkT -= delta;
			//blink
			if(blinkT < 0){
				// The next blink comes 2 to 5.5 seconds later; draw() shows the eyelid while the
				// timer is at most 0.22.
				blinkT = 2f + gen.nextFloat() * 3.5f;
			}
		}
		void updateTurningAround(){
			//if birds accidentally travel off screen, turn them around
			if(posX > 600 && dir == 1 || posX < -300 && dir == -1){
				//switch directions
				dir *= -1;
				//randomly vertically offset the new bird
				posYOrig = minY + gen.nextFloat() * yOffset;
				//new amplitude
				amplitude = gen.nextFloat() * 0.5f + 0.5f;
				//new bird type (SEMI-RANDOMLY)
				if(environment == OUTDOORS){
					type = gen.nextInt(3);
				}
			}
		}
		/**
		 * The wings rotate at five times the flap phase, up to 40 degrees each way; the left wing
		 * reuses the right sprite mirrored by an x scale of -1.
		 */
		void draw(){
			//match alpha to background
			batch.setColor(1,1,1,alpha);
			//left wing attachment positions for each bird type (X)
			float wingAttachX[] = {10, 4, 2, 1};
			//right wing attachment positions for each bird type (X)
			float rightWingX[] = {25, 29, 46, 32};
			//wing attachment positions for each bird type (Y)
			float wingAttachY[] = {35, 14, 14, 10};
			//eyelid blink draw position for each bird type
			float eyelX[] = {0, 0, 7.8f, 0};
			float eyelY[] = {16.2f, 10, 9.5f, 7};
			//draw the bird
			//left wing
			batch.draw(assets.birdWingR[type], posX + wingAttachX[type], posY + wingAttachY[type], 0, assets.h(assets.birdWingR[type]) / 2, assets.w(assets.birdWingR[type]), assets.h(assets.birdWingR[type]), -1, 1, MathUtils.sinDeg(-flyDeg * 5) * 40);
			//right wing
			batch.draw(assets.birdWingR[type], posX + rightWingX[type], posY + wingAttachY[type], 0, assets.h(assets.birdWingR[type]) / 2, assets.w(assets.birdWingR[type]), assets.h(assets.birdWingR[type]), 1, 1, MathUtils.sinDeg(flyDeg * 5) * 40);
			//body
			batch.draw(assets.birdR[type], posX, posY);
			//eyelid
			if(blinkT <= 0.22f){
				batch.draw(assets.birdBlinkR[type], posX + eyelX[type], posY + eyelY[type]);
			}
			//fix alpha
			batch.setColor(1,1,1,1);
		}
	}
}
