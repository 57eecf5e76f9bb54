package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

/*
 * displayCustom: if true draws the custom advertisement
 * customImageReady: when true the advertisement image is loaded
 * customPackageReady: when true the promoted package name is loaded
 */
public class RedirectManager{
	boolean displayCustom, customImageReady, customTextReady, customPackageReady;
	float promptTimer;
	
	Communicator communicator;
	SpriteBatch batch;
	Assets assets;
	Rectangle customAdRect;
	Circle customAdClose;
	Main main;
	Downloader downloader;
	
	RedirectManager(Main main){
		promptTimer = 4;
		customAdRect = new Rectangle(64, 100, 350, 592);
		customAdClose = new Circle(397, 681, 40);
		
		communicator = main.communicator;
		this.main = main;
		batch = main.batch;
		assets = main.a;
		downloader = new Downloader(this);
	}
	
	void update(float d){
		if(promptTimer > 0) promptTimer -= d;
		
		// Fires once after the 4 second delay, only for a package not yet stored in prefs; off
		// desktop it also skips the app's own package.
		if(customPackageReady && promptTimer <= 0 && 
				!main.prefs.contains(downloader.packageName)  && // Not already redirected to this package
				(Gdx.app.getType() == Application.ApplicationType.Desktop || !downloader.packageName.equals(communicator.getPackage()))){ // Never promote this app itself
			// The image ad wins over the text prompt; all ready flags are cleared so this block
			// cannot fire again.
			if(customImageReady) {
				displayCustom = true;
			}else if(customTextReady) {
				showDownloadPrompt();
			}
			customImageReady = false;
			customTextReady = false;
			customPackageReady = false;
		}
		
		// Touch event for custom ads
		if(displayCustom){
			if(Gdx.input.justTouched()){
				// The close circle overlaps the top right of the ad rectangle, so a touch inside
				// it must not count as a click.
				if(customAdRect.contains(main.x, main.y) && !customAdClose.contains(main.x, main.y)){
					// Storing the package name in prefs keeps it from being promoted or rewarded
					// again.
					main.prefs.putBoolean(downloader.packageName, true);
					addCurrency();
					displayCustom = false;
					downloader.dispose();
					communicator.openURL("market://details?id=" + downloader.packageName);
				} else if(customAdClose.contains(main.x, main.y)){
					displayCustom = false;
					downloader.dispose();
				}
			}
		}
	}
	
	void draw(){
		if(displayCustom){
			batch.begin();
			batch.setColor(1, 1, 1, 0.8f);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.setColor(1, 1, 1, 1);
			batch.draw(downloader.customAdR, 40, 88, assets.w(downloader.customAdR)*1.6f, assets.h(downloader.customAdR)*1.6f);
			batch.end();
		}
	}
	
	/**
	 * Sets the flag for a loaded part of the custom advertisement.
	 * @param adType 0 for the image, 1 for the package name, 2 for the text
	 */
	void customAdLoaded(int adType){
		if(adType == 0) customImageReady = true;
		else if(adType == 1) customPackageReady = true;
		else if(adType == 2) customTextReady = true;
	}
	
	void addCurrency(){
		main.game.coins += 1000;
	}
	
	void showDownloadPrompt(){
		// The prompt only needs the promo text and package name, so the downloaded image is
		// released before asking.
		downloader.dispose();
		communicator.confirm(new ConfirmInterface(){
			@Override
			public void yes() {
				main.prefs.putBoolean(downloader.packageName, true);
				addCurrency();
				communicator.openURL("market://details?id=" + downloader.packageName);
			}
			@Override
			public void no(){
			}
		}, downloader.promoText);
	}
	
	void dispose(){
		downloader.dispose();
		displayCustom = false;
	}
}
