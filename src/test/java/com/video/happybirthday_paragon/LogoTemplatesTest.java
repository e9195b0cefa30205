/*
 * Robolectric tests drive the logo template list through ListLogoActivity, which is opened
 * directly by openList or reached from an editor's EDIT LOGO screen. Each test starts Host's
 * server and waits until the static ListLogoActivity.dataAdapter holds the two served logos. It
 * then taps item cards and follows the activities they start. Robolectric does not pass activity
 * results between screens, so the tests hand each result back with receiveResult. The tests share
 * the static MANAGER_DATA lists, the files under AppUtil's LOGO_DATA path and
 * AppConst.URL_SEVER_LOGO, which one test points at a dead port and then restores.
 */
package com.video.happybirthday_paragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.logopackage.DesignLogoActivity;
import com.video.happybirthday_paragon.templates.logopackage.ListLogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

// Logo templates (job 11): the logo server's list, download under LOGO_DATA, DesignLogoActivity, back to the editor.
@RunWith(RobolectricTestRunner.class)
public class LogoTemplatesTest {

    /**
     * Returns the first view in Host.find's results, or null; callers that use the result straight
     * away throw a NullPointerException when nothing matches.
     */
    static View find(View v, Predicate<View> p) {
        List<View> found = Host.find(v, p);
        return found.isEmpty() ? null : found.get(0);
    }

