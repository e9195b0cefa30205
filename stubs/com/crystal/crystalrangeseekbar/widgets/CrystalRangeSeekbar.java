// Stand-in for Crystal Range Seekbar (no registry serves it): two thumbs on a min..max bar, optionally a fixed gap apart.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    public static final class DataType {
        public static final int INTEGER = 2;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float d = getResources().getDisplayMetrics().density;
    private float min = 0, max = 100, minStart = 0, maxStart = 100, selMin = 0, selMax = 100, gap = -1;
    private int barColor = Color.GRAY, highlightColor = Color.BLACK, leftColor = Color.BLACK, rightColor = Color.BLACK;
    private int leftHighlight = Color.DKGRAY, rightHighlight = Color.DKGRAY, dataType = DataType.INTEGER, pressed;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    /**
     * These setters return nothing, unlike the library's, which return the seekbar so that calls
     * can be chained before apply().
     */
    public void setMinValue(float v) { min = v; }
    public void setMaxValue(float v) { max = v; }
    public void setMinStartValue(float v) { minStart = v; }
    public void setMaxStartValue(float v) { maxStart = v; }
    public void setBarColor(int c) { barColor = c; }
    public void setBarHighlightColor(int c) { highlightColor = c; }
    public void setLeftThumbColor(int c) { leftColor = c; }
    public void setRightThumbColor(int c) { rightColor = c; }
    public void setLeftThumbHighlightColor(int c) { leftHighlight = c; }
    public void setRightThumbHighlightColor(int c) { rightHighlight = c; }
    public void setDataType(int t) { dataType = t; }
    public void setFixGap(float g) { gap = g; }

    public void apply() {
        selMax = clamp(maxStart);
        move(1, minStart);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener l) {
        listener = l;
        notifyListener();
    }

    private float clamp(float v) { return Math.max(min, Math.min(max, v)); }

    private void move(int thumb, float v) {
        v = clamp(v);
        if (gap <= 0) {
            if (thumb == 1) selMin = Math.min(v, selMax); else selMax = Math.max(v, selMin);
        } else if (thumb == 1) {
            selMax = clamp(v + gap);
            selMin = clamp(selMax - gap);
        } else {
            selMin = clamp(v - gap);
            selMax = clamp(selMin + gap);
        }
        invalidate();
    }

    private Number number(float v) { return dataType == DataType.INTEGER ? (Number) Math.round(v) : (Number) v; }

    private void notifyListener() {
        if (listener != null) listener.valueChanged(number(selMin), number(selMax));
    }

    private float r() { return 10 * d; }

    private float xOf(float v) { return r() + (getWidth() - 2 * r()) * (v - min) / (max - min == 0 ? 1 : max - min); }

    @Override
    protected void onMeasure(int w, int h) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), w), resolveSize((int) (2 * r() + 8 * d), h));
    }

    @Override
    protected void onDraw(Canvas c) {
        float cy = getHeight() / 2f, l = xOf(selMin), rx = xOf(selMax);
        paint.setColor(barColor);
        c.drawRect(r(), cy - 2 * d, getWidth() - r(), cy + 2 * d, paint);
        paint.setColor(highlightColor);
        c.drawRect(l, cy - 2 * d, rx, cy + 2 * d, paint);
        paint.setColor(pressed == 1 ? leftHighlight : leftColor);
        c.drawCircle(l, cy, r(), paint);
        paint.setColor(pressed == 2 ? rightHighlight : rightColor);
        c.drawCircle(rx, cy, r(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float v = min + (e.getX() - r()) / (getWidth() - 2 * r()) * (max - min);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                pressed = v < (selMin + selMax) / 2 ? 1 : 2;
            case MotionEvent.ACTION_MOVE:
                move(pressed, v);
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = 0;
                invalidate();
                return true;
        }
        return false;
    }
}
