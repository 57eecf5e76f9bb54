// Test-scope stand-in for the phone around AndroidLauncher (DESIGN.md, "The device stand-in"): its GPU
// (a GL20/GL10 proxy), its GL thread (frames called here), its touch screen and BACK key, and the user
// answering dialogs. Robolectric is the Android; everything else is the real app. Points are world units
// (480x800, y up).
package com.fenlavex.moyAnimated;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.dalvoto.superpou.gamespou.AndroidLauncher;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A test-side phone around AndroidLauncher. It drives one frame at a time on the test thread and
 * works in world units, which it turns into screen pixels for touches.
 */
public class Device {
	static final int W = 480, H = 800;
	/**
	 * GL object ids are shared by every Device, so ids never repeat across launches in one JVM.
	 * They start at 1 because 0 is GL's "no object".
	 */
	private static final AtomicInteger ids = new AtomicInteger();
	/**
	 * This is the previous launch. Its static libGDX GL caches are cleared before the next app
	 * starts.
	 */
	private static Device last;
	private final ActivityController<AndroidLauncher> controller;
	private final AndroidGraphics graphics;
	private final GL10 gl10;
	private long downTime;
	private float lastX, lastY;

	private Device (ActivityController<AndroidLauncher> controller, GL10 gl10) {
		this.controller = controller;
		this.graphics = (AndroidGraphics)controller.get().getGraphics();
		this.gl10 = gl10;
	}

