package com.appspot.feedcontents;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs the wallpaper with Robolectric as its host: mvn test -Dtest=RunWallpaper. Writes frames
 * under target/frames and prints their paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunWallpaper {
	@Test
	public void run() throws Exception {
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		LiveWallpaperService.RendererEngine engine = LiveWallpaperServiceTest.start(LiveWallpaperServiceTest.surface(screen, new int[1]));
		File folder = new File("target/frames");
		folder.mkdirs();
		// A touch, then a drag to the right; a frame is written every 200 ms for four seconds.
		float[][] touches = { { 160, 300, MotionEvent.ACTION_DOWN }, { 240, 340, MotionEvent.ACTION_MOVE }, { 320, 380, MotionEvent.ACTION_UP } };
		for (int i = 0; i < 20; i++) {
			if (i < touches.length) {
				long now = SystemClock.uptimeMillis();
				engine.onTouchEvent(MotionEvent.obtain(now, now, (int) touches[i][2], touches[i][0], touches[i][1], 0));
			}
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			File frame = new File(folder, "frame" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(frame)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(frame.getAbsolutePath());
		}
	}
}
