/*
 * Builds a photo design screen from an effect's asset folder and the user's first body photo, and
 * lets the user edit and export it. onCreate adds the title bar and bottom bar, then
 * loadBitmapPhoto reads the effect's sizes and layer images off the UI thread and, when it
 * finishes, builds the hidden effect panel and one of two layouts chosen by
 * MANAGER_DATA.TYPE_COLLAGE. The replace, crop and effect buttons all end by running
 * loadBitmapPhoto again or by filtering the body through the shared GPUImage. The slider relies on
 * ApplyEffect having set mFilter and mFilterAdjuster first. Export renders layoutContain to a PNG
 * and opens the result screen. State is shared through static MANAGER_DATA fields and through the
 * bitmap, view and filter fields below.
 */
package com.video.happybirthday_paragon.PHOTO.photospiral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ramotion.fluidslider.FluidSlider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.video.happybirthday_paragon.addface.GPUImageFilterTools;
import com.video.happybirthday_paragon.addface.GPUImageFilterTools.FilterType;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.R;

import java.io.File;
import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class MainDesignPhotoActivity extends Activity {
    /**
     * Screen size in pixels, set in onCreate from the default display; every layout size here is a
     * fraction of these, e.g. the bottom bar is 0.2 of the height, 384 px on a 1920 px tall
     * screen.
     */
    public static int widthScreen;
    public static int heightScreen;
    FrameLayout layoutRoot,layoutTitle,layoutMidle;
    FrameLayout layoutContain,layoutBackground,layoutBackground_top,layoutBody;
    RelativeLayout layoutBodyReal;
    MaskableFrameLayout layoutMask;
    Bitmap bitmap_background,bitmap_body;
    Bitmap bitmap_background_top;
    Bitmap mask_tranparenst;
    ImageView bodyPerson;
    FrameLayout layoutButtom,layoutEffect,layoutText;
    RotateZoomImageView iv;
    public static final int KEY_SELECT_PHOTO=256;
    /**
     * Holds the body bitmap for filtering. It is created in initFilterList, its image is replaced
     * by loadBitmapPhoto and intLayoutType_TWO, and its filter is set only through switchFilterTo.
     */
    GPUImage mGPUImageView;
    /**
     * Adjuster bound to mFilter; it is rebuilt only when switchFilterTo installs a filter of a new
     * class, and applyChangeSeebar needs it to be non-null.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private GPUImageFilter mFilter;
    public GPUImageFilterTools.FilterType currentTypeFilter;
    String nameEffect;
    /**
     * Slider range and last chosen value; total is max minus min and scales the slider's 0..1
     * fraction to an integer.
     */
    int min=0,max=100,total,currentValues;
    FluidSlider seebar ;
    /**
     * Request codes for the replace flow: picking a photo, then cutting the body, chained in
     * onActivityResult.
     */
    final int KEY_SELECT_BODY=21,KEY_CUT_BODY=22;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar setup is wrapped so that a failure here is only printed and the activity
        // still goes on to be created.
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#000000"));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // On API level 26 no orientation is requested at all; on every other level the activity
        // asks for an unspecified orientation.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        AppUtil.createAllFolderIfNotExit();
        // Screen size must be known before initTitle and initListDesing run, because both size
        // their views from widthScreen and heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
        setContentView(R.layout.layout_zoom_body);
        layoutRoot=(FrameLayout)findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#000000"));
        // Title and bottom bars are built at once; the effect panel and the middle design area
        // wait for loadBitmapPhoto, since they need bitmap_body and the effect's video size.
        initTitle();
        initListDesing();
        new loadBitmapPhoto(MANAGER_DATA.name_effect).execute();
    }

    /**
     * Runs from loadBitmapPhoto.onPostExecute, so each reload creates a new GPUImage on the
     * current bitmap_body and adds another hidden effect panel to layoutRoot.
     */
    public void initFilterList(){
        mGPUImageView = new GPUImage(this);
        mGPUImageView.setImage(bitmap_body);
        layoutEffect= Util.createFrameBottom(this,0,0,widthScreen,(int)(heightScreen*0.2));
        layoutRoot.addView(layoutEffect);
        layoutEffect.setVisibility(View.INVISIBLE);
        initDoneCanncel();
    }

    /**
     * Replaces mFilter only when none is set yet or the new filter is non-null and of another
     * class. Passing a second contrast filter keeps the first instance and its adjuster, and
     * passing null keeps the current filter. The result is always pushed to the GPUImage.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

        }
        mGPUImageView.setFilter(mFilter);
    }
    /**
     * Adds the Cancel label inside layoutEffect. Tapping it hides the label and the effect panel
     * and shows the bottom bar again, without undoing any filter already shown on the body.
     */
    public void initDoneCanncel(){
        layoutText= Util.createFrameBottom(this,0,(int)(heightScreen*0.0),widthScreen,(int)(heightScreen*0.2));
        layoutEffect.addView(layoutText);
        TextView tv= Util.createTextViewCenter(getApplicationContext(),(int)(widthScreen*0.0),-((int)(heightScreen*0.06)),-2,-2);
        Util.setTextAppearance(tv,this,android.R.style.TextAppearance_Small);
        tv.setTextColor(Color.WHITE);
        tv.setText("Cancel");
        layoutText.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutText.setVisibility(View.INVISIBLE);
                layoutEffect.setVisibility(View.INVISIBLE);
                layoutButtom.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Three asset icons are centred in the bottom bar and spread sideways by leftMargin: crop at
     * minus 0.17 of the width, replace in the centre and effect at plus 0.17. Glide loads run only
     * while the activity is not finishing, and any load error is ignored.
     */
    public void initListDesing(){
        layoutButtom= Util.createFrameBottom(this,0,0,widthScreen,(int)(heightScreen*0.2));
        layoutRoot.addView(layoutButtom);
        layoutButtom.setBackgroundColor(Color.parseColor("#201f24"));
        ImageView ivReplace=new ImageView(this);
        // Icon sides are fractions of the screen height, e.g. 0.04 times 1920 gives 76 px square.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
        params.gravity= Gravity.CENTER;
        params.leftMargin=(int)(widthScreen*0.0);
        ivReplace.setLayoutParams(params);
        layoutButtom.addView(ivReplace);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu/replace.png")).into(ivReplace);
            }
        }catch (Exception ex){}
        ImageView ivCrop=new ImageView(this);
        FrameLayout.LayoutParams paramsCrop=new FrameLayout.LayoutParams((int)(heightScreen*0.045),(int)(heightScreen*0.045));
        paramsCrop.gravity= Gravity.CENTER;
        // A negative margin shifts the crop icon left of centre, e.g. 0.17 times a 1080 px width
        // gives 183 px.
        paramsCrop.leftMargin=-((int)(widthScreen*0.17));
        ivCrop.setLayoutParams(paramsCrop);
        layoutButtom.addView(ivCrop);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu/crop.png")).into(ivCrop);
            }
        }catch (Exception ex){}
        ImageView ivCADOZO=new ImageView(this);
        FrameLayout.LayoutParams paramsCADOO=new FrameLayout.LayoutParams((int)(heightScreen*0.045),(int)(heightScreen*0.045));
        paramsCADOO.gravity= Gravity.CENTER;
        paramsCADOO.leftMargin=(int)(widthScreen*0.17);
        ivCADOZO.setLayoutParams(paramsCADOO);
        layoutButtom.addView(ivCADOZO);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu/effect.png")).into(ivCADOZO);
            }
        }catch (Exception ex){}
        ivReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery with the photo limit; an OK result under KEY_SELECT_BODY leads
                // on to the cutting screen.
                Intent intent=new Intent(MainDesignPhotoActivity.this,GalleryActivityCutBody.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent,KEY_SELECT_BODY);
            }
        });
        ivCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crop only runs when a photo path is stored; it crops the file at the first path
                // to PNG, and the result comes back under CropImage's request code.
                if (MANAGER_DATA.list_photo_link.size()>0) {
                    CropImage.activity(Uri.fromFile(new File(MANAGER_DATA.list_photo_link.get(0)))).
                            setOutputCompressFormat(
                                    Bitmap.CompressFormat.PNG).
                            start(MainDesignPhotoActivity.this);
                }
            }
        });
        ivCADOZO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the bottom bar, adds a new slider to the effect panel and shows the panel.
                // It then resets the range to 0..100 at 50 and starts the contrast filter.
                layoutButtom.setVisibility(View.INVISIBLE);
                //create Seekbar
                seebar = new FluidSlider(MainDesignPhotoActivity.this);
                FrameLayout.LayoutParams paramsSeeBar=new FrameLayout.LayoutParams((int)(widthScreen*0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsSeeBar.gravity=Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                paramsSeeBar.topMargin=-((int)(heightScreen*0.0));
                seebar.setLayoutParams(paramsSeeBar);
                layoutEffect.addView(seebar);
                layoutText.setVisibility(View.VISIBLE);
                layoutEffect.setVisibility(View.VISIBLE);
                //init seebar
                min=0;
                max=100;
                total=max-min;
                currentValues=50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText(String.valueOf(50));
                currentTypeFilter= GPUImageFilterTools.FilterType.CONTRAST;
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        // Maps the slider fraction to an integer by truncation, e.g. 0.375 gives 0
                        // + 100 times 0.375 = 37.5, shown and stored as 37.
                        final String valueFloat = String.valueOf((int) (min + (total * aFloat)));
                        seebar.setBubbleText(valueFloat);
                        currentValues=Integer.parseInt(valueFloat);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // On release the last value is applied in the background; this uses the
                        // adjuster that ApplyEffect set up when the panel opened.
                        new applyChangeSeebar(MainDesignPhotoActivity.this,currentValues).execute();
                        return null;
                    }
                });
                // Installs the contrast filter and adjusts it to 50, so the first render matches
                // the slider's starting position.
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled pick, cut or crop leaves the screen unchanged.
        if (resultCode==RESULT_OK){
            if (requestCode==KEY_SELECT_BODY){
                // After a photo is picked, the cutting screen is started with the same limit; when
                // it returns OK, loadBitmapPhoto rebuilds the design from
                // MANAGER_DATA.list_bitmap_photo_link.
                Intent intent=new Intent(this,ProcessingCutActivity.class);
                intent.putExtra("limit_number",MANAGER_DATA.number_image);
                startActivityForResult(intent,KEY_CUT_BODY);
            }
            if (requestCode==KEY_CUT_BODY){
                new loadBitmapPhoto(MANAGER_DATA.name_effect).execute();
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // Glide decodes the cropped file off the UI thread. onResourceReady replaces
                    // the photo list with that single bitmap and reloads the design. Returning
                    // false leaves Glide's own handling in place.
                    Glide.with(this).asBitmap().load(resultUri).addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            MANAGER_DATA.list_bitmap_photo_link.clear();
                            MANAGER_DATA.list_bitmap_photo_link.add(resource);
                            new loadBitmapPhoto(MANAGER_DATA.name_effect).execute();
                            return false;
                        }
                    }).submit();

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }

    }

    /**
     * Home, on the left, closes the activity. Export, on the right, shows a Saving dialog and
     * starts SaveFile, which dismisses it when done.
     */
    public void initTitle(){
        layoutTitle= Util.createFrameTop(this,0,0,widthScreen,(int)(heightScreen*0.08));
        layoutRoot.addView(layoutTitle);
        ImageView ivHome=new ImageView(this);

        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int)(heightScreen*0.03),(int)(heightScreen*0.03));
        params.gravity= Gravity.CENTER_VERTICAL|Gravity.LEFT;
        params.leftMargin=(int)(widthScreen*0.04);
        ivHome.setLayoutParams(params);
        layoutTitle.addView(ivHome);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu/icon_home.png")).into(ivHome);
            }
        }catch (Exception ex){}
        ImageView ivExport=new ImageView(this);

        // The export icon keeps a 276 by 93 shape, e.g. a 1920 px screen gives height (int)72.96 =
        // 72 and width (int)(72.96 × 276 / 93) = 216.
        FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams((int)(heightScreen*0.038*276/93),(int)(heightScreen*0.038));
        params2.gravity= Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        params2.rightMargin=(int)(widthScreen*0.04);
        ivExport.setLayoutParams(params2);
        layoutTitle.addView(ivExport);
        try {
            if (!isFinishing()) {
                Glide.with(this).load(Uri.parse("file:///android_asset/menu/icon_export.png")).into(ivExport);
            }
        }catch (Exception ex){}
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLoading.getNewIntast(MainDesignPhotoActivity.this,"Saving...",false).show();
                new SaveFile().execute();
            }
        });
    }


    /**
     * Loads the effect's size and layer images and the body bitmap on a background thread, then
     * builds the layout on the UI thread. Any exception in the background part is swallowed.
     * Fields that were not reached keep their earlier values, or stay null on the first run.
     */
    public class loadBitmapPhoto extends AsyncTask<Void,Void,Void> {
        String name_effect;
        String trimVIdeo;
        public loadBitmapPhoto(String name_effect){
            this.name_effect=name_effect;

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Every layer is decoded at the video size from infor.txt and centre-cropped, so
                // the background, top and mask bitmaps share the same dimensions. Disk caching of
                // every kind is enabled.
                RequestOptions requestOptions=new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                MANAGER_DATA.video_size_Y= ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                ReadInfor.readRatioImageX(1,AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                // background.jpg is preferred over background.png; when neither exists,
                // bitmap_background is not assigned.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/background.jpg")){
                    bitmap_background = Glide.with(MainDesignPhotoActivity.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect) + "/background.jpg").apply(requestOptions).submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                }else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/background.png")){
                    bitmap_background = Glide.with(MainDesignPhotoActivity.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect) + "/background.png").apply(requestOptions).submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                }
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/background_top.png")) {
                    bitmap_background_top = Glide.with(MainDesignPhotoActivity.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect) + "/background_top.png").apply(requestOptions).submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                }
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/mask.png")) {
                    mask_tranparenst = Glide.with(MainDesignPhotoActivity.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect) + "/mask.png").apply(requestOptions).submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                }
                // With an empty photo list, bitmap_body and maskBody_Ogrinal keep their previous
                // values.
                if (MANAGER_DATA.list_bitmap_photo_link.size()>0) {
                    bitmap_body = MANAGER_DATA.list_bitmap_photo_link.get(0);
                    bitmap_body=applyEffectToBody(bitmap_body,1);
                    // The effect-treated body is kept in MANAGER_DATA.maskBody_Ogrinal;
                    // applyChangeSeebar crops each filtered result with it, so the result keeps
                    // the body's shape.
                    MANAGER_DATA.maskBody_Ogrinal=bitmap_body;
                    // On the first load mGPUImageView is still null; initFilterList creates it
                    // afterwards with the new bitmap_body.
                    if (mGPUImageView!=null) {
                        mGPUImageView.setImage(bitmap_body);
                    }
                }
            } catch (Exception ex) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // TYPE_COLLAGE 1 and 2 pick a layout; any other value shows a toast and closes the
            // activity.
            initFilterList();
            if (MANAGER_DATA.TYPE_COLLAGE==1) {
                intLayoutType_One();
            }else if (MANAGER_DATA.TYPE_COLLAGE==2){
                intLayoutType_TWO();
            }else {
                Toast.makeText(MainDesignPhotoActivity.this,"Please update new version to use this art!",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    /**
     * Stacks three layers of the same size in layoutContain: the background image, the body in iv,
     * then the top overlay. Because they are added in that order, the body is drawn between
     * background and overlay.
     */
    public void intLayoutType_One(){
        try {
            // Only the old middle frame's children are removed; the frame itself stays in
            // layoutRoot, and a new one is added on top of it.
            if (layoutMidle!=null){
                layoutMidle.removeAllViews();
            }
            // The middle area starts 0.08 of the height down, below the title, and spans 0.72,
            // leaving 0.2 for the bottom bar (0.08 + 0.72 + 0.2 = 1).
            layoutMidle = Util.createFrameTop(this, 0, (int) (heightScreen * 0.08), widthScreen, (int) (heightScreen * 0.72));
            layoutRoot.addView(layoutMidle);
            int width_container=0;
            int height_container=0;
            // Fits the container to the video's aspect ratio. A wide or square video fills the
            // width, e.g. 1280x720 on a 1080 px width gives height 1080 × 720 / 1280 = 607. A tall
            // video fills the 0.72 band, e.g. 0.72 × 1920 = 1382 high and 720 × 1382 / 1280 = 777
            // wide. A zero size throws, and the catch below ends the build.
            if (MANAGER_DATA.video_size_X >= MANAGER_DATA.video_size_Y) {
                width_container=widthScreen;
                height_container=(width_container*MANAGER_DATA.video_size_Y)/MANAGER_DATA.video_size_X;
                layoutContain = Util.createFrameCenter(this, 0, (int) (heightScreen * 0.0), widthScreen, height_container);
            } else {
                height_container=(int)(heightScreen*0.72);
                width_container=(MANAGER_DATA.video_size_X*height_container)/MANAGER_DATA.video_size_Y;
                layoutContain = Util.createFrameCenter(this, 0, (int) (heightScreen * 0.0), width_container, height_container);
            }
            layoutMidle.addView(layoutContain);
            layoutBackground=Util.createFrameTop(this,0,0,width_container,height_container);
            layoutContain.addView(layoutBackground);
            ImageView mImageBg=Util.createImageView(this,0,0,width_container,height_container);
            if (bitmap_background!=null) {
                mImageBg.setImageBitmap(bitmap_background);
            }
            layoutBackground.addView(mImageBg);
            layoutBody=Util.createFrameTop(this,0,0,width_container,height_container);
            layoutContain.addView(layoutBody);
            RelativeLayout layoutYaw=new RelativeLayout(this);
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            layoutYaw.setLayoutParams(params);
            layoutBody.addView(layoutYaw);
            // Touch events on iv are passed to iv's own onTouch, and its return value decides
            // whether the event is consumed.
            iv = new RotateZoomImageView(getApplicationContext());
            iv.setImageBitmap(bitmap_body);
            FrameLayout.LayoutParams paramsIv=new FrameLayout.LayoutParams(width_container,height_container);
            paramsIv.gravity=Gravity.CENTER;
            iv.setLayoutParams(paramsIv);
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    return iv.onTouch(view,motionEvent);
                }
            });
            layoutYaw.addView(iv);
            // The top layer is added last so that it draws over the body.
            layoutBackground_top=Util.createFrameTop(this,0,0,width_container,height_container);
            layoutContain.addView(layoutBackground_top);
            ImageView mImageBg_top=Util.createImageView(this,0,0,width_container,height_container);
            if (bitmap_background_top!=null) {
                mImageBg_top.setImageBitmap(bitmap_background_top);
            }
            layoutBackground_top.addView(mImageBg_top);
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    /**
     * Builds a white container of screen width, with its height scaled by the video ratio. It
     * inflates the maskable layout, masked by bitmap_background in SRC_IN mode, and holds iv with
     * the whole body inside it. A separate layer added after it holds bodyPerson, the body cut by
     * mask_tranparenst. iv is linked to bodyPerson through setBodyReal.
     */
    public void intLayoutType_TWO(){
        if (layoutMidle!=null){
            layoutMidle.removeAllViews();
        }
        // Unlike type one, this middle area spans 0.8 of the height from 0.08, so it reaches into
        // the band used by the bottom bar.
        layoutMidle = Util.createFrameTop(this, 0, (int) (heightScreen * 0.08), widthScreen, (int) (heightScreen * 0.8));
        layoutRoot.addView(layoutMidle);
        // Container height is the video height scaled to the screen width, e.g. 720x1280 on 1080
        // px gives 1280 × 1080 / 720 = 1920.
        layoutContain = Util.createFrameCenter(this, 0, (int) (heightScreen * 0.08), widthScreen, (MANAGER_DATA.video_size_Y * widthScreen) / MANAGER_DATA.video_size_X);
        layoutMidle.addView(layoutContain);
        layoutContain.setBackgroundColor(Color.WHITE);

        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = inflater.inflate(R.layout.layoutmask, null);
            layoutMask = (MaskableFrameLayout) child.findViewById(R.id.masklayout);
            FrameLayout.LayoutParams paramsMask=new FrameLayout.LayoutParams(widthScreen,(widthScreen*MANAGER_DATA.video_size_Y)/MANAGER_DATA.video_size_X);
            paramsMask.gravity=Gravity.CENTER;
            layoutMask.setLayoutParams(paramsMask);

            layoutContain.addView(child);
            layoutBodyReal=new RelativeLayout(this);
            FrameLayout.LayoutParams paramsBody=new FrameLayout.LayoutParams(widthScreen,(widthScreen*MANAGER_DATA.video_size_Y)/MANAGER_DATA.video_size_X);
            paramsBody.gravity=Gravity.CENTER;
            layoutBodyReal.setLayoutParams(paramsBody);
            layoutContain.addView(layoutBodyReal);
            layoutMask.setPorterDuffXferMode(PorterDuff.Mode.SRC_IN);
            final BitmapDrawable maskImage = new BitmapDrawable(getResources(),bitmap_background);
            layoutMask.setMask(maskImage);
            RelativeLayout layoutYaw=new RelativeLayout(this);
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            layoutYaw.setLayoutParams(params);
            layoutMask.addView(layoutYaw);
            bodyPerson=Util.createImageView(this,0,0,widthScreen,(widthScreen*MANAGER_DATA.video_size_Y)/MANAGER_DATA.video_size_X);
            Bitmap bodyBalayout=bitmap_body;
            Bitmap newMask;
            if (mask_tranparenst!=null) {
                // The mask is resized to the body's longer side as its width, with its height
                // following the background's ratio. E.g. a 800x1200 body and a 720x1280 background
                // give 1200 by 1200 × 1280 / 720 = 2133. This step needs bitmap_background
                // whenever a mask exists.
                int newSize = bodyBalayout.getWidth();
                if (bodyBalayout.getHeight()>bodyBalayout.getWidth()){
                    newSize = bodyBalayout.getHeight();
                }
                newMask = Util.getResizedBitmap(mask_tranparenst, newSize, (newSize * bitmap_background.getHeight() / bitmap_background.getWidth()));
                bodyBalayout = Util.cropBitmapWithMask(bodyBalayout,newMask);
            }
            bodyPerson.setImageBitmap(bodyBalayout);
            layoutBodyReal.addView(bodyPerson);
            iv = new RotateZoomImageView(getApplicationContext());
            iv.setBodyReal(bodyPerson);
            iv.setImageBitmap(bitmap_body);
            iv.setLayoutParams(paramsMask);
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    return iv.onTouch(view,motionEvent);
                }
            });
            // Later filter renders start from the masked body, and applyChangeSeebar still crops
            // their output with maskBody_Ogrinal.
            mGPUImageView.setImage(bodyBalayout);
            layoutYaw.addView(iv);
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    /**
     * Applies the slider value to the current filter, renders the body bitmap off screen and crops
     * it with the stored body mask. It then shows the result in bodyPerson for layout two or in iv
     * for layout one. If there is no GPUImage or any step throws, result stays null and the screen
     * is left as it was.
     */
    public class applyChangeSeebar extends AsyncTask<Void,Void,Void> {
        int value;
        Context context;
        Bitmap result;
        public applyChangeSeebar(Context context,int value) {
            this.value=value;
            this.context=context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (mGPUImageView!=null) {
                    mFilterAdjuster.adjust(value);
                    mGPUImageView.requestRender();
                    Bitmap resultBe=mGPUImageView.getBitmapWithFilterApplied();
                    resultBe = Util.cropBitmapWithMask(resultBe, MANAGER_DATA.maskBody_Ogrinal);
                    result = resultBe;
                }
            }catch (Exception ex){}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed or skipped render keeps the image that is already shown.
            if (result == null) {
                return;
            }
            try {
                if (MANAGER_DATA.TYPE_COLLAGE == 2) {
                    bodyPerson.setImageBitmap(result);
                }
                if (MANAGER_DATA.TYPE_COLLAGE == 1){
                    iv.setImageBitmap(result);
                }
                // The new bitmap is set before these calls, so it stays in place even when one of
                // these layouts was never built for the current layout type and the catch ends the
                // block.
                layoutContain.invalidate();
                layoutBody.invalidate();
                layoutBodyReal.invalidate();
                iv.invalidate();
            }catch (Exception ex){}
        }
    }
    /**
     * Colour dodge for one channel, where in2 is the base and in1 the blend. A base of 255 stays
     * 255; otherwise the result is blend × 256 / (255 − base) with float division, capped at 255.
     * E.g. blend 50 and base 105 give 12800 / 150 = 85. Blend 100 and base 155 give 256, capped to
     * 255.
     */
    private int colordodge(int in1, int in2){

        float image = (float)in2;
        float mask = (float)in1;
        return ((int) ((image == 255) ? image:Math.min(255, (((long)mask << 8 ) / (255 - image)))));
    }
    /**
     * Blends two bitmaps pixel by pixel using ARGB_8888 copies of each. The output is written into
     * the source's copy with alpha forced to 255, and the blend copy is recycled. The layer needs
     * at least as many pixels as the source, or reading its buffer runs out before the loop ends.
     */
    public Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer) {
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        // copyPixelsToBuffer moves the buffer position to the end, so the rewind is needed for
        // get() to start at the first pixel.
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

        // Rewound so that copyPixelsFromBuffer reads the written pixels from the start.
        buffOut.rewind();

        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();

        return base;
    }

    /**
     * In the background, renders layoutContain to a bitmap and saves it as a PNG named with a time
     * prefix plus spiral_img.png in the output folder. Afterwards it closes the loading dialog and
     * opens SaveAndShowActivity with the full path. name is set in doInBackground and read in
     * onPostExecute, which AsyncTask runs afterwards.
     */
    public class SaveFile extends AsyncTask<Void,Void,Void>{
        public String name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            Intent intent=new Intent(MainDesignPhotoActivity.this,SaveAndShowActivity.class);
            intent.putExtra("link_save_bitmap",AppUtil.getPath_Out_Video_final()+"/"+name);
            startActivity(intent);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            name= Util.createNameTime()+"spiral_img.png";
            Util.savePhotoBitmap(Util.getBitmapFromView(layoutContain),AppUtil.getPath_Out_Video_final(),name);
            return null;
        }
    }

    /**
     * Reads the effect type for the given index from the effect's infor.txt. Type 1 returns a
     * grayscale copy made with a temporary GPUImage that holds a group containing only the
     * grayscale filter. Type 0 and any other value return the bitmap unchanged.
     */
    public Bitmap applyEffectToBody(Bitmap bitmap, int value){
        int typeEffect=ReadInfor.readTypeEffect(value,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        if (typeEffect==0){
            return bitmap;
        }else if (typeEffect==1){
            GPUImage mGPUImageView=new GPUImage(this);
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            GPUImageFilter fillter =new GPUImageGrayscaleFilter();
            GPUImageFilter fillter1 =new GPUImageBrightnessFilter(0.2f);
            filterGroup.addFilter(fillter);
            mGPUImageView.setFilter(filterGroup);
            bitmap=mGPUImageView.getBitmapWithFilterApplied(bitmap);
        }
        return bitmap;
    }
    /**
     * Adds a bar with check, close and flip icons. Check reads the image ratio from infor.txt,
     * using 640 by 640 when either value is zero. It renders layoutBody with transparency, resizes
     * it, makes it the only stored photo, and returns RESULT_OK.
     */
    public void initButtonFeature(){
        FrameLayout layout=Util.createFrameBottom(this,0,0,widthScreen,(int)(heightScreen*0.08));
        layoutRoot.addView(layout);
        //check
        ImageView check= Util.createImageViewRight(this,(int)(widthScreen*0.04),0,(int)(heightScreen*0.035),(int)(heightScreen*0.035));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/checked.png")).into(check);
        layout.addView(check);
        //close
        ImageView close= Util.createImageViewLeftCenter(this,(int)(widthScreen*0.02),0,(int)(heightScreen*0.035),(int)(heightScreen*0.035));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_close.png")).into(close);
        layout.addView(close);
        //flip
        ImageView flip= Util.createImageViewCenter(this,(int)(widthScreen*0.04),0,(int)(heightScreen*0.05),(int)(heightScreen*0.05));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/flip.png")).into(flip);
        layout.addView(flip);



        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int img_width=ReadInfor.readRatioImageX(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                int img_height=ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                if (img_width==0||img_height==0){
                    img_width=640;  img_height=640;
                }
                Bitmap bitmap=Util.getBitmapFromViewTranparent(layoutBody);
                bitmap=Util.getResizedBitmapKeepRation(bitmap,img_height, img_width);
                MANAGER_DATA.list_bitmap_photo_link.clear();
                MANAGER_DATA.list_bitmap_photo_link.add(bitmap);
                Intent intent=new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    /**
     * Inverts each pixel's colour channels and keeps its alpha, e.g. alpha 200 with red 10, green
     * 128 and blue 255 becomes alpha 200 with 245, 127 and 0. It reads and writes one pixel at a
     * time, into a new bitmap of the same size and config.
     */
    public static Bitmap createInvertedBitmap(Bitmap bm) {
        Bitmap bmOut = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        int A, R, G, B;
        int pixelColor;
        int height = bm.getHeight();
        int width = bm.getWidth();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixelColor = bm.getPixel(x, y);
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
     * Switches the shared effect name to theme27 for every later reader. It loads that theme's
     * body1.png asynchronously as the mask of layoutMask and then adds a square background view on
     * top of it. layoutMask must already exist, which only intLayoutType_TWO ensures, and it is
     * added to layoutRoot before the image arrives.
     */
    public void intMaskLayout(){
        MANAGER_DATA.name_effect="theme27";
        ReadInfor.readRatioImageX(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
        ReadInfor.readRatioImageY(1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

        Glide.with(this).asBitmap().load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/body1.png").into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                final BitmapDrawable maskImage = new BitmapDrawable(getResources(),resource);
                layoutMask.setMask(maskImage);
                RequestOptions requestOptions=new RequestOptions();
                // The background is always decoded afresh, without the memory or disk cache.
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                ImageView ivBackground=Util.createImageView(MainDesignPhotoActivity.this,0,0,widthScreen,widthScreen);
                if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/background.jpg")) {
                    Glide.with(MainDesignPhotoActivity.this).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/background.jpg").apply(requestOptions).into(ivBackground);
                }
                layoutMask.addView(ivBackground);

            }
        });
        layoutRoot.addView(layoutMask);
    }
    /**
     * The constructor shows a Processing dialog on the calling thread. The background part waits
     * 500 ms, builds the filter for the type, installs it through switchFilterTo and sets the
     * adjuster's starting value. onPostExecute always closes the dialog and asks for a render,
     * even when the background part threw.
     */
    public class ApplyEffect extends AsyncTask<Void,Void,Void> {
        FilterType type;
        public ApplyEffect(FilterType type){
            this.type=type;
            DialogLoading.getNewIntast(MainDesignPhotoActivity.this,"Processing..",false).show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(500);
                GPUImageFilter filter;
                // The vertex shader passes the position and texture coordinate through, and the
                // fragment shader copies the sampled texel, so type NONE renders the image
                // unchanged.
                String strVertexShader="attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}";
                String strFragmentShader="varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"+
                        "}";
                if (type == FilterType.NONE) {
                    filter =new GPUImageFilter(strVertexShader,strFragmentShader);
                } else {
                    filter = GPUImageFilterTools.createFilterForType(MainDesignPhotoActivity.this, type);
                }
                switchFilterTo(filter);
                // Brightness and contrast start at 50, the slider's initial value; every other
                // filter starts at 0.
                if (type==FilterType.BRIGHTNESS || type==FilterType.CONTRAST){
                    mFilterAdjuster.adjust(50);
                }else {
                    mFilterAdjuster.adjust(0);
                }
            }catch (Exception ex){}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            if (mGPUImageView!=null) {
                mGPUImageView.requestRender();
            }
        }
    }
}
