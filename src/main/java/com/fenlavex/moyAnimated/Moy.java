/*
 * Drives the pet's Spine skeleton. It picks the animation on track 0 and turns animation events
 * into sounds and game actions. It also runs the small games for the toilet, the workout and
 * counting sheep while dreaming. update should run each frame before draw: update reads the
 * current animation to steer the eyes, timers and stat changes, and draw then advances and applies
 * the animation and renders it. State is shared through the sleeping, workingOut and pooping flags
 * and through the Game passed in, whose stats, alpha values and furniture are read and written
 * here.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class Moy {
	Random gen = new Random();
	Game g;
	Assets a;
	SpriteBatch b;
	Preferences prefs;
	Skeleton moySkel;
	AnimationState moyState;
	Skeleton sheepSkel;
	AnimationState sheepState;
	Bone pupilsBone;
	/**
	 * Countdown timers in seconds. Each starts at 8, so the first cough, yawn or special can come
	 * 8 s in. When one fires, it is reset to a random span.
	 */
	float coughT = 8;
	float yawnT = 8;
	float specialT = 8;
	/**
	 * Count of the animations special_0 to special_7 that poke and updateSpecialAnimations pick
	 * from.
	 */
	final static int SPECIAL_ANIMATIONS = 8;
	/**
	 * While any of these plays on track 0, canPerformAnimation returns false.
	 */
	String[] restrictiveAnims = {"toilet_0", "toilet_1", "toilet_2", "toilet_3", "training", "training_idle", "training_rerack", "training_unrack", "teeth_brushing_done", "teeth_clean_idle", "teeth_clean_open", "teeth_dirty_idle", "teeth_dirty_open", "toy", "sleeping", "idle_sleeping", "garden_walk"};
	/**
	 * While one of these plays, updateEyes drives the pupils from code instead of from the
	 * animation.
	 */
	String[] moveEyesAnims = {"idle_sick_0", "idle_sick_1", "idle_glad_0", "idle_sad_0", "eat", "cough", "garden_walk", "laugh", "poked_2", "timber_idle"};
	/**
	 * Matched by idleAnimation; poking and special animations only start while one of these plays.
	 */
	String idleAnimations[] = {"idle_sick_0", "idle_sick_1", "idle_glad_0", "idle_glad_1", "idle_glad_2", "idle_sad_0", "idle_sad_1"};
	boolean pooping, hasTakenDump;
	float poopProgress;
	int poopAnim;
	/**
	 * Frame time stored by update, for helper methods that take no delta.
	 */
	float delta;
	/**
	 * Vertical band that the sleep Zs rise through, from 420 to 620.
	 */
	float sleepStart = 420;
	float sleepEnd = sleepStart+200;
	/**
	 * The three Zs start a third of the band apart (200/3 ≈ 66.6) so they appear staggered, and
	 * their sway phases are 120 degrees apart.
	 */
	float[] sleepZY = {sleepStart, sleepStart + 66.6f, sleepStart + 133.2f};
	float[] sleepZDeg = {0, 120, 240};
	boolean sleeping;
	boolean workingOut;
	boolean sheepCrashed, sheepJumping;
	int sheepCount;
	float sheepDeg, sheepJumpVel;
	float sheepY;
	float dirtAlpha;
	Moy(final Game g) {
		this.g = g;
		this.a = g.a;
		this.b = g.b;
		this.prefs = g.m.prefs;
		moySkel = new Skeleton(a.moyData);
		AnimationStateData animData = new AnimationStateData(a.moyData);
		// Blend for 0.5 s from walking into any idle, so the switch does not snap.
		for (int i = 0; i<idleAnimations.length; i++) {
			animData.setMix("garden_walk", idleAnimations[i], 0.5f);
		}
		moyState = new AnimationState(animData);
		moyState.setAnimation(0, "idle_glad_0", true);
		// Named events keyed in the Spine animations become game actions and sounds; a name that
		// matches none is ignored.
		moyState.addListener(new AnimationState.AnimationStateAdapter() {

			@Override
			public void start(TrackEntry entry) {
			}

			@Override
			public void event(TrackEntry entry, Event event) {
				if (event.getData().getName().equals("reracked")) {
					doneWorkingOut();
				}
				if (event.getData().getName().equals("showRack")) {
					showRack();
				}
				// doneToy, basket, shake, slip and ouch form one if/else chain; every other name
				// is tested on its own.
				if (event.getData().getName().equals("doneToy")) {
					removeToy();
				}
				else if (event.getData().getName().equals("basket")) {
					throwBall();
				} 
				else if (event.getData().getName().equals("shake")) {
					playSound(a.shakeS, 1);
				}
				else if (event.getData().getName().equals("slip")) {
					playSound(a.slipS, 1);
				}
				else  if (event.getData().getName().equals("ouch")) {
					playSound(a.ouchS, 1);
				}
				if (event.getData().getName().equals("cough")) {
					playSound(a.coughS, 1);
				}
				if (event.getData().getName().equals("jump")) {
					playSound(a.jumpS, 1);
				}
				if (event.getData().getName().equals("eat")) {
					playSound(a.eatS, 1);
				}
				if (event.getData().getName().equals("grunt")) {
					playSound(a.gruntS, 1);
				}
				if (event.getData().getName().equals("fart_0")) {
					playSound(a.fart_0S, 1);
				}
				if (event.getData().getName().equals("fart_1")) {
					playSound(a.fart_1S, 1);
				}
				if (event.getData().getName().equals("fart_2")) {
					playSound(a.fart_2S, 1);
				}
				if (event.getData().getName().equals("laugh")) {
					playSound(a.laughS, 1);
				}
				if (event.getData().getName().equals("weights")) {
					playSound(a.weightsS, 1);
				}
				if (event.getData().getName().equals("wow")) {
					// One of four wow sounds is picked at random.
					playSound(a.wowS[gen.nextInt(4)], 1);
				}
				if (event.getData().getName().equals("yawn")) {
					playSound(a.yawnS, 1);
				}
				if (event.getData().getName().equals("toilet_done")) {
					playSound(a.toilet_doneS, 1);
				}
			}
			

			@Override
			public void end(TrackEntry entry) {
			}

			@Override
			public void complete(TrackEntry entry) {
			}
			
		});
		sheepSkel = new Skeleton(a.sheepData);
		sheepState = new AnimationState(new AnimationStateData(a.sheepData));
		sheepState.setAnimation(0, "Running", true);
		sheepState.addListener(new AnimationState.AnimationStateAdapter() {

			@Override
			public void complete(TrackEntry entry) {
			}

			@Override
			public void event(TrackEntry entry, Event event) {
				// The reset event puts the sheep back at its start angle of 130 degrees and lets
				// it move again after a crash.
				if (event.getData().getName().equals("reset")) {
					sheepDeg = 130;
					sheepCrashed = false;
				}
			}

			@Override
			public void start(TrackEntry entry) {
			}

			@Override
			public void end(TrackEntry entry) {
			}
			
		});
		// Looked up once so updateEyes can set the pupils each frame.
		pupilsBone = moySkel.findBone("Pupils");
	}
	/**
	 * Sounds from this class go through here so that g.soundOn mutes them.
	 */
	void playSound(Sound s, float vol) {
		if (g.soundOn)
			s.play(vol);
	}
	void removeToy() {
		g.toys.removeToy();
	}
	void throwBall() {
		g.arcadeRoom.basket.throwBall();
	}
	void showRack () {
		g.furniture.displayRack = true;
	}
	void jump() {
		moyState.setAnimation(0, "poked_1", false);
	}
	boolean idleAnimation() {
		for (int i = 0; i < idleAnimations.length; i++) {
			if (anim(idleAnimations[i]))
				return true;
		}
		return false;
	}
	/**
	 * Only reacts while an idle plays. There is a 15% chance of a random special; otherwise it
	 * plays poked_0 to poked_2. Either way, a fresh idle is queued to follow.
	 */
	void poke() {
		if (idleAnimation()) {
			if (gen.nextFloat() < 0.15f) {
				moyState.setAnimation(0, "special_" + gen.nextInt(SPECIAL_ANIMATIONS), false);
			} else {
				moyState.setAnimation(0, "poked_" + gen.nextInt(3), false);
			}
			addIdle();
		}
	}
	void doneWorkingOut() {
		workingOut = false;
		setIdle();
		g.targetAlpha[Game.A_ARROWS] = 1;
	}
	void setAnimation(String name, boolean loop) {
		moyState.setAnimation(0, name, loop);
	}
	void addAnimation(String name, boolean loop) {
		moyState.addAnimation(0, name, loop, 0);
	}
	/**
	 * Replaces track 0 with an idle chosen from the stats. A sick pet gets idle_sick_0 or
	 * idle_sick_1 on a loop. An unhappy pet gets either a looping idle_sad_0 or one idle_sad_1
	 * followed by idle_sad_0. A happy pet gets a looping idle_glad_0 or one idle_glad_1 or
	 * idle_glad_2 followed by idle_glad_0. sick is tested first, so it wins over happiness.
	 */
	void setIdle() {

		if (g.stats.sick) {
			moyState.setAnimation(0, "idle_sick_" + gen.nextInt(2), true);
		}
		else if (!g.stats.happy) {
			int index = gen.nextInt(2);
			if (index == 0) {
				moyState.setAnimation(0, "idle_sad_0", true);
			} else if (index == 1) {
				moyState.setAnimation(0, "idle_sad_1", false);
				addAnimation("idle_sad_0", true);
			}
		} else {
			int index = gen.nextInt(3);
			if (index == 0)
				moyState.setAnimation(0, "idle_glad_0", true);
			else {
				moyState.setAnimation(0, "idle_glad_" + index, false);
				addAnimation("idle_glad_0", true);
			}
		}
	}
	/**
	 * Makes the same choice as setIdle, but queues it after the current animation instead of
	 * cutting that animation off.
	 */
	void addIdle() {
		if (g.stats.sick) {
			addAnimation("idle_sick_" + gen.nextInt(2), true);
		}
		else if (!g.stats.happy) {
			int index = gen.nextInt(2);
			if (index == 0) {
				addAnimation("idle_sad_0", true);
			} else if (index == 1) {
				addAnimation("idle_sad_1", false);
				addAnimation("idle_sad_0", true);
			}
		} else {
			int index = gen.nextInt(3);
			if (index == 0)
				addAnimation("idle_glad_0", true);
			else {
				addAnimation("idle_glad_" + index, false);
				addAnimation("idle_glad_0", true);
			}
		}
	}
	void eat() {
		moyState.setAnimation(0, "eat", false);
		addIdle();
	}
	/**
	 * Each Z fades in over the first 20 units of the band and out over the last 50. It rises 40
	 * units per second and sways up to 60 units either side of x=190, then wraps back to
	 * sleepStart. For example, at y=600 alpha is (620-600)/50 = 0.4.
	 */
	void drawSleepZ() {
		for (int i = 0; i < sleepZY.length; i++) {
			float al = 1;
			if (sleepZY[i] > sleepEnd-50) {
				al = (sleepEnd-sleepZY[i])/50;
			}
			if (sleepZY[i] < sleepStart+20) {
				al = (sleepZY[i]-sleepStart)/20;
			}
			b.setColor(0.7f, 0.7f, 0.7f, al);
			sleepZY[i] += delta*40;
			sleepZDeg[i] += delta*90;
			float x = 270-80;
			b.draw(a.sleepyR, x + MathUtils.sinDeg(sleepZDeg[i])*60, sleepZY[i], a.w(a.sleepyR), a.h(a.sleepyR));
			if (sleepZY[i] > sleepEnd) {
				sleepZY[i] = sleepStart;
			}
		}
		// Resets the tint so later draws are not greyed or faded.
		b.setColor(1, 1, 1, 1);
	}
	boolean useEyesAnim() {
		for (int i = 0; i < moveEyesAnims.length; i++) {
			if (anim(moveEyesAnims[i]))
				return true;
		}
		return false;
	}
	/**
	 * Sleeping runs first so a wake tap is handled before anything else. The eyes, timers, workout
	 * and toilet then all read the animation as it stands this frame.
	 */
	void update(float delta) {
		this.delta = delta;
		updateSleeping();
		updateEyes(g.x, g.y);
		updateSpecialAnimations();
		updateWorkout();
		updatePooping();
		// Adds the dirt overlay once HYG_BODY falls below 0.2. The null check stops alpha being
		// forced back to 1 on every frame.
		if (moySkel.findSlot("dirt").getAttachment() == null && g.stats.stat[StatusBars.HYG_BODY] < 0.2f) {
			moySkel.findSlot("dirt").setAttachment(moySkel.getAttachment("dirt", "dirt"));
			moySkel.findSlot("dirt").getColor().a = 1;
			dirtAlpha = 1;
		}
	}
	void updateSleeping() {
		if (sleeping) {
			// Any tap wakes the pet; ENERGY only rises while asleep.
			if (g.m.justTouched) {
				sleeping = false;
				g.targetAlpha[Game.A_ARROWS] = 1;
				setIdle();
			}
			// Adds a fixed 0.001 per frame, not scaled by delta.
			g.stats.modifyStat(StatusBars.ENERGY, 0.001f, true);
		}
	}
	void updateSpecialAnimations() {
		if (g.stats.sick) {
			coughT -= delta;
			// A cough only replaces a sick idle; after one fires, the next comes 26 to 46 s later.
			if (coughT < 0 && (anim("idle_sick_0") || anim("idle_sick_1"))) {
				coughT = gen.nextFloat()*20 + 26;
				setAnimation("cough", false);
				addIdle();
			}
		}
		if (g.stats.tired) {
			yawnT -= delta;
			if (yawnT < 0 && (anim("idle_sad_0") || anim("idle_sad_1"))) {
				// A yawn only replaces a sad idle; after one fires, the next comes 6 to 12 s
				// later.
				yawnT = gen.nextFloat()*6 + 6;
				setAnimation("yawn", false);
				addIdle();
			}
		}
		specialT -= delta;
		// Special animations wait 16–32 s. They are held off while dreaming, while the phone is
		// active, or while alpha[A_SHOPPING] is non-zero.
		if (specialT < 0 && idleAnimation() && !g.dreaming && !g.furniture.phoneActive && g.alpha[Game.A_SHOPPING] == 0) {
			specialT = gen.nextFloat()*16 + 16;
			setAnimation("special_" + gen.nextInt(SPECIAL_ANIMATIONS), false);
			addIdle();
		}
	}
	void updatePooping() {
		// Each tap adds 0.03*delta*60, which is 0.03 at 60 fps. Progress above zero decays by 0.07
		// per second, so the player must keep tapping to reach 1.
		if (pooping && poopProgress < 1) {

			if (poopProgress > 0) {
				poopProgress -= delta*0.07f;
			}
			if (g.m.justTouched) {
				poopProgress += 0.03f*delta*60;
			}
			// On finishing, progress is clamped to 1. toilet_3 plays, then poked_1 and an idle,
			// and the arrows return.
			if (poopProgress >= 1) {
				poopProgress = 1;
				hasTakenDump = true;
				setAnimation("toilet_3", false);
				addAnimation("poked_1", false);
				addIdle();
				g.targetAlpha[Game.A_ARROWS] = 1;
			} else if (!anim("poked_1") || moyState.getCurrent(0).isComplete()){
				setPoopAnimation();
			}
		}
		// BLADDER rises by 0.02 per frame at 60 fps while toilet_3 plays.
		if (anim("toilet_3")) {
			g.stats.modifyStat(StatusBars.BLADDER, 0.02f*delta*60, true);
		}
		// Leaves the toilet 0.7 s into poked_1 after finishing. Clearing pooping makes this branch
		// run once.
		if (poopProgress == 1 && pooping && anim("poked_1") && moyState.getCurrent(0).getTrackTime() > 0.7f) {
			pooping = false;
			g.furniture.toiletJump(false);
		}
	}
	boolean canPerformAnimation() {
		for (int i = 0; i < restrictiveAnims.length; i++) {
			if (anim(restrictiveAnims[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Chooses toilet_0, toilet_1 or toilet_2 for progress below 0.33, below 0.66, and above that.
	 * poopAnim stops the same animation being restarted every frame. onToilet sets poopAnim to -1,
	 * so at progress 0 the first call picks toilet_0.
	 */
	void setPoopAnimation() {
		if (poopProgress < 0.33f && poopAnim != 0) {
			
			setAnimation("toilet_0", true);
			poopAnim = 0;
		} else if (poopProgress >= 0.33f && poopProgress < 0.66 && poopAnim != 1) {
			setAnimation("toilet_1", true);
			poopAnim = 1;
		} else if (poopProgress >= 0.66f && poopAnim != 2) {
			setAnimation("toilet_2", true);
			poopAnim = 2;
		}
	}
	/**
	 * During an eye-moving animation, the code-driven position overrides the bone. Otherwise eye
	 * copies the bone, so a later switch starts from where the pupils already are.
	 */
	void updateEyes(float pointX, float pointY) {
		if (useEyesAnim()) {
			moveEyes(pointX, pointY);
			pupilsBone.setX(eye.x);
			pupilsBone.setY(eye.y);
		} else {
			eye.x = pupilsBone.getX();
			eye.y = pupilsBone.getY();
		}
	}
	/**
	 * True only when track 0 holds an animation with this name; a null state or an empty track
	 * gives false.
	 */
	boolean anim(String name) {
		return moyState != null && moyState.getCurrent(0) != null && moyState.getCurrent(0).getAnimation().getName() != null ? moyState.getCurrent(0).getAnimation().getName().equals(name) : false;
	}
	/**
	 * Advances the animation by delta, poses the skeleton at x, y and renders it; the Zs are drawn
	 * on top while sleeping.
	 */
	void draw(float x, float y, float delta) {
		moySkel.setX(x);
		moySkel.setY(y);
		moyState.update(delta);
		moyState.apply(moySkel);
		moySkel.updateWorldTransform();
		g.renderer.draw(b, moySkel);
		if (sleeping) {
			drawSleepZ();
		}
	}
	void setSize(float size) {
		moySkel.findBone("Root").setScaleX(size);
		moySkel.findBone("Root").setScaleY(size);
	}
	void setRotation(float rotation) {
		// Only touches the bone when the value changes.
		if (getRotation() != rotation)
			moySkel.findBone("Root").setRotation(rotation);
	}
	float getRotation() {
		return moySkel.findBone("Root").getRotation();
	}
	/**
	 * Seconds between random glances; eyeT counts the time since the last glance.
	 */
	float eyeCD;
	float eyeT;
	Vector2 eye = new Vector2();
	Vector2 eye_target = new Vector2();
	Vector2 eye_origin = new Vector2();
	float eyeTouchedT;
	/**
	 * Any touch resets eyeTouchedT. For 3 s after a touch, the pupils point toward the input
	 * point, 12 units from eye_origin. Otherwise a new random target within 12 units is chosen
	 * every 1.5 to 4 s. In both cases eye moves 5% of the remaining distance each frame, which
	 * eases the motion.
	 */
	void moveEyes(float inputX, float inputY) {

		if (Gdx.input.isTouched()) {
			eyeTouchedT = 0;
		}
		eyeTouchedT += delta;

		float rad = 12;
		if (eyeTouchedT < 3) {
			// Look towards the touched point for a few seconds after a touch
			float d = MathUtils.radiansToDegrees*(MathUtils.PI + MathUtils.atan2(moySkel.getY() - inputY, moySkel.getX() - inputX));
			float eyeX = (float) (eye_origin.x + Math.cos(Math.toRadians(d)) * (rad));
			float eyeY = (float) (eye_origin.y + Math.sin(Math.toRadians(d)) * (rad));
			eye_target.set(eyeX, eyeY);
			eye.lerp(eye_target, 0.05f);
		} else {
			// Otherwise glance at a random point around the origin now and then
			eyeT += delta;
			if (eyeT > eyeCD) {
				eyeT = 0;
				eyeCD = gen.nextFloat()*2.5f + 1.5f;
				float eyeX = eye_origin.x;
				float eyeY = eye_origin.y;
				int d = gen.nextInt(360);
				float r = gen.nextFloat()*rad;
				eyeX += Math.cos(Math.toRadians(d))*r;
				eyeY += Math.sin(Math.toRadians(d))*r;
				eye_target.set(eyeX, eyeY);
			}
			eye.lerp(eye_target, 0.05f);
		}
	}
	/**
	 * Resets progress so the next update picks toilet_0.
	 */
	void onToilet(boolean on) {
		pooping = on;
		if (on) {
			poopAnim = -1;
			poopProgress = 0;
		}
	}
	/**
	 * Starts the sheep game in renderDreaming with the count at 0, hides the arrows and marks
	 * tutorial step 5 done.
	 */
	void startDreaming() {
		g.tutorialCompleted[5] = true;
		g.dreaming = true;
		sheepCount = 0;
		g.targetAlpha[Game.A_ARROWS] = 0;
	}
	void updateWorkout() {
		if (workingOut) {
			// Each tap during training_idle plays one rep and then returns to training_idle.
			if (g.m.justTouched && anim("training_idle")) {
				setAnimation("training", false);
				addAnimation("training_idle", true);
			}
			if (anim("training")) {
				// PHYSIQUE rises by 0.003 per frame at 60 fps during a rep.
				g.stats.modifyStat(StatusBars.PHYSIQUE, 0.003f*delta*60, true);
			}
			// The rerack starts once PHYSIQUE reaches exactly 1. Its "reracked" event then ends the
			// workout.
			if (anim("training_idle") && g.stats.stat[StatusBars.PHYSIQUE] == 1) {
				setAnimation("training_rerack", false);
			}
		}
	}
	/**
	 * Hides the rack and the arrows, plays training_unrack and then loops training_idle; tutorial
	 * step 9 is marked done.
	 */
	void startWorkout() {
		g.tutorialCompleted[9] = true;
		g.targetAlpha[Game.A_ARROWS] = 0;
		setAnimation("training_unrack", false);
		addAnimation("training_idle", true);
		workingOut = true;
		g.furniture.displayRack = false;
	}
	/**
	 * sheepDeg is the sheep's angle on a 180-unit circle around (230, 325), falling 20 degrees per
	 * second from 130. A tap between 100 and 115 makes it jump. Passing 100 to 95 without jumping
	 * is a crash, which freezes the angle until the reset event. Below 50 the angle restarts at
	 * 130, and if sheepCount is then 3, the dream ends in sleep.
	 */
	void renderDreaming() {
		b.setColor(1, 1, 1, 0.6f);
		b.draw(a.blackR, 0, 0, 480, 800);
		b.setColor(1, 1, 1, 1);
		b.draw(a.dreamR, 20, 400);
		// While the sheep is still above 90 degrees, the fence is drawn beneath it; once past, the
		// final draw puts the fence over it.
		if (sheepDeg > 90)
			b.draw(a.dreamFenceR, 176, 465);
		if (!sheepCrashed) {
			sheepDeg -= delta*20;
		}
		if (sheepDeg > 100 && sheepDeg < 115 && g.m.justTouched && !sheepJumping) {
			sheepState.setAnimation(0, "Jumping", false);
			sheepState.addAnimation(0, "Running", true, 0);
			sheepJumpVel = 140;
			sheepJumping = true;
			g.playSound(a.sheep_jumpS, 1);
			sheepCount++;
		}
		if (sheepDeg <= 100 && sheepDeg > 95 && !sheepCrashed && !sheepJumping) {
			sheepCrashed = true;
			g.playSound(a.sheep_crashS, 1);
			sheepState.setAnimation(0, "Crash", false);
			sheepState.addAnimation(0, "Running", true, 0);
		}
		float endD = 50;
		if (sheepDeg < endD) {
			sheepDeg = 130;
			if (sheepCount == 3) {
				g.dreaming = false;
				sleeping = true;
				setAnimation("sleeping", false);
				addAnimation("idle_sleeping", true);
			}
		}
		if (sheepJumping) {
			// A jump starts at 140 upward and loses 200 per second, so the sheep lands about 1.4 s
			// later when sheepY drops below 0.
			sheepJumpVel -= delta*200;
			sheepY += sheepJumpVel*delta;
			if (sheepY < 0) {
				sheepY = 0;
				sheepJumping = false;
			}
		}
		float sheepAlpha = 1;
		// The sheep fades in from 130 to 120 and out from 60 to 50; for example, at 125 alpha is
		// 1-(5/10) = 0.5.
		if (sheepDeg > 120) {
			sheepAlpha = 1-(sheepDeg-120)/10;
		} else if (sheepDeg < 60) {
			sheepAlpha = (sheepDeg - (endD))/10;
		}
		if (sheepAlpha< 0) sheepAlpha = 0;
		float rad = 180;
		sheepSkel.setX(230 + MathUtils.cosDeg(sheepDeg)*rad);
		sheepSkel.setY(325 + MathUtils.sinDeg(sheepDeg)*rad + sheepY);
		sheepState.update(delta);
		sheepState.apply(sheepSkel);
		sheepSkel.getColor().a = sheepAlpha;
		sheepSkel.updateWorldTransform();
		// The tap hint shows only inside the jump window.
		if (!sheepJumping && (sheepDeg > 100 && sheepDeg < 115)) {
			b.draw(a.guideHandR, 200, 540, a.w(a.guideHandR)*0.7f, a.h(a.guideHandR)*0.7f);
			b.draw(a.guideTapR, 194, 588, a.w(a.guideTapR)*0.7f, a.h(a.guideTapR)*0.7f);
		}
		g.renderer.draw(b, sheepSkel);
		if (sheepDeg <= 90 || sheepDeg == 130)
			b.draw(a.dreamFenceR, 176, 465);
	}
}
