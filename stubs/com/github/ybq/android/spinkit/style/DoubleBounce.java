// Stand-in for SpinKit's DoubleBounce (no registry serves it): two overlapping circles pulsing in opposite phase.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Draws two white circles at 60% of the alpha, whose radii follow cosines half a period apart over
 * a 2-second loop.
 */
public class DoubleBounce extends Sprite {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleBounce() {
        super(2000);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas c) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        paint.setAlpha(alpha * 6 / 10);
        for (int i = 0; i < 2; i++) {
            float s = (float) (1 - Math.cos(2 * Math.PI * (progress() + i * 0.5f))) / 2;
            c.drawCircle(b.exactCenterX(), b.exactCenterY(), r * s, paint);
        }
    }
}