	/** Starts AndroidLauncher as a phone does and runs it up to its first frame (the loading screen). */
	static Device launch () {
		if (last != null) last.graphics.clearManagedCaches(); // libGDX keeps each app's GL objects statically
		// Robolectric's MediaPlayer needs media info for each data source. Every track reports
		// 60000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class)
			.create().start().resume().visible();
		// One proxy implements both GL20 and GL10, so the same object is the app's GL20 and the
		// GL10 handed to the surface and frame callbacks.
		Object gl = Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
			(proxy, m, a) -> gpu(proxy, m.getName(), m.getReturnType(), a));
		Device d = new Device(c, (GL10)gl);
		d.graphics.setGL20((GL20)gl);
		d.graphics.onSurfaceCreated(d.gl10, null);
		d.graphics.onSurfaceChanged(d.gl10, W, H); // runs Main.create()
		return (last = d).frames(1);
	}

	/** The GPU: compiles and links everything, hands out fresh ids, draws nothing. */
	private static Object gpu (Object proxy, String n, Class<?> r, Object[] a) {
		switch (n) {
		// Compile and link status always answer 1, so every shader passes. Any other parameter,
		// such as a log length, reads 0.
		case "glGetShaderiv": case "glGetProgramiv":
			int p = (Integer)a[1];
			IntBuffer b = (IntBuffer)a[2];
			// This is an absolute put: the caller's buffer position does not move.
			b.put(b.position(), p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		case "glGetString": return "OpenGL ES 2.0 (device stand-in)";
		case "toString": return "GL stand-in";
		// Object's own methods also reach this handler. Identity semantics keep the proxy usable
		// as a map key.
		case "hashCode": return System.identityHashCode(proxy);
		case "equals": return proxy == a[0];
		}
		// glGenX(n, buffer) writes n fresh ids from the buffer's position without advancing it.
		if (n.startsWith("glGen") && r == void.class && a[1] instanceof IntBuffer) {
			IntBuffer b = (IntBuffer)a[1];
			for (int i = 0; i < (Integer)a[0]; i++) b.put(b.position() + i, ids.incrementAndGet());
			return null;
		}
		// Single-id forms such as glCreateShader return a fresh id. Every other int query returns
		// 0.
		if (r == int.class) return n.startsWith("glGen") || n.startsWith("glCreate") ? ids.incrementAndGet() : 0;
		if (r == String.class) return "";
		if (r == boolean.class) return false;
		if (r == float.class) return 0f;
		if (r == long.class) return 0L;
		return null;
	}

	/** One frame, as the GL thread draws it; the UI thread then runs what was posted to it. */
	public Device frames (int n) {
		for (int i = 0; i < n; i++) {
			graphics.onDrawFrame(gl10);
			// Running the main looper after each frame lets anything the game posted to the UI
			// thread, such as dialogs, happen before the next frame.
			idle();
		}
		return this;
	}

	/** Frames about 20 ms apart until at least s seconds of game time (Main's capped delta) have passed. */
	public Device seconds (float s) {
		// t adds the same capped delta that Main uses, 0.04 s at most. For example, s = 0.1 at 20
		// ms frames stops after about 5 frames.
		for (float t = 0; t < s;) {
			long start = System.nanoTime();
			frames(1);
			t += Math.min(0.04f, Gdx.graphics.getDeltaTime());
			// Only the rest of the 20 ms is slept, so a slow frame is not padded further.
			long left = 20 - (System.nanoTime() - start) / 1000000;
			if (left > 0) try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return this;
	}

	/** Frames until the loading screen is done and the game runs (at most 120 s). */
	public Device loaded () {
		// This limit is wall-clock time, not game time.
		long end = System.currentTimeMillis() + 120000;
		while (main().screen != Main.GAME) {
			if (System.currentTimeMillis() > end) throw new AssertionError("still loading after 120 s");
			frames(1);
		}
		return this;
	}

	/** Paced frames until c holds, failing after s seconds of game time. */
	public Device until (float s, BooleanSupplier c) {
		// t grows by a fixed 0.02 per round, so s = 20 allows up to 1000 rounds. If c already
		// holds, no frame is run at all.
		for (float t = 0; !c.getAsBoolean(); t += 0.02f) {
			if (t >= s) throw new AssertionError("timed out");
			seconds(0.02f);
		}
		return this;
	}

	public Device tap (float x, float y) {
		return press(x, y).release();
	}

	/** Press at the first point, held over several frames to the second, release there. */
	public Device drag (float x1, float y1, float x2, float y2) {
		press(x1, y1);
		// Five moves, one frame each. The fifth lands exactly on the second point, where release()
		// lifts the finger.
		for (int i = 1; i <= 5; i++) move(x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		return release();
	}

	/** Finger down at (x, y); one frame. */
	public Device press (float x, float y) {
		// Later moves and the lift reuse this downTime, so Android sees one gesture.
		downTime = SystemClock.uptimeMillis();
		return touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** Held finger moves to (x, y); one frame. */
	public Device move (float x, float y) {
		return touch(MotionEvent.ACTION_MOVE, x, y);
	}

	/** Finger up where it last was; one frame. */
	public Device release () {
		return touch(MotionEvent.ACTION_UP, lastX, lastY);
	}

	private Device touch (int action, float x, float y) {
		lastX = x;
		lastY = y;
		// World y points up and screen y points down: world y 800 is screen y 0. This assumes the
		// 480x800 surface maps one pixel to one world unit.
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, H - y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
		return frames(1);
	}

	/** BACK held for one frame, then released. */
	public Device back () {
		View v = graphics.getView();
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This frame between down and up lets the game see BACK as held.
		frames(1);
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(1);
	}

	/** The latest AlertDialog (text input, confirm, ...), or null. */
	public AlertDialog dialog () {
		// Running the looper first shows any dialog the game has just posted.
		idle();
		// This is the latest dialog ever created and may already be dismissed. showing() checks
		// isShowing().
		return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types text into the showing dialog's text field (replacing what is there). */
	public Device type (String text) {
		field().setText(text);
		return this;
	}

	/** The showing dialog's text field. */
	public EditText field () {
		EditText e = editText(showing().getWindow().getDecorView());
		if (e == null) throw new AssertionError("the dialog has no text field");
		return e;
	}

	private AlertDialog showing () {
		AlertDialog d = dialog();
		if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
		return d;
	}

	/**
	 * Depth-first search; the first EditText found wins.
	 */
	private static EditText editText (View v) {
		if (v instanceof EditText) return (EditText)v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup)v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	/** Presses OK/Yes on the showing dialog; the game sees the answer in the next frame (run here). */
	public Device ok () {
		return button(AlertDialog.BUTTON_POSITIVE);
	}

	/** Presses Cancel/No on the showing dialog; then one frame. */
	public Device cancel () {
		return button(AlertDialog.BUTTON_NEGATIVE);
	}

	private Device button (int which) {
		showing().getButton(which).performClick();
		// Running the looper delivers what the click handler posted. The frame then lets the game
		// read the answer.
		idle();
		return frames(1);
	}

	/** The app goes to the background: Main.pause() (the save) runs on libGDX's GL thread; waits for it. */
	public Device pause () {
		controller.pause();
		// Waits by queueing a marker behind the pause on the GL thread's queue.
		return glThreadDone();
	}

	/** The app comes back; Main.resume() runs in the next frame (run here). */
	public Device resume () {
		controller.resume();
		return frames(1);
	}

	/** The activity finishes: pause, then libGDX's destroy (Main.dispose) on the GL thread. */
	public Device destroy () {
		CountDownLatch stop = new CountDownLatch(1);
		GLSurfaceView view = (GLSurfaceView)graphics.getView();
		// Queues a frame with a null GL every 5 ms until stop is counted down.
		Thread feeder = new Thread(() -> { // libGDX waits for a frame that only a real GL thread would draw
			try {
				do view.queueEvent(() -> graphics.onDrawFrame(null));
				while (!stop.await(5, TimeUnit.MILLISECONDS));
			} catch (InterruptedException ignored) {
			}
		});
		// finish() comes first, so the pause below is that of a finishing activity and includes
		// libGDX's destroy.
		controller.get().finish();
		feeder.start();
		try {
			controller.pause(); // pause, then destroy: Main.pause() and Main.dispose() on the GL thread
			glThreadDone();
		} finally {
			// The feeder is stopped even if the GL thread wait fails.
			stop.countDown();
		}
		// The rest of the Android lifecycle runs only after the GL side has finished.
		controller.stop().destroy();
		return this;
	}

	/**
	 * The countdown runs only after everything queued on the GL thread before it. Ten seconds
	 * without it counts as stuck.
	 */
	private Device glThreadDone () {
		CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView)graphics.getView()).queueEvent(done::countDown);
		try {
			if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("GL thread stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return this;
	}

	private static void idle () {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public AndroidLauncher activity () {
		return controller.get();
	}

	public Main main () {
		return (Main)controller.get().getApplicationListener();
	}

	/** The phone's saved preferences file, as Main.pause() flushes it. */
	public SharedPreferences prefs () {
		// Mode 0 is MODE_PRIVATE. The file name must match the one Main saves to.
		return controller.get().getSharedPreferences("moyAnimated", 0);
	}

	public Game game () {
		return main().game;
	}
}
