/*
 * Callback receiving the user's answer to a confirmation dialog.
 */
package com.fenlavex.moyAnimated;

public interface ConfirmInterface {
	public abstract void yes();
	public abstract void no();
}
