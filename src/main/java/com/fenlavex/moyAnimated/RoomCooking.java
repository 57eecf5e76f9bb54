/*
 * Runs the pizza-making mini room. A tap on one of eight ingredient circles starts a drag, and
 * releasing it inside the pizza circle places that ingredient and raises the price; releasing it
 * elsewhere lets the icon glide back to its slot. The complete button works only when coins cover
 * the price: it turns the price into a pizza size, charges the coins and closes the room, and the
 * next load clears the toppings. The finished pizza can then be dragged with moveFood and eaten.
 * Opening and closing go through the mini-room alpha target, and draw slides the whole panel by
 * the resulting tween.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class RoomCooking extends RoomHandler {
    
    Game game;
    Assets assets;
    SpriteBatch batch;
    
    ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();
    
    boolean active;
    
    float x, y, delta, tween;
    
    TextureRegion movingTexture;
    
    boolean movingFood, hasCompletedPizza, drawMovingIngredient;
    /**
     * Zero means no finished pizza; 1 to 3 select pizzaR[pizzaSize - 1].
     */
    int pizzaSize;
    
    protected static final float RETURN_SPEED = 600;
    /**
     * Current position of the finished pizza; item_origin is the home it glides back to.
     */
    Vector2 item = new Vector2(174, 182);
    Vector2 item_origin = new Vector2(item.x, item.y);
    Vector2 ingredientPos = new Vector2();
    Vector2 ingredientOrig = new Vector2();
    
    /**
     * Touch areas, tested against game.m coordinates.
     */
    Circle pizzaCirc = new Circle(240, 416, 160),
    exitCirc = new Circle(437, 641, 30),
    resetCirc = new Circle(39, 294, 35),
    completeCirc = new Circle(434, 293, 35);
    /**
     * One tap circle per ingredient; the index is also the ingredient type, the VALUE index and
     * the ingredientR index.
     */
    Circle[] ingredientCirc = new Circle[8];
    
    /**
     * movingIngredient is -1 while no ingredient is being dragged; price starts at a base of 5.
     */
    int movingIngredient, price;
    boolean isTouched;
    
    /**
     * Amount added to price for each ingredient dropped on the pizza, indexed by ingredient type.
     */
    protected static final int[] VALUE = {
        10,
        10,
        10,
        5,
        5,
        5,
        5,
        5
    };
    
    RoomCooking(Game game) {
        this.game = game;
        assets = game.a;
        batch = game.b;
        
        movingIngredient = -1;
        price = 5;
        
        ingredientCirc[0] = new Circle(51, 182, 50);
        ingredientCirc[1] = new Circle(178, 182, 50);
        ingredientCirc[2] = new Circle(301, 182, 50);
        ingredientCirc[3] = new Circle(425, 182, 50);
        
        ingredientCirc[4] = new Circle(51, 63, 50);
        ingredientCirc[5] = new Circle(178, 63, 50);
        ingredientCirc[6] = new Circle(301, 63, 50);
        ingredientCirc[7] = new Circle(425, 63, 50);
    }
    
    void moveFood(float x, float y) {
        
        if (movingFood) {
            if (Gdx.input.isTouched()) {
                item.x = x;
                item.y = y;
            }
            else {
                // On release, food is eaten only when dropped on the character and HUNGER is below
                // 1; otherwise it is left where it was released and glides back once movingFood is
                // false.
                if (game.moyBound.contains(x, y) && game.stats.stat[StatusBars.HUNGER] < 1) {
                    // Each pizza size adds a third to HUNGER, e.g. size 3 adds 1.0 and size 1 adds
                    // about 0.33.
                    game.stats.modifyStat(StatusBars.HUNGER, pizzaSize / 3f, false);
                    pizzaSize = 0;
                    item.x = item_origin.x;
                    item.y = item_origin.y;
                    
                    game.moy.eat();
                }
                
                movingFood = false;
            }
        }
        
        else if (item.dst(item_origin) > 1) {
            // Unit vector from the pizza back to its home, used for a constant-speed glide.
            float dirX = item_origin.x - item.x;
            float dirY = item_origin.y - item.y;
            float hyp = (float) Math.sqrt((dirX * dirX) + (dirY * dirY));
            //Normalize vector
            dirX /= hyp;
            dirY /= hyp;
            
            // Within 15 px the speed drops to 600 / 12 = 50 px/s; at delta 1/60 that is about 0.83
            // px per frame, against 10 px per frame farther out, so the last stretch is covered in
            // small steps.
            if (item.dst(item_origin) < 15) {
                item.x += delta * dirX * RETURN_SPEED / 12;
                item.y += delta * dirY * RETURN_SPEED / 12;
            }
            
            else {
                item.x += delta * dirX * RETURN_SPEED;
                item.y += delta * dirY * RETURN_SPEED;
            }
        }
    }
    
    void drawCompletedPizza(float tween) {
        if (pizzaSize > 0) {
            // Centred on item using the size-1 pizza's dimensions and shifted by tween so it
            // slides with the panel.
            batch.draw(assets.pizzaR[pizzaSize - 1], item.x + tween - assets.w(assets.pizzaR[0]) / 2, item.y - assets.h(assets.pizzaR[0]) / 2);
        }
    }
    
    @Override
    void update(float delta) {
        this.delta = delta;
        
        isTouched = Gdx.input.isTouched();
        
        if (Gdx.input.isKeyPressed(Keys.BACK)) {
            leave();
        }
        
        // Pointer position comes from game.m, not from raw Gdx input.
        x = game.m.x;
        y = game.m.y;
        
        // Runs before the tap checks, so an ingredient picked this frame starts following the
        // touch on the next frame.
        moveIngredient();
        
        if (Gdx.input.justTouched()) {
            // Ingredient taps don't return, so the exit, reset and complete checks still run on
            // the same tap.
            for (int i = 0; i < 8; i++) {
                if (ingredientCirc[i].contains(x, y)) {
                    startMovingIngredient(i);
                }
            }
            
            if (exitCirc.contains(x, y)) {
                leave();
                return;
            }
            
            else if (resetCirc.contains(x, y)) {
                reset();
                return;
            }
            
            else if (completeCirc.contains(x, y) && game.coins >= price) {
                completePizza();
            }
        }
    }
    
    void completePizza() {
        // Price sets the size, e.g. 5 + 10 + 5 = 20 gives size 1, 5 + 10 + 10 + 5 = 30 gives size
        // 2, and 40 or more gives size 3.
        if (price < 25) {
            pizzaSize = 1;
        }
        
        else if (price < 40) {
            pizzaSize = 2;
        }
        
        else {
            pizzaSize = 3;
        }
        
        hasCompletedPizza = true;
        
        game.coins -= price;
        
        game.playSound(assets.pizza_buyS, 1);
        
        // hasCompletedPizza makes the next load clear the toppings and reset the price.
        leave();
    }
    
    @Override
    void dispose() {
        active = false;
        // Mirrors load: clears active and calls loadRoom with -1, where load passes 6.
        assets.loadRoom(-1);
    }
    
    void reset() {
        ingredients.clear();
        price = 5;
    }
    
    @Override
    public void load() {
        game.miniRoom = this;
        game.tutorialCompleted[1] = true;
        game.targetAlpha[Game.T_MINI] = 1;
        assets.loadRoom(6);
        active = true;
        
        // Toppings are cleared only after a purchase, so a room closed without completing keeps
        // its ingredients and price.
        if (hasCompletedPizza) {
            hasCompletedPizza = false;
            
            ingredients.clear();
            price = 5;
        }
    }

    private void leave() {
        // Only lowers the target alpha; the room keeps being drawn while draw slides it out.
        game.targetAlpha[Game.T_MINI] = 0;
    }
    
    @Override
    void draw() {
        // When the eased alpha is 1 the panel sits at x 0; when it is 0 everything is pushed 480
        // px to the right, off a 480-wide screen.
        tween = 480 - game.computeQuint(game.alpha[Game.T_MINI]) * 480;
        
        batch.begin();
        
        // The full-screen background is drawn opaque; blending is switched back on before the text
        // and icons that need transparency.
        batch.disableBlending();
        batch.draw(assets.roomR, tween, 0, 480, 800);
        
        batch.enableBlending();
        
        assets.font.getData().setScale(0.45f);
        assets.font.setColor(0.4f, 0.4f, 0.4f, 1);
        assets.font.draw(batch, Integer.toString(price), 182 + tween, 657, 200, Align.center, true);
        
        for (Ingredient i : ingredients) {
            i.draw();
        }
        
        if (drawMovingIngredient) {
            batch.draw(movingTexture, ingredientPos.x - assets.w(movingTexture) / 2, ingredientPos.y, assets.w(movingTexture), assets.h(movingTexture));
        }
        
        // Dims the complete button when unaffordable; the colour is restored right after so later
        // draws are unaffected.
        if (game.coins < price) {
            batch.setColor(1, 1, 1, 0.5f);
        }
        
        batch.draw(assets.pizzaCompleteR, tween + 400, 258);
        
        batch.setColor(1, 1, 1, 1);
        
        game.drawCoins(tween, 135);
        
        batch.end();
    }
    
    /**
     * A placed topping, drawn horizontally centred on posX with its bottom at posY and shifted by
     * the outer tween.
     */
    class Ingredient {
        float posX, posY;
        int type;
        
        Ingredient (float x, float y, int type) {
            posX = x;
            posY = y;
            this.type = type;
        }
        
        void draw() {
            batch.draw(assets.ingredientR[type], posX + tween - assets.w(assets.ingredientR[type]) / 2, posY);
        }
    }
    
    private void startMovingIngredient(int index) {
        ingredientPos.x = x;
        ingredientPos.y = y;
        movingIngredient = index;
        movingTexture = assets.ingredientR[index];
        drawMovingIngredient = true;
        
        // Slot home points: top row y 178, bottom row y 63, x = 54, 180, 306 or 432 for columns 0
        // to 3.
        if (index < 4) {
            ingredientOrig.y = 178;
            ingredientOrig.x = (index * 126) + 54;
        }
        
        else {
            ingredientOrig.y = 63;
            ingredientOrig.x = ((index - 4) * 126) + 54;
        }
    }
    
    private void moveIngredient() {
        
        if (movingIngredient > -1) {
            if (isTouched) {
                ingredientPos.x = x;
                ingredientPos.y = y;
            }
          
            else {
               // On release the drop is tested at the last dragged position; on success the icon
               // is hidden at once while ingredientPos still glides home unseen.
               if (pizzaCirc.contains(ingredientPos.x, ingredientPos.y)) {
                   ingredients.add(new Ingredient(x, y, movingIngredient));
                   
                   drawMovingIngredient = false;
                   
                   price += VALUE[movingIngredient];
               }
               
               // Reset in both cases, so later frames take the glide branch instead.
               movingIngredient = -1;
            }
        }
        
        else if (ingredientPos.dst(ingredientOrig) > 1) {
            float dirX = ingredientOrig.x - ingredientPos.x;
            float dirY = ingredientOrig.y - ingredientPos.y;
            float hyp = (float) Math.sqrt((dirX * dirX) + (dirY * dirY));
            //Normalize vector
            dirX /= hyp;
            dirY /= hyp;
            
            if (ingredientPos.dst(ingredientOrig) < 15) {
                ingredientPos.x += delta * dirX * RETURN_SPEED / 12;
                ingredientPos.y += delta * dirY * RETURN_SPEED / 12;
            }
            
            else {
                ingredientPos.x += delta * dirX * RETURN_SPEED;
                ingredientPos.y += delta * dirY * RETURN_SPEED;
            }
            
            // Hides the icon once it is back within 1 px of its slot.
            if (ingredientPos.dst(ingredientOrig) <= 1) {
                drawMovingIngredient = false;
            }
        }
    }
}
