/*
 * A fruit-slicing minigame: load() hands input to the swipe handler and resets the round, then
 * each frame update() reads the shared pointer state, runs the spawn timer, slices fruit the
 * pointer crosses at speed and tracks combos. draw() renders the background, counters, fruit and
 * pieces, then the swipe trail, the red flash and the instructions. Fruit and Splash read the
 * outer delta, batch and assets, so update() must store delta before moving them. Slicing a bomb
 * saves the record and restarts with a three-second countdown.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import mdesl.swipe.SwipeHandler;
import mdesl.swipe.mesh.SwipeTriStrip;

public class GameFruit extends GameHandler{
	
	Random gen = new Random();
	
	Game game;
	SpriteBatch batch;
	Assets assets;
	
	OrthographicCamera cam;
	
	SwipeTriStrip tris;
	SwipeHandler swipe;
	Texture tex;
	
	/**
	 * Touch targets in camera units: play and close on the instructions panel, and the exit
	 * button.
	 */
	Circle playCirc = new Circle(328,247, 50), closeCirc = new Circle(140,247, 50);
	
	Circle exitCirc = new Circle(443, 632, 34);
	
	float swipeAlpha, instrAlpha;
	
	int record;
	
	boolean instructions;
	
	
	
	
	/**
	 * Applied as GRAVITY * delta * 60, so vertical velocity drops by 540 units per second whatever
	 * the frame rate.
	 */
	protected static final float GRAVITY = 9;
	
	Array<Fruit> fruits = new Array<Fruit>();
	Array<Splash> splash = new Array<Splash>();
	
	float x;
	float y;
	Vector2 loc = new Vector2();
	Vector2 prevLoc = new Vector2();
	
	float spawnFruitCD;
	/**
	 * Seconds the combo text stays visible; it is decremented in draw(), not update().
	 */
	float comboT;
	/**
	 * Alpha of the red flash after a bomb; it keeps going below zero, and draw() only uses it
	 * while positive.
	 */
	float redOverlayT;
	
	int fruitCount;
	int score;
	int combo;
	
	/**
	 * Distance the pointer moved since the previous update; more than 15 counts as a slicing
	 * motion.
	 */
	float swipeDelta;
	
	float delta;

	
	boolean justTouched, isTouched;
	boolean recordingCombo;
	boolean displayCountDown;
	
	
	String comboString;

	
	GameFruit(Game game){
		this.game = game;
		batch = game.b;
		assets = game.a;
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		
		tris = new SwipeTriStrip();
			swipe = new SwipeHandler(10);
			swipe.minDistance = 10;
			swipe.initialDistance = 10;
		tex = new Texture("data/gradient.png");
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	
		// Preferences.getInteger yields 0 when the key has never been stored, so the first record
		// starts at 0.
		record = game.prefs.getInteger("fruitRecord");
		
	}
	
	
	void updateInstructions(){
		float instrAlphSpd = 2;
		if(instructions && instrAlpha < 1){
			instrAlpha += delta * instrAlphSpd;
			if(instrAlpha > 1) instrAlpha = 1;
		}
		if(!instructions && instrAlpha > 0){
			instrAlpha -= delta * instrAlphSpd;
			if(instrAlpha < 0) instrAlpha = 0;
		}
		
		// The buttons react only once the panel is at least 95% faded in, so a tap during the fade
		// does nothing.
		if(justTouched && instrAlpha >= .95f){
			if(playCirc.contains(x, y)) instructions = false;
			else if(closeCirc.contains(x, y)) leave();
		}
	}
	
	void leave(){
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();
        Gdx.input.setInputProcessor(null);
	}
	
	/**
	 * The countdown number is shown only for more than one second of delay: load() uses reset(1)
	 * with no number, a bomb uses reset(3) and shows 3, 2, 1.
	 */
	void reset(int timeToStart){
		fruitCount = 0;
		fruits.clear();
		splash.clear();
		score = 0;
		comboT = 0;
		combo = 0;
		loc.set(0,0);
		prevLoc.set(0,0);
		
		spawnFruitCD = timeToStart;
		displayCountDown = timeToStart > 1;
	}
	
	void update(float delta) {
		this.delta = delta;

		x = game.m.x;
		y = game.m.y;	
		justTouched = game.m.justTouched;		
		isTouched = game.m.isTouched;
		
		loc.set(x,y);
		// Measured before prevLoc is overwritten; right after reset the first distance is taken
		// from the origin.
		swipeDelta = loc.dst(prevLoc);
		prevLoc.set(x,y);
		
		game.moy.updateEyes(x, y);
		
		// Seven counts fruit still alive, not fruit spawned; spawning pauses while instructions
		// are up.
		if(spawnFruitCD >= 0 && fruitCount < 7  && !instructions){
			spawnFruitCD -= delta;
			if(spawnFruitCD < 0){
				displayCountDown = false;
				spawnFruit();
			}
		}
		
		// A combo spans one fast stroke; when the pointer slows below 15, a combo of 2 or more is
		// added again as a bonus, e.g. 3 fruit in one stroke give 3 points plus 3 bonus.
		if(swipeDelta > 15 && !recordingCombo){
			recordingCombo =true;
			combo = 0;
		}
		
		redOverlayT -= delta;
		
		if(recordingCombo && swipeDelta < 15){
			recordingCombo = false;
			if(combo > 1){
				score += combo;
				game.addCoins(combo, true);
				comboT = 1.5f;
				comboString = combo + "x Combo!";
			}
		}
		
		//Fruits
		for(int i = fruits.size - 1; i >= 0; i--){
			Fruit f = fruits.get(i);
			f.update();
			
			if(f.active && f.bounds.contains(x,y) && isTouched && swipeDelta > 15){
				
				if(f.type == 4){ //If bomb
					if(score > record){
						record = score;
						game.prefs.putInteger("fruitRecord", record);
					}
					reset(3);
					redOverlayT = 0.8f;
					game.playSound(assets.sliceStoneS, 1);
					spawnSplash(f.pos.x, f.pos.y, f.type);
					// reset() has just cleared the list, so the loop must stop here.
					break;
				}
				
				
				combo++;
				score++;
				
				game.addCoins(1, true);
				game.stats.modifyStat(StatusBars.FUN, .003f, false);
				spawnSplash(f.pos.x, f.pos.y, f.type);
				spawnHalves(f);
				f.active = false;
				game.playSound(assets.sliceS[gen.nextInt(assets.sliceS.length)], 1);
			}
			// Fruit that fell below -140 or were just sliced leave the list and free a spawn slot.
			if(!f.active){
				fruits.removeIndex(i);
				fruitCount--;
			}
		}
		
		
		//Splash
		for(int i = splash.size - 1; i >= 0; i--){
			Splash s = splash.get(i);
			s.update();
			if(!s.active){
				splash.removeIndex(i);
			}
		}
		
		
		if(justTouched && exitCirc.contains(x,y)){
			leave();
		}
		
		updateInstructions();
		
	}
	
	/**
	 * The halves sit 25 units on opposite sides of the centre along the fruit's rotation, e.g. at
	 * rotation 0 they go to x+25 and x-25.
	 */
	void spawnHalves(Fruit f){
		float dst = 25;
		
		splash.add(new Splash(f.pos.x + MathUtils.cosDeg(f.rotation) * dst, f.pos.y + MathUtils.sinDeg(f.rotation) * dst,
				f.type, f.rotation, true));
		splash.add(new Splash(f.pos.x + MathUtils.cosDeg(f.rotation + 180) * dst, f.pos.y + MathUtils.sinDeg(f.rotation + 180) * dst,
				f.type, f.rotation, false));
	}
	
	void spawnFruit(){
		// Next fruit follows after a random 0 to 0.8 seconds.
		spawnFruitCD = 0.8f * gen.nextFloat();
		fruits.add(new Fruit());
		fruitCount++;
	}
	
	void load() {
		assets.loadMusic(4);
		game.miniGame = this;
		assets.loadGame(3);
		instrAlpha = 0;
		instructions = true;
		
		reset(1);
		game.moy.setSize(.7f);
		Gdx.input.setInputProcessor(swipe);
	}
	
	void draw() {
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		batch.begin();
		
		batch.disableBlending();
		batch.draw(assets.miniGameR, 0,0, assets.w(assets.miniGameR), assets.h(assets.miniGameR));
		batch.enableBlending();
		
		game.moy.draw(355,125, delta);
		
		assets.font.getData().setScale(.38f);
		assets.font.setColor(.3f, .3f, .3f, .8f);
		assets.font.draw(batch, Integer.toString(record), 14,558,100, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 14,616,100, Align.center, true);
		
		if(displayCountDown){
			assets.font.getData().setScale(.8f);
			// Alpha follows the remaining time, so the bomb icon fades during the last second.
			float alp = spawnFruitCD;
			if(alp > 1) alp = 1;
			
			batch.setColor(1,1,1,alp);
			batch.draw(assets.fruitWrongR, 370,200);
			batch.setColor(1,1,1,1);
			
			if(alp > .8f) alp = .8f;
			
			assets.font.setColor(1,1,1,alp);
			// Rounded up so 2.3 seconds left shows as 3.
			assets.font.draw(batch, Integer.toString(MathUtils.ceil(spawnFruitCD)), 0,400, 480, Align.center, true);
		}
		if(comboT > 0){
			comboT -= delta;
			float al = comboT;
			// Capped at 0.5, so the text only fades in its last half second.
			if(al > 0.5f) al = 0.5f;
			else if(al < 0) al = 0;
			
			assets.font.getData().setScale(.8f);
			assets.font.setColor(1,1,1,al);
			assets.font.draw(batch, comboString, 0,400, 480, Align.center, true);
		}
		
		
		for(Fruit f : fruits) f.draw();
		for(Splash s : splash) s.draw();
		
		batch.end();
		
		// Drawn between batches because the trail uses raw GL state and its own mesh; hidden while
		// instructions show.
		if(!instructions)renderSwipe();
		
		batch.begin();
		if(redOverlayT > 0){
			batch.setColor(Color.RED.r,Color.RED.g,Color.RED.b, redOverlayT);
			batch.draw(assets.whiteR, 0,0,480,800);
			batch.setColor(1,1,1,1);
		}
		drawDefaultUI();
		drawInstructions();
		batch.end();
	}
	
	void renderSwipe(){
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
	     tex.bind();
	     
			tris.thickness = 30;
	        tris.update( swipe.path() );
	        
	        // The trail is opaque during a fast touch, then fades out over one second.
	        if(swipeDelta > 15 && Gdx.input.isTouched()){
	        	swipeAlpha = 1;
	        }else if(swipeAlpha > 0){
	        	swipeAlpha -= delta;
	        	if(swipeAlpha < 0) swipeAlpha = 0;
	        }
	        
	        tris.color.a = swipeAlpha;
	        
	        tris.draw( cam );
	        
	     Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	void drawDefaultUI(){
		// The exit button fades in as the instructions fade out, capped at 0.7 alpha.
		float al = 1 - instrAlpha;
		if(al > .7f) al = .7f;
		batch.setColor(1,1,1, al);
		batch.draw(assets.buyDenyR, 412, 600);
		batch.setColor(1,1,1, 1);
		
		game.drawCoins(-2, 165);
	}
	
	void spawnSplash(float x, float y, int type){
		for(int i = 0; i < 10; i++){
			splash.add(new Splash(x, y, type, -1, false));
		}
	}
	
	void drawInstructions(){
		if(instrAlpha == 0) return;
		
		batch.setColor(1,1,1,instrAlpha);
		// Scaled by instrAlpha around its centre, so the panel grows as it fades in.
		batch.draw(assets.instructionsR, 245-assets.w(assets.instructionsR)/2,200,
				assets.w(assets.instructionsR)/2,assets.h(assets.instructionsR)/2,
					assets.w(assets.instructionsR), assets.h(assets.instructionsR),
						instrAlpha, instrAlpha, 0);
		batch.setColor(1,1,1,1);
	}
	
	class Fruit{
		Circle bounds = new Circle();
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		
		boolean clockwise;
		private float rotation;
		private float rotationVel;
		/**
		 * Types 0 to 3 are fruit; the constructor turns about one in ten into type 4, the bomb.
		 */
		int type = gen.nextInt(4);
		TextureRegion texture;
		
		boolean active;
		
		Fruit(){
			if(gen.nextFloat() < 0.1f) type = 4;
			texture = assets.fruitR[type];
			
			active = true;
			
			// Spawns below the screen at x 90 to 390 with an upward speed of 580 to 920 and a
			// sideways drift of 20 to 90 either way.
			pos.set(gen.nextFloat() * 300 + 90, -130);
			bounds.set(pos.x,pos.y, assets.w(texture)/2);
			vel.x = gen.nextFloat() * 70 + 20;
			if(gen.nextInt(2) == 0)vel.x *= -1;
			vel.y = gen.nextFloat() * 340 + 580;
			
			if(gen.nextInt(2) == 0) clockwise = true;
			rotationVel = gen.nextFloat() * 30 + 20;
		}
		
		public void update() {
			vel.y -= GRAVITY * delta *60;
			
			// The check uses the position from the previous step, so a fruit is dropped one update
			// after passing -140.
			if(pos.y < -140) active = false;
			if(clockwise) rotation += delta * rotationVel;
			else rotation -= delta * rotationVel;
			
			pos.x += vel.x * delta;
			pos.y += vel.y * delta;
			
			bounds.set(pos.x,pos.y, assets.w(texture)/2);
			
		}
		
		public void draw() {
			batch.draw(texture, pos.x - assets.w(texture)/2, pos.y - assets.h(texture)/2, assets.w(texture)/2,  assets.h(texture)/2,
					 assets.w(texture), assets.h(texture), 1,1, rotation);	 
		}
	}
	
	class Splash{
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		
		boolean clockwise;
		private float rotation;
		private float rotationVel;
		TextureRegion texture;
		
		boolean active;
		
		Splash(float x, float y, int type, float rotation, boolean topHalf){
			// A rotation of -1 marks a juice splash with a random texture and rotation starting at
			// 0; any other value makes a fruit half at that angle.
			if(rotation == -1){
				texture = assets.fruitSplashR[type][gen.nextInt(3)]; //Random splash
			}else{
				texture = topHalf ? assets.fruitTopR[type] : assets.fruitBottomR[type];
				this.rotation = rotation;
			}
			active = true;
			
			pos.set(x, y);
			vel.x = gen.nextFloat() * 170 + 60;
			if(gen.nextInt(2) == 0)vel.x *= -1;
			vel.y = gen.nextFloat() * 180 + 120;
			
			if(gen.nextInt(2) == 0) clockwise = true;
			rotationVel = gen.nextFloat() * 30 + 20;
		}
		
		public void update() {
			vel.y -= GRAVITY * delta *60;
			
			if(pos.y < -140) active = false;
			if(clockwise) rotation += delta * rotationVel;
			else rotation -= delta * rotationVel;
			
			pos.x += vel.x * delta;
			pos.y += vel.y * delta;
		}
		
		public void draw() {
			batch.draw(texture, pos.x - assets.w(texture)/2, pos.y - assets.h(texture)/2, assets.w(texture)/2,  assets.h(texture)/2,
					 assets.w(texture), assets.h(texture), 1,1, rotation);	 
		}
	}
}
