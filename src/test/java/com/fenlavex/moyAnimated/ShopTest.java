// J14-J18: browsing the shop, choosing owned/free/no items, buying (and its refusals), colours, and
// unlocking a share item through the platform's share chooser.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.attachments.Attachment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the shop through tapped screen points on a launched Device and checks what Moy's skeleton
 * wears, the coins, the wardrobe and the saved preferences. Each test starts from a fresh launch
 * with the name prompt cancelled, so coins, level and wardrobe begin at first-run values unless
 * the test sets them. open uses the same point that later closes the shop. Circle buttons move one
 * category on by one step per tap and wrap, so a tap count picks an item. worn and assertTint read
 * the result back from skeleton slots.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void articleCirclesStepThroughEachCategoryAndClosingDropsThePreviews () {
		Device d = open(start());
		Shop s = d.game().shop;
		// Pupils have seven values starting at 0, so eight taps pass 1..6, wrap to 0 and land on
		// 1.
		taps(d, 375, 353, 8); // pupils 0..6, back to 0, then 1
		assertEquals("pupils_1", worn(s, "Pupils"));
		// There are 28 shirt values starting at -1: the 28th tap wraps back to -1 and the 29th
		// selects 0. The other categories below are counted the same way.
		taps(d, 210, 188, 29); // shirts -1..26, back to -1, then 0
		assertEquals("clothes_0", worn(s, "Clothes"));
		taps(d, 106, 353, 11); // glasses -1..8
		assertEquals("glasses_0", worn(s, "Glasses"));
		taps(d, 267, 496, 17); // hats -1..14
		assertEquals("hat_0", worn(s, "Hat"));
		taps(d, 380, 188, 5); // skins 0..3
		assertEquals("body1", s.moy.moySkel.getSkin().getName());
		taps(d, 40, 188, 5); // pets -1..2
		assertEquals(0, d.game().pet.skin);
		// Closing without buying drops every preview back to what is owned and worn: default
		// pupils, no clothes, no glasses, no hat, the first skin and no pet.
		d.tap(435, 500);
		assertFalse(s.active);
		assertEquals("pupils_0", worn(s, "Pupils"));
		assertNull(worn(s, "Clothes"));
		assertNull(worn(s, "Glasses"));
		assertNull(worn(s, "Hat"));
		assertEquals("body0", s.moy.moySkel.getSkin().getName());
		assertEquals(-1, d.game().pet.skin);
	}

	@Test
	public void ownedFreeAndNoItemsAreWornWithoutPaying () {
		Device d = start();
		Shop s = d.game().shop;
		// These two wardrobe entries exist before any shopping, and the final size check of 2
		// shows that wearing owned, free or empty items adds none.
		s.addItem(Shop.PUPILS, 1, 0); // bought earlier
		s.addItem(Shop.HAT, 0, 0);
		s.changeHat(0); // and worn
		open(d).tap(375, 353).tap(375, 293); // pupils 1: owned
		// From hat 0, fourteen taps reach 14 and the fifteenth wraps to -1, which is worn without
		// a prompt.
		taps(d, 267, 496, 15).tap(327, 496); // no hat
		d.tap(435, 500).seconds(0.5f);
		assertEquals("pupils_1", worn(s, "Pupils"));
		assertNull(worn(s, "Hat"));
		// From pupils 1, six taps pass 2..6 and wrap to 0, the free default.
		taps(open(d), 375, 353, 6).tap(375, 293).tap(435, 500); // pupils 0: free
		assertEquals("pupils_0", worn(s, "Pupils"));
		assertEquals(200, d.game().coins);
		assertEquals(2, s.wardrobe.size());
	}

	@Test
	public void buyingTakesThePriceWearsAndSavesTheItem () {
		Device d = start();
		Game g = d.game();
		g.coins = 1000;
		open(d).tap(40, 188).tap(100, 188); // pet 0: 400 coins, any level
		assertTrue(g.shop.promptPurchase);
		d.tap(40, 188); // the pet button lies under the prompt
		// Accepting takes the pet's 400 coins from 1000, leaving 600.
		d.tap(310, 310);
		assertFalse(g.shop.promptPurchase);
		assertEquals(600, g.coins);
		d.tap(435, 500);
		assertEquals(0, g.pet.skin);
		// Pausing writes the save. The wardrobe entry is stored as category, index and colour
		// joined by commas, the same triple that addItem takes.
		d.pause();
		SharedPreferences p = d.prefs();
		assertEquals(1, p.getInt("wardrobeSize", 0));
		assertEquals("5,0,0", p.getString("wardrobe0", null));
		assertEquals(0, p.getInt("pet", -1));
		assertEquals(600, p.getInt("coins", 0));
	}

	@Test
	public void buyingIsRefusedBelowTheLevelOrThePrice () {
		Device d = start();
		Game g = d.game();
		Shop s = g.shop;
		g.coins = 900;
		// From no pet, two taps select pet 1, and at the starting level the buy tap raises no
		// prompt at all.
		taps(open(d), 40, 188, 2).tap(100, 188); // pet 1: level 4, 1000 coins
		assertFalse(s.promptPurchase);
		g.level = 4;
		d.tap(100, 188);
		assertTrue(s.promptPurchase);
		// With 900 of the 1000 coins, accept is ignored and the prompt stays up, so only deny can
		// close it.
		d.tap(310, 310); // accept does nothing
		assertTrue(s.promptPurchase);
		assertEquals(900, g.coins);
		d.tap(170, 310); // deny
		assertFalse(s.promptPurchase);
		d.tap(435, 500);
		assertTrue(s.wardrobe.isEmpty());
		assertEquals(-1, g.pet.skin);
	}

	@Test
	public void tintableItemsCycleColoursAndEachColourIsBoughtApart () {
		Device d = start();
		Game g = d.game();
		Shop s = g.shop;
		g.level = 6;
		g.coins = 2000;
		taps(open(d), 267, 496, 4).tap(207, 496); // hat 3, colour 1
		assertTint(s, "Hat", 1);
		// Buying hat 3 in colour 1 costs 2000 - 850 = 1150 coins.
		d.tap(327, 496).tap(310, 310);
		assertEquals(850, g.coins);
		d.tap(207, 496).tap(327, 496); // colour 2 is not owned
		assertTrue(s.promptPurchase);
		// Colours wrap after ten: from colour 2, seven taps reach 9, the eighth gives 0 and the
		// ninth gives 1, which is already owned.
		taps(d.tap(170, 310), 207, 496, 9).tap(327, 496); // 3..9, 0, 1: owned, no prompt
		assertTint(s, "Hat", 1);
		assertFalse(s.promptPurchase);
		taps(d, 106, 353, 3).tap(106, 413); // glasses 2, colour 1
		assertTint(s, "Glasses", 1);
		d.tap(435, 500);
		assertEquals("hat_3", worn(s, "Hat"));
		assertTint(s, "Hat", 1);
		assertEquals(850, g.coins);
	}

	@Test
	public void sharingThroughTheChooserUnlocksAShareItem () {
		Device d = start();
		Shop s = d.game().shop;
		// Registering one app for text/plain sends gives the chooser exactly one entry, labelled
		// Chat.
		ResolveInfo app = new ResolveInfo(); // an app that takes shared text
		app.nonLocalizedLabel = "Chat";
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "org.example.chat";
		app.activityInfo.name = "org.example.chat.Send";
		shadowOf(d.activity().getPackageManager())
			.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
		taps(open(d), 267, 496, 13).tap(327, 496); // hat 12 is unlocked by sharing
		assertTrue(s.promptShare);
		// This button closes the share prompt without sharing. The second attempt uses the other
		// button, which starts the share.
		d.tap(143, 261);
		assertFalse(s.promptShare);
		d.tap(327, 496).tap(331, 261);
		assertFalse(s.promptShare);
		// The item index is saved as soon as sharing starts, before any app is picked from the
		// chooser.
		assertEquals(12, d.prefs().getInt("shareItem", -1));
		AlertDialog chooser = d.dialog();
		assertEquals("Share Moy!", shadowOf(chooser).getTitle().toString());
		assertArrayEquals(new CharSequence[] {"Chat"}, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(0);
		Intent sent = shadowOf(d.activity()).getNextStartedActivity();
		assertEquals("org.example.chat.Send", sent.getComponent().getClassName());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
		// One frame lets the game handle the finished share. Closing then keeps hat 12 on, because
		// it now counts as available.
		d.frames(1).tap(435, 500);
		assertTrue(s.itemAvailable(Shop.HAT, 12, 0));
		assertEquals("hat_12", worn(s, "Hat"));
	}

	private static Device start () {
		return Device.launch().loaded().cancel();
	}

	private static Device open (Device d) {
		return d.tap(435, 500).seconds(0.5f);
	}

	private static Device taps (Device d, float x, float y, int n) {
		for (int i = 0; i < n; i++) d.tap(x, y);
		return d;
	}

	/**
	 * Returns the name of the attachment in the named slot, or null when the slot is empty.
	 */
	private static String worn (Shop s, String slot) {
		Attachment a = s.moy.moySkel.findSlot(slot).getAttachment();
		return a == null ? null : a.getName();
	}

	/**
	 * Compares only red, green and blue with the palette entry, within 1e-6. Alpha is not checked.
	 */
	private static void assertTint (Shop s, String slot, int colour) {
		Color c = s.moy.moySkel.findSlot(slot).getColor();
		assertArrayEquals(Shop.COLORS[colour], new float[] {c.r, c.g, c.b}, 1e-6f);
	}
}
