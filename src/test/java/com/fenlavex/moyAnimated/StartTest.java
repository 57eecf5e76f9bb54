// J1, J2: AndroidLauncher starts, shows the loading screen, loads every asset and enters the game with
// first-run defaults; the name prompt keeps a typed name (cut to 8) or falls back to "Moy".
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the app through Device and checks the loading screen, the first-run state and the name
 * prompt. The first test steps frames by hand, watching asset progress pass through the middle and
 * checking the log for errors. The others finish loading and answer the prompt by typing, pressing
 * OK or cancelling, then read the name from both the game and the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadsIntoRoomZeroWithFirstRunDefaultsAndAsksForAName () {
		Device d = Device.launch();
		Main m = d.main();
		assertEquals(Main.LOADING, m.screen);
		assertNotNull(m.a.loadingScreenR.getTexture());
		assertTrue("loading screen drawn", m.batch.totalRenderCalls > 0);
		// mid keeps the last progress seen strictly between 0 and 1, which shows loading was
		// spread over several frames rather than finished in one.
		float first = m.a.manager.getProgress(), mid = 0;
		while (m.screen == Main.LOADING) {
			float p = m.a.manager.getProgress();
			if (p > 0 && p < 1) mid = p;
			d.frames(1);
		}
		assertTrue("progress " + first + " then " + mid, first < mid && mid < 1);
		assertTrue(m.a.done);
		assertEquals(1f, m.a.manager.getProgress(), 0);
		// The AdView in the test build logs this message when loadAd runs.
		assertTrue("banner loaded", ShadowLog.getLogsForTag("AdView").stream().anyMatch(l -> l.msg.contains("loaded")));
		Game g = d.game();
		assertEquals(0, g.room);
		assertEquals(200, g.coins);
		assertEquals(1, g.level);
		assertTrue(g.soundOn && g.musicOn && g.notificationsOn);
		d.seconds(0.5f);
		assertTrue(m.a.activeMusic.isPlaying());
		AlertDialog dialog = d.dialog();
		assertTrue(dialog.isShowing());
		assertEquals(m.lang.name_pet, shadowOf(dialog).getTitle().toString());
		assertEquals("Moy", d.field().getText().toString());
		// No log line at error level or above, and none carrying a throwable, appears during
		// launch.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.type >= Log.ERROR || l.throwable != null));
	}

	@Test
	public void typedNameIsCutToEightCharactersAndSaved () {
		// The eleven letters typed are cut to the first eight.
		Device d = Device.launch().loaded().type("Bartholomew").ok();
		assertEquals("Bartholo", d.game().name);
		assertEquals("Bartholo", d.prefs().getString("name", null));
	}

	@Test
	public void cancellingWithNoNameLeavesMoy () {
		Device d = Device.launch().loaded().cancel();
		assertEquals("Moy", d.game().name);
		// Cancelling saves nothing at once; the default name is written only when the app pauses.
		assertFalse(d.prefs().contains("name"));
		d.pause();
		assertEquals("Moy", d.prefs().getString("name", null));
		d.resume().seconds(0.2f).destroy();
	}
}
