/*
 * An ImageView whose image the user drags, pinches and twists, with the same transform copied onto
 * an optional second ImageView so both move together. A new bitmap or a size change first fits the
 * image centred inside the view; touch events then post-apply translation, scale and rotation to
 * one Matrix, and apply pushes it to both views. Gestures are read only in onTouch, so the view
 * has to be set as an OnTouchListener; the constructor does not do that.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class RotateZoomImageView extends ImageView implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private ImageView bodyReal;
    /**
     * fitW and fitH hold the drawable size last fitted; mode is 0 when idle, 1 for a one-finger
     * drag and 2 for a two-finger gesture.
     */
    private int fitW, fitH, mode;
    private float lastX, lastY, lastDist, lastAngle;

    public RotateZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBodyReal(ImageView bodyReal) {
        this.bodyReal = bodyReal;
        bodyReal.setScaleType(ScaleType.MATRIX);
        // Starts the second view on the current transform; apply passes each later change to it.
        bodyReal.setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing fitW makes fit run again for the new size even when the image is unchanged.
        fitW = 0;
        fit();
    }

    private void fit() {
        // Nothing can be fitted before layout (width 0) or without a drawable; a later size change
        // or bitmap retries.
        if (getDrawable() == null || getWidth() == 0) return;
        int dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
        // Skips drawables without an intrinsic size and images already fitted, so setting a bitmap
        // of the same size keeps the user's current transform.
        if (dw <= 0 || dh <= 0 || (dw == fitW && dh == fitH)) return;
        fitW = dw;
        fitH = dh;
        // Fit-inside scale: a 1000x500 image in a 500x500 view gets s = min(0.5, 1) = 0.5, so it
        // shows at 500x250 and the next line offsets it by (0, 125) to centre it.
        float s = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2);
        apply();
    }

    private void apply() {
        setImageMatrix(matrix);
        if (bodyReal != null) bodyReal.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 2;
                // The midpoint, spread and angle of the first two pointers become the reference
                // for the next move.
                lastX = (e.getX(0) + e.getX(1)) / 2;
                lastY = (e.getY(0) + e.getY(1)) / 2;
                lastDist = dist(e);
                lastAngle = angle(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Drag moves by the change since the last event, then that position becomes
                    // the new reference.
                    matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                } else if (mode == 2 && e.getPointerCount() > 1) {
                    float mx = (e.getX(0) + e.getX(1)) / 2, my = (e.getY(0) + e.getY(1)) / 2;
                    float d = dist(e), a = angle(e);
                    matrix.postTranslate(mx - lastX, my - lastY);
                    // Scales by the change in finger spread about the midpoint, e.g. 100 px to 120
                    // px scales by 1.2; skipped when the earlier spread is 10 px or less, which
                    // keeps the divisor away from zero.
                    if (lastDist > 10f) matrix.postScale(d / lastDist, d / lastDist, mx, my);
                    // Rotates by the change in angle of the line from pointer 0 to pointer 1;
                    // where atan2 wraps past ±180 the step is about 360 degrees, a full turn that
                    // looks the same.
                    matrix.postRotate(a - lastAngle, mx, my);
                    lastX = mx;
                    lastY = my;
                    lastDist = d;
                    lastAngle = a;
                }
                apply();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the drag continues from the remaining finger so
                // the image does not jump; with three or more pointers down, mode drops to 0 until
                // the next press.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                mode = e.getPointerCount() == 2 ? 1 : 0;
                lastX = e.getX(keep);
                lastY = e.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                break;
        }
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    private static float dist(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
