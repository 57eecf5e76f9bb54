/*
 * A planet-launching minigame: a queue of planets waits below the sun, each tap fires the front
 * one upward until it locks into a circular orbit, and any overlap between two planets ends the
 * round. update reads pointer input, launches a planet, advances every Planet and checks each pair
 * for collisions, while draw renders the background, sun, planets, scores and instruction overlay.
 * Level changes go through scale: planets shrink to zero on a clear or a loss, which sets
 * resetGame, and update then calls reset to rebuild the level. load has to run first, since it
 * shows the instructions, clears the score and builds the opening level.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class GamePlanets extends GameHandler {
	float delta;
	float x, y;
	boolean justTouched, isTouched;
	Random gen = new Random();
	
	int level;
	int planetsInOrbit, planetsToFire;
	int orbitDir;
	float orbitSpd;
	int initOrbitPlanets;
	float sunRot;
	boolean gameOver;
	int score, record;
	
	Circle playCirc = new Circle(328, 247, 50);
	Circle closeCirc = new Circle(140, 247, 50);
	Circle exitCirc = new Circle(443, 632, 34);
	float instrAlpha;
	boolean instructions;
	
	Game game;
	SpriteBatch batch;
	Assets assets;
	OrthographicCamera cam;
	Array<Planet> planets = new Array<Planet>();
	
	GamePlanets(Game game) {
		this.game = game;
		this.batch = game.b;
		this.assets = game.a;
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		record = game.prefs.getInteger("planetRecord");
	}
	
	void updateInstructions() {
		final float instrAlphSpd = 2f;
		// The overlay fades in or out at 2 per second, so a full fade takes half a second.
		if(instructions && instrAlpha < 1) {
			instrAlpha += delta * instrAlphSpd;
			if(instrAlpha > 1) instrAlpha = 1;
		}
		if(!instructions && instrAlpha > 0) {
			instrAlpha -= delta * instrAlphSpd;
			if(instrAlpha < 0) instrAlpha = 0;
		}
		// Taps count only once the overlay is nearly opaque, so a tap made during the fade does
		// nothing here.
		if(justTouched && instrAlpha >= 0.95f) {
			if(playCirc.contains(x, y)) instructions = false;
			else {
				if(closeCirc.contains(x, y)) leave();
			}
		}
	}
	
	void leave() {
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();	
	}
	
	void reset() {
		gameOver = false;
		planetsInOrbit = 0;
		planets.clear();
		// At level 0 there are 5 planets to fire, 3 already orbiting and an orbit speed of 60
		// degrees per second; each level adds one planet to each group and 5 degrees per second.
		planetsToFire = level + 5;
		orbitDir = gen.nextBoolean() ? 1 : -1;
		orbitSpd = (level * 5 + 60) * orbitDir;
		initOrbitPlanets = level + 3;
		for(int i = 0; i < planetsToFire; i++) {
			planets.add(new Planet(-1, i));
		}
		for(int i = 0; i < initOrbitPlanets; i++) {
			// Starting angles are spaced evenly: with 3 planets they are 120, 240 and 360. Integer
			// division truncates the step, so 7 planets are spaced 51 degrees apart.
			planets.add(new Planet(360 / initOrbitPlanets + (360 / initOrbitPlanets) * i, 0));
		}
		// New planets start at scale 0, so a target of 1 makes them grow in.
		planetScale(1);
	}
	
	void planetScale(float tar) {
		for(Planet p : planets) p.targetScale = tar;
	}

	@Override
	void update(float delta) {
		this.delta = delta;
		x = game.m.x;
		y = game.m.y;
		
		justTouched = game.m.justTouched;
		isTouched = game.m.isTouched;
		
		game.moy.updateEyes(x, y);
		
		if(justTouched && !instructions && !gameOver) {
			Planet toLaunch = null;
			// The waiting planet with the greatest y is the front of the queue. It is launched
			// only once it has risen above y 0, so planets still sliding in from below cannot be
			// fired.
			float maxY = -100;
			for(Planet p : planets) if(p.pos.y > maxY && !p.inOrbit && !p.launched) {
				maxY = p.pos.y;
				toLaunch = p;
			}
			if(toLaunch != null && toLaunch.pos.y > 0) {
				toLaunch.launch();
			}
		}
		// After reset the list has been rebuilt and the indices are stale, so the loop breaks.
		for(int i = planets.size - 1; i >= 0; i--) {
			Planet p = planets.get(i);
			p.update(delta);
			if(p.resetGame) {
				p.resetGame = false;
				reset();
				break;
			}
			// Every pair is checked, orbiting planets included. An overlap sets gameOver and
			// shrinks everything, and scale then calls clearLevel.
			for(int j = planets.size - 1; j >= 0; j--) if(i != j) {
				Planet o = planets.get(j);
				if(Intersector.overlaps(p.bounds, o.bounds)) {
					gameOver = true;
					planetScale(0);
				}
			}
		}
		
		// The sun turns at 20 degrees per second, opposite to the orbit direction.
		sunRot += 20 * delta * -orbitDir;
		if(justTouched && exitCirc.contains(x, y)) {
			leave();
		}
		
		updateInstructions();
	}
	
	void clearLevel() {
		level = 0;
		if(score > record) {
			record = score;
			game.prefs.putInteger("planetRecord", record);
		}
		score = 0;
	}
	
	@Override
	void load() {
		game.moy.setSize(0.3f);
		assets.loadMusic(8);
		game.miniGame = this;
		assets.loadGame(7);
		
		instrAlpha = 0;
		instructions = true;
		
		clearLevel();
		reset();
	}

	@Override
	void draw() {
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.disableBlending();

		batch.draw(assets.miniGameR, 0, 0);

		batch.enableBlending();
		batch.draw(assets.spaceShuttleR, 280, 0);
		game.moy.draw(378, 62, delta);
		batch.draw(assets.shuttleGlassR, 325, 11);
		
		// The sun uses the first planet's scale, so it grows and shrinks along with the level.
		if(planets.size > 0) batch.draw(assets.sunR, 240 - assets.w(assets.sunR) / 2, 473 - assets.h(assets.sunR) / 2, assets.w(assets.sunR) / 2, assets.h(assets.sunR) / 2, 
				assets.w(assets.sunR), assets.h(assets.sunR), planets.get(0).scale, planets.get(0).scale, sunRot);
		for(Planet p : planets) {
			p.draw();
		}
		batch.draw(assets.gameRecordR, 14, 15);
		batch.draw(assets.planetScoreR, 5, 72, assets.w(assets.planetScoreR) * 0.8f, assets.h(assets.planetScoreR) * 0.8f);
		
		assets.font.getData().setScale(0.35f);
		assets.font.setColor(0.9f, 0.9f, 0.9f, 1);
		assets.font.draw(batch, Integer.toString(score), 60, 108, 200, Align.left, true);
		assets.font.draw(batch, Integer.toString(record), 60, 49, 200, Align.left, true);
		drawDefaultUI();
		drawInstructions();
		batch.end();
	}
	
	void drawDefaultUI() {
		// The exit button fades in as the overlay fades out, with its alpha capped at 0.7.
		float al = 1-instrAlpha;
		if(al > 0.7f) al = 0.7f;
		batch.setColor(1, 1, 1, al);
		batch.draw(assets.buyDenyR, 412, 600);
		batch.setColor(1, 1, 1, 1);
		game.drawCoins(-2, 165);
	}
	
	void drawInstructions() {
		if(instrAlpha != 0) {
			batch.setColor(1, 1, 1, instrAlpha);
			batch.draw(assets.instructionsR, 245 - assets.w(assets.instructionsR) / 2, 200, assets.w(assets.instructionsR) / 2, assets.h(assets.instructionsR) / 2, 
					assets.w(assets.instructionsR), assets.h(assets.instructionsR), instrAlpha, instrAlpha, 0);
			batch.setColor(1, 1, 1, 1);
		}
	}
	
	class Planet {
		static final float planetRad = 13;
		static final float dstToSun = 195;
		static final float planetDst = 45;
		
		Vector2 pos = new Vector2();
		Circle bounds = new Circle();
		boolean resetGame;
		
		boolean inOrbit;
		boolean launched;
		int index;
		float rotation;
		int type = gen.nextInt(6);
		float deg;
		
		float scale;
		float targetScale;
		
		Planet(float angle, int index) {
			// An angle of -1 marks a queued planet. Its slot index places it 80 below the screen,
			// with each slot 45 lower than the one before.
			if(angle == -1) {
				this.index = index;
				deg = -90;
				pos.x = 240;
				pos.y = -80 - planetDst * index;
			}
			else {
				this.inOrbit = true;
				this.deg = angle;
				planetsInOrbit++;
			}
		}
		
		void update(float delta) {
			scale();
			if(!gameOver)
			move();
			bounds.set(pos.x, pos.y, planetRad);
			
			rotation += 50 * delta * orbitDir;
		}
		
		/**
		 * Planets shrink at 1 per second and grow at 2, with growth clamped to 1. Reaching zero
		 * advances the level after a clear, or resets level and score after a loss.
		 */
		void scale() {
			final float scaleSpd = 1;
			if(scale > targetScale) {
				scale -= delta * scaleSpd;
					
				if(scale <= 0) {
					if(!gameOver) level++;
					else clearLevel();
					resetGame = true;
				}
			}
			if(scale < targetScale) {
				scale += delta * scaleSpd * 2;
				if(scale >= 1) scale = 1;
			}
		}
		
		void move() {
			final float sunY = 471;
			if(inOrbit) {
				deg += delta * orbitSpd;
				pos.x = 240 + MathUtils.cosDeg(deg) * dstToSun;
				pos.y = sunY + MathUtils.sinDeg(deg) * dstToSun;
			} else {
				if(!launched) {
					// Queued planets rise at 360 per second to their slot at 114 - index * 45, so
					// the front slot, index 0, sits at y 114.
					if(pos.y < 114 - index * planetDst) {
						pos.y += delta * 360;
						if(pos.y >= 114 - index * planetDst) pos.y = 114 - index * planetDst;
					}
				} else {
					// A launched planet rises at 640 per second and stops at 275. Its deg is still
					// -90 from the constructor, so orbiting starts at the bottom of the circle: x
					// 240, y 471 - 195 = 276.
					pos.y += delta * 640;
					if(pos.y >= 275) {
						game.playSound(assets.planetFitS[gen.nextInt(4)], 0.5f);
						pos.y = 275;
						inOrbit = true;
						planetsInOrbit++;
						score++;
						game.addCoins(1, true);
						game.stats.modifyStat(StatusBars.FUN, 0.004f, false);
						// Once every planet is orbiting, all targets go to 0, which shrinks the
						// level away and advances it.
						if(planetsInOrbit == initOrbitPlanets + planetsToFire) planetScale(0);
					}
				}
			}
		}
		
		void launch() {
			launched = true;
			game.playSound(assets.planetThrowS, 0.3f);
			// Each planet still waiting moves up one slot, so the queue slides forward.
			for(int i = planets.size - 1; i >= 0; i--) {
				Planet p = planets.get(i);
				if(!p.launched && !p.inOrbit) {
					p.index--;
				}
			}
		}
		
		void draw() {
			batch.draw(assets.planetR[type], pos.x - assets.w(assets.planetR[type]) / 2, pos.y - assets.h(assets.planetR[type]) / 2, 
					assets.w(assets.planetR[type]) / 2, assets.h(assets.planetR[type]) / 2, assets.w(assets.planetR[type]), 
					assets.h(assets.planetR[type]), scale, scale, rotation);
		}
	}
}
