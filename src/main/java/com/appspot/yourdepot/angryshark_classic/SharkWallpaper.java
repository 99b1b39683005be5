/*
 * Renders the live wallpaper: a background that switches every 200 ms among three scaled bitmaps,
 * a shark that bites where the user touches, drifting particles, and a particle burst on each
 * touch. init loads the sprites and the sound. onSizeChanged must then run before drawing, because
 * it builds the backgrounds and the back buffer and calls setupScene to create the shark group and
 * the particles. Each draw paints the background on the screen canvas, composites sharks and
 * particles onto backBuffer, and passes both to ScreenEffect.draw. setVisible passes the sound and
 * vibration state to the inherited soundEffects.
 */
package com.appspot.yourdepot.angryshark_classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.appspot.feedcontents.AnimatedDrawable;
import com.appspot.feedcontents.ScreenEffect;
import com.appspot.feedcontents.WallpaperRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SharkWallpaper extends WallpaperRenderer {
	// Shark sounds
	private static final int SHARK_SOUND = 1;

	// Background drawables
	private Bitmap[] frames = new Bitmap[NUM_FRAMES];
	/**
	 * Index into frames, always between 0 and NUM_FRAMES - 1 when draw picks it.
	 */
	private int frameIndex = 0;
	private Canvas backCanvas;
	private SharkGroup sharkGroup;
	private Drawable[] sharkFrames = new Drawable[SHARK_FRAMES];
	private long lastUpdate;
	private Drawable currentSprite;
	private Drawable particle1;
	private Drawable particle2;
	private int[][] particlePositions;
	private int[][] touchParticlePositions;
	private List<Drawable> particles = new ArrayList<Drawable>();
	private List<Drawable> touchParticles = new ArrayList<Drawable>();
	private int particleCount = 20;
	private int touchParticleCount = 30;
	private boolean touchActive = false;
	private int frameCounter = 0;
	private Interpolator interpolator = new LinearInterpolator();
	private Bitmap backBuffer;
	private static long touchInterval = 100;
	private long lastTouchTime = 0;
	private boolean paused = false;
	private static final int NUM_FRAMES = 3;
	private static final int SHARK_FRAMES = 4;
	private long lastFrameChange;
	/**
	 * When true, each switch picks a different random background; otherwise they cycle in order.
	 */
	private boolean randomFrames = true;
	Random random = new Random();

	public SharkWallpaper() {
	}

	@Override
	public final boolean init(Context context) {
		super.init(context);
		soundEffects.loadShark();
		for (int i = 0; i < SHARK_FRAMES; i++) {
			// Relies on shark0 through shark3 having consecutive resource ids.
			sharkFrames[i] = context.getResources().getDrawable(R.drawable.shark0 + i);
			// SharkGroup reads these bounds to centre the shark and to place its effect, so they
			// must be set before setupScene.
			sharkFrames[i].setBounds(0, 0, sharkFrames[i].getIntrinsicWidth(), sharkFrames[i].getIntrinsicHeight());
		}
		particle1 = context.getResources().getDrawable(R.drawable.particle1);
		particle1.setBounds(0, 0, particle1.getIntrinsicWidth(), particle1.getIntrinsicHeight());
		particle2 = context.getResources().getDrawable(R.drawable.particle2);
		particle2.setBounds(0, 0, particle2.getIntrinsicWidth(), particle2.getIntrinsicHeight());
		return true;
	}

	@Override
	public final void draw(Canvas canvas) {
		// resizing stays true while onSizeChanged replaces the bitmaps this method reads.
		if (!visible || resizing) return;

		if (SystemClock.elapsedRealtime() - lastFrameChange > 200) {
			if (randomFrames) {
				int prevIndex = frameIndex;
				// Redraws until the index differs, so a background never repeats twice in a row.
				while (prevIndex == frameIndex) {
					frameIndex = random.nextInt(NUM_FRAMES);
				}
			} else {
				frameIndex++;
				if (frameIndex == NUM_FRAMES) {
					frameIndex = 0;
				}
			}
			lastFrameChange = SystemClock.elapsedRealtime();
		}
		canvas.drawBitmap(frames[frameIndex], 0, 0, null);

		ScreenEffect.update();
		// The back buffer is repainted from scratch each frame, so sprites from the previous frame
		// do not linger.
		backCanvas.drawBitmap(frames[frameIndex], 0, 0, null);

		// Update shark state
		if (SystemClock.elapsedRealtime() - lastUpdate > sharkGroup.getDelay()) {
			// Shark state advances at most once per getDelay, 300 ms while idle and 20 ms while
			// biting.
			sharkGroup.update();
			lastUpdate = SystemClock.elapsedRealtime();
		}
		
		// Draw sharks
		sharkGroup.draw(backCanvas);

		// Assumes setupScene has filled both particle lists with particleCount entries.
		for (int i = 0; i < particleCount; i++) {
			Drawable sprite = particles.get(i);
			backCanvas.save();
			backCanvas.translate(particlePositions[i][0], particlePositions[i][1]);
			sprite.draw(backCanvas);
			backCanvas.restore();
		}

		// Once the first touch down happens, the latest burst is drawn every frame.
		if (touchActive) {
			for (int i = 0; i < touchParticleCount; i++) {
				Drawable sprite = touchParticles.get(i);
				backCanvas.save();
				backCanvas.translate(touchParticlePositions[i][0], touchParticlePositions[i][1]);
				sprite.draw(backCanvas);
				backCanvas.restore();
			}
		}

		ScreenEffect.draw(canvas, backBuffer);
	}

	@Override
	public final void setupScene() {
		// Clearing the list keeps repeated calls after each resize from piling up particles; the
		// shark group is also rebuilt, which drops its state.
		particles.clear();
		sharkGroup = new SharkGroup(width, height);
		sharkGroup.setFrames(sharkFrames);
		sharkGroup.spawnSharks();
		particlePositions = new int[particleCount][];
		for (int i = 0; i < particleCount; i++) {
			if (random.nextBoolean()) {
				currentSprite = particle1;
			} else {
				currentSprite = particle2;
			}
			// The y offset runs from the height plus the sprite's height down to 0, and the x
			// drift ends within about height/10 either side; height 1000 gives a drift from 100 to
			// -99.
			Animation anim = new TranslateAnimation(0, height / 10 - random.nextInt(height / 5), height + currentSprite.getIntrinsicHeight(), 0);
			// For height 1000, each cycle lasts 5 to 8 s.
			anim.setDuration(height * 5 + random.nextInt(height * 3));
			anim.setRepeatCount(Animation.INFINITE);
			// The animation uses absolute offsets, so the sizes passed here do not change them.
			anim.initialize(10, 10, 10, 10);
			anim.setInterpolator(interpolator);
			// The base position is a random column with the sprite just above the top edge.
			particlePositions[i] = new int[] { random.nextInt(width), -currentSprite.getIntrinsicHeight() };
			particles.add(new AnimatedDrawable(currentSprite, anim));
			// A random delay of up to 20 times the height in ms staggers the particles, so they do
			// not all move together.
			anim.setStartOffset(random.nextInt(height * 20));
			anim.startNow();
		}
	}
	
	@Override
	public final void setVisible(boolean visible) {
		this.visible = visible;
		if (this.visible) {
			soundEffects.setVibrationEnabled(true);
			// soundEnabled holds the user setting; a hidden wallpaper always pauses sound, and
			// showing it resumes sound only if the setting allows.
			if (soundEnabled) {
				// Sound resumes, and touches play it, only while the setting allows it.
				soundEffects.setSoundEnabled(true);
			}
		} else {
			// Hiding pauses the tracked streams and cancels any vibration in progress.
			soundEffects.setSoundEnabled(false);
			if (soundEffects.getVibrator() != null) {
				soundEffects.getVibrator().cancel();
			}
			soundEffects.setVibrationEnabled(false);
		}
	}
	
	@Override
	public final void onSizeChanged(int width, int height) {
		resizing = true;
		this.width = width;
		this.height = height;
		for (int i = 0; i < NUM_FRAMES; i++) {
			// Relies on background0 through background2 having consecutive resource ids.
			Bitmap tempImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.background0 + i);
			// Scales only when the decoded size differs from the surface, recycling the previous
			// frame and the decoded source afterwards.
			if (tempImage.getWidth() != width || tempImage.getHeight() != height) {
				if (frames[i] != null && frames[i] != tempImage) {
					frames[i].recycle();
				}
				frames[i] = Bitmap.createScaledBitmap(tempImage, width, height, true);
				tempImage.recycle();
				Runtime.getRuntime().gc();
			} else {
				frames[i] = tempImage;
			}
		}

		ScreenEffect.init(width, height);
		if (backBuffer != null) {
			backBuffer.recycle();
		}
		// The buffer matches the surface size and the background's pixel config; the old buffer
		// was recycled first.
		backBuffer = Bitmap.createBitmap(width, height, frames[0].getConfig());
		backCanvas = new Canvas(backBuffer);
		// setupScene comes last so the shark and particles use the new width and height; draw
		// stays skipped until resizing is cleared.
		setupScene();
		resizing = false;
	}

	@Override
	public final void destroy() {
		// Stops streams before release discards the pool.
		soundEffects.stopAll();
		soundEffects.release();
	}

	@Override
	public final void setOffset(float x) {
		
	}

	@Override
	public final void onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchParticles.clear();
			touchParticlePositions = new int[touchParticleCount][];
			for (int i = 0; i < touchParticleCount; i++) {
				if (random.nextBoolean()) {
					currentSprite = particle1;
				} else {
					currentSprite = particle2;
				}
				// Same motion as the ambient particles, but it plays once, lasts 2 to 5 s, and
				// starts within 1 s for height 1000.
				Animation anim = new TranslateAnimation(0, height / 10 - random.nextInt(height / 5), height + currentSprite.getIntrinsicHeight(), 0);
				anim.setDuration(height * 2 + random.nextInt(height * 3));
				anim.setRepeatCount(0);
				anim.initialize(10, 10, 10, 10);
				anim.setInterpolator(interpolator);
				touchParticlePositions[i] = new int[] { random.nextInt(width), -currentSprite.getIntrinsicHeight() };
				touchParticles.add(new AnimatedDrawable(currentSprite, anim));
				anim.setStartOffset(random.nextInt(height));
				anim.startNow();
			}
			touchActive = true;
			// On the first touch, playSound may sleep in its load-retry loop before the shark is
			// activated.
			soundEffects.playSound();
			sharkGroup.getLeadShark().setActive(true);
			// Restarting at frame 0 replays the whole bite even if one is already under way.
			sharkGroup.getLeadShark().setFrame(0);
			// Puts the touch at width/1.8 and height/1.2 inside the sprite; a 180x120 sprite
			// touched at (500,400) gets its top-left corner at (400,300).
			sharkGroup.getLeadShark().centerOn(event.getX(), event.getY(), sharkFrames[0].getBounds().width(), sharkFrames[0].getBounds().height());
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Dragging keeps the shark active and following the finger without restarting its
			// frames.
			sharkGroup.getLeadShark().setActive(true);
			sharkGroup.getLeadShark().centerOn(event.getX(), event.getY(), sharkFrames[0].getBounds().width(), sharkFrames[0].getBounds().height());
		}
	}

	@Override
	public final void setSoundEnabled(boolean enabled) {
		// Only stores the setting; soundEffects picks it up at the next visibility change.
		soundEnabled = enabled;
	}

	@Override
	public final void setFrameIndex(int index) {
		// With randomFrames on, draw moves away from this index within 200 ms.
		frameIndex = index;
	}

	@Override
	public final int getFrameIndex() {
		return frameIndex;
	}
}
