/*
 * Produces a random x/y offset whose range shrinks linearly to zero over a set time. Call shake to
 * start it, call update each frame, and read getX and getY. A request shorter than the remaining
 * time is ignored.
 */
package com.fenlavex.moyAnimated;

import java.util.Random;

public class ObjectShaker {
	private float shakePower;
	private float shakeX, shakeY;
	private float shakeT, totalShakeT;
	private Random gen = new Random();
	public void update(float delta) {
		if (shakeT > 0) {
			float currentShakePower = shakePower*(shakeT/(totalShakeT));
			shakeX = (gen.nextFloat() - 0.5f) * 2 * currentShakePower;
			shakeY = (gen.nextFloat() - 0.5f) * 2 * currentShakePower;
			shakeT -= delta;
			if (shakeT <= 0) {
				shakeX = 0;
				shakeY = 0;
			}
		}
	}
	float getX() {
		return shakeX;
	}
	float getY() {
		return shakeY;
	}
	void shake(float time, float pwr) {
		if (time < shakeT) return;
		shakePower = pwr;
		totalShakeT = time;
		shakeT = time;
	}
}
