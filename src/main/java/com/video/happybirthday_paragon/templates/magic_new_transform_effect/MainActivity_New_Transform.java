/*
 * Drives the preview screen for a photo-transform video template. A background task reads the
 * template's infor.txt and per-slot keyframe files into the shared MANAGER_DATA store and loads
 * sample photos. The UI thread then adds a TextureView whose surface, once available, starts an
 * FFmpeg chain that trims the background video and muxes it with music. The result plays in a
 * looping MediaPlayer, and on each texture update the playback position becomes a 30 fps keyframe
 * index that positions, rotates, fades and masks one ImageView per photo slot, with per-frame
 * overlay images drawn on top. Users replace and crop photos and pick or remove music, each change
 * rebuilding the preview, then hand the composed video path to the encoder screen; allow_running,
 * pause and flag_no coordinate these steps.
 */
package com.video.happybirthday_paragon.templates.magic_new_transform_effect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.FaceData;
import com.video.happybirthday_paragon.templates.GalleryActivity;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.ListMusicActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder_Transform;
import com.video.happybirthday_paragon.templates.ShowIntroActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity_New_Transform extends Activity implements  TextureView.SurfaceTextureListener {


     /**
      * Optional still image, loaded in the background task when infor.txt says the template has
      * one; it is reapplied to static_image_view on every frame update.
      */
     Bitmap bitmap_static;
     Bitmap bitmap_mask;

     ImageView icon_delete_music ;

     public static float densityDpi;
     FrameLayout videoLayout;
    /**
     * Most recently decoded overlay frame from the template's data folder; it is replaced on each
     * texture update that finds a matching d<frame> file.
     */
    Bitmap bitmapTop_effect;
    /**
     * Raw display size in pixels, captured in onCreate. Every layout size here is a fraction of
     * these; for example, the portrait preview box is 0.6 × witdhScreen wide.
     */
    public static int witdhScreen, heightScreen;

     FrameLayout layoutRoot;
     LinearLayout layoutCotain;
     ScrollView scrollView;
     CardView cardView;
     FrameLayout bg;

     FrameLayout layoutTop,layoutContainTitle, layoutMenu,layoutAd;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on these alongside the
     * crop library's own request code.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    static final int KEY_DOWNLOAD = 288;
    static final int KEY_SElECT_MUSIC = 304;

     FrameLayout layout_picture,layoutMusic,layoutBottom;
     /**
      * Height in pixels of the preview card, used as the base offset for the picture, music and
      * button rows stacked below it.
      */
     int high_video;
     /**
      * Work items drained by runnable; a concurrent queue lets items be offered from any thread
      * while the handler's thread polls them.
      */
     protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    protected static final Handler handler = new Handler();
     String link_new_audio;
    /**
     * Counts preview builds across instances of this screen. An interstitial is requested in
     * onCreate once this reaches 4, and shown after a build once it reaches 2 with an ad loaded;
     * showing resets it to 0.
     */
    static int count;
    TextView name_music;
    LinearLayout layoutBoder_Ani;
    TextView numberSelectText;
     String linkVideo;
     String name_magic;
    RequestOptions requestOptions = new RequestOptions();

    String rootFilePath = Environment.getExternalStorageDirectory().getPath(), name_effect;
    private MediaPlayer mediaPlayer;
    Surface surface;
    private TextureView textureView;
    int size_image_x, size_image_y, witdh_video;
    int photonew = 0;
    /**
     * Zero-based slot whose thumbnail was tapped last; the crop result is written back into this
     * slot of LIST_LINK_LOGO and LIST_BITMAP_LOGO.
     */
    int index_current_select_crop;
    FrameLayout.LayoutParams paAnimation;
    ArrayList<FaceData> data;
    ImageView static_image_view;
    ImageView top_animation;
    /**
     * flagClick blocks repeated taps on the make button until onResume clears it.
     */
    boolean pressReady, flagClick;
     /**
      * Each run polls the queue until it is empty, calling every item and ignoring its exceptions.
      * It then reposts itself on handler after 250 ms, so once started it keeps polling every
      * quarter second.
      */
     protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> callable;

            while ((callable = actionQueue.poll()) != null) {
                try {
                    callable.call();
                } catch (Exception ignored) {
                }
            }

            handler.postDelayed(this, 250);
        }
    };

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;
    /**
     * allow_running gates the per-frame overlay work. It is cleared while media loads and on
     * pause, and set again when playback is prepared, completes, or resumes.
     */
    boolean allow_running = false, load_video_ready = false;
    /**
     * Parallel lists indexed by photo slot: each ImageView sits inside the MaskableFrameLayout at
     * the same index, and prepear_data_effect rebuilds both.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    ArrayList<MaskableFrameLayout> listImageMaskAnimation = new ArrayList<>();

    /**
     * Set in onPause so onResume can tell a return from the background apart from the first
     * resume, and restart playback only in that case.
     */
    static boolean pause;
    InterstitialAd mInterstitialAd;

    /**
     * Stops playback and overlay updates together, so no frame work runs while the activity is
     * hidden.
     */
    @Override
    protected void onPause() {
        if(mediaPlayer!=null){
            mediaPlayer.pause();
        }
        allow_running = false;
        pause = true;
        Log.d("Pause",pause+"");
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            Log.d("Pause",pause+"");
            // After a pause, the overlay view is recreated and playback restarts from position 0
            // rather than mid-loop, so the keyframe index starts again at 0.
            if(pause) {
                resetLayoutAgain();
                if(mediaPlayer!=null){

                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            // Clearing flagClick lets the make button work again after returning from another
            // screen.
            flagClick = false;
        }catch (Exception e){
            e.getMessage();
        }

        super.onResume();

    }




    /**
     * Replaces top_animation with a fresh ImageView sized to the preview box and adds it last to
     * videoLayout, so it draws above the slot layers already there. The box is 60% of screen width
     * for portrait video and 96% for landscape, with height = width / aspect. For example, a 1080
     * px screen and 720×1280 video give ap 0.5625 and a 648×1152 box.
     */
    public void resetLayoutAgain(){

        videoLayout.removeView(top_animation);
        top_animation = new ImageView(this);

        float ap = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ap < 1) {
            FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) ((witdhScreen * 0.6) / ap));
            pa0.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa0);
        } else {
            FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ap));
            pa0.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa0);
        }

        videoLayout.addView(top_animation);


    }

    /**
     * Runs on every new video frame from the TextureView; nothing happens unless the player is
     * playing and allow_running is set.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx","load");
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running) {
            // Maps playback position to a keyframe index at 30 frames per second, so 2500 ms × 30
            // / 1000 = 75. Frames outside 0..NUMBER_KEY_FRAME−1 are skipped, so playback past the
            // end of the keyframe data stops updating the overlays.
            long currentTime = mediaPlayer.getCurrentPosition() * 30L / 1000;
            final int frame = (int) currentTime;
            if (frame >= 0 && frame < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running) {

                // One pass per slot. Any exception, such as a missing keyframe or absent bitmap,
                // is swallowed inside the loop, so a bad slot is skipped while the others still
                // update.
                for (int i = 0; i < listImageAnimation.size(); i++) {
                    try {
                        // arrayObject holds one keyframe list per slot, in the order data1.txt,
                        // data2.txt, … were parsed by the loader.
                        data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                        FaceData oData = data.get(frame);
                        // Keyframe positions are in video pixels; dividing by the video size gives
                        // fractions of the preview box, so pos_x 360 in a 720-wide video gives
                        // 0.5.
                        float pos_x_f = oData.pos_x/ (float) MANAGER_DATA.video_size_X;
                        float pos_y_f = oData.pos_y/ (float) MANAGER_DATA.video_size_Y;
                        float rotate = oData.rotate ;
                        float size_f = oData.size;
                        float rot_Xis = oData.rot_Xis;
                        float rot_Yis = oData.rot_Yis;
                        float alpha = oData.alpha;
                        // w and h are the slot's target aspect from infor.txt, which numbers slots
                        // from 1; both are read from disk again on every frame.
                        int w = ReadInfor.readRatioImageX((i + 1), AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int h = ReadInfor.readRatioImageY((i + 1), AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        float image_ratio = (float) w / (float) h;
                        float video_raitio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
                        int l, t;
                        // l × t is the on-screen preview box: 96% of screen width for landscape
                        // video, 60% for portrait, with height derived from the video aspect. With
                        // a 1080 px screen and 720×1280 video, l = 648 and t = 1152.
                        if (video_raitio > 1) {
                            l = (int) (witdhScreen * 0.96);
                            t = (int) (witdhScreen * 0.96 / video_raitio);
                        } else {
                            l = (int) (witdhScreen * 0.6);
                            t = (int) (witdhScreen * 0.6 / video_raitio);
                        }
                        // The base image size scales the slot width w from video pixels to box
                        // pixels and derives the other side from the image aspect. For example, l
                        // = 648, w = 400, h = 600 and video width 720 give image_ratio 0.667,
                        // size_image_x = 648×400/720 = 360 and size_image_y ≈ 540.
                        if (l < t) {
                            if (image_ratio <= 1) {
                                size_image_x = (((int) (l * (float) w / (float) MANAGER_DATA.video_size_X)));
                                size_image_y = (int) (size_image_x / image_ratio);
                            } else {
                                size_image_y = (((int) ((l * (float) w / (float) MANAGER_DATA.video_size_X))));
                                size_image_x = (int) (size_image_y * image_ratio);
                            }
                        } else {
                            if (image_ratio >= 1) {
                                size_image_x = (((int) ((l * (float) w / (float) MANAGER_DATA.video_size_X))));
                                size_image_y = (int) (((size_image_x / image_ratio)));
                            } else {
                                size_image_x = (((int) (l * (float) w / (float) MANAGER_DATA.video_size_X)));
                                size_image_y = (((int) (size_image_x / (image_ratio))));
                            }
                        }
                        // size is a percentage of the base size, and the top-left margins place
                        // the image's centre at the keyframe point. With size 100, pos_x_f 0.5 and
                        // l 648, the width is 360 and the left margin is 324 − 180 = 144.
                        if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {

                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size_f / 100.0f), (int) (size_image_y * size_f / 100.0f));
                            paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                            paAnimation.setMargins((int) (l * pos_x_f - (int) (size_image_x * size_f / 100.0f) / 2), (int) (t * pos_y_f - (int) (size_image_y * size_f / 100.0f) / 2), 0, 0);

                            listImageAnimation.get(i).setRotation(rotate);
                            listImageAnimation.get(i).setLayoutParams(paAnimation);

                            // Clearing and resetting the slot bitmap on each frame picks up
                            // replacements that the crop flow writes into LIST_BITMAP_LOGO.
                            listImageAnimation.get(i).setImageBitmap(null);
                            listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                            // Alpha is stored as a percentage, so 50 becomes 0.5; a value of −1
                            // leaves the view's current alpha untouched.
                            if (alpha != -1) {
                                listImageAnimation.get(i).setAlpha(alpha / 100.0f);

                            }
                        } else
                         {
                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size_f / 100.0f), (int) (size_image_y * size_f / 100.0f));
                            paAnimation.gravity = Gravity.TOP | Gravity.LEFT;

                             paAnimation.setMargins((int) (l * pos_x_f - (int) (size_image_x * size_f / 100.0f) / 2), (int) (t * pos_y_f - (int) (size_image_y * size_f / 100.0f) / 2), 0, 0);

                            listImageAnimation.get(i).setRotation(rotate);
                            listImageAnimation.get(i).setLayoutParams(paAnimation);

                            listImageAnimation.get(i).setImageBitmap(null);
                            listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                            if (alpha != -1) {
                                listImageAnimation.get(i).setAlpha(alpha / 100.0f);

                            }
                        }
                        // The mask container always covers the full preview box, so the mask image
                        // lines up with the video frame wherever the photo is placed.
                        FrameLayout.LayoutParams pa_mask = new FrameLayout.LayoutParams(l, t);
                        listImageMaskAnimation.get(i).setLayoutParams(pa_mask);


                        // Per-frame masks live at mask<slot>/d<frame>.png. When a frame has none,
                        // the last mask set stays in effect. Each mask bitmap is decoded as
                        // mutable before being wrapped as the mask drawable.
                        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/mask" + (i + 1) + "/d" + frame + ".png")) {
                            Bitmap bitmap = null;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            bitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/mask" + (i + 1) + "/d" + frame + ".png", options);
                            listImageMaskAnimation.get(i).setMask(new BitmapDrawable(getResources(), bitmap));

                        }
                        // The X- and Y-axis rotations apply only to 3D templates; they come from
                        // the seventh and eighth fields of a keyframe line.
                        if(MANAGER_DATA.IS_3D){
                            listImageAnimation.get(i).setRotationX(rot_Xis);
                            listImageAnimation.get(i).setRotationY(rot_Yis);
                        }


                    }catch (Exception e){}

                }



                try {
                    // The static image is reapplied on each update, independent of the frame
                    // index.
                    if(static_image_view!=null) {
                        if (bitmap_static != null) {
                            static_image_view.setImageBitmap(bitmap_static);
                        }
                    }
                    // The overlay for a frame is looked up as PNG first, then JPG; if neither
                    // exists, the previous overlay stays on screen.
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        bitmapTop_effect = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".png", options);

                        if(top_animation!=null) {
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmapTop_effect);
                        }

                    } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        bitmapTop_effect = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".jpg", options);


                        if(top_animation!=null) {
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmapTop_effect);
                        }
                    }
                }catch (Exception e){}

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window styling is wrapped in try/catch, so a failure here leaves the default look but
        // still lets the screen open.
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
         densityDpi =   getResources().getDisplayMetrics().densityDpi;
        if(Build.VERSION.SDK_INT!=26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        // Screen size must be set before the layout builders below, which size everything from
        // witdhScreen and heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // initLayoutScrollMain builds the title bar and editor layout, including videoLayout,
        // layoutAd and numberSelectText, which the lines below and the loader's completion rely
        // on.
        initLayoutScrollMain();
        loadAdViewButtomLayout();


        Intent intent = getIntent();
         // source_link names the template. Its folder must contain infor.txt; otherwise the screen
         // closes at once.
         name_effect = intent.getStringExtra("source_link");
        intent.getStringExtra("icon_link");
        if( Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            // MANAGER_DATA.init is called before the loader fills the shared lists and fields. The
            // loader runs off the UI thread, and its completion builds the video view.
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();

            // Adds an empty frame, 10% of the screen height tall, to the layoutAd row that
            // initVideoLayout placed below the menu.
            FrameLayout layoutBottom = Util.createFrameBottom(this,0,0,witdhScreen,(int) (heightScreen*0.1f));
            layoutAd.addView(layoutBottom);

        }else{

            finish();
        }
        // The interstitial is requested only once count reaches 4; initLayoutVideoAndCofirmButton
        // shows it later.
        if(count >=4) {

            loadAdmobFULL();
        }




    }
    /**
     * Background loader for a template. It reads metadata and keyframes into MANAGER_DATA and
     * fetches sample photos synchronously through Glide. On completion, on the UI thread, it calls
     * initLayoutVideoAndCofirmButton to start the preview.
     */
    public class  loadBitmapPhoto extends AsyncTask<Void,Void,Void>{

        String name_effect,trimVIdeo;

        public loadBitmapPhoto(String name_effect){
            this.name_effect = name_effect;

        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
             initLayoutVideoAndCofirmButton();
        }



        @Override
        protected void onCancelled() {
            super.onCancelled();



        }

        @Override
        protected Void doInBackground( Void... voids) {
            RequestOptions options;
            options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();

            Environment.getExternalStorageDirectory().getPath();
            // Each metadata value is read from the template's infor.txt. NUMBER_KEY_FRAME bounds
            // the frame index used in onSurfaceTextureUpdated, and the video size sets the preview
            // aspect.
            int number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

            MANAGER_DATA.name_effect = name_effect;

            MANAGER_DATA.number_image = number_image;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

            // A 3D flag of 0 disables the X/Y-axis rotations; any other value enables them.
            if(ReadInfor.read_check_3D(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")==0){
                MANAGER_DATA.IS_3D = false;
            }else{
                MANAGER_DATA.IS_3D = true;
            }

            // example images are cycled d1..d6
            int number_image_temp =0;
            // Slot i gets sample image ((i−1) mod 6) + 1, so slot 8 uses d2. The sample folder is
            // filled from assets whenever the needed file is absent.
            for (int i = 1; i <= number_image; i++) {
                number_image_temp++;
                if(number_image_temp>6){
                    number_image_temp = 1;
                }

                Bitmap bitmap = null;
                try {

                    if(!Util.checkExitFile(AppUtil.getPath_source_image_ex()+"/d"+number_image_temp+".jpg")){
                        Util.doCopyAssets(MainActivity_New_Transform.this,getAssets(),"image_ex",AppUtil.getPath_source_image_ex());
                    }
                    int w = ReadInfor.readRatioImageX(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                    int h = ReadInfor.readRatioImageY(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                    // Glide's submit(...).get() blocks until the bitmap is ready and must run off
                    // the main thread, which this task does. The bitmap is centre-cropped to the
                    // slot's w×h from infor.txt.
                    bitmap = Glide.with(MainActivity_New_Transform.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_image_ex()+"/d"+number_image_temp+".jpg")
                            .apply(options)
                            .submit(w, h)
                            .get();



                    // A slot whose sample fails to load adds nothing, so both lists can end up
                    // shorter than number_image. The link and bitmap lists always gain entries
                    // together, keeping the same order.
                    if (bitmap != null) {
                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_image_ex()+"/d"+number_image_temp+".jpg");

                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }



                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // Keyframe files are data1.txt … dataN.txt, one line per frame. A missing file returns
            // from the task early, leaving later slots unparsed and skipping the static image
            // load.
            for (int i = 1; i <= number_image; i++)
            {
                String json = Util.readFileText(AppUtil.getPath_source_effect(name_effect)+"/data"+i+".txt");
                if(json==null) return null;
                String[] stringsLine = json.split("\n");
                ArrayList<FaceData> data_array = new ArrayList<FaceData>();
                for(int k = 0; k < stringsLine.length; k++){
                    String line = stringsLine[k];
                    // Fields are space-separated and field 0 is not read. Fields 1–4 are x, y,
                    // size and rotation, and field 5 is alpha. Fields 6–7 are the X/Y rotations,
                    // read only for 3D templates with more than seven fields. Lines with five or
                    // fewer fields use the four-value FaceData constructor.
                    String arrayString[] = line.split(" ");
                    float pos_x = Float.parseFloat(arrayString[1]);
                    float pos_y = Float.parseFloat(arrayString[2]);
                    float size = Float.parseFloat(arrayString[3]);
                    float rotate = Float.parseFloat(arrayString[4]);
                    if(arrayString.length>5) {
                        float alpha = 0;
                        if (arrayString.length > 7 && MANAGER_DATA.IS_3D) {
                            alpha = Float.parseFloat(arrayString[5]);
                            FaceData faceData = new FaceData(pos_x,pos_y,size,rotate,alpha,0);
                            float rot_x = Float.parseFloat(arrayString[6]);
                            float rot_y = Float.parseFloat(arrayString[7]);
                            faceData.setRot_X_Yis(rot_x,rot_y);
                            data_array.add(faceData);
                        }else {
                             alpha = (Float.parseFloat(arrayString[5]));
                            data_array.add(new FaceData(pos_x,pos_y,size,rotate,alpha,0));
                        }
                    }else{
                        data_array.add(new FaceData(pos_x,pos_y,size,rotate));
                    }
                    Log.d("xxxxx"+k,""+pos_x+" "+pos_y+" "+size);

                }

                MANAGER_DATA.arrayObject.add(data_array);
            }
            try{
                // The static image is loaded at its source size, since submit has no dimensions,
                // and kept in bitmap_static for the frame updates.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")) {
                    bitmap_static = Glide.with(MainActivity_New_Transform.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit()
                            .get();
                }

            }
            catch (Exception e){
                e.getMessage();
            }


            return null;
        }
    }
    /**
     * Builds the first vertical scroll container, sized to the screen minus the bottom banner (ad
     * height plus 0.5% of screen height), holding title and menu rows. It then calls initTitle and
     * initVideoLayout, which add the remaining views.
     */
    public void initLayoutScrollMain(){
        AdSize adSize = getAdSize();
        FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(witdhScreen, heightScreen-(int) (heightScreen*0.005)-adSize.getHeightInPixels(this));
        pa2.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(pa2);
        layoutRoot.addView(scrollView);


        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams pa12 = new FrameLayout.LayoutParams(witdhScreen,LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutCotain.setLayoutParams(pa12);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);


        FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(witdhScreen,LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(witdhScreen,LinearLayout.LayoutParams.WRAP_CONTENT);
        pa4.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);

        layoutMenu.setLayoutParams(pa3);
        layoutContainTitle.setLayoutParams(pa3);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        initTitle();
        initVideoLayout();
    }


    /**
     * Pins a grey bar to the bottom of layoutRoot holding an adaptive banner, sized to the banner
     * height plus a 0.5% screen-height top margin. The ad request is issued only when
     * AppConst.STATUS_PURCHASE is false; the bar itself is created either way.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layoutAd = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this)+(int) (heightScreen * 0.005));
        layoutRoot.addView(layoutAd);
        adView = new AdView(this);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.TOP;
        pa.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(pa);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layoutAd.addView(adView);
        layoutAd.setBackgroundColor(Color.parseColor("#6f6f6f"));

        if(!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
        // The placeholder text is added after the AdView, so in the FrameLayout it draws over the
        // banner area at half opacity.
        TextView textView = new TextView(this);
        FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pa3.gravity = (Gravity.TOP|Gravity.CENTER);
        pa3.topMargin = (int) (heightScreen * 0.02);
        textView.setLayoutParams(pa3);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(),Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        layoutAd.addView(textView);
        textView.setText("Loading Ad..");
        textView.setAlpha(0.5f);






    }
     AdView adView;
    /**
     * Requests an interstitial asynchronously. mInterstitialAd stays null on failure, and the code
     * that shows it checks for null first.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,AppConst.id_full_admob, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });


    }



    public void FullScreencall() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner API; for example, 1080
     * px at density 2.625 gives 411 dp. The returned size's height reserves room in the scroll and
     * banner layouts.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs after the loader finishes. It creates the MediaPlayer before the TextureView, so
     * loadMedia has a player once the surface appears. It then fills videoLayout with the texture
     * and registers this activity as its listener, which leads to onSurfaceTextureAvailable
     * building the preview.
     */
    public void initLayoutVideoAndCofirmButton() {
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        createMediaPlayer();
        textureView = new TextureView(this);

        float ap = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        videoLayout.addView(textureView);
        if (ap < 1) {
            FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pa0.gravity = Gravity.CENTER;
            textureView.setLayoutParams(pa0);
            videoLayout.setLayoutParams(pa0);
        } else {
            FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pa0.gravity = Gravity.CENTER;
            textureView.setLayoutParams(pa0);
            videoLayout.setLayoutParams(pa0);
        }



        textureView.setSurfaceTextureListener(this);
        // Each completed load counts towards the interstitial; when count reaches 2 and an ad has
        // loaded, the ad is shown and the counter resets.
        count++;

        if (count >= 2) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count = 0;
            }

        }
    }
    /**
     * Builds the scrolling editor under the 5% title bar: a rounded card holding the preview box,
     * then rows for photo picking, music and the make button, each with click handlers. The
     * preview aspect comes from the example video's infor.txt and defaults to 0.5625 when the read
     * returns 0.
     */
    public void initVideoLayout() {



        FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen-heightScreen*0.05));
        pa2.topMargin = (int) (heightScreen*0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(pa2);
        layoutRoot.addView(scrollView);


        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams pa12 = new FrameLayout.LayoutParams(witdhScreen,LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutCotain.setLayoutParams(pa12);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);


        FrameLayout.LayoutParams pa3 = new FrameLayout.LayoutParams(witdhScreen,LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams pa4 = new FrameLayout.LayoutParams(witdhScreen,LinearLayout.LayoutParams.WRAP_CONTENT);
        pa4.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(pa3);
        layoutAd.setLayoutParams(pa3);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .priority(Priority.HIGH);

        cardView = new CardView(this);
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(getIntent().getStringExtra("source_link"))+"/infor.txt");
        if(ratio ==0)ratio = 0.5625f;
        // Portrait templates get a card 60% of screen width, with rows at high_video plus 3%, 12%
        // and 20% of screen height. Landscape ones get 96% width, a 10% top margin and rows at
        // plus 20%, 27% and 35%. For example, a 1080×2340 screen with ratio 0.5625 gives a
        // 648×1152 card and the photo row at 1152 + 70 = 1222.
        if (ratio < 1) {

            FrameLayout.LayoutParams pa5 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) ((witdhScreen * 0.6f) / ratio));
            pa5.gravity = Gravity.TOP | Gravity.CENTER;
            pa5.topMargin = (int) (heightScreen *0.0);
            cardView.setLayoutParams(pa5);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) ((witdhScreen * 0.6f) / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) ((witdhScreen * 0.6f) / ratio));
            high_video = (int) ((witdhScreen * 0.6f) / ratio);
            layout_picture = Util.createFrameTop(this, 0, (int) (high_video + heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);
            layoutMusic = Util.createFrameTop(this, 0, (int) (high_video + heightScreen * 0.12), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);
            layoutBottom = Util.createFrameTop(this, 0, (int) (high_video + heightScreen * 0.2), witdhScreen, (int) ((heightScreen * 0.1)));
            layoutMenu.addView(layoutBottom);
        } else {

            FrameLayout.LayoutParams pa5 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
            pa5.gravity = Gravity.TOP | Gravity.CENTER;
            pa5.topMargin = (int) (heightScreen *0.1);
            cardView.setLayoutParams(pa5);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ratio));
            high_video = (int) ((witdhScreen * 0.96) / ratio);

            layout_picture = Util.createFrameTop(this, 0, (int) (high_video + heightScreen * 0.2), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);
            layoutMusic = Util.createFrameTop(this, 0, (int) (high_video + heightScreen * 0.27), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);
            layoutBottom = Util.createFrameTop(this, 0, (int) (high_video + heightScreen * 0.35), witdhScreen, (int) ((heightScreen * 0.1)));
            layoutMenu.addView(layoutBottom);
        }

        // Nesting is cardView → bg → videoLayout; videoLayout later receives the TextureView, slot
        // layers and overlays.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);

         // Icon sizes are fractions of the make button's height, witdhScreen × 0.97 × 150/720,
         // which is about 218 px on a 1080 px screen, so a factor of 0.35 gives about 76 px.
         ImageView icon_pick_picture = Util.createImageViewLeft(this,(int) (witdhScreen*0.02),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150/720*0.35),(int) (witdhScreen*0.97*150/720*0.35));
        layout_picture.addView( icon_pick_picture);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(options).into(icon_pick_picture);
        }
        ImageView icon_pick_music = Util.createImageViewLeft(this,(int) (witdhScreen*0.02),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150/720*0.25),(int) (witdhScreen*0.97*150/720*0.25));
        layoutMusic.addView( icon_pick_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_icon.png")).apply(options).into(icon_pick_music);
        }
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(),(int) (witdhScreen*0.97*150/720*0.35)+(int) (witdhScreen*0.05),(int) (ListDesignSlideshowActivity.heightScreen*0.0) ,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music,MainActivity_New_Transform.this,android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#282828"));
        layoutMusic.addView(name_music);
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed-music temp folder is deleted before the music list opens. The chosen
                // track comes back through onActivityResult with KEY_SElECT_MUSIC.
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));

                Intent intent = new Intent(MainActivity_New_Transform.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);

            }
        });


        ImageView icon_next = Util.createImageViewRight(this,(int) (witdhScreen*0.02),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150/720*0.25),(int) (witdhScreen*0.97*150/720*0.25));
        layoutMusic.addView( icon_next);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(options).into(icon_next);
        }
         icon_delete_music = Util.createImageViewRight(this,(int) (witdhScreen*0.13),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150/720*0.4),(int) (witdhScreen*0.97*150/720*0.4));
        layoutMusic.addView( icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(options).into(icon_delete_music);
        }
        // The delete icon stays hidden until a user track is in use; onActivityResult and the
        // music branch of onSurfaceTextureAvailable show it.
        icon_delete_music.setVisibility(View.GONE);

        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing user music reverts to the template's own audio: LINK_MUSIC is reset,
                // and the preview is rebuilt by the same trim-then-mux FFmpeg chain, ending in
                // add_audio.mp4.
                icon_delete_music.setVisibility(View.GONE);
                flag_no = false;
                name_music.setText("Replace music");

                String path_video = "";
                // The template's background video is used when present; otherwise the shared
                // example video is used.
                String path_video_Dir = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                if(!Util.checkExitFile(path_video_Dir)) {
                    path_video = AppUtil.getPath_source_video_ex();
                }else{
                    path_video = path_video_Dir;
                }
                String link_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String link_temp2 = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String new_audio =AppUtil.getPath_source_audio(MANAGER_DATA.name_effect) ;
                MANAGER_DATA.LINK_MUSIC = new_audio;

                // The first command stream-copies the first duration_video/1000 seconds into
                // trim_audio.mp4 (8000 ms gives -t 8.0). The second combines that video with the
                // audio track, stopping at the shorter stream. The trim string is split on single
                // spaces, so its paths must contain no spaces to stay one argument each.
                String cmdtrim = "-y -ss 0:0:0 -i "+path_video +" -t " + (float)MANAGER_DATA.duration_video/1000 + " -c copy "+link_temp;
                String[] cmd2 = {"-y", "-i", link_temp, "-i",new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X +"x" + MANAGER_DATA.video_size_Y, link_temp2};
                String[] cmd1 = cmdtrim.split(" ");
                ArrayList<String[]> list = new ArrayList<>();
                list.add(cmd1);
                list.add(cmd2);
                if(!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivity_New_Transform.this, "Creating..", false).show();
                }
                exeFFmpeg(list,0,link_temp2);
            }
        });

        // The thumbnail strip is a horizontal scroller covering the right 85% of the photo row,
        // holding layoutBoder_Ani, which the photo and crop results refill.
        HorizontalScrollView scrollView = new
                HorizontalScrollView( this);
        FrameLayout.LayoutParams pa50 = new FrameLayout.
                LayoutParams((int) (witdhScreen*0.85), (int) (heightScreen*0.06));
        pa50.
                gravity = Gravity.RIGHT;

        scrollView.
                setHorizontalScrollBarEnabled( false);

        scrollView.
                setLayoutParams(pa50);
        layout_picture.
                addView( scrollView);



        layoutBoder_Ani = new LinearLayout ( this);

        FrameLayout.LayoutParams pa120 = new
                FrameLayout.LayoutParams( LinearLayout.LayoutParams.
                WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        pa120.gravity = Gravity.LEFT|Gravity.CENTER;
        layoutBoder_Ani.
                setLayoutParams(pa120);
        scrollView.
                addView( layoutBoder_Ani);

        numberSelectText = Util.createTextViewCENTERLEFT(getApplicationContext(),(int) (witdhScreen*0.97*150/720*0.35)+(int) (witdhScreen*0.05),(int) (ListDesignSlideshowActivity.heightScreen*0.0) ,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText,MainActivity_New_Transform.this,android.R.style.TextAppearance_Small);
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        numberSelectText.setTextColor(Color.parseColor("#282828"));
        layout_picture.addView(numberSelectText);
        // Both the prompt text and the picture icon open the gallery with limit_number set to the
        // template's slot count.
        numberSelectText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(MainActivity_New_Transform.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        icon_pick_picture.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity_New_Transform.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });



        ImageView img_making = Util.createImageViewCenter(this,0,-(int) (heightScreen*0.01),(int) (witdhScreen*0.97),(int) (witdhScreen*0.97*150/720));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(options).into(img_making);
        layoutBottom.addView(img_making);
        img_making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Making requires at least one photo link, and flagClick then blocks a second
                // launch until onResume. The preview video path goes to the encoder screen, and
                // this screen finishes.
                if(MANAGER_DATA.LIST_LINK_LOGO.size()==0){
                    Toast.makeText(MainActivity_New_Transform.this,"Please select photos",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(flagClick) {
                    return;
                }
                flagClick = true;
                Intent intent = new Intent(MainActivity_New_Transform.this, SaveActivityMediaEncoder_Transform.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();

            }
        });


    }




    /**
     * Adds one thumbnail to layoutFile for the image at path id. Tapping it starts a crop of that
     * file locked to slot index's aspect from infor.txt, using index + 1 because that file numbers
     * slots from 1. When flag is true, a red-stroked card frames the thumbnail to mark the slot
     * just cropped.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutFile, String id, int index, boolean flag) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        FrameLayout layer_chil_frame = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView colorBoder = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(this).load(id).apply(options).into(colorBoder);
        layer_chil_frame.addView(colorBoder);
        layoutFile.addView(layer_chil_frame);
        colorBoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slot index is remembered before the crop starts, because the crop result
                // carries only the image URI.
                index_current_select_crop = index;
                int ratio_birth_destination_image_X = ReadInfor.readRatioImageX((index + 1), AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                int ratio_birth_destination_image_Y = ReadInfor.readRatioImageY((index + 1) , AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

                CropImage.activity(Uri.fromFile(new File(id)))
                        .setAspectRatio(ratio_birth_destination_image_X, ratio_birth_destination_image_Y)
                        .start(MainActivity_New_Transform.this);
            }
        });


        if(flag) {

            MaterialCardView cardView = new MaterialCardView(this);
            FrameLayout.LayoutParams pa12 = new FrameLayout.LayoutParams( (int) (witdhScreen*0.97*150/720*0.65), (int) (witdhScreen*0.97*150/720*0.65));
            pa12.gravity = Gravity.CENTER;
            cardView.setLayoutParams(pa12);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setStrokeColor(Color.RED);
            cardView.setStrokeWidth((int) (heightScreen * 0.004));
            layer_chil_frame.addView(cardView);
        }

    }

    /**
     * Builds the white title bar, 5% of screen height, with a back button that just finishes the
     * activity, and prepares the title labels.
     */
    public  void initTitle(){

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this,0,0,witdhScreen,(int) (heightScreen*0.05));
        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.WHITE);
        ImageView back_btn = Util.createImageViewLeft(this,(int) (witdhScreen*0.04),(int) (heightScreen*0.0),(int) (heightScreen*0.027),(int) (heightScreen*0.027));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).apply(options).into(back_btn);
        layoutTop.addView(back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView textView = new TextView(this);
        FrameLayout.LayoutParams pa103 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pa103.gravity = (Gravity.TOP|Gravity.CENTER);
        pa103.topMargin = (int) (heightScreen * 0.01);
        textView.setLayoutParams(pa103);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(textView.getTypeface(),Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#808080"));
        textView.setText("Music by");


        TextView textView1 = new TextView(this);
        FrameLayout.LayoutParams pa105 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pa105.gravity = (Gravity.BOTTOM|Gravity.CENTER);
        pa105.bottomMargin = (int) (heightScreen * 0.01);
        textView1.setLayoutParams(pa105);
        Util.setTextAppearance(textView1,MainActivity_New_Transform.this,android.R.style.TextAppearance_Small);
        textView1.setTypeface(textView1.getTypeface(),Typeface.BOLD);
        textView1.setTextColor(Color.parseColor("#282828"));
        Intent intent = getIntent();
        // The label shows the music extra when it is non-null and non-empty, and a fixed title
        // otherwise.
        name_magic = intent.getStringExtra("music");
       if(name_magic!=null&& !name_magic.equals("")) {
                textView1.setText(name_magic);
       }else{
            textView1.setText("Magic Slideshow");
       }



    }

    /**
     * Rebuilds the layers inside videoLayout for every slot. It removes the previous mask frames,
     * overlay and static view, then adds one masked ImageView per slot, the static view if
     * infor.txt declares one, and the overlay last, so the draw order from bottom to top is slots,
     * static image, overlay. Slot views start at 0×0 and get their real size and position from the
     * first frame update.
     */
    public void prepear_data_effect() {
        for (MaskableFrameLayout v : listImageMaskAnimation) {
            videoLayout.removeView(v);
        }
        videoLayout.removeView(top_animation);
        videoLayout.removeView(static_image_view);
        listImageAnimation.clear();
        listImageMaskAnimation.clear();
        for (int m = 0; m < MANAGER_DATA.number_image; m++) {
            ImageView image = new ImageView(this);

            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(0, 0);
            pa.gravity = ((Gravity.CENTER));
            image.setLayoutParams(pa);

            // A slot beyond the loaded bitmaps gets no image here, and its mask drawable is built
            // from null.
            if (m < MANAGER_DATA.LIST_BITMAP_LOGO.size())
                image.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(m));

            FrameLayout.LayoutParams pa2 = new FrameLayout.LayoutParams(0, 0);

            pa2.gravity = (Gravity.CENTER);

            // Each frame starts with the slot bitmap as its mask drawable and DST_IN as its blend
            // mode; onSurfaceTextureUpdated swaps in per-frame masks when mask files exist.
            MaskableFrameLayout mFrameLayout = new MaskableFrameLayout(this, new BitmapDrawable(getResources(), m < MANAGER_DATA.LIST_BITMAP_LOGO.size() ? MANAGER_DATA.LIST_BITMAP_LOGO.get(m) : null), PorterDuff.Mode.DST_IN, false);

            mFrameLayout.setLayoutParams(pa2);
            mFrameLayout.setPorterDuffXferMode(PorterDuff.Mode.DST_IN);

            mFrameLayout.addView(image);
            videoLayout.addView(mFrameLayout);

            listImageAnimation.add(image);
            listImageMaskAnimation.add(mFrameLayout);
        }
         top_animation = new ImageView(this);
        float ap = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ap < 1) {
            FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) ((witdhScreen * 0.6) / ap));
            pa0.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa0);
        } else {
            FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ap));
            pa0.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(pa0);
        }

        if(ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
             static_image_view = new ImageView(this);
            if (ap < 1) {
                FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) ((witdhScreen * 0.6) / ap));
                pa0.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa0);
            } else {
                FrameLayout.LayoutParams pa0 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) ((witdhScreen * 0.96) / ap));
                pa0.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(pa0);

            }
            videoLayout.addView(static_image_view);
        }

        videoLayout.addView(top_animation);

    }

    /**
     * Recursively deletes a file or directory, depth first. It returns false as soon as any child
     * fails, leaving the rest in place. If listing throws, for example when list() returns null,
     * it tries to delete dir itself and returns false. A plain file goes straight to delete().
     */
    public static boolean deleteDir(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            dir.delete();
            return false;
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Points the player at file s on the current surface, and returns without doing anything until
     * onSurfaceTextureAvailable has created the Surface. allow_running is cleared first, so no
     * frame work runs against a half-loaded player.
     */
    private void loadMedia(String s) {
        if (surface == null) {
            return;
        }
        try {
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(s);

            // prepare() is synchronous; looping is turned on, and the completion listener sets
            // allow_running again. Starting playback is left to the prepared listener registered
            // afterwards. Any exception is caught and only its message read, leaving the player
            // unstarted.
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx","com");
                }
            });
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();
                    allow_running = true;

                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Detaches the surface before release and nulls the field, so the null checks elsewhere skip
     * the player afterwards.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    protected void onDestroy() {
        // The player is released and any running FFmpeg execution is cancelled before the activity
        // is destroyed; errors here are ignored.
        try{
            releaseMediaPlayer();
            FFmpeg.cancel();
        }catch (Exception e){

        }

        super.onDestroy();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }
    /**
     * Returning false tells the TextureView that this class takes responsibility for releasing the
     * SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Entry point of each preview build. The Surface wraps the new texture for the player, and
     * flag_no picks the music source. When false, LINK_MUSIC is used if its file exists, otherwise
     * the template's audio. When true, the track just chosen in link_new_audio is used. Both
     * branches clear the temp folder, rebuild the slot layers and run a two-step FFmpeg chain
     * whose final output is played; flag_no is cleared at the end.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        resetLayoutAgain();
        if (!flag_no) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String path_video = "";
            String path_video_Dir = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if(!Util.checkExitFile(path_video_Dir)) {
                path_video = AppUtil.getPath_source_video_ex();
            }else{
                path_video = path_video_Dir;
            }
            String link_temp = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String link_temp2 = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            String new_audio;

            if (!Util.checkExitFile(MANAGER_DATA.LINK_MUSIC)) {
                new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = new_audio;
            } else {
                new_audio = MANAGER_DATA.LINK_MUSIC;
                File file = new File(new_audio);
                String name = file.getName();

                // Long file names are cut to their first 19 characters plus "..", so a
                // 25-character name shows as 21 characters.
                if(name.length()>20){
                    name = name.substring(0, 19)+"..";
                }
                name_music.setText(name);


            }

              // The trim step uses -to in seconds (duration_video 8000 gives 8.0) and writes to
              // link_temp2. The mux step then reads that file, combines it with the music, and
              // writes link_temp, which is the video finally played.
              String cmdtri = "-ss 0 -i "+path_video +" -to " + MANAGER_DATA.duration_video / 1000f + " -c copy "+link_temp2;

            String[] cmd2 = {"-i", link_temp2, "-i", new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X+"x"+MANAGER_DATA.video_size_Y, link_temp};
            String[] cmdtri2 = cmdtri.split(" ");
            ArrayList<String[]> list = new ArrayList<>();
            list.add(cmdtri2);
            list.add(cmd2);

            if(!isFinishing()) {
                DialogLoading.getNewIntast(MainActivity_New_Transform.this, "Creating..", false).show();
            }

            exeFFmpeg(list,0,link_temp);
        } else {

            // A user track replaces the preview: playback stops, the delete icon appears, and
            // LINK_MUSIC follows link_new_audio, falling back to the template's audio when that
            // file is missing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String link_temp2 = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");


            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String path_video = "";
            String path_video_Dir = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if(!Util.checkExitFile(path_video_Dir)) {
                path_video = AppUtil.getPath_source_video_ex();
            }else{
                path_video = path_video_Dir;
            }

            String link_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

            flag_no = true;

            MANAGER_DATA.LINK_MUSIC = link_new_audio;

            if (!Util.checkExitFile(link_new_audio)) {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            } else {
                File file = new File(link_new_audio);
                String name = file.getName();

                if(name.length()>20){
                    name = name.substring(0, 19)+"..";
                }
                name_music.setText(name);
            }
            String cmdtri = "-ss 0:0:0 -i "+path_video+" -t " + (float)MANAGER_DATA.duration_video/1000 + " -c copy "+link_temp;
            String[] cmd2 = {"-i", link_temp, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, link_temp2};
            String[] cmdtri2 = cmdtri.split(" ");
            ArrayList<String[]> list = new ArrayList<>();
            list.add(cmdtri2);
            list.add(cmd2);

            if(!isFinishing()) {
                DialogLoading.getNewIntast(MainActivity_New_Transform.this, "Creating..", false).show();
            }

            exeFFmpeg(list,0,link_temp2);
        }
        flag_no = false;
    }
    // runs the commands one after another; the last output is loaded into the player
    public void exeFFmpeg( ArrayList<String[]> listcommad,int index,String data){
        // index_final is the 1-based number of the command being run; once it reaches the list
        // size, the chain is complete.
        int index_final = index+1;
        FFmpeg.executeAsync(listcommad.get(index_final-1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // A return code of 0 means success. The next command starts only from this
                // callback, so steps never overlap and each one can read the previous output.
                if (returnCode == 0) {

                    // After the last step, the output path becomes both linkVideo and
                    // MANAGER_DATA.LINK_VIDEO and is loaded into the player.
                    if(index_final >=listcommad.size()) {

                        DialogLoading.dimissedDialog();
                        linkVideo = data;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(linkVideo);

                    }else{
                        exeFFmpeg(listcommad,index_final,data);
                    }
                }
                else {
                    // Any failing step ends the chain: the dialog is dismissed, a toast is shown
                    // and the screen closes.
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivity_New_Transform.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        });
    }




    /**
     * Set when a music choice should apply at the next surface availability;
     * onSurfaceTextureAvailable clears it after each build.
     */
    boolean flag_no = false;
    /**
     * Records that the music picker returned without a choice.
     */
    boolean CANCEL_CHOICE = false;
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == RESULT_OK) {
                // The music result's extras carry the track path and its display name. If the
                // surface already exists, the preview is rebuilt now with the new track; otherwise
                // flag_no makes onSurfaceTextureAvailable use it when the surface appears.
                link_new_audio = data.getStringExtra("new_music");
                String name = data.getStringExtra("name_music");


                if(name.length()>20){
                    name = name.substring(0, 19)+"..";
                }
                name_music.setText(name);
                flag_no = true;

                if (surface != null) {

                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();

                    String link_temp2 = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");


                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();

                    String path_video = "";
                    String path_video_Dir = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if(!Util.checkExitFile(path_video_Dir)) {
                        path_video = AppUtil.getPath_source_video_ex();
                    }else{
                        path_video = path_video_Dir;
                    }

                    String link_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

                    flag_no = true;

                    MANAGER_DATA.LINK_MUSIC = link_new_audio;

                    if (!Util.checkExitFile(link_new_audio)) {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    } else {
                        if(name.length()>20){
                            name = name.substring(0, 19)+"..";
                        }
                        name_music.setText(name);
                    }

                    String cmdtri = "-ss 0:0:0 -i "+path_video+" -t " + (float)MANAGER_DATA.duration_video/1000 + " -c copy "+link_temp;
                    String[] cmd2 = {"-i", link_temp, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, link_temp2};
                    String[] cmdtri2 = cmdtri.split(" ");
                    ArrayList<String[]> list = new ArrayList<>();
                    list.add(cmdtri2);
                    list.add(cmd2);

                    if(!isFinishing()) {
                        DialogLoading.getNewIntast(MainActivity_New_Transform.this, "Creating..", false).show();
                    }

                    exeFFmpeg(list,0,link_temp2);

                }

            }
            if (resultCode == RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }


        // On a crop result, the cropped file replaces the remembered slot's link, the thumbnails
        // are rebuilt with that slot framed in red, and the bitmap is reloaded at the slot's w×h.
        // The new bitmap reaches LIST_BITMAP_LOGO only when Glide's listener fires, and the next
        // frame update then shows it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                final Uri resultUri = result.getUri();


                MainActivity_New_Transform.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            layoutBoder_Ani.removeAllViews();
                            numberSelectText.setVisibility(View.INVISIBLE);


                            // set() needs index_current_select_crop to be a valid index into
                            // LIST_LINK_LOGO; an out-of-range index throws and is caught by the
                            // surrounding try.
                            MANAGER_DATA.LIST_LINK_LOGO.set(index_current_select_crop,resultUri.getPath());


                            for (int k = 0; k < MANAGER_DATA.LIST_LINK_LOGO.size(); k++) {
                                if (k != index_current_select_crop) {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(k), k, false);
                                } else {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(k), k, true);
                                }

                            }

                            int w = ReadInfor.readRatioImageX((index_current_select_crop + 1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                            int h = ReadInfor.readRatioImageY((index_current_select_crop+1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");

                            Glide.with(MainActivity_New_Transform.this)
                                    .asBitmap()

                                    .load(resultUri.getPath())
                                    .listener(new RequestListener<Bitmap>() {

                                        @Override
                                        public boolean onResourceReady(Bitmap params, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            MANAGER_DATA.LIST_BITMAP_LOGO.set(index_current_select_crop, params);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                                            return false;
                                        }
                                    })
                                    .submit(w, h);

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_CODE_ERROR) {
                Exception error = result.getError();

            }
        }
        // On a photo result, the thumbnail strip is rebuilt from LIST_LINK_LOGO, and the intro
        // screen opens whenever the "intro" preference is false or unset.
        if (requestCode == KEY_SELECT_PHOTO) {
            if (resultCode == RESULT_OK ) {
                layoutBoder_Ani.removeAllViews();
                numberSelectText.setVisibility(View.INVISIBLE);



                for (int k = 0; k < MANAGER_DATA.LIST_LINK_LOGO.size(); k++) {
                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(k), k, false);
                    int w = ReadInfor.readRatioImageX((k + 1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                    int h = ReadInfor.readRatioImageY((k+1), AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                }

                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                boolean b = sharedPreferences.getBoolean("intro",false);
                if(!b) {
                    Intent intent = new Intent(MainActivity_New_Transform.this, ShowIntroActivity.class);
                    startActivity(intent);
                }
            }
        }

        // On a download result, success reruns the same init and loader as onCreate, and
        // cancellation closes the screen.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == Activity.RESULT_OK) {

                if( Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")) {
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }

            }

            if (resultCode == Activity.RESULT_CANCELED) {

                finish();

            }
        }

    }

}
