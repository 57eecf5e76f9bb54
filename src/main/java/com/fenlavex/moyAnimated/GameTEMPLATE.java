/*
 * Runs a minimal minigame shell. load registers it and shows the instructions. update reads touch
 * state from game.m, handles the exit button and fades the instruction panel. draw renders only
 * the exit button, the coin display and the panel. leave reverses load by unloading the game
 * assets and handing control back to the arcade room.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

import java.util.Random;

public class GameTEMPLATE extends GameHandler{

    Game game;
    SpriteBatch batch;
    Assets assets;

    OrthographicCamera cam;

    Random gen = new Random();
    /**
     * Touch targets for the panel's play and close buttons and for the exit button, tested against
     * the touch point copied from game.m.
     */
    Circle playCirc = new Circle(328,247,50);
    Circle closeCirc = new Circle(140,247,50);
    Circle exitCirc = new Circle(443,632,34);

    boolean justTouched, isTouched;
    boolean instructions;
    float delta;
    float x,y;
    float instrAlpha;

    GameTEMPLATE(Game game){
        this.game = game;
        batch = game.b;
        assets = game.a;

        cam = new OrthographicCamera();
        cam.setToOrtho(false,480,800);
    }

    /**
     * Fades the panel at 2 per second, so it takes half a second. Its play and close buttons
     * respond only at 0.95 alpha or more, so taps during a fade do nothing.
     */
    void updateInstructions(){
        float instrAlphSpd = 2;
        if(instructions && instrAlpha < 1){
            instrAlpha += delta * instrAlphSpd;
            if(instrAlpha > 1) instrAlpha = 1;
        }
        if(!instructions && instrAlpha > 0){
            instrAlpha -= delta * instrAlphSpd;
            if(instrAlpha < 0) instrAlpha = 0;
        }
        if(justTouched){
            if(instrAlpha >= 0.95f){
                if( playCirc.contains(x,y)){
                    instructions = false;
                }
                else if(closeCirc.contains(x, y)){
                    leave();
                }
            }
        }
    }

    void leave(){
        assets.loadGame(-1);
        game.miniGame = null;
        game.arcadeRoom.leaveGame();
    }

    void reset(){


    }



    @Override
    void update(float delta) {
        this.delta = delta;
        x = game.m.x;
        y = game.m.y;
        justTouched = game.m.justTouched;
        isTouched = game.m.isTouched;

        // Exit is checked on every tap, even while the instructions are showing.
        if(justTouched){
            if(exitCirc.contains(x,y)){
                leave();
            }

        }

        updateInstructions();
    }

    @Override
    void load() {
        assets.loadMusic(1);
        game.miniGame = this;
        assets.loadGame(0);
        instrAlpha = 0;
        instructions = true;
        reset();
    }

    @Override
    void draw() {

        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        batch.disableBlending();
        batch.enableBlending();



        drawDefaultUI();
        drawInstructions();

        batch.end();
    }

    /**
     * The exit button's opacity is 1 - instrAlpha capped at 0.7, so it stays hidden while the
     * panel is fully shown.
     */
    void drawDefaultUI(){
        float al = 1 - instrAlpha;
        if(al > 0.7f) al = 0.7f;
        batch.setColor(1,1,1,al);
        batch.draw(assets.buyDenyR , 412,600);
        batch.setColor(1,1,1,1);
        game.drawCoins(-2,165);
    }

    /**
     * The panel is scaled by its alpha about its centre, so it grows as it fades in.
     */
    void drawInstructions(){
        if(instrAlpha != 0){
            batch.setColor(1,1,1,instrAlpha);
            batch.draw(assets.instructionsR, 245 - assets.w(assets.instructionsR)/2,200,
                    (assets.w(assets.instructionsR)/2), (assets.h(assets.instructionsR)/2),
                    assets.w(assets.instructionsR), assets.h(assets.instructionsR), instrAlpha, instrAlpha, 0);
            batch.setColor(1,1,1,1);
        }
    }
}
