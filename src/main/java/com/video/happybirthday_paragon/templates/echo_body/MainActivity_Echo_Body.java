/*
 * Previews a video template and lets the user pick photos and music before saving. A background
 * task reads the template's infor.txt and per-body keyframe files into the shared MANAGER_DATA
 * fields, then builds the player. When the TextureView's surface appears, two chained FFmpeg
 * commands trim the template background video and mux it with the chosen audio, and the result
 * loops in a MediaPlayer. On every new video frame, onSurfaceTextureUpdated turns the playback
 * position into a 30 fps frame index and uses it to move, rotate, fade and mask each photo overlay
 * and swap the top overlay image. The flags flag_no, allow_running and pause, together with the
 * static MANAGER_DATA state, decide which audio is used and when overlays may move.
 */
package com.video.happybirthday_paragon.templates.echo_body;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.content.Intent;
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
import androidx.annotation.Nullable;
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
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.templates.ListMusicActivity;
import com.video.happybirthday_paragon.templates.MANAGER_DATA;
import com.video.happybirthday_paragon.templates.ReadInfor;
import com.video.happybirthday_paragon.templates.SaveActivityMediaEncoder_ECHO;
import com.video.happybirthday_paragon.templates.ShowIntroActivity;
import com.video.happybirthday_paragon.templates.magic_new_transform_effect.MaskableFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity is its own SurfaceTextureListener, so it receives the Surface the MediaPlayer
 * renders into and the per-frame updates that drive the overlays.
 */
