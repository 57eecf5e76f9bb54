/*
 * Animates a Spine skeleton pet that idles, now and then plays special, sleep or poked clips, and
 * wanders among eight rooms. `update` counts down the timers and moves the pet each frame. `draw`
 * then advances the animation by the delta that `update` stored, so `update` must run first in
 * each frame. Changing room walks the pet right until it passes x 412 while fading out, then swaps
 * the room. It re-enters from x -100 and walks back to 360, fading in, and then returns to idle.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class Pet{
	/**
	 * The timers are in seconds and only ever count down. `delta` keeps the last update step so
	 * `draw` can advance the animation by it.
	 */
	float petX, petY, specialT, sleepT, changeRoomT, delta;
	Random gen;
	int skin, room, targetRoom;
	float alpha;
	
	Game game;
	SpriteBatch batch;
	Assets assets;
	Skeleton skel;
	AnimationState state;
	
	String[] idleAnimations = {"idle_0", "idle_1", "idle_2"};
	
	Pet(Game game){
		petX = 360;
		petY = 250;
		specialT = 5;
		sleepT = 35;
		changeRoomT = 120;
		gen = new Random();
		
		this.game = game;
		batch = game.b;
		assets = game.a;
		
		skel = new Skeleton(assets.petData);
		state = new AnimationState(new AnimationStateData(assets.petData));
		state.setAnimation(0, "idle_" + gen.nextInt(3), true);
		
		room = gen.nextInt(8); 
		targetRoom = room;
		alpha = 1;
	}
	
	/**
	 * Returns false when track 0 has no current entry.
	 */
	boolean anim(String aName){
		return state.getCurrent(0) != null ? state.getCurrent(0).getAnimation().getName().equals(aName) : false;
	}
	
	boolean idleAnimation(){
		for(int i = 0; i < idleAnimations.length; i++)
			if(anim(idleAnimations[i])) return true;
		return false;
	}
	
	void poke(){
		// Only poke while idling
		if(idleAnimation()){
			// A poke plays once, and the queued idle takes over after it.
			state.setAnimation(0, "poked_" + gen.nextInt(2), false);
			addIdle();
		}
		
	}
	
	/**
	 * With a zero delay, Spine starts the queued looping idle when the current entry ends.
	 */
	void addIdle(){
		state.addAnimation(0, "idle_" + gen.nextInt(3), true, 0);
	}
	
	void update(float d){
		delta = d;
		
		specialT -= d;
		// When the pet is not idle the timer stays negative, so the special clip fires on the
		// first idle frame; it then re-arms for 10 to 30 seconds.
		if(specialT < 0 && idleAnimation()){
			specialT = 10 + gen.nextFloat()*20;
			state.setAnimation(0, "special_" + gen.nextInt(2), false);
			addIdle();
		}
		
		sleepT -= d;
		if(sleepT < 0 && idleAnimation()){
			// Re-arms for 30 to 90 seconds.
			sleepT = 30 + gen.nextFloat()*60;
			state.setAnimation(0, "sleep", false);
			addIdle();
		}
		
		
		
		// Change rooms
		changeRoomT -= d;
		// While the shop is open the timer stays negative, so the move happens as soon as the shop
		// closes.
		if(changeRoomT < 0 && !game.shop.active) changeRoom();
		
		if(targetRoom != room){
			petX += d*60;
			// At 60 px/s, walking from 360 past 412 takes about 0.9 s. After that, alpha falls by
			// `d` per second, so the fade takes about 1 s.
			if(petX > 412){
				alpha -= d;
				if(alpha <= 0){
					room = targetRoom;
					petX = -100;
					
				}
			}
		}else{
			if(alpha < 1){
				alpha += d;
				if(alpha > 1) alpha = 1;
			}
			// Walking in from -100 to 360 takes 460/60, about 7.7 s, before the pet snaps to 360
			// and picks an idle clip.
			if(petX < 360){
				petX += d*60;
				if(petX >= 360){ 
					
					state.setAnimation(0, "idle_" + gen.nextInt(3), true);
					petX = 360;
					
				}
			}
		}
	}
	
	void changeRoom(){
		state.setAnimation(0, "walking_right", true);
		// Re-arms for 80 to 120 seconds. The loop below rerolls among rooms 0 to 7 until it
		// differs from `room`.
		changeRoomT = 80 + gen.nextFloat()*40;
		while(targetRoom == room) targetRoom = gen.nextInt(8);
	}
	
	/**
	 * Cancels any walk or fade and places the pet at rest in `game.room`.
	 */
	void setToCurrentRoom(){
		state.setAnimation(0, "idle_" + gen.nextInt(3), true);
		alpha = 1;
		room = game.room;
		targetRoom = game.room;
		petX = 360;
		petY = 250;
	}
	
	void setSkin(int s){
		skin = s;
		// A skin of -1 applies no skin, and `draw` then renders nothing.
		if(skin != -1) skel.setSkin("pet_" + skin);
	}
	
	void setSize(float s){
		skel.findBone("Root").setScaleX(s);
		skel.findBone("Root").setScaleY(s);
	}
	
	/**
	 * `off` shifts the pet horizontally. It is not stored, so it applies only to this draw.
	 */
	void draw(float off){
		if(skin != -1){
			skel.getColor().a = alpha;
			skel.setX(petX + off);
			skel.setY(petY);
			state.update(delta);
			state.apply(skel);
			skel.updateWorldTransform();
			game.renderer.draw(batch, skel);
		}
	}

}
