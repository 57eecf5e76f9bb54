/*
 * Runs a log-hopping minigame in which seven log slots scroll down and left along a diagonal while
 * the pet jumps one or two slots ahead, landing on a coin log pays out and landing on a hole makes
 * it fall. Each frame, update runs the steps in a fixed order: scroll the logs, read taps, apply
 * jump or fall physics, then move clouds and birds and fade the instructions. The fields
 * timberToMove, jumping, falling, timberOffset and instructions are shared between these steps and
 * together decide whether a new jump may start. load shows the instructions and calls reset, and
 * reset runs again each time a fall finishes sliding the scene away.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class GameTimber extends GameHandler{
	Game game;
	BirdHandler birds;
	SpriteBatch batch;
	Assets assets;
	OrthographicCamera cam;
	Random gen = new Random();
	float x, y, timeWaited, totalToMove, moyAcc, delta, timberOffset, instrAlpha;
	float moyY;
	/**
	 * timberUnderMoy is the index of the slot the pet stands on; slots are reused as a ring, so it
	 * wraps within 0..6.
	 */
	int timberUnderMoy, timberSinceLastHole, timberToMove;
	boolean falling, instructions, jumping;
	boolean justTouched, isTouched;
	Circle playCirc = new Circle(328, 247, 50);
	Circle closeCirc = new Circle(140, 247, 50);
	Circle exitCirc = new Circle(443, 632, 34);
	/**
	 * Parallel per-slot arrays that share one index, so a slot keeps its type, hole and coin flags
	 * while its position is reused.
	 */
	boolean[] timberHole = new boolean[7], timberCoin = new boolean[7];
	int[] timberType = new int[7];
	float[] timberX = new float[7], timberY = new float[7];
	float[] cloudX = {200, 350};
	
	/**
	 * The left touch area jumps one slot and the right one jumps two.
	 */
	Circle jumpOneCirc = new Circle(120, 81, 70);
	Circle jumpTwoCirc = new Circle(360, 81, 70);
	
	GameTimber(Game game){
		this.game = game;
		batch = game.b;
		assets = game.a;
		birds = new BirdHandler(game, 400, 300, 2, BirdHandler.OUTDOORS);
		
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
	}
	
	/**
	 * Alpha changes at 2 per second, so a full fade takes half a second; the buttons respond only
	 * once alpha reaches 0.95, which ignores taps during a fade.
	 */
	void updateInstructions(){
		final float instrAlphSpd = 2;
		if(instructions && instrAlpha < 1){
			instrAlpha += delta * instrAlphSpd;
			if(instrAlpha > 1){instrAlpha = 1;}
		}
		if(!instructions && instrAlpha > 0){
			instrAlpha -= delta * instrAlphSpd;
			if(instrAlpha < 0){
				instrAlpha = 0;
			}
		}
		if(justTouched && instrAlpha >= 0.95f){
			if(playCirc.contains(x, y)){
				instructions = false;
			}else if(closeCirc.contains(x, y)){
				leave();
			}
		}
	}
	
	void leave(){
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();
		birds.leave();
	}
	
	/**
	 * Lays the slots 80 px apart across and 50 px apart up, starting at (-40, -240), and puts the
	 * pet on slot 1 at x 40. Setting timberOffset to -400 starts the logs below the screen so that
	 * updateTimber slides them in.
	 */
	void reset(){
		game.moy.setSize(0.5f);
		game.moy.setAnimation("timber_idle", true);
		moyY = 308;
		timeWaited = 0;
		jumping = false;
		falling = false;
		timberOffset = -400;
		timberToMove = 0;
		timberUnderMoy = 1;
		for(int i = 0; i < 7; i++){
			timberX[i] = i * 80 - 40;
			timberY[i] = i * 50 - 240;
			timberType[i] = gen.nextInt(3);
			timberCoin[i] = false;
			timberHole[i] = false;
		}
		// Slot 5 is four steps ahead of the starting slot, so the first hole is always reached
		// within four steps.
		timberHole[5] = true;
	}
	
	/**
	 * A one-step jump picks animation 1 or 2 and a two-step jump picks 0, 1 or 2. The scroll is 80
	 * px per step, and moyAcc is the upward speed at takeoff.
	 */
	void jump(int steps){
		if(steps == 1){
			game.moy.setAnimation("timber_" + (gen.nextInt(2) + 1), false);
			timberToMove = 80;
			totalToMove = 80;
		}else{
			game.moy.setAnimation("timber_" + gen.nextInt(3), false);
			timberToMove = 160;
			totalToMove = 160;
		}
		game.moy.addAnimation("timber_idle", true);
		timberUnderMoy += steps;
		// Both steps and the index are small enough that one subtraction is always enough, for
		// example 6 + 2 = 8 becomes 1.
		if(timberUnderMoy > 6){
			timberUnderMoy -= 7;
		}
		moyAcc = 300;
		timeWaited = 0;
		jumping = true;
		game.playSound(assets.timberJumpS, 0.7f);
	}
	
	void updateTimber(){
		if(timberToMove > 0){
			// The scroll is 200 px/s rounded to whole pixels per frame and doubled for two-step
			// jumps, so both jump lengths take about 0.4 s (80/200 and 160/400).
			int timberSpd = MathUtils.round(delta * 200), rest = 0;
			if(totalToMove > 80){
				timberSpd *= 2;
			}
			timberToMove -= timberSpd;
			// rest holds the negative overshoot and shrinks the last frame's step so the total
			// move equals totalToMove exactly; for example, 5 px left at a speed of 8 gives rest
			// -3 and a move of 5.
			if(timberToMove < 0){rest = timberToMove;}
			for(int i = 0; i < 7; i++){
				timberX[i] -= timberSpd + rest;
				// The vertical move is 50/80 of the horizontal move, which keeps every log on the
				// diagonal.
				timberY[i] -= ((timberSpd + rest) * 50) / 80f;
				// A slot pushed off the left edge is recycled 560 px (7 × 80) ahead and 350 px (7
				// × 50) up, with a new random type.
				if(timberX[i] <= -80){
					timberX[i] += 560;
					timberY[i] += 350;
					timberType[i] = gen.nextInt(3);
					timberHole[i] = timberCoin[i] = false;
					timberSinceLastHole++;
					// The counter is 1 on the first recycle after a hole, so at least one solid
					// log always separates two holes; after that each log has a 50% chance of
					// being a hole, and a hole is forced once more than five logs have passed
					// without one.
					if((timberSinceLastHole > 1 && gen.nextFloat() < 0.5f) || timberSinceLastHole > 5){
						timberSinceLastHole = 0;
						timberHole[i] = true;
					}
					// Only solid logs can carry a coin, with a 10% chance.
					if(!timberHole[i] && gen.nextFloat() < 0.1){
						timberCoin[i] = true;
					}
				}
			}
		}
		// The slide-in waits until the instructions are dismissed and runs at 560 px/s, so
		// covering 400 px takes about 0.71 s.
		if(timberOffset < 0 && !falling && !instructions){
			timberOffset += delta * 560;
			if(timberOffset > 0){
				timberOffset = 0;
			}
		}
	}
	
	@Override
	void update(float delta){
		this.delta = delta;
		x = game.m.x;
		y = game.m.y;
		justTouched = game.m.justTouched;
		isTouched = game.m.isTouched;
		updateTimber();
		updateInput();
		updateMoy();
		updateClouds();
		birds.update(delta);
		updateInstructions();
	}
	
	void updateClouds(){
		for(int i = 0; i < 2; i++){
			if(i == 0){
				cloudX[i] += delta * 2 * 1.2f;
			}else{
				cloudX[i] += delta * 2;
			}
			if(cloudX[i] > 800 + 2){
				cloudX[i] = -205;
			}
		}
	}
	
	void updateMoy(){
		game.moy.updateEyes(139, 332);
		// The check is the same idle gate that updateInput uses; after 5 s with no input the pet
		// jumps one or two steps on its own.
		if(!instructions && timberToMove <= 0 && !falling && timberOffset == 0 && !jumping){
			timeWaited += delta;
			if(timeWaited > 5){
				jump(gen.nextInt(2) + 1);
			}
		}
		if(jumping){
			// Gravity is 1080 px/s². With a takeoff speed of 300, the jump peaks about 42 px high
			// and is in the air for about 0.56 s.
			moyAcc -= delta * 18 * 60;
			moyY += moyAcc * delta;
			if(moyY <= 308){
				jumping = false;
				moyY = 308;
				// The index was already moved forward in jump, so the coin and hole checks apply
				// to the slot the pet lands on.
				if(timberCoin[timberUnderMoy]){
					game.stats.modifyStat(StatusBars.FUN, 0.05f, false);
					game.addCoins(5, true);
					game.playSound(assets.coinS, 1);
					for(int i = 0; i < 5; i++){
						game.coinArray.add(new Coin(game, 80, moyY));
					}
					timberCoin[timberUnderMoy] = false;
				}
				if(timberHole[timberUnderMoy]){
					falling = true;
					game.playSound(assets.timberFallS, 1);
					game.moy.setAnimation("timber_fall", false);
				}else{
					game.playSound(assets.timberLandS, 0.7f);
				}
			}
		}
		if(falling){
			moyAcc -= delta * 18 * 60;
			moyY += moyAcc * delta;
			// Once the pet drops below -50, the whole scene slides down at 560 px/s. When the
			// offset reaches -400, reset clears falling and restores the logs.
			if(moyY < -50 && timberOffset > -400){
				timberOffset -= delta * 560;
				if(timberOffset <= -400){
					reset();
				}
			}
		}
	}
		
	void updateInput(){
		if(justTouched){
			if(exitCirc.contains(x, y)){
				leave();
			}else if(!instructions && timberToMove <= 0 && !falling && timberOffset == 0 && !jumping){
				if(jumpOneCirc.contains(x, y)){
					jump(1);
				}else if(jumpTwoCirc.contains(x, y)){
					jump(2);
				}
			}
		}
	}

	@Override
	void load(){
		assets.loadMusic(2);
		game.miniGame = this;
		assets.loadGame(1);
		instrAlpha = 0f;
		instructions = true;
		reset();
		birds.load();
	}

	@Override
	void draw(){
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.disableBlending();
		batch.draw(assets.miniGameR, 0, 0);
		batch.enableBlending();
		batch.draw(assets.timberCloudR, cloudX[0], 600, assets.w(assets.timberCloudR) * 0.8f, assets.h(assets.timberCloudR) * 0.8f);
		batch.draw(assets.timberCloudR, cloudX[1], 520);
		birds.draw(0);
		for(int i = 0; i < 7; i++){
			if(!timberHole[i]){
				batch.draw(assets.timberR[timberType[i]], timberX[i], timberY[i] + timberOffset);
				if(timberCoin[i]){
					batch.draw(assets.timberCoinR, timberX[i] + 16, timberY[i] + timberOffset + 464);
				}
			}
		}
		game.moy.setSize(0.35f);
		game.moy.draw(80, moyY + timberOffset, delta);
		batch.draw(assets.timberBushR[0], 0, 0);
		batch.draw(assets.timberBushR[1], 176, 0);
		batch.setColor(1,1,1, 0.8f);
		batch.draw(assets.timberControlR[0], 240 - assets.w(assets.timberControlR[0])/2 - 120, 30);
		batch.draw(assets.timberControlR[1], 240 - assets.w(assets.timberControlR[1])/2 + 120, 30);
		batch.setColor(1,1,1, 1);
		drawDefaultUI();
		drawInstructions();
		batch.end();
	}
	
	void drawDefaultUI(){
		// The exit button fades in as the instructions fade out, with its alpha capped at 0.7.
		float al = 1 - instrAlpha;
		if(al > 0.7f){al = 0.7f;}
		batch.setColor(1, 1, 1, al);
		batch.draw(assets.buyDenyR, 412, 600);
		batch.setColor(1, 1, 1, 1);
		game.drawCoins(-2, 165);
	}
	
	void drawInstructions(){
		if(instrAlpha != 0){
			batch.setColor(1, 1, 1, instrAlpha);
			// The instructions are scaled by the same value as their alpha around their centre, so
			// they grow while fading in.
			batch.draw(assets.instructionsR, 245 - assets.w(assets.instructionsR)/2, 200, assets.w(assets.instructionsR)/2, assets.h(assets.instructionsR)/2, assets.w(assets.instructionsR), assets.h(assets.instructionsR), instrAlpha, instrAlpha, 0);
			batch.setColor(1, 1, 1, 1);
		}
	}
}
