/*
 * Lets the user position and scale a pair of effect overlay images above a photo, then hands the
 * chosen placement back to the calling activity. onCreate measures the screen and builds the
 * screen in order: initFrame stacks background photo, under-effect image, body image and
 * top-effect image in a frame sized to the effect's aspect ratio; initButtonFeature adds the
 * save/close bar; initSeekbar adds three sliders whose drag callbacks move or scale both effect
 * images together. The sliders keep normalized offsets and the scale in POS_X, POS_Y and SCALE,
 * which the save button copies into DATA_POS_EFFECT before returning RESULT_OK. Two static-free
 * bitmap helpers, a colour inversion and a colour-dodge blend, are also defined here.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.addface.SandboxView;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.nio.IntBuffer;

public class ZoomBodyCutOutActivity_KeepBG extends Activity {

    /**
     * Full-screen container from layout_zoom_body; every panel built in code is added to it, so
     * later additions draw above earlier ones.
     */
    FrameLayout layoutRoot;
    /**
     * Design area covering the top 90% of the screen, holding the centered frame built in
     * initFrame.
     */
    FrameLayout layoutDesin;
    int widthScreen;
    int heightScreen;
    String nameEffect;
    FrameLayout layout_user_background;
    FrameLayout layout_top_effect, layout_under_effect;
    FrameLayout layoutContain;
    FrameLayout layout_user_top;
    FrameLayout layoutContainSeekbar;

    ImageView image_background_user;
    ImageView image_body_user, image_top_effect, image_under_effect;
    SandboxView sanBoxView_body_user;
    /**
     * Pixel size of the design frame, set in initFrame; the X and Y slider callbacks turn their
     * 0..100 value into pixel offsets as fractions of these.
     */
    int sizeW;
    int sizeH;

    /**
     * Placement returned on save: POS_X and POS_Y are offsets as fractions of frame width and
     * height (-0.5..0.5), SCALE is the view scale factor. Initial values match the sliders'
     * starting positions (50, 50, 1), so saving without dragging returns a centered, unscaled
     * placement.
     */
    float POS_X = 0f;
    float POS_Y = 0f;
    float SCALE = 1f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window colouring is wrapped in try/catch so a failure only logs and the screen is still
        // built.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#071b3a"));
            window.setNavigationBarColor(Color.parseColor("#071b3a"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Orientation is requested on every release except API 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Raw display size in pixels; the panel sizes below are fractions of these two values.
        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
        setContentView(R.layout.layout_zoom_body);

        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutDesin = Util.createFrameTop(this, 0, 0, widthScreen, (int) (heightScreen * 0.9));
        layoutRoot.addView(layoutDesin);
        // initFrame must run first: it assigns image_under_effect and image_top_effect, which the
        // slider callbacks from initSeekbar dereference. The slider panel is added last, so it
        // draws above the other panels.
        initFrame();
        initButtonFeature();
        initSeekbar();
    }

    /**
     * Builds a translucent panel with three labelled IndicatorSeekBars: X and Y position on 0..100
     * starting at 50, and scale on 0.2..2 starting at 1. Only the dragging callbacks react; each
     * changes both effect images by the same amount so the under and top layers stay aligned.
     */
    public void initSeekbar() {
        IndicatorSeekBar mSeekBarRadius;
        IndicatorSeekBar mSeekBarRadius2;
        IndicatorSeekBar mSeekBarRadius3;
        {
            // Slider panel is full screen width and 30% of screen height.
            layoutContainSeekbar = Util.createFrameBottom(this, 0, (int) (0.1 * heightScreen), widthScreen, (int) (0.3 * heightScreen));
            layoutRoot.addView(layoutContainSeekbar);

            // Backing layer fills the panel; 0.7 alpha black lets the design show through behind
            // the sliders.
            FrameLayout layoutBackground = Util.createFrameBottom(this, 0, 0, -1, -1);
            layoutBackground.setBackgroundColor(Color.BLACK);
            layoutBackground.setAlpha(0.7f);
            layoutContainSeekbar.addView(layoutBackground);


        }
        {
            TextView textView = new TextView(this);

            FrameLayout.LayoutParams layoutInput = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutInput.gravity = Gravity.LEFT | Gravity.TOP;
            // Labels take their margins from the static screen size held by
            // MainActivity_CutOut_Keep_Bg, while the bars use this activity's own widthScreen and
            // heightScreen, so those statics must already be set. Label offsets of 0.035, 0.1 and
            // 0.16 of height line up with the bars at 0.039, 0.105 and 0.162.
            layoutInput.leftMargin = (int) (MainActivity_CutOut_Keep_Bg.witdhScreen * 0.02);
            layoutInput.topMargin = (int) (MainActivity_CutOut_Keep_Bg.heightScreen * 0.035);
            textView.setLayoutParams(layoutInput);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText("Position X");
            layoutContainSeekbar.addView(textView);

            mSeekBarRadius = IndicatorSeekBar.with(this)
                    .max(100)
                    .min(0)
                    .progress(50)
                    .showTickMarksType(1)
                    .tickMarksColor(Color.WHITE)
                    .tickMarksSize(13)
                    .showTickTexts(true)
                    .tickTextsColor(Color.WHITE)
                    .tickTextsSize(13)
                    .tickTextsTypeFace(Typeface.MONOSPACE)
                    .showIndicatorType(2)
                    .indicatorColor(Color.BLUE)
                    .indicatorTextColor(Color.parseColor("#ffffff"))
                    .indicatorTextSize(13)
                    .thumbColor(Color.RED)
                    .thumbSize(20)
                    .trackProgressColor(Color.GREEN)
                    .trackProgressSize(4)
                    .trackBackgroundColor(Color.GRAY)
                    .trackBackgroundSize(2)
                    .onlyThumbDraggable(true)
                    .build();
            // Bar spans 75% of the width starting at 16%, leaving the left strip for its label.
            FrameLayout.LayoutParams layoutSeekBar = new FrameLayout.LayoutParams((int) (widthScreen * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutSeekBar.gravity = Gravity.LEFT | Gravity.TOP;
            layoutSeekBar.leftMargin = (int) (widthScreen * 0.160);
            layoutSeekBar.topMargin = (int) (heightScreen * 0.039);
            mSeekBarRadius.setLayoutParams(layoutSeekBar);
            layoutContainSeekbar.addView(mSeekBarRadius);
        }
        {
            TextView textView = new TextView(this);

            FrameLayout.LayoutParams layoutInput = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutInput.gravity = Gravity.LEFT | Gravity.TOP;
            layoutInput.leftMargin = (int) (MainActivity_CutOut_Keep_Bg.witdhScreen * 0.02);
            layoutInput.topMargin = (int) (MainActivity_CutOut_Keep_Bg.heightScreen * 0.1);
            textView.setLayoutParams(layoutInput);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText("Position Y");
            layoutContainSeekbar.addView(textView);

            mSeekBarRadius2 = IndicatorSeekBar.with(this)
                    .max(100)
                    .min(0)
                    .progress(50)
                    .showTickMarksType(1)
                    .tickMarksColor(Color.WHITE)
                    .tickMarksSize(13)
                    .showTickTexts(true)
                    .tickTextsColor(Color.WHITE)
                    .tickTextsSize(13)
                    .tickTextsTypeFace(Typeface.MONOSPACE)
                    .showIndicatorType(2)
                    .indicatorColor(Color.BLUE)
                    .indicatorTextColor(Color.parseColor("#ffffff"))
                    .indicatorTextSize(13)
                    .thumbColor(Color.RED)
                    .thumbSize(20)
                    .trackProgressColor(Color.GREEN)
                    .trackProgressSize(4)
                    .trackBackgroundColor(Color.GRAY)
                    .trackBackgroundSize(2)
                    .onlyThumbDraggable(true)
                    .build();
            FrameLayout.LayoutParams layoutSeekBar = new FrameLayout.LayoutParams((int) (widthScreen * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutSeekBar.gravity = Gravity.LEFT | Gravity.TOP;
            layoutSeekBar.leftMargin = (int) (widthScreen * 0.160);
            layoutSeekBar.topMargin = (int) (heightScreen * 0.105);
            mSeekBarRadius2.setLayoutParams(layoutSeekBar);
            layoutContainSeekbar.addView(mSeekBarRadius2);
        }
        {
            TextView textView = new TextView(this);

            FrameLayout.LayoutParams layoutInput = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutInput.gravity = Gravity.LEFT | Gravity.TOP;
            layoutInput.leftMargin = (int) (MainActivity_CutOut_Keep_Bg.witdhScreen * 0.02);
            layoutInput.topMargin = (int) (MainActivity_CutOut_Keep_Bg.heightScreen * 0.16);
            textView.setLayoutParams(layoutInput);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText("Scale");
            layoutContainSeekbar.addView(textView);

            // Float range keeps scaling continuous: 1 is original size, 0.2 one fifth, 2 double.
            mSeekBarRadius3 = IndicatorSeekBar.with(this)
                    .max(2f)
                    .min(0.2f)
                    .progress(1f)
                    .showTickMarksType(1)
                    .tickMarksColor(Color.WHITE)
                    .tickMarksSize(13)
                    .showTickTexts(true)
                    .tickTextsColor(Color.WHITE)
                    .tickTextsSize(13)
                    .tickTextsTypeFace(Typeface.MONOSPACE)
                    .showIndicatorType(2)
                    .indicatorColor(Color.BLUE)
                    .indicatorTextColor(Color.parseColor("#ffffff"))
                    .indicatorTextSize(13)
                    .thumbColor(Color.RED)
                    .thumbSize(20)
                    .trackProgressColor(Color.GREEN)
                    .trackProgressSize(4)
                    .trackBackgroundColor(Color.GRAY)
                    .trackBackgroundSize(2)
                    .onlyThumbDraggable(true)
                    .build();
            FrameLayout.LayoutParams layoutSeekBar = new FrameLayout.LayoutParams((int) (widthScreen * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutSeekBar.gravity = Gravity.LEFT | Gravity.TOP;
            layoutSeekBar.leftMargin = (int) (widthScreen * 0.160);
            layoutSeekBar.topMargin = (int) (heightScreen * 0.162);
            mSeekBarRadius3.setLayoutParams(layoutSeekBar);
            layoutContainSeekbar.addView(mSeekBarRadius3);
        }


        mSeekBarRadius.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onDragging(float value) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image_under_effect.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Offset is centered on 50: with sizeW 1080, value 75 gives 1080*25/100 = 270 px
                // to the right, and value 0 gives -540 px, half a frame to the left.
                int radius = (int) (sizeW * (value - 50f) / 100f);
                layoutParams.leftMargin = radius;
                image_under_effect.setLayoutParams(layoutParams);

                // Top image gets the same left margin so both effect layers move as one.
                FrameLayout.LayoutParams layoutParamsTop = (FrameLayout.LayoutParams) image_top_effect.getLayoutParams();
                layoutParamsTop.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParamsTop.leftMargin = radius;
                image_top_effect.setLayoutParams(layoutParamsTop);
                // The sizeW factors cancel, leaving (value-50)/100; value 75 stores 0.25, a
                // fraction of frame width independent of screen resolution.
                POS_X = (value - 50) * sizeW / 100f / sizeW;
            }
        });
        mSeekBarRadius2.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onDragging(float value) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image_under_effect.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Same mapping as X but on frame height: sizeH 607 and value 30 give
                // (int)(607*-20/100) = -121 px, moving both images up.
                int radius = (int) (sizeH * (value - 50f) / 100f);
                layoutParams.topMargin = radius;
                image_under_effect.setLayoutParams(layoutParams);


                FrameLayout.LayoutParams layoutParamsTop = (FrameLayout.LayoutParams) image_top_effect.getLayoutParams();
                layoutParamsTop.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParamsTop.topMargin = radius;
                image_top_effect.setLayoutParams(layoutParamsTop);

                // Reduces to (value-50)/100 of frame height, so value 30 stores -0.2.
                POS_Y = (value - 50) * sizeH / 100f / sizeH;
            }
        });
        mSeekBarRadius3.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onDragging(float value) {
                // abs guards against a negative reading; within the 0.2..2 range the value passes
                // through unchanged. View scaling works about the view's pivot, by default its
                // centre, so it does not alter the margins set by the position sliders.
                value = Math.abs(value);
                image_under_effect.setScaleX(value);
                image_under_effect.setScaleY(value);
                image_top_effect.setScaleX(value);
                image_top_effect.setScaleY(value);
                SCALE = value;
            }
        });

    }

    /**
     * Bottom bar, 10% of screen height, with a save icon at the right and a close icon at the
     * left, both loaded by Glide from app assets.
     */
    public void initButtonFeature() {
        FrameLayout feature = Util.createFrameBottom(this, 0, 0, widthScreen, (int) (heightScreen * 0.1));
        layoutRoot.addView(feature);
        feature.setBackgroundColor(Color.parseColor("#071b3a"));

        ImageView buttonSave = Util.createImageViewRight(this, (int) (widthScreen * 0.070), 0, (int) (heightScreen * 0.040), (int) (heightScreen * 0.040));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/check_w.png")).into(buttonSave);
        feature.addView(buttonSave);

        ImageView buttonClose = Util.createImageViewLeftCenter(this, (int) (widthScreen * 0.070), 0, (int) (heightScreen * 0.035), (int) (heightScreen * 0.035));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_close_w.png")).into(buttonClose);
        feature.addView(buttonClose);

        ImageView buttonReview = Util.createImageViewCenter(this, (int) (widthScreen * 0.000), 0, (int) (heightScreen * 0.050), (int) (heightScreen * 0.050));

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                // The placement reaches the caller only through DATA_POS_EFFECT's static fields;
                // the result Intent carries no extras, so the caller must read those fields after
                // RESULT_OK.
                DATA_POS_EFFECT.posX = POS_X;
                DATA_POS_EFFECT.posy = POS_Y;
                DATA_POS_EFFECT.scale = SCALE;

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();


            }
        });
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the result as RESULT_CANCELED, and
                // DATA_POS_EFFECT keeps whatever it held before.
                finish();
            }
        });
        buttonReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Sizes the design frame to the effect's aspect ratio read from its infor.txt, then stacks
     * four layers of that same size inside it.
     */
    void initFrame() {
        int width = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        int height = ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        // Either dimension at 0 falls back to a 640x640 square, which also keeps the ratio below
        // from dividing by zero.
        if (width == 0 || height == 0) {
            width = 640;
            height = 640;
        }

        float ratio = (float) width / height;

        int rootHeight = (int) (heightScreen * 0.9);

        // Wide or square effects take the full screen width: 1280x720 on a 1080-wide screen gives
        // ratio 1.777 and sizeH (int)(1080/1.777) = 607. Tall effects take 80% of the design
        // area's height: on a 1920-high screen rootHeight is 1728, sizeH 1382, and 720x1280 (ratio
        // 0.5625) gives sizeW 777.
        if (ratio >= 1f) {
            sizeW = widthScreen;
            sizeH = (int) (sizeW / ratio);
            layoutContain = Util.createFrameCenter(this, 0, 0, sizeW, sizeH);
        } else {
            sizeH = (int) (rootHeight * 0.8);
            sizeW = (int) (sizeH * ratio);
            layoutContain = Util.createFrameCenter(this, 0, 0, sizeW, sizeH);
        }
        layoutContain.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutDesin.setBackgroundColor(Color.parseColor("#030a20"));

        image_background_user = Util.createImageView(this, 0, 0, sizeW, sizeH);
        // The photo lists must hold at least one bitmap, or get(0) throws; only index 0 is shown.
        Glide.with(this).load(MANAGER_DATA.list_bitmap_photo_bg.get(0)).into(image_background_user);

        // Each effect image sits in its own holder of frame size, so slider margins shift the
        // image inside the holder, and anything pushed past the holder's edge is cut off by
        // default child clipping.
        layout_under_effect = Util.createFrameCenter(this, 0, 0, sizeW, sizeH);
        image_under_effect = Util.createImageView(this, 0, 0, sizeW, sizeH);
        Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/under_fix.png").into(image_under_effect);
        layout_under_effect.addView(image_under_effect);

        image_body_user = Util.createImageView(this, 0, 0, sizeW, sizeH);
        Glide.with(this).load(MANAGER_DATA.LIST_BITMAP_LOGO.get(0)).into(image_body_user);

        layout_top_effect = Util.createFrameCenter(this, 0, 0, sizeW, sizeH);
        image_top_effect = Util.createImageView(this, 0, 0, sizeW, sizeH);
        Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/top_fix.png").into(image_top_effect);
        layout_top_effect.addView(image_top_effect);

        // Add order sets drawing order, bottom to top: background, under effect, body image, top
        // effect, so the body is drawn between the two effect layers.
        layoutContain.addView(image_background_user);
        layoutContain.addView(layout_under_effect);
        layoutContain.addView(image_body_user);
        layoutContain.addView(layout_top_effect);

        layoutDesin.addView(layoutContain);
    }

    /**
     * Returns a new bitmap of the same size and config with each RGB channel replaced by 255 minus
     * itself and alpha kept, e.g. (A255, R200, G100, B0) becomes (255, 55, 155, 255). Works pixel
     * by pixel with getPixel/setPixel and leaves src unchanged.
     */
    public static Bitmap createInvertedBitmap(Bitmap src) {
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        int A, R, G, B;
        int pixelColor;
        int height = src.getHeight();
        int width = src.getWidth();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixelColor = src.getPixel(x, y);
                A = Color.alpha(pixelColor);
                R = 255 - Color.red(pixelColor);
                G = 255 - Color.green(pixelColor);
                B = 255 - Color.blue(pixelColor);
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        return bmOut;
    }

    /**
     * Colour-dodges layer onto source channel by channel into a new ARGB_8888 copy of source;
     * neither input bitmap is altered. The loop runs for the base pixel count and reads layer
     * pixels in step, so layer needs at least as many pixels as source, or get() on its buffer
     * throws BufferUnderflowException. Output alpha is always 255.
     */
    public Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {

        // Mutable copy so its pixels can be overwritten with the result and returned.
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        // Rewind resets the position that copyPixelsToBuffer advanced, so reading starts at the
        // first pixel.
        buffBase.rewind();

        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
        blend.copyPixelsToBuffer(buffBlend);
        buffBlend.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());
        buffOut.rewind();

        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffBlend.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);
            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = colordodge(redValueFilter, redValueSrc);
            int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
            int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);
            buffOut.put(pixel);
        }

        // Rewind after filling so copyPixelsFromBuffer reads from the first pixel.
        buffOut.rewind();

        base.copyPixelsFromBuffer(buffOut);
        // Only the temporary layer copy is recycled; base is the returned result.
        blend.recycle();
        return base;
    }

    /**
     * in1 is the layer channel and in2 the base channel; the result is min(255,
     * in1*256/(255-in2)). For example in1 50, in2 55 gives 12800/200 = 64, and in1 100, in2 155
     * gives 256, clamped to 255. The in2 == 255 branch returns 255 directly; without it, in1 0
     * would compute 0/0 = NaN, which casts to 0.
     */
    private int colordodge(int in1, int in2) {
        float image = (float) in2;
        return ((int) ((image == 255) ? image : Math.min(255f, (((long) in1 << 8) / (255f - in2)))));
    }

}
