package com.video.happybirthday_paragon.templates.cut_body_keep_bg.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.SlimProgressListener;
import com.video.happybirthday_paragon.templates.VideoSlimEncoder;
import com.video.happybirthday_paragon.templates.cut_body_keep_bg.DATA_POS_EFFECT;

// The keep-background editor's export: its own layer stack instead of photos / static image / overlay / texts.
public class VideoSlimEncoder_KEEP_BG extends VideoSlimEncoder {

    public boolean convertVideo(Activity activity, String src, String dst, int w, int h, int bitrate, SlimProgressListener_KEEP_BG listener) {
        return convertVideo(activity, src, dst, w, h, bitrate, (SlimProgressListener) listener::onProgress);
    }

    // as MainActivity_CutOut_Keep_Bg: user background (placed as the last body), under_effect, bodies, up_effect
    // (both moved by DATA_POS_EFFECT and scaled about their centre), static_effect
    @Override
    protected void drawFrame(Canvas canvas, int f) {
        int n = MANAGER_DATA.arrayObject.size();
        if (n > 0 && n - 1 < MANAGER_DATA.list_bitmap_photo_bg.size())
            drawTrack(canvas, n - 1, f, MANAGER_DATA.list_bitmap_photo_bg.get(n - 1), false, false);
        drawEffect(canvas, layer("data/under_effect", f));
        for (int i = 0; i < n; i++)
            drawTrack(canvas, i, f, i < MANAGER_DATA.LIST_BITMAP_LOGO.size() ? MANAGER_DATA.LIST_BITMAP_LOGO.get(i) : null, true, false);
        drawEffect(canvas, layer("data/up_effect", f));
        drawFull(canvas, layer("data/static_effect", f));
    }

    private void drawEffect(Canvas canvas, Bitmap bitmap) {
        canvas.save();
        canvas.translate(DATA_POS_EFFECT.posX * X, DATA_POS_EFFECT.posy * Y);
        canvas.scale(DATA_POS_EFFECT.scale, DATA_POS_EFFECT.scale, X / 2f, Y / 2f);
        drawFull(canvas, bitmap);
        canvas.restore();
    }
}
