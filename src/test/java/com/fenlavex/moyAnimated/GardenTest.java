// J32: the garden's machine, seed, sun and water, growth to sale, leaving, and the garden kept over a restart.
package com.fenlavex.moyAnimated;

import static com.fenlavex.moyAnimated.CareRoomsTest.*;
import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GardenTest {

	@Test
	public void seedGrowsToAdultAcrossARestartAndSells () {
		Device d = in(5);
		RoomGarden r = enter(d);
		// Waits for exactly one item resting within 1 unit of its origin.
		d.until(20, () -> r.nourish.size == 1 && r.nourish.get(0).pos.dst(r.nourish.get(0).pos_orig) <= 1);
		assertEquals(RoomGarden.SEED, r.nourish.get(0).type); // no flowers: a seed, then the machine waits
		drop(d, r.nourish.get(0));
		assertEquals(1, r.flowers.size);
		RoomGarden.Flower f = r.flowers.get(0);
		// The first flower takes slot 4, the spot under (240, 218) where drop() aims.
		assertEquals(4, f.slot);
		assertEquals(0, f.age);
		r.gen = new Random(2); // the next two items: sun, then water
		feed(d, r, f);
		assertEquals(1, f.age);
		assertNotNull(r.lvlState[0].getCurrent(0));
		// The garden must survive the save that runs on destroy and be read back on the next
		// launch.
		d.destroy();

		d = Device.launch().loaded();
		// Seeded before entering, so the restarted run gets the same sun, then water.
		d.game().garden.gen = new Random(2);
		RoomGarden r2 = enter(d);
		RoomGarden.Flower f2 = r2.flowers.get(0);
		assertEquals(1, r2.flowers.size);
		assertEquals(f.type, f2.type);
		assertEquals(1, f2.age);
		assertEquals(4, f2.slot);
		feed(d, r2, f2);
		assertTrue(f2.forSale);
		Game g = d.game();
		int coins = g.coins;
		d.tap(240, 218);
		// A grown flower sells for 100 coins.
		assertEquals(coins + 100, g.coins);
		assertEquals(0, r2.flowers.size);
		d.tap(37, 634);
		d.until(20, () -> !r2.active);
		assertEquals(1, g.moy.moySkel.findBone("Root").getScaleX(), 0);
		assertEquals(5, g.room);
		d.seconds(.5f).tap(100, 450);
		g.alpha[1] = 1; // BACK on the frame the room has slid in, before Moy has faded in
		d.back().until(5, () -> !r2.active);
	}

	private static RoomGarden enter (Device d) {
		RoomGarden r = d.game().garden;
		d.tap(100, 450);
		assertSame(r, d.game().miniRoom);
		// Exact float match: Moy's walk must end on x 215.
		d.until(20, () -> r.moyX == 215);
		assertEquals(1, r.moyAlpha, 0);
		return r;
	}

	/** Drags the item once it rests onto slot 4. */
	private static void drop (Device d, RoomGarden.Nourish n) {
		d.until(20, () -> n.pos.dst(n.pos_orig) <= 1);
		d.drag(n.pos.x, n.pos.y, 240, 218);
		assertTrue(n.consumed);
	}

	/** The last sun and water of the ten of each that make a flower grow. */
	private static void feed (Device d, RoomGarden r, RoomGarden.Flower f) {
		// Each item adds 10, so 90 + 10 = 100 completes both sun and water.
		f.sun = f.water = 90;
		for (int i = 0; i < 2; i++) {
			d.until(20, () -> fresh(r) != null);
			drop(d, fresh(r));
			// With Random(2), the first item is the sun.
			if (i == 0) assertEquals(100, f.sun);
		}
	}

	private static RoomGarden.Nourish fresh (RoomGarden r) {
		for (RoomGarden.Nourish n : r.nourish) if (!n.consumed) return n;
		return null;
	}
}
