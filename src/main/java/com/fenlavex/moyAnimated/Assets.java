/*
 * Loads and holds every texture region, sound, music track, font and Spine skeleton the game draws
 * or plays, using a libGDX AssetManager to load them. The constructor loads the loading-screen
 * image right away and queues every other asset. The caller then calls update once per frame: it
 * advances the queue and draws a progress bar. When the queue is finished, it copies each asset
 * into its field, frees the loading screen and sets done. Until then, asset fields and array slots
 * are null. Mini-game, room and share-prompt textures are made outside the manager by paired load
 * and teardown calls, so this class must release them itself.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class Assets {
    /**
     * The track chosen by loadMusic. loadMusic sets its volume to zero and never starts it, so
     * other code must raise the volume and play it.
     */
    Music activeMusic;
    TextureRegion airplaneR;
    TextureRegion alchemyTableR;
    TextureRegion arcadeArrowPressedR;
    TextureRegion arcadeArrowR;
    Sound arcadeButtonS;
    TextureRegion arcadeMachineR;
    TextureRegion arrowLeftR;
    TextureRegion arrowRightR;
    TextureRegion basketBallR;
    TextureRegion basketBoardR;
    TextureRegion basketDotR;
    TextureRegion basketHoopR;
    TextureRegion basketNetR;
    Sound basketball_netS;
    TextureRegion bathtubR;
    TextureRegion beamR;
    TextureRegion bedR;
    TextureRegion blackR;
    Texture blackT;
    Sound blinkS;
    TextureRegion bouncyScoreR;
    TextureRegion bouncyWaterR;
    TextureRegion bouncyWaveR;
    TextureRegion boxGroundR;
    Sound brush_teethS;
    TextureRegion bucketR;
    TextureRegion burgerLayersR;
    TextureRegion burgerResetR;
    TextureRegion burgerTableR;
    TextureRegion button_settingsR;
    TextureRegion button_shopR;
    TextureRegion button_shop_closeR;
    TextureRegion buyAcceptR;
    TextureRegion buyBkR;
    TextureRegion buyDenyR;
    Sound buy_itemS;
    TextureRegion candyBarR;
    TextureRegion candyBkR;
    Sound candyClearS;
    TextureRegion candyOverlayR;
    TextureRegion candySkyR;
    TextureRegion candyStripesR;
    Sound carCrashS;
    Sound changeRoomS;
    TextureRegion coffeDoorR;
    Sound coinS;
    Sound coughS;
    SkeletonData craneData;
    Sound crateImpactS;
    Sound diamondS;
    /**
     * Only update sets this, to true, after createTextures has run. No code here resets it.
     * Callers should read asset fields only once it is true.
     */
    boolean done;
    TextureRegion dreamFenceR;
    TextureRegion dreamR;
    Sound eatS;
    Sound engineS;
    TextureRegion expBarR;
    TextureRegion expFillR;
    TextureRegion expStarR;
    /**
     * Holds at most one texture. It is candySky.png for game 4 or bouncyWater.png for game 6.
     * loadGame(-1) disposes it only when it is non-null.
     */
    Texture extraT;
    Sound fart_0S;
    Sound fart_1S;
    Sound fart_2S;
    TextureRegion floorShadowR;
    SkeletonData flower_adultData;
    SkeletonData flower_babyData;
    SkeletonData flower_teenData;
    BitmapFont font;
    Texture fontT;
    TextureRegion fridgeR;
    TextureRegion fruitWrongR;
    TextureRegion gameIconTBDR;
    TextureRegion gameRecordR;
    TextureRegion gardenBarR;
    TextureRegion gardenDoorR;
    TextureRegion gardenProgressR;
    TextureRegion gardenRandomR;
    TextureRegion gardenSaleR;
    TextureRegion gardenSeedR;
    TextureRegion gardenSunR;
    TextureRegion gardenWaterR;
    Sound garden_bird_0S;
    Sound garden_bird_1S;
    Sound garden_doorS;
    Sound garden_feedS;
    Sound garden_growS;
    SkeletonData garden_lvl_upData;
    SkeletonData garden_machineData;
    Sound garden_spitS;
    SkeletonData garden_sunData;
    SkeletonData garden_waterData;
    TextureRegion glassR;
    TextureRegion glassTopR;
    Sound gruntS;
    TextureRegion guideHandR;
    TextureRegion guideTapR;
    Sound happyS;
    TextureRegion hatchR;
    TextureRegion instructionsR;
    Texture instructionsT;
    /**
     * The main atlas from items.pack. Most single regions come from here by name. findRegion
     * returns null for a name the atlas lacks, so a misspelled name leaves its field null without
     * any error.
     */
    TextureAtlas items;
    TextureRegion jetpackR;
    Sound jumpS;
    Sound laughS;
    TextureRegion mediBottleR;
    TextureRegion mediTubeR;
    Sound medicin_rightS;
    Sound medicin_wrongS;
    TextureRegion mineFloorR;
    TextureRegion miniGameR;
    Texture miniGameT;
    Sound miningS;
    TextureRegion moyCarR;
    TextureRegion moyCarWheelR;
    SkeletonData moyData;
    TextureRegion moyShadowR;
    TextureRegion moyWindshieldR;
    SkeletonData moy_lvl_upData;
    Sound ouchS;
    SkeletonData petData;
    TextureRegion petSymbolR;
    TextureRegion phoneR;
    Sound pickupDiamondS;
    TextureRegion pizzaCompleteR;
    TextureRegion pizzaPlateR;
    Sound pizza_buyS;
    TextureRegion planetScoreR;
    Sound planetThrowS;
    TextureRegion poopBarR;
    TextureRegion poopBkR;
    TextureRegion poopR;
    TextureRegion poopToiletR;
    TextureRegion rackR;
    TextureRegion ratePromptR;
    Sound rimS;
    TextureRegion rockR;
    TextureRegion roomR;
    Texture roomT;
    TextureRegion settingsOffR;
    TextureRegion settingsOnR;
    TextureRegion settingsR;
    Sound shakeS;
    TextureRegion sharePromptR;
    Texture sharePromptT;
    TextureRegion sharkFinR;
    SkeletonData sheepData;
    Sound sheep_crashS;
    Sound sheep_jumpS;
    TextureRegion shopActiveR;
    TextureRegion shopBuyR;
    TextureRegion shopColorR;
    TextureRegion shopExpensiveR;
    TextureRegion shopLockedR;
    TextureRegion shopSelectR;
    TextureRegion shopShareR;
    TextureRegion shuttleGlassR;
    TextureRegion sleepyR;
    Sound sliceStoneS;
    Sound slipS;
    Sound soap_bubblesS;
    SkeletonData socialData;
    TextureRegion spaceShuttleR;
    Sound splashS;
    TextureRegion spongeR;
    Sound stackS;
    TextureRegion statFillR;
    Texture statFillT;
    Texture statT;
    TextureRegion sunR;
    Sound telephoneS;
    TextureRegion timberCloudR;
    TextureRegion timberCoinR;
    Sound timberFallS;
    Sound timberJumpS;
    Sound timberLandS;
    TextureRegion tmpR;
    TextureRegion toiletR;
    Sound toilet_doneS;
    TextureRegion toothbrushIdleR;
    TextureRegion toothbrushR;
    TextureRegion toyBubbleR;
    TextureRegion toysR;
    TextureRegion umbrellaPoleR;
    TextureRegion umbrellaR;
    TextureRegion visitGlobeR;
    TextureRegion visitMenuR;
    TextureRegion visitNameR;
    TextureRegion visitSearchR;
    TextureRegion visitSpeechR;
    TextureRegion visitTableR;
    TextureRegion waterParticleR;
    TextureRegion weightsR;
    Sound weightsS;
    TextureRegion whiteR;
    Texture whiteT;
    Sound yawnS;
    /**
     * The length of each region array sets how many numbered regions loadArray fetches. For
     * example, statBarR has length 8, so it gets statBar0 through statBar7 from the atlas.
     */
    TextureRegion[] statBarR = new TextureRegion[8];
    TextureRegion[] statR = new TextureRegion[8];
    TextureRegion[] coinR = new TextureRegion[10];
    TextureRegion[] ingredientR = new TextureRegion[8];
    TextureRegion[] pizzaR = new TextureRegion[3];
    TextureRegion[] toyR = new TextureRegion[44];
    TextureRegion[] thoughtBubbleR = new TextureRegion[3];
    TextureRegion[] mediR = new TextureRegion[9];
    TextureRegion[] mediCatR = new TextureRegion[3];
    TextureRegion[] bubbleR = new TextureRegion[3];
    TextureRegion[] shopIconR = new TextureRegion[6];
    TextureRegion[] gardenJewelR = new TextureRegion[7];
    TextureRegion[] carR = new TextureRegion[4];
    TextureRegion[] windR = new TextureRegion[7];
    TextureRegion[] carWindR = new TextureRegion[3];
    TextureRegion[] timberR = new TextureRegion[3];
    TextureRegion[] timberControlR = new TextureRegion[2];
    TextureRegion[] timberBushR = new TextureRegion[2];
    TextureRegion[] birdR = new TextureRegion[4];
    TextureRegion[] birdBlinkR = new TextureRegion[4];
    TextureRegion[] birdWingR = new TextureRegion[4];
    TextureRegion[] burgerIngredientR = new TextureRegion[10];
    TextureRegion[] stackR = new TextureRegion[6];
    TextureRegion[] fruitR = new TextureRegion[5];
    TextureRegion[] fruit0SplashR = new TextureRegion[3];
    TextureRegion[] fruit1SplashR = new TextureRegion[3];
    TextureRegion[] fruit2SplashR = new TextureRegion[3];
    TextureRegion[] fruit3SplashR = new TextureRegion[3];
    TextureRegion[] fruit4SplashR = new TextureRegion[3];
    TextureRegion[] fruitTopR = new TextureRegion[4];
    TextureRegion[] fruitBottomR = new TextureRegion[4];
    TextureRegion[] gameIconR = new TextureRegion[9];
    TextureRegion[] candyR = new TextureRegion[6];
    TextureRegion[] candySpecialR = new TextureRegion[5];
    TextureRegion[] settingIconR = new TextureRegion[3];
    TextureRegion[] settingIconOffR = new TextureRegion[3];
    TextureRegion[] flagR = new TextureRegion[23];
    TextureRegion[] responseR = new TextureRegion[5];
    TextureRegion[] visitSubjectR = new TextureRegion[15];
    TextureRegion[] sharkStreamR = new TextureRegion[2];
    TextureRegion[] blobR = new TextureRegion[3];
    TextureRegion[] blobBlinkR = new TextureRegion[3];
    TextureRegion[] planetR = new TextureRegion[6];
    TextureRegion[] crateR = new TextureRegion[2];
    /**
     * The five inner arrays made here are replaced in createTextures by fruit0SplashR to
     * fruit4SplashR. So fruitSplashR[2][1] and fruit2SplashR[1] are the same element.
     */
    TextureRegion[][] fruitSplashR = new TextureRegion[5][3];
    /**
     * Each sound array's length must match the count in its queueing loop in the constructor and
     * its fetch loop in createTextures. Those loops write the counts as literals and do not read
     * the lengths. For example, wowS has 4 slots, so both loops must run i from 0 to 3.
     */
    Sound[] wowS = new Sound[4];
    Sound[] sliceS = new Sound[4];
    Sound[] candyComboS = new Sound[3];
    Sound[] subjectS = new Sound[4];
    Sound[] responseS = new Sound[5];
    Sound[] basketS = new Sound[3];
    Sound[] throwS = new Sound[3];
    Sound[] boingS = new Sound[4];
    Sound[] planetFitS = new Sound[4];
    /**
     * Both the queue loop and the fetch loop read music.length. Nine slots means music0.mp3 to
     * music8.mp3 are loaded.
     */
    Music[] music = new Music[9];
    /**
     * The batch is passed in by the caller. drawLoading calls begin and end on it, so it must not
     * already be between begin and end when update runs.
     */
    SpriteBatch batch;
    AssetManager manager;
    /**
     * Created directly, not through the manager, so it can be drawn on the first frame before any
     * queued asset exists. disposeLoading frees it.
     */
    Texture loadingScreenT;
    TextureRegion loadingScreenR;
    /**
     * A strip of the same loading image, taken from below the 480x800 background area (y 824).
     * drawLoading stretches it to show progress.
     */
    TextureRegion loadingProgressR;

    Assets(SpriteBatch spriteBatch) {
        this.batch = spriteBatch;
        this.manager = new AssetManager();
        // This load blocks until done. The loading screen must exist before the first update,
        // because drawLoading draws it at once.
        this.loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
        this.loadingScreenR = new TextureRegion(this.loadingScreenT, 0, 0, 480, 800);
        this.loadingProgressR = new TextureRegion(this.loadingScreenT, 10, 824, 380, 30);

        // manager.load only queues a file; it does not load it. None of these assets can be
        // fetched until manager.update reports that everything is finished.
        this.manager.load("font.png", Texture.class);
        this.manager.load("white.png", Texture.class);
        this.manager.load("black.png", Texture.class);
        this.manager.load("stat.png", Texture.class);
        this.manager.load("items.pack", TextureAtlas.class);
        // Only each skeleton's atlas is queued. getSpineData later reads the matching
        // skeleton.json directly from internal files, outside the manager.
        this.manager.load("moy/skeleton.atlas", TextureAtlas.class);
        this.manager.load("social/skeleton.atlas", TextureAtlas.class);
        this.manager.load("sheep/skeleton.atlas", TextureAtlas.class);
        this.manager.load("pet/skeleton.atlas", TextureAtlas.class);
        this.manager.load("crane/skeleton.atlas", TextureAtlas.class);
        this.manager.load("moy_lvl_up/skeleton.atlas", TextureAtlas.class);
        this.manager.load("flower_adult/skeleton.atlas", TextureAtlas.class);
        this.manager.load("flower_baby/skeleton.atlas", TextureAtlas.class);
        this.manager.load("flower_teen/skeleton.atlas", TextureAtlas.class);
        this.manager.load("garden_lvl_up/skeleton.atlas", TextureAtlas.class);
        this.manager.load("garden_sun/skeleton.atlas", TextureAtlas.class);
        this.manager.load("garden_water/skeleton.atlas", TextureAtlas.class);
        this.manager.load("garden_machine/skeleton.atlas", TextureAtlas.class);

        this.manager.load("sounds5/crateImpact.mp3", Sound.class);
        this.manager.load("sounds5/planetThrow.mp3", Sound.class);
        // The file counts here must stay equal to the array lengths used when the sounds are
        // fetched. A file queued here but never fetched is loaded and never used. A file fetched
        // but never queued makes manager.get fail.
        for (int i = 0; i < 4; i++)
            this.manager.load("sounds5/planetFit" + i + ".mp3", Sound.class);
        this.manager.load("sounds4/splash.mp3", Sound.class);
        this.manager.load("sounds4/rim.mp3", Sound.class);
        this.manager.load("sounds4/basketball_net.mp3", Sound.class);
        for (int i = 0; i < 3; i++) {
            this.manager.load("sounds4/basket" + i + ".mp3", Sound.class);
            this.manager.load("sounds4/throw" + i + ".mp3", Sound.class);
        }
        for (int i = 0; i < 4; i++)
            this.manager.load("sounds4/boing" + i + ".mp3", Sound.class);
        this.manager.load("sounds3/ouch.mp3", Sound.class);
        this.manager.load("sounds3/shake.mp3", Sound.class);
        this.manager.load("sounds3/slip.mp3", Sound.class);
        for (int i = 0; i < 4; i++)
            this.manager.load("sounds3/subject_" + i + ".mp3", Sound.class);
        for (int i = 0; i < 5; i++)
            this.manager.load("sounds3/response" + i + ".mp3", Sound.class);
        this.manager.load("sounds2/timberFall.mp3", Sound.class);
        this.manager.load("sounds2/timberJump.mp3", Sound.class);
        this.manager.load("sounds2/timberLand.mp3", Sound.class);
        this.manager.load("sounds2/changeRoom.mp3", Sound.class);
        // The queued name is stack1.mp3. createTextures fetches the same path into stackS, so both
        // strings must change together.
        this.manager.load("sounds2/stack1.mp3", Sound.class);
        this.manager.load("sounds2/sliceStone.mp3", Sound.class);
        for (int i = 0; i < 4; i++)
            this.manager.load("sounds2/slice" + i + ".mp3", Sound.class);
        this.manager.load("sounds2/arcadeButton.mp3", Sound.class);
        this.manager.load("sounds1/mining.mp3", Sound.class);
        this.manager.load("sounds1/coin.mp3", Sound.class);
        this.manager.load("sounds1/diamond.mp3", Sound.class);
        this.manager.load("sounds1/pickupDiamond.mp3", Sound.class);
        this.manager.load("sounds1/carCrash.mp3", Sound.class);
        // This sound is a .wav while the others are .mp3. The path passed to manager.get must
        // match this string exactly, extension included.
        this.manager.load("sounds1/engine.wav", Sound.class);
        this.manager.load("sounds1/candyClear.mp3", Sound.class);
        for (int i = 0; i < 3; i++)
            this.manager.load("sounds1/candyCombo" + i + ".mp3", Sound.class);
        this.manager.load("sounds/blink.mp3", Sound.class);
        this.manager.load("sounds/brush_teeth.mp3", Sound.class);
        this.manager.load("sounds/buy_item.mp3", Sound.class);
        this.manager.load("sounds/cough.mp3", Sound.class);
        this.manager.load("sounds/eat.mp3", Sound.class);
        this.manager.load("sounds/fart_0.mp3", Sound.class);
        this.manager.load("sounds/fart_1.mp3", Sound.class);
        this.manager.load("sounds/fart_2.mp3", Sound.class);
        this.manager.load("sounds/garden_bird_0.mp3", Sound.class);
        this.manager.load("sounds/garden_bird_1.mp3", Sound.class);
        this.manager.load("sounds/garden_door.mp3", Sound.class);
        this.manager.load("sounds/garden_feed.mp3", Sound.class);
        this.manager.load("sounds/garden_grow.mp3", Sound.class);
        this.manager.load("sounds/garden_spit.mp3", Sound.class);
        this.manager.load("sounds/grunt.mp3", Sound.class);
        this.manager.load("sounds/happy.mp3", Sound.class);
        this.manager.load("sounds/laugh.mp3", Sound.class);
        this.manager.load("sounds/medicin_right.mp3", Sound.class);
        this.manager.load("sounds/medicin_wrong.mp3", Sound.class);
        this.manager.load("sounds/pizza_buy.mp3", Sound.class);
        this.manager.load("sounds/sheep_crash.mp3", Sound.class);
        this.manager.load("sounds/sheep_jump.mp3", Sound.class);
        this.manager.load("sounds/soap_bubbles.mp3", Sound.class);
        this.manager.load("sounds/toilet_done.mp3", Sound.class);
        this.manager.load("sounds/weights.mp3", Sound.class);
        for (int i = 0; i < 4; i++)
            this.manager.load("sounds/wow" + i + ".mp3", Sound.class);
        this.manager.load("sounds/yawn.mp3", Sound.class);
        this.manager.load("sounds/telephone.mp3", Sound.class);
        this.manager.load("sounds/jump.mp3", Sound.class);

        // The loop reads the array length, so with 9 slots it queues music/music0.mp3 through
        // music/music8.mp3.
        for (int i = 0; i < this.music.length; i++) {
            this.manager.load("music/music" + i + ".mp3", Music.class);
        }
    }

    void update() {
        // The first call advances loading by one step. Then the progress bar is drawn.
        this.manager.update();
        drawLoading();
        // This second update call advances loading again and returns true only when the queue is
        // fully loaded. Nothing here stops the block from running again: each later call would
        // re-run createTextures and dispose loadingScreenT a second time. So callers stop calling
        // update once done is true.
        if (this.manager.update()) {
            createTextures();
            disposeLoading();
            this.done = true;
        }
    }

    void drawLoading() {
        this.batch.begin();
        // The background covers the whole 480x800 view and needs no alpha. Blending is turned off
        // for it and turned back on so the bar below can use transparency.
        this.batch.disableBlending();
        this.batch.draw(this.loadingScreenR, 0, 0, 480, 800);
        this.batch.enableBlending();
        // The bar width is 380 times the manager's progress, a value from 0 to 1. For example, at
        // 0.5 it draws 190 px wide from x 50. At 1.0 it is 380 px, the region's own width; below
        // that the region is squeezed sideways.
        this.batch.draw(this.loadingProgressR, 50, 214, 380 * this.manager.getProgress(), 30);
        this.batch.end();
    }

    /**
     * Must run only after the manager has finished. AssetManager.get throws for an asset that is
     * not yet loaded. It copies each queued asset into its field, builds the numbered arrays,
     * selects music track 0 and parses the Spine skeletons.
     */
    void createTextures() {
        this.fontT = this.manager.get("font.png", Texture.class);
        // Linear filtering keeps scaled text smooth and not pixelated.
        this.fontT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion fontR = new TextureRegion(this.fontT, 0, 0, 1024, 512);
        // The glyph layout comes from font.fnt. The glyphs are drawn from the whole 1024x512
        // font.png region passed in. The false argument leaves the font unflipped, for libGDX's
        // y-up coordinates.
        this.font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);

        this.whiteT = this.manager.get("white.png", Texture.class);
        // Only the 2x2 top-left area of white.png and black.png is used as a region.
        this.whiteR = new TextureRegion(this.whiteT, 0, 0, 2, 2);
        this.blackT = this.manager.get("black.png", Texture.class);
        this.blackR = new TextureRegion(this.blackT, 0, 0, 2, 2);
        this.statFillT = this.manager.get("stat.png", Texture.class);
        // stat.png is stored both as statT's neighbour statFillT and as an 85x72 region starting
        // at the image origin.
        this.statFillR = new TextureRegion(this.statFillT, 0, 0, 85, 72);

        this.items = this.manager.get("items.pack", TextureAtlas.class);

        this.floorShadowR = this.items.findRegion("floorShadow");
        this.moyShadowR = this.items.findRegion("moyShadow");
        this.tmpR = this.items.findRegion("tmp");
        this.button_settingsR = this.items.findRegion("button_settings");
        this.button_shopR = this.items.findRegion("button_shop");
        this.button_shop_closeR = this.items.findRegion("button_shop_close");
        this.arrowLeftR = this.items.findRegion("arrowLeft");
        this.arrowRightR = this.items.findRegion("arrowRight");
        this.expBarR = this.items.findRegion("expBar");
        this.expFillR = this.items.findRegion("expFill");
        this.expStarR = this.items.findRegion("expStar");
        this.mediTubeR = this.items.findRegion("mediTube");
        this.mediBottleR = this.items.findRegion("mediBottle");
        this.gardenDoorR = this.items.findRegion("gardenDoor");
        this.pizzaCompleteR = this.items.findRegion("pizzaComplete");
        this.toyBubbleR = this.items.findRegion("toyBubble");
        this.moyWindshieldR = this.items.findRegion("moyWindshield");
        this.moyCarR = this.items.findRegion("moyCar");
        this.candyStripesR = this.items.findRegion("candyStripes");
        this.basketDotR = this.items.findRegion("basketDot");
        this.sunR = this.items.findRegion("sun");
        this.planetScoreR = this.items.findRegion("planetScore");
        this.shuttleGlassR = this.items.findRegion("shuttleGlass");
        this.spaceShuttleR = this.items.findRegion("spaceShuttle");
        this.boxGroundR = this.items.findRegion("boxGround");
        this.alchemyTableR = this.items.findRegion("alchemyTable");
        this.weightsR = this.items.findRegion("weights");
        this.rackR = this.items.findRegion("rack");
        this.bathtubR = this.items.findRegion("bathtub");
        this.toiletR = this.items.findRegion("toilet");
        this.toysR = this.items.findRegion("toys");
        this.bedR = this.items.findRegion("bed");
        this.fridgeR = this.items.findRegion("fridge");
        this.phoneR = this.items.findRegion("phone");
        this.pizzaPlateR = this.items.findRegion("pizzaPlate");
        this.dreamR = this.items.findRegion("dream");
        this.dreamFenceR = this.items.findRegion("dreamFence");
        this.guideTapR = this.items.findRegion("guideTap");
        this.guideHandR = this.items.findRegion("guideHand");
        this.shopColorR = this.items.findRegion("shopColor");
        this.gardenSaleR = this.items.findRegion("gardenSale");
        this.timberCoinR = this.items.findRegion("timberCoin");
        this.burgerResetR = this.items.findRegion("burgerReset");
        this.burgerLayersR = this.items.findRegion("burgerLayers");
        this.ratePromptR = this.items.findRegion("ratePrompt");
        this.candyBarR = this.items.findRegion("candyBar");
        this.candyOverlayR = this.items.findRegion("candyOverlay");
        this.candyBkR = this.items.findRegion("candyBk");
        this.jetpackR = this.items.findRegion("jetpack");
        this.umbrellaPoleR = this.items.findRegion("umbrellaPole");
        this.umbrellaR = this.items.findRegion("umbrella");
        this.sharkFinR = this.items.findRegion("sharkFin");
        this.bouncyScoreR = this.items.findRegion("bouncyScore");
        this.gameRecordR = this.items.findRegion("gameRecord");
        this.basketHoopR = this.items.findRegion("basketHoop");
        this.basketNetR = this.items.findRegion("basketNet");
        this.basketBoardR = this.items.findRegion("basketBoard");
        this.basketBallR = this.items.findRegion("basketBall");
        this.visitMenuR = this.items.findRegion("visitMenu");
        this.visitSearchR = this.items.findRegion("visitSearch");
        this.visitGlobeR = this.items.findRegion("visitGlobe");
        this.visitNameR = this.items.findRegion("visitName");
        this.coffeDoorR = this.items.findRegion("coffeDoor");
        this.toothbrushR = this.items.findRegion("toothbrush");
        this.toothbrushIdleR = this.items.findRegion("toothbrushIdle");
        this.glassTopR = this.items.findRegion("glassTop");
        this.glassR = this.items.findRegion("glass");
        this.spongeR = this.items.findRegion("sponge");
        this.bucketR = this.items.findRegion("bucket");
        this.visitSpeechR = this.items.findRegion("visitSpeech");
        this.visitTableR = this.items.findRegion("visitTable");
        this.petSymbolR = this.items.findRegion("petSymbol");
        this.gameIconTBDR = this.items.findRegion("gameIconTBD");
        this.arcadeArrowPressedR = this.items.findRegion("arcadeArrowPressed");
        this.arcadeArrowR = this.items.findRegion("arcadeArrow");
        this.poopToiletR = this.items.findRegion("poopToilet");
        this.poopR = this.items.findRegion("poop");
        this.poopBarR = this.items.findRegion("poopBar");
        this.poopBkR = this.items.findRegion("poopBk");
        this.burgerTableR = this.items.findRegion("burgerTable");
        this.fruitWrongR = this.items.findRegion("fruitWrong");
        this.airplaneR = this.items.findRegion("airplane");
        this.beamR = this.items.findRegion("beam");
        this.shopLockedR = this.items.findRegion("shopLocked");
        this.shopBuyR = this.items.findRegion("shopBuy");
        this.shopActiveR = this.items.findRegion("shopActive");
        this.shopSelectR = this.items.findRegion("shopSelect");
        this.shopExpensiveR = this.items.findRegion("shopExpensive");
        this.buyAcceptR = this.items.findRegion("buyAccept");
        this.buyBkR = this.items.findRegion("buyBk");
        this.buyDenyR = this.items.findRegion("buyDeny");
        this.hatchR = this.items.findRegion("hatch");
        this.moyCarWheelR = this.items.findRegion("moyCarWheel");
        this.timberCloudR = this.items.findRegion("timberCloud");
        this.shopShareR = this.items.findRegion("shopShare");
        this.waterParticleR = this.items.findRegion("waterParticle");
        this.bouncyWaveR = this.items.findRegion("bouncyWave");
        this.settingsR = this.items.findRegion("settings");
        this.settingsOffR = this.items.findRegion("settingsOff");
        this.settingsOnR = this.items.findRegion("settingsOn");
        this.gardenRandomR = this.items.findRegion("gardenRandom");
        this.gardenProgressR = this.items.findRegion("gardenProgress");
        this.gardenBarR = this.items.findRegion("gardenBar");
        this.gardenSeedR = this.items.findRegion("gardenSeed");
        this.gardenSunR = this.items.findRegion("gardenSun");
        this.gardenWaterR = this.items.findRegion("gardenWater");
        this.sleepyR = this.items.findRegion("sleepy");
        this.arcadeMachineR = this.items.findRegion("arcadeMachine");
        this.rockR = this.items.findRegion("rock");
        this.mineFloorR = this.items.findRegion("mineFloor");

        // Each path here must equal the string queued in the constructor. AssetManager looks
        // assets up by that exact file name.
        this.blinkS = this.manager.get("sounds/blink.mp3", Sound.class);
        this.brush_teethS = this.manager.get("sounds/brush_teeth.mp3", Sound.class);
        this.buy_itemS = this.manager.get("sounds/buy_item.mp3", Sound.class);
        this.coughS = this.manager.get("sounds/cough.mp3", Sound.class);
        this.eatS = this.manager.get("sounds/eat.mp3", Sound.class);
        this.fart_0S = this.manager.get("sounds/fart_0.mp3", Sound.class);
        this.fart_1S = this.manager.get("sounds/fart_1.mp3", Sound.class);
        this.fart_2S = this.manager.get("sounds/fart_2.mp3", Sound.class);
        this.garden_bird_0S = this.manager.get("sounds/garden_bird_0.mp3", Sound.class);
        this.garden_bird_1S = this.manager.get("sounds/garden_bird_1.mp3", Sound.class);
        this.garden_doorS = this.manager.get("sounds/garden_door.mp3", Sound.class);
        this.garden_feedS = this.manager.get("sounds/garden_feed.mp3", Sound.class);
        this.garden_growS = this.manager.get("sounds/garden_grow.mp3", Sound.class);
        this.garden_spitS = this.manager.get("sounds/garden_spit.mp3", Sound.class);
        this.gruntS = this.manager.get("sounds/grunt.mp3", Sound.class);
        this.happyS = this.manager.get("sounds/happy.mp3", Sound.class);
        this.laughS = this.manager.get("sounds/laugh.mp3", Sound.class);
        this.medicin_rightS = this.manager.get("sounds/medicin_right.mp3", Sound.class);
        this.medicin_wrongS = this.manager.get("sounds/medicin_wrong.mp3", Sound.class);
        this.pizza_buyS = this.manager.get("sounds/pizza_buy.mp3", Sound.class);
        this.sheep_crashS = this.manager.get("sounds/sheep_crash.mp3", Sound.class);
        this.sheep_jumpS = this.manager.get("sounds/sheep_jump.mp3", Sound.class);
        this.soap_bubblesS = this.manager.get("sounds/soap_bubbles.mp3", Sound.class);
        this.toilet_doneS = this.manager.get("sounds/toilet_done.mp3", Sound.class);
        this.weightsS = this.manager.get("sounds/weights.mp3", Sound.class);
        // The loop counts here mirror the constructor's loops and the array lengths: 4 wow, 3
        // candyCombo, 4 slice, 4 subject, 5 response, 3 basket, 3 throw, 4 boing and 4 planetFit.
        for (int i = 0; i < 4; i++)
            this.wowS[i] = this.manager.get("sounds/wow" + i + ".mp3", Sound.class);
        this.yawnS = this.manager.get("sounds/yawn.mp3", Sound.class);
        this.telephoneS = this.manager.get("sounds/telephone.mp3", Sound.class);
        this.jumpS = this.manager.get("sounds/jump.mp3", Sound.class);
        this.candyClearS = this.manager.get("sounds1/candyClear.mp3", Sound.class);
        this.miningS = this.manager.get("sounds1/mining.mp3", Sound.class);
        this.coinS = this.manager.get("sounds1/coin.mp3", Sound.class);
        this.diamondS = this.manager.get("sounds1/diamond.mp3", Sound.class);
        this.pickupDiamondS = this.manager.get("sounds1/pickupDiamond.mp3", Sound.class);
        this.carCrashS = this.manager.get("sounds1/carCrash.mp3", Sound.class);
        for (int i = 0; i < 3; i++)
            this.candyComboS[i] = this.manager.get("sounds1/candyCombo" + i + ".mp3", Sound.class);
        this.engineS = this.manager.get("sounds1/engine.wav", Sound.class);
        this.arcadeButtonS = this.manager.get("sounds2/arcadeButton.mp3", Sound.class);
        this.timberFallS = this.manager.get("sounds2/timberFall.mp3", Sound.class);
        this.timberJumpS = this.manager.get("sounds2/timberJump.mp3", Sound.class);
        this.timberLandS = this.manager.get("sounds2/timberLand.mp3", Sound.class);
        this.changeRoomS = this.manager.get("sounds2/changeRoom.mp3", Sound.class);
        this.stackS = this.manager.get("sounds2/stack1.mp3", Sound.class);
        this.sliceStoneS = this.manager.get("sounds2/sliceStone.mp3", Sound.class);
        for (int i = 0; i < 4; i++)
            this.sliceS[i] = this.manager.get("sounds2/slice" + i + ".mp3", Sound.class);
        this.ouchS = this.manager.get("sounds3/ouch.mp3", Sound.class);
        this.shakeS = this.manager.get("sounds3/shake.mp3", Sound.class);
        this.slipS = this.manager.get("sounds3/slip.mp3", Sound.class);
        for (int i = 0; i < 4; i++)
            this.subjectS[i] = this.manager.get("sounds3/subject_" + i + ".mp3", Sound.class);
        for (int i = 0; i < 5; i++)
            this.responseS[i] = this.manager.get("sounds3/response" + i + ".mp3", Sound.class);
        this.splashS = this.manager.get("sounds4/splash.mp3", Sound.class);
        this.rimS = this.manager.get("sounds4/rim.mp3", Sound.class);
        this.basketball_netS = this.manager.get("sounds4/basketball_net.mp3", Sound.class);
        for (int i = 0; i < 3; i++) {
            this.basketS[i] = this.manager.get("sounds4/basket" + i + ".mp3", Sound.class);
            this.throwS[i] = this.manager.get("sounds4/throw" + i + ".mp3", Sound.class);
        }
        for (int i = 0; i < 4; i++)
            this.boingS[i] = this.manager.get("sounds4/boing" + i + ".mp3", Sound.class);
        this.crateImpactS = this.manager.get("sounds5/crateImpact.mp3", Sound.class);
        this.planetThrowS = this.manager.get("sounds5/planetThrow.mp3", Sound.class);
        for (int i = 0; i < 4; i++)
            this.planetFitS[i] = this.manager.get("sounds5/planetFit" + i + ".mp3", Sound.class);

        // These Music objects are owned by the manager. loadMusic switches between them but never
        // disposes them.
        for (int i = 0; i < this.music.length; i++)
            this.music[i] = this.manager.get("music/music" + i + ".mp3", Music.class);
        // Selects track 0 as the active music at zero volume. It does not start playback.
        loadMusic(0);

        // Each call fills the whole array with atlas regions named baseName plus index. A name
        // missing from items.pack leaves that slot null.
        loadArray(this.crateR, "crate");
        loadArray(this.planetR, "planet");
        loadArray(this.blobBlinkR, "blobBlink");
        loadArray(this.blobR, "blob");
        loadArray(this.settingIconR, "settingIcon");
        loadArray(this.settingIconOffR, "settingIconOff");
        loadArray(this.toyR, "toy");
        loadArray(this.pizzaR, "pizza");
        loadArray(this.ingredientR, "ingredient");
        loadArray(this.coinR, "coin");
        loadArray(this.statR, "stat");
        loadArray(this.statBarR, "statBar");
        loadArray(this.thoughtBubbleR, "thoughtBubble");
        loadArray(this.mediR, "medi");
        loadArray(this.mediCatR, "mediCat");
        loadArray(this.bubbleR, "bubble");
        loadArray(this.shopIconR, "shopIcon");
        loadArray(this.gardenJewelR, "gardenJewel");
        loadArray(this.carR, "car");
        loadArray(this.windR, "wind");
        loadArray(this.carWindR, "carWind");
        loadArray(this.timberR, "timber");
        loadArray(this.flagR, "flag");
        loadArray(this.timberControlR, "timberControl");
        loadArray(this.timberBushR, "timberBush");
        loadArray(this.birdR, "bird");
        loadArray(this.birdWingR, "birdWing");
        loadArray(this.birdBlinkR, "birdBlink");
        loadArray(this.burgerIngredientR, "burgerIngredient");
        loadArray(this.stackR, "stack");
        loadArray(this.fruitR, "fruit");
        loadArray(this.fruit0SplashR, "fruit0_splash");
        loadArray(this.fruit1SplashR, "fruit1_splash");
        loadArray(this.fruit2SplashR, "fruit2_splash");
        loadArray(this.fruit3SplashR, "fruit3_splash");
        loadArray(this.fruit4SplashR, "fruit4_splash");
        loadArray(this.fruitTopR, "fruitTop");
        loadArray(this.fruitBottomR, "fruitBottom");
        loadArray(this.gameIconR, "gameIcon");
        loadArray(this.candyR, "candy");
        loadArray(this.responseR, "response");
        loadArray(this.visitSubjectR, "visitSubject");
        loadArray(this.candySpecialR, "candySpecial");

        // Groups the five per-fruit splash arrays so a fruit index can choose its splash frames.
        // fruitSplashR[3][0] is fruit3SplashR[0], the region fruit3_splash0.
        this.fruitSplashR[0] = this.fruit0SplashR;
        this.fruitSplashR[1] = this.fruit1SplashR;
        this.fruitSplashR[2] = this.fruit2SplashR;
        this.fruitSplashR[3] = this.fruit3SplashR;
        this.fruitSplashR[4] = this.fruit4SplashR;

        // Each skeleton's atlas must already be loaded, so these calls depend on the atlases
        // queued in the constructor under the same folder names.
        this.petData = getSpineData("pet", 1);
        this.moy_lvl_upData = getSpineData("moy_lvl_up", 1);
        this.garden_machineData = getSpineData("garden_machine", 1);
        this.flower_adultData = getSpineData("flower_adult", 1);
        this.flower_babyData = getSpineData("flower_baby", 1);
        this.flower_teenData = getSpineData("flower_teen", 1);
        this.garden_lvl_upData = getSpineData("garden_lvl_up", 1);
        this.garden_waterData = getSpineData("garden_water", 1);
        this.garden_sunData = getSpineData("garden_sun", 1);
        this.moyData = getSpineData("moy", 1);
        // The sheep is the only skeleton read at half scale. SkeletonJson multiplies positions and
        // sizes by the scale while parsing, so a 100-unit attachment becomes 50.
        this.sheepData = getSpineData("sheep", .5f);
        this.socialData = getSpineData("social", 1);
        this.craneData = getSpineData("crane", 1);
    }

    /**
     * Builds skeleton data for one Spine folder. Attachments are resolved by name against the
     * atlas the manager loaded from name/skeleton.atlas, and the bones and animations come from
     * name/skeleton.json.
     */
    SkeletonData getSpineData(String name, float scale) {
        TextureAtlas attachmentAtlas = this.manager.get(name + "/skeleton.atlas", TextureAtlas.class);
        SkeletonJson json = new SkeletonJson(attachmentAtlas);
        // The scale is applied while the JSON is read. It must be set before readSkeletonData, or
        // it has no effect on the returned data.
        json.setScale(scale);
        return json.readSkeletonData(Gdx.files.internal(name + "/skeleton.json"));
    }

    /**
     * Switches the active track. It stops the previous one first, so two tracks never run together
     * through this method. id must be between 0 and 8 to index music. Passing the current id stops
     * that track and selects it again.
     */
    void loadMusic(int id) {
        if (this.activeMusic != null)
            this.activeMusic.stop();
        this.activeMusic = this.music[id];
        // The new track starts silent, and this method does not call play.
        this.activeMusic.setVolume(0);
    }

    void loadGame(int gameID) {
        // A gameID of -1 means tear down rather than load. It disposes the textures made by an
        // earlier loadGame call with a real id, so that call must have happened first. extraT is
        // only disposed when it is non-null, because only some game ids create it.
        if (gameID == -1) {
            this.instructionsT.dispose();
            this.miniGameT.dispose();
            if (this.extraT != null)
                this.extraT.dispose();
            return;
        }
        // Files are chosen by id. For example, gameID 3 loads instructions/instructions3.png and
        // mini_games/miniGame3.png. These Texture objects are created directly, so only
        // loadGame(-1) releases them.
        this.instructionsT = new Texture(Gdx.files.internal("instructions/instructions" + gameID + ".png"));
        this.instructionsT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Only the 330x430 top-left area of the instructions image is used.
        this.instructionsR = new TextureRegion(this.instructionsT, 0, 0, 330, 430);
        this.miniGameT = new Texture(Gdx.files.internal("mini_games/miniGame" + gameID + ".png"));
        // Game 0's mini-game texture keeps libGDX's default Nearest filtering. Every other id gets
        // Linear filtering.
        if (gameID != 0) {
            this.miniGameT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // Game 2 uses only a 480x175 strip of its image. Every other game uses a full 480x800
        // screen.
        if (gameID == 2) {
            this.miniGameR = new TextureRegion(this.miniGameT, 0, 0, 480, 175);
        } else {
            this.miniGameR = new TextureRegion(this.miniGameT, 0, 0, 480, 800);
        }
        // Only ids 4 and 6 assign extraT. For any other id this method leaves extraT unchanged.
        if (gameID == 4) {
            this.extraT = new Texture(Gdx.files.internal("candySky.png"));
            this.candySkyR = new TextureRegion(this.extraT, 0, 0, 480, 192);
        } else if (gameID == 6) {
            this.extraT = new Texture(Gdx.files.internal("bouncyWater.png"));
            this.bouncyWaterR = new TextureRegion(this.extraT, 0, 0, 302, 62);
        }
    }

    /**
     * Calls must alternate. true creates the share-prompt texture. false disposes it, so false
     * must follow a true call, or sharePromptT is null or already freed.
     */
    void loadShare(boolean share) {
        if (share) {
            this.sharePromptT = new Texture(Gdx.files.internal("shareScreen.png"));
            this.sharePromptT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.sharePromptR = new TextureRegion(this.sharePromptT, 0, 0, 330, 430);
            return;
        }
        this.sharePromptT.dispose();
    }

    /**
     * -1 disposes the current room texture. Any other id loads room/room<id>.png. Loading
     * reassigns roomT without disposing the texture it held, so callers pass -1 before switching
     * rooms.
     */
    void loadRoom(int roomID) {
        if (roomID == -1) {
            this.roomT.dispose();
        } else {
            this.roomT = new Texture(Gdx.files.internal("room/room" + roomID + ".png"));
            this.roomT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Room 1 uses a 480x512 area. Every other room uses the full 480x800.
            if (roomID == 1) {
                this.roomR = new TextureRegion(this.roomT, 0, 0, 480, 512);
            } else {
                this.roomR = new TextureRegion(this.roomT, 0, 0, 480, 800);
            }
        }
    }

    /**
     * Fills every slot with the region named baseName followed by its index. For example, coinR,
     * with length 10, gets coin0 through coin9. The array length alone decides how many regions
     * are looked up.
     */
    void loadArray(TextureRegion[] textureRegions, String baseName) {
        for (int i = 0; i < textureRegions.length; i++)
            textureRegions[i] = this.items.findRegion(baseName + i);
    }

    /**
     * Returns the region's width in pixels as a float for layout arithmetic. This is the region's
     * size, not the size of the texture it sits in.
     */
    float w(TextureRegion textureRegion) {
        return textureRegion.getRegionWidth();
    }

    /**
     * Returns the region's pixel height as a float, the counterpart of w.
     */
    float h(TextureRegion textureRegion) {
        return textureRegion.getRegionHeight();
    }

    /**
     * This disposes only the manager and its assets. Textures created directly by loadGame, loadRoom
     * and loadShare are released through their own teardown calls.
     */
    void dispose() {
        // Unloads every asset queued in the constructor. After this, the sounds, music, atlases,
        // font texture and the regions taken from them refer to released resources.
        this.manager.dispose();
    }

    /**
     * Called once by update after loading finishes. Afterwards loadingScreenR and loadingProgressR
     * point into a freed texture, so drawLoading must not run again.
     */
    void disposeLoading() {
        this.loadingScreenT.dispose();
    }
}
