/*
 * Lets the user place and mirror a body bitmap over the current effect template's layers, then
 * captures it at the template's size. onCreate builds a design frame in the top 90% of the screen,
 * and initFrame fills it. initFrame sizes the layers to the image ratio read from infor.txt and
 * stacks them in the order given by the layer index. initButtonFeature adds the bottom bar with
 * check, close and flip buttons. The body comes in and the result goes out through the first entry
 * of MANAGER_DATA.LIST_BITMAP_LOGO. Two static-free bitmap helpers do colour inversion and
 * colour-dodge blending.
 */
package com.video.happybirthday_paragon.templates.MUTIL_CUT_OUT;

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

public class ZoomBody_MULTI_BODY_Activity extends Activity {

    /**
     * Screen size in pixels, read once in onCreate; every frame, layer and icon size below is a
     * fraction of these two values.
     */
    int widthScreen;
    int heightScreen;
    /**
     * Holds the body bitmap taken from the shared list; flip mirrors it by negating its scaleX.
     */
    SandboxView sanBoxView;
    String nameEffect;
    ImageView imageFont;
    /**
     * layoutBody holds only the sandbox and is the one view captured on check, so template layers
     * never enter the result.
     */
    FrameLayout layoutBody, layoutBG, layoutDesin, layoutRoot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from the window styling is printed and ignored, so the screen is still
        // created.
        try {
            Window window = getWindow();

            // let the window draw the system bar backgrounds with a light status bar:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        // The orientation request is made on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        // The size is read before setContentView because initFrame and initButtonFeature both size
        // views from it.
        Display display = getWindowManager().getDefaultDisplay();
        widthScreen =  display.getWidth();
        heightScreen = display.getHeight();
        setContentView(R.layout.layout_zoom_body);


        layoutRoot = findViewById(R.id.layoutRoot);

        // Full width and 90% of the height: a 1080x1920 screen gives a 1080x1728 design area,
        // leaving 192 px for the button bar.
        layoutDesin = Util.createFrameTop(ZoomBody_MULTI_BODY_Activity.this,0,0,widthScreen, (int)(heightScreen*0.9));
        layoutRoot.addView(layoutDesin);
        // initFrame must run after layoutDesin exists, because it adds its layers there and
        // assigns layoutBody and sanBoxView for the button listeners.
        initFrame();
        initButtonFeature();

    }


