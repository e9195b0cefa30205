package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.GalleryActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder;
import com.video.happybirthday_paragon.templates.glitch_update.LogoEditActivity_Two_Logo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

// Glitch editors (styles 2-5) from the start: each opens on its template and its mp4 has the texts where its preview
// has them; text, colour, gradient and a circled gallery logo show in the preview and the exported mp4; an emptied
// text; LogoEditActivity_Two_Logo.
@RunWith(RobolectricTestRunner.class)
public class GlitchTest {

    /**
     * Loose colour bands, not exact values. The exported frame went through libx264 in yuv420p and
     * the preview through scaling, so edges and chroma drift. PURPLE's red above 90 takes in the
     * whole #7F00FF to #E100FF gradient (red 127 to 225, green 0, blue 255).
     */
    static final IntPredicate RED = c -> Color.red(c) > 180 && Color.green(c) < 70 && Color.blue(c) < 70,
            YELLOW = c -> Color.red(c) > 180 && Color.green(c) > 180 && Color.blue(c) < 90,
            GREEN = c -> Color.red(c) < 90 && Color.green(c) > 180 && Color.blue(c) < 90,
            BLUE = c -> Color.red(c) < 70 && Color.green(c) < 70 && Color.blue(c) > 180,
            PURPLE = c -> Color.red(c) > 90 && Color.green(c) < 80 && Color.blue(c) > 180;
    @Before
    public void setUp() throws Exception {
        // Must run first: template() writes under Host.data, which startServer sets on its first
        // call.
        Host.startServer();
        for (int style = 2; style <= 5; style++) template(style);
        // one album holding one blue photo
        Robolectric.setupContentProvider(PhotosTest.Media.class, MediaStore.AUTHORITY);
        // Both halves are blue, so the whole photo, and the circle cut from it, is a single colour
        // that fill() can measure.
        PhotosTest.photo("Camera", "blue.jpg", PhotosTest.halves(64, 64, Color.BLUE, Color.BLUE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Every media file reports 2000 ms with no preparation delay, matching the templates'
        // dur_video.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    // what the glitch editors read: the black video_background.mp4 they play, a red 80x80 logo at (60,120) (the body
    // styles a second one), two yellow texts (text_simple HAPPY) at (160,60) and (160,180), size 40, alpha 100
    static void template(int style) throws Exception {
        File t = Samples.template(Host.data, style);
        // Host.data outlives a test, so a template written by an earlier setUp is kept and ffmpeg
        // is not run again.
        if (new File(t, "video_background.mp4").exists()) return;
        // 2 s at 25 fps gives 50 frames, the number_key_frame written below.
        Samples.ffmpeg("-f", "lavfi", "-i", "color=black:s=320x240:r=25", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                t + "/video_background.mp4");
        // Styles 4 and 5 get two images; 2 and 3 get one.
        String infor = "size_video 320x240\ndur_video 2000\nnumber_key_frame 50\nnumber_image " + (style < 4 ? 1 : 2) + "\nnumber_text 2\n";
        for (int k = 1; k <= 2; k++)
            infor += "size_image_" + k + " 80x80\ntext_size_" + k + " 40\ncolor_text_" + k + " #ffff00\ntext_simple_" + k + " HAPPY\n";
        Samples.write(new File(t, "infor.txt"), infor);
        // Every line of a track is the frame number followed by the same values, so nothing moves
        // from frame to frame. data2 is written for every style but only matters where
        // number_image is 2.
        String[] names = {"data1.txt", "data2.txt", "text/text1.txt", "text/text2.txt"},
                lines = {" 60 120 100 0\n", " 60 200 40 0\n", " 160 60 100 0 100\n", " 160 180 100 0 100\n"};
        for (int i = 0; i < 4; i++) {
            StringBuilder track = new StringBuilder();
            for (int f = 0; f < Samples.FRAMES; f++) track.append(f).append(lines[i]);
            Samples.write(new File(t, names[i]), track.toString());
        }
    }

    /**
     * Searches the class and then its superclasses, so fields declared in a base activity are
     * found too.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (ReflectiveOperationException e) {
                // Reached Object without finding the field: fail with its name.
                if (c.getSuperclass() == null) throw new AssertionError(name);
            }
        }
    }

    /**
     * Depth first, a parent before its children. The returned list is the one passed in.
     */
    static <T extends View> List<T> views(View v, Class<T> cls, Predicate<View> p, List<T> out) {
        if (cls.isInstance(v) && p.test(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), cls, p, out);
        return out;
    }

    static <T extends View> T first(Object in, Class<T> cls) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // Throws IndexOutOfBoundsException when nothing matches.
        return views(root, cls, v -> true, new ArrayList<>()).get(0);
    }

    // taps the view showing the text (or the tappable view holding it)
    static void click(Object in, String text) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // Takes the first exact text match in layout order. It then climbs to the nearest ancestor
        // with a click listener; if none has one, the climb fails at the root.
        View v = views(root, TextView.class, t -> text.equals(((TextView) t).getText().toString()), new ArrayList<>()).get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Host.tap(v);
    }

    // the n-th tappable view under the field's view, in layout order
    static View tappable(Object o, String field, int n) {
        // n counts in pre-order and includes the field's own view if it is tappable.
        return views(get(o, field), View.class, View::hasOnClickListeners, new ArrayList<>()).get(n);
    }

    // the finished child's result handed to the activity that started it
    static void back(Activity child, Activity parent) {
        Host.waitFor(child::isFinishing);
        // Robolectric does not hand the result back on its own. This delivers it to the parent's
        // onActivityResult under the child's intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // hub -> template preview -> CREATE VIDEO -> the editor of the style; its surface comes up and the preview plays
    static Activity open(int style) {
        ListDesignSlideshowActivity hub = (ListDesignSlideshowActivity) Host.startApp();
        Activity editor = Host.openEditor(hub, style);
        Host.waitFor(() -> get(editor, "textureView") != null);
        ((TextureView.SurfaceTextureListener) editor).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        Host.waitFor(() -> ((MediaPlayer) get(editor, "mediaPlayer")).isPlaying());
        return editor;
    }

    // the preview box as the screen draws it at key frame 0
    static Bitmap preview(Activity editor) {
        ((MediaPlayer) get(editor, "mediaPlayer")).seekTo(0);
        shadowOf(Looper.getMainLooper()).idle(); // the seek lands
        ((TextureView.SurfaceTextureListener) editor).onSurfaceTextureUpdated(null);
        // Lets the redraw posted after the frame update run before the view is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View v = get(editor, "videoLayout");
        // The laid-out size; createBitmap throws if either side is 0.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static Bitmap exportFrame(Activity editor, View make) throws Exception {
        SaveActivityMediaEncoder save = Host.make(editor, make, "320,240");
        // Takes the frame at 1 s, mid-way through the 2 s video, as a png beside the mp4.
        Samples.ffmpeg("-ss", "1", "-i", save.path_video, "-frames:v", "1", save.path_video + ".png");
        return BitmapFactory.decodeFile(save.path_video + ".png");
    }

    static int count(Bitmap b, IntPredicate p) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (p.test(b.getPixel(x, y))) n++;
        return n;
    }

    // the bounding box {x0, y0, x1, y1} of the pixels in rows from..to-1
    static int[] box(Bitmap b, IntPredicate p, int from, int to) {
        // With no match the box stays {9999, 9999, -1, -1}.
        int[] r = {9999, 9999, -1, -1};
        for (int y = from; y < to; y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (p.test(b.getPixel(x, y))) {
                    r[0] = Math.min(r[0], x); r[2] = Math.max(r[2], x); r[1] = Math.min(r[1], y); r[3] = Math.max(r[3], y);
                }
        return r;
    }

    // pixels over their bounding box: a circle fills pi/4 of it, a square all of it
    static double fill(Bitmap b, IntPredicate p) {
        int[] r = box(b, p, 0, b.getHeight());
        // For example, a disc 60 px across covers about 2827 of 3600 pixels, or 0.785. A square
        // covers 1.0.
        return count(b, p) / (double) ((r[2] - r[0] + 1) * (r[3] - r[1] + 1));
    }

    // the editor opens on its template; Make (the body styles' "Save"): each text's box in a frame of the mp4 is where
    // the preview's is, scaled to the video as the editor scales the video to the screen (witdhCameraInScreen)
    static void assertOpensAndExports(int style, String text1, String text2) throws Exception {
        Activity editor = open(style);
        Bitmap b = preview(editor);
        assertEquals(Samples.link(style), MANAGER_DATA.name_effect);
        assertEquals(320 / 240f, b.getWidth() / (float) b.getHeight(), 0.02); // the box has the template video's shape
        assertEquals(text1, MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA);
        assertEquals(text2, MANAGER_DATA.LIST_TEXT_DATA.get(1).TEXT_DATA);
        assertTrue(count(b, RED) > 1000);
        assertTrue(count(b, YELLOW) > 1000);
        // Styles 2 and 3 make from the first child of layoutBottom; the body styles from the
        // "Save" text.
        Bitmap frame = exportFrame(editor, style < 4 ? ((ViewGroup) get(editor, "layoutBottom")).getChildAt(0)
                : Host.find(editor, v -> v instanceof TextView && "Save".contentEquals(((TextView) v).getText())).get(0));
        // Maps preview pixels to video pixels; a preview 640 wide gives k = 0.5. The texts sit at
        // y 60 and 180, so the video splits between them at row 120, and the preview at half its
        // height.
        float k = 320f / (int) get(editor, "witdhCameraInScreen");
        for (int half = 0; half < 2; half++) {
            int[] shown = box(b, YELLOW, half * b.getHeight() / 2, (half + 1) * b.getHeight() / 2),
                    made = box(frame, YELLOW, half * 120, half * 120 + 120);
            for (int i = 0; i < 4; i++) assertEquals(shown[i] * k, made[i], 3);
        }
    }

    @Test
    public void glitchOpensAndExports() throws Exception {
        // Styles 2 and 3 show their own default texts, not the template's text_simple; 4 and 5
        // show text_simple.
        assertOpensAndExports(2, "YOUR TEXT", "YOUR TAGLINE");
    }

    @Test
    public void glitchUpdateOpensAndExports() throws Exception {
        assertOpensAndExports(3, "YOUR TEXT", "YOUR TEXT");
    }

    @Test
    public void newBodyOpensAndExports() throws Exception {
        assertOpensAndExports(4, "HAPPY", "HAPPY");
    }

    @Test
    public void style11OpensAndExports() throws Exception {
        assertOpensAndExports(5, "HAPPY", "HAPPY");
    }

    // taps the editor's text row, types the word in TextEditActivity, styles it, OK
    static void editText(Activity editor, String row, String word, Consumer<Activity> style) {
        Host.tap((View) get(editor, row));
        Activity edit = Host.follow(editor);
        // The text is typed in a dialog; the newest dialog is the one this tap opened.
        Host.tap((View) get(edit, "LAYOUT_CHANGE_TEXT"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(dialog, EditText.class).setText(word);
        click(dialog, "Done");
        style.accept(edit);
        // The second tappable view of layoutMenu is OK.
        Host.tap(tappable(edit, "layoutMenu", 1)); // OK
        back(edit, editor);
    }

    static void assertEdited(Bitmap b) {
        assertTrue(count(b, GREEN) > 800);
        assertTrue(count(b, PURPLE) > 500);
        assertTrue(count(b, BLUE) > 2000);
        // A circle fills about pi/4 of its box; a square logo would give 1.0, well outside the
        // 0.08 margin.
        assertEquals(Math.PI / 4, fill(b, BLUE), 0.08);
        // The red template logo and the yellow template texts must be gone, replaced by the edits.
        assertTrue(count(b, RED) < 50);
        assertTrue(count(b, YELLOW) < 50);
    }

    // MainActivityGlitch: the blue gallery photo made a circle as the logo, text 1 "PARTY" in green, text 2 "TIME" with
    // the purple gradient; the preview and a frame of the exported mp4 show them
    @Test
    public void editAndExport() throws Exception {
        Activity editor = open(2);
        click(editor, "EDIT LOGO");
        Activity logo = Host.follow(editor);
        click(logo, "Gallery");
        GalleryActivity gallery = Host.follow(logo);
        ListView albums = first(gallery, ListView.class);
        // Albums load in the background. The count of 1 is the single album put there by setUp.
        Host.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
        Host.tapCell(albums, 0);
        GridView photos = first(gallery, GridView.class);
        Host.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        Host.tapCell(photos, 0);
        Host.tap(PhotosTest.next(gallery));
        back(gallery, logo);
        // The second type button is CIRCLE.
        Host.tap(((ViewGroup) get(logo, "layoutCotainTypeButton")).getChildAt(1)); // CIRCLE
        Host.tap(tappable(logo, "layoutMenu", 1)); // OK
        Host.waitFor(logo::isFinishing);
        editText(editor, "LAYOUT_TEXT_1", "PARTY", edit -> {
            click(edit, "COLOR");
            // Swatch 15 is #01ff00.
            Host.tap(tappable(edit, "COLOR_TEXT_LAYOUT", 15)); // #01ff00
        });
        editText(editor, "LAYOUT_TEXT_2", "TIME", edit -> {
            click(edit, "GRADIENT");
            RecyclerView list = get(edit, "recyclerViewGradient");
            // The holder exists only once bound, so scroll to it and wait for layout.
            list.scrollToPosition(9);
            Host.waitFor(() -> list.findViewHolderForAdapterPosition(9) != null);
            Host.tap(views(list.findViewHolderForAdapterPosition(9).itemView, View.class, View::hasOnClickListeners, new ArrayList<>())
                    .get(0)); // #7F00FF -> #E100FF
        });
        assertEquals("PARTY", ((TextView) get(editor, "name_Text1")).getText().toString());
        assertEquals("TIME", ((TextView) get(editor, "name_Text2")).getText().toString());
        assertEdited(preview(editor));
        assertEdited(exportFrame(editor, ((ViewGroup) get(editor, "layoutBottom")).getChildAt(0)));
    }

    // MainActivityGlitchUpdate: a text emptied stays empty, its row shows nothing and the preview only the other text;
    // with no text data TextEditActivity drops the template (to be downloaded again) and closes
    @Test
    public void emptyText() {
        Activity editor = open(3);
        int before = count(preview(editor), YELLOW);
        editText(editor, "LAYOUT_TEXT_1", "", edit -> {});
        assertEquals("", MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA);
        assertEquals("", ((TextView) get(editor, "name_Text1")).getText().toString());
        assertEquals("YOUR TEXT", ((TextView) get(editor, "name_Text2")).getText().toString());
        int after = count(preview(editor), YELLOW);
        // Above 500 means the other text is still drawn. Below 0.7 of before means one of the two
        // equal texts is gone, which ideally leaves half.
        assertTrue(after > 500 && after < before * 0.7);

        // Leaves TextEditActivity with no text data to read.
        MANAGER_DATA.LIST_TEXT_DATA.clear();
        Host.tap((View) get(editor, "LAYOUT_TEXT_1"));
        assertTrue(Host.follow(editor).isFinishing());
        assertEquals("Can't load data. Download data again", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtil.getPath_source_effect(Samples.link(3)) + "/infor.txt").exists());
    }

    // LogoEditActivity_Two_Logo edits the logo at "index_logo" in place: logo 2 made a circle, logo 1 kept;
    // an index with no logo closes the screen
    @Test
    public void twoLogoEditsItsLogo() {
        open(5);
        Bitmap first = MANAGER_DATA.LIST_BITMAP_LOGO.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoEditActivity_Two_Logo.class);
        // Only indexes 0 and 1 exist, so index 2 must close at once. The intent is copied so this
        // extra does not reach the launch below.
        assertTrue(Robolectric.buildActivity(LogoEditActivity_Two_Logo.class, new Intent(intent).putExtra("index_logo", 2))
                .setup().get().isFinishing());
        Activity logo = Robolectric.buildActivity(LogoEditActivity_Two_Logo.class, intent.putExtra("index_logo", 1)).setup().get();
        Host.tap(((ViewGroup) get(logo, "layoutCotainTypeButton")).getChildAt(1)); // CIRCLE
        Host.tap(tappable(logo, "layoutMenu", 1)); // OK
        Host.waitFor(logo::isFinishing);
        assertEquals(2, MANAGER_DATA.LIST_BITMAP_LOGO.size());
        // The same object, so logo 1 was left as it was.
        assertSame(first, MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
        assertTrue(MANAGER_DATA.LIST_LINK_LOGO.get(0).endsWith("icon1.png") && MANAGER_DATA.LIST_LINK_LOGO.get(1).endsWith("icon2.png"));
        Bitmap second = MANAGER_DATA.LIST_BITMAP_LOGO.get(1);
        // A pixel near the corner lies outside the circle and must be transparent; the centre
        // keeps the red logo.
        assertEquals(0, Color.alpha(second.getPixel(2, 2)));
        assertTrue(RED.test(second.getPixel(second.getWidth() / 2, second.getHeight() / 2)));
        assertFalse(MANAGER_DATA.LIST_LOGO_DATA.get(0).isCircle_SHAPE);
        assertTrue(MANAGER_DATA.LIST_LOGO_DATA.get(1).isCircle_SHAPE);
    }
}
