/*
 * Builds the editing screen for a photo-animation template, previews the result, and hands off to
 * export. onCreate builds the layout and starts loadBitmapPhoto, which reads the template folder's
 * infor.txt, body images and per-slot keyframe files into the static MANAGER_DATA and
 * DATA_POS_EFFECT. Its onPostExecute adds a TextureView; once its surface exists, a chain of
 * FFmpeg commands trims the background video and muxes in music, and MediaPlayer plays the result.
 * On every rendered video frame, the playback time is turned into a frame index at 30 per second.
 * That index drives the position, size, rotation and alpha of the photo views held in
 * ClassImageStatic, and picks the effect overlay images for that frame.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg;

import android.app.Activity;
import android.content.Intent;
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
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder_KEEP_BG;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Listens to its own TextureView, so surface creation starts the FFmpeg build and each new video
 * frame moves the photo overlays.
 */
public class MainActivity_CutOut_Keep_Bg extends Activity implements TextureView.SurfaceTextureListener{
    /**
     * Request code for the gallery screen; onActivityResult rebuilds the thumbnail strip when that
     * screen returns RESULT_OK.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    RequestOptions requestOptions = new RequestOptions();
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    TextView numberSelectText;

    boolean pressReady;
    FrameLayout videoLayout, layoutBottom,layoutTop;
    String name_effect;
    private MediaPlayer mediaPlayer;
    /**
     * These hold the preview box size and each photo's base size, recomputed for every slot on
     * each frame and read again by the effect positioning that follows. index_current_select_crop
     * records the last tapped thumbnail so the crop result knows which slot to replace.
     */
    int heightCameraInScreen,witdhCameraInScreen,size_image_x,size_image_y,index_current_select_crop;
    private TextureView textureView;
    Surface surface;
    FrameLayout.LayoutParams paAnimation;
    /**
     * Static and set in onCreate from the default display; every size on this screen is a fraction
     * of these two values, so they must be set before any layout method runs.
     */
    public static int witdhScreen, heightScreen;
    /**
     * Set when the make button launches the save screen, so a second tap does nothing; onResume
     * clears it again.
     */
    boolean flagClick;
    TextView name_music;
    ImageView icon_delete_music;
    /**
     * Static flag set by onPause and read by onResume to decide whether the overlay must be
     * rebuilt and playback restarted.
     */
    static boolean pause;
    FrameLayout layoutMenu, layout_picture, layoutMusic, layoutContainTitle, layoutAd;
    ScrollView scrollView;
    LinearLayout layoutCotain;
    String linkVideo;
    int photonew = 0;
    ArrayList<FaceData> data;
    /**
     * allow_running gates the per-frame overlay updates: it is false while media loads or the
     * screen is paused. CANCEL_CHOICE only records that the music picker was cancelled.
     */
    boolean allow_running = false, load_video_ready = false, CANCEL_CHOICE=false;
    FrameLayout layoutRoot;
    LinearLayout layoutBoder_Ani;
    /**
     * Filled by the background loader only when infor.txt says the template has a static image.
     */
    Bitmap bitmap_static;
    /**
     * Shared by all instances; the runnable below drains it, so the actions run on the looper of
     * the thread that first initialised this class.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    protected static final Handler handler = new Handler();
    // Runs every queued action, then schedules itself again after 250 ms
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> action;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    // An exception from one action is dropped, so the remaining queued actions
                    // still run and the runnable still reschedules.
                    try {
                        action.call();
                    } catch (Exception e) {
                    }
                }
            } while (action != null);
            // Rescheduling happens even when the queue was empty, so once posted, this polling
            // continues every 250 ms without end.
            handler.postDelayed(this, 250L);
        }
    };
    AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Static counter of successful media preparations, used to pace the interstitial ad. It grows
     * by one per preparation when not purchased, and resets only when an ad is actually shown.
     * onCreate starts loading an interstitial only once it has reached 3.
     */
    static int count=0;
    /**
     * name_magic is the title taken from the "music" extra; link_new_audio is the music file path
     * returned by the music picker.
     */
    String name_magic,link_new_audio;
    //FLAG AUDIO
    static final int KEY_SElECT_MUSIC=304;

