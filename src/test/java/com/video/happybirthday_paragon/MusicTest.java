/*
 * Tests the music screen with real audio files made by ffmpeg and measured by ffprobe. Each test
 * opens ListMusicActivity, through the editor's music button or directly through openList, taps
 * USE on a row with use, confirms TrimMusicActicity with trim and checks the result intent: the
 * track's name and a new_music file whose length is the template's. The tests share static state
 * that must be set first: MANAGER_DATA.duration_video and LINK_VIDEO, AppConst.URL_SEVER and the
 * static ListMusicActivity.dataAdapter. The lists load on AsyncTasks, so drain runs between steps,
 * and known must register a file's duration before the trim screen reads it.
 */
package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;
import com.video.happybirthday_paragon.templates.ListMusicActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.MainActivity;
import com.video.happybirthday_paragon.templates.PreviewVideoActivity;
import com.video.happybirthday_paragon.templates.TrimMusicActicity;
import com.video.happybirthday_paragon.templates.adapter.InforMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

// Music (job 10): featured and local tracks, picked and trimmed to the template's length, back to the editor.
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Drives the whole path from the hub: a featured track is downloaded, trimmed and handed back,
     * the editor's preview takes its sound, and the delete icon puts the template's sound back for
     * good.
     */
    @Test
    public void featuredTrackTrimmedReplacesTheEditorsSoundUntilDeleted() throws Exception {
        // a featured track unlike the template's sound (3 s at 44.1 kHz): 5 s of mp3 at 22.05 kHz
        Host.startServer();
        File tune = new File(Host.data, "data_music_online/tune.mp3");
        // The tune is made only when it is missing, so later runs reuse the same file.
        if (!tune.exists()) Samples.ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:sample_rate=22050", "-t", "5", tune.getPath());
        // The properties file beside the track gives the row's name "Tune", which use matches by
        // prefix and the result's name_music must equal.
        Samples.write(new File(tune + ".properties"), "name Tune\nauthor Band\nduration 5000\n");
        ListDesignSlideshowActivityNew hub = (ListDesignSlideshowActivityNew) Host.startApp();
        // Waits until the hub has loaded its themes and the first one's source_link is not
        // "color".
        Host.waitFor(() -> hub.listTheme.size() > 0 && !hub.listTheme.get(0).source_link.equals("color"));
        PreviewVideoActivity preview = Host.tapCreate(Host.openPreview(hub, Samples.link(1)));
        // the photo editor's template: a silent background video (the editor adds the sound) and a text
        // (MainActivity:645 reads text 0)
        String dir = AppUtil.getPath_source_effect(Samples.link(1));
        // Copies the template's video without its audio stream (-an, stream copy), so any sound in
        // the preview must come from the editor.
        Samples.ffmpeg("-i", dir + "/video.mp4", "-an", "-c", "copy", dir + "/video_background.mp4");
        // Prepends "number_text 1" to the template's infor.txt and keeps its existing lines after
        // it.
        Files.writeString(Paths.get(dir, "infor.txt"), "number_text 1\n" + Files.readString(Paths.get(dir, "infor.txt")));
        MainActivity editor = Host.follow(preview);
        // The first preview carries the template's sound; its sample rate, 44100, is what the
        // tune's 22050 must later differ from.
        String sound = preview(editor, () -> editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240));
        assertEquals("44100", sound);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Host.tap(ReflectionHelpers.<View>getField(editor, "layoutMusic"));
        // Peeked, not taken, so the same intent can carry the list's result back to the editor
        // further down.
        Intent toList = shadowOf(editor).peekNextStartedActivity();
        ListMusicActivity list = Host.follow(editor);
        // More than one row means the featured list from the local server has arrived.
        Host.waitFor(() -> ListMusicActivity.dataAdapter.size() > 1);
        drain();
        use(list, "Tune");
        // The list starts the trim screen only once the download has finished.
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        String track = AppUtil.get_Path_DATA_Music_ONline("tune.mp3");
        // Equal byte counts show the whole file was downloaded to the app's online-music folder.
        assertEquals(Files.size(tune.toPath()), new File(track).length());
        trim(list, track);
        Host.waitFor(list::isFinishing);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("Tune", result.getStringExtra("name_music"));
        // The trimmed file lasts 2 s, not the tune's 5 s.
        assertEquals(2.0, seconds(result.getStringExtra("new_music")), 0.1);

        TextView name = ReflectionHelpers.getField(editor, "name_music");
        // Handing the result back makes the editor build a new preview; 22050 proves its sound is
        // now the tune.
        assertEquals("22050", preview(editor, () -> shadowOf(editor).receiveResult(toList, Activity.RESULT_OK, result)));
        assertEquals("Tune", name.getText().toString());
        // The new preview keeps the template's 2 s length, so the tune does not make the video
        // longer.
        assertEquals(2.0, seconds(MANAGER_DATA.LINK_VIDEO), 0.1);
        // deleting it brings the template's sound back
        assertEquals(sound, preview(editor, () -> Host.tap(ReflectionHelpers.<View>getField(editor, "icon_delete_music"))));
        // The label goes back to "Replace music" once the track is deleted.
        assertEquals("Replace music", name.getText().toString());
        // and it stays each time the surface comes back and the preview is built again
        for (int i = 0; i < 2; i++)
            assertEquals(sound, preview(editor, () -> editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240)));
    }

    /**
     * Covers the Local tab and the system picker; both lead to the same file, which is trimmed to
     * the 2.5 s that openList sets.
     */
    @Test
    public void localTrackAndPickedFileAreTrimmedToTheTemplatesLength() throws Exception {
        // a 4 s track added to MediaStore.Audio as an app on the device adds it
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // before it a file whose length can't be read: it is listed without one, and the scan goes on
        ContentValues broken = new ContentValues();
        // One zero byte and no MIME type, so no duration can be read from this file.
        broken.put(MediaStore.Audio.Media.DISPLAY_NAME, "broken.aac");
        try (OutputStream out = cr.openOutputStream(cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, broken))) {
            out.write(0);
        }
        ContentValues values = new ContentValues();
        // The real 4 s AAC is inserted after the broken row and written through the resolver.
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.aac");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/aac");
        Uri uri = cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File made = File.createTempFile("song", ".aac");
        Samples.ffmpeg("-f", "lavfi", "-i", "sine=frequency=330", "-t", "4", "-c:a", "aac", made.getPath());
        try (OutputStream out = cr.openOutputStream(uri)) {
            Files.copy(made.toPath(), out);
        }
        // The DATA column holds the path the provider stored the file under; the list shows it as
        // full_name and passes it on as link_music.
        Cursor row = cr.query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        row.moveToFirst();
        String song = row.getString(0);
        // Only song is registered; the broken file stays unknown to the shadow retriever.
        known(song);
        // A 2500 ms template length, which is why the final result lasts 2.5 s.
        ListMusicActivity list = openList(2500);
        drain(); // the screen's opening loads are done: featured, started last, holds the list
        // The first tab in layoutType is Local.
        Host.tap(((ViewGroup) ReflectionHelpers.<ViewGroup>getField(list, "layoutType").getChildAt(0)).getChildAt(0));
        drain(); // the Local tab
        // The broken file is listed second with an empty duration, so its row reads "broken.aac "
        // with the trailing space.
        assertEquals("broken.aac ", ListMusicActivity.dataAdapter.get(1).name + " " + ListMusicActivity.dataAdapter.get(1).duration);
        InforMusic local = ListMusicActivity.dataAdapter.get(0);
        // 4000 ms is shown as "0:04".
        assertEquals("song.aac " + song + " 0:04", local.name + " " + local.full_name + " " + local.duration);
        use(list, "song.aac");
        // Taken rather than peeked, so the next started activity checked is the chooser.
        Intent toTrim = shadowOf(list).getNextStartedActivity();
        assertEquals(song, toTrim.getStringExtra("link_music"));
        assertEquals("song.aac", toTrim.getStringExtra("name_music"));

        // the same file from the system's picker
        Host.tap(ReflectionHelpers.<View>getField(list, "layout_brower_local"));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picker returns the MediaStore uri; trim then checks that the list resolved it to the
        // same path.
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        trim(list, song);
        Host.waitFor(list::isFinishing);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(new File(song).getName(), result.getStringExtra("name_music"));
        assertEquals(2.5, seconds(result.getStringExtra("new_music")), 0.1);
    }

    /**
     * A featured row listed while the server was up must fail quietly once the server cannot be
     * reached: a toast, no trim screen, an empty list on reload and no crash on any thread.
     */
    @Test
    public void unreachableServerLeavesTheFeaturedListEmpty() throws Exception {
        // Opens the list while the local server is still up, so the featured rows load.
        ListMusicActivity list = openList(2000);
        Host.waitFor(() -> ListMusicActivity.dataAdapter.size() > 0);
        drain();
        String url = AppConst.URL_SEVER;
        // Binds a free port and closes it right away, so connections to that port are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            AppConst.URL_SEVER = "http://127.0.0.1:" + closed.getLocalPort();
        }
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from every thread, so a background task that dies fails the
        // assertion below instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // a featured track listed before the server went away
            use(list, "Happy");
            drain();
            assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
            // The download failed, so no trim screen was started.
            assertEquals(null, shadowOf(list).peekNextStartedActivity());
            // the Featured tab again
            Host.tap(((ViewGroup) ReflectionHelpers.<ViewGroup>getField(list, "layoutType").getChildAt(1)).getChildAt(0));
            drain();
            assertTrue(ListMusicActivity.dataAdapter.isEmpty());
            assertEquals("[]", crashes.toString());
            assertFalse(list.isFinishing());
        } finally {
            // The URL and the handler are static, so they are put back even when an assertion
            // fails, before the next test runs.
            AppConst.URL_SEVER = url;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    // ListMusicActivity started as the editors start it, with the content server stand-in up and audio readable.
    static ListMusicActivity openList(int templateLength) throws Exception {
        Host.startServer();
        // Builds AppUtil with the application before any AppUtil path is read.
        new AppUtil(RuntimeEnvironment.getApplication());
        android.util.DisplayMetrics d = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The hub normally sets these screen sizes; the list is launched directly here, so they
        // are copied from the display.
        ListDesignSlideshowActivity.witdhScreen = d.widthPixels;
        ListDesignSlideshowActivity.heightScreen = d.heightPixels;
        // Milliseconds; this is the length the trim cuts to, e.g. 2500 gives the 2.5 s result.
        MANAGER_DATA.duration_video = templateLength;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // setup runs create, start and resume, so the opening loads are already queued when this
        // returns.
        return Robolectric.buildActivity(ListMusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMusicActivity.class)).setup().get();
    }

    // Taps USE on the row whose name starts with `name`.
    static void use(ListMusicActivity list, String name) {
        RecyclerView rv = ReflectionHelpers.getField(list, "recyclerView");
        int i = 0;
        while (!ListMusicActivity.dataAdapter.get(i).name.startsWith(name)) i++;
        final int at = i;
        // The row must be laid out before its view holder exists.
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(at) != null);
        // The third child of the row's view is its USE button.
        Host.tap(((ViewGroup) rv.findViewHolderForAdapterPosition(at).itemView).getChildAt(2));
    }

    // Confirms TrimMusicActicity, which `list` started for `track`, and hands its result back.
    static void trim(ListMusicActivity list, String track) throws Exception {
        // Peeked, so the started intent stays available to receiveResult below.
        Intent toTrim = shadowOf(list).peekNextStartedActivity();
        assertEquals(track, toTrim.getStringExtra("link_music"));
        // Registered before the trim screen is built, so it can read the track's duration.
        known(track);
        TrimMusicActicity trim = Host.follow(list);
        Host.tap(ReflectionHelpers.<View>getField(trim, "icon_ok"));
        assertTrue(trim.isFinishing());
        shadowOf(list).receiveResult(toTrim, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
    }

    // Runs `action` and waits for the editor's new preview; returns the sample rate of its sound.
    static String preview(MainActivity editor, Runnable action) throws Exception {
        // Cleared first, so the wait sees the preview this action builds and not the previous one.
        MANAGER_DATA.LINK_VIDEO = null;
        action.run();
        Host.waitFor(() -> MANAGER_DATA.LINK_VIDEO != null);
        // Reads the sample rate of the preview's audio stream.
        return probe(MANAGER_DATA.LINK_VIDEO, "-select_streams", "a", "-show_entries", "stream=sample_rate");
    }

    // Waits for the AsyncTasks queued so far and the results they post.
    static void drain() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in the order queued, so this latch opens
        // only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        Thread.sleep(100); // a task's failure reaches the thread's handler just after the next task starts
        // Runs what those tasks posted to the main thread, such as onPostExecute.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // What the platform's MediaMetadataRetriever reads from a file (Robolectric's knows only what it is told).
    static void known(String path) throws Exception {
        // ffprobe's seconds as whole milliseconds, e.g. 4.0 s is registered as "4000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                "" + Math.round(1000 * seconds(path)));
    }

    static double seconds(String path) throws Exception {
        return Double.parseDouble(probe(path, "-show_entries", "format=duration"));
    }

    static String probe(String path, String... args) throws Exception {
        // "nw=1:nk=1" prints bare values with no section wrappers or keys, so a single entry comes
        // back as just its value.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of("ffprobe", "-v", "error", "-of", "default=nw=1:nk=1", path));
        cmd.addAll(java.util.List.of(args));
        // stderr is merged, so a failure's message is what the exit-code assertion shows.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
