/*
 * Robolectric tests of the photo editor, MainActivity, run from start-up to the exported mp4.
 * openEditor opens template 1, and the tests call the TextureView listener by hand so the editor
 * builds its preview into MANAGER_DATA.LINK_VIDEO. choosePhotos answers the gallery request by
 * filling MANAGER_DATA's photo lists, and the first child of layoutBottom (Make) starts
 * SaveActivityMediaEncoder, which writes to AppUtil's output folder. The results are checked
 * through ffprobe and ffmpeg frames with probe, frame, near and centre, and private editor fields
 * are read with field. The static hub set by openEditor is used again later to reach My videos.
 */
package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.GalleryActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.MainActivity;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoderGlitch;
import com.video.happybirthday_paragon.templates.ShowIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Predicate;

// The photo editor (MainActivity, style 1): preview, photos, Make, the export to mp4, the result screen and My videos.
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {

    /**
     * Written by openEditor and read at the end of the first test to open My videos from the same
     * hub.
     */
    static ListDesignSlideshowActivityNew hub;

    // start -> hub -> template 1 -> its preview screen -> download -> the editor, loaded
    static MainActivity openEditor() throws Exception {
        Host.startServer();
        hub = (ListDesignSlideshowActivityNew) Host.startApp();
        MainActivity main = Host.openEditor(hub, 1);
        // The TextureView appears once the editor's layout has loaded.
        Host.waitFor(() -> find(main, v -> v instanceof TextureView) != null);
        return main;
    }

    /**
     * The unchecked cast lets callers assign the match to any View type; a wrong type fails at the
     * caller's assignment with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(Object a, Predicate<View> p) {
        List<View> found = Host.find(a, p);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass is not found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String probe(String file, String entries) throws Exception {
        // csv=p=0 prints bare values, one per line. stderr is merged, so an ffprobe error comes
        // back as the returned text, and the exit code is not checked.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file)
                .redirectErrorStream(true).start();
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    static Bitmap frame(String video, String time) throws Exception {
        File png = File.createTempFile("frame", ".png");
        // With -ss placed before -i, ffmpeg seeks to the time first and then writes one frame to
        // the temporary png.
        Samples.ffmpeg("-ss", time, "-i", video, "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    static boolean near(int c, int want) {
        // This is the sum of the absolute channel differences, and alpha is ignored. For example,
        // (10, 20, 230) against pure blue gives 10 + 20 + 25 = 55, which is below 90 and so counts
        // as near.
        return Math.abs(Color.red(c) - Color.red(want)) + Math.abs(Color.green(c) - Color.green(want))
                + Math.abs(Color.blue(c) - Color.blue(want)) < 90;
    }

    /**
     * Matches the #f44336 colour swatch chosen in the text dialog.
     */
    static final int RED = 0xfff44336;

    // the centre of the pixels of the colour in the template's 320x240 coordinates, and their number
    static float[] centre(Bitmap b, int colour) {
        // k maps the bitmap's width onto 320, and y uses the same factor. On a 640-wide bitmap k
        // is 0.5, so pixel (400, 300) counts as (200, 150), and n * k * k gives the area in
        // template pixels.
        float x = 0, y = 0, n = 0, k = 320f / b.getWidth();
        for (int i = 0; i < b.getWidth(); i++)
            for (int j = 0; j < b.getHeight(); j++)
                if (near(b.getPixel(i, j), colour)) {
                    x += i * k;
                    y += j * k;
                    n++;
                }
        // When no pixel matches, n is 0 and the float divisions give NaN.
        return new float[]{x / n, y / n, n * k * k};
    }

    // the photo picker, answered the way GalleryActivity's CopyFile answers: a blue and a green photo
    static void choosePhotos(MainActivity main) throws Exception {
        // Tapping the photo counter starts GalleryActivity for a result, and the request must ask
        // for two photos.
        Host.tap((TextView) field(main, "numberSelectText"));
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getIntExtra("limit_number", 0));
        // The lists are cleared first, so they hold only the two new photos, blue first and then
        // green.
        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
        MANAGER_DATA.LIST_LINK_LOGO.clear();
        for (int color : new int[]{Color.BLUE, Color.GREEN}) {
            Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            File f = File.createTempFile("photo", ".png");
            try (FileOutputStream os = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            MANAGER_DATA.LIST_BITMAP_LOGO.add(b);
            MANAGER_DATA.LIST_LINK_LOGO.add(f.getPath());
        }
        // The result intent carries nothing, so the photos travel only through the two
        // MANAGER_DATA lists filled above.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        // After the result, the editor opens ShowIntroActivity.
        assertEquals(ShowIntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPhotosMakeAnMp4ThatMyVideosListsAndOpens() throws Exception {
        Host.startServer();
        // MainActivity plays video_background.mp4 trimmed to dur_video (2 s): a 4 s grey one without sound
        Samples.ffmpeg("-f", "lavfi", "-i", "color=gray:s=320x240:d=4:r=25", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                new File(Samples.template(Host.data, 1), "video_background.mp4").getPath());
        // tracks as every editor reads them, "<f> x y size rotate": photo 1 moves right, photo 2 turns;
        StringBuilder track1 = new StringBuilder(), track2 = new StringBuilder(), text1 = new StringBuilder();
        // Each key frame adds one line per track. At frame 10, track1 reads "10 100 120 60 0" and
        // track2 reads "10 240 120 40 30".
        for (int f = 0; f < Samples.FRAMES; f++) {
            track1.append(f).append(" ").append(80 + f * 2).append(" 120 60 0\n");
            track2.append(f).append(" 240 120 40 ").append(f * 3).append("\n");
            text1.append(f).append(" 40 235 100 0 100\n");
        }
        Samples.write(new File(Samples.template(Host.data, 1), "data1.txt"), track1.toString());
        Samples.write(new File(Samples.template(Host.data, 1), "data2.txt"), track2.toString());
        // and one text, text/text1.txt "<f> x y size rotate alpha": the default text's left edge at x, its top at y - text_size_1
        Samples.write(new File(Samples.template(Host.data, 1), "infor.txt"), "size_video 320x240\ndur_video 2000\nnumber_key_frame "
                + Samples.FRAMES + "\nnumber_image 2\nnumber_text 1\ntext_size_1 30\n");
        Samples.write(new File(Samples.template(Host.data, 1), "text/text1.txt"), text1.toString());
        // Every MediaPlayer source reports a length of 2000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainActivity main = openEditor();
        TextureView texture = find(main, v -> v instanceof TextureView);
        // Robolectric never makes the surface available, so the listener is called directly at
        // 320x240 to start the preview build.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        // Waiting for the editor to finish as well ends the wait at once if the preview fails.
        Host.waitFor(() -> !MANAGER_DATA.LINK_VIDEO.isEmpty() || main.isFinishing());
        String preview = MANAGER_DATA.LINK_VIDEO;
        assertEquals(2.0, Double.parseDouble(probe(preview, "format=duration")), 0.2);
        // The second stream of the preview must be audio; the background video itself is silent.
        assertEquals("audio", probe(preview, "stream=codec_type").split("\\s+")[1]);

        choosePhotos(main);
        // the Text row: a text typed, Done; again: Change Color, the red swatch, Done
        View textRow = (View) field(main, "layoutText");
        Host.tap(textRow);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The text input is the dialog's focused EditText.
        MakeVideoTest.<EditText>find(dialog, v -> v instanceof EditText && v.isFocused()).setText("PARTY");
        Host.tap(find(dialog, v -> v instanceof Button && "Done".contentEquals(((Button) v).getText())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("PARTY", ((TextView) field(main, "name_Text")).getText().toString());
        Host.tap(textRow);
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Host.tap(find(again, v -> v instanceof Button && "Change Color".contentEquals(((Button) v).getText())));
        // The fourth clickable view in the colour dialog is the red swatch, so this index depends
        // on the dialog's layout order.
        Host.tap(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View::hasOnClickListeners).get(3)); // #f44336
        Host.tap(find(again, v -> v instanceof Button && "Done".contentEquals(((Button) v).getText())));
        // the preview at frame 0: PARTY in red at the track's place
        MediaPlayer player = (MediaPlayer) field(main, "mediaPlayer");
        // The shadow player never prepares by itself; the prepared listener is fired and the
        // position is set to 0 so the redraw shows frame 0.
        shadowOf(player).invokePreparedListener();
        shadowOf(player).setCurrentPosition(0);
        main.onSurfaceTextureUpdated(null);
        // Idling runs the work that the surface update posted.
        shadowOf(Looper.getMainLooper()).idle();
        View box = (View) field(main, "videoLayout");
        // The view is drawn into a bitmap of its own size to read what the preview shows.
        Bitmap shown = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(shown));
        float[] text = centre(shown, RED);
        // The red area must exceed 150 template pixels, and its centre must sit below y 205, where
        // the track places the text's top, and between x 40 and 200.
        assertTrue(text[2] > 150 && text[1] > 205 && text[0] > 40 && text[0] < 200);

        // Host.make drives the Make button to the finished export screen.
        SaveActivityMediaEncoder save = Host.make(main, ((FrameLayout) field(main, "layoutBottom")).getChildAt(0), "320,240");
        assertEquals(preview, save.getIntent().getStringExtra("KEY_LINK_VIDEO"));
        File[] made = new File(AppUtil.getPath_Out_Video_final()).listFiles();
        // The output folder must hold exactly one video, the one the export screen reports.
        assertEquals(1, made.length);
        String mp4 = made[0].getPath();
        assertEquals(save.path_video, mp4);
        assertTrue(probe(mp4, "stream=codec_type").contains("audio"));
        // data1.txt: photo 1 (192x144) centred at (80 + 2f, 120); data2.txt: photo 2 (128x96) at (240, 120), f * 3 degrees
        Bitmap first = frame(mp4, "0"), later = frame(mp4, "1.5");
        // At time 0, photo 1 spans x from -16 to 176 and photo 2 spans x from 176 to 304, so (40,
        // 120) is blue and (280, 120) is green. Point (200, 55) lies above photo 2's top at 72, so
        // it shows the grey background.
        assertTrue(near(first.getPixel(40, 120), Color.BLUE));
        assertTrue(near(first.getPixel(280, 120), Color.GREEN));
        assertTrue(near(first.getPixel(200, 55), Color.GRAY));
        // At 1.5 s photo 1 has moved right, so it covers (200, 55) and has left (40, 120).
        assertTrue(near(later.getPixel(200, 55), Color.BLUE));
        assertTrue(near(later.getPixel(40, 120), Color.GRAY));
        float[] drawn = centre(first, RED);
        assertTrue(drawn[2] > 150);
        // The exported text must fall within 6 template pixels of where the preview drew it.
        assertEquals(text[0], drawn[0], 6);
        assertEquals(text[1], drawn[1], 6);

        Host.tap(find(hub, v -> v instanceof TextView && "My videos".contentEquals(((TextView) v).getText())));
        MyVideoActivity2 videos = Host.follow(hub);
        Host.waitFor(() -> videos.mAdapter.getItemCount() == 1);
        // Opening the only listed video starts the viewer with no_menu set.
        Host.tapItem(find(videos, v -> v instanceof androidx.recyclerview.widget.RecyclerView), 0);
        Intent open = shadowOf(videos).peekNextStartedActivity();
        assertTrue(open.getBooleanExtra("no_menu", false));
        SaveActivityMediaEncoderGlitch viewer = Host.follow(videos);
        assertEquals(mp4, viewer.path_video);
        // The viewer is showing an existing mp4 and is not encoding.
        assertFalse(viewer.encoding);
    }

    @Test
    public void leavingTheExportScreenMidwayStopsItAndLeavesNoVideo() throws Exception {
        Host.startServer();
        MainActivity main = openEditor();
        TextureView texture = find(main, v -> v instanceof TextureView);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        Host.waitFor(() -> !MANAGER_DATA.LINK_VIDEO.isEmpty());
        choosePhotos(main);
        // Make is tapped directly rather than through Host.make, so the test does not wait for the
        // export to end.
        Host.tap(((FrameLayout) field(main, "layoutBottom")).getChildAt(0));
        SaveActivityMediaEncoder save = Host.follow(main);
        Host.whileFfmpegRuns();
        Host.pressBack(save);
        // the export's work folders go when it stops
        Host.waitFor(() -> save.isDestroyed() && save.getCacheDir().list((d, n) -> n.startsWith("slim")).length == 0);
        // A stopped export must leave nothing in the output folder.
        assertEquals(0, new File(AppUtil.getPath_Out_Video_final()).listFiles().length);
    }

    @Test
    public void makeWithNoPhotosAsksForPhotos() throws Exception {
        Host.startServer();
        // the template's sample photos can't be decoded, so the editor starts with none
        for (int i = 1; i <= 2; i++) Samples.write(new File(Samples.template(Host.data, 1), "icon" + i + ".png"), "x");
        MainActivity main = openEditor();
        // The undecodable samples leave the editor with no photo links.
        assertEquals(0, MANAGER_DATA.LIST_LINK_LOGO.size());
        Host.tap(((FrameLayout) field(main, "layoutBottom")).getChildAt(0));
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());
        // No activity may start and the editor stays open; the toast is the only response.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFailedExportLeavesNoVideo() throws Exception {
        new AppUtil(org.robolectric.RuntimeEnvironment.getApplication());
        // The preview path does not exist, and encode is set so the export starts on its own when
        // the screen opens.
        Intent make = new Intent().putExtra("KEY_LINK_VIDEO", "/missing/preview.mp4").putExtra("encode", true);
        SaveActivityMediaEncoder save = org.robolectric.Robolectric.buildActivity(SaveActivityMediaEncoder.class, make).setup().get();
        // The test waits until encoding stops before checking the failure toast and the empty
        // output folder.
        Host.waitFor(() -> !save.encoding);
        assertEquals("Fail create video", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(AppUtil.getPath_Out_Video_final()).listFiles().length);
    }
}