public class MainActivity_Echo_Body extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Screen size in pixels, read once in onCreate; every preview size and offset below is a
     * fraction of these. Being static, the values are shared with any other code that reads them.
     */
    public static int witdhScreen, heightScreen;
    /**
     * Display density recorded in onCreate from the resource display metrics.
     */
    public static  float densityDpi;

    /**
     * layout_picture, layoutMusic and layoutBottom are the rows below the preview card, positioned
     * in initVideoLayout at offsets measured from high_video.
     */
    FrameLayout layoutRoot,layout_picture,layoutMusic,layoutBottom;
    LinearLayout layoutCotain;
    LinearLayout layoutBoder_Ani;
    FrameLayout layoutTop;
    FrameLayout bg;
    CardView cardView;
    FrameLayout layoutMenu;
    FrameLayout layoutAd;
    FrameLayout videoLayout;
    FrameLayout layoutContainTitle;
    /**
     * Evaluated once when the activity object is constructed, from the external storage root.
     */
    String rootFilePath = Environment.getExternalStorageDirectory().getPath();

    ScrollView scrollView;

    /**
     * Created in initLayoutVideoAndCofirmButton once template data is loaded; its SurfaceTexture
     * becomes the player's output.
     */
    private TextureView textureView;
    /**
     * Created in createMediaPlayer and set to null by releaseMediaPlayer, which is why every use
     * checks for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built in onSurfaceTextureAvailable; loadMedia returns without doing anything while this is
     * still null.
     */
    Surface surface;


    /**
     * Gate for overlay animation: loadMedia clears it while the player is being reset, onPause
     * clears it, and the prepared listener and onResume set it again. onSurfaceTextureUpdated
     * checks it twice before touching any overlay.
     */
    boolean allow_running = false;

    /**
     * Hidden until a custom track replaces the template audio; hidden again when the user taps it
     * to restore the default.
     */
    ImageView icon_delete_music;

    int witdh_video;
    /**
     * Height in pixels of the preview card, set in initVideoLayout; the picture, music and button
     * rows are placed at this height plus a fraction of the screen height.
     */
    int high_video;
    boolean load_video_ready = false;
    /**
     * Keyframe list of the overlay being updated, reassigned from MANAGER_DATA.arrayObject for
     * each overlay on each frame.
     */
    ArrayList<FaceData> data;
    /**
     * Exists only when the template's infor.txt declares a static image; prepear_data_effect
     * creates it and the frame callback keeps setting bitmap_static into it.
     */
    ImageView static_image_view;

    /**
     * Full-size image drawn above the photo overlays, showing the template's data/dN frame for the
     * current frame index.
     */
    ImageView top_animation;
    /**
     * bitmapTop_effect holds the last decoded top frame; bitmap_static is loaded in the background
     * task and stays fixed.
     */
    Bitmap bitmapTop_effect,bitmap_static;
    Bitmap bitmap_mask;
    /**
     * One ImageView per body; index i pairs with keyframe list i in MANAGER_DATA.arrayObject, with
     * the mask layout at the same index, and with the template's mask(i+1) folder.
     */
    ArrayList<ImageView > listImageAnimation = new ArrayList<>();
    String name_magic;

    /**
     * Replaced with a new LayoutParams for each overlay on each frame.
     */
    FrameLayout.LayoutParams paAnimation;
    /**
     * Request code for a download result; on success the template is loaded again, on cancel the
     * activity closes.
     */
    final static int KEY_DOWNLOAD = 288;

    /**
     * Request code for the photo gallery screen.
     */
    public static final int KEY_SELECT_PHOTO = 0X100;
    /**
     * Base overlay size in preview pixels before the keyframe's percentage scale is applied.
     */
    int size_image_x,size_image_y;

    private  static final int DEFAULT_BUFFER_SIZE = 1048576;

    /**
     * Template folder name from the "source_link" extra; every asset path is built from
     * AppUtil.getPath_source_effect(name_effect).
     */
    String name_effect;
    TextView name_music;
    AdView adView;

    /**
     * Set when the music picker returns RESULT_CANCELED.
     */
    boolean CANCEL_CHOICE = false;
    /**
     * Path returned by the music picker; replaced with the template's own audio path when the file
     * does not exist.
     */
    String link_new_audio;
    /**
     * Request code for the music list screen.
     */
    static final int KEY_SElECT_MUSIC = 0X130;

    /**
     * Static, so it survives between instances; onPause sets it and onResume uses it to decide
     * whether to rebuild the top overlay and restart playback.
     */
    static boolean pause;
    // Set up our threading queue
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that first loads
     * the class.
     */
    protected static final Handler handler = new Handler();
    /**
     * Once posted, each run polls and calls queued actions until the queue is empty, then
     * schedules itself again 250 ms later, so the queue is checked about four times a second.
     */
    protected static final Runnable runnable = new Runnable() {
        public void run() {
            Callable<Object> action;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        // A failing action's exception is swallowed so the remaining queued
                        // actions still run in the same pass.
                        action.call();
                    } catch (Exception ex) {
                    }
                }
            } while (action != null);

            // Do this forever
            handler.postDelayed(this, 250);
        }
    };ArrayList<MaskableFrameLayout> listImageMaskAnimation =new ArrayList<>();

    /**
     * Slot in LIST_LINK_LOGO and LIST_BITMAP_LOGO that a crop result replaces; it keeps the
     * default 0 unless assigned elsewhere.
     */
    int index_current_select_crop;

    int photonew = 0;
    RequestOptions requestOptions = new RequestOptions();
    /**
     * Pauses playback and overlay animation, and records the pause so onResume restarts from the
     * first frame.
     */
    @Override
    protected void onPause() {
        if(mediaPlayer != null)
            mediaPlayer.pause();
        allow_running = false;
        pause = true;
        Log.d("Pause",""+pause);
        super.onPause();
    }

    /**
     * Only a resume that follows onPause restarts anything; the first resume after creation leaves
     * setup to the background load and the surface callback.
     */
    @Override
    protected void onResume() {

        try{
            Log.d("Pause",""+pause);
            if (pause) {
                // The top overlay is rebuilt before playback restarts so the frame callback draws
                // into a freshly sized view.
                resetLayoutAgain();
                if (mediaPlayer != null) {

                    // Restarting at 0 keeps the overlay frame index, derived from the player
                    // position, in step with the video.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                allow_running = true;


            }
            // Cleared so the next resume without an intervening pause does nothing; flagClick is
            // cleared so the make button can launch the save screen again.
            pause = false;
            flagClick = false;
        }catch (Exception e){e.getMessage();}
        super.onResume();
    }



    /**
     * Static preview counter shared across instances: onCreate preloads an interstitial once it
     * reaches 3, and initLayoutVideoAndCofirmButton shows a loaded ad once it reaches 2 and then
     * resets it to 0.
     */
    static int count = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Replaces the top overlay view with one sized to the preview box: 60% of the screen width
     * when the template is portrait (ratio below 1), 96% otherwise, with height equal to width
     * divided by the ratio. Example: a 1080 px screen and a 720x1280 template give ratio 0.5625,
     * so 648 x 1152.
     */
    public void resetLayoutAgain(){
        // Removing the old view first keeps a single top overlay in videoLayout; adding it back
        // last puts it above the photo overlays.
        videoLayout.removeView(top_animation);
        top_animation = new ImageView(this);
        float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
        if(ratio<1){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.6), (int) (witdhScreen*0.6/ratio));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);

        }
        else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.96), (int) (witdhScreen*0.96/ratio));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);
        }
        videoLayout.addView(top_animation);

    }


    /**
     * Starts the trim-and-mux pipeline once the surface exists. flag_no chooses between the stored
     * or template audio and a newly picked track; both paths clear the temp folder, rebuild the
     * overlays, and hand two FFmpeg commands to exeFFmpeg, which plays the final file.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture so MediaPlayer.setSurface in loadMedia can render into it.
        surface = new Surface(surfaceTexture);
        resetLayoutAgain();
        // Default path: reuse MANAGER_DATA.LINK_MUSIC if that file exists, otherwise the
        // template's own audio.
        if(!flag_no) {
            // The temp output folder is emptied so files left from an earlier run cannot be picked
            // up.
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            // Overlays are rebuilt before the video is produced, so the frame callback has views
            // to move as soon as playback starts.
            prepear_data_effect();
            String src_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String add_audio_path = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String trim_audio_path = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");
            String link_audio = MANAGER_DATA.LINK_MUSIC;
            // When the stored music file is missing, the template's bundled audio is used and
            // written back so later steps and other screens see the same path.
            if (!Util.checkExitFile(link_audio)) {
                link_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_audio;
            } else {
                File file1 = new File(link_audio);
                String name1 = file1.getName();
                // Long file names are shortened for the row label: a 25-character name becomes its
                // first 19 characters followed by "..".
                if (name1.length() > 20) {
                    name1 = name1.substring(0, 19) + "..";


                }
                name_music.setText(name1);


            }
            // First command: copy the template background video without re-encoding, cut at
            // duration_video converted from milliseconds to seconds (15000 becomes "15.0"). The
            // string is split on single spaces, so each path must be free of spaces to remain one
            // argument.
            String cm = "-ss 0 -i " + src_video_background + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + trim_audio_path;
            String[] cmd = cm.split(" ");
            // Second command: mux the trimmed video with the audio, copying codecs, ending at the
            // shorter input and requesting the template frame size; an array keeps the audio path
            // a single argument.
            String[] cmd_ = {"-i", trim_audio_path, "-i", link_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, add_audio_path};
            ArrayList<String[]> arraycm = new ArrayList<>();
            arraycm.add(cmd);
            arraycm.add(cmd_);
            // Index 0 starts the chain; exeFFmpeg runs the next command only after the previous
            // one succeeds.
            exeFFmpeg(arraycm, 0, add_audio_path);

        }
        else{
            // New-track path: current playback is stopped while the new video is produced.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String outPut = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");


            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String src_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String trim_audio_path = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

            // MANAGER_DATA.LINK_MUSIC records the picked track so that later steps read the same
            // source.
            flag_no = true;
            MANAGER_DATA.LINK_MUSIC = link_new_audio;
            // As in the default path, a missing picked file falls back to the template's audio.
            if (!Util.checkExitFile(link_new_audio)) {
                link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_new_audio;
            } else {
                File file1 = new File(link_new_audio);
                String name1 = file1.getName();
                if (name1.length() > 20) {
                    name1 = name1.substring(0, 19) + "..";


                }
                name_music.setText(name1);


            }



            // Same two-step chain as the default path, but written to new_audio.mp4 and with the
            // cut given by -t after a 0:0:0 seek.
            String cm = "-ss 0:0:0 -i " + src_video_background + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + trim_audio_path;
            String[] cmd = {"-i", trim_audio_path, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outPut};

            String[] cmd1 = cm.split(" ");
            ArrayList<String[]> arraycm = new ArrayList<>();
            arraycm.add(cmd1);
            arraycm.add(cmd);
            // The loading dialog is shown only while the activity is not closing; exeFFmpeg
            // dismisses it when the chain ends.
            if (!isFinishing()) {
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            }
            exeFFmpeg(arraycm, 0, outPut);


        }
        // Cleared after either branch, so a later surface creation uses the stored music path
        // instead of the new-track branch.
        flag_no = false;

    }
    /**
     * Set by a RESULT_OK from the music picker and by the new-track branch; cleared by the
     * delete-music button and at the end of onSurfaceTextureAvailable.
     */
    boolean flag_no = false;


    /**
     * The preview size is fixed at layout time, so size changes need no handling.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning false tells the framework the app releases the SurfaceTexture itself instead of
     * the framework releasing it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        return false;
    }

    /**
     * Runs on each new frame of the video texture and drives the overlay animation. It works only
     * while the player is playing and allow_running is set. The frame index is position in ms
     * times 30 / 1000, so 2500 ms gives frame 75, and it must be below NUMBER_KEY_FRAME.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d("xx", "load");
        if (mediaPlayer != null )
            if(mediaPlayer.isPlaying()){
                if (allow_running) {

                    //get current position
                    long position_current = mediaPlayer.getCurrentPosition();

                    //get current frame index (30 fps)
                    int sec = (int) (position_current * 30 / 1000);
                    // Copy used only for the range check; sec itself indexes the keyframe lists
                    // and frame image files.
                    int sec_data = sec;

                    if (sec_data >= 0 && sec_data < MANAGER_DATA.NUMBER_KEY_FRAME)
                        if (allow_running) {

                            // One pass per overlay; an exception for one overlay is swallowed, so
                            // that overlay keeps its last layout and the loop continues with the
                            // next.
                            for (int i = 0; i < listImageAnimation.size(); i++) {

                                try {


                                    // Keyframe list i is the one parsed from data(i+1).txt; a list
                                    // shorter than sec throws and skips this overlay for this
                                    // frame.
                                    data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                                    FaceData face_ri = data.get(sec);

                                    // Positions are normalised by the template size, giving
                                    // fractions of the preview box: pos_x 360 on a 720-wide
                                    // template gives 0.5, the horizontal centre.
                                    float x_nose = face_ri.pos_x / MANAGER_DATA.video_size_X;
                                    float y_nose = face_ri.pos_y / MANAGER_DATA.video_size_Y;
                                    float angle = face_ri.rotate;
                                    float size = face_ri.size;
                                    float rot_x = face_ri.rot_Xis;
                                    float rot_y = face_ri.rot_Yis;
                                    float apl = face_ri.alpha;

                                    // Template pixel size of overlay i, read from its 1-based
                                    // entry in infor.txt on every frame, gives the aspect ratio v.
                                    int witd = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                                    int High = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                                    float v = witd / (float) High;

                                    ////
                                    float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
                                    int _witdh = 0;
                                    int _high = 0;

                                    if (ratio > 1) {
                                        _high = (int) (witdhScreen * 0.96 / ratio);
                                        _witdh = (int) (witdhScreen * 0.96);


                                    } else {
                                        _high = (int) (witdhScreen * 0.6 / ratio);
                                        _witdh = (int) (witdhScreen * 0.6);

                                    }
                                    ////
                                    if (_witdh < _high) {
                                        if (v <= 1) {
                                            size_image_x = (int) (_witdh * witd / (float) MANAGER_DATA.video_size_X);
                                            size_image_y = (int) (size_image_x / v);

                                        } else {
                                            size_image_y = (int) (_witdh * witd / (float) MANAGER_DATA.video_size_X);
                                            size_image_x = (int) (size_image_y * v);

                                        }


                                    } else {
                                        if (v >= 1) {
                                            size_image_x = (int) (_witdh * witd / (float) MANAGER_DATA.video_size_X);
                                            size_image_y = (int) (size_image_x / v);

                                        } else {
                                            size_image_x = (int) (_witdh * witd / (float) MANAGER_DATA.video_size_X);
                                            size_image_y = (int) (size_image_x / v);

                                        }
                                    }


                                    // Both branches lay out the overlay identically: the base size
                                    // is multiplied by the keyframe size percentage, and the view
                                    // is placed so its centre lands on the keyframe point.
                                    // Example: a 648 px box, x 0.5, width 270 at size 100 gives
                                    // left margin 324 - 135 = 189.
                                    if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {

                                        paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100), (int) (size_image_y * size / 100));

                                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                                        paAnimation.leftMargin = (int) (_witdh * x_nose - (int) (size_image_x * size / 100) / 2);
                                        paAnimation.topMargin = (int) (_high * y_nose - (int) (size_image_y * size / 100) / 2);

                                        listImageAnimation.get(i).setRotation(angle);
                                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                                        // Alpha -1 leaves the view's current alpha; any other
                                        // value is a percentage, so 80 gives 0.8.
                                        if (apl != -1)
                                            listImageAnimation.get(i).setAlpha((apl / 100));

                                    } else {

                                        paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100), (int) (size_image_y * size / 100));

                                        paAnimation.gravity = Gravity.TOP | Gravity.LEFT;
                                        paAnimation.leftMargin = (int) (_witdh * x_nose - (int) (size_image_x * size / 100) / 2);
                                        paAnimation.topMargin = (int) (_high * y_nose - (int) (size_image_y * size / 100) / 2);

                                        listImageAnimation.get(i).setRotation(angle);
                                        listImageAnimation.get(i).setLayoutParams(paAnimation);
                                        if (apl != -1)
                                            listImageAnimation.get(i).setAlpha((apl / 100));


                                    }


                                    //set bitmap mask
                                    FrameLayout.LayoutParams paBTN = new FrameLayout.LayoutParams(_witdh, _high);
                                    listImageMaskAnimation.get(i).setLayoutParams(paBTN);
                                    // Mask frame mask(i+1)/d(sec).png is optional; if it is
                                    // missing, the previous mask stays in place. It is decoded as
                                    // a mutable bitmap.
                                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/mask" + (i + 1) + "/d" + sec + ".png")) {
                                        BitmapFactory.Options ops1 = new BitmapFactory.Options();
                                        ops1.inMutable = true;

                                        Bitmap image = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/mask" + (i + 1) + "/d" + sec + ".png", ops1);
                                        listImageMaskAnimation.get(i).setMask(new BitmapDrawable(getResources(), image));

                                    }

                                    // The X and Y axis rotations are applied only for templates
                                    // flagged as 3D in infor.txt.
                                    if (MANAGER_DATA.IS_3D) {
                                        listImageAnimation.get(i).setRotationX(rot_x);
                                        listImageAnimation.get(i).setRotationY(rot_y);
                                    }

                                } catch (Exception e) {
                                }
                            }


                            // The static image is set again on each frame, so it appears as soon
                            // as the background load has produced bitmap_static.
                            try {
                                if (static_image_view != null) {
                                    if (bitmap_static != null)
                                        static_image_view.setImageBitmap(bitmap_static);

                                }


                            // A PNG frame is preferred over a JPG for the same index; when neither
                            // exists the top overlay keeps its last image. The old bitmap is
                            // cleared and the drawing cache dropped before the new frame is set.
                            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + sec + ".png")) {
                                BitmapFactory.Options ops1 = new BitmapFactory.Options();

                                bitmapTop_effect = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + sec + ".png", ops1);
                                if (top_animation != null) {
                                    top_animation.setImageBitmap(null);
                                    top_animation.destroyDrawingCache();
                                    top_animation.setImageBitmap(bitmapTop_effect);

                                }


                            } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + sec + ".jpg")) {
                                BitmapFactory.Options ops1 = new BitmapFactory.Options();

                                bitmapTop_effect = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + sec + ".jpg", ops1);
                                if (top_animation != null) {
                                    top_animation.setImageBitmap(null);

                                top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmapTop_effect);

                        }
                            }
                            }catch (Exception e){}


                        }
                }
            }
    }



    /**
     * Styles the system bars, records the screen size, builds the layout, and loads the template
     * if its infor.txt exists; otherwise it closes at once. Loading goes through loadBitmapPhoto,
     * whose onPostExecute creates the player and texture view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar styling is wrapped in try because some of these calls are not available on every API
        // level; a failure only leaves the default bars.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        }catch (Exception e){e.printStackTrace();}

        setContentView(R.layout.activity_main);

        densityDpi = getResources().getDisplayMetrics().densityDpi;

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Screen size is taken from the default display once; later layout code does not re-read
        // it, so the sizes stay fixed for the activity's lifetime.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();


        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);

        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Layout must exist before the background task finishes, because its onPostExecute writes
        // into numberSelectText and videoLayout.
        initLayoutScrollMain();
        loadAdViewButtomLayout();
        // The template name must be read before any asset path below is built from it.
        name_effect = getIntent().getStringExtra("source_link");

        String icon_link = getIntent().getStringExtra("icon_link");
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            // Called before the background load repopulates the shared MANAGER_DATA fields for
            // this template.
            MANAGER_DATA.init();
            // The progress dialog stays up until exeFFmpeg dismisses it after the video is
            // produced or fails.
            DialogLoading.getNewProcess_Have_percent(this, "Loaing", false).show();
            loadBitmapPhoto loadBitmapPhoto = new loadBitmapPhoto(name_effect);
            loadBitmapPhoto.execute();
            // A spacer 10% of the screen height is added at the end of the scrolling content,
            // below the preview rows.
            FrameLayout bottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1f));
            layoutAd.addView(bottom);
        }
        else {
           finish();
        }
        // The interstitial is preloaded only after several previews, and shown later in
        // initLayoutVideoAndCofirmButton once it has loaded.
        if (count >= 3) {
            loadAdmobFULL();
        }
    }



    /**
     * Builds a scroll area above the banner (screen height minus 0.5% and the banner height) with
     * title and menu containers, then calls initTitle and initVideoLayout. initVideoLayout assigns
     * new objects to scrollView, layoutCotain and layoutMenu, so later code using these fields
     * reaches that second set.
     */
    public void initLayoutScrollMain() {

        AdSize adSize = getAdSize();


        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(witdhScreen, heightScreen - (int) (heightScreen*0.005) - adSize.getHeightInPixels(this));

        layoutparams.gravity = Gravity.TOP;
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutparams);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams lp_layoutCotain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(lp_layoutCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams lp_containTitle = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams lp_containVideoView = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_containVideoView.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);

        layoutMenu.setLayoutParams(lp_containTitle);
        layoutContainTitle.setLayoutParams(lp_containTitle);

        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        initTitle();
        initVideoLayout();


    }

    /**
     * Adds the bottom banner strip: banner height plus 0.5% of the screen, grey background, and an
     * adaptive banner that requests an ad only when no purchase is recorded in
     * AppConst.STATUS_PURCHASE.
     */
    public void loadAdViewButtomLayout() {

        AdSize adSize = getAdSize();
        FrameLayout bottom = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(bottom);
        adView = new AdView(this);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.TOP;
        layoutparams.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(layoutparams);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        bottom.addView(adView);
        bottom.setBackgroundColor(Color.parseColor("#6f6f6f"));
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        // The "Loading Ad.." label is added after the banner, so it is drawn on top of it at half
        // opacity.
        FrameLayout.LayoutParams lp_text = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_text.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp_text.topMargin = (int) (heightScreen * 0.02);
        TextView textView = new TextView(this);
        textView.setLayoutParams(lp_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));


        bottom.addView(textView);
        textView.setText("Loading Ad..");
        textView.setAlpha(0.5f);


    }

    /**
     * Requests an interstitial; the loaded ad is kept in mInterstitialAd and a failed load sets it
     * to null, so the show step only checks for null.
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
     * Hides the navigation bar with sticky immersive mode while keeping dark status bar icons.
     */
    public void FullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Adaptive banner width in dp is the display width in pixels divided by density: 1080 px at
     * density 2.75 gives 392 dp.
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

    TextView numberSelectText;
    /**
     * Runs from onPostExecute, once MANAGER_DATA holds the template's image count and size. It
     * creates the player before the texture view, so the player exists when
     * onSurfaceTextureAvailable starts the FFmpeg chain, and registers this activity as the
     * texture listener.
     */
    public void initLayoutVideoAndCofirmButton() {

        // The label is refreshed here because initVideoLayout ran before the background load set
        // number_image.
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");

        createMediaPlayer();
        textureView = new TextureView(this);
        float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;

        videoLayout.addView(textureView);
        // Both branches fill videoLayout, whose size initVideoLayout already fixed to the preview
        // box.
        if (ratio < 1) {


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

        // An interstitial appears on every second preview, and only if one has already loaded; the
        // counter resets only when an ad is actually shown.
        count++;
        if (count >= 2) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count = 0;
            }
        }
    }


    /**
     * Builds a second scroll area below the 5% title bar and lays out the preview card and the
     * rows under it. The card aspect comes from the example video's infor.txt, defaulting to 9:16
     * when the file yields 0. Example: a 1080x1920 screen with ratio 0.5625 gives a 648x1152 card,
     * and the picture row starts at 1152 + 57 px.
     */
    public void initVideoLayout() {



        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.05));

        layoutparams.topMargin=(int)(heightScreen*0.05);

        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutparams);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams lp_layoutCotain = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(lp_layoutCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams lp_containTitle = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams lp_containVideoView = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_containVideoView.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(lp_containTitle);
        layoutAd.setLayoutParams(lp_containTitle);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);




        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        cardView = new CardView(this);
        float ratio = ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(getIntent().getStringExtra("source_link")) + "/infor.txt");
        // A zero ratio would make the height division infinite, so 9:16 portrait is assumed.
        if (ratio == 0) {
            ratio = 9 / 16f;
        }
        // Portrait cards take 60% of the width and sit at the top; landscape cards take 96% with a
        // 10% top margin, which is why their rows sit further down (0.2, 0.27 and 0.35 of the
        // screen height below the card instead of 0.03, 0.12 and 0.2).
        if (ratio < 1) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = (int) (heightScreen * 0.0);
            cardView.setLayoutParams(lp);


            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.017));
            cardView.setElevation(0);

            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen * 0.6f / ratio));
            high_video=(int) (witdhScreen * 0.6f / ratio);
            layout_picture = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.03), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);
            layoutMusic = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.12), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);
            layoutBottom = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.2), witdhScreen, (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);


        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = (int) (heightScreen * 0.1);
            cardView.setLayoutParams(lp);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen * 0.018));
            cardView.setElevation(0);
            bg = Util.createFrameTop(this, 0, (int) (heightScreen * 0.0), (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen * 0.96 / ratio));
            high_video=(int) (witdhScreen * 0.96 / ratio);
            layout_picture = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.2), witdhScreen, (int) (heightScreen * 0.06));
            layoutMenu.addView(layout_picture);
            layoutMusic = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.27), witdhScreen, (int) (heightScreen * 0.08));
            layoutMenu.addView(layoutMusic);
            layoutBottom = Util.createFrameTop(this, 0, high_video+(int) (heightScreen * 0.35), witdhScreen, (int) (heightScreen * 0.1));
            layoutMenu.addView(layoutBottom);

        }


        // Nesting card → bg → videoLayout gives the preview rounded corners; the texture view and
        // all overlays are added to videoLayout later.
        layoutMenu.addView(cardView);
        cardView.addView(bg);
        bg.addView(videoLayout);


        // Icon side is a fraction of the button artwork height, 150/720 of 97% screen width: on a
        // 1080 px screen, 0.35 of it is about 76 px.
        ImageView btn_crop = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen *0.97* 150/720*0.35), (int) (witdhScreen *0.97* 150/720*0.35));
        layout_picture.addView(btn_crop);
        if(!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/picture_icon.png")).apply(options).into(btn_crop);
        }



        ImageView icon_music = Util.createImageViewLeft(this,  (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen *0.97* 150/720*0.25), (int) (witdhScreen *0.97* 150/720*0.25));
        layoutMusic.addView(icon_music);
        if(!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_icon.png")).apply(options).into(icon_music);
        }

        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(),(int)(witdhScreen * 0.97 *  150/720*0.35)+(int)(witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, this, android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#282828"));

        layoutMusic.addView(name_music);
        // Tapping the music row clears the temporary trimmed-music folder and opens the music
        // list; the result arrives in onActivityResult under KEY_SElECT_MUSIC.
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(AppUtil.getPath_Music_trim_temp());
                Util.deleteDir(file);


                Intent intent = new Intent(MainActivity_Echo_Body.this, ListMusicActivity.class);
                startActivityForResult(intent, KEY_SElECT_MUSIC);
            }
        });
        ImageView icon_next = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0),  (int) (witdhScreen *0.97* 150/720*0.25), (int) (witdhScreen *0.97* 150/720*0.25));
        layoutMusic.addView(icon_next);
        if(!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/music_next_b.png")).apply(options).into(icon_next);
        }
        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0),  (int) (witdhScreen *0.97* 150/720*0.4), (int) (witdhScreen *0.97* 150/720*0.4));
        layoutMusic.addView(icon_delete_music);
        if(!isFinishing()) {
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).apply(options).into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        // Restores the template audio: it hides this icon, clears flag_no, resets the label and
        // runs the same trim-and-mux chain into add_audio.mp4, which loadMedia then plays.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no = false;

                name_music.setText("Replace music");

                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String src_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
                String trim_audio_path = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String outPut = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                String link_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_audio;
                String cm = "-ss 0:0:0 -i " + src_video_background + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + trim_audio_path;
                String[] cmd = {"-i", trim_audio_path, "-i", link_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outPut};
                String[] cmd1 = cm.split(" ");
                ArrayList<String[]> arraycm = new ArrayList<>();
                arraycm.add(cmd1);
                arraycm.add(cmd);
                if(!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivity_Echo_Body.this, "Creating..", false).show();
                }
                exeFFmpeg(arraycm, 0, outPut);
            }
        });



        // Horizontal strip, 85% of the width and right aligned, that holds one thumbnail per
        // selected photo.
        HorizontalScrollView scrollView2 = new HorizontalScrollView(this);
        FrameLayout.LayoutParams lp_boder = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (heightScreen * 0.06));
        lp_boder.gravity=Gravity.RIGHT;
        scrollView2.setHorizontalScrollBarEnabled(false);
        scrollView2.setLayoutParams(lp_boder);
        layout_picture.addView(scrollView2);
        layoutBoder_Ani = new LinearLayout(this);
        FrameLayout.LayoutParams lp_border1 = new FrameLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), (ViewGroup.LayoutParams.WRAP_CONTENT));
        lp_border1.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        layoutBoder_Ani.setLayoutParams(lp_border1);
        scrollView2.addView(layoutBoder_Ani);


        numberSelectText = Util.createTextViewCENTERLEFT(
                getApplicationContext(),
                (int) (witdhScreen * 0.97 *  150/720*0.35)+(int) (witdhScreen * 0.05),
                (int) (ListDesignSlideshowActivity.heightScreen * 0.0),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText, this, android.R.style.TextAppearance_Small);
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");
        numberSelectText.setTextColor(Color.parseColor("#282828"));
        layout_picture.addView(numberSelectText);
        // Both the label and the picture icon open the gallery, limited to the template's image
        // count, with results handled under KEY_SELECT_PHOTO.
        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_Echo_Body.this, GalleryActivity_ECHO_BODY.class);

                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });
        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity_Echo_Body.this, GalleryActivity_ECHO_BODY.class);

                intent.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(intent, KEY_SELECT_PHOTO);
            }
        });






       // Make button: it needs at least one entry in LIST_LINK_LOGO, and flagClick blocks a second
       // launch until onResume clears it. It passes the last produced video path to the save
       // screen and closes this activity.
       ImageView icon_start = Util.createImageViewCenter(this,0,-(int)(heightScreen*0.01),(int)(witdhScreen*0.97),  (int)(witdhScreen *0.97* 150/720));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_making.png")).apply(options).into(icon_start);

        layoutBottom.addView(icon_start);
        icon_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MANAGER_DATA.LIST_LINK_LOGO.size() == 0) {
                    Toast.makeText(MainActivity_Echo_Body.this, "Please select photos", Toast.LENGTH_SHORT).show();
                } else {


                    if (flagClick) {
                    } else {
                        flagClick = true;
                        Intent intent = new Intent(MainActivity_Echo_Body.this, SaveActivityMediaEncoder_ECHO.class);
                        intent.putExtra("KEY_LINK_VIDEO", linkVideo);
                        intent.putExtra("encode", true);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });


    }



    /**
     * Adds one square thumbnail, 6% of the screen height, loaded with Glide from the given path.
     * When flag is true, a transparent card with a red stroke is laid over it to mark the selected
     * photo.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout scrollView, String link, int pos, boolean flag) {


        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();

        FrameLayout framel = Util.createLayerFrameContainofLine(this, 0, 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        ImageView iconhide = Util.createImageView(this, 0, 0, (int)(heightScreen*0.05), (int)(heightScreen*0.05));
        Glide.with(this).load(link).apply(options).into(iconhide);



        framel.addView(iconhide);
        scrollView.addView(framel);

        iconhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (flag) {
            // Card that marks the selected photo
            MaterialCardView materialCardView = new MaterialCardView(this);


            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int)(witdhScreen*0.97* 150/720*0.65), (int)(witdhScreen*0.97* 150/720*0.65));
            p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            materialCardView.setLayoutParams(p);


            // Add a red border via setStrokeWidth and setStrokeColor
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);

            materialCardView.setStrokeWidth((int) (heightScreen * 0.004));
            framel.addView(materialCardView);
        }
    }

    /**
     * Builds the top bar, 5% of the screen height, with a back button that closes the activity.
     * Title text comes from the "music" extra and falls back to "Magic Slideshow" when the extra
     * is null or empty.
     */
    public void initTitle() {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));

        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView btn_back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.027), (int) (heightScreen * 0.027));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_dark.png")).apply(options).into(btn_back);
        layoutTop.addView(btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        TextView nameMaskTitle = null;
        TextView by = null;
        FrameLayout.LayoutParams lp_text = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_text.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp_text.topMargin = (int) (heightScreen * 0.01);
        by = new TextView(this);
        by.setLayoutParams(lp_text);
        by.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        by.setTypeface(by.getTypeface(), Typeface.NORMAL);
        by.setTextColor(Color.parseColor("#808080"));
        by.setText("Music by");

        FrameLayout.LayoutParams lp_nameMaskTitle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_nameMaskTitle.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp_nameMaskTitle.bottomMargin = (int) (heightScreen * 0.01);
        nameMaskTitle = new TextView(this);
        nameMaskTitle.setLayoutParams(lp_nameMaskTitle);
        Util.setTextAppearance(nameMaskTitle, this, android.R.style.TextAppearance_Small);
        nameMaskTitle.setTypeface(nameMaskTitle.getTypeface(), Typeface.BOLD);
        nameMaskTitle.setTextColor(Color.parseColor("#282828"));


        name_magic = getIntent().getStringExtra("music");
        if (name_magic == null || name_magic.equals("")) {

            nameMaskTitle.setText("Magic Slideshow");
        } else {
            nameMaskTitle.setText(name_magic);
        }




    }

    /**
     * Removes any previous overlays and rebuilds one masked ImageView per body plus the optional
     * static image and the top overlay. Children are added in this order, so the top overlay draws
     * above everything. Overlays start at 0x0 and stay invisible until the first frame update
     * sizes them.
     */
    public void prepear_data_effect() {
        for (MaskableFrameLayout v : listImageMaskAnimation) {
            videoLayout.removeView(v);
        }
        videoLayout.removeView(top_animation);
        videoLayout.removeView(static_image_view);
        listImageAnimation.clear();
        listImageMaskAnimation.clear();
        int number_body = MANAGER_DATA.number_body;
        for (int i = 0; i < number_body; i++) {
            ImageView border = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            border.setLayoutParams(params);
            // Every overlay starts with the first loaded bitmap; an empty list leaves the views
            // without an image.
            if (MANAGER_DATA.LIST_BITMAP_LOGO.size() > 0)
                border.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(0));


            FrameLayout.LayoutParams params_mask = new FrameLayout.LayoutParams(0, 0);
            params_mask.gravity = Gravity.CENTER;


            // Each photo sits inside a MaskableFrameLayout using PorterDuff DST_IN, so the
            // per-frame mask bitmaps set in onSurfaceTextureUpdated can cut the photo's shape.
            MaskableFrameLayout btn_mask = new MaskableFrameLayout(this, null, PorterDuff.Mode.DST_IN, false);
            btn_mask.setLayoutParams(params_mask);
            btn_mask.setPorterDuffXferMode(PorterDuff.Mode.DST_IN);
            btn_mask.addView(border);
            videoLayout.addView(btn_mask);
            listImageAnimation.add(border);
            listImageMaskAnimation.add(btn_mask);
        }
        top_animation=new ImageView(this);
        float ratio = (float) MANAGER_DATA.video_size_X / MANAGER_DATA.video_size_Y;
        if(ratio<1){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.6), (int) (witdhScreen*0.6/ratio));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);

        }
        else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.96), (int) (witdhScreen*0.96/ratio));
            params.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(params);
        }
        // The static image view is created only when infor.txt declares one, which is why the
        // frame callback checks it for null.
        if(ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")){
            static_image_view=new ImageView(this);
            if(ratio<1){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.6), (int) (witdhScreen*0.6/ratio));
                params.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(params);

            }
            else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(witdhScreen*0.96), (int) (witdhScreen*0.96/ratio));
                params.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(params);
            }
            videoLayout.addView(static_image_view);
        }
        videoLayout.addView(top_animation);
    }


    /**
     * Loads template data off the UI thread: doInBackground fills MANAGER_DATA and the bitmaps,
     * and onPostExecute, on the UI thread, builds the player and texture view.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {

        String name_effect;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;

        }

        @Override
        protected void onPostExecute(Void v) {

            super.onPostExecute(v);
            initLayoutVideoAndCofirmButton();


        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        String trimVIdeo;

        /**
         * Reads counts, duration, key-frame count, template size and the 3D flag from infor.txt
         * into MANAGER_DATA. It then loads the default photo, parses each body's data file into a
         * FaceData list, and loads the static image if there is one. Glide's submit().get()
         * blocks, which is acceptable here only because this runs in the background.
         */
        @Override
        protected Void doInBackground(Void... strings) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            String rootPath = Environment.getExternalStorageDirectory().getPath();
            int number_body = ReadInfor.read_number_body(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            int number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_image;

            MANAGER_DATA.number_body = number_body;
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            int check_reason=ReadInfor.read_check_3D(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // A 3D value of 0 means a flat template; any other value turns on X/Y rotation parsing
            // and application.
            if(check_reason==0) MANAGER_DATA.IS_3D=false;
            else
                MANAGER_DATA.IS_3D=true;
            int nu=0;
            // The file checked and loaded is body1.png on every pass, at the size of entry i. A
            // successful pass adds one path and bitmap and breaks; an exception is swallowed and
            // the next i retries the same file.
            for (int i = 1; i <= number_body; i++) {
                int imageWidth = 0;
                int imageHeight = 0;
                nu++;
                if (nu > 6) {
                    nu = 1;
                }

                try {

                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body" + 1 + ".png")) {

                        imageWidth = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        imageHeight = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_Echo_Body.this).asBitmap().load(AppUtil.getPath_source_effect(name_effect) + "/body" + 1 + ".png").apply(options).submit(imageWidth, imageHeight).get();

                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect) + "/body" + 1 + ".png");
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                        break;

                    }


                } catch (Exception e) {
                    e.getMessage();
                }

            }

            // Body k's keyframes come from data(k).txt. If any file cannot be read, the method
            // returns early, leaving arrayObject with only the lists before it and skipping the
            // static image load.
            for (int k = 1; k <= number_body; k++) {
                String text = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + k + ".txt");


                if (text == null) {
                    return null;
                }
                String spiltText[] = text.split("\n");

                ArrayList<FaceData> arrayList = new ArrayList<>();

                for (int i = 0; i < spiltText.length; i++) {

                    // Each line is space-separated: token 0 is ignored, tokens 1 to 4 are x, y,
                    // scale and rotation, token 5 (if present) is alpha, and tokens 6 and 7 are
                    // X/Y rotation used only for 3D templates with more than seven tokens.
                    // Example: "0 360 640 100 15 80 10 -5" gives x 360, y 640, scale 100, rotation
                    // 15, alpha 80, and rotations 10 and -5.
                    String dataSpilt[] = spiltText[i].split(" ");
                    float x_nose = Float.parseFloat(dataSpilt[1]);
                    float y_nose = Float.parseFloat(dataSpilt[2]);
                    float scale = Float.parseFloat(dataSpilt[3]);
                    float rotate_nose = Float.parseFloat(dataSpilt[4]);
                    if (dataSpilt.length > 5) {
                        if(dataSpilt.length>7&&MANAGER_DATA.IS_3D) {
                            float alpha = Float.parseFloat(dataSpilt[5]);
                            FaceData faceData = new FaceData(x_nose, y_nose, scale, rotate_nose, alpha, 0);
                            faceData.setRot_X_Yis(Float.parseFloat(dataSpilt[6]),Float.parseFloat(dataSpilt[7]));
                            arrayList.add(faceData);
                        }
                        else {
                            float alpha = Float.parseFloat(dataSpilt[5]);

                            FaceData faceData = new FaceData(x_nose, y_nose, scale, rotate_nose, alpha, 0);
                            arrayList.add(faceData);
                        }

                    } else {
                        FaceData faceData = new FaceData(x_nose, y_nose, scale, rotate_nose);
                        arrayList.add(faceData);
                    }
                    // Logs each parsed keyframe's position and scale under a tag carrying its line
                    // index.
                    Log.d("xxxxx" + i, x_nose + " " + y_nose + " " + scale);
                }
                // List order matches body order, which is the index the frame callback uses for
                // overlay i.
                MANAGER_DATA.arrayObject.add(arrayList);

            }


            try {
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                     bitmap_static = Glide.with(MainActivity_Echo_Body.this).asBitmap()
                            .load( AppUtil.getPath_source_effect_static_image(name_effect)).submit().get();

                }
            } catch (Exception e) {
                e.getMessage();




            }


            return null;
        }
    }

    /**
     * Deletes a file or a directory tree depth first and stops at the first child that cannot be
     * deleted. If an exception is thrown, such as when listing fails and returns null, it makes
     * one delete attempt on dir and returns false. A path that does not exist reports false.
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
     * Points the player at the produced video on the current surface. It does nothing while there
     * is no surface, and exceptions are swallowed, leaving the player in whatever state it
     * reached.
     */
    private void loadMedia(String link_local_Path) {
        if (surface == null) {
            return;
        }
        try {
            // The overlay animation is stopped while the player is reset, so frame updates cannot
            // read a player in an intermediate state.
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(link_local_Path);
            // Synchronous prepare: the data source is ready when this returns, before the
            // listeners below are attached.
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running = true;
                    Log.d("xxx", "com");
                }

            });
            // Looping restarts the video from 0, so the 30 fps frame index wraps back to the start
            // of the keyframes.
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
     * The surface is detached before release and the field is nulled, so every later null check
     * skips the released player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases the player and cancels any running FFmpeg command, so a pending chain does not go
     * on to load media into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            FFmpeg.cancel();

        }catch (Exception e){}
       super.onDestroy();

    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }
    /**
     * Runs command index asynchronously; on success it recurses with the next index until the list
     * is done, then dismisses both dialogs, records the output as linkVideo and
     * MANAGER_DATA.LINK_VIDEO, and plays it. Example: with two commands, index 0 runs and recurses
     * with 1, whose success (2 >= 2) triggers playback. Any non-success code shows a toast and
     * closes the activity.
     */
    public void exeFFmpeg(ArrayList<String[]> listcommad, int index, String finalOutPut) {

        int index_final = index + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == RETURN_CODE_SUCCESS) {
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
                    Toast.makeText(MainActivity_Echo_Body.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

        });
    }
    /**
     * Handles results from the music list, image cropper, photo gallery and download screen, each
     * chosen by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked track updates the label and sets flag_no. If the surface already exists, the
        // new video is produced here at once. Otherwise onSurfaceTextureAvailable takes the
        // new-track branch when the surface appears.
        if (requestCode == KEY_SElECT_MUSIC) {

            if (resultCode == Activity.RESULT_OK) {
                link_new_audio = data.getStringExtra("new_music");
                String name_music_new = data.getStringExtra("name_music");

                // Label truncation: names longer than 20 characters keep their first 19 plus "..".
                if (name_music_new.length() > 20) {
                    name_music_new = name_music_new.substring(0, 19) + "..";


                }
                name_music.setText(name_music_new);
                flag_no = true;
                if (surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    // The top overlay and the photo overlays are rebuilt before the new video
                    // plays, as in onSurfaceTextureAvailable.
                    resetLayoutAgain();
                    String outPut = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");


                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();
                    String src_video_background = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
                    String trim_audio_path = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

                    flag_no = true;
                    MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    if (!Util.checkExitFile(link_new_audio)) {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC = link_new_audio;
                    } else {

                        if (name_music_new.length() > 20) {
                            name_music_new = name_music_new.substring(0, 19) + "..";


                        }
                        name_music.setText(name_music_new);


                    }



                    // Same two-command chain as the new-track branch of onSurfaceTextureAvailable,
                    // writing new_audio.mp4.
                    String cm = "-ss 0:0:0 -i " + src_video_background + " -t " + MANAGER_DATA.duration_video / 1000f + " -c copy " + trim_audio_path;
                    String[] cmd = {"-i", trim_audio_path, "-i", link_new_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, outPut};

                    String[] cmd1 = cm.split(" ");
                    ArrayList<String[]> arraycm = new ArrayList<>();
                    arraycm.add(cmd1);
                    arraycm.add(cmd);
                    if(!isFinishing()) {
                        DialogLoading.getNewIntast(this, "Creating..", false).show();
                    }
                    exeFFmpeg(arraycm, 0, outPut);





                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                CANCEL_CHOICE = true;

            }
        }


        // A crop result replaces the path in the current slot, rebuilds the thumbnails with that
        // slot outlined, and reloads its bitmap at the template's size for that image. The
        // listener swaps the bitmap in MANAGER_DATA when it is ready, and returning false lets
        // Glide finish its normal handling.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {

                            layoutBoder_Ani.removeAllViews();
                            numberSelectText.setVisibility(View.INVISIBLE);
                            MANAGER_DATA.LIST_LINK_LOGO.set(index_current_select_crop,resultUri.getPath());
                            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                                if(i!=index_current_select_crop)
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani,MANAGER_DATA.LIST_LINK_LOGO.get(i) ,i,false);
                                else
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani,MANAGER_DATA.LIST_LINK_LOGO.get(i) ,i,true);

                            }


                            int witd = ReadInfor.readRatioImageX(index_current_select_crop+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            int High = ReadInfor.readRatioImageY(index_current_select_crop+1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                            Glide.with(MainActivity_Echo_Body.this).asBitmap()
                                    .load(resultUri.getPath())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            MANAGER_DATA.LIST_BITMAP_LOGO.set(index_current_select_crop, resource);


                                            return false;
                                        }
                                    }).submit(witd,High);

                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        // After the gallery returns, thumbnails are rebuilt from LIST_LINK_LOGO and every overlay
        // is shown with the first bitmap. The intro screen opens on each return until the "intro"
        // preference is true.
        if (requestCode == KEY_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {


                layoutBoder_Ani.removeAllViews();
                numberSelectText.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);

                     int witd = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                     int High = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                }

                // Indexing listImageAnimation up to number_body relies on prepear_data_effect
                // having created that many overlays.
                for (int i = 0; i < MANAGER_DATA.number_body; i++) {

                    if (MANAGER_DATA.LIST_BITMAP_LOGO.size() > 0)
                        listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(0));
                }
                if(!getSharedPreferences(getPackageName(),MODE_PRIVATE).getBoolean("intro",false))
                    startActivity(new Intent(this, ShowIntroActivity.class));

            }


        }

        // A completed download reloads the template through the same background task as onCreate;
        // a cancelled one closes the activity.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == RESULT_OK) {
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    MANAGER_DATA.init();
                    loadBitmapPhoto loadBitmapPhoto = new loadBitmapPhoto(name_effect);

                    loadBitmapPhoto.execute();
                }
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }


    /**
     * Set when the make button launches the save screen, to ignore further taps; cleared in
     * onResume.
     */
    boolean flagClick;
    /**
     * Output path of the last successful FFmpeg chain, passed to the save screen as
     * KEY_LINK_VIDEO.
     */
    String linkVideo;

}