    /**
     * Request code for a download screen: RESULT_OK reloads the template if infor.txt now exists,
     * and RESULT_CANCELED closes this screen.
     */
    static final int KEY_DOWNLOAD=288;
    @Override
    protected void onPause() {
        // Playback pauses and frame updates stop; the static pause flag tells onResume to rebuild
        // and restart.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running=false;
        pause=true;
        Log.d("Pause", ""+pause);
        super.onPause();
    }
    @Override
    protected void onResume() {
        // Only a resume that follows onPause rebuilds the top effect view and replays from
        // position 0. The first resume after onCreate finds pause false and only clears flags.
        // Exceptions are swallowed so that a resume can never crash here.
        try {
            Log.d("Pause", "" + pause);
            if (pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            flagClick = false;
        }catch (Exception e){
            e.getMessage();
        }
        super.onResume();
    }
    /**
     * Replaces the top effect ImageView with a fresh one sized to the preview box, whose longer
     * side is 97% of screen width. Example: a 720x1280 video on a 1080 px wide screen gives ratio
     * 0.5625, height (int)1047.6 = 1047 and width (int)589.275 = 589. The new view is added last,
     * so it draws above every child that videoLayout already holds.
     */
    public void resetLayoutAgain(){
        videoLayout.removeView(ClassImageStatic.IMAGE_TOP_EFFECT);
        ClassImageStatic.IMAGE_TOP_EFFECT = new ImageView(this);
        float ratioScreen = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ratioScreen < 1f) {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_TOP_EFFECT.setLayoutParams(paramss);
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_TOP_EFFECT.setLayoutParams(paramss);
        }
        videoLayout.addView(ClassImageStatic.IMAGE_TOP_EFFECT);
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        //THIS FUNCTION IS CALLED FOR EVERY NEW VIDEO FRAME.
        Log.d("xx", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running) {
            // Playback position in milliseconds is converted to a frame index at 30 frames per
            // second. Example: 1500 ms gives round(45.0) = 45; 1517 ms gives round(45.51) = 46.
            int frame = Math.round(((long) mediaPlayer.getCurrentPosition() * (float) 30 / (float) 1000));
            // Frames outside 0 to NUMBER_KEY_FRAME-1 change nothing, so the overlays keep their
            // last state past the end of the keyframe data.
            if (frame >= 0 && frame < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running) {
                //DO MAIN ANIMATION PHOTO IN ARRAYIMAGE.
                for (int i = 0; i < ClassImageStatic.LIST_IMAGE_USER_ANI.size(); i++) {
                    FaceData f = null;
                    try {

                        // arrayObject entry i is the keyframe list parsed from data(i+1).txt. The
                        // loop runs over the created slot views, so a slot without a list, or a
                        // frame past the end of its list, throws and is skipped by the catch
                        // below.
                        data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                        f = data.get(frame);
                        // Keyframe positions are in video pixels and become fractions of the video
                        // size. Example: pos_x 360 in a 720 wide video gives 0.5.
                        float x = f.pos_x / (float) MANAGER_DATA.video_size_X;
                        float y = f.pos_y / (float) MANAGER_DATA.video_size_Y;
                        float angle = f.rotate;
                        float scale = f.size;
                        float rot_Xis = f.rot_Xis, rot_Yis = f.rot_Yis,alpha_step=f.alpha;
                        // The photo's pixel size for slot i+1 (infor.txt counts from 1) is read
                        // from the file again for every slot on every frame.
                        int photo_width= ReadInfor.readRatioImageX(i+1,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                        int photo_height=ReadInfor.readRatioImageY(i+1,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                        float ratio_x_y=(float) photo_width/photo_height;
                        float ratio_screen=(float) MANAGER_DATA.video_size_X/(float)MANAGER_DATA.video_size_Y;
                        // This is the same 97%-of-width box used for the video layout. Example: a
                        // 1280x720 video on a 1080 px wide screen gives ratio 1.778, width 1047
                        // and height (int)(1047.6/1.778) = 589.
                        if (ratio_screen>1f) {
                             witdhCameraInScreen = (int) (witdhScreen * 0.97);//REALSIZE X CAMERA
                             heightCameraInScreen = (int) (witdhScreen * 0.97 / ratio_screen);//REALSIZE Y CAMERA
                        }else {
                             heightCameraInScreen = (int) (witdhScreen * 0.97);//REALSIZE Y CAMERA
                             witdhCameraInScreen = (int) (witdhScreen * 0.97 * ratio_screen);//REALSIZE X CAMERA
                        }
                        // The base size scales photo_width by preview width over video width.
                        // Example: preview width 589, video width 720, photo 360x480 (ratio 0.75)
                        // gives size_image_x = (int)294.5 = 294 and size_image_y = (int)(294/0.75)
                        // = 392. A landscape photo instead puts the scaled width into y and
                        // multiplies by the ratio to get x.
                        if (witdhCameraInScreen < heightCameraInScreen) {//Vertical
                            if(ratio_x_y<=1){
                                size_image_x = (int) (witdhCameraInScreen * ((float) photo_width) / (float) MANAGER_DATA.video_size_X);//SIZE IMAGE DEFAULT IN SCREEN CAMERA
                                size_image_y =(int) (((float)size_image_x/ratio_x_y));
                            }else{
                                size_image_y = (int) (witdhCameraInScreen * ((float) photo_width) / (float) MANAGER_DATA.video_size_X);
                                size_image_x =(int) (((float)size_image_y*ratio_x_y));
                            }
                        }else{//horizontal
                            // In a landscape or square preview, the width comes from the same
                            // scaling and both branches take the height as width divided by the
                            // photo ratio.
                            size_image_x = (int) (witdhCameraInScreen * ((float) photo_width) / (float) MANAGER_DATA.video_size_X);//SIZE IMAGE DEFAULT IN SCREEN CAMERA
                            if(ratio_x_y>=1){
                                size_image_y = (int) (((float)size_image_x/ratio_x_y));
                            }else{
                                size_image_y =(int) (((float)size_image_x/ratio_x_y));
                            }
                        }
                        // Both branches compute the same size and margins; only the order of the
                        // factors differs.
                        if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                            //ADJUST
                            int width = (int) (size_image_x * 1.008 * scale / 100.0);
                            // The view is the base size times the keyframe's percent scale,
                            // enlarged by 0.8%. Example: base 294x392 at scale 100 gives
                            // (int)296.35 = 296 by (int)395.1 = 395.
                            int height = (int) (size_image_y * 1.008 * scale / 100.0);
                            paAnimation = new FrameLayout.LayoutParams(width, height);
                            paAnimation.gravity = Gravity.LEFT |Gravity.TOP;
                            // Margins centre the view on the keyframe point using the size before
                            // the 0.8% enlargement, and the top margin is raised by a further 0.5%
                            // of base height. Example: x 0.5, preview width 589, base 294, scale
                            // 100: 294.5 - 294/2 = 147.5, so leftMargin is 147.
                            paAnimation.leftMargin = (int) (( x * witdhCameraInScreen) - (int) ((float) size_image_x * scale / 100f) / 2);
                            paAnimation.topMargin = (int) (( y * heightCameraInScreen ) - (int) ((float) size_image_y * scale / 100f) / 2) - (int) (size_image_y * 0.005);
                            // The keyframe's rotate value is applied in degrees about the view's
                            // centre.
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setRotation(angle);
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setLayoutParams(paAnimation);
                            // The bitmap is reassigned from LIST_BITMAP_LOGO on every frame, so a
                            // slot bitmap replaced by the crop result shows up on the next frame.
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setImageBitmap(null);
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                            //=====================
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setRotation(angle);
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setLayoutParams(paAnimation);
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setImageBitmap(null);
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setImageBitmap(MANAGER_DATA.list_bitmap_photo_bg.get(i));
                            // An alpha of -1 leaves the view's current alpha untouched; any other
                            // value is a percentage. Example: 80 becomes 0.8.
                            if(alpha_step!=-1f){
                                ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setAlpha(alpha_step/100f);

                            }
                        }else {
                            // Portrait or square video: the same formulas as the landscape branch
                            // apply, with scale applied before the 1.008 enlargement.
                            int width = (int) (size_image_x * scale * 1.008 / 100.0);
                            int height = (int) (size_image_y * scale * 1.008 / 100.0);
                            paAnimation = new FrameLayout.LayoutParams(width, height);
                            paAnimation.gravity = Gravity.LEFT |Gravity.TOP;
                            paAnimation.leftMargin =(int)( ( x * witdhCameraInScreen ) - (int) ((float) size_image_x * scale / 100f) / 2);
                            paAnimation.topMargin = (int) (( y  * heightCameraInScreen) - (int) ((float) size_image_y * scale / 100f) / 2) - (int) (size_image_y * 0.005);
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setRotation(angle);
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setLayoutParams(paAnimation);
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setImageBitmap(null);
                            ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                            //==========================
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setRotation(angle);
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setLayoutParams(paAnimation);
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setImageBitmap(null);
                            ClassImageStatic.IMAGE_USER_BACKGROUND.setImageBitmap(MANAGER_DATA.list_bitmap_photo_bg.get(i));
                            if(alpha_step!=-1f){
                                ClassImageStatic.LIST_IMAGE_USER_ANI.get(i).setAlpha(alpha_step/100f);

                            }

                        }
                        boolean is_add_3D = MANAGER_DATA.IS_3D;
                    }catch (Exception e){
                        e.getMessage();
                    }

                }
                //FRAME EFFECTS
                try {
                    //up effect
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/up_effect/d" + frame + ".png")) {
                        // Overlay frames are files named d<frame> in the template's data folders.
                        // PNG is tried before JPG, and when neither exists for this frame the
                        // previous image stays on screen.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmapUP = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/up_effect/d" + frame + ".png", options);
                        if (ClassImageStatic.IMAGE_TOP_EFFECT != null) {
                            ClassImageStatic.IMAGE_TOP_EFFECT.setImageBitmap(null);
                            ClassImageStatic.IMAGE_TOP_EFFECT.destroyDrawingCache();
                            ClassImageStatic.IMAGE_TOP_EFFECT.setImageBitmap(bitmapUP);
                        }
                    }else  if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/up_effect/d" + frame + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmapUP = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/up_effect/d" + frame + ".jpg", options);
                        if (ClassImageStatic.IMAGE_TOP_EFFECT != null) {
                            ClassImageStatic.IMAGE_TOP_EFFECT.setImageBitmap(null);
                            ClassImageStatic.IMAGE_TOP_EFFECT.destroyDrawingCache();
                            ClassImageStatic.IMAGE_TOP_EFFECT.setImageBitmap(bitmapUP);
                        }
                    }
                    //down effect
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/under_effect/d" + frame + ".png")) {
                        // The under effect follows the same PNG-then-JPG lookup, but into the view
                        // that prepear_data_effect places beneath the photo slots.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmapDOWN = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/under_effect/d" + frame + ".png", options);
                        if (ClassImageStatic.IMAGE_UNDER_EFFECT != null) {
                            ClassImageStatic.IMAGE_UNDER_EFFECT.setImageBitmap(null);
                            ClassImageStatic.IMAGE_UNDER_EFFECT.destroyDrawingCache();
                            ClassImageStatic.IMAGE_UNDER_EFFECT.setImageBitmap(bitmapDOWN);
                        }
                    }else  if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/under_effect/d" + frame + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmapDOWN = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/under_effect/d" + frame + ".jpg", options);
                        if (ClassImageStatic.IMAGE_UNDER_EFFECT != null) {
                            ClassImageStatic.IMAGE_UNDER_EFFECT.setImageBitmap(null);
                            ClassImageStatic.IMAGE_UNDER_EFFECT.destroyDrawingCache();
                            ClassImageStatic.IMAGE_UNDER_EFFECT.setImageBitmap(bitmapDOWN);
                        }
                    }
                    // Both effect views get the one LayoutParams object taken from the top view.
                    // Its margins shift them from their centred position by DATA_POS_EFFECT's
                    // offsets, which the loader stores as fractions of the video size, times the
                    // preview box size computed above.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ClassImageStatic.IMAGE_TOP_EFFECT.getLayoutParams();
                    layoutParams.leftMargin = (int) (DATA_POS_EFFECT.posX * witdhCameraInScreen);
                    layoutParams.topMargin = (int) (DATA_POS_EFFECT.posy * heightCameraInScreen);
                    ClassImageStatic.IMAGE_TOP_EFFECT.setLayoutParams(layoutParams);
                    ClassImageStatic.IMAGE_UNDER_EFFECT.setLayoutParams(layoutParams);

                    // Scale is DATA_POS_EFFECT.scale, read from infor.txt as a percent and divided
                    // by 100, and is applied to both views about their centres.
                    ClassImageStatic.IMAGE_TOP_EFFECT.setScaleX(DATA_POS_EFFECT.scale);
                    ClassImageStatic.IMAGE_TOP_EFFECT.setScaleY(DATA_POS_EFFECT.scale);

                    ClassImageStatic.IMAGE_UNDER_EFFECT.setScaleX(DATA_POS_EFFECT.scale);
                    ClassImageStatic.IMAGE_UNDER_EFFECT.setScaleY(DATA_POS_EFFECT.scale);
                    //STATIC
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/static_effect/d" + frame + ".png")) {
                        // The static overlay is looked up as PNG only and changes only on frames
                        // that have a file.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmapStatic = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/static_effect/d" + frame + ".png", options);
                       if(ClassImageStatic.IMAGE_TOP_STATIC_EFFECT!=null) {
                           ClassImageStatic.IMAGE_TOP_STATIC_EFFECT.setImageBitmap(null);
                           ClassImageStatic.IMAGE_TOP_STATIC_EFFECT.destroyDrawingCache();
                           ClassImageStatic.IMAGE_TOP_STATIC_EFFECT.setImageBitmap(bitmapStatic);
                       }
                    }
                } catch (Exception e) {
                }
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Status and navigation bar styling is best effort; any failure is only logged and the
            // screen is still built.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // On API level 26 the orientation request is skipped; on other levels it is left
        // unspecified.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Screen size must be captured before any layout method, since they all size views from
        // witdhScreen and heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        //INIT LAYOUT
        layoutRoot = findViewById(R.id.layoutRoot);
        // initTitle runs here and again inside initLayoutScrollMain, so layoutRoot receives two
        // title bars, the later one drawn on top.
        layoutRoot.setBackgroundColor(Color.WHITE);
        initTitle();
        // Effect position and scale are reset before the loader fills them from infor.txt.
        DATA_POS_EFFECT.reSet();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // initLayoutScrollMain ends by calling initVideoLayout, which adds a second scroll view
        // and creates layoutAd. That is why layoutAd exists by the time the bottom frame is added
        // to it below.
        initLayoutScrollMain();
        loadAdViewButtomLayout();
        //GET SOURCE LINK
        name_effect = getIntent().getStringExtra("source_link");
        String icon_effect = getIntent().getStringExtra("name");
        String icon_link = getIntent().getStringExtra("icon_link");
        String video_example = AppUtil.getPath_source_effect_video_example(name_effect);
        // Without infor.txt the template cannot be read and the screen closes. Otherwise
        // MANAGER_DATA is initialised before the loader appends to its lists.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();
            FrameLayout layout=Util.createFrameBottom(MainActivity_CutOut_Keep_Bg.this,0,0,witdhScreen,(int)(heightScreen*0.1f));
            layoutAd.addView(layout);
        } else {
            finish();
        }
        // The interstitial is fetched only after three or more earlier preparations; the prepared
        // listener in loadMedia shows it.
        if(count>=3){
            loadAdmobFULL();
        }

    }

    public void initLayoutScrollMain() {
        // The scroll area's height is the screen height minus the banner height and a 0.5% gap.
        // Example: a 2340 px screen with a 150 px banner gives 2340 - 11 - 150 = 2179.
        AdSize adSize = getAdSize();
        FrameLayout.LayoutParams backgoundParam = new FrameLayout.LayoutParams(
                witdhScreen, heightScreen-((int)(heightScreen*0.005))- adSize.getHeightInPixels(this));
        backgoundParam.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(backgoundParam);
        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams backgoundCotain = new FrameLayout.LayoutParams(
                witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(backgoundCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams backgoundMN = new FrameLayout.LayoutParams(
                witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams backgoundMNcoutain = new FrameLayout.LayoutParams(
                witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        backgoundMNcoutain.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);
        layoutMenu.setLayoutParams(backgoundMN);
        layoutContainTitle.setLayoutParams(backgoundMN);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        initTitle();
        initVideoLayout();
    }
    public void loadAdViewButtomLayout(){
        // The bottom strip is the adaptive banner height plus 0.5% of the screen height, and is
        // grey like the navigation bar.
        String id_Ad_Baner = AppConst.id_baner_admob1_design;
        AdSize adSize = getAdSize();

        FrameLayout layoutBottom = Util.createFrameBottom(MainActivity_CutOut_Keep_Bg.this, 0, (int)(heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int)(heightScreen * 0.005));
        layoutRoot.addView(layoutBottom);
        adView = new AdView(this);
        FrameLayout.LayoutParams paramTitle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramTitle.gravity = Gravity.TOP;
        paramTitle.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(paramTitle);
        adView.setAdUnitId(id_Ad_Baner);
        adView.setAdSize(adSize);
        layoutBottom.addView(adView);
        layoutBottom.setBackgroundColor(Color.parseColor("#6f6f6f"));
        // A banner is requested only when AppConst.STATUS_PURCHASE is false; otherwise the strip
        // stays empty apart from its label.
        if(!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The half-transparent "Loading Ad.." label is added after the AdView, so it draws over
        // the ad in the same frame.
        final TextView textView = new TextView(MainActivity_CutOut_Keep_Bg.this);
        FrameLayout.LayoutParams paramsspeed_up = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsspeed_up.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsspeed_up.topMargin = (int) (heightScreen * 0.02);
        textView.setLayoutParams(paramsspeed_up);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        layoutBottom.addView(textView);
        textView.setText("Loading Ad..");
        textView.setAlpha(0.5f);


    }
    public void loadAdmobFULL(){
        // Loading is asynchronous; mInterstitialAd stays null until a load succeeds, and is
        // cleared on failure, so the show call in loadMedia is skipped until an ad arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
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
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // When using an AdSize value other than MATCH_PARENT or WRAP_CONTENT, any absolute padding or margins
        // must be added to this value. Also, this value must be expressed in DPs not default display pixels.
        // getAdSize() must be called before AdView.setAdSize is called.
        Display display = getWindowManager().getDefaultDisplay();
        // Adaptive banners take their width in dp: pixels divided by density. Example: 1080 px at
        // density 2.625 gives (int)411.43 = 411 dp.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    public void initVideoLayout() {
        // This scroll view sits below the 8% title bar and replaces the references in scrollView,
        // layoutCotain and layoutMenu, so later code works on this one. Inside layoutMenu, the
        // picture, music and make-button rows are offset down by the screen width to clear the
        // square video frame.
        FrameLayout.LayoutParams backgoundParam = new FrameLayout.LayoutParams(
                witdhScreen, (int)(heightScreen - heightScreen * 0.08));
        backgoundParam.topMargin = (int)(heightScreen * 0.08);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(backgoundParam);
        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams backgoundCotain = new FrameLayout.LayoutParams(
                witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(backgoundCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams backgoundMN = new FrameLayout.LayoutParams(
                witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams backgoundMNcoutain = new FrameLayout.LayoutParams(
                witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        backgoundMNcoutain.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutAd=new FrameLayout(this);
        layoutMenu.setLayoutParams(backgoundMN);
        layoutAd.setLayoutParams(backgoundMN);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        int a0=(int)(0.0*heightScreen);
        // Row heights are fractions of 150/720 of screen width. Example: width 1080 gives a
        // picture row of (int)213.75 = 213, so the music row starts at 1080 + 213 = 1293.
        layout_picture = Util.createFrameTop(MainActivity_CutOut_Keep_Bg.this, 0, witdhScreen, witdhScreen, (((int)(witdhScreen*0.95*150.0/720.0))+a0));
        layoutMenu.addView(layout_picture);
        layoutMusic = Util.createFrameTop(MainActivity_CutOut_Keep_Bg.this, 0, ((int)(witdhScreen*0.95*150.0/720.0))+witdhScreen, witdhScreen, (((int)(witdhScreen*0.9*150.0/720.0))+a0));
        layoutMenu.addView(layoutMusic);
        ImageView icon_picture = Util.createImageViewLeft(MainActivity_CutOut_Keep_Bg.this, (int)(witdhScreen*0.02), 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        layout_picture.addView(icon_picture);
        if (!isFinishing()) {
            Glide.with(MainActivity_CutOut_Keep_Bg.this).load(Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(requestOptions).into(icon_picture);
        }
        ImageView icon_music = Util.createImageViewLeft(MainActivity_CutOut_Keep_Bg.this, (int)(witdhScreen*0.02), 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(icon_music);
        if (!isFinishing()) {
            Glide.with(MainActivity_CutOut_Keep_Bg.this).load(Uri.parse("file:///android_asset/icon/music_icon.png")).apply(requestOptions).into(icon_music);
        }
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int)(witdhScreen * 0.97 * 150.0 / 720.0 * 0.35)+(int)(witdhScreen*0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, MainActivity_CutOut_Keep_Bg.this, android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#282828"));
        layoutMusic.addView(name_music);
        // Tapping the music row clears the trimmed-music temp folder before opening the music
        // list, whose result arrives under KEY_SElECT_MUSIC.
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivity_CutOut_Keep_Bg.this, ListMusicActivity.class);
                startActivityForResult(intent,KEY_SElECT_MUSIC);
            }
        });
        ImageView icon_next_music = Util.createImageViewRight(MainActivity_CutOut_Keep_Bg.this, (int)(witdhScreen*0.02), 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(icon_next_music);
        if (!isFinishing()) {
            Glide.with(MainActivity_CutOut_Keep_Bg.this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(icon_next_music);
        }
        // The delete icon stays hidden until the user picks new music, either in onActivityResult
        // or on the new-audio path of onSurfaceTextureAvailable.
        icon_delete_music=Util.createImageViewRight(MainActivity_CutOut_Keep_Bg.this, (int)(witdhScreen*0.13), 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.4), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.4));
        layoutMusic.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(MainActivity_CutOut_Keep_Bg.this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        // Tapping delete restores the template's own audio. flag_no is cleared so a later surface
        // creation takes the default path; the temp output folder is emptied; and a two-step
        // FFmpeg job is rebuilt with the template audio.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no=false;
                name_music.setText("Replace music");
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String link_source_audio = AppUtil.getPath_source_video_ex();
                String linkout = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String linkAfterAddMusic = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String tempMusic = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = tempMusic;
                // Duration is in milliseconds and is passed in seconds. Example: 15000 becomes
                // 15.0. The command is split on single spaces, so the paths placed in it must not
                // contain spaces.
                String cmd = "-ss 0:0:0 -i " + link_source_audio + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + linkout;
                // Both streams are copied without re-encoding, and -shortest makes the output end
                // with the shorter input.
                String[] cmd2s = {"-i", linkout, "-i", tempMusic, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, linkAfterAddMusic};
                String[] cmds = cmd.split(" ");
                ArrayList<String[]> listCom = new ArrayList<>();
                listCom.add(cmds);
                listCom.add(cmd2s);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivity_CutOut_Keep_Bg.this, "Creating..", false).show();
                }
                // The chain starts at command 0; when the final command succeeds, exeFFmpeg plays
                // the output file.
                exeFFmpeg(listCom, 0, linkAfterAddMusic);

            }
        });
        HorizontalScrollView scrollImage = new HorizontalScrollView(this);
        // The thumbnail strip takes the right 85% of the picture row, leaving the picture icon
        // visible on the left.
        FrameLayout.LayoutParams paramsScrollImage = new FrameLayout.LayoutParams((int)(witdhScreen*0.85), (int)(witdhScreen*0.95*150.0/720.0));
        paramsScrollImage.gravity = Gravity.RIGHT;
        scrollImage.setHorizontalScrollBarEnabled(false);
        scrollImage.setLayoutParams(paramsScrollImage);
        layout_picture.addView(scrollImage);
        layoutBoder_Ani = new LinearLayout(this);
        FrameLayout.LayoutParams backgoundAni = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        backgoundAni.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutBoder_Ani.setLayoutParams(backgoundAni);
        scrollImage.addView(layoutBoder_Ani);
        // The make-button row sits below the picture and music rows. Example: width 1080 gives a1
        // = 218 + 202 = 420, so the row starts at 1500.
        int a1=(int) (witdhScreen*0.97*150.0/720.0)+(int)(witdhScreen*0.9*150.0/720.0);
        layoutBottom = Util.createFrameTop(MainActivity_CutOut_Keep_Bg.this, 0, witdhScreen+a1, witdhScreen, (((int)(witdhScreen*0.97*150.0/720.0))+a0));
        layoutMenu.addView(layoutBottom);
        numberSelectText = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35)+(int)(witdhScreen*0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText, MainActivity_CutOut_Keep_Bg.this, android.R.style.TextAppearance_Small);
        // At this point number_image may still be 0 or hold a previous template's value;
        // initLayoutVideoAndCofirmButton sets the text again after the loader has run.
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        numberSelectText.setTextColor(Color.parseColor("#282828"));
        layout_picture.addView(numberSelectText);
        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery is capped at the template's photo count; its result is handled under
                // KEY_SELECT_PHOTO.
                Intent intent = new Intent(MainActivity_CutOut_Keep_Bg.this, GalleryActivity_CutOut_Keep_Bg.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        icon_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity_CutOut_Keep_Bg.this, GalleryActivity_CutOut_Keep_Bg.class);
                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        int offset = -(int) (heightScreen * 0.01);
        ImageView mikingImage = Util.createImageViewCenter(MainActivity_CutOut_Keep_Bg.this, 0, offset, (int)((witdhScreen * 0.97)), (int) (witdhScreen * 0.97 * 150.0 / 720.0));
        Glide.with(MainActivity_CutOut_Keep_Bg.this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(mikingImage);
        layoutBottom.addView(mikingImage);
        mikingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader already puts each template body image into LIST_LINK_LOGO, so the
                // toast appears only when the template provided none. flagClick then blocks a
                // second launch before this screen finishes.
                if (MANAGER_DATA.LIST_LINK_LOGO.size()==0) {
                    Toast.makeText(MainActivity_CutOut_Keep_Bg.this, "Please select photos", Toast.LENGTH_SHORT).show();
                }else{
                    if (flagClick) {

                    }else {
                        flagClick=true;
                        Intent intent = new Intent(MainActivity_CutOut_Keep_Bg.this, SaveActivityMediaEncoder_KEEP_BG.class);
                        intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                        intent.putExtra("encode",true);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
        //INIT LAYOUT CONTAIN VIDEO
        FrameLayout layoutVideo = Util.createFrameTop(MainActivity_CutOut_Keep_Bg.this, 0, 0, (int)(witdhScreen*0.97), (int)(witdhScreen*0.97));
        layoutVideo.setBackgroundColor(Color.WHITE);
        layoutMenu.addView(layoutVideo);
        // If no video size is known yet, the box falls back to 9:16 portrait. Example: width 1080
        // gives (int)589.275 = 589 by 1047.
        if (MANAGER_DATA.video_size_Y != 0) {
            float ratioScreen = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
            if (ratioScreen < 1f) {
                videoLayout = Util.createFrameCenter(MainActivity_CutOut_Keep_Bg.this, 0, 0, (int)(witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
            } else {
                videoLayout = Util.createFrameCenter(MainActivity_CutOut_Keep_Bg.this, 0, 0, (int)(witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
            }

        } else {
            videoLayout = Util.createFrameCenter(MainActivity_CutOut_Keep_Bg.this, 0, 0, (int)(witdhScreen * 0.97 * 9.0 / 16.0), (int) (witdhScreen * 0.97));
        }
        videoLayout.setBackgroundColor(Color.WHITE);
        layoutVideo.addView(videoLayout);

    }
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout linearLayout, String link, int index, boolean isChoice) {
        RequestOptions options = new RequestOptions();
        // Both caches are skipped so that a crop result at a path already shown is read again from
        // disk.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        options.centerCrop();
        final FrameLayout layergif = Util.createLayerFrameContainofLine(MainActivity_CutOut_Keep_Bg.this, 0, 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.85), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.85));
        final ImageView icon = Util.createImageView(MainActivity_CutOut_Keep_Bg.this, 0, 0,
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65));
        Glide.with(MainActivity_CutOut_Keep_Bg.this).load(link).apply(options).into(icon);
        layergif.addView(icon);
        linearLayout.addView(layergif);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only records the slot index; the crop result handler uses it to replace
                // that slot's path and bitmap.
                index_current_select_crop = index;
            }
        });
        // The selected thumbnail gets a red-stroked transparent card over it as a ring.
        if (isChoice) {
            MaterialCardView materialCard = new MaterialCardView(this);
            FrameLayout.LayoutParams paramsRing = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65));
            paramsRing.gravity = Gravity.CENTER;
            materialCard.setLayoutParams(paramsRing);
            materialCard.setCardBackgroundColor(Color.TRANSPARENT);
            materialCard.setStrokeColor(Color.RED);
            materialCard.setStrokeWidth((int) (heightScreen * 0.004));
            layergif.addView(materialCard);

        }
    }

    public void initLayoutVideoAndCofirmButton() {
        // Runs on the UI thread after the loader, so number_image, video size and the slot bitmaps
        // are all set. The player is created before the TextureView, so a player exists when the
        // surface callback fires.
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        createMediaPlayer();
        textureView = new TextureView(this);
        float ratioScreen = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ratioScreen < 1f) {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
            textureView.setLayoutParams(paramss);
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
            textureView.setLayoutParams(paramss);
        }
        videoLayout.addView(textureView);

        // videoLayout is resized to the real video ratio, replacing the 9:16 or earlier size set
        // in initVideoLayout.
        if (MANAGER_DATA.video_size_Y != 0) {
            if (ratioScreen < 1f) {
                FrameLayout.LayoutParams paramss1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
                paramss1.gravity = Gravity.CENTER;
                videoLayout.setLayoutParams(paramss1);
            } else {
                FrameLayout.LayoutParams paramss1 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
                paramss1.gravity = Gravity.CENTER;
                videoLayout.setLayoutParams(paramss1);
            }
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 9.0 / 16.0), (int) (witdhScreen * 0.97));
            paramss.gravity = Gravity.CENTER;
            videoLayout.setLayoutParams(paramss);
        }
        // The listener is attached last; onSurfaceTextureAvailable then starts the FFmpeg build
        // and onSurfaceTextureUpdated drives the overlays.
        textureView.setSurfaceTextureListener(this);
    }

    public void initTitle() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        // The title bar takes the top 8% of screen height, matching the top margin of the second
        // scroll view.
        layoutTop = Util.createFrameTop(MainActivity_CutOut_Keep_Bg.this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.WHITE);
        ImageView back = Util.createImageViewLeft(MainActivity_CutOut_Keep_Bg.this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));
        Glide.with(MainActivity_CutOut_Keep_Bg.this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).apply(requestOptions).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView txt_music = new TextView(MainActivity_CutOut_Keep_Bg.this);
        FrameLayout.LayoutParams paramsspeed_up = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsspeed_up.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsspeed_up.topMargin = (int) (heightScreen * 0.01);
        txt_music.setLayoutParams(paramsspeed_up);
        txt_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txt_music.setTypeface(txt_music.getTypeface(), Typeface.NORMAL);
        txt_music.setTextColor(Color.parseColor("#808080"));
        layoutTop.addView(txt_music);
        txt_music.setText("Music by");
        final TextView textView = new TextView(MainActivity_CutOut_Keep_Bg.this);
        FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTitle.gravity = Gravity.BOTTOM | Gravity.CENTER;
        paramsTitle.bottomMargin = (int) (heightScreen * 0.01);
        textView.setLayoutParams(paramsTitle);
        Util.setTextAppearance(textView, MainActivity_CutOut_Keep_Bg.this, android.R.style.TextAppearance_Small);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextColor(Color.parseColor("#282828"));
        layoutTop.addView(textView);
        name_magic = getIntent().getStringExtra("music");
        // A missing or empty "music" extra falls back to the fixed title.
        if(name_magic==null||name_magic.equals("")){
            textView.setText("Magic Slideshow");
        }else{
            textView.setText(name_magic);
        }
    }

    public void prepear_data_effect() {
        // Old overlay views are detached first so that repeated rebuilds (surface recreation, new
        // music) do not stack copies in videoLayout.
        for (ImageView v : ClassImageStatic.LIST_IMAGE_USER_ANI) {
            videoLayout.removeView(v);
        }
        videoLayout.removeView(ClassImageStatic.IMAGE_USER_BACKGROUND);
        videoLayout.removeView(ClassImageStatic.IMAGE_UNDER_EFFECT);
        videoLayout.removeView(ClassImageStatic.IMAGE_TOP_EFFECT);
        videoLayout.removeView(ClassImageStatic.IMAGE_TOP_STATIC_EFFECT);
        ClassImageStatic.resetData();
        // Children are added in drawing order: background photo, under effect, one view per photo
        // slot, top effect, and finally the static effect on top.
        ClassImageStatic.IMAGE_USER_BACKGROUND = new ImageView(this);
        float ratioScreen = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ratioScreen < 1f) {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_USER_BACKGROUND.setLayoutParams(paramss);
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_USER_BACKGROUND.setLayoutParams(paramss);
        }
        videoLayout.addView(ClassImageStatic.IMAGE_USER_BACKGROUND);
        ClassImageStatic.IMAGE_UNDER_EFFECT = new ImageView(this);
        if (ratioScreen < 1f) {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_UNDER_EFFECT.setLayoutParams(paramss);
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_UNDER_EFFECT.setLayoutParams(paramss);
        }
        videoLayout.addView(ClassImageStatic.IMAGE_UNDER_EFFECT);
        // Slot views start at 0x0 and get their real size and position on the first frame update.
        // A slot index past LIST_BITMAP_LOGO's size gets no bitmap here.
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size()) {
                imageView.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            }
            videoLayout.addView(imageView);
            ClassImageStatic.LIST_IMAGE_USER_ANI.add(imageView);
        }
        ClassImageStatic.IMAGE_TOP_EFFECT = new ImageView(this);
        if (ratioScreen < 1f) {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * ratioScreen), (int) (witdhScreen * 0.97));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_TOP_EFFECT.setLayoutParams(paramss);
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / ratioScreen));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_TOP_EFFECT.setLayoutParams(paramss);
        }
        videoLayout.addView(ClassImageStatic.IMAGE_TOP_EFFECT);
        //STATIC IMAGE
        ClassImageStatic.IMAGE_TOP_STATIC_EFFECT = new ImageView(this);
        if (ratioScreen < 1f) {
            // The static overlay's box is 97.05% rather than 97% of width. Example: width 1080
            // gives 1048 instead of 1047.
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.9705 * ratioScreen), (int) (witdhScreen * 0.9705));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_TOP_STATIC_EFFECT.setLayoutParams(paramss);
        } else {
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams((int) (witdhScreen * 0.9705), (int) (witdhScreen * 0.9705 / ratioScreen));
            paramss.gravity = Gravity.CENTER;
            ClassImageStatic.IMAGE_TOP_STATIC_EFFECT.setLayoutParams(paramss);
        }
        videoLayout.addView(ClassImageStatic.IMAGE_TOP_STATIC_EFFECT);
    }

    public static boolean deleteDir(File dir) {
        // Files and directories are deleted depth first, and the walk stops at the first child
        // that fails. A missing path is not a directory, so it returns the result of delete, which
        // is false. Any exception, such as list() returning null, still attempts the delete and
        // then reports false.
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

    //INIT FUNCTION MEDIA PLAY
    private void loadMedia(String src) {
        // Without a surface there is nothing to play into, so the FFmpeg output is not loaded.
        if (this.surface == null) {
            return;
        }
        try {
            // Frame updates stop while the player is rebuilt. reset returns the player to its idle
            // state, which it must be in before setSurface and setDataSource can take a new file.
            allow_running = false;
            this.mediaPlayer.reset();
            this.mediaPlayer.setSurface(surface);
            this.mediaPlayer.setDataSource(src);
            // prepare is the blocking form and runs on the calling thread.
            this.mediaPlayer.prepare();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx","com");
                }
            });
            // Looping replays the preview from the start, and the frame index follows the position
            // back to 0.
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // This listener starts playback, re-enables frame updates, and paces the
                    // interstitial. count grows by one per preparation when not purchased; from 2
                    // upward a loaded ad is shown and count returns to 0.
                    mediaPlayer.start();
                    allow_running=true;
                    if(!AppConst.STATUS_PURCHASE){
                        count++;
                        if(count>=2) {
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(MainActivity_CutOut_Keep_Bg.this);
                                count=0;
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            // Errors are swallowed, leaving allow_running false, so the overlays stay where they
            // are.
            e.getMessage();
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The surface is detached before release, and the field is nulled so the null checks
            // in onPause and onSurfaceTextureUpdated skip a released player.
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            // Any FFmpeg job still running is cancelled, so its callback is not left to act on
            // this closing screen.
            FFmpeg.cancel();
        }catch (Exception e){

        }
        super.onDestroy();
    }

    private void createMediaPlayer() {
        // A new player starts idle; loadMedia configures it once the FFmpeg output exists.
        mediaPlayer = new MediaPlayer();
    }
    /**
     * When true, onSurfaceTextureAvailable builds the preview with the music just picked instead
     * of the stored or template music. It is cleared at the end of that method and by the delete
     * icon.
     */
    boolean flag_no=false;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The surface is kept for loadMedia, which returns early while it is null.
        this.surface = new Surface(surfaceTexture);
        resetLayoutAgain();
        // Default path: empty the temp output folder and rebuild the overlay views. The background
        // video is the template's video_background.mp4, or else a shared example video, with the
        // example assets copied out first when that file is missing as well.
        if(!flag_no) {
            File file = new File(AppUtil.getPath_Out_Video_Temp());
            deleteDir(file);
            prepear_data_effect();
            String video_back_ground = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            if (!Util.checkExitFile(video_back_ground)) {
                video_back_ground = AppUtil.getPath_source_video_exmaple2();
                if (!Util.checkExitFile(video_back_ground)) {
                    try {
                        Util.doCopyAssets(MainActivity_CutOut_Keep_Bg.this, getAssets(), "video_ex", AppUtil.getPath_source_video_ex_no_child());
                    } catch (Exception e) {
                    }
                }
            }
            String linkout = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String linkoutMUTE = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            // A music file kept in MANAGER_DATA.LINK_MUSIC from an earlier choice is reused and
            // its name shown. Otherwise the template's audio is stored there.
            String tempMusic = MANAGER_DATA.LINK_MUSIC;
            if(!Util.checkExitFile(tempMusic)){
                tempMusic=AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC=tempMusic;
            }else {
                File file1 = new File(tempMusic);
                String text = file1.getName();
                String newText = "";
                // Long names are cut to 19 characters plus "..". Example: a 25-character name
                // shows as 21 characters, while a 20-character name is shown whole.
                if (text.length() > 20) {
                    newText = text.substring(0, 19) + "..";
                } else {
                    newText = text;
                }
                name_music.setText(newText);
            }
            // The first command cuts the background video from 0 up to the template duration in
            // seconds. Example: 15000 ms gives "-to 15.0".
            String cmd = "-ss 0 -i " + video_back_ground + " -to "+MANAGER_DATA.duration_video / 1000f+" -c copy " + linkoutMUTE;
            String[] cmds = cmd.split(" ");
            String[] cmd2s = {"-i", linkoutMUTE, "-i", tempMusic, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, linkout};
            ArrayList<String[]> listCom = new ArrayList<>();
            listCom.add(cmds);
            listCom.add(cmd2s);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivity_CutOut_Keep_Bg.this, "Creating..", false).show();
            }
            exeFFmpeg(listCom, 0, linkout);
        }else{
            // New-audio path: the current playback stops and the delete icon appears. The
            // template's video_background.mp4 is used here without the example-video fallback.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String linkout = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");

            File file = new File(AppUtil.getPath_Out_Video_Temp());
            deleteDir(file);
            prepear_data_effect();

            String video_back_ground = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String linkoutMUTE = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no=true;
            //MUSIC LINK
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            // The label changes only when the new file exists; in both cases LINK_MUSIC holds
            // link_new_audio.
            if(!Util.checkExitFile(link_new_audio)){
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            }else {
                File file1 = new File(link_new_audio);
                String text = file1.getName();
                String newText = "";
                if (text.length() > 20) {
                    newText = text.substring(0, 19) + "..";
                } else {
                    newText = text;
                }
                name_music.setText(newText);
            }
            String cmd = "-ss 0:0:0 -i " + video_back_ground + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + linkoutMUTE;
            String[] cmd2s = {"-i", linkoutMUTE, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, linkout};
            String[] cmds = cmd.split(" ");
            ArrayList<String[]> listCom = new ArrayList<>();
            listCom.add(cmds);
            listCom.add(cmd2s);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivity_CutOut_Keep_Bg.this, "Creating..", false).show();
            }
            exeFFmpeg(listCom, 0, linkout);

        }
        // Clearing the flag sends later surface recreations down the default path. That path keeps
        // the chosen music because it finds that music still stored in LINK_MUSIC.
        flag_no=false;

    }

    /**
     * Runs the commands one after another: index names the command to run, and each success starts
     * the next. Example with two commands: a call with 0 runs the trim, index_final 1 < 2 chains
     * to command 1, and its success gives index_final 2 >= 2, which ends the chain. Any non-zero
     * return code closes the dialog and the screen. An empty list throws at get(0).
     */
    public void exeFFmpeg(ArrayList<String[]> listcommad, int index, String finalOutPut) {
        int index_final = index + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == 0) {
                    // GIAI MA THANH CONG
                    if (index_final >= listcommad.size()) {
                        //KET THUC QUA TRINH XU LY VIDEO .
                        DialogLoading.dimissedDialog();
                        // The final output becomes the preview source and the video passed to the
                        // save screen through KEY_LINK_VIDEO and MANAGER_DATA.LINK_VIDEO.
                        linkVideo = finalOutPut;
                        MANAGER_DATA.LINK_VIDEO=linkVideo;
                        loadMedia(finalOutPut);
                    } else {
                        //GIAI DOAN XU LY TIEP THEO
                        exeFFmpeg(listcommad, index_final, finalOutPut);
                    }
                } else {
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivity_CutOut_Keep_Bg.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //CHON  AUDIO
        if(requestCode==KEY_SElECT_MUSIC){
            if(resultCode==RESULT_OK){
                // On RESULT_OK the picker must return both the "new_music" and "name_music"
                // extras; the name is cut to 19 characters plus ".." when longer than 20.
                link_new_audio=data.getStringExtra("new_music");
                String name_audio=data.getStringExtra("name_music");
                String newText="";
                if(name_audio.length()>20){
                    newText=name_audio.substring(0,19)+"..";
                }else{
                    newText=name_audio;
                }
                name_music.setText(newText);
                flag_no=true;
                // With a surface already present, the preview is rebuilt at once. Without one,
                // flag_no makes onSurfaceTextureAvailable use the new music when the surface
                // appears.
                if (surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String linkout = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");

                    File file = new File(AppUtil.getPath_Out_Video_Temp());
                    deleteDir(file);
                    prepear_data_effect();

                    String video_back_ground = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
                   // As on the default path, a template without its own background video uses the
                   // shared example video.
                   if(!Util.checkExitFile(video_back_ground)){
                       video_back_ground=AppUtil.getPath_source_video_exmaple2();//INIT BACKGROUND SOURCE

                    }
                    String linkoutMUTE = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no=true;
                    //MUSIC LINK
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    // If the chosen file does not exist, both LINK_MUSIC and link_new_audio fall
                    // back to the template's audio.
                    if(!Util.checkExitFile(link_new_audio)){
                        MANAGER_DATA.LINK_MUSIC = link_new_audio=AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                    }else {
                        if(name_audio.length()>20){
                            newText=name_audio.substring(0,19)+"..";
                        }else{
                            newText=name_audio;
                        }
                        name_music.setText(newText);
                    }
                    String cmd = "-ss 0:0:0 -i " + video_back_ground + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + linkoutMUTE;
                    String[] cmd2s = {"-i", linkoutMUTE, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, linkout};
                    String[] cmds = cmd.split(" ");
                    ArrayList<String[]> listCom = new ArrayList<>();
                    listCom.add(cmds);
                    listCom.add(cmd2s);
                    if (!isFinishing()) {
                        DialogLoading.getNewIntast(MainActivity_CutOut_Keep_Bg.this, "Creating..", false).show();
                    }
                    exeFFmpeg(listCom, 0, linkout);
                }
            }
            if(resultCode==RESULT_CANCELED){
                CANCEL_CHOICE=true;
            }
        }

        //LSUA ANH ORINAL
        if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // The crop library's result is read from the intent; only RESULT_OK changes anything.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode==RESULT_OK){
                final Uri resultUri = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            layoutBoder_Ani.removeAllViews();
                            numberSelectText.setVisibility(View.INVISIBLE);
                            // The cropped file's path replaces the tapped slot's entry, and the
                            // strip is rebuilt with the red ring on that slot.
                            MANAGER_DATA.LIST_LINK_LOGO.set(index_current_select_crop,resultUri.getPath());
                            for(int i=0;i<MANAGER_DATA.LIST_LINK_LOGO.size();i++){
                                if(i!=index_current_select_crop) {
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
                                }else{
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, true);
                                }
                            }
                            // The bitmap is decoded at the slot's pixel size from infor.txt, where
                            // slots are numbered from 1.
                            int ratio_x=ReadInfor.readRatioImageX(index_current_select_crop+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                            int ratio_y=ReadInfor.readRatioImageY(index_current_select_crop+1,AppUtil.getPath_source_effect(MANAGER_DATA.name_effect)+"/infor.txt");
                            Glide.with(MainActivity_CutOut_Keep_Bg.this)
                                    .asBitmap()
                                    .load(resultUri.getPath())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            // The new bitmap replaces the slot's entry when Glide
                                            // finishes, and the next frame update draws it.
                                            // Returning false lets Glide carry on with its normal
                                            // handling.
                                            MANAGER_DATA.LIST_BITMAP_LOGO.set(index_current_select_crop,resource);
                                            return false;
                                        }
                                    })
                                    .submit(ratio_x, ratio_y);
                        }catch (Exception e){
                            e.getMessage();
                        }
                    }
                });
            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

        if (requestCode == KEY_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The strip is rebuilt from LIST_LINK_LOGO as it stands when the gallery returns;
                // LIST_BITMAP_LOGO is not changed here.
                layoutBoder_Ani.removeAllViews();
                numberSelectText.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i,false);
                }

                getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("intro", false);

            }
        }
        if(requestCode==KEY_DOWNLOAD){
            if(resultCode==RESULT_OK){
                // Download result: a template that now has infor.txt is loaded again, and a
                // cancelled download closes the screen.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }
            }
            if(resultCode==RESULT_CANCELED){
                finish();
            }
        }
    }
    /**
     * Inner AsyncTask that fills MANAGER_DATA off the UI thread; onPostExecute then builds the
     * video view on the UI thread.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the same template name as the outer field, passed in through the constructor.
         */
        String name_effect;
        String trimVIdeo;
        public loadBitmapPhoto(String link) {
            name_effect=link;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            //SUCCESS
            initLayoutVideoAndCofirmButton();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            String path_sdcard = Environment.getExternalStorageDirectory().getPath();
            // Template-wide values all come from infor.txt: photo count, duration in ms, keyframe
            // count, video size, and a 3D flag where 0 means false and any other value true.
            int number_photos =ReadInfor.read_number_images_unquie(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.name_effect=name_effect;
            MANAGER_DATA.number_image=number_photos;
            MANAGER_DATA.duration_video= ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME=ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_X= ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_Y= ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            int is3d=ReadInfor.read_check_3D(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            if(is3d==0){
                MANAGER_DATA.IS_3D=false;
            }else{
                MANAGER_DATA.IS_3D=true;
            }
            DATA_POS_EFFECT.scale=ReadInfor.read_SCALE_DEFAULT(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")/100f;
            DATA_POS_EFFECT.posX=ReadInfor.read_POS_X_DEFAULT(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            DATA_POS_EFFECT.posy=ReadInfor.read_POS_Y_DEFAULT(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            // The effect's default centre is stored as an offset from the video centre, divided by
            // the video size, which onSurfaceTextureUpdated multiplies by the preview box size.
            DATA_POS_EFFECT.posX=(DATA_POS_EFFECT.posX-MANAGER_DATA.video_size_X/2)/MANAGER_DATA.video_size_X;
            DATA_POS_EFFECT.posy=(DATA_POS_EFFECT.posy-MANAGER_DATA.video_size_Y/2)/MANAGER_DATA.video_size_Y;
            int count=ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            //Cai dat logo
            for (int i=1;i<=number_photos;i++){
                try {
                    int py=ReadInfor.read_source_image_at_index(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body" + py + ".png")) {
                        int ratio_x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int ratio_y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this)
                                .asBitmap()
                                .load(AppUtil.getPath_source_effect(name_effect) + "/body" + py + ".png")
                                .apply(options)
                                .submit(ratio_x, ratio_y)
                                .get();
                        // The path and the bitmap are appended together, keeping LIST_LINK_LOGO
                        // and LIST_BITMAP_LOGO in step.
                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect)+"/body"+py+".png") ;
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body" + py + ".jpg")) {
                        int ratio_x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int ratio_y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this)
                                .asBitmap()
                                .load(AppUtil.getPath_source_effect(name_effect) + "/body" + py + ".jpg")
                                .apply(options)
                                .submit(ratio_x, ratio_y)
                                .get();
                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect)+"/body"+py+".jpg") ;
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }
                    // Background photos are JPG only and go to their own pair of lists, which can
                    // end up shorter than the body lists.
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body_background" + py + ".jpg")) {
                        int ratio_x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int ratio_y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Keep_Bg.this)
                                .asBitmap()
                                .load(AppUtil.getPath_source_effect(name_effect) + "/body_background" + py + ".jpg")
                                .apply(options)
                                .submit(ratio_x, ratio_y)
                                .get();
                        MANAGER_DATA.list_photo_bg.add(AppUtil.getPath_source_effect(name_effect)+"/body_background"+py+".jpg") ;
                        MANAGER_DATA.list_bitmap_photo_bg.add(bitmap);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }
            //DATA IMAGE ARRAYLIST
            for (int i = 1; i <= count; i++) {
                String data=Util.readFileText(AppUtil.getPath_source_effect(name_effect)+"/data" + i + ".txt");

                    // A missing keyframe file stops the loader: later data files and the static
                    // image are skipped, and onPostExecute still builds the preview.
                    if (data == null) {
                        return null;
                    }
                    String[] dataPoint = data.split("\n");
                    ArrayList<FaceData> arrayDataFrame = new ArrayList<>();
                    for (int j = 0; j < dataPoint.length; j++) {
                        // Each line needs at least five fields separated by single spaces. Field 0
                        // is ignored; fields 1 to 4 are x, y, size and rotation. Parse errors are
                        // not caught in this loop.
                        String[] data_float = dataPoint[j].split(" ");
                        float x = Float.parseFloat(data_float[1]);
                        float y = Float.parseFloat(data_float[2]);
                        float size = Float.parseFloat(data_float[3]);
                        float angle1 = Float.parseFloat(data_float[4]);
                        // With more than seven fields in a 3D template, field 5 is the extra angle
                        // and fields 6 and 7 the axis rotations. Otherwise field 5 is alpha.
                        // Example: "0 360 640 100 15 80" has six fields, so alpha 80 shows the
                        // slot at 0.8.
                        if (data_float.length > 5) {
                            if (data_float.length > 7 && MANAGER_DATA.IS_3D) {
                                float angle = Float.parseFloat(data_float[5]);
                                FaceData oj = new FaceData(x, y, size, angle1, angle, 0);
                                float rot_x = Float.parseFloat(data_float[6]);
                                float rot_y = Float.parseFloat(data_float[7]);
                                oj.setRot_X_Yis(rot_x, rot_y);
                                arrayDataFrame.add(oj);
                            } else {
                                float alpha1=Float.parseFloat(data_float[5]);
                                FaceData oj = new FaceData(x, y, size, angle1,alpha1, 0);
                                arrayDataFrame.add(oj);

                            }
                        } else {
                            FaceData oj_default = new FaceData(x, y, size, angle1);
                            arrayDataFrame.add(oj_default);
                        }
                        Log.d("xxxxx" + j, x + " " + y + " " + size);
                    }
                    // List i-1 belongs to slot i-1 in the per-frame loop.
                    MANAGER_DATA.arrayObject.add(arrayDataFrame);
                }
            try {
               // The static image is decoded at its original size, and any failure is ignored.
               if(ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
                   bitmap_static = Glide.with(MainActivity_CutOut_Keep_Bg.this)
                           .asBitmap()
                           .load(AppUtil.getPath_source_effect_static_image(name_effect))
                           .submit()
                           .get();
               }
            }catch (Exception e){e.getMessage();}
            return null;
        }

    }
}
