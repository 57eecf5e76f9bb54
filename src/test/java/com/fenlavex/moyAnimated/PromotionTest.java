// X12: the cross-promotion from stubs/promo (or a folder of the test's), served by a stock HTTP server.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	Process server;

	/**
	 * Starts Python's http.server on a free local port serving dir, waits until it answers, then
	 * points the app's Downloader at it through a system property.
	 */
	void serve (File dir) throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed so the server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1", "" + port, "-d",
			dir.getAbsolutePath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		String url = "http://127.0.0.1:" + port;
		// Polls package.txt every 100 ms and rethrows the last failure after about 100 tries. Any
		// HTTP status, even 404, counts as the server being up.
		for (int i = 0; ; i++) try {
			((HttpURLConnection)new URL(url + "/package.txt").openConnection()).getResponseCode();
			break;
		} catch (Exception e) {
			if (i > 100) throw e;
			Thread.sleep(100);
		}
		System.setProperty(Downloader.URL_SETTING, url);
	}

	@After
	public void stop () {
		System.clearProperty(Downloader.URL_SETTING);
		if (server != null) server.destroy();
	}

	static void write (File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
	}

	/**
	 * The next activity the app started, or null if there is none; each call takes one intent off
	 * the shadow's queue.
	 */
	static Intent started () {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the game up to the promotion's 4 s mark and a little past. */
	static Device untilPrompt (Device d) {
		RedirectManager r = d.main().redirectManager;
		while (r.promptTimer > 0) d.seconds(.1f);
		return d.seconds(.1f);
	}

	@Test
	public void theAdShowsAfter4sCloseOnlyClosesATapOpensTheStoreForCoinsOnce () throws Exception {
		serve(new File("stubs/promo"));
		// Entering a name closes the first-run name dialog before the promotion is timed.
		Device d = Device.launch().loaded().type("Rex").ok();
		RedirectManager r = d.main().redirectManager;
		assertFalse(r.displayCustom);
		untilPrompt(d);
		assertTrue(r.displayCustom);
		int coins = d.game().coins;
		d.tap(400, 645).seconds(1); // close, over the bedroom's stat bar: the tap is the ad's alone
		assertFalse(r.displayCustom);
		assertEquals(0, d.game().room);
		assertEquals(coins, d.game().coins);
		assertNull(started());
		// Pausing saves the game. The close tap did not record the package, so the next launch
		// shows the ad again.
		d.pause();
		d = untilPrompt(Device.launch().loaded());
		r = d.main().redirectManager;
		assertTrue(r.displayCustom);
		coins = d.game().coins;
		float exp = d.game().experience;
		// The tap over Moy goes to the ad only: Moy stays idle, 1000 coins come without
		// experience, and the store page opens.
		d.tap(240, 400); // over Moy
		assertFalse(r.displayCustom);
		assertTrue("not poked", d.game().moy.idleAnimation());
		assertEquals(0, d.game().room);
		assertEquals(coins + 1000, d.game().coins);
		assertEquals(exp, d.game().experience, 0);
		assertEquals("market://details?id=org.example.promoted", started().getDataString());
		d.pause();
		// The reward is stored under the promoted package's name, and that keeps the third launch
		// from showing the ad.
		assertTrue(d.prefs().getBoolean("org.example.promoted", false));
		d = untilPrompt(Device.launch().loaded()); // already promoted
		assertFalse(d.main().redirectManager.displayCustom);
	}

	@Test
	public void aTextOnlyPromotionAsksThroughConfirmAndTheAppsOwnPackageIsNeverShown () throws Exception {
		File dir = Files.createTempDirectory("promo").toFile();
		dir.deleteOnExit();
		// With only these two text files, the promotion comes as a confirm dialog whose message is
		// promo.txt.
		write(dir, "package.txt", "org.example.other\n");
		write(dir, "promo.txt", "Try another game!");
		serve(dir);
		Device d = untilPrompt(Device.launch().loaded().type("Rex").ok());
		assertFalse(d.main().redirectManager.displayCustom);
		assertEquals("Try another game!", shadowOf(d.dialog()).getMessage().toString());
		int coins = d.game().coins;
		d.ok();
		assertEquals(coins + 1000, d.game().coins);
		assertEquals("market://details?id=org.example.other", started().getDataString());
		d.pause();
		// package.txt now names the app itself, AndroidLauncher's package, so after relaunch no
		// dialog is showing and nothing is started.
		write(dir, "package.txt", "com.dalvoto.superpou.gamespou");
		d = untilPrompt(Device.launch().loaded());
		assertFalse(d.dialog().isShowing());
		assertNull(started());
	}
}
