package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.PreviewVideoActivity;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import contentserver.ContentServer;

// What the tests and the start share: the content server stand-in on sample data, and driving the app's screens.
public class Host {

    /**
     * Static, so one server and one data directory serve every test in the JVM.
     */
    public static ContentServer server;
    public static File data;
    // the activities started and not yet ended
    static final List<ActivityController<?>> running = new ArrayList<>();

    // Starts the content server stand-in on the sample data and points the app at it.
    public static ContentServer startServer() throws Exception {
        // Only the first call creates the data and server; later calls just point the app at it
        // again.
        if (server == null) {
            data = Files.createTempDirectory("server").toFile();
            Samples.write(data);
            server = ContentServer.start(data);
        }
        // the app appends "/public_html/..." to these
        AppConst.URL_SEVER = server.url().replaceAll("/$", "");
        // The logo host is the same server.
        AppConst.URL_SEVER_LOGO = AppConst.URL_SEVER;
        return server;
    }

    // Runs the main looper until the condition holds (background tasks post their results there).
    public static void waitFor(BooleanSupplier condition) {
        // 60 s of wall time; looper time is virtual and would never run out on its own.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances looper time by 10 ms, then ends any activity that finished meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            endFinished();
            try {
                // Real time for the background threads to progress; idling the looper does not run
                // them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Starts the launcher activity of the manifest and lets its 1 second handler run.
    public static Activity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.video.happybirthday_paragon");
        // Controllers left over from an earlier test are dropped here without being destroyed.
        running.clear();
        Activity splash = run(Robolectric.buildActivity(SplashActivity.class, launch));
        // SplashActivity moves on from a handler delayed by 1 s.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return follow(splash);
    }

    static <T extends Activity> T run(ActivityController<T> controller) {
        running.add(controller);
        return controller.setup().get();
    }

    // Ends the activities that finished, as Android does: pause, stop, destroy.
    public static void endFinished() {
        // Iterates over a copy, since removing from the list being walked throws
        // ConcurrentModificationException.
        for (ActivityController<?> controller : new ArrayList<>(running)) {
            if (controller.get().isFinishing()) {
                running.remove(controller);
                // In Android's order; destroy before pause would be rejected by the controller.
                controller.pause().stop().destroy();
            }
        }
    }

    // Builds the activity that the given one started last, as Android would.
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // Consumes the intent, so each call gives the next one started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            // The type follows the intent's component; the cast to T is unchecked.
            return run(Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // A tap as a user makes it, a moment after what came before: the scrolls under way ended, as the screen's frames
    // end them, the view scrolled into sight, a touch at its centre dispatched to the window's decor view, which picks
    // the view that gets it.
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View root = view.getRootView();
        // Ends flings and smooth scrolls so the position read below is final.
        for (View v : find(root, v -> true)) v.computeScroll();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down and up share one time.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    // The back key, pressed and let go.
    public static void pressBack(Activity activity) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    // Scrolls the list to the item and taps it.
    public static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with a NullPointerException if the holder was not bound after the scroll.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    // Taps the cell of a grid or list that is on screen, once laid out; the list's own touch handling picks the item.
    public static void tapCell(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes count from the first visible position. With position 5 and the first
        // visible at 3, the cell is child 2.
        View cell = list.getChildAt(position - list.getFirstVisiblePosition());
        if (cell == null) throw new AssertionError("no cell " + position + " on screen");
        tap(cell);
    }

    // Hub -> a tap on the template of the style -> its preview screen's CREATE VIDEO (download) -> the editor it opens.
    public static <T extends Activity> T openEditor(ListDesignSlideshowActivity hub, int style) {
        return follow(tapCreate(openPreview(hub, Samples.link(style))));
    }

    public static PreviewVideoActivity openPreview(ListDesignSlideshowActivity hub, String link) {
        // The theme list is filled in the background.
        waitFor(() -> hub.listTheme.stream().anyMatch(t -> t.source_link.equals(link)));
        tapItem(themes(hub), hub.listTheme.indexOf(hub.listTheme.stream().filter(t -> t.source_link.equals(link)).findFirst().get()));
        return follow(hub);
    }

    // The hub's template list.
    public static RecyclerView themes(ListDesignSlideshowActivity hub) {
        return (RecyclerView) find(hub, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() == hub.adapterTheme).get(0);
    }

    // A tap on the preview's CREATE VIDEO.
    public static void tapCreateVideo(PreviewVideoActivity preview) {
        tap(find(preview, v -> v instanceof TextView && "CREATE VIDEO".contentEquals(((TextView) v).getText())).get(0));
    }

    // A tap on the preview's CREATE VIDEO; returns once the template is there and the editor started.
    public static PreviewVideoActivity tapCreate(PreviewVideoActivity preview) {
        tapCreateVideo(preview);
        // Peeks without consuming, so the follow() in openEditor still gets this intent.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return preview;
    }

    // A tap on the editor's Make: the export screen it opens, with the editor ended as Android ends it, while the
    // export's first ffmpeg run is under way; returns once the export is done, checking the video's size ("W,H").
    public static SaveActivityMediaEncoder make(Activity editor, View make, String size) throws Exception {
        tap(make);
        SaveActivityMediaEncoder save = follow(editor);
        // Waiting for the process first means the encoding flag is read only after the export has
        // begun.
        whileFfmpegRuns();
        waitFor(() -> !save.encoding);
        assertTrue(editor.isDestroyed());
        // probe's first token is "W,H", for example "320,240".
        assertEquals(size, MakeVideoTest.probe(save.path_video, "stream=width,height").split("\\s+")[0]);
        return save;
    }

    // Returns once an ffmpeg process of the app's runs.
    public static void whileFfmpegRuns() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // Only direct children of this JVM are seen. Polling is short because a run can be brief.
        while (ProcessHandle.current().children().noneMatch(p -> p.info().command().orElse("").endsWith("ffmpeg"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no ffmpeg run");
            Thread.sleep(2);
        }
    }

    // The views under root (an activity's window or a view) that match, in drawing order.
    public static List<View> find(Object root, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        // The root itself is tested first, then its children in order.
        if (p.test(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), p));
        return out;
    }
}
