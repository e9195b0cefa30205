package com.video.happybirthday_paragon.templates.magic_new_transform_effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

// FrameLayout whose children are composited with a mask drawable (scaled to the view) through a PorterDuff mode.
public class MaskableFrameLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Drawable mask;

    public MaskableFrameLayout(Context context, Drawable mask, PorterDuff.Mode mode, boolean antiAliasing) {
        super(context);
        this.mask = mask;
        paint.setAntiAlias(antiAliasing);
        paint.setXfermode(new PorterDuffXfermode(mode));
    }

    public void setPorterDuffXferMode(PorterDuff.Mode mode) {
        paint.setXfermode(new PorterDuffXfermode(mode));
        invalidate();
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        canvas.restoreToCount(count);
    }
}
