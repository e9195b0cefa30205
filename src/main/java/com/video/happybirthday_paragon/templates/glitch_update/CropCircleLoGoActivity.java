/*
 * Lets the user fit a logo photo into a square sandbox under a translucent circle overlay, then
 * cuts that square to a circle, saves it as a PNG and returns its path to the caller. onCreate
 * stores the screen size in static fields, then intiCamera builds the preview from the first path
 * in MANAGER_DATA.LIST_LINK_LOGO and initBottom adds the accept button. Every layout size derives
 * from those stored values, so they must be set first. A gallery pick passes through a square crop
 * and replaces the sandbox bitmap. The slider, the filter fields and the background tasks share
 * min/max/currentValues and mFilter/mFilterAdjuster. Accept runs TaskCreateMask, which snapshots
 * the content layer, masks it, saves it, updates GalleryActivityFace's static lists and finishes
 * with RESULT_OK.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ramotion.fluidslider.FluidSlider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.addface.GPUImageFilterTools;
import com.video.happybirthday_paragon.addface.GalleryActivityFace;
import com.video.happybirthday_paragon.addface.SandboxView;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class CropCircleLoGoActivity extends Activity {
    /**
     * Request code for the gallery pick; onActivityResult matches it to start the square crop,
     * while the crop's own result arrives under CropImage's request code.
     */
    private static final int SELECT_PHOTO = 100;
    /**
     * Screen size in pixels, written in onCreate and read by every layout method; a layout built
     * before onCreate sets them would get zero sizes.
     */
    public static int witdhScreen = 0;
    public static int heightScreen = 0;
    ImageView imageMask_grid;
    SandboxView sanBox;
    FrameLayout layoutBottom;
    FrameLayout layoytCamera;
    LinearLayout layoutBoder;
    FrameLayout layoutbar, layoutText, layoutFeature;

    FrameLayout titleLayout;

    FrameLayout layoutMark,layoutContent;
    FrameLayout layoutRoot = null;

    /**
     * Slider state: total is max minus min, and currentValues holds the integer the slider last
     * showed, which the end-tracking listener hands to applyChangeSeebar.
     */
    int min = 0, max = 100;
    int total;
    int currentValues;
    public GPUImageFilterTools.FilterType currentTypeFilter;
    FluidSlider seebar;

    /**
     * Current filter and its adjuster, replaced only through switchFilterTo; ApplyEffect touches
     * them on a background thread and applyChangeSeebar reads the adjuster on the main thread.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster = null;
    private GPUImageFilter mFilter = null;

    TextView name_filter;
    /**
     * Index into GalleryActivityFace's static lists that TaskCreateMask overwrites; plus one, it
     * also selects the entry read from infor.txt.
     */
    int currentIndexFace = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar colouring is wrapped so a failure there only prints a stack trace and the rest of
        // setup still runs.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#4f3eff"));
            window.setNavigationBarColor(Color.parseColor("#1e1e1e"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_menu);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Size is captured once, e.g. a 1080 by 1920 display gives witdhScreen 1080 and
        // heightScreen 1920 for all the arithmetic below.
        Display d = getWindowManager().getDefaultDisplay();
        witdhScreen = d.getWidth();
        heightScreen = d.getHeight();
        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);

        // intiCamera must come first because it creates layoytCamera, which is coloured just
        // below.
        intiCamera();
        initBottom();

        layoytCamera.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.setBackgroundColor(Color.parseColor("#4f3eff"));
        layoutRoot.setBackgroundColor(Color.parseColor("#4f3eff"));

    }

    /**
     * Opens a content picker limited to images; the choice comes back to onActivityResult under
     * SELECT_PHOTO.
     */
    public void pickAudio_VIDEO() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A picked image goes to the cropper with a 1:1 aspect and guidelines, matching the square
        // sandbox; a null intent is ignored.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            if (imageReturnedIntent != null) {
                Uri resultUri = imageReturnedIntent.getData();
                CropImage.activity(resultUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(this);
            }
        }
        // On a successful crop the cropped file is decoded with the screen width and replaces the
        // sandbox bitmap; a cancelled crop leaves the current bitmap in place.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);

            if (resultCode == RESULT_OK) {

                Uri path_uri = result.getUri();
                String path = path_uri.getPath();
                if (path != null) {
                    sanBox.updateBitmap(Util.decodeFile(new File(path), witdhScreen));
                }
            }
        }
    }

    /**
     * The bottom layer takes the height left under a full-width 540:720 area; width 1080 gives
     * 1080*720/540 = 1440, so on a 1920-high screen the layer is 480 high.
     */
    public void initBottom() {
        //=====Layout Bottom
        layoutBottom = Util.createLayerBottom(this, 0, 0, witdhScreen, heightScreen - (witdhScreen * 720 / 540));
        layoutRoot.addView(layoutBottom);

        ImageView imageAccept = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_ok2.png")).into(imageAccept);
        // Accept button is 5% of screen height tall with a 400:150 width ratio; on a 1920-high
        // screen that is 96 by 256 pixels, lifted 172 pixels (9%) from the bottom.
        FrameLayout.LayoutParams layoutViewPressAccept = new FrameLayout.LayoutParams((int) ((heightScreen * 0.05 * 400) / 150), (int) (heightScreen * 0.05));
        layoutViewPressAccept.gravity = Gravity.CENTER | Gravity.BOTTOM;
        layoutViewPressAccept.bottomMargin = (int) (heightScreen * 0.09);
        imageAccept.setLayoutParams(layoutViewPressAccept);
        layoutRoot.addView(imageAccept);

        // Tapping accept starts TaskCreateMask, which builds and saves the circular logo and
        // finishes the activity on success.
        imageAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TaskCreateMask().execute();
            }
        });

    }

    /**
     * Adds the slider bar into layoutBottom, so it must run after initBottom; the bar stays hidden
     * until a feature icon is tapped.
     */
    public void initSeeBar() {
        //======Layout Bar
        layoutbar = Util.createFrameCenter(this, 0, (int) (heightScreen * 0.08), witdhScreen, heightScreen - (witdhScreen * 720 / 540));
        layoutBottom.addView(layoutbar);
        layoutbar.setVisibility(View.INVISIBLE);

    }

    //=====Layout Text Cancel_ Done

    public void initDoneCanncel() {
        // Also depends on layoutBottom; Cancel and Done both hide this row and the slider bar and
        // show layoutFeature again, and only Cancel also resets the filter.
        layoutText = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, (int) (heightScreen * 0.15));

        layoutBottom.addView(layoutText);
        TextView textCancel = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.05), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(textCancel, this, android.R.style.TextAppearance_Small);
        textCancel.setTextColor(Color.WHITE);
        textCancel.setText("Cancel");
        layoutText.addView(textCancel);

        TextView textDone = Util.createTextViewRight(getApplicationContext(), (int) (witdhScreen * 0.02), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(textDone, this, android.R.style.TextAppearance_Small);
        textDone.setTextColor(Color.WHITE);
        textDone.setText("Done");
        layoutText.addView(textDone);

        layoutText.setVisibility(View.INVISIBLE);


        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutText.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutText.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);
                // Cancel builds a pass-through shader pair that samples the input texture
                // unchanged; switchFilterTo installs it only if no filter exists yet or the
                // current one is of another class.
                String vertexShader = "" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}";
                String fragmentShader = "" +
                        "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}";
                GPUImageFilter filterDf = new GPUImageFilter(vertexShader, fragmentShader);
                switchFilterTo(filterDf);
            }
        });
    }

    /**
     * Adds one tappable icon, loaded from assets/icon_menu by the given file name, into the given
     * row; a tap adds a slider to layoutbar, swaps the feature row for the slider and Cancel/Done
     * row, resets the range to 0 to 100 at its midpoint and starts ApplyEffect with BRIGHTNESS.
     */
    public void addButtonFeatureWhiteBalance(LinearLayout viewWhiteBalance, String link, GPUImageFilterTools.FilterType type) {
        FrameLayout layoutIcon = Util.createFrameCenter(this, 0, 0, (int) (CropCircleLoGoActivity.heightScreen * 0.13), (int) (heightScreen * 0.13));

        ImageView imageIcon = Util.createImageViewCenter(CropCircleLoGoActivity.this, 0, 0, (int) (heightScreen * 0.08), (int) (heightScreen * 0.08));
        layoutIcon.addView(imageIcon);

        // Icons are cached on disk and in memory and shown without a fade.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        Glide
                .with(this)
                .load(Uri.parse("file:///android_asset/icon_menu/" + link))
                .apply(options)
                .into(imageIcon);

        viewWhiteBalance.addView(layoutIcon);

        imageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seebar = new FluidSlider(CropCircleLoGoActivity.this);
                FrameLayout.LayoutParams seebarParam = new FrameLayout.LayoutParams(((int) (CropCircleLoGoActivity.witdhScreen * 0.65)), FrameLayout.LayoutParams.WRAP_CONTENT);
                seebarParam.gravity = Gravity.CENTER;
                seebarParam.topMargin = -(int) (CropCircleLoGoActivity.heightScreen * 0.0);
                seebar.setLayoutParams(seebarParam);
                layoutbar.addView(seebar);
                // slider option
                layoutText.setVisibility(View.VISIBLE);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                min = 0;
                max = 100;
                total = -min + max;
                currentValues = 50;

                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));

                // Position 0.5 of the 0 to 100 range matches the starting currentValues of 50.
                seebar.setPosition(0.5f);
                String valueStr = String.valueOf(50);
                seebar.setBubbleText(valueStr);
                currentTypeFilter = GPUImageFilterTools.FilterType.BRIGHTNESS;
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float pos) {
                        // Shown value is min plus total times the position, truncated; position
                        // 0.374 gives (int)(0 + 100 * 0.374) = 37, which also becomes
                        // currentValues.
                        String bubbleText = String.valueOf((int) (min + (total * pos)));
                        seebar.setBubbleText(bubbleText);
                        currentValues = Integer.valueOf(bubbleText);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                         new applyChangeSeebar(CropCircleLoGoActivity.this, currentValues).execute();
                        return null;
                    }
                });

                new ApplyEffect(currentTypeFilter).execute();
            }
        });


    }


    /**
     * Keeps the existing filter and adjuster when the new filter has the same class, so repeated
     * taps do not rebuild them; a null filter never replaces an existing one, but when none exists
     * the given filter is taken as is.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * Builds the preview: a full-screen layer holding a square content layer and an overlay layer,
     * both starting 20% down the screen (384 pixels on a 1920-high display).
     */
    public void intiCamera() {
        //=====Layout Camera Camera
        layoytCamera = Util.createLayerTop(this, 0, heightScreen * 0, witdhScreen, heightScreen);
        layoutRoot.addView(layoytCamera);

        layoutContent = Util.createLayerTop(this, 0, (int) (heightScreen *0.2), witdhScreen, witdhScreen);
        layoutMark = Util.createLayerTop(this, 0, (int) (heightScreen *0.2), witdhScreen, heightScreen);
        layoytCamera.addView(layoutContent);
        layoytCamera.addView(layoutMark);
        // init SandBox
        if (MANAGER_DATA.LIST_LINK_LOGO.size()==0){
            Toast.makeText(this,"Can't load photo",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The first logo path is decoded with the screen width into a square sandbox centred in
        // layoutContent, the layer TaskCreateMask later snapshots.
        Bitmap bitmap = Util.decodeFile(new File(MANAGER_DATA.LIST_LINK_LOGO.get(0)), witdhScreen);
        sanBox = new SandboxView(this, bitmap);
        FrameLayout.LayoutParams sanboxParam = new FrameLayout.LayoutParams(witdhScreen, witdhScreen);
        sanboxParam.gravity = Gravity.CENTER;
        sanBox.setLayoutParams(sanboxParam);
        layoutContent.addView(sanBox);
        // Overlay is the circle mask asset at 70% opacity, loaded without caching and kept in
        // layoutMark, a layer separate from layoutContent.
        ImageView topMask = new ImageView(this);
        FrameLayout.LayoutParams parasTop = new FrameLayout.LayoutParams(witdhScreen, witdhScreen);
        parasTop.gravity = Gravity.TOP;
        topMask.setLayoutParams(parasTop);
        topMask.setAlpha(0.7f);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide
                .with(this).load(Uri.parse("file:///android_asset/mask/top_mask_circle.png"))
                .apply(options)
                .into(topMask);
        layoutMark.addView(topMask);
    }

    /**
     * Carries the released slider value; onPostExecute pushes result into the sandbox only when
     * both an adjuster and a result bitmap exist.
     */
    public class applyChangeSeebar extends AsyncTask<Void, Void, Void> {
        Bitmap result;
        int value;
        Context context;
        public applyChangeSeebar(Context context,int value){
            this.value = value;
            this.context = context;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mFilterAdjuster != null && result != null) {
                sanBox.updateBitmap(result);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }
    public class ApplyEffect extends AsyncTask<Void, Void, Void> {
        GPUImageFilterTools.FilterType type;

        /**
         * The loading dialog is shown here, on the thread that constructs the task, before
         * execute; onPostExecute dismisses it.
         */
        public ApplyEffect(GPUImageFilterTools.FilterType type) {
            this.type = type;
            DialogLoading.getNewIntast(CropCircleLoGoActivity.this, "Processing..", false).show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            // After a half-second pause, builds a pass-through filter for NONE or asks
            // GPUImageFilterTools for any other type, installs it through switchFilterTo and sets
            // its level; any exception is swallowed, so the dialog still closes.
            try {
                Thread.sleep(500);
                GPUImageFilter filterCurrent = null;
                if (type == GPUImageFilterTools.FilterType.NONE) {
                    String vertexShader = "" +
                            "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}";
                    String fragmentShader = "" +
                            "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}";
                    filterCurrent = new GPUImageFilter(vertexShader, fragmentShader);
                } else {
                    filterCurrent = GPUImageFilterTools.createFilterForType(CropCircleLoGoActivity.this, type);
                }
                switchFilterTo(filterCurrent);
                // Brightness starts at 50, matching the slider's midpoint; every other type starts
                // at 0.
                if (type == GPUImageFilterTools.FilterType.BRIGHTNESS) {
                    mFilterAdjuster.adjust(50);
                } else {
                    mFilterAdjuster.adjust(0);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
        }
    }

    public class TaskCreateMask extends AsyncTask<Void, Void, Void> {
        /**
         * Name of the saved PNG; saved turns true only after savePhotoBitmap returns, and it alone
         * decides whether a result is returned.
         */
        String face_mask_string;
        boolean saved = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewIntast(CropCircleLoGoActivity.this, "Creating..", false).show();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            // Without a saved file the dialog closes and the activity stays open; otherwise the
            // launching intent is reused with link_new_face set to the face folder plus the file
            // name and returned as RESULT_OK.
            if (!saved) return;
            Intent i = getIntent();
            // add data to the intent object
            i.putExtra("link_new_face", AppUtil.getFaceSource() + "/" + face_mask_string);
            // return the result to the calling activity
            setResult(RESULT_OK, i);
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every exception in this block is swallowed, so any failure before the save leaves
            // saved false.
            try {
                Bitmap result = null;
                // Snapshot of the content layer; a null snapshot ends the task without saving.
                Bitmap bitmap = Util.getBitmapFromView(layoutContent);
                if (bitmap == null) return null;
                // Target size comes from infor.txt in the current effect's folder, entry
                // currentIndexFace + 1.
                int width = ReadInfor.readRatioImageX((currentIndexFace + 1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/" + "infor.txt");
                int height = ReadInfor.readRatioImageY((currentIndexFace + 1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/" + "infor.txt");
                // width*height/width reduces to height in integer arithmetic, e.g. 400*300/400 =
                // 300; a width of 0 throws ArithmeticException, caught below, so nothing is saved.
                Bitmap content = Util.getResizedBitmap(bitmap, width * height / width, width);
                content = Util.cropBitmapTop(content);
                Bitmap maskCurrent = null;

                // The mask asset is fetched at width by height with a blocking get, which is why
                // this work runs in doInBackground.
                if (width == height) {
                    maskCurrent = Glide.with(getApplicationContext()).asBitmap()
                            .load(Uri.parse("file:///android_asset/mask/mask_circle.png"))
                            .submit(width, height).get();
                } else {
                    maskCurrent = Glide.with(getApplicationContext()).asBitmap()
                            .load(Uri.parse("file:///android_asset/mask/mask_circle.png"))
                            .submit(width, height).get();
                }

                result = Util.stackMaskingProcess(content, maskCurrent);
                // File name is a time-based prefix from Util plus "face.png", saved in the face
                // folder.
                face_mask_string = Util.createNameTime() + "face.png";
                Util.savePhotoBitmap(result, AppUtil.getFaceSource(), face_mask_string);
                // saved is set before the gallery lists are updated, so a failure in those updates
                // still lets onPostExecute return the file.
                saved = true;
                //update
                GalleryActivityFace.list_bitmap_photo_link.set(currentIndexFace, result);
                GalleryActivityFace.list_photo_link.set(currentIndexFace, AppUtil.getFaceSource() + "/" + face_mask_string);

            } catch (Exception e) {
            }
            return null;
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
}
