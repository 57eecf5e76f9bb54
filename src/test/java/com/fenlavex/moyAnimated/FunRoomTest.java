// J25 arcade, J26 toy box, J27 the toy given to Moy (room 2).
package com.fenlavex.moyAnimated;

import static com.fenlavex.moyAnimated.CareRoomsTest.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunRoomTest {

	@Test
	public void arcadePagesStartsAGameAndComesBack () {
		Device d = in(2);
		Game g = d.game();
		RoomArcade r = g.arcadeRoom;
		// The first visit shows the arcade's tutorial and marks tutorial 3 as completed.
		d.tap(80, 380).seconds(.8f);
		assertSame(r, g.miniRoom);
		assertTrue(r.tutorial && g.tutorialCompleted[3]);
		d.tap(415, 126).tap(72, 126).tap(72, 126); // 1, 0, then wraps to the last page
		assertEquals(2, r.page);
		assertFalse(r.tutorial);
		d.tap(347, 521); // an empty slot
		assertNull(g.miniGame);
		d.tap(415, 126).tap(140, 521);
		assertSame(r.cars, g.miniGame);
		assertNull(g.miniRoom);
		// A minigame switches to track 1, and leaving it restores track 0.
		assertSame(g.a.music[1], g.a.activeMusic);
		d.seconds(.6f).tap(140, 247); // the instructions' close
		assertNull(g.miniGame);
		assertSame(r, g.miniRoom);
		assertSame(g.a.music[0], g.a.activeMusic);
		d.seconds(.2f).tap(433, 632).seconds(.8f);
		assertEquals(0, g.alpha[1], 0);
		assertFalse(r.active);
		// BACK also leaves the arcade.
		d.tap(80, 380).seconds(.8f).back().seconds(.8f);
		assertFalse(r.active);
		d.pause();
		// The tutorial flag reaches the preferences only through the save in pause().
		assertTrue(d.prefs().getBoolean("arcadeTutorial", false));
	}

	@Test
	public void findsTheWishedToyAndMoyPlaysItThroughALevelUp () {
		Device d = in(2);
		Game g = d.game();
		RoomToys t = g.toys;
		g.stats.stat[2] = .3f; // low fun, so a new wish follows
		d.tap(420, 320).seconds(.8f);
		assertSame(t, g.miniRoom);
		RoomToys.Toy w = null;
		for (RoomToys.Toy o : t.toys) if (o.type == t.target) w = o;
		float x = w.bounds.x + w.bounds.width / 2, y = w.bounds.y + w.bounds.height / 2;
		for (int i = 0; t.moyToy == null && i < 44; i++) { // toys lying on the wished one are dragged aside
			d.seconds(.02f).press(x, y); // RoomToys keeps this frame's delta for the fun gain later
			// The covering toy is dragged to the opposite corner of the screen from the wished
			// toy.
			if (t.moyToy == null) d.move(x < 240 ? 400 : 80, y < 340 ? 560 : 100);
			d.release();
		}
		assertSame(w, t.moyToy);
		assertFalse(t.toys.contains(w, true));
		d.seconds(1.5f);
		assertEquals(0, g.alpha[1], 0);
		g.experience = g.targetExperience - 2; // the first coin from fun levels up
		int level = g.level, coins = g.coins;
		// The toy is dragged from the shelf onto Moy.
		d.drag(240, 180, 240, 330);
		assertTrue(t.moyHoldingToy && g.moy.anim("toy"));
		assertEquals(-1, t.target);
		d.seconds(2);
		assertEquals(level + 1, g.level);
		// Fun play gave more than 3 coins and raised fun above 0.45.
		assertTrue(g.coins > coins + 3 && g.stats.stat[2] > .45f);
		assertNull(t.moyToy);
		assertEquals(1, g.alpha[2], 0);
		assertTrue(t.target > -1);
	}
}
