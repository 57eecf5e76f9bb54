package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.nio.charset.StandardCharsets;

/*
 * Fetches the cross-promotion: the promoted package name, its text and its image, each from
 * the base URL in the system property "moy.promo.url" (none set: no promotion). Each part is
 * handed to the RedirectManager on the render thread as it arrives.
 */
public class Downloader{
	static final String URL_SETTING = "moy.promo.url";
	String packageName = "", promoText = "";
	TextureRegion customAdR;
	RedirectManager redirectManager;

	Downloader(RedirectManager redirectManager){
		this.redirectManager = redirectManager;
		String base = System.getProperty(URL_SETTING, "");
		// With no base URL there are no requests: packageName and promoText stay "" and customAdR
		// stays null.
		if(base.equals("")) return;
		// The three requests run independently and may arrive in any order. Each part is reported
		// on its own.
		fetch(base + "/package.txt", 1);
		fetch(base + "/promo.txt", 2);
		fetch(base + "/promo.png", 0);
	}
	
	/**
	 * @param adType as in RedirectManager.customAdLoaded: 0 the image, 1 the package name, 2 the text
	 */
	void fetch(String url, final int adType){
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
		request.setUrl(url);
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){
			@Override
			public void handleHttpResponse(Net.HttpResponse response){
				// A status other than 200 is dropped, as are failed and cancelled requests, so a
				// missing part simply never arrives.
				if(response.getStatus().getStatusCode() != 200) return;
				// The body is read inside the callback, and only the bytes are carried over to the
				// render thread.
				final byte[] data = response.getResult();
				// The Texture needs the GL context of the render thread. The fields are also
				// written there, so RedirectManager sees them on its own thread.
				Gdx.app.postRunnable(new Runnable(){
					@Override
					public void run(){
						if(adType == 0){
							Pixmap pixmap = new Pixmap(data, 0, data.length);
							customAdR = new TextureRegion(new Texture(pixmap));
							// The pixels have been uploaded to the texture, so the Pixmap is no
							// longer needed.
							pixmap.dispose();
						}else if(adType == 1){
							packageName = new String(data, StandardCharsets.UTF_8).trim();
						}else{
							promoText = new String(data, StandardCharsets.UTF_8).trim();
						}
						redirectManager.customAdLoaded(adType);
					}
				});
			}
			@Override
			public void failed(Throwable t){
			}
			@Override
			public void cancelled(){
			}
		});
	}
	
	void dispose(){
		if(customAdR != null){
			customAdR.getTexture().dispose();
			customAdR = null;
			// The manager is told the image is gone, so it won't draw a disposed texture. A second
			// call does nothing.
			redirectManager.customImageReady = false;
		}
	}
}
