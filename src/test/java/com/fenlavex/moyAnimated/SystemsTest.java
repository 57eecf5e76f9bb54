// X1-X3, X5-X7: status bars, stat coins, experience, birds, tutorial hands, saving and loading.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemsTest {

	/**
	 * Opens the game's save file directly, so tests can seed or clear a save before launch; mode 0
	 * is MODE_PRIVATE.
	 */
	static SharedPreferences prefs () {
		return RuntimeEnvironment.getApplication().getSharedPreferences("moyAnimated", 0);
	}

	@Test
	public void barsFallWithTimeAcrossARestartAndInAppAndMoysMoodFollows () {
		// The start time is stored in minutes since the epoch; this seeds it as 280 minutes ago.
		SharedPreferences.Editor e = prefs().edit().putLong("initiate_time", System.currentTimeMillis() / 60000 - 280);
		// Every stat starts full except stat 7, which starts at .3.
		for (int i = 0; i < 10; i++) e.putFloat("stat" + i, i == 7 ? .3f : 1);
		e.commit();
		Device d = Device.launch().loaded();
		StatusBars s = d.frames(1).game().stats;
		// 280 minutes: social 12 ticks, hunger 10, fun 11, energy 7, bladder 10, physique 4, medicine 2,
		// teeth 9, body 7; hygiene is the mean of teeth and body
		assertArrayEquals(new float[] {.4f, .5f, .45f, .65f, .5f, .6f, .8f, .2f, .55f, .65f}, s.stat, 1e-4f);
		assertTrue(s.sick && !s.happy && !s.tired);
		d.tap(240, 330); // a poke: Moy's next idle is a sick one
		assertTrue(d.game().moy.moyState.getCurrent(0).getNext().getAnimation().getName().startsWith("idle_sick"));
		// Hunger ticked 10 times in 280 minutes, once every 28 minutes. With its counter at 27,
		// the minute rolled over next is a ticking one, so .5 becomes .45.
		s.secs = 59.9f; // the last tenth of an in-app minute
		s.mins[1] = 27;
		d.seconds(.2f);
		assertEquals(.45f, s.stat[1], 1e-4f);
	}

	static Device start () {
		return Device.launch().loaded().type("Rex").ok();
	}

	@Test
	public void spongingPaysFlyingCoinsAtTheHygieneBarAndExperienceUpToALevel () {
		Device d = start();
		Game g = d.game();
		g.stats.stat[9] = .2f;
		d.tap(180, 60).seconds(1); // hygiene bar: to the bathroom
		assertEquals(5, g.room);
		int coins = g.coins;
		d.press(52, 257); // the sponge, rubbed over Moy
		// Rubs at most 40 times until one coin is paid.
		for (int i = 0; i < 40 && g.coins == coins; i++) d.move(240, 330);
		assertEquals(coins + 1, g.coins);
		// Each stat coin gives 2 experience.
		assertEquals(2, g.experience, 0);
		assertEquals(1, g.coinArray.size);
		Coin c = g.coinArray.get(0);
		// The coin starts at the hygiene bar, within 10 units.
		assertEquals(180.5f, c.pos.x, 10); // the hygiene bar's middle
		assertEquals(69.5f, c.pos.y, 10);
		d.release().seconds(.1f);
		assertEquals(2, g.displayExperience, 0);
		d.seconds(1.6f);
		// The coin is gone 1.6 s later.
		assertEquals(0, g.coinArray.size);
		g.experience = g.targetExperience - 2; // one coin short of the next level
		d.press(52, 257);
		for (int i = 0; i < 40 && g.level == 1; i++) d.move(240, 330);
		assertEquals(2, g.level);
		// target - 2 + 2 reaches the target exactly, so level 2 starts with 0 experience.
		assertEquals(0, g.experience, 0);
		assertEquals(680, g.targetExperience, 0);
		assertEquals("animation", g.dingState.getCurrent(0).getAnimation().getName());
		assertEquals("lvl_up", g.moy.moyState.getCurrent(0).getAnimation().getName());
	}

	@Test
	public void gardenBirdsFadeInFlyAndSingAndTheCellarBirdIsSilent () {
		Device d = start();
		Game g = d.game();
		d.tap(180, 60).seconds(1).tap(100, 430).seconds(1); // bathroom, garden door
		BirdHandler b = g.garden.birds;
		assertEquals(1, g.alpha[1], 0);
		assertEquals(3, b.birds.size);
		float x = b.birds.get(0).posX, t = b.birdSoundT;
		d.seconds(1.1f);
		assertEquals(1, b.alpha, 0);
		assertNotEquals(x, b.birds.get(0).posX);
		// The song timer counts down from at most 7.
		assertTrue(b.birdSoundT < t && t <= 7);
		for (BirdHandler.Bird bird : b.birds) assertTrue(bird.type < 3);
		b.birdSoundT = .05f; // skip to the first song
		d.seconds(.1f);
		// After a song, the next one is 9.9 to 18 s away.
		assertTrue(b.birdSoundT >= 9.9f && b.birdSoundT <= 18);
		d.tap(30, 640); // exit: Moy walks out, then the birds fade three times as fast as they came
		for (int i = 0; i < 100 && !b.leaving; i++) d.seconds(.04f);
		float a = b.alpha;
		t = b.birdSoundT;
		d.seconds(.2f);
		// The alpha fell by more than .5 in .2 s.
		assertTrue(b.alpha < a - .5f);
		assertEquals(t, b.birdSoundT, 0); // no songs outside the garden
		d.seconds(.6f).tap(410, 60).seconds(1);
		assertEquals(7, g.room);
		d.tap(402, 293).seconds(1.5f); // lab, hatch: the mine
		b = g.mine.birds;
		assertEquals(1, g.alpha[1], 0);
		assertEquals(1, b.birds.size);
		assertEquals(3, b.birds.get(0).type);
		assertTrue(b.alpha > 0);
		// The cellar bird's timer stays at 7, so it never sings.
		assertEquals(7, b.birdSoundT, 0);
	}

	@Test
	public void eachTutorialHandGoesOnceItsTaskIsDoneAndOldSavesReadInverted () {
		Device d = start();
		Game g = d.game();
		int[] n = {0};
		// Assumes getRegionWidth is called once per hand drawn.
		g.a.guideHandR = new TextureRegion(g.a.guideHandR) { // counts the hands drawn
			@Override
			public int getRegionWidth () {
				n[0]++;
				return super.getRegionWidth();
			}
		};
		d.frames(1);
		int both = n[0]; // the phone's and the visit door's
		d.tap(70, 270).seconds(.1f); // the phone
		assertTrue(g.tutorialCompleted[0] && !g.tutorialCompleted[11]);
		n[0] = 0;
		d.frames(1);
		// With the phone task done, half as many hands are drawn.
		assertEquals(both / 2, n[0]);
		// a save with only the old keys, tutorial<i> = the hand still shows
		prefs().edit().clear().putBoolean("soundOn", true).putBoolean("tutorial0", true).commit();
		g = Device.launch().loaded().game();
		// Old keys read inverted: tutorial0 true gives false here, and absent old keys give true.
		assertFalse(g.tutorialCompleted[0]);
		for (int i = 1; i < 12; i++) assertTrue(g.tutorialCompleted[i]);
	}

	@Test
	public void pauseSavesAndANewLaunchRestoresTheGame () {
		Device d = Device.launch().loaded().type("Bella").ok();
		Game g = d.game();
		d.tap(295, 600).seconds(1); // fun bar: room 2
		g.coins = 1234;
		g.level = 3;
		g.experience = 77;
		g.targetExperience = 860;
		g.soundOn = g.notificationsOn = false;
		g.rated = true;
		g.shop.changeHat(2);
		g.shop.addItem(Shop.HAT, 2, 1);
		g.cooking.pizzaSize = 2;
		g.burger.burgerSize = 3;
		g.burger.purchasedArray = new int[] {8, 3, 5, -1, -1, -1, -1, -1, -1, -1};
		g.garden.flowers.add(g.garden.new Flower(4, 1, 30, 40, 6));
		g.tutorialCompleted[4] = true;
		g.stats.stat[1] = .25f;
		d.pause();
		Game h = Device.launch().loaded().frames(1).game();
		assertEquals("Bella", h.name);
		assertEquals(2, h.room);
		assertEquals(1234, h.coins);
		assertEquals(3, h.level);
		assertEquals(77, h.experience, 0);
		assertEquals(860, h.targetExperience, 0);
		// Music was not changed, so it is restored as on.
		assertTrue(!h.soundOn && h.musicOn && !h.notificationsOn && h.rated);
		assertEquals(2, h.shop.hat);
		assertEquals("hat_2", h.moy.moySkel.findSlot("Hat").getAttachment().getName());
		assertArrayEquals(new int[] {Shop.HAT, 2, 1}, h.shop.wardrobe.get(0));
		assertEquals(2, h.cooking.pizzaSize);
		assertEquals(3, h.burger.burgerSize);
		// Compared with the array set before pausing.
		assertArrayEquals(g.burger.purchasedArray, h.burger.purchasedArray);
		RoomGarden.Flower f = h.garden.flowers.get(0);
		assertArrayEquals(new int[] {4, 1, 30, 40, 6}, new int[] {f.type, f.age, f.water, f.sun, f.slot});
		assertTrue(h.tutorialCompleted[4] && !h.tutorialCompleted[0]);
		assertEquals(.25f, h.stats.stat[1], 0);
	}
}
