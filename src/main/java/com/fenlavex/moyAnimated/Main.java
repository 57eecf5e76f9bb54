/*
 * Acts as the libGDX application. create builds the sprite batch with a 480x800 projection, the
 * assets, the language chosen from the communicator's language, the game and the redirect manager.
 * Each render clamps the frame time, maps the touch to 480x800 coordinates, fades the music and
 * runs either the loading screen or the game. pause saves the game, stats, shop and garden and
 * flushes the preferences.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Main extends ApplicationAdapter {
	SpriteBatch batch;
	Assets a;
	Game game;
	Texture img;
	/**
	 * render acts only on LOADING and GAME.
	 */
	int screen, diamonds;			//0 - loading, 1 - menu, 2 - game, 3 - shop
	Preferences prefs;
	float x,y, MUSIC_VOLUME = 0.3f, inputDelay;
	boolean justTouched, isTouched;
	static final int LOADING = 0, MENU = 1, GAME = 2, SHOP = 3;
	Language lang;
	Communicator communicator;
	public RedirectManager redirectManager;
    
	public Main(Communicator communicator) {
		this.communicator = communicator;
	}
	
	@Override
	public void create () {
		prefs = Gdx.app.getPreferences("moyAnimated");
		batch = new SpriteBatch();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		a = new Assets(batch);
		lang = new Language(communicator.getLanguage());
		game = new Game(this);
		redirectManager = new RedirectManager(this);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	@Override
	public void render () {
		// The frame time is capped at 0.04 s so that one slow frame cannot make the physics jump
		// too far.
		float delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		// Screen pixels are scaled to the 480x800 virtual area, and y is flipped because input
		// measures from the top; on a 1080x1920 screen, a touch at (540, 0) becomes (240, 800).
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		if(justTouched && Gdx.app.getType() == Application.ApplicationType.Desktop) System.out.println("x: " + x + " y: " + y);
		inputDelay -= delta;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(a.activeMusic != null){
			if(game.musicOn && a.activeMusic.getVolume() < MUSIC_VOLUME){
				// The volume rises by delta/4 each frame, which is 0.25 per second, so going from
				// 0 to 0.3 takes about 1.2 s.
				a.activeMusic.setVolume(a.activeMusic.getVolume() + (delta/4));
				if(a.activeMusic.getVolume() > MUSIC_VOLUME){
					a.activeMusic.setVolume(MUSIC_VOLUME);
				}
			}
			boolean activeMusicPlaying = a.activeMusic.isPlaying();
			if(game.musicOn && !activeMusicPlaying){
				a.activeMusic.play();
			}
			if(!game.musicOn && activeMusicPlaying){
				a.activeMusic.pause();
			}
		}
		game.adTimer -= delta;
		switch(screen){
		case LOADING:
			a.update();
			// When loading finishes, both post-construct calls run and the game screen starts; the
			// player is asked for a name if none is saved or the saved name is empty.
			if(a.done){
				communicator.postConstruct();
				game.postConstruct();
				screen = GAME;
				if(!prefs.contains("name") || prefs.getString("name").equals("")){
					game.setName(true);
				}
			}
			break;
		case GAME:
			// While the redirect manager is showing its own content, the game stays frozen but is
			// still drawn underneath it.
			if(!redirectManager.displayCustom){
				game.update(delta);
			}
			game.draw();
			redirectManager.draw();
			break;
		}
		redirectManager.update(delta);
	}
	
	@Override
	public void resume(){
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		communicator.cancelNotification();
	}
	
	@Override
	public void pause () {
		game.save();
		game.stats.save();
		if(game.shop != null){
			if(game.shop.active){game.shop.setOrig(false);}
			game.shop.save();
		}
		if(game.garden != null){
			game.garden.saveData();
		}
		if(game.notificationsOn){
			game.stats.setNotification();
		}
		prefs.flush();
		if(redirectManager != null){redirectManager.dispose();}
	}
	@Override
	public void dispose () {
		if(game.garden != null){game.garden.shapeRenderer.dispose();}
		a.dispose();
	}
}
