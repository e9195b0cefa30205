/*
 * Full-screen preview of a saved image: the file path comes from the "link_save_bitmap" extra and
 * the picture is decoded through Util.decodeFile with the screen width, then shown on black under
 * a title bar. The bar always has a back button that closes the screen; a home button that returns
 * to the template list is added unless the "no_menu" extra is true.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;

import java.io.File;

public class SaveAndShowActivity extends Activity {
    ImageView imageShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes below are fractions of the screen; e.g. on 1080x1920 the image area is 1080x1612
        // (0.84 of the height) and the title bar 153 px tall.
        int w = dm.widthPixels, h = dm.heightPixels;
        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.BLACK);

        imageShow = Util.createImageView(this, 0, 0, w, (int) (h * 0.84));
        String path = getIntent().getStringExtra("link_save_bitmap");
        // Without the extra the image view stays empty.
        if (path != null) imageShow.setImageBitmap(Util.decodeFile(new File(path), w));
        // The image is added before the title bar, so the bar draws over its top edge.
        layoutRoot.addView(imageShow);

        FrameLayout layoutTitle = Util.createFrameTop(this, 0, 0, w, (int) (h * 0.08));
        layoutRoot.addView(layoutTitle);
        // The back icon is a square 3% of the screen height on each side, inset by 4% of the
        // width.
        ImageView back = Util.createImageViewLeft(this, (int) (w * 0.04), 0, (int) (h * 0.03), (int) (h * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).into(back);
        layoutTitle.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returning here leaves only the back button in the bar.
        if (getIntent().getBooleanExtra("no_menu", false)) return;
        ImageView home = Util.createImageViewRight(this, (int) (w * 0.04), 0, (int) (h * 0.03), (int) (h * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/menu/icon_home.png")).into(home);
        layoutTitle.addView(home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SaveAndShowActivity.this, ListDesignSlideshowActivityNew.class);
                // If a list screen is already in the task, CLEAR_TOP with SINGLE_TOP closes the
                // screens above it and hands it the intent instead of making a new one; finish
                // then closes this screen too.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
