/*
 * Runs a mini room where Moy jumps in from the left, random visitors appear after a short search
 * animation, and Moy and the visitor take turns speaking with picture icons and sounds. update
 * advances touch state, eye movement, Moy's jump and every timer; draw uses the delta stored by
 * the last update to animate the visitor and renders the room slid in by the mini-room alpha. A
 * conversation cycles through three lines tracked by subjectCounter, a subject at 0 and then two
 * responses, and the turn passes after every line. When timeToStay runs out the visitor leaves and
 * the next search is scheduled; the exit button or back key makes Moy jump out and fade the room.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

/*
 *
 * Room where random visitors stop by and talk with Moy
 *
 */

public class RoomVisit extends RoomHandler {

	
	/**
	 * Seconds each response sound lasts, indexed by response number; both Moy's and the visitor's
	 * response timers read it, so it needs an entry for each response index used.
	 */
	float[] RESPONSE_TIME = {3.2f, 2.6f, 4.5f, 1.65f, 3.35f};
	Random gen = new Random();
	
	String name = "";
	/**
	 * Tap area of the exit button that draw places at (402,600).
	 */
	Circle exitCirc = new Circle(433, 632, 35);
	
	/**
	 * Current pupil offset of the visitor, eased toward eye_target each frame and copied onto the
	 * Pupils bone.
	 */
	Vector2 eye = new Vector2();
	Vector2 eye_target = new Vector2();
	Vector2 eye_origin = new Vector2();
	/**
	 * Indices behind the five dialog buttons: subject region indices when subjectCounter is 0,
	 * otherwise response indices 0 to 4.
	 */
	Array<Integer> dialogChoices = new Array<Integer>();
	
	/**
	 * Tap circles for the five dialog buttons, centred 95 units apart from x 56 at y 40, radius
	 * 42.
	 */
	Circle[] dialogCirc = new Circle[5];
	
	Game game;
	Assets assets;
	SpriteBatch batch;
	Skeleton skel;
	AnimationState state;
	Bone pupils;
	/**
	 * Horizontal slide offset added to everything draw renders.
	 */
	float tween;
	boolean active;
	int page;
	
	/**
	 * Builds the visitor skeleton from Moy's skeleton data at 0.6 scale, parked at (999,999) off
	 * screen until a visitor is spawned.
	 */
	RoomVisit(Game game) {
		this.game = game;
		assets = game.a;
		batch = game.b;
		
		for (int i = 0; i < 5; i++) {
			dialogCirc[i] = new Circle(56 + i*95, 40, 42);
		}
		
		skel = new Skeleton(assets.moyData);
		skel.setX(999);
		skel.setY(999);
		skel.setSkin("body0");
		skel.findBone("Root").setScaleX(.6f);
		skel.findBone("Root").setScaleY(.6f);
		skel.setSlotsToSetupPose();
		
		state = new AnimationState(new AnimationStateData(assets.moyData));
		state.setAnimation(0, "idle_glad_0", true);
		
		pupils = skel.findBone("Pupils");
	}
	/**
	 * 999 keeps the visitor, nameplate and flag off screen; 391 puts them at the table.
	 */
	boolean visitorActive;
	float visitorX;
	int subjectCounter;
	float timeToStay;
	
	/**
	 * Deactivating resets the whole conversation: sounds stop, the visitor goes off screen, the
	 * menu drops to -100, a new search starts in 2 to 4 seconds and both talk timers and the
	 * subject counter return to zero. Activating only moves the visitor into view.
	 */
	void setVisitorActive(boolean active) {
		visitorActive = active;
		if (!active) {
			cancelAllSounds();
			state.setAnimation(0, "idle_glad_0", true);
			game.moy.setIdle();
			visitorX = 999;
			dialogY = -100;
			searchT = gen.nextFloat()*2 + 2;
			visitorTalkT = moyTalkT = 0;
			subjectCounter = 0;
		}
		else {
			visitorX = 391;
		}
	}
	void cancelAllSounds() {
		for (int i = 0; i < 5; i++) assets.responseS[i].stop();
		for (int i = 0; i < 4; i++) assets.subjectS[i].stop();
	}
	
