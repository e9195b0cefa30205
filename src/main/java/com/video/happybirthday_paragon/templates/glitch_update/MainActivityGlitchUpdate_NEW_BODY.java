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
import android.widget.HorizontalScrollView;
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
import com.video.happybirthday_paragon.templates.GalleryActivityBody;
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
 * Activity that is also its own TextureView.SurfaceTextureListener, so one object receives both
 * the surface the player draws into and the per-frame callback that drives the overlays. Most
 * state lives in fields shared by the UI callbacks, the loading task and the FFmpeg callbacks,
 * alongside the static MANAGER_DATA store that the loader fills.
 */
public class MainActivityGlitchUpdate_NEW_BODY extends Activity implements TextureView.SurfaceTextureListener {

    // media player
    private MediaPlayer mediaPlayer;
    /**
     * Receives the decoded video. It is created in initLayoutVideoAndCofirmButton and cleared in
     * onDestroy.
     */
    private TextureView textureView;

    // ---------
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<Callable<Object>>();
    /**
     * Static, so every instance shares it. The no-argument constructor binds it to the Looper of
     * the thread that first loads this class. Callables offered to the concurrent actionQueue from
     * any thread are run on that thread by the runnable below.
     */
    protected static final Handler handler = new Handler();

    /**
     * Each pass polls actionQueue until it is empty and calls every callable in turn. An exception
     * from one callable is dropped, so the callables after it in the queue still run in the same
     * pass.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> callable = null;
            do {
                callable = actionQueue.poll();
                if (callable != null) {
                    try {
                        callable.call();
                    } catch (Exception ignored) {
                    }
                }
            } while (callable != null);
            // Queues the next pass 250 ms later, so once posted the runnable keeps polling at that
            // interval until it is removed from the handler.
            handler.postDelayed(this, 250);
        }
    };

    // --- LAYOUT --------
    FrameLayout LAYOUT_LOGO_EDIT1;
    FrameLayout LAYOUT_LOGO_EDIT2;
    FrameLayout LAYOUT_MUSIC;
    FrameLayout LAYOUT_TEXT_1, LAYOUT_TEXT_2;
    ScrollView scrollView;
    LinearLayout layoutCotain;
    FrameLayout layoutRoot, layoutListIcon,
            layoutTextSelect, layoutText;
    LinearLayout layoutCotainTypeButton;
    FrameLayout layoutAd;

    /**
     * Screen size in pixels, read in onCreate and kept in static fields. Nearly every size, margin
     * and offset on this screen is a fraction of these two values.
     */
    public static int witdhScreen;
    public static int heightScreen;
    int witdh_video;
    int photonew = 0;
    RequestOptions requestOptions = new RequestOptions();

    String rootFilePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Scratch reference that is reassigned to logo k's key-frame list during each frame update.
     * dataText plays the same role for texts.
     */
    ArrayList<FaceData> data;
    ArrayList<FaceData> dataText;

    int W_SIZE_TEXT_DEFAUL = 0;
    int H_SIZE_TEXT_DEFAUL = 0;
    TextView name_music;
    Dialog dialog;
    TextView name_Text1;
    TextView name_Text2;
    AdView adView;
    /**
     * Static flag that onPause raises and onResume clears. onResume restarts playback from the
     * beginning only when it finds the flag set.
     */
    static boolean pause;
    /**
     * Gates the per-frame overlay work in onSurfaceTextureUpdated. It is false while loadMedia
     * resets the player and while the activity is paused. It becomes true when the prepared
     * listener starts playback or when onResume restarts it.
     */
    boolean allow_running = false;
    Surface surface;
    FrameLayout layoutBottom, layoutTop;
    FrameLayout layout_text2, layoutResize;
    LinearLayout layoutBoder_Ani;
    ImageView icon_delete_music;
    HorizontalScrollView scor;
    /**
     * Set when Save is pressed, so a second tap cannot launch the save screen twice. onResume
     * clears it again.
     */
    boolean flagClick;
    boolean pressReady;
    CardView cardView;
    FrameLayout bg, videoLayout;
    int high_video, heightCameraInScreen, witdhCameraInScreen;
    FrameLayout layout_picture;
    public FrameLayout layoutMusicContain;

    /**
     * Row labels created by itemTextSelect, stored in text-index order so that onActivityResult
     * can relabel row i after text i has been edited.
     */
    ArrayList<TextView> currentTextViewSelect = new ArrayList<>();
    /**
     * Path of the track returned by the music picker. It replaces the template audio whenever
     * flag_no routes the rebuild through the new-music branch.
     */
    String link_new_audio;
    TextView inforMusic;

    ImageView top_animation;
    ImageView static_image_view;
    FrameLayout layoutMenu, layoutResize2, layoutContainTitle;
    /**
     * Base icon size in preview pixels for the logo being placed, before the key frame's scale is
     * applied. Both values are recomputed for each logo on every frame.
     */
    int size_image_x, size_image_y;

    FrameLayout.LayoutParams paAnimation;
    FrameLayout.LayoutParams parText;
    FrameLayout.LayoutParams parTextBottom;
    FrameLayout.LayoutParams parTextMidel;
    //-------- KEY -----------
    final int KEY_SELECT_PHOTO = 0x00000101;
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult.
     */
    static final int KEY_SElECT_MUSIC = 0x00000130;
    static final int KEY_DOWNLOAD = 0x00000120;
    /**
     * Index of the logo thumbnail tapped last. It is stored before the cropper starts.
     */
    int index_current_select_crop;
    boolean load_video_ready = false;
    /**
     * One GlitchTextGroup per template text. Index i matches LIST_TEXT_DATA entry i and
     * arrayObject_TextView entry i. prepear_data_effect rebuilds the list.
     */
    ArrayList<GlitchTextGroup> listTextView = new ArrayList<>();
    /**
     * One ImageView per template image. Index k matches LIST_BITMAP_LOGO entry k and the key-frame
     * list arrayObject entry k.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();
    /**
     * Decoded by the background task when infor.txt declares a static image. Each frame update
     * draws it into static_image_view.
     */
    Bitmap bitmap_static;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024; // 1 MB
    boolean CANCEL_CHOICE = false;
    int key_edit_logo = 0x00101101;
    /**
     * Static, so it survives across instances. initLayoutVideoAndCofirmButton adds one per loaded
     * template. From 4 upward it shows the interstitial if one is ready and then resets the
     * counter to 0. onCreate preloads an interstitial whenever the counter is already 4 or more.
     */
    static int count;
    /**
     * Path of the last video FFmpeg produced. It is passed to the save screen as KEY_LINK_VIDEO.
     */
    String linkVideo;
    final int KEY_EDIT_TEXT = 0x00101010;
    /**
     * Chooses the rebuild branch in onSurfaceTextureAvailable. True means a new track was picked
     * and the video must be rebuilt with link_new_audio. onActivityResult sets it. The surface
     * callback and the delete-music icons clear it.
     */
    boolean flag_no = false;
    String name_magic, name_effect;
    /**
     * Holds a loaded interstitial, or null. Only loadAdmobFULL's callbacks set it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The promotional dialog. showADS_LOGO_MAKER dismisses any earlier one before it makes a new
     * one.
     */
    Dialog exit_Dialog;


    /**
     * Pauses the player and stops overlay updates before the activity leaves the foreground. The
     * static pause flag tells the next onResume that playback has to restart.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
        allow_running = false;
        pause = true;
        Log.d("Pause", pause + "");
        super.onPause();


    }

    /**
     * After a pause, the overlays are hidden and the video restarts at 0 ms, so the key-frame
     * index starts again at frame 0. When pause is false nothing restarts, because playback first
     * begins once FFmpeg has built the video. Any exception inside the try is swallowed, and
     * super.onResume still runs afterwards.
     */
    @Override
    protected void onResume() {
        try {
            Log.d("Pause", pause + "");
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
        } catch (Exception e) {
            String a = e.getMessage();
        }

        super.onResume();
    }

