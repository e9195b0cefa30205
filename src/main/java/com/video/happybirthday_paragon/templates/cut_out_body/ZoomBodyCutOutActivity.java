/*
 * Lets the user place a cut-out body bitmap over an effect's background and stores the composed
 * body layer. onCreate gives a design area the top 90% of the screen. initFrame builds the layered
 * frame from the effect folder named by MANAGER_DATA.name_effect. initButtonFeature adds a bottom
 * bar with done, close and flip buttons. The bitmap comes in and goes out through the shared list
 * MANAGER_DATA.LIST_BITMAP_LOGO: its first entry feeds the SandboxView, and done replaces the
 * list's contents with the rendered body layer.
 */
package com.video.happybirthday_paragon.templates.cut_out_body;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.nio.IntBuffer;

public class ZoomBodyCutOutActivity extends Activity {


    /**
     * layoutDesin holds the stacked layers, layoutBody holds the SandboxView and is the view
     * captured on done, and layoutBG holds the overlay image.
     */
    FrameLayout layoutRoot, layoutBody, layoutBG, layoutDesin;
    int widthScreen, heightScreen;
    com.video.happybirthday_paragon.addface.SandboxView sanBoxView;
    /**
     * Shows the optional bg_fix_user_top.png above the body.
     */
    ImageView imageFont;
    String nameEffect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar styling runs before super.onCreate and is wrapped so a failure here cannot
        // stop the screen from opening; the light status bar flag asks for dark icons so they stay
        // visible on the white bar.
        try {
            Window window = ZoomBodyCutOutActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        // On API 26 the requested orientation is left as declared; on every other level it is
        // reset to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        final Display display = getWindowManager().getDefaultDisplay();

        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
        setContentView(R.layout.layout_zoom_body);

        layoutRoot = (FrameLayout) ZoomBodyCutOutActivity.this.findViewById(R.id.layoutRoot);
        // The design area takes the top 90% of the height; the header bar added in
        // initButtonFeature takes the remaining 10%.
        layoutDesin = Util.createFrameTop(ZoomBodyCutOutActivity.this, 0, 0, widthScreen, (int) (heightScreen * 0.9));
        layoutRoot.addView(layoutDesin);

        // initFrame may finish the activity and return early when no bitmap is available;
        // initButtonFeature still runs after it.
        initFrame();
        initButtonFeature();
    }

