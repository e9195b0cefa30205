/*
 * A FrameLayout with a bitmapMask field; onDraw only calls FrameLayout's own drawing and does not
 * use that field.
 */
package com.video.happybirthday_paragon.PHOTO.addface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class CustomLayout extends FrameLayout {

    Bitmap bitmapMask;

    public CustomLayout(Context context) {
        super(context);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
