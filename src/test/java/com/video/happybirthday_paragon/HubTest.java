package com.video.happybirthday_paragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.templates.adapter.InforBorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    ListDesignSlideshowActivityNew hub;

    @Before
    public void start() throws Exception {
        Host.startServer();
        hub = (ListDesignSlideshowActivityNew) Host.startApp();
        waitForList();
    }

    /**
     * The list counts as loaded when there are 11 themes and 11 categories and the eleventh
     * theme's source_link is something other than "color". Host.waitFor keeps running the main
     * looper, where the background loads post their results.
     */
    void waitForList() {
        Host.waitFor(() -> hub.listTheme.size() == 11 && !hub.listTheme.get(10).source_link.equals("color")
                && hub.listCategory.size() == 11);
    }

    @Test
    public void tabsListTheServedTemplatesInTheirOrder() {
        assertEquals("birthday11", hub.listTheme.get(0).source_link);
        assertEquals("11", hub.listTheme.get(0).type);
        // Each tab tap reloads the list, so the test waits again before reading the first item and
        // KIND_LOAD.
        Host.tap(hub.tabs[1]);
        waitForList();
        assertEquals(AppConst.LOAD_TRENDING, AppConst.KIND_LOAD);
        assertEquals("birthday1", hub.listTheme.get(0).source_link);
        Host.tap(hub.tabs[2]);
        waitForList();
        assertEquals(AppConst.LOAD_FAVEROTE, AppConst.KIND_LOAD);
        assertEquals("3", hub.listTheme.get(0).like);
        Host.tap(hub.tabs[0]);
        waitForList();
        assertEquals("birthday11", hub.listTheme.get(0).source_link);
        assertTrue(hub.listCategory.stream().anyMatch(c -> c.source_link.equals("birthday1")));
    }

    // a tap on the like count of the first template's tile
    void tapLike() {
        // The pattern matches the like label in either state, "♡ n" or "♥ n", so the same helper
        // both likes and unlikes.
        Host.tap(Host.find(Host.themes(hub).findViewHolderForAdapterPosition(0).itemView,
                v -> v instanceof TextView && ((TextView) v).getText().toString().matches("[♡♥] .*")).get(0));
    }

    @Test
    public void likeReachesTheServerAndIsRemembered() throws Exception {
        InforBorder item = hub.listTheme.get(0);
        int before = Host.server.likes(item.source_link);
        tapLike();
        // The first tap raises the server's count by one and sets the stored like flag. The second
        // tap undoes both, leaving the server's count as it was found.
        Host.waitFor(() -> Host.server.likes(item.source_link) == before + 1);
        assertTrue(ReadInfor.read_Data_Like(hub, item.source_link));
        tapLike();
        Host.waitFor(() -> Host.server.likes(item.source_link) == before);
        assertFalse(ReadInfor.read_Data_Like(hub, item.source_link));
    }

    @Test
    public void myVideosOpensAndMoreAppsListsTheProducts() {
        // The hub's first two root children are taken as the My videos and More apps buttons.
        View myVideos = hub.layoutRoot.getChildAt(0), moreApps = hub.layoutRoot.getChildAt(1);
        Host.tap(myVideos);
        assertTrue(Host.follow(hub) instanceof MyVideoActivity2);
        Host.tap(moreApps);
        AllProductsActivity more = Host.follow(hub);
        // the served products but this app, with their icons; a tap on a product's name opens its own store page
        GridView grid = (GridView) Host.find(more, v -> v instanceof GridView).get(0);
        // The wait lasts until both served products have a cell and both icons are loaded.
        Host.waitFor(() -> grid.getChildCount() == 2
                && Host.find(grid, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null).size() == 2);
        for (String[] product : new String[][]{{"Frames", "com.studio.frames"}, {"Cakes", "com.studio.cakes"}}) {
            Host.tap(Host.find(grid, v -> v instanceof TextView && product[0].contentEquals(((TextView) v).getText())).get(0));
            assertEquals("https://play.google.com/store/apps/details?id=" + product[1],
                    shadowOf(more).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void moreAppsShowsLoadErrorWhenTheServerHasNoList() throws Exception {
        // This second server runs on an empty directory, so it serves no product list. It is
        // stopped once the toast appears.
        ContentServer empty = ContentServer.start(Files.createTempDirectory("empty").toFile());
        AppConst.URL_SEVER = empty.url();
        // Clearing the toasts first means a "Load Error" the hub showed earlier can't satisfy the
        // wait below.
        ShadowToast.reset(); // the hub's own ad list (none served) says "Load Error" too
        Robolectric.buildActivity(AllProductsActivity.class).setup();
        Host.waitFor(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
        empty.stop();
    }

    @Test
    public void unreachableServerShowsLostConnection() {
        // The test expects no answer at this address, so the new hub should show layoutLost and
        // have loaded no categories.
        AppConst.URL_SEVER = "http://127.0.0.1:9";
        ListDesignSlideshowActivityNew offline = Robolectric.buildActivity(ListDesignSlideshowActivityNew.class).setup().get();
        Host.waitFor(() -> offline.layoutLost.getVisibility() == View.VISIBLE);
        assertEquals(0, offline.listCategory.size());
    }
}
