/*
 * convertVideo works in three stages: ffmpeg writes src as numbered PNGs at FPS and the target
 * size, Java redraws each PNG and saves it to a second folder, and ffmpeg encodes those with src's
 * audio. Drawing uses the template's coordinate space X x Y, set in prepare from MANAGER_DATA, and
 * the canvas is scaled to the frame size so the editor's positions land in the right place.
 * Subclasses change drawFrame, photo and scale; killAll sets a volatile flag that every stage
 * checks and cancels the current ffmpeg step.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.glitch_update.TEXT_DATA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

// Export: extracts src's frames with ffmpeg, draws on each what the editor's preview shows at that frame
// (in the template's video coordinates scaled to w x h), and encodes them with src's audio into dst.
public class VideoSlimEncoder {
    /**
     * Frame rate of both extraction and encoding; keeping them equal keeps frame k at time k / 30
     * s in both.
     */
    public static final int FPS = 30;
    protected int X, Y;
    protected Activity context;
    protected String dir;
    protected Bitmap bitmapStatic, bitmapLicense;
    protected Typeface textFont;
    protected int[] imageW, imageH;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final HashMap<String, Bitmap> layers = new HashMap<>();
    private final HashMap<String, Integer> layerFrames = new HashMap<>();
    /**
     * Volatile so a killAll call from another thread is seen by the running export loop.
     */
    private volatile boolean killed;

    public boolean convertVideo(Activity activity, String src, String dst, int w, int h, int bitrate, SlimProgressListener listener) {
        if (killed) return false;
        // Clears the low bit so both sizes are even, as yuv420p needs, e.g. 721 x 1281 becomes 720
        // x 1280.
        w &= ~1;
        h &= ~1;
        // A new cache folder per call, named by nanoTime, holds this export's frames; the finally
        // block empties and removes it.
        File work = new File(activity.getCacheDir(), "slim" + System.nanoTime());
        File in = new File(work, "in"), out = new File(work, "out");
        in.mkdirs();
        out.mkdirs();
        try {
            if (execute(new String[]{"-i", src, "-vf", "fps=" + FPS + ",scale=" + w + ":" + h, in + "/%05d.png"}) != 0)
                return false;
            // The PNG count is the frame count; no frames means the extraction produced nothing
            // usable.
            String[] names = in.list();
            int total = names == null ? 0 : names.length;
            if (total == 0) return false;
            prepare(activity, w, h);
            // Tracks hold NUMBER_KEY_FRAME entries and later frames reuse the last key, e.g. with
            // 100 keys frame 149 draws key 99; with 0 keys the frame number is passed unchanged.
            int keys = MANAGER_DATA.NUMBER_KEY_FRAME;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            for (int k = 0; k < total; k++) {
                if (killed) return false;
                String name = String.format(Locale.US, "%05d.png", k + 1);
                Bitmap frame = BitmapFactory.decodeFile(new File(in, name).getPath(), options);
                Canvas canvas = new Canvas(frame);
                canvas.save();
                // Maps template coordinates to pixels, e.g. a 720 x 1280 template drawn into 360 x
                // 640 scales by 0.5; restore drops it before the watermark, which is placed in
                // pixels.
                canvas.scale((float) w / X, (float) h / Y);
                drawFrame(canvas, keys > 0 ? Math.min(k, keys - 1) : k);
                canvas.restore();
                if (!AppConst.STATUS_PURCHASE) drawWatermark(canvas, w, h);
                FileOutputStream os = new FileOutputStream(new File(out, name));
                frame.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.close();
                frame.recycle();
                // Each source PNG is deleted once redrawn, so only one copy of each frame stays on
                // disk during the loop.
                new File(in, name).delete();
                listener.onProgress((k + 1f) / total);
            }
            ArrayList<String> cmd = new ArrayList<>();
            // The audio map "1:a?" is optional, so a source without audio still encodes; -shortest
            // ends the output with the shorter stream.
            for (String s : new String[]{"-framerate", "" + FPS, "-i", out + "/%05d.png", "-i", src, "-map", "0:v", "-map", "1:a?",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac"}) cmd.add(s);
            if (bitrate > 0) {
                cmd.add("-b:v");
                cmd.add("" + bitrate);
            }
            cmd.add("-shortest");
            cmd.add(dst);
            // A kill during the last step counts as failure even when ffmpeg returned 0.
            return execute(cmd.toArray(new String[0])) == 0 && !killed;
        } catch (Throwable e) {
            return false;
        } finally {
            // Runs on success, failure and cancel alike: a killed export leaves no dst, and in,
            // out and work are emptied and removed in that order, children before the parent.
            if (killed) new File(dst).delete();
            for (File d : new File[]{in, out, work}) {
                String[] left = d.list();
                if (left != null) for (String s : left) new File(d, s).delete();
                d.delete();
            }
        }
    }

    // One ffmpeg step. A cancel that this export did not ask for (the editor that started it calls FFmpeg.cancel()
    // as it ends) runs the step again.
    private int execute(String[] arguments) {
        int rc;
        do {
            rc = FFmpeg.execute(arguments);
        } while (rc == Config.RETURN_CODE_CANCEL && !killed);
        return rc;
    }

    /**
     * Sets the flag before cancelling so execute's retry loop sees it and stops instead of
     * rerunning the step.
     */
    public void killAll() {
        killed = true;
        FFmpeg.cancel();
    }

    protected void prepare(Activity activity, int w, int h) {
        context = activity;
        // The template size falls back to the output size, which makes the canvas scale in
        // convertVideo 1.
        X = MANAGER_DATA.video_size_X > 0 ? MANAGER_DATA.video_size_X : w;
        Y = MANAGER_DATA.video_size_Y > 0 ? MANAGER_DATA.video_size_Y : h;
        dir = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect);
        String infor = dir + "/infor.txt";
        // Per-track base sizes come from infor.txt, numbered from 1, one pair for each entry of
        // arrayObject.
        int n = MANAGER_DATA.arrayObject.size();
        imageW = new int[n];
        imageH = new int[n];
        for (int i = 0; i < n; i++) {
            imageW[i] = ReadInfor.readRatioImageX(i + 1, infor);
            imageH[i] = ReadInfor.readRatioImageY(i + 1, infor);
        }
        if (ReadInfor.is_have_static_image(infor))
            bitmapStatic = BitmapFactory.decodeFile(AppUtil.getPath_source_effect_static_image(MANAGER_DATA.name_effect));
        textFont = Util.checkExitFile(dir + "/text/font.ttf") ? Typeface.createFromFile(dir + "/text/font.ttf") : Typeface.DEFAULT_BOLD;
        // A missing license icon leaves bitmapLicense null, which turns the watermark off.
        try (InputStream is = activity.getAssets().open("image_ex/icon_lisence.png")) {
            bitmapLicense = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            bitmapLicense = null;
        }
    }

    // One frame of the preview: photos on their tracks, static image, data/d<f> overlay, texts.
    protected void drawFrame(Canvas canvas, int f) {
        for (int i = 0; i < MANAGER_DATA.arrayObject.size(); i++) drawTrack(canvas, i, f, photo(i), true, true);
        drawFull(canvas, bitmapStatic);
        drawFull(canvas, layer("data", f));
        drawTexts(canvas, f);
    }

    /**
     * Track i uses photo i, or the first photo when there are fewer photos than tracks; with no
     * photos it returns null and drawTrack skips.
     */
    protected Bitmap photo(int i) {
        ArrayList<Bitmap> list = MANAGER_DATA.LIST_BITMAP_LOGO;
        return i < list.size() ? list.get(i) : list.isEmpty() ? null : list.get(0);
    }

    protected float scale(int i) {
        return 1f;
    }

    /**
     * Clamps f to the last entry, so a short track holds its final state; an empty track gives
     * null.
     */
    protected static FaceData at(Object track, int f) {
        ArrayList<?> list = (ArrayList<?>) track;
        return list.isEmpty() ? null : (FaceData) list.get(Math.min(f, list.size() - 1));
    }

    /**
     * -1 means fully opaque; other values are percentages, e.g. 50 gives round(127.5) = 128.
     */
    protected static int alpha255(float alpha) {
        return alpha == -1 ? 255 : viewAlpha(alpha);
    }

    protected static int viewAlpha(float alpha) {
        return Math.max(0, Math.min(255, Math.round(alpha * 255 / 100)));
    }

    // The photo (or body) of track i: size_image_<i+1> scaled by size/100, centred on (x, y), rotated,
    // alpha, 3D tilt when the template has flag_3D, cut by mask<i+1>/d<f>.png (DST_IN) when present.
    protected void drawTrack(Canvas canvas, int i, int f, Bitmap bitmap, boolean useAlpha, boolean effects) {
        FaceData d = at(MANAGER_DATA.arrayObject.get(i), f);
        if (d == null || bitmap == null) return;
        // Size is a percentage of the base size, e.g. size 80 with a base of 500 x 300 draws
        // within 400 x 240.
        float s = d.size * scale(i) / 100f, w = imageW[i] * s, h = imageH[i] * s;
        Bitmap mask = effects ? layer("mask" + (i + 1), f) : null;
        // The mask needs its own layer so DST_IN trims only this track's pixels, not what is
        // already drawn beneath.
        if (mask != null) canvas.saveLayer(null, null);
        canvas.save();
        canvas.translate(d.pos_x, d.pos_y);
        canvas.rotate(d.rotate);
        if (MANAGER_DATA.IS_3D && effects && (d.rot_Xis != 0 || d.rot_Yis != 0)) {
            // the tilt of the preview's view (setRotationX/Y about the photo's centre)
            View tilt = new View(context);
            tilt.setPivotX(0);
            tilt.setPivotY(0);
            tilt.setRotationX(d.rot_Xis);
            tilt.setRotationY(d.rot_Yis);
            canvas.concat(tilt.getMatrix());
        }
        paint.setAlpha(useAlpha ? alpha255(d.alpha) : 255);
        // fitCenter keeps the photo's aspect inside w x h, centred on the translated origin; e.g.
        // a 400 x 200 photo in 300 x 300 becomes 300 x 150, from (-150, -75) to (150, 75).
        canvas.drawBitmap(bitmap, null, fitCenter(bitmap, w, h), paint);
        // The paint is shared by every draw, so alpha and xfermode are reset right after use.
        paint.setAlpha(255);
        canvas.restore();
        if (mask != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            drawFull(canvas, mask);
            paint.setXfermode(null);
            canvas.restore();
        }
    }

    private static RectF fitCenter(Bitmap b, float w, float h) {
        float k = Math.min(w / b.getWidth(), h / b.getHeight()), bw = b.getWidth() * k, bh = b.getHeight() * k;
        return new RectF(-bw / 2, -bh / 2, bw / 2, bh / 2);
    }

    protected void drawFull(Canvas canvas, Bitmap bitmap) {
        if (bitmap != null) canvas.drawBitmap(bitmap, null, new RectF(0, 0, X, Y), paint);
    }

    // <dir>/<folder>/d<f>.png|jpg; the last one found stays shown while a frame has none (as the preview's view)
    protected Bitmap layer(String folder, int f) {
        Integer last = layerFrames.get(folder);
        // Looks up files only when asked for a new frame, so repeated calls for one frame cost
        // nothing; a replaced bitmap is recycled.
        if (last == null || last != f) {
            layerFrames.put(folder, f);
            String base = dir + "/" + folder + "/d" + f;
            String path = Util.checkExitFile(base + ".png") ? base + ".png" : Util.checkExitFile(base + ".jpg") ? base + ".jpg" : null;
            if (path != null) {
                Bitmap old = layers.put(folder, BitmapFactory.decodeFile(path));
                if (old != null) old.recycle();
            }
        }
        return layers.get(folder);
    }

    protected Paint textPaint(float size, float spacing, Typeface font) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        p.setLetterSpacing(spacing);
        p.setTypeface(font);
        return p;
    }

    // MainActivity's texts: left = x - (width - width("INTRO MAKER")) / 2, top = y - size, alpha of the track
    protected void drawTexts(Canvas canvas, int f) {
        for (int i = 0; i < MANAGER_DATA.number_text && i < MANAGER_DATA.LIST_TEXT_DATA.size() && i < MANAGER_DATA.arrayObject_TextView.size(); i++) {
            TEXT_DATA t = MANAGER_DATA.LIST_TEXT_DATA.get(i);
            FaceData d = at(MANAGER_DATA.arrayObject_TextView.get(i), f);
            if (d == null || t.SIZE_TEXT <= 0 || t.TEXT_DATA == null) continue;
            Paint p = textPaint(t.SIZE_TEXT, t.space_character / 1000f, textFont);
            // Shifts the text by half its width difference from the sample string, e.g. text 40 px
            // wider than "INTRO MAKER" starts 20 px left of pos_x.
            float left = d.pos_x - (p.measureText(t.TEXT_DATA) - p.measureText("INTRO MAKER")) / 2;
            p.setColor(t.TEXT_COLOR);
            // Multiplies the colour's own alpha by the track's, e.g. colour alpha 255 and track
            // alpha 50 give 128.
            p.setAlpha(p.getAlpha() * viewAlpha(d.alpha) / 255);
            // The font's top is negative, so subtracting it puts the text's top edge at pos_y -
            // SIZE_TEXT.
            canvas.drawText(t.TEXT_DATA, left, d.pos_y - t.SIZE_TEXT - p.getFontMetricsInt().top, p);
        }
    }

    // CodecInputSurface.drawLinsecne: icon_lisence at 75 %, a square of min(w, h) / 3.5 centred on (0.15 min, h)
    protected void drawWatermark(Canvas canvas, int w, int h) {
        if (bitmapLicense == null) return;
        // E.g. 720 x 1280: m = 720, side about 205.7, centre (108, 1280), so only the upper half
        // of the icon falls inside the frame.
        float m = Math.min(w, h), s = m / 3.5f, cx = m * 0.15f;
        paint.setAlpha(191);
        canvas.drawBitmap(bitmapLicense, null, new RectF(cx - s / 2, h - s / 2, cx + s / 2, h + s / 2), paint);
        paint.setAlpha(255);
    }
}
