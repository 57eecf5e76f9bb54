// J34 the alchemy table, J35 the mine (room 7).
package com.fenlavex.moyAnimated;

import static com.fenlavex.moyAnimated.CareRoomsTest.*;
import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabTest {

	@Test
	public void pillInItsOwnBottleHealsAndInAnotherComesBack () {
		Device d = in(7);
		Game g = d.game();
		RoomMedicine r = g.medi;
		g.stats.stat[7] = .2f;
		d.tap(100, 400);
		assertSame(r, g.miniRoom);
		// Waits until the new pill has come down below y 359, near the holder at (240, 356) that
		// the drags start from.
		d.until(20, () -> r.pillHolder != null && r.pillHolder.bounds.y < 359);
		RoomMedicine.Pill p = r.pillHolder;
		// p.type / 3 picks the matching bottle. Bottle i sits at x 105 + 138 * i, that is 105, 243
		// or 381, and (right + 1) % 3 is always a different one.
		int right = p.type / 3, coins = g.coins;
		d.drag(240, 356, 105 + 138 * ((right + 1) % 3), 203);
		d.until(20, () -> p.bounds.y > 357); // glides back
		assertSame(p, r.pillHolder);
		// The wrong bottle changes nothing: the same pill stays and stat[7] stays at .2.
		assertEquals(.2f, g.stats.stat[7], 1e-6);
		d.drag(240, 356, 105 + 138 * right, 203);
		assertNotSame(p, r.pillHolder);
		// The right bottle brings in a new pill, adds .1 to stat[7] and adds 2 coins.
		assertEquals(.3f, g.stats.stat[7], 1e-6);
		assertEquals(coins + 2, g.coins);
		d.until(20, () -> r.pillHolder != null); // the next pill comes down
		// The exit button. Leaving fades alpha[1] to 0 and leaves Moy's Root bone at scale x 1.
		d.tap(431, 660);
		d.until(20, () -> !r.active);
		assertEquals(0, g.alpha[1], 0);
		assertEquals(1, g.moy.moySkel.findBone("Root").getScaleX(), 0);
	}

	@Test
	public void rockGivesCoinsAndAJewelThenMoyClimbsOut () {
		Device d = in(7);
		Game g = d.game();
		RoomMine r = g.mine;
		d.tap(420, 320);
		assertSame(r, g.miniRoom);
		d.until(20, () -> g.alpha[1] == 1);
		r.gen = new Random(5122); // the first tap finds a jewel and a coin
		int coins = g.coins;
		float xp = g.experience;
		// This tap gives one coin and no experience. The jewel, tapped at (249, 51) once it has
		// risen to y 53, adds 10 more coins and 20 experience.
		d.tap(400, 150);
		assertTrue(r.jewelOut && r.rumbleT > 0);
		assertEquals(coins + 1, g.coins);
		assertEquals(xp, g.experience, 0);
		d.until(20, () -> r.jewelY == 53);
		d.tap(249, 51);
		assertFalse(r.jewelOut);
		assertEquals(coins + 11, g.coins);
		assertEquals(xp + 20, g.experience, 0);
		d.tap(433, 632);
		d.until(20, () -> !r.active);
		assertEquals(1.5f, g.alphaSpeed[1], 0);
		assertEquals(1, g.moy.moySkel.findBone("Root").getScaleX(), 0);
	}
}
