package com.appspot.feedcontents;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Puts the back buffer on the screen through a mesh that live ripples push outward.
 */
public final class ScreenEffect {
	// Mesh cells across and down
	private static final int MESH_WIDTH = 24;
	private static final int MESH_HEIGHT = 40;
	// A ripple spreads at 0.4 pixels per ms as a ring 60 pixels wide, and dies out within a second.
	private static final long LIFETIME = 1000;
	private static final float SPEED = 0.4f;
	private static final float RING = 60f;
	private static final float AMPLITUDE = 24f;

	private static float[] grid;
	private static float[] mesh;
	// Each ripple is x, y and its start time
	private static final List<long[]> ripples = new ArrayList<long[]>();

	public static final void init(int width, int height) {
		grid = new float[(MESH_WIDTH + 1) * (MESH_HEIGHT + 1) * 2];
		int i = 0;
		for (int y = 0; y <= MESH_HEIGHT; y++) {
			for (int x = 0; x <= MESH_WIDTH; x++) {
				grid[i++] = (float) x * width / MESH_WIDTH;
				grid[i++] = (float) y * height / MESH_HEIGHT;
			}
		}
		mesh = grid.clone();
		ripples.clear();
	}

	public static final void spawnAt(int x, int y) {
		ripples.add(new long[] { x, y, SystemClock.uptimeMillis() });
	}

	public static final void update() {
		long now = SystemClock.uptimeMillis();
		System.arraycopy(grid, 0, mesh, 0, grid.length);
		for (Iterator<long[]> it = ripples.iterator(); it.hasNext();) {
			long[] ripple = it.next();
			long age = now - ripple[2];
			if (age >= LIFETIME) {
				it.remove();
				continue;
			}
			// The ring weakens as it ages and spreads.
			float strength = AMPLITUDE * (1 - (float) age / LIFETIME);
			for (int i = 0; i < grid.length; i += 2) {
				float dx = grid[i] - ripple[0];
				float dy = grid[i + 1] - ripple[1];
				float distance = (float) Math.hypot(dx, dy);
				float push = strength * (1 - Math.abs(distance - age * SPEED) / RING);
				if (push > 0 && distance > 0) {
					mesh[i] += dx / distance * push;
					mesh[i + 1] += dy / distance * push;
				}
			}
		}
	}

	public static final void draw(Canvas canvas, Bitmap backBuffer) {
		if (ripples.isEmpty()) {
			canvas.drawBitmap(backBuffer, 0, 0, null);
		} else {
			canvas.drawBitmapMesh(backBuffer, MESH_WIDTH, MESH_HEIGHT, mesh, 0, null, 0, null);
		}
	}
}
