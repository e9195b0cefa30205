/*
 * Tests photo picking and cropping with Robolectric. A small SQLite provider registered under
 * MediaStore's authority holds the image rows, while the files are real JPEGs written to the
 * public DCIM folder. Each test seeds photos, sets up a "mine" template (or drives the real
 * editor), opens a gallery with start, picks cells, and runs any crop screen started for a result
 * through deliver. It then checks the picks in the static lists (GalleryActivity.listSelectPaht,
 * GalleryActivityFace's lists, MANAGER_DATA.LIST_LINK_LOGO and LIST_BITMAP_LOGO) and samples
 * pixels. Work done in AsyncTasks is awaited with settle or Host.waitFor before results are read.
 */
package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ramotion.fluidslider.FluidSlider;
import com.video.happybirthday_paragon.addface.CropFaceActivity;
import com.video.happybirthday_paragon.addface.GalleryActivityFace;
import com.video.happybirthday_paragon.addface.SandboxView;
import com.video.happybirthday_paragon.adapter.model.Album;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.GalleryActivityBody;
import com.video.happybirthday_paragon.templates.glitch_update.CropCircleLoGoActivity;
import com.video.happybirthday_paragon.templates.GalleryActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

// Picking and cropping photos: the galleries read MediaStore (a small provider here holds the rows, the files are
// real JPEGs), the crop stand-ins crop the file, and the editor gets the photos in MANAGER_DATA.
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    // MediaStore's images table as the galleries query it
    public static class Media extends ContentProvider {
        static SQLiteDatabase db;

        public boolean onCreate() {
            // A null path makes an in-memory database.
            db = SQLiteDatabase.create(null);
            // The columns carry no types, which SQLite accepts; they are the ones the galleries
            // and photo insert.
            db.execSQL("create table images(_id integer primary key, _display_name, _data, bucket_id, bucket_display_name, date_added)");
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // A uri for a single row, e.g. external/images/media/4 with four segments, replaces
            // the caller's selection with that row's _id.
            if (u.getPathSegments().size() > 3) s = "_id=" + u.getLastPathSegment();
            return db.query("images", p, s, a, null, null, o);
        }

        public Uri insert(Uri u, ContentValues v) {
            // The row id from insert is appended to the table uri the caller passed.
            Uri row = ContentUris.withAppendedId(u, db.insert("images", null, v));
            // Tells observers of the table, such as an open gallery, that a row was added; this is
            // how a photo added later shows up.
            getContext().getContentResolver().notifyChange(u, null);
            return row;
        }

        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Counts the photos added; each new one gets a larger DATE_ADDED, so the later photo sorts as
     * newer.
     */
    static int added;
    /**
     * The uri of the last photo inserted; the system-picker step hands it back as its result.
     */
    static Uri lastAdded;

    // w x h, left half `left`, right half `right`
    static Bitmap halves(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(left);
        // Only the right half is painted after the clip, e.g. for 200x100 x 0..99 keeps `left` and
        // x 100..199 takes `right`.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(right);
        return b;
    }

    // A JPEG of the bitmap put in album `album` of MediaStore.
    static String photo(String album, String name, Bitmap b) throws Exception {
        // Files go to DCIM/<album>/<name>, and that path goes in the DATA column.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        // The album's hashCode serves as the bucket id, so photos with the same album name share a
        // bucket.
        v.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        v.put(MediaStore.Images.Media.DATE_ADDED, ++added);
        lastAdded = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file.getPath();
    }

    @Before
    public void device() {
        // Registers the provider before each test, so every MediaStore images query in it reaches
        // a fresh database.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void close() {
        // Closes that test's in-memory database; the next @Before creates a new one.
        Media.db.close();
    }

    // A template of the device's own ("mine") with the given infor.txt, as MANAGER_DATA holds it in an editor;
    // the screens are launched straight, so the hub's statics are set here.
    static void template(int images, String infor) throws Exception {
        new AppUtil(RuntimeEnvironment.getApplication());
        android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        ListDesignSlideshowActivity.witdhScreen = dm.widthPixels;
        ListDesignSlideshowActivity.heightScreen = dm.heightPixels;
        // Resets MANAGER_DATA before the template's fields are set on it.
        MANAGER_DATA.init();
        MANAGER_DATA.name_effect = "mine";
        MANAGER_DATA.number_image = images;
        // The infor.txt always starts with a 320x240 video size and the image count, followed by
        // the test's own lines.
        Samples.write(new File(AppUtil.getPath_source_effect("mine"), "infor.txt"), "size_video 320x240\nnumber_image " + images + "\n" + infor);
    }

    static List<View> views(View root, Predicate<View> p) {
        List<View> found = new ArrayList<>();
        // Depth-first, each parent before its children, so the order matches the layout order.
        if (p.test(root)) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), p));
        return found;
    }

    static <T extends View> T view(Activity a, Class<T> type) {
        // The first view of the type; throws when there is none.
        return type.cast(views(a.getWindow().getDecorView(), type::isInstance).get(0));
    }

    static TextView text(Activity a, String s) {
        // An exact text match, or null when nothing matches, so callers can wait for a text to
        // appear.
        List<View> v = views(a.getWindow().getDecorView(), x -> x instanceof TextView && s.contentEquals(((TextView) x).getText()));
        return v.isEmpty() ? null : (TextView) v.get(0);
    }

    // the clickable views beside v
    static List<View> buttons(View v) {
        // Takes the clickable children of v's parent in child order, including v itself when v is
        // clickable.
        ViewGroup parent = (ViewGroup) v.getParent();
        List<View> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) if (parent.getChildAt(i).hasOnClickListeners()) found.add(parent.getChildAt(i));
        return found;
    }

    static void touch(View v) {
        // Sends only an ACTION_UP at (1, 1), with no ACTION_DOWN before it.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static View next(Activity gallery) {
        // The first view in the tree with a touch listener is taken as the gallery's Next.
        return views(gallery.getWindow().getDecorView(), v -> shadowOf(v).getOnTouchListener() != null).get(0);
    }

    static void click(AbsListView list, int position) {
        Host.tapCell(list, position);
    }

    // Builds the activity `from` started for a result, runs it to its finish and hands its result back.
    static void deliver(Activity from) {
        // Takes, not peeks, the started intent, so two calls in a row run two different screens.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing for a result", started);
        Activity to = start(started.intent);
        // Hands back the started screen's result code and intent under the intent that started it.
        shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // Builds the class named in the intent's component with that intent; setup runs it
            // through to resumed.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // waits for the AsyncTasks started so far (they run one after another) and their results
    static void settle() {
        boolean[] done = {false};
        // execute uses the serial executor, so this task and its onPostExecute run only after
        // every task queued before it.
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) { return null; }
            protected void onPostExecute(Void v) { done[0] = true; }
        }.execute();
        Host.waitFor(() -> done[0]);
    }

    // opens album `album` of `albums` in a gallery and waits for its `photos` photos
    static GridView open(Activity gallery, int albums, int album, int photos) {
        ListView list = view(gallery, ListView.class);
        // Waits for the album count first, since the list fills asynchronously and clicking before
        // that would miss the row.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == albums);
        click(list, album);
        GridView grid = view(gallery, GridView.class);
        // The grid is ready once it holds exactly the album's photo count.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == photos);
        return grid;
    }

    static int pixel(Bitmap b, float fx, float fy) {
        // Takes fractions of the size, e.g. 0.9 of a 320-wide bitmap reads x 288.
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    static Bitmap saved(Activity crop) {
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("link_new_face");
        // The crop's file must be saved straight in the face-source folder.
        assertEquals(AppUtil.getFaceSource(), new File(path).getParent());
        return BitmapFactory.decodeFile(path);
    }

    static void assertColor(int expected, int actual) {
        // Each colour channel may differ by under 40, to allow for JPEG and scaling, while alpha
        // must match exactly.
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40 && Color.alpha(expected) == Color.alpha(actual));
    }

    @Test
    public void editorPicksCropsAndShowsPhotos() throws Exception {
        String wide = photo("Camera", "wide.jpg", halves(200, 100, Color.RED, Color.BLUE));
        String tall = photo("Camera", "tall.jpg", halves(100, 200, Color.GREEN, Color.GREEN));
        photo("Party", "cake.jpg", halves(120, 120, Color.YELLOW, Color.YELLOW));
        // The row stays but its file is gone, so the gallery shows two albums: Party and Camera,
        // not Gone.
        new File(photo("Gone", "gone.jpg", halves(50, 50, Color.BLACK, Color.BLACK))).delete();

        Host.startServer();
        ListDesignSlideshowActivity hub = (ListDesignSlideshowActivity) Host.startApp();
        MainActivity editor = Host.openEditor(hub, 1);
        // Waits until the editor shows its prompt for the template's two photos.
        Host.waitFor(() -> text(editor, "Please select 2 photos") != null);
        TextView select = text(editor, "Please select 2 photos");
        Host.tap(select);

        // the gallery lists the albums whose files exist, newest first, then an album's photos
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        GalleryActivity gallery = start(pick.intent);
        // Album 1 is Camera with its two photos; Party, added last, is listed first.
        GridView grid = open(gallery, 2, 1, 2);
        ListView albums = view(gallery, ListView.class);
        assertEquals("Party", ((Album) albums.getAdapter().getItem(0)).name);
        assertEquals("Camera", ((Album) albums.getAdapter().getItem(1)).name);

        // Next is refused until two photos are picked
        click(grid, 1);
        // Only one photo is picked at this point, so the toast refuses Next.
        Host.tap(next(gallery));
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        click(grid, 0);
        // The grid is newest first (tall, then wide), so cell 1 was wide and cell 0 was tall;
        // picks keep their tapping order.
        assertEquals(Arrays.asList(wide, tall), GalleryActivity.listSelectPaht);

        // a pick's thumbnail opens uCrop on it; the crop replaces the pick
        ViewGroup picks = (ViewGroup) view(gallery, HorizontalScrollView.class).getChildAt(0);
        // The first child of a pick's thumbnail opens the crop.
        Host.tap(((ViewGroup) picks.getChildAt(0)).getChildAt(0));
        deliver(gallery);
        String cropped = GalleryActivity.listSelectPaht.get(0);
        // The crop is saved in the temporary image folder under the photo's file name and replaces
        // wide in the list.
        assertEquals(AppUtil.getPath_ImageTemp("wide.jpg"), cropped);
        assertTrue(new File(cropped).isFile());

        // Next makes bitmaps of the template's size (320x240 here) and the editor shows them
        Host.tap(next(gallery));
        // Next finishes the gallery only after its bitmaps are made.
        Host.waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(Arrays.asList(cropped, tall), MANAGER_DATA.LIST_LINK_LOGO);
        Bitmap first = MANAGER_DATA.LIST_BITMAP_LOGO.get(0), second = MANAGER_DATA.LIST_BITMAP_LOGO.get(1);
        // Both bitmaps take the template's size_video of 320x240, whatever the photos' own sizes.
        assertEquals(Arrays.asList(320, 240, 320, 240), Arrays.asList(first.getWidth(), first.getHeight(), second.getWidth(), second.getHeight()));
        assertColor(Color.RED, pixel(first, 0.1f, 0.5f));
        assertColor(Color.BLUE, pixel(first, 0.9f, 0.5f));
        assertColor(Color.GREEN, pixel(second, 0.5f, 0.5f));
        // The gallery's result goes to the editor under the intent that opened the gallery.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(View.INVISIBLE, select.getVisibility());
        // The editor's thumbnails sit in the HorizontalScrollView beside the prompt text.
        ViewGroup thumbs = (ViewGroup) ((ViewGroup) views((View) select.getParent(), v -> v instanceof HorizontalScrollView).get(0)).getChildAt(0);
        assertEquals(2, thumbs.getChildCount());

        // a thumbnail in the editor crops its photo to the template's 4:3 and the editor takes the crop
        Host.tap(((ViewGroup) thumbs.getChildAt(0)).getChildAt(0));
        // The editor started the crop for a result; deliver runs the crop and hands the file back.
        deliver(editor);
        String crop = MANAGER_DATA.LIST_LINK_LOGO.get(0);
        assertNotEquals(cropped, crop);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop, size);
        // A 4:3 crop of a 100-high image is 133 wide (100 * 4 / 3 = 133.3).
        assertEquals(Arrays.asList(133, 100), Arrays.asList(size.outWidth, size.outHeight));
        // Compared by reference: the editor builds a new bitmap for the new crop.
        Host.waitFor(() -> MANAGER_DATA.LIST_BITMAP_LOGO.get(0) != first);
        assertColor(Color.RED, pixel(MANAGER_DATA.LIST_BITMAP_LOGO.get(0), 0.1f, 0.5f));
        assertColor(Color.BLUE, pixel(MANAGER_DATA.LIST_BITMAP_LOGO.get(0), 0.9f, 0.5f));
        // The crop replaces the first photo instead of adding a thumbnail.
        assertEquals(2, thumbs.getChildCount());
    }

    @Test
    public void galleryPicksWithinTheLimit() throws Exception {
        photo("Camera", "a.jpg", halves(60, 60, Color.RED, Color.RED));
        String b = photo("Camera", "b.jpg", halves(60, 60, Color.GREEN, Color.GREEN));
        String c = photo("Camera", "c.jpg", halves(60, 60, Color.BLUE, Color.BLUE));
        template(2, "");
        // the photos are read once the user grants the image permission asked for
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivity gallery = start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("limit_number", 2));
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        // Nothing is loaded before the permission is granted.
        assertNull(view(gallery, ListView.class).getAdapter());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The gallery gets the same callback the system would send after the user allows it.
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = open(gallery, 1, 0, 3);

        // a cell a photo, newest first, of the size the adapter sets (a third of the screen), with its thumbnail
        Host.waitFor(() -> views(grid, v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable).size() == 3);
        // The grid has a cell for each of the three photos.
        assertEquals(3, grid.getChildCount());
        // Newest first: c (blue), b (green), a (red).
        int[] colors = {Color.BLUE, Color.GREEN, Color.RED};
        // The cell size is a third of the screen width the hub's static holds.
        int third = ListDesignSlideshowActivity.witdhScreen / 3;
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.layoutItem);
            assertEquals(Arrays.asList(third, third), Arrays.asList(cell.getWidth(), cell.getHeight()));
            assertColor(colors[i], pixel(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image_view_image_select)).getDrawable()).getBitmap(), 0.5f, 0.5f));
        }

        // no more picks than the limit
        click(grid, 0);
        click(grid, 1);
        // The third tap goes over the limit of 2, so it only shows the toast and c and b stay
        // picked.
        click(grid, 2);
        assertEquals("Completed select Images", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(c, b), GalleryActivity.listSelectPaht);

        // a pick that can't be read is told and keeps the gallery open
        new File(b).delete();
        Host.tap(next(gallery));
        // The unreadable pick is found in an AsyncTask, so its toast exists only after settle.
        settle();
        // The exact text the gallery shows, spelling included.
        assertEquals("Can't pick phot", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        // a pick's cross removes it, also once it is cropped, the bin clears them all
        ViewGroup picks = (ViewGroup) view(gallery, HorizontalScrollView.class).getChildAt(0);
        // Crops the first pick, c, so the cross is also tested on a cropped pick.
        Host.tap(((ViewGroup) picks.getChildAt(0)).getChildAt(0));
        deliver(gallery);
        // The second child of the thumbnail is its cross; removing c leaves b alone.
        Host.tap(((ViewGroup) picks.getChildAt(0)).getChildAt(1));
        assertEquals(Arrays.asList(b), GalleryActivity.listSelectPaht);
        assertEquals(1, picks.getChildCount());
        // The count text reads "1 Images" with one pick left.
        TextView count = text(gallery, "1 Images");
        // The first clickable sibling of the count is the bin, which empties the picks and resets
        // the count to "0 Selected".
        Host.tap(buttons(count).get(0));
        assertEquals(0, GalleryActivity.listSelectPaht.size());
        assertEquals(0, picks.getChildCount());
        assertEquals("0 Selected", count.getText().toString());

        // a photo put on the device while the gallery is open shows up in the albums
        photo("Party", "d.jpg", halves(60, 60, Color.YELLOW, Color.YELLOW));
        // The provider's change notice makes the open gallery reload, so Party is added as a
        // second album.
        Host.waitFor(() -> view(gallery, ListView.class).getAdapter().getCount() == 2);

        // a photo from the system picker becomes the only pick
        Host.tap(buttons(text(gallery, "Camera")).get(1));
        // The second clickable beside the album's title opens the system picker with
        // ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult system = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // lastAdded is d.jpg's row; its uri has four segments, so the provider looks the row up by
        // _id.
        shadowOf(gallery).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(lastAdded));
        assertEquals(1, GalleryActivity.listSelectPaht.size());
        assertTrue(GalleryActivity.listSelectPaht.get(0).endsWith("Party/d.jpg"));
        assertEquals(1, picks.getChildCount());

        // back goes from the photos to the albums, then out
        Host.pressBack(gallery);
        // The first back shows the album list again and hides the grid.
        assertEquals(View.VISIBLE, ((View) view(gallery, ListView.class).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) grid.getParent()).getVisibility());
        Host.pressBack(gallery);
        // A second back, from the albums, finishes the gallery.
        assertTrue(gallery.isFinishing());
    }

    // The template sets each slot's size, a circle for logos and a grey body effect.
    @Test
    public void picksAreMadeAsTheTemplateAsks() throws Exception {
        photo("Camera", "a.jpg", halves(200, 100, Color.RED, Color.BLUE));
        photo("Camera", "b.jpg", halves(100, 200, Color.RED, Color.BLUE));
        // The slots are 100x100 and 60x60, with circle_logo and effect_body_1 set.
        template(2, "size_image_1 100x100\nsize_image_2 60x60\ncircle_logo 1\neffect_body_1 1\n");
        GalleryActivity gallery = start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("limit_number", 2));
        GridView grid = open(gallery, 1, 0, 2);
        click(grid, 0);
        click(grid, 1);
        Host.tap(next(gallery));
        Host.waitFor(gallery::isFinishing);
        assertEquals(2, MANAGER_DATA.LIST_BITMAP_LOGO.size());
        // The first slot's width and the second slot's height come from the two size_image lines.
        assertEquals(Arrays.asList(100, 60), Arrays.asList(MANAGER_DATA.LIST_BITMAP_LOGO.get(0).getWidth(), MANAGER_DATA.LIST_BITMAP_LOGO.get(1).getHeight()));
        for (Bitmap b : MANAGER_DATA.LIST_BITMAP_LOGO) {
            // A transparent corner shows the circle mask was applied.
            assertEquals(0, Color.alpha(b.getPixel(0, 0)));
            // The greyscale effect is applied, so each half holds its grey level and not its
            // colour.
            assertColor(0xff363636, pixel(b, 0.3f, 0.5f)); // red in grey
            assertColor(0xff121212, pixel(b, 0.7f, 0.5f)); // blue in grey
        }
    }

    @Test
    public void faceGalleryPicksFaces() throws Exception {
        String wide = photo("Faces", "wide.jpg", halves(200, 100, Color.RED, Color.BLUE));
        String green = photo("Faces", "green.jpg", halves(100, 100, Color.GREEN, Color.GREEN));
        template(2, "size_image_1 100x100\nsize_image_2 120x60\n");
        GalleryActivityFace gallery = start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivityFace.class).putExtra("limit_number", 2));
        GridView grid = open(gallery, 1, 0, 2);
        // Cell 0 is green, the newest, so it becomes the first face.
        click(grid, 0);
        Host.tap(next(gallery));
        assertEquals("Select 2 photos", ShadowToast.getTextOfLatestToast());
        click(grid, 1);
        Host.tap(next(gallery));
        Host.waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Faces keep tapping order: green, then wide.
        assertEquals(Arrays.asList(green, wide), GalleryActivityFace.list_photo_link);
        Bitmap face1 = GalleryActivityFace.list_bitmap_photo_link.get(0), face2 = GalleryActivityFace.list_bitmap_photo_link.get(1);
        // Each face takes its slot's size: 100x100, then 120x60.
        assertEquals(Arrays.asList(100, 100, 120, 60), Arrays.asList(face1.getWidth(), face1.getHeight(), face2.getWidth(), face2.getHeight()));
        assertColor(Color.GREEN, pixel(face1, 0.5f, 0.5f));
        assertColor(Color.RED, pixel(face2, 0.1f, 0.5f));
        assertColor(Color.BLUE, pixel(face2, 0.9f, 0.5f));
    }

    // The face is brightened with the slider, then cut with the face mask and saved under face_source/.
    @Test
    public void cropFaceSavesAMaskedFace() throws Exception {
        String face = photo("Faces", "face.jpg", halves(200, 100, Color.RED, Color.BLUE));
        template(1, "size_image_1 100x100\n");
        // Sets the face gallery's statics as if a pick had been made; key_photo 0 selects that
        // entry.
        GalleryActivityFace.list_photo_link.clear();
        GalleryActivityFace.list_photo_link.add(face);
        GalleryActivityFace.list_bitmap_photo_link.clear();
        GalleryActivityFace.list_bitmap_photo_link.add(BitmapFactory.decodeFile(face));
        CropFaceActivity crop = start(new Intent(RuntimeEnvironment.getApplication(), CropFaceActivity.class).putExtra("key_photo", 0));
        // The first clickable in the tool strip opens brightness.
        Host.tap(views(view(crop, HorizontalScrollView.class), View::hasOnClickListeners).get(0)); // brightness
        settle();
        FluidSlider slider = view(crop, FluidSlider.class);
        slider.setPosition(0.75f);
        // The slider takes its new position on the touch's ACTION_UP.
        touch(slider);
        settle();
        Host.tap(text(crop, "Done"));
        // The first clickable beside the row holding "Crop Face" saves the crop.
        Host.tap(buttons((View) text(crop, "Crop Face").getParent()).get(0));
        settle();
        Bitmap masked = saved(crop);
        // The saved file replaces the photo in the face list.
        assertEquals(shadowOf(crop).getResultIntent().getStringExtra("link_new_face"), GalleryActivityFace.list_photo_link.get(0));
        assertEquals(Arrays.asList(100, 100), Arrays.asList(masked.getWidth(), masked.getHeight()));
        // The mask makes the corner transparent.
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
        // Brightened halves: red moves toward (255,128,128) and blue toward (128,128,255).
        assertColor(Color.rgb(255, 128, 128), pixel(masked, 0.3f, 0.5f));
        assertColor(Color.rgb(128, 128, 255), pixel(masked, 0.7f, 0.5f));
    }

    @Test
    public void cropCircleLogoSavesACircle() throws Exception {
        template(1, "");
        // Slot 0's logo path, which the crop screen opens.
        MANAGER_DATA.LIST_LINK_LOGO.add(photo("Logos", "logo.jpg", halves(200, 100, Color.RED, Color.BLUE)));
        CropCircleLoGoActivity crop = start(new Intent(RuntimeEnvironment.getApplication(), CropCircleLoGoActivity.class));
        // The first clickable in the sandbox's grandparent saves the circle.
        Host.tap(buttons((View) view(crop, SandboxView.class).getParent().getParent()).get(0));
        settle();
        Bitmap circle = saved(crop);
        // Outside the circle the corner is transparent.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertColor(Color.RED, pixel(circle, 0.3f, 0.5f));
        assertColor(Color.BLUE, pixel(circle, 0.7f, 0.5f));
    }

    // Each pick is cropped to its slot's ratio in turn, then the body is cut out of it.
    @Test
    public void bodyGalleryCropsAndCutsOutEachPick() throws Exception {
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            // 120x120 white with a red box at x 40..80, y 30..90, standing for a body on a plain
            // background.
            Bitmap body = halves(120, 120, Color.WHITE, Color.WHITE);
            Canvas c = new Canvas(body);
            c.clipRect(40, 30, 80, 90);
            c.drawColor(Color.RED);
            photo("Bodies", name, body);
        }
        // The slots ask for 100x100 and 60x120.
        template(2, "size_image_1 100x100\nsize_image_2 60x120\n");
        GalleryActivityBody gallery = start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivityBody.class).putExtra("limit_number", 2));
        GridView grid = open(gallery, 1, 0, 2);
        click(grid, 0);
        click(grid, 1);
        Host.tap(next(gallery));
        // One crop is started for each pick in turn, so deliver runs twice, each time taking the
        // next crop screen.
        deliver(gallery);
        deliver(gallery);
        Host.waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(2, MANAGER_DATA.LIST_BITMAP_LOGO.size());
        Bitmap one = MANAGER_DATA.LIST_BITMAP_LOGO.get(0), two = MANAGER_DATA.LIST_BITMAP_LOGO.get(1);
        // The sizes the test expects are 120x120 for the first pick and 60x120 for the second.
        assertEquals(Arrays.asList(120, 120, 60, 120), Arrays.asList(one.getWidth(), one.getHeight(), two.getWidth(), two.getHeight()));
        for (Bitmap b : MANAGER_DATA.LIST_BITMAP_LOGO) {
            // The white background is cut out, leaving the corner transparent.
            assertEquals(0, Color.alpha(b.getPixel(2, 2)));
            assertColor(Color.RED, pixel(b, 0.5f, 0.5f));
        }
    }
}
