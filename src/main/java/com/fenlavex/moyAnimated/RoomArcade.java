/*
 * Shows the arcade menu, with game icons four per page. Tapping slot s on page p launches game
 * p*4+s, after first disposing the arcade. The arrows cycle the pages with wrap-around. The back
 * key and the exit circle only set the mini-room target alpha to 0. `draw` slides the room in from
 * the right using the eased alpha. `GameStack` is built in `postConstruct` and not in the
 * constructor, so `postConstruct` must run before index 2 can load.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class RoomArcade extends RoomHandler{
	/**
	 * `leftPressedT` and `rightPressedT` hold each arrow's pressed sprite for 0.1 s after a tap.
	 */
	float x, y, delta, tween, leftPressedT, rightPressedT;
	boolean isTouched, active, tutorial;
	/**
	 * With nine games, `floor((9-1)/4)` gives 2, so pages run from 0 to 2.
	 */
	static final int GAMES = 9;
	int page;
	
	Circle exitCirc = new Circle(433, 632, 35);
	Rectangle game0Rect = new Rectangle(57, 455, 166, 132);
	Rectangle game1Rect = new Rectangle(264, 455, 166, 132);
	Rectangle game2Rect = new Rectangle(57, 283, 166, 132);
	Rectangle game3Rect = new Rectangle(264, 283, 166, 132);
	Circle leftArrowCirc = new Circle(72, 126, 50);
	Circle rightArrowCirc = new Circle(415, 126, 50);
	
	Game game;
	Assets assets;
	SpriteBatch batch;
	GameBoxes boxes;
	GameCars cars;
	GameTimber timber;
	GameFruit fruit;
	GameCandy candy;
	GameBasket basket;
	GameBouncy bouncy;
	GamePlanets planets;
	GameStack stack;
	
	
	float guideDeg;
	
	RoomArcade(Game game){
		this.game = game;
		assets = game.a;
		batch = game.b;
		boxes = new GameBoxes(game);
		cars = new GameCars(game);
		timber = new GameTimber(game);
		fruit = new GameFruit(game);
		candy = new GameCandy(game);
		basket = new GameBasket(game);
		bouncy = new GameBouncy(game);
		planets = new GamePlanets(game);
	}
	
	void postConstruct(){
		stack = new GameStack(game);
	}
	
	@Override
	void update(float d) {
		delta = d;
		isTouched = Gdx.input.isTouched();
		x = game.m.x;
		y = game.m.y;
		
		leftPressedT -= delta;
		rightPressedT -= delta;
		
		// This fires on every frame the key is held, but each repeat only sets the same alpha
		// target again.
		if(Gdx.input.isKeyPressed(Input.Keys.BACK)){
			leave();
		}
		
		// Detect touch event, do corresponding event
		if(Gdx.input.justTouched()){
			if(exitCirc.contains(x, y)){
				leave();
			}else if(game0Rect.contains(x, y)){
				// For example, slot 0 on page 1 gives index 4, which is the candy game.
				loadGame(page*4 + 0);
			}else if(game1Rect.contains(x, y)){
				loadGame(page*4 + 1);
			}else if(game2Rect.contains(x, y)){
				loadGame(page*4 + 2);
			}else if(game3Rect.contains(x, y)){
				loadGame(page*4 + 3);
			}else if(leftArrowCirc.contains(x, y)){
				changePage(-1);
			}else if(rightArrowCirc.contains(x, y)){
				changePage(1);
			}
		}
	}
	
	void changePage(int c){
		// The first page change ends the arrow tutorial and records it in prefs under
		// "arcadeTutorial".
		if(tutorial) {
			tutorial = false;
			game.prefs.putBoolean("arcadeTutorial", true);
		}
		game.playSound(assets.arcadeButtonS, 0.5f);
		if(c==-1) leftPressedT = 0.1f;
		else rightPressedT = 0.1f;
		
		page += c;
		// Stepping back from page 0 wraps to page 2, and stepping forward from page 2 wraps to
		// page 0.
		if(page < 0) page = MathUtils.floor((GAMES-1)/4f);
		else if(page > MathUtils.floor((GAMES-1)/4f)) page = 0;
	}
	
	void loadGame(int i){
		// Indices 9 to 11 are the placeholder slots on the last page, so taps on them do nothing.
		if(i < GAMES){
			// The arcade is disposed and `miniRoom` is cleared before the chosen game loads.
			loadGame();
			switch(i){
			case 0: cars.load(); break;
			case 1: timber.load(); break;
			case 2: stack.load(); break;
			case 3: fruit.load(); break;
			case 4: candy.load(); break;
			case 5: basket.load(); break;
			case 6: bouncy.load(); break;
			case 7: planets.load(); break;
			case 8: boxes.load(); break;
			}
		}
	}
	
	/** Used when returning to the arcade from a mini game */
	void leaveGame(){
		// Restores the arcade as `miniRoom` with room assets 0 and music 0. It also resets the pet
		// to full size and idle after the mini game.
		game.miniRoom = this;
		assets.loadRoom(0);
		active = true;
		assets.loadMusic(0);
		game.moy.setSize(1);
		game.moy.setIdle();
	}
	
	/** Used when loading a mini game from arcade room */
	void loadGame(){
		game.miniRoom = null;
		dispose();
	}
	
	@Override
	public void load(){
		// Entering the arcade marks tutorial 3 as done and starts the fade-in by setting the
		// target alpha to 1.
		game.miniRoom = this;
		game.tutorialCompleted[3] = true;
		game.targetAlpha[Game.T_MINI] = 1;
		assets.loadRoom(0);
		game.moy.setIdle();
		active = true;
	}
	
	@Override
	void dispose(){
		active = false;
		assets.loadRoom(-1);
	}
	
	private void leave(){
		game.targetAlpha[Game.T_MINI] = 0;
	}

	@Override
	void draw() {
		// An eased alpha of 0 puts the room 480 px off screen to the right, and an alpha of 1 puts
		// it at 0.
		tween = 480 - game.computeQuint(game.alpha[Game.T_MINI])*480;
		
		batch.begin();
		
		// The opaque background is drawn with blending off. Blending is switched back on before
		// the arrows, which use a negative width to mirror the left one.
		batch.disableBlending();
		batch.draw(assets.roomR, tween, 0, 480, 800);
		batch.enableBlending();
		
		// Draw arrows and hand
		if(leftPressedT > 0) batch.draw(assets.arcadeArrowPressedR, 122 + tween, 86, -assets.w(assets.arcadeArrowPressedR), assets.h(assets.arcadeArrowPressedR));
		else batch.draw(assets.arcadeArrowR, 109 + tween, 93, -assets.w(assets.arcadeArrowR), assets.h(assets.arcadeArrowR));
		
		if(rightPressedT > 0) batch.draw(assets.arcadeArrowPressedR, 366 + tween, 86);
		else batch.draw(assets.arcadeArrowR, 379 + tween, 93);
		
		// The guide hand's angle grows by 200 degrees per second. Its x and y scales swing by up
		// to 6 percent, a quarter cycle apart.
		guideDeg += delta*200;
		if(tutorial) batch.draw(assets.guideHandR, tween + 405, 55, assets.w(assets.guideHandR)/2, assets.h(assets.guideHandR)/2, assets.w(assets.guideHandR), assets.h(assets.guideHandR), 1 + MathUtils.cosDeg(guideDeg)*0.06f, 1 + MathUtils.sinDeg(guideDeg)*0.06f, 0);
		
		
		// Draw Icons
		int k = page*4;
		for(int j = 0; j < 2; j++){
			for(int i = 0; i < 2; i++){
				// On page 2, `k` starts at 8, so one real icon is drawn and the other three slots
				// show the placeholder icon.
				if(k < GAMES) batch.draw(assets.gameIconR[k], 48 + i*205 + tween, 450 - j*171);
				else batch.draw(assets.gameIconTBDR, 48 + i*205 + tween, 450 - j*171);
				k++;
			}
		}
		
		// Draws the exit button near `exitCirc`.
		batch.draw(assets.buyDenyR, 402 + tween, 600);
		
		batch.end();
	}
}
