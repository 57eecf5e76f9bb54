/*
 * Runs a garden mini room. A machine animation fires spawnItem events that add sun, water or seed
 * items, and the player drags these onto nine flower slots. Flowers grow through three ages as sun
 * and water fill, and become sellable for coins once adult. updateAlways stores delta and advances
 * the items and the machine; update reads touch input for dragging, dropping, Moy's walk and
 * selling; draw renders everything shifted by tween so the room slides in. update and draw use the
 * delta last stored by updateAlways, not their own argument. Flowers persist through Preferences
 * with loadData and saveData.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class RoomGarden extends RoomHandler{
    /**
     * Item types carried by Nourish.type and passed to increaseStat and addItemToFlowerSlot;
     * gen.nextInt(2) in Nourish yields only WATER or SUN, and SEED is chosen separately.
     */
    static final int WATER = 0;
    static final int SUN = 1;
    static final int SEED = 2;

    /**
     * Horizontal slide offset added to every drawn x; it is 0 when the quint term is 1 and 480
     * when it is 0, which puts the room one screen width to the right.
     */
    float tween;

    float moyX;
    float moyY;
    float moyAlpha;

    float delta;

    boolean isTouched;
    boolean justTouched;
    boolean active;
    /**
     * False after reset so the first update shrinks Moy to half size once per visit.
     */
    boolean moyEmerged;
    /**
     * True while Moy walks in; prepareToLeave clears it, and updateMoyMoving then walks Moy back
     * out and fades him.
     */
    boolean entering;

    float x;
    float y;

    Random gen = new Random();

    /**
     * Exit button hit area, drawn with buyDenyR near the top left; tapping it or doorRect starts
     * leaving.
     */
    Circle exitCirc = new Circle(37,634, 40);
    Rectangle doorRect = new Rectangle(223, 531, 97, 153);

    /**
     * Pool of three level-up effects so up to three can play at once; createLvlAnim takes the
     * first idle one.
     */
    AnimationState[] lvlState = new AnimationState[3];
    Skeleton[] lvlSkel = new Skeleton[3];
    Array<Flower> flowers = new Array<Flower>();
    Array<Nourish> nourish = new Array<Nourish>();

    // Flower slots for touch
    Circle[] flowerSlot = new Circle[9];

    Game game;
    Assets assets;
    SpriteBatch batch;
    /**
     * Item currently being dragged; it is picked on the first frame of a touch and cleared on
     * release or when consumed.
     */
    Nourish activeNourish;
    BirdHandler birds;

    ShapeRenderer shapeRenderer;

    Skeleton machineSkel;
    AnimationState machineState;

    RoomGarden(Game game){
        this.game = game;
        assets = game.a;
        batch = game.b;
        birds = new BirdHandler(game,50,650, 3, BirdHandler.OUTDOORS);

        shapeRenderer = new ShapeRenderer();

        // Slot index k = row * 3 + column, so slot 5 is row 1, column 2, centred at (91 + 2*149,
        // 336 - 118) = (389, 218) with radius 60.
        int k = 0;
        for (int i = 0; i < 3 ; i++){
            for (int j = 0; j < 3 ; j++){
                //new circ X = 91(startX) + (149 x column)
                flowerSlot[k] = new Circle(j * 149 + 91, 336 - i * 118, 60);
                k++;
            }
        }

        // Machine creation
        machineSkel =  new Skeleton(assets.garden_machineData);
        machineState = new AnimationState(new AnimationStateData(assets.garden_machineData));
        machineState.setAnimation(0, "animation", true);
        // Only the spawnItem event matters here: each time the looping machine animation reaches
        // it, a new item is created.
        machineState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(TrackEntry entry, Event event) {
                if (event.getData().getName().equals("spawnItem")){
                    spawnItem();
                }
            }

            @Override
            public void complete(TrackEntry entry) {

            }

            @Override
            public void start(TrackEntry entry) {

            }

            @Override
            public void end(TrackEntry entry) {

            }
        });

        // level up
        for (int i = 0; i < 3; i++){
            lvlSkel[i] = new Skeleton(assets.garden_lvl_upData);
            lvlState[i] = new AnimationState(new AnimationStateData(assets.garden_lvl_upData));
        }
    }

    /**
     * Reads flowers back by index using the keys saveData writes; Preferences returns 0 for a
     * missing flowerSize, so nothing loads on first run.
     */
    void loadData(){
        Preferences prefs = game.m.prefs;
        int s = prefs.getInteger("flowerSize");
        for (int i = 0; i < s; i++){
            int type = prefs.getInteger("flowerType" + i);
            int age = prefs.getInteger("flowerAge" + i);
            int water = prefs.getInteger("flowerWater" + i);
            int sun = prefs.getInteger("flowerSun" + i);
            int slot = prefs.getInteger("flowerSlot" + i);
            flowers.add(new Flower(type, age, water, sun, slot));
        }
    }

    void saveData(){
        Preferences prefs = game.m.prefs;
        prefs.putInteger("flowerSize", flowers.size);
        for (int i = 0; i < flowers.size; i++){
            Flower f = flowers.get(i);
            prefs.putInteger("flowerAge" + i, f.age);
            prefs.putInteger("flowerType" + i, f.type);
            prefs.putInteger("flowerSlot" + i, f.slot);
            prefs.putInteger("flowerSun" + i, f.sun);
            prefs.putInteger("flowerWater" + i, f.water);
        }
    }

    @Override
    void dispose(){
        active = false;
        assets.loadRoom(-1);
    }

    /**
     * The spit sound plays only while the room is active and Moy is fully visible, but the item is
     * added either way.
     */
    void spawnItem(){
        if (active && moyAlpha == 1f) game.playSound(assets.garden_spitS, 0.7f);
        nourish.add(new Nourish());
    }

    @Override
    public void update(float notUsed){
        isTouched = Gdx.input.isTouched();
        justTouched = game.m.justTouched;
        x = game.m.x;
        y = game.m.y;

        // Holding back keeps calling prepareToLeave, which restarts nothing once Moy is already
        // walking out.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK))prepareToLeave();

        // Must be done first as the first run does not have updateMoyMoving called
        if (!moyEmerged){
            moyEmerged = true;
            game.moy.setSize(0.5f);
        }
        game.moy.updateEyes(x, y);
        birds.update(delta);

        manageNourish();
        updateMoyMoving();

        for (Flower f: flowers){
            f.update();
        }

        // Uses the platform's own just-touched flag for taps on exit and for selling, separate
        // from the justTouched value used for dragging.
        if (Gdx.input.justTouched()){
            if (exitCirc.contains(x, y) || doorRect.contains(x, y)){
                prepareToLeave();
            }
            removeOldFlowers();
        }
    }

    void updateNourish(){
        for (Nourish n : nourish){
            n.update();
        }
    }

    /**
     * Runs before the drag logic so an item that finished its consume effect cannot be picked up
     * again.
     */
    void manageNourish(){
        // Check if nourish completed and remove if done
        for (int i = nourish.size - 1; i >= 0; i--) {
            if (nourish.get(i).completed()) {
                nourish.removeIndex(i);
            }
        }

        // activeNourish must be set in first frame of touch
        if (justTouched){
            // Make sure the nourish is selected from the top
            for (int i = nourish.size - 1; i >= 0; i--){
                Nourish n = nourish.get(i);
                if (n.bounds.contains(x, y) && !n.consumed) {
                    activeNourish = n;
                    break;
                }
            }
        }
        if (activeNourish != null){

            // On release the item's current position, not the finger, decides the slot; if no slot
            // contains it, the item is released and updateMovement floats it back to its rest
            // spot.
            if (!isTouched){
                for (int i = 0; i < 9 ; i++){
                    if (flowerSlot[i].contains(activeNourish.pos.x, activeNourish.pos.y)){
                        addItemToFlowerSlot(activeNourish.type, i);
                        break;
                    }
                }
                activeNourish = null;
            } else {
                // While held, the item follows the finger and updateMovement skips it.
                activeNourish.pos.x = x;
                activeNourish.pos.y = y;
            }
        }
    }

    /**
     * Selling happens only on a tap inside a slot whose flower is forSale (adult): it adds 100
     * coins, spawns five Coin effects at the flower, and removes it.
     */
    void removeOldFlowers(){
        for (int i = 0; i < 9 ; i++){
            if (flowerSlot[i].contains(x, y)){
                for (int j = flowers.size - 1; j >= 0 ; j--){
                    Flower f = flowers.get(j);
                    if (f.slot == i && f.forSale){
                        game.addCoins(100, true);
                        for (int k = 0; k < 5; k++){
                            game.coinArray.add(new Coin(game, f.skel.getX(), f.skel.getY()));
                        }

                        flowers.removeIndex(j);
                    }
                }
            }
        }
    }

    /**
     * Sun and water are consumed only if the slot holds a flower; otherwise they stay unconsumed
     * and return to rest. A seed is always consumed, but plants a flower with a random skin only
     * in an empty slot.
     */
    void addItemToFlowerSlot(int item, int slot){
        Flower flower = null;
        for (Flower f: flowers){
            if (f.slot == slot){
                flower = f;
                break;
            }
        }

        switch (item){
            case SUN:
                if (flower != null) {
                    flower.increaseStat(SUN);
                    game.playSound(assets.garden_feedS, 0.6f);
                    activeNourish.consume();
                }
                break;
            case WATER:
                if (flower != null) {
                    flower.increaseStat(WATER);
                    game.playSound(assets.garden_feedS, 0.6f);
                    activeNourish.consume();
                }
                break;
            case SEED:
                if (flower == null){
                    flowers.add(new Flower(-1, 0, 0, 0, slot));
                }
                activeNourish.consume();
                break;
        }
    }

    /**
     * Puts Moy at the doorway (270, 567), the same point he walks back to when leaving.
     */
    void reset(){
        moyEmerged = false;
        moyY = 567;
        moyX = 270;
        entering = true;
    }

    /**
     * Called with the frame time; stores it for every other update and draw, then advances items
     * and possibly the machine.
     */
    void updateAlways(float delta){
        this.delta = delta;

        updateNourish();

        // limit is 10 items in the garden at a time
        if (nourish.size == 10); // does nothing
        // if there are no flowers and there is a single item on screen, don't spawn anything
        else if (flowers.size == 0 && nourish.size == 1);
        else {
            machineState.update(delta);
            machineState.apply(machineSkel);
        }
    }

    @Override
    public void load(){
        // Registers this room as the active mini room and targets full alpha so the slide-in
        // starts.
        game.miniRoom = this;
        game.moy.setIdle();

        game.targetAlpha[Game.T_MINI] = 1;
        assets.loadRoom(2);
        active = true;

        birds.load();

        game.playSound(assets.garden_doorS, 1f);
        reset();
    }

    /**
     * Switches Moy to leaving and starts the walk animation,
     * unless Moy is already leaving with the walk animation playing.
     */
    private void prepareToLeave(){
        if (entering || !game.moy.anim("garden_walk")){
            entering = false;
            game.moy.setAnimation("garden_walk", true);
        }
    }

    /**
     * Restores Moy's normal size, idle pose and full alpha for the main room, and fades the mini
     * room out.
     */
    private void leave(){
        game.targetAlpha[Game.T_MINI] = 0;
        game.moy.setSize(1);
        game.moy.setIdle();
        game.moy.moySkel.getColor().a = 1f;
        game.playSound(assets.garden_doorS, 1f);
        birds.leave();
    }

    @Override
    void draw(){
        tween = 480 - 480 * game.computeQuint(game.alpha[Game.T_MINI]);
        batch.begin();
        // Blending is switched off only for the background, then back on for everything drawn over
        // it.
        batch.disableBlending(); // background is drawn opaque
            batch.draw(assets.roomR, tween, 0, 480, 800);
        batch.enableBlending();

        if (moyAlpha > 0) {
            // Moy's skeleton alpha follows moyAlpha for the fade in and out; leave restores it to
            // 1.
            game.moy.moySkel.getColor().a = moyAlpha;
            game.moy.draw(moyX, moyY, delta);
        }

        for (Flower f: flowers){
            f.draw(tween);
        }

        machineSkel.setX(405 + tween);
        machineSkel.setY(485);
        machineSkel.updateWorldTransform();
        game.renderer.draw(batch, machineSkel);
        // Drawn after flowers and the machine so the level-up effect appears over the grown
        // flower; items and birds come after and sit on top.
        drawLvlUp();

        for (Nourish n: nourish){
            n.draw();
        }

        birds.draw(tween);

        //draw the exit button
        batch.setColor(1,1,1, 0.7f);
        batch.draw(assets.buyDenyR, 5 + tween, 600);
        batch.setColor(1,1,1, 1);
        batch.end();
    }

    /**
     * Idle pool entries (no animation, or finished) are skipped; the others advance and are drawn.
     */
    void drawLvlUp(){
        for(int i = 0; i < 3; i++){
            if (lvlState[i].getCurrent(0) == null || lvlState[i].getCurrent(0).isComplete());
            else {
                lvlState[i].update(delta);
                lvlState[i].apply(lvlSkel[i]);
                lvlSkel[i].updateWorldTransform();
                game.renderer.draw(batch, lvlSkel[i]);
            }
        }
    }

    /**
     * If all three effects are still playing, no new one starts.
     */
    void createLvlAnim(float x, float y){
        for(int i = 0; i < 3; i++){
            if (lvlState[i].getCurrent(0) == null || lvlState[i].getCurrent(0).isComplete()){
                lvlSkel[i].setX(x);
                lvlSkel[i].setY(y);
                lvlState[i].setAnimation(0, "animation", false);
                break;
            }
        }
    }

    /**
     * note: if there are nourish that contain seeds, these must be added as well for calculation
     * @return number of seeds that are in the garden
     */
    int seedCount(){
        int seedCounter = flowers.size;
        for (int i = 0; i < nourish.size; i++){
            if (nourish.get(i).type == SEED) seedCounter++;
        }
        return seedCounter;
    }

    /**
     * Draws a filled circle meter of radius 18 with the stat icon on top; showProgress is the
     * alpha, forced to 1 while dragging or during the first seconds after feeding.
     */
    void drawProgressCircle(float xx, float yy, int type, float progress, float showProgress){
        float rad = 18;
        float diameter = 2 * rad;
        if (showProgress > 1 || activeNourish != null) showProgress = 1;
        if (type == WATER){
            batch.setColor(168f/255f,238f/255f,1,showProgress); //light blue
        } else {
            batch.setColor(1,238f/255f,155f/255f,showProgress);
        }

        // fill the circle line by line from the bottom up to the progress
        for (int i = 0; i * 100 / diameter< progress; i++){
            // Half-width of the circle at height i from the bottom: row 17 gives sqrt(324 - 1) =
            // 17 pixels, row 0 gives 0.
            int lineWidth = (int)Math.sqrt(Math.pow(rad, 2) - Math.pow(rad - i, 2));
            batch.draw(assets.whiteR, xx - lineWidth,yy - rad + i,lineWidth*2, 1);
         }

        batch.setColor(1,1,1,showProgress);
        if (type == WATER){
            batch.draw(assets.gardenWaterR, xx - assets.w(assets.gardenWaterR)/2f, yy - assets.h(assets.gardenWaterR)/2f);
        } else {
            batch.draw(assets.gardenSunR, xx - assets.w(assets.gardenSunR)/2f, yy - assets.h(assets.gardenSunR)/2f);
        }
        batch.setColor(1,1,1, 1);
    }

    void updateMoyMoving(){
        // Movement and fades wait until the mini room has fully faded in.
        if (game.alpha[Game.T_MINI] == 1) {
            if (entering){
                if (moyAlpha < 1){
                    // Fades in at one unit per second, then starts the walk animation.
                    moyAlpha += delta;
                    // limit moyAlpha
                    if (moyAlpha >= 1){
                        game.moy.setAnimation("garden_walk", true);
                        moyAlpha = 1;
                    }
                }
                if (moyAlpha == 1){
                    // Walks from (270, 567) to (215, 518) at 50 px/s down and 60 px/s left; Moy
                    // goes idle when x arrives, which takes longer than y.
                    if (moyY > 518) {
                        moyY -= delta * 50f;

                        // limit moyY so that it stops in its place
                        if (moyY < 518) {
                            moyY = 518;
                        }
                    }
                    if (moyX > 215){
                        moyX -= delta * 60f;

                        // limit moyX so that it stops in its place
                        if (moyX <= 215) {
                            moyX = 215;
                            game.moy.setIdle();
                        }
                    }
                }
            } else { // if leaving
                // limit location so that it isn't too out of bounds
                if (moyX < 270){
                    moyX += delta * 60f;
                    if (moyX > 270) moyX = 270;
                }
                if (moyY < 567){
                    moyY += delta * 50f;
                    if (moyY > 567) moyY = 567;
                }
                // if reached desired location, start fading
                if (moyY == 567 && moyAlpha >= 0){
                    moyAlpha -= delta;
                    if (moyAlpha <= 0){
                        moyAlpha = 0;
                        leave();
                    }
                }
            }
        }
    }

    /**
     * A planted flower in one slot, with sun and water from 0 to 100, an age that picks its
     * skeleton, and displayed values that animate toward the real ones.
     */
    class Flower{
        int type;
        int slot;
        int water;
        int sun;
        int age; //0 = baby, 1 = teen, 2 = adult

        float displaySun;
        float displayWater;

        Skeleton skel;
        AnimationState state;

        boolean forSale;

        float showProgress;


        Flower(int type, int age, int water, int sun, int slot){
            this.slot = slot;
            this.type = type;
            this.age = age;
            this.water = water;
            this.sun = sun;
            // A type of -1 means a freshly planted seed and picks one of six flower skins.
            if (type == -1)this.type = gen.nextInt(6);

            setFlower();

            if (age == 2) forSale = true;
        }

        void increaseStat(int stat){
            if (stat == WATER) {
                water += 10;
                if (water > 100) water = 100; // limiting within bounds of valid water increases
            }
            else {
                sun += 10;
                if (sun > 100) sun = 100; // limiting within bounds of valid sun increases
            }

            showProgress = 3f; // 3 seconds
            // Each feed adds 10, so ten of each reach 100 and pass the 98 threshold; the flower
            // then ages, resets both stats and plays the level-up effect at its position.
            if (sun >= 98 && water >= 98 && age < 2) {
                age++;
                water = 0;
                sun = 0;
                game.playSound(assets.garden_growS, 0.8f);
                displaySun = 0;
                displayWater = 0;
                createLvlAnim(skel.getX(), skel.getY());
                setFlower();
                if (age == 2){
                    forSale = true;
                }
            }
        }

        void update(){
            float displaySpd = 30;
            // Displayed values only climb, 30 units per second, which is why increaseStat zeroes
            // them itself on level-up.
            if (displaySun < sun){
                displaySun += delta * displaySpd;

                // limit so that it does not overshoot the actual sun value
                if (displaySun > sun){
                    displaySun = sun;
                }
            }
            if (displayWater < water){
                displayWater += delta * displaySpd;

                // limit so that it does not overshoot the actual water value
                if (displayWater > water){
                    displayWater = water;
                }
            }
            if (showProgress > 0) showProgress -= delta;
        }

        /**
         * Rebuilds skeleton and animation from the data for the current age, using the skin named
         * after the type.
         */
        void setFlower(){
            switch (age){
                case 0:
                    skel = new Skeleton(assets.flower_babyData);
                    skel.setSkin("flower" + type);
                    skel.setToSetupPose();
                    state = new AnimationState(new AnimationStateData(assets.flower_babyData));
                    state.setAnimation(0, "animation", true);
                    break;
                case 1:
                    skel = new Skeleton(assets.flower_teenData);
                    skel.setSkin("flower" + type);
                    skel.setToSetupPose();
                    state = new AnimationState(new AnimationStateData(assets.flower_teenData));
                    state.setAnimation(0, "animation", true);
                    break;
                case 2:
                    skel = new Skeleton(assets.flower_adultData);
                    skel.setSkin("flower" + type);
                    skel.setToSetupPose();
                    state = new AnimationState(new AnimationStateData(assets.flower_adultData));
                    state.setAnimation(0, "animation", true);
                    break;
            }
        }
        void draw(float tween){
            // Position comes from the slot centre each frame, so the flower slides with tween.
            skel.setX(flowerSlot[slot].x + tween);
            skel.setY(flowerSlot[slot].y);

            state.update(delta);
            state.apply(skel);
            skel.updateWorldTransform();
            game.renderer.draw(batch,skel);

            if (forSale){
                float saleScale = 0.6f;
                batch.draw(assets.gardenSaleR, skel.getX() + 20, skel.getY() - 30,
                        assets.w(assets.gardenSaleR) * saleScale, assets.h(assets.gardenSaleR) * saleScale);
            }
            // if active nourish and nourish is not seed or item was consumed
            else if ( (activeNourish != null && activeNourish.type != SEED) || showProgress > 0){
                drawProgressCircle(skel.getX() - 40, skel.getY() - 10, SUN, displaySun, showProgress);
                drawProgressCircle(skel.getX() + 40, skel.getY() - 10, WATER, displayWater, showProgress);
            }
        }
    }

    /**
     * A draggable item: it spawns at (400, 633) near the machine and drifts to a random rest spot
     * at x 30 to 450, y 459 to 464.
     */
    class Nourish{
        Vector2 pos_orig = new Vector2();
        Vector2 pos = new Vector2(400, 633);
        Skeleton skel;
        AnimationState anim;
        float seedAlpha = 1f;
        boolean movingItem;
        boolean consumed;

        Circle bounds;

        int type;
        Nourish(){
            bounds = new Circle();
            type = gen.nextInt(2);

            // 10% chance of a seed while there are less than 9 seeds, always a seed when there are none
            if ((gen.nextFloat() < 0.1f && seedCount() < 9) || seedCount() == 0) {
                type = SEED;
            }

            // Seeds get no skeleton or animation and are drawn as a plain texture, which is why
            // consume and draw check the type first.
            if (type == SUN){
                skel = new Skeleton(assets.garden_sunData);
                anim = new AnimationState(new AnimationStateData(assets.garden_sunData));
                anim.setAnimation(0,"animation", true);
            } else if (type == WATER) {
                skel = new Skeleton(assets.garden_waterData);
                anim = new AnimationState(new AnimationStateData(assets.garden_waterData));
                anim.setAnimation(0,"animation", true);
            }
            pos_orig.y = 459f + gen.nextFloat() * 5f;
            pos_orig.x = 30f + gen.nextFloat() * 420f;
        }

        void consume(){
            // Clearing activeNourish here stops manageNourish from moving the item after it is
            // used.
            if (type != SEED) anim.setAnimation(0, "consume", false);
            consumed = true;
            activeNourish = null;
        }

        /**
         * seedAlpha drops for any consumed item, so every type completes about a second after
         * consumption at the latest; sun and water can finish earlier when their consume animation
         * ends.
         */
        boolean completed(){
            return (consumed &&
                    (seedAlpha == 0 ||
                    (type != SEED && anim.getCurrent(0).isComplete() &&
                    anim.getCurrent(0).getAnimation().getName().equals("consume")))
            );
        }

        void updateMovement(){
            // Stops within 1 pixel of the rest spot, so hyp is never zero when dividing.
            if (this != activeNourish && pos.dst(pos_orig) > 1){
                // direction to move in
                float dirX = pos_orig.x - pos.x;
                float dirY = pos_orig.y - pos.y;

                // normalize the direction
                float hyp = (float) Math.sqrt(dirX*dirX + dirY*dirY);

                dirX = dirX / hyp;
                dirY = dirY / hyp;

                // if distance is less than 15 pixels, then slow down
                if (pos.dst(pos_orig) < 15){
                    pos.x += delta * dirX * Game.RETURN_SPEED / 12f;
                    pos.y += delta * dirY * Game.RETURN_SPEED / 12f;
                } else {
                    pos.x += delta * dirX * Game.RETURN_SPEED;
                    pos.y += delta * dirY * Game.RETURN_SPEED;
                }
            }
        }

        void update(){
            if (!consumed)
            updateMovement();

            // The hit circle of radius 40 follows the position each frame, and manageNourish tests
            // touches against it.
            bounds.set(pos.x, pos.y, 40);
            if (consumed){
                if (seedAlpha > 0){
                    seedAlpha -= delta;
                    if (seedAlpha < 0)seedAlpha = 0;
                }
            }
        }

        void draw(){
            if (type == SEED){
                batch.setColor(1,1,1, seedAlpha);
                batch.draw(assets.gardenSeedR,
                        pos.x - assets.w(assets.gardenSeedR)/2f + tween,
                        pos.y - assets.h(assets.gardenSeedR)/2f);
                batch.setColor(1,1,1,1);
            } else {
                skel.setX(pos.x + tween);
                skel.setY(pos.y);

                anim.update(delta);
                anim.apply(skel);
                skel.updateWorldTransform();
                game.renderer.draw(batch,skel);
            }
        }
    }
}
