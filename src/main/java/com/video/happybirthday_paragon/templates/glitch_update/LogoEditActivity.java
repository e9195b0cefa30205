/*
 * Lets the user restyle a single logo entry and save it back into the shared MANAGER_DATA lists.
 * onCreate builds the screen in code: a top bar, a 16:9 preview holding imageTop, OK and cancel
 * buttons, source buttons (gallery, templates), a size seekbar panel, a scrolling row of shape
 * tiles, a SIZE/SHAPE tab bar and a banner slot. Tiles and activity results change the shared
 * fields linkTempLogo (source path), TYPE_BITMAP (render mode), current_name_shape and
 * currentTextSize, and refresh the preview through Glide or AsyncTasks. OK runs loadData, which
 * renders the final 512x512 bitmap in the chosen mode, writes the flags, replaces the logo lists
 * and finishes.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.faisalkhan.seekbar.bidirectionalseekbar.BiDirectionalSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.GalleryActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.logopackage.ListLogoActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The screen draws its layout through Util helpers sized as fractions of the screen, and it keeps
 * its editing state in fields rather than in views.
 */
public class LogoEditActivity extends Activity {

    /**
     * Path of the source image being edited. It stays null until a template is picked, a crop
     * finishes, or OK falls back to the first entry of LIST_LINK_LOGO. A crop error resets it to
     * null, so every reader either checks it with Util.checkExitFile or falls back to
     * LIST_LINK_LOGO.get(0).
     */
    String linkTempLogo;

    /**
     * Set in onCreate before any layout is built; every size and offset on this screen is a
     * fraction of these two values.
     */
    public static int witdhScreen;
    public static int heightScreen;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; UCrop
     * uses its own REQUEST_CROP code.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    public static final int KEY_SELECT_TEMPLATE = 65825;

    /**
     * Render mode applied when OK is pressed, holding one of the four constants below. Tiles and
     * activity results change it, and loadData branches on it. It starts as NORMAL.
     */
    int TYPE_BITMAP = 0;
    final int NORMAL = 0;
    final int CIRCLE = 1 ;
    final int RARDIUS = 2;
    final int SHAPE = 3;

    /**
     * Filled in initLayoutScrollMain before initBottom runs, because initBottom lifts the tab bar
     * by the banner height.
     */
    AdSize adSize;

    //layout background
    FrameLayout layoutMenu;
    FrameLayout layoutRoot;
    FrameLayout LAYOUT_SIZE;
    FrameLayout layoutSize;
    FrameLayout LAYOUT_LIST_SHAPE;
    FrameLayout LAYOUT_BOTTOM;

    /**
     * Pixel height of the preview area, width * 0.96 * 0.5625. The panels below the preview use it
     * as their vertical offset.
     */
    int high_video;
    AdView adView;
    CardView cardView;
    FrameLayout layoutTop;
    FrameLayout bg;
    ImageView imageTop;
    FrameLayout videoLayout;
    FrameLayout layoutChangeText;
    FrameLayout layoutChangeFont;
    FrameLayout layoutChangeGlitch;
    LabeledSwitch toggle;
    /**
     * Index into MANAGER_DATA.LIST_LOGO_DATA of the entry being edited, read from the
     * "number_text" extra with a default of 0.
     */
    int INDEX_TEXT = 0;
    FrameLayout LAYOUT_CHANGE_SOURCE;
    LinearLayout layoutCotainTypeButton;
    FrameLayout layoutBottom;

    /**
     * Screen size is read before any view is built. With no logo link the screen closes at once,
     * because almost every handler reads LIST_LINK_LOGO.get(0).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the bar colours is wrapped so that a failure on some devices does not stop the
        // screen from opening.
        try {
            //set navigationbar color ; status bar color
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#242424"));
            window.setNavigationBarColor(Color.parseColor("#242424"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        // The orientation request is skipped only on API 26; on every other version it is set to
        // unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        witdhScreen = display.getWidth();  // deprecated
        heightScreen = display.getHeight();  // deprecated
        //init layout root
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

        // finish() only schedules the close, so the toast created after it still appears.
        if(MANAGER_DATA.LIST_LINK_LOGO.size() > 0){
            initLayoutScrollMain();
            loadAdViewButtomLayout();
        }else{
            finish();
            Toast.makeText(LogoEditActivity.this, "Can't load Logo", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Copies src to des in 1 KB chunks and returns des, or null if any step throws. For a
     * 2500-byte file, read returns 1024, 1024 and 452, then -1, which ends the loop.
     */
    String copyFile(String src, String des){
        try {
            InputStream inputStream = new FileInputStream(src);
            OutputStream outputStream = new FileOutputStream(des);
            byte data[] = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception ex) {
            // A failure is reported through the return value instead of being thrown, so callers
            // must check for null.
            des = null;
        }
        return des;
    }

