/*
 * Minigame contract implemented by GameFruit: load, update with a time delta, draw.
 */
package com.fenlavex.moyAnimated;

public abstract class GameHandler {

	abstract void load();
	
	abstract void update(float delta);
	
	abstract void draw();
}