    public void initButtonFeature(){
        FrameLayout layoutButton = Util.createFrameBottom(ZoomBody_MULTI_BODY_Activity.this, 0,0, widthScreen, (int)(heightScreen*0.1));
        layoutRoot.addView(layoutButton);
        layoutButton.setAlpha(0.7f);
        layoutButton.setBackgroundColor(Color.RED);

        // Icon sizes follow the screen height; for example, 4.5% of 1920 is 86 px square.
        ImageView check = Util.createImageViewRight(ZoomBody_MULTI_BODY_Activity.this, (int)(widthScreen*0.05),0,(int)(heightScreen*0.045),(int)(heightScreen*0.045));
        Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(Uri.parse("file:///android_asset/"+"icon/checked.png")).
                into(check);
        layoutButton.addView(check);


        ImageView close = Util.createImageViewLeftCenter(ZoomBody_MULTI_BODY_Activity.this, (int)(widthScreen*0.02),0,(int)(heightScreen*0.035),(int)(heightScreen*0.035));
        Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(Uri.parse("file:///android_asset/"+"icon/icon_close.png")).
                into(close);
        layoutButton.addView(close);

        ImageView flip = Util.createImageViewCenter(ZoomBody_MULTI_BODY_Activity.this, widthScreen*0,0,(int)(heightScreen*0.05),(int)(heightScreen*0.05));
        Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(Uri.parse("file:///android_asset/"+"icon/flip.png")).
                into(flip);
        layoutButton.addView(flip);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The template size is read again on each tap; a zero in either dimension falls
                // back to 640x640.
                int imageSizeX = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                int imageSizeY = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                if(imageSizeX ==0 || imageSizeY==0){
                    imageSizeX = 640;
                    imageSizeY = 640;
                }

                // The capture keeps transparency, so areas the body does not cover stay clear in
                // the result.
                Bitmap bm = Util.getBitmapFromViewTranparent(layoutBody);
                Bitmap bmReSize = Util.getResizedBitmapKeepRation(bm, imageSizeY, imageSizeX);
                // Clearing first leaves the captured image as the only entry, which replaces the
                // body bitmap that initFrame read from index 0. The result travels through this
                // list, not through the empty intent.
                MANAGER_DATA.LIST_BITMAP_LOGO.clear();
                MANAGER_DATA.LIST_BITMAP_LOGO.add(bmReSize);

                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap negates the current scale, so repeated taps toggle between 1 and -1.
                sanBoxView.setScaleX(-1*sanBoxView.getScaleX());
            }
        });



    }

    void initFrame(){
        int imageSizeX = ReadInfor.readRatioImageX(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        int imageSizeY = ReadInfor.readRatioImageY(1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if(imageSizeX ==0 || imageSizeY==0){
            imageSizeX = 640;
            imageSizeY = 640;
        }
        // The ratio is width over height; for example, a 640x480 template gives 1.333.
        float ratioImage = (float)imageSizeX/(float)imageSizeY;

        int heightBG =  (int)(heightScreen*0.9);
        int widthBG = widthScreen;
        // For wide or square templates, the background fills the width and the height follows: a
        // 1080 px screen with ratio 1.333 gives a height of 810. For tall templates, the height
        // stays at 90% of the screen and the width follows: 1728 × 0.5625 (a 360x640 template)
        // gives 972.
        if(ratioImage>=1) {
            widthBG = widthScreen;
            heightBG = (int) (((float) widthScreen) / ratioImage);
            layoutBG = Util.createFrameCenter(ZoomBody_MULTI_BODY_Activity.this, 0, 0, widthBG, heightBG);
        }
        else {
            heightBG = (int) (((float)heightBG));
            widthBG = (int) (((float) heightBG) * ratioImage);
            layoutBG = Util.createFrameCenter(ZoomBody_MULTI_BODY_Activity.this, 0, 0, widthBG, heightBG);
        }

        // The yellow and green backgrounds are cleared to transparent when layerIndex is 0; with
        // index 1 they stay behind the template images.
        layoutBG.setBackgroundColor(Color.YELLOW);


       // imageMerge is added to the design only when layerIndex is 0.
       ImageView imageMerge = Util.createImageView(ZoomBody_MULTI_BODY_Activity.this, 0, 0, widthBG, heightBG);
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_merge_1.jpg")) {
            Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_merge_1.jpg").
                    into(imageMerge);
        }


        ImageView imageBG = Util.createImageView(ZoomBody_MULTI_BODY_Activity.this, 0, 0, widthBG, heightBG);
        // A PNG background takes precedence over a JPG of the same name.
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user.png")) {
            Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.png").
                    into(imageBG);
        }else  if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user.jpg")) {
            Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user.jpg").
                    into(imageBG);
        }
        imageBG.setBackgroundColor(Color.GREEN);
        layoutBG.addView(imageBG);


        layoutBody = Util.createFrameCenter(ZoomBody_MULTI_BODY_Activity.this, 0, 0, widthBG, heightBG);
        // The shared list must hold at least one bitmap before this screen opens, or get(0) throws
        // IndexOutOfBoundsException.
        sanBoxView = new SandboxView(ZoomBody_MULTI_BODY_Activity.this, MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
        layoutBody.addView(sanBoxView);

        imageFont = Util.createImageView(ZoomBody_MULTI_BODY_Activity.this, 0, 0, widthBG, heightBG);

        // A FrameLayout draws later children on top, so the order of addView calls below sets the
        // stacking.
        int layerIndex = ReadInfor.readIndexLayer(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/bg_fix_user_top.png")) {
            Glide.with(ZoomBody_MULTI_BODY_Activity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/bg_fix_user_top.png").
                    into(imageFont);
        }

        // Index 0 puts the merge image at the bottom, then the body, then the now-transparent
        // template background over the body, then the top overlay. Index 1 puts the background
        // under the body. Any other value adds no layers.
        if(layerIndex==0) {
            imageBG.setBackgroundColor(Color.TRANSPARENT);
            layoutBG.setBackgroundColor(Color.TRANSPARENT);
            layoutDesin.addView(imageMerge);
            layoutDesin.addView(layoutBody);
            layoutDesin.addView(layoutBG);
            layoutDesin.addView(imageFont);
        }
        if(layerIndex==1) {
            layoutDesin.addView(layoutBG);
            layoutDesin.addView(layoutBody);
            layoutDesin.addView(imageFont);

        }


    }

    /**
     * Replaces each RGB channel with 255 minus its value and keeps alpha; red 200 becomes 55. It
     * reads and writes pixel by pixel, so its cost grows with the pixel count.
     */
    public static Bitmap createInvertedBitmap(Bitmap src) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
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
                bitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        return bitmap;
    }


    /**
     * When in2 is 255 this returns 255, which avoids dividing by zero. Otherwise it returns
     * in1·256/(255−in2), capped at 255. For example, in1=50 and in2=155 give 12800/100 = 128,
     * while in1=100 gives 256, capped to 255.
     */
    private int colordodge(int in1, int in2) {
        float image = (float) in2;
        return ((int) ((image == 255) ? image : Math.min(255, (((long) in1 << 8) / (255 - in2)))));
    }

    /**
     * Works on ARGB_8888 copies, so the inputs are left unchanged. The loop runs over the base
     * pixel count, so the layer needs at least that many pixels or get() underflows. The output
     * alpha is forced to 255.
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

        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffBlend.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            // The layer channel is passed as in1 and the source channel as in2, so the source
            // value decides the divisor.
            int redValueFinal = colordodge(redValueFilter, redValueSrc);
            int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
            int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);

            buffOut.put(pixel);
        }

        ((Buffer) buffOut).rewind();

        // This write needs base to be mutable, which is why it was copied with true.
        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();

        return base;
    }


}
