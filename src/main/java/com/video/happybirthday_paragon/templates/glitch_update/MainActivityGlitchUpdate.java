/*
 * Runs a template editor that previews a glitch-style intro video with the user's logos, texts and
 * music laid over it. onCreate checks the effect folder's infor.txt and builds the menu, and
 * loadBitmapPhoto then fills the shared static MANAGER_DATA on a background thread with sizes,
 * logo bitmaps, per-frame keyframes and text styles. When that task finishes, a MediaPlayer and
 * TextureView are created; onSurfaceTextureAvailable rebuilds the overlay views and chains two
 * FFmpeg commands into a temp video, which loadMedia plays. Each texture update maps playback time
 * to a frame index and moves every overlay to that frame's keyframe.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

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
import com.video.happybirthday_paragon.templates.glitch.GlitchTextGroup;
import com.video.happybirthday_paragon.templates.glitch.TextEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity is its own TextureView listener, so one texture callback starts the FFmpeg build
 * and playback, and another repositions the overlays on every new video frame.
 */
public class MainActivityGlitchUpdate extends Activity implements TextureView.SurfaceTextureListener {
    int photonew = 0;
    /**
     * Set in onPause and read in onResume to decide whether overlays must be hidden and playback
     * restarted from zero. Being static, the value is shared by every instance of this activity
     * class.
     */
    static boolean pause;
    private TextureView textureView;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;
    /**
     * Request codes for startActivityForResult. KEY_DOWNLOAD and KEY_SElECT_MUSIC have branches in
     * onActivityResult; the music code goes to ListMusicActivity from the music row.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    static final int KEY_DOWNLOAD = 288;
    static final int KEY_SElECT_MUSIC = 304;
    /**
     * Jobs waiting for the runnable below. The concurrent queue lets any thread add a job while
     * the main thread drains it.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * initialises this class.
     */
    protected static final Handler handler = new Handler();
    /**
     * Once posted, the runnable drains the queue and then reschedules itself every 250 ms, so it
     * keeps running until its callbacks are removed from the handler.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> job;
            // The loop runs until poll returns null, so a job added while earlier jobs are running
            // still runs in the same pass. An exception from one job is swallowed, and the next
            // job still runs.
            do {
                job = actionQueue.poll();
                if (job != null) {
                    try {
                        job.call();
                    } catch (Exception e) {

                    }
                }
            } while (job != null);
            handler.postDelayed(this, 250);
        }
    };
    /**
     * Screen width in pixels, set in onCreate. Every size in this screen is a fraction of it:
     * preview boxes use 60% or 96%, icons use a share of a 150/720 strip, and the dialog uses 94%.
     */
    public static int witdhScreen;
    RequestOptions requestOptions = new RequestOptions();
    /**
     * Scratch reference to the current logo's keyframe list. onSurfaceTextureUpdated reassigns it
     * for each logo on every frame; dataText below does the same for texts.
     */
    ArrayList<FaceData> data;
    ArrayList<FaceData> dataText;
    public static int heightScreen;
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Measured width and height of the placeholder string, rewritten for each text on every frame
     * before the real text replaces the placeholder.
     */
    int W_SIZE_TEXT_DEFAUL = 0;
    int H_SIZE_TEXT_DEFAUL = 0;
    /**
     * Gate for the per-frame overlay update. It is cleared while media is loading or the activity
     * is paused, and set again by the player's prepared and completion listeners and by onResume.
     */
    boolean allow_running = false;
    boolean load_video_ready = false;
    FrameLayout.LayoutParams paAnimation;
    FrameLayout videoLayout;
    FrameLayout bg;
    /**
     * Height in pixels of the preview box. In both layout branches, every menu row is placed at
     * high_video plus a fraction of the screen height.
     */
    int high_video;
    LinearLayout layoutCotain;
    FrameLayout layoutMenu;
    FrameLayout layoutMusic;
    FrameLayout layoutListIcon;
    ScrollView scrollView;
    FrameLayout layoutText;
    FrameLayout layout_picture;
    FrameLayout layout_text2;
    String link_new_audio;
    Dialog exit_Dialog;
    FrameLayout layoutTop;
    FrameLayout layoutBottom;
    CardView cardView;
    Bitmap bitmap_static;
    FrameLayout layoutResize;
    FrameLayout layoutResize2;
    /**
     * Preview size in pixels, recomputed on every frame from the template's aspect ratio. It uses
     * 96% of screen width for landscape or square templates and 60% for portrait ones; keyframe
     * fractions are multiplied by it.
     */
    int witdhCameraInScreen;
    FrameLayout.LayoutParams parText;
    int heightCameraInScreen;
    int witdh_video;
    /**
     * Wraps the SurfaceTexture handed to onSurfaceTextureAvailable. loadMedia does nothing while
     * this is null, and onActivityResult only rebuilds the music video immediately when it exists.
     */
    Surface surface;
    FrameLayout.LayoutParams parTextMidel;
    FrameLayout.LayoutParams parTextBottom;
    FrameLayout LAYOUT_TEXT_1;
    FrameLayout LAYOUT_TEXT_2;
    FrameLayout LAYOUT_LOGO_EDIT;
    FrameLayout LAYOUT_MUSIC;
    ImageView static_image_view;
    FrameLayout layoutRoot;
    FrameLayout layoutContainTitle;
    /**
     * Path of the last finished FFmpeg output. The make button passes it to the save screen under
     * "KEY_LINK_VIDEO".
     */
    String linkVideo;
    FrameLayout layoutAd;
    AdView adView;
    /**
     * Base logo size in preview pixels before the keyframe's percentage scale is applied. It is
     * recomputed for each logo on every frame.
     */
    int size_image_x;
    int size_image_y;
    private InterstitialAd mInterstitialAd;
    private MediaPlayer mediaPlayer;
    TextView name_Text1;
    String name_effect;
    String name_magic;
    TextView name_music;
    ImageView icon_delete_music;
    TextView name_Text2;
    TextView inforMusic;
    LinearLayout layoutBoder_Ani;
    /**
     * Counts previews built across instances. The interstitial is shown once the count reaches 4
     * and an ad is loaded, and then the count returns to 0.
     */
    static int count;
    /**
     * Full-preview overlay that shows the per-frame image d<frame>.png or d<frame>.jpg.
     * prepear_data_effect adds it last so it sits above all other overlays.
     */
    ImageView top_animation;
    int key_edit_logo = 0x00101101;
    /**
     * Request code for TextEditActivity. A RESULT_OK reapplies gradient, pattern and font to every
     * text group and refreshes both row labels.
     */
    final int KEY_EDIT_TEXT = 0x00101010;

    @Override
    protected void onPause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();

        // Clearing the gate stops onSurfaceTextureUpdated from moving overlays while the activity
        // is not visible.
        allow_running = false;

        pause = true;
        Log.d("Pause", "" + pause);

