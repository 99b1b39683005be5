/*
 * Hosts the wallpaper for the system. Each engine gets its renderer from the application and feeds
 * it the surface size, visibility, touches, horizontal offset and sound setting. It draws on a
 * handler of the engine's thread. A frame is drawn when the surface changes or the engine becomes
 * visible, and each frame queues the next 20 ms later while the renderer's visible flag is set.
 * Hiding the engine, losing the surface and destroying the engine each cancel the queued frame.
 * Settings come from the preferences file named by the application's package name.
 */
package com.appspot.feedcontents;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that the system runs: each engine drives the renderer that the application
 * creates, drawing a frame about every 20 ms while visible.
 */
public class LiveWallpaperService extends WallpaperService {
	private static final long FRAME_DELAY = 20;
	/**
	 * Milliseconds passed to the vibrator on each touch down.
	 */
	private static final long VIBRATION = 30;

	@Override
	public final Engine onCreateEngine() {
		return new RendererEngine();
	}

	final class RendererEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * A no-argument Handler posts to the looper of the thread that creates the engine, so
		 * frames run there.
		 */
		private final Handler handler = new Handler();
		private final Runnable drawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		WallpaperRenderer renderer;
		private SharedPreferences preferences;
		private SurfaceHolder holder;
		private boolean vibrationEnabled;

		@Override
		public final void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			holder = surfaceHolder;
			BaseApplication application = (BaseApplication) getApplication();
			renderer = application.createRenderer();
			renderer.init(LiveWallpaperService.this);
			setTouchEventsEnabled(true);
			preferences = getSharedPreferences(application.getAppPackageName(), MODE_PRIVATE);
			preferences.registerOnSharedPreferenceChangeListener(this);
			// The listener reports only later changes, so it is called once by hand with a null
			// key to apply the stored values now; both keys default to true.
			onSharedPreferenceChanged(preferences, null);
		}

		@Override
		public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
			renderer.setSoundEnabled(preferences.getBoolean("sound_enabled", true));
			// Touches vibrate only when this setting and the sound effects' own vibration flag are
			// both on.
			vibrationEnabled = preferences.getBoolean("vibra_enabled", true);
		}

		@Override
		public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			renderer.onSizeChanged(width, height);
			drawFrame();
		}

		@Override
		public final void onVisibilityChanged(boolean visible) {
			renderer.setVisible(visible);
			if (visible) {
				drawFrame();
			} else {
				// Without this, the queued frame would still draw once more after the engine is
				// hidden.
				handler.removeCallbacks(drawFrame);
			}
		}

		@Override
		public final void onTouchEvent(MotionEvent event) {
			// Vibrates first, since the renderer can block while its sound loads.
			if (event.getAction() == MotionEvent.ACTION_DOWN && vibrationEnabled && renderer.soundEffects.vibrationEnabled) {
				renderer.soundEffects.getVibrator().vibrate(VIBRATION);
			}
			renderer.onTouch(event);
		}

		@Override
		public final void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			renderer.setOffset(xOffset);
		}

		@Override
		public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
			super.onSurfaceDestroyed(surfaceHolder);
			handler.removeCallbacks(drawFrame);
		}

		@Override
		public final void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawFrame);
			preferences.unregisterOnSharedPreferenceChangeListener(this);
			renderer.destroy();
		}

		private void drawFrame() {
			// Drops any queued frame, so that an extra call from a surface or visibility change
			// never leaves two 20 ms chains running.
			handler.removeCallbacks(drawFrame);
			// lockCanvas can return null when the surface is not ready; that frame is skipped, but
			// the next one is still queued.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					renderer.draw(canvas);
				} finally {
					// Unlocking in finally posts the canvas even if the renderer throws, since
					// every successful lock must be matched by an unlock.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// The chain stops as soon as the renderer's visible flag clears.
			if (renderer.visible) {
				handler.postDelayed(drawFrame, FRAME_DELAY);
			}
		}
	}
}
