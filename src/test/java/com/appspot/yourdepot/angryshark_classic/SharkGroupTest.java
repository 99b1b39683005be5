/*
 * Steps a SharkGroup on a 480x800 screen with four plain 180x120 frames, then checks the lead
 * shark's position and frame and the group's step delay. While idle, the shark flips between
 * frames 0 and 1 with a 300 ms delay. Once active, frames 1 to 3 each last four 20 ms steps, and
 * then the shark returns to frame 0 and is no longer active.
 */
package com.appspot.yourdepot.angryshark_classic;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharkGroupTest {
	@Test
	public void idleSharkAlternatesAndAttackRunsItsFramesFast() {
		Drawable[] frames = new Drawable[4];
		for (int i = 0; i < 4; i++) {
			frames[i] = new ColorDrawable();
			frames[i].setBounds(0, 0, 180, 120);
		}
		SharkGroup group = new SharkGroup(480, 800);
		group.setFrames(frames);
		group.spawnSharks();
		Shark shark = group.getLeadShark();
		// Centred on the screen: (480 - 180) / 2 = 150 and (800 - 120) / 2 = 340.
		assertEquals(150, shark.getPosX(), 0);
		assertEquals(340, shark.getPosY(), 0);
		group.update();
		assertEquals(1, shark.getFrame());
		group.update();
		assertEquals(0, shark.getFrame());
		assertEquals(300, group.getDelay());

		shark.setActive(true);
		// Each attack frame lasts four 20 ms steps; past the last the shark is idle again.
		int[] expected = { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 0 };
		for (int i = 0; i < expected.length; i++) {
			group.update();
			assertEquals(expected[i], shark.getFrame());
			// The first 12 attack steps use the fast 20 ms delay; the thirteenth step, back at
			// idle, uses 300 ms.
			assertEquals(i < 12 ? 20 : 300, group.getDelay());
		}
		assertFalse(shark.isActive());
	}
}
