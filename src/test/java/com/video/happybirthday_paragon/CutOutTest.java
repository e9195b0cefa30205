package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.SurfaceTexture;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.PreviewVideoActivity;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

// Cut-out editors (styles 6 CutOut, 7 CutOut_Midle, 8 CutOut_Keep_Bg): from the start a photo (white background,
// a blue | yellow square) is picked, cropped, cut out, placed on the template's layers and exported; the mp4's
// pixels show the body (160x160 track centred in the 320x240 video: square at x 120..200, y 80..160) on the layers.
@RunWith(RobolectricTestRunner.class)
public class CutOutTest {
    static final int W = 320, WHITE = 0xffffff, BLUE = 0x0000ff, YELLOW = 0xffff00, GREEN = 0x00ff00, RED = 0xff0000,
            GREY = 0x808080, MAGENTA = 0xff00ff;

    // the editors' template: one body track (size_image_1 160x160, "f x y size rotate" lines), the template's body
    // (a blue 80x80 square) and its PNG layers d0; what an earlier test added is removed; infor's lines come first
    static File template(int style, String infor) throws Exception {
        Host.startServer();
        File t = Samples.template(Host.data, style);
        for (String n : new String[]{"bg_merge_1.jpg", "body_background1.jpg", "video_background.mp4", "data2.txt", "data/d0.png",
                "data/under_effect/d0.png", "data/up_effect/d0.png", "data/static_effect/d0.png"}) new File(t, n).delete();
        Samples.write(new File(t, "infor.txt"), "size_video 320x240\n" + infor + "dur_video 2000\nnumber_key_frame 50\n"
                + "number_image 1\ntotal_image_unquie 1\nsource_image1 1\nsize_image_1 160x160\n");
        StringBuilder track = new StringBuilder();
        for (int f = 0; f < Samples.FRAMES; f++) track.append(f).append(" 160 120 100 0\n");
        Samples.write(new File(t, "data1.txt"), track.toString());
        layer(new File(t, "body1.png"), "blue", 80, 80, 40, 40, "160:160");
        return t;
    }

    static void image(File file, String source, String filter) throws Exception {
        file.getParentFile().mkdirs();
        Samples.ffmpeg("-f", "lavfi", "-i", source, "-vf", filter, "-frames:v", "1", file.getPath());
    }

    // a transparent PNG (size "w:h", 320x240 when null) with one w x h box of the colour at (x, y)
    static void layer(File file, String color, int w, int h, int x, int y, String size) throws Exception {
        image(file, "color=" + color + ":s=" + w + "x" + h, "format=rgba,pad=" + (size == null ? "320:240" : size)
                + ":" + x + ":" + y + ":color=black@0");
    }

    static void video(File t, String color) throws Exception {
        Samples.ffmpeg("-f", "lavfi", "-i", "color=" + color + ":s=320x240:r=25", "-t", "2", "-c:v", "libx264",
                "-pix_fmt", "yuv420p", new File(t, "video_background.mp4").getPath());
    }

    // Host.startApp() -> hub -> PreviewVideoActivity.createVideo -> the editor of the style, its preview made
    static Activity editor(int style) throws Exception {
        MANAGER_DATA.init();
        ListDesignSlideshowActivityNew hub = (ListDesignSlideshowActivityNew) Host.startApp();
        Activity editor = Host.openEditor(hub, style);
        assertEquals(PreviewVideoActivity.EDITORS[style - 1], editor.getClass());
        Host.waitFor(() -> !Host.find(editor, v -> v instanceof TextureView).isEmpty());
        ((TextureView.SurfaceTextureListener) editor).onSurfaceTextureAvailable(new SurfaceTexture(0), W, 240);
        Host.waitFor(() -> MANAGER_DATA.LINK_VIDEO != null && new File(MANAGER_DATA.LINK_VIDEO).exists());
        return editor;
    }

