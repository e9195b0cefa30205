/*
 * Lets the user place and adjust an image on top of a template and then captures the result. The
 * template folder comes from AppUtil.getPath_source_effect(MANAGER_DATA.name_effect), and the
 * incoming image is the first entry of MANAGER_DATA.LIST_BITMAP_LOGO. onCreate reads the screen
 * size, builds a design area over the top 90% of the screen and stacks the template layers around
 * a SandboxView. It then adds a bottom bar whose Done button writes the capture back into that
 * same shared list and returns RESULT_OK. The class also holds two per-pixel bitmap helpers, an
 * inversion and a colour dodge blend.
 */
package com.video.happybirthday_paragon.templates.echo_body;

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
import com.video.happybirthday_paragon.addface.SandboxView;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class ZoomBody_ECHO_Activity extends Activity {

    /**
     * layoutDesin is the design area and holds the layers; layoutBG holds the bg_fix_user image;
     * layoutBody holds only the SandboxView, so capturing it leaves out the template layers.
     */
    FrameLayout layoutRoot, layoutBG, layoutBody, layoutDesin;
    String nameEffect;
    SandboxView sanBoxView;
    ImageView imageFont;
    /**
     * Screen size in pixels, read once in onCreate; every frame and button size in this class is a
     * fraction of these values, so they must be set before initFrame or initButtonFeature runs.
     */
    int widthScreen, heightScreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window and status bar setup runs before super.onCreate, and a failure here is only
        // printed, so the screen still opens with default system bars.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // The requested orientation is left alone on API 26 only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
        setContentView(R.layout.layout_zoom_body);

        layoutRoot = findViewById(R.id.layoutRoot);

        // The design area takes the top 90% of the height, and initButtonFeature gives the bottom
        // 10% to the button bar, so together they fill the screen.
        layoutDesin = Util.createFrameTop(this, 0,0, widthScreen, (int)(heightScreen * 0.9));
        layoutRoot.addView(layoutDesin);

        // initFrame must run first because it creates layoutBody and sanBoxView, which the Done
        // and Flip listeners use.
        initFrame();

        initButtonFeature();

    }

    public void initButtonFeature(){
        FrameLayout frameBottom = Util.createFrameBottom(this, 0,0, widthScreen, (int)(heightScreen * 0.1));
        layoutRoot.addView(frameBottom);
        frameBottom.setAlpha(0.7f);
        frameBottom.setBackgroundColor(Color.RED);

        ImageView btnDone = Util.createImageViewRight(this, (int)(0.05 * widthScreen), 0,(int)(0.045 * heightScreen),(int)(0.045 * heightScreen) );
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/checked.png")).into(btnDone);
        frameBottom.addView(btnDone);

        ImageView btnClose = Util.createImageViewLeftCenter(this, (int)(0.02 * widthScreen), 0,(int)(0.035 * heightScreen),(int)(0.035 * heightScreen) );
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_close.png")).into(btnClose);
        frameBottom.addView(btnClose);

        ImageView btnFlip = Util.createImageViewCenter(this, 0 * widthScreen, 0,(int)(0.05 * heightScreen),(int)(0.05 * heightScreen) );
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/flip.png")).into(btnFlip);
        frameBottom.addView(btnFlip);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same template size as initFrame, with the same 640 x 640 fallback, so
                // the output matches the frame shown on screen.
                int ratio_x = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                int ratio_y = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                if(ratio_x == 0 || ratio_y == 0){
                    ratio_x = 640;
                    ratio_y = 640;
                }
                Bitmap bitmapBody = Util.getBitmapFromViewTranparent(layoutBody);

                // The capture is at screen size, so it is rescaled toward the template's own pixel
                // size before it is handed back.
                bitmapBody = Util.getResizedBitmapKeepRation(bitmapBody, ratio_y, ratio_x);
                // The list is cleared before the add, so it ends up with exactly one bitmap, the
                // capture, which replaces the input image.
                MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmapBody);

                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Negating scaleX mirrors the sandbox horizontally; a second tap brings it back to
                // the original orientation.
                sanBoxView.setScaleX(sanBoxView.getScaleX() * (-1));
            }
        });

    }

    void initFrame(){
        // A ratio of zero on either axis means the template size could not be used, so a square
        // 640 x 640 is assumed.
        int ratio_x = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        int ratio_y = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        if(ratio_x == 0 || ratio_y == 0){
            ratio_x = 640;
            ratio_y = 640;
        }

        float ratio = ratio_x/(float)ratio_y;
        int height = (int)(0.9 * heightScreen);
        int width = widthScreen;
        // Fits the template into the design area. For 1280 x 720, the ratio is 1.78, and on a
        // 1080-pixel-wide screen the height becomes 1080 / 1.78 = 607. For 720 x 1280 with an
        // 1800-pixel area, the width becomes 1800 x 0.5625 = 1012.
        if(ratio >= 1){
            height = (int)(width / ratio);
            layoutBG = Util.createFrameCenter(this, 0, 0, width, height);
        }
        else {
            width = (int)(height * ratio);
            layoutBG = Util.createFrameCenter(this, 0, 0, width, height);
        }

        layoutBG.setBackgroundColor(Color.TRANSPARENT);

        ImageView imageBGMerge1 = Util.createImageView(this, 0, 0, width, height);
        // The merge background is loaded only when its file exists; the view is added to the
        // design area only when index_layer is 0.
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_merge_1.jpg"))
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_merge_1.jpg").into(imageBGMerge1);


        ImageView imageBodyFix = Util.createImageView(this, 0, 0, width, height);
        // The PNG version takes priority over the JPG; if neither exists, the view stays empty and
        // transparent.
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.png"))
        {
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.png").into(imageBodyFix);
        }
        else if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.jpg"))
        {
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.jpg").into(imageBodyFix);
        }

        imageBodyFix.setBackgroundColor(Color.TRANSPARENT);
        layoutBG.addView(imageBodyFix);

        layoutBody = Util.createFrameCenter(this, 0, 0, width, height);

        // The activity needs at least one bitmap in LIST_BITMAP_LOGO before it starts, otherwise
        // get(0) throws.
        sanBoxView = new SandboxView(this, MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
        layoutBody.addView(sanBoxView);

        imageFont = Util.createImageView(this, 0, 0, width, height);

        // index_layer comes from infor.txt and sets the stacking order below; views added later
        // are drawn on top.
        int index_layer = ReadInfor.readIndexLayer(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user_top.png"))
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user_top.png").into(imageFont);

       // Order 0 draws the merge background, then the user image, then the fix-user frame over it,
       // so the frame can cover parts of the image.
       if(index_layer == 0){
           layoutDesin.addView(imageBGMerge1);
           layoutDesin.addView(layoutBody);
           layoutDesin.addView(layoutBG);
           layoutDesin.addView(imageFont);

       }
       // Order 1 puts the fix-user frame under the user image. For any index other than 0 or 1,
       // nothing is added to the design area.
       if(index_layer == 1){
           layoutDesin.addView(layoutBG);
           layoutDesin.addView(layoutBody);
           layoutDesin.addView(imageFont);

       }
    }

    /**
     * Inverts each RGB channel and keeps alpha, one pixel at a time. For example, ARGB (200, 10,
     * 30, 250) becomes (200, 245, 225, 5).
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
     * Blends layer onto source per channel with colordodge and forces alpha to 255. source and
     * layer are left unchanged, because only copies are read and written. layer must have at least
     * as many pixels as source, because one blend pixel is read per output pixel.
     */
    public Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        ((Buffer) buffBase).rewind();

        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
        blend.copyPixelsToBuffer(buffBlend);
        ((Buffer) buffBlend).rewind();

        IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());
        ((Buffer) buffOut).rewind();

        // The loop runs once for each pixel of the base, since buffOut has exactly that many
        // entries.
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

        ((Buffer) buffOut).rewind();

        // The result goes into the mutable base copy, which is returned; the blend copy is no
        // longer needed, so it is recycled.
        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();

        return base;
    }

    // Color dodge of one channel: in1 is the blend value, in2 the base value.
    private int colordodge(int in1, int in2) {
        float image = (float) in2;
        // A base of 255 stays 255. Otherwise the result is blend x 256 / (255 - base), capped at
        // 255: blend 50 with base 55 gives 12800 / 200 = 64, while blend 100 with base 155 gives
        // 256, which is capped to 255.
        return ((int) ((image == 255) ? image : Math.min(255f, (((long) in1 << 8) / (255f - image)))));
    }

}
