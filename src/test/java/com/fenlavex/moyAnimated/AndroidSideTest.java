// X8-X11, X13, X14: notifications, the exit confirm, the rate prompt, ads, languages and music.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.badlogic.gdx.audio.Music;
import com.dalvoto.superpou.gamespou.AlarmReceiver;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {
	/**
	 * Captured when each test instance is built, so a test that changes the default language
	 * cannot leak it into later tests.
	 */
	final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale () {
		Locale.setDefault(locale);
	}

	static Application app () {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Launches, waits for loading, and answers the name prompt with "Rex". The notification texts
	 * below depend on this name.
	 */
	static Device start () {
		return Device.launch().loaded().type("Rex").ok();
	}

	static ShadowAlarmManager alarms () {
		return shadowOf(app().getSystemService(AlarmManager.class));
	}

	static ShadowNotificationManager notifications () {
		return shadowOf(app().getSystemService(NotificationManager.class));
	}

	/** Pauses with hunger the first bar to empty (0.5: 10 ticks of 28 minutes); returns the alarm. */
	static ShadowAlarmManager.ScheduledAlarm pauseHungry (Device d) {
		StatusBars s = d.game().stats;
		// Index 1 is set to .5 and the other nine to full, so that bar empties first.
		for (int i = 0; i < 10; i++) s.stat[i] = i == 1 ? .5f : 1;
		d.pause();
		return alarms().getNextScheduledAlarm();
	}

	@Test
	public void pauseSetsTheReminderWhichPostsTheNotificationAndResumeTakesItAway () {
		Device d = start();
		long now = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm a = pauseHungry(d);
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		// Ten ticks of 28 minutes give 280 * 60000 = 16,800,000 ms ahead of now. The 5000 ms
		// tolerance covers the time spent launching and pausing.
		assertEquals(now + 280 * 60000, a.triggerAtTime, 5000);
		Intent i = shadowOf(a.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), i.getComponent().getClassName());
		// The type extra equals the index of the bar that pauseHungry lowered.
		assertEquals(1, i.getIntExtra("type", -1));
		// the alarm fires: the system hands its broadcast to the receiver the manifest declares
		assertEquals(1, app().getPackageManager().queryBroadcastReceivers(i, 0).size());
		// Calling the receiver directly stands in for the alarm going off.
		new AlarmReceiver().onReceive(app(), i);
		// 532412 is AlarmReceiver.ID.
		Notification n = notifications().getNotification(532412);
		assertEquals("My Moy", shadowOf(n).getContentTitle());
		assertEquals("Rex is hungry", shadowOf(n).getContentText());
		d.resume();
		assertEquals(0, notifications().size());
		// With notifications turned off, a pause must schedule nothing at all.
		d.game().notificationsOn = false;
		d.pause();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void backAsksWhetherToExitNoGoesOnYesEndsTheApp () {
		Device d = start().back();
		AlertDialog q = d.dialog();
		assertEquals(d.main().lang.exit, shadowOf(q).getMessage().toString());
		assertEquals("Yes", q.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		d.cancel();
		assertFalse(q.isShowing() || d.activity().isFinishing());
		// Waits .6 s so the closed dialog has gone before back is pressed again.
		d.seconds(.6f).back();
		// A second back builds a new dialog rather than reshowing the first one.
		assertNotSame(q, d.dialog());
		d.ok();
		assertTrue(d.activity().isFinishing());
	}

	@Test
	public void theRatePromptComesAboveLevelFourAcceptOpensTheStoreDenyEndsIt () {
		Device d = start();
		Game g = d.game();
		g.level = 4;
		d.tap(428, 181).seconds(1); // next room
		assertFalse(g.showRatePrompt);
		// Level 4 gave no prompt, so the threshold lies between 4 and 5.
		g.level = 5;
		d.tap(428, 181);
		assertTrue(g.showRatePrompt);
		d.seconds(1).tap(143, 261); // deny
		assertTrue(g.rated && !g.showRatePrompt);
		d.tap(428, 181).seconds(1);
		assertFalse(g.showRatePrompt);
		assertNull(shadowOf(app()).getNextStartedActivity());
		// Clearing rated lets the same prompt come up again, this time for the accept path.
		g.rated = false; // as before the answer
		d.tap(428, 181).seconds(1).tap(331, 261); // accept
		assertTrue(g.rated && !g.showRatePrompt);
		assertEquals("market://details?id=com.example.petgame", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void anInterstitialOnARoomChangeAtMostOnceIn140sAndTheBanner () {
		Device d = start();
		Game g = d.game();
		assertTrue(ShadowLog.getLogsForTag("AdView").stream().anyMatch(l -> l.msg.contains("banner loaded")));
		// The first 40 s after start show no interstitial.
		d.tap(428, 181).seconds(1); // within the first 40 s: none
		assertEquals(0, shown());
		g.adTimer = .1f; // skip to the end of the wait
		// Two room changes after the wait still show only one ad, because the first showing
		// restarts the timer.
		d.seconds(.2f).tap(428, 181).seconds(1).tap(428, 181).seconds(1);
		assertEquals(1, shown());
		// The timer restarts at 140; the tolerance of 3 covers the roughly 2.2 s played since.
		assertEquals(140, g.adTimer, 3);
		g.adTimer = .1f; // skip the 140 s: the closed ad was loaded again
		d.seconds(.2f).tap(428, 181).seconds(.1f);
		assertEquals(2, shown());
	}

	/**
	 * Counts the "shown" lines logged under the InterstitialAd tag since the test began.
	 */
	static long shown () {
		return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.equals("shown")).count();
	}

	@Test
	public void theLocaleChoosesTheLanguageOfDialogsAndNotifications () {
		// Each row holds a locale, then the start of the name prompt's title, the start of the
		// exit question, the Yes and No labels, and the hunger text. French has no translation of
		// its own, so it expects the English strings.
		String[][] l = {{"pt", "O que você gostaria", "Gostaria de sair", "Sim", "Não", "Rex está com fome"},
			{"es", "¿Qué le gustaría", "¿Quieres salir", "Sí", "No", "Rex tiene hambre"},
			{"ru", "Как бы ты", "Выйти из игры", "Да", "Нет", "Rex голоден"},
			{"pl", "Co chcesz zadzwonić", "Czy chcesz wyjść", "Tak", "Nie", "Rex jest głodny"},
			{"fr", "What would you like", "Would you like to exit", "Yes", "No", "Rex is hungry"}};
		for (String[] t : l) {
			// Clearing the prefs makes each launch a first run, which asks for the name again.
			app().getSharedPreferences("moyAnimated", 0).edit().clear().commit();
			Locale.setDefault(new Locale(t[0]));
			Device d = Device.launch().loaded();
			assertTrue(t[0], shadowOf(d.dialog()).getTitle().toString().startsWith(t[1]));
			d.type("Rex").ok().seconds(.6f).back();
			AlertDialog q = d.dialog();
			assertTrue(t[0], shadowOf(q).getMessage().toString().startsWith(t[2]));
			assertEquals(t[3], q.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertEquals(t[4], q.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			d.cancel();
			assertEquals(t[5], shadowOf(pauseHungry(d).operation).getSavedIntent().getStringExtra("text"));
		}
	}

	@Test
	public void musicFadesInFollowsTheSettingAndTheArcadeGamesChangeTheTrack () {
		Device d = start();
		Assets a = d.main().a;
		Music m = a.activeMusic;
		assertSame(a.music[0], m);
		d.seconds(.4f);
		// After .4 s the volume is still fading in, somewhere between .05 and .25.
		assertTrue(m.isPlaying() && m.getVolume() > .05f && m.getVolume() < .25f);
		d.seconds(1);
		// One more second brings the volume to its full .3.
		assertEquals(.3f, m.getVolume(), 0);
		d.tap(435, 420).seconds(.6f).tap(320, 461); // settings, music off
		assertFalse(m.isPlaying());
		d.tap(320, 461);
		assertTrue(m.isPlaying());
		d.tap(387, 555).seconds(.6f).tap(295, 600).seconds(1).tap(84, 378).seconds(1); // fun room, arcade
		d.tap(140, 520); // the first game
		// An arcade game swaps in music[1] and stops the room track.
		assertSame(a.music[1], a.activeMusic);
		assertFalse(m.isPlaying());
		d.seconds(1);
		assertTrue(a.activeMusic.isPlaying() && a.activeMusic.getVolume() > .2f);
		// Closing the game brings back the same room track.
		d.tap(140, 247); // close its instructions: back in the arcade
		assertSame(m, a.activeMusic);
	}
}
