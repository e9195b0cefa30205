/*
 * Lets the user tone-adjust a face photo for one slot of the current effect template, then cuts it
 * out with a face mask, saves it and hands its path back to the caller. onCreate reads the screen
 * size, builds a top preview (a SandboxView showing the photo picked by the "key_photo" index,
 * under template overlay images) and a bottom menu with brightness, contrast and hue buttons. A
 * button installs a GPUImage filter through ApplyEffect and shows a FluidSlider, and each slider
 * release runs applyChangeSeebar, which renders the filtered bitmap into the SandboxView. The
 * filter state in mFilter and mFilterAdjuster is shared by these tasks and by the Done and Cancel
 * handlers. The top-right icon runs TaskCreateMask, which snapshots the preview, masks and saves
 * it, updates GalleryActivityFace's static lists and finishes with RESULT_OK.
 */
package com.video.happybirthday_paragon.addface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ramotion.fluidslider.FluidSlider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class CropFaceActivity extends Activity {
    /**
     * Off-screen GPUImage renderer that holds the source bitmap and the active filter; filtered
     * results are read back with getBitmapWithFilterApplied and shown in sanBox rather than drawn
     * directly.
     */
    GPUImage mGPUImageView;
    FrameLayout layoutRoot, titleLayout;
    private static final int SELECT_PHOTO = 100;
    FrameLayout layoutFeature,layoutbar,layoutText;
    FrameLayout layoytCamera, layoutContent, layoutMark;
    SandboxView sanBox;
    LinearLayout layoutBoder;
    /**
     * Screen size in pixels, written once in onCreate; every layout size in this class is a
     * fraction of these two values. Being static, they are shared by all instances of this
     * activity.
     */
    public static int witdhScreen, heightScreen;
    public GPUImageFilterTools.FilterType currentTypeFilter;
    /**
     * Slider range of the active feature: total is max - min and is used to map a slider position
     * from 0 to 1 onto an integer value, which is kept in currentValues.
     */
    int min = 0, max = 100;
    TextView name_filter;
    ImageView imageMask_grid;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    int total;
    FluidSlider seebar;
    int currentValues = 0;
    /**
     * Index into GalleryActivityFace.list_photo_link and list_bitmap_photo_link for the face being
     * edited; -1 when no "key_photo" extra was passed.
     */
    int currentIndexFace = -1;
    FrameLayout layoutBottom ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, so the window styling is wrapped in a try and a failure
        // only prints the stack trace before the layout is still built.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }catch (Exception e){ e.printStackTrace(); }

        setContentView(R.layout.activity_menu);
        if (Build.VERSION.SDK_INT != 26) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Width and height must be read before intiCamera and initBottom, because both size every
        // view from them.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layout_root);
        // The preview layers are added to layoutRoot first, so the bottom menu and the save icon
        // added afterwards sit above them in the FrameLayout.
        intiCamera();
        initBottom();
    }

    /**
     * Opens the system picker for any image type; the chosen image comes back in onActivityResult
     * under SELECT_PHOTO.
     */
    public void pickAudio_VIDEO() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First stage: a picked image is passed straight to the cropper, locked to a 1:1 aspect
        // ratio with guidelines shown.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && null != data) {
            Uri uri = data.getData();
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
        }
        // Second stage: the cropper replies with its own request code, and on RESULT_OK the
        // cropped file path is read from the result Uri.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String link_photo=resultUri.getPath();
                if(link_photo!=null){
                    // The bitmap is decoded scaled against the screen width, then given to both
                    // the GPUImage and the SandboxView so later filters start from the same
                    // picture that is on screen.
                    Bitmap bitmap = Util.decodeFile(new File(link_photo), witdhScreen);
                    mGPUImageView.setImage(bitmap);
                    sanBox.updateBitmap(bitmap);
                }
            }
        }
    }
    public void initBottom(){
        // The bottom panel fills what is left below a 540:720 preview; for example a 1080 x 1920
        // screen gives 1080*720/540 = 1440, so the panel is 1920 - 1440 = 480 pixels high.
        layoutBottom= Util.createLayerBottom(this,0,0
                ,witdhScreen, heightScreen-(witdhScreen*720)/540);
        layoutRoot.addView(layoutBottom);

        ImageView saveImage=new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_ok2.png")).into(saveImage);
        // The icon is 4% of the screen height tall with a 400:150 width ratio; on a 1920-pixel
        // screen that is 76 pixels high and 204 wide.
        FrameLayout.LayoutParams shareBoder=new FrameLayout.LayoutParams((int)((0.04*heightScreen)*400/150)
                ,(int)(0.04*heightScreen));
        shareBoder.gravity=Gravity.TOP| Gravity.RIGHT;
        shareBoder.topMargin=(int)(0.02*heightScreen);
        shareBoder.rightMargin=(int)(0.02*heightScreen);
        saveImage.setLayoutParams(shareBoder);
        // Added to layoutRoot rather than layoutBottom, so TOP|RIGHT places it in the top-right
        // corner of the whole screen, over the preview.
        layoutRoot.addView(saveImage);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the save-and-finish flow; the task shows its own loading dialog and closes
                // the activity only if saving succeeds.
                new TaskCreateMask().execute();
            }
        });
        name_filter = Util.createTextViewTopCener(getApplicationContext(),0,(int)(0.01*heightScreen),-2, -2);
        Util.setTextAppearance(name_filter,this, android.R.style.TextAppearance_Medium);
        name_filter.setTextColor(Color.WHITE);
        name_filter.setText("Crop Face");
        layoutBottom.addView(name_filter);
        initListFeature();
        initSeeBar();
    }
    public void initSeeBar(){
        // Slider container, offset 8% of the screen height below the top of the bottom panel; it
        // stays invisible until a feature button is tapped.
        layoutbar= Util.createFrameCenter(this, 0, (int) (0.08 * heightScreen),
                witdhScreen,  heightScreen - (witdhScreen * 720) / 540);
        layoutBottom.addView(layoutbar);

        layoutbar.setVisibility(View.INVISIBLE);
    }
    public void initListFeature(){
        // Holds the horizontally scrolling row of feature buttons; it is the part visible while no
        // adjustment is in progress.
        layoutFeature= Util.createFrameBottom(this, 0, (int) (0.0 * heightScreen),
                witdhScreen,  heightScreen - (witdhScreen * 720) / 540);
        layoutBottom.addView(layoutFeature);

        HorizontalScrollView scrollView=new HorizontalScrollView(this);
        scrollView.setHorizontalScrollBarEnabled(false);

        layoutBoder=new LinearLayout(this);
        FrameLayout.LayoutParams borderParam=new FrameLayout.LayoutParams((int)(witdhScreen*0.8),(int)(heightScreen*0.15));
        borderParam.gravity=Gravity.CENTER;
        layoutBoder.setLayoutParams(borderParam);

        scrollView.addView(layoutBoder);
        layoutFeature.addView(scrollView);

        // Each button's click handler sets its own range, start value and filter type.
        // initDoneCanncel runs at the end of this method, so layoutText exists before any handler
        // can show it.
        addButtonFeatureWhiteBalance(layoutBoder,"icon_bright.png", GPUImageFilterTools.FilterType.BRIGHTNESS);
        addButtonFeatureConstast(layoutBoder,"icon_contrast.png", GPUImageFilterTools.FilterType.CONTRAST);
        addButtonFeatureHue(layoutBoder,"icon_hue.png", GPUImageFilterTools.FilterType.HUE);
        initDoneCanncel();
    }
    /**
     * Adds the hue button. Tapping it shows a 0 to 360 slider starting at 0, installs a hue filter
     * and renders again each time the user lets go of the slider.
     */
    public void addButtonFeatureHue(LinearLayout layout,String label, GPUImageFilterTools.FilterType typeFilter){
        FrameLayout itemlayout = Util.createFrameCenter(this, 0,0,(int) (heightScreen * 0.13),(int) (heightScreen * 0.13));
        ImageView imageView= Util.createImageViewCenter(this,0,0, (int) (heightScreen*0.08), (int) (heightScreen*0.08));
        itemlayout.addView(imageView);
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        requestOptions.dontAnimate();
        requestOptions.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+label)).apply(requestOptions).into(imageView);
        layout.addView(itemlayout);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new FluidSlider is created on every tap and added to layoutbar, and the shared
                // seebar field is pointed at it.
                seebar = new FluidSlider(CropFaceActivity.this);
                FrameLayout.LayoutParams lp_Slider = new FrameLayout.LayoutParams((int) (witdhScreen * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_Slider.gravity = Gravity.CENTER;
                lp_Slider.topMargin = -(int) (heightScreen * 0.0);
                seebar.setLayoutParams(lp_Slider);
                layoutbar.addView(seebar);

                layoutText.setVisibility(View.VISIBLE);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                // Hue uses degrees, so the range is 0 to 360 and the slider starts at the left end
                // with value 0.
                min = 0;  max = 360;  total = max - min;  currentValues = 0;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0);
                seebar.setBubbleText("0");
                currentTypeFilter = GPUImageFilterTools.FilterType.HUE;
                Function1<Float, Unit> px = new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float px) {
                        // Maps the slider position to an integer in the range; for example
                        // position 0.25 gives (int)(0 + 360 * 0.25) = 90, which becomes both the
                        // bubble text and currentValues.
                        String pro = String.valueOf((int) (min + total * px));
                        seebar.setBubbleText(pro);
                        currentValues = Integer.parseInt(pro);
                        return Unit.INSTANCE;
                    }
                };
                seebar.setPositionListener(px);
                // Runs when the user lets go of the slider, so the filter is applied once per drag
                // rather than on every position change.
                Function0<Unit> onPre = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(CropFaceActivity.this, currentValues).execute();
                        return null;
                    }
                };
                seebar.setEndTrackingListener(onPre);
                // Installs the hue filter in the background and resets its strength; the slider
                // only changes it after this task has set mFilterAdjuster.
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }
    /**
     * Adds the contrast button. It works like the hue button, but uses a 0 to 100 slider starting
     * at 50 and a contrast filter.
     */
    public void addButtonFeatureConstast(LinearLayout layout,String label, GPUImageFilterTools.FilterType typeFilter){
        FrameLayout itemlayout = Util.createFrameCenter(this, 0,0,(int) (heightScreen * 0.13),(int) (heightScreen * 0.13));
        ImageView imageView= Util.createImageViewCenter(this,0,0, (int) (heightScreen*0.08), (int) (heightScreen*0.08));
        itemlayout.addView(imageView);
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        requestOptions.dontAnimate();
        requestOptions.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+label)).apply(requestOptions).into(imageView);
        layout.addView(itemlayout);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seebar = new FluidSlider(CropFaceActivity.this);
                FrameLayout.LayoutParams lp_Slider = new FrameLayout.LayoutParams((int) (witdhScreen * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_Slider.gravity = Gravity.CENTER;
                lp_Slider.topMargin = -(int) (heightScreen * 0.0);
                seebar.setLayoutParams(lp_Slider);
                layoutbar.addView(seebar);

                layoutText.setVisibility(View.VISIBLE);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                // Contrast starts at the middle of its range: position 0.5 maps to (int)(0 + 100 *
                // 0.5) = 50, the same value ApplyEffect passes to the adjuster.
                min = 0;  max = 100;  total = max - min;  currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                currentTypeFilter = GPUImageFilterTools.FilterType.CONTRAST;
                Function1<Float, Unit> px = new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float px) {
                        String pro = String.valueOf((int) (min + total * px));
                        seebar.setBubbleText(pro);
                        currentValues = Integer.parseInt(pro);
                        return Unit.INSTANCE;
                    }
                };
                seebar.setPositionListener(px);
                Function0<Unit> onPre = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(CropFaceActivity.this, currentValues).execute();
                        return null;
                    }
                };
                seebar.setEndTrackingListener(onPre);
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }
    /**
     * Builds the bar that replaces the feature row during an adjustment, with one label at the
     * left and one at the right; it starts invisible.
     */
    public void initDoneCanncel(){
        layoutText=Util.createFrameBottom(this,0,(int) (heightScreen*0.0),witdhScreen,(int)(heightScreen*0.15));
        layoutBottom.addView(layoutText);
        // The view held in done shows the text "Cancel" and sits at the left; the view held in
        // cancel shows "Done" and sits at the right.
        TextView done=Util.createTextViewCENTERLEFT(getApplicationContext(),(int) (witdhScreen*0.05),0,-2,-2);
        Util.setTextAppearance(done,CropFaceActivity.this, android.R.style.TextAppearance_Small);
        done.setTextColor(Color.WHITE);
        done.setText("Cancel");
        layoutText.addView(done);

        TextView cancel=Util.createTextViewRight(getApplicationContext(),(int) (witdhScreen*0.02),0,-2,-2);
        Util.setTextAppearance(cancel,CropFaceActivity.this, android.R.style.TextAppearance_Small);
        cancel.setTextColor(Color.WHITE);
        cancel.setText("Done");
        layoutText.addView(cancel);
        layoutText.setVisibility(View.INVISIBLE);

        // "Done": keep the filtered result as the new source image
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the filtered bitmap the GPUImage's new source, so a later adjustment
                // applies on top of this one instead of on the original photo.
                layoutText.setVisibility(View.INVISIBLE);layoutbar.setVisibility(View.INVISIBLE);layoutFeature.setVisibility(View.VISIBLE);
                mGPUImageView.setImage(mGPUImageView.getBitmapWithFilterApplied());
            }
        });
        // "Cancel": switch back to a pass-through filter
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutText.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);
                // The shader pair only copies the input texture, so this filter renders the source
                // bitmap without any adjustment.
                String FRAGMENT_SHADER = "" + "varying highp vec2 textureCoordinate;\n" + " \n"+ "uniform sampler2D inputImageTexture;\n"+
                        " \n"+ "void main()\n"+ "{\n"+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"+ "}";
                String VERTEX_SHADER = ""+ "attribute vec4 position;\n"+ "attribute vec4 inputTextureCoordinate;\n"+ " \n"+ "varying vec2 textureCoordinate;\n"+
                        " \n"+ "void main()\n"+ "{\n"+ "    gl_Position = position;\n"+ "    textureCoordinate = inputTextureCoordinate.xy;\n"+ "}";
                GPUImageFilter filter=new GPUImageFilter(VERTEX_SHADER,FRAGMENT_SHADER);
                // switchFilterTo replaces mFilter only when its class differs from the new
                // filter's class, so the current filter stays if it is already exactly a plain
                // GPUImageFilter.
                switchFilterTo(filter);
                mGPUImageView.requestRender();
                // The preview is refreshed from the GPUImage output, so sanBox shows whatever the
                // active filter now renders.
                sanBox.updateBitmap(mGPUImageView.getBitmapWithFilterApplied());
            }
        });
    }
    /**
     * Adds the brightness button. It works like the contrast button, with a 0 to 100 slider
     * starting at 50 and a brightness filter.
     */
    public void addButtonFeatureWhiteBalance(LinearLayout layout,String label, GPUImageFilterTools.FilterType typeFilter){
        FrameLayout itemlayout = Util.createFrameCenter(this, 0,0,(int) (heightScreen * 0.13),(int) (heightScreen * 0.13));
        ImageView imageView= Util.createImageViewCenter(this,0,0, (int) (heightScreen*0.08), (int) (heightScreen*0.08));
        itemlayout.addView(imageView);
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        requestOptions.dontAnimate();
        requestOptions.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+label)).apply(requestOptions).into(imageView);
        layout.addView(itemlayout);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seebar = new FluidSlider(CropFaceActivity.this);
                FrameLayout.LayoutParams lp_Slider = new FrameLayout.LayoutParams((int) (witdhScreen * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp_Slider.gravity = Gravity.CENTER;
                lp_Slider.topMargin = -(int) (heightScreen * 0.0);
                seebar.setLayoutParams(lp_Slider);
                layoutbar.addView(seebar);

                layoutText.setVisibility(View.VISIBLE);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                min = 0;  max = 100;  total = max - min;  currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                // This handler is the only place that selects the brightness filter type; the
                // typeFilter argument is not read here.
                currentTypeFilter = GPUImageFilterTools.FilterType.BRIGHTNESS;
                Function1<Float, Unit> px = new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float px) {
                        String pro = String.valueOf((int) (min + total * px));
                        seebar.setBubbleText(pro);
                        currentValues = Integer.parseInt(pro);
                        return Unit.INSTANCE;
                    }
                };
                seebar.setPositionListener(px);
                Function0<Unit> onPre = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(CropFaceActivity.this, currentValues).execute();
                        return null;
                    }
                };
                seebar.setEndTrackingListener(onPre);
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }

    /**
     * Installs a filter and builds a matching adjuster, but only when there is no filter yet or
     * the new one has a different class. Passing the same class twice keeps the old filter and its
     * adjuster, and passing null leaves an existing filter in place.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);
            mFilterAdjuster=new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }
    public void intiCamera(){
        // Reads ratio entry 1 of the template's infor.txt into h and w; the preview height is then
        // witdhScreen * w / h.
        int h= ReadInfor.readRatioImageX(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        int w= ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
        mGPUImageView = new GPUImage(this);
        // Three stacked layers: a black full-screen background, the content area that holds
        // sanBox, and a full-screen overlay layer for the mask images on top.
        layoytCamera = Util.createLayerTop(this, 0, (int)(heightScreen*0.0), witdhScreen, heightScreen);
        layoutRoot.addView(layoytCamera);

        // The content layer keeps the template ratio at full screen width; for example h = 640 and
        // w = 640 make it as tall as it is wide.
        layoutContent=Util.createLayerTop(this, 0, (int)(heightScreen*0.0), witdhScreen, witdhScreen*w/h);
        layoutMark=Util.createLayerTop(this, 0, (int)(heightScreen*0.0), witdhScreen, heightScreen);

        layoytCamera.setBackgroundColor(Color.BLACK);
        layoytCamera.addView(layoutContent);
        layoytCamera.addView(layoutMark);
        // When the index is -1 or outside list_photo_link, no SandboxView is created and no image
        // is set, so sanBox stays null.
        int position=getIntent().getIntExtra("key_photo",-1);
        currentIndexFace=position;
        if(currentIndexFace != -1 && currentIndexFace< GalleryActivityFace.list_photo_link.size()){
            Bitmap bitmap= Util.decodeFile(new File(GalleryActivityFace.list_photo_link.get(currentIndexFace)),witdhScreen);
            sanBox=new SandboxView(this,bitmap);
            layoutContent.addView(sanBox);
            mGPUImageView.setImage(bitmap);
        }
        ImageView imTop=new ImageView(this);
        // The overlay is sized like the content layer and drawn at 85% opacity above the photo.
        FrameLayout.LayoutParams lpt= new FrameLayout.LayoutParams(witdhScreen, (w*witdhScreen)/h);
        lpt.gravity= Gravity.TOP;
        imTop.setLayoutParams(lpt);
        imTop.setAlpha(0.85f);

        RequestOptions requestOptions=new RequestOptions();
        requestOptions.skipMemoryCache(true);requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // A square ratio (h == w) chooses the 640 x 640 overlay; any other ratio uses
        // top_mask3.png. Caching is turned off for these overlays.
        if(h==w) Glide.with(this).load(Uri.parse("file:///android_asset/mask/top_mask_640_640.png")).apply(requestOptions).into(imTop);
        else Glide.with(this).load(Uri.parse("file:///android_asset/mask/top_mask3.png")).apply(requestOptions).into(imTop);
        layoutMark.addView(imTop);

        // Adds the template's per-slot overlay when it exists, named from the 1-based slot number;
        // index 0 looks for data/sub1.png.
        if(Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/data/sub"+(currentIndexFace+1)+".png")){

            ImageView infor=new ImageView(this);
            FrameLayout.LayoutParams lpt1= new FrameLayout.LayoutParams(witdhScreen, w*witdhScreen/h);
            lpt1.gravity= Gravity.TOP;
            infor.setLayoutParams(lpt1);
            RequestOptions requestOptions1=new RequestOptions();
            requestOptions1.skipMemoryCache(true);requestOptions1.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/data/sub"+(currentIndexFace+1)+".png").apply(requestOptions1).into(infor);
            layoutMark.addView(infor);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Applies a slider value to the current filter in the background and shows the rendered result
     * in the preview.
     */
    public class applyChangeSeebar extends AsyncTask<Void,Void,Void> {
        int value;Bitmap result;Context context;
        public applyChangeSeebar(Context context,int value){
            this.value=value;this.context=context;
        }
        protected void onPostExecute(Void a){
            super.onPostExecute(a);
            // The preview changes only when an adjuster exists and rendering produced a bitmap; an
            // exception in doInBackground leaves result null, so the preview stays unchanged.
            if(mFilterAdjuster !=null){
                if(result!=null) {
                    sanBox.updateBitmap(result);
                }
            }

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if(mGPUImageView!=null) {
                    // The adjuster maps the 0 to 100 or 0 to 360 slider value to the filter's own
                    // parameter, so the same integer scale works for every feature.
                    mFilterAdjuster.adjust(value);
                    mGPUImageView.requestRender();
                    result = mGPUImageView.getBitmapWithFilterApplied();
                }

            }catch (Exception e){}
            return null;
        }
    }
    /**
     * Switches the GPUImage to the filter for one feature type and resets its strength. The
     * loading dialog is shown in the constructor, which runs on the UI thread inside the click
     * handler.
     */
    public class ApplyEffect extends AsyncTask<Void,Void,Void>{
        GPUImageFilterTools.FilterType type;
        public ApplyEffect(GPUImageFilterTools.FilterType TYPE){
            this.type=TYPE;
            DialogLoading.getNewIntast(CropFaceActivity.this,"Processing..",false).show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                Thread.sleep(500L);
                GPUImageFilter filter=null;
                // NONE gets a pass-through filter built from inline shaders; every other type is
                // created by GPUImageFilterTools.
                if(type==GPUImageFilterTools.FilterType.NONE){
                    String FRAGMENT_SHADER = "" + "varying highp vec2 textureCoordinate;\n" + " \n"+ "uniform sampler2D inputImageTexture;\n"+
                            " \n"+ "void main()\n"+ "{\n"+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"+ "}";
                    String VERTEX_SHADER = ""+ "attribute vec4 position;\n"+ "attribute vec4 inputTextureCoordinate;\n"+ " \n"+ "varying vec2 textureCoordinate;\n"+
                            " \n"+ "void main()\n"+ "{\n"+ "    gl_Position = position;\n"+ "    textureCoordinate = inputTextureCoordinate.xy;\n"+ "}";
                    filter=new GPUImageFilter(VERTEX_SHADER,FRAGMENT_SHADER);
                }else filter= GPUImageFilterTools.createFilterForType(CropFaceActivity.this, type);

                switchFilterTo(filter);
                // Brightness and contrast are set to 50 and every other type to 0, which matches
                // the value each slider shows when it opens.
                if(type== GPUImageFilterTools.FilterType.BRIGHTNESS || type== GPUImageFilterTools.FilterType.CONTRAST) mFilterAdjuster.adjust(50); else mFilterAdjuster.adjust(0);
            }catch (Exception e){}
            return null;
        }
        protected void onPostExecute(Void a){
            super.onPostExecute(a);
            // Dismisses the dialog shown in the constructor and requests a render with the newly
            // installed filter, even when doInBackground hit an exception.
            DialogLoading.dimissedDialog();
            if(mGPUImageView !=null) mGPUImageView.requestRender();
        }
    }
    /**
     * Turns the current preview into a masked face image, saves it, and returns its path to the
     * caller as the "link_new_face" extra.
     */
    public class TaskCreateMask extends AsyncTask<Void,Void,Void> {
        String face_mask_string;
        protected void onPreExecute(){
            super.onPreExecute();
            DialogLoading.getNewIntast(CropFaceActivity.this,"Creating..",false).show();
        }
        protected void onPostExecute(Void a){
            super.onPostExecute(a);
            DialogLoading.dimissedDialog();
            // A null name means capturing or saving failed, so the dialog is dismissed and the
            // activity stays open.
            if(face_mask_string==null) return;
            // The activity's own launch intent is reused as the result, so extras it arrived with,
            // such as "key_photo", are returned along with the new path.
            Intent intent = getIntent();
            intent.putExtra("link_new_face",AppUtil.getFaceSource()+"/"+face_mask_string);
            CropFaceActivity.this.setResult(RESULT_OK, intent);
            CropFaceActivity.this.finish();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Snapshots the content layer, so the saved face shows exactly what sanBox
                // displays, including any pan or zoom the user applied.
                Bitmap bitqmap_crop=Util.getBitmapFromView(layoutContent);
                if(bitqmap_crop==null) return null;
                // Uses the ratio entry for this face's slot (index + 1), unlike intiCamera, which
                // reads entry 1.
                int h= ReadInfor.readRatioImageX(currentIndexFace+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                int w= ReadInfor.readRatioImageY(currentIndexFace+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");

                // Util helpers resize the snapshot to the slot's size and crop it from the top
                // before the mask is applied.
                Bitmap resultBitmap=Util.getResizedBitmap(bitqmap_crop,w*h/h,h);
                resultBitmap=Util.cropBitmapTop(resultBitmap);

                Bitmap de=null;
                // Glide's submit().get() blocks until the mask is loaded, which is why this runs
                // in doInBackground; a square slot gets the 640 x 640 mask.
                if(h==w)  de=Glide.with(getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/mask/mask_face_640_640.png")).submit(h,w).get();
                else de=Glide.with(getApplicationContext()).asBitmap().load(Uri.parse("file:///android_asset/mask/mask_face.png")).submit(h,w).get();

                resultBitmap=Util.stackMaskingProcess(resultBitmap,de);

                // The file name is a time-based prefix from Util.createNameTime plus "face.png",
                // so each save writes a new file in the face folder.
                face_mask_string=Util.createNameTime()+"face.png";
                Util.savePhotoBitmap(resultBitmap,AppUtil.getFaceSource(),face_mask_string);

                // Updates the shared gallery lists in place at this face's index, so
                // GalleryActivityFace sees the new bitmap and path.
                GalleryActivityFace.list_bitmap_photo_link.set(currentIndexFace,resultBitmap);
                GalleryActivityFace.list_photo_link.set(currentIndexFace,AppUtil.getFaceSource()+"/"+face_mask_string);

            }catch (Exception e){ face_mask_string=null; }
            return null;
        }
    }
}
