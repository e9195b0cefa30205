/*
 * Drives the photo-spiral screens under Robolectric by setting the static fields in MANAGER_DATA
 * and ListDesignSlideshowActivity that each screen reads, building each activity directly, and
 * then playing the user's taps on it. start clears the photo lists and sets the screen size before
 * every test, because these statics outlive a single test. Screens hand work to each other through
 * result, which builds whatever the current screen started for a result, lets a callback drive it,
 * and replays its result code and intent into the starter. body and export read what the design
 * shows and what it saves. The last test checks AppOpenManager's lifecycle wiring by reading
 * private fields of ProcessLifecycleOwner through reflection.
 */
package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ramotion.fluidslider.FluidSlider;
import com.video.happybirthday_paragon.PHOTO.AutoCutOutActivity;
import com.video.happybirthday_paragon.PHOTO.photospiral.DownloadTransperentActivity;
import com.video.happybirthday_paragon.PHOTO.photospiral.MainDesignPhotoActivity;
import com.video.happybirthday_paragon.PHOTO.photospiral.ProcessingCutActivity;
import com.video.happybirthday_paragon.PHOTO.photospiral.RotateZoomImageView;
import com.video.happybirthday_paragon.PHOTO.photospiral.SaveAndShowActivity;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.AppOpenManager;
import com.video.happybirthday_paragon.templates.AppOpenManager_LifecycleAdapter;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

// The screens nothing in the app starts, launched with the extras and static holders they read.
@RunWith(RobolectricTestRunner.class)
public class PhotoSpiralTest {

    /**
     * Serves as the template's folder name under Host.data and as the name_effect the download is
     * expected to record.
     */
    static final String ID = "spiral1";

    @Before
    public void start() throws Exception {
        Host.startServer();
        new AppUtil(RuntimeEnvironment.getApplication()); // as the hub does
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Screens launched without the hub would otherwise see whatever an earlier test left in
        // these statics; here they take the test display's size, which the export checks scale
        // from.
        ListDesignSlideshowActivity.witdhScreen = dm.widthPixels;
        ListDesignSlideshowActivity.heightScreen = dm.heightPixels;
        // Both lists are static and keep entries across tests. The first test asserts the picked
        // photo at index 0, so a leftover entry would shift it.
        MANAGER_DATA.list_photo_link.clear();
        MANAGER_DATA.list_bitmap_photo_link.clear();
    }

    // a square of `outer` with the rectangle l,t,r,b in `inner`
    static Bitmap bitmap(int size, int outer, int inner, int l, int t, int r, int b) {
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bm.eraseColor(outer);
        // The rectangle is half-open: columns l to r-1 and rows t to b-1. So l == r paints
        // nothing, which is how bitmap(200, BLUE, BLUE, 0, 0, 0, 0) yields a plain blue square.
        // bitmap(300, WHITE, RED, 100, 100, 200, 200) gives a white square with a red 100x100
        // centre.
        for (int y = t; y < b; y++) for (int x = l; x < r; x++) bm.setPixel(x, y, inner);
        return bm;
    }