    /**
     * Creates layoutMenu, which every panel is added to. Its height leaves room for the banner and
     * a 0.5% gap: with a 2000 px screen and a 150 px banner, 2000 - 10 - 150 = 1840 px.
     */
    public void initLayoutScrollMain() {
        adSize = getAdSize();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(witdhScreen, (heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(LogoEditActivity.this)));
        params.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(LogoEditActivity.this);
        layoutMenu.setLayoutParams(params);
        layoutRoot.addView(layoutMenu);


        // Must be read before the init calls below, because initTextView and initLAYOUTSIZE index
        // LIST_LOGO_DATA with it.
        INDEX_TEXT = getIntent().getIntExtra("number_text", 0);

        //init layout
        initTitle();
        initBottom();
        initVideoLayout();
        //setBackgroundcolor
        {
            layoutMenu.setBackgroundColor(Color.parseColor("#242424"));
        }

    }

    /**
     * Builds the preview card, the OK/cancel bar, the gallery and template buttons, and the size
     * and shape panels. All positions are stacked from high_video.
     */
    public void initVideoLayout() {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        //contain video
        cardView = new CardView(LogoEditActivity.this);
        // The card is 95% of the screen width with a 16:9 height. On a 1080 px screen that is 1026
        // x 577 px.
        FrameLayout.LayoutParams paramsVideo =
                new FrameLayout.LayoutParams((int) (witdhScreen * 0.95f),
                        (int) (witdhScreen * 0.95f * 0.5625f));
        paramsVideo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsVideo.topMargin = (int) (heightScreen * 0.05);
        cardView.setLayoutParams(paramsVideo);
        // The corner radius is taken from the width stored statically by
        // ListDesignSlideshowActivity, not from this class's own witdhScreen.
        cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
        cardView.setElevation(0);

        ////cardView S  = 16/9
        //1.
        {
            // The inner frames are 96% of the width. high_video keeps their height; for 1080 px it
            // is (int)(1080 * 0.96 * 0.5625) = 583.
            bg = Util.createFrameTop(LogoEditActivity.this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96f), (int) (witdhScreen * 0.96f * 0.5625f));
            videoLayout = Util.createFrameCenter(LogoEditActivity.this, 0, 0, (int) (witdhScreen * 0.96f), (int) (witdhScreen * 0.96f * 0.5625f));
            this.high_video = (int) (witdhScreen * 0.96f * 0.5625f);
        }
        {
            // This local layoutTop hides the field of the same name set in initTitle. The bar sits
            // 6% of the screen height plus high_video below the top of layoutMenu.
            FrameLayout layoutTop = Util.createFrameTop(LogoEditActivity.this, 0, (int) (heightScreen * 0.06) + this.high_video, witdhScreen, (int) (heightScreen * 0.065));
            layoutMenu.addView(layoutTop);
            layoutTop.setBackgroundColor(Color.parseColor("#505050"));

            ImageView select = new ImageView(LogoEditActivity.this);
            FrameLayout.LayoutParams paramsX = new FrameLayout.LayoutParams((int) (heightScreen * 0.07),
                    (int) (witdhScreen * 0.07));
            paramsX.gravity = Gravity.RIGHT | Gravity.CENTER;
            paramsX.rightMargin = (int) (witdhScreen * 0.04);
            select.setLayoutParams(paramsX);
            layoutTop.addView(select);
            //init image ok
            try {
                // Each icon load is guarded so that no Glide request starts for an activity that
                // is already closing; any exception is swallowed.
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_ok_white_2.png")).into(select);
                }
            } catch (Exception e) {

            }

