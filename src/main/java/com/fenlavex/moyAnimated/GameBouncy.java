/*
 * A minigame in which blobs enter from the upper left, hop along a ledge and fall, and the player
 * drags a character holding an umbrella sideways to bounce them. A blob that has bounced off the
 * umbrella three times scores on the right side, and a blob that drops into the water ends the
 * round. update copies the frame time and touch input into fields that the inner Blob and Wave
 * classes also read, then advances everything in a fixed order; draw renders the layers back to
 * front. gameOverT is shared state: it freezes blob motion, shrinks the blobs and stops spawning
 * until it counts down and reset runs. Blobs spawn only after the player dismisses the
 * instructions overlay with its play circle.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

public class GameBouncy extends GameHandler{
	Game game;
	SpriteBatch batch;
	Assets assets;
	OrthographicCamera cam;
	
	Random gen = new Random();
	
	/**
	 * The y-up camera is 800 high, so 800-553 turns a position measured from the top of the screen
	 * into a y coordinate. These tap targets only respond while the instructions are almost fully
	 * visible.
	 */
	Circle playCirc = new Circle(480-152, 800-553, 50);
	Circle closeCirc = new Circle(140, 800-553, 50);

	float x, y, delta;
	boolean isTouched, justTouched;
	ParticleEffect thrust, thrust2;
	ObjectShaker umbrellaShaker;
	
	boolean instructions;
	float instrAlpha;
	float fixationT;
	Blob moyFixation;
	/**
	 * moveMoy only ever changes x, so moyPos.y stays at this height and the thrusters are placed
	 * from it.
	 */
	float moyY = 180;
	float sharkX;
	int sharkDir = 1;
	Array<Wave> waves = new Array<Wave>();
	Circle exitCirc = new Circle(443, 632, 34);

	/**
	 * spawnT is the delay between blobs in a batch, reloaded from spawnCD. spawnIntermission is
	 * set when a batch starts, and both timers must be below zero for a spawn.
	 */
	float waveT, spawnT, spawnCD, spawnIntermission;
	int spawnCount;
	float gameTimer;
	/**
	 * Zero while playing; set to 1 when a blob hits the water, then counts down to 0 and doubles
	 * as the blob draw scale.
	 */
	float gameOverT;
	int score;
	int record;
	
	Array<Blob> blobs = new Array<Blob>();
	Array<FlyingObject> splash = new Array<FlyingObject>();
	Vector2 moyPos = new Vector2(240, moyY);
	Vector2 targetPos = new Vector2();
	
	GameBouncy(Game game){
		this.game = game;
		batch = game.b;
		assets = game.a;
		
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		
		thrust = new ParticleEffect();
		thrust2 = new ParticleEffect();
		thrust.load(Gdx.files.internal("particles/thruster"), Gdx.files.internal("particles"));
		thrust2.load(Gdx.files.internal("particles/thruster"), Gdx.files.internal("particles"));
		
		umbrellaShaker = new ObjectShaker();
		
		// Preferences.getInteger returns 0 when the key has never been stored.
		record = game.prefs.getInteger("bouncyRecord");
	}
	
	/**
	 * Alpha moves at 2 per second toward 1 while instructions are shown and toward 0 otherwise, so
	 * a full fade takes 0.5 s. Taps only count at alpha 0.95 or more, which ignores taps during
	 * the fade-in and after dismissal.
	 */
	void updateInstructions() {
		float instrAlphSpd = 2f;
		if (instructions) {
			if (instrAlpha < 1) {
				instrAlpha += delta * instrAlphSpd;
				if (instrAlpha > 1)
					instrAlpha = 1;
			}
		}
		if (!instructions) {
			if (instrAlpha > 0) {
				instrAlpha -= delta * instrAlphSpd;
				if (instrAlpha < 0)
					instrAlpha = 0;
			}
		}
		if (justTouched) {
			if (instrAlpha >= 0.95f) {
				if (playCirc.contains(x, y)) {
					instructions = false;
				}
				else if (closeCirc.contains(x, y)) {
					leave();
				}
			}
		}
	}
	
	void leave() {
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();
	}
	
	/**
	 * Runs on load and when the game-over countdown ends; waves and the shark are left as they
	 * are.
	 */
	void reset() {
		splash.clear();
		blobs.clear();
		score = 0;
		gameTimer = 0;
		spawnCD = 2;
		spawnCount = 0;
	}
	
	void spawnWaves() {
		waveT -= delta;
		if (waveT < 0) {
			// A new wave appears every 3 to 4 seconds.
			waveT = 3 + gen.nextFloat() * 1;
			waves.add(new Wave());
		}
	}
	
	/**
	 * Blobs arrive in batches of 3 to 5. At the first spawn of a batch, the gap depends on elapsed
	 * time: at gameTimer 30, spawnCD is a random value in [0,1) plus 1.5, and after 120 s it drops
	 * to 0.1 to 0.6.
	 */
	void spawnBlobs() {
		if (instructions)
			return;
		if (gameOverT > 0)
			return;

		spawnT -= delta;
		spawnIntermission -= delta;
		if (spawnT < 0 && spawnIntermission < 0) {
			if (spawnCount == 0) {
				spawnCount = gen.nextInt(3) + 3;
				spawnCD = gen.nextFloat() * 1;
				if (gameTimer < 25)
					spawnCD += 2;
				else if (gameTimer < 45)
					spawnCD += 1.5f;
				else if (gameTimer < 70)
					spawnCD += 1;
				else if (gameTimer < 120)
					spawnCD += 0.5f;
				else
					spawnCD = gen.nextFloat() * 0.5f + 0.1f;
				spawnIntermission = gen.nextFloat() * 2 + 1;
			}
			// loop through blobs to prevent impossible patterns
			for (Blob blob : blobs) {
				// A blob alive within limit seconds of a multiple of 2.53 blocks the spawn. For
				// example, with the early limit of 0.2, a blob aged 2.6 s gives 0.07 and blocks
				// it. The timers stay below zero, so the spawn is retried next frame.
				if (blob.timeAlive < 9.2f) {
					// check if they have similar double jump patterns
					float limit = 0.115f;
					if (gameTimer < 25)
						limit = 0.2f;
					else if (gameTimer < 45)
						limit = 0.18f;
					else if (gameTimer < 70)
						limit = 0.15f;
					else if (gameTimer < 120)
						limit = 0.13f;
					if (blob.timeAlive % 2.53f < limit || blob.timeAlive % 2.53f > 2.53 - limit) {
						System.out.println("prevented impossible pattern");
						// skip spawning this frame
						return;
					}
				}
			}
			
			spawnT = spawnCD;
			blobs.add(new Blob());
			spawnCount--;
		}
	}

	/**
	 * The fin patrols x from 118 to 316 at 30 units per second and clamps at each end. sharkDir
	 * also mirrors the sprite in draw.
	 */
	void moveShark() {
		sharkX += delta * 30 * sharkDir;
		if (sharkX > 480 - 164) {
			sharkDir *= -1;
			sharkX = 480 - 164;
		}
		else if (sharkX < 118) {
			sharkDir *= -1;
			sharkX = 118;
		}
	}
	
	void updateBlobs() {
		// The loop walks backward so removeIndex does not skip the next blob.
		for (int i=blobs.size-1; i>=0; i--) {
			Blob blob = blobs.get(i);
			blob.update();
			if (blob.pos.x > 500)
				blobs.removeIndex(i);
			// The gameOverT check makes only the first blob to reach the water end the round.
			// break skips the remaining blobs for this frame.
			if (blob.pos.y < 66 && gameOverT == 0) {
				gameOverT = 1;
				// update record
				if (score > record) {
					record = score;
					game.prefs.putInteger("bouncyRecord", record);
				}
				game.playSound(assets.splashS, 1);
				spawnSplash(blob.pos.x, blob.pos.y);
				break;
			}
		}
	}
	
	void moveMoy() {
		if (isTouched && !instructions) {
			targetPos.set(x, moyPos.y);
			// Each frame covers 30% of the remaining gap: from x 240 toward a touch at 340, the
			// character moves to 270, then clamps to the 116–375 range.
			moyPos.lerp(targetPos, 0.3f);
			if (moyPos.x > 378-3) {
				moyPos.x = 378-3;
			}
			else if (moyPos.x < 116) {
				moyPos.x = 116;
			}
		}
	}

	@Override
	void update(float delta) {
		// These fields must be set first because every helper and the inner classes read them.
		this.delta = delta;
		x = game.m.x;
		y = game.m.y;
		justTouched = game.m.justTouched;
		isTouched = game.m.isTouched;

		gameTimer += delta;
		umbrellaShaker.update(delta);
		if (moyFixation != null) {
			game.moy.updateEyes(moyFixation.pos.x, moyFixation.pos.y);
		}
		else
			game.moy.updateEyes(x, y);
		
		moveMoy();
		moveShark();
		spawnWaves();
		spawnBlobs();
		updateBlobs();

		// When the countdown passes zero, reset clears the blobs and score, and spawning resumes.
		if (gameOverT > 0) {
			gameOverT -= delta;
			if (gameOverT <= 0) {
				gameOverT = 0;
				reset();
			}
		}
		
		// update eye fixation
		fixationT -= delta;
		// Every 3 s the eyes switch to a random blob. The size check matters because nextInt(0)
		// throws.
		if (fixationT < 0 && blobs.size > 0) {
			fixationT = 3f;
			setNewFixation();
		}

		for (int i=splash.size-1; i>=0; i--) {
			FlyingObject flyer = splash.get(i);
			flyer.update(delta);
			if (!flyer.active)
				splash.removeIndex(i);
		}
		
		if (justTouched) {
			if (exitCirc.contains(x, y)) {
				leave();
			}
		}
		
		updateInstructions();
	}
	
	void spawnSplash(float spawnX, float spawnY) {
		for (int i=0; i<10; i++) {
			// Ten particles start 30 units above the point where the blob hit the water.
			splash.add(new FlyingObject(game, assets.waterParticleR, spawnX, spawnY + 30, 0.8f + gen.nextFloat() * 0.2f, 1));
		}
	}
	
	void setNewFixation() {
		int choice = gen.nextInt(blobs.size);
		moyFixation = blobs.get(choice);
	}
	

	@Override
	void load() {
		game.moy.setAnimation("timber_idle", true);
		assets.loadMusic(7);
		game.miniGame = this;
		assets.loadGame(6);
		game.moy.setSize(0.32f);
		
		instrAlpha = 0;
		instructions = true;
		reset();
	}

	@Override
	void draw() {
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		
		{
			// The full-screen background is opaque, so blending is switched off while it is drawn.
			batch.disableBlending();
			batch.draw(assets.miniGameR, 0, 0, 480, 800);
			batch.enableBlending();
		}
		
		// draw shark
		batch.draw(assets.sharkFinR, sharkX - assets.w(assets.sharkFinR) / 2, 191, assets.w(assets.sharkFinR)/2, assets.h(assets.sharkFinR), assets.w(assets.sharkFinR)/1, assets.h(assets.sharkFinR)/1, sharkDir, 1, 0);
		
		for (Blob blob : blobs) {
			// Blobs at or below y 131 are drawn before the water so they appear submerged; the
			// rest are drawn after the umbrella.
			if (blob.pos.y <= 131)
				blob.draw();
		}
		
		// draw splash particles
		for (FlyingObject flyer : splash) {
			flyer.draw();
		}
		
		// draw water
		batch.draw(assets.bouncyWaterR, 100, 45.5f);
		
		// draw waves
		for (int i=waves.size-1; i>=0; i--) {
			Wave wave = waves.get(i);
			wave.render();
			// Rendering also advances each wave, and a wave is removed here once it has faded out.
			if (wave.alpha <= 0)
				waves.removeIndex(i);
		}
		
		// draw thrusters
		thrust.setPosition(moyPos.x - 18, moyY - 38);
		thrust2.setPosition(moyPos.x + 18, moyY - 38);
		thrust.draw(batch, delta);
		thrust2.draw(batch, delta);
		
		// draw umbrella and moy
		batch.draw(assets.jetpackR, moyPos.x - assets.w(assets.jetpackR) / 2, moyPos.y - 44);
		batch.draw(assets.umbrellaPoleR, moyPos.x - assets.w(assets.umbrellaPoleR) / 2, moyPos.y + 22);
		game.moy.draw(moyPos.x, moyPos.y, delta);
		batch.draw(assets.umbrellaR, moyPos.x - assets.w(assets.umbrellaR)/2 + umbrellaShaker.getX(), moyPos.y + 44 + umbrellaShaker.getY());
		
		// draw top blobs
		for (Blob blob : blobs) {
			if (blob.pos.y > 131)
				blob.draw();
		}
		
		// draw shadow
		batch.setColor(1, 1, 1, 0.5f);
		// The 0.32 factor matches the character size set in load.
		batch.draw(assets.moyShadowR, moyPos.x - assets.w(assets.moyShadowR)/2 * 0.32f, 90, assets.w(assets.moyShadowR) * 0.32f, assets.h(assets.moyShadowR) * 0.32f);
		batch.setColor(1, 1, 1, 1);
		
		batch.draw(assets.bouncyScoreR, 5, 7);
		batch.draw(assets.gameRecordR, 440, 7);
		assets.font.getData().setScale(0.6f * 0.75f);
		assets.font.setColor(1, 1, 1, 1);
		assets.font.draw(batch, Integer.toString(score), -20, 64-16, 200, Align.center, true);
		assets.font.draw(batch, Integer.toString(record), 225, 64-16, 200, Align.right, true);
		
		drawDefaultUI();
		drawInstructions();
		batch.end();
	}
	
	void drawDefaultUI() {
		// The exit button shows at 1 − instrAlpha, capped at 0.7, so it is hidden while the
		// instructions are fully shown.
		float bgAlpha = 1 - instrAlpha;
		if (bgAlpha > 0.7f)
			bgAlpha = 0.7f;
		batch.setColor(1, 1, 1, bgAlpha);
		batch.draw(assets.buyDenyR, 480 - 68, 600);
		batch.setColor(1, 1, 1, 1);
		game.drawCoins(-2, 165);
	}
	
	void drawInstructions() {
		if (instrAlpha == 0)
			return;
		batch.setColor(1, 1, 1, instrAlpha);
		// Scale follows alpha, so the panel grows as it fades in.
		batch.draw(assets.instructionsR, 245 - assets.w(assets.instructionsR)/2, 200, assets.w(assets.instructionsR)/2, assets.h(assets.instructionsR)/2, assets.w(assets.instructionsR), assets.h(assets.instructionsR), instrAlpha, instrAlpha, 0);
		batch.setColor(1, 1, 1, 1);
	}
	
	void drawDebug() {
	}
	
	/**
	 * Blobs start at (-50, 412) and drift right at 44 units per second under gravity.
	 */
	class Blob{
		float rotation;
		Vector2 pos = new Vector2();
		float yVel;
		boolean saved;
		
		float degToRotate;
		
		float blinkT;
		int umbrellaJumps;
		float timeAlive;
		
		int type = gen.nextInt(3);
		
		Blob(){
			pos.set(-50, 800 - 388);
		}
		
		void update() {
			float yVelLimit = -450;
			// Gravity removes 480 units/s² of velocity until the fall speed reaches 450.
			if (yVel > yVelLimit) {
				yVel -= delta * 60 * 8;
				if (yVel < yVelLimit)
					yVel = yVelLimit;
			}
			
			// During game over, position freezes but gravity still acts on the velocity.
			if (gameOverT == 0) {
				timeAlive += delta;
				pos.y += yVel * delta;
				pos.x += delta * 44;
			}
			
			// On the left ledge, a blob landing before x 33 takes a small hop without flipping;
			// after that it takes a 400 leap with a flip. Snapping y to 380 stops it sinking into
			// the ledge.
			if (pos.y < 380 && pos.x < 60) {
				pos.y = 380;
				if (pos.x < 33) {
					jump(200, false);
				}
				else {
					jump(400, true);
				}
			}
			
			// rotation
			if (degToRotate > 0) {
				// At 220 degrees per second, a flip takes about 1.64 s before rotation passes −360
				// and resets.
				float rotSpd = 220 * delta;
				degToRotate -= rotSpd;
				rotation -= rotSpd;
				if (rotation < -360) {
					rotation = 0;
					degToRotate = 0;
				}
			}
			
			updateBlinking();
			
			// blob reached the far side after three umbrella bounces
			if (pos.y < 380 && umbrellaJumps == 3 && pos.x > 420) {
				pos.y = 380;
				jump(200, false);
				// saved makes scoring happen once per blob; it keeps hopping at 200 until it
				// passes x 500 and is removed.
				if (!saved) {
					score++;
					saved = true;
					game.addCoins(1, true);
					game.playSound(assets.coinS, 0.5f);
					game.stats.modifyStat(StatusBars.FUN, 0.01f, false);
					game.coinArray.add(new Coin(game, pos.x, pos.y + 20));
				}
			}
			
			// umbrella jump
			float umbrellaArea = 62;
			// The umbrella band covers y 218 to 245 and 62 units either side of the character.
			// Only falling blobs bounce, so the upward jump ends the contact; the first two
			// bounces use 600 and later ones 520.
			if (pos.y > 218 && pos.y <= 218 + 27 && pos.x > moyPos.x - umbrellaArea && pos.x < moyPos.x + umbrellaArea) {
				if (yVel < 0){
					if (umbrellaJumps < 2)
						jump(600, true);
					else
						jump(520, true);
					umbrellaJumps++;
					
					umbrellaShaker.shake(0.3f, 3);
					game.playSound(assets.boingS[gen.nextInt(4)], 0.3f);
				}
			}
		}
		
		void updateBlinking() {
			blinkT -= delta;
			if (blinkT < 0) {
				// The blink frame shows while blinkT is at or below 0.22, once every 2 to 5.5 s.
				blinkT = 2 + gen.nextFloat() * 3.5f;
			}
		}
		
		void jump(float force, boolean flip) {
			// A jump replaces the velocity rather than adding to it.
			yVel = force;
			if (flip)
				degToRotate = 360;
		}
		
		void draw() {
			float scale = 1;
			// Blobs shrink from full size to nothing over the one-second game-over countdown.
			if (gameOverT > 0)
				scale = gameOverT;
			if (blinkT <= 0.22f)
				batch.draw(assets.blobBlinkR[type], pos.x - assets.w(assets.blobR[type])/2, pos.y, assets.w(assets.blobR[type])/2, assets.h(assets.blobR[type])/2, assets.w(assets.blobR[type]), assets.h(assets.blobR[type]),
						scale, scale, rotation);
			else
				batch.draw(assets.blobR[type], pos.x - assets.w(assets.blobR[type])/2, pos.y, assets.w(assets.blobR[type])/2, assets.h(assets.blobR[type])/2, assets.w(assets.blobR[type]), assets.h(assets.blobR[type]),
						scale, scale, rotation);
		}
	}
	
	/**
	 * A wave starts at y 183 with alpha 0.5, sinks at 18 units per second and grows in scale by
	 * 0.12 per second. It reaches y 98 after about 4.7 s and then fades out over about 3.3 s.
	 */
	class Wave{
		float scale = 0.1f, posY = 183;
		float alpha = 0.5f;
		
		void render() {
			float waveSpd = 0.3f;
			scale += delta*0.4f * waveSpd;
			if (posY < 98)
				alpha -= delta * waveSpd * 0.5f;
			posY -= delta*60 * waveSpd;
			batch.setColor(1, 1, 1, alpha);
			batch.draw(assets.bouncyWaveR, 480/2 - assets.w(assets.bouncyWaveR)/2, posY, assets.w(assets.bouncyWaveR)/2, assets.h(assets.bouncyWaveR)/2, assets.w(assets.bouncyWaveR), assets.h(assets.bouncyWaveR), scale, scale, 0);
			batch.setColor(1, 1, 1, 1);
		}
	}
}