    /**
     * Puts the overlays back in their starting state. Every text group goes transparent until the
     * next frame update sets its alpha, and the overlay frame view is stretched to fill its
     * parent. Before prepear_data_effect has run, the list is empty and top_animation is null, so
     * the method changes nothing.
     */
    public void resetLayoutAgain() {
        // RESET ALL LAYOUT ANIMATION.
        if (listTextView.size() > 0) {
            for (int i = 0; i < listTextView.size(); i++) {
                listTextView.get(i).setAlpha(0);
            }
        }


        // Fresh MATCH_PARENT params, centred, so the overlay frame fills videoLayout whatever
        // params it carried before.
        if (top_animation != null) {
            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paAnimation.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation);
        }
    }

    /**
     * Called whenever the texture receives a new video frame; this is the core of the preview. It
     * turns the playback position into a key-frame index and sizes the preview area from the
     * template's aspect ratio. For each logo and text it then applies that frame's position,
     * rotation, scale and alpha, and finally it swaps in the overlay image for the frame. Each
     * logo and each text is wrapped in its own try, so a missing or short data list skips only
     * that item for this frame.
     */
    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {

        Log.d("xxUPDATE", "load");

        // This will be called whenever the TextureView changes
        if (mediaPlayer != null && mediaPlayer.isPlaying() && allow_running) {
        } else {
            return;
        }

        // key frame index at 30 frames per second
        int n = (int) ((mediaPlayer.getCurrentPosition() * 30L / 1000L));

        // Example: at 1234 ms, n = 1234 * 30 / 1000 = 37. A position past the last key frame is
        // ignored. For example, n = 300 at 10 s with NUMBER_KEY_FRAME 250 leaves every overlay
        // where the last handled frame put it until the loop comes round again.
        if (n < 0 || n >= MANAGER_DATA.NUMBER_KEY_FRAME) {
            return;
        }
        if (!allow_running) return;

        // ----POSITION LOGO ------------------------------------------------
        float ratio = ((float) MANAGER_DATA.video_size_X) / (MANAGER_DATA.video_size_Y);
        // Preview size in pixels from the template's width/height ratio. On a 1080-wide screen, a
        // 1920x1080 template (ratio 1.78) gets 1036x583, and a 1080x1920 template (ratio 0.5625)
        // gets 756x1344. All the position and size calculations below use these two fields.
        if (ratio >= 1) {
            witdhCameraInScreen = (int) (witdhScreen * 0.96);
            heightCameraInScreen = (int) (witdhScreen * 0.96 / ratio);

        } else {
            witdhCameraInScreen = (int) (witdhScreen * 0.7);
            heightCameraInScreen = (int) (witdhScreen * 0.7 / ratio);
        }


        for (int k = 0; k < listImageAnimation.size(); k++) {
            try {
                // Fetches logo k's key-frame list into the shared data field, so arrayObject and
                // listImageAnimation must keep the same order. If n is beyond this list's size,
                // the lookup throws and this logo is skipped for the frame.
                data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(k);
                FaceData fData = data.get(n);
                final float x_end = fData.pos_x / MANAGER_DATA.video_size_X;
                final float y_end = fData.pos_y / MANAGER_DATA.video_size_Y;
                final float angle = fData.rotate;
                float scale_logo = 1;
                try {
                    scale_logo = MANAGER_DATA.LIST_LOGO_DATA.get(k).SCALE_LOGO;
                } catch (Exception e) {

                }
                // The scale is a percentage: the key frame's size times the logo's SCALE_LOGO,
                // which stays 1 when LIST_LOGO_DATA has no entry k. A size of 100 with SCALE_LOGO
                // 1 keeps the base icon size computed below.
                final float scale = fData.size * scale_logo;
                float alpha = fData.alpha;
                // get ratio of icon logo.

                int ratio_icon_x = ReadInfor.readRatioImageX(k + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int ratio_icon_y = ReadInfor.readRatioImageY(k + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                // Aspect of image slot k+1 in infor.txt, read again on every frame. Slots in that
                // file are numbered from 1, while k counts from 0.
                float ratio_icon = (float) ratio_icon_x / ratio_icon_y;
                // size of icon.

                if (witdhCameraInScreen < heightCameraInScreen) {
                    // The base size scales the slot's X ratio number from template pixels to
                    // preview pixels and then keeps the slot's aspect. Example: a portrait
                    // 756-wide preview of a 1080-wide template with a 400x400 slot gives x =
                    // 756*400/1080 = 280 and y = 280. In the portrait case with a slot wider than
                    // tall, that product goes to y instead and x is derived from it. Example: a
                    // 1036 landscape preview of a 1920 template with a 600x300 slot gives x = 323
                    // and y = 161.
                    if (ratio_icon <= 1) {
                        size_image_x = (int) (((float) witdhCameraInScreen * ratio_icon_x) / MANAGER_DATA.video_size_X);

                        size_image_y = (int) (size_image_x / ratio_icon);
                    } else {
                        size_image_y = (int) (((float) witdhCameraInScreen * ratio_icon_x) / MANAGER_DATA.video_size_X);
                        size_image_x = (int) (size_image_y * ratio_icon);
                    }
                } else {
                    if (ratio_icon >= 1) {
                        size_image_x = (int) (((float) witdhCameraInScreen * ratio_icon_x) / MANAGER_DATA.video_size_X);
                        size_image_y = (int) (size_image_x / ratio_icon);
                    } else {

                        size_image_x = (int) (((float) witdhCameraInScreen * ratio_icon_x) / MANAGER_DATA.video_size_X);
                        size_image_y = (int) (size_image_x / ratio_icon);
                    }
                }

                // ------------- set layout icon position.
                if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                    // The view is pinned at the top-left and shifted by margins so the key-frame
                    // point becomes its centre. Example: scaled width 280, preview width 756,
                    // pos_x 540 of 1080 gives x_end 0.5 and leftMargin 378 - 140 = 238. Both
                    // orientation branches place the logo the same way.
                    paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * scale / 100f), (int) (size_image_y * scale / 100f));
                    paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
                    paAnimation.leftMargin = (int) (witdhCameraInScreen * x_end - (int) (size_image_x * scale / 100f) / 2);
                    paAnimation.topMargin = (int) (heightCameraInScreen * y_end - (int) (size_image_y * scale / 100f) / 2);
                    // -----------------

                    listImageAnimation.get(k).setRotation(angle);
                    listImageAnimation.get(k).setLayoutParams(paAnimation);
                    // The bitmap is cleared and set again on every frame, always from
                    // LIST_BITMAP_LOGO entry k. A key-frame alpha of -1 keeps the view's current
                    // alpha; otherwise a value of 0..100 maps to 0..1.
                    listImageAnimation.get(k).setImageBitmap(null);
                    listImageAnimation.get(k).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(k));
                    if (alpha != -1) {
                        listImageAnimation.get(k).setAlpha(alpha / 100f);
                    }
                } else {
                    paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * scale / 100f), (int) (size_image_y * scale / 100f));
                    paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
                    paAnimation.leftMargin = (int) (witdhCameraInScreen * x_end - (int) (size_image_x * scale / 100f) / 2);
                    paAnimation.topMargin = (int) (heightCameraInScreen * y_end - (int) (size_image_y * scale / 100f) / 2);
                    // -----------------

                    listImageAnimation.get(k).setRotation(angle);
                    listImageAnimation.get(k).setLayoutParams(paAnimation);
                    listImageAnimation.get(k).setImageBitmap(null);
                    listImageAnimation.get(k).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(k));
                    if (alpha != -1) {
                        listImageAnimation.get(k).setAlpha(alpha / 100f);
                    }

                }

            } catch (Exception ex) {

            }

        }
        //----POSITION TEXT ----------------------------------------------
        for (int j = 0; j < MANAGER_DATA.number_text; j++) {
            // Texts follow the same pattern, using arrayObject_TextView j and LIST_TEXT_DATA j.
            // The loop runs up to MANAGER_DATA.number_text, so listTextView and both lists need at
            // least that many entries, or the text that fails is skipped for this frame.
            try {
                dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(j);
                float fTexstSize = 0;
                try {
                    // Template text size scaled to the preview, for example 80 * 756 / 1080 = 56.
                    // If LIST_TEXT_DATA has no entry j, the size passed on stays 0.
                    fTexstSize = MANAGER_DATA.LIST_TEXT_DATA.get(j).SIZE_TEXT * witdhCameraInScreen / MANAGER_DATA.video_size_X;
                } catch (Exception ex) {

                }
                listTextView.get(j).setSizeTextView(fTexstSize);

                FaceData fTextData = dataText.get(n);
                final float x_end = fTextData.pos_x / MANAGER_DATA.video_size_X;
                final float y_end = fTextData.pos_y / MANAGER_DATA.video_size_Y;
                final float angle = fTextData.rotate;
                final float scale = fTextData.size;

                // The stored spacing is divided by 1000, so a space_character of 50 becomes 0.05.
                listTextView.get(j).setLetterSpacing((float) MANAGER_DATA.LIST_TEXT_DATA.get(j).space_character / 1000f);
                // convert scale stroke
                float stroke_size = witdhCameraInScreen * MANAGER_DATA.LIST_TEXT_DATA.get(j).stroke_size / MANAGER_DATA.video_size_X;
                // Stroke width is scaled like the text size, for example 4 * 756 / 1080 = 2.8.
                listTextView.get(j).setStrokeWidth(stroke_size);

                // set color stroke.
                listTextView.get(j).setStrokeColor(MANAGER_DATA.LIST_TEXT_DATA.get(j).stroke_color);

                // The group is first given a fixed placeholder (YOUR TEXT for text 0, YOUR TAGLINE
                // for text 1, INTRO MAKER for any later text) and measured. W_SIZE_TEXT_DEFAUL and
                // H_SIZE_TEXT_DEFAUL therefore hold the placeholder's natural size. Only then is
                // the real text put back. measure(0, 0) passes UNSPECIFIED for both sides, which
                // gives the size the text wants with no limit.
                listTextView.get(j).setText("INTRO MAKER");
                if (j == 0) {
                    listTextView.get(j).setText("YOUR TEXT");
                }
                if (j == 1) {
                    listTextView.get(j).setText("YOUR TAGLINE");
                }

                listTextView.get(j).topText.measure(0, 0);
                this.W_SIZE_TEXT_DEFAUL = listTextView.get(j).topText.getMeasuredWidth();
                this.H_SIZE_TEXT_DEFAUL = listTextView.get(j).topText.getMeasuredHeight();
                listTextView.get(j).setText(MANAGER_DATA.LIST_TEXT_DATA.get(j).TEXT_DATA);
                listTextView.get(j).setTextColor(MANAGER_DATA.LIST_TEXT_DATA.get(j).TEXT_COLOR);


                //========================= set text layout
                listTextView.get(j).topText.measure(0, 0);
                // Measured again with the real text. The margins below centre the top layer on the
                // key-frame point, the same way as for logos.
                int witdhText = listTextView.get(j).topText.getMeasuredWidth();
                int heightText = listTextView.get(j).topText.getMeasuredHeight();
                // heightText drives the small shifts of the middle and bottom layers. On every
                // fifth key frame (n = 0, 5, 10, ...) it is zeroed, so the three layers line up
                // for that frame. Example with heightText 96: the middle layer moves by +3,+3
                // (96/30, 96/32) and the bottom layer by -3,-2 (96/28, 96/40).
                if (n % 5 == 0) heightText = 0;
                int witdhText_edit = listTextView.get(j).topText.getMeasuredWidth();
                int heightText_edit = listTextView.get(j).topText.getMeasuredHeight();
                parText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                parText.gravity = Gravity.LEFT | Gravity.TOP;
                parText.leftMargin = (int) (witdhCameraInScreen * x_end) - witdhText_edit / 2;
                parText.topMargin = (int) (heightCameraInScreen * y_end) - (heightText_edit / 2);
                listTextView.get(j).topText.setLayoutParams(parText);


                parTextMidel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                parTextMidel.gravity = Gravity.LEFT | Gravity.TOP;
                parTextMidel.leftMargin = (int) (witdhCameraInScreen * x_end) - witdhText_edit / 2 + heightText / 30;
                parTextMidel.topMargin = (int) (heightCameraInScreen * y_end) - (heightText_edit / 2) + heightText / 32;
                listTextView.get(j).middelText.setLayoutParams(parTextMidel);

                parTextBottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                parTextBottom.gravity = Gravity.LEFT | Gravity.TOP;
                parTextBottom.leftMargin = (int) (witdhCameraInScreen * x_end) - witdhText_edit / 2 - heightText / 28;
                parTextBottom.topMargin = (int) (heightCameraInScreen * y_end) - (heightText_edit / 2) - heightText / 40;
                listTextView.get(j).bottomText.setLayoutParams(parTextBottom);

                float alpha = fTextData.alpha;


                // isGlitch_text comes from readIsRemoveGlitch in the loader. When it is set, the
                // whole group fades by the key frame's alpha and its stroke becomes transparent.
                // When it is not set, only the top layer shows, and the middle and bottom layers
                // stay at alpha 0.
                if (MANAGER_DATA.LIST_TEXT_DATA.get(j).isGlitch_text) {
                    listTextView.get(j).setAlpha(alpha / 100f);
                    listTextView.get(j).setStrokeColor(Color.TRANSPARENT);
                } else {
                    listTextView.get(j).topText.setAlpha(alpha / 100);
                    listTextView.get(j).middelText.setAlpha(0);
                    listTextView.get(j).bottomText.setAlpha(0);

                }
                // Rotation is passed straight on in the key frame's units. Size is a percentage,
                // so 100 gives a scale of 1.
                listTextView.get(j).setRotation(angle);
                listTextView.get(j).setScale(scale / 100f);
            } catch (Exception ex) {

            }
        }
        // ----- STATIC IMAGE ----------------------------------------------
        try {
            // The static image bitmap is reassigned to its view on each frame, but only when both
            // the view and the bitmap exist.
            if (static_image_view != null && bitmap_static != null) {
                static_image_view.setImageBitmap(bitmap_static);
            }

            // ------------- preview top animation
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + n + ".png")) {
                // The overlay frame for index n is looked up as data/d<n>.png, then data/d<n>.jpg,
                // in the template folder. If neither file exists, the previous frame's image stays
                // on screen. A found file is decoded from disk on every frame and replaces the old
                // bitmap.
                BitmapFactory.Options op = new BitmapFactory.Options();
                Bitmap bitmapTop = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + n + ".png", op);
                if (top_animation != null) {
                    top_animation.setImageBitmap(null);
                    top_animation.destroyDrawingCache();
                    top_animation.setImageBitmap(bitmapTop);
                }
            } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + n + ".jpg")) {
                BitmapFactory.Options op = new BitmapFactory.Options();
                Bitmap bitmapTop = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + n + ".jpg", op);
                if (top_animation != null) {
                    top_animation.setImageBitmap(null);
                    top_animation.destroyDrawingCache();
                    top_animation.setImageBitmap(bitmapTop);
                }
            }
        } catch (Exception ex) {

        }


    }

    /**
     * Colours the system bars and reads the template name from the source_link extra. It then
     * records the screen size and builds the static layout. Only when the template's infor.txt
     * exists does it reset MANAGER_DATA and start the background loader; otherwise the activity
     * closes at once. The video and overlay views are set up later, from the loader's
     * onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();

            // change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
            window.setNavigationBarColor(Color.parseColor("#000000"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        // Leaves the orientation to the system on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        //------------------------------------------------------------------
        name_effect = getIntent().getStringExtra("source_link");
        String link_icon = getIntent().getStringExtra("icon_link");
        // ------------------------------------------------------------------

        Display display = getWindowManager().getDefaultDisplay();
        // Stored in the static size fields that drive all sizing on this screen.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layoutRoot);

        layoutRoot.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The completion listener is empty, so nothing here waits for ad initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // ---------------------------------
        initLayoutScrollMain();
        // The task appends to LIST_LINK_LOGO, LIST_BITMAP_LOGO, arrayObject and
        // arrayObject_TextView with add. Whatever MANAGER_DATA.init leaves in those lists
        // therefore stays in front of the new entries.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)
                + "/infor.txt")) {
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();
        } else {
            finish();
        }

        // Preloads an interstitial only when the shared counter shows one may be shown during this
        // load.
        if (count >= 4) {
            loadAdmobFULL();
        }
    }

    /**
     * Builds the page skeleton: a screen-sized ScrollView with a vertical container for the title
     * and menu frames. After that come the title bar, the video card with its bottom buttons, and
     * the hidden music panel. The click handlers set up in initVideoNew use layoutMusicContain,
     * which initMusicLayout creates right afterwards, before any tap can arrive.
     */
    public void initLayoutScrollMain() {
        AdSize adSize = getAdSize();
        FrameLayout.LayoutParams layoutParres = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        layoutParres.gravity = Gravity.TOP;

        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParres);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams paraLinear = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(paraLinear);
        scrollView.addView(layoutCotain);
        // params Container button bottom
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams layoutParrestTop = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParrestDown = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParrestDown.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);

        layoutMenu.setLayoutParams(layoutParrestTop);
        layoutContainTitle.setLayoutParams(layoutParrestTop);


        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        //--------------------------------------------------------------------------
        initTitle();

        initVideoNew();

        initMusicLayout();

    }


    /**
     * Places the video card below the title bar, which takes 5% of the screen height. The card's
     * aspect comes from the example video's infor.txt; a value of 0 falls back to 9:16. Portrait
     * cards are 70% of the screen width and hang from the top. Landscape cards are 94% wide,
     * centred and lifted by 10% of the height. Example on a 1080x2340 screen with ratio 0.5625:
     * the card is 756x1344 with a top margin of 117.
     */
    public void initVideoNew() {
        FrameLayout.LayoutParams layoutParres = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        layoutParres.topMargin = (int) (heightScreen * 0.05);
        layoutMenu = new FrameLayout(this);
        layoutMenu.setLayoutParams(layoutParres);
        layoutRoot.addView(layoutMenu);

//======================= ADD OK BUTTON ==================================================
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        cardView = new CardView(this);
        FrameLayout.LayoutParams pare = null;
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(name_effect) + "/infor.txt");
        if (ratio == 0) {
            ratio = 9f / 16f;
        }
        if (ratio < 1) {
            pare = new FrameLayout.LayoutParams((int) (witdhScreen * 0.7f), (int) (witdhScreen * 0.7f / ratio));
            pare.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pare.topMargin = (int) (heightScreen * 0.05);
        } else {
            pare = new FrameLayout.LayoutParams((int) (witdhScreen * 0.94f), (int) (witdhScreen * 0.94f / ratio));
            pare.gravity = Gravity.CENTER;
            pare.topMargin = -(int) (heightScreen * 0.1);
        }
        cardView.setLayoutParams(pare);
        cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
        cardView.setElevation(0);
        // bg and videoLayout take the card's exact size. videoLayout is where the TextureView and
        // every overlay view are added later, and high_video keeps the card height. A black bar,
        // 10% of the screen height, is pinned to the bottom to hold the buttons.
        if (ratio < 1) {
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.7f),
                    (int) (witdhScreen * 0.7f / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.7f), (int) (witdhScreen * 0.7f / ratio));
            high_video = (int) (witdhScreen * 0.7f / ratio);

            layoutBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
            layoutBottom.setBackgroundColor(Color.BLACK);
            layoutRoot.addView(layoutBottom);
        } else {
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.94f),
                    (int) (witdhScreen * 0.94f / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.94f), (int) (witdhScreen * 0.94f / ratio));
            high_video = (int) (witdhScreen * 0.94F / ratio);

            layoutBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
            layoutBottom.setBackgroundColor(Color.BLACK);
            layoutRoot.addView(layoutBottom);
        }


        layoutMenu.setBackgroundColor(Color.parseColor("#fafafa"));
        layoutMenu.addView(cardView);

        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#fafafa"));
        cardView.setElevation((int) (witdhScreen * 0.04));
        //=========================================================================
        initButtom();


        // Tapping the area around the card closes whichever of the text and music panels is open.
        layoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutTextSelect != null)
                    layoutTextSelect.setVisibility(View.INVISIBLE);
                layoutMusicContain.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Fills the bottom bar with a horizontally scrolling row of four buttons. addButtonTypeArt
     * chooses both the icon and the action by the label, so the labels here must match the strings
     * it compares.
     */
    public void initButtom() {
        HorizontalScrollView scr = new HorizontalScrollView(this);
        FrameLayout.LayoutParams layoutParres_review = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.1));
        layoutParres_review.gravity = Gravity.CENTER;
        scr.setHorizontalScrollBarEnabled(false);
        scr.setLayoutParams(layoutParres_review);
        layoutBottom.addView(scr);


        //-----------------------------------

        layoutCotainTypeButton = new LinearLayout(this);
        // The row wraps its buttons horizontally and fills the bar's height. The
        // HorizontalScrollView scrolls it when the cells together are wider than the screen.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutCotainTypeButton.setLayoutParams(p);
        scr.addView(layoutCotainTypeButton);


        addButtonTypeArt("Photos");


        addButtonTypeArt("Text");

        addButtonTypeArt("Music");
        addButtonTypeArt("Save");


    }

    /**
     * Each button is a cell 10% by 8% of the screen height, with an asset icon and its label
     * underneath. Photos opens the gallery limited to MANAGER_DATA.number_image picks. Text and
     * Music toggle their own panel and close the other one. Save moves on to encoding.
     */
    public void addButtonTypeArt(final String name) {
        FrameLayout layout_addlogo_text = new FrameLayout(this);
        LinearLayout.LayoutParams paaaa = new LinearLayout.LayoutParams(
                (int) (heightScreen * 0.1), (int) (heightScreen * 0.08));
        paaaa.gravity = Gravity.CENTER;
        layout_addlogo_text.setLayoutParams(paaaa);
        layoutCotainTypeButton.addView(layout_addlogo_text);

        ImageView icon = Util.createImageViewCenterTop(this, 0, 0, (int) (heightScreen * 0.04), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_addlogo_text.addView(icon);
        if (name.equals("Photos")) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).into(icon);
        }
        if (name.equals("Text")) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).into(icon);
        }
        if (name.equals("Music")) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_music.png")).into(icon);
        }

        if (name.equals("Save")) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_share.png")).into(icon);
        }

        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParrestTopTextView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParrestTopTextView.gravity = Gravity.CENTER | Gravity.BOTTOM;
        textView.setLayoutParams(layoutParrestTopTextView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setTextColor(Color.parseColor("#ffffff"));
        layout_addlogo_text.addView(textView);
        textView.setText(name);


        layout_addlogo_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.equals("Photos")) {
                    Intent intent = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, GalleryActivityBody.class);
                    intent.putExtra("limit_number", MANAGER_DATA.number_image);
                    startActivityForResult(intent, KEY_SELECT_PHOTO);
                }

                // Text needs layoutTextSelect, which exists only after onPostExecute has run;
                // before that, the tap does nothing.
                if (name.equals("Text") && layoutTextSelect != null) {
                    if (layoutTextSelect.getVisibility() == View.INVISIBLE) {
                        layoutTextSelect.setVisibility(View.VISIBLE);
                    } else {
                        layoutTextSelect.setVisibility(View.INVISIBLE);
                    }
                    layoutMusicContain.setVisibility(View.INVISIBLE);

                }


                // Music toggles its panel and always closes the text panel, so at most one panel
                // is open at a time.
                if (name.equals("Music")) {

                    if (layoutMusicContain.getVisibility() == View.INVISIBLE) {
                        layoutMusicContain.setVisibility(View.VISIBLE);
                    } else {
                        layoutMusicContain.setVisibility(View.INVISIBLE);
                    }

                    if (layoutTextSelect != null)
                        layoutTextSelect.setVisibility(View.INVISIBLE);
                }
                if (name.equals("Save")) {
                    // Save requires one photo path per template image. With number_image 2 and
                    // only one path in LIST_LINK_LOGO, a toast appears and nothing else happens.
                    // The loader adds a path for each image it decodes, so after a full load the
                    // counts already match unless a decode failed.
                    if (MANAGER_DATA.LIST_LINK_LOGO.size() != MANAGER_DATA.number_image) {
                        Toast.makeText(MainActivityGlitchUpdate_NEW_BODY.this, "Please select photos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (flagClick) return;
                    flagClick = true;
                    Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, SaveActivityMediaEncoderGlitch.class);
                    i.putExtra("KEY_LINK_VIDEO", linkVideo);
                    i.putExtra("encode", true);
                    startActivity(i);
                    // This activity finishes right after passing linkVideo and encode=true to the
                    // save screen.
                    finish();
                }
            }
        });
    }

    /**
     * Builds the hidden text panel, 25% of the screen height, sitting on top of the 10% bottom
     * bar, with one row per template text. It reads LIST_TEXT_DATA, so it runs from onPostExecute
     * after the loader has filled that list. Fewer entries than number_text make the get call
     * throw here.
     */
    public void initTextLayoutSelect() {
        layoutTextSelect = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen * 0.25));
        layoutRoot.addView(layoutTextSelect);

        FrameLayout bg = Util.createFrameBottom(this, 0, 0, -1, -1);
        bg.setBackgroundColor(Color.BLACK);
        bg.setAlpha(0.7f);
        layoutTextSelect.addView(bg);


        // Hidden at first; the Text button toggles it.
        layoutTextSelect.setVisibility(View.INVISIBLE);
        ScrollView scr = new ScrollView(this);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        scr.setLayoutParams(para);
        layoutTextSelect.addView(scr);


        LinearLayout layout_child = new LinearLayout(this);
        layout_child.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layout_text_para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout_text_para.gravity = Gravity.LEFT | Gravity.TOP;
        layout_child.setLayoutParams(layout_text_para);
        scr.addView(layout_child);

        // One row per template text, labelled with that text's current TEXT_DATA.
        for (int i = 0; i < MANAGER_DATA.number_text; i++) {
            itemTextSelect(layout_child, MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_DATA, i);
        }


    }

    /**
     * Builds the hidden music panel above the bottom bar. Tapping the panel clears the
     * trimmed-music temp folder and opens the music list; the result returns to onActivityResult
     * under KEY_SElECT_MUSIC. The delete icon stays hidden until a new track is in use, and it
     * switches back to the template audio.
     */
    public void initMusicLayout() {
        //====================== LAYOUT MUSIC ==================================
        layoutMusicContain = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen * 0.15));

        // The bottom margin of 10% keeps the panel just above the button bar, and the panel covers
        // 15% of the screen height.
        layoutRoot.addView(layoutMusicContain);

        FrameLayout bg = Util.createFrameBottom(this, 0, 0, -1, -1);
        bg.setBackgroundColor(Color.BLACK);
        bg.setAlpha(0.7f);
        layoutMusicContain.addView(bg);


        layoutMusicContain.setVisibility(View.INVISIBLE);

        // 1 ----- ICON MUSIC CHANGE
        ImageView iconMusicLeft = Util.createImageViewLeft(this,
                (int) (witdhScreen * 0.06),
                (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        layoutMusicContain.addView(iconMusicLeft);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_music.png")).into(iconMusicLeft);
        }

        // The label shows CHANGE MUSIC until a track is chosen. After that it shows the track
        // name, shortened to 21 characters when longer, or Replace music after a delete.
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, this, android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        layoutMusicContain.addView(name_music);

        layoutMusicContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent k = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, ListMusicActivity.class);
                startActivityForResult(k, KEY_SElECT_MUSIC);

            }
        });


        ImageView iconMusicNext = Util.createImageViewRight(this,
                (int) (witdhScreen * 0.02),
                (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusicContain.addView(iconMusicNext);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).into(iconMusicNext);
        }

        // icon delete music.

        icon_delete_music = Util.createImageViewRight(this,
                (int) (witdhScreen * 0.13),
                (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        layoutMusicContain.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).into(icon_delete_music);
        }
        // Shown again only once a custom track has been mixed in, either from onActivityResult or
        // from the new-music branch of onSurfaceTextureAvailable.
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

                // -------------------------------------------------------------------------------------------------------
                // --- TRIM VIDEO takes from raw.
                String video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                // Uses the template's background video when the file exists, otherwise the shared
                // example clip.
                if (!Util.checkExitFile(video)) {
                    video = AppUtil.getPath_source_video_ex();
                }
                // Old temp outputs are deleted first, so trim_audio.mp4 and add_audio.mp4 are
                // written fresh.
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                // ------- CREATE VIDEO CODEC.
                String overTrimVide = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                // ------ RESULT VIDEO.
                String overlayVideo = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String overMusic = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                // Stored in LINK_MUSIC so that the default path of onSurfaceTextureAvailable mixes
                // the same audio next time.
                MANAGER_DATA.LINK_MUSIC = overMusic;
                //--------
                String gete = "-ss 0:0:0 -i " + video + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + overTrimVide;

                // exeFFmpeg runs two steps in order. The first stream-copies the opening
                // duration_video ms of the video; 12500 ms becomes -t 12.5. The second copies the
                // trimmed file and the audio into add_audio.mp4, and -shortest ends the output at
                // the shorter input.
                String[] command_merge = new String[]{"-i", overTrimVide, "-i", overMusic, "-codec", "copy", "-shortest", "-s", "" + MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, overlayVideo};
                String[] getThumail = gete.split(" ");
                ArrayList<String[]> listcommad = new ArrayList<>();
                listcommad.add(getThumail);
                listcommad.add(command_merge);
                // The dialog is shown only while the activity is not finishing. exeFFmpeg
                // dismisses it when the chain ends or fails.
                if (!isFinishing())
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY.this, "Creating..", false).show();
                // exeFFmpeg starts at command 0, and the loading dialog stays up until the last
                // command ends or one fails.
                exeFFmpeg(listcommad, 0, overlayVideo);
            }
        });


    }


    /**
     * Adds one tappable row for the given text index to the panel: two icons, a label padded with
     * spaces, and a click that opens TextEditActivity with number_text set to that index. The
     * label is also appended to currentTextViewSelect, so rows must be added in index order.
     */
    public void itemTextSelect(LinearLayout parent_linear, String name, int index) {
        FrameLayout layout = new FrameLayout(this);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.08));
        para.gravity = Gravity.CENTER;

        para.setMargins(10, 0, 10, 0);
        layout.setLayoutParams(para);
        parent_linear.addView(layout);

        FrameLayout topLine = Util.createFrameBottom(this, 0, 0, witdhScreen,
                (int) (heightScreen * 0.001));
        topLine.setBackgroundColor(Color.WHITE);
        layout.addView(topLine);


        ImageView icon_left = Util.createImageViewLeftCenter(this,
                (int) (witdhScreen * 0.05), 0,
                (int) (heightScreen * 0.04),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(icon_left);

        Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).into(icon_left);
        //-------
        ImageView icon_right = Util.createImageViewRight(this,
                (int) (witdhScreen * 0.05), 0,
                (int) (heightScreen * 0.03),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(icon_right);

        Glide.with(this).load(Uri.parse("file:///android_asset/design/edit_text.png")).into(icon_right);


        TextView textView = new TextView(this);
        FrameLayout.LayoutParams layoutParrestTopTextView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParrestTopTextView.gravity = Gravity.CENTER | Gravity.LEFT;
        layoutParrestTopTextView.leftMargin = (int) (witdhScreen * 0.15);
        textView.setLayoutParams(layoutParrestTopTextView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setTextColor(Color.parseColor("#ffffff"));
        layout.addView(textView);
        textView.setText("       " + name + "       ");

        currentTextViewSelect.add(textView);

        // Opening the editor also hides the panel. The edit comes back under KEY_EDIT_TEXT.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, TextEditActivity.class);
                i.putExtra("number_text", index);
                startActivityForResult(i, KEY_EDIT_TEXT);
                layoutTextSelect.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Pins a banner container to the bottom, as tall as the adaptive banner plus 0.5% of the
     * screen height. A dim loading label is added to the same container. No ad request is made
     * when STATUS_PURCHASE is true.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layout_bottom = Util.createFrameBottom(this,
                0,
                (int) (heightScreen * 0.0),
                witdhScreen,
                adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layout_bottom);
        // Create a new ad view.
        adView = new AdView(this);

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.TOP;
        params3.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(params3);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layout_bottom.addView(adView);
        layout_bottom.setBackgroundColor(Color.parseColor("#242424"));
        if (!AppConst.STATUS_PURCHASE) {
            // Initiate a generic request to load it with an ad.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        TextView textView_load = new TextView(this);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        p.topMargin = (int) (heightScreen * 0.02);
        textView_load.setLayoutParams(p);
        textView_load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView_load.setTypeface(textView_load.getTypeface(), Typeface.NORMAL);
        textView_load.setTextColor(Color.parseColor("#ffffff"));
        layout_bottom.addView(textView_load);
        textView_load.setText("Space for Ad. Loading Ad..");
        textView_load.setAlpha(0.5f);
    }

    /**
     * Requests an interstitial and keeps it in mInterstitialAd. On failure the field is set back
     * to null, which initLayoutVideoAndCofirmButton treats as nothing to show.
     */
    public void loadAdmobFULL() {
        AdRequest ama = new AdRequest.Builder().build();
        // Load an ad.
        InterstitialAd.load(this, AppConst.id_full_admob, ama, new InterstitialAdLoadCallback() {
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
     * Anchored adaptive banners take their width in dp, which is the pixel width divided by the
     * density. For example, 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Called once the loader's data is ready. The TextureView goes into videoLayout with this
     * activity as its listener. Its surface arrives later through onSurfaceTextureAvailable, which
     * builds the overlays and the video, so the MediaPlayer has to exist before then. Both ratio
     * branches give the view and its container MATCH_PARENT, centred.
     */
    public void initLayoutVideoAndCofirmButton() {
        createMediaPlayer();
        textureView = new TextureView(this);

        float ratio = ((float) MANAGER_DATA.video_size_X) / (MANAGER_DATA.video_size_Y);
        videoLayout.addView(textureView);
        // add callback
        textureView.setSurfaceTextureListener(this);


        if (ratio < 1) {
            FrameLayout.LayoutParams parX = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parX.gravity = Gravity.CENTER;
            textureView.setLayoutParams(parX);
            videoLayout.setLayoutParams(parX);


        } else {
            FrameLayout.LayoutParams parX = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parX.gravity = Gravity.CENTER;
            textureView.setLayoutParams(parX);
            videoLayout.setLayoutParams(parX);
        }


        // Example: counts 1, 2 and 3 do nothing. At 4 a loaded ad is shown and the count returns
        // to 0. With no ad loaded, the count keeps growing and the next load tries again.
        count++;
        if (count >= 4) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count = 0;
            }
        }


    }


    //=========================== DIALOG SHOW ADS ====================================================
    public void showADS_LOGO_MAKER() {

        // Shows a promotional dialog, dismissing and dropping any earlier one first. Its box is
        // 94% of the screen width and tall enough for a 16:9 banner plus 8% of the screen height;
        // on 1080x2340 that is 1015 by 571 + 187 = 758 px. Cancel only dismisses. CREATE dismisses
        // and opens another app through its launch intent. Every step sits inside try blocks, so
        // an exception just ends the method.
        try {
            if (exit_Dialog != null) {
                if (exit_Dialog.isShowing()) {
                    exit_Dialog.dismiss();
                }
                exit_Dialog = null;
            }
            exit_Dialog = new Dialog(this);

            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);
            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);

            FrameLayout layoutGop = exit_Dialog.findViewById(R.id.layoutRoot);

            FrameLayout bgGop = Util.createFrameCenter(MainActivityGlitchUpdate_NEW_BODY.this, 0, 0, -1, -1);
            layoutGop.addView(bgGop);

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (witdhScreen * 0.94), (int) (witdhScreen * 0.94 * 9.0 / 16.0) + (int) (heightScreen * 0.08f));
            p.gravity = Gravity.CENTER;
            layoutGop.setLayoutParams(p);


            GradientDrawable shape_bg = new GradientDrawable();
            shape_bg.setColor(Color.parseColor("#ffffff"));
            bgGop.setBackground(shape_bg);
            bgGop.setAlpha(1f);


            ImageView baner = Util.createImageViewCenterTop(MainActivityGlitchUpdate_NEW_BODY.this, 0, 0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            baner.setPadding((int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01), (int) (witdhScreen * 0.01));
            layoutGop.addView(baner);
            Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/banner.jpg")).into(baner);


            FrameLayout layoutCancal = Util.createFrameBottomCenter(MainActivityGlitchUpdate_NEW_BODY.this, -(int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025),
                    (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutGop.addView(layoutCancal);

            GradientDrawable shape_layoutCancal = new GradientDrawable();
            shape_layoutCancal.setCornerRadius((int) (witdhScreen * 0.01));
            shape_layoutCancal.setColor(Color.parseColor("#afafc0"));
            layoutCancal.setBackground(shape_layoutCancal);


            TextView text_btn_Cancal = Util.createTextViewCenter(getApplicationContext(),
                    (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0),
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            text_btn_Cancal.setText("Cancel");
            Util.setTextAppearance(text_btn_Cancal, this, android.R.style.TextAppearance_Small);
            text_btn_Cancal.setGravity(Gravity.CENTER);
            text_btn_Cancal.setTypeface(text_btn_Cancal.getTypeface(), Typeface.BOLD);
            text_btn_Cancal.setLetterSpacing(0.09f);
            text_btn_Cancal.setTextColor(Color.parseColor("#ffffff"));
            layoutCancal.addView(text_btn_Cancal);


            //=-------- ACCEPT
            FrameLayout layoutAccept = Util.createFrameBottomCenter(MainActivityGlitchUpdate_NEW_BODY.this, (int) (witdhScreen * 0.17), (int) (witdhScreen * 0.025),
                    (int) (witdhScreen * 0.29), (int) (witdhScreen * 0.1));
            layoutGop.addView(layoutAccept);
            GradientDrawable shape_layoutAccept = new GradientDrawable();
            shape_layoutAccept.setColor(Color.parseColor("#8338ec"));
            shape_layoutAccept.setCornerRadius((int) (witdhScreen * 0.01));
            layoutAccept.setBackground(shape_layoutAccept);

            TextView text_btn_Accept = Util.createTextViewCenter(getApplicationContext(),
                    (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0),
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            text_btn_Accept.setText("CREATE");
            Util.setTextAppearance(text_btn_Accept, this, android.R.style.TextAppearance_Small);
            text_btn_Accept.setGravity(Gravity.CENTER);
            text_btn_Accept.setTypeface(text_btn_Cancal.getTypeface(), Typeface.BOLD);
            text_btn_Accept.setLetterSpacing(0.09f);
            text_btn_Accept.setTextColor(Color.parseColor("#ffffff"));
            layoutAccept.addView(text_btn_Accept);


            layoutCancal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (exit_Dialog != null)
                            exit_Dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });

            layoutAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (exit_Dialog != null)
                            exit_Dialog.dismiss();

                        Intent launchIntent = null;
                        try {
                            launchIntent = getPackageManager().getLaunchIntentForPackage("com.video.logomaker");
                        } catch (Exception e) {
                        }

                        // A null launch intent means the package is absent or has no launcher
                        // entry, so a web page for it is opened instead.
                        if (launchIntent == null) {
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.video.logomaker")));
                        } else {
                            startActivity(launchIntent);
                        }

                    } catch (Exception ex) {

                    }
                }
            });


        } catch (Exception ex) {

        }


    }

    //=--------------------------------------------------------------------------------------------------


    public void initVideoLayout() {

        FrameLayout.LayoutParams layoutParres = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));
        layoutParres.topMargin = (int) (heightScreen * 0.05);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParres);
        layoutRoot.addView(scrollView);


        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams paraLinear = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(paraLinear);
        scrollView.addView(layoutCotain);
        // params Container button bottom
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParrestTop = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParrestDown = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParrestDown.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(layoutParrestTop);
        layoutAd.setLayoutParams(layoutParrestTop);


        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);
