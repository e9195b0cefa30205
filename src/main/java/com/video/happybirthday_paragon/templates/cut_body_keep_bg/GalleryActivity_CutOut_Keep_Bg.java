/*
 * applyCutOut stores the picked photo at index 0 of both background lists and runs image
 * segmentation on it. Its foreground is added to MANAGER_DATA.LIST_BITMAP_LOGO before the zoom
 * screen opens. When that screen returns OK, the three shared lists are rebuilt with number_image
 * entries, and the activity finishes with RESULT_OK. A failed analysis or an empty foreground
 * finishes with RESULT_CANCELED.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg;

import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.cut_out_body.GalleryActivity_CutOut;

// GalleryActivity_CutOut that also keeps the user's photo as background and zooms in ZoomBodyCutOutActivity_KeepBG.
public class GalleryActivity_CutOut_Keep_Bg extends GalleryActivity_CutOut {
    /**
     * Request code for the zoom screen; onActivityResult handles only this code with RESULT_OK
     * itself.
     */
    static final int KEY_ZOOM = 338;
    MLImageSegmentationAnalyzer analyzer;

    @Override
    public void applyCutOut(Bitmap bitmap) {
        // The analyzer is created on first use and reused on later calls.
        if (analyzer == null) analyzer = createAnalyzer();
        // Both background lists are cleared so that index 0 holds this photo; listSelectPaht must
        // have at least one path.
        MANAGER_DATA.list_photo_bg.clear();
        MANAGER_DATA.list_bitmap_photo_bg.clear();
        MANAGER_DATA.list_photo_bg.add(listSelectPaht.get(0));
        MANAGER_DATA.list_bitmap_photo_bg.add(bitmap);
        // Both callbacks run later, after the analysis, and each one dismisses the loading dialog
        // first.
        analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap)).addOnSuccessListener(image -> {
            DialogLoading.dimissedDialog_have_perent();
            if (image.getForeground() == null) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                return;
            }
            MANAGER_DATA.LIST_BITMAP_LOGO.add(image.getForeground());
            startActivityForResult(new Intent(this, ZoomBodyCutOutActivity_KeepBG.class), KEY_ZOOM);
        }).addOnFailureListener(e -> {
            DialogLoading.dimissedDialog_have_perent();
            setResult(RESULT_CANCELED, new Intent());
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result goes to the parent's handling.
        if (requestCode != KEY_ZOOM || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The body, background and path are read before the lists are cleared below.
        Bitmap body = MANAGER_DATA.LIST_BITMAP_LOGO.get(0), bg = MANAGER_DATA.list_bitmap_photo_bg.get(0);
        String path = MANAGER_DATA.list_photo_bg.get(0);
        MANAGER_DATA.LIST_BITMAP_LOGO.clear();
        MANAGER_DATA.list_bitmap_photo_bg.clear();
        MANAGER_DATA.list_photo_bg.clear();
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            // Each copy gets the effect index i + 1 and is cropped with the original body as its
            // mask, e.g. number_image 3 gives effects 1, 2 and 3, each paired with the same
            // background and path.
            MANAGER_DATA.LIST_BITMAP_LOGO.add(Util.cropBitmapWithMask(applyEffectToBody(body, i + 1), body));
            MANAGER_DATA.list_bitmap_photo_bg.add(bg);
            MANAGER_DATA.list_photo_bg.add(path);
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
