/*
 * Shakes an orthographic camera around (240,400), the centre of a 480x800 view, for a set time,
 * with the strength fading linearly to zero, and then recentres it once.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.Random;

public class ScreenShaker {

	private float rumbleT;
	private float rumblePower;

	private float totalRumbleT;
	private boolean resetScreen;

	private Random gen = new Random();

	private OrthographicCamera cam;

	ScreenShaker(OrthographicCamera cam) {
		this.cam = cam;
	}

	/**
	 * Each offset is random within plus or minus the power scaled by the remaining share of time:
	 * power 10 over 1 s gives up to 5 units with 0.5 s left.
	 */
	public void update(float delta) {
		if (rumbleT > 0) {
			float currentRumblePower = rumblePower * (rumbleT / totalRumbleT);
			float rumbleX = 240 + (gen.nextFloat() - .5f) * 2 * currentRumblePower;
			float rumbleY = 400 + (gen.nextFloat() - .5f) * 2 * currentRumblePower;
			cam.position.x = rumbleX;
			cam.position.y = rumbleY;
			cam.update();
			rumbleT -= delta;
			if (rumbleT <= 0) resetScreen = true;
		} else if (resetScreen) {
			resetScreen = false;
			cam.position.x = 240;
			cam.position.y = 400;
			cam.update();
		}
	}

	/**
	 * A request shorter than the time remaining is ignored; an equal or longer one restarts the
	 * shake at full power.
	 */
	public void rumbleScreen(float time, float pwr) {
		if (time < rumbleT) // Don't cut a longer running rumble short
			return;
		rumblePower = pwr;
		totalRumbleT = time;
		rumbleT = time;
	}

}
