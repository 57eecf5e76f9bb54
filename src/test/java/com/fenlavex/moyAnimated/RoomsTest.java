// J3-J6: moving between rooms with the arrows and the stat bars, poking Moy and the pet, the pet's walk.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

	@Test
	public void arrowsChangeRoomBothWaysAndWrap () {
		Device d = Device.launch().loaded().cancel();
		Game g = d.game();
		// The left arrow from room 0 wraps to room 7.
		d.tap(46, 181);
		assertTrue(g.changingRoom);
		assertFalse(g.tweenRoomRight);
		d.tap(428, 181).seconds(0.8f); // ignored: the slide is running
		assertEquals(7, g.room);
		assertFalse(g.changingRoom);
		d.tap(428, 181);
		assertTrue(g.tweenRoomRight);
		d.seconds(0.8f);
		assertEquals(0, g.room);
		d.tap(428, 181).seconds(0.8f);
		assertEquals(1, g.room);
	}

	@Test
	public void statBarJumpsToItsRoom () {
		Device d = Device.launch().loaded().cancel();
		Game g = d.game();
		// This bar leads to room 6.
		d.tap(295, 65).seconds(0.8f);
		assertEquals(6, g.room);
		d.tap(180, 598);
		// Going from room 6 to room 1 slides left.
		assertFalse(g.tweenRoomRight);
		d.seconds(0.8f);
		assertEquals(1, g.room);
		d.tap(180, 598); // its own bar: taken, no slide
		assertFalse(g.changingRoom);
		assertEquals(1, g.room);
	}

	@Test
	public void pokedMoyReactsOnlyFromAnIdle () {
		Device d = Device.launch().loaded().cancel();
		Moy moy = d.game().moy;
		assertTrue(moy.idleAnimation());
		d.tap(240, 330);
		Object poked = moy.moyState.getCurrent(0);
		// A poke starts a poked_N or special_N animation.
		assertTrue(moy.moyState.getCurrent(0).getAnimation().getName().matches("(poked|special)_\\d"));
		d.tap(240, 330);
		// A second tap during the reaction does not restart it.
		assertSame(poked, moy.moyState.getCurrent(0));
		d.seconds(2);
		assertTrue(moy.idleAnimation());
	}

	@Test
	public void petReactsToAPokeAndWandersToAnotherRoom () {
		Device d = Device.launch().loaded().cancel();
		Game g = d.game();
		Pet p = g.pet;
		g.shop.changePet(0); // a pet is owned and chosen (J16)
		d.tap(435, 500).seconds(0.6f).tap(435, 500).seconds(0.6f); // opening the shop brings it here
		assertEquals(0, p.room);
		d.tap(360, 254);
		assertTrue(p.anim("poked_0") || p.anim("poked_1"));
		p.gen = new Random(1); // seeded: the room it walks to
		p.changeRoomT = 0; // due now instead of after 120 s
		d.frames(1);
		assertTrue(p.anim("walking_right"));
		int to = p.targetRoom;
		assertNotEquals(0, to);
		d.seconds(2.5f);
		assertEquals(to, p.room);
		assertTrue(p.petX < 0); // faded out past x 412, comes in from the left
		d.seconds(8);
		assertEquals(360, p.petX, 0);
		assertEquals(1, p.alpha, 0);
		assertFalse(p.anim("walking_right")); // arrived: idle (or a special right after)
		// With seed 1 the pet is not in room 2, so the toy box tap below is not taken by the pet.
		assertNotEquals(2, to);
		d.tap(295, 598).seconds(1.5f).tap(360, 270); // the toy box, under the circle of a pet that is not here
		assertSame(g.toys, g.miniRoom);
	}
}
