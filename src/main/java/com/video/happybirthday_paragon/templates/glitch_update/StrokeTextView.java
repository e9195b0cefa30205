/*
 * Draws its text twice when the stroke width is positive: first an outline in strokeColor with any
 * shader removed, then the normal fill on top. The stroke pass calls setTextColor inside onDraw,
 * which would request another draw. invalidate is ignored while drawingStroke is set, so these
 * colour swaps do not redraw endlessly.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    private float strokeWidth;
    private int strokeColor;
    /**
     * True only during the stroke pass of onDraw.
     */
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        super(context);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            TextPaint paint = getPaint();
            // The shader and full colour list are saved so the fill pass draws with them
            // unchanged.
            Shader shader = paint.getShader();
            ColorStateList textColors = getTextColors();
            drawingStroke = true;
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // Restores the whole ColorStateList, so state colours such as pressed ones survive the
            // swap.
            setTextColor(textColors);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
