/*
 * Previews a multi-body photo video template and lets the user fill it with photos and music
 * before encoding. A background task reads the template's infor.txt and per-body data files into
 * the shared MANAGER_DATA statics. When it finishes, a TextureView is attached, and two chained
 * FFmpeg commands join the template's background video with a music track; the result plays in a
 * MediaPlayer. On every new video frame, each body's ImageView is moved, scaled, rotated, faded
 * and masked, and an overlay frame is drawn on top. Photo picking, cropping, music choice and
 * template download come back through onActivityResult, which rebuilds the thumbnails or reruns
 * the FFmpeg chain. The confirm button passes the joined video path to the encoding activity.
 */
package com.video.happybirthday_paragon.templates.MUTIL_CUT_OUT;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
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
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder_MULT_BODY;
import com.video.happybirthday_paragon.templates.ShowIntroActivity;
import com.video.happybirthday_paragon.templates.magic_new_transform_effect.MaskableFrameLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity_MULTI_BODY extends Activity implements TextureView.SurfaceTextureListener{
    /**
     * Request code for the template download; on success the template is reloaded, and on cancel
     * the activity closes.
     */
    static final int KEY_DOWNLOAD = 288;
    /**
     * Request code for the gallery picker; a successful result rebuilds the thumbnail strip from
     * MANAGER_DATA.LIST_LINK_LOGO.
     */
    public static final int  KEY_SELECT_PHOTO = 256;
    /**
     * Request code for the music list; a successful result reruns the FFmpeg chain with the chosen
     * track.
     */
    static final int KEY_SElECT_MUSIC = 304;
    /**
     * Static, so it survives across instances of this activity. It grows by one each time a
     * preview is built and returns to 0 only after an interstitial is shown. onCreate loads an
     * interstitial once it reaches 3.
     */
    static int count = 0;


    /**
     * Screen size in pixels, set in onCreate; nearly every layout size in this activity is a
     * fraction of these two values.
     */
    public static int witdhScreen, heightScreen;
    public static float densityDpi;
    FrameLayout layoutRoot,bg;

    FrameLayout layoutTop;
    LinearLayout layoutCotain;
    FrameLayout layoutMusic,layout_picture;
    FrameLayout layoutMenu, layoutContainTitle;
    FrameLayout.LayoutParams paAnimation;
    FrameLayout layoutBottom,layoutAd;

    ImageView static_image_view;

    LinearLayout layoutBoder_Ani;
    ScrollView scrollView;

    /**
     * Base on-screen size of the body being drawn, recomputed for every body on every frame before
     * the frame's size percent is applied.
     */
    int size_image_x,size_image_y;

    ImageView top_animation;
    boolean pressReady;
    FrameLayout videoLayout;

    /**
     * bitmapTop_effect holds the last decoded overlay frame; bitmap_static is loaded in the
     * background only when infor.txt says the template has a static image.
     */
    Bitmap bitmapTop_effect,bitmap_mask,bitmap_static;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    RequestOptions requestOptions = new RequestOptions();
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * linkVideo is the joined video produced by the last successful FFmpeg chain and is handed to
     * the encoder; link_new_audio is the track path returned by the music list.
     */
    String linkVideo, link_new_audio;
    String name_effect;
    /**
     * Gates the per-frame layout work. It is false while the player is being reset or the activity
     * is paused, and true once playback is prepared or resumed.
     */
    boolean allow_running = false;
    /**
     * Static flag set in onPause and cleared in onResume, so only a real pause makes onResume
     * rebuild the overlay and restart playback.
     */
    static boolean pause;

    /**
     * Wraps the TextureView's SurfaceTexture and is created in onSurfaceTextureAvailable;
     * loadMedia does nothing while it is null.
     */
    Surface surface;
    private TextureView textureView;
    CardView cardView;
    AdView adView;

    /**
     * Reused on every frame to hold the key-frame list of the body currently being positioned.
     */
    ArrayList<FaceData> data;

    TextView name_music,numberSelectText;
    /**
     * Index of the thumbnail last tapped for cropping; both crop result handlers write the new
     * path and bitmap back into this slot.
     */
    int index_current_select_crop;


    /**
     * Work queue drained by the static runnable below; a concurrent queue lets any thread add
     * callables while the handler's thread polls them.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created during class initialization with no looper argument, so it posts to the looper of
     * the thread that first loads this class.
     */
    protected static final Handler handler = new Handler();
    private InterstitialAd mInterstitialAd;
    int high_video;
    ImageView icon_delete_music;

    /**
     * Runs every queued callable in turn, then re-posts itself, so once started it polls the queue
     * every 250 ms for as long as it stays posted.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> action;

            do {
                // poll returns null on an empty queue, which ends the loop; each callable's
                // exception is ignored, so one failing action does not stop the rest.
                action = actionQueue.poll();
                if (action != null)
                    try {
                        action.call();
                    } catch (Exception e) {
                    }
            } while (action != null);

            // Trigger the next execution in 1/4 seconds
            handler.postDelayed(this, 250);
        }
    };
    private MediaPlayer mediaPlayer;

    /**
     * Position i in both lists belongs to body i+1: the ImageView at i sits inside the
     * MaskableFrameLayout at i and takes its key frames from MANAGER_DATA.arrayObject.get(i) and
     * its bitmap from LIST_BITMAP_LOGO.get(i).
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    ArrayList<MaskableFrameLayout> listImageMaskAnimation = new ArrayList<>();

    /**
     * Pausing the player and clearing allow_running stops the frame callback from moving bodies
     * while the activity is hidden.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running = false;
        pause = true;
        Log.d("Pause", pause+"");
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            Log.d("Pause", pause+"");
            // Only after a real pause: the overlay view is replaced and playback restarts from 0,
            // so the video and the key-frame index start together again.
            if (pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            // Re-enables the confirm button, which sets flagClick to block double taps.
            flagClick = false;

        } catch (Exception e) {
            String err = e.getMessage();
        }
        super.onResume();
    }
    /**
     * Replaces the overlay ImageView with a fresh, empty one added last to videoLayout, so it
     * draws above the bodies. For example, with witdhScreen 1080 and a 720x1280 video the ratio is
     * 0.5625, giving 648x1152. A 1280x720 video gives a ratio of about 1.78 and a size of
     * 1036x583.
     */
    public void resetLayoutAgain() {
        videoLayout.removeView(top_animation);
        top_animation = new ImageView(this);
        float ratio_size_Video = (float) MANAGER_DATA.video_size_X / (float) (MANAGER_DATA.video_size_Y);
        if (ratio_size_Video < 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.60), (int) (witdhScreen * 0.60 / ratio_size_Video));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_size_Video));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);
        }
        videoLayout.addView(top_animation);
    }


    /**
     * Called for each frame the TextureView receives. It turns the player position into a
     * key-frame index and uses it to lay out every body, its mask, the static image and the
     * overlay.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        long value_text_view;
        Log.d("xx", "load");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && allow_running) {
                value_text_view = mediaPlayer.getCurrentPosition();
                // frame index at 30 frames per second
                int vi_tri_animation = (int) (value_text_view * 30 / 1000);

                // Example: at 1500 ms the index is 1500*30/1000 = 45. Only indices below
                // NUMBER_KEY_FRAME are drawn, so positions past the last key frame leave the views
                // as they were.
                if (vi_tri_animation >= 0 && vi_tri_animation < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running) {
                    for (int i = 0; i < listImageAnimation.size(); i++) {
                        try {
                            // arrayObject holds one key-frame list per body in body order, as
                            // filled by doInBackground.
                            data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);

                            // Key-frame positions are in video pixels, so dividing by the video
                            // size gives a fraction that scales to any preview size. For example,
                            // pos_x 360 on a 720-wide video gives 0.5.
                            float pos_xx = data.get(vi_tri_animation).pos_x / (MANAGER_DATA.video_size_X);
                            float pos_yy = data.get(vi_tri_animation).pos_y / (MANAGER_DATA.video_size_Y);
                            float rotate = data.get(vi_tri_animation).rotate;
                            float size = data.get(vi_tri_animation).size;
                            float rot_Xis = data.get(vi_tri_animation).rot_Xis;
                            float rot_Yis = data.get(vi_tri_animation).rot_Yis;
                            float alpha = data.get(vi_tri_animation).alpha;

                            // The body's width and height in video pixels are read from infor.txt
                            // for body number i+1, on every frame.
                            int width_image = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                            int height_image = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                            float ratio_image = (float) width_image / (float) height_image;
                            int height_show_logo_art = 0;
                            int widtht_show_logo_art = 0;
                            float ratio_size_Video = (float) MANAGER_DATA.video_size_X / (float) (MANAGER_DATA.video_size_Y);
                            // Uses the same preview box as resetLayoutAgain and
                            // prepear_data_effect: 96% of the screen width for landscape video and
                            // 60% otherwise, with the height from the video ratio.
                            if (ratio_size_Video > 1) {
                                height_show_logo_art = (int) (witdhScreen * 0.96 / ratio_size_Video);
                                widtht_show_logo_art = (int) (witdhScreen * 0.96);

                            } else {
                                height_show_logo_art = (int) (witdhScreen * 0.60 / ratio_size_Video);
                                widtht_show_logo_art = (int) (witdhScreen * 0.60);
                            }

                            // The base width scales the body's template width by preview width
                            // over video width. Example: a 648-px preview, a 720-px video and
                            // width_image 360 give 324; with ratio_image 0.75 the height is
                            // 324/0.75 = 432.
                            if (widtht_show_logo_art < height_show_logo_art) {
                                if (ratio_image <= 1) {
                                    size_image_x = (int) (widtht_show_logo_art * (float) width_image / (float) (MANAGER_DATA.video_size_X));
                                    size_image_y = (int) (size_image_x / ratio_image);
                                } else {
                                    size_image_y = (int) (widtht_show_logo_art * (float) width_image / (float) (MANAGER_DATA.video_size_X));
                                    size_image_x = (int) (size_image_y * ratio_image);
                                }
                            } else {
                                if (ratio_image >= 1) {
                                    size_image_x = (int) (widtht_show_logo_art * (float) width_image / (float) (MANAGER_DATA.video_size_X));
                                    size_image_y = (int) (size_image_x / ratio_image);
                                } else {
                                    size_image_x = (int) (widtht_show_logo_art * (float) width_image / (float) (MANAGER_DATA.video_size_X));
                                    size_image_y = (int) (size_image_x / ratio_image);
                                }
                            }

                            // Both orientation branches apply the same layout. The box is scaled
                            // by the frame's size percent and offset so the body is centred on its
                            // point. Example: base 324x432 at size 50 gives 162x216; with pos_xx
                            // 0.5 on a 648-px box, leftMargin = 324 - 81 = 243.
                            if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                                paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100), (int) (size_image_y * size / 100));
                                paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
                                paAnimation.leftMargin = (int) (pos_xx * widtht_show_logo_art - (int) (size_image_x * size / 100) / 2);
                                paAnimation.topMargin = (int) (pos_yy * height_show_logo_art - (int) (size_image_y * size / 100) / 2);

                                listImageAnimation.get(i).setRotation(rotate);
                                listImageAnimation.get(i).setLayoutParams(paAnimation);
                                listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));

                                // A value of -1 leaves the view's alpha unchanged; other values
                                // are percentages, so 80 becomes 0.8.
                                if (alpha != -1) {
                                    listImageAnimation.get(i).setAlpha(alpha / 100);
                                }

                            } else {
                                paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100), (int) (size_image_y * size / 100));
                                paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
                                paAnimation.leftMargin = (int) (pos_xx * widtht_show_logo_art - (int) (size_image_x * size / 100) / 2);
                                paAnimation.topMargin = (int) (pos_yy * height_show_logo_art - (int) (size_image_y * size / 100) / 2);

                                listImageAnimation.get(i).setRotation(rotate);
                                listImageAnimation.get(i).setLayoutParams(paAnimation);
                                listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));

                                if (alpha != -1) {
                                    listImageAnimation.get(i).setAlpha(alpha / 100);
                                }

                            }
                            // The mask frame spans the whole preview box, so each mask image lines
                            // up with preview coordinates rather than with the body's own box.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widtht_show_logo_art, height_show_logo_art);
                            listImageMaskAnimation.get(i).setLayoutParams(params);
                            int key_image_file_path = i + 1;
                            // Each body has its own mask sequence, mask<n>/d<frame>.png. When a
                            // frame's file is missing, the previously set mask stays in place.
                            String path_MASK_IMAGE_ANIMATION = AppUtil.getPath_source_effect(name_effect) + "/mask" + key_image_file_path + "/d" + (vi_tri_animation) + ".png";

                            if (Util.checkExitFile(path_MASK_IMAGE_ANIMATION)) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inMutable = true;
                                Bitmap bitmap_change = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/mask" + key_image_file_path + "/d" + (vi_tri_animation) + ".png", options);
                                listImageMaskAnimation.get(i).setMask(new BitmapDrawable(getResources(), bitmap_change));
                            }


                            // X/Y rotations are applied only for 3D templates; doInBackground also
                            // parses them only in that case.
                            if (MANAGER_DATA.IS_3D == true) {
                                listImageAnimation.get(i).setRotationX(rot_Xis);
                                listImageAnimation.get(i).setRotationY(rot_Yis);
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                        }
                    }
                    try {
                        if (static_image_view != null && bitmap_static != null) {
                            static_image_view.setImageBitmap(bitmap_static);
                        }
                        // The overlay frame data/d<frame>.png takes priority over the .jpg of the
                        // same frame; if neither exists, the previous overlay stays visible.
                        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data" + "/d" + (vi_tri_animation) + ".png")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmapTop_effect = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data" + "/d" + (vi_tri_animation) + ".png", options);
                            if (top_animation != null) {
                                // Clearing the old bitmap first detaches it from the view before
                                // the newly decoded frame is set.
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(bitmapTop_effect);
                            }
                        } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data" + "/d" + (vi_tri_animation) + ".jpg")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmapTop_effect = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data" + "/d" + (vi_tri_animation) + ".jpg", options);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(bitmapTop_effect);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }
        }

    }

    /**
     * Sets the window colours and measures the screen. It builds the static layout before reading
     * the template name, then loads the template in the background and closes when the template is
     * missing.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Orientation is left unspecified except on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        initLayoutScrollMain();
        loadAdViewButtomLayout();
         // The "source_link" extra names the template folder, which every later path built with
         // AppUtil.getPath_source_effect depends on.
         name_effect = getIntent().getStringExtra("source_link");
        String title = getIntent().getStringExtra("icon_link");


        // Without infor.txt nothing about the template can be read, so the activity closes instead
        // of loading.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            // MANAGER_DATA.init runs before the background task so that the task fills
            // MANAGER_DATA from this template. The percent dialog shown next is dismissed by
            // exeFFmpeg when the first FFmpeg chain ends.
            MANAGER_DATA.init();
            Dialog dialog_have_percent = DialogLoading.getNewProcess_Have_percent(this, "Loaing", false);
            dialog_have_percent.show();

            loadBitmapPhoto loadBitmapPhoto = new loadBitmapPhoto(name_effect);
            loadBitmapPhoto.execute();
            // layoutAd only exists after initVideoLayout, which initLayoutScrollMain ran above;
            // this call order must be kept.
            FrameLayout layoutContainAccpetDenie = Util.createFrameBottom(this,0,0,witdhScreen,(int) (heightScreen*0.1f));
            layoutAd.addView(layoutContainAccpetDenie);
        } else {
            finish();
        }
        // The interstitial is requested only from the third counted preview onward;
        // initLayoutVideoAndCofirmButton shows it if it has loaded.
        if (count >= 3) {
            loadAdmobFULL();
        }

    }

    /**
     * Builds a first scroll view sized to the screen height minus the banner and a 0.5% gap, with
     * title and menu frames, then calls initTitle and initVideoLayout. initVideoLayout reassigns
     * scrollView, layoutCotain and layoutMenu, so afterwards those fields refer to the second set
     * of views.
     */
    public void initLayoutScrollMain() {
        AdSize adSize = getAdSize();

        FrameLayout.LayoutParams avenirRegular = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int)(heightScreen*0.005) - adSize.getHeightInPixels(this));
        avenirRegular.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(avenirRegular);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        LayoutParams paramsCotain = new FrameLayout.LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(paramsCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);


        LayoutParams paramsLIST = new FrameLayout.LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams paramsMenu = new FrameLayout.LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        paramsMenu.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);
        layoutMenu.setLayoutParams(paramsLIST);
        layoutContainTitle.setLayoutParams(paramsLIST);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);


        initTitle();
        initVideoLayout();
    }

    /**
     * Builds the bottom banner bar with its height set to the adaptive banner height plus 0.5% of
     * the screen. The "Loading Ad.." label is added after the AdView, so it draws over it in the
     * same frame.
     */
    public void loadAdViewButtomLayout() {
            AdSize adSize = getAdSize();
            FrameLayout containAdView = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) +(int)(heightScreen*0.005));
            layoutRoot.addView(containAdView);
            adView = new AdView(this);
            LayoutParams paramsAdView = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsAdView.gravity = Gravity.TOP;
            paramsAdView.topMargin = (int)(heightScreen*0.005);
            adView.setLayoutParams(paramsAdView);
            adView.setAdUnitId(AppConst.id_baner_admob1_design);
            adView.setAdSize(adSize);
            containAdView.addView(adView);
            containAdView.setBackgroundColor(Color.parseColor("#6f6f6f"));


        // A banner is requested only when the app is not marked as purchased; otherwise the bar
        // stays empty apart from the label.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        TextView textView = new TextView(this);
        FrameLayout.LayoutParams paramsText = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.CENTER | Gravity.TOP;
        paramsText.topMargin = (int) (heightScreen * 0.02);
        textView.setLayoutParams(paramsText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        containAdView.addView(textView);
        textView.setText("Loading Ad..");
        textView.setAlpha(0.5f);
    }

    /**
     * Loads a full-screen ad into mInterstitialAd. A failed load leaves it null, so the show check
     * in initLayoutVideoAndCofirmButton skips it.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest,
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
    /**
     * Hides the navigation bar with sticky immersive mode and keeps dark status-bar icons.
     */
    public void FullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
    }
    /**
     * Adaptive banner sizes take the width in dp, so pixels are divided by density. For example,
     * 1080 px at density 2.625 gives a width of 411.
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
     * Runs on the main thread after the background load, once number_image and the video size are
     * known. The MediaPlayer is created before the surface listener is set, so loadMedia has a
     * player when onSurfaceTextureAvailable starts the FFmpeg chain.
     */
    public void initLayoutVideoAndCofirmButton() {
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");
        createMediaPlayer();
        textureView = new TextureView(this);
        float ratio_size_Video = (float) MANAGER_DATA.video_size_X / (float) (MANAGER_DATA.video_size_Y);

        videoLayout.addView(textureView);

        // Both branches make the TextureView and videoLayout fill their parent; the preview size
        // itself comes from the frame created in initVideoLayout.
        if (ratio_size_Video < 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
            textureView.setLayoutParams(params);
            videoLayout.setLayoutParams(params);

        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            textureView.setLayoutParams(params);
            videoLayout.setLayoutParams(params);

        }
        textureView.setSurfaceTextureListener(this);
        // The interstitial is shown from the second counted preview onward, and only if it has
        // loaded. count resets only when an ad is actually shown, so an unloaded ad is retried on
        // the next preview.
        count++;
        if (count >= 2) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count = 0;
            }
        }

    }
    /**
     * Builds the scrollable page below the 5%-high title bar. The preview card is sized from the
     * template's example ratio, and the picture, music and confirm rows are placed at fixed
     * screen-height offsets below the preview's height.
     */
    public void initVideoLayout() {
        FrameLayout.LayoutParams avenirRegular = new FrameLayout.LayoutParams(witdhScreen,(int) (heightScreen - heightScreen * 0.05));
        avenirRegular.topMargin = (int) (heightScreen * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(avenirRegular);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        LayoutParams paramsCotain = new FrameLayout.LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(paramsCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);


        LayoutParams paramsLIST = new FrameLayout.LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams paramsMenu = new FrameLayout.LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        paramsMenu.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);
        layoutMenu.setLayoutParams(paramsLIST);
        layoutAd.setLayoutParams(paramsLIST);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);


        cardView = new CardView(this);
        String path_effect_example = AppUtil.getPath_source_effect_video_example(MANAGER_DATA.name_effect);
        // A ratio of 0 is treated as unreadable and replaced by 0.5625 (9:16 portrait). For
        // example, with witdhScreen 1080 this gives a 648x1152 card with the picture row starting
        // at 1152 plus 3% of the screen height.
        float ratio_X_Y = ReadInfor.readRatioNoChild(path_effect_example+"/"+"infor.txt");
        if (ratio_X_Y == 0) {
            ratio_X_Y = 0.5625f;
        }
        // Portrait previews use 60% of the width with no top margin. Landscape previews use 96%
        // with a 10% top margin, so their rows sit further down.
        if (ratio_X_Y < 1) {
            FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams((int) (witdhScreen * (0.60f)), (int) ((witdhScreen * (0.60f) / ratio_X_Y)));
            params.gravity = Gravity.CENTER | Gravity.TOP;
            params.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(params);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this,0,(int) (heightScreen * 0.0),(int) (witdhScreen * (0.60f)), (int) ((witdhScreen * (0.60f) / ratio_X_Y)));

            videoLayout = Util.createFrameCenter(this,0,0,(int) (witdhScreen * (0.60f)), (int) ((witdhScreen * (0.60f) / ratio_X_Y)));

            high_video =  (int) ((witdhScreen * (0.60f) / ratio_X_Y));
            layout_picture = Util.createFrameTop(this, 0, ((int) ((witdhScreen * (0.60f) / ratio_X_Y))+(int) (heightScreen * 0.03)),witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);

            layoutMusic = Util.createFrameTop(this, 0, ((int) ((witdhScreen * (0.60f) / ratio_X_Y))+(int) (heightScreen * 0.12)),witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);


            layoutBottom = Util.createFrameTop(this, 0, ((int) ((witdhScreen * (0.60f) / ratio_X_Y))+(int) (heightScreen * 0.2)),witdhScreen, (int) (heightScreen * 0.10));
            layoutMenu.addView(layoutBottom);

        } else {
            FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams((int) (witdhScreen * (0.96)), (int) ((witdhScreen * (0.96) / ratio_X_Y)));
            params.gravity = Gravity.CENTER | Gravity.TOP;
            params.topMargin = (int) (heightScreen * 0.1);
            cardView.setLayoutParams(params);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this,0,(int) (heightScreen * 0.0),(int) (witdhScreen * (0.96)), (int) ((witdhScreen * (0.96) / ratio_X_Y)));

            videoLayout = Util.createFrameCenter(this,0,0,(int) (witdhScreen * (0.96)), (int) ((witdhScreen * (0.96) / ratio_X_Y)));

            high_video =  (int) ((witdhScreen * (0.96) / ratio_X_Y));
            layout_picture = Util.createFrameTop(this, 0, ((int) ((witdhScreen * (0.96) / ratio_X_Y))+(int) (heightScreen * 0.2)),witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);


            layoutMusic = Util.createFrameTop(this, 0, ((int) ((witdhScreen * (0.96) / ratio_X_Y))+(int) (heightScreen * 0.27)),witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);


            layoutBottom = Util.createFrameTop(this, 0, ((int) ((witdhScreen * (0.96) / ratio_X_Y))+(int) (heightScreen * 0.35)),witdhScreen, (int) (heightScreen * 0.10));
            layoutMenu.addView(layoutBottom);

        }

        // Nesting runs cardView, then bg, then videoLayout; videoLayout later receives the
        // TextureView, the masked bodies, the static image and the overlay, in that drawing order.
        layoutMenu.addView(cardView);

        cardView.addView(bg);

        bg.addView(videoLayout);
        // Icon sizes are fractions of the confirm button height, 0.97*width*150/720. With
        // witdhScreen 1080 that is about 218 px, so this icon is about 76 px.
        ImageView icon_picture_icon = Util.createImageViewLeft(this,(int) (witdhScreen*0.02),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150.0/720.0*0.35),(int) (witdhScreen*0.97*150.0/720.0*0.35));
        layout_picture.addView(icon_picture_icon);

        if (!isFinishing())
        {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(requestOptions).into(icon_picture_icon);
        }

        ImageView icon_music = Util.createImageViewLeft(this,(int) (witdhScreen*0.02),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150.0/720.0*0.25),(int) (witdhScreen*0.97*150.0/720.0*0.25));
        layoutMusic.addView(icon_music);
        if (!isFinishing())
        {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_icon.png")).apply(requestOptions).into(icon_music);
        }

        //Name of music
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen*0.97*150.0/720.0*0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music,this,android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#282828"));
        layoutMusic.addView(name_music);
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the temporary folder for trimmed music before opening the music list.
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivity_MULTI_BODY.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });
        ImageView imageRight_music_next_b = Util.createImageViewRight(this,(int) (witdhScreen*0.02),(int) (witdhScreen*0.0),(int) (witdhScreen*0.97*150.0/720.0*0.25),(int) (witdhScreen*0.97*150.0/720.0*0.25));
        layoutMusic.addView(imageRight_music_next_b);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(imageRight_music_next_b);
        }

        // Hidden until a custom track is in use; tapping it restores the template's own audio and
        // rebuilds the joined video.
        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0),(int) (witdhScreen*0.97*150.0/720.0*0.4), (int) (witdhScreen*0.97*150.0/720.0*0.4));
        layoutMusic.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon_delete_music.setVisibility(View.GONE);
                // flag_no is cleared so a later surface callback takes the default-music branch.
                flag_no = false;
                name_music.setText("Replace music");

                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String path_video_background = AppUtil.getPath_source_effect(name_effect)+"/video_background.mp4";
                String path_audio_trim = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String path_audio_new = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String  input_music = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = input_music;
                // MANAGER_DATA.duration_video is in milliseconds; FFmpeg's -t takes seconds, so
                // 15000 becomes 15.0.
                float duration_video = MANAGER_DATA.duration_video / (float) (1000);

                // The first command stream-copies the background video from 0 for the template
                // duration into a trimmed file. The second muxes that file with the music, copying
                // codecs, and -shortest ends the output with the shorter input. The first command
                // is split on single spaces, so its paths must not contain spaces.
                String command_trimAudio = "-ss" + " " + "0:0:0" + " " + "-i" + " " + path_video_background + " " + "-t" + " " + (duration_video) + " " + "-c" + " " + "copy" + " " + path_audio_trim;
                String[] commad_trimAudio = {"-i", path_audio_trim, "-i", input_music, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_audio_new};


                String[] tab_trim_audio = command_trimAudio.split(" ");
                ArrayList<String[]> tab_command = new ArrayList<>();
                tab_command.add(tab_trim_audio);
                tab_command.add(commad_trimAudio);

                // The dialog is skipped when the activity is finishing; exeFFmpeg dismisses it
                // when the chain ends or fails.
                if (!isFinishing()) {
                    Dialog dialoginteraction = DialogLoading.getNewIntast(MainActivity_MULTI_BODY.this, "Creating..", false);
                    dialoginteraction.show();
                }

                exeFFmpeg(tab_command, 0, path_audio_new);


            }
        });

        // A right-aligned strip 85% of the screen wide; selected photo thumbnails are added to
        // layoutBoder_Ani inside it.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams params_horizontalScrollView = new FrameLayout.LayoutParams((int)(witdhScreen*0.85), (int) (heightScreen * 0.06));
        params_horizontalScrollView.gravity = Gravity.RIGHT;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(params_horizontalScrollView);
        layout_picture.addView(horizontalScrollView);
        layoutBoder_Ani = new LinearLayout(this);
        FrameLayout.LayoutParams paramsLayoutBoder_Ani = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLayoutBoder_Ani.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutBoder_Ani.setLayoutParams(paramsLayoutBoder_Ani);
        horizontalScrollView.addView(layoutBoder_Ani);


        // Hint with the number of photos to select
        numberSelectText = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen*0.97*150.0/720.0*0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText,this,android.R.style.TextAppearance_Small);
        numberSelectText.setText("Please select "+MANAGER_DATA.number_image+" photos");
        numberSelectText.setTextColor(Color.parseColor("#282828"));
        layout_picture.addView(numberSelectText);
        // The hint and the picture icon both open the gallery, limited to number_image photos.
        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_MULTI_BODY.this, GalleryActivity_MULTI_BODY.class);
                intent.putExtra("limit_number",MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });

        icon_picture_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_MULTI_BODY.this, GalleryActivity_MULTI_BODY.class);
                intent.putExtra("limit_number",MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });

        ImageView icon_create_cofirm = Util.createImageViewCenter(this, 0, -(int) (heightScreen*0.01), (int) (witdhScreen*0.97), (int) (witdhScreen*0.97*150.0/720.0));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(icon_create_cofirm);
        layoutBottom.addView(icon_create_cofirm);
        icon_create_cofirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one photo path must be present. flagClick blocks repeat taps until
                // onResume clears it, and this activity finishes after starting the encoder.
                if (MANAGER_DATA.LIST_LINK_LOGO.size()==0){
                    Toast.makeText(MainActivity_MULTI_BODY.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (flagClick){
                    return;
                }
                flagClick = true;
                Intent intent = new Intent(MainActivity_MULTI_BODY.this, SaveActivityMediaEncoder_MULT_BODY.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();
            }
        });


    }
    boolean flagClick;

    /**
     * Adds one thumbnail for a photo path to the strip. Disk and memory caches are skipped, so
     * each call decodes the file again. Tapping the thumbnail opens the cropper with body
     * index+1's aspect ratio from infor.txt. When selected is true, a red-stroked transparent card
     * marks this thumbnail.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout horizontalLayout, String url, final int index, boolean selected) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
        requestOptions.centerCrop();

        FrameLayout frameContain = Util.createLayerFrameContainofLine(MainActivity_MULTI_BODY.this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView bitmap = Util.createImageView(MainActivity_MULTI_BODY.this, 0,0,(int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(MainActivity_MULTI_BODY.this).load(url).apply(requestOptions).into(bitmap);

        frameContain.addView(bitmap);
        horizontalLayout.addView(frameContain);

        bitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index;
                    int ratio_width = ReadInfor.readRatioImageX(index+1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int ratio_height = ReadInfor.readRatioImageY(index+1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);

                    // Crop output is PNG on a transparent background; the result arrives in
                    // onActivityResult under CropImage's request code.
                    CropImage.activity(Uri.fromFile(new File(url)))
                            .setAspectRatio(ratio_width, ratio_height)
                            .setBackgroundColor(0)
                            .setOutputCompressFormat(Bitmap.CompressFormat.PNG) // OUTPUT IMAGE FORMAT (CAN BE JPEG, PNG, ...)
                            .start(MainActivity_MULTI_BODY.this);
            }
        });
        if (selected) {
            MaterialCardView materialCardView = new MaterialCardView(MainActivity_MULTI_BODY.this);
            FrameLayout.LayoutParams paramsContainOneBorder_Ani = new FrameLayout.LayoutParams((int) (witdhScreen*0.97*150.0/720.0*0.65), (int) (witdhScreen*0.97*150.0/720.0*0.65));
            paramsContainOneBorder_Ani.gravity = Gravity.CENTER;
            materialCardView.setLayoutParams(paramsContainOneBorder_Ani);
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);
            materialCardView.setStrokeWidth((int)(heightScreen*0.004));
            frameContain.addView(materialCardView);
        }
    }
    /**
     * Builds the 5%-high white title bar with a back button that finishes the activity. The title
     * text comes from the "music" extra and falls back to "Magic Slideshow" when it is null or
     * empty.
     */
    public void initTitle() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.WHITE);


        ImageView back= Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.00), (int) (heightScreen * 0.027), (int) (heightScreen * 0.027));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).apply(requestOptions).into(back);
        layoutTop.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title_1 = new TextView(this);
        LayoutParams paramsCotainTitle_1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsCotainTitle_1.gravity = Gravity.CENTER | Gravity.TOP;
        paramsCotainTitle_1.topMargin = (int)(heightScreen*0.01);
        title_1.setLayoutParams(paramsCotainTitle_1);
        title_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        title_1.setTypeface(title_1.getTypeface(), Typeface.NORMAL);
        title_1.setTextColor(Color.parseColor("#808080"));
        title_1.setText("Music by");

        TextView title_2 = new TextView(this);
        FrameLayout.LayoutParams paramsCotainTitle_2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsCotainTitle_2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        paramsCotainTitle_2.bottomMargin = (int)(heightScreen*0.01);
        title_2.setLayoutParams(paramsCotainTitle_2);
        Util.setTextAppearance(title_2,this,android.R.style.TextAppearance_Small);
        title_2.setTypeface(title_2.getTypeface(), Typeface.BOLD);
        title_2.setTextColor(Color.parseColor("#282828"));
        name_magic = getIntent().getStringExtra("music");
        if (name_magic != null && !name_magic.equals("")) title_2.setText(name_magic);
        else title_2.setText("Magic Slideshow");

    }
    /**
     * Rebuilds the preview's layers. It removes the previous bodies, overlay and static image,
     * then creates one masked ImageView per body with a 0x0 size, to be laid out on the first
     * frame. The static image is added next and the overlay last, so bodies draw under both.
     */
    public void prepear_data_effect() {
        for (MaskableFrameLayout v : listImageMaskAnimation) {
            videoLayout.removeView(v);
        }
        videoLayout.removeView(top_animation);
        videoLayout.removeView(static_image_view);
        listImageAnimation.clear();
        listImageMaskAnimation.clear();
        for (int i = 0; i < MANAGER_DATA.number_body; i++) {
            ImageView bitmap = new ImageView(MainActivity_MULTI_BODY.this);
            FrameLayout.LayoutParams paramsTam = new FrameLayout.LayoutParams(0, 0);
            paramsTam.gravity = Gravity.CENTER;
            bitmap.setLayoutParams(paramsTam);

            // Every body starts with the first loaded bitmap, if any; gallery and crop results
            // later replace individual slots.
            if (MANAGER_DATA.LIST_BITMAP_LOGO.size() > 0) {
                bitmap.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
            }
            FrameLayout.LayoutParams paramsTam2 = new FrameLayout.LayoutParams(0, 0);
            paramsTam2.gravity = Gravity.CENTER;
            // DST_IN keeps the body's pixels only where the mask image is opaque.
            MaskableFrameLayout maskableFrameLayout = new MaskableFrameLayout(this, null, PorterDuff.Mode.DST_IN, false);
            maskableFrameLayout.setLayoutParams(paramsTam2);
            maskableFrameLayout.setPorterDuffXferMode(PorterDuff.Mode.DST_IN);
            maskableFrameLayout.addView(bitmap);
            videoLayout.addView(maskableFrameLayout);
            listImageAnimation.add(bitmap);
            listImageMaskAnimation.add(maskableFrameLayout);

        }
        top_animation = new ImageView(MainActivity_MULTI_BODY.this);
        float ratio_size_Video = (float) MANAGER_DATA.video_size_X / (float) (MANAGER_DATA.video_size_Y);
        if (ratio_size_Video < 1) {
            FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams((int) (witdhScreen * (0.60)), (int) ((witdhScreen * (0.60) / ratio_size_Video)));
                    params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);

        } else {
            FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams((int) (witdhScreen * (0.96)), (int) ((witdhScreen * (0.96) / ratio_size_Video)));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);

        }

        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/" + "infor.txt")) {
            static_image_view = new ImageView(MainActivity_MULTI_BODY.this);
            if (ratio_size_Video < 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * (0.60)), (int) ((witdhScreen * (0.60) / ratio_size_Video)));
                params.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(params);

            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * (0.96)), (int) ((witdhScreen * (0.96) / ratio_size_Video)));
                params.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(params);

            }
            videoLayout.addView(static_image_view);
        }
        videoLayout.addView(top_animation);

    }
    /**
     * Runs the template parsing and bitmap loading off the main thread. When it completes,
     * onPostExecute builds the video area, even if parsing stopped early.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String trimVIdeo;
        String name_effect;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            initLayoutVideoAndCofirmButton();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FutureTarget<Bitmap> futureTarget;

            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            Environment.getExternalStorageDirectory().getPath();
            String absolutePath_LovingFace = AppUtil.getPath_source_effect(name_effect);
            // Copies the template's counts, duration, key-frame count, video size and 3D flag from
            // infor.txt into MANAGER_DATA, which the layout and frame code read later.
            int number_body = ReadInfor.read_number_body(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            int number_linhart = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_linhart;
            MANAGER_DATA.number_body = number_body;
            long duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.duration_video = ((int) (duration_video));
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            int value_3D = ReadInfor.read_check_3D(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            if (value_3D == 0) {
                MANAGER_DATA.IS_3D = false;
            } else {
                MANAGER_DATA.IS_3D = true;
            }

            int hh = 0;
            //load bitmap logo
            for (int q = 1; q <= number_body; q++) {
                hh = (hh + 1);
                if (hh > 6) {
                    hh = 1;
                }
                try {
                    if (Util.checkExitFile(absolutePath_LovingFace + "/body1.png")) {
                        int width_static_image = ReadInfor.readRatioImageX(q, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int height_static_image = ReadInfor.readRatioImageY(q, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                        futureTarget = Glide.with(MainActivity_MULTI_BODY.this).asBitmap().load(absolutePath_LovingFace + "/body1.png").apply(options).submit(width_static_image, height_static_image);
                        // get blocks until Glide has decoded the bitmap, which this background
                        // thread allows.
                        Bitmap bitmap = futureTarget.get();
                        MANAGER_DATA.LIST_LINK_LOGO.add(absolutePath_LovingFace + "/body1.png");
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                        break;
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            }

            for (int i = 1; i <= number_body; i++) {
                // Each body's key frames come from data<i>.txt. A null read returns at once,
                // skipping later bodies and the static image.
                String dataface = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt");
                if (dataface == null) {
                    return null;
                }
                // Each line holds at least five space-separated fields: field 0 is not read, then
                // x, y, size percent and rotation. An optional sixth field is alpha, and fields
                // six and seven are X/Y rotations for 3D templates. For example, "0 360 640 50 15"
                // gives position 360,640, size 50 and rotation 15.
                String tab[] = dataface.split("\n");
                ArrayList<FaceData> list = new ArrayList<>();
                float rot_xx = 0f;
                float rot_yy = 0f;
                for (int j = 0; j < tab.length; j++) {
                    String temp = tab[j];
                    String arr[] = temp.split(" ");
                    float pos_xx = Float.parseFloat(arr[1]);
                    float pos_yy = Float.parseFloat(arr[2]);
                    float size = Float.parseFloat(arr[3]);
                    float rotate = Float.parseFloat(arr[4]);
                    float alpha = 0f;
                    if (arr.length > 5) {
                        if (arr.length > 7 && MANAGER_DATA.IS_3D) {
                            alpha = Float.parseFloat(arr[5]);
                            FaceData data = new FaceData(pos_xx, pos_yy, size, rotate, alpha, 0);
                            rot_xx = Float.parseFloat(arr[6]);
                            rot_yy = Float.parseFloat(arr[7]);
                            data.setRot_X_Yis(rot_xx, rot_yy);
                            list.add(data);
                        } else {
                            alpha = Float.parseFloat(arr[5]);
                            FaceData data = new FaceData(pos_xx, pos_yy, size, rotate, alpha, 0);
                            list.add(data);

                        }
                    } else {
                        FaceData data = new FaceData(pos_xx, pos_yy, size, rotate);
                        list.add(data);

                    }

                    Log.d("xxxxx" + j, pos_xx + " " + pos_yy + " " + size);
                }
                // Lists are appended in body order, so index i-1 belongs to body i.
                MANAGER_DATA.arrayObject.add(list);
            }
            try {
                boolean is_have_stic_image = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/" + "infor.txt");
                if (is_have_stic_image) {
                    // The static image is loaded at its own size, with no target dimensions passed
                    // to submit.
                    futureTarget = Glide.with(MainActivity_MULTI_BODY.this).asBitmap().load(AppUtil.getPath_source_effect_static_image(name_effect)).submit();
                    bitmap_static = futureTarget.get();

                }

            } catch (Exception e) {
                String me = e.getMessage();
            }

            return null;
        }
    }

    /**
     * Deletes a file or directory tree depth first and stops at the first child that fails,
     * leaving the rest. An exception, such as list() returning null, triggers one delete attempt
     * on dir and returns false.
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
        } catch (Exception E) {
            dir.delete();
            return false;
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Reloads the player with a new file on the current surface. allow_running is cleared during
     * the reset so the frame callback skips layout while the player changes state. prepare() is
     * synchronous, and playback then loops.
     */
    private void loadMedia(String src) {
        if (surface == null) {
            // no surface to render the video into yet
            return;
        }
        try {
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(src);
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }
            });

            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    allow_running = true;
                }
            });
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    /**
     * Detaches the surface before release; nulling the field makes the player null checks
     * elsewhere skip it.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    /**
     * Releases the player and cancels any running FFmpeg commands so their callbacks do not load
     * media after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            FFmpeg.cancel();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Fires when the TextureView is ready. The default branch joins the background video with
     * MANAGER_DATA.LINK_MUSIC, or with the template audio when that file is missing. The flag_no
     * branch does the same with the track just chosen and shows the delete icon. Both branches
     * clear the temporary output and rebuild the body layers before running the chain.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        resetLayoutAgain();
        if (!flag_no) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();


            String path_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String path_audio_new = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String path_audio_trim = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            String input_music = MANAGER_DATA.LINK_MUSIC;

            if (!Util.checkExitFile(input_music)) {
                input_music = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = input_music;
            } else {
                String name_music_str = new File(input_music).getName();
                // Long names are cut to 19 characters plus "..", so a 25-character name shows 21
                // characters.
                if (name_music_str.length() > 20) {
                    name_music_str = name_music_str.substring(0, 19) + "..";
                }
                name_music.setText(name_music_str);
            }

            // -to gives the end time in seconds; duration 15000 ms becomes 15.0.
            String command_trimAudio = "-ss" + " " + "0" + " " + "-i" + " " + path_video_background + " " + "-to" + " " + MANAGER_DATA.duration_video / 1000f + " " + "-c" + " " + "copy" + " " + path_audio_trim;

            String[] commad_trimAudio = command_trimAudio.split(" ");
            String[] commad_addAudiio = {"-i", path_audio_trim, "-i", input_music, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_audio_new};


            ArrayList<String[]> tab_command = new ArrayList<>();
            tab_command.add(commad_trimAudio);
            tab_command.add(commad_addAudiio);

            exeFFmpeg(tab_command, 0, path_audio_new);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);

            String path_audio_new = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String path_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String path_trim_audio_child = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no = true;
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            if (!Util.checkExitFile(link_new_audio)) {
                MANAGER_DATA.LINK_MUSIC = link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
            } else {
                String name_music_str = new File(link_new_audio).getName();
                if (name_music_str.length() > 20) {
                    name_music_str = name_music_str.substring(0, 19) + "..";
                }
                name_music.setText(name_music_str);
            }


            // This chain matches the one built when the music result arrives with a surface
            // already present.
            String command_trimAudio = "-ss" + " " + "0:0:0" + " " + "-i" + " " + path_video_background + " " + "-t" + " " + (MANAGER_DATA.duration_video / (float) (1000)) + " " + "-c" + " " + "copy" + " " + path_trim_audio_child;
            String[] commad_trimAudio = {"-i", path_trim_audio_child, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_audio_new};


            String[] tab_trim_audio = command_trimAudio.split(" ");
            ArrayList<String[]> tab_command = new ArrayList<>();
            tab_command.add(tab_trim_audio);
            tab_command.add(commad_trimAudio);

            if (!isFinishing()) {
                Dialog dialoginteraction = DialogLoading.getNewIntast(this, "Creating..", false);
                dialoginteraction.show();
            }

            exeFFmpeg(tab_command, 0, path_audio_new);
        }
        // flag_no is cleared so a later surface takes the default branch. LINK_MUSIC still names
        // the chosen track, so that branch replays it.
        flag_no = false;

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    String name_magic;
    /**
     * When set, the next surface callback uses link_new_audio instead of the default music.
     */
    boolean flag_no = false;

    /**
     * Runs the command list one at a time; i is the index of the command to run. Each success
     * starts the next command, and success of the last one dismisses both dialogs, stores the
     * output as linkVideo and MANAGER_DATA.LINK_VIDEO, and plays it. With two commands, call 0
     * runs command 0, then call 1 runs command 1, then the player loads. Any non-zero return code
     * shows a toast and finishes the activity.
     */
    public void exeFFmpeg(final ArrayList<String[]> listcommad, final int i, final String finalOutPut) {
        final int index_final = i + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {

            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == 0) {
                    if (index_final >= listcommad.size()) {
                        DialogLoading.dimissedDialog();
                        DialogLoading.dimissedDialog_have_perent();
                        linkVideo = finalOutPut;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(finalOutPut);
                    } else {
                        exeFFmpeg(listcommad, index_final, finalOutPut);
                    }
                } else {
                    DialogLoading.dimissedDialog_have_perent();
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivity_MULTI_BODY.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }

            }

        });
    }


    /**
     * Set when the music list is cancelled.
     */
    boolean CANCEL_CHOICE = false;
    int photonew = 0;

    /**
     * Each request code is checked in its own if rather than an else chain, so a single result
     * passes through every check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A UCrop result replaces the tapped photo's path and rebuilds the strip with that
        // thumbnail marked. The cropped bitmap then reloads at the body's ratio size. When Glide
        // delivers it, the listener stores it in LIST_BITMAP_LOGO.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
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
                        int ratio_width = ReadInfor.readRatioImageX(index_current_select_crop+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        int ratio_height = ReadInfor.readRatioImageY(index_current_select_crop+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        Glide.with(MainActivity_MULTI_BODY.this).asBitmap().load(resultUri.getPath()).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Replaces the slot asynchronously; the frame callback sets each
                                // body's bitmap from this list on every frame, so the new crop
                                // appears without further calls.
                                MANAGER_DATA.LIST_BITMAP_LOGO.set(index_current_select_crop, resource);
                                return false;
                            }
                        }).submit(ratio_width, ratio_height);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
        if (requestCode == KEY_SElECT_MUSIC ) {
            if (resultCode == RESULT_OK) {
                 // The track path and display name come back as "new_music" and "name_music"; the
                 // name is cut to 19 characters plus "..".
                 link_new_audio = data.getStringExtra("new_music");
                String getNew_name_music = data.getStringExtra("name_music");
                if (getNew_name_music.length() > 20) {
                    getNew_name_music = getNew_name_music.substring(0, 19) + "..";
                }
                name_music.setText(getNew_name_music);
                flag_no = true;
                // With a surface present, the joined video is rebuilt right away; otherwise
                // flag_no makes onSurfaceTextureAvailable do it once the surface exists.
                if (surface != null) {

                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);

                    resetLayoutAgain();

                    String path_audio_new = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();

                    String path_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
                    String path_trim_audio_child = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no = true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (!Util.checkExitFile(link_new_audio)) {
                        MANAGER_DATA.LINK_MUSIC = link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                    } else {
                        String name_music_str = getNew_name_music;
                        if (name_music_str.length() > 20) {
                            name_music_str = name_music_str.substring(0, 19) + "..";
                        }
                        name_music.setText(name_music_str);
                    }


                    String command_trimAudio = "-ss" + " " + "0:0:0" + " " + "-i" + " " + path_video_background + " " + "-t" + " " + (MANAGER_DATA.duration_video / (float) (1000)) + " " + "-c" + " " + "copy" + " " + path_trim_audio_child;
                    String[] commad_trimAudio = {"-i", path_trim_audio_child, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_audio_new};


                    String[] tab_trim_audio = command_trimAudio.split(" ");
                    ArrayList<String[]> tab_command = new ArrayList<>();
                    tab_command.add(tab_trim_audio);
                    tab_command.add(commad_trimAudio);
                    if (!isFinishing()) {
                        Dialog dialoginteraction = DialogLoading.getNewIntast(this, "Creating..", false);
                        dialoginteraction.show();
                    }

                    exeFFmpeg(tab_command, 0, path_audio_new);
                }
            }
            if (resultCode == RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }

        // The CropImage result follows the same steps as the UCrop branch: replace the path,
        // rebuild the strip and reload the bitmap into the tapped slot.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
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
                        int ratio_width = ReadInfor.readRatioImageX(index_current_select_crop+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        int ratio_height = ReadInfor.readRatioImageY(index_current_select_crop+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                        Glide.with(MainActivity_MULTI_BODY.this).asBitmap().load(resultUri.getPath()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                MANAGER_DATA.LIST_BITMAP_LOGO.set(index_current_select_crop, resource);
                return false;
                }
                }).submit(ratio_width, ratio_height);
                } catch (Exception e) {
                    e.getMessage();

                }
                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        // Rebuilds the thumbnail strip from the paths now in LIST_LINK_LOGO, then gives each body
        // the bitmap at its index. Bodies beyond the loaded bitmaps keep their current image.
        if (requestCode == KEY_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            layoutBoder_Ani.removeAllViews();
            numberSelectText.setVisibility(View.INVISIBLE);
            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);

                int ratio_width = ReadInfor.readRatioImageX(i+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                int ratio_height = ReadInfor.readRatioImageY(i+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            }
            for (int i = 0; i < MANAGER_DATA.number_body; i++) {
                if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size()) {
                    listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                }
            }
            SharedPreferences sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // The intro screen opens while the "intro" preference is false or absent.
            boolean isFirststart = sharedPref.getBoolean("intro", false);
            if (!isFirststart) {
                startActivity(new Intent(this, ShowIntroActivity.class));

            }
        }
        // After a successful download the template is parsed again if infor.txt now exists; a
        // cancelled download closes the activity.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == RESULT_OK) {
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    loadBitmapPhoto loadBitmapPhoto = new loadBitmapPhoto(name_effect);
                    loadBitmapPhoto.execute();
                }

            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }


}
