// Issue 7, games 0-4 (JOBS.md Part 2, sections 2-6): each started from the arcade in room 2 through the
// real start, PLAY, played with its own controls until it pays, ended as its code ends it, and left.
package com.fenlavex.moyAnimated;

import static com.fenlavex.moyAnimated.ArcadeGamesBTest.savedRecord;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcadeGamesATest {
	Device d;
	Game g;

	/** Room 2 by its stat bar, then the arcade machine. */
	void arcade () {
		// Cancel the name prompt, tap the room 2 bar, then tap the arcade machine. Each wait
		// covers a fade.
		d = Device.launch().loaded().cancel().tap(295, 598).seconds(0.8f).tap(80, 380).seconds(0.8f);
		g = d.game();
		assertSame(g.arcadeRoom, g.miniRoom);
	}

	/** Right arrow to game n's page, then its slot. */
	GameHandler start (int n) {
		while (g.arcadeRoom.page != n / 4) d.tap(415, 126);
		// Even slots are on the left (x 140) and odd ones on the right (x 347). The first two of a
		// page are at y 521, the rest at y 349. For example, game 3 is on page 0 at (347, 349).
		d.tap(n % 2 == 0 ? 140 : 347, n % 4 < 2 ? 521 : 349);
		assertNotNull(g.miniGame);
		return g.miniGame;
	}

	/** Opens game n and presses PLAY once its panel is up. */
	GameHandler open (int n) {
		arcade();
		start(n);
		// After 0.5 s the panel has faded in; a PLAY tap sent earlier would be ignored.
		d.seconds(0.5f).tap(328, 247);
		return g.miniGame;
	}

	int ticks;

	/** One paced frame of a wait; fails a test whose game never gets there. */
	void tick () {
		d.seconds(0.02f);
		// 2500 ticks of 0.02 s is 50 s of game time.
		assertTrue("waited too long", ++ticks < 2500);
	}

	void leftToArcade (float x, float y) {
		d.tap(x, y);
		assertNull(g.miniGame);
		assertSame(g.arcadeRoom, g.miniRoom);
		// alpha[1] is back at 1 once the arcade shows again.
		assertEquals(1, g.alpha[1], 0);
	}

	@Test
	public void eachPanelTakesNoTapWhileFadingInAndCloseLeaves () {
		arcade();
		for (int n = 0; n < 5; n++) {
			GameHandler h = start(n);
			d.tap(328, 247).seconds(0.5f); // PLAY too early: the panel stays
			assertSame(h, g.miniGame);
			leftToArcade(140, 247);
		}
		// Once every game is closed, no game is left holding the input.
		assertNull(Gdx.input.getInputProcessor());
	}

	@Test
	public void carsPaysForEachPassedCarAndRestartsAfterACrash () {
		GameCars c = (GameCars)open(0);
		assertFalse(c.instructions);
		c.spawnCarT = 0.1f; // skips the 3..8 s wait for the first car
		int coins = g.coins;
		d.press(240, 300);
		while (g.coins == coins) { // keep to the nearest lane with no car coming up
			float lane = 0;
			// The three lane centres are x 86, 240 and 394. If all are blocked, lane stays 0.
			for (float l : new float[] {86, 240, 394}) {
				boolean free = true;
				for (GameCars.Car o : c.cars) free &= o.collected || o.carX != l;
				if (free && Math.abs(l - c.carX) < Math.abs(lane - c.carX)) lane = l;
			}
			d.move(lane, 300);
			tick();
		}
		d.release();
		// One passed car pays 2 coins.
		assertEquals(coins + 2, g.coins);
		assertTrue(g.coinArray.size >= 2);
		assertTrue(c.engineSound > -1);
		// crash: hold the finger at the next car's x and drive into it
		assertEquals(0, c.crashT, 0);
		d.press(240, 300);
		while (c.crashT <= 0) {
			float x = c.carX;
			for (GameCars.Car o : c.cars) if (!o.collected) x = o.carX;
			d.move(x, 300);
			tick();
		}
		d.release();
		// A crash stops the engine sound and sets its id to -1.
		assertEquals(-1, c.engineSound);
		coins = g.coins;
		// A 2.1 s wait is long enough for the crash to end and the car to restart from below.
		d.seconds(2.1f);
		assertTrue(c.crashT <= 0);
		assertTrue(c.roadAcc < 5);
		assertTrue(c.carY > 700); // drives in again
		assertEquals(coins, g.coins);
		leftToArcade(443, 632);
		assertEquals(-1, c.engineSound);
	}

	@Test
	public void timberPaysOnACoinLogAndFallsThroughAHole () {
		GameTimber t = (GameTimber)open(1);
		// Seed 27 fixes the log content.
		t.gen = new Random(27); // fixes log content: a coin log after a few jumps, and a skipped one comes round as a hole
		d.seconds(0.8f);
		assertEquals(0, t.timberOffset, 0);
		int coins = g.coins, paid = -1; // jumps since the first coin
		for (int j = 0; j < 40 && !t.falling; j++) {
			// The seven logs form a ring: u is the log under Moy and n the next one.
			int u = t.timberUnderMoy, n = (u + 1) % 7;
			// first onto a coin log, then for seven jumps over coin logs and holes, then onto a hole
			boolean two = paid < 0 ? t.timberCoin[(u + 2) % 7] && !t.timberCoin[n] || t.timberHole[n]
				: paid < 7 ? t.timberCoin[n] || t.timberHole[n] : t.timberHole[(u + 2) % 7] && !t.timberHole[n];
			// Jumping two logs takes a tap at x 360, one log a tap at 120. A coin log pays 5, but
			// not if it is also a hole.
			int v = (u + (two ? 2 : 1)) % 7, pay = t.timberCoin[v] && !t.timberHole[v] ? 5 : 0; // a hole pays none
			d.tap(two ? 360 : 120, 81);
			assertTrue(t.jumping);
			while (t.jumping || t.timberToMove > 0) tick();
			assertEquals(coins += pay, g.coins);
			// paid counts the jumps made from the first paying landing on, including that one.
			if (paid >= 0 || pay > 0) paid++;
		}
		assertTrue("a coin, then a hole", paid > 0 && t.falling);
		while (t.falling) tick();
		assertEquals(1, t.timberUnderMoy);
		assertTrue(t.timberHole[5]);
		assertEquals(308, t.moyY, 0);
		assertEquals(coins, g.coins);
		leftToArcade(443, 632);
	}

	@Test
	public void stackTrimsEachDropPaysAndResetsAfterAMiss () {
		GameStack s = (GameStack)open(2);
		int coins = g.coins;
		while (s.currentBlock == null) tick();
		// The block starts about 88 px off the stack, so an immediate drop is an overlap: it pays
		// 1 and trims the width below 300.
		d.tap(240, 400); // at once: the block is ~88 px off the 90..390 span
		assertEquals(coins + 1, g.coins);
		assertTrue(s.blockWidth < 220);
		for (int n = 0; s.gameOverT <= 0; n++) {
			// A miss must come within five drops.
			assertTrue(n < 5);
			while (s.currentBlock == null) tick();
			GameStack.Block b = s.currentBlock, p = s.prevBlock;
			int start = b.posX, c = g.coins;
			boolean clear = false;
			// Stop as soon as the block no longer overlaps the one below, or once it has swept the
			// range that 476 - width allows.
			while (!clear && Math.abs(b.posX - start) < 476 - b.width) {
				tick();
				clear = b.posX >= p.posX + p.width || b.posX + b.width <= p.posX;
			}
			d.tap(240, 400);
			// An overlapping drop pays 1. A clear miss pays nothing and ends the round.
			assertEquals(clear ? c : c + 1, g.coins);
		}
		assertNull(s.blocks.peek().texture);
		d.seconds(1.1f);
		// The next round starts from the full width of 300.
		assertEquals(300, s.blockWidth);
		assertTrue(s.blocks.size <= 1);
		leftToArcade(443, 632);
	}

	@Test
	public void stackBlockSlidesAtOneSpeedBothWaysAtAnyFrameRate () {
		GameStack s = (GameStack)open(2);
		while (s.currentBlock == null) tick();
		GameStack.Block b = s.currentBlock;
		for (int n : new int[] {30, 120}) for (int dir : new int[] {1, -1}) { // half a second at 60 and at 240 frames a second
			b.posX = 90;
			b.dir = dir;
			// Half a second is split into n equal steps. The slide must cover the same 85 px, or
			// 170 px/s, whatever the step size.
			for (int i = 0; i < n; i++) s.update(0.5f / n);
			assertEquals(90 + 85 * dir, b.posX, 1);
		}
	}

	@Test
	public void fruitSlicesWithATrailPaysACombosAndTheBombKeepsTheRecord () {
		GameFruit f = (GameFruit)open(3);
		assertSame(f.swipe, Gdx.input.getInputProcessor());
		// Seed 4 makes the first eight fruits plain ones.
		f.gen = new Random(4); // the first eight fruits are no bomb
		while (f.fruits.size < 2 || f.fruits.get(1).pos.y < 150) tick();
		int coins = g.coins;
		GameFruit.Fruit a = f.fruits.get(0), b = f.fruits.get(1);
		// The stroke starts 60 units left of the first fruit.
		Vector2 p = new Vector2(a.pos.x - 60, a.pos.y);
		d.press(p.x, p.y);
		slice(a, p, f);
		slice(b, p, f);
		assertEquals(1, f.tris.color.a, 0);
		Vector2 end = f.swipe.path().peek();
		assertEquals(p.x, end.x, 1);
		assertEquals(p.y, end.y, 1);
		assertTrue(f.swipe.path().size > 2);
		// The combo is paid when the finger stops, at 2 per fruit. For example, n = 3 gives 6
		// coins.
		d.frames(1).release(); // the finger stops: the combo is paid
		int n = f.combo; // the two, or more if the stroke crossed another fruit
		assertTrue(n >= 2);
		assertEquals(2 * n, f.score);
		assertEquals(coins + 2 * n, g.coins);
		assertEquals(n + "x Combo!", f.comboString);
		assertTrue(f.splash.size >= 24);
		f.gen = new Random(3); // the next fruit is the bomb
		GameFruit.Fruit bomb = null;
		while (bomb == null || bomb.pos.y < 150) {
			tick();
			// Type 4 is the bomb.
			for (GameFruit.Fruit o : f.fruits) if (o.type == 4) bomb = o;
		}
		p.set(bomb.pos.x - 60, bomb.pos.y);
		d.press(p.x, p.y);
		int score = slice(bomb, p, f);
		d.release();
		assertEquals(0, f.score);
		assertTrue(score >= 4);
		// The record keeps the score from before the bomb, which then resets the score to 0.
		assertEquals(score, f.record);
		assertTrue(f.displayCountDown && f.spawnFruitCD > 2.5f && f.redOverlayT > 0);
		assertEquals(0, f.fruits.size);
		leftToArcade(443, 632);
		assertNull(Gdx.input.getInputProcessor());
		assertEquals(score, savedRecord(d, "fruitRecord"));
	}

	/** Moves the held finger to and fro across the fruit (40 units a frame) until it is cut; returns the score before. */
	int slice (GameFruit.Fruit fr, Vector2 p, GameFruit f) {
		int score = f.score;
		for (int i = 0; i < 20 && fr.active && f.fruits.contains(fr, true); i++) {
			score = f.score;
			// The finger jumps to 20 units beyond the other side of the fruit, so each move
			// crosses it by 40.
			p.set(fr.pos.x + (p.x < fr.pos.x ? 20 : -20), fr.pos.y);
			d.move(p.x, p.y);
		}
		assertFalse(fr.active && f.fruits.contains(fr, true));
		return score;
	}

	@Test
	public void candySwapsTheHintedPairScoresAndEndsTheRoundWithARecord () {
		GameCandy c = (GameCandy)open(4);
		while (!c.showingHint) tick(); // the board has dropped in and 3 s passed
		int coins = g.coins;
		int[] a = tile(c, c.hintCandy1), b = tile(c, c.hintCandy2);
		// The two hinted tiles are neighbours: their Manhattan distance is 1.
		assertEquals(1, Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]));
		swap(a, b);
		assertFalse(c.showingHint);
		d.seconds(1);
		assertTrue(g.coins >= coins + 3);
		// The last half second of the round is left to run.
		c.time_remaining = 0.5f; // skips the rest of the 90 s round
		d.seconds(0.6f);
		assertTrue(c.gameOverT > 0);
		int score = g.coins - coins;
		d.seconds(3.1f);
		assertEquals(0, c.gameOverT, 0);
		// The new 90 s round has started and its clock has barely moved.
		assertTrue(c.time_remaining > 85);
		// The board is 8 × 8, which is 64 candies.
		assertEquals(64, c.candy.size());
		leftToArcade(443, 658);
		assertEquals(score, savedRecord(d, "candyRecord"));
	}

	@Test
	public void candyTakesBackASwapThatMatchesNothingAndIgnoresTouchesWhileCandiesMove () {
		GameCandy c = (GameCandy)open(4);
		while (!c.showingHint) tick();
		int[] a = tile(c, c.hintCandy1), b = tile(c, c.hintCandy2);
		int[] p = null, q = null; // a pair away from the hint whose swap makes no run
		for (int y = 0; y < 8 && p == null; y++) for (int x = 0; x < 7 && p == null; x++) {
			// Swapping twice restores the grid. x stops at 6 so that x + 1 stays on the board.
			c.swapGrid(x, y, x + 1, y);
			if (!c.isStreak(x, y) && !c.isStreak(x + 1, y) && far(x, y, a) && far(x, y, b)) {
				p = new int[] {x, y};
				q = new int[] {x + 1, y};
			}
			c.swapGrid(x, y, x + 1, y);
		}
		Object cp = c.grid[p[0]][p[1]], cq = c.grid[q[0]][q[1]];
		int coins = g.coins;
		swap(p, q);
		// This swap starts while the first pair is still moving and must be ignored.
		swap(a, b); // while the first pair moves
		d.seconds(0.6f);
		// At 0.6 s the pair is still swapped. By 1.5 s it is back in place.
		assertSame(cq, c.grid[p[0]][p[1]]);
		d.seconds(0.9f);
		assertSame(cp, c.grid[p[0]][p[1]]);
		assertSame(cq, c.grid[q[0]][q[1]]);
		assertEquals(coins, g.coins);
	}

	@Test
	public void candyClearsEachRunOfASwapAndOfAFallButNoPair () {
		GameCandy c = (GameCandy)open(4);
		// both swapped candies make a run, of 0s and of 1s; clearing the 0s drops a pair of 2s onto the second tile
		deal(c, "00121224 11021404 13234243 42002323 34141101 21144244 13324223 13341323 442332");
		Object pair = c.grid[2][2];
		swap(new int[] {2, 1}, new int[] {2, 0});
		d.seconds(3);
		tile(c, pair);
		// the swap clears three 2s in row 3, and what drops in makes two runs side by side, of 0s and of 1s
		deal(c, "40320014 01322023 01134401 22424240 01320232 30100412 31442143 22400441 042213311");
		swap(new int[] {3, 3}, new int[] {2, 3});
		d.seconds(4);
		for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) assertFalse(c.isStreak(x, y));
	}

	@Test
	public void candyLightBallSparesTheCandiesClearedJustBeforeIt () {
		GameCandy c = (GameCandy)open(4);
		deal(c, "34221102 43402440 00100313 31012010 01140403 02110130 21322010 30331013 040041120014040434130310");
		swap(new int[] {5, 3}, new int[] {4, 3}); // four 0s in column 4 leave a striped candy, which drops to (4, 2)
		d.seconds(2);
		// five 0s in row 2 through it: the stripe clears column 4 and a light ball stays at (2, 2), which the run of 1s
		// above it then sets off to clear every 1 left on the board
		swap(new int[] {2, 3}, new int[] {2, 2});
		d.seconds(5);
		for (Object o : c.candy) tile(c, o);
	}

	@Test
	public void candyRebuildsABoardWithNoMoveInsteadOfAHint () {
		GameCandy c = (GameCandy)open(4);
		deal(c, "01201201 12012012 20120120 01201201 12012012 20120120 01201201 12012012"); // no swap makes a run
		Object first = c.grid[0][0];
		d.seconds(3.5f);
		assertNotSame(first, c.grid[0][0]);
		assertFalse(c.showingHint);
	}

	/**
	 * A fresh board dropped in from these colours, a row at a time from the bottom, then the refills; random ones after
	 * them. Of any other choice the game takes the last: a run of five makes a light ball.
	 */
	void deal (GameCandy c, String colours) {
		String s = colours.replace(" ", "");
		c.gen = new Random(1) {
			int i;

			@Override
			public int nextInt (int n) {
				// nextInt(5) hands out the next digit as a colour until the string runs out, then
				// random ones. Any other bound gets n - 1.
				return n != 5 ? n - 1 : i < s.length() ? s.charAt(i++) - '0' : super.nextInt(n);
			}
		};
		c.rePopulateGrid();
		d.seconds(1.2f);
	}

	/** Tiles (x, y) and (x + 1, y) are beyond the reach of a run through tile h. */
	static boolean far (int x, int y, int[] h) {
		// A run through h reaches at most two tiles from it. The pair counts as far if it is 3 or
		// more rows away, or if its midpoint x + 0.5 is 3.5 or more columns away. For example,
		// with h in column 3 on the same row, only x = 6 qualifies.
		return Math.abs(y - h[1]) >= 3 || Math.abs(x + 0.5f - h[0]) >= 3.5f;
	}

	/** Drags from the centre of tile a to that of tile b. */
	void swap (int[] a, int[] b) {
		// A tile is 57 by 57.5 units. For example, tile (2, 1) has its centre at (152.5, 234.25).
		d.drag(38.5f + 57 * a[0], 176.75f + 57.5f * a[1], 38.5f + 57 * b[0], 176.75f + 57.5f * b[1]);
	}

	static int[] tile (GameCandy c, Object candy) {
		for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) if (c.grid[x][y] == candy) return new int[] {x, y};
		throw new AssertionError("candy not on the board");
	}
}