            ImageView cancel = new ImageView(LogoEditActivity.this);
            FrameLayout.LayoutParams paramsY = new FrameLayout.LayoutParams((int) (heightScreen * 0.06),
                    (int) (witdhScreen * 0.06));
            paramsY.gravity = Gravity.LEFT | Gravity.CENTER;
            paramsY.leftMargin = (int) (witdhScreen * 0.04);
            cancel.setLayoutParams(paramsY);
            layoutTop.addView(cancel);
            //init image cancel
            try {
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png")).into(cancel);
                }
            } catch (Exception e) {

            }
            // OK saves the scale at once, then renders the logo in the background. loadData's
            // onPostExecute closes the screen.
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no logo data there is nothing to update, so the screen simply closes.
                    if (INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size() || MANAGER_DATA.LIST_LOGO_DATA.size() == 0) {
                        finish();
                        return;
                    }

                    // The scale is written before the async render, so the seekbar value is kept
                    // even if the render produces no bitmap.
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setScale(currentTextSize);

                    // If no new source was chosen, the current first logo is re-rendered so that a
                    // newly chosen shape mode still applies to it.
                    if(linkTempLogo == null){
                        linkTempLogo = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                    }

                    // A null first entry closes the screen without rendering.
                    if(linkTempLogo != null){

                        new loadData().execute();
                    }else{
                        finish();
                    }

                }
            });
            // Cancel closes without touching MANAGER_DATA, so seekbar and shape changes are
            // dropped; only OK writes them.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.centerCrop();
                    finish();
                }
            });

        }

        // videoLayout is attached here, before initTextView adds imageTop into it.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        ////cardView E

        //init logo image
        initTextView();
        //init change source

        {
            // The source row sits below the OK bar: high_video + 7% + 6.5% of the height, e.g. 583
            // + 140 + 130 = 853 px on a 2000 px screen.
            LAYOUT_CHANGE_SOURCE = Util.createFrameTop(LogoEditActivity.this, 0,
                    high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_CHANGE_SOURCE);

            // A thin black divider drawn 8% of the height lower than the source row.
            FrameLayout line = Util.createFrameTop(LogoEditActivity.this, 0,
                    high_video + (int) (heightScreen * 0.07) +  (int) (heightScreen * 0.065)+ (int) (heightScreen * 0.08) ,
                    witdhScreen, (int) (heightScreen * 0.003));
            layoutMenu.addView(line);
            line.setBackgroundColor(Color.BLACK);

            line.setBackgroundColor(Color.BLACK);

            FrameLayout left = Util.createFrameCenter(LogoEditActivity.this, (int) (witdhScreen * 0.2), 0 , (int) (witdhScreen * 0.3), (int) (heightScreen * 0.05));
            left.setBackgroundColor(Color.parseColor("#343434"));
            LAYOUT_CHANGE_SOURCE.addView(left);

            FrameLayout right = Util.createFrameCenter(LogoEditActivity.this,
                    (int) (-witdhScreen * 0.2),
                    0, (int) (witdhScreen * 0.3), (int) (heightScreen * 0.05));
            right.setBackgroundColor(Color.parseColor("#343434"));
            LAYOUT_CHANGE_SOURCE.addView(right);

            {
                // The TextView named rightText goes into the frame named left and reads "Gallery";
                // leftText goes into right and reads "Logo Templates".
                TextView rightText = new TextView(LogoEditActivity.this);
                FrameLayout.LayoutParams rightTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rightTextParams.gravity = Gravity.CENTER;
                rightText.setLayoutParams(rightTextParams);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rightText.setTypeface(rightText.getTypeface(), Typeface.NORMAL);
                rightText.setTextColor(Color.parseColor("#ffffff"));
                rightText.setText("Gallery");
                left.addView(rightText);


                TextView leftText = new TextView(LogoEditActivity.this);
                FrameLayout.LayoutParams leftTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                leftTextParams.gravity = Gravity.CENTER;
                leftText.setLayoutParams(leftTextParams);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                leftText.setTypeface(leftText.getTypeface(), Typeface.NORMAL);
                leftText.setTextColor(Color.parseColor("#ffffff"));
                leftText.setText("Logo Templates");
                right.addView(leftText);


            }

            // The gallery result is handled under KEY_SELECT_PHOTO. That branch reads no extras
            // and reloads the first entry of LIST_LINK_LOGO instead.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LogoEditActivity.this, GalleryActivity.class);
                    intent.putExtra("limit_number", MANAGER_DATA.number_image);
                    startActivityForResult(intent, KEY_SELECT_PHOTO);
                }
            });
            // The template picker returns the chosen path in the "link" extra, which
            // onActivityResult stores in linkTempLogo.
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LogoEditActivity.this,
                            ListLogoActivity.class);
                    startActivityForResult(intent,
                            KEY_SELECT_TEMPLATE);
                }
            });

        }
        // The size panel starts invisible and the shape panel starts visible; they share screen
        // space and the bottom tabs swap them.
        initLAYOUTSIZE();
        initShapeLogoList();

        {
            layoutSize = Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.08));
            layoutChangeText = Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.08) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.06));
        }
        {

            layoutSize = Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.1));
            layoutChangeFont = Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.363), witdhScreen, (int) (heightScreen * 0.1));
            layoutChangeGlitch =  Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) +   (int) (heightScreen * 0.35), witdhScreen, (int) (heightScreen * 0.1));
        }
    }

    /**
     * Handles three results: a template path, a gallery pick and a uCrop output. Every path
     * returns early when LIST_LOGO_DATA is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0 || INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
            return;
        }

        // A new template becomes the source in NORMAL mode. The circle and radius flags on the
        // entry are cleared; the shape link is cleared later by loadData when OK is pressed.
        if (resultCode == RESULT_OK && requestCode == KEY_SELECT_TEMPLATE && requestCode == KEY_SELECT_TEMPLATE) {
            if (data == null) {
                return;
            }

            String path = data.getStringExtra("link");

            if (path == null) {
                return;
            }

            this.linkTempLogo = path;
            TYPE_BITMAP = NORMAL;
            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);

            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            // Memory and disk caching are turned off so Glide decodes the file again. This matters
            // because a crop writes to a temp path named after the source and can reuse that path.
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.priority(Priority.HIGH);
            options.centerCrop();
            Glide.with(LogoEditActivity.this).load(linkTempLogo).apply(options).into(imageTop);

        }
        // The preview is refreshed from LIST_LINK_LOGO.get(0), circle-cropped if the entry is
        // flagged as a circle. linkTempLogo and TYPE_BITMAP are left unchanged.
        if (resultCode == RESULT_OK && requestCode == KEY_SELECT_PHOTO && requestCode == KEY_SELECT_PHOTO) {

            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.priority(Priority.HIGH);
            options.centerCrop();
            if(MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE){
                options.circleCrop();
            }
            Glide.with(LogoEditActivity.this).load(MANAGER_DATA.LIST_LINK_LOGO.get(0))
                    .apply(options).into(imageTop);
        }
        // The crop output file becomes the source in NORMAL mode and the circle flag is cleared. A
        // null data intent would fail at UCrop.getOutput.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            final Uri resultUri = UCrop.getOutput(data);


            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.priority(Priority.HIGH);
            TYPE_BITMAP = NORMAL;
            this.linkTempLogo = resultUri.getPath();
            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);

            options.centerCrop();

            Glide.with(LogoEditActivity.this).load(linkTempLogo)
                    .apply(options).into(imageTop);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            linkTempLogo = null;
            UCrop.getError(data);

        }

    }

    /**
     * Builds the hidden size panel. The seekbar runs from 20 to 300 percent and maps to scale as
     * progress / 100, so 150 means 1.5x and 80 means 0.8x.
     */
    public void initLAYOUTSIZE() {
        {
            LAYOUT_SIZE = Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.07) + (int) (heightScreen * 0.163), witdhScreen, (int) (heightScreen * 0.3));
            layoutMenu.addView(LAYOUT_SIZE);
            LAYOUT_SIZE.setVisibility(View.INVISIBLE);

            BiDirectionalSeekBar cg = new BiDirectionalSeekBar(LogoEditActivity.this);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            cg.setLayoutParams(p);

            cg.setMinValue(20);
            cg.setMaxValue(300);
            cg.setPercentageSign(true);

            cg.setIndicatorColor(0xff952400);
            cg.setLabelColor(Color.WHITE);
            cg.setSeekBarTitle("Size Logo");
            cg.setSeekBarTitleSize(1);
            cg.setSeekBarTitleColor(Color.parseColor("#f01462"));
            cg.setStickColor(Color.parseColor("#ffffff"));
            cg.setZeroStickColor(Color.BLACK);
            cg.setStickGap(20);
            cg.setSeekBarStyle(1);
            LAYOUT_SIZE.addView(cg);

            // The seekbar starts from the scale saved on the entry, and imageTop is scaled to
            // match, so imageTop must already exist.
            this.currentTextSize = MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).SCALE_LOGO;
            // Scale is converted to a percent and truncated: 0.755 becomes 75.5, then 75.
            cg.setProgress((int) ((currentTextSize * 100) / 1f));
            imageTop.setScaleY(currentTextSize);
            imageTop.setScaleX(currentTextSize);

            cg.setOnProgressChangeListener(new BiDirectionalSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(BiDirectionalSeekBar progressBar, int progress, boolean fromUser) {

                    Log.d("myLogs", progress+"");
                    // Only the preview and currentTextSize change while dragging; the entry is
                    // updated when OK is pressed.
                    currentTextSize = (1f*progress) / 100;

                    imageTop.setScaleX(currentTextSize);
                    imageTop.setScaleY(currentTextSize);

                }


            });
        }

    }

    /**
     * Builds the SIZE/SHAPE tab bar, lifted above the banner by the banner height plus 0.5% of the
     * screen. The active tab is #343434 and the inactive one #272727.
     */
    public void initBottom() {
        //layout bottom
        {
            LAYOUT_BOTTOM = Util.createFrameBottomCenter(LogoEditActivity.this, 0, (int) (adSize.getHeightInPixels(LogoEditActivity.this) ) + (int) (heightScreen * 0.005), witdhScreen, (int) (heightScreen * 0.07));
            layoutRoot.addView(LAYOUT_BOTTOM);
            LAYOUT_BOTTOM.setBackgroundColor(Color.parseColor("#343434"));

            // The frame named left is built with createFrameRight and labelled SIZE; right is
            // built with createFrameLEFT and labelled SHAPE.
            FrameLayout left = Util.createFrameRight(LogoEditActivity.this, 0,0, witdhScreen/2, (int) (heightScreen * 0.07));
            FrameLayout right = Util.createFrameLEFT(LogoEditActivity.this, 0, 0, witdhScreen/2, (int) (heightScreen * 0.07));
            LAYOUT_BOTTOM.addView(left);
            LAYOUT_BOTTOM.addView(right);
            {
                TextView leftText = new TextView(LogoEditActivity.this);
                FrameLayout.LayoutParams leftTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                leftTextParams.gravity = Gravity.CENTER;
                leftText.setLayoutParams(leftTextParams);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                leftText.setTypeface(leftText.getTypeface(), Typeface.NORMAL);
                leftText.setTextColor(Color.parseColor("#ffffff"));
                leftText.setText("SIZE");
                left.addView(leftText);


                TextView rightText = new TextView(LogoEditActivity.this);
                FrameLayout.LayoutParams rightTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rightTextParams.gravity = Gravity.CENTER;
                rightText.setLayoutParams(rightTextParams);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rightText.setTypeface(leftText.getTypeface(), Typeface.NORMAL);
                rightText.setTextColor(Color.parseColor("#ffffff"));
                rightText.setText("SHAPE");

                right.addView(rightText);


            }

            // These listeners use LAYOUT_SIZE and LAYOUT_LIST_SHAPE, which initVideoLayout creates
            // later. That works because clicks can only happen after onCreate finishes.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LAYOUT_SIZE.setVisibility(View.VISIBLE);
                    LAYOUT_LIST_SHAPE.setVisibility(View.INVISIBLE);

                    right.setBackgroundColor(Color.parseColor("#272727"));
                    left.setBackgroundColor(Color.parseColor("#343434"));
                }
            });

            // The starting colours mark SHAPE as the active tab, matching the shape panel that
            // starts visible.
            left.setBackgroundColor(Color.parseColor("#272727"));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LAYOUT_LIST_SHAPE.setVisibility(View.VISIBLE);
                    LAYOUT_SIZE.setVisibility(View.INVISIBLE);

                    left.setBackgroundColor(Color.parseColor("#272727"));
                    right.setBackgroundColor(Color.parseColor("#343434"));

                }
            });

        }
    }

    /**
     * Fills a horizontal scroller with 36 tiles: CROP, CIRCLE, RADIUS, then shape1.png through
     * shape33.png. Each tile is a square of 15% of the screen height.
     */
    public void initShapeLogoList() {
        {
            LAYOUT_LIST_SHAPE = Util.createFrameTop(LogoEditActivity.this, 0, high_video + (int) (heightScreen * 0.14) + (int) (heightScreen * 0.065), witdhScreen, (int) (heightScreen * 0.3));
            layoutMenu.addView(LAYOUT_LIST_SHAPE);

            LAYOUT_LIST_SHAPE.setVisibility(View.VISIBLE);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(LogoEditActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen,
                    (int) (heightScreen * 0.15));
            params.gravity = Gravity.CENTER;

            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.setLayoutParams(params);
            LAYOUT_LIST_SHAPE.addView(horizontalScrollView);

            //1
            layoutCotainTypeButton = new LinearLayout(LogoEditActivity.this);
            FrameLayout.LayoutParams layoutCotainTypeButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutCotainTypeButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            layoutCotainTypeButton.setLayoutParams(layoutCotainTypeButtonParams);
            horizontalScrollView.addView(layoutCotainTypeButton);
            //add item
            addButtonTypeArt("CROP");
            addButtonTypeArt("CIRCLE");
            addButtonTypeArt("RADIUS");
            // These names must match asset files under design/shape/, because addButtonTypeArt
            // builds the asset path from the name.
            for(int k =1; k<=33; k++){
                addButtonTypeArt("shape"+k+".png");

            }

        }
    }

    /**
     * Creates one tile, loads its icon and attaches a click action chosen by name. "CROP",
     * "CIRCLE" and "RADIUS" must match exactly; any name containing "shape" is treated as a mask
     * file. For example, "shape7.png" loads design/shape/shape7.png.
     */
    public void addButtonTypeArt(String name) {
        FrameLayout frameLayout = new FrameLayout(LogoEditActivity.this);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams((int) (heightScreen * 0.15), (int) (heightScreen * 0.15));
        frameLayoutParams.gravity = Gravity.CENTER;
        frameLayoutParams.setMargins(5, 0, 5, 5);
        frameLayout.setLayoutParams(frameLayoutParams);
        layoutCotainTypeButton.addView(frameLayout);
        frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));


        CardView cardView = new CardView(LogoEditActivity.this);
        cardView.setBackgroundColor(Color.parseColor("#2f2f2f"));
        FrameLayout.LayoutParams layoutThumParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) (heightScreen * 0.14));
        layoutThumParams.gravity = Gravity.CENTER;
        cardView.setLayoutParams(layoutThumParams);
        frameLayout.addView(cardView);
        cardView.setElevation(0);


        ImageView imageView = new ImageView(LogoEditActivity.this);
        FrameLayout.LayoutParams fr = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.1), (int) (witdhScreen * 0.14));
        fr.gravity = Gravity.CENTER;
        imageView.setLayoutParams(fr);
        frameLayout.addView(imageView);

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.priority(Priority.HIGH);
        options.centerCrop();
        try {

            if (name.equals("CROP") && !isFinishing()) {
                Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/design/icon_crop.png")).into(imageView);
            }
            if (name.equals("CIRCLE") && !isFinishing()) {
                Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/design/shape_circle.png")).into(imageView);
            }
            if (name.equals("RADIUS") && !isFinishing()) {
                Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/design/shape_radius.png")).into(imageView);
            }
            if (name.contains("shape")) {
                if (!isFinishing()) {
                    Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/design/shape/"+name)).into(imageView);
                }
                // The tint fills the mask icons with white so they show as silhouettes on the dark
                // tile.
                imageView.setColorFilter(Color.WHITE);
            }

        } catch (Exception e) {

        }

        // RADIUS picks the source (linkTempLogo if its file exists, else the first link, closing
        // the screen if there is none), switches to RARDIUS mode and previews a 512x512 image with
        // 80 px rounded corners.
        if (name.equals("RADIUS")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String logoLink = null;
                    if (linkTempLogo != null && Util.checkExitFile(linkTempLogo)) {
                        logoLink = linkTempLogo;
                    } else {
                        if (MANAGER_DATA.LIST_LINK_LOGO.size() <= 0) {
                            finish();
                            return;
                        } else {
                            logoLink = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                        }
                    }
                    String path = logoLink;

                    try {
                            TYPE_BITMAP = RARDIUS;
                            RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(DiskCacheStrategy.NONE);
                            options.skipMemoryCache(true);
                            options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(80)));
                            Glide.with(LogoEditActivity.this).load(path).apply(options)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    imageTop.setImageDrawable(resource);
                                                }
                                            });
                                            return false;
                                        }
                                    })
                                    .submit(512,512);
                    } catch (Exception E) {
                        E.getMessage();
                    }

                }
            });
        }

        // CROP always starts from the first logo link, not linkTempLogo. It writes a 1:1 PNG of at
        // most 512x512 to a temp file named after the source; the result arrives as
        // UCrop.REQUEST_CROP.
        if (name.equals("CROP")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(MANAGER_DATA.LIST_LINK_LOGO.size() == 0){
                        finish();
                        return;
                    }

                    File file = new File(MANAGER_DATA.LIST_LINK_LOGO.get(0));
                    String n =  file.getName();
                    AppUtil.createAllFolderIfNotExit();
                    String t = AppUtil.getPath_ImageTemp(n);
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.withMaxResultSize(512, 512);
                    UCrop.of(Uri.fromFile(new File(MANAGER_DATA.LIST_LINK_LOGO.get(0))),
                            Uri.fromFile(new File(t)))
                            .withAspectRatio(1, 1).withOptions(options)
                            .start(LogoEditActivity.this);

                }
            });
        }


        // CIRCLE uses the same source choice as RADIUS, without the empty-list check, sets CIRCLE
        // mode and shows a circle-cropped preview.
        if (name.equals("CIRCLE")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String logoLink = null;
                    if (linkTempLogo != null && Util.checkExitFile(linkTempLogo)) {
                        logoLink = linkTempLogo;
                    } else {
                        logoLink = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                    }
                    String path = logoLink;

                    try {
                        TYPE_BITMAP = CIRCLE;
                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.skipMemoryCache(true);
                        options.centerCrop();
                        options.circleCrop();
                        Glide.with(LogoEditActivity.this).load(path).apply(options).into(imageTop);
                    } catch (Exception e) {

                    }
                }
            });
        }

        // A shape tile records the mask name that loadData's SHAPE branch reads, sets SHAPE mode
        // and previews the masked logo in the background.
        if (name.contains("shape")) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current_name_shape = name;
                    String logoLink;
                    if (linkTempLogo != null && Util.checkExitFile(linkTempLogo)) {
                        logoLink = linkTempLogo;
                    } else {
                        logoLink = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                    }
                    String path = logoLink;

                            TYPE_BITMAP = SHAPE;
                            ApplyMaskShap applyShape = new ApplyMaskShap(imageTop, name);
                            applyShape.execute();

                }
            });
        }

    }


    /**
     * File name of the mask asset under design/shape/. It is set by a shape tile or restored from
     * the entry's currentShapeLink, and read by ApplyShape and loadData.
     */
    String current_name_shape;

    /**
     * Draws the whole bitmap squeezed into 50x50, clipped to a circle of radius 25 centred at
     * (24.5, 24.5). The source is scaled, not cropped, so a 200x100 image is stretched to fill the
     * square.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 50;
        int targetHeight = 50;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }


    /**
     * Builds a "CROP SQUARE" button in layoutChangeText. linkTempLogo is pointed at the temp
     * output before uCrop starts, so even a cancelled crop leaves it there; readers check that the
     * file exists before using it.
     */
    public void initTextChange() {

        //cancelSquareCrop
        {
            FrameLayout frameSquareCrop = Util.createFrameCenter(LogoEditActivity.this, (int) (witdhScreen * 0.0), 0, (int) (witdhScreen * 0.4), (int) (heightScreen * 0.06));
            TextView cropSquareText = Util.createTextViewCenter(LogoEditActivity.this, (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.0),
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            cropSquareText.setTextColor(Color.WHITE);
            cropSquareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cropSquareText.setText("CROP SQUARE");
            frameSquareCrop.addView(cropSquareText);

            layoutChangeText.addView(frameSquareCrop);
            frameSquareCrop.setBackgroundColor(Color.parseColor("#282828"));
            frameSquareCrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(MANAGER_DATA.LIST_LINK_LOGO.get(0));
                    String n =  file.getName();
                    AppUtil.createAllFolderIfNotExit();
                    linkTempLogo = AppUtil.getPath_ImageTemp(n);
                    UCrop.Options options = new UCrop.Options();
                    options.setCircleDimmedLayer(true);
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.withMaxResultSize(512, 512);
                    UCrop.of(Uri.fromFile(new File(MANAGER_DATA.LIST_LINK_LOGO.get(0))),
                            Uri.fromFile(new File(linkTempLogo)))
                            .withAspectRatio(1, 1).withOptions(options)
                            .start(LogoEditActivity.this);
                }
            });

        }


    }


    /**
     * Only changes the window's soft-input mode to always hidden; a null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Logo scale factor where 1.0 is the original size. The seekbar keeps it between 0.2 and 3.0.
     */
    float currentTextSize;

    /**
     * Creates imageTop, a square 30% of the screen width, and restores the preview from the
     * entry's saved flags. Circle takes precedence over radius. When a shape link is saved,
     * ApplyShape renders the masked image asynchronously and the options built here go unused.
     */
    public void initTextView() {

        if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0 || INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.priority(Priority.HIGH);
        options.centerCrop();
        if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isCircle_SHAPE) {
            // TYPE_BITMAP is set from the saved flags so that pressing OK without changes
            // re-renders in the same mode.
            TYPE_BITMAP = CIRCLE;
            options.circleCrop();
        }  else if(MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).isRadius_SHAPE){
            TYPE_BITMAP = RARDIUS;
            options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(40)));
        }

        imageTop = Util.createImageView(LogoEditActivity.this, 0, 0,
                (int) (witdhScreen * 0.3), (int) (witdhScreen * 0.3));

        if (MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).currentShapeLink != null) {
            current_name_shape = MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).currentShapeLink;
            ApplyShape applyShape = new ApplyShape();
            applyShape.execute();
        } else {
            Glide.with(LogoEditActivity.this).load(MANAGER_DATA.LIST_LINK_LOGO.get(0))
                    .apply(options).into(imageTop);
        }



        // imageTop is added after its load starts; Glide fills it once the image is decoded.
        videoLayout.addView(imageTop);

    }

    /**
     * Top bar, 5% of the screen height, with a back icon that closes without saving and a centred
     * title.
     */
    public void initTitle() {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(LogoEditActivity.this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutMenu.addView(layoutTop);

        //back button
        ImageView back = Util.createImageViewLeft(LogoEditActivity.this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0),
                (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(LogoEditActivity.this).load(Uri.parse("file:///android_asset/icon/icon_back_white.png")).apply(options).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = new TextView(LogoEditActivity.this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        title.setLayoutParams(titleParams);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        title.setTextColor(Color.parseColor("#ffffff"));
        title.setText("Edit Logo");
        layoutTop.addView(title);
    }

    /**
     * Re-creates a saved shape preview. It loads the mask asset and the source at 512x512 with
     * blocking submit().get(), which is why this runs in doInBackground, then combines them with
     * Util.stackMaskingProcess.
     */
    public class ApplyShape extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap_result;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If loading or masking failed, bitmap_result stays null and the preview is left as it
            // was.
            if (bitmap_result != null) {
                imageTop.setImageBitmap(bitmap_result);

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                ////load mask
                Bitmap mask = null;
                mask = Glide.with(getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/design/shape/" + current_name_shape)).submit(512, 512).get();
                // The shape name is written back to the entry before the source loads, so it is
                // kept even if that load fails.
                MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(current_name_shape);
                ////load source image edit
                Bitmap original_image = null;
                String  linkLogo;
                if (linkTempLogo != null && Util.checkExitFile(linkTempLogo)) {
                    linkLogo = linkTempLogo;
                } else {
                    linkLogo = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                }
                original_image = Glide.with(getApplicationContext()).asBitmap().load(linkLogo).submit(512, 512).get();
                if (original_image != null && mask != null) {
                    bitmap_result = Util.stackMaskingProcess(original_image, mask);
                }

            } catch (Exception e) {

            }

            return null;
        }
    }

    /**
     * Previews a newly tapped mask on the given ImageView behind a loading dialog. Unlike
     * ApplyShape, it does not write to the entry.
     */
    public class ApplyMaskShap extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap_result;
        Bitmap mask;
        Bitmap original_image;
        String nameShape;
        ImageView icon;

        public ApplyMaskShap(ImageView icon, String nameShape) {
            this.nameShape = nameShape;
            this.icon = icon;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens before the background work and is closed in onPostExecute whether
            // or not masking succeeded, since doInBackground catches all exceptions.
            DialogLoading.getNewIntast(LogoEditActivity.this, "Creating..", false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            if (bitmap_result != null) {
                icon.setImageBitmap(bitmap_result);

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                ////load mask
                mask = Glide.with(getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/design/shape/" + nameShape)).submit(512, 512).get();
                ////load source image edit
                String link;
                if (linkTempLogo != null && Util.checkExitFile(linkTempLogo)) {
                    link = linkTempLogo;
                } else {
                    link = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                }

                original_image = Glide.with(getApplicationContext()).asBitmap().load(link).submit(512, 512).get();
                bitmap_result = Util.stackMaskingProcess(original_image, mask);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    //Init & Load view admob buttom
    public void loadAdViewButtomLayout() {
        // The banner slot is as tall as the ad plus a 0.5% gap, matching the space layoutMenu and
        // the tab bar leave at the bottom.
        AdSize adSize = getAdSize();
        FrameLayout layoutBottom = Util.createFrameBottom(LogoEditActivity.this, 0, (int) (heightScreen * 0.0), witdhScreen, (int) adSize.getHeightInPixels(LogoEditActivity.this) + (int) (heightScreen * 0.005));

        layoutRoot.addView(layoutBottom);
        adView = new AdView(LogoEditActivity.this);
        FrameLayout.LayoutParams paramsAbmodView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsAbmodView.gravity = Gravity.TOP;
        paramsAbmodView.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(paramsAbmodView);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);

        layoutBottom.addView(adView);
        layoutBottom.setBackgroundColor(Color.parseColor("#242424"));

        // When STATUS_PURCHASE is set no ad is requested, but the slot and its placeholder text
        // still take up the same space.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }


        TextView suggested = new TextView(LogoEditActivity.this);
        FrameLayout.LayoutParams suggestedparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        suggestedparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        suggestedparams.topMargin = (int) (heightScreen * 0.02);
        suggested.setLayoutParams(suggestedparams);
        suggested.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        suggested.setTypeface(suggested.getTypeface(), Typeface.NORMAL);
        suggested.setTextColor(Color.parseColor("#ffffff"));
        layoutBottom.addView(suggested);
        suggested.setText("Space for Ad. Loading Ad..");
        suggested.setAlpha(0.5f);

    }

    /**
     * Converts the screen width to dp for the adaptive banner: 1080 px at density 2.75 gives (int)
     * 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Runs when OK is pressed. It renders linkTempLogo at 512x512 in the TYPE_BITMAP mode, sets
     * the entry's circle, radius and shape flags to match, and replaces the shared logo lists.
     * onPostExecute closes the screen even when nothing was rendered.
     */
    public class loadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Returning early still reaches onPostExecute, so the screen closes without
                // changing the lists.
                if (MANAGER_DATA.LIST_LOGO_DATA.size() == 0 || INDEX_TEXT > MANAGER_DATA.LIST_LOGO_DATA.size()) {
                    return null;
                }

                Bitmap bitmap = null;

                // In each branch below, the flags describe how the bitmap was made: in CIRCLE and
                // RARDIUS mode exactly one of circle or radius is set, in SHAPE mode only the
                // shape link is set, and in NORMAL mode all three are cleared.
                if (TYPE_BITMAP == NORMAL) {
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);
                    options.centerCrop();
                    // get() blocks until Glide finishes decoding, which is only allowed here on
                    // the background thread.
                    bitmap = Glide.with(LogoEditActivity.this).asBitmap().load(linkTempLogo).apply(options).submit(512, 512).get();

                } else if (TYPE_BITMAP == CIRCLE) {
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(true);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);
                    options.centerCrop();
                    options.circleCrop();
                    bitmap = Glide.with(LogoEditActivity.this).asBitmap().load(linkTempLogo).apply(options).submit(512, 512).get();

                } else if (TYPE_BITMAP == RARDIUS) {


                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(true);
                    MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(null);

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.skipMemoryCache(true);
                    // 80 px corners on a 512 px bitmap, the same transform the RADIUS tile
                    // previews.
                    options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(80)));
                    bitmap = Glide.with(LogoEditActivity.this).asBitmap().load(linkTempLogo).apply(options).submit(512, 512).get();

                } else if (TYPE_BITMAP == SHAPE) {
                    Bitmap source = null;
                    String link = null;
                    try {
                        // SHAPE mode without a mask name returns before rendering, so the lists
                        // keep their old contents.
                        if (current_name_shape == null || current_name_shape.equals("")) {
                            return null;

                        } else {
                            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setShapeLogoLink(current_name_shape);
                            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setCircle(false);
                            MANAGER_DATA.LIST_LOGO_DATA.get(INDEX_TEXT).setRadius_SHAPE(false);
                            RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(DiskCacheStrategy.NONE);
                            options.skipMemoryCache(true);
                            ////load mask
                            Bitmap mask = Glide.with(getApplicationContext()).asBitmap()
                                    .load(Uri.parse("file:///android_asset/design/shape/" + current_name_shape)).submit(512, 512).get();

                            ////load source image edit
                            if (linkTempLogo != null && Util.checkExitFile(linkTempLogo)) {
                                link = linkTempLogo;
                            } else {
                                link = MANAGER_DATA.LIST_LINK_LOGO.get(0);
                            }

                            source = Glide.with(getApplicationContext()).asBitmap().load(link).submit(512, 512).get();
                            if (source != null && mask != null)
                                bitmap = Util.stackMaskingProcess(source, mask);
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                    }

                }
                // Only a rendered bitmap replaces the lists. Clearing both before adding keeps
                // them to exactly one link and one bitmap at the same index; the link is the
                // unmasked source path, while the bitmap carries the applied mode.
                if (bitmap != null) {
                    MANAGER_DATA.LIST_LINK_LOGO.clear();
                    MANAGER_DATA.LIST_BITMAP_LOGO.clear();

                    MANAGER_DATA.LIST_LINK_LOGO.add(linkTempLogo);
                    MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                }

            } catch (Exception e) {
            }
            return null;
        }
    }
}
