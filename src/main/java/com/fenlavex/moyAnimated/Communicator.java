/*
 * Platform services the game calls without knowing the host: ads, sharing, links, dialogs, toasts,
 * language, package name and a daily notification.
 */
package com.fenlavex.moyAnimated;

public interface Communicator{

	public abstract void showInterstitial();

	public abstract void postConstruct();

	public abstract void share();

	public abstract boolean hasShared();

	public abstract void openURL(String url);

	/**
	 * The answer is reported back through yes() or no() on the given callback.
	 */
	public abstract void confirm(ConfirmInterface confirm, String text);

	public abstract void showToast(String text);

	public abstract String getLanguage();

	public abstract void setNotification(String heading, String text, int hour, int minute);

	public abstract void cancelNotification();

	public abstract String getPackage();
}