	/**
	 * Response buttons show all five responses in order 0 to 4.
	 */
	void populateResponses() {
		dialogChoices.clear();
		for (int i = 0; i < 5; i++) dialogChoices.add(i);
	}
	/**
	 * Picks five distinct random subject indices; the retry loop can only finish if visitSubjectR
	 * holds at least five regions.
	 */
	void populateSubjects() {
		dialogChoices.clear();
		for (int i = 0; i < 5; i++) {
			int n = gen.nextInt(assets.visitSubjectR.length);
			while (dialogChoices.contains(n, true)) n = gen.nextInt(assets.visitSubjectR.length);
			dialogChoices.add(n);
		}
	}
	/**
	 * Index into assets.flagR for the visitor's flag.
	 */
	int flag;
	
	/**
	 * Dialog menu height, -100 fully hidden and 0 fully shown.
	 */
	float dialogY;
	boolean searching;
	float searchDeg;
	/**
	 * searchT counts down the search animation before the next visitor; each talk timer counts
	 * down its speech bubble, 0 meaning that speaker is silent.
	 */
	float searchT, visitorTalkT, moyTalkT;
	int visitorWords, moyWords;
	
	@Override
	public void load() {
		
		// Start with no visitor, which also schedules the first search.
		setVisitorActive(false);
		
		game.miniRoom = this;
		game.tutorialCompleted[11] = true;
		
		game.targetAlpha[Game.T_MINI] = 1;
		
		assets.loadRoom(7);
		
		active = true;
		
		game.moy.setIdle();
		
		
		
		// Moy starts off the left edge at x -150 and jumps in once the room is fully faded in.
		startedJump = false;
		entering = true;
		moyX  = -150;
		moyY = 127;
	}
	
	@Override
	void dispose() {
		active = false;
		assets.loadRoom(-1);
	}
	
	/**
	 * Only the first call has an effect: it switches updateMoving to the jump-out branch and lets
	 * jumpOut run on the next frame; later calls while leaving do nothing.
	 */
	void prepareToLeave() {
		if (entering) {
			entering = false;
			startedJump = false;
		}
	}
	/**
	 * Runs once, when Moy has passed x -150; fades the mini room out and restores Moy's normal
	 * size and idle state.
	 */
	private void leave() {
		game.targetAlpha[Game.T_MINI] = 0;
		game.moy.setSize(1);
		game.moy.setIdle();
		cancelAllSounds();
	}
	
	/**
	 * Rolls a random look: clothes and hat are -1 in 20% of cases and glasses in 50%, and pupils
	 * use style 0 in 30%. Then picks name, flag, who speaks first and a stay of 40 to 280 seconds.
	 */
	void spawnVisitor() {
		int skin = gen.nextInt(Shop.SKIN_COST.length);
		int clothes = gen.nextInt(Shop.SHIRT_COST.length);
		if (gen.nextFloat() < .2f) clothes = -1;
		int hat = gen.nextInt(Shop.HAT_COST.length);
		if (gen.nextFloat() < .2f) hat = -1;
		int glasses = gen.nextInt(Shop.GLASSES_COST.length);
		if (gen.nextFloat() < .5f) glasses = -1;
		int pupils = gen.nextInt(Shop.PUPILS_COST.length);
		if (gen.nextFloat() < .3f) pupils = 0;
		
		skel.setSkin("body"+skin);
		skel.findSlot("Hat").setAttachment(skel.getAttachment("Hat", "hat_"+hat));
		skel.findSlot("Clothes").setAttachment(skel.getAttachment("Clothes", "clothes_"+clothes));
		skel.findSlot("Glasses").setAttachment(skel.getAttachment("Glasses", "glasses_"+glasses));
		skel.findSlot("Pupils").setAttachment(skel.getAttachment("Pupils", "pupils_"+pupils));
		
		name = names[gen.nextInt(names.length)];
		
		flag = gen.nextInt(assets.flagR.length);
		
		moysTurn = gen.nextBoolean();
		
		setVisitorActive(true);
		
		timeToStay = 40 + gen.nextFloat()*240; 
		// Populate dialogChoices based on turn
		if (moysTurn) populateSubjects();
		else populateResponses();
		
		// Only hats and glasses listed as white get a random tint; all others are reset to white
		// so an earlier visitor's tint does not remain on the reused skeleton.
		if (game.shop.isIndexOf(Shop.whiteHats, hat)) setAttachmentColor("Hat", gen.nextInt(Shop.COLORS.length));
		else setAttachmentColor("Hat", -1);
		if (game.shop.isIndexOf(Shop.whiteGlasses, glasses)) setAttachmentColor("Glasses", gen.nextInt(Shop.COLORS.length));
		else setAttachmentColor("Glasses", -1);
	}
	/**
	 * -1 means plain white; any other value takes RGB from Shop.COLORS at full alpha.
	 */
	void setAttachmentColor(String name, int color) {
		if (color == -1) 
			skel.findSlot(name).getColor().set(1,1,1,1);
		else
			skel.findSlot(name).getColor().set(Shop.COLORS[color][0], Shop.COLORS[color][1], Shop.COLORS[color][2], 1);
	}
	
