package com.appspot.yourdepot.angryshark_classic;

public final class Shark {
	// Current coordinates
	private float posX;
	private float posY;

	// Start coordinates
	private float startX;
	private float startY;

	private int frame;
	private boolean active;
	private boolean touched;

	private int phase;

	// Constructor coordinates are for upper left corner
	public Shark(float x, float y) {
		posX = x;
		posY = y;
		startX = x;
		startY = y;

		// A new shark starts idle on frame 0.
		frame = 0;

		active = false;
		touched = false;
		phase = 0;
	}

	public final float getPosX() {
		return posX;
	}

	public final float getPosY() {
		return posY;
	}

	public final int getFrame() {
		return frame;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public final void setActive(boolean value) {
		active = value;
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * With a 180 by 120 sprite, the point lands 100 pixels in from the left and 100 down from the
	 * top.
	 */
	public final void centerOn(float x, float y, int width, int height) {
		// Places the sprite so that the given point lies at a fixed offset within it
		posX = x - width / 1.8f;
		posY = y - height / 1.2f;
	}
}
