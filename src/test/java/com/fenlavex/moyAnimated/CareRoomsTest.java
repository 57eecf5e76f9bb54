// J28 lamp and dream, J29 toilet, J30 sponge, J31 tooth brushing, J33 weights; also the helpers of
// the room tests.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CareRoomsTest {

	@Test
	public void lampDreamCountsThreeSheepThenMoySleepsAndWakes () {
		Device d = in(3);
		Game g = d.game();
		Moy m = g.moy;
		// A low energy bar, at index 3, lets the lamp start the dream.
		g.stats.stat[3] = .2f;
		d.tap(70, 370);
		assertTrue(g.dreaming && g.tutorialCompleted[5]);
		d.until(20, () -> m.sheepCrashed); // the first sheep is not jumped
		assertEquals(0, m.sheepCount);
		while (g.dreaming) {
			// Waits for a sheep between 103 and 112 degrees that is neither jumping nor crashed. A
			// tap then makes it jump.
			d.until(20, () -> !g.dreaming || m.sheepDeg > 103 && m.sheepDeg < 112 && !m.sheepJumping && !m.sheepCrashed);
			if (g.dreaming) d.tap(240, 720);
		}
		assertEquals(3, m.sheepCount);
		assertTrue(m.sleeping && m.anim("sleeping"));
		d.seconds(1);
		// Energy rises while Moy sleeps.
		assertTrue(g.stats.stat[3] > .22f);
		// The alpha at index 2 stays at 0 while Moy sleeps and returns to 1 after the wake tap.
		assertEquals(0, g.alpha[2], 0);
		d.tap(240, 720).seconds(.6f);
		assertFalse(m.sleeping);
		assertEquals(1, g.alpha[2], 0);
	}

	@Test
	public void toiletJumpsUnderMoyFillsWithTapsAndGoesBack () {
		Device d = in(4);
		Game g = d.game();
		Moy m = g.moy;
		Furniture f = g.furniture;
		g.stats.stat[4] = .2f;
		d.tap(90, 360);
		d.until(20, () -> m.pooping);
		// (178, 145) is the toilet's spot under Moy; it returns to (30, 270) when done.
		assertEquals(178, f.toiletX, 0);
		assertEquals(145, f.toiletY, 0);
		d.seconds(.5f);
		for (int i = 0; i < 100 && m.poopProgress < 1; i++) {
			d.seconds(.02f).tap(240, 720); // a tap adds in proportion to its frame's delta
			if (m.poopProgress > .7f && m.poopProgress < 1) assertTrue(m.anim("toilet_2"));
		}
		assertTrue(m.anim("toilet_3"));
		d.seconds(.5f);
		assertTrue(g.stats.stat[4] > .3f);
		d.until(20, () -> !m.pooping && !f.toiletJumping);
		assertEquals(30, f.toiletX, 0);
		assertEquals(270, f.toiletY, 0);
		assertEquals(1, g.alpha[2], 0);
	}

	@Test
	public void spongeOverMoyWashesAndTheDirtFades () {
		Device d = in(5);
		Game g = d.game();
		Moy m = g.moy;
		Furniture f = g.furniture;
		g.stats.stat[9] = .1f;
		d.frames(1);
		// At a cleanliness of .1 the dirt slot is fully opaque.
		assertEquals(1, m.dirtAlpha, 0);
		d.press(52, 257).move(150, 300).move(240, 330).seconds(.2f);
		assertTrue(f.spongeActive);
		assertTrue(g.stats.stat[9] > .11f);
		// The bar at index 5 is the mean of bars 8 and 9.
		assertEquals(g.stats.stat[5], (g.stats.stat[8] + g.stats.stat[9]) / 2, 1e-6);
		assertTrue(m.dirtAlpha < 1);
		assertEquals(m.dirtAlpha, m.moySkel.findSlot("dirt").getColor().a, 0);
		d.until(20, () -> g.stats.stat[9] > .9f);
		assertEquals(0, m.dirtAlpha, 0);
		d.release();
		assertFalse(f.spongeActive);
		d.until(20, () -> f.sponge.dst(f.sponge_origin) <= .5f); // glides back
	}

	@Test
	public void brushingToFullTeethEndsOnItsOwnAndATapOnTheGlassStopsIt () {
		Device d = in(5);
		Game g = d.game();
		Moy m = g.moy;
		Furniture f = g.furniture;
		g.stats.stat[8] = .5f;
		// The second tap stops the brushing the first one started, and that same tap does not
		// start it again.
		d.tap(430, 290).tap(430, 290); // stopped at once: the same tap does not start it again
		assertFalse(f.brushingTeeth);
		d.seconds(.5f).tap(430, 290).seconds(.5f).tap(430, 290); // stopped early
		assertFalse(f.brushingTeeth);
		d.seconds(.5f).tap(430, 290);
		assertTrue(f.brushingTeeth && m.anim("teeth_dirty_open"));
		d.press(290, 199).move(300, 250).move(315, 286);
		d.until(20, () -> !f.brushingTeeth);
		assertEquals(1, g.stats.stat[8], 0);
		// Teeth at 1 and a bar 5 of .75 mean bar 9 is near .5, since (1 + .5) / 2 = .75.
		assertEquals(.75f, g.stats.stat[5], .06f);
		assertTrue(m.anim("teeth_brushing_done"));
		d.release().seconds(.6f);
		assertEquals(1, g.alpha[2], 0);
	}

	@Test
	public void weightsRepsRaisePhysiqueUntilReracked () {
		Device d = in(6);
		Game g = d.game();
		Moy m = g.moy;
		g.stats.stat[6] = .8f;
		d.tap(70, 380);
		assertTrue(m.workingOut && m.anim("training_unrack"));
		assertFalse(g.furniture.displayRack);
		for (int i = 0; i < 100 && m.workingOut; i++) {
			// Only an idle pose below full physique gets a tap, so no extra rep starts once the
			// bar is full.
			if (m.anim("training_idle") && g.stats.stat[6] < 1) d.tap(240, 720); // a tap would start one more rep
			d.seconds(.1f);
		}
		assertFalse(m.workingOut);
		assertEquals(1, g.stats.stat[6], 0);
		assertTrue(g.furniture.displayRack);
		d.seconds(.5f);
		assertEquals(1, g.alpha[2], 0);
	}

	/** First run, name prompt cancelled, then a tap on the room's stat bar. */
	static Device in (int room) {
		Device d = Device.launch().loaded().cancel();
		// Rooms 0-3 sit in the bottom row at y 598 and rooms 4 and up at y 65, with x = 65 + 115 *
		// (room % 4). For example, room 5 is tapped at (180, 65).
		d.tap(65 + 115 * (room % 4), room < 4 ? 598 : 65).seconds(1);
		assertEquals(room, d.game().room);
		return d;
	}
}