	float delta;
	@Override
	void draw() {
		// The offset is 480 times one minus the eased alpha, so an eased value of 1 puts the room
		// at x 0 and smaller values push it to the right.
		tween = 480 - game.computeQuint(game.alpha[Game.T_MINI])*480;
		
		batch.begin();
		
		// The background is drawn with blending off, so it is written opaque over the full 480x800
		// area.
		batch.disableBlending();
		batch.draw(assets.roomR,tween, 0, 480, 800);
		batch.enableBlending();
		
		game.moy.draw(moyX, moyY, delta);
		
		// The visitor follows visitorX, so at 999 it is drawn off screen.
		skel.setX(visitorX+tween);
		skel.setY(260);
		state.update(delta);
		state.apply(skel);
		skel.updateWorldTransform();
		game.renderer.draw(batch, skel);
		
		// While a search runs, a magnifier circles the globe at radius 20, its angle advanced 100
		// degrees per second in update.
		if (searchT > 0) {
			batch.draw(assets.visitGlobeR, 352+tween, 230);
			batch.draw(assets.visitSearchR, 365 + tween + MathUtils.sinDeg(searchDeg) * 20, 245 + MathUtils.cosDeg(searchDeg) * 20);
		}
		
		batch.draw(assets.visitMenuR, tween, dialogY, assets.w(assets.visitMenuR), assets.h(assets.visitMenuR));
		// Icons are centred 90.5 units apart from x 59 and ride on dialogY, so they slide with the
		// menu; subjectCounter selects subject or response art to match what dialogChoices holds.
		for (int i = 0; i < dialogChoices.size; i++) {
			if (subjectCounter == 0) {
				TextureRegion t = assets.visitSubjectR[dialogChoices.get(i)];
				batch.draw(t, 59 - assets.w(t)/2f + 90.5f*i + tween, 40 - assets.h(t)/2f + dialogY);
			}
			else {
				TextureRegion t = assets.responseR[dialogChoices.get(i)];
				batch.draw(t, 59 - assets.w(t)/2f + 90.5f*i + tween, 40 - assets.h(t)/2f + dialogY);
			}
		}
		
		// Nameplate, flag and name are placed relative to visitorX so they leave with the visitor;
		// the name wraps inside a centred box 180 wide.
		batch.draw(assets.visitNameR, visitorX + tween - 90, 350); 
		
		batch.draw(assets.flagR[flag], visitorX + tween - 25, 410);
		assets.font.getData().setScale(.3f);
		assets.font.setColor(.3f,.3f,.3f,1);
		assets.font.draw(batch, name, visitorX + tween - 84, 393, 180, Align.center, true);
		
		batch.draw(assets.visitTableR, 240-assets.w(assets.visitTableR)/2f+tween, 138);
		
		// Moy's bubble sits on the left, with his chosen icon centred at (177,306).
		if (moyTalkT > 0) {
			batch.draw(assets.visitSpeechR, 120 + tween, 250);
			if (subjectCounter == 0) {
				TextureRegion t = assets.visitSubjectR[moyWords];
				batch.draw(t, 177 - assets.w(t)/2f + tween, 306 - assets.h(t)/2f);
			}
			else {
				TextureRegion t = assets.responseR[moyWords];
				batch.draw(t, 177 - assets.w(t)/2f + tween, 306 - assets.h(t)/2f);
			}
		}
		if (visitorTalkT > 0) {
			// The negative width mirrors the bubble, so it spans leftward from x 360, with the
			// visitor's icon centred at (303,306).
			batch.draw(assets.visitSpeechR, 360+tween, 250, -assets.w(assets.visitSpeechR), assets.h(assets.visitSpeechR));
			if (subjectCounter == 0) {
				TextureRegion t = assets.visitSubjectR[visitorWords];
				batch.draw(t, 303 - assets.w(t)/2f + tween, 306 - assets.h(t)/2f);
			}
			else {
				TextureRegion t = assets.responseR[visitorWords];
				batch.draw(t, 303 - assets.w(t)/2f + tween, 306 - assets.h(t)/2f);
			}
		}
		batch.draw(assets.buyDenyR, 402+tween, 600);
		batch.end();
		
	}
	
