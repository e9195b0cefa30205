/*
 * Previews a cut-out body video template and lets the user swap its photos and music before
 * saving. onCreate checks that the template's infor.txt exists, then a background task reads it
 * and its data files into the static MANAGER_DATA and loads the body bitmaps. When that finishes,
 * the preview TextureView is built. Once its surface is ready, two chained FFmpeg commands trim
 * the template video and mux it with the chosen audio, and the result plays in a looping
 * MediaPlayer. On each texture update the playback time becomes a 30 fps frame index that
 * positions one overlay ImageView per template image and swaps in a per-frame top image. Picker
 * results for music, photos and crops rebuild the preview through the same FFmpeg chain or refresh
 * the thumbnail strip.
 */
package com.video.happybirthday_paragon.templates.cut_out_body;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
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
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.ListMusicActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity is its own SurfaceTextureListener, so the preview surface lifecycle and per-frame
 * overlay updates arrive through the callbacks near the end of this class.
 */
public class MainActivity_CutOut extends Activity implements TextureView.SurfaceTextureListener {
    /**
     * Unscaled on-screen size of the overlay being placed, rewritten for each overlay on every
     * frame before the size percentage is applied.
     */
    int size_image_x;
    int size_image_y;
    /**
     * Screen pixel size captured in onCreate; almost every view size in this class is a fraction
     * of the width.
     */
    public static int witdhScreen;
    public static int heightScreen;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    public final static int KEY_SELECT_PHOTO = 0x100;
    static final int KEY_DOWNLOAD = 0x120;
    static final int KEY_SElECT_MUSIC = 0x130;
    LinearLayout layoutBoder_Ani;
    FrameLayout layoutRoot;
    FrameLayout layoutTop;
    FrameLayout layoutBottom;
    TextView name_music;

    LinearLayout layoutCotain;
    FrameLayout layoutMenu,layoutMusic,layout_picture;

    /**
     * Frame that holds the TextureView and, above it, the overlay image views; its size follows
     * the template video's aspect ratio.
     */
    FrameLayout videoLayout;
    TextView numberSelectText;
    /**
     * Reused on every frame for the overlay currently being positioned.
     */
    FrameLayout.LayoutParams paAnimation;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;
    /**
     * Static, so shared by every instance; the runnable below drains it.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * A no-argument Handler binds to the looper of the thread that first initialises this class.
     */
    protected static final Handler handler = new Handler();

    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Per-frame placement list of the overlay being updated, overwritten inside the frame loop.
     */
    ArrayList<FaceData> data;
    /**
     * Gate for frame updates: cleared while media is being loaded or the activity is paused, and
     * set again when playback starts, completes or resumes.
     */
    boolean allow_running = false;
    boolean load_video_ready = false;
    /**
     * Path of the track returned by the music picker; applied when the preview is rebuilt.
     */
    String link_new_audio;
    /**
     * One view per template image slot; index i pairs with MANAGER_DATA.arrayObject.get(i) and
     * LIST_BITMAP_LOGO.get(i).
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<ImageView>();
    /**
     * Loaded in the background only when infor.txt reports a static image; drawn on every frame if
     * present.
     */
    Bitmap bitmap_static;
    ImageView static_image_view;
    /**
     * Path of the last FFmpeg output that finished successfully; it stays null until a full
     * command chain has succeeded and is passed on to the save screen.
     */
    String linkVideo;
    /**
     * Set when the music picker is cancelled.
     */
    boolean CANCEL_CHOICE = false;
    boolean pressReady;
    ImageView icon_delete_music;
    ScrollView scrollView;
    FrameLayout layoutAd;
    /**
     * Index of the thumbnail tapped last; the crop result writes into this slot.
     */
    int index_current_select_crop;
    /**
     * Static, so it can carry over from an earlier instance of this activity; onPause sets it and
     * onResume uses it to restart playback.
     */
    static boolean pause ;
    /**
     * Static preview counter that survives across instances; once it reaches 2 an interstitial is
     * loaded on create and shown on the next prepared preview.
     */
    static int count ;

