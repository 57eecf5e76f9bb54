/*
 * Runs a block-stacking minigame. Each round a block slides back and forth at the top of the
 * tower, and a tap trims it against the block below. The trimmed width then carries over to the
 * next block. update reads touch state from game.m, slices on a tap, scrolls the view, drifts the
 * clouds and the airplane, spawns blocks and runs the game-over countdown. draw renders the
 * scrolled scene, the crane animation and the fading instruction panel. Block is an inner class
 * that reads and writes the outer fields blockWidth, blockSpeed, currentBlock, prevBlock,
 * gameOverT and displayHeight.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class GameStack extends GameHandler{

    Game game;
    SpriteBatch batch;
    Assets assets;

    Skeleton skel;
    AnimationState state;

    /**
     * height is the y where the next block spawns. displayHeight is how far the view has scrolled
     * up, trailing height by 400. heightDelta is the scroll measured by the latest cloud update
     * and is used for parallax.
     */
    float height,  displayHeight, airplaneX, airplaneY, heightDelta, prevHeight;
    /**
     * blockWidth is the width the next block is created with, and it shrinks with every trim.
     * blockSpeed is the sliding speed in pixels per second.
     */
    int blockWidth, blockSpeed;
    /**
     * currentBlock is the block still sliding and is null between rounds. prevBlock is the last
     * block placed, against which the next tap trims.
     */
    Block currentBlock, prevBlock;
    /**
     * Seconds left before reset after a miss. Zero means play is running, and any other value
     * stops new blocks from spawning.
     */
    float gameOverT;

    static final int CLOUDS = 7;
    float[] cloudX = new float[CLOUDS];
    float[] cloudY = new float[CLOUDS];
    float[] cloudSize = new float[CLOUDS];
    float[] cloudSpeed = new float[CLOUDS];

    Random gen = new Random();
    OrthographicCamera cam;

    /**
     * Touch targets for the instruction panel's play and close buttons and for the exit button.
     */
    Circle playCirc = new Circle(328,247,50);
    Circle closeCirc = new Circle(140,247,50);
    Circle exitCirc = new Circle(443,632,34);

    boolean justTouched, isTouched;
    boolean instructions;
    float delta;
    float x,y;
    float instrAlpha;

    Array<Block> blocks = new Array<>();

    GameStack(Game game){
        this.game = game;
        batch = game.b;
        assets = game.a;
        cam = new OrthographicCamera();
        cam.setToOrtho(false,480,800);

        skel = new Skeleton(assets.craneData);
        state = new AnimationState(new AnimationStateData(assets.craneData));
        state.setAnimation(0, "animation", true);
        resetClouds();
    }
    /**
     * Scatters every cloud at random across and above the visible area, with a scale of 0.4 to 1
     * and a speed factor of 0.6 to 1.2.
     */
    void resetClouds(){
        for(int i = 0; i < CLOUDS; i++){
            cloudX[i] = -200f + gen.nextFloat() * 780;
            cloudY[i] = 200f + gen.nextFloat() * 500;
            cloudSize[i] = 0.4f + gen.nextFloat() * 0.6f;
            cloudSpeed[i] = 0.6f + gen.nextFloat() * 0.6f;
        }
    }



    /**
     * Fades the panel at 2 per second, so a full fade takes half a second. Its buttons respond
     * only once alpha reaches 0.95, so taps during a fade are ignored.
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

    /**
     * Undoes what load set up: it unloads the game assets, clears game.miniGame and hands control
     * back to the arcade room.
     */
    void leave(){
        assets.loadGame(-1);
        game.miniGame = null;
        game.arcadeRoom.leaveGame();
    }

    /**
     * Starts a new tower. The first block spawns at y 167 with width 300 and speed 170, and the
     * view scrolls back to the bottom.
     */
    void reset(){
        airplaneX = -200;
        airplaneY = 400 + gen.nextFloat() * 300;
        blocks.clear();
        blockWidth = 300;
        height = 160 + 7;
        resetClouds();
        prevHeight = 0;
        displayHeight = 0;
        blockSpeed = 170;
        currentBlock = null;
        prevBlock = null;
        gameOverT = 0;
    }

    @Override
    void update(float delta) {
        // Copies this frame's touch state into fields, so updateInstructions and the Block methods
        // read the same values.
        this.delta = delta;
        x = game.m.x;
        y = game.m.y;
        justTouched = game.m.justTouched;
        isTouched = game.m.isTouched;
        game.moy.updateEyes(x,y);

        // A tap on exit wins over slicing. Otherwise the sliding block is trimmed against the
        // block below it, or against the span 90 to 390 when it is the first block.
        if(justTouched){
            if(exitCirc.contains(x,y)){
                leave();
            }
            else if(currentBlock != null){
                if(prevBlock == null){
                    currentBlock.slice(90, 90 + 300);
                }
                else currentBlock.slice(prevBlock.posX, prevBlock.posX + prevBlock.width);
            }
        }

        // Once the view has scrolled past 1000, the airplane crosses from left to right and sinks
        // with the scroll. heightDelta here is still last frame's value, because updateClouds runs
        // below. Passing x 485 sends the airplane back off the left edge at a new height.
        if(displayHeight > 1000) {
            airplaneX += delta * 90;
            airplaneY -= heightDelta * 0.2f;

            if (airplaneX > 485) {
                airplaneX = -200 - gen.nextFloat() * 300;
                airplaneY = 500 + gen.nextFloat() * 410;
            }
        }
        // Scrolls toward height - 400 at 240 per second without overshooting. Three spawns lift
        // height to 167 + 3 * 80 = 407, a target of 7; before that the target is negative and
        // nothing scrolls.
        if(displayHeight < height - 400){
            displayHeight += delta * 4 * 60;
            if(displayHeight > height - 400){
                displayHeight = height - 400;
            }
        }




        updateClouds();

        // A new block appears only when none is sliding, the instructions are dismissed and no
        // game over is pending. It spawns at height, which then rises by the block height of 80.
        if(currentBlock == null && !instructions && gameOverT == 0){
            currentBlock = new Block(blockWidth, height);
            blocks.add(currentBlock);
            height += 80;
        }
        for (Block block : blocks){
            block.update();
        }
        updateInstructions();
        // After a miss the countdown runs for one second, and then reset starts a new tower.
        if(gameOverT > 0){
            gameOverT -= delta;
            if (gameOverT <= 0){
                reset();
            }
        }
    }

    @Override
    void load() {
        assets.loadMusic(3);
        game.miniGame = this;
        assets.loadGame(2);
        instrAlpha = 0;
        instructions = true;
        reset();
        game.moy.setSize(0.5f);
    }

    /**
     * Records how far the view scrolled since the last call. Each cloud moves right and down by
     * half that scroll times its scale, so smaller clouds look farther away. A cloud past x 485 or
     * below y -100 respawns off the left edge with a new size and speed.
     */
    void updateClouds(){
        heightDelta = displayHeight - prevHeight;
        prevHeight = displayHeight;

        for(int i = 0; i < CLOUDS; i++) {
            cloudX[i] += cloudSpeed[i] * delta * 40;
            cloudY[i] -= heightDelta * 0.5f * cloudSize[i];
            if(cloudX[i] > 485 || cloudY[i] < -100){
                cloudX[i] = -205 - gen.nextFloat() * 350;
                cloudY[i] = 200 + gen.nextFloat() * 700;
                cloudSize[i] = 0.4f + gen.nextFloat() * 0.6f;
                cloudSpeed[i] = 0.6f + gen.nextFloat() * 0.6f;
            }
        }
    }

    void drawClouds(){
        for(int i = 0; i < CLOUDS; i++) {
            batch.draw(assets.timberCloudR, cloudX[i], cloudY[i], assets.w(assets.timberCloudR) * cloudSize[i], assets.h(assets.timberCloudR) * cloudSize[i]);
        }
    }

    @Override
    void draw() {
        batch.setProjectionMatrix(cam.combined);

        Gdx.gl.glClearColor(182 / 255f, 224 / 255f, 235 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();


        // The background and the blocks subtract displayHeight, so they move down as the tower
        // grows. The beam, the crane and the UI stay fixed on screen.
        batch.draw(assets.miniGameR, 0,-7 - displayHeight);
        batch.draw(assets.airplaneR, airplaneX, airplaneY);
        drawClouds();

        for (Block block : blocks){
            block.draw();
        }

        float moyOffset = 20;
        batch.draw(assets.beamR, 0, 507 + moyOffset);
        game.moy.draw(240, 610 + moyOffset, delta);
        // The crane's Spine animation advances here in draw, using the delta stored by update.
        state.update(delta);
        state.apply(skel);

        skel.setX(240);
        skel.setY(555 + moyOffset);
        skel.updateWorldTransform();
        game.renderer.draw(batch, skel);

        drawDefaultUI();
        drawInstructions();

        batch.end();
    }

    /**
     * The exit button fades out while the instructions are visible and is capped at 70% opacity.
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
     * The panel is scaled by its alpha about its centre, so it grows while fading in and shrinks
     * while fading out.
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
    /**
     * One layer of the tower. While it is currentBlock it slides, and after slice it stays put.
     * Any trimmed piece falls, drifts sideways, spins and fades out.
     */
    class Block {
        float posY;
        /**
         * posX is the left edge in pixels and width is the visible width. type picks one of six
         * textures from assets.stackR.
         */
        int posX, width, type;
        float alpha = 0;
        TextureRegion texture, fallingTexture;
        float fallY, fallX, fallAcc, fallRot;
        int dir,fallDir;
        float fallAlpha = 1;
        int slideWidth;
        float moveX;
        /**
         * Starts at a randomly chosen screen edge and moves toward the other. The texture is cut
         * to blockWidth from the left of the source region, since earlier trims may have shrunk it
         * below 300.
         */
        Block(int width, float posY){
            this.width = width;
            this.posY = posY;
            type = gen.nextInt(6);
            if(gen.nextBoolean()){
                posX = 480 - width;
                dir = -1;
                System.out.println("??");
            }
            else{
                posX = 0;
                dir = 1;
            }
            if(blockWidth == 300) texture = assets.stackR[type];
            else{
                texture = new TextureRegion(assets.stackR[type], 0,0,blockWidth,80);
            }
        }
        void update(){
            updateMovingBlock();
            updateFallingTexture();
            updateAlpha();
        }

        void updateMovingBlock(){
            // Only the sliding block moves, and it freezes during a game over.
            if(this != currentBlock || gameOverT != 0) return;
            // posX is an int, so each step moves it whole pixels and moveX carries the fraction to
            // the next frame. For example, 170 * 0.016 = 2.72 moves the block 2 pixels, then 3.
            moveX += dir * blockSpeed * delta;
            posX += (int) moveX;
            moveX %= 1;

            // Bounces off the screen edges, keeping the block fully inside 0 to 480.
            if(posX > 480 - width){
                posX = 480 - width;
                dir = -1;
            }
            else if(posX < 0){
                posX = 0;
                dir = 1;
            }

        }
        void updateAlpha(){
            if(alpha < 1){
                alpha += delta * 2;
                if(alpha > 1) alpha = 1;
            }
        }
        /**
         * The piece falls with an acceleration of 450 per second squared, drifts and turns at 40
         * per second in fallDir, and fades out over one second before it is dropped.
         */
        void updateFallingTexture(){
            if(fallingTexture != null){
                fallAcc += delta * 9 * 50;
                fallY -= delta * fallAcc;
                fallX += fallDir * delta * 40;
                fallRot -= fallDir * delta * 40;
                fallAlpha -= delta;
                if(fallAlpha < 0){
                    fallAlpha = 0;
                    fallingTexture = null;
                }

            }
        }

        /**
         * Coins spawn at the block's centre in screen coordinates, which is why displayHeight is
         * subtracted. Fun rises by coins / 30.
         */
        void rewardCoins(int coins){
            game.addCoins(coins,true);
            game.stats.modifyStat(StatusBars.FUN, coins/30f,false);
            for(int i = 0; i < coins; i++){
                game.coinArray.add(new Coin(game, posX + width/2, posY + 40 - displayHeight));
            }
            game.playSound(assets.coinS,0.3f);
            game.playSound(assets.stackS, 0.7f);
        }

        /**
         * Cuts this block down to the part overlapping prevStart to prevStop, and any overhang
         * becomes fallingTexture. blockWidth shrinks by the same amount, so the next block
         * matches.
         */
        void slice(int prevStart, int prevStop){
            int slice = 0;

            // Exact alignment pays 3 coins and leaves width and speed unchanged, since slice stays
            // 0.
            if(posX == prevStart){ // perfect slice
                rewardCoins(3);
            }

            else if(posX < prevStart && posX + width > prevStart){ //left slice

                // Example: posX 70 against prevStart 90 gives a slice of 20. The left 20 pixels
                // fall from x 70, and the block moves to 90 with width 280.
                slice = prevStart - posX;
                fallDir = -1;
                fallingTexture = new TextureRegion(assets.stackR[type],0,0, slice,80);
                fallX = posX;

                posX += slice;
                texture = new TextureRegion(assets.stackR[type],slice,0, width - slice,80);
            }
            else if(posX + width > prevStop && posX < prevStop){ // right slice
                // Example: posX 110, width 300 and prevStop 390 give a slice of 20. The block
                // keeps x 110 with width 280, and the right 20 pixels fall from x 390.
                slice = posX + width - prevStop;
                fallDir = 1;
                texture = new TextureRegion(assets.stackR[type],0,0, width - slice ,80);
                fallingTexture = new TextureRegion(assets.stackR[type],width - slice,0, slice,80);
                fallX = posX + width - slice;
            }
            else{
                // missed completely: the whole block falls and the game ends
                fallX = posX;
                // slice stays 0 here, so width, blockWidth and speed are unchanged and no coins
                // are paid.
                fallingTexture = new TextureRegion(texture);
                texture = null;
                gameOverT = 1;

                fallDir = 0;
            }
            width -= slice;
            blockWidth-= slice;
            // A trim under 5 pixels pays 2 coins and raises speed by 5. A larger trim pays 1 coin
            // and raises speed by 10.
            if(slice > 0){

                if(slice < 5){
                    rewardCoins(2);
                    blockSpeed += 5;
                }
                else{
                    blockSpeed += 10;
                    rewardCoins(1);
                }
            }
            // Clearing currentBlock lets update spawn the next block on the following frame,
            // unless a game over is pending.
            prevBlock = this;
            currentBlock = null;
        }

        /**
         * A piece falling right pivots on its bottom-left corner and a piece falling left on its
         * bottom-right, so each tips over its outer edge. A whole missed block, with fallDir 0,
         * falls without rotating.
         */
        void draw(){
            if(texture != null) {
                batch.setColor(1,1,1,alpha);
                batch.draw(texture, posX, posY - displayHeight);
            }
            if(fallingTexture != null){
                batch.setColor(1,1,1,fallAlpha);
                if(fallDir == 1)batch.draw(fallingTexture, fallX, posY + fallY - displayHeight, 0,0, assets.w(fallingTexture), assets.h(fallingTexture), 1, 1, fallRot);
                else if(fallDir == -1)batch.draw(fallingTexture, fallX, posY + fallY - displayHeight, assets.w(fallingTexture),0, assets.w(fallingTexture), assets.h(fallingTexture), 1, 1, fallRot);
                else batch.draw(fallingTexture, fallX, posY + fallY - displayHeight);
            }
            batch.setColor(1,1,1,1);
        }
    }
}
