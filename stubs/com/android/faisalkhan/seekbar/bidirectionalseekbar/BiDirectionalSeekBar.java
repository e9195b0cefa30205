// Stand-in for faisalkhan BiDirectionalSeekBar (no registry serves it): a drawn ruler picking an int between min and max.
package com.android.faisalkhan.seekbar.bidirectionalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class BiDirectionalSeekBar extends View {
    public interface OnProgressChangeListener {
        void onProgressChanged(BiDirectionalSeekBar seekBar, int progress, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float d = getResources().getDisplayMetrics().density, sp = getResources().getDisplayMetrics().scaledDensity;
    private int min = 0, max = 100, progress, titleSize, stickGap = 10;
    private int indicatorColor = Color.RED, labelColor = Color.BLACK, titleColor = Color.BLACK, stickColor = Color.GRAY, zeroStickColor = Color.BLACK;
    private boolean percent;
    private String title = "";
    private OnProgressChangeListener listener;

    public BiDirectionalSeekBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinValue(int v) { min = v; invalidate(); }
    public void setMaxValue(int v) { max = v; invalidate(); }
    public void setPercentageSign(boolean v) { percent = v; invalidate(); }
    public void setIndicatorColor(int c) { indicatorColor = c; invalidate(); }
    public void setLabelColor(int c) { labelColor = c; invalidate(); }
    public void setSeekBarTitle(String t) { title = t; invalidate(); }
    public void setSeekBarTitleSize(int s) { titleSize = s; invalidate(); }
    public void setSeekBarTitleColor(int c) { titleColor = c; invalidate(); }
    public void setStickColor(int c) { stickColor = c; invalidate(); }
    public void setZeroStickColor(int c) { zeroStickColor = c; invalidate(); }
    public void setStickGap(int g) { stickGap = Math.max(1, g); invalidate(); }
    public void setSeekBarStyle(int style) { }
    public void setOnProgressChangeListener(OnProgressChangeListener l) { listener = l; }

    public void setProgress(int p) {
        progress = Math.max(min, Math.min(max, p));
        invalidate();
    }

    @Override
    protected void onMeasure(int w, int h) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), w), resolveSize((int) (90 * d), h));
    }

    private float pad() { return 12 * d; }

    private float xOf(int v) { return pad() + (getWidth() - 2 * pad()) * (v - min) / (float) Math.max(1, max - min); }

    @Override
    protected void onDraw(Canvas c) {
        float h = getHeight(), base = h * 0.9f, step = stickGap * d;
        paint.setStrokeWidth(d);
        paint.setColor(stickColor);
        int i = 0;
        for (float x = pad(); x <= getWidth() - pad() + 0.5f; x += step, i++)
            c.drawLine(x, base, x, base - (i % 5 == 0 ? 0.25f : 0.15f) * h, paint);
        paint.setColor(zeroStickColor);
        float zx = xOf(Math.max(min, Math.min(max, 0)));
        c.drawLine(zx, base, zx, base - 0.35f * h, paint);
        float px = xOf(progress);
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(3 * d);
        c.drawLine(px, base, px, base - 0.45f * h, paint);
        paint.setTextSize(13 * sp);
        paint.setColor(labelColor);
        c.drawText(progress + (percent ? "%" : ""), px, base - 0.48f * h, paint);
        paint.setTextSize((12 + 2 * titleSize) * sp);
        paint.setColor(titleColor);
        c.drawText(title, getWidth() / 2f, paint.getTextSize(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        if (a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_MOVE) {
            int old = progress;
            setProgress(min + Math.round((e.getX() - pad()) / (getWidth() - 2 * pad()) * (max - min)));
            if (progress != old && listener != null) listener.onProgressChanged(this, progress, true);
        }
        return true;
    }
}