    /**
     * Drains every queued action, ignoring any that throw, then posts itself again 250 ms later,
     * so once started it keeps polling for as long as the handler's looper lives.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> action;
            // Loops until poll returns null, so actions added while draining are also run in this
            // pass.
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception e) {
                        // Do nothing
                    }
                }
            } while (action != null);

            handler.postDelayed(this, 250);
        }
    };
    /**
     * Template id from the "source_link" extra; every template file path in this class is built
     * from it.
     */
    String name_effect;
    int photonew = 0;
    /**
     * Set only by a successful interstitial load and used by the prepared callback.
     */
    private InterstitialAd mInterstitialAd;
    RequestOptions requestOptions = new RequestOptions();
    @Override
    protected void onPause() {
        // Pausing the player and clearing allow_running stops the overlay loop from moving views
        // while the activity is hidden.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running = false;
        pause=true;
        Log.d("Pause",""+pause);
        super.onPause();
    }
    @Override
    protected void onResume() {
        try {
            Log.d("Pause",""+pause);
            // Only after a pause is the top overlay rebuilt and playback restarted from 0; on a
            // first resume nothing is restarted.
            if(pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause=false;
            // Re-arms the making button, whose click handler sets this flag before it opens the
            // save screen.
            flagClick=false;
        }
        catch (Exception e){
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Reads the template into MANAGER_DATA on a background thread; onPostExecute then builds the
     * preview on the UI thread, so the layout uses the sizes just read.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String name_effect;
        String trimVIdeo;

        public loadBitmapPhoto(String name){
            this.name_effect = name;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after every list has been filled, so the TextureView and its frame are sized
            // from the freshly read video_size values.
            initLayoutVideoAndCofirmButton();
        }



        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... strings) {

            // Disk caching of every kind and a centre crop for the body images decoded below.
            RequestOptions op = new RequestOptions();
            op.diskCacheStrategy(DiskCacheStrategy.ALL);
            op.centerCrop();

            String rootFilePath = Environment.getExternalStorageDirectory().getPath();
            // Count of distinct body images, which bounds the loop that loads bitmaps.
            int number_pc = ReadInfor.read_number_images_unquie(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            // These static values are read later by the layout code, the FFmpeg commands and the
            // per-frame overlay loop.
            MANAGER_DATA.name_effect = name_effect;

            MANAGER_DATA.number_image = number_pc;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            // Number of data<N>.txt placement files, one per overlay slot.
            int current_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

            // Slots are 1-based. Each slot maps to a source image number, then body<n>.png is
            // tried before body<n>.jpg. If neither exists nothing is added, so the lists can end
            // up shorter than number_pc.
            for(int i=1;i<=number_pc;i++){
                try {

                    int source_image = ReadInfor.read_source_image_at_index(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);

                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body" + source_image + ".png")) {
                        int rx = ReadInfor.readRatioImageX(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                        int ry = ReadInfor.readRatioImageY(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

                        // The blocking get() is acceptable here because doInBackground runs off
                        // the UI thread; the bitmap is decoded at the slot's reference size from
                        // infor.txt.
                        Bitmap bm = Glide.with(MainActivity_CutOut.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect)+"/body"+source_image+".png").apply(op).submit(rx,ry).get();
                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect)+"/body"+source_image+".png");
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bm);
                    } else if(Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/body"+source_image+".jpg")){
                        int rx = ReadInfor.readRatioImageX(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                        int ry = ReadInfor.readRatioImageY(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

                        Bitmap bm = Glide.with(MainActivity_CutOut.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect)+"/body"+source_image+".jpg").apply(op).submit(rx,ry).get();
                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect) + "/body" + source_image + ".jpg");
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bm);
                    }
                }
                catch (Exception e){
                    // Any failure for a slot only skips that slot; the loop goes on to the next
                    // one.
                    e.getMessage();
                }
            }


            // Each line of data<a>.txt must hold at least five space-separated fields. Field 0 is
            // ignored, then come x, y, size and rotate, with optional alpha and a seventh value.
            // For example, "0 360 640 50 15" gives FaceData(360, 640, 50, 15).
            for(int a=1;a<=current_image;a++) {
                String txt  = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + a + ".txt");
                if (txt == null) {
                    // A missing data file ends the whole task early: arrayObject keeps only the
                    // earlier slots and the static image is not loaded, though onPostExecute still
                    // runs.
                    return null;
                }
                String[] fileLines = txt.split("\n");
                ArrayList<FaceData> faceDataList = new ArrayList<FaceData>();
                for (int i = 0; i < fileLines.length; i++) {
                    String[] infors = fileLines[i].split(" ");
                    float x = Float.parseFloat(infors[1]);
                    float y = Float.parseFloat(infors[2]);
                    float size = Float.parseFloat(infors[3]);
                    float rotate = Float.parseFloat(infors[4]);
                    // A sixth field adds alpha, and a seventh adds the last FaceData value; when
                    // only six fields exist, 0 is passed for it.
                    if (infors.length > 5) {
                        float alpharead = Float.parseFloat(infors[5]);
                        if (infors.length > 6) {
                            float transprent = Float.parseFloat(infors[6]);
                            faceDataList.add(new FaceData(x, y, size, rotate, alpharead, transprent));
                        } else {
                            faceDataList.add(new FaceData(x, y, size, rotate, alpharead, 0));
                        }
                    } else {
                        faceDataList.add(new FaceData(x, y, size, rotate));
                    }
                    Log.d("xxxxx" + i, x + " " + y + " " + size);
                }
                // Appended in file order, so data<a>.txt ends up at index a-1, matching the
                // overlay views.
                MANAGER_DATA.arrayObject.add(faceDataList);
            }
            try {
                // The static image is loaded at its own size because submit() is given no
                // dimensions.
                boolean hasstatic = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                if (hasstatic) {
                    bitmap_static = Glide.with(MainActivity_CutOut.this).asBitmap().load(AppUtil.getPath_source_effect_static_image(name_effect)).submit().get();
                }
            }
            catch (Exception e){
                e.getMessage();
            }

            return null;
        }
    }
    /**
     * The order matters. The title bar and video layout come first because initVideoLayout creates
     * layoutAd, which the banner is added to. Then the template id is read, and finally the loader
     * starts only if infor.txt exists; otherwise the activity closes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling failures are logged and ignored, so the screen still opens.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        // Orientation is left unspecified on every API level except 26.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


        // Pixel width and height of the default display, stored in the static screen fields.
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        int height = display.getHeight(); // deprecated
        witdhScreen = width;
        heightScreen = height;
        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);

        initTitle();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Must run before adView is added, since it creates layoutAd.
        initVideoLayout();
        adView = new AdView(MainActivity_CutOut.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        adView.setLayoutParams(params);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);

        // The banner width comes from getAdSize, which converts the screen width to dp.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        layoutAd.addView(adView);
        // The banner view is always added, but it only requests an ad when the purchase flag is
        // off.
        if(!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        Intent intent = getIntent();
        name_effect = intent.getStringExtra("source_link");
        intent.getStringExtra("name");
        intent.getStringExtra("icon_link");
        AppUtil.getPath_source_effect_video_example(name_effect);
        // The interstitial is requested only once earlier previews have pushed the static count to
        // 2 or more; a failed load leaves the reference null.
        if(count >= 2){
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(MainActivity_CutOut.this,AppConst.id_full_admob, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
        boolean checklink = Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
        if(checklink) {
            // MANAGER_DATA.init() is called before the loader appends to MANAGER_DATA's lists.
            MANAGER_DATA.init();
            loadBitmapPhoto down = new loadBitmapPhoto(name_effect);
            down.execute();

            // A spacer 10% of the screen height is appended under the ad frame, at the end of the
            // scrolling content.
            FrameLayout layout = Util.createFrameBottom(MainActivity_CutOut.this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));
            layoutAd.addView(layout);
        }
        else {
            finish();
        }

    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner; for example, 1080 px
     * at density 3 gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Here, an adaptive banner ad size is returned.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    AdView adView;
    /**
     * Builds the scrolling body under the title bar: a vertical container holds layoutMenu and
     * then layoutAd. Inside layoutMenu, frames are placed at absolute top offsets: the preview
     * square at 0, the picture row at y = screen width, then the music row and the making button.
     * Row heights derive from width*0.95*150/720; for example, a width of 720 gives 142 px.
     */
    public void initVideoLayout(){
        // The scroll view takes the 92% of the height below the 8% title bar.
        FrameLayout.LayoutParams paS = new FrameLayout.LayoutParams(witdhScreen,(int) (heightScreen - heightScreen*0.08));
        paS.topMargin = (int) (heightScreen*0.08);
        scrollView = new ScrollView(MainActivity_CutOut.this);
        scrollView.setLayoutParams(paS);
        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(MainActivity_CutOut.this);
        FrameLayout.LayoutParams paLayoutConTain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(paLayoutConTain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams layoutMenuP = new FrameLayout.LayoutParams(witdhScreen,ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutAdP = new FrameLayout.LayoutParams(witdhScreen,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutAdP.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(MainActivity_CutOut.this);
        layoutAd = new FrameLayout(MainActivity_CutOut.this);
        layoutMenu.setLayoutParams(layoutMenuP);
        layoutAd.setLayoutParams(layoutMenuP);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        /**
         * image gallery
         * param creater
         */
        RequestOptions GOP = new RequestOptions();
        GOP.dontAnimate();
        GOP.priority(Priority.HIGH);


        // The picture row starts at y = witdhScreen, just below the preview square, which is 0.97
        // of the width tall.
        layout_picture = Util.createFrameTop(MainActivity_CutOut.this,0,witdhScreen,witdhScreen,(int)(witdhScreen*0.95*150/720+heightScreen*0.0));
        layoutMenu.addView(layout_picture);

        // The music row sits directly under the picture row, offset by the picture row's height.
        layoutMusic = Util.createFrameTop(MainActivity_CutOut.this,0,(int)(witdhScreen*0.95*150/720)+witdhScreen,witdhScreen,(int)(witdhScreen*0.9*150/720+heightScreen*0.0));
        layoutMenu.addView(layoutMusic);

        ImageView image_icon_picture = Util.createImageViewLeft(MainActivity_CutOut.this,(int)((witdhScreen*0.02)),(int)((witdhScreen*0.0)), (int) (witdhScreen*0.97*150/720*0.35),(int)(witdhScreen*0.97*150/720*0.35));
        layout_picture.addView(image_icon_picture);

        if(!isFinishing())
            Glide.with(MainActivity_CutOut.this).load(android.net.Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(GOP).into(image_icon_picture);

        ImageView image_icon_music = Util.createImageViewLeft(MainActivity_CutOut.this,(int)((witdhScreen*0.02)),(int)((witdhScreen*0.0)), (int) (witdhScreen*0.97*150/720*0.25),(int)(witdhScreen*0.97*150/720*0.25));
        layoutMusic.addView(image_icon_music);
        if(!isFinishing())
            Glide.with(MainActivity_CutOut.this).load(android.net.Uri.parse("file:///android_asset/icon/music_icon.png")).apply(GOP).into(image_icon_music);

        // The label starts to the right of the icon: icon width plus 5% of the screen width.
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(),(int)(witdhScreen*0.97*150/720*0.35)+(int)(witdhScreen*0.05),(int) (ListDesignSlideshowActivity.heightScreen * 0.0),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music,this, android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#282828"));
        layoutMusic.addView(name_music);
        // Clears the temporary trimmed-music directory before opening the music list; the pick
        // comes back as KEY_SElECT_MUSIC.
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File(AppUtil.getPath_Music_trim_temp());
                Util.deleteDir(f);
                Intent in = new Intent(MainActivity_CutOut.this,ListMusicActivity.class);
                startActivityForResult(in,KEY_SElECT_MUSIC);
            }
        });
        ImageView image_icon_music_next = Util.createImageViewRight(MainActivity_CutOut.this,(int)((witdhScreen*0.02)),(int)((witdhScreen*0.0)), (int) (witdhScreen*0.97*150/720*0.25),(int)(witdhScreen*0.97*150/720*0.25));
        layoutMusic.addView(image_icon_music_next);
        if(!isFinishing())
            Glide.with(MainActivity_CutOut.this).load(android.net.Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(GOP).into(image_icon_music_next);

        // The delete icon stays hidden until a custom track is applied.
        icon_delete_music = Util.createImageViewRight(MainActivity_CutOut.this,(int)((witdhScreen*0.13)),(int)((witdhScreen*0.0)), (int) (witdhScreen*0.97*150/720*0.4),(int)(witdhScreen*0.97*150/720*0.4));
        layoutMusic.addView(icon_delete_music);
        if(!isFinishing())
            Glide.with(MainActivity_CutOut.this).load(android.net.Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(GOP).into(icon_delete_music);
        icon_delete_music.setVisibility(View.GONE);
        // Reverts to the template's own audio. It empties the temp output directory, trims the
        // template video to duration_video ms (converted to seconds, e.g. 15000 becomes 15.0) with
        // stream copy, then muxes in the template audio. The overlay views are not rebuilt here.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no=false;
                name_music.setText("Replace music");

                File dirout = new File(AppUtil.getPath_Out_Video_Temp());
                deleteDir(dirout);
                String inputVideo = AppUtil.getPath_source_video_ex();
                String outputVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String newOutput = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String link_music_id = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_music_id;
                // This command is split on single spaces below, so the paths in it must contain no
                // spaces.
                String cmd_Trim = "-ss 0:0:0 -i "+inputVideo+" -t "+ (MANAGER_DATA.duration_video/1000f)+" -c copy "+outputVideo;
                // Mux step: both streams are copied, -shortest ends at the shorter input, and the
                // output size is set to the template's video size.
                String[] cmd_add_audio = {
                        "-i",
                        outputVideo
                        ,"-i",
                        link_music_id,
                        "-codec",
                        "copy",
                        "-shortest",
                        "-s",
                        MANAGER_DATA.video_size_X+"x"+MANAGER_DATA.video_size_Y,
                        newOutput};
                String[] trim_cmd_final = cmd_Trim.split(" ");
                ArrayList<String[]> listFFmpeg = new ArrayList<String[]>();
                listFFmpeg.add(trim_cmd_final);
                listFFmpeg.add(cmd_add_audio);

                if(!isFinishing()){
                    DialogLoading.getNewIntast(MainActivity_CutOut.this,"Creating..",false).show();
                }
                // Starts the chain at command 0; exeFFmpeg dismisses the dialog and loads the
                // result once the last command succeeds.
                exeFFmpeg(listFFmpeg,0,newOutput);
            }
        });

        // The thumbnail strip fills the right 85% of the picture row and scrolls sideways when the
        // thumbnails overflow.
        HorizontalScrollView h = new HorizontalScrollView(MainActivity_CutOut.this);
        FrameLayout.LayoutParams paS_horizontal = new FrameLayout.LayoutParams((int)(witdhScreen*0.85),(int)(witdhScreen*0.95*150/720));
        paS_horizontal.gravity = Gravity.RIGHT;
        h.setHorizontalScrollBarEnabled(false);
        h.setLayoutParams(paS_horizontal);
        layout_picture.addView(h);

        layoutBoder_Ani = new LinearLayout(MainActivity_CutOut.this);
        FrameLayout.LayoutParams paLayoutConTain_top = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paLayoutConTain_top.gravity = Gravity.LEFT|Gravity.CENTER;
        layoutBoder_Ani.setLayoutParams(paLayoutConTain_top);
        h.addView(layoutBoder_Ani);


        // The making button row sits below the music row; its offset sums the preview, picture and
        // music heights.
        layoutBottom = Util.createFrameTop(MainActivity_CutOut.this,0,(int)(witdhScreen*0.97*150/720)+witdhScreen+(int)(witdhScreen*0.9*150/720),witdhScreen,(int)(witdhScreen*0.97*150/720+heightScreen*0.0));
        layoutMenu.addView(layoutBottom);

        // number_image may still be stale here because the loader runs later;
        // initLayoutVideoAndCofirmButton sets this text again.
        numberSelectText = Util.createTextViewCENTERLEFT(getApplicationContext(),(int)(witdhScreen*0.97*150/720*0.35)+(int)(witdhScreen*0.05),(int) (ListDesignSlideshowActivity.heightScreen * 0.0),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText,this, android.R.style.TextAppearance_Small);
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        numberSelectText.setTextColor(Color.parseColor("#282828"));
        layout_picture.addView(numberSelectText);
        // The label and the picture icon both open the gallery, capped at the template's image
        // count.
        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity_CutOut.this, GalleryActivity_CutOut.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        image_icon_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity_CutOut.this, GalleryActivity_CutOut.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        ImageView image_icon_bottom = Util.createImageViewCenter(MainActivity_CutOut.this,0,-(int) (heightScreen * 0.01),(int) ((witdhScreen*0.97)),(int)(witdhScreen*0.97*150/720));
        Glide.with(MainActivity_CutOut.this).load(android.net.Uri.parse("file:///android_asset/icon/icon_making.png")).apply(GOP).into(image_icon_bottom);
        layoutBottom.addView(image_icon_bottom);
        // Requires at least one photo link. flagClick blocks a second tap before the save screen
        // opens, and this screen then finishes so it is not returned to.
        image_icon_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MANAGER_DATA.LIST_LINK_LOGO.size() == 0){
                    Toast.makeText(MainActivity_CutOut.this,"Please select photos",Toast.LENGTH_SHORT).show();
                }
                else {
                    if(flagClick){
                        return;
                    }
                    flagClick=true;
                    Intent intent = new Intent(MainActivity_CutOut.this, SaveActivityMediaEncoder.class);
                    intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                    intent.putExtra("encode", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // White square at the top of the menu that centres the preview frame.
        FrameLayout singer_ting_layout = Util.createFrameTop(MainActivity_CutOut.this,0,0,(int)((witdhScreen*0.97)),(int)((witdhScreen*0.97)));
        singer_ting_layout.setBackgroundColor(Color.WHITE);
        layoutMenu.addView(singer_ting_layout);
        // Fits the video frame into the square. For a portrait video the full height is kept and
        // the width is scaled: 720x1280 gives a ratio of 0.5625, so a 1047 px side becomes
        // 589x1047. For landscape the full width is kept. A zero height falls back to 9:16.
        if(MANAGER_DATA.video_size_Y != 0 ) {
            float  ratio = ((float)MANAGER_DATA.video_size_X)/MANAGER_DATA.video_size_Y;
            if (ratio < 1){
                videoLayout = Util.createFrameCenter(MainActivity_CutOut.this,0,0,(int) ((witdhScreen*0.97) * ratio),(int)((witdhScreen*0.97)));
            }
            else {
                videoLayout = Util.createFrameCenter(MainActivity_CutOut.this,0,0,(int) ((witdhScreen*0.97)),(int)((witdhScreen*0.97) / ratio));
            }
        }
        else {
            videoLayout = Util.createFrameCenter(MainActivity_CutOut.this,0,0,(int) ((witdhScreen*0.97) * (9f / 16)),(int)((witdhScreen*0.97)));
        }
        videoLayout.setBackgroundColor(Color.WHITE);
        singer_ting_layout.addView(videoLayout);
    }
    /* Tạo lên khung viền cho ảnh nếu add bằng uril */
    public void addButtonBorder_Ani_BitmapSdcard(final LinearLayout layer, String link_add, final int index_i, boolean has_select) {
        RequestOptions op = new RequestOptions();
        op.diskCacheStrategy(DiskCacheStrategy.NONE);
        op.skipMemoryCache(true);
        op.centerCrop();

        FrameLayout layout = Util.createLayerFrameContainofLine(MainActivity_CutOut.this, 0, 0, (int) ((witdhScreen*0.97* 150 / 720 * 0.85)), (int) ((witdhScreen*0.97 * 150 / 720 * 0.85)));
        ImageView imageBorder_Ani = Util.createImageView(MainActivity_CutOut.this, 0,0, (int) ((witdhScreen*0.97  * 150 / 720 * 0.65)), (int) ((witdhScreen*0.97 * 150 / 720 * 0.65)));
        Glide.with(MainActivity_CutOut.this).load(link_add).apply(op).into(imageBorder_Ani);
        layout.addView(imageBorder_Ani);

        layer.addView(layout);
        imageBorder_Ani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index_i;
            }
        });
        if(has_select){
            MaterialCardView card = new MaterialCardView(MainActivity_CutOut.this);
            FrameLayout.LayoutParams paS = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97  * 150 / 720 * 0.65)), (int) ((witdhScreen*0.97 * 150 / 720 * 0.65)));
            paS.gravity = Gravity.CENTER;
            card.setLayoutParams(paS);
            card.setCardBackgroundColor(Color.TRANSPARENT);
            card.setStrokeColor(Color.RED);
            card.setStrokeWidth((int) (heightScreen * 0.004));
            layout.addView(card);
        }
    }

    /**
     * Runs once the background load has finished. It creates the player, adds a TextureView sized
     * to the video's aspect ratio, resizes the frame to match, and registers the surface listener
     * last, so onSurfaceTextureAvailable only follows this setup.
     */
    public void initLayoutVideoAndCofirmButton(){
        // Refreshes the prompt now that number_image has been read from infor.txt.
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        createMediaPlayer();
        textureView = new TextureView(MainActivity_CutOut.this);
        float ratio = ((float)MANAGER_DATA.video_size_X)/MANAGER_DATA.video_size_Y;
        if (ratio < 1){
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97) * ratio),(int)((witdhScreen*0.97)));
            textureView.setLayoutParams(pa);
        }
        else {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97)),(int)((witdhScreen*0.97) / ratio));
            textureView.setLayoutParams(pa);
        }
        videoLayout.addView(textureView);
        if(MANAGER_DATA.video_size_Y != 0) {
            if (ratio < 1){
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97) * ratio),(int)((witdhScreen*0.97)));
                pa.gravity = Gravity.CENTER;
                videoLayout.setLayoutParams(pa);
            }
            else {
                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97)),(int)((witdhScreen*0.97) / ratio));
                pa.gravity = Gravity.CENTER;
                videoLayout.setLayoutParams(pa);
            }
        }
        else {
            FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97) * (9f / 16)),(int)((witdhScreen*0.97)));
            pa.gravity = Gravity.CENTER;
            videoLayout.setLayoutParams(pa);
        }
        // Registering the listener triggers onSurfaceTextureAvailable once the view is attached,
        // and that callback starts the FFmpeg run.
        textureView.setSurfaceTextureListener(this);
    }
    /**
     * Builds the top bar at 8% of the screen height, with a back button, a "Music by" caption and
     * the track name from the "music" extra. A null or empty extra falls back to a default title.
     */
    public void initTitle(){
        RequestOptions GOP = new RequestOptions();
        GOP.dontAnimate();
        GOP.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(MainActivity_CutOut.this,0,0,witdhScreen,(int)(heightScreen*0.08));
        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.WHITE);

        ImageView btn_back = Util.createImageViewLeft(MainActivity_CutOut.this,(int)(witdhScreen*0.04),0, (int) (heightScreen*0.03), (int)(heightScreen*0.03));
        Glide.with(MainActivity_CutOut.this).load(android.net.Uri.parse("file:///android_asset/icon/icon_back_dark.png")).apply(GOP).into(btn_back);
        layoutTop.addView(btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView music_by_name = new TextView(MainActivity_CutOut.this);
        FrameLayout.LayoutParams p6 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        p6.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        p6.topMargin = (int)(heightScreen*0.01);
        music_by_name.setLayoutParams(p6);
        music_by_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        music_by_name.setTypeface(music_by_name.getTypeface(), Typeface.NORMAL);
        music_by_name.setTextColor(Color.parseColor("#808080"));
        layoutTop.addView(music_by_name);
        music_by_name.setText("Music by");
        TextView name_Magic = new TextView(MainActivity_CutOut.this);
        FrameLayout.LayoutParams p5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        p5.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        p5.bottomMargin = (int)(heightScreen*0.01);
        name_Magic.setLayoutParams(p5);
        Util.setTextAppearance(name_Magic,MainActivity_CutOut.this, android.R.style.TextAppearance_Small);
        name_Magic.setTypeface(name_Magic.getTypeface(), Typeface.BOLD);
        name_Magic.setTextColor(Color.parseColor("#282828"));
        layoutTop.addView(name_Magic);
        Intent intent = getIntent();
        name_magic = intent.getStringExtra("music");
        if(name_magic != null && !name_magic.equals(""))
            name_Magic.setText(name_magic);
        else
            name_Magic.setText("Magic Slideshow");

    }
    String name_magic;
    /**
     * Per-frame top overlay; it is always re-added as the last child of videoLayout so it draws
     * above everything else.
     */
    ImageView top_animation;
    /**
     * Rebuilds the overlay stack. The old views are removed first, then one zero-sized, centred
     * view is added per image slot, with its bitmap set only if one was loaded for that index. The
     * optional static image view comes next and top_animation last; FrameLayout draws children in
     * the order they were added, so the video sits under the overlays, then the static image, then
     * the top image.
     */
    public void prepear_data_effect(){
        for(ImageView v : listImageAnimation){
            videoLayout.removeView(v);
        }
        videoLayout.removeView(top_animation);
        videoLayout.removeView(static_image_view);
        listImageAnimation.clear();

        for(int i=0;i<MANAGER_DATA.number_image;i++){
            ImageView img = new ImageView(MainActivity_CutOut.this);
            FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(0,0);
            p1.gravity = Gravity.CENTER;
            img.setLayoutParams(p1);
            if(i<MANAGER_DATA.LIST_BITMAP_LOGO.size())
                img.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            videoLayout.addView(img);
            listImageAnimation.add(img);
        }
        top_animation = new ImageView(MainActivity_CutOut.this);
        float  ratio = ((float)MANAGER_DATA.video_size_X)/MANAGER_DATA.video_size_Y;
        if (ratio < 1){
            FrameLayout.LayoutParams paAnimation_Static = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97) * ratio),(int)((witdhScreen*0.97)));
            paAnimation_Static.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation_Static);
        }
        else {
            FrameLayout.LayoutParams paAnimation_Static = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97)),(int)((witdhScreen*0.97) / ratio));
            paAnimation_Static.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation_Static);
        }

        boolean hasstatic = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (hasstatic) {
            static_image_view = new ImageView(MainActivity_CutOut.this);
            if (ratio < 1){
                FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97) * ratio),(int)((witdhScreen*0.97)));
                p1.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(p1);
            }
            else {
                FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97)),(int)((witdhScreen*0.97) / ratio));
                p1.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(p1);
            }
            videoLayout.addView(static_image_view);

        }
        videoLayout.addView(top_animation);

    }
    /**
     * Deletes depth-first and returns false as soon as a child cannot be deleted. If listing
     * throws, it still tries to delete this entry and returns false. A path that does not exist is
     * not a directory, so the result is whatever delete() returns for it.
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
        }
        catch (Exception e){
            dir.delete();
            return false;
        }
        return dir.delete();
    }

    private MediaPlayer mediaPlayer;
    private TextureView textureView;

    Surface surface;
    /**
     * Does nothing until a Surface exists. Otherwise it resets the player, attaches the surface
     * and prepares the file synchronously with looping on. Starting playback, re-enabling frame
     * updates and counting previews toward the interstitial happen in the prepared callback.
     */
    private void loadMedia(String file) {

        if (surface == null) {
            return;
        }
        try {
            // Stops the overlay loop from reading player positions while the data source is being
            // replaced.
            allow_running =false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);

            mediaPlayer.setDataSource(file);

            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running=true;
                    Log.d("xxx", "com");
                }
            });
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //GOI VIDEO

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    allow_running = true;
                    if(!AppConst.STATUS_PURCHASE) {
                        // Counts prepared previews only when no purchase was made. At 2 or more, a
                        // loaded interstitial is shown and the count goes back to 0; if no ad has
                        // loaded yet the count keeps growing.
                        count++;
                        if(count >= 2){
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(MainActivity_CutOut.this);
                                count =0;
                            }

                        }
                    }

                }
            });
        }

        catch (Exception e) {

            e.getMessage();
        }
    }
    /**
     * Detaches the surface before releasing, and nulls the field so later null checks skip the
     * dead player.
     */
    private void releaseMediaPlayer(){
        if(mediaPlayer != null){
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            // Cancels any FFmpeg run still in progress so its callback does not go on to load
            // media into a destroyed screen; errors during teardown are ignored.
            FFmpeg.cancel();
        }catch (Exception e){}
        super.onDestroy();
    }
    private void createMediaPlayer() {
        MediaPlayer mediaPlayer =  new MediaPlayer();
        this.mediaPlayer = mediaPlayer;
    }
    /**
     * Wraps the texture in a Surface for the player, then rebuilds the preview. When flag_no is
     * false, the music stored in MANAGER_DATA.LINK_MUSIC is used, falling back to the template
     * audio if that file is missing. When flag_no is true, a track picked before the surface
     * existed is applied.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        Surface s = new Surface(surface);
        this.surface = s;
        resetLayoutAgain();
        if(!flag_no) {
            File dirout = new File(AppUtil.getPath_Out_Video_Temp());
            deleteDir(dirout);
            prepear_data_effect();
            String videoSource = AppUtil.getPath_source_video_ex();
            String newOutput = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String outputVideo = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            String link_music_id = MANAGER_DATA.LINK_MUSIC;
            if (!Util.checkExitFile(link_music_id)) {
                link_music_id = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_music_id;
            }
            else {
                File name_m = new File(link_music_id);
                String name = name_m.getName();
                // Names over 20 characters are cut to their first 19 plus "..", so a 25-character
                // name is shown as 21 characters.
                if(name.length() > 20){
                    name = name.substring(0,19) +"..";
                }
                name_music.setText(name);
            }
            // With -ss 0, the -to end time equals the template duration in seconds.
            String cmd_Trim = "-ss 0 -i " + videoSource + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + outputVideo;
            String[] trim_cmd_final = cmd_Trim.split(" ");
            // Mux step: copies both streams, stops at the shorter input and sets the template's
            // output size.
            String[] cmd_final = {"-i", outputVideo, "-i", link_music_id, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, newOutput};
            ArrayList<String[]> listFFmpeg = new ArrayList<String[]>();
            listFFmpeg.add(trim_cmd_final);
            listFFmpeg.add(cmd_final);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivity_CutOut.this, "Creating..", false).show();
            }
            exeFFmpeg(listFFmpeg, 0, newOutput);
        }

        else {
            // Branch for a newly picked track: stops the current playback and shows the delete
            // icon, so the user can revert to the template audio.
            if(mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String newOutput = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            File dirout = new File(AppUtil.getPath_Out_Video_Temp());
            deleteDir(dirout);
            prepear_data_effect();
            String videoSource = AppUtil.getPath_source_video_ex();
            String outputVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no=true;
            // Stored before the file check so that, when the file exists, later surface rebuilds
            // reuse this track through the default branch.
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            if(!Util.checkExitFile(link_new_audio)){
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            }
            else {
                File name_m = new File(link_new_audio);
                String name = name_m.getName();
                if(name.length() > 20){
                    name = name.substring(0,19) +"..";
                }
                name_music.setText(name);
            }
            String cmd_Trim = "-ss 0:0:0 -i "+videoSource+" -t "+ (MANAGER_DATA.duration_video/1000f)+" -c copy "+outputVideo;
            String[] cmd_add_audio = {
                    "-i",
                    outputVideo
                    ,"-i",
                    link_new_audio,
                    "-codec",
                    "copy",
                    "-shortest",
                    "-s",
                    MANAGER_DATA.video_size_X+"x"+MANAGER_DATA.video_size_Y,
                    newOutput};
            String[] trim_cmd_final = cmd_Trim.split(" ");
            ArrayList<String[]> listFFmpeg = new ArrayList<String[]>();
            listFFmpeg.add(trim_cmd_final);
            listFFmpeg.add(cmd_add_audio);

            if(!isFinishing()){
                DialogLoading.getNewIntast(MainActivity_CutOut.this,"Creating..",false).show();
            }
            exeFFmpeg(listFFmpeg,0,newOutput);
        }
        // Cleared after either branch, so the next surface creation takes the default branch,
        // which reads MANAGER_DATA.LINK_MUSIC.
        this.flag_no=false;
    }
    /**
     * Runs command i asynchronously and, on success, recurses with i+1 until the list is done. The
     * last success dismisses the dialog, records the output path and loads it into the player. Any
     * failure dismisses the dialog, shows a toast and closes the screen. For a list of two
     * commands: 0 succeeds, then 1 < 2 so command 1 runs; when it succeeds, 2 >= 2 so the output
     * is loaded. The list must not be empty.
     */
    public void exeFFmpeg(final ArrayList<String[]> listcommad, final int i, final String final_name){

        final int index_final = i+1;
        FFmpeg.executeAsync(listcommad.get(i),new ExecuteCallback() {

            @Override
            public void apply(long executionId, int returnCode) {
                if(returnCode == RETURN_CODE_SUCCESS){
                    if(index_final >= listcommad.size()){
                        DialogLoading.dimissedDialog();
                        linkVideo=final_name;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(final_name);
                    }
                    else {
                        exeFFmpeg(listcommad,index_final,final_name);
                    }

                }
                else {
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivity_CutOut.this,"Fail create video",Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
    /**
     * True while a track picked into link_new_audio still has to be applied by
     * onSurfaceTextureAvailable.
     */
    boolean flag_no=false;
    /**
     * Handles four request codes: music pick, crop, photo selection and template download.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == Activity.RESULT_OK) {
                // Stores the picked path and truncates the display name. If the preview surface
                // already exists it is rebuilt at once; otherwise flag_no stays true, and
                // onSurfaceTextureAvailable applies the track later.
                link_new_audio = data.getStringExtra("new_music");
                String name_ffff = data.getStringExtra("name_music");
                if(name_ffff.length() > 20){
                    name_ffff = name_ffff.substring(0,19) +"..";
                }
                name_music.setText(name_ffff);
                flag_no=true;
                if(this.surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String newOutput = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    File dirout = new File(AppUtil.getPath_Out_Video_Temp());
                    deleteDir(dirout);
                    prepear_data_effect();
                    String videoSource = AppUtil.getPath_source_video_ex();
                    String outputVideo = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no=true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if(!Util.checkExitFile(link_new_audio)){
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    }
                    else {
                        if(name_ffff.length() > 20){
                            name_ffff = name_ffff.substring(0,19) +"..";
                        }
                        name_music.setText(name_ffff);
                    }
                    String cmd_Trim = "-ss 0:0:0 -i "+videoSource+" -t "+ (MANAGER_DATA.duration_video/1000f)+" -c copy "+outputVideo;
                    String[] cmd_add_audio = {
                            "-i",
                            outputVideo
                            ,"-i",
                            link_new_audio,
                            "-codec",
                            "copy",
                            "-shortest",
                            "-s",
                            MANAGER_DATA.video_size_X+"x"+MANAGER_DATA.video_size_Y,
                            newOutput};
                    String[] trim_cmd_final = cmd_Trim.split(" ");
                    ArrayList<String[]> listFFmpeg = new ArrayList<String[]>();
                    listFFmpeg.add(trim_cmd_final);
                    listFFmpeg.add(cmd_add_audio);

                    if(!isFinishing()){
                        DialogLoading.getNewIntast(MainActivity_CutOut.this,"Creating..",false).show();
                    }
                    exeFFmpeg(listFFmpeg,0,newOutput);
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }
        // Replaces the tapped slot's link with the cropped file and redraws the strip with that
        // slot outlined. It then decodes the crop at the slot's reference size and swaps it into
        // LIST_BITMAP_LOGO when ready; the frame loop sets each bitmap again on every frame, so
        // the new image shows up on the next update.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // handle result of CropImageActivity
                final Uri m = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            layoutBoder_Ani.removeAllViews();

                            numberSelectText.setVisibility(View.INVISIBLE);
                            MANAGER_DATA.LIST_LINK_LOGO.set(index_current_select_crop, m.getPath());

                            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                                if (i != index_current_select_crop)
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
                                else
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, true);
                            }

                            // readRatioImage takes 1-based slot numbers, hence the +1 on the
                            // 0-based index.
                            int rx = ReadInfor.readRatioImageX(index_current_select_crop+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                            int ry = ReadInfor.readRatioImageY(index_current_select_crop+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                            Glide.with(MainActivity_CutOut.this)
                                    .asBitmap()
                                    .load(m.getPath())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            MANAGER_DATA.LIST_BITMAP_LOGO.set(index_current_select_crop, resource);
                                            return false;
                                        }
                                    }).submit(rx, ry);
                        }
                        catch (Exception e){
                            e.getMessage();
                        }
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }

        }
        // Rebuilds the thumbnail strip from MANAGER_DATA.LIST_LINK_LOGO and hides the "Please
        // select" prompt.
        if (requestCode == KEY_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            layoutBoder_Ani.removeAllViews();

            numberSelectText.setVisibility(View.INVISIBLE);
            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
            }
            SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            preferences.getBoolean("intro", false);
        }
        // After the download screen: a result of OK reloads the template if its infor.txt now
        // exists, and a cancel closes this screen.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == Activity.RESULT_OK) {
                boolean checklink = Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                if(checklink) {
                    MANAGER_DATA.init();
                    loadBitmapPhoto down = new loadBitmapPhoto(name_effect);
                    down.execute();
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }
    /**
     * Swaps in a fresh, empty top overlay sized to the video frame and adds it last so it stays on
     * top; this clears any top image left from earlier playback.
     */
    public void resetLayoutAgain(){
        videoLayout.removeView(top_animation);
        top_animation = new ImageView(MainActivity_CutOut.this);
        float  ratio = ((float)MANAGER_DATA.video_size_X)/MANAGER_DATA.video_size_Y;
        if (ratio < 1){
            FrameLayout.LayoutParams paAnimation_Static = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97) * ratio),(int)((witdhScreen*0.97)));
            paAnimation_Static.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation_Static);
        }
        else {
            FrameLayout.LayoutParams paAnimation_Static = new FrameLayout.LayoutParams((int) ((witdhScreen*0.97)),(int)((witdhScreen*0.97) / ratio));
            paAnimation_Static.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation_Static);
        }
        videoLayout.addView(top_animation);
    }
    /**
     * Returning false tells the TextureView that this code takes responsibility for releasing the
     * SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }
    /**
     * Syncs the overlays to playback on each new video frame, but only while the player is running
     * and allow_running is set.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running) {

            // current frame index at 30 fps
            int current = (int) (mediaPlayer.getCurrentPosition() * 30L / 1000L);
            // Frames at or beyond NUMBER_KEY_FRAME leave every overlay where it is.
            if (current >= 0 && current < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running) {
                for (int pro = 0; pro < listImageAnimation.size(); pro++) {
                    try {
                        // Overlay pro reads the placement list from data<pro+1>.txt and the slot's
                        // reference size from infor.txt.
                        data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(pro);
                        // Positions are normalised by the video size: x 360 in a 720-wide video
                        // gives 0.5.
                        float x = data.get(current).pos_x / (float) MANAGER_DATA.video_size_X;
                        float y = data.get(current).pos_y / (float) MANAGER_DATA.video_size_Y;
                        float rotate = data.get(current).rotate;
                        float size = data.get(current).size;
                        float alpha = data.get(current).alpha;

                        int w = ReadInfor.readRatioImageX(pro + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int h = ReadInfor.readRatioImageY(pro + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        float ratio_image = ((float) w) / h;

                        float ratio_sreen = ((float) MANAGER_DATA.video_size_X) / MANAGER_DATA.video_size_Y;
                        int size_witdh_temp;
                        int size_height_temp;
                        // Rebuilds the on-screen frame size used for the TextureView: full 0.97
                        // width for landscape, full 0.97 height for portrait.
                        if (ratio_sreen > 1) {
                            size_witdh_temp = (int) (witdhScreen * 0.97);
                            size_height_temp = (int) ((witdhScreen * 0.97) / ratio_sreen);

                        } else {
                            size_height_temp = (int) ((witdhScreen * 0.97));
                            size_witdh_temp = (int) ((witdhScreen * 0.97) * ratio_sreen);
                        }

                        // Scales the slot's reference width by frame width over video width. For a
                        // 589x1047 frame, a 720-wide video and a 300x400 image (ratio 0.75): x =
                        // 589*300/720 = 245 and y = 245/0.75 = 326.
                        if(size_witdh_temp < size_height_temp) {
                            if (ratio_image <= 1) {
                                size_image_x = (int) ((size_witdh_temp * w) / (float) MANAGER_DATA.video_size_X);
                                size_image_y = (int) (size_image_x / ratio_image);
                            } else {
                                size_image_y = (int) ((size_witdh_temp * w) / (float) MANAGER_DATA.video_size_X);
                                size_image_x = (int) (size_image_y * ratio_image);
                            }
                        }
                        else {
                            if (ratio_image < 1) {
                                size_image_x = (int) ((size_witdh_temp * w) / (float) MANAGER_DATA.video_size_X);
                                size_image_y = (int) (size_image_x / ratio_image);
                            } else {
                                size_image_x = (int) ((size_witdh_temp * w) / (float) MANAGER_DATA.video_size_X);
                                size_image_y = (int) (size_image_x / ratio_image);
                            }
                        }

                        // The drawn size is the base size times size/100, and the view is centred
                        // on the point. With size 50, 245x326 becomes 122x163, and at x = 0.5 the
                        // left margin is 294 - 61 = 233.
                        if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                            paAnimation = new FrameLayout.LayoutParams((int)(size_image_x * size / 100),(int) (size_image_y * size / 100));
                            paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                            paAnimation.leftMargin = (int) (x * size_witdh_temp - (int) (size_image_x * size / 100) / 2);
                            paAnimation.topMargin = (int) (y * size_height_temp - (int) (size_image_y * size / 100) / 2);
                            listImageAnimation.get(pro).setRotation(rotate);
                            listImageAnimation.get(pro).setLayoutParams(paAnimation);
                            listImageAnimation.get(pro).setImageBitmap(null);

                            listImageAnimation.get(pro).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(pro));
                            // An alpha of -1 leaves the view's alpha unchanged; any other value is
                            // a percentage, so 80 becomes 0.8.
                            if(alpha!=-1) {
                                listImageAnimation.get(pro).setAlpha(alpha / 100);
                            }
                        }
                        else {
                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100), (int)(size_image_y * size / 100));
                            paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                            paAnimation.leftMargin = (int) (x * size_witdh_temp - (int) (size_image_x * size / 100) / 2);
                            paAnimation.topMargin = (int) (y * size_height_temp - (int) (size_image_y * size / 100) / 2);
                            listImageAnimation.get(pro).setRotation(rotate);

                            listImageAnimation.get(pro).setLayoutParams(paAnimation);

                            listImageAnimation.get(pro).setImageBitmap(null);
                            listImageAnimation.get(pro).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(pro));
                            if(alpha!=-1) {
                                listImageAnimation.get(pro).setAlpha(alpha / 100);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                try {

                    // The static image is set again on every frame the loop runs.
                    if(static_image_view!= null && bitmap_static != null)
                        static_image_view.setImageBitmap(bitmap_static);
                    // The per-frame top image is data/d<frame>.png, else .jpg, decoded from disk
                    // on every update. If neither file exists, the previous top image stays.
                    boolean check1 = Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current + ".png");
                    if (check1) {
                        BitmapFactory.Options o4 = new BitmapFactory.Options();
                        Bitmap bm = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current + ".png", o4);
                        if(top_animation != null){
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bm);
                        }

                    } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current + ".jpg")) {

                        BitmapFactory.Options o4 = new BitmapFactory.Options();
                        Bitmap bm = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current + ".jpg", o4);
                        if(top_animation != null) {
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bm);
                        }
                    }
                }
                catch (Exception e){}
            }
        }
    }
    /**
     * Blocks repeated taps on the making button until onResume clears it.
     */
    boolean flagClick;
}
