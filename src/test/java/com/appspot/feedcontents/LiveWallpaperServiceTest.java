/*
 * Drives the engine the way the system would, on a proxy SurfaceHolder whose lockCanvas hands out
 * canvases over a 480x800 bitmap and counts them. The tests check three things: a touch plays the
 * shark sound and vibrates for 30 ms; unchecking the boxes on the settings screen turns vibration
 * and then sound off through the shared preferences; and a hidden engine queues no more frames.
 * Queued frames run only as Robolectric idles the main looper.
 */
package com.appspot.feedcontents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.appspot.yourdepot.angryshark_classic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** The service's engine as the system drives it, on a surface over a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
	private LiveWallpaperService.RendererEngine engine;
	private final int[] frames = new int[1];

	/** A host surface whose canvas draws into the bitmap; frames[0] counts the frames drawn. */
	static SurfaceHolder surface(Bitmap bitmap, int[] frames) {
		// Every other method returns null, which suits void methods and object returns, but a
		// method returning a primitive would fail when the null is unboxed.
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
			if (method.getName().equals("lockCanvas")) {
				frames[0]++;
				return new Canvas(bitmap);
			}
			return null;
		});
	}

	/** Creates the service and its engine as the system does, on a 480x800 surface, and shows it. */
	static LiveWallpaperService.RendererEngine start(SurfaceHolder holder) {
		// setupService creates the service and runs its onCreate; onCreateEngine returns the inner
		// RendererEngine, which is why the cast holds.
		LiveWallpaperService.RendererEngine engine = (LiveWallpaperService.RendererEngine) Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		// Showing the engine draws the first frame and starts its 20 ms frame chain.
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Before
	public void setUp() {
		engine = start(surface(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888), frames));
	}

	private void touch() {
		// A down event at (200, 300) is the only kind of touch the engine vibrates for.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
	}

	private ShadowSoundPool sound() throws Exception {
		return shadowOf(WallpaperRendererTest.soundPool(engine.renderer.soundEffects));
	}

	private long vibration() {
		return shadowOf(engine.renderer.soundEffects.getVibrator()).getMilliseconds();
	}

	@Test
	public void touchPlaysAndVibrates() throws Exception {
		touch();
		assertTrue(sound().wasResourcePlayed(R.raw.shark));
		// 30 ms is the service's VIBRATION constant.
		assertEquals(30, vibration());
	}

	@Test
	public void settingsScreenTurnsVibrationAndSoundOff() throws Exception {
		// The screen covers the wallpaper while it is open.
		engine.onVisibilityChanged(false);
		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference("sound_enabled");
		CheckBoxPreference vibration = (CheckBoxPreference) settings.findPreference("vibra_enabled");
		assertTrue(sound.isChecked() && vibration.isChecked());
		// Unchecking the box writes the shared preferences file, and the engine's listener then
		// reads both keys again.
		vibration.setChecked(false);
		engine.onVisibilityChanged(true);
		touch();
		assertTrue(sound().wasResourcePlayed(R.raw.shark));
		assertEquals(0, vibration());

		engine.onVisibilityChanged(false);
		sound.setChecked(false);
		// Clears the earlier playback, so that only a play after sound is turned off could fail
		// the check.
		sound().clearPlayed();
		engine.onVisibilityChanged(true);
		touch();
		assertFalse(sound().wasResourcePlayed(R.raw.shark));
	}

	@Test
	public void hiddenEngineDrawsNoMoreFrames() {
		// At one frame per 20 ms, 200 ms gives about ten frames; more than five is asked for, to
		// allow some slack.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		int drawn = frames[0];
		assertTrue(drawn > 5);
		engine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// A full second of looper time after hiding adds no lockCanvas calls.
		assertEquals(drawn, frames[0]);
	}
}