	boolean justTouched;
	float x, y;
	boolean isTouched;
	boolean moysTurn;
	@Override
	void update(float delta) {
		this.delta = delta;
		isTouched = game.m.isTouched;
		justTouched = game.m.justTouched;
		
		x = game.m.x;
		y = game.m.y;
		
		updateEyes();
		updateMoving();
		
		game.moy.updateEyes(x, y);
		
		if (visitorActive) {
			// Running out of time ends the visit even mid-line, because deactivation stops sounds
			// and clears the timers.
			timeToStay -= delta;
			if (timeToStay < 0) setVisitorActive(false);
		}
		if (searchT > 0) {
			searchT -= delta;
			searchDeg += 100*delta;
			// searchT is only set again by deactivation, so this spawns one visitor per search.
			if (searchT <= 0) spawnVisitor();
		}
		if (visitorTalkT > 0) {
			visitorTalkT -= delta;
			// End of the visitor's line: the turn passes to Moy and the counter advances, which
			// refills the buttons.
			if (visitorTalkT <= 0) {
				state.setAnimation(0, "idle_glad_0", true);
				visitorTalkT = 0;
				moysTurn = true;
				incrementSubjectCounter();
			}
		}
		if (moyTalkT > 0) {
			moyTalkT -= delta;
			if (moyTalkT <= 0) {
				moyTalkT = 0;
				moysTurn = false;
				incrementSubjectCounter();
				game.moy.setIdle();
			}
		}
		
		// The visitor speaks as soon as it has the turn and is silent, so a visitor that opens the
		// conversation speaks on its first active frame.
		if (!moysTurn && visitorTalkT == 0 && visitorActive) { // Visitor speaks
			visitorTalk();
		}
		if (moysTurn && moyTalkT == 0 && visitorActive) {
			// The menu rises 150 units per second, about 0.67 s from -100; taps only count once it
			// is fully up at 0.
			dialogY += delta*150;
			if (dialogY >= 0) {
				dialogY = 0;
				if (justTouched) {
					// Each circle maps to the same slot in dialogChoices, and the first hit wins.
					for (int i = 0; i < 5; i++) {
						if (dialogCirc[i].contains(x, y)) {
							moyTalk(dialogChoices.get(i));
							break;
						}
					}
				}
			}
		}
		// The menu slides down while Moy talks or while it is the visitor's turn, stopping around
		// -100.
		if (moyTalkT > 0 || !moysTurn) {
			if (dialogY > -100) dialogY -= delta*150;
		}
		
		if (Gdx.input.isKeyPressed(Keys.BACK)) prepareToLeave();
		if (justTouched) {
			if (exitCirc.contains(x, y)) {
				prepareToLeave();
			}
		}
	}
	/**
	 * Cycles 0, 1, 2, 0. Example: the visitor states a subject at 0; that ends at 1, where Moy
	 * gets response buttons; his reply ends at 2, where the visitor answers; that ends at 0, where
	 * Moy gets fresh subject buttons.
	 */
	void incrementSubjectCounter() {
		subjectCounter++;
		if (subjectCounter > 2) subjectCounter = 0;
		if (subjectCounter == 0) populateSubjects();
		else populateResponses();
	}
	/**
	 * At counter 0 one of four subject sounds plays at random for a fixed 5.55 s; otherwise the
	 * chosen response's own sound plays for its RESPONSE_TIME.
	 */
	void moyTalk(int subject) {
		moyWords = subject;
		if (subjectCounter == 0) { // Notify subject request
			game.playSound(assets.subjectS[gen.nextInt(4)], 1);
			moyTalkT = 5.55f;
			
		}
		else { // Notify response
			game.playSound(assets.responseS[moyWords], 1);
			moyTalkT = RESPONSE_TIME[moyWords];
		}
		game.moy.setAnimation("talking", true);
	}
	
