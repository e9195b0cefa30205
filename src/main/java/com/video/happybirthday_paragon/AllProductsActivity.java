/*
 * Builds a full-screen portrait screen in code: a grid of listed apps under a title bar, a
 * spinning loading overlay, and a bottom bar with Exit, RATE and Back. The static adsList is
 * cleared at the end of onCreate and then handed, with the grid, to LoadInforAds. The grid's click
 * handler reads adsList by position, so the list's order must match the grid's items. witdhScreen
 * and heightScreen are public statics that every view size here is computed from.
 */
package com.video.happybirthday_paragon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.video.happybirthday_paragon.adapter.LazyAdapter;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.thread.LoadInforAds;
import com.video.happybirthday_paragon.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends AppCompatActivity {
    /**
     * Static and shared, so any class can read it. onCreate replaces it with a new empty list each
     * time the screen is created, and clicks index into it by grid position.
     */
    public static ArrayList<HashMap<String, String>> adsList = new ArrayList<>();
    /**
     * Set in onCreate to 90% of the shorter display side, so it is the width of a portrait frame
     * even if the display reports landscape.
     */
    public static int witdhScreen;
    /**
     * Set in onCreate to 90% of the longer display side; the partner of witdhScreen.
     */
    public static int heightScreen;
    FrameLayout layoutLoad;
    FrameLayout layoutRoot;
    GridView lv;
    LazyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_products);
        // API level 26 leaves the orientation unlocked; every other level forces portrait.
        if (android.os.Build.VERSION.SDK_INT != 26)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Display display = getWindowManager().getDefaultDisplay();
        // Example: a 1080x1920 display gives 972 wide and 1728 high.
        witdhScreen = (int) (0.9 * display.getWidth());
        heightScreen = (int) (0.9 * display.getHeight());
        // Swaps the values if the display reports landscape. Example: 1920x1080 first gives
        // 1728x972, then heightScreen becomes 1728 and witdhScreen becomes 972, matching the
        // portrait case.
        if (witdhScreen > heightScreen) {
            heightScreen = witdhScreen;
            witdhScreen = (int) (0.9 * display.getHeight());
        }
        layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
        layoutRoot.setBackgroundColor(0xFFFFFFFF);
        // The last argument is 80% of heightScreen (1728 gives 1382) and the one before it is
        // witdhScreen. The third argument is 10% of heightScreen (172), the same height as the
        // title bar added below.
        FrameLayout layout = Util.createLayerTop(this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen - heightScreen * 0.2));
        layout.setBackgroundColor(0xFFFFFFFF);
        layoutRoot.addView(layout);
        lv = new GridView(this);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        // Two columns, so each row holds two entries from adsList.
        lv.setNumColumns(2);
        lv.setLayoutParams(param);
        layout.addView(lv);
        FrameLayout titleLayout = new FrameLayout(this);
        FrameLayout.LayoutParams tparam = new FrameLayout.LayoutParams(witdhScreen,
                (int) (heightScreen * 0.1));
        tparam.gravity = Gravity.TOP;
        titleLayout.setLayoutParams(tparam);
        titleLayout.setBackgroundResource(R.drawable.item_title_ad);
        layoutRoot.addView(titleLayout);
        FrameLayout.LayoutParams paramsText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.CENTER;
        TextView tvTitle = new TextView(this);
        tvTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvTitle.setLayoutParams(paramsText);
        tvTitle.setText("PHOTO APP STUDIO");
        tvTitle.setTextColor(Color.parseColor("#7a7979"));
        titleLayout.addView(tvTitle);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks are ignored until adsList has entries, for example while it is still the
                // empty list set at the end of onCreate.
                if (adsList == null || adsList.size() == 0)
                    return;
                try {
                    // The "link" value is used as a store package id. Any exception in this block
                    // shows the toast, including a missing handler for the intent.
                    final String appName = adsList.get(position).get("link");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(("https://play.google.com/store/apps/details?id=" + appName)));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hidden at first; this class never sets the grid visible again.
        lv.setVisibility(View.INVISIBLE);
        // The overlay is the full witdhScreen by heightScreen frame, added after the grid and
        // title, so it is drawn above them.
        layoutLoad = new FrameLayout(this);
        FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(witdhScreen,
                heightScreen);
        layoutLoad.setLayoutParams(iparams);
        layoutRoot.addView(layoutLoad);
        ImageView imgLoading = new ImageView(this);
        layoutLoad.addView(imgLoading);
        // The size is set after addView, because the view has no layout params before it is added
        // to the frame. 30% of 972 is 291 pixels square.
        imgLoading.getLayoutParams().width = (int) (witdhScreen * 0.3);
        imgLoading.getLayoutParams().height = (int) (witdhScreen * 0.3);
        // Two full turns around the view's centre every 4000 ms, repeated without end.
        Animation animation2 = new RotateAnimation(0, 360 + 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(4000);
        animation2.setRepeatCount(RotateAnimation.INFINITE);
        imgLoading.setAnimation(animation2);
        FrameLayout layouBottom = new FrameLayout(this);
        FrameLayout.LayoutParams bParam = new FrameLayout.LayoutParams(witdhScreen,
                (int) (heightScreen * 0.1));

        // Example: with heightScreen 1728, the bar starts 1520 pixels down and is 172 pixels tall.
        bParam.topMargin = (int) (heightScreen * 0.88);
        bParam.leftMargin = 0;
        bParam.gravity = Gravity.BOTTOM;
        layouBottom.setLayoutParams(bParam);
        layouBottom.setBackgroundColor(Color.parseColor("#ebebeb"));
        layoutRoot.addView(layouBottom);
        TextView textCropNormal = new TextView(this);
        FrameLayout.LayoutParams paramCropNormal = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        paramCropNormal.gravity = Gravity.CENTER_VERTICAL;
        paramCropNormal.leftMargin = (int) (witdhScreen * 0.1);
        textCropNormal.setText("Exit");
        textCropNormal.setLayoutParams(paramCropNormal);
        textCropNormal.setTextAppearance(this, android.R.style.TextAppearance_Large);
        textCropNormal.setTextColor(Color.parseColor("#494949"));
        layouBottom.addView(textCropNormal);
        TextView textCenter = new TextView(this);
        FrameLayout.LayoutParams baramCenter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        baramCenter.gravity = Gravity.CENTER;
        textCenter.setText("RATE");
        textCenter.setLayoutParams(baramCenter);
        textCenter.setTextAppearance(this, android.R.style.TextAppearance_Large);
        textCenter.setTextColor(Color.parseColor("#494949"));
        layouBottom.addView(textCenter);
        TextView textCancel = new TextView(this);
        FrameLayout.LayoutParams paramCancel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        paramCancel.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        paramCancel.rightMargin = (int) (witdhScreen * 0.1);
        textCancel.setText("Back");
        textCancel.setLayoutParams(paramCancel);
        textCancel.setTextAppearance(this, android.R.style.TextAppearance_Large);
        textCancel.setTextColor(Color.parseColor("#494949"));
        layouBottom.addView(textCancel);
        // Back closes only this activity.
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Exit calls finishAffinity, which closes this activity and the activities below it in the
        // task that share its affinity.
        textCropNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        // RATE opens the store page for this app's own package. Unlike a grid click, it has no
        // try/catch around startActivity.
        textCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(("https://play.google.com/store/apps/details?id=" + appPackageName)));
                startActivity(intent);
            }
        });
        // Emptied before the load starts, so a grid click cannot open an entry left over from an
        // earlier instance.
        adsList = new ArrayList<HashMap<String, String>>();
        // Gets the activity, the grid, the flag true and the adapter field; adapter has not been
        // assigned anywhere in this class.
        new LoadInforAds(AllProductsActivity.this, lv, true, adapter).execute();
    }

}
