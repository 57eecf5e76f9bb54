/*
 * Minimal mini-room with a background and an exit button. load marks its tutorial flag, fades in
 * and loads room assets; update reads touch state and routes the back key and exit taps to
 * prepareToLeave; draw slides both images in from the right by 480 minus 480 times the eased
 * T_MINI alpha.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class RoomTEMPLATE extends RoomHandler{
	
	SpriteBatch batch;
	
	boolean active, isTouched, justTouched;
	int page;
	
	float tween;
	
	Game game;
	Assets assets;
	
	Circle exitCirc = new Circle(433, 632, 35);
	
	float delta;
	float x,y;
	
	RoomTEMPLATE(Game g){
		game = g;
		assets = g.a;
		batch = g.b;
	}

	@Override
	void update(float delta) {
		this.delta = delta;
		// Touch state comes from game.m, not from Gdx.input.
		isTouched = game.m.isTouched;
		justTouched = game.m.justTouched;

		x = game.m.x;
		y = game.m.y;
		
		//If you press the back key
		if(Gdx.input.isKeyPressed(Keys.BACK)) prepareToLeave();
		
		
		//If you tap the exit button
		if(justTouched && exitCirc.contains(x, y)) prepareToLeave();
		
	}
	
	void prepareToLeave(){
		
	}

	@Override
	public void load() {
		game.miniRoom = this;
		
		game.tutorialCompleted[3] =  true;
		
		game.targetAlpha[Game.T_MINI] = 1;
		
		assets.loadRoom(0);
		
		game.moy.setIdle();
		
		active = true;
	}

	@Override
	void dispose() {
		active = false;
		assets.loadRoom(-1);
	}
	
	/**
	 * A target alpha of 0 starts the fade that slides the room out.
	 */
	private void leave(){
		game.targetAlpha[Game.T_MINI] = 0;
	}

	@Override
	void draw() {
		//Do all my tweening
		tween = 480 - game.computeQuint(game.alpha[Game.T_MINI])*480;
		
		batch.begin();
				
		batch.disableBlending();
		batch.draw(assets.roomR, 0+tween,0,480,800);
		batch.enableBlending();	
		
		batch.draw(assets.buyDenyR, 402+tween, 600);
		
		batch.end();
		
	}

}
