/*
 * Runs a timed match-three candy minigame on an 8 by 8 board for 90 seconds, then shows a 3 second
 * countdown, saves any new best score and starts a fresh board. The update method reads touch
 * input each frame, feeds drags into swaps, waits for Candy tweens to settle, then tests swapped
 * and fallen candies for runs. Each match flows from removeCandy through adjustCandy, which drops
 * candies into gaps, and replaceCandy, which spawns new ones above the board. The grid array, the
 * candy list and the candyToCheck and candyToRemove queues are shared state that these steps must
 * keep in agreement. The draw method renders the board, the timer bar, the particles and the
 * instruction overlay.
 */
package com.fenlavex.moyAnimated;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class GameCandy extends GameHandler {
	// Grid and candy
	protected static final int GRID_WIDTH = 8;
	/**
	 * Rows in play: every scan of the board stops at this height, while the grid array is
	 * allocated with GRID_TOP rows.
	 */
	protected static final int GRID_HEIGHT = 8;
	protected static final int GRID_TOP = 8 * 2;
	static final float TILE_W = 57;
	/**
	 * Each row is 460 / 8 = 57.5 pixels high, so the board spans pixels 148 to 608 of the
	 * 800-pixel camera.
	 */
	static final float TILE_H = 460 / (float) GRID_HEIGHT;
	static final float X_OFFSET = 10;
	/**
	 * X_OFFSET and Y_OFFSET turn board-relative pixel positions into screen positions; Candy x and
	 * y are stored without them.
	 */
	static final float Y_OFFSET = 148;

	// Gravity
	protected static final float GRAVITY = 9;

	// Combo Types
	protected static final int NO_COMBO = 0;
	protected static final int HORIZONTAL_COMBO = 1;
	protected static final int VERTICAL_COMBO = 2;
	protected static final int X_COMBO = 3;
	protected static final int COLOR_COMBO = 4;
	/**
	 * Marks a light ball's colour: checkGem treats it as matching every colour.
	 */
	protected static final int ALL_COLORS = 6;

	// Colors
	protected static final float[] COLOR_CHOCOLATE = { 0.470588f,
			0.266666f, 0.129411f };
	protected static final float[] COLOR_SUN = { 1.0f, 0.964705f,
			0.835294f };
	protected static final float[] COLOR0 = { 214f / 255f, 103f / 255f,
			243f / 255f };
	protected static final float[] COLOR1 = { 245f / 255f, 105f / 255f,
			105f / 255f };
	protected static final float[] COLOR2 = { 89f / 255f, 131f / 255f,
			237f / 255f };
	protected static final float[] COLOR3 = { 120f / 255f, 197f / 255f,
			217f / 255f };
	protected static final float[] COLOR4 = { 255f / 255f, 211f / 255f,
			116f / 255f };
	protected static final float[] COLOR5 = { 157f / 255f, 224f / 255f,
			112f / 255f };
	/**
	 * The colour tables are not read by any method here; new candies only ever get colours 0 to 4.
	 */
	protected static final float[][] COLORS = { COLOR0, COLOR1, COLOR2,
			COLOR3, COLOR4, COLOR5 };

	// Particle types
	static final int STRIPE_VERT = 0;
	static final int STRIPE_HORIZ = 1;
	/**
	 * Particle kinds: the two stripe kinds are drawn sprites that fade out, and PARTICLE wraps a
	 * pooled particle effect.
	 */
	static final int PARTICLE = 2;

	// Player
	boolean justTouched, isTouched;
	/**
	 * Counts matches since the last touch: each removeCandy call adds one, and a new touch on the
	 * board resets it.
	 */
	private int combo;
	private int score;
	/**
	 * Seconds left in the round; it only counts down while the instructions are hidden.
	 */
	float time_remaining;
	float combo_y;
	float combo_alpha;

	// Grid and Arrays
	public Candy[][] grid;
	/**
	 * Every live candy, including cleared ones still shrinking; update drops a candy from this
	 * list once its scale reaches 0.
	 */
	ArrayList<Candy> candy = new ArrayList<Candy>();

	private int firstX;
	private int firstY;
	boolean swappingGem;
	/**
	 * Board cells of the last swap, saved by gemsToBeChecked and read by checkSwappedCandy once
	 * both tweens end.
	 */
	private int toCheckTx, toCheckTy, toCheckFx, toCheckFy;
	boolean gemsToCheck;
	/**
	 * candyToCheck holds candies that moved or spawned and must be tested for runs once they
	 * settle; candyToRemove collects one match's candies and is empty outside removeCandy.
	 */
	ArrayList<Candy> candyToCheck = new ArrayList<Candy>();
	ArrayList<Candy> candyToRemove = new ArrayList<Candy>();
	ArrayList<Candy> hintArray = new ArrayList<Candy>();

	// Game handler
	float user_t;
	/**
	 * The pair that pulses as a hint; getHint fills them and showHint and cancelHint change their
	 * scale.
	 */
	Candy hintCandy1, hintCandy2;
	boolean showingHint;
	boolean hint_enlarge;
	/**
	 * Zero while playing; set to 3 when time runs out and counted down to the reset.
	 */
	float gameOverT;
	float delta;
	float x;
	float y;
	boolean instructions;
	float instrAlpha;
	Random gen = new Random();
	static final float TOTAL_TIME = 90;
	Array<Particle> particles = new Array<Particle>();
	/**
	 * Touch targets in camera coordinates: start playing, quit at any time, and quit from the
	 * instructions.
	 */
	Circle playCirc = new Circle(128 + 200, 247, 50);
	Circle exitCirc = new Circle(413 + 30, 658, 34);
	Circle closeCirc = new Circle(128 + 12, 247, 50);

	// Ref
	Game game;
	SpriteBatch batch;
	Assets assets;
	OrthographicCamera cam;
	private String tr;

	// Particle effect pool
	ParticleEffectPool particlePool;

	/**
	 * Best score, read from and written back to the preferences key "candyRecord".
	 */
	private int record;

	/**
	 * Takes the batch and assets from the shared game, sets up a fixed 480 by 800 camera with y
	 * pointing up, and loads the saved best score.
	 */
	GameCandy(Game game) {
		grid = new Candy[GRID_WIDTH][GRID_TOP];
		this.game = game;
		batch = game.b;
		assets = game.a;
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 480, 800);
		ParticleEffect fx = new ParticleEffect();
		fx.load(Gdx.files.internal("particles/candyParticle"),
				Gdx.files.internal("particles"));
		// The pool starts with 5 effects and keeps at most 30 freed ones; Particle obtains from it
		// and draw frees the effects back to it.
		particlePool = new ParticleEffectPool(fx, 5, 30);
		record = game.prefs.getInteger("candyRecord");
	}

	/**
	 * Fades the instructions overlay toward shown or hidden at 2 units per second, so a full fade
	 * takes half a second.
	 */
	void updateInstructions() {
		final float instrAlphSpd = 2;

		if (instructions && instrAlpha < 1) {
			instrAlpha += delta * instrAlphSpd;
			if (instrAlpha > 1)
				instrAlpha = 1;
		}
		if (!instructions && instrAlpha > 0) {
			instrAlpha -= delta * instrAlphSpd;
			if (instrAlpha < 0)
				instrAlpha = 0;
		}
		// Taps count only once the overlay is at least 95 percent opaque, so a panel that is still
		// fading ignores taps.
		if (justTouched && instrAlpha >= 0.95f) {
			if (playCirc.contains(x, y))
				instructions = false;
			else if (closeCirc.contains(x, y)) {
				leave();
			}
		}
	}

	/**
	 * Quits the minigame: calls loadGame with -1, clears the game's active minigame and returns to
	 * the arcade room.
	 */
	void leave() {
		assets.loadGame(-1);
		game.miniGame = null;
		game.arcadeRoom.leaveGame();
	}

	/**
	 * Starts a new round: resets score, timer and combo, empties the board and every queue, then
	 * fills a fresh board with no ready-made runs.
	 */
	void reset() {
		gameOverT = 0;
		score = 0;
		time_remaining = TOTAL_TIME;
		combo_alpha = 0;
		combo = 0;
		user_t = 0;

		hintArray.clear();
		// Clear the grid and remove references
		for (int x = 0; x < GRID_WIDTH; x++) {
			for (int y = 0; y < GRID_HEIGHT; y++) {
				grid[x][y] = null;
			}
		}
		candy.clear();
		candyToCheck.clear();
		candyToRemove.clear();
		swappingGem = false;
		gemsToCheck = false;
		// Populate grid again
		populateGrid();
	}

	/**
	 * Frame step. The order matters: input and UI run every frame; shrunk candies are removed even
	 * under the instructions; then the method returns early while instructions are up, during the
	 * game-over countdown, and while any candy is tweening, so swaps and match checks only happen
	 * on a still board.
	 */
	@Override
	void update(float delta) {
		this.delta = delta;
		x = game.m.x;
		y = game.m.y;
		justTouched = game.m.justTouched;
		isTouched = game.m.isTouched;

		updateInstructions();
		game.moy.updateEyes(x, y);
		// Animations for various UI elements
		uiAnimations();
		if (justTouched && exitCirc.contains(x, y))
			leave();
		// Update time remaining
		if (!instructions)
			time_remaining -= delta;
		// Only the first frame with no time left starts the countdown, because gameOverT is
		// non-zero after that; all candies are deactivated and shrink away.
		if (time_remaining <= 0 && gameOverT == 0) { // Run out of time, game
														// over
			System.out.println("OH NOOOESS");

			gameOverT = 3;
			for (int i = 0; i < candy.size(); i++) {
				Candy c = candy.get(i);
				c.active = false;
			}
		}
		// Code to show the hint
		if (showingHint) {
			showHint();
		}

		// Backwards loop so removing index i does not skip the next candy.
		for (int i = candy.size() - 1; i >= 0; i--) {
			Candy c = candy.get(i);
			if (c.scale == 0)
				candy.remove(i);
		}
		// While instructions are up, nothing moves and no timer advances.
		if (instructions)
			return;
		// Move falling candy
		for (Candy c : candy) {
			c.update(delta);
		}
		// During the 3 second countdown nothing else advances; when it ends, a higher score
		// becomes the new record before reset empties the board.
		if (gameOverT > 0) {
			gameOverT -= delta;
			if (gameOverT <= 0) {
				if (score > record) {
					record = score;
					game.prefs.putInteger("candyRecord", record);
				}
				reset();
			}
			return;
		}
		for (Candy c : candy) {
			// Wait while any candy is still animating
			if (c.tweening)
				return;
		}
		// Idle time: it only grows while the board is still, and it is cleared by each new touch
		// and each hint.
		user_t += delta;
		// Show hint
		if (user_t > 3) {
			// getHint either picks a hint pair or, when no swap makes a run, rebuilds the board
			// and leaves hintArray empty.
			getHint();
			user_t = 0;
			showingHint = !hintArray.isEmpty(); // no move: getHint rebuilt the board instead
			hint_enlarge = true;
			pulses = 0;
		}

		// Swapping
		if (x >= X_OFFSET && x <= X_OFFSET + 460
				&& y >= Y_OFFSET && y <= Y_OFFSET + GRID_HEIGHT * TILE_H
				&& !instructions) {
			// Input reaches swapping only while the pointer is inside the board's pixel area.
			swapping(x, y, justTouched);
		}

		// A finished swap is checked before falling candies, and each check waits for its own
		// tweens to end.
		if (gemsToCheck)
			checkSwappedCandy();

		// Check candy that has finished falling
		if (candyToCheck.size() > 0)
			checkFallingCandy();
	}

	/**
	 * Number of direction changes in the current hint pulse; showHint stops after 4.
	 */
	private int pulses;

	/**
	 * Fades the combo text at 0.8 per second while it drifts up 50 pixels per second.
	 */
	void uiAnimations() {
		if (combo_alpha > 0) {
			combo_alpha -= delta * 0.8f;
			combo_y += 50 * delta;
			if (combo_alpha < 0)
				combo_alpha = 0;
		}
	}

	/**
	 * Each cleared candy scores 1, adds as many coins and nudges the fun stat up by 0.001.
	 */
	public void addScore(int s) {
		if (combo >= 3) {
		}
		score += s;
		game.addCoins(s, true);
		game.stats.modifyStat(StatusBars.FUN,0.001f,false);
	}

	// Show a hint when user is idle for 3 seconds
	void showHint() {
		// Scales both hint candies up and down at 1 per second between 1 and 1.3. Trace: grow
		// (pulses 1), shrink (2), grow (3), shrink (4), then the hint stops, so the pair pulses
		// twice.
		if (hint_enlarge) {
			hintCandy1.scale += delta;
			hintCandy2.scale += delta;
			if (hintCandy1.scale > 1.3) {
				hint_enlarge = false;
				pulses++;
			}
		} else {
			hintCandy1.scale -= delta;
			hintCandy2.scale -= delta;
			if (hintCandy1.scale <= 1.0) {
				hintCandy1.scale = 1;
				hintCandy2.scale = 1;
				hint_enlarge = true;
				pulses++;
				if (pulses >= 4)
					showingHint = false;
			}
		}
	}

	/**
	 * Entry point: registers this as the running minigame, loads its music and art, fades the
	 * instructions in from zero and builds the board.
	 */
	@Override
	void load() {
		game.moy.setSize(0.5f);
		assets.loadMusic(5);
		this.game.miniGame = this;
		assets.loadGame(4);
		instrAlpha = 0;
		instructions = true;
		reset();
	}

	/**
	 * Draws back to front: background, countdown, candies, sky, scores, character, frame, timer
	 * bar, overlay, particles, then buttons and instructions.
	 */
	@Override
	void draw() {
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// The full-screen background is drawn with blending off because it covers everything
		// beneath it.
		batch.disableBlending();
		batch.draw(assets.miniGameR, 0, 0, 480, 800);
		batch.enableBlending();

		if (gameOverT > 0) {
			assets.font.getData().setScale(1f);
			// The countdown shows the seconds rounded up, at up to half opacity. With gameOverT
			// 2.3 the text is "3" at alpha 0.5; with 0.2 it is "1" at alpha 0.2.
			float alp = gameOverT;
			if (alp > 0.5f)
				alp = 0.5f;
			assets.font.setColor(1, 1, 1, alp);
			assets.font.draw(batch,
					Integer.toString(MathUtils.ceil(gameOverT)), 0, 400, 480,
					Align.center, true);
		}
		for (Candy c : candy) {
			// Each candy is centred in its tile with the origin at its middle, so scale grows or
			// shrinks it in place; the textures are drawn at half size, times scale.
			if (c.type == NO_COMBO) {
				batch.draw(assets.candyR[c.color],
						c.x
								+ TILE_W
								/ 2
								- assets.w(assets.candyR[c.color])
								/ 2 + X_OFFSET,
						c.y
								+ TILE_H
								/ 2
								- assets.h(assets.candyR[c.color])
								/ 2 + Y_OFFSET, assets
								.w(assets.candyR[c.color]) / 2,
						assets.h(assets.candyR[c.color]) / 2, assets
								.w(assets.candyR[c.color]), assets
								.h(assets.candyR[c.color]),
						c.scale * 0.5f, c.scale * 0.5f, 0);
			} else if (c.type >= HORIZONTAL_COMBO && c.type <= X_COMBO) {
				// For special candies
				batch.draw(
						assets.candySpecialR[c.color],
						c.x
								+ TILE_W
								/ 2
								- assets.w(assets.candySpecialR[c.color])
								/ 2 + X_OFFSET,
						c.y
								+ TILE_H
								/ 2
								- assets.h(assets.candySpecialR[c.color])
								/ 2 + Y_OFFSET, assets
								.w(assets.candySpecialR[c.color]) / 2,
						assets.h(assets.candySpecialR[c.color]) / 2,
						assets.w(assets.candySpecialR[c.color]),
						assets.h(assets.candySpecialR[c.color]),
						c.scale * 0.5f, c.scale * 0.5f, 0);
			} else if (c.type == COLOR_COMBO) {
				// For special candies
				batch.draw(
						assets.candyR[5],
						c.x + TILE_W / 2
								- assets.w(assets.candyR[5]) / 2
								+ X_OFFSET,
						c.y + TILE_H / 2
								- assets.h(assets.candyR[5]) / 2
								+ Y_OFFSET,
						assets.w(assets.candyR[5]) / 2,
						assets.h(assets.candyR[5]) / 2,
						assets.w(assets.candyR[5]),
						assets.h(assets.candyR[5]), c.scale * 0.5f,
						c.scale * 0.5f, 0);
			}
		}

		// The two numbers are the best score and the current score.
		batch.draw(assets.candySkyR, 0,
				800 - assets.h(assets.candySkyR));
		assets.font.getData().setScale(0.38f);
		assets.font.setColor(1, 1, 1, 1);
		assets.font.draw(batch, Integer.toString(record), 143,
				144, 153, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 0, 144,
				480 / 3 - 3, Align.center, true);

		game.moy.draw(480 - 80 - 30, 80, delta);

		batch.draw(assets.candyBkR, 0, 0);

		// The bar slides left as time runs out: x = 27 - 400 * (1 - remaining / 90), so 27 when
		// full, -173 at 45 seconds and -373 at zero.
		batch.draw(assets.candyBarR, -(400 * (1 - time_remaining / TOTAL_TIME)) + 27,
				12);
		batch.draw(assets.candyOverlayR, -4, 0);

		// Backwards loop so removeIndex does not skip entries. Effects are freed to the pool once
		// complete, and stripes are dropped once they have fully faded.
		for (int i = particles.size - 1; i >= 0; i--) {
			Particle p = particles.get(i);
			p.update();
			p.draw();
			if (p.type == PARTICLE && p.fx.isComplete()) {
				p.fx.free();
				particles.removeIndex(i);
			}
			if (p.type == STRIPE_HORIZ || p.type == STRIPE_VERT) {
				if (p.alpha == 0)
					particles.removeIndex(i);
			}

		}

		// Draw default UI
		drawDefaultUI();
		drawInstructions();
		batch.end();
	}

	/**
	 * Fades the quit button out as the instructions fade in; the coin counter is always drawn at
	 * full opacity.
	 */
	void drawDefaultUI() {
		float al = 1.0f - instrAlpha;
		if (al > 1)
			al = 1;
		batch.setColor(1, 1, 1, al); // buy deny buttons
		batch.draw(assets.buyDenyR, 480 - 68, 625);

		batch.setColor(1, 1, 1, 1);
		game.drawCoins(-2, 165);
	}

	/**
	 * Draws the instructions panel with both its opacity and its scale equal to instrAlpha, so it
	 * grows from nothing as it fades in.
	 */
	void drawInstructions() {
		if (instrAlpha == 0)
			return;
		batch.setColor(1, 1, 1, instrAlpha);
		batch.draw(
				assets.instructionsR,
				128 + 117 - assets.w(assets.instructionsR) / 2,
				200,
				assets.w(assets.instructionsR) / 2,
				assets.h(assets.instructionsR) / 2,
				assets.w(assets.instructionsR),
				assets.h(assets.instructionsR), instrAlpha,
				instrAlpha, 0);
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * Tests settled candies from the queue; candies still tweening stay queued for a later frame.
	 */
	public void checkFallingCandy() {
		for (int i = 0; i < candyToCheck.size(); i++) {
			Candy c = candyToCheck.get(i);
			// At most one match is handled per frame. removeCandy changes the board and the queue,
			// so the method returns at once after it.
			if (!c.tweening) {
				if (isStreak(c.tileX, c.tileY)) {
					removeCandy(c.tileX, c.tileY);
					candyToCheck.remove(c);
					return;
				} else {
					candyToCheck.remove(i);
				}
			}
		}
	}

	/**
	 * Clears the run through (x, y). Runs of exactly 4 or 5 turn this candy into a special one and
	 * keep it on the board; every other candy in the run is cleared, special candies among them
	 * set off their row, column or colour clears, and then the board drops and refills.
	 */
	public void removeCandy(int x, int y) {
		Candy currCandy = grid[x][y];
		candyToRemove.add(currCandy);
		int color = grid[x][y].color;
		// Both run lengths include the cell itself, so a run of 3 gives 3.
		int vStreak = verticalStreak(x, y);
		int hStreak = horizontalStreak(x, y);
		if (vStreak >= 2 || hStreak >= 2) {

			// Create special candy
			if (currCandy.type == NO_COMBO) {
				// With vertical and horizontal runs of 4 at once, both blocks run and the
				// horizontal stripe wins; a run of 5 in either direction overrides both.
				if (vStreak == 4) {
					particles.add(new Particle(PARTICLE, currCandy.x
							+ TILE_W / 2, currCandy.y + TILE_H / 2));
					candyToRemove.remove(currCandy);
					candyToCheck.add(currCandy);
					currCandy.type = VERTICAL_COMBO;
				}
				if (hStreak == 4) {
					candyToRemove.remove(currCandy);
					candyToCheck.add(currCandy);
					particles.add(new Particle(PARTICLE, currCandy.x
							+ TILE_W / 2, currCandy.y + TILE_H / 2));
					currCandy.type = HORIZONTAL_COMBO;
				}
				if (hStreak == 5 || vStreak == 5) {
					candyToRemove.remove(currCandy);
					candyToCheck.add(currCandy);
					particles.add(new Particle(PARTICLE, currCandy.x
							+ TILE_W / 2, currCandy.y + TILE_H / 2));
					// A run of 5 makes either X_COMBO (clears a row and a column) or COLOR_COMBO (a
					// light ball, whose colour becomes ALL_COLORS).
					int t = gen.nextInt(2) + X_COMBO;
					// gen.nextInt(2) + 3 gives 3 or 4, so X_COMBO and COLOR_COMBO are equally
					// likely.
					currCandy.type = t;
					if (t == COLOR_COMBO) // Light ball
						currCandy.color = ALL_COLORS;
				}
			}
			// Go down
			if (vStreak > 2) {
				// Walks outward from (x, y) both ways, collecting same-coloured neighbours until a
				// gap, a different colour or the board's edge.
				int tmp = y;
				while (checkGem(color, x, tmp - 1)) {
					tmp--;
					candyToRemove.add(grid[x][tmp]);
				}
				tmp = y;
				while (checkGem(color, x, tmp + 1)) {
					tmp++;
					candyToRemove.add(grid[x][tmp]);
				}
			}

			// Go across
			if (hStreak > 2) {
				int tmp = x;
				while (checkGem(color, tmp - 1, y)) {
					tmp--;
					candyToRemove.add(grid[tmp][y]);
				}
				tmp = x;
				while (checkGem(color, tmp + 1, y)) {
					tmp++;
					candyToRemove.add(grid[tmp][y]);
				}
			}

			// The floating combo text only appears from the second match after a touch.
			combo++;
			if (combo > 1) {
				combo_alpha = 1;
				combo_y = 0;
			}

			boolean playNormalSound = true;
			// Every candy in the match scores, spawns an effect and leaves the grid. Stripes, X
			// and colour candies also clear their row, column or colour; those clears skip candies
			// already in candyToRemove, so none is scored twice.
			for (Candy c : candyToRemove) {
				if (c.type == HORIZONTAL_COMBO) {
					game.playSound(assets.candyClearS, 1);
					clearHorizontal(c.tileY);
					playNormalSound = false;
				}
				if (c.type == VERTICAL_COMBO) {
					game.playSound(assets.candyClearS, 1);
					clearVertical(c.tileX);
					playNormalSound = false;
				}
				if (c.type == X_COMBO) {
					game.playSound(assets.candyClearS, 1);
					clearHorizontal(c.tileY);
					clearVertical(c.tileX);
					playNormalSound = false;
				}
				if (c.type == COLOR_COMBO) {
					game.playSound(assets.candyClearS, 1);
					clearColor(c.hiddenColor);
					playNormalSound = false;
				}
				addScore(1);
				particles
						.add(new Particle(PARTICLE, c.x + TILE_W / 2, c.y
								+ TILE_H / 2));
				// The cell is emptied now, but the candy stays in the candy list, shrinking, until
				// update drops it.
				grid[c.tileX][c.tileY] = null;
				candyToCheck.remove(c);
				c.deActivate();
			}
			if (playNormalSound) {
				game.playSound(assets.candyComboS[gen.nextInt(3)], 1);
			}
			// Emptied here so the skip checks in the clear methods only apply within a single
			// match.
			candyToRemove.clear();
		} else {
			candyToRemove.remove(currCandy);
			return;
		}
		// Dropping must come before refilling, so replaceCandy only sees the gaps left at the top
		// of each column.
		adjustCandy();
		replaceCandy();
	}

	/**
	 * Clears every settled, active candy of the given colour.
	 */
	public void clearColor(int color) {
		for (int i = 0; i < candy.size(); i++) {
			Candy c = candy.get(i);
			// Candies already queued for removal, still moving or already cleared are skipped, so
			// none is cleared or scored twice.
			if (candyToRemove.contains(c) || c.tweening || !c.active)
				continue;

			if (c.color == color) {
				particles.add(new Particle(PARTICLE, c.x + TILE_W / 2, c.y
						+ TILE_H / 2));
				addScore(1);
				grid[c.tileX][c.tileY] = null;
				c.deActivate();
			}
		}
	}

	/**
	 * Clears row y and shows a horizontal stripe centred on that row.
	 */
	public void clearHorizontal(int y) {
		particles.add(new Particle(STRIPE_HORIZ, 480 / 2,
				y * TILE_H + TILE_H / 2 + Y_OFFSET));

		for (int x = 0; x < GRID_WIDTH; x++) {
			if (grid[x][y] == null)
				continue;
			Candy c = grid[x][y];
			if (!candyToRemove.contains(c)) {
				particles
						.add(new Particle(PARTICLE, c.x + TILE_W / 2, c.y
								+ TILE_H / 2));
				addScore(1);
				grid[x][y] = null;
				c.deActivate();
			}
		}
	}

	public void clearVertical(int x) {
		// The stripe is centred on the column at a fixed height of 378, near the board's vertical
		// middle.
		particles.add(new Particle(STRIPE_VERT, x * TILE_W + TILE_W / 2
				+ X_OFFSET, 378));
		for (int y = 0; y < GRID_HEIGHT; y++) {
			if (grid[x][y] == null)
				continue;
			Candy c = grid[x][y];
			if (!candyToRemove.contains(c)) {
				particles
						.add(new Particle(PARTICLE, c.x + TILE_W / 2, c.y
								+ TILE_H / 2));
				addScore(1);
				grid[x][y] = null;
				c.deActivate();
			}
		}
	}

	/**
	 * Fills every empty cell with a new candy of colour 0 to 4, started above the board so it
	 * bounces down into place.
	 */
	public void replaceCandy() {
		for (int x = 0; x < GRID_WIDTH; x++) {
			// The spawn height grows with each gap in the column, so new candies stack in order.
			// Two gaps at rows 6 and 7 spawn at tile rows 10 and 11 and fall into rows 6 and 7.
			int grid_y = GRID_HEIGHT;
			for (int y = 0; y < GRID_HEIGHT; y++) {
				if (grid[x][y] == null) {
					candy.add(new Candy(x, grid_y + 2, x, y, gen.nextInt(5), NO_COMBO));
					grid_y += 1;
					// The Candy constructor has already placed the new candy in grid[x][y], so
					// this queues the new candy for a run check.
					candyToCheck.add(grid[x][y]);
				}
			}
		}
	}

	/**
	 * Stops the hint and puts both candies back to normal size.
	 */
	public void cancelHint() {
		showingHint = false;
		hintCandy1.scale = 1;
		hintCandy2.scale = 1;
	}

	/**
	 * Turns a press and drag into a swap: the press records the start tile, and moving onto a
	 * side-by-side tile while still held swaps them once.
	 */
	public void swapping(float x, float y, boolean justTouched) {
		// Pixel to tile, clamped to 0 to 7. A touch at (200, 300) gives tx = floor(190 / 57) = 3
		// and ty = floor(152 / 57.5) = 2.
		int tx = (int) Math.floor((x - X_OFFSET) / TILE_W);
		int ty = (int) Math.floor((y - Y_OFFSET) / TILE_H);
		if (tx < 0)
			tx = 0;
		if (ty < 0)
			ty = 0;
		if (ty > 7)
			ty = 7;
		if (tx > 7)
			tx = 7;

		// A new press cancels the hint and resets the combo and the idle timer.
		if (isTouched) {
			if (justTouched) {
				if (showingHint)
					cancelHint();
				combo = 0;
				user_t = 0;
				firstX = tx;
				firstY = ty;
				swappingGem = true;
			} else {
				// swappingGem is cleared first, so a single drag makes only one swap.
				if (isAdjacent(tx, ty, firstX, firstY) && swappingGem) {
					swappingGem = false;
					swapGem(tx, ty, firstX, firstY);
					gemsToBeChecked(tx, ty, firstX, firstY);
				}
			}
		}
	}

	/**
	 * Finds swaps that would make a run by trying each one on the grid array and undoing it
	 * straight away. Rows 7 down to 1 and columns 0 to 6 are scanned, and each cell tries its
	 * right neighbour and the cell below.
	 */
	public void getHint() {
		hintArray.clear();
		// Checking for horizontal swaps
		for (int y = 7; y > 0; y--) {
			for (int x = 0; x < 7; x++) {
				// swapGrid only swaps grid references; the candies' positions and tiles stay as
				// they are, so the trial is not seen on screen.
				swapGrid(x, y, x + 1, y);
				if (isStreak(x, y) || isStreak(x + 1, y)) {
					hintArray.add(grid[x][y]);
					hintArray.add(grid[x + 1][y]);
				}
				swapGrid(x, y, x + 1, y); // reswap the candy

				swapGrid(x, y, x, y - 1); // vertical swap check
				if (isStreak(x, y) || isStreak(x, y - 1)) {
					hintArray.add(grid[x][y]);
					hintArray.add(grid[x][y - 1]);
				}
				swapGrid(x, y, x, y - 1); // reswap the candy
			}
		}
		// Pairs are stored at even indices, so the random index is moved to the start of its pair.
		// With 6 entries and n = 3, the pair is entries 2 and 3.
		int size = hintArray.size();
		if (size == 0) {
			rePopulateGrid();
		} else {
			int n = gen.nextInt(size);
			if (n % 2 == 0) {
				hintCandy1 = hintArray.get(n);
				hintCandy2 = hintArray.get(n + 1);
			} else {
				hintCandy1 = hintArray.get(n - 1);
				hintCandy2 = hintArray.get(n);
			}
		}
	}

	/**
	 * Rebuilds the board when no swap can make a run; unlike reset it keeps the score and the
	 * timer.
	 */
	public void rePopulateGrid() {
		for (int x = 0; x < GRID_WIDTH; x++) {
			for (int y = 0; y < GRID_HEIGHT; y++) {
				grid[x][y] = null;
			}
		}
		candy.clear();
		user_t = 0;
		candyToCheck.clear();
		candyToRemove.clear();
		swappingGem = false;
		gemsToCheck = false;
		populateGrid();
	}

	/**
	 * Swaps two grid cells only, for the trial swaps in getHint.
	 */
	public void swapGrid(int x, int y, int tx, int ty) {
		Candy tmp = grid[x][y];
		grid[x][y] = grid[tx][ty];
		grid[tx][ty] = tmp;
	}

	/**
	 * Queues a finished swap for checkSwappedCandy on later frames.
	 */
	public void gemsToBeChecked(int tx, int ty, int fx, int fy) {
		toCheckTx = tx;
		toCheckTy = ty;
		toCheckFx = fx;
		toCheckFy = fy;
		gemsToCheck = true;
	}

	public void checkSwappedCandy() {
		// Wait until the swap animation has finished
		if (grid[toCheckTx][toCheckTy].tweening
				|| grid[toCheckFx][toCheckFy].tweening) {
			// Each Candy writes its new cell into the grid only when its tween ends, so checking
			// earlier would see the old board.
			return;
		}
		// Remove swap queue
		gemsToCheck = false;
		// Both cells are tested before either is cleared. A swap that makes no run is animated
		// back, and that reverse swap is not queued for a check.
		boolean tarStreak = isStreak(toCheckTx, toCheckTy);
		boolean firstStreak = isStreak(toCheckFx, toCheckFy);
		if (tarStreak || firstStreak) {
			if (tarStreak) {
				removeCandy(toCheckTx, toCheckTy);
			}
			if (firstStreak && isStreak(toCheckFx, toCheckFy)) { // the first removal may have moved or broken its run
				removeCandy(toCheckFx, toCheckFy);
			}
		} else {
			swapGem(toCheckTx, toCheckTy, toCheckFx, toCheckFy);
		}
	}

	public void swapGem(int x1, int y1, int x2, int y2) {
		// Saves the first candy's tile before the tweens start; the grid itself changes only when
		// each tween finishes.
		int tmp_x = grid[x1][y1].tileX;
		int tmp_y = grid[x1][y1].tileY;

		grid[x1][y1].tweenTo(grid[x2][y2].tileX, grid[x2][y2].tileY,
				Cubic.INOUT, 0.5f);
		grid[x2][y2].tweenTo(tmp_x, tmp_y, Cubic.INOUT, 0.5f);
	}

	// Checks if point 1 and point 2 are next to each other
	public boolean isAdjacent(int x1, int y1, int x2, int y2) {
		// Only side-by-side neighbours count: (3,2) and (4,2) are adjacent, (3,2) and (4,3) are
		// not, and a cell is not adjacent to itself.
		return ((x1 - 1 == x2 || x1 + 1 == x2) && y1 == y2)
				|| ((y1 - 1 == y2 || y1 + 1 == y2) && x1 == x2);
	}

	/**
	 * Fills the board row by row from the bottom, re-rolling each cell until it does not complete
	 * a run. Cells to the right and above are still empty, so only runs to the left and below can
	 * block a colour.
	 */
	public void populateGrid() {
		for (int y = 0; y < GRID_HEIGHT; y++) {
			for (int x = 0; x < GRID_WIDTH; x++) {
				while (true) {
					int col = gen.nextInt(5);
					// Drops the last rejected candy from the list and the grid before trying
					// another colour.
					if (grid[x][y] != null) {
						candy.remove(grid[x][y]);
						grid[x][y] = null;
					}
					// Starts ten rows above its cell so the whole board falls in.
					candy.add(new Candy(x, y + GRID_HEIGHT + 2, x, y, col, NO_COMBO));
					if (!isStreak(x, y))
						break;
				}
			}
		}
	}

	// Check if the point is valid, not empty, and if the color matches
	public boolean checkGem(int color, int x, int y) {
		// Out-of-range and empty cells end a run walk.
		if (x >= GRID_WIDTH || x < 0 || y >= GRID_HEIGHT || y < 0)
			return false;
		if (grid[x][y] == null)
			return false;
		// Probing a light ball with a colour stores that colour on it, so clearColor later knows
		// which colour to clear.
		if (grid[x][y].color == ALL_COLORS) // light ball
			grid[x][y].hiddenColor = color;
		// Light balls match any colour, and an ALL_COLORS probe matches any candy.
		if (grid[x][y].color == color || grid[x][y].color == ALL_COLORS
				|| color == ALL_COLORS)
			return true;
		return false;
	}

	// Check for horizontal streak
	public int horizontalStreak(int x, int y) {
		// Counts the run through (x, y), including the cell itself. With colours 2, 2, 2 at x = 0
		// to 2, horizontalStreak(1, y) returns 3.
		int streak;
		if (grid[x][y].color != ALL_COLORS) {
			int color = grid[x][y].color;
			streak = 1;
			int tmp = x;
			while (checkGem(color, tmp - 1, y)) {
				tmp--;
				streak++;
			}
			tmp = x;
			while (checkGem(color, tmp + 1, y)) {
				tmp++;
				streak++;
			}
		} else {
			streak = horizontalAllColors(x, y);
		}
		return streak;
	}

	// Light ball special candy check
	public int horizontalAllColors(int x, int y) {
		// A light ball takes the left neighbour's colour for the left side and the right
		// neighbour's for the right side, so both sides add to one count even if they differ. With
		// two reds on the left and one blue on the right it returns 4, and hiddenColor ends as
		// blue.
		int streak = 1;
		int color;
		int tmp = x;
		color = ALL_COLORS;
		// At the left edge the colour stays ALL_COLORS, which matches any neighbour.
		if (x > 0) {
			color = grid[x - 1][y].color;
		}
		while (checkGem(color, tmp - 1, y)) {
			tmp--;
			streak++;
		}
		if (streak > 2)
			grid[x][y].hiddenColor = color;

		tmp = x;
		if (x < 7) { // width
			color = grid[x + 1][y].color;
		}
		while (checkGem(color, tmp + 1, y)) {
			tmp++;
			streak++;
		}
		if (streak > 2)
			grid[x][y].hiddenColor = color;
		return streak;
	}

	// Light ball special candy check
	public int verticalAllColors(int x, int y) {
		// Same as horizontalAllColors, using the candy below and then the candy above.
		int streak = 1;
		int color;
		int tmp = y;
		color = ALL_COLORS;
		if (y > 0) {
			color = grid[x][y - 1].color;
		}
		while (checkGem(color, x, tmp - 1)) {
			tmp--;
			streak++;
		}
		if (streak > 2)
			grid[x][y].hiddenColor = color;

		tmp = y;
		if (y < 7) { // height
			color = grid[x][y + 1].color;
		}
		while (checkGem(color, x, tmp + 1)) {
			tmp++;
			streak++;
		}
		if (streak > 2)
			grid[x][y].hiddenColor = color;
		return streak;
	}

	// Check for vertical streak
	public int verticalStreak(int x, int y) {
		int streak;
		if (grid[x][y].color != ALL_COLORS) // Not a light ball
		{
			int color = grid[x][y].color;
			streak = 1;
			int tmp = y;
			while (checkGem(color, x, tmp - 1)) {
				tmp--;
				streak++;
			}
			tmp = y;
			while (checkGem(color, x, tmp + 1)) {
				tmp++;
				streak++;
			}
		} else {
			streak = verticalAllColors(x, y);
		}
		return streak;
	}

	// Checks if horizontal or vertical streak is greater than 2
	public boolean isStreak(int x, int y) {
		// Three or more in a row or column, counting the cell itself.
		return horizontalStreak(x, y) > 2 || verticalStreak(x, y) > 2;
	}

	// Let candy above empty tiles fall down
	public void adjustCandy() {
		// Scans from the bottom row up; each empty cell pulls down the nearest candy above it in
		// the same column.
		for (int y = 0; y < GRID_HEIGHT; y++) {
			for (int x = 0; x < GRID_WIDTH; x++) {
				if (grid[x][y] == null) {
					for (int k = y; k < GRID_HEIGHT; k++) {
						if (grid[x][k] != null) {
							grid[x][k]
									.tweenTo(x, y, Bounce.OUT, 1.0f);
							// The grid moves now, not at the end of the tween, so cells scanned
							// later already see the new gap above.
							grid[x][k].setTile(x, y);
							// Add to check list
							candyToCheck.add(grid[x][y]);
							break;
						}
					}
				}
			}
		}
	}

	// Class for candy
	class Candy implements TweenAccessor<Candy> {
		/**
		 * Cleared candies turn inactive: they stop tweening and shrink away.
		 */
		private boolean active;
		/**
		 * Each candy has its own tween manager, advanced only by its own update.
		 */
		TweenManager manager = new TweenManager();
		/**
		 * x and y are board pixels, not tile numbers; scale is drawn at half texture size and is
		 * used by the hint pulse and by shrinking.
		 */
		private float x, y, scale = 1;
		/**
		 * The colour a light ball clears; set while runs are measured and -1 until then.
		 */
		private int hiddenColor = -1;
		/**
		 * tileX and tileY are where the grid holds this candy; the target tiles are where the
		 * current tween ends.
		 */
		private int color, type, tileX, tileY, targetTileX, targetTileY;
		private boolean tweening;

		/**
		 * The first two arguments give the starting pixel position in tiles, and the tar pair
		 * gives the cell. The candy claims its cell at once and tweens to it if the two differ.
		 */
		private Candy(int tileX, int tileY, int tarX, int tarY, int color,
				int type) {
			// new element
			Tween.registerAccessor(getClass(), this);
			this.color = color;
			this.type = type;
			this.tileX = tarX;
			this.tileY = tarY;
			this.active = true;
			this.x = tileX * TILE_W;
			this.y = tileY * TILE_H;
			grid[tarX][tarY] = this;
			if (tileX != tarX || tileY != tarY) {
				tweenTo(tarX, tarY, Bounce.OUT, 1.0f);
			}
		}

		/**
		 * Only stops tweening and starts the shrink; the caller clears the grid cell.
		 */
		void deActivate() {
			active = false;
		}

		/**
		 * Moves this candy's grid entry at once: its old cell is emptied and its new cell points
		 * to it.
		 */
		private void setTile(int tX, int tY) {
			grid[tileX][tileY] = null;
			tileX = tX;
			tileY = tY;
			grid[tX][tY] = this;
		}

		/**
		 * Inactive candies shrink at 3 per second, so one at scale 1 is gone in about a third of a
		 * second. For active candies, the end of a tween commits the target tile and the grid
		 * cell.
		 */
		private void update(float delta) {
			if (!active) {
				scale -= delta * 3;
				if (scale < 0) {
					scale = 0;
				}
			} else {
				manager.update(delta);
				if (tweening && manager.getRunningTweensCount() == 0) {
					tileX = targetTileX;
					tileY = targetTileY;
					grid[tileX][tileY] = this;
					tweening = false;
				}
			}
		}

		/**
		 * Tween type 0 animates x and y together through getValues and setValues.
		 */
		private void tweenTo(int targetTileX, int targetTileY,
				TweenEquation tween, float duration) {
			tweening = true;
			Tween.to(this, 0, duration).target(targetTileX * TILE_W,
					targetTileY * TILE_H).ease(tween).start(manager);
			this.targetTileX = targetTileX;
			this.targetTileY = targetTileY;
		}

		@Override
		public int getValues(Candy target, int tweenType, float[] returnValues) {
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			return 2;
		}

		@Override
		public void setValues(Candy target, int tweenType, float[] newValues) {
			target.x = newValues[0];
			target.y = newValues[1];
		}
	}

	// Particles
	class Particle {
		private float y;
		private float x;
		private int type;
		/**
		 * Only set for PARTICLE kinds; stripes use alpha and scale instead.
		 */
		ParticleEffectPool.PooledEffect fx;
		private float alpha;
		private float scale;

		/**
		 * Callers pass board-relative positions for effects, which get both offsets added here,
		 * and screen positions for stripes.
		 */
		Particle(int type, float x, float y) {
			this.y = y;
			this.x = x;
			this.type = type;
			if (type == PARTICLE) {
				fx = particlePool.obtain();
				fx.setPosition(x + X_OFFSET, y + Y_OFFSET);
			} else {
				alpha = 1;
				scale = 0.2f;
			}
		}

		/**
		 * Stripes stretch from 0.2 to 2.5 at 30 per second, about 0.08 seconds, then fade at 3 per
		 * second over about a third of a second.
		 */
		void update() {
			if (scale < 2.5f) {
				scale += delta * 30;
				if (scale > 2.5f)
					scale = 2.5f;
			}
			// Fading starts only once the stretch is complete.
			if (scale == 2.5f) {
				alpha -= delta * 3;
				if (alpha < 0)
					alpha = 0;
			}
		}

		void draw() {
			if (type == PARTICLE) {
				fx.draw(game.b, game.delta);
			} else {
				// The stripe texture is stretched only along its height; horizontal stripes are
				// rotated 90 degrees.
				float rot = 0;
				if (type == STRIPE_HORIZ)
					rot = 90;
				batch.setColor(1, 1, 1, alpha);
				batch.draw(assets.candyStripesR, x
						- assets.w(assets.candyStripesR) / 2, y
						- assets.h(assets.candyStripesR) / 2,
						assets.w(assets.candyStripesR) / 2,
						assets.h(assets.candyStripesR) / 2,
						assets.w(assets.candyStripesR),
						assets.h(assets.candyStripesR), 1, scale,
						rot);
				batch.setColor(1, 1, 1, 1);
			}
		}
	}

}
