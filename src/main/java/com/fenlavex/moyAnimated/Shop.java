/*
 * Runs a wardrobe shop for the character. It previews pupils, shirt, glasses, hat, skin and pet on
 * the character's skeleton and on game.pet, gates purchases behind level and coin checks, and
 * persists the outfit and owned items in Preferences. Every slot has a current value and an Orig
 * value. The change methods alter only the current preview, while the select and purchase paths
 * commit it to Orig, and leaving through setOrig(false) restores Orig. Owned items are {category,
 * article, color} triples in wardrobe, which itemAvailable searches and save and load turn into
 * comma strings.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Needs game.b, game.a, game.prefs and game.pet set before construction, because the constructor
 * ends by calling load().
 */
public class Shop {
	Game game;
	Moy moy;
	SpriteBatch batch;
	Assets assets;
	float x, y;
	boolean justTouched;
	Preferences prefs;
	
	/**
	 * Category codes index COSTS and are stored as the first element of each wardrobe entry and in
	 * purchaseType and shareType, so their order must match COSTS.
	 */
	final static int PUPILS = 0;
	final static int SHIRT = 1;
	final static int GLASSES = 2;
	final static int HAT = 3;
	final static int SKIN = 4;
	final static int PET = 5;

	/**
	 * -1 means no article, and stepping past the last index wraps back to -1. pupils and skin
	 * instead wrap to 0, which counts as free.
	 */
	int shirt = -1;
	int glasses = -1;
	int hat = -1;
	int pet = -1;
	int pupils;

	int shirtColor;
	int hatColor;
	int glassesColor;

	// original values for canceling changes
	int shirtOrig;
	int glassesOrig;
	int hatOrig;
	int pupilsOrig;
	int glassesColorOrig;
	int hatColorOrig;
	int shirtColorOrig;
	int skinOrig;
	int petOrig;

	int skin;
	
	// SHOP
	protected static final float RAD = 30;
	
	/**
	 * Set by selectShirt or selectHat when the share prompt opens, and written to prefs when the
	 * share is accepted.
	 */
	int shareItem;
	int shareType;
	
	// each entry = { category, article, color }
	ArrayList<int[]> wardrobe = new ArrayList<int[]>();

	/**
	 * Indexed by shirt article, and its length (27) sets the cycle range 0..26. The zero entries
	 * at 20 and 21 are the SHARE_SHIRT articles, which are unlocked by sharing rather than by
	 * buying.
	 */
	protected final static int[] SHIRT_COST = { 200, 350, 700, 1400, 1650, 1900, 2000, 1750, 1650, 1800,
			1850, 2400, 1500, 1500, 1500, 1500, 2250, 3000, 3500, 3500, 0, 0, 4000, 3000, 3000, 3000, 4000};
	
	/**
	 * Index 0 is free, and selectPupils treats it as owned.
	 */
	protected final static int[] PUPILS_COST = { 0, 500, 550, 600, 700, 650, 1000 };
	protected final static int[] GLASSES_COST = { 450, 600, 550, 1250, 1750, 1100, 2000, 2500, 3000 };
	protected final static int[] HAT_COST = { 450, 700, 900, 1150, 850, 1400, 1600, 1500, 1900, 1750, 2250, 3000, 0, 0, 3000 };
	protected final static int[] SKIN_COST = { 0, 1000, 1000, 1000 };
	protected final static int[] PET_COST = { 400, 1000, 3000};
	
