package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start: runs the app from the manifest's launcher intent in Robolectric, with the content server stand-in
// on the sample data, and prints the screen reached and what it lists.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void splashOpensTheTemplateList() throws Exception {
        Host.startServer();
        Activity screen = Host.startApp();
        // If the launcher flow stops on any other screen, this cast throws ClassCastException.
        ListDesignSlideshowActivityNew hub = (ListDesignSlideshowActivityNew) screen;
        // The list must hold entries, and its first source_link must not be "color", before the
        // count is checked.
        Host.waitFor(() -> hub.listTheme.size() > 0 && !hub.listTheme.get(0).source_link.equals("color"));
        System.out.println("Screen reached: " + screen.getClass().getName());
        hub.listTheme.forEach(t -> System.out.println("  template " + t.source_link + " \"" + t.name + "\" style " + t.type));
        // 11 is the number of styles Samples writes.
        assertEquals(11, hub.listTheme.size());
    }
}