    // Clicks the view showing the text, or its nearest clickable parent.
    static void click(Activity a, String text) {
        // If no TextView shows exactly this text, v is null and the loop below throws.
        View v = find(a.getWindow().getDecorView(), x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Host.tap(v);
    }

    // The card of the list's item at position i: child 0 the logo, child 1 the lock.
    static ViewGroup card(ListLogoActivity list, int i) {
        RecyclerView rv = (RecyclerView) find(list.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        // A view holder exists only once the RecyclerView has laid out and bound position i, so it
        // is waited for before use.
        Host.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        // layout_item's first child is the card, the root of the logo and lock views.
        return (ViewGroup) ((ViewGroup) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_item)).getChildAt(0);
    }

    static ListLogoActivity openList() throws Exception {
        Host.startServer();
        // The AppUtil is built from the application only for its effect and is then dropped, as in
        // the other tests, before AppUtil's static paths are used.
        new AppUtil(RuntimeEnvironment.getApplication());
        ListLogoActivity list = Robolectric.buildActivity(ListLogoActivity.class).setup().get();
        // The server lists two logos, logo1.png and logo2.png, and the helper waits for both to
        // arrive.
        Host.waitFor(() -> ListLogoActivity.dataAdapter.size() == 2);
        return list;
    }

    @Test
    public void glitchEditorGetsAServedLogo() throws Exception {
        Host.startServer();
        // The served logo1.png is a single blue 64x64 frame, so the bitmap the editor keeps can be
        // checked by colour at the end.
        Samples.ffmpeg("-f", "lavfi", "-i", "color=blue:s=64x64", "-frames:v", "1", Host.data + "/LOGO_DATA/logo1.png");
        ListDesignSlideshowActivityNew hub = (ListDesignSlideshowActivityNew) Host.startApp();
        Activity editor = Host.openEditor(hub, 3);
        // EDIT LOGO is clicked only after the editor's logo list has been filled.
        Host.waitFor(() -> MANAGER_DATA.LIST_LOGO_DATA.size() > 0);
        click(editor, "EDIT LOGO");
        Activity logoEdit = Host.follow(editor);
        click(logoEdit, "Logo Templates");
        ListLogoActivity list = Host.follow(logoEdit);
        Host.waitFor(() -> ListLogoActivity.dataAdapter.size() == 2);
        assertEquals("logo1.png", ListLogoActivity.dataAdapter.get(0).link);
        assertEquals("logo2.png", ListLogoActivity.dataAdapter.get(1).link);
        ImageView icon = (ImageView) card(list, 0).getChildAt(0);
        Host.waitFor(() -> icon.getDrawable() != null);
        // The lock view is hidden on the first card and shown on the second, so logo1 is free and
        // logo2 is locked.
        assertEquals(View.GONE, card(list, 0).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, card(list, 1).getChildAt(1).getVisibility());

        // Downloads are counted before the tap, so the wait asserts exactly one new fetch of
        // logo1.png.
        int downloads = Host.server.downloads("logo1.png");
        Host.tap(card(list, 0));
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null && Host.server.downloads("logo1.png") == downloads + 1);
        String path = AppUtil.getPath_LOGO_DATA_SDCARD() + "/logo1.png";
        // The saved file must have the same length as the served one.
        assertEquals(new File(Host.data, "LOGO_DATA/logo1.png").length(), new File(path).length());
        DesignLogoActivity design = Host.follow(list);
        assertEquals(path, design.getIntent().getStringExtra("link_logo"));
        click(design, "Done");
        // The design screen's result code and intent are fed back to the list by hand, and the
        // list then finishes with the path as "link".
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(design).getResultCode(), shadowOf(design).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals(path, shadowOf(list).getResultIntent().getStringExtra("link"));
        // The same hand-off is made one level up, from the list to the logo edit screen.
        shadowOf(logoEdit).receiveResult(shadowOf(logoEdit).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // the editor's OK button keeps the received logo for the video
        View ok = find(logoEdit.getWindow().getDecorView(), v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == Color.parseColor("#505050"));
        Host.tap(((ViewGroup) ok).getChildAt(0));
        Host.waitFor(logoEdit::isFinishing);
        assertEquals(path, MANAGER_DATA.LIST_LINK_LOGO.get(0));
        // getPixel(256, 256) throws unless the kept bitmap is at least 257 pixels on each side, so
        // the 64x64 logo must have been scaled up.
        int pixel = MANAGER_DATA.LIST_BITMAP_LOGO.get(0).getPixel(256, 256);
        // A tolerance of blue above 240 and red and green below 16 allows for scaling drift; the
        // hex string is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
    }

    // Ads never load here: a locked logo's unlock dialog ends in a toast and nothing is downloaded; a logo already
    // on the device opens the design screen without dialog or download.
    @Test
    public void lockedLogoNeedsTheAdUnlessOnTheDevice() throws Exception {
        ListLogoActivity list = openList();
        int downloads = Host.server.downloads("logo2.png");
        Host.tap(card(list, 1));
        // The unlock dialog's layoutRoot is searched, and its child 1 is the view tapped to ask
        // for the ad.
        ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layoutRoot);
        Host.tap(dialog.getChildAt(1));
        assertEquals("The rewarded ad wasn't loaded yet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());
        String path = AppUtil.getPath_LOGO_DATA_SDCARD() + "/logo2.png";
        // The toast alone is not enough: nothing may be started and no file may be written.
        assertFalse(new File(path).exists());

        // The file only has to exist, so its content is plain text and not an image.
        Samples.write(new File(path), "logo");
        Host.tap(card(list, 1));
        assertEquals(path, shadowOf(list).getNextStartedActivity().getStringExtra("link_logo"));
        // The looper runs for a second so that any late download is counted before the counts are
        // compared.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(downloads, Host.server.downloads("logo2.png"));
    }

    // No server: the list shows the lost-connection bar, which reloads when pressed; a failed download leaves no
    // file and opens nothing.
    @Test
    public void lostConnectionAndFailedDownload() throws Exception {
        Host.startServer();
        String url = AppConst.URL_SEVER_LOGO;
        // Port 1 on the local host makes the list's request fail.
        AppConst.URL_SEVER_LOGO = "http://127.0.0.1:1";
        new AppUtil(RuntimeEnvironment.getApplication());
        ListLogoActivity list = Robolectric.buildActivity(ListLogoActivity.class).setup().get();
        View lost = find(list.getWindow().getDecorView(), v -> v instanceof TextView
                && "No internet! Press to load again".contentEquals(((TextView) v).getText()));
        // The bar's parent container is the view whose visibility changes, not the text itself.
        Host.waitFor(() -> ((View) lost.getParent()).getVisibility() == View.VISIBLE);
        assertEquals(0, ListLogoActivity.dataAdapter.size());
        // The URL is restored before the bar is pressed, so the reload reaches the server and
        // fills the list.
        AppConst.URL_SEVER_LOGO = url;
        click(list, "No internet! Press to load again");
        Host.waitFor(() -> ListLogoActivity.dataAdapter.size() == 2);

        // The URL is broken again after the list has loaded, so only the download of logo1 fails.
        AppConst.URL_SEVER_LOGO = "http://127.0.0.1:1";
        Host.tap(card(list, 0));
        Host.waitFor(() -> ShadowToast.showedToast("Can't connect, Check your connect internet"));
        assertFalse(new File(AppUtil.getPath_LOGO_DATA_SDCARD() + "/logo1.png").exists());
        assertNull(shadowOf(list).peekNextStartedActivity());
        // The latest dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppConst.URL_SEVER_LOGO = url;
    }
}