	/**
	 * Follows the same timing as moyTalk, but the visitor's words are random; a response index
	 * drawn from responseR.length also indexes responseS and RESPONSE_TIME.
	 */
	void visitorTalk() {
		if (subjectCounter == 0) { // Ask subject
			visitorWords = gen.nextInt(assets.visitSubjectR.length);
			game.playSound(assets.subjectS[gen.nextInt(4)], 1);
			visitorTalkT = 5.55f;
		}
		else { // Response
			visitorWords = gen.nextInt(assets.responseR.length);
			game.playSound(assets.responseS[visitorWords], 1);
			visitorTalkT = RESPONSE_TIME[visitorWords];
		}
		state.setAnimation(0, "talking", true);
	}
	
	void updateEyes() {
		moveEyes();
		pupils.setX(eye.x);
		pupils.setY(eye.y);
	}
	
	float eyeTouchedT; //let's eyes know that user just interacted with it. Gives eye_target delay.
	float eyeCD, eyeT; //cooldown for new eye_target
	/**
	 * For 3 seconds after the last touch the pupils face the finger; after that they wander to a
	 * random point within radius 12 every 1.5 to 4 seconds. In both cases eye covers 5% of the
	 * remaining distance each frame.
	 */
	void moveEyes() {
		if (isTouched) eyeTouchedT = 0;
		eyeTouchedT += delta;
		float rad = 12;
		if (eyeTouchedT < 3) {
			// convert touch position to 480x800 world coordinates
			float inputY = (Gdx.graphics.getHeight() - Gdx.input.getY())*800f/Gdx.graphics.getHeight();
			float inputX = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
			
			// radiansToDegrees converts radians to degrees; adding PI turns the angle from the touch
			// toward the skeleton. Pupils are then placed on a 12-unit circle facing the touch.
			float d = MathUtils.radiansToDegrees*(MathUtils.PI + MathUtils.atan2(skel.getY() - inputY, skel.getX() - inputX));
			float eyeX = (float) (eye_origin.x + Math.cos(Math.toRadians(d)) * rad);
			float eyeY = (float) (eye_origin.y + Math.sin(Math.toRadians(d)) * rad);
			eye_target.set(eyeX, eyeY);
			eye.lerp(eye_target, .05f);
		}
		else {
			eyeT += delta;
			if (eyeT > eyeCD) {
				eyeT = 0;
				eyeCD = (gen.nextFloat() * 2.5f + 1.5f);
				float eyeX = eye_origin.x;
				float eyeY = eye_origin.y;
				
				int d = gen.nextInt(360);
				float r = gen.nextFloat() * rad;
				
				eyeX = (float) (eyeX + Math.cos(Math.toRadians(d)) * r);
				eyeY = (float) (eyeY + Math.sin(Math.toRadians(d)) * r);
				
				eye_target.set(eyeX, eyeY);
			}
			eye.lerp(eye_target, .05f);
		}
	}
	
	
	
	
	
	boolean moyJumping;
	float moyX, moyY, moyAcc;
	boolean entering;
	boolean startedJump;

	/**
	 * The jump in starts with upward speed 400 and sets Moy to 0.6 scale for this room.
	 */
	void jumpIn() {
		startedJump = true;
		game.moy.setSize(.6f);
		moyAcc = 400;
	}
	void jumpOut() {
		startedJump = true;
		moyAcc = 200;
	}
	
