// Stand-in for ramotion FluidSlider (no registry serves it): a drawn bar with a bubble showing a 0..1 position.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A plain rounded bar with a white knob whose centre runs from r to width minus r, where r is at
 * most 24dp. A touch maps x back to a position clamped to 0..1 and calls the position listener.
 * Releasing or cancelling calls the end-tracking listener. Nothing is animated.
 */
public class FluidSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float d = getResources().getDisplayMetrics().density;
    private float position = 0.5f;
    private String startText = "", endText = "", bubbleText = "";
    private Function1<? super Float, Unit> positionListener;
    private Function0<Unit> endTrackingListener;

    public FluidSlider(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setStartText(String s) { startText = s; invalidate(); }
    public void setEndText(String s) { endText = s; invalidate(); }
    public void setBubbleText(String s) { bubbleText = s; invalidate(); }
    public void setPositionListener(Function1<? super Float, Unit> l) { positionListener = l; }
    public void setEndTrackingListener(Function0<Unit> l) { endTrackingListener = l; }

    public void setPosition(float p) {
        position = Math.max(0f, Math.min(1f, p));
        invalidate();
        if (positionListener != null) positionListener.invoke(position);
    }

    @Override
    protected void onMeasure(int w, int h) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), w), resolveSize((int) (64 * d), h));
    }

    private float radius() { return Math.min(getHeight() / 2f, 24 * d); }

    @Override
    protected void onDraw(Canvas c) {
        float r = radius(), cy = getHeight() / 2f, cx = r + position * (getWidth() - 2 * r);
        float ty = cy - (paint.descent() + paint.ascent()) / 2;
        paint.setColor(0xff6168e7);
        c.drawRoundRect(0, cy - r * 0.8f, getWidth(), cy + r * 0.8f, r * 0.8f, r * 0.8f, paint);
        paint.setColor(Color.WHITE);
        c.drawText(startText, r, ty, paint);
        c.drawText(endText, getWidth() - r, ty, paint);
        c.drawCircle(cx, cy, r * 0.75f, paint);
        paint.setColor(Color.BLACK);
        c.drawText(bubbleText, cx, ty, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float r = radius();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                setPosition((e.getX() - r) / (getWidth() - 2 * r));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (endTrackingListener != null) endTrackingListener.invoke();
                return true;
        }
        return false;
    }
}
