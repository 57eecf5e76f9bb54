/*
 * Runs a mining mini-room. Once the fade finishes, Moy walks in from the upper left. Taps on the
 * rock shake it, may drop a coin and rarely release a jewel worth ten coins. The exit circle or
 * back key walks Moy out before the fade. update steps birds, jewel, rock shake and Moy's walk,
 * then handles taps; draw slides the scene vertically by a tween from the T_MINI alpha.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

import java.util.Random;

public class RoomMine extends RoomHandler{
	
	SpriteBatch batch;
	
	boolean active;
	
	float tween;
	
	Game game;
	Assets assets;
	BirdHandler birds;
	
	Random gen = new Random();
	
	Circle exitCirc = new Circle(433, 632, 35);
	Circle rockCirc = new Circle(444, 132, 150);
	
	boolean isTouched, entering, startedWalking;
	
	float rumbleT, rumbleX, rumbleY, targetX, targetY, moyX, moyY; 
	boolean resetRock;

	boolean jewelOut;
	float jewelRotation, jewelAcc, jewelY, jewelX;
	int jewelType;
	Circle jewelCirc = new Circle(249,51,40);
	
	float delta;
	float x,y;
	
	RoomMine(Game g){
		game = g;
		assets = g.a;
		batch = g.b;
		
		birds = new BirdHandler(g, 220,330,1,BirdHandler.CELLAR);
		
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = Gdx.input.isTouched();
		
		if(Gdx.input.isKeyPressed(Keys.BACK)) prepareToLeave();

		x = game.m.x;
		y = game.m.y;
		
		game.moy.updateEyes(x,y);
		birds.update(delta);
		updateJewel();
		rumbleRock();
		updateMoyMoving();
		
		if(Gdx.input.justTouched()){
			if(exitCirc.contains(x, y)){
				prepareToLeave();
			}else if(rockCirc.contains(x, y)){
				tapRock();
			}
		}
		
		
	}
	
	void tapRock(){
		// Each tap restarts a 0.5 s shake at full strength.
		rumbleT = 0.5f;
		game.playSound(assets.miningS, 1);
		
		// 1% chance per tap of a jewel while none is out; separately, a 30% chance of one coin at
		// the tap point.
		if(!jewelOut && gen.nextFloat()<0.01f) spawnJewel();
		
		if(gen.nextFloat()<0.30f) {
			game.addCoins(1, false);
			game.coinArray.add(new Coin(game, x,y));
		}
	}
	
	void spawnJewel(){
		jewelOut = true;
		// Launches upward at 500 units/s from (384,171); updateJewel pulls it down and drifts it
		// left.
		jewelAcc = 500;
		jewelX = 384;
		jewelY = 171;
		jewelType = gen.nextInt(7);
		game.playSound(assets.diamondS,1);
	}
	
	void updateJewel(){
		if(jewelOut){
			// Gravity 540 units/s² (60*9), drift 66 units/s left, spin 200°/s. With ideal steps it
			// lands after about 2.06 s near x 248, inside the fixed jewelCirc at (249,51).
			if(jewelY>53){
				jewelRotation+=delta*200;
				jewelAcc-=delta*60*9;
				jewelY+=jewelAcc*delta;
				
				jewelX-=delta*60*1.1f;
				
				if(jewelY<53) jewelY=53;
			}
			
			// The exact test works because the fall is clamped to 53, and pickup is possible only
			// after landing.
			if(jewelY==53){
				if(game.m.justTouched && jewelCirc.contains(x, y)){
					game.addCoins(10, true);
					jewelOut = false;
					game.playSound(assets.pickupDiamondS, 1);
					
					for(int i = 0; i < 5; i++){
						game.coinArray.add(new Coin(game, jewelCirc.x, jewelCirc.y));
					}
					
				}
			}
			
		}
	}
	
	@Override
	void load() {
		game.miniRoom = this;
		
		// dispose sets this back to 1.5.
		game.alphaSpeed[1] = 0.8f;
		game.targetAlpha[Game.T_MINI] = 1;
		
		assets.loadRoom(4);
		active = true;
		
		entering = true;
		
		birds.load();
		
		game.moy.setIdle();
		startedWalking = false;
		
		// Moy starts off screen; startWalking moves him to x -100, then he walks right to x 135
		// and down to y 79.
		moyX = -150;
		moyY = 704;
		targetX = 135;
		targetY = 79;
	}
	
	void prepareToLeave(){
		// Accepted while entering or when Moy is not playing garden_walk, so a second tap during
		// the walk out is ignored.
		if(entering || !game.moy.anim("garden_walk")){
			entering = false;
			startedWalking = false;
			game.moy.setAnimation("garden_walk", true);
			
			// Exit path: up to y 704, then left to x -100.
			targetY = 704;
			targetX = -100;
		}
	}

	void leave() {
		game.targetAlpha[Game.T_MINI] = 0;
		
		birds.leave();
		
		game.moy.setSize(1);
		game.moy.setIdle();
	}

	/**
	 * tween runs from -800 to 0 as the eased alpha goes from 0 to 1, sliding the room up from
	 * below; Moy is drawn without it.
	 */
	@Override
	void draw() {
		//Do all my tweening
		tween = -800 + game.computeQuint(game.alpha[Game.T_MINI])*800;
		
		batch.begin();
		batch.disableBlending();
		batch.draw(assets.roomR,0, tween,480,800);
		batch.enableBlending();
		
		// Moy is drawn before the floor, so the floor covers him at the top of the path.
		game.moy.draw(moyX, moyY, delta);
		batch.draw(assets.mineFloorR, 0, tween+598);
		
		birds.draw(tween);
		
		if(jewelOut){
			batch.draw(assets.gardenJewelR[jewelType],jewelX - assets.w(assets.gardenJewelR[jewelType])/2f, jewelY-assets.h(assets.gardenJewelR[jewelType])/2f, assets.w(assets.gardenJewelR[jewelType])/2f, assets.h(assets.gardenJewelR[jewelType])/2f,assets.w(assets.gardenJewelR[jewelType]),assets.h(assets.gardenJewelR[jewelType]),1,1,jewelRotation);
		}
		
		batch.draw(assets.rockR, 310+rumbleX, 30+rumbleY+tween);
		
		batch.draw(assets.buyDenyR, 402, 600+tween);
		
		game.drawCoins(0, 142+tween);
		
		batch.end();
		
	}

	void rumbleRock() {
		if(rumbleT>0){
			// Amplitude falls linearly from 10 to 0, e.g. rumbleT 0.25 gives offsets within ±5.
			float currentRumblePower = 10*(rumbleT/0.5f);
			rumbleX = (gen.nextFloat()-0.5f)*2*currentRumblePower;
			rumbleY = (gen.nextFloat()-0.5f)*2*currentRumblePower;
			
			rumbleT-=delta;
			// resetRock lets the next frame zero the offsets once.
			if(rumbleT <= 0) resetRock = true;
		}else{
			if(resetRock){
				resetRock = false;
				rumbleX = 0;
				rumbleY = 0;
			}
		}
	}
	
	void startWalking(){
		game.moy.setAnimation("garden_walk", true);
		
		startedWalking = true;
		game.moy.setSize(0.5f);
		moyX = -100;
	}

	@Override
	void dispose() {
		active = false;
		assets.loadRoom(-1);
		game.alphaSpeed[1] = 1.5f;
	}
	
	void updateMoyMoving(){
		// Moy moves only while the T_MINI alpha is exactly 1.
		if(game.alpha[Game.T_MINI] == 1){//Finished fading
			if(entering){
				if(!startedWalking) startWalking();
				
				// The descent waits until moyX has been clamped exactly to targetX, so he walks
				// right at 90 units/s first, then down at 140 units/s, and goes idle at y 79.
				if(moyY>targetY && moyX==targetX){//Walking down
					moyY-=delta*140;
					
					if(moyY<=targetY){
						moyY=targetY;
						game.moy.setIdle();
					}
				}
				
				if(moyX<targetX){
					moyX+=delta*90;
					if(moyX>=targetX){
						moyX = targetX;
					}
				}
			}else{

				// Leaving runs in reverse: up at 140 units/s to y 704, then left at 90 units/s; at
				// -100 he is pushed to -150 and leave starts the fade-out.
				if(moyX>targetX && moyY==targetY){
					moyX-=delta*90;
					if(moyX<=targetX) {
						moyX = targetX-50;
						leave();
					}
				}
				if(moyY<targetY){
					moyY+=delta*140;
					if(moyY>targetY) moyY = targetY;
				}
			}
		}
	}

}
