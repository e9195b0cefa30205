// Stand-in for SpinKit's Sprite (no registry serves it): an animated Drawable; subclasses draw the frame at progress 0..1.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Each Sprite loops a linear 0-to-1 animator forever and redraws itself on every frame;
 * setColorFilter is ignored in this stub.
 */
public abstract class Sprite extends Drawable implements Animatable {
    protected final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    protected int alpha = 255;

    protected Sprite(long durationMs) {
        animator.setDuration(durationMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> invalidateSelf());
    }

    protected float progress() { return animator.getAnimatedFraction(); }

    @Override public void start() { if (!animator.isStarted()) animator.start(); }
    @Override public void stop() { animator.end(); }
    @Override public boolean isRunning() { return animator.isRunning(); }
    @Override public void setAlpha(int a) { alpha = a; }
    @Override public void setColorFilter(ColorFilter cf) { }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