        super.onPause();
    }

    /**
     * On a return from pause, texts are hidden until the next frame sets them, and the video
     * restarts from the beginning. On the first resume after onCreate, pause is still false, so
     * only the flags are cleared.
     */
    @Override
    protected void onResume() {
        try {
            Log.d("Pause", "" + pause);
            if (pause) {
                resetLayoutAgain();
                if (mediaPlayer != null) {
                    // Seeking to 0 restarts the 30 fps frame index at 0 too, so the keyframes and
                    // the video line up again after a resume.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;
            }
            pause = false;
            // Re-arms the make button. Without this, a tap that opened the save screen would leave
            // the button dead when the user comes back.
            flagClick = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();

    }

    /**
     * Guards the make button against double taps. The first accepted tap sets it, and onResume
     * clears it.
     */
    boolean flagClick;
    /**
     * Index of the logo slot whose thumbnail was last tapped for cropping. It is set before the
     * crop activity starts.
     */
    int index_current_select_crop;

    /**
     * Deletes depth-first: all children first, then the directory itself. The first child that
     * fails stops the walk and returns false, leaving the rest in place. If listing throws, for
     * example on a null child array, the catch tries a single delete and returns false.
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
        // This delete only succeeds for a file or a directory already emptied above.
        return dir.delete();
    }

    /**
     * Hides every glitch text group by alpha, since the per-frame update restores alpha from
     * keyframes, and resizes the top overlay to the preview box. For a 720x1280 template on a 1080
     * px screen, the ratio is 0.5625, so the box is 648 x 1152.
     */
    public void resetLayoutAgain() {
        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setAlpha(0);
        }
        if (top_animation != null) {
            FrameLayout.LayoutParams parBoder_Ani;
            float ratiNew;
            ratiNew = ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y);
            if (ratiNew < 1) {
                parBoder_Ani = new FrameLayout.LayoutParams((int) (0.6 * witdhScreen), (int) (0.6 * witdhScreen / ratiNew));
                parBoder_Ani.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(parBoder_Ani);
            } else {
                // Landscape or square template: 96% of screen width. A 1920x1080 template on a
                // 1080 px screen gives 1036.8/1.7778, so the box is 1036 x 583.
                parBoder_Ani = new FrameLayout.LayoutParams((int) (0.96 * witdhScreen), (int) (0.96 * witdhScreen / ratiNew));
                parBoder_Ani.gravity = Gravity.CENTER;
                top_animation.setLayoutParams(parBoder_Ani);
            }
        }
    }

    /**
     * Called for each new frame on the texture. It only acts while the player is playing and
     * allow_running is set, and it lays out every overlay for the current frame.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xxUPDATE", "load");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (!allow_running) return;

            // Converts milliseconds to a 30 fps frame index. For example, 2500 ms gives
            // 2500*30/1000 = 75. Multiplying by 30L keeps the product in long arithmetic.
            int frame = (int) (mediaPlayer.getCurrentPosition() * 30L / 1000L);
            // Frames past the keyframe count are skipped, so the overlays keep whatever state the
            // last valid frame gave them.
            if (frame < 0 || frame >= MANAGER_DATA.NUMBER_KEY_FRAME) {
                return;
            }
            if (!allow_running) return;
            // Uses the same 96% or 60% split as resetLayoutAgain, so keyframe fractions map onto
            // the box the overlays live in.
            if ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y >= 1) {
                witdhCameraInScreen = (int) (0.96 * witdhScreen);
                heightCameraInScreen = (int) (0.96 * witdhScreen / ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y));
            } else {
                witdhCameraInScreen = (int) (0.6 * witdhScreen);
                heightCameraInScreen = (int) (0.6 * witdhScreen / ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y));
            }
            // One pass per logo ImageView. An exception from a missing keyframe, list entry or
            // file value only skips that logo for this frame.
            for (int i = 0; i < listImageAnimation.size(); i++) {
                try {
                    data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);

                    // Keyframe positions are in template video pixels. Dividing by the video size
                    // gives a 0–1 fraction that is later multiplied by the preview size.
                    float x = data.get(frame).pos_x / (float) MANAGER_DATA.video_size_X;
                    float y = data.get(frame).pos_y / (float) MANAGER_DATA.video_size_Y;
                    float rot = data.get(frame).rotate;
                    float scaleLogo;
                    // Falls back to a scale of 1.0 when there is no LOGO_DATA entry for this
                    // index.
                    try {
                        scaleLogo = MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO;
                    } catch (Exception e) {
                        scaleLogo = 1.0F;
                    }
                    float sz_bmp = data.get(frame).size * scaleLogo;
                    float alpha = data.get(frame).alpha;

                    // Logo aspect numbers for slot i+1, since infor.txt entries are 1-based. They
                    // are read from the file again for every logo on every frame.
                    int wR = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int hR = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    float ratio = (float) wR / (float) hR;

                    // Base size from the logo's own width in video pixels, scaled to the preview.
                    // Example: a preview width of 648, a video width of 720, and wR 360 and hR 480
                    // give a ratio of 0.75, so x = 324 and y = 432. For a portrait box with a wide
                    // logo, that value becomes the height instead.
                    if (witdhCameraInScreen < heightCameraInScreen) {
                        if (ratio <= 1) {
                            size_image_x = (int) (witdhCameraInScreen * (float) wR / (float) MANAGER_DATA.video_size_X);
                            size_image_y = (int) (size_image_x / ratio);
                        } else {
                            size_image_y = (int) (witdhCameraInScreen * (float) wR / (float) MANAGER_DATA.video_size_X);
                            size_image_x = (int) (size_image_y * ratio);
                        }
                    } else {
                        if (ratio < 1) {
                            size_image_x = (int) (witdhCameraInScreen * (float) wR / (float) MANAGER_DATA.video_size_X);
                            size_image_y = (int) (size_image_x / ratio);
                        } else {
                            size_image_x = (int) (witdhCameraInScreen * (float) wR / (float) MANAGER_DATA.video_size_X);
                            size_image_y = (int) (size_image_x / ratio);
                        }
                    }


                    if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                        // The keyframe size is a percentage. The margins centre the logo on the
                        // keyframe point: a width of 324 at 50% becomes 162, and with x = 0.5 in a
                        // 648 px box, left = 324 - 81 = 243.
                        paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * sz_bmp / 100), (int) (size_image_y * sz_bmp / 100));
                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                        paAnimation.leftMargin = (int) (witdhCameraInScreen * x - ((int) (size_image_x * sz_bmp / 100)) / 2);
                        paAnimation.topMargin = (int) (heightCameraInScreen * y - ((int) (size_image_y * sz_bmp / 100)) / 2);
                        listImageAnimation.get(i).setRotation(rot);
                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                        listImageAnimation.get(i).setImageBitmap(null);
                        // The bitmap is taken from LIST_BITMAP_LOGO on every frame, so a replaced
                        // entry in that list shows up without rebuilding the view.
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                        // A keyframe alpha of -1 leaves the view's alpha as it is. Any other value
                        // is a 0–100 percentage mapped to 0–1.
                        if (alpha != -1) {
                            listImageAnimation.get(i).setAlpha(alpha / 100);
                        }

                    } else {
                        paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * sz_bmp / 100), (int) (size_image_y * sz_bmp / 100));
                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                        paAnimation.leftMargin = (int) (witdhCameraInScreen * x - ((int) (size_image_x * sz_bmp / 100)) / 2);
                        paAnimation.topMargin = (int) (heightCameraInScreen * y - ((int) (size_image_y * sz_bmp / 100)) / 2);
                        listImageAnimation.get(i).setRotation(rot);
                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                        listImageAnimation.get(i).setImageBitmap(null);
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                        if (alpha != -1) {
                            listImageAnimation.get(i).setAlpha(alpha / 100);
                        }
                    }

                } catch (Exception e) {
                }
            }
            // One pass per text. arrayObject_TextView and LIST_TEXT_DATA are indexed like
            // listTextView, and an exception skips only that text for this frame.
            for (int m = 0; m < MANAGER_DATA.number_text; m++) {
                try {
                    dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(m);
                    float texgSize = 0;
                    try {
                        // Scales the text size from video pixels to preview pixels: SIZE_TEXT 80
                        // with a 648 px box and a 720 px video gives 72. If no text data exists,
                        // the size stays 0.
                        texgSize = witdhCameraInScreen * MANAGER_DATA.LIST_TEXT_DATA.get(m).SIZE_TEXT / MANAGER_DATA.video_size_X;
                    } catch (Exception e) {
                    }
                    listTextView.get(m).setSizeTextView(texgSize);

                    float x = dataText.get(frame).pos_x / (float) MANAGER_DATA.video_size_X;
                    float y = dataText.get(frame).pos_y / (float) MANAGER_DATA.video_size_Y;
                    float rot = dataText.get(frame).rotate;
                    float sz_Text = dataText.get(frame).size;
                    // Spacing is stored in thousandths of an em, so 50 becomes a letter spacing of
                    // 0.05.
                    listTextView.get(m).setLetterSpacing((float) MANAGER_DATA.LIST_TEXT_DATA.get(m).space_character / (float) 1000);
                    float strokeSize = witdhCameraInScreen * MANAGER_DATA.LIST_TEXT_DATA.get(m).stroke_size / MANAGER_DATA.video_size_X;
                    listTextView.get(m).setStrokeWidth((strokeSize));
                    listTextView.get(m).setStrokeColor(MANAGER_DATA.LIST_TEXT_DATA.get(m).stroke_color);
                    // A placeholder string is set and measured first to fill the default size
                    // fields. measure(0, 0) uses unspecified specs, so the result is the text's
                    // natural size. Texts 0 and 1 get their own placeholders, and any others share
                    // one.
                    listTextView.get(m).setText("INTRO MAKER");
                    if (m == 0) listTextView.get(m).setText("YOUR TEXT");
                    if (m == 1) listTextView.get(m).setText("YOUR TAGLINE");
                    listTextView.get(m).topText.measure(0, 0);
                    W_SIZE_TEXT_DEFAUL = listTextView.get(m).topText.getMeasuredWidth();
                    H_SIZE_TEXT_DEFAUL = listTextView.get(m).topText.getMeasuredHeight();
                    // The real text and colour go in before the second measurement, so the
                    // centring below uses the size of what is actually shown.
                    listTextView.get(m).setText(MANAGER_DATA.LIST_TEXT_DATA.get(m).TEXT_DATA);
                    listTextView.get(m).setTextColor(MANAGER_DATA.LIST_TEXT_DATA.get(m).TEXT_COLOR);
                    listTextView.get(m).topText.measure(0, 0);
                    int w_text = listTextView.get(m).topText.getMeasuredWidth();
                    int h_text = listTextView.get(m).topText.getMeasuredHeight();
                    // Every fifth frame the glitch copies sit exactly under the main text
                    int off_set = h_text;
                    if (frame % 5 == 0) {
                        off_set = 0;
                    }
                    w_text = listTextView.get(m).topText.getMeasuredWidth();
                    h_text = listTextView.get(m).topText.getMeasuredHeight();
                    parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parText.gravity = Gravity.TOP | Gravity.LEFT;
                    // Centres the main text on the keyframe point: the preview width times x,
                    // minus half the measured width.
                    parText.leftMargin = (int) (witdhCameraInScreen * x) - w_text / 2;
                    parText.topMargin = (int) (heightCameraInScreen * y) - h_text / 2;
                    listTextView.get(m).topText.setLayoutParams(parText);


                    parTextMidel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parTextMidel.gravity = Gravity.TOP | Gravity.LEFT;
                    // The copies are shifted by fractions of the text height. With h_text 90, the
                    // middle copy moves +3 px right and +2 px down (90/30, 90/32), and the bottom
                    // copy moves 3 px left and 2 px up (90/28, 90/40). On every fifth frame the
                    // offset is 0.
                    parTextMidel.leftMargin = (int) (witdhCameraInScreen * x) - w_text / 2 + (off_set / 30);
                    parTextMidel.topMargin = (int) (heightCameraInScreen * y) - h_text / 2 + (off_set / 32);
                    listTextView.get(m).middelText.setLayoutParams(parTextMidel);


                    parTextBottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    parTextBottom.gravity = Gravity.TOP | Gravity.LEFT;
                    parTextBottom.leftMargin = (int) (witdhCameraInScreen * x) - w_text / 2 - (off_set / 28);
                    parTextBottom.topMargin = (int) (heightCameraInScreen * y) - h_text / 2 - (off_set / 40);
                    listTextView.get(m).bottomText.setLayoutParams(parTextBottom);

                    float alpha = dataText.get(frame).alpha;
                    // For a glitch text, the whole group fades by keyframe alpha and the stroke is
                    // cleared. Otherwise only the top text takes the alpha, and both coloured
                    // copies stay hidden.
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(m).isGlitch_text) {
                        listTextView.get(m).setAlpha(alpha / 100);
                        listTextView.get(m).setStrokeColor(Color.TRANSPARENT);
                    } else {
                        listTextView.get(m).topText.setAlpha(alpha / 100);
                        listTextView.get(m).middelText.setAlpha(0);
                        listTextView.get(m).bottomText.setAlpha(0);
                    }
                    listTextView.get(m).setRotation(rot);
                    // The keyframe size is a percentage, so a value of 100 means a scale of 1.0.
                    listTextView.get(m).setScale(sz_Text / 100);
                } catch (Exception e) {
                }
            }
            try {
                // The static image is reapplied on every frame, from the bitmap that
                // loadBitmapPhoto loaded once.
                if (static_image_view != null && bitmap_static != null) {
                    static_image_view.setImageBitmap(bitmap_static);
                }
                // The per-frame overlay is decoded from disk on every frame, preferring
                // d<frame>.png over .jpg. When neither file exists, the previous bitmap stays on
                // screen.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".png")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitMaptop = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".png", options);
                    if (top_animation != null) {
                        top_animation.setImageBitmap(null);
                        top_animation.destroyDrawingCache();
                        top_animation.setImageBitmap(bitMaptop);
                    }
                } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".jpg")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitMaptop = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + frame + ".jpg", options);
                    if (top_animation != null) {
                        top_animation.setImageBitmap(null);
                        top_animation.destroyDrawingCache();
                        top_animation.setImageBitmap(bitMaptop);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    boolean pressReady;

    /**
     * Reads the effect folder name from the "source_link" extra and builds the screen. If
     * infor.txt exists, MANAGER_DATA is reset and loadBitmapPhoto is started, and that task
     * creates the player when it finishes; otherwise the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = MainActivityGlitchUpdate.this.getWindow();
            window.setStatusBarColor(Color.parseColor("#181818"));
            window.setNavigationBarColor(Color.parseColor("#242424"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // Orientation is only requested on versions other than API 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        name_effect = getIntent().getStringExtra("source_link");
        getIntent().getStringExtra("icon_link");
        Display display = getWindowManager().getDefaultDisplay();
        // Raw display size in pixels. It is stored in static fields so every sizing expression in
        // this class can read it.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        MobileAds.initialize(MainActivityGlitchUpdate.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        initLayoutScrollMain();
        loadAdViewButtomLayout();
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();
            // Adds a block of 10% of the screen height at the end of the scrolling content, under
            // the menu rows.
            FrameLayout layoutBottomTop = Util.createFrameBottom(MainActivityGlitchUpdate.this, 0, 0, witdhScreen, (int) (0.1f * heightScreen));
            layoutAd.addView(layoutBottomTop);
        } else
            finish();
        // Starts loading an interstitial when the counter is already 4 or more, so one may be
        // ready when initLayoutVideoAndCofirmButton checks it.
        if (count >= 4) {
            loadAdmobFULL();
        }
    }

    /**
     * Builds a scroll view sized to the screen minus the banner height and a 0.5% gap, with title
     * and menu frames inside, then calls initTitle and initVideoLayout. initVideoLayout reassigns
     * scrollView, layoutCotain and layoutMenu, so later code works on the second set.
     */
    public void initLayoutScrollMain() {
        AdSize adaptiveSize = getAdSize();
        FrameLayout.LayoutParams parScroll = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen * 0.005) - adaptiveSize.getHeightInPixels(MainActivityGlitchUpdate.this));
        parScroll.gravity = Gravity.TOP;
        scrollView = new ScrollView(MainActivityGlitchUpdate.this);
        scrollView.setLayoutParams(parScroll);
        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(MainActivityGlitchUpdate.this);
        FrameLayout.LayoutParams parCotain = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(parCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams parLayoutContain = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams parLayoutTitle = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        parLayoutTitle.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(MainActivityGlitchUpdate.this);
        layoutContainTitle = new FrameLayout(MainActivityGlitchUpdate.this);
        layoutMenu.setLayoutParams(parLayoutContain);
        layoutContainTitle.setLayoutParams(parLayoutContain);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        initTitle();
        initVideoLayout();
    }

    /**
     * Adds a bottom strip as tall as the adaptive banner plus 0.5% of the screen and puts the
     * banner in it. The label added after the AdView is drawn in front of it at half opacity.
     */
    public void loadAdViewButtomLayout() {
        AdSize adaptiveSize = getAdSize();
        FrameLayout layout = Util.createFrameBottom(MainActivityGlitchUpdate.this, 0, (int) (heightScreen * 0.00), witdhScreen, (int) (adaptiveSize.getHeightInPixels(MainActivityGlitchUpdate.this) + (heightScreen * 0.005)));
        layoutRoot.addView(layout);
        adView = new AdView(this);
        FrameLayout.LayoutParams paAds2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paAds2.gravity = Gravity.TOP;
        paAds2.topMargin = (int) (0.005 * (float) heightScreen);
        adView.setLayoutParams(paAds2);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adaptiveSize);
        layout.addView(adView);
        layout.setBackgroundColor(Color.parseColor("#242424"));
        // No banner request is made once the purchase flag is set, so the strip shows only the
        // label.
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);
        }
        TextView textLabel1 = new TextView(MainActivityGlitchUpdate.this);
        FrameLayout.LayoutParams pa1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pa1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pa1.topMargin = (int) (0.02 * heightScreen);
        textLabel1.setLayoutParams(pa1);
        textLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLabel1.setTypeface(textLabel1.getTypeface(), Typeface.NORMAL);
        textLabel1.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(textLabel1);
        textLabel1.setText("Space for Ad. Loading Ad..");
        textLabel1.setAlpha(0.5f);
    }

    /**
     * Loads an interstitial asynchronously. The field holds the ad after a successful load and
     * null after a failure; the show call in initLayoutVideoAndCofirmButton checks for null.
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
     * The adaptive banner API takes a width in dp, so pixels are divided by density. For example,
     * 1080 px at density 2.625 gives 411 dp.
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
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * Runs after the background load. It creates the player first, because loadMedia uses it once
     * the surface exists, and then adds a TextureView that fills videoLayout. Registering this
     * activity as the listener makes onSurfaceTextureAvailable start the FFmpeg build.
     */
    public void initLayoutVideoAndCofirmButton() {

        createMediaPlayer();
        textureView = new TextureView(MainActivityGlitchUpdate.this);
        float ratiNew = ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y);
        videoLayout.addView(textureView);
        textureView.setSurfaceTextureListener(MainActivityGlitchUpdate.this);
        FrameLayout.LayoutParams parBoder_Ani;
        if (ratiNew < 1) {
            parBoder_Ani = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parBoder_Ani.gravity = Gravity.CENTER;
            textureView.setLayoutParams(parBoder_Ani);
            videoLayout.setLayoutParams(parBoder_Ani);
        } else {
            parBoder_Ani = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parBoder_Ani.gravity = Gravity.CENTER;
            textureView.setLayoutParams(parBoder_Ani);
            videoLayout.setLayoutParams(parBoder_Ani);
        }
        // ADs
        count++;
        // The interstitial is shown on the fourth or later preview build, and only if one has
        // loaded. The counter returns to 0 only when the ad is shown.
        if (count >= 4 && mInterstitialAd != null) {
            mInterstitialAd.show(MainActivityGlitchUpdate.this);
            count = 0;
        }
    }

    /**
     * Builds a dialog with a banner image and two buttons. Cancel dismisses it. Create dismisses
     * it and launches another app by package name, or opens its store listing when no launch
     * intent exists. Any old dialog is dismissed first so only one is kept.
     */
    public void showADS_LOGO_MAKER() {
        try {
            if (exit_Dialog != null) {
                if (exit_Dialog.isShowing())
                    exit_Dialog.dismiss();
                exit_Dialog = null;
            }
            exit_Dialog = new Dialog(MainActivityGlitchUpdate.this);
            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);
            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);
            FrameLayout layoutRoot = exit_Dialog.findViewById(R.id.layoutRoot);
            FrameLayout mainLayout = Util.createFrameCenter(MainActivityGlitchUpdate.this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutRoot.addView(mainLayout);
            // The dialog is 94% of the screen wide, and its height is a 16:9 share of that width
            // plus 8% of the screen height. On a 1080x2340 screen that is 1015 wide and 571 + 187
            // = 758 high.
            FrameLayout.LayoutParams parMainLayout = new FrameLayout.LayoutParams((int) (witdhScreen * 0.94), (int) (witdhScreen * 0.94 * 9.0 / 16.0) + (int) (heightScreen * 0.08f));
            parMainLayout.gravity = Gravity.CENTER;
            layoutRoot.setLayoutParams(parMainLayout);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#ffffff"));
            mainLayout.setBackground(gd);
            mainLayout.setAlpha(1);
            ImageView imageView = Util.createImageViewCenterTop(MainActivityGlitchUpdate.this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            imageView.setPadding((int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01));
            layoutRoot.addView(imageView);
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "icon_menu/banner" + ".jpg")).into(imageView);

            // The two buttons sit 17% of the width left and right of centre and 2.5% up from the
            // bottom, each 29% by 10% of the width.
            FrameLayout buttonCancel = Util.createFrameBottomCenter(this, -(int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(buttonCancel);
            GradientDrawable gd3 = new GradientDrawable();
            gd3.setCornerRadius((int) (0.01 * witdhScreen));
            gd3.setColor(Color.parseColor("#afafc0"));
            buttonCancel.setBackground(gd3);
            TextView textView = Util.createTextViewCenter(getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.0 * heightScreen), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setText("Cancel");
            Util.setTextAppearance(textView, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setLetterSpacing(0.09f);
            textView.setTextColor(Color.parseColor("#ffffff"));
            buttonCancel.addView(textView);
            FrameLayout buttonCreate = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025), (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutRoot.addView(buttonCreate);
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setColor(Color.parseColor("#8338ec"));
            gd2.setCornerRadius((int) (0.01 * witdhScreen));
            buttonCreate.setBackground(gd2);
            TextView textView2 = Util.createTextViewCenter(getApplicationContext(), (int) (0.0 * witdhScreen), (int) (0.0 * heightScreen), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView2.setText("CREATE");
            Util.setTextAppearance(textView2, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);
            textView2.setGravity(Gravity.CENTER);
            textView2.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView2.setLetterSpacing(0.09f);
            textView2.setTextColor(Color.parseColor("#ffffff"));
            buttonCreate.addView(textView2);

            // Listening
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (exit_Dialog != null)
                            exit_Dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            buttonCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (exit_Dialog != null)
                            exit_Dialog.dismiss();
                    } catch (Exception e) {
                        // If dismissing throws, the handler returns and the other app is not
                        // opened.
                        return;
                    }

                    try {
                        Intent i = null;
                        try {
                            i = getPackageManager().getLaunchIntentForPackage("com.video.logomaker");
                        } catch (Exception e) {
                        }
                        // getLaunchIntentForPackage gives null when the package is not installed,
                        // so the view intent is the fallback.
                        if (i == null) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW)
                                    .setData(Uri
                                            .parse("https://play.google.com/store/apps/details?id=com.video.logomaker")));
                        } else {
                            startActivity(i);
                        }

                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }


    }

    /**
     * Builds the preview box and the menu rows. The template aspect ratio is read from the example
     * video's infor.txt and decides both the box size and the row order. The row counts read at
     * the end enable or dim the logo and text rows.
     */
    public void initVideoLayout() {

        FrameLayout.LayoutParams parScroll = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        parScroll.topMargin = (int) (heightScreen * 0.05);
        scrollView = new ScrollView(MainActivityGlitchUpdate.this);
        scrollView.setLayoutParams(parScroll);
        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(MainActivityGlitchUpdate.this);
        FrameLayout.LayoutParams parCotain = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(parCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams parLayoutContain = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams parLayoutTitle = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        parLayoutTitle.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(MainActivityGlitchUpdate.this);
        layoutAd = new FrameLayout(MainActivityGlitchUpdate.this);
        layoutMenu.setLayoutParams(parLayoutContain);
        layoutAd.setLayoutParams(parLayoutContain);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions requestOption2 = new RequestOptions();
        requestOption2.dontAnimate();
        requestOption2.priority(Priority.HIGH);
        // BG_LAYOUT
        cardView = new CardView(MainActivityGlitchUpdate.this);
        float ratiCam = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(name_effect) + "/infor.txt");
        // A ratio of 0 falls back to 9:16. For example, 0.5625 on a 1080 px screen gives a 648 x
        // 1152 box.
        if (ratiCam == 0) ratiCam = 9f / 16;
        // Portrait template: the logo row sits at high_video + 10% and is half the width, music at
        // +12%, text 1 at +25%, text 2 at +33%, and the make button at +41%. The landscape branch
        // orders them logo, text 1, text 2, music, make at +3%, +13%, +23%, +33% and +45%.
        if (ratiCam < 1) {
            FrameLayout.LayoutParams parBG = new FrameLayout.LayoutParams((int) (0.6f * witdhScreen), (int) (0.6f * witdhScreen / ratiCam));
            parBG.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parBG.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(parBG);
            cardView.setRadius((int) (0.017 * ListDesignSlideshowActivity.witdhScreen));
            cardView.setElevation(0);
            bg = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, (int) (heightScreen * 0.0), (int) (0.6f * witdhScreen), (int) (0.6f * witdhScreen / ratiCam));
            videoLayout = Util.createFrameCenter(MainActivityGlitchUpdate.this, 0, 0, (int) (0.6f * witdhScreen), (int) (0.6f * witdhScreen / ratiCam));
            high_video = (int) (0.6f * witdhScreen / ratiCam);
            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.1), (int) (0.495 * witdhScreen), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);
            LAYOUT_MUSIC = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.12), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_MUSIC);
            LAYOUT_TEXT_1 = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.25), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.25) + (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);
            layoutBottom = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.41), witdhScreen, (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);
        } else {
            FrameLayout.LayoutParams parBG = new FrameLayout.LayoutParams((int) (0.96 * witdhScreen), (int) (0.96 * witdhScreen / ratiCam));
            parBG.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parBG.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(parBG);
            cardView.setRadius((int) (0.018 * ListDesignSlideshowActivity.witdhScreen));
            cardView.setElevation(0);
            bg = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, (int) (heightScreen * 0.0), (int) (0.96 * witdhScreen), (int) (0.96 * witdhScreen / ratiCam));
            videoLayout = Util.createFrameCenter(MainActivityGlitchUpdate.this, 0, 0, (int) (0.96 * witdhScreen), (int) (0.96 * witdhScreen / ratiCam));
            high_video = (int) (0.96 * witdhScreen / ratiCam);
            LAYOUT_LOGO_EDIT = Util.createFrameTopLEFT(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT);
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.RED);
            LAYOUT_TEXT_1 = Util.createFrameTopLEFT(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_1);
            LAYOUT_TEXT_2 = Util.createFrameTopRight(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.23), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_MUSIC = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.33), witdhScreen, (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_MUSIC);
            layoutBottom = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, high_video + (int) (heightScreen * 0.45), witdhScreen, (int) (heightScreen * 0.15));
            layoutMenu.addView(layoutBottom);
        }
        // videoLayout holds the texture view and every overlay. It sits inside bg, which sits
        // inside the rounded card, so all of them share the card's corner radius.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
        // ICON EDIT_LOGO
        ImageView IMAGE_EDIT_LOGO = Util.createImageViewLeft(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35));
        LAYOUT_LOGO_EDIT.addView(IMAGE_EDIT_LOGO);
        // Glide loads are skipped once the activity is finishing, because the view may no longer
        // be shown.
        if (!isFinishing()) {
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "design/icon_logo.png")).apply(requestOption2).into(IMAGE_EDIT_LOGO);
        }
        TextView nameTextView = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35) + (int) (0.1 * witdhScreen), (int) (0.0 * ListDesignSlideshowActivity.heightScreen), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(nameTextView, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTextView.setText("EDIT LOGO");
        nameTextView.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT.addView(nameTextView);
        LAYOUT_LOGO_EDIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitchUpdate.this, LogoEditActivity.class);
                startActivityForResult(intent, 123456);
            }
        });


        // ICON EDIT_TEXT 1
        ImageView IMAGE_EDIT_TEXT_1 = Util.createImageViewLeft(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35));
        LAYOUT_TEXT_1.addView(IMAGE_EDIT_TEXT_1);
        if (!isFinishing()) {
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "design/icon_text.png")).apply(requestOption2).into(IMAGE_EDIT_TEXT_1);
        }
        // The text count is read directly here because the background task may not have filled
        // MANAGER_DATA yet. It is read again further down, where visibility is reset.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (MANAGER_DATA.number_text <= 0) {
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }
        name_Text1 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35) + (int) (0.1 * witdhScreen), (int) (0.0 * ListDesignSlideshowActivity.heightScreen), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);
        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_1.addView(name_Text1);
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitchUpdate.this, TextEditActivity.class);
                // The "number_text" extra is the 0-based index of the text to edit: 0 for this row
                // and 1 for the second row.
                intent.putExtra("number_text", 0);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });
        // ICON EDIT_TEXT 2
        ImageView IMAGE_EDIT_TEXT_2 = Util.createImageViewLeft(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35));
        LAYOUT_TEXT_2.addView(IMAGE_EDIT_TEXT_2);
        if (!isFinishing()) {
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "design/icon_text.png")).apply(requestOption2).into(IMAGE_EDIT_TEXT_2);
        }
        name_Text2 = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35) + (int) (0.1 * witdhScreen), (int) (0.0 * ListDesignSlideshowActivity.heightScreen), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);
        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int getNumberText = MANAGER_DATA.number_text;
        name_Text2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_2.addView(name_Text2);
        LAYOUT_TEXT_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGlitchUpdate.this, TextEditActivity.class);
                intent.putExtra("number_text", 1);
                startActivityForResult(intent, KEY_EDIT_TEXT);
            }
        });

        // ICON MUSIC
        ImageView IMAGE_MUSIC = Util.createImageViewLeft(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35));
        LAYOUT_MUSIC.addView(IMAGE_MUSIC);
        if (!isFinishing()) {
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "design/icon_music.png")).apply(requestOption2).into(IMAGE_MUSIC);
        }
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35) + (int) (0.1 * witdhScreen), (int) (0.0 * ListDesignSlideshowActivity.heightScreen), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, MainActivityGlitchUpdate.this, android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_MUSIC.addView(name_music);
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the folder of trimmed music before the picker opens.
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent = new Intent(MainActivityGlitchUpdate.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });
        // ICON MUSIC NEXT
        ImageView IMAGE_MUSIC_NEXT = Util.createImageViewRight(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.25), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.25));
        LAYOUT_MUSIC.addView(IMAGE_MUSIC_NEXT);
        if (!isFinishing()) {
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "icon/music_next_b.png")).apply(requestOption2).into(IMAGE_MUSIC_NEXT);
        }

        // ICON DELETE
        icon_delete_music = Util.createImageViewRight(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "icon/delete_icon_b.png")).apply(requestOption2).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no = false;
                name_music.setText("Replace music");
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.VISIBLE);
                }
                String mainInput = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                if (!Util.checkExitFile(mainInput)) {
                    mainInput = AppUtil.getPath_source_video_ex();
                }
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String path_trim_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String path_add_temp = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String path_audioTrim_Ex = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = path_audioTrim_Ex;
                // The duration is in milliseconds, so 15000 becomes "-t 15.0". The command string
                // is split on spaces into an argument array.
                String ffmpeg_command_trim = "-ss 0:0:0 -i " + mainInput + " -t " + (MANAGER_DATA.duration_video / 1000f) + " -c copy " + path_trim_temp;
                // The second command copies both streams without re-encoding. -shortest ends the
                // output at the shorter input, and -s carries the template size.
                String[] arrfanss_mul_2 = new String[]{"-i", path_trim_temp, "-i", path_audioTrim_Ex, "-codec", "copy", "-shortest", "-s",
                        MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, path_add_temp};
                String[] arrfanss_mul_1_1 = ffmpeg_command_trim.split(" ");
                ArrayList<String[]> pramaNew = new ArrayList<>();
                pramaNew.add(arrfanss_mul_1_1);
                pramaNew.add(arrfanss_mul_2);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
                }
                // Starting at index 0 runs the trim first. exeFFmpeg then chains the mux and loads
                // the result.
                exeFFmpeg(pramaNew, 0, path_add_temp);
            }
        });
        // ICON MAKING
        ImageView IMAGE_MAKING = Util.createImageViewCenter(MainActivityGlitchUpdate.this, 0, -(int) (heightScreen * 0.01), (int) (witdhScreen * 0.97), (int) ((witdhScreen * 0.97 * 150.0 / 720.0)));
        Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "icon/icon_making.png")).apply(requestOption2).into(IMAGE_MAKING);
        layoutBottom.addView(IMAGE_MAKING);
        IMAGE_MAKING.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making a video needs a logo path for every image slot. loadBitmapPhoto only adds
                // a path when its bitmap loaded, so a failed slot blocks this button.
                if (MANAGER_DATA.LIST_LINK_LOGO.size() != MANAGER_DATA.number_image) {
                    Toast.makeText(MainActivityGlitchUpdate.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ignores repeated taps until onResume clears the flag.
                if (flagClick) {
                    return;
                }
                flagClick = true;
                Intent intent = new Intent(MainActivityGlitchUpdate.this, SaveActivityMediaEncoderGlitch.class);
                intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                intent.putExtra("encode", true);
                startActivity(intent);
                // This screen finishes after the save screen starts, so back from the save screen
                // does not return here.
                finish();
            }
        });
        inforMusic = new TextView(MainActivityGlitchUpdate.this);
        FrameLayout.LayoutParams parmusicLength = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        parmusicLength.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        inforMusic.setLayoutParams(parmusicLength);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inforMusic.setTextColor(Color.parseColor("#808080"));
        inforMusic.setText("Music may be subject to copyright!");

        if (ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect) + "/infor.txt") == 1) {
            layoutBottom.addView(inforMusic);
        }
        try {
            LAYOUT_LOGO_EDIT.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#212121"));
        } catch (Exception e) {

        }
        // NUMBER
        MANAGER_DATA.number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

        LAYOUT_TEXT_1.setVisibility(View.VISIBLE);
        LAYOUT_TEXT_2.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT.setVisibility(View.VISIBLE);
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

        if (MANAGER_DATA.number_image == 0) {
            LAYOUT_LOGO_EDIT.setEnabled(false);
            LAYOUT_LOGO_EDIT.setAlpha(0.3f);
        }

        if (MANAGER_DATA.number_image == 1) {
            LAYOUT_LOGO_EDIT.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the window to keep the soft keyboard hidden. A null activity is ignored.
     */
    public static void hideKeyboard(Activity mActivity) {
        if (mActivity != null) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    Dialog dialog;

    /**
     * Back first closes the dialog field if it is showing and hides the keyboard. Only when no
     * dialog is open does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(MainActivityGlitchUpdate.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds a square thumbnail for one logo slot. Tapping it records the slot and opens the crop
     * screen locked to that slot's aspect numbers, with infor.txt indexed from 1. A selected slot
     * also gets a red outline card centred over the thumbnail.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutBoder, final String link, final int index, boolean isSelected) {
        RequestOptions requestOption = new RequestOptions();
        requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOption.centerCrop();
        FrameLayout layoutItem = Util.createLayerFrameContainofLine(MainActivityGlitchUpdate.this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView imageItem = Util.createImageView(MainActivityGlitchUpdate.this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
        Glide.with(MainActivityGlitchUpdate.this).load(link).apply(requestOption).into(imageItem);
        layoutItem.addView(imageItem);
        layoutBoder.addView(layoutItem);
        imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index_current_select_crop = index;
                int wR = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int hR = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                CropImage.activity(Uri.fromFile(new File(link))).setAspectRatio(wR, hR).start(MainActivityGlitchUpdate.this);
            }
        });
        if (isSelected) {
            MaterialCardView selectBorder = new MaterialCardView(MainActivityGlitchUpdate.this);
            // The outline is 65% of the 150/720 icon strip, about 142 px on a 1080 px screen.
            FrameLayout.LayoutParams parBorder = new FrameLayout.LayoutParams((int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.65), (int) ((witdhScreen * 0.97 * 150.0 / 720.0) * 0.65));
            parBorder.gravity = Gravity.CENTER;
            selectBorder.setLayoutParams(parBorder);
            selectBorder.setCardBackgroundColor(Color.TRANSPARENT);
            selectBorder.setStrokeColor(Color.RED);
            selectBorder.setStrokeWidth((int) (heightScreen * 0.004));
            layoutItem.addView(selectBorder);
        }
    }

    /**
     * Adds a top bar 5% of the screen high whose back icon finishes the activity.
     */
    public void initTitle() {
        RequestOptions requestOption2 = new RequestOptions();
        requestOption2.dontAnimate();
        requestOption2.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(MainActivityGlitchUpdate.this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);
        ImageView IMAGE_BACK = Util.createImageViewLeft(MainActivityGlitchUpdate.this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.028), (int) (heightScreen * 0.028));
        Glide.with(MainActivityGlitchUpdate.this).load(Uri.parse("file:///android_asset/" + "icon/icon_back.png")).apply(requestOption2).into(IMAGE_BACK);
        layoutTop.addView(IMAGE_BACK);
        IMAGE_BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textMusicBy = new TextView(MainActivityGlitchUpdate.this);
        FrameLayout.LayoutParams parMusicBy = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        parMusicBy.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parMusicBy.topMargin = (int) (heightScreen * 0.01);
        textMusicBy.setLayoutParams(parMusicBy);
        textMusicBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textMusicBy.setTypeface(textMusicBy.getTypeface(), Typeface.NORMAL);
        textMusicBy.setTextColor(Color.parseColor("#ffffff"));
        textMusicBy.setText("Music by");
    }


    /**
     * Background load of the effect folder into MANAGER_DATA: video metadata, logo bitmaps,
     * per-frame keyframes for logos and texts, text styles and the optional static image.
     * onPostExecute then creates the player and texture view on the main thread.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String trimVIdeo;
        String name_effect;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The player and surface are only created after the data is ready, so the first
            // texture callbacks always find keyframes and text data.
            initLayoutVideoAndCofirmButton();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();
            Environment.getExternalStorageDirectory().getPath();
            Bitmap bitmap = null;
            int number_images = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_images;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.LIST_LOGO_DATA.clear();
            MANAGER_DATA.LIST_TEXT_DATA.clear();
            // Sample-image index that cycles 1 to 6, so slot 7 reuses sample 1.
            int index = 0;
            for (int i = 1; i <= number_images; i++) {
                index++;
                if (index > 6)
                    index = 1;
                try {
                    String pathFile = AppUtil.getPath_source_effect(name_effect) + "/icon" + i + ".png";
                    // The template's own icon<i>.png comes first. Otherwise the sample folder is
                    // used, copied from assets when d<index>.jpg is absent, and .png is preferred
                    // over .jpg.
                    if (!Util.checkExitFile(pathFile)) {
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex() + "/d" + index + ".jpg")) {
                            Util.doCopyAssets(MainActivityGlitchUpdate.this, getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        }
                        pathFile = AppUtil.getPath_source_image_ex() + "/d" + index + ".png";
                        if (!Util.checkExitFile(pathFile)) {
                            pathFile = AppUtil.getPath_source_image_ex() + "/d" + index + ".jpg";
                        }
                    }

                    int wR = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int hR = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                    // Blocks this background thread until Glide decodes the image centre-cropped
                    // to the slot's aspect numbers, for example 360 x 480.
                    bitmap = Glide.with(MainActivityGlitchUpdate.this).asBitmap().load(pathFile).apply(requestOptions).submit(wR, hR).get();
                    // Path and bitmap are added only together, which keeps LIST_LINK_LOGO and
                    // LIST_BITMAP_LOGO the same length. The make button compares that length with
                    // number_image.
                    if (bitmap != null) {
                        MANAGER_DATA.LIST_LINK_LOGO.add(pathFile);
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }
                    boolean isShape = ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // Every slot that gets this far receives default logo data with a scale of
                    // 1.0. An exception earlier in the slot skips this step.
                    MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(isShape, false, 1.0F, null));
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // Each data<j>.txt holds one line per frame of space-separated numbers. Field 0 is not
            // read; fields 1 to 4 go to FaceData in order; field 5, when present, is alpha; field
            // 6, when present, is the fade speed.
            for (int j = 1; j <= number_images; j++) {
                String name_data = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + j + ".txt");
                // A missing data file ends the loop, so later logos have no keyframe list and the
                // per-frame update skips them.
                if (null == name_data)
                    break;
                String[] name_dt = name_data.split("\n");
                ArrayList<FaceData> dataText = new ArrayList<FaceData>();
                for (int k = 0; k < name_dt.length; k++) {

                    String[] str = name_dt[k].split(" ");
                    float x = Float.parseFloat(str[1]);
                    float y = Float.parseFloat(str[2]);
                    float z = Float.parseFloat(str[3]);
                    float coner = Float.parseFloat(str[4]);
                    if (str.length > 5) {
                        if (str.length > 6) {
                            float alpha = Float.parseFloat(str[5]);
                            float speedTranFade = Float.parseFloat(str[6]);
                            dataText.add(new FaceData(x, y, z, coner, alpha, speedTranFade));
                        } else {
                            float alpha = Float.parseFloat(str[5]);
                            dataText.add(new FaceData(x, y, z, coner, alpha, 0));
                        }
                    } else
                        dataText.add(new FaceData(x, y, z, coner));
                    Log.d("xxxxx" + k, x + " " + y + " " + z);
                }
                MANAGER_DATA.arrayObject.add(dataText);
            }

            try {
                // Text keyframes come from text/text<h>.txt in the same line format as the logo
                // data files. A missing file returns from doInBackground, which also skips the
                // static image check below; onPostExecute still runs.
                for (int h = 1; h <= MANAGER_DATA.number_text; h++) {

                    String name_data_Text = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text" + h + ".txt");
                    if (null == name_data_Text)
                        return null;
                    String[] name_dt_Text = name_data_Text.split("\n");
                    ArrayList<FaceData> dataText = new ArrayList<FaceData>();
                    for (int k = 0; k < name_dt_Text.length; k++) {

                        String[] str = name_dt_Text[k].split(" ");
                        float x = Float.parseFloat(str[1]);
                        float y = Float.parseFloat(str[2]);
                        float z = Float.parseFloat(str[3]);
                        float coner = Float.parseFloat(str[4]);
                        if (str.length > 5) {
                            if (str.length > 6) {
                                float alpha = Float.parseFloat(str[5]);
                                float speedTranFade = Float.parseFloat(str[6]);
                                dataText.add(new FaceData(x, y, z, coner, alpha, speedTranFade));
                            } else {
                                float alpha = Float.parseFloat(str[5]);
                                dataText.add(new FaceData(x, y, z, coner, alpha, 0));
                            }
                        } else
                            dataText.add(new FaceData(x, y, z, coner));
                        Log.d("xxxxx" + k, x + " " + y + " " + z);
                    }
                    MANAGER_DATA.arrayObject_TextView.add(dataText);
                    int colorText = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", h);
                    // Each text starts as "YOUR TEXT" in the colour from infor.txt. It uses the
                    // template font when text/font.ttf exists.
                    TEXT_DATA data = new TEXT_DATA("YOUR TEXT", colorText, null);
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                        data.setFont(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf");
                    }
                    data.setSIZE_TEXT(ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", h));
                    int space = ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", h);
                    float size_stroke = ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", h);
                    int color_stroke = ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", h);
                    // Glitch copies are on unless infor.txt marks this text with a value of 1.
                    boolean isGlitchAbility = (1 != ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", h));
                    // pattern<h>.jpg, when present, becomes this text's pattern.
                    // prepear_data_effect applies it to the view.
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern" + h + ".jpg")) {
                        data.PATTERN_TEXT = AppUtil.getPath_source_effect(name_effect) + "/pattern" + h + ".jpg";
                    }
                    data.setSpace_character(space);
                    data.setStroke_size(size_stroke);
                    data.setStroke_color(color_stroke);
                    data.setGlitch_text(isGlitchAbility);

                    MANAGER_DATA.LIST_TEXT_DATA.add(data);

                }

            } catch (Exception e) {

            }

            // Check Static
            try {
                // The static image is loaded once at its source size and reapplied on every frame
                // by the texture update.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivityGlitchUpdate.this).asBitmap().load(AppUtil.getPath_source_effect_static_image(name_effect)).submit().get();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return null;
        }
    }
    // Video

    private void loadMedia(String path) {
        if (surface == null) {
            return;
        }
        try {
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(path);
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
            // Play video when the media source is ready for playback.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    allow_running = true;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Detaches the surface before release and clears the field, so later null checks skip the
     * player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases the player and surface and cancels any running FFmpeg command. An exception at any
     * step skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView = null;
            FFmpeg.cancel();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Set when a user-picked music file should be muxed into the preview.
     * onSurfaceTextureAvailable uses it to choose its branch and clears it at the end.
     */
    boolean flag_no = false;

    /**
     * Each time a surface becomes available, this wraps it, clears the temp folder, rebuilds the
     * overlay views and starts the two-step FFmpeg build. Without a picked song, it uses the
     * stored music when that file exists and the template audio otherwise. With a picked song, it
     * builds new_audio.mp4 from the folder's video.mp4 when that file exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        resetLayoutAgain();
        if (flag_no == false) {

            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String mainInput = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(mainInput)) {
                mainInput = AppUtil.getPath_source_video_ex();
            }
            String pathVideo = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String path_trim_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

            String path_audioTrim_Ex = MANAGER_DATA.LINK_MUSIC;
            if (!Util.checkExitFile(path_audioTrim_Ex)) {
                path_audioTrim_Ex = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = path_audioTrim_Ex;
            } else {
                String name_music = new File(path_audioTrim_Ex).getName();
                // Long file names are shortened to 19 characters plus "..". A 25-character name
                // becomes 21 characters.
                name_music = name_music.length() > 20 ? name_music.substring(0, 19) + ".." : name_music;
                this.name_music.setText(name_music);
            }
            // This branch trims with -ss 0 and -to, which for a start of 0 covers the same span as
            // -t with the duration.
            String ffmpeg_command_trim = "-ss 0 -i " + mainInput + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + path_trim_temp;


            String[] arrfanss_mul_1_1 = ffmpeg_command_trim.split(" ");
            String[] arrfanss_mul_2 = new String[]{"-i", path_trim_temp, "-i", path_audioTrim_Ex, "-codec", "copy", "-shortest", "-s",
                    MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, pathVideo};
            ArrayList<String[]> pramaNew = new ArrayList<>();
            pramaNew.add(arrfanss_mul_1_1);
            pramaNew.add(arrfanss_mul_2);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
            }
            exeFFmpeg(pramaNew, 0, pathVideo);

        } else {
            if (mediaPlayer != null)
                mediaPlayer.stop();
            icon_delete_music.setVisibility(View.VISIBLE);
            String pathVideo = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String mainInput = AppUtil.getPath_source_video_ex();
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4"))
                mainInput = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";
            String path_trim_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no = true;
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            if (Util.checkExitFile(link_new_audio)) {
                String name_music = new File(link_new_audio).getName();
                name_music = name_music.length() > 20 ? name_music.substring(0, 19) + ".." : name_music;
                this.name_music.setText(name_music);
            } else {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            }
            String ffmpeg_command_trim = "-ss 0:0:0 -i " + mainInput + " -t " + (MANAGER_DATA.duration_video / 1000f) + " -c copy " + path_trim_temp;
            String[] arrfanss_mul_2 = new String[]{"-i", path_trim_temp, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s",
                    MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, pathVideo};
            String[] arrfanss_mul_1_1 = ffmpeg_command_trim.split(" ");
            ArrayList<String[]> pramaNew = new ArrayList<>();
            pramaNew.add(arrfanss_mul_1_1);
            pramaNew.add(arrfanss_mul_2);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
            }
            exeFFmpeg(pramaNew, 0, pathVideo);
        }
        // Clears the flag, so the next surface goes back to the stored or template music unless a
        // new pick sets it again.
        flag_no = false;
    }

    /**
     * Runs the command list one step at a time. index counts the commands already done: it is
     * incremented, and command index-1 runs. On success with commands left, it recurses. After the
     * last one, it stores the output path and loads it. Any failure shows a toast and finishes the
     * activity.
     */
    public void exeFFmpeg(ArrayList<String[]> pramaNew, int index, final String pathVideo) {
        index++;
        final int index_final = index;
        FFmpeg.executeAsync(pramaNew.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // With two commands: the call with 0 runs command 0, and index_final is 1.
                    // Since 1 < 2, it recurses with 1 and runs command 1, and index_final is 2.
                    // Since 2 >= 2, the video is loaded.
                    if (index_final >= pramaNew.size()) {
                        DialogLoading.dimissedDialog();
                        linkVideo = pathVideo;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(pathVideo);
                    } else {
                        exeFFmpeg(pramaNew, index_final, pathVideo);
                    }
                } else {
                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivityGlitchUpdate.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    // add text mp4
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
            ImageView img = new ImageView(MainActivityGlitchUpdate.this);
            FrameLayout.LayoutParams parAnimation = new FrameLayout.LayoutParams(0, 0);
            parAnimation.gravity = Gravity.CENTER;
            img.setLayoutParams(parAnimation);
            // A slot with no loaded bitmap stays empty until the per-frame update finds one.
            if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size())
                img.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));


            videoLayout.addView(img);
            listImageAnimation.add(img);
        }
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
            top_animation = null;
        }
        // The old top overlay is removed before a new one is made, so only one copy is ever in the
        // layout.
        top_animation = new ImageView(MainActivityGlitchUpdate.this);

        float ratiNew = ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y);
        FrameLayout.LayoutParams parBoder_Ani;
        if (ratiNew < 1) {
            parBoder_Ani = new FrameLayout.LayoutParams((int) (0.6 * witdhScreen), (int) (0.6 * witdhScreen / ratiNew));
            parBoder_Ani.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(parBoder_Ani);
        } else {
            parBoder_Ani = new FrameLayout.LayoutParams((int) (0.96 * witdhScreen), (int) (0.96 * witdhScreen / ratiNew));
            parBoder_Ani.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(parBoder_Ani);
        }

        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            static_image_view = new ImageView(MainActivityGlitchUpdate.this);
            if (ratiNew < 1) {
                parBoder_Ani = new FrameLayout.LayoutParams((int) (0.6 * witdhScreen), (int) (0.6 * witdhScreen / ratiNew));
                parBoder_Ani.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(parBoder_Ani);
            } else {
                parBoder_Ani = new FrameLayout.LayoutParams((int) (0.96 * witdhScreen), (int) (0.96 * witdhScreen / ratiNew));
                parBoder_Ani.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(parBoder_Ani);
            }
            videoLayout.addView(static_image_view);
        }
        for (int numberText = 1; numberText <= MANAGER_DATA.number_text; numberText++) {
            int sizeText = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", numberText);
            StrokeTextView txt = new StrokeTextView(MainActivityGlitchUpdate.this);
            StrokeTextView txt_orangle = new StrokeTextView(MainActivityGlitchUpdate.this);
            StrokeTextView txt_teal = new StrokeTextView(MainActivityGlitchUpdate.this);

            FrameLayout.LayoutParams parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            parText.gravity = Gravity.CENTER;
            txt.setLayoutParams(parText);
            txt_orangle.setLayoutParams(parText);
            txt.setLayoutParams(parText);
            // Only the teal copy gets the infor.txt size here; the per-frame update sets the group
            // size for all three.
            txt_teal.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                Typeface myfont = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf"));
                txt.setTypeface(myfont);
                txt_orangle.setTypeface(myfont);
                txt_teal.setTypeface(myfont);
            } else {
                txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
                txt_orangle.setTypeface(txt.getTypeface(), Typeface.BOLD);
                txt_teal.setTypeface(txt.getTypeface(), Typeface.BOLD);
            }
            int color = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", numberText);
            txt.setTextColor(color);
            txt_orangle.setTextColor(Color.parseColor("#ff5c23"));
            txt_teal.setTextColor(Color.parseColor("#14d8d1"));
            // Teal goes in first and the main text last, so the main text is drawn over its orange
            // and teal copies.
            videoLayout.addView(txt_teal);
            videoLayout.addView(txt_orangle);
            videoLayout.addView(txt);

            txt.setAlpha(0);
            txt_orangle.setAlpha(0);
            txt_teal.setAlpha(0);
            listTextView.add(new GlitchTextGroup(txt, txt_orangle, txt_teal));
            // LIST_TEXT_DATA is read at numberText-1, so it must hold one entry per text before
            // this runs.
            if (MANAGER_DATA.LIST_TEXT_DATA.get(numberText - 1).PATTERN_TEXT != null)
                listTextView.get(numberText - 1).setPattent(MANAGER_DATA.LIST_TEXT_DATA.get(numberText - 1).PATTERN_TEXT);
        }
        // Lớp trên cùng
        videoLayout.addView(top_animation);
    }

    /**
     * One ImageView per logo slot. Position i lines up with LIST_BITMAP_LOGO, LIST_LOGO_DATA and
     * arrayObject.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();

    /**
     * Handles three request codes: a picked song, a finished text edit and a download result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a song pick, the path and shortened name are stored and flag_no is set. If the
        // surface already exists, the preview video is rebuilt with that song now. Otherwise
        // flag_no stays set, and onSurfaceTextureAvailable takes the picked-music branch later.
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == RESULT_OK) {
                if (inforMusic != null)
                    inforMusic.setVisibility(View.INVISIBLE);
                String pathMusic = data.getStringExtra("new_music");
                link_new_audio = pathMusic;
                String name_music = data.getStringExtra("name_music");
                name_music = name_music.length() > 20 ? name_music.substring(0, 19) + ".." : name_music;
                this.name_music.setText(name_music);
                flag_no = true;
                if (surface != null) {
                    if (mediaPlayer != null)
                        mediaPlayer.stop();
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String pathVideo_contacsdtem = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();
                    String mainInput = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if (!Util.checkExitFile(mainInput)) {
                        mainInput = AppUtil.getPath_source_video_ex();
                    }
                    String path_trim_temp = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no = true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (Util.checkExitFile(link_new_audio)) {
                        name_music = name_music.length() > 20 ? name_music.substring(0, 19) + ".." : name_music;
                        this.name_music.setText(name_music);
                    } else {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    }
                    String ffmpeg_command_trim = "-ss 0:0:0 -i " + mainInput + " -t " + (MANAGER_DATA.duration_video / 1000f) + " -c copy " + path_trim_temp;
                    String[] arrfanss_mul_2 = new String[]{"-i", path_trim_temp, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s",
                            MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, pathVideo_contacsdtem};
                    String[] arrfanss_mul_1_1 = ffmpeg_command_trim.split(" ");
                    ArrayList<String[]> pramaNew = new ArrayList<>();
                    pramaNew.add(arrfanss_mul_1_1);
                    pramaNew.add(arrfanss_mul_2);
                    if (!isFinishing()) {
                        DialogLoading.getNewIntast(MainActivityGlitchUpdate.this, "Creating..", false).show();
                    }
                    exeFFmpeg(pramaNew, 0, pathVideo_contacsdtem);
                }
            }
            // Records that the picker was closed without a choice.
            if (resultCode == RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }
        if (requestCode == KEY_EDIT_TEXT) {
            if (resultCode == RESULT_OK) {
                for (int i = 0; i < listTextView.size(); i++) {
                    // The old gradient is removed before a new one is applied, so a text whose
                    // gradient was cleared in the editor loses it here.
                    listTextView.get(i).setRemoveGradient();
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(i).gradient_text != null) {
                        listTextView.get(i).setGradient(MANAGER_DATA.LIST_TEXT_DATA.get(i).gradient_text);
                    }
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(i).PATTERN_TEXT != null) {
                        listTextView.get(i).setPattent(MANAGER_DATA.LIST_TEXT_DATA.get(i).PATTERN_TEXT);
                    }
                    listTextView.get(i).setFONT(MANAGER_DATA.LIST_TEXT_DATA.get(i).font);
                    String text = MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_DATA;
                    // Row labels keep the first 20 characters plus "...". A 25-character text
                    // becomes 23 characters.
                    text = text.length() > 20 ? text.substring(0, 20) + "..." : text;
                    (i == 0 ? name_Text1 : name_Text2).setText(text);
                }
            }
        }

        // On a download result, RESULT_OK resets MANAGER_DATA and reloads the effect when its
        // infor.txt exists, and RESULT_CANCELED closes the screen.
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

    boolean CANCEL_CHOICE = false;

    /**
     * One glitch text group per text slot, in the same order as LIST_TEXT_DATA and
     * arrayObject_TextView. prepear_data_effect rebuilds it each time the preview video is
     * rebuilt.
     */
    ArrayList<GlitchTextGroup> listTextView = new ArrayList<>();
}
