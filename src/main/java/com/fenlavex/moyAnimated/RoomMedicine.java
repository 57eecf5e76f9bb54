/*
 * Runs a pill-sorting mini-room. Pills drop into a stack of up to five. The bottom pill becomes
 * the held pill, which the player drags and releases so it glides back through one of three bottle
 * zones, and a match raises MEDICINE. update moves Moy, creates, drops and drags pills and checks
 * the bottles; draw renders everything shifted sideways by a tween from the T_MINI alpha. load
 * calls reset, which empties the stack and puts Moy below the screen; the exit tap sinks Moy, then
 * leave fades the room out.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class RoomMedicine extends RoomHandler{
	
	SpriteBatch batch;
	
	boolean active;
	
	float tween;
	
	Game game;
	Assets assets;
	
	Random gen = new Random();
	
	Circle exitCirc = new Circle(431, 660, 40);
	/**
	 * A drag can start only on a fresh touch inside this circle around the rest spot pillPos, not
	 * wherever the held pill is.
	 */
	Circle pillCirc = new Circle(240, 356, 60);
	
	/**
	 * Drop zones, tested against the held pill's centre only while it is gliding back after
	 * release.
	 */
	Rectangle bottle0Bound = new Rectangle(58,153,94,100);
	Rectangle bottle1Bound = new Rectangle(196,153,94,100);
	Rectangle bottle2Bound = new Rectangle(333,153,94,100);
			
	boolean moyEmerged, moyDown, isTouched;
	/**
	 * Number of stacked pills above their rest height; a new pill is made only when this is 0, so
	 * the stack must settle first.
	 */
	int pillsFalling;
	
	float moyY;
	
	Vector2 pillPos = new Vector2(240,358);
	Vector2 tmpVect = new Vector2();
	
	Array<Pill> pills = new Array<Pill>();
	/**
	 * Pill taken off the bottom of the stack; null after a correct drop until the next one is
	 * taken.
	 */
	Pill pillHolder;
	boolean movingPill;
	
	TextureRegion movingTexture;
	
	float delta;
	float x,y;
	
	/**
	 * Angle in degrees that drives the guide hand's scale wobble.
	 */
	float guideDeg;
	
	RoomMedicine(Game g){
		game = g;
		assets = g.a;
		batch = g.b;
		
	}
	
	class Pill{
		int type, index;
		TextureRegion tex;
		Circle bounds = new Circle();

		float gravAcc;
		
		boolean falling;
		
		Pill(int index){
			this.index = index;
			// Random type 0-8, which picks the texture and, through the bottle checks, the bottle
			// it belongs in.
			type = gen.nextInt(9);
			tex = assets.mediR[type];
			// Starts centred horizontally, just above the top edge at 800, with radius 38.
			bounds.set(240, 800+assets.h(tex)/2f, 38);
		}
		
		void setIndex(int index){
			this.index = index;
		}
		
		void update(){
			// Rest height is 500 plus 76 per slot, e.g. index 2 rests at 652; above it the pill
			// speeds up downward by 2200 units/s².
			if(bounds.y>index*76+500){
				gravAcc+=delta*2200;
				bounds.y-=delta*gravAcc;
				
				// Each fall counts once in pillsFalling: up on its first falling frame, down on
				// landing.
				if(!falling){
					falling = true;
					pillsFalling++;
				}
				
				if(bounds.y<=index*76+500){
					gravAcc = 0;
					falling = false;
					pillsFalling--;
				}
			}
		}
		
		void draw(float offset){
			batch.draw(tex, bounds.x-assets.w(tex)/2f+offset, bounds.y-assets.h(tex)/2f);
		}
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = Gdx.input.isTouched();

		x = game.m.x;
		y = game.m.y;
		
		// Runs once per visit because reset clears moyEmerged.
		if(!moyEmerged){
			moyEmerged = true;
			game.moy.setSize(0.6f);
		}
		
		game.moy.updateEyes(x,y);
		
		//Updating the movement of moy based on whether or not he needs to leave
		if(moyDown){
			// Sinks at 400 units/s; below -150 he is off screen and the room starts fading out.
			moyY-=delta*400;
			if(moyY<-150) leave();
		}else{
			if(moyY<60) moyY+=delta*400;
		}
		
		//Manufactures pills
		if(pills.size<5 && pillsFalling==0){
			// The new pill takes the next slot index, so the stack fills slots 0 to 4 bottom up.
			pills.add(new Pill(pills.size));
		}
		
		// The remaining four are renumbered 0-3, so each falls one slot (76 units); a fifth pill
		// is made once they have landed.
		if(pills.size==5 && pillHolder==null){
			pillHolder = pills.get(0);
			pills.removeIndex(0);
			
			for(int i = 0; i < pills.size; i++){
				pills.get(i).setIndex(i);
			}
		}
		
		//Updating pills
		for(Pill p: pills) p.update();
		
		//General pill maneuvers
		if(pillHolder!=null){
			// Position before this frame's move, used for the distance to pillPos.
			tmpVect.set(pillHolder.bounds.x, pillHolder.bounds.y);
			
			if(isTouched && movingPill){
				pillHolder.bounds.x = x;
				pillHolder.bounds.y = y;
				
				// Capped at y 428, just below where the tube is drawn at 430.
				if(pillHolder.bounds.y > 428) pillHolder.bounds.y = 428;
			}else{
				// Released: glide toward pillPos at 600 units/s, or 50 units/s (600/12) within 15
				// units, stopping once closer than 1 unit.
				if(tmpVect.dst(pillPos)>1){
					float dirX = pillPos.x - pillHolder.bounds.x;
					float dirY = pillPos.y - pillHolder.bounds.y;
					// hyp is over 1 whenever this branch runs, so the normalisation never divides
					// by zero.
					float hyp = (float) Math.sqrt((dirX*dirX) + (dirY*dirY));
					dirX/=hyp;
					dirY/=hyp;

					if(tmpVect.dst(pillPos)<15){
						pillHolder.bounds.x += dirX*delta*(600) / 12f;
						pillHolder.bounds.y += dirY*delta*(600) / 12f;
					}else{
						pillHolder.bounds.x += dirX*delta*(600);
						pillHolder.bounds.y += dirY*delta*(600);
					}
					
					// Pill types 0-2 belong in bottle 0, 3-5 in bottle 1 and 6-8 in bottle 2. A
					// correct drop raises MEDICINE and frees the holder, so a new pill moves down.
					if(bottle0Bound.contains(pillHolder.bounds.x, pillHolder.bounds.y) && pillHolder.type<3){
						game.stats.modifyStat(StatusBars.MEDICINE,0.1f, true);
						pillHolder = null;
						game.playSound(assets.medicin_rightS, 1);
					}else if(bottle1Bound.contains(pillHolder.bounds.x, pillHolder.bounds.y) && pillHolder.type<6 && pillHolder.type>=3){
						game.stats.modifyStat(StatusBars.MEDICINE,0.1f, true);
						pillHolder = null;
						game.playSound(assets.medicin_rightS, 1);
					}else if(bottle2Bound.contains(pillHolder.bounds.x, pillHolder.bounds.y) && pillHolder.type>=6){
						game.stats.modifyStat(StatusBars.MEDICINE,0.1f, true);
						pillHolder = null;
						game.playSound(assets.medicin_rightS, 1);
					}
					
				}
			}
			
			// Lifting the touch ends the drag, which hands the pill back to the glide and its
			// bottle checks.
			if(Gdx.input.justTouched() && !movingPill && pillCirc.contains(x, y)) movingPill = true;
			if(!isTouched && movingPill) movingPill = false;
		}
		
		//If you tap the exit button
		if(Gdx.input.justTouched() && exitCirc.contains(x, y)) prepareToLeave();
		
	}
	
	void reset(){
		pills.clear();
		pillHolder = null;
		pillsFalling = 0;
		moyY = -150;
		moyEmerged = false;
		moyDown = false;
	}
	
	@Override
	void load() {
		game.miniRoom = this;
		
		game.tutorialCompleted[10] = true;
		
		game.targetAlpha[Game.T_MINI] = 1;
		
		assets.loadRoom(3);
		active = true;
		
		//Resets the game
		reset();

	}

	@Override
	void dispose() {
		active = false;
		assets.loadRoom(-1);
	}
	
	private void prepareToLeave(){
		moyDown = true;
	}

	/**
	 * Starts the fade-out and returns Moy to full size after the 0.6 used here.
	 */
	private void leave() {
		game.targetAlpha[Game.T_MINI] = 0;
		game.moy.setSize(1);
	}

	/**
	 * tween is 480 minus 480 times computeQuint of the T_MINI alpha, so a value of 1 puts the room
	 * in place and 0 pushes it a full screen width right.
	 */
	@Override
	void draw() {
		//Do all my tweening
		tween = 480 - game.computeQuint(game.alpha[Game.T_MINI])*480;
		
		batch.begin();
		batch.disableBlending();
		batch.draw(assets.roomR, 0+tween,0,480,800);
		batch.enableBlending();	
		
		for(Pill p: pills) p.draw(tween);
		
		batch.draw(assets.mediBottleR, 24+tween, 162);
		batch.draw(assets.mediBottleR, 164+tween, 162);
		batch.draw(assets.mediBottleR, 300+tween, 162);
		
		for(int i = 0; i < 3; i++){
			batch.draw(assets.mediCatR[i], i*141+83+tween, 168);
		}
		
		game.stats.draw(-322+tween,493, StatusBars.MEDICINE);
		
		// The held pill is drawn after the bottles and before the tube, so it shows over the
		// bottles and under the tube.
		if(pillHolder!=null)pillHolder.draw(tween);
		
		batch.draw(assets.mediTubeR, 240-MathUtils.round(assets.w(assets.mediTubeR)/2f)+tween, 430);
		
		game.moy.draw(240+tween, moyY, delta);
		
		// Advances 200°/s; cos and sin give the hand an x and y scale wobble of ±6%.
		guideDeg+=delta*200;
		// The guide hand pulses while MEDICINE is exactly 1.
		if(game.stats.stat[StatusBars.MEDICINE]==1){
			batch.draw(assets.guideHandR,422+tween, 575, assets.w(assets.guideHandR)/2f, assets.h(assets.guideHandR)/2f, assets.w(assets.guideHandR),  assets.h(assets.guideHandR), 1+MathUtils.cosDeg(guideDeg)*0.06f, 1+MathUtils.sinDeg(guideDeg)*0.06f, 0);
		}
		
		batch.end();
		
	}

}
