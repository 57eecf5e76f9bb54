package com.fenlavex.moyAnimated;

/**
 * Contract for a room: load when opened, per-frame update and draw, dispose when closed.
 */
public abstract class RoomHandler {
    abstract void load();
    abstract void update(float delta);
    abstract void draw();
    abstract void dispose();
}
