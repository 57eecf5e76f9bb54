/*
 * Runs a crate-dodging minigame in a 480x800 camera space, where crates fall into six columns and
 * the player character walks, climbs and is crushed by falling crates. Each frame, update copies
 * touch input from game.m, advances timers, spawns crate waves, eases the vertical scroll offset
 * height toward heightTarget and, once started, moves the character and the crates; draw then
 * renders everything with height added to world y. groundBound is the character's position and
 * feet box, and the side and head probes are rebuilt from it after each move. load must run first:
 * it shows the instructions and calls reset, and gameOver starts a one-second countdown that ends
 * in another reset.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class GameBoxes extends GameHandler {
	float x, y;
	boolean justTouched, isTouched;
	
	SpriteBatch batch;
	Assets assets;
	Game game;
	OrthographicCamera cam;
	ScreenShaker shaker;
	ParticleEffectPool fxPool;
	ShapeRenderer debug;
	
	Array<Box> boxes = new Array<Box>();
	/**
	 * Columns already used by the current wave, so one wave never puts two crates in the same
	 * column.
	 */
	Array<Integer> spawnLocations = new Array<Integer>();
	/**
	 * Pool of columns 0 to 5, each listed twice; a column leaves the pool each time it is spawned,
	 * and the pool is refilled once empty.
	 */
	Array<Integer> possibleCrateLoc = new Array<Integer>();
	Array<Coin> coins = new Array<Coin>();
	Array<Particle> particles = new Array<Particle>();
	Random gen = new Random();
	
	/**
	 * Button circles in camera units: play and close on the instructions panel, and the exit
	 * button.
	 */
	Circle playCirc = new Circle(328, 247, 50);
	Circle closeCirc = new Circle(140, 247, 50);
	Circle exitCirc = new Circle(443, 632, 34);
	
	float spawnCD;
	/**
	 * height is added to every world y when drawing; it starts at -200 and rises to 0 at 250 per
	 * second, about 0.8 s, and reaching the target from below sets started.
	 */
	float height, heightTarget;
	float groundY, gameTime, moyAcc;
	float fallSpd;
	float delta;
	float instrAlpha;
	/**
	 * Seconds left before reset after a loss; 0 means play is running.
	 */
	float gameOverT;

	boolean instructions;
	boolean started;
	boolean climbing;

	Rectangle leftBound = new Rectangle();
	Rectangle rightBound = new Rectangle();
	Rectangle groundBound = new Rectangle();
	Rectangle hurtBound = new Rectangle();
	
	int crates;
	int record;

	GameBoxes(Game g) {
		game = g;
		batch = game.b;
		assets = game.a;
		
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		
		shaker = new ScreenShaker(cam);
		
		ParticleEffect fx = new ParticleEffect();
		fx.load(Gdx.files.internal("particles/crateSmoke"), Gdx.files.internal("particles"));
		// Pool of smoke effects with 5 created up front and at most 30 kept free.
		fxPool = new ParticleEffectPool(fx, 5, 30);
		
		debug = new ShapeRenderer();
		
		record = game.prefs.getInteger("crateRecord");
	}

	void updateInstructions() {
		float instrAlphSpd = 2f;

		// Fades at 2 per second, so a full fade in or out takes half a second.
		if (instructions == true && instrAlpha < 1) {
			instrAlpha += delta * instrAlphSpd;

			if (instrAlpha > 1)
				instrAlpha = 1;
		}

		if (instructions == false && instrAlpha > 0) {
			instrAlpha -= delta * instrAlphSpd;

			if (instrAlpha < 0)
				instrAlpha = 0;
		}

		// Presses count only once the panel is almost fully shown, at alpha 0.95 or more.
		if (justTouched == true && instrAlpha >= 0.95f) {
			if (playCirc.contains(x, y))
				instructions = false;
			else if (closeCirc.contains(x, y))
				leave();
		}

	}

	void leave() {
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();
		game.moy.setRotation(0);
	}

	void reset() {
		// Effects go back to the pool before the list is cleared; clearing alone would leave them
		// unreturned.
		for(Particle p : particles)
			p.fx.free();
		particles.clear();
		started = false;
		gameOverT = 0;
		crates = 0;
		groundY = 75;
		gameTime = 0;
		fallSpd = 0.8f;
		coins.clear();
		possibleCrateLoc.clear();
		height = -200;
		heightTarget = 0;
		boxes.clear();
		groundBound.set(240, groundY, 55, 10);
		leftBound.set(groundBound.x - 20 + groundBound.width / 2, groundBound.y + 40, 10, 10);
		rightBound.set(groundBound.x + 20 + groundBound.width / 2, groundBound.y + 40, 10, 10);
		
		// The pool was cleared just above, so this always refills it with 12 entries, 0 to 5
		// twice.
		if(possibleCrateLoc.size == 0) {
			for(int i = 0; i < 6 * 2; i++) {
				int column = i;
				if(column >= 6)
					column -= 6;
				possibleCrateLoc.add(column);
			}
		}
	}

	@Override
	void update(float delta) {
		this.delta = delta;
		x = game.m.x;
		y = game.m.y;
		justTouched = game.m.justTouched;
		isTouched = game.m.isTouched;
		shaker.update(delta);
		game.moy.updateEyes(x, y);
		
		// gameTime drives the spawn interval tiers and the three-crate waves after 60 s.
		if(!instructions && started)
			gameTime += delta;
		
		if(gameOverT > 0) {
			gameOverT -= delta;
			if(gameOverT < 0)
				reset();
		}

		// Walks backwards so removeIndex does not skip the next coin; a coin is collected when it
		// touches the character's feet box.
		for (int i = coins.size - 1; i >= 0; i--) {
			Coin c = coins.get(i);
			c.update();
			
			if(Intersector.overlaps(c.bounds, groundBound)) {
				coins.removeIndex(i);
				game.addCoins(1, true);
				game.stats.modifyStat(StatusBars.FUN, 0.001f, false);
				game.playSound(assets.coinS, 0.7f);
			}
		}
		
		spawnCD -= delta;
		// spawnCD keeps falling while paused, so the first wave fires as soon as play starts; at
		// gameTime 40, for example, a wave comes every 1.2 s.
		if(spawnCD < 0 && !instructions && gameOverT == 0 && started) {
			if(gameTime < 20)
				spawnCD = 2.2f;
			else if(gameTime < 35)
				spawnCD = 1.5f;
			else if(gameTime < 50)
				spawnCD = 1.2f;
			else
				spawnCD = 0.95f;
			spawnBoxes();
		}

		// The view scrolls down at 160 per second, or 360 during the game-over countdown, and only
		// scrolls up once the instructions are closed.
		if (height > heightTarget) {
			if (gameOverT <= 0)
				height -= 160 * delta;
			else
				height -= 360 * delta;
			
			if (height < heightTarget)
				height = heightTarget;
		} else if (height < heightTarget && !instructions) {
			height += 250 * delta;

			if (height >= heightTarget) {
				height = heightTarget;
				started = true;
			}
		}
		
		// Movement and crate physics freeze before start and during the game-over countdown.
		if(gameOverT == 0 && started) {
			moveMoy();
			for(int i = boxes.size - 1; i >= 0; i--) {
				Box b = boxes.get(i);
				b.update();
			}
		}
		
		if(justTouched && exitCirc.contains(x, y))
			leave();
		
		updateInstructions();
	}

	void gameOver() {
		if(crates > record) {
			record = crates;
			game.prefs.putInteger("crateRecord", record);
		}
		game.playSound(assets.ouchS, 1);
		gameOverT = 1;
		// Drops the view by 500 so the stack scrolls away before the reset.
		heightTarget -= 500;
		game.moy.setAnimation("timber_idle", true);
	}
	
	/**
	 * Has a side effect: it snaps groundBound.y onto the floor, or onto the top of the first crate
	 * it overlaps, minus 1 so the overlap still holds next frame.
	 */
	boolean onGround() {
		if(groundBound.y <= height + groundY) {
			groundBound.y = height + groundY;
			return true;
		}else {
			for(Box b : boxes)
				if(Intersector.overlaps(groundBound, b.bounds)) {
					groundBound.y = b.bounds.y + b.bounds.height - 1;
					return true;
				}
		}
		
		return false;
	}
	
	boolean sideCollision(boolean right) {
		for(Box b : boxes) {
			if(right) {
				if(Intersector.overlaps(rightBound, b.bounds)) {
					// Pushes the character 30 units clear of the crate's edge and switches to
					// climbing.
					groundBound.x = b.bounds.x - 30 - groundBound.width / 2;
					climbing = true;
					return true;
				}
			}else {
				if(Intersector.overlaps(leftBound, b.bounds)) {
					groundBound.x = b.bounds.x + b.bounds.width + 30 - groundBound.width / 2;
					climbing = true;
					return true;
				}
			}
		}
		
		return false;
	}
	
	boolean hurtCollision() {
		for(Box b : boxes)
			if(Intersector.overlaps(hurtBound, b.bounds) && !b.collided)
				return true;
		
		return false;
	}

	void moveMoy() {
		float moySpd = 260;
		boolean movingMoy = false;
		
		for(int i = 0; i < 5; i++) {
			// Checks up to five pointers and maps each screen x into the 480-wide camera; the
			// right half moves right, the left half moves left.
			float x = Gdx.input.getX(i) * 480f / Gdx.graphics.getWidth();
			if(Gdx.input.isTouched(i)) {
				movingMoy = true;
				if(!game.moy.anim("box_walk"))
					game.moy.setAnimation("box_walk", true);
				if(x > 480 / 2) {
					// Free and supported means walk; blocked means climb up the crate face at 260
					// per second; otherwise the character falls.
					if(!sideCollision(true) && (climbing || onGround())) {
						groundBound.x += moySpd * delta;
						game.moy.setRotation(0);
						climbing = false;
					}else if(climbing) {
						groundBound.y += moySpd * delta;
						game.moy.setRotation(90);
					}else {
						// Gravity adds 1620 per second to the fall speed; after 0.5 s of falling
						// it is 810 units per second.
						moyAcc += 9 * 60 * 3 * delta;
						groundBound.y -= moyAcc * delta;

						if(!game.moy.anim("timber_idle"))
							game.moy.setAnimation("timber_idle", true);
					}
				}else {
					if(!sideCollision(false) && (climbing || onGround())) {
						groundBound.x -= moySpd * delta;
						climbing = false;
						game.moy.setRotation(0);
					}else if(climbing) {
						groundBound.y += moySpd * delta;
						game.moy.setRotation(270);
					}else {
						moyAcc += 9 * 60 * 3 * delta;
						groundBound.y -= moyAcc * delta;

						if(!game.moy.anim("timber_idle"))
							game.moy.setAnimation("timber_idle", true);
					}
				}
			}
		}
		
		if(!movingMoy) {
			game.moy.setRotation(0);
			climbing = false;
			if(!game.moy.anim("timber_idle"))
				game.moy.setAnimation("timber_idle", true);
		}
		
		if(hurtCollision())
			gameOver();
		
		if(!onGround()) {
			// Gravity here applies only while upright and no finger is down, since touched frames
			// already apply it above.
			if(game.moy.getRotation() == 0 && !isTouched) {
				moyAcc += 9 * 60 * 3 * delta;
				groundBound.y -= moyAcc * delta;
			}
		}else if(moyAcc != 0) {
			moyAcc = 0;
		}
			
		// Keeps the feet box inside x 10 to 420.
		if(groundBound.x > 420)
			groundBound.x = 420;
		if(groundBound.x < 10)
			groundBound.x = 10;
		
		// Snaps onto support again after this frame's movement, before the probes are rebuilt from
		// the new position.
		onGround();
		leftBound.set(groundBound.x - 30 + groundBound.width / 2 - leftBound.width / 2, groundBound.y + 5, 10, 10);
		rightBound.set(groundBound.x + 30 + groundBound.width / 2 - leftBound.width / 2, groundBound.y + 5, 10, 10);
		// The head probe sits 45 above the feet and is what a falling crate must hit to end the
		// run.
		hurtBound.set(groundBound.x + groundBound.width / 2 - hurtBound.width / 2, groundBound.y + 45, 50, 10);
	}

	void spawnBoxes() {
		spawnLocations.clear();
		int boxesToSpawn = gen.nextInt(2) + 1;
		
		// After 60 s each wave has 2 or 3 crates instead of 1 or 2.
		if(gameTime > 60)
			boxesToSpawn = gen.nextInt(2) + 2;

		for(int i = 0; i < boxesToSpawn; i++) {
			// An empty pool means 12 crates, two rows of six, have fallen, so the view rises by
			// 160, two crate heights, and crates fall 0.1 faster up to about 1.2.
			if(possibleCrateLoc.size == 0) {
				heightTarget -= 160;
				if(fallSpd < 1.2f)
					fallSpd += 0.1f;
				
				for(int i1 = 0; i1 < 6 * 2; i1++) {
					int column = i1;
					if(column >= 6)
						column -= 6;
					possibleCrateLoc.add(column);
				}
			}

			int spawnX = possibleCrateLoc.get(gen.nextInt(possibleCrateLoc.size));

			// If every pool entry left is already used this wave and the pick is one of them, the
			// wave ends early; for a pool of {3, 3} with 3 used, it stops.
			if(spawnLocations.containsAll(possibleCrateLoc, true)) {
				if(spawnLocations.contains(spawnX, true))
					break;
			}

			// Re-rolls until the column differs from ones already used this wave; the check above
			// keeps this from looping forever when every remaining entry is already taken.
			while(spawnLocations.contains(spawnX, true))
				spawnX = possibleCrateLoc.get(gen.nextInt(possibleCrateLoc.size));

			// Removes one occurrence, so a column can still be picked once more.
			possibleCrateLoc.removeValue(spawnX, true);

			spawnLocations.add(spawnX);

			boxes.add(new Box(spawnX));
			// A coin follows 60% of crates in the same column.
			if(gen.nextFloat() < 0.6f)
				coins.add(new Coin(spawnX));
		}
	}

	@Override
	void load() {
		assets.loadMusic(3);
		game.miniGame = this;
		assets.loadGame(8);

		instrAlpha = 0;
		instructions = true;
		game.moy.setAnimation("timber_idle", true);
		reset();
	}

	@Override
	void draw() {
		Gdx.gl.glClearColor(128 / 255f, 229 / 255f, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(cam.combined);
		batch.begin();

		batch.draw(assets.miniGameR, 0, 0);
		
		// The ground and every world object are drawn offset by height.
		batch.draw(assets.boxGroundR, 0, height);

		for(Coin c : coins)
			c.draw();
		
		for(Box b : boxes)
			b.draw();
		
		for(int i = particles.size - 1; i >= 0; i--) {
			Particle p = particles.get(i);
			p.draw(batch, delta, height);
			
			// Finished effects are freed back to the pool and dropped from the list.
			if(p.fx.isComplete()) {
				p.fx.free();
				particles.removeIndex(i);
			}
		}
		
		game.moy.setSize(0.35f);
		game.moy.draw(groundBound.x + groundBound.width / 2, groundBound.y + 31 + height, delta);

		batch.draw(assets.crateR[0], 6, 596, assets.w(assets.crateR[0]) * 0.45f, assets.h(assets.crateR[0]) * 0.45f);
		batch.draw(assets.gameRecordR, 9, 532, assets.w(assets.gameRecordR), assets.h(assets.gameRecordR));
		
		assets.font.getData().setScale(0.35f);
		assets.font.setColor(1, 1, 1, 1);
		assets.font.draw(batch, Integer.toString(crates), 54, 630, 200, Align.left, true);
		assets.font.draw(batch, Integer.toString(record), 54, 570, 200, Align.left, true);
		
		drawDefaultUI();
		drawInstructions();

		batch.end();
	}

	void drawDebug() {
		debug.setColor(Color.RED);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		debug.rect(groundBound.x, groundBound.y, groundBound.width, groundBound.height);
		debug.setColor(Color.YELLOW);
		debug.rect(leftBound.x, leftBound.y, leftBound.width, leftBound.height);
		debug.rect(rightBound.x, rightBound.y, rightBound.width, rightBound.height);
		debug.setColor(Color.BLUE);
		debug.rect(hurtBound.x, hurtBound.y, hurtBound.width, hurtBound.height);
		debug.end();
	}
	
	void drawDefaultUI() {
		// The exit button fades out as the instructions fade in and never goes above 0.7 alpha.
		float al = 1 - instrAlpha;
		if (al > 0.7f) al = 0.7f;

		batch.setColor(1, 1, 1, al);
		batch.draw(assets.buyDenyR, 412, 600);
		batch.setColor(1, 1, 1, 1);

		game.drawCoins(-2, 800 - 635);
	}

	void drawInstructions() {
		if (instrAlpha == 0)
			return;

		batch.setColor(1, 1, 1, instrAlpha);
		// Scales the panel by instrAlpha around its centre, so it grows as it fades in.
		batch.draw(assets.instructionsR, 245 - assets.w(assets.instructionsR) / 2, 200,
				assets.w(assets.instructionsR) / 2, assets.h(assets.instructionsR) / 2,
				assets.w(assets.instructionsR), assets.h(assets.instructionsR), instrAlpha,
				instrAlpha, 0);

		batch.setColor(1, 1, 1, 1);
	}

	Box checkBoxCollision(Box currentBox) {
		// Only crates in the same column are compared, so neighbours never stack on each other.
		for(Box b : boxes)
			if(b != currentBox && currentBox.tileX == b.tileX && Intersector.overlaps(b.bounds, currentBox.bounds))
				return b;
		
		return null;
	}
	
	Box checkCoinCollision(Coin coin) {
		for(Box b : boxes) 
			if(coin.tileX == b.tileX && Intersector.overlaps(b.bounds, coin.bounds))
				return b;
		
		return null;
	}
	
	class Box {
		Rectangle bounds = new Rectangle();
		int type;
		float yAcc;
		boolean collided;
		int tileX;
		
		Box(int tx) {
			tileX = tx;
			type = gen.nextInt(2);
			// Column tx spans x tx*80+1 to tx*80+79, and the crate starts 805 above the scrolled
			// view, just off the top of the 800-high screen.
			bounds.set(tx * 80 + 1, 805 - height, 78, 80);
		}
		
		void update() {
			if(!collided) {
				// Fall speed grows by 540 per second and is scaled by fallSpd.
				yAcc += 9 * delta * 60;
				bounds.y -= yAcc * delta * fallSpd;
				
				// Each landing, on the floor at groundY or on a crate, adds to the score, puffs
				// smoke, shakes the screen and plays the impact sound.
				if(bounds.y <= groundY) {
					collided = true;
					bounds.y = groundY;
					particles.add(new Particle(fxPool.obtain(), bounds.x, bounds.y));
					shaker.rumbleScreen(0.2f, 4);
					game.playSound(assets.crateImpactS, 1f);
					crates++;
				}
				
				Box otherBox = checkBoxCollision(this);
				if(otherBox != null) {
					// Rests exactly one crate height, 80, on top of the crate below.
					bounds.y = otherBox.bounds.y + 80;
					collided = true;
					particles.add(new Particle(fxPool.obtain(), bounds.x, bounds.y));
					shaker.rumbleScreen(0.2f, 4);
					game.playSound(assets.crateImpactS, 1f);
					crates++;
				}
			}
		}
		
		void draw() {
			batch.draw(assets.crateR[type], bounds.x - 1, bounds.y + height);
		}
	}
	
	class Coin {
		Rectangle bounds = new Rectangle();
		float yAcc, coinTime;
		boolean collided;
		int tileX, coinFrame;
		
		Coin(int tx) {
			tileX = tx;
			// Starts 120 above its crate's spawn height, so it lands after the crate and rests on
			// top of it.
			bounds.set(tx * 80 + 25, 925 - height, 50, 50);
		}
	
		void update() {
			updateCoin();
			
			if(!collided) {
				yAcc += 9 * delta * 60;
				bounds.y -= yAcc * delta * fallSpd;
				
				if(bounds.y <= groundY) {
					collided = true;
					bounds.y = groundY;
				}
				
				Box otherBox = checkCoinCollision(this);
				if(otherBox != null) {
					bounds.y = otherBox.bounds.y + 80;
					collided = true;
				}
			}
		}

		void updateCoin() {
			coinTime += delta;
			// Ten frames at 0.08 s each give a 0.8 s spin loop.
			if (coinTime >= 0.08f) {
				coinTime = 0;
				coinFrame++;
				if (coinFrame > 9)
					coinFrame = 0;
			}
		}

		void draw() {
			batch.draw(assets.coinR[coinFrame], bounds.x + 15 - assets.w(assets.coinR[coinFrame]) / 2, bounds.y + height);
		}
	}
}
