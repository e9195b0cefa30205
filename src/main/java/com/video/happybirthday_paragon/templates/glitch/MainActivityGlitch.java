/*
 * Previews a glitch video template and lets the user change its logos, texts and music before
 * handing off to the encoder screen. onCreate builds the screen, then a background task reads the
 * template's infor.txt and the per-logo and per-text keyframe files into the static MANAGER_DATA
 * fields. When the TextureView's surface appears, FFmpeg trims the background video and muxes the
 * chosen audio, and MediaPlayer loops the result. Each texture update maps playback time to a 30
 * fps keyframe index and moves the logo views, the three-layer text groups and the per-frame
 * overlay image. MANAGER_DATA is the state shared with the editor and encoder screens.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoderGlitch;
import com.video.happybirthday_paragon.templates.glitch_update.LOGO_DATA;
import com.video.happybirthday_paragon.templates.glitch_update.LogoEditActivity;
import com.video.happybirthday_paragon.templates.glitch_update.StrokeTextView;
import com.video.happybirthday_paragon.templates.glitch_update.TEXT_DATA;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements the surface texture listener so this same instance receives both the preview surface
 * and one callback per decoded video frame.
 */
public class MainActivityGlitch extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Static, so it survives across instances in the process. It is incremented once per preview
     * load and reset to 0 only when an interstitial is shown. Trace: on the 4th load it reaches 4
     * with no ad requested yet. The 5th onCreate sees 4 and requests an ad, and the 5th load can
     * show it if the ad has arrived.
     */
    static int count = 0;
    /**
     * Layout params rebuilt on every frame for the three text layers and the current logo; these
     * fields are only ever reassigned.
     */
    FrameLayout.LayoutParams parText, parTextMidel, parTextBottom, paAnimation;
    public static final int KEY_SELECT_PHOTO = 0x100;
    /**
     * Null until the load callback delivers an ad, and set back to null when loading fails; the
     * show path checks for null first.
     */
    private InterstitialAd mInterstitialAd;

    String linkVideo;
    String link_new_audio;
    String name_magic, name_effect;
    ImageView top_animation;
    FrameLayout LAYOUT_LOGO_EDIT;
    ScrollView scrollView;
    LinearLayout layoutCotain;
    FrameLayout layoutMenu;
    FrameLayout layoutContainTitle;
    FrameLayout LAYOUT_MUSIC, LAYOUT_TEXT_1, LAYOUT_TEXT_2;
    CardView cardView;
    FrameLayout videoLayout;
    FrameLayout bg;
    FrameLayout layoutRoot;
    FrameLayout layoutAd;
    LinearLayout layoutBoder_Ani;
    AdView adView;
    Dialog exit_Dialog;
    /**
     * Static flag set by onPause and read by onResume, so only a resume that follows a pause
     * restarts playback and resets the overlays.
     */
    static boolean pause = false;
    boolean pressReady;
    FrameLayout layoutBottom;
    TextView inforMusic;
    /**
     * Size of a logo in preview pixels before the keyframe percentage is applied; recomputed for
     * each logo on every frame.
     */
    int size_image_x, size_image_y;
    /**
     * Window size in pixels captured in onCreate; every layout fraction in this class multiplies
     * these values.
     */
    public static int heightScreen, witdhScreen;
    FrameLayout layoutTop;
    RequestOptions requestOptions = new RequestOptions();
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Hold the keyframe list of the logo or text currently being laid out in the frame loop.
     */
    ArrayList<FaceData> data, dataText;
    Surface surface;
    TextView name_music, name_Text1, name_Text2;
    /**
     * Size of the video preview box in pixels, recomputed each frame from the template aspect
     * ratio; keyframe positions become fractions that are scaled by these.
     */
    int witdhCameraInScreen;
    int heightCameraInScreen;
    int witdh_video;
    int photonew = 0;
    ImageView static_image_view;
    /**
     * 0-based index of the logo whose crop was last requested; infor.txt is queried with index +
     * 1.
     */
    int index_current_select_crop;
    ImageView icon_delete_music;
    /**
     * Measured size of the placeholder text, taken each frame before the user's text is set.
     */
    int W_SIZE_TEXT_DEFAUL = 0, H_SIZE_TEXT_DEFAUL = 0;
    /**
     * Gates the per-frame overlay update. It is false while media is loading or the activity is
     * paused, and true once the player reports prepared or completed, or after a resume.
     */
    boolean allow_running = false;
    boolean load_video_ready = false;
    /**
     * Decoded in the background task when infor.txt declares a static image, then pushed into
     * static_image_view on each frame.
     */
    Bitmap bitmap_static;

    private static final int DEFAULT_BUFFER_SIZE = 1048576;
    /**
     * Shared by every instance: callables queued from any thread are run by the runnable below on
     * the handler's thread.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<Callable<Object>>();
    protected static final Handler handler = new Handler();
    /**
     * Drains the queue fully on each run and ignores exceptions from single actions so one failure
     * does not stop the rest. It then reschedules itself 250 ms later. Nothing runs until
     * something first posts it to the handler.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> action = null;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception e) {
                    }
                }
            }
            while (action != null);
            handler.postDelayed(this, 250);
        }
    };
    /**
     * Height in pixels of the preview box chosen in initVideoLayout; the edit rows are stacked
     * below it at offsets added to this value.
     */
    int high_video;
    private TextureView textureView;
    /**
     * Blocks a second tap on the create button from launching the encoder twice; cleared in
     * onResume.
     */
    boolean flagClick;

    /**
     * One entry per template text. Each entry holds three stacked StrokeTextViews that the frame
     * loop offsets from each other to draw the glitch split. prepear_data_effect rebuilds the
     * list.
     */
    ArrayList<GlitchTextGroup> listTextView = new ArrayList<>();
    /**
     * One ImageView per template logo, in the same order as MANAGER_DATA.arrayObject and
     * LIST_BITMAP_LOGO, so index oo selects the matching keyframes and bitmap.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();

    /**
     * Pauses playback and stops the frame loop; the static pause flag tells onResume to restart
     * from the beginning.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) mediaPlayer.pause();
        allow_running = false;
        pause = true;
        Log.d("Pause", "" + pause);
        super.onPause();
    }

    /**
     * After a pause, the texts are hidden and top_animation is resized, then the video replays
     * from 0; texts reappear only when a frame lays them out again. The first resume after
     * onCreate finds pause false and skips this, since playback starts when the media is loaded.
     */
    @Override
    protected void onResume() {
        try {
            Log.d("Pause", "" + pause);
            if (pause == true) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            // Re-enables the create button after returning from another screen.
            flagClick = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Hides every text group (alpha 0) and resizes top_animation to the preview box. Before
     * prepear_data_effect has created top_animation it returns after the text hiding.
     */
    public void resetLayoutAgain() {
        if(listTextView.size() > 0) {
            for (int i = 0; i < listTextView.size(); i++) {
                listTextView.get(i).setAlpha(0f);
            }
        }

        if (top_animation == null) return;
        // Width over height of the template video. Below 1 counts as portrait and the box is 60%
        // of screen width, otherwise 96%. Example: a 1080 px screen and a 1080x1920 video give
        // ratio 0.5625 and a 648x1152 box.
        float ratio_video_resource = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ratio_video_resource < 1) {
            FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio_video_resource));
            p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            top_animation.setLayoutParams(p_layout);
        } else {
            FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_video_resource));
            p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            top_animation.setLayoutParams(p_layout);
        }
    }

    /**
     * Called for each new video frame drawn to the texture. While playing and allowed, it derives
     * the keyframe index from the player position and lays out every overlay for that index.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xxUPDATE", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running == true) {
            // Playback position in ms mapped to a 30 fps frame index; the long literals keep the
            // product from overflowing int. Example: 1500 ms gives 1500*30/1000 = 45.
            int current_frame = (int) ((mediaPlayer.getCurrentPosition() * 30l) / 1000l);
            // An index at or beyond the template's keyframe count leaves the overlays where the
            // last valid frame put them.
            if (current_frame >= 0 && current_frame < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running == true) {


                // Example: a 1920x1080 template on a 1080 px screen gives ratio about 1.78 and a
                // 1036x583 box.
                float ratio_video_resource = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;

                if (ratio_video_resource >= 1) {
                    witdhCameraInScreen = (int) (witdhScreen * 0.96);
                    heightCameraInScreen = (int) (witdhScreen * 0.96 / ratio_video_resource);
                } else {
                    witdhCameraInScreen = (int) (witdhScreen * 0.6);
                    heightCameraInScreen = (int) (witdhScreen * 0.6 / ratio_video_resource);
                }


                // Logos: the loop is bounded by the view list. A missing keyframe list, frame or
                // bitmap throws and is swallowed, so that logo keeps its previous layout.
                for (int oo = 0; oo < listImageAnimation.size(); oo++) {
                    try {
                        // arrayObject holds one keyframe list per logo, loaded from data<i>.txt in
                        // the background task.
                        data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(oo);
                        FaceData faceData = data.get(current_frame);
                        // Keyframe positions are in video pixels; dividing by the video size turns
                        // them into 0..1 fractions of the preview box.
                        float pos_x = faceData.pos_x / MANAGER_DATA.video_size_X;
                        float pos_y = faceData.pos_y / MANAGER_DATA.video_size_Y;
                        float rotate = faceData.rotate;
                        float scale_logo = 1f;
                        try {
                            // Per-logo scale from LIST_LOGO_DATA; stays 1 when no entry exists for
                            // this index.
                            scale_logo = MANAGER_DATA.LIST_LOGO_DATA.get(oo).SCALE_LOGO;
                        } catch (Exception es) {
                        }
                        float size = faceData.size * scale_logo;
                        float alpha = faceData.alpha;
                        // Icon dimensions for logo oo come from infor.txt with a 1-based index and
                        // are read again on every frame.
                        int witdh_icon = ReadInfor.readRatioImageX(oo + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int hegiht_icon = ReadInfor.readRatioImageY(oo + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");


                        // Base size is the icon's width in video pixels scaled to the preview
                        // width, with the other side following the icon's aspect. Example: a
                        // 400x200 icon, a 1080 px wide video and a 648 px box give 648*400/1080 =
                        // 240. In a tall box a wide icon puts 240 on the height and 480 on the
                        // width; otherwise it is 240 wide and 120 high.
                        float ratio_image = (float) witdh_icon / (float) hegiht_icon;
                        if (witdhCameraInScreen < heightCameraInScreen) {
                            if (ratio_image <= 1) {
                                size_image_x = (int) ((witdhCameraInScreen * (float) witdh_icon / (float) MANAGER_DATA.video_size_X));
                                size_image_y = (int) (size_image_x / ratio_image);
                            } else {
                                size_image_y = (int) ((witdhCameraInScreen * (float) witdh_icon / (float) MANAGER_DATA.video_size_X));
                                size_image_x = (int) (size_image_y * ratio_image);
                            }
                        } else {
                            if (ratio_image >= 1) {
                                size_image_x = (int) ((witdhCameraInScreen * (float) witdh_icon / (float) MANAGER_DATA.video_size_X));
                                size_image_y = (int) (size_image_x / ratio_image);
                            } else {
                                size_image_x = (int) ((witdhCameraInScreen * (float) witdh_icon / (float) MANAGER_DATA.video_size_X));
                                size_image_y = (int) (size_image_x / ratio_image);
                            }
                        }
                        // Each orientation branch sizes the view to the keyframe size as a percent
                        // of the base, and sets margins so the image centre lands on pos_x, pos_y
                        // of the box. Example: size 50 on a 240x120 base gives 120x60, and pos_x
                        // 0.5 in a 648 px box gives left margin 324 - 60 = 264.
                        if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
                            paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
                            paAnimation.leftMargin = (int) (witdhCameraInScreen * pos_x - (int) (size_image_x * size / 100f) / 2);
                            paAnimation.topMargin = (int) (heightCameraInScreen * pos_y - (int) (size_image_y * size / 100f) / 2);
                            listImageAnimation.get(oo).setRotation(rotate);
                            listImageAnimation.get(oo).setLayoutParams(paAnimation);
                            // Clearing and then re-setting the bitmap each frame means a bitmap
                            // replaced in LIST_BITMAP_LOGO shows on the next frame.
                            listImageAnimation.get(oo).setImageBitmap(null);
                            listImageAnimation.get(oo).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(oo));
                            // A keyframe alpha of -1 leaves the view's current alpha unchanged;
                            // any other value is a percentage, so 80 gives 0.8.
                            if (alpha == -1f) ;
                            else listImageAnimation.get(oo).setAlpha(alpha / 100f);
                        } else {
                            paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
                            paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
                            paAnimation.leftMargin = (int) (witdhCameraInScreen * pos_x - (int) (size_image_x * size / 100f) / 2);
                            paAnimation.topMargin = (int) (heightCameraInScreen * pos_y - (int) (size_image_y * size / 100f) / 2);
                            listImageAnimation.get(oo).setRotation(rotate);
                            listImageAnimation.get(oo).setLayoutParams(paAnimation);
                            listImageAnimation.get(oo).setImageBitmap(null);
                            listImageAnimation.get(oo).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(oo));
                            if (alpha == -1f) ;
                            else listImageAnimation.get(oo).setAlpha(alpha / 100f);
                        }
                    } catch (Exception ex) {
                    }
                }


                // Texts: bounded by number_text from infor.txt. A missing list entry throws and is
                // swallowed for that text only.
                for (int oo = 0; oo < MANAGER_DATA.number_text; oo++) {
                    try {
                        dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(oo);
                        float size_len = 0f;
                        try {
                            // Text size in video pixels scaled to the preview width; stays 0 when
                            // no TEXT_DATA exists. Example: size 100 in a 1080 px wide video on a
                            // 648 px box gives 60.
                            size_len = MANAGER_DATA.LIST_TEXT_DATA.get(oo).SIZE_TEXT * witdhCameraInScreen / MANAGER_DATA.video_size_X;
                        } catch (Exception exx) {

                        }
                        listTextView.get(oo).setSizeTextView(size_len);
                        FaceData faceData = dataText.get(current_frame);
                        float pos_x = faceData.pos_x / MANAGER_DATA.video_size_X;
                        float pos_y = faceData.pos_y / MANAGER_DATA.video_size_Y;
                        float rotate = faceData.rotate;
                        float size = faceData.size;
                        // Stroke width is scaled the same way. Letter spacing is stored in
                        // thousandths of an em, so a value of 50 becomes 0.05 em.
                        float stroke_real_size = MANAGER_DATA.LIST_TEXT_DATA.get(oo).stroke_size * witdhCameraInScreen / MANAGER_DATA.video_size_X;
                        listTextView.get(oo).setLetterSpacing(MANAGER_DATA.LIST_TEXT_DATA.get(oo).space_character / 1000f);
                        listTextView.get(oo).setStrokeWidth((stroke_real_size));
                        listTextView.get(oo).setStrokeColor(MANAGER_DATA.LIST_TEXT_DATA.get(oo).stroke_color);
                        // The placeholder is set and measured only to fill W_SIZE_TEXT_DEFAUL and
                        // H_SIZE_TEXT_DEFAUL. The user's text replaces it before the measurement
                        // that drives layout.
                        listTextView.get(oo).setText("INTRO MAKER");
                        if (oo == 0) listTextView.get(oo).setText("YOUR TEXT");
                        if (oo == 1) listTextView.get(oo).setText("YOUR TAGLINE");
                        // measure(0, 0) passes UNSPECIFIED specs, so the view reports the natural
                        // size of its unwrapped text.
                        listTextView.get(oo).topText.measure(0, 0);
                        W_SIZE_TEXT_DEFAUL = listTextView.get(oo).topText.getMeasuredWidth();
                        H_SIZE_TEXT_DEFAUL = listTextView.get(oo).topText.getMeasuredHeight();
                        listTextView.get(oo).setText(MANAGER_DATA.LIST_TEXT_DATA.get(oo).TEXT_DATA);
                        listTextView.get(oo).setTextColor(MANAGER_DATA.LIST_TEXT_DATA.get(oo).TEXT_COLOR);
                        listTextView.get(oo).topText.measure(0, 0);
                        int width_cc = listTextView.get(oo).topText.getMeasuredWidth();
                        int width_weight_cc = listTextView.get(oo).topText.getMeasuredHeight();
                        width_weight_cc = listTextView.get(oo).topText.getMeasuredHeight();
                        // The glitch offset is the text height, zeroed on every fifth frame so all
                        // three layers coincide on those frames. Example: at height 100 the middle
                        // layer shifts +5,+5 and the bottom layer -5,-4 (100/17 and 100/21 in
                        // integer division); at frame 10 both shifts are 0.
                        if (current_frame % 5 == 0) width_weight_cc = 0;
                        width_cc = listTextView.get(oo).topText.getMeasuredWidth();
                        // The anchor sits 80% down the text box: the top margin is the keyframe y
                        // minus 0.8 of the measured height, and the left margin centres the text
                        // width on the keyframe x.
                        int height_cc = (int) (listTextView.get(oo).topText.getMeasuredHeight() * 0.8);
                        parText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        parText.gravity = Gravity.LEFT | Gravity.TOP;
                        parText.leftMargin = (int) (witdhCameraInScreen * pos_x) - width_cc / 2;
                        parText.topMargin = (int) (heightCameraInScreen * pos_y) - height_cc;
                        listTextView.get(oo).topText.setLayoutParams(parText);
                        parTextMidel = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        parTextMidel.gravity = Gravity.LEFT | Gravity.TOP;
                        parTextMidel.leftMargin = (int) (witdhCameraInScreen * pos_x) - width_cc / 2 + width_weight_cc / 20;
                        parTextMidel.topMargin = (int) (heightCameraInScreen * pos_y) - height_cc + width_weight_cc / 20;
                        listTextView.get(oo).middelText.setLayoutParams(parTextMidel);
                        parTextBottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        parTextBottom.gravity = Gravity.LEFT | Gravity.TOP;
                        parTextBottom.leftMargin = (int) (witdhCameraInScreen * pos_x) - width_cc / 2 - width_weight_cc / 17;
                        parTextBottom.topMargin = (int) (heightCameraInScreen * pos_y) - height_cc - width_weight_cc / 21;
                        listTextView.get(oo).bottomText.setLayoutParams(parTextBottom);
                        float alpha = faceData.alpha;
                        // Glitch texts fade through the group's setAlpha. Non-glitch texts show
                        // only the top layer and keep the two offset layers at alpha 0.
                        if(MANAGER_DATA.LIST_TEXT_DATA.get(oo).isGlitch_text) {
                            listTextView.get(oo).setAlpha(alpha / 100f);
                        }else {
                            listTextView.get(oo).topText.setAlpha(alpha / 100f);
                            listTextView.get(oo).middelText.setAlpha( 0f);
                            listTextView.get(oo).bottomText.setAlpha( 0f);
                        }

                        // Rotation and scale go to the group after layout; the keyframe size is
                        // read as a percentage, so 120 scales to 1.2.
                        listTextView.get(oo).setRotation(rotate);
                        listTextView.get(oo).setScale(size / 100f);
                    } catch (Exception iii) {
                    }
                }

                // per-frame overlay image from the effect's data folder
                try {
                    // The static bitmap is re-applied each frame; it stays null until the
                    // background task decodes it.
                    if (static_image_view != null && bitmap_static != null)
                        static_image_view.setImageBitmap(bitmap_static);
                    // The overlay for the frame is d<index>.png, or failing that d<index>.jpg;
                    // with neither file the previous overlay stays. Each file is decoded from disk
                    // here at its stored size with default options.
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_frame + ".png")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_frame + ".png", options);
                        if (top_animation != null) {
                            // The view drops the old bitmap and drawing cache before the new
                            // frame's bitmap is set.
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmap);
                        }
                    } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_frame + ".jpg")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + current_frame + ".jpg", options);
                        if (top_animation != null) {
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception eex) {
                }
            }
        }

    }


    /**
     * Order matters: the layout is built first so videoLayout and the rows exist. The background
     * task then fills MANAGER_DATA, and only its completion creates the player and the
     * TextureView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Window window = this.getWindow();
            // Bar colouring is wrapped in try so a failure here only leaves the default bar
            // colours.
            window.setStatusBarColor(Color.parseColor("#181818"));
            window.setNavigationBarColor(Color.parseColor("#242424"));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        // Orientation is set to unspecified on every API level except 26, where the request is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }


        // Template identifier used to resolve every template path below; the icon_link extra is
        // read but its value is not kept.
        name_effect = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("icon_link");


        Display display = getWindowManager().getDefaultDisplay();
        // Window size from the Display in pixels; all the fractional layout in this class scales
        // from these two values.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initLayoutScrollMain();
        loadAdViewButtomLayout();
        // Without infor.txt the template cannot be read, so the activity closes.
        // MANAGER_DATA.init() runs on the UI thread before the background task writes into
        // MANAGER_DATA.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();


            new loadBitmapPhoto(name_effect).execute();
            // A spacer 10% of screen height tall at the end of the scroll content.
            FrameLayout layoutBottom1 = Util.createFrameBottom(MainActivityGlitch.this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));
            layoutAd.addView(layoutBottom1);

        } else {
            finish();
        }


        // Interstitial loading starts only once count has reached 4; see count for the trace.
        if (count >= 4) {
            loadAdmobFULL();
        }

    }


    /**
     * Builds a first scroll area above the banner that holds the title container and a menu frame,
     * then runs initTitle and initVideoLayout. initVideoLayout replaces scrollView, layoutCotain
     * and layoutMenu with a second set, so these fields refer to that second set afterwards.
     */
    public void initLayoutScrollMain() {

        AdSize adSize = getAdSize();
        // The height leaves room for the banner: screen height minus 0.5% minus the adaptive
        // banner height in pixels.
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adSize.getHeightInPixels(MainActivityGlitch.this));
        pa.gravity = Gravity.TOP;
        scrollView = new ScrollView(MainActivityGlitch.this);
        scrollView.setLayoutParams(pa);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(MainActivityGlitch.this);
        FrameLayout.LayoutParams pCotain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams plmenu = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams plMenuCotain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        plMenuCotain.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(MainActivityGlitch.this);
        layoutContainTitle = new FrameLayout(MainActivityGlitch.this);

        layoutMenu.setLayoutParams(plmenu);
        layoutContainTitle.setLayoutParams(plmenu);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        initTitle();

        initVideoLayout();
    }

    /**
     * Bottom strip sized to the adaptive banner plus a 0.5% margin. Example: on a 2340 px screen
     * the margin is 11 px.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layoutBotom = Util.createFrameBottom(MainActivityGlitch.this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(MainActivityGlitch.this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layoutBotom);

        adView = new AdView(MainActivityGlitch.this);
        FrameLayout.LayoutParams pAdview = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pAdview.gravity = Gravity.TOP;
        pAdview.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(pAdview);

        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layoutBotom.addView(adView);
        layoutBotom.setBackgroundColor(Color.parseColor("#242424"));

        // Banner requests are made only when STATUS_PURCHASE is false; the strip and the
        // placeholder text are added either way.
        if (AppConst.STATUS_PURCHASE == false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // The placeholder text is added after the AdView, so the FrameLayout draws it above the
        // banner area.
        TextView adsText = new TextView(MainActivityGlitch.this);
        FrameLayout.LayoutParams parAdsText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parAdsText.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parAdsText.topMargin = (int) (heightScreen * 0.02);
        adsText.setLayoutParams(parAdsText);
        adsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        adsText.setTypeface(adsText.getTypeface(), Typeface.NORMAL);
        adsText.setTextColor(Color.parseColor("#ffffff"));
        layoutBotom.addView(adsText);
        adsText.setText("Space for Ad. Loading Ad..");
        adsText.setAlpha(0.5f);
    }

    /**
     * Loads asynchronously; the result lands in mInterstitialAd, which
     * initLayoutVideoAndCofirmButton shows when count allows.
     */
    public void loadAdmobFULL() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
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


    /**
     * Adaptive banner width is in dp: pixel width divided by density. Example: 1080 px at density
     * 2.625 gives 411 dp.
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
     * Called from onPostExecute once MANAGER_DATA is filled. It creates the player before the
     * TextureView so onSurfaceTextureAvailable has a player to load. Both ratio branches give the
     * TextureView and videoLayout MATCH_PARENT params, so both fill the preview card built in
     * initVideoLayout.
     */
    public void initLayoutVideoAndCofirmButton() {

        createMediaPlayer();
        textureView = new TextureView(MainActivityGlitch.this);
        float ratio_video_resource = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        videoLayout.addView(textureView);
        // Once the view is attached and drawn, the listener receives onSurfaceTextureAvailable,
        // which starts the FFmpeg job and playback.
        textureView.setSurfaceTextureListener(this);
        if (ratio_video_resource < 1) {
            FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            textureView.setLayoutParams(p_layout);
            videoLayout.setLayoutParams(p_layout);
        } else {
            FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            textureView.setLayoutParams(p_layout);
            videoLayout.setLayoutParams(p_layout);
        }

        // Each preview load counts once; at 4 or more with an ad ready, the ad is shown and the
        // counter restarts.
        count++;
        if (count >= 4) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(MainActivityGlitch.this);
                count = 0;
            }
        }
    }

    /**
     * Shows a dialog with a banner image and Cancel and CREATE buttons. Any earlier dialog is
     * dismissed and dropped first, and any failure while building is swallowed.
     */
    public void showADS_LOGO_MAKER() {
        try {
            if (exit_Dialog != null) {
                if (exit_Dialog.isShowing()) exit_Dialog.dismiss();
                exit_Dialog = null;
            }
            exit_Dialog = new Dialog(MainActivityGlitch.this);
            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);

            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);
            FrameLayout layoutRoot = (FrameLayout) exit_Dialog.findViewById(R.id.layoutRoot);

            FrameLayout layoutIr = Util.createFrameCenter(MainActivityGlitch.this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutRoot.addView(layoutIr);
            // Width is 94% of screen width; height is a 16:9 banner of that width plus 8% of
            // screen height. Example: 1080x2340 gives 1015x758 (571 + 187).
            FrameLayout.LayoutParams paMain = new FrameLayout.LayoutParams((int) (witdhScreen * 0.94), (int) (witdhScreen * 0.94 * 9.0 / 16.0) + (int) (heightScreen * 0.08f));
            paMain.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(paMain);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#ffffff"));
            layoutIr.setBackground(shape);
            layoutIr.setAlpha(1f);

            ImageView imageViewBanner = Util.createImageViewCenterTop(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewBanner.setPadding((int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01));
            layoutRoot.addView(imageViewBanner);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/icon_menu/banner.jpg")).apply(requestOptions).into(imageViewBanner);


            // Cancel and CREATE sit 17% of screen width left and right of the bottom centre, each
            // 29% wide and 10% tall.
            FrameLayout layoutCancel = Util.createFrameBottomCenter(this, -(int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(layoutCancel);
            GradientDrawable shape_cancel = new GradientDrawable();
            shape_cancel.setCornerRadius((int) (witdhScreen * 0.01));
            shape_cancel.setColor(Color.parseColor("#afafc0"));
            layoutCancel.setBackground(shape_cancel);
            TextView titleCancel = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleCancel.setText("Cancel");
            Util.setTextAppearance(titleCancel, MainActivityGlitch.this, android.R.style.TextAppearance_Small);
            titleCancel.setGravity(Gravity.CENTER);
            titleCancel.setTypeface(titleCancel.getTypeface(), Typeface.BOLD);
            titleCancel.setLetterSpacing(0.09f);
            titleCancel.setTextColor(Color.parseColor("#ffffff"));
            layoutCancel.addView(titleCancel);


            FrameLayout layoutDownload = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(layoutDownload);
            GradientDrawable shape_download = new GradientDrawable();
            shape_download.setColor(Color.parseColor("#8338ec"));
            shape_download.setCornerRadius((int) (witdhScreen * 0.01));
            layoutDownload.setBackground(shape_download);
            TextView titleDownload = Util.createTextViewCenter(getApplicationContext(), (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleDownload.setText("CREATE");
            Util.setTextAppearance(titleDownload, MainActivityGlitch.this, android.R.style.TextAppearance_Small);
            titleDownload.setGravity(Gravity.CENTER);
            titleDownload.setTypeface(titleCancel.getTypeface(), Typeface.BOLD);
            titleDownload.setLetterSpacing(0.09f);
            titleDownload.setTextColor(Color.parseColor("#ffffff"));
            layoutDownload.addView(titleDownload);

            layoutCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exit_Dialog != null) exit_Dialog.dismiss();
                    } catch (Exception el) {
                    }
                }
            });


            // CREATE dismisses the dialog, then starts the other app's launch intent if the
            // package manager returns one, otherwise an ACTION_VIEW store page. A failed dismiss
            // returns before anything launches.
            layoutDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exit_Dialog != null) exit_Dialog.dismiss();
                    } catch (Exception el) {
                        return;
                    }
                    try {
                        Intent intent = null;
                        try {
                            intent = getPackageManager().getLaunchIntentForPackage("com.video.logomaker");
                        } catch (Exception ex) {
                        }

                        if (intent == null) {
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.video.logomaker")));
                        } else {
                            startActivity(intent);
                        }

                    } catch (Exception exx) {
                    }
                }
            });
        } catch (Exception elle) {
        }
    }


    /**
     * Builds the scrollable editor under the 5% title bar. The preview card is sized from the
     * example video's aspect ratio, and the logo, text, music and create rows are stacked below it
     * at fixed fractions of screen height. The rows' click handlers start the editor screens or
     * rebuild the preview video.
     */
    public void initVideoLayout() {

        FrameLayout.LayoutParams plmenu = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        plmenu.topMargin = (int) (heightScreen * 0.05);
        scrollView = new ScrollView(MainActivityGlitch.this);
        scrollView.setLayoutParams(plmenu);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(MainActivityGlitch.this);
        FrameLayout.LayoutParams pCotain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(pCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams plmenu1 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams plMenuCotain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        plMenuCotain.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(MainActivityGlitch.this);
        layoutAd = new FrameLayout(MainActivityGlitch.this);

        layoutMenu.setLayoutParams(plmenu1);
        layoutAd.setLayoutParams(plmenu1);


        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        //init border_animation
        cardView = new CardView(MainActivityGlitch.this);
        // Ratio of the example video; a result of 0 falls back to 9:16 portrait.
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(name_effect) + "/infor.txt");
        if(ratio == 0) ratio = 9f/16f;
        // Portrait preview uses 60% of screen width and a half-width logo row; landscape uses 96%
        // and a different row order. Example: 1080x2340 portrait at 9:16 gives high_video 1152 and
        // the music row top at 1152 + 280 = 1432.
        if (ratio < 1) {
            FrameLayout.LayoutParams pLayoutBorder = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            pLayoutBorder.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pLayoutBorder.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(pLayoutBorder);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);

            bg = Util.createFrameTop(MainActivityGlitch.this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            videoLayout = Util.createFrameCenter(MainActivityGlitch.this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));

            high_video = (int) (witdhScreen * 0.6f / ratio);

            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.1), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);

            LAYOUT_MUSIC = Util.createFrameTop(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.12), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_MUSIC);

            LAYOUT_TEXT_1 = Util.createFrameTop(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.25), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);

            LAYOUT_TEXT_2 = Util.createFrameTop(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.25) + (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            // The red backgrounds set here are replaced by #212121 in the try block near the end
            // of this method.
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);

            layoutBottom = Util.createFrameTop(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.41), witdhScreen, (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);

        } else {
            FrameLayout.LayoutParams pLayoutBorder = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            pLayoutBorder.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pLayoutBorder.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(pLayoutBorder);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);

            bg = Util.createFrameTop(MainActivityGlitch.this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            videoLayout = Util.createFrameCenter(MainActivityGlitch.this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));

            high_video = (int) (witdhScreen * 0.96 / ratio);

            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.RED);

            LAYOUT_TEXT_1 = Util.createFrameTopLEFT(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_1);


            LAYOUT_TEXT_2 = Util.createFrameTopRight(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_2);

            LAYOUT_MUSIC = Util.createFrameTop(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_MUSIC);

            layoutBottom = Util.createFrameTop(MainActivityGlitch.this, 0, high_video + (int) (heightScreen * 0.45), witdhScreen, (int) (heightScreen * 0.15));
            layoutMenu.addView(layoutBottom);

        }

        // Nesting is cardView > bg > videoLayout; videoLayout is the parent of the TextureView and
        // of every overlay view.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);

        cardView.setBackgroundColor(Color.parseColor("#242424"));

        //init logo edit
        ImageView iconLogoEdit = Util.createImageViewLeft(MainActivityGlitch.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        // Each row icon is 35% of the create button's height, and that button is 97% of screen
        // width at a 720:150 aspect.
        LAYOUT_LOGO_EDIT.addView(iconLogoEdit);
        if (!MainActivityGlitch.this.isFinishing())
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(requestOptions).into(iconLogoEdit);

        //init logo edit title
        TextView textLogoEdit = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(textLogoEdit, MainActivityGlitch.this, android.R.style.TextAppearance_Small);
        textLogoEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLogoEdit.setText("EDIT LOGO");
        textLogoEdit.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT.addView(textLogoEdit);

        // Starts the logo editor. 123456 is not a request code handled in onActivityResult, so on
        // return the preview is refreshed through onResume restarting playback.
        LAYOUT_LOGO_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitch.this, LogoEditActivity.class);
                startActivityForResult(intent, 123456);
            }
        });

        //init text 1
        ImageView iconText1 = Util.createImageViewLeft(MainActivityGlitch.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_TEXT_1.addView(iconText1);
        if (!MainActivityGlitch.this.isFinishing())
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(requestOptions).into(iconText1);
        //init text 1 title
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        // With no texts the first text row is made invisible; the block near the end of this
        // method also disables and dims rows by count.
        if (MANAGER_DATA.number_text <= 0) {
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }
        name_Text1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1, MainActivityGlitch.this, android.R.style.TextAppearance_Small);
        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        name_Text1.setText(MANAGER_DATA.DEFAULT_TEXT_GLITCH);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_1.addView(name_Text1);

        // Opens the text editor for text index 0; the result returns under KEY_EDIT_TEXT and is
        // applied in onActivityResult.
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitch.this, TextEditActivity.class);
                intent.putExtra("number_text", 0);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });


        //init text 2
        ImageView iconlogEditText2 = Util.createImageViewLeft(MainActivityGlitch.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_TEXT_2.addView(iconlogEditText2);
        if (!MainActivityGlitch.this.isFinishing())
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(requestOptions).into(iconlogEditText2);
        //init text 2 title
        name_Text2 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2, MainActivityGlitch.this, android.R.style.TextAppearance_Small);
        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        name_Text2.setText(MANAGER_DATA.DEFAULT_Tag_line);
        name_Text2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_2.addView(name_Text2);

        LAYOUT_TEXT_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitch.this, TextEditActivity.class);
                intent.putExtra("number_text", 1);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });


        //init music layout
        ImageView iconMusic = Util.createImageViewLeft(MainActivityGlitch.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(iconMusic);
        if (!MainActivityGlitch.this.isFinishing())
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/design/icon_music.png")).apply(requestOptions).into(iconMusic);

        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, MainActivityGlitch.this, android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_MUSIC.addView(name_music);

        // Clears the trimmed-music temp folder before opening the music list; the selection
        // returns under KEY_SElECT_MUSIC.
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivityGlitch.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);

            }
        });

        //init next music layout
        ImageView iconMusicNext = Util.createImageViewRight(MainActivityGlitch.this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        LAYOUT_MUSIC.addView(iconMusicNext);
        if (!MainActivityGlitch.this.isFinishing())
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(iconMusicNext);

        // Delete-music icon, hidden until a custom track has been applied.
        icon_delete_music = Util.createImageViewRight(MainActivityGlitch.this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);
        if (!MainActivityGlitch.this.isFinishing())
            Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        icon_delete_music.setVisibility(View.GONE);
        // Reverts to the template track. flag_no is cleared and LINK_MUSIC is set back to the
        // template audio here, so a later surface callback also uses it, and the same two FFmpeg
        // steps rebuild the preview.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no = false;
                name_music.setText("Replace music");
                if (inforMusic != null) inforMusic.setVisibility(View.VISIBLE);
                String videoInput = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                if (!Util.checkExitFile(videoInput)) videoInput = AppUtil.getPath_source_video_ex();
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String videoTemp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String videoOut = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = audio;
                // Template duration in seconds; 5000 ms becomes 5.0 for -t.
                float dream = MANAGER_DATA.duration_video / 1000.0f;


                // Step one cuts the background video to the template duration with stream copy.
                // The string is split on single spaces, so it relies on paths without spaces.
                String resize_video = "-ss 0:0:0 -i " + videoInput + " -t " + dream + " -c copy " + videoTemp;


                String[] tempResizeVideo_cmd = resize_video.split(" ");
                // Step two muxes the trimmed video with the audio by stream copy, stopping at the
                // shorter input, into videoOut, which exeFFmpeg then loads.
                String[] addMusic_tempResizeVideo_cmd = new String[]{"-i", videoTemp, "-i", audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, videoOut};


                ArrayList<String[]> listcommad = new ArrayList<>();
                listcommad.add(tempResizeVideo_cmd);
                listcommad.add(addMusic_tempResizeVideo_cmd);

                if (!MainActivityGlitch.this.isFinishing())
                    DialogLoading.getNewIntast(MainActivityGlitch.this, "Creating..", false).show();
                exeFFmpeg(listcommad, 0, videoOut);
            }
        });

        //init cofirm button
        ImageView cofirmMake = Util.createImageViewCenter(MainActivityGlitch.this, 0, -(int) (heightScreen * 0.01), (int) (witdhScreen * 0.97), (int) ((witdhScreen * 0.97 * 150.0 / 720.0)));
        Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(cofirmMake);
        layoutBottom.addView(cofirmMake);
        cofirmMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The create button requires one logo link per template image; LIST_LINK_LOGO
                // gains an entry only when a bitmap was decoded.
                if (MANAGER_DATA.LIST_LINK_LOGO.size() != MANAGER_DATA.number_image) {
                    Toast.makeText(MainActivityGlitch.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (flagClick) return;
                flagClick = true;


                // Passes the FFmpeg output path to the encoder screen and closes this one.
                Intent intent = new Intent(MainActivityGlitch.this, SaveActivityMediaEncoderGlitch.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                finish();
            }
        });


        inforMusic = new TextView(MainActivityGlitch.this);
        FrameLayout.LayoutParams parInfor = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parInfor.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        inforMusic.setLayoutParams(parInfor);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inforMusic.setTextColor(Color.parseColor("#808080"));
        inforMusic.setText("Music may be subject to copyright!");
        if (ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect) + "/infor.txt") == 1)
            layoutBottom.addView(inforMusic);

        try {
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#212121"));
        } catch (Exception eee) {
        }

        // Read here because the background task has not been started yet; the row enabling below
        // depends on these counts.
        MANAGER_DATA.number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        // A count of 0 disables and dims both text rows, 1 only the second, and 2 enables both;
        // other counts leave the rows as they are.
        if (MANAGER_DATA.number_text == 0) {
            LAYOUT_TEXT_1.setEnabled(false);
            LAYOUT_TEXT_2.setEnabled(false);
            LAYOUT_TEXT_1.setAlpha(0.3f);
            LAYOUT_TEXT_2.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_text == 1) {
            LAYOUT_TEXT_1.setEnabled(true);
            LAYOUT_TEXT_2.setEnabled(false);
            LAYOUT_TEXT_2.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_text == 2) {
            LAYOUT_TEXT_1.setEnabled(true);
            LAYOUT_TEXT_2.setEnabled(true);
        }

        // With no images the logo row is disabled and dimmed.
        if (MANAGER_DATA.number_image == 0) {
            LAYOUT_LOGO_EDIT.setEnabled(false);
            LAYOUT_LOGO_EDIT.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_image == 1) {
            LAYOUT_LOGO_EDIT.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sets the window to keep the soft keyboard hidden; a null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    Dialog dialog;

    /**
     * Back first closes the dialog if it is showing and hides the keyboard; otherwise it falls
     * through to the default back action.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            MainActivityGlitch.hideKeyboard(MainActivityGlitch.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds a square thumbnail (frame 6% of screen height, image 5%) to the given row. Tapping it
     * stores the 0-based index and opens the cropper locked to that image's aspect, which
     * infor.txt stores under the 1-based index.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutCotain, String linkImage, int index, boolean isSelect) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        FrameLayout layoutImage = Util.createLayerFrameContainofLine(MainActivityGlitch.this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView imageView = Util.createImageView(MainActivityGlitch.this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(MainActivityGlitch.this).load(linkImage).apply(requestOptions).into(imageView);

        layoutImage.addView(imageView);
        layoutCotain.addView(layoutImage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index_current_select_crop = index;
                int witdh = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int height = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                CropImage.activity(Uri.fromFile(new File(linkImage)))
                        .setAspectRatio(witdh, height)
                        .start(MainActivityGlitch.this);

            }
        });
        // A selected thumbnail gets a transparent card with a red stroke as its selection frame.
        if (isSelect == true) {
            MaterialCardView materialCardViewOverlay = new MaterialCardView(MainActivityGlitch.this);
            FrameLayout.LayoutParams pCamrahcka = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65));
            pCamrahcka.gravity = Gravity.CENTER;
            materialCardViewOverlay.setLayoutParams(pCamrahcka);
            materialCardViewOverlay.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardViewOverlay.setStrokeColor(Color.RED);
            materialCardViewOverlay.setStrokeWidth((int) (heightScreen * 0.004));
            layoutImage.addView(materialCardViewOverlay);

        }


    }


    /**
     * Adds the 5% title bar to layoutRoot with a back icon that finishes the activity;
     * initVideoLayout's scroll area starts below it through a 5% top margin.
     */
    public void initTitle() {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        FrameLayout layoutCamrah = Util.createFrameTop(MainActivityGlitch.this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutTop = layoutCamrah;
        layoutRoot.addView(layoutCamrah);
        ImageView imageCamrah = Util.createImageViewLeft(MainActivityGlitch.this, (int) (witdhScreen * 0.04), 0, (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(MainActivityGlitch.this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).apply(requestOptions).into(imageCamrah);
        layoutCamrah.addView(imageCamrah);
        imageCamrah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView warning = new TextView(MainActivityGlitch.this);
        FrameLayout.LayoutParams parWarning = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parWarning.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parWarning.topMargin = (int) (heightScreen * 0.01);
        warning.setLayoutParams(parWarning);
        warning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        warning.setTypeface(warning.getTypeface(), Typeface.NORMAL);
        warning.setTextColor(Color.parseColor("#ffffff"));
        warning.setText("Music by");
    }

    /**
     * Rebuilds every overlay view inside videoLayout from MANAGER_DATA. It must run after the
     * background task has set the counts and bitmaps, and before frames are laid out. Old views
     * are removed first so repeated calls, on a new surface or new music, do not stack duplicates.
     */
    public void prepear_data_effect() {
        for (ImageView v : listImageAnimation) {
            videoLayout.removeView(v);
        }
        for (GlitchTextGroup g : listTextView) {
            videoLayout.removeView(g.topText);
            videoLayout.removeView(g.middelText);
            videoLayout.removeView(g.bottomText);
        }
        if (static_image_view != null) {
            videoLayout.removeView(static_image_view);
        }
        listTextView.clear();
        listImageAnimation.clear();
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView imageAni = new ImageView(MainActivityGlitch.this);
            // Zero-sized until the frame loop gives it keyframe-based params.
            FrameLayout.LayoutParams pImageAni = new FrameLayout.LayoutParams(0, 0);
            pImageAni.gravity = Gravity.CENTER;
            imageAni.setLayoutParams(pImageAni);
            // A logo without a decoded bitmap gets an empty view that still holds its index in the
            // list.
            if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size())
                imageAni.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            videoLayout.addView(imageAni);
            listImageAnimation.add(imageAni);
        }
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
            top_animation = null;
        }
        // Replaced on each call and sized to the preview box the same way resetLayoutAgain does.
        top_animation = new ImageView(MainActivityGlitch.this);
        float ratio_video_resource = (float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y;
        if (ratio_video_resource < 1) {
            FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio_video_resource));
            p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            top_animation.setLayoutParams(p_layout);
        } else {
            FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_video_resource));
            p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            top_animation.setLayoutParams(p_layout);
        }

        //init static
        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {

            static_image_view = new ImageView(MainActivityGlitch.this);
            if (ratio_video_resource < 1) {
                FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6 / ratio_video_resource));
                p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                static_image_view.setLayoutParams(p_layout);
            } else {
                FrameLayout.LayoutParams p_layout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio_video_resource));
                p_layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                static_image_view.setLayoutParams(p_layout);
            }
            videoLayout.addView(static_image_view);
        }

        // Text index is 1-based as in infor.txt; each text gets three StrokeTextViews.
        for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
            int size_text = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            StrokeTextView textView = new StrokeTextView(MainActivityGlitch.this);
            StrokeTextView textView1 = new StrokeTextView(MainActivityGlitch.this);
            StrokeTextView textView2 = new StrokeTextView(MainActivityGlitch.this);
            FrameLayout.LayoutParams pText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pText.gravity = Gravity.CENTER;
            textView.setLayoutParams(pText);
            textView1.setLayoutParams(pText);
            textView.setLayoutParams(pText);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text);
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                Typeface typeface = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf"));
                textView.setTypeface(typeface);
                textView1.setTypeface(typeface);
                textView2.setTypeface(typeface);
            } else {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView1.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView2.setTypeface(textView.getTypeface(), Typeface.BOLD);

            }

            textView.setTextColor(ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i));
            // The two offset layers use fixed colours, #ff5c23 and #14d8d1, while the main layer
            // takes the template colour.
            textView1.setTextColor(Color.parseColor("#ff5c23"));
            textView2.setTextColor(Color.parseColor("#14d8d1"));

            // Added back to front so the main layer draws above the two offset layers; all three
            // start invisible until the frame loop sets alpha.
            videoLayout.addView(textView2);
            videoLayout.addView(textView1);
            videoLayout.addView(textView);
            textView.setAlpha(0f);
            textView1.setAlpha(0f);
            textView2.setAlpha(0f);

            listTextView.add(new GlitchTextGroup(textView, textView1, textView2));
        }

        // Added last so the per-frame overlay image draws above logos and texts.
        videoLayout.addView(top_animation);


    }

    /**
     * Deletes recursively, children first, and stops at the first child that fails. A plain file
     * is deleted directly. If anything throws during listing or recursion, it tries to delete the
     * directory itself and returns false.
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
        } catch (Exception ex) {
            dir.delete();
            return false;
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Created in initLayoutVideoAndCofirmButton, loaded by loadMedia after each FFmpeg run, and
     * released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Does nothing until the texture surface exists. Otherwise it resets the player, binds the
     * surface, prepares synchronously on the calling thread and sets looping. Playback starts in
     * the prepared listener, which also re-enables the frame loop.
     */
    private void loadMedia(String mediaPath) {

        if (surface == null) return;
        try {
            // The frame loop stays off until the player reports prepared or completion.
            allow_running = false;

            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(mediaPath);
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
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    allow_running = true;
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Detaches the surface before release and nulls the field, so the null checks elsewhere skip
     * the player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Releases the player and the surface and cancels any running FFmpeg job, all inside one try
     * with errors swallowed.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView = null;
            FFmpeg.cancel();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Runs when the TextureView surface is ready. It wraps the surface, rebuilds the overlays and
     * starts the two-step FFmpeg job whose output is loaded into the player. With flag_no false it
     * uses LINK_MUSIC if that file exists, else the template audio; with true it uses
     * link_new_audio. flag_no is cleared at the end.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {


        this.surface = new Surface(surface);
        resetLayoutAgain();


        if (!flag_no) {
            // The temp output folder is emptied before any command writes to it.
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String videoInput = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(videoInput)) videoInput = AppUtil.getPath_source_video_ex();

            String videoOut = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String videoTemp = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");


            String audio = MANAGER_DATA.LINK_MUSIC;

            if (!Util.checkExitFile(audio)) {
                audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = audio;
            } else {
                // Long file names are cut to 19 characters plus "..", so a 25-character name shows
                // as 21 characters.
                String cccc = new File(audio).getName();
                String s1 = cccc;
                if (cccc.length() > 20) {
                    s1 = cccc.substring(0, 19) + "..";
                }
                name_music.setText(s1);
            }


            // Uses -to with a start of 0, which ends at the same point -t would. Example: a
            // duration of 5000 ms gives "-to 5.0".
            String resize_video = "-ss 0 -i " + videoInput + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + videoTemp;



            String[] tempResizeVideo_cmd = resize_video.split(" ");
            String[] addMusic_tempResizeVideo_cmd = new String[]{"-i", videoTemp, "-i", audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, videoOut};

            ArrayList<String[]> listcommad = new ArrayList<>();
            listcommad.add(tempResizeVideo_cmd);
            listcommad.add(addMusic_tempResizeVideo_cmd);


            if (!MainActivityGlitch.this.isFinishing())
                DialogLoading.getNewIntast(MainActivityGlitch.this, "Creating..", false).show();
            exeFFmpeg(listcommad, 0, videoOut);

        } else {

            // Stops the previous output's playback before the temp folder holding it is deleted.
            if (mediaPlayer != null) mediaPlayer.stop();

            icon_delete_music.setVisibility(View.VISIBLE);

            String videoOut = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            // Input is the template's video.mp4 when present, else the example video.
            String videoInput = AppUtil.getPath_source_video_ex();
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4"))
                videoInput = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";

            String audio = link_new_audio;
            String videoTemp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");


            flag_no = true;
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            // If the chosen track file is missing, both link_new_audio and LINK_MUSIC fall back to
            // the template audio.
            if (!Util.checkExitFile(link_new_audio)) {
                audio = link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = audio;
            } else {
                String cccc = new File(link_new_audio).getName();
                String s1 = cccc;
                if (cccc.length() > 20) {
                    s1 = cccc.substring(0, 19) + "..";
                }
                name_music.setText(s1);
            }

            float dream = MANAGER_DATA.duration_video / 1000.0f;


            String resize_video = "-ss 0:0:0 -i " + videoInput + " -t " + dream + " -c copy " + videoTemp;


            String[] tempResizeVideo_cmd = resize_video.split(" ");
            String[] addMusic_tempResizeVideo_cmd = new String[]{"-i", videoTemp, "-i", audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, videoOut};

            ArrayList<String[]> listcommad = new ArrayList<>();
            listcommad.add(tempResizeVideo_cmd);
            listcommad.add(addMusic_tempResizeVideo_cmd);


            if (!MainActivityGlitch.this.isFinishing())
                DialogLoading.getNewIntast(MainActivityGlitch.this, "Creating..", false).show();
            exeFFmpeg(listcommad, 0, videoOut);
        }
        // Cleared so the next surface callback uses LINK_MUSIC unless a new selection sets it
        // again.
        flag_no = false;

    }


    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Runs listcommad[i] asynchronously and chains to the next command from its callback, so the
     * commands run strictly in order. Example with two commands: i 0 runs entry 0; on success 1 <
     * 2, so it calls itself with 1, which runs entry 1 and then, as 2 >= 2, loads finalOutPut. Any
     * non-success return code dismisses the dialog, shows a toast and closes the activity.
     */
    public void exeFFmpeg(final ArrayList<String[]> listcommad, int i, final String finalOutPut) {
        final int index_final = i + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    if (index_final >= listcommad.size()) {


                        DialogLoading.dimissedDialog();


                        // The output path is kept in linkVideo for the create button and in
                        // MANAGER_DATA.LINK_VIDEO for other screens.
                        linkVideo = finalOutPut;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(linkVideo);
                    } else {
                        exeFFmpeg(listcommad, index_final, finalOutPut);
                    }


                } else {
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivityGlitch.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

    }

    /**
     * Request codes matched in onActivityResult.
     */
    static final int KEY_SElECT_MUSIC = 0x130;
    static final int KEY_DOWNLOAD = 0x120;
    /**
     * Set when the music picker returns cancelled.
     */
    boolean CANCEL_CHOICE = false;
    final int KEY_EDIT_TEXT = 1052688;
    /**
     * True means a newly picked track in link_new_audio is waiting to be applied;
     * onSurfaceTextureAvailable reads it and then clears it.
     */
    boolean flag_no = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Music pick: the labels update at once. If the surface already exists the preview is
        // rebuilt now; otherwise flag_no stays true for onSurfaceTextureAvailable. The label is
        // cut to 19 characters plus "..".
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == RESULT_OK) {
                if (inforMusic != null) inforMusic.setVisibility(View.INVISIBLE);
                link_new_audio = data.getStringExtra("new_music");
                String name_song = data.getStringExtra("name_music");
                if (name_song.length() > 20) name_song = name_song.substring(0, 19) + "..";
                name_music.setText(name_song);
                flag_no = true;

                if (surface != null) {
                    if (mediaPlayer != null) mediaPlayer.stop();

                    icon_delete_music.setVisibility(View.VISIBLE);

                    resetLayoutAgain();
                    String videoOut = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();
                    String videoInput = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);

                    if (!Util.checkExitFile(videoInput)) videoInput = AppUtil.getPath_source_video_ex();

                    String audio = link_new_audio;
                    String videoTemp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");


                    flag_no = true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (!Util.checkExitFile(link_new_audio)) {
                        audio = link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = audio;
                    } else {
                        String cccc = name_song;
                        String s1 = cccc;
                        if (cccc.length() > 20) {
                            s1 = cccc.substring(0, 19) + "..";
                        }
                        name_music.setText(s1);
                    }

                    float dream = MANAGER_DATA.duration_video / 1000.0f;


                    String resize_video = "-ss 0:0:0 -i " + videoInput + " -t " + dream + " -c copy " + videoTemp;


                    String[] tempResizeVideo_cmd = resize_video.split(" ");
                    String[] addMusic_tempResizeVideo_cmd = new String[]{"-i", videoTemp, "-i", audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, videoOut};

                    ArrayList<String[]> listcommad = new ArrayList<>();
                    listcommad.add(tempResizeVideo_cmd);
                    listcommad.add(addMusic_tempResizeVideo_cmd);


                    if (!MainActivityGlitch.this.isFinishing())
                        DialogLoading.getNewIntast(MainActivityGlitch.this, "Creating..", false).show();
                    exeFFmpeg(listcommad, 0, videoOut);
                }

            }
            if (resultCode == RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }


        // Text edit: reapplies gradient (or removes it), pattern and font from LIST_TEXT_DATA to
        // each group and refreshes the row labels; the frame loop picks up the text and colour on
        // its own.
        if (requestCode == KEY_EDIT_TEXT) {

            if (resultCode == RESULT_OK) {

                for (int i = 0; i < listTextView.size(); i++) {
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(i).gradient_text != null)
                        listTextView.get(i).setGradient(MANAGER_DATA.LIST_TEXT_DATA.get(i).gradient_text);
                    else {
                        listTextView.get(i).setRemoveGradient();
                    }
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(i).PATTERN_TEXT != null) {
                        listTextView.get(i).setPattent(MANAGER_DATA.LIST_TEXT_DATA.get(i).PATTERN_TEXT);
                    }
                    listTextView.get(i).setFONT(MANAGER_DATA.LIST_TEXT_DATA.get(i).font);

                    //update name
                    String name = MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_DATA;
                    // Labels are cut to 20 characters plus "...", so a 25-character text shows 23
                    // characters.
                    if (name.length() > 20) name = name.substring(0, 20) + "...";
                    if (i == 0) name_Text1.setText(name);
                    else if (i == 1) name_Text2.setText(name);
                }

            }
        }


        // Download result: OK reloads the template data if infor.txt now exists; cancel closes the
        // activity.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == RESULT_OK) {
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }


    /**
     * Reads the template on a background thread: metadata from infor.txt into MANAGER_DATA, logo
     * bitmaps, per-logo and per-text keyframes, text styles and the static image. onPostExecute
     * then builds the player on the UI thread.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {

        String name_effect, trimVIdeo;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground returns, so it can create views.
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
            // All template metadata comes from infor.txt; the video size and key frame count drive
            // the frame loop's scaling and bounds.
            int number_logo = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_logo;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            // Only the text and logo style lists are cleared here; the logo bitmap, link and
            // keyframe lists are appended to below.
            MANAGER_DATA.LIST_TEXT_DATA.clear();
            MANAGER_DATA.LIST_LOGO_DATA.clear();

            //load logo bitmaps, falling back to the sample images d1..d6
            int hh_ddf = 0;
            // Logo source is the template's icon<i>.png, else a sample d1..d6 chosen by cycling
            // the logo number, so logo 7 uses d1 again. Samples are copied from the assets'
            // image_ex folder when the .jpg is missing, and .png is preferred over .jpg.
            for (int i = 1; i <= number_logo; i++) {
                hh_ddf++;
                if (hh_ddf > 6) hh_ddf = 1;
                try {
                    String linkme = AppUtil.getPath_source_effect(name_effect) + "/icon" + (i) + ".png";
                    if (!Util.checkExitFile(linkme)) {
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + hh_ddf + ".jpg")) {
                            Util.doCopyAssets(MainActivityGlitch.this, getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        }
                        linkme = AppUtil.getPath_source_image_ex() + "/d" + (hh_ddf) + ".png";
                        if (!Util.checkExitFile(linkme))
                            linkme = AppUtil.getPath_source_image_ex() + "/d" + (hh_ddf) + ".jpg";
                    }

                    int witdh_cu = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int height_cu = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // Glide's submit().get() blocks this background thread until the bitmap is
                    // decoded at the icon size read from infor.txt.
                    Bitmap bitmap = Glide.with(MainActivityGlitch.this)
                            .asBitmap()
                            .load(linkme)
                            .apply(requestOptions).submit(witdh_cu, height_cu).get();

                    if (bitmap != null) {
                        MANAGER_DATA.LIST_LINK_LOGO.add(linkme);
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }

                    //load data logo
                    boolean isCircle = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // One LOGO_DATA per logo at scale 1, added after the bitmap inside the same
                    // try.
                    MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(isCircle, false, 1.0f, null));
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }


            // Keyframes come from data<i>.txt, one line per frame; a missing file stops loading
            // for that logo and all later ones.
            for (int i = 1; i <= number_logo; i++) {
                String path_txt = AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt";
                String content = Util.readFileText(path_txt);
                if (content == null) break;

                String boom[] = content.split("\n");
                ArrayList<FaceData> arrayList = new ArrayList<>();
                for (int j = 0; j < boom.length; j++) {
                    // Columns 1-4 are pos_x, pos_y, scale_x and scale_y; column 0 is not used. Six
                    // columns add a rotation with alpha 0, seven or more add rotation and alpha,
                    // and exactly five use the four-value constructor. Example: "0 540 960 100 100
                    // 15 80" gives rotation 15 and alpha 80.
                    String lineData[] = boom[j].split(" ");
                    float pos_x = Float.parseFloat(lineData[1]);
                    float pos_y = Float.parseFloat(lineData[2]);
                    float scale_x = Float.parseFloat(lineData[3]);
                    float scale_y = Float.parseFloat(lineData[4]);
                    if (lineData.length > 5) {
                        if (lineData.length > 6) {
                            float rotate = Float.parseFloat(lineData[5]);
                            float alpha = Float.parseFloat(lineData[6]);
                            arrayList.add(new FaceData(pos_x, pos_y, scale_x, scale_y, rotate, alpha));
                        } else {
                            float angle = Float.parseFloat(lineData[5]);
                            arrayList.add(new FaceData(pos_x, pos_y, scale_x, scale_y, angle, 0f));
                        }

                    } else {
                        arrayList.add(new FaceData(pos_x, pos_y, scale_x, scale_y));
                    }
                    Log.d("xxxxx" + j, pos_x + " " + pos_y + " " + scale_x);
                }
                MANAGER_DATA.arrayObject.add(arrayList);
            }

            //load text
            try {

                // Text keyframes use the same line format from text/text<i>.txt; a missing file
                // returns at once, so the static image below is not loaded.
                for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                    String path_txt = AppUtil.getPath_source_effect(name_effect) + "/text/text" + i + ".txt";
                    String content = Util.readFileText(path_txt);
                    if (content == null) return null;

                    String boom[] = content.split("\n");
                    ArrayList<FaceData> arrayList = new ArrayList<>();
                    for (int j = 0; j < boom.length; j++) {
                        String lineData[] = boom[j].split(" ");
                        float pos_x = Float.parseFloat(lineData[1]);
                        float pos_y = Float.parseFloat(lineData[2]);
                        float scale_x = Float.parseFloat(lineData[3]);
                        float scale_y = Float.parseFloat(lineData[4]);
                        if (lineData.length > 5) {
                            if (lineData.length > 6) {
                                float rotate = Float.parseFloat(lineData[5]);
                                float alpha = Float.parseFloat(lineData[6]);
                                arrayList.add(new FaceData(pos_x, pos_y, scale_x, scale_y, rotate, alpha));
                            } else {
                                float angle = Float.parseFloat(lineData[5]);
                                arrayList.add(new FaceData(pos_x, pos_y, scale_x, scale_y, angle, 0f));
                            }

                        } else {
                            arrayList.add(new FaceData(pos_x, pos_y, scale_x, scale_y));
                        }
                        Log.d("xxxxx" + j, pos_x + " " + pos_y + " " + scale_x);
                    }
                    MANAGER_DATA.arrayObject_TextView.add(arrayList);

                    //load TEXT INFOR
                    int color_text = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    // The second text defaults to the tagline and every other text to "YOUR TEXT".
                    TEXT_DATA text_data = new TEXT_DATA(i == 2 ? MANAGER_DATA.DEFAULT_Tag_line : "YOUR TEXT", color_text, null);
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                        text_data.setFont(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf");
                    }
                    text_data.setSIZE_TEXT(ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i));
                    int sp_character_sod = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    float stroke_size_sod = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    int sroke_color_sod = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    // Glitch layering is on unless infor.txt marks this text with 1 for removal.
                    boolean is_glitch_effect = true;

                    if (ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i) == 1) {
                        is_glitch_effect = false;
                    }
                    text_data.setSpace_character(sp_character_sod);
                    text_data.setStroke_size(stroke_size_sod);
                    text_data.setStroke_color(sroke_color_sod);
                    text_data.setGlitch_text(is_glitch_effect);
                    MANAGER_DATA.LIST_TEXT_DATA.add(text_data);

                }
            } catch (Exception eci) {
            }

            //load static bitmap
            try {
                // The static image is decoded at its stored size and shown by the frame loop on
                // every frame.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivityGlitch.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect)).submit().get();
                }
            } catch (Exception ec) {
                ec.getMessage();
            }
            return null;
        }
    }


}
