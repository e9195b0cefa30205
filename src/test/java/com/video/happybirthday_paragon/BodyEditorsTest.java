package com.video.happybirthday_paragon;

import static com.video.happybirthday_paragon.PhotosTest.assertColor;
import static com.video.happybirthday_paragon.PhotosTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder;
import com.video.happybirthday_paragon.templates.MUTIL_CUT_OUT.ZoomBody_MULTI_BODY_Activity;
import com.video.happybirthday_paragon.templates.echo_body.ZoomBody_ECHO_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

// Echo-body (style 9), multi-body (10) and transform (11) editors, from the hub: pick photos (the body editors cut
// the body out), watch the preview and export: in both, the copies show inside their masks only, frame by frame.
@RunWith(RobolectricTestRunner.class)
public class BodyEditorsTest {

    static final int GRAY = 0xff404040, YELLOW = 0xffffff00, MAGENTA = 0xffff00ff, BLUE = 0xff0000ff, WHITE = -1;

    @Before
    public void device() throws Exception {
        Robolectric.setupContentProvider(PhotosTest.Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Host.startServer();
    }

    // The template of `style` (2 s): a grey 3 s background video, tracks k = 1, 2 holding a box of size_image_k
    // centred on (160 k - 80, 120) (lines "<frame> x y size rotate" + `more`), masks mask<k>/d<f> showing the box's
    // left 60 px for f < 25, the next 60 px after, and the editor's infor.txt keys.
    static void template(int style, String keys, String more) throws Exception {
        File t = Samples.template(Host.data, style);
        Samples.ffmpeg("-f", "lavfi", "-i", "color=0x404040:s=320x240:d=3", "-pix_fmt", "yuv420p", t + "/video_background.mp4");
        Samples.write(new File(t, "infor.txt"), "size_video 320x240\ndur_video 2000\nnumber_key_frame 50\n" + keys);
        for (int k = 1; k <= 2; k++) {
            StringBuilder track = new StringBuilder();
            for (int f = 0; f < 50; f++) track.append(f + " " + (160 * k - 80) + " 120 100 0" + more + "\n");
            Samples.write(new File(t, "data" + k + ".txt"), track.toString());
            File m = new File(t, "mask" + k);
            m.mkdirs();
            for (int f = 0, x = 160 * k - 140; f < 50; f++) {
                if (f % 25 > 0) Samples.copy(m, "d" + f / 25 * 25 + ".png", new File(m, "d" + f + ".png"));
                else Samples.ffmpeg("-f", "lavfi", "-i", "color=white:s=320x240,format=rgba", "-vf", "geq=r=255:g=255:b=255:a=255*between(X\\,"
                        + (x + f / 25 * 60) + "\\," + (x + f / 25 * 60 + 59) + ")", "-frames:v", "1", m + "/d" + f + ".png");
            }
        }
    }

    // A photo in the "Camera" album: a body of one colour in the middle of a 300x400 background of another.
    static void photo(String name, int body, int background) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(background);
        c.clipRect(50, 50, 250, 350);
        c.drawColor(body);
        PhotosTest.photo("Camera", name, b);
    }

    // Hub -> preview -> "create video" -> the editor of the style, its preview video made.
    static Activity editor(int style) {
        ListDesignSlideshowActivity hub = (ListDesignSlideshowActivity) Host.startApp();
        Activity editor = Host.openEditor(hub, style);
        Host.waitFor(() -> ReflectionHelpers.getField(editor, "textureView") != null);
        ((TextureView) ReflectionHelpers.getField(editor, "textureView")).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        Host.waitFor(() -> MANAGER_DATA.LINK_VIDEO != null && new File(MANAGER_DATA.LINK_VIDEO).exists());
        return editor;
    }

