/*
 * Shows the logo named by the "link_logo" extra, fitted into a square 90% of the screen width,
 * under a top bar with Cancel and Done. Cancel finishes without a result, so the caller gets
 * RESULT_CANCELED. Done returns the same link under "link" with RESULT_OK. The whole layout is
 * built in code on layoutRoot.
 */
package com.video.happybirthday_paragon.templates.logopackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.Util;

public class DesignLogoActivity extends Activity {

    String link_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#181818"));
        setContentView(R.layout.activity_main);
        link_logo = getIntent().getStringExtra("link_logo");

        DisplayMetrics m = new DisplayMetrics();
        // Real metrics cover the full display, including system bars, so all sizes below are
        // fractions of the physical screen.
        getWindowManager().getDefaultDisplay().getRealMetrics(m);
        int witdhScreen = m.widthPixels;
        int heightScreen = m.heightPixels;

        FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

        // Bar height is 8% of screen height, e.g. 187 px for 2340.
        FrameLayout layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        layoutRoot.addView(layoutTop);
        TextView textCancel = Util.createTextViewCENTERLEFT(this, (int) (witdhScreen * 0.05), 0, -2, -2);
        Util.setTextAppearance(textCancel, this, android.R.style.TextAppearance_Medium);
        textCancel.setTextColor(Color.WHITE);
        textCancel.setText("Cancel");
        layoutTop.addView(textCancel);
        TextView textDone = Util.createTextViewRight(this, (int) (witdhScreen * 0.05), 0, -2, -2);
        Util.setTextAppearance(textDone, this, android.R.style.TextAppearance_Medium);
        textDone.setTextColor(Color.WHITE);
        textDone.setText("Done");
        layoutTop.addView(textDone);

        ImageView logo = Util.createImageViewCenter(this, 0, 0, (int) (witdhScreen * 0.9), (int) (witdhScreen * 0.9));
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layoutRoot.addView(logo);
        // Glide loads the image asynchronously into the view.
        Glide.with(this).load(link_logo).into(logo);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The link goes back unchanged, exactly as it arrived.
                intent.putExtra("link", link_logo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
