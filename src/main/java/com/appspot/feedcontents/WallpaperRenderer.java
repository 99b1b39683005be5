package com.appspot.feedcontents;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Draws a wallpaper's frames and plays its sounds; the wallpaper service drives it.
 */
public abstract class WallpaperRenderer {
	protected Context context;
	protected SoundEffects soundEffects = new SoundEffects();
	protected int width;
	protected int height;
	protected boolean visible;
	// Set while onSizeChanged rebuilds what draw uses
	protected boolean resizing;
	protected boolean soundEnabled;

	public boolean init(Context context) {
		this.context = context;
		// SoundEffects.init must run before a subclass loads its sounds.
		soundEffects.init(context);
		return true;
	}

	public abstract void draw(Canvas canvas);

	public abstract void setupScene();

	public abstract void setVisible(boolean visible);

	public abstract void onSizeChanged(int width, int height);

	public abstract void destroy();

	public abstract void setOffset(float x);

	public abstract void onTouch(MotionEvent event);

	public abstract void setSoundEnabled(boolean enabled);

	public abstract void setFrameIndex(int index);

	public abstract int getFrameIndex();
}