    // The editor's gallery: picks the album's first `count` photos, presses next, and answers the crop and zoom
    // screens it opens (done on the zoom) until it finishes; its result goes back to the editor.
    static void pick(Activity editor, int count) {
        Host.tap((View) ReflectionHelpers.getField(editor, "numberSelectText"));
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        while (shadowOf(editor).getNextStartedActivityForResult() != null) ; // the starts before (the hub's...)
        Activity gallery = start(open.intent);
        GridView grid = PhotosTest.open(gallery, 1, 0, count);
        for (int i = 0; i < count; i++) PhotosTest.click(grid, i);
        PhotosTest.touch(PhotosTest.next(gallery));
        while (true) {
            Host.waitFor(() -> gallery.isFinishing() || shadowOf(gallery).peekNextStartedActivityForResult() != null);
            if (gallery.isFinishing()) break;
            ShadowActivity.IntentForResult r = shadowOf(gallery).getNextStartedActivityForResult();
            Activity screen = start(r.intent);
            if (!(screen instanceof CropImageActivity))
                done(screen);
            shadowOf(gallery).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        shadowOf(editor).receiveResult(open.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    // The zoom screens' done button: the first of their buttons.
    static void done(Activity zoom) {
        Host.tap(PhotosTest.views(zoom.getWindow().getDecorView(), v -> v instanceof ImageView && v.hasOnClickListeners()).get(0));
    }

    // The live preview as the player plays, at 0.1 s and 1.5 s: copy k shows in its mask (colours[k]), not beside it.
    static void preview(Activity editor, int... colours) {
        MediaPlayer player = ReflectionHelpers.getField(editor, "mediaPlayer");
        shadowOf(player).invokePreparedListener();
        ViewGroup video = ReflectionHelpers.getField(editor, "videoLayout");
        for (int ms = 100; ms < 2000; ms += 1400) {
            shadowOf(player).setCurrentPosition(ms);
            ((TextureView.SurfaceTextureListener) editor).onSurfaceTextureUpdated(null);
            video.measure(View.MeasureSpec.makeMeasureSpec(video.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(video.getHeight(), View.MeasureSpec.EXACTLY));
            video.layout(video.getLeft(), video.getTop(), video.getRight(), video.getBottom());
            Bitmap b = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
            video.draw(new Canvas(b));
            float s = video.getWidth() / 320f;
            for (int k = 0; k < colours.length; k++) {
                int in = ms < 1000 ? 50 : 110, out = 160 - in;
                assertColor(colours[k], b.getPixel((int) ((160 * k + in) * s), (int) (120 * s)));
                assertEquals(0, b.getPixel((int) ((160 * k + out) * s), (int) (120 * s)));
            }
        }
    }

    // "Make": the export screen encodes the preview video; returns the mp4.
    static File export(Activity editor) throws Exception {
        return new File(Host.make(editor, ((ViewGroup) ReflectionHelpers.getField(editor, "layoutBottom")).getChildAt(0), "320,240").path_video);
    }

    // The export lasts the template's 2 s; in its frames at 0.2 s and 1.5 s, box k shows copy k (colours[k]) in its
    // mask, the video beside it; the box's edge (outside the body) shows `edges[k]`.
    static void check(File mp4, int[] colours, int[] edges) throws Exception {
        assertEquals(2.0, Double.parseDouble(MakeVideoTest.probe(mp4.getPath(), "format=duration")), 0.2);
        Bitmap early = MakeVideoTest.frame(mp4.getPath(), "0.2"), late = MakeVideoTest.frame(mp4.getPath(), "1.5");
        for (int k = 0; k < colours.length; k++) {
            int x = 160 * k;
            assertColor(edges[k], early.getPixel(x + 25, 120));
            assertColor(colours[k], early.getPixel(x + 50, 120));
            assertColor(GRAY, early.getPixel(x + 110, 120));
            assertColor(GRAY, late.getPixel(x + 50, 120));
            assertColor(colours[k], late.getPixel(x + 110, 120));
        }
    }

    @Test
    public void echoBodyCopiesTheCutOutBodyIntoEveryMask() throws Exception {
        template(9, "number_image 1\nnumber_body 2\nsize_image_1 120x160\nsize_image_2 120x160\n", "");
        photo("a.jpg", YELLOW, BLUE);
        Activity editor = editor(9);
        pick(editor, 1);
        preview(editor, YELLOW, YELLOW);
        check(export(editor), new int[]{YELLOW, YELLOW}, new int[]{GRAY, GRAY});
    }

    @Test
    public void multiBodyShowsEachCutOutBodyInItsMask() throws Exception {
        template(10, "number_image 2\nnumber_body 2\nsize_image_1 120x160\nsize_image_2 120x160\n", "");
        photo("a.jpg", YELLOW, BLUE);
        photo("b.jpg", MAGENTA, WHITE);
        Activity editor = editor(10);
        pick(editor, 2);
        preview(editor, MAGENTA, YELLOW);
        check(export(editor), new int[]{MAGENTA, YELLOW}, new int[]{GRAY, GRAY});
    }

    @Test
    public void transformShowsEachPhotoInItsMask() throws Exception {
        template(11, "number_image 2\nsize_image_1 120x160\nsize_image_2 120x160\n", "");
        photo("a.jpg", YELLOW, BLUE);
        photo("b.jpg", MAGENTA, WHITE);
        Activity editor = editor(11);
        pick(editor, 2);
        preview(editor, MAGENTA, YELLOW);
        check(export(editor), new int[]{MAGENTA, YELLOW}, new int[]{WHITE, BLUE});
    }

    // Before any pick the example images show (d1 a red disc, d2 a blue one), each at its own box's size; flag_3D
    // turns the tracks' 3D columns (alpha, x and y tilt) into a tilt: rotated 60 degrees about y, each box shows half
    // as wide.
    @Test
    public void transformShowsTheExamplesAtTheirOwnSizeAndTiltsThemIn3D() throws Exception {
        template(11, "number_image 2\nflag_3D 1\nsize_image_1 120x160\nsize_image_2 160x120\n", " 100 0 60");
        Bitmap early = MakeVideoTest.frame(export(editor(11)).getPath(), "0.2");
        assertColor(0xffef5350, early.getPixel(70, 50));
        assertColor(GRAY, early.getPixel(30, 120));
        assertColor(0xff42a5f5, early.getPixel(230, 120));
        assertColor(GRAY, early.getPixel(190, 120));
    }

    // The zoom screens that the echo gallery opens after an interstitial ad (the multi one nothing opens): done
    // gives the body placed in a box of the template's first image size.
    @Test
    public void zoomScreensGiveTheBodyAtTheImageSize() throws Exception {
        PhotosTest.template(1, "size_image_1 120x160\n");
        for (Class<? extends Activity> zoom : Arrays.asList(ZoomBody_ECHO_Activity.class, ZoomBody_MULTI_BODY_Activity.class)) {
            Bitmap body = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            body.eraseColor(YELLOW);
            MANAGER_DATA.LIST_BITMAP_LOGO.clear();
            MANAGER_DATA.LIST_BITMAP_LOGO.add(body);
            Activity screen = Robolectric.buildActivity(zoom).setup().get();
            done(screen);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            Bitmap got = MANAGER_DATA.LIST_BITMAP_LOGO.get(0);
            assertEquals(Arrays.asList(120, 160), Arrays.asList(got.getWidth(), got.getHeight()));
            assertColor(YELLOW, got.getPixel(60, 80));
        }
    }
}
