/*
 * Times playSound on Robolectric's uptime clock when no sound has been loaded, and expects it to
 * give up after exactly ten seconds.
 */
package com.appspot.feedcontents;

import static org.junit.Assert.*;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {
	@Test
	public void playSoundGivesUpWithoutALoadedSound() {
		SoundEffects soundEffects = new SoundEffects();
		// init gets only the application and no sound is loaded, so playSound has nothing it can
		// play.
		soundEffects.init(RuntimeEnvironment.getApplication());
		long start = SystemClock.uptimeMillis();
		soundEffects.setSoundEnabled(true);
		soundEffects.playSound();
		// A hundred tries of 100 ms each
		assertEquals(10000, SystemClock.uptimeMillis() - start);
	}
}
