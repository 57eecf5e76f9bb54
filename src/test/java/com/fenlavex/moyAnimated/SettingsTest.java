// J7-J13: the settings panel, its three toggles taking effect, rating, the social link and renaming.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import com.badlogic.gdx.Gdx;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Loaded, name prompt cancelled, settings open and faded in. */
	private static Device settings () {
		// Cancels the name prompt, taps the gear and waits 0.5 s for the panel to fade in.
		return Device.launch().loaded().cancel().tap(435, 420).seconds(0.5f);
	}

	@Test
	public void gearOpensSettingsAndCrossClosesThem () {
		Device d = settings();
		Game g = d.game();
		assertTrue(g.settings);
		d.tap(428, 181).seconds(0.8f); // room arrows are dead under the panel
		assertEquals(0, g.room);
		// The cross closes the panel and alpha[4] returns to 0; after that, the same arrow tap
		// changes room.
		d.tap(387, 555).seconds(0.6f);
		assertFalse(g.settings);
		assertEquals(0, g.alpha[4], 0);
		d.tap(428, 181).seconds(0.8f);
		assertEquals(1, g.room);
	}

	@Test
	public void soundToggleSilencesEffects () {
		Device d = settings();
		Game g = d.game();
		// libGDX plays every Sound through one SoundPool; its shadow records plays (all with sound id 0 here)
		SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		List<Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		// The sound toggle at (157, 464), then the cross; with sound off the room change plays
		// nothing.
		d.tap(157, 464).tap(387, 555).seconds(0.6f);
		assertFalse(g.soundOn);
		played.clear();
		d.tap(428, 181).seconds(0.8f);
		assertEquals(1, g.room);
		assertEquals(0, played.size());
		// Reopen the panel, toggle the sound back on, close it and change room: now a play at left
		// volume .2 is recorded.
		d.tap(435, 420).seconds(0.5f).tap(157, 464).tap(387, 555).seconds(0.6f).tap(428, 181);
		assertTrue(g.soundOn);
		assertTrue(played.stream().anyMatch(p -> p.leftVolume == .2f)); // changeRoomS
	}

	@Test
	public void musicTogglePausesAndPlaysTheMusic () {
		Device d = settings();
		assertTrue(d.main().a.activeMusic.isPlaying());
		// One frame after the tap at (320, 461) the active music is paused; the second tap makes
		// it play again.
		d.tap(320, 461).frames(1);
		assertFalse(d.game().musicOn);
		assertFalse(d.main().a.activeMusic.isPlaying());
		d.tap(320, 461).frames(1);
		assertTrue(d.main().a.activeMusic.isPlaying());
	}

	@Test
	public void notificationsToggleDecidesIfAPauseSchedulesAReminder () {
		Device d = settings();
		ShadowAlarmManager am = shadowOf((AlarmManager)d.activity().getSystemService(Context.ALARM_SERVICE));
		// With notifications off, the pause schedules no alarm and saves notificationsOn as false.
		d.tap(240, 465).pause();
		assertNull(am.peekNextScheduledAlarm());
		assertFalse(d.prefs().getBoolean("notificationsOn", true));
		// Turned back on, the next pause schedules an alarm at least 19 minutes ahead, carrying
		// the title "My Moy".
		d.resume().tap(240, 465).pause();
		ScheduledAlarm alarm = am.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(alarm.triggerAtTime >= System.currentTimeMillis() + 19 * 60000);
		assertEquals("My Moy", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
	}

	@Test
	public void rateOpensTheStorePage () {
		// The rate button sets rated and opens the store page.
		Device d = settings().tap(307, 334);
		assertTrue(d.game().rated);
		assertEquals("market://details?id=com.example.petgame", url(d));
	}

	@Test
	public void socialLinkOpensThePage () {
		Device d = settings().tap(169, 335);
		assertEquals("https://social.example/pet-game-page", url(d));
	}

	@Test
	public void renameOffersTheNameAndSavesTheNewOneCut () {
		// The first-run prompt names Moy "Rex"; the rename button at (132, 232) opens a dialog
		// prefilled with that name.
		Device d = Device.launch().loaded().type("Rex").ok().tap(435, 420).seconds(0.5f).tap(132, 232);
		assertTrue(d.dialog().isShowing());
		assertEquals("Rex", d.field().getText().toString());
		// The ten-letter name is cut to its first eight letters, both in game.name and in the
		// saved "name" preference.
		d.type("Maximilian").ok();
		assertEquals("Maximili", d.game().name);
		assertEquals("Maximili", d.prefs().getString("name", null));
	}

	private static String url (Device d) {
		// Takes the next started activity, checks that it is a VIEW intent, and returns its URL.
		Intent i = shadowOf(d.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}
}
