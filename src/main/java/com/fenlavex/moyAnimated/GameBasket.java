/*
 * A touch-driven basketball minigame: the player grabs the ball near its rest spot and drags to
 * aim, and the drag offset sets the launch velocity. Each update reads input, then checks scoring,
 * rim, wall and ground collisions, fades and resets the ball, and moves the hoop up and down.
 * Nothing moves until throwBall sets ballInAir, and it does so only while this object is
 * game.miniGame. load must run first, because it registers the game, resets the ball and finds the
 * eye bone that draw uses.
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
import com.esotericsoftware.spine.Bone;

import java.util.Random;

public class GameBasket extends GameHandler {

	
	/**
	 * Turns the drag offset in pixels into a velocity in pixels per second; a 100 px drag gives
	 * 450.
	 */
	protected static final float BALL_VELOCITY = 4.5f;
	protected static final float GRAVITY = 980f;

	/**
	 * Number of 1/60 s steps that projectTrajectory simulates; it is also the divisor for the
	 * dots' fade.
	 */
	protected static final float MAX_DOTS = 51f;

	
	Random gen = new Random();
	
	SpriteBatch spriteBatch;
	Assets assets;

	boolean instructions;
	float instrAlpha;

	ObjectShaker hoopShaker;
	ParticleEffect ballTrail;
	/**
	 * Hit areas on the instruction panel; updateInstructions reacts to them only once the panel is
	 * almost fully visible.
	 */
	Circle playCirc = new Circle(328, 247, 50);
	Circle closeCirc = new Circle(140, 247, 50);

	Circle exitCirc = new Circle(443, 632, 34);
	float x, y, delta;
	boolean isTouched, justTouched;
	boolean ballRdy, grabbedBall, ballInAir, scored;
	Bone eyeBone;
	float ballRotSpd, ballRot;

	float goalX = 377f;
	float goalY = 342f;
	
	/**
	 * The y values here are overwritten every update from goalY + hoopY. goalBottom starts 8 px
	 * right of the left rim and is 47 px wide, so it fills the 63 px gap between the rims.
	 */
	Circle goalLeft = new Circle(goalX, 0, 5);
	Circle goalRight = new Circle(goalX + 63, 0, 5);
	Rectangle goalBottom = new Rectangle(goalLeft.x + 8, 0, 47, 10);
	float hoopDeg;
	float hoopY;

	Circle activeBall = new Circle(150, 350, 15);
	/**
	 * The grab zone, 70 px in radius, centred on the rest position by reset; it is also the origin
	 * for aiming and for the trajectory preview.
	 */
	Circle ballCirc = new Circle(activeBall.x, activeBall.y, 70);
	float ballVelX, ballVelY;

	boolean bouncedLeft, bouncedRight;
	float alpha, targetAlpha;
	float fadeOutTimer;

	OrthographicCamera cam;

	Game game;

	GameBasket(Game game) {
		this.game = game;
		spriteBatch = game.b;
		assets = game.a;
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		hoopShaker = new ObjectShaker();
		ballTrail = new ParticleEffect();
		ballTrail.load(Gdx.files.internal("particles/ballTrail"), Gdx.files.internal("particles"));
	}

	/**
	 * Alpha moves at 2 per second, so a full fade in or out takes 0.5 s; taps are ignored until
	 * alpha reaches 0.95.
	 */
	void updateInstructions() {
		float instrAlphSpd = 2f;
		if (instructions && instrAlpha < 1) {
			instrAlpha += delta * instrAlphSpd;
			if (instrAlpha > 1) {
				instrAlpha = 1;
			}
		}
		if (!instructions && instrAlpha > 0) {
			instrAlpha -= delta * instrAlphSpd;
			if (instrAlpha < 0) {
				instrAlpha = 0;
			}
		}
		if (justTouched && instrAlpha >= 0.95f) {
			if (playCirc.contains(x, y)) {
				instructions = false;
			} else if (closeCirc.contains(x, y)) {
				leave();
			}
		}
	}

	void leave() {
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();
	}

	/**
	 * Puts the ball back at its rest spot and makes it grabbable and fully visible again.
	 */
	void reset() {
		scored = false;
		ballRdy = true;
		bouncedRight = false;
		bouncedLeft = false;
		grabbedBall = false;
		ballInAir = false;
		ballRot = 0;
		ballRotSpd = 0;
		activeBall.x = 177;
		activeBall.y = 131;
		alpha = 1;
		targetAlpha = 1;
		ballCirc.set(activeBall.x, activeBall.y, 70);
	}

	@Override
	void update(float delta) {
		this.delta = delta;
		x = game.m.x;
		y = game.m.y;
		justTouched = game.m.justTouched;
		isTouched = game.m.isTouched;

		hoopShaker.update(delta);

		// Update moy's eyes xy. If ball is in air, look at the active ball.
		if (ballInAir) {
			game.moy.updateEyes(activeBall.x, activeBall.y);
		} else {
			game.moy.updateEyes(x, y);
		}

		// Clearing ballRdy means the ball cannot be grabbed again until reset runs after the
		// fade-out.
		if (ballCirc.contains(x, y) && justTouched && !grabbedBall && ballRdy) {
			ballRdy = false;
			grabbedBall = true;
		}

		// If ball is grabbed, ball velocity is equal to the finger swipe.
		if (grabbedBall) {
			// Velocity points away from the finger, so pulling down and left aims up and right.
			// The +100 means a finger held at the ball's centre (177,131) still gives (0, 450).
			ballVelX = (ballCirc.x - x) * BALL_VELOCITY;
			ballVelY = (ballCirc.y + 100 - y) * BALL_VELOCITY;
		}

		// Requiring downward motion stops a ball that rises through the net from scoring, and the
		// scored flag limits each throw to one payout.
		if (Intersector.overlaps(activeBall, goalBottom) && ballVelY < 0 && !scored) {
			game.playSound(assets.coinS, 0.5f);
			game.playSound(assets.basketball_netS, 1f);
			game.addCoins(4, true);
			game.stats.modifyStat(StatusBars.FUN, 0.02f, false);
			for (int i = 0; i < 4; i++) {
				game.coinArray.add(new Coin(game, 408, goalY + hoopY));
			}
			scored = true;
		}


		// Update ball rotation according to rotation speed.
		ballRot += ballRotSpd * delta * 10f;

		// Fade the ball out, then reset once it is invisible.
		if (targetAlpha == 0 && alpha > 0) {
			alpha -= 2f * delta;
			if (alpha <= 0) {
				alpha = 0;
				reset();
			}
		}
		
		
		// Check to see if the activeBall bounced off the left goal edge.
		if (Intersector.overlaps(activeBall, goalLeft) && !bouncedLeft) {
			bouncedLeft = true;
			bouncedRight = false;
			hoopShaker.shake(3f, 1f);
			game.playSound(assets.rimS, 1f);

			// Reverse X velocity.
			if (activeBall.x < goalLeft.x + goalLeft.radius || ballVelX < 0) {
				ballVelX *= -1;
			}

			if (!scored) {
				// Lose lots of Y velocity.
				ballVelY *= -.3f;
			}
			
		}

		// Check to see if the activeBall bounced off the right goal edge.
		if (Intersector.overlaps(activeBall, goalRight) && !bouncedRight) {
			bouncedRight = true;
			bouncedLeft = false;
			hoopShaker.shake(3f, 1f);
			game.playSound(assets.rimS, 1f);

			// Reverse X velocity.
			if (activeBall.x > goalRight.x - goalRight.radius || ballVelX > 0) {
				ballVelX *= -1;
			}
			
			if (!scored) {
				// Lose lots of Y velocity.
				ballVelY *= -.3f;
			}
		}

		// Check to see if ball hit right side of screen.
		if (activeBall.x > 480 - activeBall.radius) {
			ballVelX *= -0.8f;
			ballRotSpd *= -.5f;
			activeBall.x = 480 - activeBall.radius;
			bouncedRight = false;
			bouncedLeft = false;
			game.playSound(assets.basketS[gen.nextInt(3)], 1f);
		}

		// Check to see if ball hit left side of screen.
		if (activeBall.x < activeBall.radius) {
			ballVelX *= -0.8f;
			ballRotSpd *= -.5f;
			activeBall.x = activeBall.radius;
			bouncedRight = false;
			bouncedLeft = false;
			game.playSound(assets.basketS[gen.nextInt(3)], 1f);
		}

		// Check to see if ball hit the ground.
		if (activeBall.y < 107) {
			game.playSound(assets.basketS[gen.nextInt(3)], 1f);
			bouncedRight = false;
			bouncedLeft = false;
			ballVelY *= -0.7f;
			ballVelX *= 0.9f;
			activeBall.y = 107;
			ballRotSpd = -ballVelX * 0.2f;
			if (fadeOutTimer == 0 && alpha == 1) {
				fadeOutTimer = 1.5f;
			}
		}

		// Fade out ball after 1.5 seconds.
		if (fadeOutTimer > 0) {
			fadeOutTimer -= delta;
			if (fadeOutTimer <= 0) {
				fadeOutTimer = 0;
				targetAlpha = 0;
			}
		}

		// hoopY is a sin wave for the hoop textures.
		if (!instructions) {
			hoopDeg += 60f * delta;
			hoopY = MathUtils.sinDeg(hoopDeg) * 80f;
		}

		// Set goal circles to hoopY position.
		goalLeft.setY(goalY + hoopY);
		goalRight.setY(goalY + hoopY);
		goalBottom.setY(goalY - 15 + hoopY);

		// If ball was grabbed, but isn't being touched...
		if (!isTouched && grabbedBall) {
			game.moy.setAnimation("basket", false);
			game.moy.addAnimation("idle_glad_0", true);
			grabbedBall = false;
		}

		// Move the ball while it is in the air and apply gravity.
		if (ballInAir) {
			// Position is stepped before velocity, the same order projectTrajectory uses, so the
			// preview matches the flight.
			activeBall.x += ballVelX * delta;
			activeBall.y += ballVelY * delta;

			ballVelY -= GRAVITY * delta;
		}

		// Exit game.
		if (justTouched && exitCirc.contains(x, y)) {
			leave();
		}
		updateInstructions();
	}

	void throwBall() {
		if (game.miniGame == this) {
			ballInAir = true;
			ballRotSpd = gen.nextFloat() * 10f;
			game.playSound(assets.throwS[gen.nextInt(3)], 1f);
		}
	}

	/**
	 * Draws a dot on every 5th step, skipping step 0: steps 5 to 50, ten dots. Alpha is (50 - i) /
	 * 51, so the dot at step 50 is invisible.
	 */
	void projectTrajectory() {
		float trajX = ballCirc.x;
		float trajY = ballCirc.y;
		float trajVelY = ballVelY;
		for (int i = 0; i < MAX_DOTS; i++) {
			trajX += ballVelX * 1f / 60f;
			trajY += trajVelY * 1f / 60f;
			trajVelY -= (GRAVITY * (1f / 60f));
			if (i % 5 == 0 && i != 0) {
				spriteBatch.setColor(1, 1, 1, ((MAX_DOTS - 1f) - i) / MAX_DOTS);
				spriteBatch.draw(assets.basketDotR, trajX - assets.w(assets.basketDotR) / 2,
						trajY - assets.h(assets.basketDotR) / 2, assets.w(assets.basketDotR),
						assets.h(assets.basketDotR));
				spriteBatch.setColor(1, 1, 1, 1);
			}
		}
	}

	@Override
	void load() {
		game.moy.setSize(.5f);
		assets.loadMusic(6);
		// miniGame is set before anything else, which throwBall relies on. The Eyes bone is looked
		// up only once and reused on later loads.
		game.miniGame = this;
		assets.loadGame(5);
		instrAlpha = 0;
		instructions = true;
		reset();
		if (eyeBone == null) {
			eyeBone = game.moy.moySkel.findBone("Eyes");
		}
	}

	@Override
	void draw() {

		spriteBatch.setProjectionMatrix(cam.combined);

		spriteBatch.begin();

		// The full-screen background is drawn with blending off, since it is opaque.
		spriteBatch.disableBlending();
		spriteBatch.draw(assets.miniGameR, 0, 0);
		spriteBatch.enableBlending();

		game.moy.draw(150, 150, delta);



		// The board is drawn before the ball, and the net and hoop after it, so the ball appears
		// to pass through the hoop.
		spriteBatch.draw(assets.basketBoardR, goalX - 34, goalY - 7f + hoopY, assets.w(assets.basketBoardR),
				assets.h(assets.basketBoardR));

		spriteBatch.setColor(1, 1, 1, alpha);

		float yOff = 0;
		// While the "basket" animation plays, the ball is raised by the Eyes bone's world Y.
		if (game.moy.anim("basket")) {
			yOff = eyeBone.getWorldY();
		}
		
		ballTrail.setPosition(activeBall.x, activeBall.y + yOff);
		ballTrail.draw(spriteBatch, delta);
		
		spriteBatch.draw(assets.basketBallR, activeBall.x - assets.w(assets.basketBallR) / 2,
				activeBall.y - assets.h(assets.basketBallR) / 2 + yOff, assets.w(assets.basketBallR) / 2,
				assets.h(assets.basketBallR) / 2, assets.w(assets.basketBallR),
				assets.h(assets.basketBallR), 1, 1, ballRot);
		spriteBatch.setColor(1, 1, 1, 1);
		spriteBatch.draw(assets.basketNetR, goalX + 1 + hoopShaker.getX(), goalY - 35 + hoopY + hoopShaker.getY(),
				assets.w(assets.basketNetR), assets.h(assets.basketNetR));

		spriteBatch.draw(assets.basketHoopR, goalX - 3 + hoopShaker.getX(), goalY - 4 + hoopY + hoopShaker.getY(),
				assets.w(assets.basketHoopR), assets.h(assets.basketHoopR));

		if (grabbedBall) {
			projectTrajectory();
		}

		drawDefaultUI();
		drawInstructions();

		spriteBatch.end();
	}

	void drawDebug() {
	}

	void drawDefaultUI() {
		// The exit button and coins fade in as the instructions fade out, capped at 0.7 alpha.
		float al = 1 - instrAlpha;
		if (al > 0.7f) {
			al = 0.7f;
		}
		spriteBatch.setColor(1, 1, 1, al);
		spriteBatch.draw(assets.buyDenyR, 412, 600);
		spriteBatch.setColor(1, 1, 1, 1);
		game.drawCoins(-2, 165);
	}

	void drawInstructions() {
		if (instrAlpha != 0) {
			spriteBatch.setColor(1, 1, 1, instrAlpha);
			// The panel's scale equals its alpha, so it grows from its centre as it fades in.
			spriteBatch.draw(assets.instructionsR, 245 - assets.w(assets.instructionsR) / 2, 200,
					assets.w(assets.instructionsR) / 2, assets.h(assets.instructionsR) / 2,
					assets.w(assets.instructionsR), assets.h(assets.instructionsR), instrAlpha,
					instrAlpha, 0);
			spriteBatch.setColor(1, 1, 1, 1);
		}
	}


}
