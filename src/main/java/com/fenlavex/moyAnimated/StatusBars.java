/*
 * Keeps the pet's ten need levels, each from 0 to 1, decays them over real minutes, pays coins
 * when they rise, and draws eight of them as a grid of four columns and two rows. Levels and
 * per-stat minute counters are loaded from preferences on construction and advanced by the time
 * spent closed. After that, every 60 seconds of update calls adds a minute, and statUpdate turns
 * each whole tick period into a 0.05 drop. Teeth and body levels are not drawn, and hygiene is
 * their average. save stores levels, counters and the current minute for the next load.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class StatusBars {
	/**
	 * Minutes per 0.05 loss. TICKS_STAT lists these in stat-index order.
	 */
	protected static final int TICKS_HUNGER = 28; // minutes for hunger meter of
													// 0.05f
	protected static final int TICKS_TEETH = 30;
	protected static final int TICKS_BODY = 40;
	protected static final int TICKS_SOCIAL = 23;
	protected static final int TICKS_ENERGY = 38;
	protected static final int TICKS_BLADDER = 26;
	protected static final int TICKS_FUN = 25;
	protected static final int TICKS_PHYSIQUE = 60;
	protected static final int TICKS_MEDICINE = 125;
	protected static final int TICKS_HYGIENE = 40;

	/**
	 * Indexes into stat, mins and TICKS_STAT. Indexes 0 to 7 are drawn bars, and 8 and 9 feed
	 * HYGIENE.
	 */
	protected static final int HUNGER = 1;
	protected static final int HYG_TEETH = 8;
	protected static final int HYG_BODY = 9;
	protected static final int HYGIENE = 5;
	protected static final int SOCIAL = 0;
	protected static final int ENERGY = 3;
	protected static final int BLADDER = 4;
	protected static final int FUN = 2;
	protected static final int PHYSIQUE = 6;
	protected static final int MEDICINE = 7;
	static final float[] COL_STAT0 = { 197 / 255f, 80 / 255f, 72 / 255f };
	static final float[] COL_STAT1 = { 252 / 255f, 161 / 255f, 109 / 255f };
	static final float[] COL_STAT2 = { 255 / 255f, 221 / 255f, 85 / 255f };
	static final float[] COL_STAT3 = { 128 / 255f, 179 / 255f, 255 / 255f };
	static final float[] COL_STAT4 = { 124 / 255f, 199 / 255f, 210 / 255f };
	static final float[] COL_STAT5 = { 87 / 255f, 136 / 255f, 209 / 255f };
	static final float[] COL_STAT6 = { 57 / 255f, 201 / 255f, 115 / 255f };
	static final float[] COL_STAT7 = { 227 / 255f, 188 / 255f, 236 / 255f };
	static final float[][] COL_STAT = { COL_STAT0, COL_STAT1, COL_STAT2,
			COL_STAT3, COL_STAT4, COL_STAT5, COL_STAT6, COL_STAT7 };
	protected static final int[] TICKS_STAT = { TICKS_SOCIAL, TICKS_HUNGER,
			TICKS_FUN, TICKS_ENERGY, TICKS_BLADDER, TICKS_BODY,
			TICKS_PHYSIQUE, TICKS_MEDICINE, TICKS_TEETH, TICKS_HYGIENE };
	boolean happy, tired, sick, animation_active;
	float delta, secs;
	float pulseDeg, coinAccum;
	float[] stat = new float[10];
	/**
	 * Icon scale for each of the eight bars, indexed by room. A value of 1 means at rest.
	 */
	float[] pulse = { 1, 1, 1, 1, 1, 1, 1, 1 };
	int[] mins = new int[10];
	Random gen = new Random();
	Game game;
	SpriteBatch batch;
	Assets assets;
	int time_elapsed;
	/**
	 * Screen scale against a 480 by 800 layout, read when the class loads, so the libGDX graphics
	 * must exist by then.
	 */
	protected static final float Sx = Gdx.graphics.getWidth() / (float) 480;
	protected static final float Sy = Gdx.graphics.getHeight() / (float) 800;
	private Preferences prefs;
	StatusBars(Game game){
		this.game = game;
		batch = game.b;
		assets = game.a;
		this.prefs = game.m.prefs;
		load();
		
	}
	
	/**
	 * On first run this stores the current minute and random levels in [0.4, 0.6). Then the
	 * minutes since initiate_time are added to every counter so statUpdate applies decay for the
	 * time away. Example: a hunger counter of 10 plus 50 minutes away gives 60, which is two
	 * 28-minute periods, so hunger drops 0.10 and the counter keeps 4.
	 */
	public void load(){
		int i;
		if(!prefs.contains("initiate_time")){
			prefs.putLong("initiate_time", System.currentTimeMillis() / (60 * 1000));
			for(i = 0; i < 10; i++){
				prefs.putFloat("stat" + i, ((0.2f * gen.nextFloat()) + 0.4f));
			}
			prefs.flush();
		}
		time_elapsed = (int)((System.currentTimeMillis()/(60*1000)) - prefs.getLong("initiate_time"));
		/*
		 * ADJUST STATS FOR ELAPSED TIME
		 */
		if(time_elapsed < 0){
			time_elapsed = 0;
		}
		System.out.println("Minutes elapsed since last close: " + time_elapsed);
		for(i = 0; i < 10; i++){
			mins[i] = prefs.getInteger("mins" + i);
			mins[i] += time_elapsed;
			stat[i] = prefs.getFloat("stat" + i);
		}
		statUpdate();
	}

	public void update(float delta) {
		this.delta = delta;
		secCounter(delta);
		setMood();
		updateStatPulse();
	}

	/**
	 * The pet is happy only when all eight bars are at least 0.3. Medicine below 0.3 marks it
	 * sick, and energy below 0.3 marks it tired.
	 */
	void setMood() {
		int i;
		happy = true;
		sick = false;
		tired = false;
		for (i = 0; i < 8; i++) {
			if (stat[i] < 0.3f) {
				happy = false;
				break;
			}
		}
		if (stat[MEDICINE] < 0.3f) {
			sick = true;
		}
		if (stat[ENERGY] < 0.3f) {
			tired = true;
		}
		if (game.toys != null) {
			// Toys are reset only when fun is below 0.8 and no toy target or held toy is active.
			if (stat[FUN] < 0.8f && game.toys.target == -1
					&& game.toys.moyToy == null) {
				game.toys.reset();
			}
		}
	}

	/**
	 * The current room's icon swings between 0.95 and 1.05 at 160 degrees a second. Every other
	 * icon, and the current one while the room is changing, drifts back to 1 at 0.07 a second and
	 * is clamped so it stops there.
	 */
	void updateStatPulse() {
		int i;
		if (!game.changingRoom) {
			pulseDeg += delta * 160f;
			pulse[game.room] = MathUtils.sinDeg(pulseDeg) * 0.05f + 1f;
		}
		for (i = 0; i < 8; i++) {
			if (i != game.room || game.changingRoom) {
				if (pulse[i] > 1) {
					pulse[i] -= delta * 0.07f;
					if (pulse[i] < 1) {
						pulse[i] = 1;
					}
				} else if (pulse[i] < 1) {
					pulse[i] += delta * 0.07f;
					if (pulse[i] > 1) {
						pulse[i] = 1;
					}
				}
			}
		}
	}

	/**
	 * Hygiene is never changed directly. It is recomputed as the mean of teeth and body after
	 * either one changes.
	 */
	void modifyHygiene(int s, float val) {
		modifyStat(s, val, true);
		stat[HYGIENE] = (stat[HYG_TEETH] + stat[HYG_BODY]) / 2;
	}

	/**
	 * Leftover seconds carry over, so every 60 seconds of delta adds one minute to each counter.
	 */
	public void secCounter(float delta) {
		secs += delta;
		if (secs >= 60) {
			secs -= 60;
			for (int i = 0; i < 10; i++) {
				mins[i]++;
			}
			statUpdate();
		}
	}

	/**
	 * Bar k sits at row j and column i, with k = j*4+i. Row 0 is at y 550 and row 1 at y 20. A
	 * singleBar of -1 draws all eight. Example: k 6 is at x 248, y 20 before offsets.
	 */
	public void draw(float offsetX, float offsetY, int singleBar) {
		int i, j, k = 0;
		for (j = 0; j < 2; j++) {
			for (i = 0; i < 4; i++) {
				if(singleBar == -1 || singleBar == k){
					batch.draw(assets.statBarR[k], 18 + i * 115 + offsetX, 550 + j * -530 + offsetY);
					batch.setColor(COL_STAT[k][0], COL_STAT[k][1], COL_STAT[k][2], 1f);
					// The +1 keeps a one-pixel fill visible at level 0.
					batch.draw(assets.statFillR, 23 + i * 115 + offsetX, 569 + j * -530 + offsetY, assets.w(assets.statFillR), MathUtils
									.round(assets.h(assets.statFillR) * (stat[k])) + 1);
					batch.setColor(1, 1, 1, 1);
					batch.draw(assets.statR[k], 65 + i * 115 - assets.w(assets.statR[k]) / 2f + offsetX, 600
							+ j * -530 - assets.h(assets.statR[k]) / 2f + offsetY, assets.w(assets.statR[k]) / 2f,
									assets.h(assets.statR[k]) / 2f,
									assets.w(assets.statR[k]), assets.h(assets.statR[k]),
							pulse[k], pulse[k], 0);
					if (k == game.pet.room && game.pet.skin > -1) {
						batch.draw(assets.petSymbolR, 89 + i * 115, 624 + j
								* -530);
					}
				}
				k++;
			}
		}
	}

	/**
	 * Hygiene (5) is skipped because it only follows teeth and body. Decay here passes coins as
	 * false, so losses never pay coins.
	 */
	void statUpdate() {
		int d, i;
		for (i = 0; i < 10; i++) {
			if (mins[i] >= TICKS_STAT[i] && i != HYGIENE) {
				d = mins[i] / TICKS_STAT[i];
				mins[i] = mins[i] % TICKS_STAT[i];
				if (i < 8) {
					modifyStat(i, d * -0.05f, false);
				} else {
					modifyHygiene(i, d * -0.05f);
				}
			}
		}
	}

	/**
	 * Adds the coins, then spawns one Coin per coin at the centre of the stat's bar. Teeth and
	 * body use the hygiene bar, and medicine's start point is moved by a fixed offset. The loop
	 * stops after the matching bar.
	 */
	void addStatCoin(int stat, int coins) {
		game.addCoins(coins, true);
		int i, j, k = 0;
		if(stat == HYG_BODY || stat == HYG_TEETH){
			stat = HYGIENE;
		}
		for (j = 0; j < 2; j++) {
			for (i = 0; i < 4; i++) {
				if (stat == k) {
					for (int h = 0; h < coins; h++) {
						if(stat == MEDICINE){
							game.coinArray.add(new Coin(game, 18 + i * 115
									+ assets.w(assets.statBarR[k]) / 2f - 322f,
									550 + j * -530
											+ assets.h(assets.statBarR[k]) / 2f + 493f));
						}else{
							game.coinArray.add(new Coin(game, 18 + i * 115
									+ assets.w(assets.statBarR[k]) / 2f,
									550 + j * -530
											+ assets.h(assets.statBarR[k]) / 2f));
						}
					}
					return;
				}
				k++;
			}
		}
	}

	/**
	 * Only gains made with coins true that leave the level under 1 count toward coinAccum, and
	 * each 0.05 of it pays a coin. Example: +0.12 gives round(2.4) = 2 coins and keeps about 0.02.
	 * The level is clamped to [0, 1] afterwards.
	 */
	void modifyStat(int s, float val, boolean coins) {
		stat[s] += val;
		if (val > 0 && stat[s] < 1 && coins) {
			coinAccum += val;
		}
		if (coinAccum >= 0.05f) {
			addStatCoin(s, MathUtils.round(coinAccum / 0.05f));
			coinAccum %= 0.05f;
		}
		if (stat[s] < 0) {
			stat[s] = 0;
		} else if (stat[s] > 1) {
			stat[s] = 1;
		}
	}
	
	public void save(){
		int i;
		// Saving the current minute here lets the next load measure the time away.
		prefs.putLong("initiate_time", System.currentTimeMillis()/(60*1000));
		for(i = 0; i < 10; i++){
			prefs.putInteger("mins" + i, mins[i]);
			prefs.putFloat("stat" + i, stat[i]);
		}
	}
	
	/**
	 * Estimates the minutes until each drawn bar reaches 0 as level / 0.05 * ticks, ignoring
	 * partial counters. It then schedules a notification for the soonest one, no earlier than 20
	 * minutes away. Example: hunger at 0.3 gives 6 * 28 = 168 minutes.
	 */
	public void setNotification(){
		int mins;
		int lowestStat = -1;
		float lowestVal = 999999; // lowest stat as number of minutes
		float s;
		for(int i = 0; i < 8; i++){
			s = (stat[i]/0.05f * TICKS_STAT[i]);
			if(s < lowestVal){
				lowestStat = i;
				lowestVal = s;
			}
		}
		mins = MathUtils.ceil(lowestVal);
		if(mins <= 20){
			mins = 20;
		}
		game.communicator.setNotification("My Moy", game.name + " " + game.m.lang.notif[lowestStat], mins, lowestStat);
	}

}
