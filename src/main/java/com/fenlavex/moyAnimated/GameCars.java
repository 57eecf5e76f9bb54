/*
 * A driving minigame in which the player's car steers sideways toward the touch point while the
 * road scrolls and traffic cars move along it. Each traffic car that gets past the player pays out
 * coins. update reads input from game.m and then, unless a crash is in progress, advances the
 * engine sound, road, player car, traffic, wind, collisions and roadside wind in that order. draw
 * renders everything in one batch pass. load must run first, because it turns the instructions on
 * and calls reset; tapping the play circle dismisses the instructions.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class GameCars extends GameHandler {
	/**
	 * RIGHT and LEFT are lane indices used by Car, and MAX_WIND sizes the roadside wind arrays.
	 */
	static final int RIGHT=0, LEFT=1, MAX_WIND=8;
	float delta, street0, street1, roadSpeed, wheelRotSpd, x, y, instrAlpha, crashT;
	float[] windDeg, windAlpha, windAlphaSpd, carWindY, carWindX;
	int[] carWindType;
	boolean justTouched, instructions, isTouched;
	long engineSound=-1;
	float spawnCarT, carX, carY, wheelAng, roadAcc;
	Random gen=new Random();
	Array<Car> cars;
	Game game;
	SpriteBatch batch;
	Assets assets;
	OrthographicCamera cam;
	Circle playCirc, closeCirc, exitCirc;
	Rectangle carBound;
	ParticleEffect tireSmoke, tireSmoke2;
	ScreenShaker screenShaker;
	GameCars (Game game) {
		this.game=game;
		this.batch=game.b;
		assets=game.a;
		// street1 starts 800 away from street0, so the two 800-tall road images tile with no gap.
		street1=-800;
		playCirc=new Circle(328, 247, 50);
		closeCirc=new Circle(140, 247, 50);
		exitCirc=new Circle(443, 632, 34);
		wheelRotSpd=35;
		windDeg=new float[7];
		windAlpha=new float[7];
		windAlphaSpd=new float[7];
		carWindY=new float[MAX_WIND];
		carWindX=new float[MAX_WIND];
		carWindType=new int[MAX_WIND];
		cars=new Array<Car>();
		carBound=new Rectangle();
		
		//make camera
		cam=new OrthographicCamera();
		// All positions in this class use these 480x800 camera units.
		cam.setToOrtho(false, 480, 800);
		
		tireSmoke =new ParticleEffect();
		tireSmoke2 =new ParticleEffect();
		// Two separate effects let each rear tire emit its own smoke.
		tireSmoke.load(Gdx.files.internal("particles/tireSmoke"), Gdx.files.internal("particles"));
		tireSmoke2.load(Gdx.files.internal("particles/tireSmoke"), Gdx.files.internal("particles"));
		
		screenShaker=new ScreenShaker(cam);
	}
	void updateRoads() {
		// roadAcc climbs at 20 per second to 10, which takes half a second, and then creeps up at
		// 0.2 per second.
		if (roadAcc<10) roadAcc+=delta*20;
		else roadAcc+=delta*0.2f;
		// For example, a delta of 1/60 with roadAcc 10 gives round(14.17), so 14 units per frame;
		// rounding keeps the street offsets whole numbers.
		roadSpeed=MathUtils.round(85*delta*roadAcc);
		street0+=roadSpeed;
		street1+=roadSpeed;
		// Subtracting 1600 keeps the overshoot, so the wrapped image lands exactly beyond the
		// other one; 805 becomes -795.
		if (street0>=800) street0-=1600;
		if (street1>=800) street1-=1600;
	}
	void updateInstructions() {
		float instrAlphSpd=2;
		if (instructions && instrAlpha<1) {
			instrAlpha+=delta*instrAlphSpd;
			if (instrAlpha>1) instrAlpha=1;
		} 
		if (!instructions && instrAlpha>0) {
			instrAlpha-=delta*instrAlphSpd;
			if (instrAlpha<0) instrAlpha=0;
		} 
		// Taps are ignored until the instructions have almost fully faded in.
		if (justTouched && instrAlpha>=0.95f) {
			if (playCirc.contains(x,y)) instructions=false;
			else if (closeCirc.contains(x,y)) {
				leave();
			}
		}
	}
	void leave() {
		assets.loadGame(-1);
		game.miniGame=null;
		game.arcadeRoom.leaveGame();
		stopEngineSound();

	}
	void stopEngineSound() {
		// -1 means no engine loop is playing; otherwise the field holds the id returned by loop.
		if (engineSound>-1) {
			assets.engineS.stop(engineSound);
			engineSound=-1;
		}
	}
	void reset() {
		for (int i=0; i<7; i++) {
			windDeg[i]=gen.nextInt(360);
			windAlphaSpd[i]=gen.nextFloat()*.4f+0.8f;
		}
		roadAcc=0;
		crashT=0;
		// The first traffic car comes 3 to 8 seconds after a reset; later ones come every 1 to 2
		// seconds.
		spawnCarT=gen.nextFloat()*5+3;
		cars.clear();
		tireSmoke.reset();
		tireSmoke2.reset();
		
		// The player car starts off-view at 810 and eases toward 480 in updateCar.
		carY=810;
		carX=240;
		game.moy.setSize(.5f);
	}
	void updateCar() {
		if (!instructions) {
			float turnSpd=550, max;
			wheelRotSpd=45; max=10;
			// drive in from the bottom of the screen
			if (carY>480) {
				// The speed is proportional to the remaining distance: 200 per second at 810, 100
				// at 645, slowing as it nears 480.
				carY-=delta*200*((carY-480)/330f);
			}
			
			if (isTouched) {
				if (x>carX) {
					// Sideways speed scales with the wheel angle, reaching 550 units per second at
					// the full 10 degrees.
					carX+=delta*turnSpd*wheelAng/max;
					
					// Within 15 units of the touch the wheels straighten, so the car settles
					// instead of overshooting.
					if (wheelAng<max && x>carX+15)
						wheelAng+=delta*wheelRotSpd;
					else steadyWheels();
				} else if (x<carX) {
					carX-=delta*turnSpd*(-wheelAng)/max;

					if (wheelAng>-max && x<carX-15)
						wheelAng-=delta*wheelRotSpd;
					else steadyWheels();
				}
				// Clamping to 82..398 also zeroes the wheel angle, so the car does not keep
				// pressing into the edge.
				if (carX>240+158) {
					carX=240+158; wheelAng=0;
				}
				else if (carX<240-158) {
					carX=240-158; wheelAng=0;
				}
			} else {
				steadyWheels();
			}
			
			// The collision box is 95x118, offset 8 from the sprite's left edge and 34 from carY,
			// so it is smaller than the sprite.
			carBound.set((carX-assets.w(assets.moyCarR)/2)+8, carY+34, 95, 118);
			
			tireSmoke.setPosition(carX-22, carY+160);
			tireSmoke.update(delta);
			tireSmoke2.setPosition(carX+22, carY+160);
			tireSmoke2.update(delta);
		}
	}
	void steadyWheels() {
		if (wheelAng>0) {
			// Wheels return to centre three times faster than they turn.
			wheelAng-=delta*wheelRotSpd*3;
			if (wheelAng<0) wheelAng=0;
		} else if (wheelAng<0) {
			wheelAng+=delta*wheelRotSpd*3;
			if (wheelAng>0) wheelAng=0;
		}
	}
	void updateOtherCars() {
		if (!instructions) spawnCarT-=delta;
		if (spawnCarT<=0) {
			spawnCarT=gen.nextFloat()*1+1;
			cars.add(new Car());
		}
		// Iterating backwards lets removeIndex drop cars without skipping the next one.
		for (int i=cars.size-1; i>=0; i--) {
			Car c=cars.get(i);
			c.update();
			if (c.carY>810) {
				cars.removeIndex(i);
			}
		}
	}	
	void updateWind() {
		for (int i=0; i<7; i++) {
			windDeg[i]+=delta*400*windAlphaSpd[i];
			// windAlphaSpd lies between 0.8 and 1.2, so the phase turns at 320 to 480 degrees per
			// second and the alpha swings between 0.3 and 0.9.
			windAlpha[i]=MathUtils.sinDeg(windDeg[i])*.3f+0.6f;
		}
	}
	void updateEngineSound() {
		if (game.soundOn && engineSound==-1 && !instructions) {
			engineSound=assets.engineS.loop(0.6f);
		}
		if (engineSound>-1) {
			// Pitch follows speed: roadAcc 10 gives 1.0, and the cap of 2 is reached about 50
			// seconds later.
			float p=roadAcc/10;
			if (p>2f) p=2;
			assets.engineS.setPitch(engineSound, p);
		}
	}
	@Override
	void update(float delta) {
		this.delta=delta;
		x=game.m.x;
		y=game.m.y;
		justTouched=game.m.justTouched;
		isTouched=game.m.isTouched;
		// While crashT is positive the world is frozen, and only the shake, the crash timer, exit
		// and instructions run.
		if (crashT<=0) {
			game.moy.updateEyes(x, y);
			updateEngineSound();
			updateRoads();
			updateCar();
			updateOtherCars();
			updateWind();
			updateCollisions();
			updateCarWind();
		}
		screenShaker.update(delta);
		updateCrash();
		if (justTouched && exitCirc.contains(x,y)) {
			leave();
		}
		updateInstructions();
	}
	void updateCrash() {
		if (crashT>0) {
			crashT-=delta;
			if (crashT<=0) reset();
		} 
	}
	void updateCarWind() {
		for (int i=0; i<MAX_WIND; i++) {
			// A zero X marks a slot that has never been placed. The first four slots use the strip
			// from 2 to 62, the rest 400 to 460, and random start offsets stagger them.
			if (carWindX[i]==0 || carWindY[i]>810) {
				if (i<MAX_WIND/2) carWindX[i]=2+gen.nextFloat()*60;
				else carWindX[i]=400f+gen.nextFloat()*60;
				carWindType[i]=gen.nextInt(3);
				carWindY[i]=-500-gen.nextFloat()*900;
			}
			carWindY[i]+=roadSpeed*2.5f;
		}
	} 
	void crash() {
		stopEngineSound();
		screenShaker.rumbleScreen(1.7f, 14);
		// Two seconds of freeze follow the crash; after that updateCrash calls reset.
		crashT=2;
		game.playSound(assets.carCrashS, 1);
	}
	void updateCollisions() {
		for (Car c: cars) {
			if (Intersector.overlaps(carBound, c.bounds)) {
				crash();
			}
			// Traffic cars that overlap each other take each other's speed, so a pair ends up
			// moving together.
			for (int i=0; i<cars.size; i++) {
				Car cc=cars.get(i);
				if (cc!=c && Intersector.overlaps(c.bounds, cc.bounds)) {
					c.carSpeed=cc.carSpeed;
				}
			}
		}
	}
	@Override
	void load() {
		assets.loadMusic(1);
		game.miniGame=this;
		assets.loadGame(0);
		instrAlpha=0;
		// Setting instructions pauses player control and traffic spawning until the play circle is
		// tapped.
		instructions=true;
		reset();
	}
	@Override
	void draw() {
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// Blending is off for the road, which is drawn as a full background.
		batch.disableBlending();
		batch.draw(assets.miniGameR, 0, street0);
		batch.draw(assets.miniGameR, 0, street1);
		batch.enableBlending();
	
		tireSmoke.draw(batch);
		tireSmoke2.draw(batch);
		
		batch.draw(assets.moyCarWheelR,
				carX-assets.w(assets.moyCarWheelR)/2+49, carY+30,
				assets.w(assets.moyCarWheelR)/2, assets.h(assets.moyCarWheelR)/2,
				assets.w(assets.moyCarWheelR), assets.h(assets.moyCarWheelR), 
				1, 1, wheelAng);
		// The second wheel is mirrored with scaleX -1 and placed 49 units to the other side, and
		// both rotate about their centres by wheelAng.
		batch.draw(assets.moyCarWheelR, 
				carX-assets.w(assets.moyCarWheelR)/2-49, carY+30,
				assets.w(assets.moyCarWheelR)/2, assets.h(assets.moyCarWheelR)/2,
				assets.w(assets.moyCarWheelR), assets.h(assets.moyCarWheelR), 
				-1, 1, wheelAng);
		
		batch.draw(assets.moyCarR, carX-assets.w(assets.moyCarR)/2, carY);
		drawWind();
		
		game.moy.draw(carX, carY+105, delta);
		game.moy.setSize(.35f);
		batch.draw(assets.moyWindshieldR, 
				carX-assets.w(assets.moyWindshieldR)/2,
				carY+58);
		
		for (Car c: cars) c.draw();
		
		// Roadside wind is hidden while a crash is in progress.
		if (crashT<=0) drawCarWind();
		
		drawDefaultUI();
		drawInstructions();
		
		batch.end();
	}
	void drawDefaultUI() {
		// The exit button fades out as the instructions fade in, and its alpha never goes above
		// 0.7.
		float al=1-instrAlpha;	
		if (al>0.7f) al=0.7f;
		
		batch.setColor(1, 1, 1, al);
		batch.draw(assets.buyDenyR, 412, 600);
		batch.setColor(1, 1, 1, 1);
		game.drawCoins(-2, 165);
	}
	void drawCarWind() {
		for (int i=0; i<MAX_WIND; i++) {
			batch.draw(assets.carWindR[carWindType[i]], carWindX[i], carWindY[i]);
		}
	}
	void drawInstructions() {
		if (instrAlpha!=0) {
			batch.setColor(1, 1, 1, instrAlpha);
			// Scaling by instrAlpha makes the panel grow while it fades in.
			batch.draw(assets.instructionsR, 
					245-assets.w(assets.instructionsR)/2, 200,
					assets.w(assets.instructionsR)/2, assets.h(assets.instructionsR)/2,
					assets.w(assets.instructionsR), assets.h(assets.instructionsR),
					instrAlpha, instrAlpha, 0);
			
			batch.setColor(1, 1, 1, 1);
		}
	}
	void drawWind() {
		// Offsets from the car centre; index i pairs with windR[i] and windAlpha[i].
		float [] posX={-65+7,-59+7,-49+7,8+7,18+7,35+7, 41+7},
				 posY={125,50, 145, 137, 143, 45, 52};
		for (int i=0; i<7; i++) {
			batch.setColor(1, 1, 1, windAlpha[i]);
			batch.draw(assets.windR[i],
					carX+posX[i], carY+posY[i]);
		}
		batch.setColor(1, 1, 1, 1);
	}
	class Car {
		int lane, type;
		float carX=240, carSpeed, carY;
		Rectangle bounds=new Rectangle();
		boolean collected;
		Car() {
			lane=gen.nextInt(3);
			// Lane 0 sits at x 86, lane 2 at 394, and lane 1 keeps 240.
			if (lane==RIGHT) carX=240-240+86;
			else if (lane==2) carX=240+240-86;
			type=gen.nextInt(4);
			// Traffic moves at 0.25 to 0.45 of the road speed.
			carSpeed=gen.nextFloat()*0.2f+0.25f;
			// The car starts fully outside the view, one sprite height plus 10 before 0.
			carY=-assets.h(assets.carR[type])-10;
			bounds.width=assets.w(assets.carR[type]);
			bounds.height=assets.h(assets.carR[type]);
			bounds.x=carX-assets.w(assets.carR[type])/2;
		}
		void update() {
			carY+=roadSpeed*carSpeed;
			bounds.y=carY;
			// reward once the car has passed the player
			if (carY>488 && !collected) {
				collected=true;
				game.addCoins(2, true);
				game.playSound(assets.coinS, 1);
				game.stats.modifyStat(StatusBars.FUN, 0.04f, false);
				for (int i=0; i<2; i++) {
					game.coinArray.add(new Coin(game, carX, carY+30));
				}
			}
		}
		void draw() {
			batch.draw(assets.carR[type], 
					carX-assets.w(assets.carR[type])/2, carY);
		}
	}
}