	/**
	 * Runs only while the mini-room alpha is exactly 1. When entering, speed falls 800 per second,
	 * y is floored at 260 (the first frame lifts y from 127 to that floor) and x moves 250 per
	 * second up to 90. From -150 the walk takes 0.96 s, and the hop rises for 0.5 s and lands back
	 * at 260 at about 1 s, after which neither value changes.
	 */
	void updateMoving() {
		if (game.alpha[Game.T_MINI] == 1) {
			if (entering) {
				if (!startedJump) jumpIn();
				if (moyY != 260 || moyX < 90) { //if Moy ain't already at end of it's jump
					moyAcc -= delta*800;
					moyY += moyAcc * delta;
					if (moyY < 260) moyY = 260;
				}
				if (moyX < 90) {
					moyX += delta*250;
					if (moyX > 90) moyX = 90;
				}
				if (moyY == 260 && moyX == 90) moyJumping = false;
			} else {
				// When leaving, a weaker hop with no floor runs while x falls 250 per second;
				// leave runs once, on the frame x reaches -150.
				if (!startedJump) jumpOut();
				if (moyX > -150) {
					moyAcc -= delta*800;
					moyY += moyAcc*delta;
					moyX -= delta*250;
					if (moyX <= -150) 
						leave();
				}
			}
		}
	}

	
	/**
	 * Pool of visitor names; a name listed twice is simply picked twice as often.
	 */
	protected static final String[] names = {"Ola", "Moy", "Moyy", "Cutie", "Timmy", "Kori", "Chara", "Gertie", "Alica",
		"Hana", "Corinna", "Kayleigh", "Sheena", "Roseanne", "Hermina", "janett", "kacie", "blob", "knoll", "moyci",
		"Moshe", "Mooyy", "lura", "princess", "cuki", "yesmoy", "jayne", "missy", "cheree", "lillypo", "august",
		"kraysol", "penny", "kotte", "pullPito", "Hana", "Roberta", "Despina", "gislaine", "ana", "octo", "jessie",
		"thais", "Wesly", "kitty02", "fernando", "amora", "camila", "roberto", "yara", "Latoyaa", "najara", "pett",
		"Alma", "Loreena", "gisela", "Sao", "hugo", "oswaldo", "kristi", "christi", "luan", "ramirez", "dulse", "kan",
		"canne", "patricia", "precious", "godoi", "baros", "Towanda", "luz", "Denese", "Cha", "Mable", "Luiz", "Felipe",
		"Coy", "Ailyn", "andi", "Diblo", "meri", "gabriel", "brune", "myck", "mokanu", "lara", "Elizbeth", "nadine",
		"Kermit", "Frogboi", "Octoo", "caroly", "karla", "silva", "silvae", "joho", "agusto", "perci", "allan",
		"charlee", "Glynis", "Marjorie", "mikaela", "franco", "maari", "perla", "toana", "diana", "lisette",
		"adrielle", "victor", "alicia", "llahe", "Magda", "Truck", "Romie", "Meg", "Oliv", "Gloria", "nikkoly",
		"brisa0", "jeniffer", "emerson", "monika", "celena", "beluna", "lin", "Tess", "Karla", "Cassiby", "Homer",
		"natasha", "Bryan", "dwora", "pika", "sazha", "Janeth", "perez", "little", "cobble", "butler", "Drumi",
		"wilson", "ross", "moss", "mowe", "Earl", "White", "red", "juan", "wrigh", "cox", "scoo", "re5", "moy3",
		"dodo", "davi", "davey", "sim", "lilly", "fella", "terri", "fawx", "fox", "hyye", "hiyee1", "hUPp", "Qosti",
		"klOO", "wEEER", "koko", "choo", "m", "momo", "moo", "joy", "riio", "lool", "007", "Ugua", "Poopie", "Joocy",
		"Jeanette", "Diana", "princes", "Goo", "hoopie", "uukki", "luffe", "pedro", "pasi", "tenny", "yngve", "umama",
		"pelle", "niklas", "santa", "rocker", "rocky", "balboa", "sylv", "sly", "chuck", "norris", "Norre", "Normyller",
		"Itzak", "Issy", "Kissy", "the1", "theo", "tulsa", "polsa", "honey", "Sugar", "racer", "polize", "tiffany",
		"wes", "elina", "crew", "lampy", "piffy", "puff", "jiggly", "pika", "piku", "miKo", "DennY", "AurorAa", "Iggly",
		"Signe", "elvis", "sigmar", "liDl", "Liddle", "Lilo", "stitch", "simbaa", "bell", "ariel", "applE", "eGGy",
		"BERT", "HUGGA", "Fezi", "Helle", "sniBBEN", "Casandra", "Federer", "caroline", "ROger", "dat", "thing",
		"purple", "miniCute", "cutePIE", "bubble", "BO", "flower", "hearty", "EEz", "peBLES"};
}