    public void initButtonFeature() {
        FrameLayout layoutHeader = Util.createFrameBottom(ZoomBodyCutOutActivity.this, 0, 0, widthScreen, (int) (heightScreen * 0.1));
        layoutRoot.addView(layoutHeader);
        layoutHeader.setAlpha(0.7f);
        layoutHeader.setBackgroundColor(Color.RED);

        // Icon sizes are fractions of the screen height so they scale with the display.
        final ImageView imageDone = Util.createImageViewRight(ZoomBodyCutOutActivity.this, (int) (widthScreen * 0.04), 0, (int) (heightScreen * 0.038), (int) (heightScreen * 0.038));
        Glide.with(ZoomBodyCutOutActivity.this).load(Uri.parse("file:///android_asset/icon/checked.png")).into(imageDone);
        layoutHeader.addView(imageDone);

        ImageView imageClose = Util.createImageViewLeftCenter(ZoomBodyCutOutActivity.this, (int) (widthScreen * 0.02), 0, (int) (heightScreen * 0.035), (int) (heightScreen * 0.035));
        Glide.with(ZoomBodyCutOutActivity.this).load(Uri.parse("file:///android_asset/icon/icon_close.png")).into(imageClose);
        layoutHeader.addView(imageClose);

        ImageView imageFlip = Util.createImageViewCenter(ZoomBodyCutOutActivity.this, widthScreen * 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(ZoomBodyCutOutActivity.this).load(Uri.parse("file:///android_asset/icon/flip.png")).into(imageFlip);
        layoutHeader.addView(imageFlip);

        imageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target size is reread from infor.txt, with the same 640 by 640 fallback as
                // initFrame when either value reads 0.
                int W = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                int H = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                if (W ==0 || H == 0) {
                    W = 640;
                    H = 640;
                }
                // Renders layoutBody alone with transparency, so the background and overlay layers
                // are left out, then resizes it via Util.getResizedBitmapKeepRation.
                Bitmap bitmap = Util.getResizedBitmapKeepRation(Util.getBitmapFromViewTranparent(layoutBody), H, W);

                // Clearing first leaves the caller exactly one bitmap, the composed body.
                MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                final Intent intent = new Intent();
                ZoomBodyCutOutActivity.this.setResult(Activity.RESULT_OK, intent);
                ZoomBodyCutOutActivity.this.finish();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED and leaves the
                // shared list unchanged.
                ZoomBodyCutOutActivity.this.finish();
            }
        });
        imageFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Negating scaleX mirrors the sandbox horizontally; a second tap restores it.
                sanBoxView.setScaleX(sanBoxView.getScaleX() * -1);
            }
        });

    }

    void initFrame() {
        int W = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        int H = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if (W == 0 || H == 0) {
            W = 640;
            H = 640;
        }
        // ratio is width over height; at 1 or above the frame fills the screen width, otherwise it
        // fills 90% of the screen height.
        float ratio = ((float) W) / H;
        float wLayout, hLayout;
        if (ratio >= 1) {
            wLayout = widthScreen;
            // Example: W 1280, H 720 on a 1080-wide screen gives ratio 1.777..., so the frame is
            // 1080 by 607.
            hLayout = (int) (widthScreen / ratio);
            layoutBG = Util.createFrameCenter(ZoomBodyCutOutActivity.this, 0, 0, (int) wLayout, (int) hLayout);
        } else {
            // Example: W 720, H 1280 with a 2000-pixel screen height gives 1800 high and
            // (int)(1800 * 0.5625) = 1012 wide.
            wLayout = (int) ((int) (heightScreen * 0.9) * ratio);
            hLayout = (int) (heightScreen * 0.9);
            layoutBG = Util.createFrameCenter(ZoomBodyCutOutActivity.this, 0, 0, (int) wLayout, (int) hLayout);
        }
        layoutBG.setBackgroundColor(Color.TRANSPARENT);
        ImageView imageBackgourdOrginal = Util.createImageView(ZoomBodyCutOutActivity.this, 0, 0, (int) wLayout, (int) hLayout);
        // bg_merge_1.jpg is loaded only if it exists, and this view is placed only for layer index
        // 0.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_merge_1.jpg")) {
            Glide.with(ZoomBodyCutOutActivity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_merge_1.jpg").into(imageBackgourdOrginal);
        }

        ImageView imageHole = Util.createImageView(ZoomBodyCutOutActivity.this, 0, 0, (int) wLayout, (int) hLayout);
        // The overlay prefers bg_fix_user.png over bg_fix_user.jpg; if neither exists the view
        // stays empty.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user.png")) {
            Glide.with(ZoomBodyCutOutActivity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user.png").into(imageHole);
        } else if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user.jpg")) {
            Glide.with(ZoomBodyCutOutActivity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user.jpg").into(imageHole);
        }
        imageHole.setBackgroundColor(Color.TRANSPARENT);

        layoutBG.addView(imageHole);
        // layoutBody matches the frame size, so the bitmap captured on done has the frame's
        // dimensions before resizing.
        layoutBody = Util.createFrameCenter(ZoomBodyCutOutActivity.this, 0, 0, (int) wLayout, (int) hLayout);
        // Without an input bitmap there is nothing to place, so the activity closes before any
        // layer reaches layoutDesin.
        if (MANAGER_DATA.LIST_BITMAP_LOGO.size() == 0) {
            finish();
            return;
        }

        sanBoxView = new com.video.happybirthday_paragon.addface.SandboxView(ZoomBodyCutOutActivity.this, MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
        layoutBody.addView(sanBoxView);

        imageFont = Util.createImageView(ZoomBodyCutOutActivity.this, 0, 0, (int) wLayout, (int) hLayout);

        // The layer index from infor.txt picks the stacking order; views added later draw on top.
        int index = ReadInfor.readIndexLayer(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user_top.png")) {
            Glide.with(ZoomBodyCutOutActivity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user_top.png").into(imageFont);
        }
        // Index 0: original background, then the body, then the overlay in layoutBG, then the top
        // image.
        if (index == 0) {
            layoutDesin.addView(imageBackgourdOrginal);
            layoutDesin.addView(layoutBody);
            layoutDesin.addView(layoutBG);
            layoutDesin.addView(imageFont);
        }
        // Index 1: the overlay sits beneath the body and the original background is not shown; any
        // other index adds no layers.
        if (index == 1) {
            layoutDesin.addView(layoutBG);
            layoutDesin.addView(layoutBody);
            layoutDesin.addView(imageFont);
        }
    }

    /**
     * Returns a new bitmap of the same size and config in which each RGB channel becomes 255 minus
     * its value and alpha is kept; for example, red 200 becomes 55. It reads and writes one pixel
     * at a time, so cost grows with width times height.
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
     * Colour-dodge blends layer onto a mutable ARGB_8888 copy of source and returns that copy. The
     * loop runs once per base pixel, so layer must have at least as many pixels as source. Output
     * alpha is always 255, and the temporary layer copy is recycled before returning.
     */
    public Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {

        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        // Each buffer is rewound after copying so that reads start at the first pixel.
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
        buffOut.rewind();
        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();
        return base;
    }

    /**
     * in1 is the blend channel and in2 the base channel. A base of 255 stays 255; otherwise the
     * result is blend * 256 / (255 - base), capped at 255. Example: blend 50 and base 55 give
     * 12800 / 200 = 64, while blend 100 and base 155 give 25600 / 100 = 256, capped to 255.
     */
    private int colordodge(int in1, int in2) {
        float image = (float) in2;
        float mask = (float) in1;
        return ((int) ((image == 255) ? image : Math.min(255, (((long) mask << 8) / (255 - image)))));
    }
}
