package com.video.happybirthday_paragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.video.happybirthday_paragon.lib.AppConst;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

// What the tests and the start share: the content server stand-in on sample data, and driving the app's screens.
public class Host {

    public static ContentServer server;
    public static File data;

    // Starts the content server stand-in on the sample data and points the app at it.
    public static ContentServer startServer() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("server").toFile();
            Samples.write(data);
            server = ContentServer.start(data);
        }
        // the app appends "/public_html/..." to these
        AppConst.URL_SEVER = server.url().replaceAll("/$", "");
        AppConst.URL_SEVER_LOGO = AppConst.URL_SEVER;
        return server;
    }

    // Runs the main looper until the condition holds (background tasks post their results there).
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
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
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return follow(splash);
    }

    // Builds the activity that the given one started last, as Android would.
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