	/**
	 * Level arrays parallel the cost arrays. For example, SHIRT_LEVEL[10] is 10, so shirt 10 can
	 * be bought only when game.level >= 10; below that, drawShopSelect shows a locked badge with
	 * 10.
	 */
	protected final static int[] SHIRT_LEVEL = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 10, 10, 11, 12, 13, 13, 15, 16, 17, 17, 0, 0, 18, 19, 20, 21, 22 };
	protected final static int[] PUPILS_LEVEL = { 0, 1, 2, 3, 5, 8, 10};
	protected final static int[] GLASSES_LEVEL = { 2, 3, 4, 5, 8, 10, 12, 14, 16};
	protected final static int[] HAT_LEVEL = { 2, 4, 5, 6, 8, 10, 12, 12, 13, 14, 15, 17, 0, 0, 19 };
	protected final static int[] SKIN_LEVEL = { 0, 2, 4, 6};
	protected final static int[] PET_LEVEL = { 0, 4, 8};

	/**
	 * Indexed by category code, so COSTS[SHIRT] is SHIRT_COST; drawShopSelect reads
	 * COSTS[category][item].
	 */
	protected final static int[][] COSTS = { PUPILS_COST, SHIRT_COST, GLASSES_COST, HAT_COST, SKIN_COST, PET_COST};

	/**
	 * RGB components scaled from 0..255 to 0..1, the range the slot color's set() takes.
	 */
	protected static final float[] COLOR0 = { 104f / 255f, 79f / 255f, 43f / 255f };
	protected static final float[] COLOR1 = { 77f / 255f, 77f / 255f, 77f / 255f };
	protected static final float[] COLOR2 = { 130f / 255f, 179f / 255f, 149f / 255f };
	protected static final float[] COLOR3 = { 240f / 255f, 226f / 255f, 142f / 255f };
	protected static final float[] COLOR4 = { 214f / 255f, 172f / 255f, 227f / 255f };
	protected static final float[] COLOR5 = { 117f / 255f, 54f / 255f, 124f / 255f };
	protected static final float[] COLOR6 = { 187f / 255f, 226f / 255f, 221f / 255f };
	protected static final float[] COLOR7 = { 168f / 255f, 73f / 255f, 65f / 255f };
	protected static final float[] COLOR8 = { 74f / 255f, 117f / 255f, 181f / 255f };
	protected static final float[] COLOR9 = { 252f / 255f, 161f / 255f, 109f / 255f };
	
	/**
	 * Indexed by the color fields. Color buttons step through 0..9 and wrap at COLORS.length.
	 */
	protected final static float[][] COLORS = { COLOR0, COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7, COLOR8, COLOR9 };
	/**
	 * Only articles listed here get tinted and show a color button. With whiteShirts empty, no
	 * shirt enables its color button.
	 */
	protected final static int[] whiteHats = { 3, 4, 5, 6 };
	protected final static int[] whiteGlasses = { 2, 5 };
	protected final static int[] whiteShirts = { };
	
	/**
	 * Each item circle has a buy circle 60 px away, and hats, glasses and shirts also have a color
	 * circle 60 px on the opposite side.
	 */
	Circle shirtCirc; 
	Circle shirtColorCirc;
	Circle shirtBuyCirc;
	Circle glassesCirc; 
	Circle glassesColorCirc;
	Circle glassesBuyCirc;
	Circle hatCirc;
	Circle hatColorCirc;
	Circle hatBuyCirc;
	Circle petCirc;
	Circle petBuyCirc;
	Circle pupilsCirc; 
	Circle pupilsBuyCirc;
	Circle skinCirc; 
	Circle skinBuyCirc;
	Circle acceptCirc; 
	Circle denyCirc;
	
	float delta;
		
	// prompts
	boolean promptPurchase;
	/**
	 * While either prompt flag is true, updateShopping ignores touches; only the matching
	 * updatePrompt method clears it.
	 */
	boolean promptShare;
	
	/**
	 * Set by changeHat, changeGlasses and changeShirt from the white-article arrays, and read by
	 * both touch handling and drawing.
	 */
	boolean showColorHats;
	boolean showColorGlasses;
	boolean showColorShirt;

	/**
	 * Filled by a select method before it opens the purchase prompt, then read by
	 * updatePromptPurchase and drawPromptPurchase.
	 */
	int purchaseCost;
	int purchaseType;
	
	/**
	 * Cleared when the player leaves the shop.
	 */
	boolean active;
	
	/**
	 * Articles gained by sharing instead of coins. Their cost and level entries are 0.
	 */
	int[] SHARE_SHIRT = { 20, 21 };
	int[] SHARE_HAT = { 12, 13 };
	
	Shop(Game game, Moy moy) {
		this.game = game;
		this.batch = game.b;
		this.assets = game.a;
	
		// Shirt circle at (210,188): its color circle sits at x 150 and its buy circle at x 270.
		shirtCirc = new Circle(210, 188, RAD);
		shirtColorCirc = new Circle(shirtCirc.x - 60, shirtCirc.y, RAD);
		shirtBuyCirc = new Circle(shirtCirc.x + 60, shirtCirc.y, RAD);
		glassesCirc = new Circle(106, 353, RAD);
		glassesColorCirc = new Circle(glassesCirc.x, glassesCirc.y + 60, RAD);
		glassesBuyCirc = new Circle(glassesCirc.x, glassesCirc.y - 60, RAD);
		hatCirc = new Circle(267, 496, RAD);
		hatColorCirc = new Circle(hatCirc.x - 60, hatCirc.y, RAD);
		hatBuyCirc = new Circle(hatCirc.x + 60, hatCirc.y, RAD);
		pupilsCirc = new Circle(375, 353, RAD);
		pupilsBuyCirc = new Circle(pupilsCirc.x, pupilsCirc.y - 60, RAD);
		skinCirc = new Circle(380, 188, RAD);
		skinBuyCirc = new Circle(skinCirc.x + 60, skinCirc.y, RAD);
		petCirc = new Circle(40, 188, RAD);
		petBuyCirc = new Circle(petCirc.x + 60, petCirc.y, RAD);
		// Accept and deny circles for the purchase prompt use radius 35 rather than RAD.
		acceptCirc = new Circle(310, 310, 35);
		denyCirc = new Circle(170, 310, 35);

		this.moy = moy;
		prefs = game.prefs;
		
		load();
	}

	/**
	 * libGDX Preferences keeps these puts in memory until flush() is called, and this method does
	 * not flush.
	 */
	void save() {
		prefs.putInteger("shirt", shirt);
		prefs.putInteger("hat", hat);
		prefs.putInteger("glasses", glasses);
		prefs.putInteger("pupils", pupils);
		prefs.putInteger("shirtColor", shirtColor);
		prefs.putInteger("glassesColor", glassesColor);
		prefs.putInteger("hatColor", hatColor);
		prefs.putInteger("pet", pet);
		
		prefs.putInteger("skin", skin);
		
		// The wardrobe is saved as a count plus one key per index; for example, "wardrobe0" =
		// "1,3,2" is shirt 3 in color 2. Keys past a smaller new count stay behind but load never
		// reads them.
		prefs.putInteger("wardrobeSize", wardrobe.size());
		for (int i = 0; i < wardrobe.size(); i++)  {
			prefs.putString("wardrobe" + i, wardrobe.get(i)[0] + "," + wardrobe.get(i)[1] + "," + wardrobe.get(i)[2] );
		}
	}

	/**
	 * Resets the body skin and slot poses of both skeletons first, so saved values are applied
	 * over defaults.
	 */
	void load() {
		changeSkin(0);
		moy.moySkel.setSlotsToSetupPose();

		game.pet.setSkin(0);
		game.pet.skel.setSlotsToSetupPose();
		
		// The "shirt" key stands for the whole saved outfit. Without it the fields keep their
		// initial values (-1 articles, 0 pupils, skin and colors), and pet is read only inside
		// this block.
		if (prefs.contains("shirt")) {
			shirt = prefs.getInteger("shirt");
			hat = prefs.getInteger("hat");
			glasses = prefs.getInteger("glasses");
			pupils = prefs.getInteger("pupils");
			shirtColor = prefs.getInteger("shirtColor");
			glassesColor = prefs.getInteger("glassesColor");
			hatColor = prefs.getInteger("hatColor");
			
			skin = prefs.getInteger("skin");

			// The colors are already loaded, so the change calls tint white articles with the
			// saved color.
			changeShirt(shirt);
			changeGlasses(glasses);
			changePupils(pupils);
			changeHat(hat);
			changeSkin(skin);
			
			if (prefs.contains("pet"))	pet = prefs.getInteger("pet");
		}
		
		game.pet.setSkin(pet);
		
		
		// libGDX getInteger returns 0 for a missing key, so on a first run this loop does nothing.
		// Each "cat,art,col" string is parsed and appended in order.
		for (int i = 0; i < prefs.getInteger("wardrobeSize"); i++)  {
			String wardrobeString =  (prefs.getString("wardrobe" + i));
			String[] info = wardrobeString.split(",");
			int cat = Integer.parseInt(info[0]);
			int art = Integer.parseInt(info[1]);
			int col = Integer.parseInt(info[2]);
			addItem(cat, art, col);
		}
	}

	/**
	 * Appends with no duplicate check, so buying an owned triple again would add a second entry.
	 */
	void addItem(int mainType, int article, int color) {
		int[] item = { mainType, article, color };
		wardrobe.add(item);
	}

	/**
	 * Linear scan needing all three values to match. Color is part of the identity, so hat 3 in
	 * color 2 is unowned if only color 0 was bought.
	 */
	boolean itemAvailable(int mainType, int article, int color) {
		boolean result = true;
		for (int[] entry : wardrobe) {
			if (entry[0] == mainType && entry[1] == article && entry[2] == color)	return result;	
		}
		result = false;
		return result;
	}

	void updatePromptPurchase() {
		if (promptPurchase && game.m.justTouched) {
			// A tap on accept without enough coins falls through to the deny test and leaves the
			// prompt open. For example, with 500 coins and a cost of 700, accept does nothing.
			// Taps outside both circles also keep the prompt.
			if (game.coins >= purchaseCost && acceptCirc.contains(game.x, game.y)) {
				game.coins -= purchaseCost;
				game.playSound(assets.buy_itemS, 0.6f);
				promptPurchase = false;
				// Records the current preview as owned and commits it to Orig so leaving the shop
				// keeps it. Single-color categories store color 0.
				switch (purchaseType) {
				case PUPILS:
					addItem(PUPILS, pupils, 0);
					pupilsOrig = pupils;
					break;
				case SHIRT:
					addItem(SHIRT, shirt, shirtColor);
					shirtOrig = shirt;
					shirtColorOrig = shirtColor;
					break;
				case GLASSES:
					addItem(GLASSES, glasses, glassesColor);
					glassesOrig = glasses;
					glassesColorOrig = glassesColor;
					break;
				case HAT:
					addItem(HAT, hat, hatColor);
					hatOrig = hat;
					hatColorOrig = hatColor;
					break;
				case SKIN:
					addItem(SKIN, skin, 0);
					skinOrig=  skin;
					break;
				case PET:
					addItem(PET, pet, 0);
					petOrig = pet;
					break;
				}
			}
			else if (denyCirc.contains(game.x, game.y))	promptPurchase = false;
		}
	}

	/**
	 * Copies the touch position and flag once so the handlers below all see the same frame's
	 * input. The delta argument is not used here.
	 */
	void update(float delta) {
		this.x = game.x;
		this.y = game.y;
		this.justTouched = game.m.justTouched;
		
		updateShopping();
		updatePromptPurchase();
		updatePromptShare();

		// check if player has shared item
		if (game.communicator.hasShared())	unlockShareItem();
	}

	/**
	 * Passing -2 to a change method steps to the next article. The else-if chain handles at most
	 * one button per touch, and none while a prompt is open.
	 */
	void updateShopping() {
		if (justTouched && !promptPurchase && !promptShare) {
			// Leaving, like every button here, is only allowed with no prompt open. Leaving reverts
			// every slot to its Orig value, which drops unbought previews.
			if (game.shopBound.contains(x, y)) {
				active = false;
				game.targetAlpha[Game.A_ARROWS] = 1;
				game.targetAlpha[Game.A_SHOPPING] = 0;
				setOrig(false);
			}
			else if (shirtCirc.contains(x, y))	changeShirt(-2);
			else if (pupilsCirc.contains(x, y))	changePupils(-2);
			else if (hatCirc.contains(x, y))	changeHat(-2);
			else if (glassesCirc.contains(x, y))	changeGlasses(-2);
			else if (petCirc.contains(x, y))	changePet(-2);
			else if (glassesBuyCirc.contains(x, y))	selectGlasses();
			else if (shirtBuyCirc.contains(x, y))	selectShirt();
			else if (hatBuyCirc.contains(x, y))	selectHat();
			else if (petBuyCirc.contains(x, y))	selectPet();
			else if (pupilsBuyCirc.contains(x, y))	selectPupils();
			else if (skinCirc.contains(x, y)) changeSkin(-2);
			else if (skinBuyCirc.contains(x, y))	selectSkin();
			else if (showColorHats && hatColorCirc.contains(x, y)) {
				// Steps the color and wraps it, so hatColor 9 becomes 10 and then 0, before
				// retinting the slot.
				hatColor++;
				if (hatColor >= COLORS.length)	hatColor = 0;
				setAttachmentColor("Hat", hatColor);
			} else if (showColorGlasses && glassesColorCirc.contains(x, y)) {
				glassesColor++;
				if (glassesColor >= COLORS.length)	glassesColor = 0;
				setAttachmentColor("Glasses", glassesColor);
			} else if (showColorShirt && shirtColorCirc.contains(x, y)) {
				shirtColor++;
				if (shirtColor >= COLORS.length)	shirtColor = 0;
				setAttachmentColor("Clothes", glassesColor);
			}
		}
	}	

	/**
	 * Draws nothing while the shopping alpha is 0, and otherwise tints the whole panel with it.
	 * Every icon is centered using shopIconR[0]'s size. The batch color is reset to opaque white
	 * at the end so later draws are unaffected.
	 */
	void draw() {
		if (game.alpha[Game.A_SHOPPING] != 0) {
			batch.setColor(1, 1, 1, game.alpha[Game.A_SHOPPING]);
			batch.draw(assets.shopIconR[3], pupilsCirc.x - assets.w(assets.shopIconR[0]) / 2, pupilsCirc.y
					- assets.h(assets.shopIconR[0]) / 2);
			drawShopSelect(pupilsBuyCirc, PUPILS, pupils, pupilsOrig, 0, 0, PUPILS_COST, PUPILS_LEVEL);
	
			batch.draw(assets.shopIconR[2], shirtCirc.x - assets.w(assets.shopIconR[0]) / 2, shirtCirc.y
					- assets.h(assets.shopIconR[0]) / 2);
			drawShopSelect(shirtBuyCirc, SHIRT, shirt, shirtOrig, shirtColor, shirtColorOrig,
					SHIRT_COST, SHIRT_LEVEL);
	
			batch.draw(assets.shopIconR[1], hatCirc.x - assets.w(assets.shopIconR[0]) / 2, hatCirc.y
					- assets.h(assets.shopIconR[0]) / 2);
			if (showColorHats)	batch.draw(assets.shopColorR, hatColorCirc.x - assets.w(assets.shopColorR) / 2, hatColorCirc.y
						- assets.h(assets.shopColorR) / 2);
			drawShopSelect(hatBuyCirc, HAT, hat, hatOrig, hatColor, hatColorOrig,
					HAT_COST, HAT_LEVEL);
	
			batch.draw(assets.shopIconR[0], glassesCirc.x - assets.w(assets.shopIconR[0]) / 2, glassesCirc.y
					- assets.h(assets.shopIconR[0]) / 2);
			if (showColorGlasses)	batch.draw(assets.shopColorR, glassesColorCirc.x - assets.w(assets.shopColorR) / 2, glassesColorCirc.y
							- assets.h(assets.shopColorR) / 2);
			drawShopSelect(glassesBuyCirc, GLASSES, glasses, glassesOrig,
					glassesColor, glassesColorOrig, GLASSES_COST, GLASSES_LEVEL);
			
			batch.draw(assets.shopIconR[4], skinCirc.x - assets.w(assets.shopIconR[0]) / 2, skinCirc.y
					- assets.h(assets.shopIconR[0]) / 2);
			drawShopSelect(skinBuyCirc, SKIN, skin, skinOrig, 0, 0, SKIN_COST, SKIN_LEVEL);
			
			batch.draw(assets.shopIconR[5], petCirc.x - assets.w(assets.shopIconR[0]) / 2, petCirc.y
					- assets.h(assets.shopIconR[0]) / 2);
			drawShopSelect(petBuyCirc, PET, pet, petOrig, 0, 0, PET_COST, PET_LEVEL);
			
			batch.setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Covers the 480x800 screen with blackR, then dims accept to half alpha when coins fall short,
	 * which matches the coin check in updatePromptPurchase. The price is centered in a 460-wide
	 * band at y 413, and the font scale is left at 0.45.
	 */
	void drawPromptPurchase() {
		// ask user if they want to purchase item
		batch.draw(assets.blackR, 0, 0, 480, 800);
		batch.draw(assets.buyBkR, 240 - assets.w(assets.buyBkR) / 2, 360);
		if(game.coins < purchaseCost)	batch.setColor(1,1,1,0.5f);
		batch.draw(assets.buyAcceptR, acceptCirc.x - assets.w(assets.buyAcceptR) / 2, acceptCirc.y
				- assets.h(assets.buyAcceptR) / 2);
		batch.setColor(1,1,1,1);
		batch.draw(assets.buyDenyR, denyCirc.x - assets.w(assets.buyDenyR) / 2, denyCirc.y
				- assets.h(assets.buyDenyR) / 2);
		assets.font.getData().setScale(0.45f);
		assets.font.draw(batch, Integer.toString(purchaseCost), 0, 413, 460, Align.center, true);
		
	}

	/**
	 * Runs only when the "shareType" key exists. It adds the shared article in the current color,
	 * equips it and commits it to Orig.
	 */
	void unlockShareItem() {
		// Reads the pair that updatePromptShare flushed before calling share().
		if (game.prefs.contains("shareType")) {
			int type = game.prefs.getInteger("shareType");
			int item = game.prefs.getInteger("shareItem");
			
			switch (type) {
			case SHIRT:
				addItem(SHIRT, item, shirtColor);
				shirt = item;
				shirtOrig = item;
				shirtColorOrig = shirtColor;
				changeShirt(shirt);
				break;
			case HAT:
				addItem(HAT, item, hatColor);
				hat = item;
				hatOrig = item;
				hatColorOrig = hatColor;
				changeHat(hat);
				break;
			}
		}
	}
	
	/**
	 * On accept, the type and item are written and flushed before share() so a later hasShared()
	 * can be resolved by unlockShareItem. Both answers unload the share assets.
	 */
	void updatePromptShare() {
		if (promptShare && game.m.justTouched) {
			if (game.promptAccept.contains(game.x, game.y)) {
				promptShare = false;
				game.prefs.putInteger("shareType", shareType);
				game.prefs.putInteger("shareItem", shareItem);
				game.prefs.flush();
				game.communicator.share();
				assets.loadShare(false);
			}
			else if (game.promptDeny.contains(game.x, game.y)) {
				promptShare = false;
				assets.loadShare(false);
			}
		}
	}
	
	/**
	 * Owned or empty selections commit the preview to Orig. Otherwise a purchase prompt opens only
	 * when the level allows, and a too-low level does nothing. The -1 test skips the level lookup,
	 * so -1 never indexes GLASSES_LEVEL.
	 */
	void selectGlasses() {
		if (itemAvailable(GLASSES, glasses, glassesColor) || glasses == -1) {
			glassesOrig = glasses;
			glassesColorOrig = glassesColor;
		} else if (game.level >= GLASSES_LEVEL[glasses]) {
				promptPurchase = true;
				purchaseType = GLASSES;
				purchaseCost = GLASSES_COST[glasses];
	        }
	}
	
	void selectHat() {
		if (itemAvailable(HAT, hat, hatColor) || hat == -1) {
			hatOrig = hat;
			hatColorOrig = hatColor;
		} else {
			// Share articles open the share prompt without any level check.
			if (isIndexOf(SHARE_HAT, hat)) {
				assets.loadShare(true);
				promptShare = true;
				shareType = HAT;
				shareItem = hat;
			}
			else if (game.level >= HAT_LEVEL[hat]) {
				promptPurchase = true;
				purchaseType = HAT;
				purchaseCost = HAT_COST[hat];
            }
		}
	}
	
	/**
	 * Same pattern as selectGlasses, with pet color fixed at 0.
	 */
	void selectPet() {
		if (itemAvailable(PET, pet, 0)  || pet == -1) {
			petOrig = pet;
		} else {
			if (game.level >= PET_LEVEL[pet]) {
				promptPurchase = true;
				purchaseType = PET;
				purchaseCost = PET_COST[pet];
            }
		}	
	}
	
	void selectShirt() {
		if (itemAvailable(SHIRT, shirt, shirtColor) || shirt == -1) {
			shirtOrig = shirt;
			shirtColorOrig = shirtColor;
		} else {
			if (isIndexOf(SHARE_SHIRT, shirt)) {
				assets.loadShare(true);
				promptShare = true;
				shareType = SHIRT;
				shareItem = shirt;
			}
			else if (game.level >= SHIRT_LEVEL[shirt]) {
				promptPurchase = true;
				purchaseType = SHIRT;
				purchaseCost = SHIRT_COST[shirt];
            }
		}
	}
	
	void selectSkin() {
		// Skin 0 is the free default, so it is committed without a wardrobe entry.
		if (itemAvailable(SKIN, skin, 0) || skin == 0) {
			skinOrig = skin;
		} else {
			if (game.level >= SKIN_LEVEL[skin]) {
				promptPurchase = true;
				purchaseType = SKIN;
				purchaseCost = SKIN_COST[skin];
            }
		}
	}
	
	void selectPupils() {
		// Pupils 0 is the free default.
		if (itemAvailable(PUPILS, pupils, 0) || pupils == 0) {
			pupilsOrig = pupils;
		} else {
			if (game.level >= PUPILS_LEVEL[pupils]) {
				promptPurchase = true;
				purchaseType = PUPILS;
				purchaseCost = PUPILS_COST[pupils];
            }
		}
	}
	
	/**
	 * With true, snapshots every slot when the shop opens; with false, restores them. The colors
	 * are restored before the change calls so the restored articles get their committed tint.
	 */
	void setOrig(boolean openShop) {
		if (openShop) {
			shirtOrig = shirt;
			shirtColorOrig = shirtColor;
			glassesOrig = glasses;
			hatOrig = hat;
			pupilsOrig = pupils;
			glassesColorOrig = glassesColor;
			hatColorOrig = hatColor;
			skinOrig = skin;
			petOrig = pet;
			game.pet.setToCurrentRoom();
		}
	
		else {
			shirtColor = shirtColorOrig;
			glassesColor = glassesColorOrig;
			hatColor = hatColorOrig;
			
			changeSkin(skinOrig);
			changeShirt(shirtOrig);
			changeGlasses(glassesOrig);
			changePupils(pupilsOrig);
			changeHat(hatOrig);
			changePet(petOrig);
		}
	}

	/**
	 * Picks one badge per slot. The committed article shows select plus active; the empty or free
	 * default shows select; too low a level shows locked with the level number. Unowned share
	 * articles show share, unowned buyable ones show select or expensive plus buy, and owned ones
	 * show select. For example, hat 5 needs level 10, so at level 8 it shows locked with "10".
	 */
	void drawShopSelect(Circle c, int category, int item, int itemOrig, int color, int colorOrig,
			int[] costArray, int[] levelArray) {
		if (item == itemOrig && color == colorOrig) {
			batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2, c.y
					- assets.h(assets.shopSelectR) / 2);
			batch.draw(assets.shopActiveR, c.x - assets.w(assets.shopActiveR) / 2, c.y
					- assets.h(assets.shopActiveR) / 2);
		} else if (item == -1 || category == PUPILS && item == 0 || category == SKIN && item == 0) {
			batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2, c.y
					- assets.h(assets.shopSelectR) / 2);
		} else if (game.level < levelArray[item]) {
			batch.draw(assets.shopLockedR, c.x - assets.w(assets.shopLockedR) / 2, c.y
					- assets.h(assets.shopLockedR) / 2);
			assets.font.getData().setScale(0.27f);
			assets.font.setColor(157f / 255f, 137f / 255f, 55f / 255f, 1);
			assets.font.draw(batch, Integer.toString(levelArray[item]), c.x - 50, c.y + 13, 100, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
		} else {
			if (!itemAvailable(category, item, color)) {
				if (category == SHIRT && isIndexOf(SHARE_SHIRT, item) || category == HAT && isIndexOf(SHARE_HAT, item)) {
					batch.draw(assets.shopShareR, c.x - assets.w(assets.shopShareR) / 2, c.y
							- assets.h(assets.shopShareR) / 2);
				} else {
					if (game.coins >= COSTS[category][item]) {
						batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2, c.y
							- assets.h(assets.shopSelectR) / 2);
					} else {
						batch.draw(assets.shopExpensiveR, c.x - assets.w(assets.shopExpensiveR) / 2, c.y
								- assets.h(assets.shopExpensiveR) / 2);
					}
					batch.draw(assets.shopBuyR, c.x - assets.w(assets.shopBuyR) / 2, c.y
							- assets.h(assets.shopBuyR) / 2);
				}
			} else {
				batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2, c.y
						- assets.h(assets.shopSelectR) / 2);
			}
		}
	}
	
	/**
	 * Returns whether the value occurs anywhere in the array, not whether it is a valid index; an
	 * empty array gives false.
	 */
	boolean isIndexOf(int[] array, int index) {
		boolean result;
		for (int i = 0; i < array.length; i++)	{
			if (array[i] == index)	{
				result = true;
				return result;
			}
		}
		result = false;
		return result;
	}


	// Shop

	void setAttachmentColor(String name, int color)	{
		// -1 resets the slot to opaque white, which leaves the attachment untinted; any other
		// value picks a COLORS row with alpha 1.
		if (color == -1)	moy.moySkel.findSlot(name).getColor().set(1, 1, 1, 1);
		else	moy.moySkel.findSlot(name).getColor().set(COLORS[color][0], COLORS[color][1], COLORS[color][2], 1);
	}

	/**
	 * Values above -2 (including -1) are set directly, and -2 steps and wraps. For example, shirt
	 * 26 becomes 27, which is >= 27, so it becomes -1. The attachment is looked up by name
	 * "clothes_" plus the number.
	 */
	void changeShirt(int newShirt) {
		if (newShirt > -2)	shirt = newShirt;
		else {
			shirt++;
			if (shirt >= SHIRT_COST.length)	shirt = -1;
		}
		
		moy.moySkel.findSlot("Clothes").setAttachment(moy.moySkel.getAttachment("Clothes", "clothes_" + shirt));

		if (isIndexOf(whiteShirts, shirt))	{
			showColorShirt = true;
			setAttachmentColor("Clothes", shirtColor);
		} else {
			showColorShirt = false;
			setAttachmentColor("Clothes", -1);
		}
	}

	/**
	 * Wraps to 0 rather than -1, so some "pupils_" attachment is always requested.
	 */
	void changePupils(int newPupils) {
		if (newPupils > -2)	pupils = newPupils;
		else {
			pupils++;
			if (pupils >= PUPILS_COST.length)	pupils = 0;
		}
		
		moy.moySkel.findSlot("Pupils").setAttachment(moy.moySkel.getAttachment("Pupils", "pupils_" + pupils));
		
	}

	/**
	 * Selects a whole skeleton skin named "body" plus the number, body0 to body3.
	 */
	void changeSkin(int newSkin) {
		if (newSkin > -2)	skin = newSkin;
		else {
			skin++;
			if (skin >= SKIN_COST.length)	skin = 0;
		}
		
		moy.moySkel.setSkin("body" + skin);
	}

	void changeHat(int newHat) {
		if (newHat > -2)	hat = newHat;
		else {
			hat++;
			if (hat >= HAT_COST.length)	hat = -1;
		}
		
		moy.moySkel.findSlot("Hat").setAttachment(moy.moySkel.getAttachment("Hat", "hat_" + hat));
		
		if (isIndexOf(whiteHats, hat))	{
			showColorHats = true;
			setAttachmentColor("Hat", hatColor);
		} else{
			showColorHats = false;
			setAttachmentColor("Hat", -1);
		}
	}

	void changeGlasses(int newGlasses) {
		if (newGlasses > -2)	glasses = newGlasses;
		else {
			glasses++;;
			if (glasses >= GLASSES_COST.length)	glasses = -1;
		}
		
		moy.moySkel.findSlot("Glasses").setAttachment(moy.moySkel.getAttachment("Glasses", "glasses_" + glasses));
		
		if (isIndexOf(whiteGlasses, glasses))	{
			showColorGlasses = true;
			setAttachmentColor("Glasses", glassesColor);
		} else {
			showColorGlasses = false;
			setAttachmentColor("Glasses", -1);
		}
	}
	
	/**
	 * Cycles -1..2 and hands the value to game.pet.setSkin with no slot lookup here.
	 */
	void changePet(int newPet) {
		if (newPet > -2)	pet = newPet;
		else {
			pet++;;
			if (pet >= PET_COST.length)	pet = -1;
		}
		
		game.pet.setSkin(pet);
	}
	
	
}