    // the gallery lists one album with the photo; picks it, crops, cuts out and hands the body to `place`
    static void pick(Activity editor, Consumer<Activity> place) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        image(photo, "color=white:s=300x200", "drawbox=x=100:y=50:w=50:h=100:color=blue:t=fill,"
                + "drawbox=x=150:y=50:w=50:h=100:color=yellow:t=fill");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
        try (OutputStream os = editor.getContentResolver().openOutputStream(
                editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
            Files.copy(photo.toPath(), os);
        }
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Host.tap(Host.find(editor, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Please select")).get(0));
        result(editor, gallery -> {
            ListView albums = (ListView) Host.find(gallery, v -> v instanceof ListView).get(0);
            Host.waitFor(() -> albums.getAdapter() != null);
            Host.tapCell(albums, 0);
            GridView grid = (GridView) Host.find(gallery, v -> v instanceof GridView).get(0);
            Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
            Host.tapCell(grid, 0);
            Host.tap(Host.find(gallery, v -> shadowOf(v).getOnTouchListener() != null).get(0));
            result(gallery, crop -> { });
            Host.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
            result(gallery, place);
        });
    }

    // builds what `from` started for a result, lets `drive` use it and hands its result back
    static void result(Activity from, Consumer<Activity> drive) {
        int code = 0; // the last activity started (Robolectric's list holds every start, oldest first)
        for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) code = r.requestCode;
        Activity to = Host.follow(from);
        drive.accept(to);
        assertTrue(to.getClass().getSimpleName() + " is open", to.isFinishing());
        shadowOf(from).callOnActivityResult(code, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static List<View> clickable(Activity a) {
        return Host.find(a, v -> v instanceof ImageView && v.hasOnClickListeners());
    }

    // "Make": the editor's only button in its bottom bar, then the export to its end; returns the mp4
    static String export(Activity editor) throws Exception {
        java.lang.reflect.Field bottom = editor.getClass().getDeclaredField("layoutBottom");
        bottom.setAccessible(true);
        return Host.make(editor, ((ViewGroup) bottom.get(editor)).getChildAt(0), W + ",240").path_video;
    }

    // frame n of the mp4 as RGB
    static byte[] rgb(String mp4, int n) throws Exception {
        File raw = File.createTempFile("frame", ".rgb");
        Samples.ffmpeg("-i", mp4, "-vf", "select=eq(n\\," + n + ")", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getPath());
        byte[] rgb = Files.readAllBytes(raw.toPath());
        raw.delete();
        return rgb;
    }

    static void pixel(byte[] frame, int x, int y, int rgb) {
        int i = (y * W + x) * 3;
        int[] c = {frame[i] & 255, frame[i + 1] & 255, frame[i + 2] & 255};
        String msg = String.format("pixel (%d,%d) is %s, expected %06x", x, y, Arrays.toString(c), rgb);
        for (int k = 0; k < 3; k++) assertTrue(msg, Math.abs(c[k] - ((rgb >> (16 - 8 * k)) & 255)) < 60);
    }

    // the flipped body (yellow | blue) on bg_merge_1 (green), under the data/d0 overlay (red bar x 220..250),
    // on the blank video (black), for the template's 2.5 s: in its last 15 frames the body is 60 px to the left
    @Test
    public void cutOutPutsTheFlippedBodyOnTheMergeBackgroundUnderTheOverlay() throws Exception {
        File t = template(6, "dur_video 2500\nnumber_key_frame 75\n");
        StringBuilder track = new StringBuilder();
        for (int f = 0; f < 75; f++) track.append(f).append(f < 60 ? " 160" : " 100").append(" 120 100 0\n");
        Samples.write(new File(t, "data1.txt"), track.toString());
        image(new File(t, "bg_merge_1.jpg"), "color=0x00ff00:s=160x160", "null");
        layer(new File(t, "data/d0.png"), "red", 30, 240, 220, 0, null);
        Activity editor = editor(6);
        pick(editor, zoom -> {
            Host.tap(clickable(zoom).get(2)); // flip
            Host.tap(clickable(zoom).get(0)); // done
        });
        String mp4 = export(editor);
        assertTrue(Double.parseDouble(MakeVideoTest.probe(mp4, "format=duration")) >= 2.5 - 1 / 30.0);
        byte[] f = rgb(mp4, 10), last = rgb(mp4, 74);
        pixel(f, 140, 120, YELLOW);
        pixel(f, 180, 120, BLUE);
        pixel(f, 100, 60, GREEN);
        pixel(f, 230, 120, RED);
        pixel(f, 30, 120, 0);
        pixel(last, 80, 120, YELLOW);
        pixel(last, 120, 120, BLUE);
    }

    // the body cut out onto video_background.mp4 (grey), under the overlay
    @Test
    public void cutOutMidlePutsTheBodyOnTheTemplateVideo() throws Exception {
        File t = template(7, "");
        video(t, "gray");
        layer(new File(t, "data/d0.png"), "red", 30, 240, 220, 0, null);
        Activity editor = editor(7);
        pick(editor, zoom -> Host.tap(clickable(zoom).get(0)));
        byte[] f = rgb(export(editor), 10);
        pixel(f, 140, 120, BLUE);
        pixel(f, 180, 120, YELLOW);
        pixel(f, 100, 60, GREY);
        pixel(f, 230, 120, RED);
        pixel(f, 30, 120, GREY);
    }

    // bottom up: video (grey), the user's photo (white) on the body's place, under_effect (green left half), the body,
    // up_effect (red band at the top), all effects 48 px down by the Position Y slider, static_effect (magenta, not moved)
    @Test
    public void keepBgPutsTheBodyOnTheUserBackgroundBetweenMovedEffects() throws Exception {
        File t = template(8, "");
        video(t, "gray");
        layer(new File(t, "data/under_effect/d0.png"), "0x00ff00", 160, 240, 0, 0, null);
        layer(new File(t, "data/up_effect/d0.png"), "red", 320, 30, 0, 0, null);
        layer(new File(t, "data/static_effect/d0.png"), "magenta", 320, 30, 0, 210, null);
        Activity editor = editor(8);
        pick(editor, zoom -> {
            SeekBar y = (SeekBar) Host.find(zoom, v -> v instanceof IndicatorSeekBar).get(1);
            y.setProgress(700); // Position Y 70: the effects move down by 0.2 of the frame
            shadowOf(y).getOnSeekBarChangeListener().onProgressChanged(y, 700, true);
            Host.tap(clickable(zoom).get(0));
        });
        byte[] f = rgb(export(editor), 10);
        pixel(f, 140, 120, BLUE);
        pixel(f, 180, 120, YELLOW);
        pixel(f, 100, 120, GREEN);
        pixel(f, 220, 120, WHITE);
        pixel(f, 280, 120, GREY);
        pixel(f, 280, 10, GREY);
        pixel(f, 280, 63, RED);
        pixel(f, 160, 225, MAGENTA);
    }

    // effect_body_1 1: the cut-out body is turned grey (GPUImage grayscale) before it goes on the merge background
    @Test
    public void cutOutEffectBodyGreysTheBody() throws Exception {
        File t = template(6, "effect_body_1 1\n");
        image(new File(t, "bg_merge_1.jpg"), "color=0x00ff00:s=160x160", "null");
        Activity editor = editor(6);
        pick(editor, zoom -> Host.tap(clickable(zoom).get(0)));
        byte[] f = rgb(export(editor), 10);
        pixel(f, 140, 120, 0x121212);
        pixel(f, 180, 120, 0xededed);
        pixel(f, 100, 60, GREEN);
    }

    // without bg_merge_1 the grey body goes straight on the template's video
    @Test
    public void cutOutEffectBodyGreysTheBodyWithoutAMergeBackground() throws Exception {
        template(6, "effect_body_1 1\n");
        Activity editor = editor(6);
        pick(editor, zoom -> Host.tap(clickable(zoom).get(0)));
        byte[] f = rgb(export(editor), 10);
        pixel(f, 140, 120, 0x121212);
        pixel(f, 180, 120, 0xededed);
    }

    // no photo picked: the template's body on its body_background, the effects where infor.txt puts them
    // (pos_x_effect_default 240: 80 px right, scale_effect_default 50: half size about the centre)
    @Test
    public void keepBgExportsTheTemplateBodyWithTheEffectsAtTheInforPlace() throws Exception {
        File t = template(8, "scale_effect_default 50\npos_x_effect_default 240\npos_y_effect_default 120\n");
        video(t, "gray");
        image(new File(t, "body_background1.jpg"), "color=red:s=160x160", "null");
        layer(new File(t, "data/under_effect/d0.png"), "0x00ff00", 160, 240, 0, 0, null);
        byte[] f = rgb(export(editor(8)), 10);
        pixel(f, 100, 120, RED);
        pixel(f, 200, 50, RED);
        pixel(f, 220, 120, GREEN); // the left half, halved to x 80..160, y 60..180, moved to x 160..240
        pixel(f, 140, 120, BLUE);
        pixel(f, 180, 120, BLUE);
        pixel(f, 280, 120, GREY);
    }

    @Test
    public void keepBgTakesATemplateBodyStoredAsJpg() throws Exception {
        File t = template(8, "scale_effect_default 50\npos_x_effect_default 240\npos_y_effect_default 120\n");
        video(t, "gray");
        image(new File(t, "body_background1.jpg"), "color=red:s=160x160", "null");
        new File(t, "body1.png").delete();
        image(new File(t, "body1.jpg"), "color=blue:s=80x80", "pad=160:160:40:40:color=red");
        byte[] f = rgb(export(editor(8)), 10);
        pixel(f, 140, 120, BLUE);
        pixel(f, 180, 120, BLUE);
    }
}
