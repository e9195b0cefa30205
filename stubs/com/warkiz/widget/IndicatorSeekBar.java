// Stand-in for warkiz IndicatorSeekBar (no registry serves it): a SeekBar over a float min..max range with value texts.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.SeekBar;

import java.util.Locale;

public class IndicatorSeekBar extends SeekBar {
    private static final int STEPS = 1000;
    private final float min, max;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG), indPaint = new Paint(Paint.ANTI_ALIAS_FLAG), bg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean showTickTexts;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private IndicatorSeekBar(Builder b) {
        super(b.context);
        float d = getResources().getDisplayMetrics().density, sp = getResources().getDisplayMetrics().scaledDensity;
        min = b.min;
        max = b.max;
        showTickTexts = b.showTickTexts;
        bg.setColor(b.indicatorColor);
        tickPaint.setTextSize(b.tickTextsSize * sp);
        tickPaint.setColor(b.tickTextsColor);
        tickPaint.setTypeface(b.tickTextsTypeFace);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        indPaint.setTextSize(b.indicatorTextSize * sp);
        indPaint.setColor(b.indicatorTextColor);
        indPaint.setTextAlign(Paint.Align.CENTER);
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicWidth((int) (b.thumbSize * d));
        thumb.setIntrinsicHeight((int) (b.thumbSize * d));
        thumb.getPaint().setColor(b.thumbColor);
        setThumb(thumb);
        setProgressTintList(ColorStateList.valueOf(b.trackProgressColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(b.trackBackgroundColor));
        int pad = (int) (b.thumbSize * d);
        setPadding(pad, (int) (indPaint.getTextSize() * 1.8f), pad, showTickTexts ? (int) (tickPaint.getTextSize() * 1.6f) : 0);
        setMax(STEPS);
        setProgress(Math.round((b.progress - min) / (max - min) * STEPS));
    }

    private float value() {
        return min + (max - min) * getProgress() / STEPS;
    }

    private String text(float v) {
        return min == (int) min && max == (int) max ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", v);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener l) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Here onSeeking gets a SeekParams built without arguments, on every progress
                // change. The library's SeekParams carries the progress and whether the user moved
                // it.
                l.onSeeking(new SeekParams());
                if (fromUser) l.onDragging(value());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { l.onStartTrackingTouch(IndicatorSeekBar.this); }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { l.onStopTrackingTouch(IndicatorSeekBar.this); }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        super.onDraw(c);
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        if (showTickTexts) {
            float y = getHeight() - tickPaint.descent();
            c.drawText(text(min), left, y, tickPaint);
            c.drawText(text(max), right, y, tickPaint);
        }
        if (isPressed()) {
            float x = left + (right - left) * (float) getProgress() / STEPS, s = indPaint.getTextSize();
            String t = text(value());
            float hw = indPaint.measureText(t) / 2 + s * 0.4f;
            c.drawRoundRect(x - hw, 0, x + hw, s * 1.5f, s * 0.3f, s * 0.3f, bg);
            c.drawText(t, x, s * 1.15f, indPaint);
        }
    }

    public static class Builder {
        final Context context;
        float max = 100, min = 0, progress = 0;
        boolean showTickTexts;
        int tickTextsColor, tickTextsSize = 13, indicatorColor, indicatorTextColor, indicatorTextSize = 13;
        int thumbColor, thumbSize = 14, trackProgressColor, trackBackgroundColor;
        Typeface tickTextsTypeFace = Typeface.DEFAULT;

        Builder(Context context) { this.context = context; }

        public Builder max(float v) { max = v; return this; }
        public Builder min(float v) { min = v; return this; }
        public Builder progress(float v) { progress = v; return this; }
        /**
         * This stub never draws tick marks, so their type, colour and size are ignored; the
         * library draws them.
         */
        public Builder showTickMarksType(int v) { return this; }
        public Builder tickMarksColor(int v) { return this; }
        public Builder tickMarksSize(int v) { return this; }
        public Builder showTickTexts(boolean v) { showTickTexts = v; return this; }
        public Builder tickTextsColor(int v) { tickTextsColor = v; return this; }
        public Builder tickTextsSize(int v) { tickTextsSize = v; return this; }
        public Builder tickTextsTypeFace(Typeface v) { tickTextsTypeFace = v; return this; }
        /**
         * Ignored here: the value bubble shows only while the bar is pressed, whatever type is
         * set.
         */
        public Builder showIndicatorType(int v) { return this; }
        public Builder indicatorColor(int v) { indicatorColor = v; return this; }
        public Builder indicatorTextColor(int v) { indicatorTextColor = v; return this; }
        public Builder indicatorTextSize(int v) { indicatorTextSize = v; return this; }
        public Builder thumbColor(int v) { thumbColor = v; return this; }
        public Builder thumbSize(int v) { thumbSize = v; return this; }
        public Builder trackProgressColor(int v) { trackProgressColor = v; return this; }
        /**
         * This stub ignores track sizes and onlyThumbDraggable, which the library applies.
         */
        public Builder trackProgressSize(int v) { return this; }
        public Builder trackBackgroundColor(int v) { trackBackgroundColor = v; return this; }
        public Builder trackBackgroundSize(int v) { return this; }
        public Builder onlyThumbDraggable(boolean v) { return this; }

        public IndicatorSeekBar build() { return new IndicatorSeekBar(this); }
    }
}
