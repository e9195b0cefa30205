/*
 * Builds and runs a template editor screen that plays a background video and animates user photos,
 * a frame image and text over it in sync with playback. onCreate lays out the screen, then resets
 * MANAGER_DATA and starts loadBitmapPhoto, which reads the effect folder's infor.txt, keyframe
 * files and placeholder bitmaps in the background; its onPostExecute creates the MediaPlayer and
 * the TextureView. When the texture's surface appears, prepear_data_effect rebuilds the overlay
 * views and exeFFmpeg chains two FFmpeg commands (trim video, then mux audio) before loadMedia
 * plays the result in a loop. On each texture update the playback position is turned into a
 * keyframe index that places every overlay. Photo, crop, music and text choices feed back through
 * onActivityResult and the text dialog into the static MANAGER_DATA, and the Making button hands
 * the current output path to SaveActivityMediaEncoder.
 */
package com.video.happybirthday_paragon.templates;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.dhaval2404.colorpicker.ColorPickerDialog;
import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.listener.DismissListener;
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
import com.video.happybirthday_paragon.templates.glitch_update.TEXT_DATA;
import com.video.happybirthday_paragon.templates.logopackage.ListLogoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity extends Activity implements TextureView.SurfaceTextureListener {
    private static final int DEFAULT_BUFFER_SIZE = 1048576;
    /**
     * Static, so every instance shares one queue. ConcurrentLinkedQueue lets any thread offer a
     * callable without locking, while the runnable drains it on the handler's thread.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Built with the no-argument constructor, so it binds to the looper of whichever thread first
     * initializes this class.
     */
    protected static final Handler handler = new Handler();
    // Drains the queued actions, then reschedules itself every 250 ms
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> callable;
            // Polling until null empties the queue in one pass. A callable that throws is skipped
            // and the loop moves on to the next one.
            do {
                callable = actionQueue.poll();
                if (callable != null) {
                    try {
                        callable.call();
                    } catch (Exception e) {}
                }
            } while (callable != null);
            handler.postDelayed(this, 250L);
        }
    };

    /**
     * Request codes that onActivityResult matches. KEY_SELECT_PHOTO comes back from
     * GalleryActivity, KEY_SElECT_MUSIC from ListMusicActivity, and KEY_DOWNLOAD reloads the
     * effect data.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    static final int KEY_DOWNLOAD = 288;
    static final int KEY_SElECT_MUSIC = 304;

    /**
     * Static counter shared across instances, raised once per player setup in
     * initLayoutVideoAndCofirmButton. At 4 or more, onCreate preloads an interstitial. It goes
     * back to 0 only after an ad has actually been shown, so it stays at 4 or above until a loaded
     * ad is available.
     */
    static int count;
    /**
     * Set in onPause and read in onResume, so playback is restarted from the beginning only when
     * the activity comes back from a real pause.
     */
    static boolean pause;
    /**
     * Screen size in pixels, captured in onCreate before any layout is built. Nearly every size
     * and margin on this screen is a fraction of these two values.
     */
    public static  int witdhScreen;
    public static int heightScreen;
    FrameLayout layoutRoot;
    ScrollView scrollView;
    FrameLayout layoutTop;
    LinearLayout layoutCotain;
    FrameLayout layoutMenu;
    FrameLayout layoutContainTitle,layoutAd;
    FrameLayout.LayoutParams parText;
    FrameLayout.LayoutParams paAnimation;
    FrameLayout bg;
    /**
     * Size of the on-screen preview box, recomputed on every frame update. Keyframe coordinates
     * are scaled from video pixels into this box.
     */
    int witdhCameraInScreen;
    int heightCameraInScreen;
    /**
     * Preview height in pixels. Each menu row below the preview is placed at this height plus a
     * fraction of the screen height.
     */
    int high_video;
    int witdh_video;
    int photonew = 0;
    /**
     * Width of a TextView holding "INTRO MAKER", measured once on the first frame. Zero means it
     * has not been measured yet. Later frames compare each real text's width against it to keep
     * the text centred on its keyframe position.
     */
    int W_SIZE_TEXT_DEFAUL = 0;
    Dialog dialog;
    /**
     * Guards the Making button so a double tap cannot start SaveActivityMediaEncoder twice.
     * onResume clears it.
     */
    boolean flagClick;
    boolean pressReady;

    FrameLayout layoutMusic,layoutListIcon,layoutText;
    FrameLayout layout_picture,layoutBottom;
    /**
     * Base overlay size for the current item, before the keyframe's size percentage is applied.
     */
    int size_image_x;
    int size_image_y;

    /**
     * Pauses the player and stops frame-driven overlay updates. The static pause flag tells
     * onResume to reset and restart.
     */
    @Override
    protected void onPause() {
        if(mediaPlayer!=null){
            mediaPlayer.pause();
        }
        allow_running=false;
        pause=true;
        Log.d("Pause",""+pause);
        super.onPause();
    }
    @Override
    protected void onResume() {
        // When returning from a pause, re-applies the frame layout, seeks to 0 and restarts the
        // player, then lets the frame callback update overlays again. flagClick is cleared on
        // every resume so the Making button works again after the user returns.
        try {
            Log.d("Pause",""+pause);
        if(pause){
            resetLayoutAgain();
            if(mediaPlayer!=null){
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                }
            allow_running=true;
            }
        pause=false;
            flagClick=false;
        }catch (Exception e){
            e.getMessage();
        }

        super.onResume();
    }

    /**
     * Sizes top_animation to the preview box. Portrait video (ratio below 1) uses 60% of the
     * screen width and landscape uses 96%, with height equal to width divided by ratio. On a 1080
     * px screen, 720x1280 gives ratio 0.5625, so the view is 648x1152; 1280x720 gives 1036x583.
     */
    public void resetLayoutAgain(){
        if(top_animation!=null){
            float ratio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
            if (ratio < 1) {
                FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(((int) (witdhScreen * 0.6)), (int) (witdhScreen*0.6 / ratio));
                parl1.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(parl1);
            } else {
                FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(((int) (witdhScreen * 0.96)), (int) (witdhScreen * 0.96 / ratio));
                parl1.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(parl1);
            }
        }
    }
    /**
     * Runs on every new video frame and keeps all overlays in step with playback. It returns early
     * until a player exists. It does nothing unless the player is playing and allow_running is
     * set, which loadMedia and onPause clear while the video is being replaced or paused.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xxUPDATE","load");
        if (mediaPlayer==null) {
            return;
        }

        if (mediaPlayer.isPlaying()&&allow_running==true) {

         int   time_current =mediaPlayer.getCurrentPosition();
            // Converts milliseconds to a frame index at 30 frames per second. The 30L makes the
            // product a long before the division, so long positions cannot overflow int. For
            // example, 2500 ms gives 75000/1000 = 75.
            int  c= (int) (time_current*30L/1000L);
            // Only indexes inside the keyframe count from infor.txt are applied. Past the end, the
            // overlays keep their last placement.
            if(c>=0 && c < MANAGER_DATA.NUMBER_KEY_FRAME) {
                if (allow_running) {
                    // z is the 0-based overlay index. It selects the keyframe track in
                    // arrayObject, the bitmap in LIST_BITMAP_LOGO and the view in
                    // listImageAnimation, while infor.txt numbers items from 1, hence z + 1.
                    for (int z = 0; z < listImageAnimation.size(); z++) {
                       try {
                           data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(z);
                           FaceData faceData = data.get(c);
                           // Keyframe positions are in video pixels. Dividing by the video size
                           // turns them into fractions of the frame, so they can be scaled into
                           // the preview box.
                           float px = faceData.pos_x / MANAGER_DATA.video_size_X;
                           float py = faceData.pos_y / MANAGER_DATA.video_size_Y;
                           float rotate = faceData.rotate;
                           float size = faceData.size;
                           float alpha = faceData.alpha;
                           // The item's aspect ratio is read from infor.txt again on every frame
                           // and for every item.
                           int witdh = ReadInfor.readRatioImageX(z + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                           int heigh = ReadInfor.readRatioImageY(z + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                           float ratioItem = (float) witdh / (float) heigh;

                           // Same box sizing as resetLayoutAgain, so overlays share the coordinate
                           // space of the frame image.
                           float ratio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
                           if (ratio >= 1) {
                               witdhCameraInScreen = (int) (witdhScreen * 0.96);
                               heightCameraInScreen = (int) (witdhScreen * 0.96 / ratio);
                           } else {
                               witdhCameraInScreen = (int) (witdhScreen  * 0.6);
                               heightCameraInScreen = (int) (witdhScreen * 0.6 / ratio);
                           }

                           // In every branch, one side of the item is the item's infor.txt width
                           // scaled by box width over video width, and the other side follows from
                           // ratioItem. For example, a box 648 wide, video 720 wide and item
                           // 360x480 (ratio 0.75) give 324x432. In the branch below for wide
                           // items, that scaled value becomes the height instead.
                           if (witdhCameraInScreen < heightCameraInScreen) {

                               if (ratioItem <= 1) {
                                   int newWitdh = (int) (witdhCameraInScreen * (float) witdh / MANAGER_DATA.video_size_X);
                                   int newheight = (int) (newWitdh / ratioItem);
                                   size_image_x = newWitdh;
                                   size_image_y = newheight;
                               } else {
                                   int newheight = (int) (witdhCameraInScreen * (float) witdh / MANAGER_DATA.video_size_X);
                                   int newWitdh = (int) (newheight * ratioItem);

                                   size_image_y = newheight;
                                   size_image_x = newWitdh;
                               }
                           } else {
                               if (ratioItem >= 1) {
                                   int newWitdh = (int) (witdhCameraInScreen * (float) witdh / MANAGER_DATA.video_size_X);
                                   int newheight = (int) (newWitdh / ratioItem);
                                   size_image_x = newWitdh;
                                   size_image_y = newheight;
                               } else {
                                   int newWitdh = (int) (witdhCameraInScreen * (float) witdh / MANAGER_DATA.video_size_X);
                                   int newheight = (int) (newWitdh / ratioItem);
                                   size_image_x = newWitdh;
                                   size_image_y = newheight;
                               }
                           }

                           if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {

                               // The final size is the base size times the keyframe's size
                               // percent. The margins centre the item on (px*boxW, py*boxH). With
                               // base 324x432, size 50 and px 0.5, the view is 162x216 with left
                               // margin 324 - 81 = 243.
                               paAnimation = new FrameLayout.LayoutParams((int) ((float) size_image_x * size / 100f), (int) ((float) size_image_y * size / 100f));
                               paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                               paAnimation.leftMargin = (int) ((float) witdhCameraInScreen * px - (int) ((float) size_image_x * size / 100f) / 2);
                               paAnimation.topMargin = (int) ((float) heightCameraInScreen * py - (int) ((float) size_image_y * size / 100f) / 2);
                               listImageAnimation.get(z).setRotation(rotate);
                               listImageAnimation.get(z).setLayoutParams(paAnimation);
                               listImageAnimation.get(z).setImageBitmap(null);
                               listImageAnimation.get(z).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(z));
                               // -1 leaves the view's current alpha untouched. Otherwise the
                               // keyframe value is divided by 100, so 50 becomes 0.5.
                               if (alpha != -1) {
                                   listImageAnimation.get(z).setAlpha(alpha / 100);
                               }
                           } else {

                               paAnimation = new FrameLayout.LayoutParams((int) ((float) size_image_x * size / 100f), (int) ((float) size_image_y * size / 100f));
                               paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                               paAnimation.leftMargin = (int) ((float) witdhCameraInScreen * px - (int) ((float) size_image_x * size / 100f) / 2);
                               paAnimation.topMargin = (int) ((float) heightCameraInScreen * py - (int) ((float) size_image_y * size / 100f) / 2);
                               listImageAnimation.get(z).setRotation(rotate);
                               listImageAnimation.get(z).setLayoutParams(paAnimation);
                               listImageAnimation.get(z).setImageBitmap(null);
                               listImageAnimation.get(z).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(z));
                               if (alpha != -1) {
                                   listImageAnimation.get(z).setAlpha(alpha / 100);
                               }
                           }
                       }catch (Exception e){

                       }
                    }
                    // Text overlays use their own keyframe tracks in arrayObject_TextView, indexed
                    // the same way as LIST_TEXT_DATA and listTextView.
                    for (int i =0;i<MANAGER_DATA.number_text;i++){
                        try {
                            dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(i);
                            // Text size is scaled by the same box-to-video width factor as the
                            // images. A SIZE_TEXT of 60 with a 648 px box and 720 px video gives
                            // 54 px.
                            float tetx_size= MANAGER_DATA.LIST_TEXT_DATA.get(i).SIZE_TEXT*witdhCameraInScreen/MANAGER_DATA.video_size_X;
                            listTextView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, tetx_size);

                            FaceData faceData = dataText.get(c);
                            float px = faceData.pos_x/ MANAGER_DATA.video_size_X;
                            float py = faceData.pos_y/ MANAGER_DATA.video_size_Y;

                            // space_character is divided by 1000 to give letter spacing in ems, so
                            // 100 becomes 0.1 em.
                            listTextView.get(i).setLetterSpacing((float) MANAGER_DATA.LIST_TEXT_DATA.get(i).space_character/1000);
                            // The reference width comes from the first text view with "INTRO
                            // MAKER" set. Each real text is then measured, and half of the extra
                            // width is taken off the left margin. A 400 px text against a 300 px
                            // reference is shifted 50 px left, so it grows evenly around its
                            // position.
                            if(W_SIZE_TEXT_DEFAUL==0){
                                listTextView.get(i).setText("INTRO MAKER");
                                listTextView.get(i).measure(0, 0);
                                W_SIZE_TEXT_DEFAUL= listTextView.get(i).getMeasuredWidth();
                            }
                            listTextView.get(i).setText(MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_DATA);
                            listTextView.get(i).setTextColor(MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_COLOR);

                            listTextView.get(i).measure(0, 0);
                            int distance = listTextView.get(i).getMeasuredWidth() -W_SIZE_TEXT_DEFAUL;
                            parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            parText.gravity = Gravity.TOP | Gravity.LEFT;
                            parText.leftMargin = ((int)((float) witdhCameraInScreen *px))-distance/2;
                            // The text is raised by its own pixel size, so the keyframe point sits
                            // near the bottom of the first line rather than at its top.
                            parText.topMargin = ((int)((float) heightCameraInScreen *py))-(int)tetx_size;
                            listTextView.get(i).setLayoutParams(parText);
                            float alpha = faceData.alpha;
                            // Text alpha is applied without the -1 check. Text views start at
                            // alpha 0 in prepear_data_effect and become visible only once a frame
                            // sets this.
                            listTextView.get(i).setAlpha(alpha/100);
                        }catch (Exception e){}
                    }

                    try {
                        // The static image is re-applied on every frame once the background loader
                        // has produced it.
                        if(static_image_view!=null){
                            if(bitmap_static!=null){
                                static_image_view.setImageBitmap(bitmap_static);
                            }
                        }

                        // The frame image for index c is decoded from data/d<c>.png, or from .jpg
                        // when no png exists. If neither file exists, top_animation keeps the
                        // previous frame's image.
                        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + c + ".png")) {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            Bitmap rotatedBitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + c + ".png", opt);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(rotatedBitmap);
                            }

                        } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + c + ".jpg")) {
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            Bitmap rotatedBitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + c + ".jpg", opt);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(rotatedBitmap);
                            }
                        }
                    }catch (Exception e){}
                }
            }

        }
    }
    /**
     * Path of the FFmpeg output that is currently playing. The Making button passes it to
     * SaveActivityMediaEncoder as KEY_LINK_VIDEO.
     */
    String linkVideo;
    /**
     * Effect folder key taken from the "source_link" extra. Every AppUtil path for infor.txt,
     * keyframes, frames, fonts and audio is derived from it.
     */
    String name_effect;
    ImageView static_image_view;
    /**
     * Filled by loadBitmapPhoto when infor.txt declares a static image, then drawn into
     * static_image_view on each frame.
     */
    Bitmap bitmap_static ;
    String name_magic;
    TextView name_music;
    TextView name_Text;
    ImageView icon_delete_music;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
           Window window = this.getWindow();

            window.setStatusBarColor(Color.parseColor("#181818"));
            window.setNavigationBarColor(Color.parseColor("#242424"));

        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT == 26) {

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        name_effect = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("icon_link");
        Display display = getWindowManager().getDefaultDisplay();
        // Must be set before initLayoutScrollMain and loadAdViewButtomLayout, which size
        // everything from these values.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        initLayoutScrollMain();
        loadAdViewButtomLayout();

        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();
            // layoutAd is created inside initVideoLayout, which initLayoutScrollMain calls, so
            // this line depends on that earlier call. The 10%-of-screen-height frame pads the end
            // of the scrolling content.
            FrameLayout frameLayout = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));
            layoutAd.addView(frameLayout);
        } else {
            finish();
        }
        // Preloads the interstitial so that initLayoutVideoAndCofirmButton can show it when count
        // reaches 4.
        if(count>=4){
            loadAdmobFULL();
        }
    }

    /**
     * The scroll area's height is the screen height minus 0.5% and minus the adaptive banner
     * height. A 2000 px screen with a 150 px banner gives 2000 - 10 - 150 = 1840 px. It then
     * builds the title bar and the editor layout.
     */
    public void initLayoutScrollMain() {
        AdSize adSize=getAdSize();
        FrameLayout.LayoutParams parScroll = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005)-adSize.getHeightInPixels(this));
        parScroll.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(parScroll);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams layoutCotainParam = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(layoutCotainParam);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams par2 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        par2.gravity= Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);
        layoutMenu.setLayoutParams(par1);
        layoutContainTitle.setLayoutParams(par1);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);

        initTitle();
        initVideoLayout();
    }

    /**
     * Adds a bottom frame as tall as the adaptive banner plus 0.5% of screen height, holding the
     * AdView and a faint placeholder text. An ad is requested only when AppConst.STATUS_PURCHASE
     * is false, so otherwise only the placeholder shows.
     */
    public void loadAdViewButtomLayout(){
        AdSize adSize=getAdSize();
        FrameLayout frameLayout=Util.createFrameBottom(this,0,(int)(heightScreen*0.0),witdhScreen,adSize.getHeightInPixels(this)+(int)(heightScreen*0.005));
        layoutRoot.addView(frameLayout);
        adView = new AdView(this);

        FrameLayout.LayoutParams paraAdview=new FrameLayout.LayoutParams(-2,-2);
        paraAdview.gravity=Gravity.TOP;
        paraAdview.topMargin=(int) (heightScreen*0.005);
        adView.setLayoutParams(paraAdview);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        frameLayout.addView(adView);
        frameLayout.setBackgroundColor(Color.parseColor("#242424"));

        if (AppConst.STATUS_PURCHASE == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        TextView txt_srollad =new TextView(this);
        FrameLayout.LayoutParams paraTextAlertAD=new FrameLayout.LayoutParams(-2,-2);
        paraTextAlertAD.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        paraTextAlertAD.topMargin=(int)(heightScreen*0.02);
        txt_srollad.setLayoutParams(paraTextAlertAD);
        txt_srollad.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txt_srollad.setTypeface(txt_srollad.getTypeface(),Typeface.NORMAL);
        txt_srollad.setTextColor(Color.parseColor("#ffffff"));
        frameLayout.addView(txt_srollad);
        txt_srollad.setText("Space for Ad. Loading Ad..");
        txt_srollad.setAlpha(0.5f);
    }

    private InterstitialAd mInterstitialAd;
    /**
     * Loads asynchronously. mInterstitialAd stays null until onAdLoaded and is set back to null on
     * failure, so callers must null-check before showing.
     */
    public void loadAdmobFULL(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd=interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd=null;
            }
        });
    }
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes a width in dp, so pixels are divided by density. 1080 px
        // at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                MainActivity.this, adWidth);
    }

    /**
     * Called from loadBitmapPhoto.onPostExecute, once MANAGER_DATA holds the image count and video
     * size. The MediaPlayer is created before the TextureView is attached, because the surface
     * callback eventually reaches loadMedia, which calls reset on it.
     */
    public void initLayoutVideoAndCofirmButton() {
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");
        createMediaPlayer();

        textureView = new TextureView(this);
        float ratio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        videoLayout.addView(textureView);
        textureView.setSurfaceTextureListener(this);
        if(ratio < 1){
            FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parl1.gravity = Gravity.CENTER;
            textureView.setLayoutParams(parl1);
            videoLayout.setLayoutParams(parl1);
        }else{
            FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parl1.gravity = Gravity.CENTER;
            textureView.setLayoutParams(parl1);
            videoLayout.setLayoutParams(parl1);
        }
        // One increment per player setup. The ad is shown only if it has loaded, and count returns
        // to 0 only then.
        count++;
        if(count>=4){
            if(mInterstitialAd!=null){
                mInterstitialAd.show(this);
                count=0;
            }
        }
   }
    /**
     * Adds a second ScrollView below the title bar and reassigns scrollView, layoutCotain and
     * layoutMenu, so from here on those fields refer to this set. It creates layoutAd, the rounded
     * preview card and the menu rows, and wires their click handlers.
     */
    public void initVideoLayout() {

        FrameLayout.LayoutParams parScroll = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        parScroll.topMargin = (int) (heightScreen * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(parScroll);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams layoutCotainParam = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(layoutCotainParam);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams par2 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        par2.gravity= Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);
        layoutMenu.setLayoutParams(par1);
        layoutAd.setLayoutParams(par1);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        cardView = new CardView(this);

        // The preview ratio comes from the example video's infor.txt. A result of 0 means no ratio
        // was read, and the code falls back to 0.5625, that is 9/16 portrait.
        float ratio=ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(name_effect)+"/infor.txt");
        if(ratio==0){
            ratio= (float) 0.5625;
        }

        // Portrait effects get a 60%-width preview; others get 96%. Menu rows are placed at fixed
        // offsets under high_video. On a 1080x2000 screen with ratio 0.5625, high_video is
        // 648/0.5625 = 1152, so the picture row starts at 1152 + 60 = 1212.
        if(ratio < 1){
            FrameLayout.LayoutParams par3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            par3.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            par3.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(par3);
            // The corner radius uses ListDesignSlideshowActivity's static screen width, not this
            // class's own field.
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));

            high_video=(int) (witdhScreen*0.6f/ratio);
            layout_picture = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);

            layoutMusic = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.12), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);

            layoutText = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.25), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutText);

            layoutListIcon = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutListIcon);
            layoutListIcon.setBackgroundColor(Color.RED);

            layoutBottom = Util.createFrameTop(this, 0,   high_video+(int) (heightScreen * 0.2), witdhScreen, (int) (heightScreen * 0.1));
        }else{
            FrameLayout.LayoutParams par3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            par3.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            par3.topMargin = (int) (heightScreen * 0.05);
            cardView.setLayoutParams(par3);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96/ ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));

            high_video=(int) (witdhScreen*0.96/ratio);
            layout_picture = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);

            layoutListIcon = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.17), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutListIcon);

            layoutText = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.25), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutText);

            layoutMusic = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);

            layoutBottom = Util.createFrameTop(this, 0,  high_video+(int) (heightScreen * 0.42), witdhScreen, (int) (heightScreen * 0.1));

        }


        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));


        layoutMenu.addView(layoutBottom);


        // witdhScreen*0.97*150/720 is the height of the Making banner added to layoutBottom, and
        // icons are fractions of it. On a 1080 px screen that is 218.25 px, so a 0.35 icon is 76
        // px.
        ImageView icon_picture = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.35), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.35));
        layout_picture.addView(icon_picture);
        if(!isFinishing()){
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(requestOptions).into(icon_picture);
        }

        ImageView icon_music = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(icon_music);
        if(!isFinishing()){
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_icon.png")).apply(requestOptions).into(icon_music);
        }


        // Labels start after the width of a 0.35-sized icon plus 5% of the screen width, so they
        // line up with the icons to their left.
        name_music= Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.35)+(int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music,this, android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        layoutMusic.addView(name_music);

        ImageView icon_text = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25));
        layoutText.addView(icon_text);
        if(!isFinishing()){
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_text.png")).apply(requestOptions).into(icon_text);
        }
        // The text count is read here, during layout, so the text row can be hidden when the
        // effect has no text. The dialog and name_Text read and edit only entry 0 of
        // LIST_TEXT_DATA.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        if (MANAGER_DATA.number_text > 0) {
            MANAGER_DATA.LIST_TEXT_DATA.add(new TEXT_DATA("INTRO MAKER", -1, null));
        } else {
            layoutText.setVisibility(View.INVISIBLE);
        }
        name_Text= Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.35)+(int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text,this, android.R.style.TextAppearance_Small);
        if (MANAGER_DATA.number_text > 0) name_Text.setText(MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA);
        name_Text.setTextColor(Color.parseColor("#ffffff"));
        layoutText.addView(name_Text);

        ImageView icon_data = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25));
        layoutListIcon.addView(icon_data);
        if(!isFinishing()){
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_list_logo.png")).apply(requestOptions).into(icon_data);
        }
        TextView name_data=Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.35)+(int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_data,this, android.R.style.TextAppearance_Small);
        name_data.setText("Logo Templates");
        name_data.setTextColor(Color.parseColor("#ffffff"));
        layoutListIcon.addView(name_data);

        layoutListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListLogoActivity.class);
                startActivity(intent);
            }
        });
        layoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTextINPUT();
            }
        });

        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed-music temp folder is cleared before the music picker opens, so
                // leftovers from an earlier pick are gone.
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivity.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });
        ImageView icon_next = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(icon_next);
        if(!isFinishing()){
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(icon_next);
        }

         icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.4), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.4));
        layoutMusic.addView(icon_delete_music);
        if(!isFinishing()){
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        }
icon_delete_music.setVisibility(View.GONE);
        // Restores the effect's own soundtrack. It trims the background video to
        // duration_video/1000 seconds using stream copy, then muxes it with the effect audio, and
        // -shortest ends the output at the shorter stream. For example, 15000 ms gives "-t 15.0".
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no=false;
                name_music.setText("Replace music");
                String links = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);

                if (!Util.checkExitFile(links)) {
                    links = AppUtil.getPath_source_video_ex();
                }
                String videopathout= AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String videopathout1= AppUtil.getPath_Out_Video_Temp("add_audio.mp4");

                String AUIO = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = AUIO;
                new File(videopathout).delete();
                new File(videopathout1).delete();

                // The command string is split on single spaces, so the paths it contains must not
                // include spaces.
                String qs = "-ss 0:0:0 -i " + links + " -t " + (MANAGER_DATA.duration_video) / 1000f + " -c copy " + videopathout;
                String[] ss1 = {"-i", videopathout, "-i", AUIO, "-codec", "copy", "-shortest", "-s",
                        MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, videopathout1};

                String[] ss = qs.split(" ");
                ArrayList<String[]> listCMD = new ArrayList<>();
                listCMD.add(ss);
                listCMD.add(ss1);
                // The loading dialog is shown only while the activity is alive. exeFFmpeg
                // dismisses it on success or failure.
                if(!isFinishing()){
                    DialogLoading.getNewIntast(MainActivity.this,"Creating..",false).show();
                }
                exeFFmpeg(listCMD, 0, videopathout1);
            }
        });

        HorizontalScrollView horizontalScrollView= new HorizontalScrollView(this);
        FrameLayout.LayoutParams par4 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (heightScreen * 0.06));
        par4.gravity = Gravity.RIGHT;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(par4);
        layout_picture.addView(horizontalScrollView);

        layoutBoder_Ani = new LinearLayout(this);
        FrameLayout.LayoutParams layoutBoder_AniParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutBoder_AniParam.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;
        layoutBoder_Ani.setLayoutParams(layoutBoder_AniParam);
        horizontalScrollView.addView(layoutBoder_Ani);

        numberSelectText = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0 * 0.35)+(int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText,this, android.R.style.TextAppearance_Small);
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");
        numberSelectText.setTextColor(Color.parseColor("#ffffff"));
        layout_picture.addView(numberSelectText);

        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });

        icon_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });


        ImageView icon_making = Util.createImageViewCenter(this, 0, -(int) (heightScreen * 0.01), (int) ((witdhScreen) * 0.97), (int) ((witdhScreen) * 0.97 * 150.0 / 720.0));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(icon_making);
        layoutBottom.addView(icon_making);

        icon_making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one photo link is required. flagClick then blocks repeated taps, and
                // the activity finishes right after starting the save screen.
                if (MANAGER_DATA.LIST_LINK_LOGO.size() == 0) {
                    Toast.makeText(MainActivity.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(flagClick==true){
                    return;
                }
                flagClick=true;
                Intent i_save_video = new Intent(MainActivity.this, SaveActivityMediaEncoder.class);
                i_save_video.putExtra("KEY_LINK_VIDEO", linkVideo);
                i_save_video.putExtra("encode", true);
                startActivity(i_save_video);
                finish();
            }
        });

    }

    /**
     * Opens a full-screen dialog that edits entry 0 of LIST_TEXT_DATA. Done copies the edited text
     * into the entry and the menu label. The colour picker writes its colour straight into the
     * entry, even if Done is never pressed. The keyboard is forced open when the dialog starts and
     * hidden again when it is dismissed.
     */
    public void showDialogTextINPUT() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layoutRoot);
        FrameLayout frag = Util.createFrameCenter(this, 0, 0, -1, -1);
        frag.setBackgroundColor(Color.BLACK);
        frag.setAlpha(0.5f);
        layoutRoot.addView(frag);

        FrameLayout.LayoutParams p= new FrameLayout.LayoutParams(witdhScreen,heightScreen);
        p.gravity=Gravity.CENTER;
        layoutRoot.setLayoutParams(p);

        EditText edt = new EditText(this);
        edt.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams par3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8f), FrameLayout.LayoutParams.WRAP_CONTENT);
        par3.gravity = Gravity.TOP|Gravity.LEFT;
        par3.topMargin = (int) (heightScreen * 0.3);
        par3.leftMargin = (int) (witdhScreen * 0.02);
        edt.setLayoutParams(par3);
        edt.setTextSize(TypedValue.COMPLEX_UNIT_SP ,14);
        layoutRoot.addView(edt);

        Button btn = new Button(this);
        FrameLayout.LayoutParams par4 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.1), (int) (witdhScreen * 0.1));
        par4.gravity = Gravity.TOP|Gravity.RIGHT;
        par4.topMargin = (int) (heightScreen * 0.3);
        par4.rightMargin= (int) (witdhScreen * 0.02);
        btn.setLayoutParams(par4);
        layoutRoot.addView(btn);
        btn.setBackgroundColor(Color.RED);
        btn.setText("Done");
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        btn.setTextColor(Color.WHITE);

        String text=MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA;
        edt.setText(text);


        Button change_color = new Button(this);
        FrameLayout.LayoutParams par6 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.25), (int) (witdhScreen * 0.1));
        par6.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        par6.topMargin = (int) (heightScreen * 0.4);
        change_color.setLayoutParams(par6);
        layoutRoot.addView(change_color);
        change_color.setBackgroundColor(Color.parseColor("#484848"));
        change_color.setText("Change Color");
        change_color.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        change_color.setTextColor(Color.WHITE);
        edt.setText(MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA);
        edt.setBackgroundColor(Color.parseColor("#242424"));


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
            }
        });

        edt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why the
        // dismiss listener above hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA = edt.getText().toString();
                name_Text.setText(MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_DATA);
                dialog.dismiss();
            }
        });

        change_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerDialog.Builder(MainActivity.this).setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).setColorListener(new ColorListener() {
                    @Override
                    public void onColorSelected(int color, String colorHex) {
                        MANAGER_DATA.LIST_TEXT_DATA.get(0).TEXT_COLOR = color;
                    }
                }).show();
            }
        });
    }


    /**
     * Only changes the window's soft input mode, so the keyboard stays hidden for later focus
     * changes. A null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Back first closes the text dialog if it is open; otherwise it falls through to normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(MainActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds one photo thumbnail to the strip. Tapping it records index as the slot to replace and
     * opens the cropper locked to the aspect ratio that infor.txt gives for item index + 1. When
     * isselect is true, a red-stroked transparent card is layered over the thumbnail to mark it.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layput, String url, int index, boolean isselect) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        FrameLayout item = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView img = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(this).load(url).apply(requestOptions).into(img);
        item.addView(img);
        layput.addView(item);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index;
                int witdhCrop = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int heightCrop = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                CropImage.activity(Uri.fromFile(new File(url)))
                        .setAspectRatio(witdhCrop, heightCrop)
                        .start(MainActivity.this);
            }
        });
        if (isselect) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            FrameLayout.LayoutParams par45 = new FrameLayout.LayoutParams((int) (((witdhScreen) * 0.97 * 150.0 / 720.0) * 0.65), (int) (((witdhScreen) * 0.97 * 150.0 / 720.0) * 0.65));
            par45.gravity = Gravity.CENTER;
            materialCardView.setLayoutParams(par45);
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);
            materialCardView.setStrokeWidth((int) (heightScreen * 0.004));
            item.addView(materialCardView);
        }

    }

    /**
     * Builds the top bar with a back icon that finishes the activity. The title text comes from
     * the "music" extra, falling back to "Magic Slideshow" when the extra is null or empty.
     */
    public void initTitle() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);

        ImageView icon_back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).apply(requestOptions).into(icon_back);
        layoutTop.addView(icon_back);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView music_by = new TextView(this);
        FrameLayout.LayoutParams par_music_by = new FrameLayout.LayoutParams(-2, -2);
        par_music_by.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        par_music_by.topMargin = (int) (heightScreen * 0.01);
        music_by.setLayoutParams(par_music_by);
        music_by.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        music_by.setTypeface(music_by.getTypeface(), Typeface.NORMAL);
        music_by.setTextColor(Color.parseColor("#ffffff"));
        music_by.setText("Music by");

        TextView title = new TextView(this);
        FrameLayout.LayoutParams par_title = new FrameLayout.LayoutParams(-2, -2);
        par_title.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        par_title.bottomMargin = (int) (heightScreen * 0.01);
        title.setLayoutParams(par_title);
        Util.setTextAppearance(title, this, android.R.style.TextAppearance_Small);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextColor(Color.parseColor("#ffffff"));
        name_magic = getIntent().getStringExtra("music");
        if (name_magic != null && !name_magic.equals("")) {
            title.setText(name_magic);
        } else {
            title.setText("Magic Slideshow");
        }
    }


    /**
     * Slot chosen for cropping, set on thumbnail tap and read in onActivityResult to know which
     * link and bitmap to replace.
     */
    int index_current_select_crop;
    RequestOptions requestOptions = new RequestOptions();
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    LinearLayout layoutBoder_Ani;
    TextView numberSelectText;

    /**
     * Reads all effect data off the UI thread into static MANAGER_DATA fields. onPostExecute then
     * runs on the UI thread and builds the player and the texture view.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String name_effect, trimVIdeo;

        public loadBitmapPhoto(String name_effect) {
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
        protected Void doInBackground(Void... voids) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();
            Environment.getExternalStorageDirectory().getPath();

            // All settings for the effect come from this one infor.txt file: item count, duration,
            // keyframe count, video size and text count.
            String readfile = AppUtil.getPath_source_effect(name_effect) + "/infor.txt";

            int number_item = ReadInfor.read_number_images(readfile);
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_item;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(readfile);
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(readfile);
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(readfile);
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(readfile);
            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            // Placeholder images cycle through d1..d6 when the effect has no icon of its own
            int lstImageDefaul = 0;
            // Item 8, for example, gets placeholder d2. The image_ex assets are copied out only
            // when the jpg for the current slot is missing. The png placeholder is preferred over
            // the jpg.
            for (int i = 1; i <= number_item; i++) {
                lstImageDefaul++;
                if (lstImageDefaul > 6) {
                    lstImageDefaul = 1;
                }
                try {
                    String link = AppUtil.getPath_source_effect(name_effect) + "/icon" + i + ".png";
                    if (!Util.checkExitFile(link)) {
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + lstImageDefaul + ".jpg")) {
                            Util.doCopyAssets(MainActivity.this, MainActivity.this.getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        }
                        link = AppUtil.getPath_source_image_ex()+"/d"+lstImageDefaul+".png";
                        if(!Util.checkExitFile(link)){
                            link = AppUtil.getPath_source_image_ex()+"/d"+lstImageDefaul+".jpg";
                        }
                    }
                    int w = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int h = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // Each bitmap is decoded at the item's infor.txt size with centre crop. get()
                    // blocks until Glide finishes, which Glide allows only on a background thread
                    // like this one.
                    FutureTarget<Bitmap> futureTarget = Glide.with(MainActivity.this).asBitmap()
                            .load(link)
                            .apply(requestOptions)
                            .submit(w, h);
                    Bitmap bitmap = futureTarget.get();
                    // Only successful loads are appended. If one item fails, later bitmaps and
                    // links move down one index relative to their item numbers.
                    if (bitmap != null) {
                        MANAGER_DATA.LIST_LINK_LOGO.add(link);
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }
                } catch (Exception e) {
                        e.getMessage();
                }
            }

            // Keyframe files data<i>.txt hold one line per frame, so line j is used when playback
            // reaches frame j. Fields are space-separated: field 0 is ignored, 1 to 4 are x, y,
            // rotation and size, then optional alpha and pivot. "0 360 640 15 80 100" gives x 360,
            // y 640, rotate 15, size 80, alpha 100, pivot 0.
            for (int i = 1; i <= number_item; i++) {
                String source = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt");

                if (source == null) {
                    // A missing keyframe file ends the task early, so the text tracks and static
                    // image are not loaded. onPostExecute still runs.
                    return null;
                }
                String[] line = source.split("\n");
                ArrayList<FaceData> data = new ArrayList<>();
                for (int j = 0; j < line.length; j++) {
                    String source1 = line[j];
                    String[] source_temp = source1.split(" ");
                    float px, py, rotate, size, alpha, pivotX;
                    px = Float.parseFloat(source_temp[1]);
                    py = Float.parseFloat(source_temp[2]);
                    rotate = Float.parseFloat(source_temp[3]);
                    size = Float.parseFloat(source_temp[4]);
                    if (source_temp.length > 5) {
                        if (source_temp.length > 6) {
                            alpha = Float.parseFloat(source_temp[5]);
                            pivotX = Float.parseFloat(source_temp[6]);
                            data.add(new FaceData(px, py, rotate, size, alpha, pivotX));
                        } else {
                            alpha = Float.parseFloat(source_temp[5]);
                            data.add(new FaceData(px, py, rotate, size, alpha, 0));
                        }
                    } else {

                        data.add(new FaceData(px, py, rotate, size));
                    }
                    Log.d("xxxxx" + j, px + " " + py + " " + rotate);
                }
                MANAGER_DATA.arrayObject.add(data);

            }
            try {
                // Text tracks use the same line format under text/text<it>.txt. Each track gets a
                // TEXT_DATA starting as "INTRO MAKER" with its size from infor.txt. Any parse
                // error silently stops loading the rest of the texts.
                for (int it = 1; it <= MANAGER_DATA.number_text; it++) {

                    String source = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text" + it + ".txt");

                    if (source == null) {
                        return null;
                    }
                    String[] line = source.split("\n");
                    ArrayList<FaceData> data = new ArrayList<>();
                    for (int j = 0; j < line.length; j++) {
                        String source1 = line[j];
                        String[] source_temp = source1.split(" ");
                        float px, py, rotate, size, alpha, pivotX;
                        px = Float.parseFloat(source_temp[1]);
                        py = Float.parseFloat(source_temp[2]);
                        rotate = Float.parseFloat(source_temp[3]);
                        size = Float.parseFloat(source_temp[4]);
                        if (source_temp.length > 5) {
                            if (source_temp.length > 6) {
                                alpha = Float.parseFloat(source_temp[5]);
                                pivotX = Float.parseFloat(source_temp[6]);
                                data.add(new FaceData(px, py, rotate, size, alpha, pivotX));
                            } else {
                                alpha = Float.parseFloat(source_temp[5]);
                                data.add(new FaceData(px, py, rotate, size, alpha, 0));
                            }
                        } else {

                            data.add(new FaceData(px, py, rotate, size));
                        }
                        Log.d("xxxxx" + j, px + " " + py + " " + rotate);
                    }
                    MANAGER_DATA.arrayObject_TextView.add(data);
                    TEXT_DATA text_data = new TEXT_DATA("INTRO MAKER", -1, null);
                    text_data.setSIZE_TEXT(ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", it));
                    MANAGER_DATA.LIST_TEXT_DATA.add(text_data);
                }
            }catch (Exception e){}

            try{
                // The static image is loaded at its source size, with no resize request.
                if(ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
                    FutureTarget<Bitmap> futureTarget = Glide.with(MainActivity.this).asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit();
                    bitmap_static=  futureTarget.get();
                }
            }catch (Exception e){e.getMessage();}


            return null;
        }
    }

    /**
     * Wraps the SurfaceTexture in a Surface for the MediaPlayer and sizes the frame view. When
     * flag_no is false, it builds the default clip: the background video with either a
     * still-existing LINK_MUSIC, whose file name is shown, or the effect's own audio. When flag_no
     * is true, music was picked before the surface existed, so that track is used instead. Either
     * way, flag_no is false again when the method returns.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        resetLayoutAgain();
        if(flag_no==false){
            // The temp output folder is emptied first, so files from earlier runs cannot be
            // mistaken for fresh output.
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String link = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(link)) {
                link = AppUtil.getPath_source_video_ex();
            }
            String path_out = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String path_out2 = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            String audio = MANAGER_DATA.LINK_MUSIC;
            if (!Util.checkExitFile(audio)) {
                audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = audio;
            } else {
                File f=new File(audio);
                String name=f.getName();
                // Long names are cut to 19 characters plus "..". A 25-character name becomes its
                // first 19 characters followed by two dots.
                if(name.length()>20){
                    name=name.substring(0,19)+"..";
                }
                name_music.setText(name);
            }
            // "-ss 0" with "-to" keeps the first duration_video/1000 seconds. 12000 ms gives "-to
            // 12.0", and the stream copy avoids re-encoding.
            String qs = "-ss 0 -i " + link + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + path_out2;
            String[] ss1 = {"-i", path_out2, "-i", audio, "-codec", "copy", "-shortest", "-s",
                    MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_out};

            String[] ss = qs.split(" ");
            ArrayList<String[]> listCMD = new ArrayList<>();
            listCMD.add(ss);
            listCMD.add(ss1);
            if(!isFinishing()){
                DialogLoading.getNewIntast(this,"Creating..",false).show();
            }
            exeFFmpeg(listCMD, 0, path_out);
        }else{
            if(mediaPlayer!=null){
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String path_out_roll_temp = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            // This branch prefers the effect's own video.mp4 and falls back to the shared example
            // video.
            String link = AppUtil.getPath_source_video_ex();
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/video.mp4")) {
                link = AppUtil.getPath_source_effect(name_effect)+"/video.mp4";
            }
            String video_trim = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no=true;

                MANAGER_DATA.LINK_MUSIC = link_new_audio;
                if (!Util.checkExitFile(link_new_audio)) {
                    link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                } else {
                    File f=new File(link_new_audio);
                    String name=f.getName();
                    if(name.length()>20){
                        name=name.substring(0,19)+"..";
                    }
                    name_music.setText(name);
                }
                String qs = "-ss 0:0:0 -i " + link + " -t " + (MANAGER_DATA.duration_video) / 1000f + " -c copy " + video_trim;
                String[] ss1 = {"-i", video_trim, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s",
                        MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_out_roll_temp};

                String[] ss = qs.split(" ");
                ArrayList<String[]> listCMD = new ArrayList<>();
                listCMD.add(ss);
                listCMD.add(ss1);
            if(!isFinishing()){
                DialogLoading.getNewIntast(this,"Creating..",false).show();
            }
                exeFFmpeg(listCMD, 0, path_out_roll_temp);

        }

        flag_no=false;
    }
    boolean flag_no=false;
    // Runs the commands one after another; the last one's output is loaded for playback
    public void exeFFmpeg(final ArrayList<String[]> listcommad, final int i, final String pathfinal) {
        final int newI = i + 1;
        FFmpeg.executeAsync(listcommad.get(newI - 1), (executionId, returnCode) -> {
            if (returnCode == RETURN_CODE_SUCCESS) {
                if (newI >= listcommad.size()) {
                    DialogLoading.dimissedDialog();
                    linkVideo = pathfinal;
                    MANAGER_DATA.LINK_VIDEO=linkVideo;
                        loadMedia(pathfinal);
                } else {
                    exeFFmpeg(listcommad, newI, pathfinal);
                }

            } else {
                DialogLoading.dimissedDialog();
                Toast.makeText(MainActivity.this, "Fail create video", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


    /**
     * Returning false means TextureView does not release the SurfaceTexture itself when it is
     * destroyed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    String link_new_audio;
    /**
     * Set when the music picker is cancelled; the rest of this class does not read it.
     */
    boolean CANCEL_CHOICE = false;
    /**
     * Handles results from the music picker, the cropper, the gallery and the download screen.
     * Each request code is checked independently, so more than one block could match only if the
     * codes were equal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == RESULT_OK) {

                // A successful music result must carry both the "new_music" and "name_music"
                // extras; a missing name would throw at length().
                link_new_audio = data.getStringExtra("new_music");
                String name=data.getStringExtra("name_music");
                if(name.length()>20){
                    name=name.substring(0,19)+"..";
                }
                name_music.setText(name);
                // Setting flag_no lets onSurfaceTextureAvailable use the new track if the surface
                // does not exist yet. If it does exist, the clip is rebuilt right here.
                flag_no=true;
                if (surface != null) {
                    if(mediaPlayer!=null){
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String path_out_roll_temp = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();
                    String link = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if (!Util.checkExitFile(link)) {
                        link = AppUtil.getPath_source_video_ex();
                    }
                    String video_trim = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no=true;
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                        if (!Util.checkExitFile(link_new_audio)) {
                            link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                            MANAGER_DATA.LINK_MUSIC = link_new_audio;
                        }else{
                            if(name.length()>20){
                                name=name.substring(0,19)+"..";
                            }
                            name_music.setText(name);
                        }
                        String qs = "-ss 0:0:0 -i " + link + " -t " + (MANAGER_DATA.duration_video) / 1000f + " -c copy " + video_trim;
                        String[] ss1 = {"-i", video_trim, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s",
                                MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_out_roll_temp};

                        String[] ss = qs.split(" ");
                        ArrayList<String[]> listCMD = new ArrayList<>();
                        listCMD.add(ss);
                        listCMD.add(ss1);
                    if(!isFinishing()){
                        DialogLoading.getNewIntast(this,"Creating..",false).show();
                    }
                        exeFFmpeg(listCMD, 0, path_out_roll_temp);

                }
            }
            if (resultCode == RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }

        // Replaces the cropped slot's link, redraws the strip with that slot highlighted, then
        // reloads the bitmap asynchronously. The listener swaps it into LIST_BITMAP_LOGO only once
        // Glide has it ready, so a few frames may still show the old bitmap.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                final Uri resultUri = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            layoutBoder_Ani.removeAllViews();
                            numberSelectText.setVisibility(View.INVISIBLE);
                            MANAGER_DATA.LIST_LINK_LOGO.set(index_current_select_crop, resultUri.getPath());
                            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                                if (i != index_current_select_crop) {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
                                } else {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, true);
                                }
                            }
                            int w = ReadInfor.readRatioImageX(index_current_select_crop + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            int h = ReadInfor.readRatioImageY(index_current_select_crop + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            Glide.with(MainActivity.this).asBitmap()
                                    .load(resultUri.getPath())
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
                                    }).submit(w, h);
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        // The strip is rebuilt from whatever LIST_LINK_LOGO holds at this point, and the prompt
        // text is hidden. The intro screen opens whenever the "intro" preference is false; this
        // class does not write that preference.
        if (requestCode == KEY_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            layoutBoder_Ani.removeAllViews();
            numberSelectText.setVisibility(View.INVISIBLE);

            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
                int witdh = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                int height = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            }
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

            boolean intro = prefs.getBoolean("intro", false);

            if (intro == false) {
                startActivity(new Intent(this, ShowIntroActivity.class));
            }


        }
        // Reloads the effect data after a successful download, and closes the activity if the
        // download was cancelled.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == Activity.RESULT_OK) {
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, returning false. A
     * path that is not a directory is simply deleted. If list() returns null, the resulting
     * exception is caught, the directory itself is still attempted, and false is returned.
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

        return dir.delete();
    }

    /**
     * Swaps the player to a new clip. allow_running is cleared first, so frame updates pause while
     * the player is reset, given the surface and source, and prepared synchronously. The clip
     * loops. Any failure is swallowed and leaves the player unprepared.
     */
    private void loadMedia(String mp4) {

        // Nothing to render into without a surface
        if (surface == null) {
            return;
        }

        try {
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(mp4);
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }
            });
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    allow_running = true;
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * The surface is detached before release, and the field is set to null so later null checks
     * skip the player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Detach from the surface
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases the player and the Surface wrapper, drops the view reference and cancels any
     * running FFmpeg job. Any exception is swallowed so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            surface.release();
            surface=null;
            textureView=null;
            FFmpeg.cancel();
        } catch (Exception e) {
        }

        super.onDestroy();
    }
    AdView adView;
    CardView cardView;
    private TextureView textureView;
    FrameLayout videoLayout;
    ImageView top_animation;
    /**
     * Gates overlay updates in onSurfaceTextureUpdated. It is cleared while a clip loads or the
     * activity is paused, and set again on prepare or resume.
     */
    boolean allow_running = false;
    boolean load_video_ready = false;
    ArrayList<TextView> listTextView = new ArrayList<>();
    /**
     * Kept index-aligned with MANAGER_DATA.arrayObject and LIST_BITMAP_LOGO; prepear_data_effect
     * rebuilds it.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    ArrayList<FaceData> data;
    ArrayList<FaceData> dataText;
    /**
     * Non-null once the texture is available; loadMedia returns without playing until it is set.
     */
    Surface surface;
    private MediaPlayer mediaPlayer;
    private void createMediaPlayer() {

        mediaPlayer = new MediaPlayer();
    }
    /**
     * Removes the previous overlays and rebuilds them in stacking order: photo views first, then
     * the optional static image, then the frame image, then the text views on top. Photo views
     * start at 0x0 and text views at alpha 0, so nothing shows until the first frame update places
     * them.
     */
    public void prepear_data_effect() {
        for (ImageView v : listImageAnimation) {
            videoLayout.removeView(v);
        }
        for (TextView v : listTextView) {
            videoLayout.removeView(v);
        }
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
        }
        if (static_image_view != null) {
            videoLayout.removeView(static_image_view);
        }
        listTextView.clear();
        listImageAnimation.clear();
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView textView = new ImageView(MainActivity.this);
            FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(0, 0);
            parl1.gravity = Gravity.CENTER;
            textView.setLayoutParams(parl1);

            // Views are created for every item even when fewer bitmaps loaded. Those extra views
            // stay empty.
            if(i< MANAGER_DATA.LIST_BITMAP_LOGO.size()){
                textView.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            }

            videoLayout.addView(textView);
            listImageAnimation.add(textView);

        }
        top_animation = new ImageView(MainActivity.this);
        float ratio = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if(ratio < 1){
            FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(((int) (witdhScreen * 0.6)), (int) (witdhScreen*0.6 / ratio));
            parl1.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(parl1);
        }else{
            FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(((int) (witdhScreen * 0.96)), (int) (witdhScreen * 0.96 / ratio));
            parl1.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(parl1);
        }

        if(ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
            static_image_view = new ImageView(MainActivity.this);
            if(ratio < 1){
                FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(((int) (witdhScreen * 0.6)), (int) (witdhScreen*0.6 / ratio));
                parl1.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(parl1);
            }else{
                FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(((int) (witdhScreen * 0.96)), (int) (witdhScreen * 0.96 / ratio));
                parl1.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(parl1);
            }
            videoLayout.addView(static_image_view);
        }

        videoLayout.addView(top_animation);
        for (int i =1;i<=MANAGER_DATA.number_text;i++){

            TextView textView = new TextView(MainActivity.this);
            FrameLayout.LayoutParams parl1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parl1.gravity = Gravity.CENTER;
            textView.setLayoutParams(parl1);
            // Each text uses the effect's text/font.ttf when that file exists; otherwise it falls
            // back to the default bold typeface.
            String urlTypeFace=AppUtil.getPath_source_effect(name_effect)+"/text/font.ttf";
            if (Util.checkExitFile(urlTypeFace)) {
                Typeface custom_font = Typeface.createFromFile(new File(urlTypeFace));
                textView.setTypeface(custom_font);
            }else{
                textView.setTypeface(textView.getTypeface(),Typeface.BOLD);
            }
            videoLayout.addView(textView);
            textView.setAlpha(0);
            listTextView.add(textView);

        }
    }

}
