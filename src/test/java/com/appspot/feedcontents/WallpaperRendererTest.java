/*
 * Builds the application's renderer directly, without the service, and checks its frames pixel by
 * pixel against the colours of the placeholder art on a 480x800 bitmap. frameAfter advances
 * Robolectric's main looper clock before drawing, so animations see the elapsed time. The tests
 * cover the first frame, with the background, the idle shark in the middle and no particles yet,
 * then particles rising over time. They also cover a touch that plays the sound, runs the attack
 * at the touch point and ripples the picture, and a touch after hiding, which plays nothing.
 */
package com.appspot.feedcontents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.appspot.yourdepot.angryshark_classic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The renderer that MyApplication creates, drawing into a 480x800 screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRendererTest {
	// Colours of the placeholder art
	static final int SHARK0 = 0xff9696a0, SHARK1 = 0xff787887, SHARK2 = 0xffd22828, SHARK3 = 0xfff05a1e;
	/**
	 * A pixel of either colour counts as a particle in topParticleRow.
	 */
	static final int PARTICLE1 = 0xffaae6ff, PARTICLE2 = 0xffffffff;
	/**
	 * The corner pixel at (5, 5) must be one of these three.
	 */
	static final int[] BACKGROUNDS = { 0xff0a286e, 0xff006e78, 0xff144628 };

	private WallpaperRenderer renderer;
	private final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// Follows the engine's order: init before onSizeChanged, then sound on, as the engine's
		// default setting is.
		renderer = app.createRenderer();
		renderer.init(app);
		renderer.onSizeChanged(480, 800);
		renderer.setSoundEnabled(true);
	}

	private void frameAfter(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		renderer.draw(new Canvas(screen));
	}

	static SoundPool soundPool(SoundEffects soundEffects) throws Exception {
		// soundPool is private, so it is read by reflection to give the tests the shadow that
		// records playbacks.
		Field field = SoundEffects.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(soundEffects);
	}

	private void touch() {
		renderer.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
	}

	// The highest row that shows a particle, or 800 for none
	private int topParticleRow() {
		// Scans rows from the top, so the first match found is the highest particle row.
		for (int y = 0; y < 800; y++) {
			for (int x = 0; x < 480; x++) {
				int pixel = screen.getPixel(x, y);
				if (pixel == PARTICLE1 || pixel == PARTICLE2) {
					return y;
				}
			}
		}
		return 800;
	}

	@Test
	public void drawsBackgroundSharkAndRisingParticles() {
		renderer.setVisible(true);
		frameAfter(0);
		assertTrue(Arrays.asList(BACKGROUNDS[0], BACKGROUNDS[1], BACKGROUNDS[2]).contains(screen.getPixel(5, 5)));
		int centre = screen.getPixel(240, 400);
		assertTrue(centre == SHARK0 || centre == SHARK1);
		// Particles start below the bottom edge and rise at most 0.2 pixels a ms.
		assertEquals(800, topParticleRow());
		frameAfter(2000);
		// In 2000 ms a particle rises at most 400 pixels from below row 800, so the top particle
		// stays under row 380.
		assertTrue(topParticleRow() > 380);
		// Drawn in steps, as an animation that ends in one step starts its next pass over.
		for (int i = 0; i < 180; i++) {
			frameAfter(100);
		}
		// 180 steps of 100 ms add 18 seconds, 20 in all, by which time a particle has passed the
		// middle row.
		assertTrue(topParticleRow() < 400);
	}

	@Test
	public void touchAttacksAtThePointAndRipples() throws Exception {
		renderer.setVisible(true);
		frameAfter(0);
		touch();
		assertTrue(shadowOf(soundPool(renderer.soundEffects)).wasResourcePlayed(R.raw.shark));
		// centerOn puts the sprite at (100, 200); the bite point is (220, 260), 65 pixels from (285, 260).
		boolean attacked = false, ended = false, rippled = false;
		// 80 frames of 25 ms cover two seconds of attack and ripple.
		for (int i = 0; i < 80; i++) {
			frameAfter(25);
			int pixel = screen.getPixel(200, 300);
			// The two attack colours at the touch point mark the attack; once it has ended, seeing
			// them again fails the test.
			if (pixel == SHARK2 || pixel == SHARK3) {
				attacked = true;
				assertFalse(ended);
			} else if (attacked && !ended) {
				ended = true;
				// The first frame after the attack must show the idle shark colour at that point.
				assertEquals(SHARK0, pixel);
			}
			pixel = screen.getPixel(285, 260);
			// The idle shark's colour at (285, 260) after the attack means the ripple pushed the
			// shark's pixels outward to that point.
			rippled |= ended && (pixel == SHARK0 || pixel == SHARK1);
		}
		assertTrue(attacked && ended && rippled);
		int settled = screen.getPixel(285, 260);
		// Once the ripples have died, that point shows no shark colour again.
		assertTrue(settled != SHARK0 && settled != SHARK1);
		// Once loaded, a later touch plays the sound again at once.
		long start = SystemClock.uptimeMillis();
		touch();
		// An unchanged clock means the second touch did not wait for the sound to load.
		assertEquals(start, SystemClock.uptimeMillis());
		// Two playbacks: the first touch and this one.
		assertEquals(2, shadowOf(soundPool(renderer.soundEffects)).getResourcePlaybacks(R.raw.shark).size());
	}

	@Test
	public void hiddenTouchIsSilent() throws Exception {
		renderer.setVisible(true);
		// Shown once and then hidden, the renderer must stay silent on a touch.
		renderer.setVisible(false);
		touch();
		assertFalse(shadowOf(soundPool(renderer.soundEffects)).wasResourcePlayed(R.raw.shark));
	}
}