//======================= ADD OK BUTTON ==================================================
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);

        cardView = new CardView(this);
        FrameLayout.LayoutParams pare = null;
        // Same 9:16 fallback as initVideoNew when the ratio reads as 0.
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(MANAGER_DATA.name_effect) + "/infor.txt");
        if (ratio == 0) {
            ratio = 9f / 16f;
        }
        // Portrait cards here are 60% of the screen width and landscape cards 96%. Both hang from
        // the top with no margin.
        if (ratio < 1) {
            pare = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6F / ratio));
            pare.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pare.topMargin = (int) (heightScreen * 0.0);
        } else {
            pare = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            pare.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pare.topMargin = (int) (heightScreen * 0.0);
        }


        cardView.setLayoutParams(pare);
        cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * (ratio < 1 ? 0.017 : 0.018)));
        cardView.setElevation(0);
        // Rows are placed at offsets from the bottom of the card, so they follow the video height.
        // For example, a 648x1152 card on a 1080x2340 screen puts the logo buttons at 1152 + 234 =
        // 1386 px.
        if (ratio < 1) {
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6F),
                    (int) (witdhScreen * 0.6F / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6F / ratio));
            high_video = (int) (witdhScreen * 0.6F / ratio);
            //===== LOGO TEXT MENU-------------------  
            LAYOUT_LOGO_EDIT1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.1), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT1);

            LAYOUT_LOGO_EDIT2 = Util.createFrameTopRight(this, 0,
                    high_video + (int) (heightScreen * 0.1),
                    (int) (witdhScreen * 0.495),
                    (int) (heightScreen * 0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT2);


            LAYOUT_MUSIC = Util.createFrameTop(this, 0,
                    high_video + (int) (heightScreen * 0.12), witdhScreen,
                    (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_MUSIC);

            LAYOUT_TEXT_1 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.25), witdhScreen,
                    (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);


            LAYOUT_TEXT_2 = Util.createFrameTop(this, 0, high_video + (int) (heightScreen * 0.25) + (int) (heightScreen * 0.08), witdhScreen,
                    (int) (heightScreen * 0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);

            layoutBottom = Util.createFrameTop(this, 0,
                    high_video + (int) (heightScreen * 0.41), witdhScreen,
                    (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);
        } else {
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96),
                    (int) (witdhScreen * 0.96 / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            high_video = (int) (witdhScreen * 0.96 / ratio);

            //===== OTHER LAYOUT
            LAYOUT_LOGO_EDIT1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.03), (int) (witdhScreen * 0.495), (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT1);
            LAYOUT_LOGO_EDIT1.setBackgroundColor(Color.RED);

            LAYOUT_LOGO_EDIT2 = Util.createFrameTopRight(this, 0,
                    high_video + (int) (heightScreen * 0.03),
                    (int) (witdhScreen * 0.495),
                    (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT2);
            LAYOUT_LOGO_EDIT2.setBackgroundColor(Color.RED);


            LAYOUT_TEXT_1 = Util.createFrameTopLEFT(this, 0, high_video + (int) (heightScreen * 0.13), witdhScreen,
                    (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_1);

            LAYOUT_TEXT_2 = Util.createFrameTopRight(this, 0,
                    high_video + (int) (heightScreen * 0.23), witdhScreen,
                    (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_TEXT_2);


            LAYOUT_MUSIC = Util.createFrameTop(this, 0,
                    high_video + (int) (heightScreen * 0.33), witdhScreen,
                    (int) (heightScreen * 0.07));
            layoutMenu.addView(LAYOUT_MUSIC);

            layoutBottom = Util.createFrameTop(this, 0,
                    high_video + (int) (heightScreen * 0.45), witdhScreen,
                    (int) (heightScreen * 0.15));
            layoutMenu.addView(layoutBottom);


        }


        layoutMenu.addView(cardView);

        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));
//=========================================================================

        ImageView icon = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0)
                , (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_LOGO_EDIT1.addView(icon);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(requestOptions).into(icon);
        }

        ImageView icon2 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_LOGO_EDIT2.addView(icon2);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_logo.png")).apply(requestOptions).into(icon2);
        }
        TextView name1 = Util.createTextViewCENTERLEFT(getApplicationContext(),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name1, this, android.R.style.TextAppearance_Small);
        name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        name1.setText("EDIT LOGO1");
        name1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT1.addView(name1);
        // Both logo rows open LogoEditActivity_Two_Logo with index_logo 0 or 1, under request code
        // 123456.
        LAYOUT_LOGO_EDIT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, LogoEditActivity_Two_Logo.class);
                i.putExtra("index_logo", 0);

                startActivityForResult(i, 123456);
            }
        });

        TextView name2 = Util.createTextViewCENTERLEFT(getApplicationContext(),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name2, this, android.R.style.TextAppearance_Small);
        name2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        name2.setText("EDIT LOGO2");
        name2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_LOGO_EDIT2.addView(name2);
        LAYOUT_LOGO_EDIT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, LogoEditActivity_Two_Logo.class);
                i.putExtra("index_logo", 1);
                startActivityForResult(i, 123456);
            }
        });


        // EDIT TEXT LAYOUT ------------------

        ImageView iconText1 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0)
                , (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_TEXT_1.addView(iconText1);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(requestOptions).into(iconText1);
        }

        // number_text is read here to hide the first text row when the template has no text. It is
        // read again near the end of the method, where both rows are made visible before being
        // enabled or dimmed.
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (MANAGER_DATA.number_text <= 0) {
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }
        name_Text1 = Util.createTextViewCENTERLEFT(getApplicationContext(),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1, this, android.R.style.TextAppearance_Small);
        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_1.addView(name_Text1);

        // The two text rows pass number_text 0 and 1 to the editor, and the result arrives as
        // KEY_EDIT_TEXT.
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, TextEditActivity.class);
                i.putExtra("number_text", 0);
                startActivityForResult(i, KEY_EDIT_TEXT);

            }
        });

        //--- LAYOUT TEXT 2
        ImageView iconText2 = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0)
                , (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_TEXT_2.addView(iconText2);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_text.png")).apply(requestOptions).into(iconText2);
        }
        name_Text2 = Util.createTextViewCENTERLEFT(getApplicationContext(),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2, this, android.R.style.TextAppearance_Small);
        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        int number = MANAGER_DATA.number_text;
        name_Text2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_2.addView(name_Text2);


        LAYOUT_TEXT_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, TextEditActivity.class);
                i.putExtra("number_text", 1);
                startActivityForResult(i, KEY_EDIT_TEXT);
            }
        });

        //--------- LAYOUT_MUSIC
        ImageView music = Util.createImageViewLeft(this, (int) (witdhScreen * 0.06), (int) (witdhScreen * 0.0)
                , (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/design/icon_music.png")).apply(requestOptions).into(music);
        }
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.1),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, this, android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_MUSIC.addView(name_music);

        // Same behaviour as tapping the music panel: the trimmed-music temp folder is cleared
        // before the music list opens.
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent k = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, ListMusicActivity.class);
                startActivityForResult(k, KEY_SElECT_MUSIC);
            }
        });


        ImageView iconMusicNext = Util.createImageViewRight(this,
                (int) (witdhScreen * 0.02),
                (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        LAYOUT_MUSIC.addView(iconMusicNext);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(requestOptions).into(iconMusicNext);
        }

        // icon delete music.

        icon_delete_music = Util.createImageViewRight(this,
                (int) (witdhScreen * 0.13),
                (int) (witdhScreen * 0.0),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(requestOptions).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        // Same restore-template-audio sequence as the delete icon in the music panel.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no = false;
                name_music.setText("Replace music");
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.VISIBLE);
                }

                // -------------------------------------------------------------------------------------------------------
                // --- TRIM VIDEO takes from raw.
                String video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                if (!Util.checkExitFile(video)) {
                    video = AppUtil.getPath_source_video_ex();
                }
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                // ------- CREATE VIDEO CODEC.
                String overTrimVide = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                // ------ RESULT VIDEO.
                String overlayVideo = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String overMusic = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = overMusic;
                //--------
                String gete = "-ss 0:0:0 -i " + video + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + overTrimVide;

                String[] command_merge = new String[]{"-i", overTrimVide, "-i", overMusic, "-codec", "copy", "-shortest", "-s", "" + MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, overlayVideo};
                String[] getThumail = gete.split(" ");
                ArrayList<String[]> listcommad = new ArrayList<>();
                listcommad.add(getThumail);
                listcommad.add(command_merge);
                if (!isFinishing())
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY.this, "Creating..", false).show();
                exeFFmpeg(listcommad, 0, overlayVideo);
            }
        });
        // The create button artwork is 97% of the screen width, at a 720:150 aspect.
        ImageView icon2_bottom = Util.createImageViewCenter(this, 0,
                -(int) (heightScreen * 0.01), (int) (witdhScreen * 0.97),
                (int) (witdhScreen * 0.97 * 150.0 / 720.0));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(requestOptions).into(icon2_bottom);
        layoutBottom.addView(icon2_bottom);

        //--- click button bottom
        icon2_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the Save button: every photo slot must be filled, only one launch
                // is allowed, and then this activity closes.
                if (MANAGER_DATA.LIST_LINK_LOGO.size() != MANAGER_DATA.number_image) {
                    Toast.makeText(MainActivityGlitchUpdate_NEW_BODY.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (flagClick) return;
                flagClick = true;
                Intent i = new Intent(MainActivityGlitchUpdate_NEW_BODY.this, SaveActivityMediaEncoderGlitch.class);
                i.putExtra("KEY_LINK_VIDEO", linkVideo);
                i.putExtra("encode", true);
                startActivity(i);
                finish();
            }
        });
        //------------------------- LAYOUT MUSIC -----------------
        inforMusic = new TextView(this);

        FrameLayout.LayoutParams param_textView1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param_textView1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        inforMusic.setLayoutParams(param_textView1);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        inforMusic.setTextColor(Color.parseColor("#808080"));

        inforMusic.setText("Music may be subject to copyright!");
        // The note is added only when infor.txt carries a warning flag of 1.
        if (ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect) + "/infor.txt") == 1) {
            layoutBottom.addView(inforMusic);
        }

        try {

            LAYOUT_LOGO_EDIT1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_LOGO_EDIT2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#212121"));
        } catch (Exception ex) {

        }


        // Final enabling step: rows beyond the template's text or image count are disabled and
        // dimmed to 0.3. Counts 0, 1 and 2 are handled; any other count leaves both rows enabled
        // and fully visible.
        MANAGER_DATA.number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        MANAGER_DATA.number_text = ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        LAYOUT_TEXT_1.setVisibility(View.VISIBLE);
        LAYOUT_TEXT_2.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT1.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT2.setVisibility(View.VISIBLE);


        // Example: with number_text 1, text row 1 is enabled while row 2 is disabled and dimmed to
        // 0.3.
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
            LAYOUT_LOGO_EDIT1.setEnabled(false);
            LAYOUT_LOGO_EDIT1.setAlpha(0.3f);

            LAYOUT_LOGO_EDIT2.setEnabled(false);
            LAYOUT_LOGO_EDIT2.setAlpha(0.3f);
        }
        if (MANAGER_DATA.number_image == 1) {
            LAYOUT_LOGO_EDIT1.setAlpha(1f);
            LAYOUT_LOGO_EDIT1.setEnabled(true);

            LAYOUT_LOGO_EDIT2.setAlpha(0.3f);
            LAYOUT_LOGO_EDIT2.setEnabled(false);
        }
        if (MANAGER_DATA.number_image == 2) {
            LAYOUT_LOGO_EDIT1.setAlpha(1f);
            LAYOUT_LOGO_EDIT1.setEnabled(true);

            LAYOUT_LOGO_EDIT2.setAlpha(1f);
            LAYOUT_LOGO_EDIT2.setEnabled(true);
        }


    }

    /**
     * Asks the window to keep the soft keyboard hidden. A null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    /**
     * Back first closes an open dialog and hides the keyboard. Only when no dialog is showing does
     * the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            hideKeyboard(this);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Adds a square thumbnail for a photo on storage, 6% of the screen height with the image at
     * 5%. Tapping it records the index and opens the cropper, locked to the aspect of image slot
     * index+1 from infor.txt. When is_active is true, a transparent card with a red stroke is laid
     * over the thumbnail to mark it.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout parent_linear, String path, final int index, boolean is_active) {
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.centerCrop();

        FrameLayout layout_border = Util.createLayerFrameContainofLine(this, 0, 0,
                (int) (heightScreen * 0.06),
                (int) (heightScreen * 0.06));
        ImageView iconOrg = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.05), (int) (heightScreen * 0.05));
//----------------- src icon of menu.
        Glide.with(this).load(path).apply(option).into(iconOrg);
        layout_border.addView(iconOrg);


        parent_linear.addView(layout_border);

        iconOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop = index;
                int ratio_x = ReadInfor.readRatioImageX(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                int ratio_y = ReadInfor.readRatioImageY(index + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                CropImage.activity(Uri.fromFile(new File(path)))
                        .setAspectRatio(ratio_x, ratio_y).start(MainActivityGlitchUpdate_NEW_BODY.this);

            }
        });


        if (is_active) {
            MaterialCardView cardView = new MaterialCardView(this);
            FrameLayout.LayoutParams layoutParrespa = new FrameLayout.LayoutParams(
                    (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65),
                    (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65));
            layoutParrespa.gravity = Gravity.CENTER;
            cardView.setLayoutParams(layoutParrespa);
            cardView.setCardBackgroundColor(0x00000000);
            cardView.setStrokeColor(Color.RED);
            cardView.setStrokeWidth((int) (heightScreen * 0.004));
            layout_border.addView(cardView);

        }


    }


    /**
     * Builds the black title bar, 5% of the screen height, with a back icon that closes the
     * activity.
     */
    public void initTitle() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0,
                witdhScreen, (int) (heightScreen * 0.05));
        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.BLACK);

        ImageView imageView = Util.createImageViewLeft(this,
                (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0),
                (int) (heightScreen * 0.028),
                (int) (heightScreen * 0.028));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back.png")).apply(requestOptions).into(imageView);
        layoutTop.addView(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = new TextView(this);

        FrameLayout.LayoutParams layoutParrestTopTextView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParrestTopTextView.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParrestTopTextView.topMargin = (int) (heightScreen * 0.01);
        textView.setLayoutParams(layoutParrestTopTextView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText("Music by");

    }


    /**
     * Rebuilds the overlay views inside videoLayout from MANAGER_DATA. The old logo, text, static
     * and overlay views are removed first, so repeated rebuilds do not stack copies. The order of
     * adding sets the drawing order: logos at the bottom, then the static image, then the
     * per-frame overlay, and each text's bottom, middle and top layers last. New views start
     * zero-sized or transparent until onSurfaceTextureUpdated positions them.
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
        // The lists are emptied after their views are removed, so indices restart at 0 and line up
        // with MANAGER_DATA again.
        listTextView.clear();
        listImageAnimation.clear();
        // One ImageView per template image, starting at 0x0 so nothing shows before the first
        // frame update. A bitmap is set only if the loader produced one for that slot.
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView icon = new ImageView(this);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(0, 0);
            p.gravity = Gravity.CENTER;
            icon.setLayoutParams(p);
            if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size()) {
                icon.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            }

            videoLayout.addView(icon);
            listImageAnimation.add(icon);
        }
        // The previous overlay frame view is removed, and a new ImageView replaces it on every
        // rebuild.
        if (top_animation != null) {
            videoLayout.removeView(top_animation);
            top_animation = null;
        }

        top_animation = new ImageView(this);
        float ratio = ((float) MANAGER_DATA.video_size_X) / (MANAGER_DATA.video_size_Y);


        if (ratio < 1) {
            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paAnimation.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation);
        } else {
            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paAnimation.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paAnimation);
        }

        // The static image view gets the preview size: 70% of the screen width for portrait
        // templates and 96% for others, with the height taken from the ratio.
        boolean is_have_static_image = ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
        if (is_have_static_image) {
            static_image_view = new ImageView(this);
            if (ratio < 1) {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (witdhScreen * 0.7),
                        (int) (witdhScreen * 0.7 / ratio));
                p.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(p);

            } else {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96),
                        (int) (witdhScreen * 0.96 / ratio));
                p.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(p);
            }
            videoLayout.addView(static_image_view);
        }
        videoLayout.addView(top_animation);

        //======= READ COLOR TOP, MIDDLE, BOTTOM.

        for (int i = 1; i <= MANAGER_DATA.number_text; i++) {

            // Texts are numbered from 1 in infor.txt, so entry i pairs with LIST_TEXT_DATA entry
            // i-1 and listTextView entry i-1.
            int size_text = ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
            StrokeTextView strokeTextViewTop = new StrokeTextView(this);
            StrokeTextView strokeTextViewMiddle = new StrokeTextView(this);
            StrokeTextView strokeTextViewBottom = new StrokeTextView(this);

            FrameLayout.LayoutParams layoutParres1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParres1.gravity = Gravity.CENTER;
            strokeTextViewTop.setLayoutParams(layoutParres1);
            strokeTextViewMiddle.setLayoutParams(layoutParres1);
            strokeTextViewTop.setLayoutParams(layoutParres1);

            // The text size from infor.txt is set here on the bottom layer, in pixels. Each frame
            // update then sets the group's size through setSizeTextView.
            strokeTextViewBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text);
            // A font path from LIST_TEXT_DATA is loaded with Typeface.createFromFile and shared by
            // all three layers. Without a path, or without an entry, the layers are bold.
            if (i - 1 < MANAGER_DATA.LIST_TEXT_DATA.size()) {
                if (MANAGER_DATA.LIST_TEXT_DATA.get(i - 1).getFont() != null) {
                    Typeface customTimesNewRomanTypeface = Typeface.createFromFile(new File(MANAGER_DATA.LIST_TEXT_DATA.get(i - 1).getFont()));
                    strokeTextViewTop.setTypeface(customTimesNewRomanTypeface);
                    strokeTextViewMiddle.setTypeface(customTimesNewRomanTypeface);
                    strokeTextViewBottom.setTypeface(customTimesNewRomanTypeface);
                } else {
                    strokeTextViewTop.setTypeface(strokeTextViewTop.getTypeface(), Typeface.BOLD);
                    strokeTextViewMiddle.setTypeface(strokeTextViewTop.getTypeface(), Typeface.BOLD);
                    strokeTextViewBottom.setTypeface(strokeTextViewTop.getTypeface(), Typeface.BOLD);
                }

            } else {
                strokeTextViewTop.setTypeface(strokeTextViewTop.getTypeface(), Typeface.BOLD);
                strokeTextViewMiddle.setTypeface(strokeTextViewTop.getTypeface(), Typeface.BOLD);
                strokeTextViewBottom.setTypeface(strokeTextViewTop.getTypeface(), Typeface.BOLD);
            }

            // The top layer takes the template's colour for text i. The middle and bottom layers
            // use two fixed colours for the shifted copies.
            int readColorText = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);


            strokeTextViewTop.setTextColor(readColorText);
            strokeTextViewMiddle.setTextColor(Color.parseColor("#ff5c23"));
            strokeTextViewBottom.setTextColor(Color.parseColor("#14d8d1"));


            // Bottom is added first and top last, so the top layer draws over the two shifted
            // copies.
            videoLayout.addView(strokeTextViewBottom);
            videoLayout.addView(strokeTextViewMiddle);
            videoLayout.addView(strokeTextViewTop);


            // All three layers start transparent. Their alpha is set from the key frames in
            // onSurfaceTextureUpdated.
            strokeTextViewTop.setAlpha(0f);
            strokeTextViewMiddle.setAlpha(0f);
            strokeTextViewBottom.setAlpha(0f);

            listTextView.add(new GlitchTextGroup(strokeTextViewTop, strokeTextViewMiddle, strokeTextViewBottom));
            // A template pattern image, when one is set, is applied to the new group straight
            // away; i - 1 is the index just added.
            if (i - 1 < MANAGER_DATA.LIST_TEXT_DATA.size() && MANAGER_DATA.LIST_TEXT_DATA.get(i - 1).PATTERN_TEXT != null) {
                listTextView.get(i - 1).setPattent(MANAGER_DATA.LIST_TEXT_DATA.get(i - 1).PATTERN_TEXT);
            }
        }

    }

    /**
     * Deletes a file or a folder tree, depth first. It returns false as soon as a child cannot be
     * deleted, leaving the rest in place. If anything throws, for example when list() gives null,
     * it tries to delete dir itself and returns false. A missing path also returns false, from the
     * final delete.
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
     * Plays videoUrl on the current surface; without a surface it returns at once. allow_running
     * is lowered first, so frame updates pause while the player is reset, given the file and
     * prepared synchronously. Looping keeps the overlay timeline repeating. Exceptions are
     * swallowed, which leaves allow_running false.
     */
    private void loadMedia(String videoUrl) {
        if (surface == null) {
            // Surface is not available or has been destroyed, so we can't attach a SurfaceTexture yet.
            return;
        }
        try {
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(videoUrl);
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

            // Starting playback and re-enabling frame updates are left to this listener.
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
     * Detaches the surface before release and nulls the field, so later null checks see no player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases the player and the Surface and cancels any running FFmpeg job. All these steps
     * share one try, so a throw at one step skips the steps after it.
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

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();

    }

    /**
     * Runs once the TextureView has a surface. It wraps the texture in a Surface for the player
     * and hides the overlays. It then rebuilds the video along one of two paths chosen by flag_no,
     * and clears flag_no afterwards. Both paths delete the temp output folder, rebuild the overlay
     * views and queue a trim plus a mux through exeFFmpeg, and loadMedia plays the result when
     * FFmpeg finishes.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        resetLayoutAgain();
        // Default path: the template's background video, or the shared example clip, mixed with
        // LINK_MUSIC when that file exists (the label then shows its name), or with the template
        // audio otherwise.
        if (!flag_no) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            // -------------------------------------------------------------------------------------------------------
            // --- TRIM VIDEO takes from raw.
            String video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(video)) {
                video = AppUtil.getPath_source_video_ex();
            }
            // ------- CREATE VIDEO CODEC.
            String overlayVideo = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String overTrimVide = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            // --- use param music has been created.
            String overMusic = MANAGER_DATA.LINK_MUSIC;
            if (!Util.checkExitFile(overMusic)) {
                overMusic = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = overMusic;
            } else {
                File f = new File(overMusic);
                String currentName = f.getName();
                // Names over 20 characters keep 19 and gain '..', so a 25-character name shows as
                // 21 characters.
                if (currentName.length() > 20) {
                    currentName = currentName.substring(0, 19) + "..";
                }
                name_music.setText(currentName);
            }

            // -to with a start of 0 ends the copy at duration_video in seconds; for example, 12500
            // ms gives 12.5.
            String gete = "-ss 0 -i " + video + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + overTrimVide;

            String[] getThumail = gete.split(" ");
            // -codec copy keeps both streams unchanged, and -shortest stops the output at the
            // shorter of the video and the music.
            String[] getVideo = new String[]{"-i", overTrimVide, "-i", overMusic, "-codec", "copy", "-shortest", "-s", "" + MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, overlayVideo};
            ArrayList<String[]> listcommad = new ArrayList<>();
            listcommad.add(getThumail);
            listcommad.add(getVideo);
            if (!isFinishing())
                DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY.this, "Creating..", false).show();
            exeFFmpeg(listcommad, 0, overlayVideo);
        } else {

            // New-music path: stops the current playback, shows the delete icon and mixes
            // link_new_audio into the video. If link_new_audio no longer exists, it and LINK_MUSIC
            // fall back to the template audio.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);

            // ------- CREATE VIDEO CODEC.
            String overlayVideo = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            // -------------------------------------------------------------------------------------------------------
            // --- TRIM VIDEO takes from raw.
            String video = AppUtil.getPath_source_video_ex();
            // On this path the trim source is the template's video.mp4, falling back to the
            // example clip, rather than the background video used by the default path.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/video.mp4")) {
                video = AppUtil.getPath_source_effect(name_effect) + "/video.mp4";
            }

            String overTrimVide = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            // --- use param music has been created.
            flag_no = true;
            String overMusic = link_new_audio;
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            //--------
            if (!Util.checkExitFile(link_new_audio)) {
                MANAGER_DATA.LINK_MUSIC = link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                overMusic = MANAGER_DATA.LINK_MUSIC;
            } else {
                File f = new File(overMusic);
                String currentName = f.getName();
                if (currentName.length() > 20) {
                    currentName = currentName.substring(0, 19) + "..";
                }
                name_music.setText(currentName);
            }
            // 12500 ms becomes -t 12.5, in seconds.
            String gete = "-ss 0:0:0 -i " + video + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + overTrimVide;
            //----------
            String[] command_merge = new String[]{"-i", overTrimVide, "-i", overMusic, "-codec", "copy", "-shortest", "-s", "" + MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, overlayVideo};
            String[] getThumail = gete.split(" ");
            ArrayList<String[]> listcommad = new ArrayList<>();
            listcommad.add(getThumail);
            listcommad.add(command_merge);
            if (!isFinishing())
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            exeFFmpeg(listcommad, 0, overlayVideo);
        }


        // Cleared after either path, so the next surface goes down the default path unless new
        // music is chosen again.
        flag_no = false;

    }

    /**
     * Loads everything the preview needs from the template folder on a worker thread. That covers
     * counts, sizes and duration from infor.txt, one bitmap and key-frame list per image, and key
     * frames plus a style per text. The results go into the static MANAGER_DATA, and the views are
     * built in onPostExecute on the main thread.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String name_effect;
        String trimVIdeo;


        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Both calls read what doInBackground stored, so they run here, after loading.
            super.onPostExecute(aVoid);
            // init layout very first.

            initLayoutVideoAndCofirmButton();
            // init layout text select
            initTextLayoutSelect();// -------------


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions option = new RequestOptions();
            option.diskCacheStrategy(DiskCacheStrategy.ALL);
            option.centerCrop();

            String Link_SDcard = Environment.getExternalStorageDirectory().getPath();

            // read infor
            int numberImage = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // The template name, image count, duration in ms, key-frame count, video size and text
            // count are stored first. The steps below and onSurfaceTextureUpdated read them.
            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = numberImage;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(
                    AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(
                    AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(
                    AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(
                    AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.number_text = ReadInfor.readNumberText(
                    AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // Only the text and logo style lists are cleared here; the other MANAGER_DATA lists
            // are appended to.
            MANAGER_DATA.LIST_TEXT_DATA.clear();
            MANAGER_DATA.LIST_LOGO_DATA.clear();

            // READ ALL IMAGES; sample images cycle through d1..d6.
            int count = 0;
            // Photo path for image i: icon<i>.jpg in the template, then icon<i>.png, then the
            // sample d<count>.jpg, where count runs 1..6 and wraps; image 7 uses d1 and image 8
            // uses d2. When icon<i>.jpg is missing and so is d<count>.jpg, the image_ex assets are
            // copied out first.
            for (int i = 1; i <= numberImage; i++) {
                count++;
                if (count > 6) {
                    count = 1;
                }
                try {
                    String pathImage = AppUtil.getPath_source_effect(name_effect) + "/icon" + (i) + ".jpg";
                    if (!Util.checkExitFile(pathImage)) {
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex()
                                + "/d" + count + ".jpg"))
                            Util.doCopyAssets(MainActivityGlitchUpdate_NEW_BODY.this,
                                    getAssets(), "image_ex", AppUtil.getPath_source_image_ex());
                        pathImage = AppUtil.getPath_source_effect(name_effect) + "/icon" + (i) + ".png";
                        if (!Util.checkExitFile(pathImage)) {
                            pathImage = AppUtil.getPath_source_image_ex()
                                    + "/d" + count + ".jpg";
                        }
                    }

                    int wx = ReadInfor.readRatioImageX(i,
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    int wy = ReadInfor.readRatioImageY(i,
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    // Glide decodes the image at the slot's ratio numbers from infor.txt with a
                    // centre crop, blocking this worker thread until the bitmap is ready.
                    Bitmap bitmap = Glide.with(MainActivityGlitchUpdate_NEW_BODY.this)
                            .asBitmap()
                            .load(pathImage)
                            .apply(option)
                            .submit(wx, wy)
                            .get();
                    // The path and the bitmap are added together, so LIST_LINK_LOGO and
                    // LIST_BITMAP_LOGO keep matching indices. An exception before this point skips
                    // both, and the LOGO_DATA entry too.
                    if (bitmap != null) {
                        MANAGER_DATA.LIST_LINK_LOGO.add(pathImage);
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }

                    // The circle flag is looked up by the wrapping counter count, not by i, so
                    // images 1 and 7 query the same entry.
                    boolean is_circle = ReadInfor.isCircleLogo(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", count + "");

                    // Each image that reaches this line gets a LOGO_DATA built from its circle
                    // flag.
                    MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(is_circle, false, 1.0f, null));

                } catch (Exception ex) {
                    ex.getMessage();
                }
            }


            // read all data.
            for (int i = 1; i <= numberImage; i++) {
                // Key frames for image i come from data<i>.txt. Without that file, one entry per
                // key frame is built, all at the centre of the template.
                String text = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + i + ".txt");
                if (text == null) {
                    // default: centered, full size, for every key frame
                    int size_screen = ReadInfor.read_number_key_frame(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    ArrayList<FaceData> dataArray = new ArrayList<>();
                    for (int j = 0; j < size_screen; j++) {
                        dataArray.add(new FaceData(MANAGER_DATA.video_size_X / 2, MANAGER_DATA.video_size_Y / 2, 100, 0, 100, 0));
                    }
                    MANAGER_DATA.arrayObject.add(dataArray);
                } else {
                    // Parser text data.
                    String[] juz_arr = text.split("\n");
                    ArrayList<FaceData> dataArray = new ArrayList<>();
                    // Each line holds an index followed by x, y, rotation and size, and optionally
                    // size_y and alpha. Five fields use the four-value constructor, six give alpha
                    // 0, and seven or more also parse alpha. For example, '12 540 960 0 100' is
                    // frame 12 at (540, 960) with no rotation and size 100. Each line needs at
                    // least five fields.
                    for (int j = 0; j < juz_arr.length; j++) {
                        String[] f_arraIndex = juz_arr[j].split(" ");
                        // f_arraIndex[0] : index
                        float pos_x = Float.parseFloat(f_arraIndex[1]);
                        float pos_y = Float.parseFloat(f_arraIndex[2]);
                        float rotate = Float.parseFloat(f_arraIndex[3]);
                        float size = Float.parseFloat(f_arraIndex[4]);

                        if (f_arraIndex.length > 5) {
                            if (f_arraIndex.length > 6) {
                                float size_y = Float.parseFloat(f_arraIndex[5]);
                                float alpha = Float.parseFloat(f_arraIndex[6]);
                                FaceData data = new FaceData(pos_x, pos_y, rotate, size, size_y, alpha);
                                dataArray.add(data);
                            } else {
                                float size_y = Float.parseFloat(f_arraIndex[5]);
                                FaceData data = new FaceData(pos_x, pos_y, rotate, size, size_y, 0);
                                dataArray.add(data);
                            }
                        } else {
                            FaceData data = new FaceData(pos_x, pos_y, rotate, size);
                            dataArray.add(data);
                        }
                        Log.d("xxxxx" + j, pos_x + " " + pos_y + " " + rotate);
                    }
                    MANAGER_DATA.arrayObject.add(dataArray);
                }
            }

            // Text parsing sits inside one try, so a parse error in any text ends the loop and
            // keeps the texts already added.
            try {
                //---------- data text
                for (int i = 1; i <= MANAGER_DATA.number_text; i++) {
                    String text = null;

                    text = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text" + i + ".txt");
                    // A missing text<i>.txt returns from doInBackground at once. Later texts and
                    // the static image are then not loaded, but onPostExecute still runs.
                    if (text == null) return null;
                    //------- read all frames of the text animation.
                    String[] juz_arr = text.split("\n");
                    ArrayList<FaceData> dataArray = new ArrayList<>();
                    for (int j = 0; j < juz_arr.length; j++) {
                        String[] f_arraIndex = juz_arr[j].split(" ");
                        // f_arraIndex[0] : index
                        float pos_x = Float.parseFloat(f_arraIndex[1]);
                        float pos_y = Float.parseFloat(f_arraIndex[2]);
                        float rotate = Float.parseFloat(f_arraIndex[3]);
                        float size = Float.parseFloat(f_arraIndex[4]);
                        if (f_arraIndex.length > 5) {
                            if (f_arraIndex.length > 6) {
                                float size_y = Float.parseFloat(f_arraIndex[5]);
                                float alpha = Float.parseFloat(f_arraIndex[6]);
                                FaceData data = new FaceData(pos_x, pos_y, rotate, size, size_y, alpha);
                                dataArray.add(data);
                            } else {
                                float size_y = Float.parseFloat(f_arraIndex[5]);
                                FaceData data = new FaceData(pos_x, pos_y, rotate, size, size_y, 0);
                                dataArray.add(data);
                            }
                        } else {
                            FaceData data = new FaceData(pos_x, pos_y, rotate, size);
                            dataArray.add(data);
                        }
                        Log.d("xxxxx" + j, pos_x + " " + pos_y + " " + rotate);
                    }
                    MANAGER_DATA.arrayObject_TextView.add(dataArray);

                    // get color Text.
                    int color = ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    // Style for text i: the colour comes first, then the font from font<i>.ttf,
                    // else a shared font.ttf, else none. Size, letter spacing, stroke, sample text
                    // and the glitch flag come from infor.txt, and the pattern from pattern<i>.jpg
                    // when present.
                    TEXT_DATA textConfig = new TEXT_DATA("YOUR TEXT", color, null);
                    // font.
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font" + i + ".ttf")) {
                        textConfig.setFont(AppUtil.getPath_source_effect(name_effect) + "/text/font" + i + ".ttf");
                    } else {
                        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                            textConfig.setFont(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf");
                        }
                    }

                    int text_size = ReadInfor.readSizeText(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    textConfig.setSIZE_TEXT(text_size);
                    // read space character
                    int space_character = ReadInfor.readSpaceCharacterText(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    // stroke
                    float stroke_size = ReadInfor.read_SIZE_StrokeText(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    int stroke_color = ReadInfor.read_COLOR_StrokeText(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    String text_simple = ReadInfor.readSimpleText(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);

                    // A flag of 1 gives isGlitch_text false, which shows the top layer only; any
                    // other value gives true, which shows the three layers.
                    boolean is_remove = ReadInfor.readIsRemoveGlitch(
                            AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i) == 1 ? false : true;
                    // get pattern


                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern" + i + ".jpg")) {
                        textConfig.PATTERN_TEXT = AppUtil.getPath_source_effect(name_effect) + "/pattern" + i + ".jpg";
                    }

                    // The sample text from infor.txt replaces the YOUR TEXT placeholder the config
                    // was built with.
                    textConfig.setTEXT_DATA(text_simple);
                    textConfig.setSpace_character(space_character);
                    textConfig.setStroke_size(stroke_size);
                    textConfig.setStroke_color(stroke_color);
                    textConfig.setGlitch_text(is_remove);
                    MANAGER_DATA.LIST_TEXT_DATA.add(textConfig);
                }
            } catch (Exception ex) {

            }
            // The static image is decoded by Glide at its own size, blocking this thread. A
            // failure leaves bitmap_static unchanged.
            try {
                // load static image.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivityGlitchUpdate_NEW_BODY.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit()
                            .get();
                }
            } catch (Exception ex) {
                String s = ex.getMessage();
            }


            return null;
        }
    }

    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself. The Surface
     * made from it is released in onDestroy.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    /**
     * Size changes are ignored; the overlay layout is derived from the screen width, not from the
     * texture size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Runs the commands in listcommad one after another, starting at index i, and each success
     * launches the next. After the last command the dialog closes, the output becomes linkVideo
     * and MANAGER_DATA.LINK_VIDEO, and loadMedia plays it. Trace with two commands:
     * exeFFmpeg(list, 0) runs command 0; index_final 1 < 2, so it calls exeFFmpeg(list, 1), which
     * runs command 1, and 2 >= 2 ends the chain. Any non-success return code closes the dialog,
     * shows a toast and finishes the activity.
     */
    public void exeFFmpeg(final ArrayList<String[]> listcommad, final int i, final String finalOutPut) {
        final int index_final = i + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {

                if (returnCode == Config.RETURN_CODE_SUCCESS) {

                    if (index_final >= listcommad.size()) { // finish processing

                        DialogLoading.dimissedDialog();
                        linkVideo = finalOutPut;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(linkVideo);
                    } else {
                        exeFFmpeg(listcommad, index_final, finalOutPut);
                    }

                } else {
                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivityGlitchUpdate_NEW_BODY.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Handles three request codes: the music pick, the text edit and the template download. Any
     * other code passes through without action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == RESULT_OK) {
                if (inforMusic != null) {
                    inforMusic.setVisibility(View.INVISIBLE);
                }
                // link_new_audio is the picked file, and name_music is the display name used for
                // the label. data must be non-null on RESULT_OK, because its extras are read
                // directly.
                link_new_audio = data.getStringExtra("new_music");
                String name_music_new = data.getStringExtra("name_music");
                // Long names are cut to 19 characters plus '..'.
                if (name_music_new.length() > 20) {
                    name_music_new = name_music_new.substring(0, 19) + "..";
                }
                name_music.setText(name_music_new);
                // Set before the surface check, so that if no surface exists yet,
                // onSurfaceTextureAvailable takes the new-music path later.
                flag_no = true;
                // With a surface present, the video is rebuilt here. This matches the new-music
                // path of onSurfaceTextureAvailable, except that it trims the template's
                // background video.
                if (surface != null) { // otherwise the video is rebuilt once the surface becomes available

                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    // ------- CREATE VIDEO CODEC.
                    String overlayVideo = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();
                    // -------------------------------------------------------------------------------------------------------
                    // --- TRIM VIDEO takes from raw.
                    String video = AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if (!Util.checkExitFile(video)) {
                        video = AppUtil.getPath_source_video_ex();
                    }
                    // ------- CREATE VIDEO CODEC.
                    String overTrimVide = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    // --- use param music has been created.
                    flag_no = true;
                    String overMusic = link_new_audio;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    //--------
                    if (!Util.checkExitFile(link_new_audio)) {
                        // A picked file that no longer exists falls back to the template audio,
                        // for both link_new_audio and LINK_MUSIC.
                        MANAGER_DATA.LINK_MUSIC = link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        overMusic = MANAGER_DATA.LINK_MUSIC;
                    } else {
                        String currentName = name_music_new;
                        if (currentName.length() > 20) {
                            currentName = currentName.substring(0, 19) + "..";
                        }
                        name_music.setText(currentName);
                    }
                    String gete = "-ss 0:0:0 -i " + video + " -t " + (float) MANAGER_DATA.duration_video / 1000f + " -c copy " + overTrimVide;
                    //----------
                    String[] command_merge = new String[]{"-i", overTrimVide, "-i", overMusic, "-codec", "copy", "-shortest", "-s", "" + MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, overlayVideo};
                    String[] getThumail = gete.split(" ");
                    ArrayList<String[]> listcommad = new ArrayList<>();
                    listcommad.add(getThumail);
                    listcommad.add(command_merge);
                    if (!isFinishing())
                        DialogLoading.getNewIntast(this, "Creating..", false).show();
                    exeFFmpeg(listcommad, 0, overlayVideo);
                }

            }
            // A cancelled pick only records CANCEL_CHOICE; flag_no is left as it was.
            if (resultCode == RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }

        // After a text edit, each group is restyled from LIST_TEXT_DATA. Its gradient is removed
        // and then reapplied if one is set; the pattern and font are set; and the panel row is
        // relabelled. Labels over 20 characters keep 20 and gain '...'. LIST_TEXT_DATA and
        // currentTextViewSelect need at least as many entries as listTextView.
        if (requestCode == KEY_EDIT_TEXT && resultCode == RESULT_OK) {
            //----- TEXT DATA ----------------
            for (int i = 0; i < listTextView.size(); i++) {
                listTextView.get(i).setRemoveGradient();
                // update new Gradient
                if (MANAGER_DATA.LIST_TEXT_DATA.get(i).gradient_text != null) {
                    listTextView.get(i).setGradient(MANAGER_DATA.LIST_TEXT_DATA.get(i).gradient_text);
                }
                // update new Pattern
                if (MANAGER_DATA.LIST_TEXT_DATA.get(i).PATTERN_TEXT != null) {
                    listTextView.get(i).setPattent(MANAGER_DATA.LIST_TEXT_DATA.get(i).PATTERN_TEXT);
                }
                listTextView.get(i).setFONT(MANAGER_DATA.LIST_TEXT_DATA.get(i).font);
                String textSelect = MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_DATA;
                if (textSelect.length() > 20) {
                    textSelect = textSelect.substring(0, 20) + "...";
                }
                if (currentTextViewSelect.get(i) != null) {
                    currentTextViewSelect.get(i).setText(textSelect);
                }

            }
        }


        if (requestCode == KEY_DOWNLOAD) {
            // A finished download reloads the template if its infor.txt now exists. A cancelled
            // download closes the activity.
            if (resultCode == RESULT_OK && Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                MANAGER_DATA.init();
                new loadBitmapPhoto(name_effect).execute();
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }

    }
}
