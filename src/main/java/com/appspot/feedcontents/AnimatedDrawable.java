/*
 * Wraps another drawable so that it is drawn under the matrix an Animation yields for the current
 * animation time, while alpha, colour filter and opacity pass straight through to the wrapped
 * drawable.
 */
package com.appspot.feedcontents;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws a drawable moved by an animation's transformation at the current animation time.
 */
public final class AnimatedDrawable extends Drawable {
	private final Drawable drawable;
	private final Animation animation;
	private final Transformation transformation = new Transformation();

	public AnimatedDrawable(Drawable drawable, Animation animation) {
		this.drawable = drawable;
		this.animation = animation;
	}

	@Override
	public final void draw(Canvas canvas) {
		// Resets the matrix to identity first, so the matrix holds only this frame's
		// transformation.
		transformation.clear();
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
		// Save and restore keep the animation's matrix from applying to anything drawn later on
		// the same canvas.
		canvas.save();
		canvas.concat(transformation.getMatrix());
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public final void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		drawable.setColorFilter(colorFilter);
	}

	@Override
	public final int getOpacity() {
		return drawable.getOpacity();
	}
}
