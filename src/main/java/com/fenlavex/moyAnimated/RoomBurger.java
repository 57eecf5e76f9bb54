/*
 * Runs a burger-building mini room. Each tap on one of ten ingredient buttons adds a layer to
 * `ingredientArray` and adds that ingredient's `VALUE` to `price`. A new stack starts with
 * ingredient 8 at price 5. Completing it with enough coins charges the player, copies the stack to
 * `purchasedArray` with a size of 1 to 3, and fades the room out. The bought burger is drawn small
 * at `item` and can be dragged onto the pet through `moveFood` to raise HUNGER. The pet rises on
 * entry and sinks on exit, and the exit calls `leave` once `moyY` drops below 300. `loadBurger`
 * and `saveBurger` keep the size and the ten layers in prefs.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class RoomBurger extends RoomHandler{
	float x, y, delta, tween, moyY;
	int price; 
	/**
	 * `VALUE` is indexed by ingredient id 0 to 9, in the same order as `ingredientRect`.
	 */
	protected static final int[] VALUE = {10, 10, 4, 3, 4, 3, 5, 7, 5, 5};
	/**
	 * The return speed is in pixels per second.
	 */
	protected static final float RETURN_SPEED = 600;
	int burgerSize, currentLayer;
	/**
	 * A value of -1 marks an empty layer. Index 0 is the bottom of the stack.
	 */
	int[] ingredientArray = new int[10], purchasedArray = new int[10];
	boolean active, leaving, isTouched, completedBurger, movingFood;
	
	Circle exitCirc = new Circle(437, 641, 30);
	Circle resetCirc = new Circle(36, 84, 35);
	Circle completeCirc = new Circle(439, 84, 35);
	Rectangle[] ingredientRect = new Rectangle[10];
	/**
	 * `item` is where the draggable burger currently is, and `item_origin` is its resting spot.
	 * `item_origin` is a separate copy, so dragging leaves it unchanged.
	 */
	Vector2 item = new Vector2(321, 161), item_origin = new Vector2(item.x, item.y);
	
	Game game;
	Assets assets;
	SpriteBatch batch;

	RoomBurger(Game game){
		this.game = game;
		this.assets = game.a;
		this.batch = game.b;
		
		reset();
		
		ingredientRect[0] = new Rectangle(7, 209, 110, 56);
		ingredientRect[1] = new Rectangle(123, 209, 110, 56);
		ingredientRect[2] = new Rectangle(243, 209, 110, 56);
		ingredientRect[3] = new Rectangle(361, 209, 110, 56);
		ingredientRect[4] = new Rectangle(7, 149, 110, 56);
		ingredientRect[5] = new Rectangle(123, 149, 110, 56);
		ingredientRect[6] = new Rectangle(243, 149, 110, 56);
		ingredientRect[7] = new Rectangle(361, 149, 110, 56);
		ingredientRect[8] = new Rectangle(123, 92, 110, 56);
		ingredientRect[9] = new Rectangle(243, 92, 110, 56);
	}
	
	@Override
	public void update(float d){
		delta = d;
		isTouched = Gdx.input.isTouched();
		if(Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			prepareToLeave();
		}
		x = game.m.x;
		y = game.m.y;
		
		game.moy.updateEyes(x, y);
		
		// Show entrance then leaving animations
		if(!leaving && moyY < 420) moyY += 60*delta;
		if(leaving){
			moyY -= 240*delta;
			if(moyY < 300) leave();
		}
		
		if(Gdx.input.justTouched()){
			for(int i = 0; i < 10; i++){
				// The ten rectangles do not overlap, so one tap adds at most one layer. Layer 0 is
				// preset, which allows at most nine taps.
				if(ingredientRect[i].contains(x, y) && currentLayer < ingredientArray.length) {
					ingredientArray[currentLayer] = i;
					currentLayer++;
					price += VALUE[i];
				}
			}
			
			if(exitCirc.contains(x, y)) prepareToLeave();
			else if(resetCirc.contains(x, y)) reset();
			else if(completeCirc.contains(x, y) && game.coins >= price) completeBurger();
		}
	}
	
	void completeBurger(){
		completedBurger = true;
		
		// Size grows with price: under 25 gives 1, under 40 gives 2, otherwise 3; eating adds
		// size/3 to HUNGER.
		if(price < 25) burgerSize = 1;
		else if(price < 40) burgerSize = 2;
		else burgerSize = 3;
		
		// Cloning keeps the bought burger intact through later resets. For example, 8, 0, 1 costs
		// 5+10+10 = 25, which gives a size of 2.
		purchasedArray = ingredientArray.clone();
		game.coins -= price;
		game.playSound(assets.pizza_buyS, 1);
		// Fades out straight away, without the sinking exit. The next `load` sees
		// `completedBurger` and starts a fresh stack.
		leave();
	}
	
	@Override
	void dispose(){
		active = false;
		assets.loadRoom(-1);
	}
	
	void reset(){
		// Starts at layer 1 with price 5, because layer 0 is always ingredient 8, which is worth
		// 5.
		currentLayer = 1;
		price = 5;
		
		for(int i = 0; i < ingredientArray.length; i++) ingredientArray[i] = -1;
		ingredientArray[0] = 8;
	}
	
	@Override
	void load(){
		game.miniRoom = this;
		game.tutorialCompleted[2] = true;
		game.targetAlpha[Game.T_MINI] = 1;
		assets.loadRoom(1);
		active = true;
		leaving = false;
		moyY = 300;
		game.moy.setIdle();
		
		// The stack is reset only after a purchase, so an unfinished burger is kept between
		// visits.
		if(completedBurger) {
			completedBurger = false;
			reset();
		}
	}
	
	void drawSmallBurger(float t){
		// A `burgerSize` of 0 means there is no burger to show, either because none was bought or
		// because it has been eaten.
		if(burgerSize > 0) {
			float off = 0;
			float size = 0.5f;
			for(int i = 0; i < purchasedArray.length; i++){
				if(purchasedArray[i] > -1){
					TextureRegion ingredient = assets.burgerIngredientR[purchasedArray[i]];
					// Each layer sits 30 percent of the previous layer's height above it, at half
					// scale, so the layers overlap.
					if(i > 0) off += assets.h(assets.burgerIngredientR[purchasedArray[i - 1]])*0.3f*size;
					batch.draw(ingredient, item.x - assets.w(ingredient)/2*size + t, item.y + off, assets.w(ingredient)*size, assets.h(ingredient)*size);
				}
			}
		}
	}
	
	void prepareToLeave(){
		leaving = true;
	}
	
	void leave(){
		game.targetAlpha[Game.T_MINI] = 0;
	}
	
	/**
	 * While held, the burger follows the touch. On release it is eaten if it is over the pet, and
	 * otherwise the return branch carries it home.
	 */
	void moveFood(float x, float y){
		if(movingFood){
			if(Gdx.input.isTouched()){
				item.x = x;
				item.y = y;
			}else{
				// Food dropped on the pet is eaten only while HUNGER is below 1; otherwise it
				// slides back.
				if(game.moyBound.contains(x, y) && game.stats.stat[StatusBars.HUNGER] < 1){
					// Size 3 adds 1.0 to HUNGER, and size 1 adds about 0.33.
					game.stats.modifyStat(StatusBars.HUNGER, (float)burgerSize/3, false);
					burgerSize = 0;
					item.x = item_origin.x;
					item.y = item_origin.y;
					game.moy.eat();
				}
				movingFood = false;
			}
		} else {
			// The burger moves toward its origin along the unit direction at 600 px/s. Within 15
			// px it slows to 50 px/s, and it stops once within 1 px.
			if(item.dst(item_origin) > 1){
				float dirX = item_origin.x - item.x, dirY = item_origin.y - item.y, hyp = (float)Math.sqrt(dirX*dirX + dirY*dirY);
				dirX /= hyp;
				dirY /= hyp;
				if(item.dst(item_origin) < 15){ // slow down when close to origin
					item.x += delta*dirX*RETURN_SPEED/12;
					item.y += delta*dirY*RETURN_SPEED/12;
				}else{
					item.x += delta*dirX*RETURN_SPEED;
					item.y += delta*dirY*RETURN_SPEED;
				}
			}
		}
	}

	@Override
	void draw(){
		// The room slides in with the same eased offset that the arcade room uses.
		tween = 480 - game.computeQuint(game.alpha[Game.T_MINI])*480;
		
		batch.begin();
		
		batch.disableBlending();
		batch.setColor(Colors.FLOOR_ORANGE[0], Colors.FLOOR_ORANGE[1], Colors.FLOOR_ORANGE[2], 1);
		batch.draw(assets.whiteR, tween, 0, 480, 350);
		batch.setColor(Colors.WALL_ORANGE[0], Colors.WALL_ORANGE[1], Colors.WALL_ORANGE[2], 1);
		batch.draw(assets.whiteR, tween, 350, 480, 450);
		batch.setColor(1, 1, 1, 1);
		batch.enableBlending();
		
		// Draw moy
		game.moy.draw(115 + tween, moyY, delta);
		// The room art is drawn after the pet so that it covers the pet's lower part.
		batch.draw(assets.roomR, tween, -31, 480, 512);
		
		// Draw text
		assets.font.getData().setScale(0.31f);
		assets.font.setColor(1,1,1,1);
		assets.font.draw(batch, Integer.toString(price), 298 + tween, 468, 200, Align.center, true);

		batch.draw(assets.burgerLayersR, 6 + tween, 550);
		
		assets.font.getData().setScale(0.35f);
		assets.font.draw(batch, Integer.toString(currentLayer) + "/10", 60.2f + tween, 589);
		
		float off = 0;
		for(int i = 0; i < ingredientArray.length; i++){
			if(ingredientArray[i] > -1){
				TextureRegion t = assets.burgerIngredientR[ingredientArray[i]];
				// The preview stack uses the same 30 percent overlap at full scale.
				if(i > 0) off += assets.h(assets.burgerIngredientR[ingredientArray[i - 1]])*0.3f;
				batch.draw(t, 240 - assets.w(t)/2 + tween, 315 + off);
			}
		}
		if(game.coins < price) batch.setColor(1, 1, 1, 0.5f); // Dim if not enough coins to buy
		batch.draw(assets.pizzaCompleteR, 404 + tween, 50);
		batch.setColor(1, 1, 1, 1);
		batch.draw(assets.burgerResetR, 6 + tween, 50);
		
		game.drawCoins(tween, 135);
		
		batch.draw(assets.buyDenyR, 412 + tween, 600);
		
		batch.end();
	}
	
	void loadBurger(){
		Preferences prefs = game.m.prefs;
		// `getInteger` returns 0 for a missing key, so with no save the size stays 0 and nothing
		// loads.
		burgerSize = prefs.getInteger("burgerSize");
		if(burgerSize > 0){
			// If layer 0 is not 8, the saved layers are skipped but `burgerSize` keeps its loaded
			// value.
			if(prefs.getInteger("burger" + 0) == 8) { // Only load a burger whose bottom layer is ingredient 8
				for(int i = 0; i < 10; i++) {
					purchasedArray[i] = prefs.getInteger("burger" + i);
				}
			}
		}
	}
	
	void saveBurger(){
		// All ten layers are written, including -1 for empty ones, so `loadBurger` can restore the
		// array exactly.
		Preferences prefs = game.m.prefs;
		prefs.putInteger("burgerSize", burgerSize);
		for(int i = 0; i < 10; i++) {
			prefs.putInteger("burger" + i, purchasedArray[i]);
		}
	}
}
