/*
 * Runs the main room screen of a pet game: update reads the touch point each frame, advances
 * timers, stat bars, furniture and fades, then hands the frame to the rate prompt, a mini game, a
 * mini room or the room itself. draw paints the current room and, during a slide, the next one
 * beside it. The room, nextRoom and changingRoom fields work with the alpha and targetAlpha
 * arrays, and updateAlpha calls setRoom when a slide finishes. The constructor builds the room
 * handlers and then calls load, and postConstruct must run before update or draw because both use
 * the Moy, Pet, Shop and Furniture objects it creates. save writes the same preference keys that
 * load reads.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class Game {
	//CONSTANTS
	protected static final float AD_CD = 140, COIN_CD = .08f;

	protected final static float RETURN_SPEED = 600;
	/**
	 * These are indices into alpha, targetAlpha and alphaSpeed. T_ROOM holds the slide progress,
	 * T_MINI the mini-room fade, and the rest fade the arrow buttons, the shop overlay and the
	 * settings overlay.
	 */
	static final int T_ROOM = 0, T_MINI = 1, A_ARROWS=2, A_SHOPPING=3, A_SETTINGS=4;
	float adTimer = 40;
	/**
	 * targetExperience is the experience needed for the next level. addCoins raises it by 180 on
	 * each level-up, so it goes 500, 680, 860.
	 */
	float delta, targetExperience = 500;

	//INPUT
	float x, y;
	
	//SAVED VARIABLES
	int room, level, coins;
	boolean soundOn, musicOn, notificationsOn, dreaming;
	float experience, displayExperience;
	boolean rated;
	Random gen = new Random();
	String name = "";
	/**
	 * The twelve flags are saved as tutorialCompleted0 to tutorialCompleted11. interractRoom sets
	 * index 7 when the sponge is picked up.
	 */
	boolean[] tutorialCompleted = new boolean[12];

	
	//ROOM CHANGING
	int nextRoom;
	boolean tweenRoomRight;
	boolean changingRoom, loadingGame, loadingShop, settings;

	//ALPHA
	float[] alpha = {0, 0, 1, 0, 0};
	/**
	 * Only the arrows start fully visible. The speeds are in units per second, so a room slide
	 * takes about 0.67 s and each overlay fade takes 0.5 s.
	 */
	float[] targetAlpha = {0, 0, 1, 0, 0};
	float[] alphaSpeed = {1.5f, 1.5f, 2, 2, 2};

	boolean showRatePrompt, showShare;

	//HITBOXES
	Circle shopBound = new Circle(435, 500, 40);
	/**
	 * These hitboxes are in the same 480x800 layout that draw uses, and they are tested directly
	 * against the touch x and y.
	 */
	Circle settingsBound = new Circle(435, 420, 40);
	Circle closeSettingsCirc = new Circle(387, 555, 40);
	Circle promptAccept = new Circle(331, 261, 50);
	Circle promptDeny = new Circle(143, 261, 40);
	Circle soundCirc = new Circle(157, 464, 35);
	Circle musicCirc = new Circle(320, 461, 35);
	Circle notificationsCirc = new Circle(240, 465, 35);
	Circle rateCirc = new Circle(307, 334, 40);
	Circle fbCirc = new Circle(169, 335, 40);
	Circle nameCirc = new Circle(132, 232, 40);


	Circle pizzaCirc = new Circle(173, 180, 60);
	Rectangle burgerEatRect = new Rectangle(269, 156, 98, 83);
	Circle nextRoomCirc = new Circle(428, 181, 35);
	Circle prevRoomCirc = new Circle(46, 181, 35);
	Rectangle moyBound = new Rectangle(168, 241, 140, 173);
	Circle petCircle = new Circle(360, 254, 30);

	//FURNITURE
	Circle hatchCirc = new Circle(402, 293, 55);
	Circle spongeCirc = new Circle(52, 257, 45);
	Circle phoneCirc = new Circle(70, 270, 45);
	Rectangle visitRect = new Rectangle(41, 350, 130, 162);
	Rectangle toothbrushRect = new Rectangle(402, 230, 55, 129);
	Rectangle toiletRect = new Rectangle(34, 279, 115, 170);
	Rectangle lampRect = new Rectangle(23, 292, 99, 156);
	Rectangle fridgeRect = new Rectangle(22, 289, 145, 207);
	Rectangle toyBoxRect = new Rectangle(334, 265, 131, 115);
	Rectangle alchTableRect = new Rectangle(13, 335, 190, 117);
	Rectangle weightsRect = new Rectangle(7, 287, 131, 182);
	Rectangle gardenDoorRect = new Rectangle(41, 350, 130, 162);
	Rectangle arcadeRect = new Rectangle(11, 275, 147, 206);
	Rectangle burgerRect = new Rectangle(330, 263, 147, 123);

	/**
	 * There are eight stat-bar touch areas, four along the top and four along the bottom. Touching
	 * area i jumps to room i.
	 */
	Rectangle[] statRect = new Rectangle[8];

	//ENTITIES
	Moy moy;
	Pet pet;
	Shop shop;
	GameHandler miniGame;
	RoomHandler miniRoom;
	Furniture furniture;
	RoomVisit visitRoom;
	RoomGarden garden;

	//FLYING COINS
	Array<Coin> coinArray = new Array<Coin>();

	//COIN
	int coinF;
	/**
	 * coinT collects time until the next coin frame. coinF cycles from 0 to 9.
	 */
	float coinT;

	//DING ANIMATION
	Skeleton dingSkel;
	AnimationState dingState;
	Bone pupils;
	
	//REFERENCES
	Main m;
	Assets a;
	SpriteBatch b;
	Communicator communicator;
	Preferences prefs;
	Language lang;
	SkeletonRenderer renderer;
	RoomCooking cooking;
	StatusBars stats;
	RoomToys toys;
	RoomMedicine medi;
	RoomBurger burger;
	RoomMine mine;
	RoomArcade arcadeRoom;



	/**
	 * load runs last because it writes into cooking, burger and arcadeRoom, which must already
	 * exist.
	 */
	Game(Main main){
		this.m = main;
		a = main.a;
		b = main.batch;
		communicator = main.communicator;
		prefs = main.prefs;
		lang = main.lang;
		renderer = new SkeletonRenderer();
		cooking = new RoomCooking(this);
		stats = new StatusBars(this);
		toys = new RoomToys(this);
		medi = new RoomMedicine(this);
		burger = new RoomBurger(this);
		mine = new RoomMine(this);
		arcadeRoom = new RoomArcade(this);

		statRect[0] = new Rectangle(18, 549, 95, 99);
		statRect[1] = new Rectangle(133, 549, 95, 99);
		statRect[2] = new Rectangle(248, 549, 95, 99);
		statRect[3] = new Rectangle(363, 549, 95, 99);
		statRect[4] = new Rectangle(18, 16, 95, 99);
		statRect[5] = new Rectangle(133, 16, 95, 99);
		statRect[6] = new Rectangle(248, 16, 95, 99);
		statRect[7] = new Rectangle(363, 16, 95, 99);
		load();
	}
	/**
	 * moy is created before Shop because the shop receives it.
	 */
	void postConstruct(){
		moy = new Moy(this);
		pet = new Pet(this);
		shop = new Shop(this, moy);
		visitRoom = new RoomVisit(this);
		furniture = new Furniture(this);
		garden = new RoomGarden(this);
		garden.loadData();
		toys.reset();
		arcadeRoom.postConstruct();

		// The level-up ding is centred horizontally near the experience star at the top of the
		// screen.
		dingSkel = new Skeleton(a.moy_lvl_upData);
		dingSkel.setX(240);
		dingSkel.setY(675);
		dingState = new AnimationState(new AnimationStateData(a.moy_lvl_upData));
	}
	/**
	 * A "soundOn" key marks an existing save, since save always writes it. Without it the player
	 * starts with defaults: sound, music and notifications on, 200 coins, level 1 and the arcade
	 * tutorial pending.
	 */
	void load(){
		Preferences prefs = m.prefs;
		if(prefs.contains("soundOn")){
			room = prefs.getInteger("lastRoom");
			name = prefs.getString("name");
			rated = prefs.getBoolean("rated");
			soundOn = prefs.getBoolean("soundOn");
			musicOn = prefs.getBoolean("musicOn");
			notificationsOn = prefs.getBoolean("notificationsOn");
			level = prefs.getInteger("level");
			coins = prefs.getInteger("coins");
			experience = prefs.getFloat("experience");
			displayExperience = experience;
			targetExperience = prefs.getFloat("targetExperience");
			cooking.pizzaSize = prefs.getInteger("pizzaSize");
			burger.loadBurger();
			// The arcade tutorial is pending only while no "arcadeTutorial" key has been stored.
			if(!prefs.contains("arcadeTutorial")){
				arcadeRoom.tutorial = true;
			}
			for(int i=0; i<tutorialCompleted.length; i++){
				tutorialCompleted[i] = prefs.getBoolean("tutorialCompleted" + i);
			}
			// If "tutorial" keys exist but "tutorialCompleted0" does not, each flag just read is
			// replaced by the inverse of its "tutorial" key. A stored true there therefore becomes
			// a flag of false.
			if(prefs.contains("tutorial0") && !prefs.contains("tutorialCompleted0")){
				for(int i=0; i<tutorialCompleted.length; i++){
					tutorialCompleted[i] = !prefs.getBoolean("tutorial" + i);
				}
			}
		}
		else{
			soundOn = true;
			musicOn = true;
			notificationsOn = true;
			coins = 200;
			level = 1;
			arcadeRoom.tutorial = true;
		}
	}

	/**
	 * At start-up the dialog is prefilled with "Moy", otherwise with the current name. Only an
	 * accepted entry is written to preferences and flushed.
	 */
	public void setName(boolean startUp){
		String prefillName = name;
		if(startUp) {
			prefillName = "Moy";
		}
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				// Input is cut to eight characters, so a ten-character name keeps its first eight.
				if(text.length() > 8){
					text = text.substring(0, 8);
				}
				name = text;
				prefs.putString("name", name);
				prefs.flush();
			}

			@Override
			public void canceled() {
				// Cancelling keeps the current name, but it falls back to "Moy" when no name has
				// been set yet.
				if(name.equals("")){
					name = "Moy";
				}
			}
		}, lang.name_pet, prefillName, "");
	}
	void playSound(Sound s, float vol){
		if(soundOn){
			s.play(vol);
		}
	}
	void update(float delta){
		this.delta = delta;
		x = m.x;
		y = m.y;

		// The garden, coin frame, stats, furniture, food dragging and fades advance every frame,
		// whatever overlay is showing.
		garden.updateAlways(delta);

		updateCoin();
		stats.update(delta);
		furniture.update(delta);
		cooking.delta = burger.delta = delta;
		cooking.moveFood(x, y);
		burger.moveFood(x, y);
		updateAlpha();
		if(showRatePrompt){
			updateRatePrompt();
		}
		else if(miniGame != null){
			miniGame.update(delta);
		}
		else if(alpha[T_MINI] > 0){
			// A mini room is updated only once it is fully faded in. While it fades, neither it
			// nor the room receives updates.
			if(alpha[T_MINI] == 1){
				miniRoom.update(delta);
			}
		}
		else{
			if(shop.active){
				shop.update(delta);
			}
			// The shown experience climbs 80 units per second toward the real value and is clamped
			// there. At 60 fps that is about 1.33 per frame.
			if(displayExperience < experience){
				displayExperience += 80 * delta;
				if(displayExperience > experience){
					displayExperience = experience;
				}
			}
			// Setting inputDelay to half a second stops a held back key from opening the confirm
			// dialog again on the next frames.
			if(Gdx.input.isKeyPressed(Input.Keys.BACK) && m.inputDelay < 0){
				m.inputDelay = .5f;
				m.communicator.confirm(new ConfirmInterface(){
					public void yes(){
						Gdx.app.exit();
					}
					public void no(){}
					
				}, m.lang.exit);
			}

			moy.update(delta);
			pet.update(delta);

			// A touch on the toothbrush while brushing only stops the brushing and consumes the
			// touch.
			if(furniture.brushingTeeth && m.justTouched && toothbrushRect.contains(x, y)){
				furniture.stopBrushing();
				return;
			}

			if(settings){
				updateSettings();
			}
			// Touches are ignored during a slide and while the arrows are below 0.95 alpha, which
			// covers the time the shop or settings overlay is showing or fading. Settings are
			// handled before this check so that they still get touches.
			if(!m.justTouched || changingRoom || alpha[A_ARROWS] < .95f){
				return;
			}
			// The order of these tests sets the priority: shop and settings buttons, stat bars,
			// Moy, pet, arrows, and last the room's furniture.
			if(shopBound.contains(x, y)){
				shop.active = true;
				targetAlpha[A_ARROWS] = 0;
				targetAlpha[A_SHOPPING] = 1;
				shop.setOrig(true);
			}
			else if(settingsBound.contains(x, y)){
				settings = true;
				targetAlpha[A_ARROWS] = 0;
				targetAlpha[A_SETTINGS] = 1;
			}
			else if(statBarsTouched()){
				// the touched stat bar already switched the room
			}
			else if(moyBound.contains(x, y)){
				moy.poke();
			}
			else if(pet.skin > -1 && pet.room == room && petCircle.contains(x, y)){
				// The pet can only be poked when its skin is not negative and it is in the current
				// room.
				pet.poke();
			}
			else if(nextRoomCirc.contains(x, y)){
				// room + 1 can reach 8 and room - 1 can reach -1. changeRoom wraps both.
				changeRoom(room + 1);
			}
			else if(prevRoomCirc.contains(x, y)){
				changeRoom(room - 1);
			}
			else{
				interractRoom();
			}
		}
	}
	/**
	 * Touching a stat bar starts the slide as a side effect. It returns true even for the current
	 * room, where changeRoom does nothing, so the touch is still consumed.
	 */
	boolean statBarsTouched(){
		for(int i=0; i<8; i++){
			if(statRect[i].contains(x, y)){
				changeRoom(i);
				return true;
			}
		}
		return false;
	}
	/**
	 * Touches outside both buttons leave the prompt up. Either button sets rated, which stops
	 * changeRoom from showing the prompt again.
	 */
	void updateRatePrompt(){
		if(m.justTouched){
			if(promptAccept.contains(x, y)){
				rated = true;
				showRatePrompt = false;
				communicator.openURL("market://details?id=com.example.petgame");
			}
			else if(promptDeny.contains(x, y)){
				showRatePrompt = false;
				rated = true;
			}
		}
	}
	void interractRoom(){
		switch(room){
		case 0:
			// While the phone is active, the visit area in room 0 does not respond either.
			if(!furniture.phoneActive){
				if(phoneCirc.contains(x, y)){
					furniture.pickUpPhone();
				}
				else if(visitRect.contains(x, y)){
					visitRoom.load();
				}
			}
			break;
		case 1:
			if(fridgeRect.contains(x, y)){
				cooking.load();
			}
			else if(burgerRect.contains(x, y)){
				burger.load();
			}
			else if(pizzaCirc.contains(x, y) && cooking.pizzaSize > -1){
				// Food can be dragged only when its size is not negative. The fridge and burger
				// station are tested first.
				cooking.movingFood = true;
			}
			else if(burgerEatRect.contains(x, y) && burger.burgerSize > -1){
				burger.movingFood = true;
			}
			break;
		case 2:
			// The arcade and toy box tests are not chained, but their rectangles span x 11 to 158
			// and x 334 to 465. At most one of them can match.
			if(arcadeRect.contains(x, y))
				arcadeRoom.load();
			if(toyBoxRect.contains(x, y) && toys.moyToy == null){
				toys.load();
			}
			break;
		case 3:
			if(lampRect.contains(x, y)){
				moy.startDreaming();
			}
			break;
		case 4:
			if(toiletRect.contains(x, y) && !moy.pooping && !furniture.toiletJumping){
				furniture.toiletJump(true);
			}
			break;
		case 5:
			// While the sponge or toothbrush is in use, room 5 ignores touches.
			if(furniture.spongeActive || furniture.brushingTeeth){
				break;
			}
			else if(spongeCirc.contains(x, y)){
				tutorialCompleted[7] = true;
				furniture.spongeActive = true;
			}
			else if(toothbrushRect.contains(x, y)){
				furniture.startBrushing();
			}
			else if(gardenDoorRect.contains(x, y)){
				garden.load();
			}
			break;
		case 6:
			if(weightsRect.contains(x, y) && !moy.workingOut){
				moy.startWorkout();
			}
			break;
		case 7:
			if(alchTableRect.contains(x, y)){
				medi.load();
				break;
			}
			else if(hatchCirc.contains(x, y)){
				mine.load();
			}
		
			break;
		}
	}
	/**
	 * Settings respond only once their overlay is above 0.8 alpha. The toggles change only the
	 * in-memory fields, which save later persists.
	 */
	void updateSettings(){
		if(m.justTouched && alpha[A_SETTINGS] > .8f){
			if(closeSettingsCirc.contains(x, y)){
				targetAlpha[A_SETTINGS] = 0;
				targetAlpha[A_ARROWS] = 1;
				settings = false;
			}
			else if(soundCirc.contains(x, y)){
				soundOn = !soundOn;
			}
			else if(musicCirc.contains(x, y)){
				musicOn = !musicOn;
			}
			else if(notificationsCirc.contains(x, y)){
				notificationsOn = !notificationsOn;
			}
			else if(rateCirc.contains(x, y)){
				communicator.openURL("market://details?id=com.example.petgame");
				rated = true;
			}
			else if(fbCirc.contains(x, y)){
				communicator.openURL("https://social.example/pet-game-page");
			}
			else if(nameCirc.contains(x, y)){
				setName(false);
			}
		}
	}
	/**
	 * The target wraps, so 8 becomes 0 and -1 becomes 7. The slide direction uses the unwrapped
	 * value: moving right from room 7 gives 8, which is greater than 7, so the slide goes right
	 * into room 0.
	 */
	void changeRoom(int newRoom){
		if(newRoom != room){
			nextRoom = newRoom;
			if(nextRoom > 7)
				nextRoom = 0;
			if(nextRoom < 0)
				nextRoom = 7;

			showInterstitial();
			if(level > 4 && !rated){
				showRatePrompt = true;
			}
			tweenRoomRight = newRoom > room;
			targetAlpha[T_ROOM] = 1;
			changingRoom = true;
			stats.pulseDeg = 0;
			playSound(a.changeRoomS, .2f);
		}
	}

	/**
	 * Each alpha moves toward its target at alphaSpeed per second and is clamped on arrival.
	 * Arrival triggers the end-of-slide room switch, and a T_MINI fade coming down disposes the
	 * mini room.
	 */
	void updateAlpha(){
		for(int i=0; i<alpha.length; i++){
			if(alpha[i] < targetAlpha[i]){
				alpha[i] += delta * alphaSpeed[i];
				if(alpha[i] > targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					// The room switch happens only when the slide reaches its target. setRoom then
					// puts alpha[T_ROOM] and its target back to 0 for the next slide.
					if(i == T_ROOM){
						setRoom();
					}
				}
			}
			else if(alpha[i] > targetAlpha[i]){
				alpha[i] -= delta * alphaSpeed[i];
				if(alpha[i] < targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					// The miniRoom reference is kept after dispose. draw and update check alpha or
					// null before using it.
					if(i == T_MINI){
						if(miniRoom != null)
						miniRoom.dispose();
					}
				}
			}
		}
	}
	void setRoom(){

		// The toilet is reset while room still holds the room being left.
		if(room == 4){
			furniture.resetToilet();
		}
		room = nextRoom;
		changingRoom = false;
		alpha[T_ROOM] = 0;
		targetAlpha[T_ROOM] = 0;
	}
	/**
	 * Every field load reads is written here, but flush is not called in this method.
	 */
	void save(){
		Preferences prefs = m.prefs;
		prefs.putBoolean("soundOn", soundOn);
		prefs.putFloat("experience", experience);
		prefs.putString("name", name);
		prefs.putBoolean("rated", rated);
		prefs.putInteger("level", level);
		prefs.putInteger("coins", coins);
		prefs.putFloat("targetExperience", targetExperience);
		prefs.putBoolean("musicOn", musicOn);
		prefs.putBoolean("notificationsOn", notificationsOn);
		prefs.putInteger("lastRoom", room);
		prefs.putInteger("pizzaSize", cooking.pizzaSize);
		for(int i=0; i<tutorialCompleted.length; i++){
			prefs.putBoolean("tutorialCompleted" + i, tutorialCompleted[i]);
		}
		burger.saveBurger();
	}
	void showInterstitial(){
		if(adTimer < 0){
			adTimer = AD_CD;
			m.communicator.showInterstitial();
		}
	}
	/**
	 * When a mini game is running or a mini room is fully shown, only that screen and the flying
	 * coins are drawn.
	 */
	void draw(){
		//**DRAW ROOM**
		if(miniGame != null || alpha[T_MINI] == 1){
			if(miniGame != null)
				miniGame.draw();
			if(miniRoom != null)
				miniRoom.draw();
			renderFlyingCoins();
			return;
		}
		// Quintic ease-out of the room slide. With alpha[T_ROOM] at 0.5, t-1 is -0.5, so the curve
		// gives 1 - 0.03125 = 0.96875 and the current room sits about 465 px off screen.
		float tw = computeQuint(alpha[T_ROOM]);
		// On a rightward slide tw runs from 0 to -480 and the next room runs from 480 to 0. A
		// leftward slide mirrors this, so at the end tw is 480 and nextRoomX is 0.
		tw *= -480;
		if(!tweenRoomRight){
			tw *= -1;
		}
		float nextRoomX = tw + 480;
		if(!tweenRoomRight){
			nextRoomX = tw - 480;
		}
		b.begin();
		// The floor and wall fills are opaque, so they are drawn with blending off. Blending is
		// turned back on before the textured layers.
		b.disableBlending();
		b.setColor(Colors.FLOOR_COLORS[room][0], Colors.FLOOR_COLORS[room][1], Colors.FLOOR_COLORS[room][2], 1);
		b.draw(a.whiteR, tw, 0, 480, 350);
		b.setColor(Colors.WALL_COLORS[room][0], Colors.WALL_COLORS[room][1], Colors.WALL_COLORS[room][2], 1);
		b.draw(a.whiteR, tw, 350, 480, 450);
		if(changingRoom){
			b.setColor(Colors.FLOOR_COLORS[nextRoom][0], Colors.FLOOR_COLORS[nextRoom][1], Colors.FLOOR_COLORS[nextRoom][2], 1);
			b.draw(a.whiteR, nextRoomX, 0, 480, 350);
			b.setColor(Colors.WALL_COLORS[nextRoom][0], Colors.WALL_COLORS[nextRoom][1], Colors.WALL_COLORS[nextRoom][2], 1);
			b.draw(a.whiteR, nextRoomX, 350, 480, 450);
		}
		b.setColor(1, 1, 1, 1);
		b.enableBlending();
		b.draw(a.floorShadowR, 0, 0, 480, a.h(a.floorShadowR));

		furniture.draw(tw, room);
		if(changingRoom){
			furniture.draw(nextRoomX, nextRoom);
		}

		b.draw(a.expBarR, 0, 660);
		// The fill width is scaled by shown experience over the target. For example, 250 out of
		// 500 draws half the fill texture's width.
		b.draw(a.expFillR, 0, 665,
				a.w(a.expFillR) * (displayExperience/targetExperience), 
				a.h(a.expFillR));
		b.draw(a.expStarR, 240 - a.w(a.expStarR)/2, 671, a.w(a.expStarR), a.h(a.expStarR));
		a.font.getData().setScale(.3f);
		a.font.setColor(1, 1, 1, 1);
		a.font.draw(b, Integer.toString(level), 258, 694);

		// The settings and shop buttons fade out as the shop overlay fades in, and the close
		// button fades in at the shop button's position.
		b.setColor(1, 1, 1, 1 - alpha[A_SHOPPING]);
		b.draw(a.button_settingsR, 405, 390);
		b.draw(a.button_shopR, 405, 470);
		b.setColor(1, 1, 1, alpha[A_SHOPPING]);
		b.draw(a.button_shop_closeR, 405, 470);
		b.setColor(1, 1, 1, 1);
		drawCoins(0, 0);

		moy.draw(240, 330, delta);
		furniture.drawInFront(tw, room);
		if(changingRoom){
			furniture.drawInFront(nextRoomX, nextRoom);
		}

		stats.draw(0, 0, -1);
		if(dreaming){
			moy.renderDreaming();
		}
		if(furniture.phoneActive){
			furniture.drawPhone(70 + tw, 270);
		}
		if(moy.sleeping){
			b.setColor(1, 1, 1, .6f);
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(1, 1, 1, 1);
		}


		b.setColor(1, 1, 1, alpha[A_ARROWS]);
		b.draw(a.arrowRightR, 408, 145);
		b.draw(a.arrowLeftR, 22, 145);
		b.setColor(1, 1, 1, 1);

		//**DRAW SETTINGS**
		if(alpha[A_SETTINGS] > 0){
			// The settings panel and its dimming fade together with the A_SETTINGS alpha.
			b.setColor(1, 1, 1, alpha[A_SETTINGS] * .4f);
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(1, 1, 1, alpha[A_SETTINGS]);
			b.draw(a.settingsR, 240 - a.w(a.settingsR)/2, 200);
			b.draw(a.buyDenyR, 240+115, 520);
			if(soundOn){
				b.draw(a.settingIconR[0], 127, 433);
			}
			else{
				b.draw(a.settingIconOffR[0], 127, 433);
			}
			if(musicOn){
				b.draw(a.settingIconR[1], 290, 438);
			}
			else{
				b.draw(a.settingIconOffR[1], 290, 438);
			}
			if(notificationsOn){
				b.draw(a.settingIconR[2], 240 - a.w(a.settingIconR[2])/2, 435);
			}
			else{
				b.draw(a.settingIconOffR[2], 240 - a.w(a.settingIconR[2])/2, 435);
			}
			a.font.getData().setScale(.4f);
			a.font.setColor(1, 1, 1, alpha[A_SETTINGS] * .8f);
			a.font.draw(b, name, 170, 255);
			a.font.setColor(1, 1, 1, 1);
			
			b.setColor(1, 1, 1, 1);
		}
		
		//**SHOP**
		shop.draw();

		if(shop.promptPurchase){
			shop.drawPromptPurchase();
		}
		if(shop.promptShare){
			b.draw(a.blackR, 0, 0, 480, 800);
			b.draw(a.sharePromptR, 245 - a.w(a.sharePromptR)/2, 217);
		}
		if(showRatePrompt){
			b.setColor(1, 1, 1, .7f);
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(1, 1, 1, 1);
			b.draw(a.ratePromptR, 240 - a.w(a.ratePromptR)/2, 220);
		}
		// The ding is drawn only while a track-0 animation is set and unfinished. addCoins starts
		// it on level-up.
		if(dingState.getCurrent(0) != null && !dingState.getCurrent(0).isComplete()){
			drawDingAnim();
		}
		b.end();
		
		//GAMES
		if(alpha[T_MINI] > 0 && miniRoom != null){
			// During a mini-room fade, the mini room is drawn after the room batch has ended, so
			// it lies over the whole scene.
			miniRoom.draw();
		}
		//draw toy on top of everything except shop
		if(toys.moyToy != null && !shop.active){
			// After a slide nextRoom equals room, so the nextRoom branch only matters while
			// sliding into room 2. In that case the toy follows the incoming room's offset.
			if(room == 2){
				toys.renderMoyToy(tw);
			}
			else if(nextRoom == 2){
				toys.renderMoyToy(nextRoomX);
			}
		}
		renderFlyingCoins();
	}
	/**
	 * The offsets let callers place the coin counter elsewhere. The icon uses the current coinF
	 * frame.
	 */
	void drawCoins(float offsetX, float offsetY){
		b.draw(a.coinR[coinF], 2 + offsetX, 490 + offsetY, a.w(a.coinR[coinF]), a.h(a.coinR[coinF]));
		a.font.getData().setScale(.35f);
		a.font.setColor(1, 1, 1, 1);
		a.font.draw(b, Integer.toString(coins), 58 + offsetX, 535 + offsetY);
	}
	void renderFlyingCoins(){
		b.begin();
		// The loop walks backwards so that removeIndex does not skip the next coin. A coin is
		// dropped once its alpha reaches zero, and each update runs inside the batch.
		for(int i=coinArray.size-1; i>=0; i--){
			Coin coin = coinArray.get(i);
			coin.update(delta);
			if(coin.alpha <= 0){
				coinArray.removeIndex(i);
			}
		}
		b.end();
	}
	/**
	 * The state must be applied and the world transform updated before rendering, or the skeleton
	 * would show last frame's pose.
	 */
	void drawDingAnim(){
		dingState.update(delta);
		dingState.apply(dingSkel);
		dingSkel.updateWorldTransform();
		renderer.draw(b, dingSkel);
	}

	void addCoins(int coins, boolean addExp){
		// With addExp, experience grows by twice the coins. The level check runs on every call
		// either way.
		this.coins += coins;
		if(addExp)
			experience += coins * 2f;
		// At most one level is gained per call and extra experience is lost. For example, 450 of
		// 500 plus 40 coins gives 530, which becomes level+1 with 0 of 680.
		if(experience >= targetExperience){
			level++;
			dingState.setAnimation(0, "animation", false);
			// Moy's level-up animation is skipped during the bouncy and planets arcade games, but
			// the ding still plays.
			if(moy.canPerformAnimation() && miniGame != arcadeRoom.bouncy && miniGame != arcadeRoom.planets){
				moy.setAnimation("lvl_up", false);
				moy.addIdle();
			}
			displayExperience = 0;
			experience = 0;
			targetExperience += 180;
		}
	}
	void updateCoin(){
		coinT += delta;
		// coinT is reset to zero rather than reduced by COIN_CD, so any leftover time is dropped
		// and the frame rate of the coin depends slightly on frame timing.
		if(coinT >= COIN_CD){
			coinT = 0;
			coinF++;
			if(coinF > 9){
				coinF = 0;
			}
		}
	}
	/**
	 * This is the quintic ease-out (t-1)^5 + 1. It maps 0 to 0 and 1 to 1, and it rises fast at
	 * first.
	 */
	final float computeQuint(float t){
		t--;
		return t * t * t * t * t + 1;
	}
	//Back out
	final float computeBack(float t, float d) {
		// s sets the overshoot. After normalising by d, t = 0 gives 0 and t = d gives 1, and
		// values above 1 are reached before the end.
		float s = 1.70158f;
		t = t / d - 1;
		return t * t * ((s + 1) * t + s) + 1;  
	}
	//Bounce
	final float computeBounce(float t, float d) {
		// Four parabolas meet at 1 at each segment boundary. At t = 1/2.75 the first gives 7.5625
		// × 0.1322, which is about 1, and at t = 1 the last gives 0.015625 + 0.984375, which is
		// exactly 1.
		t /= d;
		if (t < (1 / 2.75)) {
			return 7.5625f * t * t;
		}
		if (t < (2 / 2.75)) {
			return 7.5625f * (t -= (1.5f / 2.75f)) * t + .75f;
		}
		if (t < (2.5 / 2.75)) {
			return 7.5625f * (t -= (2.25f / 2.75f)) * t + .9375f;
		}
		return 7.5625f * (t -= (2.625f / 2.75f)) * t + .984375f;
	}
}
