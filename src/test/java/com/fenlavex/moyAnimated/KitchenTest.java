// J21/J22 cook a pizza at the fridge and feed it to Moy; J23/J24 build a burger and feed it; their refusals.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitchenTest {

	/**
	 * Launches, cancels the name prompt and taps the right arrow to reach room 1. stat[1] is set
	 * to .2 so a meal is accepted; the last test shows that at 1 Moy refuses food.
	 */
	private static Device kitchen () {
		Device d = Device.launch().loaded().cancel().tap(428, 181).seconds(1);
		assertEquals(1, d.game().room);
		d.game().stats.stat[1] = .2f;
		return d;
	}

	@Test
	public void pizzaIsCookedFromDraggedIngredientsPaidAndEatenByMoy () {
		Device d = kitchen();
		Game g = d.game();
		RoomCooking c = g.cooking;
		int coins = g.coins;
		d.tap(90, 390).seconds(1);
		assertSame(c, g.miniRoom);
		d.drag(51, 182, 240, 416).drag(178, 63, 240, 430).seconds(0.1f);
		assertEquals(2, c.ingredients.size());
		assertEquals(20, c.price);
		// A third ingredient, then the cook button: pizzaSize becomes 2 and the charge is 30
		// coins, more than the 20 shown after two ingredients.
		d.drag(301, 182, 200, 380).tap(434, 293);
		assertEquals(2, c.pizzaSize);
		assertEquals(coins - 30, g.coins);
		// After a second the mini room has faded out (alpha[1] 0), so the next drag goes from the
		// kitchen's pizza at (173, 180) to Moy at (240, 330).
		d.seconds(1);
		assertEquals(0, g.alpha[1], 0);
		d.drag(173, 180, 240, 330);
		assertEquals(0, c.pizzaSize);
		// Size 2 raises stat[1] by 2/3, from .2 to about .867; the burger test below sees 1/3 for
		// size 1.
		assertEquals(.2f + 2 / 3f, g.stats.stat[1], .01f);
		assertTrue(g.moy.anim("eat"));
		// Feeding costs nothing: coins stay at the amount left after cooking.
		assertEquals(coins - 30, g.coins);
	}

	@Test
	public void burgerIsStackedFromTappedLayersPaidKeptAndEatenByMoy () {
		Device d = kitchen();
		Game g = d.game();
		RoomBurger r = g.burger;
		int coins = g.coins;
		d.tap(400, 320).seconds(1);
		assertSame(r, g.miniRoom);
		// Two taps stack three layers, as purchasedArray shows below: entries 8, 0 and 6, with the
		// other seven of its ten slots at -1.
		d.tap(62, 237).tap(298, 177);
		assertEquals(3, r.currentLayer);
		assertEquals(20, r.price);
		d.tap(439, 84);
		assertEquals(1, r.burgerSize);
		assertArrayEquals(new int[] {8, 0, 6, -1, -1, -1, -1, -1, -1, -1}, r.purchasedArray);
		assertEquals(coins - 20, g.coins);
		// The pause saves the burger: burgerSize 1, and "burger2" holds purchasedArray[2], that is
		// 6.
		d.seconds(1).pause();
		SharedPreferences p = d.prefs();
		assertEquals(1, p.getInt("burgerSize", 0));
		assertEquals(6, p.getInt("burger2", 0));
		d.resume().drag(318, 197, 240, 330);
		assertEquals(0, r.burgerSize);
		assertEquals(.2f + 1 / 3f, g.stats.stat[1], .01f);
		assertTrue(g.moy.anim("eat"));
	}

	@Test
	public void shortCoinsMissedDropsFullLayersAndFullHungerAreRefused () {
		Device d = kitchen();
		Game g = d.game();
		RoomCooking c = g.cooking;
		RoomBurger r = g.burger;
		// 12 coins is below both prices reached here: 15 for one ingredient and 39 for ten layers.
		g.coins = 12;
		// An ingredient dropped at y 700, off the pizza, is not added and glides back during the
		// 1.5 s.
		d.tap(90, 390).seconds(1).drag(51, 182, 240, 700).seconds(1.5f);
		assertTrue(c.ingredients.isEmpty());
		assertFalse("glided back", c.drawMovingIngredient);
		d.drag(51, 182, 240, 416).tap(434, 293);
		assertEquals(15, c.price);
		assertEquals(0, c.pizzaSize);
		// targetAlpha[1] stays 1: the refused purchase leaves the pizza room open until BACK fades
		// it out.
		assertEquals(1, g.targetAlpha[1], 0);
		d.back().seconds(1);
		assertEquals(0, g.alpha[1], 0);
		d.tap(400, 320).seconds(1).tap(62, 237);
		// After the first layer, nine taps of (416, 237) make ten layers in all.
		for (int i = 0; i < 9; i++) d.tap(416, 237);
		assertEquals(10, r.currentLayer);
		assertEquals(39, r.price);
		d.tap(439, 84);
		assertEquals(0, r.burgerSize);
		d.back().seconds(1.5f);
		assertEquals(0, g.alpha[1], 0);
		assertEquals(12, g.coins);
		// An uncooked pizza is planted directly so the relaunch can show that it survives the save
		// destroy runs through Main.pause().
		c.pizzaSize = 1;
		d.destroy();

		d = Device.launch().loaded(); // the fridge room is not opened in this run
		g = d.game();
		c = g.cooking;
		assertEquals(1, g.room);
		// At 1, stat[1] is full, so the drag to Moy is refused: the pizza stays, there is no eat
		// animation, and the item returns to item_origin.
		g.stats.stat[1] = 1;
		d.drag(173, 180, 240, 330).frames(1);
		assertEquals(1, c.pizzaSize);
		assertFalse(g.moy.anim("eat"));
		d.seconds(1);
		assertTrue("glided back", c.item.dst(c.item_origin) <= 1);
	}
}
