/*
 * Splash screen with a white background and dark status-bar icons, showing a centered icon from
 * the APK assets a quarter of the screen wide. onCreate also constructs an AppOpenManager for the
 * application and schedules a switch to ListDesignSlideshowActivityNew after 1000 ms, closing this
 * screen. onResume reapplies immersive flags that hide the navigation bar.
 */
package com.video.happybirthday_paragon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.AppOpenManager;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;

public class SplashActivity extends Activity {

    public void FullScreencall() {
        View decorView = getWindow().getDecorView();
        // setSystemUiVisibility replaces all earlier flags, so the light-status-bar flag is
        // repeated here. Running this in onResume restores the hidden navigation bar after the
        // system shows it again.
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }


    @Override
    public void onResume() {
        super.onResume();
        FullScreencall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Light status bar mode draws dark icons so they stay visible on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_met1);
        new AppOpenManager(getApplication());

        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Installs a VM policy with no checks enabled, replacing the process's active one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The no-arg Handler uses the calling thread's looper, here the main thread. finish()
        // removes the splash screen so Back does not return to it.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, ListDesignSlideshowActivityNew.class);
                startActivity(i);
                finish();
            }
        }, 1000);

        animate();

    }

    private void animate() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bar areas, so the icon scales with the full panel, e.g.
        // a width of 1080 gives a 270 px square.
        display.getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        FrameLayout layoutRoot = findViewById(R.id.main_content);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView image = Util.createImageViewCenter(this, 0, 0, (int) (screenWidth * 0.25),
                (int) (screenWidth * 0.25));
        Glide.with(this).load(Uri.parse("file:///android_asset/menu_new/icon_a.png")).into(image);
        layoutRoot.addView(image);
    }

}
