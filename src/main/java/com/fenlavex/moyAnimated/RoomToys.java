/*
 * Runs a toy-room mini-game. reset makes one toy per texture at random spots and picks a target
 * type. Dragging moves any other toy within a bounded area; tapping the target removes it, sets
 * its return spot in front of Moy and fades the room out. renderMoyToy, which opens and closes the
 * batch itself, then lets the player drop that toy on Moy, after which FUN rises while he holds
 * it. removeToy ends that.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class RoomToys extends RoomHandler{
	
	SpriteBatch batch;
	
	boolean active;
	
	float tween;
	
	Game game;
	Assets assets;
	
	Random gen = new Random();
	
	Circle exitCirc = new Circle(448, 654, 33);
	Circle roomToyCirc = new Circle(240, 180, 60);
			

	float x, y, delta;
	
	int target, movingToy;
	
	Vector2 toyRoomPos = new Vector2();
	Vector2 tmpVect = new Vector2();
	
	Array<Toy> toys = new Array<Toy>();
	Toy toyHolder, moyToy;
	boolean movingRoomToy, moyHoldingToy, isTouched;
	TextureRegion movingTexture;
	
	RoomToys(Game g){
		game = g;
		assets = g.a;
		batch = g.b;
		
	}
	
	class Toy{
		int type;
		
		float width, height;
		
		Rectangle bounds = new Rectangle();
		
		Toy(int type){
			this.type = type;
			
			TextureRegion tex = assets.toyR[type];
			width = assets.w(tex);
			height = assets.h(tex);

			// x spans 48 to 428-width and y spans 61 to 617-height, the same box the drag clamp
			// enforces.
			float xx = gen.nextFloat()*(380-width)+48;
			float yy = gen.nextFloat()*(556-height)+61;
			
			bounds.set(xx,yy, width, height);
		}
		
		void draw(float offset){
			batch.draw(assets.toyR[type], bounds.x+offset, bounds.y);
		}
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = Gdx.input.isTouched();

		x = game.m.x;
		y = game.m.y;
		
		if(Gdx.input.isKeyPressed(Keys.BACK)) leave();
		
		//Toy boundaries so you can't put the toy off screen
		if(toyHolder!=null){
			// The held toy is centred on the touch and clamped, e.g. a 60-wide toy at touch x 20
			// gives 20-30 = -10, clamped to 48.
			if(isTouched){
				toyHolder.bounds.x = x-toyHolder.width/2;
				toyHolder.bounds.y = y-toyHolder.height/2;
				
				if(toyHolder.bounds.x<48) {
					toyHolder.bounds.x = 48;
				}else if(toyHolder.bounds.x>428-toyHolder.width){
					toyHolder.bounds.x = 428-toyHolder.width;
				}
				
				if(toyHolder.bounds.y<61){
					toyHolder.bounds.y = 61;
				}else if(toyHolder.bounds.y>617-toyHolder.height){
					toyHolder.bounds.y = 617-toyHolder.height;
				}
				
			}else{
				// On release it goes to the end of the list, so it draws on top and is the first
				// one the backward hit test finds.
				toys.add(toyHolder);
				toyHolder = null;
			}
		}
		
		if(Gdx.input.justTouched()){
			//If you tap the exit button
			if(exitCirc.contains(x, y)) leave();
			
			//If you tap a toy
			for(int i = toys.size-1; i >=0; i--){//Going backwards so I can remove correctly
				if(toys.get(i).bounds.contains(x, y)){
					// The backward order also tests the topmost toy first, and the return lets
					// only that toy react.
					if(toys.get(i).type == target){//>If you're handing moy the toy
						moyToy = toys.get(i);
						toys.removeIndex(i);
						
						// Return spot centred at (240,178), close to the centre of roomToyCirc,
						// where renderMoyToy grabs it.
						toyRoomPos.set(240 - moyToy.width/2, 178-moyToy.height/2);
						
						leave();
						
					}else{//>Moving
						movingToy = i;
						toyHolder = toys.get(i);
						toys.removeIndex(i);
					}
					return;
				}
				
			}
			
		}

	}
	
	@Override
	void dispose() {
		active = false;
		assets.loadRoom(-1);
	}
	
	void reset(){
		toys.clear();
		
		for(int i = 0; i < assets.toyR.length; i++){
			// Type equals texture index, so each type appears once.
			toys.add(new Toy(i));
		}
		
		toys.shuffle();
		
		// Any type is equally likely, but assets.toyR needs at least five entries.
		target = toys.get(gen.nextInt(5)).type;
	}

	@Override
	public void load() {
		game.miniRoom = this;
		
		game.tutorialCompleted[4] = true;
		
		game.targetAlpha[Game.T_MINI] = 1;
		
		assets.loadRoom(5);
		active = true;
		
		// Toys persist between visits and are rebuilt only when the list is empty.
		if(toys.size==0) reset();
		
	}
	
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
		
		for(Toy t: toys) t.draw(tween);
		if(toyHolder!=null) toyHolder.draw(tween);

		batch.end();
		
	}
	
	/**
	 * Call only while moyToy is set. A fresh touch in roomToyCirc grabs the toy; releasing it over
	 * game.moyBound while no room change is running gives it to Moy.
	 */
	void renderMoyToy(float offset){
		tmpVect.set(moyToy.bounds.x, moyToy.bounds.y);
		
		if(game.m.justTouched && roomToyCirc.contains(game.m.x, game.m.y)) movingRoomToy = true;
		if(movingRoomToy && !Gdx.input.isTouched()) {//Let go of moyToy
			movingRoomToy = false;
			if(game.moyBound.contains(game.m.x, game.m.y) && !game.changingRoom){
				giveToy();
			}
		}
		
		if(moyHoldingToy){
			// While Moy holds the toy, FUN rises by 0.24 per second and the toy follows the
			// Body bone.
			game.stats.modifyStat(StatusBars.FUN, 0.24000001f*delta,true);
			// Centres the toy on the skeleton position plus the Body bone offset.
			moyToy.bounds.x = game.moy.moySkel.getX()+game.moy.moySkel.findBone("Body").getX()-moyToy.width/2;
			moyToy.bounds.y = game.moy.moySkel.getY()+game.moy.moySkel.findBone("Body").getY()-moyToy.height/2;
		}
		
		// When not dragged, it glides back toward toyRoomPos at 600 units/s, or 50 units/s within
		// 15 units.
		if(Gdx.input.isTouched() && !game.changingRoom && movingRoomToy){
			moyToy.bounds.x = game.m.x-moyToy.width/2;
			moyToy.bounds.y = game.m.y-moyToy.height/2;
		}else{
			if(tmpVect.dst(toyRoomPos)>1){
				float dirX = toyRoomPos.x - moyToy.bounds.x;
				float dirY = toyRoomPos.y - moyToy.bounds.y;
				float hyp = (float) Math.sqrt((dirX*dirX) + (dirY*dirY));
				dirX/=hyp;
				dirY/=hyp;

				if(tmpVect.dst(toyRoomPos)<15){
					moyToy.bounds.x += delta*dirX*600 / 12f;
					moyToy.bounds.y += delta*dirY*600 / 12f;
				}else{
					moyToy.bounds.x += delta*dirX*600;
					moyToy.bounds.y += delta*dirY*600;
				}
			}
		}

		batch.begin();
		moyToy.draw(offset);
		batch.end();
	}
	
	/**
	 * Shows the arrows again and drops moyToy, so renderMoyToy must not run until a new toy is
	 * handed over.
	 */
	void removeToy(){
		moyHoldingToy = false;
		game.targetAlpha[Game.A_ARROWS] = 1;
		moyToy = null;
	}
	
	void giveToy(){
		moyHoldingToy = true;
		game.targetAlpha[Game.A_ARROWS] = 0;
		game.moy.setAnimation("toy", false);
		game.moy.addIdle();
		
		// -1 matches no type, so room toys can only be moved until reset picks a new target.
		target = -1;
	}

}
