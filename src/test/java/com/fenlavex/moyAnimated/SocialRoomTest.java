// J19 the phone call (records the voice, plays it back sped up); J20 visiting other Moys and returning.
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Parcel;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Runs the phone call and the room visit on a launched Device, with audio routed through
 * Robolectric shadows so recorded and played samples can be checked. The Speaker shadow, active
 * for every test here, appends each short buffer written to an AudioTrack into the static heard
 * array. Tests reset heardN before acting because that state outlives a single test. The
 * microphone source blocks the recorder thread on a latch, so the test decides when recorded data
 * arrives and can check the skeleton between frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialRoomTest.Speaker.class)
public class SocialRoomTest {
	/**
	 * Played samples in write order. Only the first heardN entries count, since resetting heardN
	 * does not shrink the array.
	 */
	static short[] heard = new short[0];
	static int heardN;

	/** Robolectric's AudioTrack takes bytes only; this speaker also takes the shorts libGDX writes. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		@Implementation
		protected int native_write_short (short[] s, int off, int n, int format, boolean blocking) {
			// Grows the array to exactly the needed length and then reports all n samples as
			// written.
			if (heard.length < heardN + n) heard = Arrays.copyOf(heard, heardN + n);
			System.arraycopy(s, off, heard, heardN, n);
			heardN += n;
			return n;
		}
	}

	@Test
	public void phoneCallRecordsTheVoiceAndPlaysItBackAtDoubleSpeed () throws Exception {
		CountDownLatch spoken = new CountDownLatch(1);
		Thread[] mic = new Thread[1];
		// The next sample value, shared across reads, so the recorded stream runs 0, 1, 2, ...
		// without gaps.
		int[] said = {0};
		// The microphone hears the samples 0, 1, 2, ... once the test lets the recorder thread go on.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray (short[] a, int off, int n, boolean blocking) {
				mic[0] = Thread.currentThread();
				try {
					// Blocks the recorder thread until the test counts down. The thread is stored
					// first, so the test can tell that recording has begun and can later join it.
					spoken.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				for (int i = 0; i < n; i++) a[off + i] = (short)said[0]++;
				return n;
			}
		});
		Device d = Device.launch().loaded().cancel();
		Game g = d.game();
		Furniture f = g.furniture;
		// Social starts at .2 so the end check can show the call raised it above .3.
		g.stats.stat[0] = .2f;
		heardN = 0;
		int coins = g.coins;
		d.seconds(0.5f).tap(70, 270);
		assertTrue(f.phoneActive);
		// Polls frames for up to 200 x 0.02 = 4 seconds until the recorder thread has asked for
		// data.
		for (int i = 0; i < 200 && mic[0] == null; i++) d.seconds(0.02f);
		assertNotNull("recorder started", mic[0]);
		assertEquals("music muted", 0, d.main().a.activeMusic.getVolume(), 0);
		// The recording ends between frames: the recorder thread leaves the phone skeleton to the next frame.
		String before = f.socialState.getCurrent(0).getAnimation().getName();
		spoken.countDown();
		mic[0].join(10000);
		assertFalse(mic[0].isAlive());
		assertEquals(88200, heardN);
		// Double speed keeps every second recorded sample, so played sample i holds the value 2i.
		// Every 997th index is checked; for example, index 997 holds 1994.
		for (int i = 0; i < heardN; i += 997) assertEquals((short)(2 * i), heard[i]);
		assertEquals(before, f.socialState.getCurrent(0).getAnimation().getName());
		d.frames(1);
		// Only a frame on the game side switches the phone skeleton to talking.
		assertEquals("Talking_Active", f.socialState.getCurrent(0).getAnimation().getName());
		// Waits up to 300 x 0.02 = 6 seconds for the call to hang up.
		for (int i = 0; i < 300 && f.phoneActive; i++) d.seconds(0.02f);
		assertFalse(f.phoneActive);
		assertEquals(0.3f, d.main().MUSIC_VOLUME, 0);
		assertTrue("social " + g.stats.stat[0], g.stats.stat[0] > .3f);
		assertTrue(g.coins > coins);
		d.seconds(1);
		assertEquals(1, g.alpha[2], 0);
	}

	/** A phone whose microphone cannot be opened (e.g. no RECORD_AUDIO): AudioRecord stays uninitialized. */
	@Implements(AudioRecord.class)
	public static class NoMic {
		@Implementation
		protected int native_setup (Object a, Object b, int[] c, int d, int e, int f, int g, int[] h, Parcel i, long j, int k, int l) {
			return AudioRecord.ERROR;
		}
	}

	@Test
	@Config(shadows = NoMic.class)
	public void callWithoutAMicrophoneStillTalksAndHangsUp () {
		Device d = Device.launch().loaded().cancel();
		Game g = d.game();
		Furniture f = g.furniture;
		g.stats.stat[0] = .2f;
		heardN = 0;
		d.seconds(0.5f).tap(70, 270);
		for (int i = 0; i < 300 && f.phoneActive; i++) d.seconds(0.02f);
		assertFalse(f.phoneActive);
		// Nothing was recorded, so nothing is played back. The call still raises social and
		// restores the music volume.
		assertEquals(0, heardN);
		assertTrue("social " + g.stats.stat[0], g.stats.stat[0] > .3f);
		assertEquals(0.3f, d.main().MUSIC_VOLUME, 0);
		d.seconds(1);
		assertEquals("Phone_Idle", f.socialState.getCurrent(0).getAnimation().getName());
		assertEquals(1, g.alpha[2], 0);
	}

	@Test
	public void visitorChatsWithMoyUntilMoyLeaves () {
		Device d = Device.launch().loaded().cancel();
		Game g = d.game();
		RoomVisit v = g.visitRoom;
		int coins = g.coins;
		d.seconds(0.5f).tap(100, 430);
		assertSame(v, g.miniRoom);
		d.seconds(2);
		assertEquals(90, v.moyX, 0);
		assertEquals(260, v.moyY, 0);
		// Waits up to 800 x 0.02 = 16 seconds for Moy's turn, with the choice menu fully up and
		// the visitor present.
		for (int i = 0; i < 800 && !(v.moysTurn && v.dialogY == 0 && v.visitorActive); i++) d.seconds(0.02f);
		assertTrue("Moy's turn with the menu up", v.moysTurn && v.dialogY == 0);
		// The choice in slot 1 is read first, so the tap that follows can be checked against what
		// Moy says.
		int said = v.dialogChoices.get(1);
		d.tap(151, 40);
		assertTrue(v.moyTalkT > 0);
		assertEquals(said, v.moyWords);
		assertTrue(g.moy.anim("talking"));
		// After leaving, 2.5 seconds later the visit has ended, the room has faded out, Moy's root
		// is back at scale 1, and no coins were paid.
		d.tap(433, 632).seconds(2.5f);
		assertFalse(v.active);
		assertEquals(0, g.alpha[1], 0);
		assertEquals(1, g.moy.moySkel.findBone("Root").getScaleX(), 0);
		assertEquals(coins, g.coins);
		// The door opens again after a visit and starts the fade in.
		d.tap(100, 430);
		assertSame("the door opens again", v, g.miniRoom);
		assertEquals(1, g.targetAlpha[1], 0);
	}
}