    static void png(OutputStream o, Bitmap b) throws Exception {
        // The try closes the stream it is given, including a ContentResolver stream, so the file
        // is complete before anyone reads it. PNG is lossless and ignores the quality of 100.
        try (OutputStream out = o) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void png(File f, Bitmap b) throws Exception {
        // Creates folders such as SPIRAL/spiral1/spiral1 on first use, since FileOutputStream does
        // not create parents.
        f.getParentFile().mkdirs();
        png(new FileOutputStream(f), b);
    }

    // a photo in MediaStore (album DCIM): a red person on a white wall; returns its file
    static String photo(Activity a) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        // RELATIVE_PATH puts the row in the Camera album, and that is the single album the gallery
        // is later expected to list.
        v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The insert only makes the row; the pixels are written through the returned Uri before
        // the path is read back.
        png(a.getContentResolver().openOutputStream(uri), bitmap(300, Color.WHITE, Color.RED, 100, 100, 200, 200));
        // Reads back the DATA column to get the file path MediaStore chose. The test compares the
        // picked path with that value, not with the Uri.
        try (Cursor c = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void designsAPhotoOnADownloadedSpiralTemplateAndShowsTheSavedPng() throws Exception {
        // a spiral template on the server: blue background, a green frame over the body, the body in grey (effect_body_1 1)
        File t = new File(Host.data, "SPIRAL/" + ID + "/" + ID);
        // size_video sets the 200x200 canvas that the export later scales to the screen width.
        Samples.write(new File(t, "infor.txt"), "size_video 200x200\neffect_body_1 1\n");
        png(new File(t, "background.png"), bitmap(200, Color.BLUE, Color.BLUE, 0, 0, 0, 0));
        // The frame is 20 px wide and its inside, 20 to 179, is transparent. At export width w, x
        // = w/40 maps to template x 5, inside the green frame, and x = w/5 maps to template x 40,
        // where the blue background shows through.
        png(new File(t, "background_top.png"), bitmap(200, Color.GREEN, Color.TRANSPARENT, 20, 20, 180, 180));
        // source_link names the template to fetch. The screen finishes by itself once the download
        // ends, so nothing is tapped.
        Activity download = Robolectric.buildActivity(DownloadTransperentActivity.class, new Intent().putExtra("source_link", ID)).setup().get();
        Host.waitFor(download::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        assertEquals(ID, MANAGER_DATA.name_effect);
        assertTrue(new File(AppUtil.getPath_source_effect(ID), "background_top.png").exists());

        MANAGER_DATA.TYPE_COLLAGE = 1; // what the missing caller sets: the collage layout and one body
        MANAGER_DATA.number_image = 1;
        MainDesignPhotoActivity design = Robolectric.buildActivity(MainDesignPhotoActivity.class).setup().get();
        // layoutRoot's second child is the tool bar; its children 0, 1 and 2 are used below as
        // replace, crop and effect.
        ViewGroup bar = (ViewGroup) ((ViewGroup) design.findViewById(R.id.layoutRoot)).getChildAt(1);
        // The body view must exist before the tool buttons act on it.
        Host.waitFor(() -> !Host.find(design, v -> v instanceof RotateZoomImageView).isEmpty());

        // replace body: the gallery picks the photo, ProcessingCutActivity cuts the person out
        String photo = photo(design); // the user's photo: a red person on a white wall
        // Granted before the tap so the gallery can read the album at once rather than asking.
        shadowOf(design.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Host.tap(bar.getChildAt(0));
        result(design, gallery -> {
            ListView albums = (ListView) Host.find(gallery, v -> v instanceof ListView).get(0);
            Host.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 1);
            Host.tapCell(albums, 0);
            GridView grid = (GridView) Host.find(gallery, v -> v instanceof GridView).get(0);
            Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
            Host.tapCell(grid, 0);
            // The only view with a touch listener in the gallery is taken as its Next button, the
            // same way PhotosTest.next does.
            Host.tap(Host.find(gallery, v -> shadowOf(v).getOnTouchListener() != null).get(0));
        });
        assertEquals(photo, MANAGER_DATA.list_photo_link.get(0));
        // The next screen started for a result is the cutting screen. It needs no input, so the
        // callback is empty.
        result(design, cut -> { });
        Bitmap body = body(design, null);
        int c = body.getPixel(body.getWidth() / 2, body.getHeight() / 2);
        assertEquals(0, Color.alpha(body.getPixel(2, 2))); // the wall is cut away
        assertTrue(Color.red(c) == Color.green(c) && Color.red(c) < 100); // the person in grey

        // crop: the cut-out file goes to the cropper and its result becomes the body
        Host.tap(bar.getChildAt(1));
        // The crop intent carries the body's current path as a file Uri. The prefix is stripped so
        // it can be compared with the plain path in list_photo_link.
        assertEquals(MANAGER_DATA.list_photo_link.get(0), shadowOf(design).peekNextStartedActivity().getParcelableExtra("crop_source").toString().replace("file://", ""));
        result(design, crop -> { });
        // Passing the previous bitmap makes body wait until the cropped result replaces it.
        body = body(design, body);

        // effect: contrast slid to 0 turns the person mid grey
        Host.tap(bar.getChildAt(2));
        FluidSlider slider = (FluidSlider) Host.find(design, v -> v instanceof FluidSlider).get(0);
        Host.waitFor(() -> slider.getWidth() > 0);
        // A press and release at x = 0 leaves the slider at its leftmost position, the contrast
        // value the expected mid grey relies on.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        body = body(design, body);
        // The third argument is the allowed delta, so any red channel from 126 to 130 passes.
        assertEquals(128, Color.red(body.getPixel(body.getWidth() / 2, body.getHeight() / 2)), 2);

        // export: the design as a PNG, shown by SaveAndShowActivity
        String saved = export(design);
        Bitmap png = BitmapFactory.decodeFile(saved);
        int w = png.getWidth(), h = png.getHeight();
        assertEquals(w, h); // 200x200 template on the screen width
        assertEquals(Color.GREEN, png.getPixel(w / 40, h / 2));
        assertEquals(Color.BLUE, png.getPixel(w / 5, h / 2));
        assertEquals(128, Color.red(png.getPixel(w / 2, h / 2)), 2);
        // The export's started intent is still queued because export only peeks at it, so
        // Host.follow can build the viewer from it.
        SaveAndShowActivity show = Host.follow(design);
        assertEquals(w, ((BitmapDrawable) ((ImageView) Host.find(show, v -> v instanceof ImageView).get(0)).getDrawable()).getBitmap().getWidth());
        // The same viewer, opened on the saved file with no_menu, gives the count to compare
        // against.
        SaveAndShowActivity viewer = Robolectric.buildActivity(SaveAndShowActivity.class, new Intent().putExtra("link_save_bitmap", saved)
                .putExtra("no_menu", true)).setup().get();
        assertEquals(clickable(show).size() - 1, clickable(viewer).size()); // no home button
    }

    @Test
    public void spiralLayoutShowsTheBackgroundInTheBodysShapeAndTheBodyWhereTheMaskIs() throws Exception {
        // layout 2 on a template already unpacked: the background fills the body's shape, mask.png's body stands in front
        File t = new File(AppUtil.getPath_source_effect("spiral2"));
        Samples.write(new File(t, "infor.txt"), "size_video 200x200\n");
        png(new File(t, "background.png"), bitmap(200, Color.BLUE, Color.BLUE, 0, 0, 0, 0));
        // Opaque black covers columns 0 to 99 and the rest is transparent.
        png(new File(t, "mask.png"), bitmap(200, Color.TRANSPARENT, Color.BLACK, 0, 0, 100, 200)); // left half in front
        MANAGER_DATA.name_effect = "spiral2";
        MANAGER_DATA.TYPE_COLLAGE = 2;
        // A red 100x100 body on a transparent 200x200 canvas, spanning template x and y from 50 to
        // 149.
        MANAGER_DATA.list_bitmap_photo_link.add(bitmap(200, Color.TRANSPARENT, Color.RED, 50, 50, 150, 150));
        MainDesignPhotoActivity design = Robolectric.buildActivity(MainDesignPhotoActivity.class).setup().get();
        // Export only after the body is shown; otherwise the saved PNG could lack it.
        body(design, null);
        Bitmap png = BitmapFactory.decodeFile(export(design));
        int w = png.getWidth();
        // The output is square, so w scales both axes. (w/2, w/10) maps to template (100, 20),
        // above the body's shape.
        assertEquals(Color.WHITE, png.getPixel(w / 2, w / 10));
        // Template x 80 lies inside the body and in the mask's opaque half, so the body shows.
        assertEquals(Color.RED, png.getPixel(w * 2 / 5, w / 2));
        // Template x 120 lies inside the body's shape but where the mask is transparent, so the
        // background shows.
        assertEquals(Color.BLUE, png.getPixel(w * 3 / 5, w / 2));
    }

    @Test
    public void screensGiveUpOnAMissingTemplateLayoutOrPhoto() {
        // No folder named nothing exists under Host.data, so the fetch fails.
        Activity download = Robolectric.buildActivity(DownloadTransperentActivity.class, new Intent().putExtra("source_link", "nothing")).setup().get();
        Host.waitFor(() -> "Can't connect, Check your connect internet".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        // A failed fetch must leave no partial template folder behind.
        assertFalse(new File(AppUtil.getPath_source_effect("nothing")).exists());

        MANAGER_DATA.name_effect = ID;
        // TYPE_COLLAGE 0 is a layout the design screen does not accept, so it closes with the
        // update toast.
        MANAGER_DATA.TYPE_COLLAGE = 0;
        Activity design = Robolectric.buildActivity(MainDesignPhotoActivity.class).setup().get();
        Host.waitFor(design::isFinishing);
        assertEquals("Please update new version to use this art!", ShadowToast.getTextOfLatestToast());

        // start cleared list_photo_link, so the screen finishes during setup. That is why
        // isFinishing is asserted without waiting.
        Activity cut = Robolectric.buildActivity(ProcessingCutActivity.class).setup().get();
        assertTrue(cut.isFinishing());
        assertEquals("Select photo again!", ShadowToast.getTextOfLatestToast());
        assertNotEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        // a photo that can't be loaded: the screen gives up instead of spinning
        MANAGER_DATA.list_photo_link.add(new File(Host.data, "missing.jpg").getPath());
        Activity unreadable = Robolectric.buildActivity(ProcessingCutActivity.class).setup().get();
        Host.waitFor(unreadable::isFinishing);
        assertNotEquals(Activity.RESULT_OK, shadowOf(unreadable).getResultCode());
        MANAGER_DATA.list_photo_link.clear();
    }

    @Test
    public void autoCutOutAnalysesAPhoto() {
        AutoCutOutActivity a = Robolectric.buildActivity(AutoCutOutActivity.class).setup().get();
        // analyse is called directly on a red square on white. The test only checks that the
        // screen stays open.
        a.analyse(bitmap(100, Color.WHITE, Color.RED, 30, 30, 70, 70));
        assertFalse(a.isFinishing());
    }

    @Test
    public void appOpenManagerRunsOnStartEachTimeTheAppComesToTheForeground() throws Exception {
        // a fresh process: Android creates the manifest's providers at its start, Robolectric on first use; the owner
        // lives as long as the JVM, and earlier tests leave their activities started
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.video.happybirthday_paragon.lifecycle-process").close();
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // Zero counters with both sent flags true is the state of a process with no started
        // activity, so the next start counts as coming to the foreground.
        for (String f : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"})
            field(process, f).set(process, f.endsWith("Sent") ? (Object) true : (Object) 0);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        Object observer = null; // the observer SplashActivity registered, with its state
        // The registry's observer map is keyed by observer. Its value for the AppOpenManager key
        // is the wrapper that holds the adapter and the state it last received.
        for (Map.Entry<?, ?> e : (Iterable<Map.Entry<?, ?>>) field(process.getLifecycle(), "mObserverMap").get(process.getLifecycle()))
            if (e.getKey() instanceof AppOpenManager) observer = e.getValue();
        // The wrapper must hold the generated AppOpenManager_LifecycleAdapter, so ON_START reaches
        // onStart through it.
        assertEquals(AppOpenManager_LifecycleAdapter.class, get(get(observer, "mLifecycleObserver"), "mGeneratedAdapter").getClass());
        // After create alone the process has not started, so the observer stays at CREATED.
        assertEquals(Lifecycle.State.CREATED, get(observer, "mState"));
        splash.start().resume(); // ON_START through the adapter to onStart, whose ad request fails (nothing loads)
        assertEquals(Lifecycle.State.RESUMED, get(observer, "mState"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the failure arrives; the app goes on to the hub
        splash.pause().stop();
        // ProcessLifecycleOwner sends pause and stop after a short delay, so the looper is
        // advanced a second before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, get(observer, "mState"));
        // A second start after the stop is the second foreground event and must reach the observer
        // again.
        splash.start();
        assertEquals(Lifecycle.State.STARTED, get(observer, "mState"));
        // Runs whatever the restart posted so it does not spill into later tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Field field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the named field must be
        // declared there, not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (Exception e) {
            // Turns the checked exceptions into an unchecked one so get can be nested inside
            // expressions and lambdas.
            throw new RuntimeException(e);
        }
    }

    // the export button at the title's right: the saved PNG handed to SaveAndShowActivity
    static String export(Activity design) {
        // layoutRoot's first child is the title bar, and its second child is the export button.
        Host.tap(((ViewGroup) ((ViewGroup) design.findViewById(R.id.layoutRoot)).getChildAt(0)).getChildAt(1));
        // Saving can finish after the tap returns. Peeking leaves the intent queued for a later
        // Host.follow.
        Host.waitFor(() -> shadowOf(design).peekNextStartedActivity() != null);
        return shadowOf(design).peekNextStartedActivity().getStringExtra("link_save_bitmap");
    }

    // the body the design shows once it differs from the one before
    static Bitmap body(Activity design, Bitmap before) {
        // A one-element array lets the lambda hand the bitmap out, since a captured local must be
        // effectively final.
        Bitmap[] b = {null};
        Host.waitFor(() -> {
            List<View> ivs = Host.find(design, v -> v instanceof RotateZoomImageView && ((ImageView) v).getDrawable() != null);
            b[0] = ivs.isEmpty() ? null : ((BitmapDrawable) ((ImageView) ivs.get(0)).getDrawable()).getBitmap();
            // This is a reference comparison. A new Bitmap object counts as a change even with the
            // same pixels; the same object keeps the wait going.
            return b[0] != null && b[0] != before;
        });
        return b[0];
    }

    // builds the activity `from` started for a result, drives it until it finishes and hands the result back
    static void result(Activity from, Consumer<Activity> drive) {
        // The request code is read by peeking before Host.follow takes the started intent off the
        // queue.
        int code = shadowOf(from).peekNextStartedActivityForResult().requestCode;
        Activity to = Host.follow(from);
        drive.accept(to);
        Host.waitFor(to::isFinishing);
        // Replays the finished screen's result into the starter, the same path a real return from
        // the screen takes.
        shadowOf(from).callOnActivityResult(code, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static List<View> clickable(Activity a) {
        // Counts ImageViews with click listeners. The viewer test relies on the home button being
        // one of them.
        return Host.find(a, v -> v instanceof ImageView && v.hasOnClickListeners());
    }
}
