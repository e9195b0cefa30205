/*
 * Before the parent's onCreate runs, the chosen logo is swapped to index 0 in all three logo
 * lists, and full copies of the link and bitmap lists are saved. An out-of-range index skips the
 * swap and finishes just after the parent's setup. restoreLogos runs from finish or onDestroy,
 * whichever comes first, and the swapped flag lets it act only once.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.video.happybirthday_paragon.templates.MANAGER_DATA;

import java.util.ArrayList;
import java.util.Collections;

// LogoEditActivity edits the logo at position 0 and, on OK, leaves only that logo in the lists; here the logo at
// "index_logo" is moved to position 0 while editing, and on leaving every logo is put back with the edited one in place.
public class LogoEditActivity_Two_Logo extends LogoEditActivity {

    /**
     * Position of the logo being edited, from the "index_logo" extra; defaults to 0.
     */
    int indexLogo;
    boolean swapped;
    /**
     * The copies are taken after the swap, so the edited logo is at index 0 in them too.
     */
    final ArrayList<String> keptLinks = new ArrayList<>();
    final ArrayList<Bitmap> keptBitmaps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        indexLogo = getIntent().getIntExtra("index_logo", 0);
        // Short-circuit: keepLogos swaps the other lists only after the index checks out against
        // LIST_LOGO_DATA.
        boolean valid = indexLogo >= 0 && indexLogo < MANAGER_DATA.LIST_LOGO_DATA.size() && keepLogos();
        if (valid) {
            Collections.swap(MANAGER_DATA.LIST_LOGO_DATA, 0, indexLogo);
            swapped = true;
        }
        // The parent runs after the swap, so it edits the chosen logo at index 0.
        super.onCreate(savedInstanceState);
        if (!valid) finish();
    }

    boolean keepLogos() {
        // If either list is too short, nothing is swapped and the edit is refused.
        if (indexLogo >= MANAGER_DATA.LIST_LINK_LOGO.size() || indexLogo >= MANAGER_DATA.LIST_BITMAP_LOGO.size())
            return false;
        Collections.swap(MANAGER_DATA.LIST_LINK_LOGO, 0, indexLogo);
        Collections.swap(MANAGER_DATA.LIST_BITMAP_LOGO, 0, indexLogo);
        keptLinks.clear();
        keptLinks.addAll(MANAGER_DATA.LIST_LINK_LOGO);
        keptBitmaps.clear();
        keptBitmaps.addAll(MANAGER_DATA.LIST_BITMAP_LOGO);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the gallery refilled every logo in order
        if (swapped && requestCode == KEY_SELECT_PHOTO && resultCode == RESULT_OK) keepLogos();
        super.onActivityResult(requestCode, resultCode, data);
    }

    void restoreLogos() {
        if (!swapped) return;
        swapped = false;
        // The edited logo at index 0 replaces its copy; if the parent left a list empty, the
        // copies keep the unedited logo.
        if (MANAGER_DATA.LIST_LINK_LOGO.size() > 0 && MANAGER_DATA.LIST_BITMAP_LOGO.size() > 0) {
            keptLinks.set(0, MANAGER_DATA.LIST_LINK_LOGO.get(0));
            keptBitmaps.set(0, MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
        }
        // Swaps back, e.g. indexLogo 2: [A,B,C] became [C,B,A] for editing, the edit gives
        // [C',B,A], and this gives [A,B,C'].
        Collections.swap(keptLinks, 0, indexLogo);
        Collections.swap(keptBitmaps, 0, indexLogo);
        MANAGER_DATA.LIST_LINK_LOGO.clear();
        MANAGER_DATA.LIST_LINK_LOGO.addAll(keptLinks);
        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
        MANAGER_DATA.LIST_BITMAP_LOGO.addAll(keptBitmaps);
        // LIST_LOGO_DATA was swapped in place, so swapping the same pair again restores its order.
        Collections.swap(MANAGER_DATA.LIST_LOGO_DATA, 0, indexLogo);
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the caller sees the restored order.
        restoreLogos();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        restoreLogos();
        super.onDestroy();
    }
}
