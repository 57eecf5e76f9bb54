// Issue 7, arcade games 5-8 (JOBS.md Part 2, sections 7-10): each is opened from the arcade in room 2 through
// the real start, played with its own controls until it pays, ended as its code ends it, its record saved,
// and left back to the arcade.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcadeGamesBTest {

	/** Fresh start, name prompt cancelled, room 2 by its stat bar, the arcade machine tapped and faded in. */
	static Device arcade () {
		// This is the cancelled name prompt, the room 2 bar, then the arcade machine. Each 1 s
		// wait covers a fade.
		return Device.launch().loaded().cancel().tap(295, 598).seconds(1).tap(80, 380).seconds(1);
	}

	/** Opens game idx (pages by the right arrow) and closes its instructions with PLAY. */
	static Device open (int idx) {
		Device d = arcade();
		// One right-arrow tap per page of four.
		for (int p = 0; p < idx / 4; p++) d.tap(415, 126);
		return slot(d, idx).seconds(0.6f).tap(328, 247);
	}

	static Device slot (Device d, int idx) {
		int s = idx % 4;
		// The slot layout is the same as in ArcadeGamesATest.start.
		return d.tap(s % 2 == 0 ? 140 : 347, s < 2 ? 521 : 349);
	}

	static void backInArcade (Device d) {
		Game g = d.game();
		assertNull(g.miniGame);
		assertSame(g.arcadeRoom, g.miniRoom);
		assertTrue(g.arcadeRoom.active);
		assertEquals(1, g.alpha[1], 0);
	}

	/** The record as Main.pause() writes it to the phone's preferences. */
	static int savedRecord (Device d, String key) {
		// The record reaches the prefs only on pause, so the pause must come before the read.
		d.pause();
		return d.prefs().getInt(key, -1);
	}

	@Test
	public void basketThrowLaunchedByMoysEventScoresFourCoins () {
		Device d = open(5);
		Game g = d.game();
		GameBasket b = g.arcadeRoom.basket;
		assertSame(b, g.miniGame);
		// The player's timing: the ball flies ~1.6 s with Moy's wind-up, so throw as the hoop starts down.
		d.until(8, () -> b.hoopDeg % 360 > 200);
		int coins = g.coins;
		d.drag(177, 131, 126, 77);
		assertTrue(g.moy.anim("basket"));
		assertFalse(b.ballInAir);
		// The ball leaves only on Moy's animation event, not on the drag itself.
		d.until(1, () -> b.ballInAir); // Moy's "basket" event
		d.until(2, () -> b.scored);
		assertEquals(coins + 4, g.coins);
		d.until(6, () -> b.ballRdy);
		// The next ball waits at the drag's start point, (177, 131).
		assertEquals(177, b.activeBall.x, 0);
		assertEquals(131, b.activeBall.y, 0);
		d.tap(443, 632);
		backInArcade(d);
	}

	@Test
	public void bouncyBlobBouncedOverPaysAndABlobInTheWaterEndsTheRound () throws Exception {
		Device d = open(6);
		Game g = d.game();
		GameBouncy b = g.arcadeRoom.bouncy;
		assertSame(b, g.miniGame);
		b.gen = new Random(7); // fixed burst sizes and gaps
		int coins = g.coins;
		d.press(240, 400);
		while (b.score == 0) {
			assertTrue(b.gameOverT == 0 && b.gameTimer < 30);
			d.move(under(b), 400);
			Thread.sleep(15);
		}
		assertEquals(coins + 1, g.coins);
		d.release();
		d.until(20, () -> b.gameOverT > 0);
		int score = b.score;
		assertEquals(score, b.record);
		d.until(1.5f, () -> b.gameOverT == 0);
		assertEquals(0, b.score);
		assertEquals(0, b.blobs.size);
		d.tap(443, 632);
		backInArcade(d);
		assertEquals(score, savedRecord(d, "bouncyRecord"));
	}

	/** The player holds the umbrella where the next blob will come down on it. */
	static float under (GameBouncy b) {
		float best = 1e9f, x = b.moyPos.x;
		for (GameBouncy.Blob o : b.blobs) {
			// Skip blobs left of x 60, blobs that have bounced more than twice, and blobs already
			// below y 218.
			if (o.pos.x < 60 || o.umbrellaJumps > 2 || o.pos.y < 218) continue;
			// This is the time for a blob with upward speed v to fall to y 230 under a pull of
			// 480/s², while it drifts 44 units/s to the right. For example, v = 0 and pos.y = 350
			// give t ≈ 0.71 s.
			float v = o.yVel, t = (v + (float)Math.sqrt(v * v + 960 * (o.pos.y - 230))) / 480;
			if (t < best) {
				best = t;
				x = o.pos.x + 44 * t;
			}
		}
		return x;
	}

	@Test
	public void planetsFittedIntoOrbitPayClearTheLevelAndACollisionEndsTheRun () {
		Device d = open(7);
		Game g = d.game();
		GamePlanets p = g.arcadeRoom.planets;
		assertSame(p, g.miniGame);
		int coins = g.coins;
		for (int i = 1; i <= 5; i++) {
			final int n = i;
			d.until(8, () -> safe(p));
			d.tap(240, 400);
			d.until(1, () -> p.score == n);
			assertEquals(coins + n, g.coins);
		}
		d.until(2, () -> p.level == 1); // all five in orbit: level 1, score kept
		assertEquals(5, p.score);
		assertEquals(4 + 6, p.planets.size);
		d.until(8, () -> safe(p));
		// Two taps in a row launch the second planet onto the first.
		d.tap(240, 400).tap(240, 400); // the second planet arrives on the first
		d.until(1, () -> p.gameOver);
		int score = p.score;
		d.until(2, () -> !p.gameOver);
		assertEquals(score, p.record);
		assertEquals(0, p.score);
		assertEquals(0, p.level);
		d.tap(443, 632);
		backInArcade(d);
		assertEquals(score, savedRecord(d, "planetRecord"));
	}

	/** A player's timing: none in flight, the next one up, and no orbiter near 6 o'clock when it gets there. */
	static boolean safe (GamePlanets p) {
		boolean ready = false;
		for (GamePlanets.Planet o : p.planets) {
			if (o.launched && !o.inOrbit) return false;
			if (o.inOrbit) {
				// This is where the orbiter will be 0.27 s from now, measured from 6 o'clock in
				// the orbit's direction and kept in 0..360 even for a negative direction.
				float a = (((o.deg + 90) * p.orbitDir + Math.abs(p.orbitSpd) * 0.27f) % 360 + 360) % 360;
				if (a < 16 || a > 344) return false;
			} else if (o.pos.y == 114) ready = true;
		}
		return ready && !p.gameOver;
	}

	@Test
	public void boxesClimbForACoinAndACrateOnTheHeadEndsTheRun () throws Exception {
		Device d = open(8);
		Game g = d.game();
		GameBoxes b = g.arcadeRoom.boxes;
		assertSame(b, g.miniGame);
		// Seed 4131 fixes the first wave.
		b.gen = new Random(4131); // first wave: one crate with a coin, in column 4 right of Moy
		d.until(5, () -> b.boxes.size == 1 && b.boxes.get(0).collided && b.coins.get(0).collided);
		assertEquals(4, b.boxes.get(0).tileX);
		assertEquals(1, b.crates);
		int coins = g.coins;
		d.press(400, 300);
		while (g.coins == coins) {
			assertTrue(b.gameOverT == 0 && b.gameTime < 10);
			d.frames(1);
			Thread.sleep(15);
		}
		// Moy stands on the crate, with its ground at 155 - 1.
		assertEquals(155 - 1, b.groundBound.y, 0); // on the crate
		d.release();
		d.until(40, () -> b.gameOverT > 0);
		int crates = b.crates;
		assertEquals(crates, b.record);
		d.until(1.5f, () -> b.crates == 0 && b.boxes.size == 0);
		d.tap(443, 632);
		backInArcade(d);
		// Leaving the game resets Moy's rotation.
		assertEquals(0, g.moy.getRotation(), 0);
		assertEquals(crates, savedRecord(d, "crateRecord"));
		// A late wave of 3 whose pool has only the two columns it already used stops, not spins.
		b.possibleCrateLoc.clear();
		b.possibleCrateLoc.addAll(1, 2, 1, 2);
		b.gameTime = 61;
		b.gen = new Random(0); // a wave of 3
		// This runs on a daemon thread joined for 5 s, so a spawn loop that never ends fails the
		// test instead of hanging it.
		Thread wave = new Thread(b::spawnBoxes);
		wave.setDaemon(true);
		wave.start();
		wave.join(5000);
		assertFalse(wave.isAlive());
		assertEquals(2, b.spawnLocations.size);
	}

	@Test
	public void instructionsHoldEachGameUntilPlayAndCloseReturnsToTheArcade () {
		Device d = arcade().tap(415, 126);
		RoomArcade a = d.game().arcadeRoom;
		GameHandler[] games = {a.basket, a.bouncy, a.planets, a.boxes};
		for (int i = 5; i <= 8; i++) {
			if (i == 8) d.tap(415, 126);
			float deg = a.basket.hoopDeg;
			// x 140, y 247 is CLOSE, and a tap there while the panel fades in is ignored.
			slot(d, i).tap(140, 247); // CLOSE while the panel fades in: ignored
			assertSame(games[i - 5], d.game().miniGame);
			// A tap on the field before PLAY starts nothing in any of the four games.
			d.seconds(0.6f).tap(240, 400).seconds(0.3f);
			assertEquals(deg, a.basket.hoopDeg, 0);
			assertEquals(0, a.bouncy.blobs.size);
			for (GamePlanets.Planet o : a.planets.planets) assertFalse(o.launched);
			assertFalse(a.boxes.started);
			d.tap(140, 247);
			backInArcade(d);
		}
	}
}
