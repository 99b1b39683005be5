/*
 * Drives the shark sprites' frame animation for SharkWallpaper, which calls update no more often
 * than getDelay milliseconds and calls draw every frame. An idle shark alternates between frames 0
 * and 1. An active shark steps forward through the frames, growing on frames 2 and up; after the
 * last frame it resets to idle and spawns a ScreenEffect near its mouth. setFrames must come
 * before spawnSharks, which centres each shark using the static bounds that setFrames records.
 */
package com.appspot.yourdepot.angryshark_classic;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appspot.feedcontents.ScreenEffect;

import java.util.ArrayList;
import java.util.List;

public final class SharkGroup {
	/**
	 * Static, so every instance shares the bounds of the last frames given to setFrames.
	 */
	public static Rect bounds;

	private List<Shark> sharks;
	private Drawable frames[];
	private int sharkCount;
	private int slowDelay = 300;
	private int fastDelay = 20;
	private int width;
	private int height;
	/**
	 * 300 ms between updates while idle and 20 ms while a shark is active; update switches between
	 * the two.
	 */
	private int delay;
	private int frameDuration = 80;
	/**
	 * One countdown shared by every shark, lowered by fastDelay on each active update.
	 */
	private int frameTimer = 0;

	public SharkGroup(int width, int height) {
		this.width = width;
		this.height = height;
		sharks = new ArrayList<Shark>();
		sharkCount = 1;
		delay = slowDelay;
	}

	public final void update() {
		for (int i = 0; i < sharks.size(); i++) {
			Shark shark = sharks.get(i);
			if (shark.isActive()) {
				delay = fastDelay;
				// With frameDuration 80 and a step of 20, each frame lasts four updates: frame 1
				// restarts the timer at 80, and it reaches 0 after the fourth step.
				if (shark.getFrame() == 1 && frameTimer <= 0) {
					frameTimer = frameDuration;
				}
				frameTimer -= fastDelay;
				if (frameTimer <= 0) {
					// On the last frame (index 3 of 4) the bite ends and the shark returns to the
					// slow idle rate.
					if (shark.getFrame() + 1 < frames.length) {
						shark.setFrame(shark.getFrame() + 1);
						frameTimer = frameDuration;
					} else {
						shark.setFrame(0);
						shark.setActive(false);
						delay = slowDelay;
						// The effect is placed at two thirds of the sprite's width and half its
						// height, measured from frame 0's bounds.
						ScreenEffect.spawnAt((int)(shark.getPosX() + frames[0].getBounds().width() / 1.5f), (int)(shark.getPosY() + frames[0].getBounds().height() / 2.0f));
					}
				}
			} else {
				// Idle sharks alternate between the first two frames
				if (shark.getFrame() == 0 ) {
					shark.setFrame(1);
				} else if (shark.getFrame() == 1) {
					shark.setFrame(0);
				}
			}
		}
	}

	public final void draw(Canvas canvas) {
		for (Shark shark : sharks) {
			Drawable sharkSprite = frames[shark.getFrame()];
			float scale = 1.0f;
			if (shark.getFrame() >= 2) {
				// Frame 2 grows from 1.0 toward 1.25 as the timer runs down, and frame 3 from 1.25
				// toward 1.5; frame 3 with the timer at 40 gives 1.375.
				scale = 1 + (shark.getFrame() - 2) * 0.25f + ((float)(frameDuration - frameTimer) / frameDuration / 4.0f);
			}
			canvas.save();
			// Shifts back by half the extra size so the sprite grows around its centre; a 200 px
			// wide sprite at scale 1.5 moves 50 px left.
			canvas.translate(shark.getPosX() - sharkSprite.getIntrinsicWidth() * (scale - 1) / 2.0f, shark.getPosY() - sharkSprite.getIntrinsicHeight() * (scale - 1) / 2.0f);
			canvas.scale(scale, scale);
			sharkSprite.draw(canvas);
			canvas.restore();
		}
	}

	public final void setFrames(Drawable[] frames) {
		this.frames = frames;
		bounds = frames[0].getBounds();
	}

	public final void spawnSharks() {
		for (int i = 0; i < sharkCount; i++) {
			// Integer division centres the sprite on the surface; bounds must already be set by
			// setFrames.
			Shark shark = new Shark((width - bounds.width()) / 2, (height - bounds.height()) / 2);
			sharks.add(shark);
		}
	}

	public final Shark getLeadShark() {
		// Requires spawnSharks to have run, since the list starts empty.
		return sharks.get(0);
	}

	public final int getDelay() {
		return delay;
	}
}
