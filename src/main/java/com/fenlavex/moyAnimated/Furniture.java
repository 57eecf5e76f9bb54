/*
 * Draws the furniture and props of rooms 0–7 and runs their touch interactions: a phone call that
 * records the microphone and plays it back, a toilet that jumps to Moy and back, and a sponge and
 * toothbrush that are dragged around while soap bubbles spawn. update(delta) stores delta, and
 * drawPhone, drawTutorial, renderBubbles and renderBrushing reuse it, so update should run before
 * the draw calls each frame. Batch, assets, touch position (g.x, g.y), stats, Moy and the tutorial
 * flags all come from the shared Game. While a recording countdown is pending, update skips the
 * toilet, hygiene and social updates.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class Furniture {
	
	Game g;
	SpriteBatch b;
	Assets a;

	/**
	 * Resting spot of the toilet, restored by resetToilet and used as the target of the jump back;
	 * toiletAcc is its vertical speed, which falls by 800 per second while jumping.
	 */
	float toiletX = 30, toiletY = 270;
	float toiletAcc;
	boolean toiletJumping, toiletToMoy;
	/**
	 * Cycles from 0.3 s down to 0; the tap hint shows only below 0.15, so it blinks on and off.
	 */
	float poopTapCD;
	boolean displayRack = true;
	
	//Phone
	Skeleton socialSkel;
	AnimationState socialState;
	/**
	 * Seconds left until recordAudio runs. startVoiceRecorder sets it to 0.1, and while it is
	 * positive update does nothing else.
	 */
	float recordAudioT;
	boolean phoneActive;
	
	//Random
	Random gen = new Random();
	
	//Bubble Effect
	protected static final int MAX_BUBBLES = 30;
	/**
	 * Pixels per second at which the sponge and toothbrush slide back to their origin; within 15
	 * px of it they move at a tenth of this.
	 */
	protected static final float RETURN_SPEED = 600F;
	/**
	 * bubbleT is the cooldown before another bubble may spawn; delta is the last frame time handed
	 * to update.
	 */
	float bubbleT, delta;
	/**
	 * Parallel arrays indexed by bubble slot: region type, position, wobble phase in degrees,
	 * scale and alpha. A slot whose alpha is 0 or below is free for reuse.
	 */
	int[] bubbleType = new int[MAX_BUBBLES];
	float[] bubbleX = new float[MAX_BUBBLES], bubbleY = new float[MAX_BUBBLES], bubbleD = new float[MAX_BUBBLES], 
			bubbleS = new float[MAX_BUBBLES], bubbleA = new float[MAX_BUBBLES];
	
	//Hygiene
	boolean spongeActive, toothbrushActive;
	/**
	 * The origins are separate vectors built from the start values, so dragging the sponge or
	 * toothbrush never moves its origin.
	 */
	Vector2 sponge = new Vector2(57, 249), sponge_origin = new Vector2(sponge.x, sponge.y);
	Vector2 toothbrush = new Vector2(180, 190), toothbrush_origin = new Vector2(toothbrush.x, toothbrush.y);
	/**
	 * toothbrushCirc is tested against the raw touch point to pick the brush up; mouthCirc is
	 * tested against the touch point shifted 75 px left.
	 */
	Circle toothbrushCirc = new Circle(290, 199, 40), mouthCirc = new Circle(240, 286, 30);
	boolean brushingTeeth;
	/**
	 * Ids returned by Sound.loop(); -1 marks that no loop of that sound is playing.
	 */
	long spongeSound, brushSound;
	
	//Tutorial
	float guideDeg;
	
	/**
	 * Builds the phone skeleton with a looping idle animation. The listener turns the Spine events
	 * "call" and "done" into startVoiceRecorder and endPhoneCall, so the call flow follows the
	 * event keys inside the animations.
	 */
	Furniture(Game g){
		this.g = g;
		b = g.b;
		a = g.a;
		
		//Setup Phone Skeleton
		socialSkel = new Skeleton (a.socialData);
		socialState = new AnimationState(new AnimationStateData(a.socialData));
		socialState.setAnimation(0, "Phone_Idle", true);
		socialState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void event (TrackEntry entry, Event event) {
				if(event.getData().getName().equals("call")){
					startVoiceRecorder();
				}
				if(event.getData().getName().equals("done")){
					endPhoneCall();
				}
			}

			@Override public void complete (TrackEntry entry) {}
			@Override public void start (TrackEntry entry) {}
			@Override public void end (TrackEntry entry) {}
		});
	}

	/**
	 * Runs the recording countdown first; recordAudio fires on the frame where the timer crosses
	 * zero.
	 */
	void update(float delta){
		this.delta = delta;
		if(recordAudioT > 0){
			recordAudioT -= delta;
			if(recordAudioT <= 0){
				recordAudio();
			}
		}
		else {
			updateToilet();
			updateHygiene();
			updateSocial();
		}
	}
	
	/**
	 * Scale and colour are set on every call because the font is shared. The text is centred in a
	 * 480-wide box starting at x = tween and wraps onto more lines if it is too long.
	 */
	void drawName(float tween){
		a.font.getData().setScale(0.65f);
		a.font.setColor(1,1,1,0.2f);
		a.font.draw(b, g.name, tween, 205, 480, Align.center, true);
	}
	/**
	 * Draws the back layer of each room, offset horizontally by tween. The sponge is drawn here
	 * only while it rests at its origin; once moved, drawInFront draws it above the other props.
	 */
	void draw(float tween, int room){
		switch(room){
		case 0:
			//Coffee Door
			b.draw(a.coffeDoorR, 35+tween, 331);
			drawName(tween);
			break;
		case 1:
			//Fridge
			b.draw(a.fridgeR, 20+tween, 255);
			//Eat Table
			b.draw(a.burgerTableR, 300+tween, 250);
			break;
		case 2:
			//Arcade Machine
			b.draw(a.arcadeMachineR, -6+tween, 265);
			//Toy Box
			b.draw(a.toysR, 310+tween, 245);
			
			//Chosen Toy Bubble
			if(g.toys.target > -1){
				b.draw(a.toyBubbleR, 270+tween, 400);
				drawToy(tween);
			}
			break;
		case 3:
			//Sleep Bed
			b.draw(a.bedR, 1+tween, 190);
			break;
		case 4:
			//Restroom
			b.draw(a.toiletR, toiletX+tween, toiletY);
			drawName(tween);
			break;
		case 5:
			//Garden Door
			b.draw(a.gardenDoorR, 35+tween, 331);
			//Wash Bucket
			b.draw(a.bucketR, 10+tween, 255);
			//Sponge
			if(sponge.dst(sponge_origin) < 0.5f)
				b.draw(a.spongeR, MathUtils.round(sponge.x-a.w(a.spongeR)/2+tween),
					MathUtils.round(sponge.y-a.h(a.spongeR)/2));
			drawName(tween);
			break;
		case 6:
			//Rack
			if(displayRack){
				b.draw(a.rackR, 25+tween, 287);
				//Weights
				b.draw(a.weightsR, 4+tween, 394);
				b.draw(a.weightsR, 3+tween, 327);
			}
			drawName(tween);
			break;
		case 7:
			//Alchemy Table
			b.draw(a.alchemyTableR, 10+tween, 290);
			//Hatch
			b.draw(a.hatchR, 332+tween, 270);
			drawName(tween);
			break;
		}
	}
	
	/**
	 * The animation state advances only when this is called, so the phone's events, and with them
	 * the recording, fire from drawing.
	 */
	void drawPhone(float x, float y){
		socialSkel.setX(x);
		socialSkel.setY(y);
		
		//Animate
		socialState.update(delta);
		socialState.apply(socialSkel);
		socialSkel.updateWorldTransform();
		g.renderer.draw(b, socialSkel);
	}

	/**
	 * Restores music to 0.3 and shows the arrows again; the listener calls this on the "done"
	 * event.
	 */
	void endPhoneCall(){

		g.m.MUSIC_VOLUME = 0.3f;
		phoneActive = false;
		g.targetAlpha[Game.A_ARROWS] = 1;
	}
	
	/**
	 * Ringing plays once and then Mic loops; the listener reacts to the events these animations
	 * carry.
	 */
	void pickUpPhone(){
		
		//Done with Tutorial
		g.tutorialCompleted[0] = true;
		
		g.targetAlpha[Game.A_ARROWS] = 0;
		phoneActive = true;
		
		//Phone Active - Moy Idle
		g.moy.setIdle();
		socialState.setAnimation(0, "Ringing", false);
		socialState.addAnimation(0, "Mic", true, 0);
	}

	/**
	 * Mutes the music at once, then waits 0.1 s through update before recording starts on a later
	 * frame.
	 */
	void startVoiceRecorder(){
		
		recordAudioT = 0.1f;
		a.activeMusic.setVolume(0);
		g.m.MUSIC_VOLUME = 0;
	}
	
	/**
	 * Used when no audio device can be opened: plays the hang-up sound, picks friend and pupil
	 * attachments numbered 1–5 at random, and queues the hang-up animations back to idle.
	 */
	void cancelCall(){
		
		//Play Hang up Sound
		g.playSound(a.telephoneS, 1);
		
		//Animations
		socialState.setAnimation(0, "Talking_Active", false);
		socialSkel.findSlot("Friend").setAttachment(socialSkel.getAttachment("Friend", "friend_" + (gen.nextInt(5)+1)));
		socialSkel.findSlot("Pupil").setAttachment(socialSkel.getAttachment("Pupil", "pupils_" + (gen.nextInt(5)+1)));
		socialState.addAnimation(0, "Hang_Up", false, 0);
		socialState.addAnimation(0, "Phone_Idle", true, 0);
	}
	
	private void recordAudio(){

		
		//Recorder Initialize
		final short[] data = new short[1 * 44100 * 2 * 2];
		// Every second sample is kept, so 88200 samples played at 44100 Hz give 2 seconds: the
		// recording comes back at double speed.
		final short[] halfData = new short[data.length / 2];
		final AudioRecorder recorder;
		final AudioDevice player;
			// If either device fails to open, the call is cancelled and nothing is recorded.
			try {
				recorder = Gdx.audio.newAudioRecorder(44100, true);
				player = Gdx.audio.newAudioDevice(44100, true);
			} catch (GdxRuntimeException | IllegalStateException
					| IllegalArgumentException e) {
				cancelCall();
				return;
			}

			// Recording and playback block until done, so they run off the render thread; the
			// changes to socialSkel, socialState and g.moy are posted back to the render thread.
			new Thread(new Runnable() {
			@Override
			public void run() {

				// Blocks until the whole buffer is filled, which is why this runs on its own
				// thread.
				recorder.read(data, 0, data.length);
				recorder.dispose();
				// Copies the even-indexed samples into halfData.
				int j = 0;
				for(int i = 0; i < data.length; i++){
					if(i%2 == 0)
						halfData[j++] = data[i];
				}
				
				// Posted before playback, so the talking animation starts while the samples are
				// still being written.
				Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
				//Set friend and pupil
				socialSkel.findSlot("Friend").setAttachment(socialSkel.getAttachment("Friend", "friend_" + (gen.nextInt(5)+1)));
				socialSkel.findSlot("Pupil").setAttachment(socialSkel.getAttachment("Pupil", "pupils_" + (gen.nextInt(5)+1)));

				//Finished Recording, start animation
				socialState.setAnimation(0, "Talking_Idle", true);
				g.moy.setAnimation("talking", true);
				}
				});
				
				//Play recording
				player.writeSamples(halfData, 0, halfData.length);
				player.dispose();
				
				Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
				//After playing, end call
				g.moy.setIdle();
				socialState.setAnimation(0, "Talking_Active", false);
				
				//Play Hang up Sound
				g.playSound(a.telephoneS, 1);
				
				//Animations
				socialState.addAnimation(0, "Hang_Up", false, 0);
				socialState.addAnimation(0, "Phone_Idle", true, 0);
				}
				});

				}
			}).start();
	}
	
	
	/**
	 * Adds 0.005 to social once per update, not scaled by delta, while the phone is active and
	 * track 0 is playing Talking_Active.
	 */
	void updateSocial(){
		
		if(phoneActive && socialState.getCurrent(0).getAnimation().getName().equals("Talking_Active")){
			g.stats.modifyStat(StatusBars.SOCIAL, 0.005f, true);
		}
	}
	
	/**
	 * Gives the toilet an upward speed of 300 toward Moy or 550 for the jump back; the sideways
	 * speed is 150 px/s in both cases.
	 */
	void toiletJump(boolean toMoy){
		
		//Done with Tutorial
		g.tutorialCompleted[6] = true;
		
		toiletToMoy = toMoy;
		
		//Toilet to Moy
		if(toMoy){
			g.targetAlpha[Game.A_ARROWS] = 0;
			toiletAcc = 300;
			g.moy.jump();
		}
		//Toilet to Normal
		else {
			toiletAcc = 550;
		}
		toiletJumping = true;
	}
	
	void resetToilet(){
		toiletJumping = false;
		g.moy.onToilet(false);
		toiletX = 30;
		toiletY = 270;
	}

	/**
	 * Toward Moy, y(t) = 270 + 300t − 400t², which reaches 145 at about 1.05 s, while x reaches
	 * 178 at about 0.99 s. Both are clamped to exact values because the end test uses equality.
	 */
	void updateToilet(){
		
		if(toiletJumping){
			
			//Jump Toilet to Moy
			
			if(toiletToMoy){
				//Move Up
				if(toiletY > 145){
					toiletAcc -= 800*delta;
					toiletY += toiletAcc*delta;
					if(toiletY < 145)
						toiletY = 145;
				}
				
				//Move Right
				if(toiletX < 178){
					toiletX += 150*delta;
					if(toiletX > 178)
						toiletX = 178;
				}

				//End Animation
				if(toiletY == 145 && toiletX == 178){
					toiletJumping = false;
					g.moy.onToilet(true);
				}
			}
			
			//Jump Toilet back
			else {
				
				//Move Up
				if(toiletY != 270 || toiletX > 30){
					toiletAcc -= 800*delta;
					toiletY += toiletAcc*delta;
					if(toiletY < 270 && toiletX == 30)
						toiletY = 270;
				}
				
				//Move Left
				if(toiletX > 30){
					toiletX -= 150*delta;
					if(toiletX < 30)
						toiletX = 30;
				}

				//End Animation
				if(toiletY == 270 && toiletX == 30){
					toiletJumping = false;
				}
			}
		}
	}
	
	/**
	 * Fits the toy in 60×60 while keeping its aspect ratio by taking the smaller of the width and
	 * height factors. For example, a 120×90 toy gives 0.5 and 0.667, so it is drawn at 60×45,
	 * centred on (325 + tween, 482).
	 */
	void drawToy(float tween){
		float xLim = 60, yLim = 60;
		float scale = 1;
		int t = g.toys.target;
		if(a.w(a.toyR[t]) > xLim){
			scale *= xLim / a.w(a.toyR[t]);
		}
		float heightScale = 1;
		if(a.h(a.toyR[t]) > yLim){
			heightScale *= yLim / a.h(a.toyR[t]);
		}
		if(heightScale < scale)
			scale = heightScale;
		
		b.draw(a.toyR[t],
				325+tween-(a.w(a.toyR[t])/2)*scale, 
				482-(a.h(a.toyR[t])/2)*scale, 
				a.w(a.toyR[t])*scale, 
				a.h(a.toyR[t])*scale);
		
	}
	
	/**
	 * Draws the front layer of each room, then the pet if it is in this room, then the tutorial
	 * hands on top.
	 */
	void drawInFront(float tween, int room){

		switch(room){
		case 0:
			//Manage Phone
			if(!phoneActive)
				drawPhone(70+tween, 270);
			break;
		case 1:
			//Cooking
			b.draw(a.pizzaPlateR, 100+tween, 148);
			b.draw(a.pizzaPlateR, 264+tween, 148, 
					a.w(a.pizzaPlateR)*0.8f, a.h(a.pizzaPlateR)*0.8f);
			
			g.cooking.drawCompletedPizza(tween);
			g.burger.drawSmallBurger(tween);
			
			break;
		case 4:
			//Toilet Progress
			if(g.moy.pooping){
				b.draw(a.poopBkR, 157, 470);
				b.draw(a.poopBarR, 157, 475, 
						a.w(a.poopBarR)*g.moy.poopProgress,
						a.h(a.poopBarR));
				b.draw(a.poopToiletR, 127, 461);
				
				b.draw(a.poopR, 313, 467);
				
				//In Tutorial
				if(g.moy.poopProgress < 0.15f){
					b.draw(a.guideHandR, 
						124, 
						397, 
						a.w(a.guideHandR)*0.6f, 
						a.h(a.guideHandR)*0.6f
					);
					
					if(poopTapCD < 0.15f){
						b.draw(a.guideTapR, 
							119, 
							438, 
							a.w(a.guideTapR)*0.6f, 
							a.h(a.guideTapR)*0.6f);
					}
					poopTapCD -= delta;
					if(poopTapCD < 0)
						poopTapCD = 0.3f;
				}
			}
			break;
		case 5:
			
			//Wash Glass
			b.draw(a.glassTopR, 400+tween, 306);
			// The idle brush in the glass is hidden while renderBrushing draws the movable one.
			if(!brushingTeeth)
				b.draw(a.toothbrushIdleR, 414+tween, 230);
			b.draw(a.glassR, 400+tween, 225);
			
			//Draw Bubbles
			renderBubbles(tween);
			
			// The reverse of the test in draw, so the sponge is drawn in exactly one of the two
			// layers.
			if(sponge.dst(sponge_origin) >= 0.5f)
				b.draw(a.spongeR, sponge.x-a.w(a.spongeR)/2 + tween, 
					sponge.y-a.h(a.spongeR)/2);
			
			if(brushingTeeth)
				renderBrushing();
			break;
		}
		
		//Draw Pet
		if(g.pet.room == room)
			g.pet.draw(tween);
		
		drawTutorial(tween, room);
	}
	
	/**
	 * guideDeg advances at 200 degrees per second and drives the pulsing of every hand. Each hand
	 * disappears once its tutorialCompleted index is set.
	 */
	void drawTutorial(float tween, int room){
		//Draw Hand Tutorial
		guideDeg += delta*200;
		switch(room){
		case 0:	
			//Pick up phone
			drawHandGuide(0,
				60 + tween, 
				200, 
				0.9f
			);
			drawHandGuide(11,
				70 + tween, 
				370, 
				0.9f
			);
			
			break;
		case 1:
			//Make burger
			drawHandGuide(1,
				70 + tween, 
				300, 
				0.9f
			);
			//Make Pizza
			drawHandGuide(2,
				380 + tween, 
				260, 
				0.9f
			);
			break;
		case 2:
			//Play arcade
			drawHandGuide(3,
				70 + tween, 
				300, 
				0.9f
			);
			//Pick toy
			drawHandGuide(4,
				380 + tween, 
				230, 
				0.9f
			);
			break;
		case 3:
			//Sleep
			drawHandGuide(5,
				55 + tween, 
				320, 
				0.9f
			);
			break;
		case 4:
			//Open toilet
			drawHandGuide(6,
				80 + tween, 
				300, 
				0.9f
			);
			break;
		case 5:
			//Pick sponge
			if(!g.tutorialCompleted[7]){
				// pos swings between 0 and 80, so the hand slides up to 80 px right and 24 px up
				// and back, at 140 degrees per second (about a 2.6 s cycle).
				float pos = (40*MathUtils.sinDeg(guideDeg*0.7f)+40);
				b.draw(a.guideHandR, 
					70 + tween + pos, 
					184 + pos*0.3f, 
					a.w(a.guideHandR)/2f, 
					a.h(a.guideHandR)/2f, 
					a.w(a.guideHandR), 
					a.h(a.guideHandR), 
					0.9f+MathUtils.cosDeg(guideDeg*0.7f)*0.06f, 
					0.9f+MathUtils.sinDeg(guideDeg*0.7f)*0.06f, 
					0
				);
			}
			//Brush teeth
			drawHandGuide(8,
				415 + tween, 
				210, 
				0.9f
			);
			break;
		case 6:
			//Start weights
			drawHandGuide(9,
				60 + tween, 
				300, 
				0.9f
			);
			break;
		case 7:
			//Start alchemy
			drawHandGuide(10,
				80 + tween, 
				340, 
				0.9f
			);
			break;
		}
	}

	/**
	 * Scales about the hand's centre. With base 0.9, x and y each swing between 0.84 and 0.96, a
	 * quarter cycle apart, so the hand wobbles.
	 */
	void drawHandGuide(int tut, float x, float y, float scale){
		if(!g.tutorialCompleted[tut]){
			b.draw(a.guideHandR, 
				x,
				y,
				a.w(a.guideHandR)/2f, 
				a.h(a.guideHandR)/2f, 
				a.w(a.guideHandR), 
				a.h(a.guideHandR), 
				scale+MathUtils.cosDeg(guideDeg)*0.06f, 
				scale+MathUtils.sinDeg(guideDeg)*0.06f,
				0
			);
		}
	}
	
	/**
	 * The sponge follows the touch while held and is dropped when the touch ends. On release it
	 * moves along the unit vector toward its origin; the distance is above 0.5 here, so hyp is
	 * never zero.
	 */
	void updateHygiene(){
		//Drop Sponge
		if(spongeActive && !Gdx.input.isTouched()){
			spongeActive = false;
		}
		//Drag Sponge
		if(spongeActive){
			sponge.x = g.x;
			sponge.y = g.y;
		}
		//Return Sponge
		else if(sponge.dst(sponge_origin) > 0.5f){
			float dirX = sponge_origin.x-sponge.x;
			float dirY = sponge_origin.y-sponge.y;
			float hyp = (float)Math.sqrt(dirX*dirX+dirY*dirY);
			dirX /= hyp;
			dirY /= hyp;
			if(sponge.dst(sponge_origin) < 15){
				sponge.x += delta*dirX*RETURN_SPEED/10;
				sponge.y += delta*dirY*RETURN_SPEED/10;
			}
			else {
				sponge.x += delta*dirX*RETURN_SPEED;
				sponge.y += delta*dirY*RETURN_SPEED;
			}
		}
		
		//Clean in radius
		if(spongeActive && g.moyBound.contains(g.x, g.y)){
			g.stats.modifyHygiene(9, 0.004f);
			if(g.moy.dirtAlpha > 0)
				g.moy.dirtAlpha -= 0.004f;
			if(g.stats.stat[StatusBars.HYG_BODY] > 0.9f)
				g.moy.dirtAlpha = 0;
			g.moy.moySkel.findSlot("dirt").getColor().a = g.moy.dirtAlpha;
			//Play Soap Bubble Sound
			if(g.soundOn && spongeSound == -1){
				spongeSound = a.soap_bubblesS.loop();
			}
		}
		else {
			if(spongeSound != -1){
				a.soap_bubblesS.stop(spongeSound);
				spongeSound = -1;
			}
		}
		
		//Update tooth brushing
		if(toothbrushActive && mouthCirc.contains(g.x-75, g.y)){
			g.stats.modifyHygiene(8, 0.004f);
			if(g.stats.stat[StatusBars.HYG_TEETH] > 0.7f && !g.moy.anim("teeth_clean_idle")){
				g.moy.setAnimation("teeth_clean_idle", true);
			}
			//Finished brushing
			if(g.stats.stat[StatusBars.HYG_TEETH] == 1){
				brushingTeeth = false;
				toothbrushActive = false;
				g.targetAlpha[Game.A_ARROWS] = 1;
				g.moy.setAnimation("teeth_brushing_done", false);
				g.moy.addIdle();
			}
			//Play Brush Sound
			if(g.soundOn && brushSound == -1){
				brushSound = a.brush_teethS.loop();
			}
		}
		else {
			if(brushSound != -1){
				a.brush_teethS.stop(brushSound);
				brushSound = -1;
			}
		}
	}
	
	/**
	 * Moy opens a dirty mouth and loops the dirty idle until brushing raises the stat.
	 */
	void startBrushing(){
		
		//Done with Tutorial
		g.tutorialCompleted[8] = true;
		
		g.targetAlpha[Game.A_ARROWS] = 0;
		brushingTeeth = true;
		
		//Start Brushing Moy
		g.moy.setAnimation("teeth_dirty_open", false);
		g.moy.addAnimation("teeth_dirty_idle", true);
	}
	
	void stopBrushing(){

		//Done
		g.targetAlpha[Game.A_ARROWS] = 1;
		g.moy.setIdle();
		brushingTeeth = false;
		toothbrushActive = false;
	}
	
	/**
	 * Picking up, dropping and dragging are handled here during drawing, so they only run while
	 * brushingTeeth is set. The brush is drawn offset (−100, −10) from the touch point.
	 */
	void renderBrushing(){
		
		//Pick up
		if(!toothbrushActive && toothbrushCirc.contains(g.x, g.y)){
			toothbrushActive = true;
		}
		
		//Drop
		if(toothbrushActive && !Gdx.input.isTouched()){
			toothbrushActive = false;
		}
		
		//Drag
		if(toothbrushActive){
			toothbrush.x = g.x-100;
			toothbrush.y = g.y-10;
		}
		//Return
		else if(toothbrush.dst(toothbrush_origin) > 0.5f){
			float dirX = toothbrush_origin.x-toothbrush.x;
			float dirY = toothbrush_origin.y-toothbrush.y;
			float hyp = (float)Math.sqrt(dirX*dirX+dirY*dirY);
			dirX /= hyp;
			dirY /= hyp;
			if(toothbrush.dst(toothbrush_origin) < 15){
				toothbrush.x += delta*dirX*RETURN_SPEED/10;
				toothbrush.y += delta*dirY*RETURN_SPEED/10;
			}
			else {
				toothbrush.x += delta*dirX*RETURN_SPEED;
				toothbrush.y += delta*dirY*RETURN_SPEED;
			}
		}
		
		//Draw
		b.draw(a.toothbrushR, toothbrush.x, toothbrush.y);
	}
	
	/**
	 * Live bubbles rise at 70·scale px/s, fade at 0.7 per second (about 1.4 s of life) and sway
	 * 10·scale px sideways.
	 */
	void renderBubbles(float tween){
		
		bubbleT -= delta;
		
		for(int i = 0; i < MAX_BUBBLES; i++){

			// A spawn resets bubbleT to 0.05–0.1 s, so at most one bubble starts per frame.
			if(bubbleA[i] > 0){
				
				//Draw
				b.setColor(1, 1, 1, bubbleA[i]);
				b.draw(a.bubbleR[bubbleType[i]], 
					bubbleX[i]-a.w(a.bubbleR[bubbleType[i]])/2*bubbleS[i] + tween + (MathUtils.sinDeg(bubbleD[i])*10)*bubbleS[i],
					bubbleY[i]-a.h(a.bubbleR[bubbleType[i]])/2*bubbleS[i],
					a.w(a.bubbleR[bubbleType[i]])*bubbleS[i], 
					a.h(a.bubbleR[bubbleType[i]])*bubbleS[i] 
				);
				// Restores white because the batch is shared by all later draws.
				b.setColor(1, 1, 1, 1);
				
				//Update
				bubbleD[i] += delta*60;
				bubbleY[i] += (delta*70)*bubbleS[i];
				bubbleA[i] -= delta*0.7f;
			}
			else if(bubbleT < 0 && 
				((spongeActive && g.moyBound.contains(g.x, g.y)) ||
				 (toothbrushActive && mouthCirc.contains(g.x-75, g.y)))){

				bubbleT = gen.nextFloat()*0.05f+0.05f;
				
				// Sponge bubbles spread over 60 px at scale 0.5–1; toothbrush bubbles spread over
				// 40 px, starting 95 px left of the touch, at scale 0.2–0.4.
				if(spongeActive){
					
					bubbleX[i] = (g.x-30) + gen.nextFloat()*60;
					bubbleY[i] = g.y;
					bubbleS[i] = gen.nextFloat()/2 + 0.5f;	
				}
				else {
					bubbleX[i] = (g.x-95) + gen.nextFloat()*40;
					bubbleY[i] = g.y;
					bubbleS[i] = gen.nextFloat()*0.2f + 0.2f;	
				}

				bubbleA[i] = 1;
				bubbleType[i] = gen.nextInt(3);
			}
		}
	}
}
