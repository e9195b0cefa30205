/*
 * Lets the user preview a photo template before it is rendered. A background task reads the
 * template folder's infor.txt and per-slot keyframe files into the shared MANAGER_DATA store, then
 * adds a TextureView. When the TextureView's surface is ready, a two-step FFmpeg chain builds the
 * preview clip: it trims the background video and then muxes in the chosen audio. A MediaPlayer
 * plays that clip. On every texture update, the playback time becomes a frame index at 30 per
 * second, and each photo slot's ImageView is moved, scaled, rotated and faded to that frame's
 * keyframe, under a per-frame overlay image. Picking music, removing it, picking photos, cropping
 * a photo or finishing a download all return through onActivityResult and either rerun the chain
 * or rebuild the thumbnail strip.
 */
package com.video.happybirthday_paragon.templates.cut_out_body;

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

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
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

public class MainActivity_CutOut_Midle extends Activity implements TextureView.SurfaceTextureListener {
    int photonew = 0;
    RequestOptions requestOptions = new RequestOptions();
    /**
     * Display width and height in pixels, captured in onCreate; nearly every size below is a
     * fraction of the width, and the preview box is 0.97 of it on its longer side.
     */
    public static int witdhScreen;
    public static int heightScreen;

    String rootFilePath = Environment.getExternalStorageDirectory().getPath();

    /**
     * Gate for the per-frame update: cleared on pause and while loadMedia switches clips, and set
     * again by onResume and the player callbacks, so slot views are only moved against a playing,
     * current clip.
     */
    boolean allow_running = false;

    boolean load_video_ready = false;

    LinearLayout layoutBoder_Ani;
    FrameLayout layout_picture;
    TextView numberSelectText;

    ImageView icon_delete_music;

    /**
     * One ImageView per template photo slot, rebuilt by prepear_data_effect; index i pairs with
     * MANAGER_DATA.arrayObject.get(i) for keyframes and MANAGER_DATA.LIST_BITMAP_LOGO.get(i) for
     * the picture.
     */
    ArrayList<ImageView> listImageAnimation = new ArrayList<>();

    /**
     * Keyframe track of the slot being positioned; it is reassigned inside the frame loop, so
     * outside it this holds whichever slot was handled last.
     */
    ArrayList<FaceData> data;

    AdView adView;

    /**
     * Scratch layout params, rebuilt for every slot on every frame rather than mutated in place.
     */
    FrameLayout.LayoutParams paAnimation;

    /**
     * Full-size overlay drawn above the photo slots and fed one decoded data/d<frame> image per
     * update; resetLayoutAgain and prepear_data_effect replace it with a fresh blank view.
     */
    ImageView top_animation;

    ScrollView scrollView;
    FrameLayout layoutMenu;
    FrameLayout layoutContainTitle;
    LinearLayout layoutCotain;

    FrameLayout layoutTop;
    FrameLayout layoutMusic;

    FrameLayout layoutBottom;

    TextView name_music;

    FrameLayout layoutRoot;

    /**
     * Preview box; children are stacked in the order TextureView, slot views, optional static
     * image, then top_animation, so later ones draw on top.
     */
    FrameLayout videoLayout;

    /**
     * Template id taken from the "source_link" intent extra; every template path in this class is
     * built from it through AppUtil.getPath_source_effect.
     */
    String name_effect;
    String name_magic;
    /**
     * Base pixel size of the current slot before the keyframe's percentage scale is applied;
     * written in onSurfaceTextureUpdated.
     */
    int size_image_x;
    int size_image_y;

    /**
     * Present only when infor.txt reports a static image; prepear_data_effect creates the view,
     * the loader task fills the bitmap, and each frame update copies one into the other.
     */
    ImageView static_image_view;
    Bitmap bitmap_static;

    /**
     * flagClick blocks a second launch of the encoder from a double tap on the confirm button and
     * is cleared in onResume.
     */
    boolean flagClick;
    boolean pressReady;

    /**
     * Background loader for one template that only appends to MANAGER_DATA's lists, so
     * MANAGER_DATA.init() must run before execute(), as both callers do. When it finishes, it
     * builds the TextureView on the UI thread.
     */
    public class loadBitmapPhoto extends AsyncTask<Void, Void, Void> {
        String name_effect;

        String trimVIdeo;

        public loadBitmapPhoto(String name_effect) {
            this.name_effect = name_effect;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs even when doInBackground stopped early on a missing data file, so the video
            // layout is built from whatever was read up to that point.
            initLayoutVideoAndCofirmButton();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Centre-crops each default body picture to exactly the slot size passed to submit(x,
            // y), and caches it on disk.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();

            Environment.getExternalStorageDirectory().getPath();

            // Two counts come from infor.txt: number_image_ bounds the default-picture loop and is
            // published as MANAGER_DATA.number_image (slot count), while number_image bounds the
            // data<N>.txt keyframe loop.
            int number_image_ = ReadInfor.read_number_images_unquie(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.name_effect = name_effect;
            MANAGER_DATA.number_image = number_image_;
            // Treated as milliseconds elsewhere: it is divided by 1000 to form the FFmpeg -t/-to
            // seconds value, so 15000 becomes "15.0".
            MANAGER_DATA.duration_video = ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.NUMBER_KEY_FRAME = ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

            MANAGER_DATA.video_size_X = ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            MANAGER_DATA.video_size_Y = ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            int number_image = ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
            // Slots are 1-based here. For each one, infor.txt names a picture tag, and
            // body<tag>.png is preferred over body<tag>.jpg. When neither exists, nothing is
            // added, so the picture lists can end up shorter than the slot count.
            for (int i = 1; i <= number_image_; i++) {
                try {
                    int tag_ = ReadInfor.read_source_image_at_index(AppUtil.getPath_source_effect(name_effect) + "/infor.txt", i);
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body" + tag_ + ".png")) {
                        int x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        // get() blocks until Glide has decoded the picture, which is why this runs
                        // in doInBackground and not on the main thread.
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Midle.this)
                                .asBitmap()
                                .load(AppUtil.getPath_source_effect(name_effect) + "/body" + tag_ + ".png")
                                .apply(requestOptions)
                                .submit(x, y).get();

                        // The path and bitmap are appended together so LIST_LINK_LOGO and
                        // LIST_BITMAP_LOGO stay index-aligned; the crop result handler later
                        // overwrites both at one index.
                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect) + "/body" + tag_ + ".png");
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/body" + tag_ + ".jpg")) {
                        int x = ReadInfor.readRatioImageX(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        int y = ReadInfor.readRatioImageY(i, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                        Bitmap bitmap = Glide.with(MainActivity_CutOut_Midle.this)
                                .asBitmap()
                                .load(AppUtil.getPath_source_effect(name_effect) + "/body" + tag_ + ".jpg")
                                .apply(requestOptions)
                                .submit(x, y).get();

                        MANAGER_DATA.LIST_LINK_LOGO.add(AppUtil.getPath_source_effect(name_effect) + "/body" + tag_ + ".jpg");
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // One keyframe file per slot, data1.txt to dataN.txt. A missing file returns at once,
            // skipping every later file and the static image load.
            for (int index = 1; index <= number_image; index++) {
                String allData = Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data" + index + ".txt");
                if (allData == null) {
                    return null;
                }
                // One keyframe per line, fields separated by single spaces; field 0 is skipped,
                // and at least five fields are required. For example "0 360 640 80 15" gives pos
                // 360,640, size 80 and rotate 15, while a sixth field adds alpha and a seventh
                // adds clipFrame.
                String[] parts = allData.split("\n");

                ArrayList<FaceData> data = new ArrayList<>();

                for (int i = 0; i < parts.length; i++) {
                    String lineData = parts[i];
                    String[] alables = lineData.split(" ");

                    float pos_x = Float.parseFloat(alables[1]);
                    float pos_y = Float.parseFloat(alables[2]);

                    float size = Float.parseFloat(alables[3]);
                    float rotate = Float.parseFloat(alables[4]);
                    if (alables.length > 5) {

                        if (alables.length > 6) {
                            float alpha = Float.parseFloat(alables[5]);
                            float clipFrame = Float.parseFloat(alables[6]);
                            data.add(new FaceData(pos_x, pos_y, size, rotate, alpha, clipFrame));
                        } else {
                            float alpha = Float.parseFloat(alables[5]);
                            // With exactly six fields, clipFrame defaults to 0.
                            data.add(new FaceData(pos_x, pos_y, size, rotate, alpha, 0f));
                        }

                    } else {
                        data.add(new FaceData(pos_x, pos_y, size, rotate));
                    }

                    Log.d("xxxxx" + i, pos_x + " " + pos_y + " " + size);
                }
                // Tracks are appended in file order, so arrayObject.get(i) is slot i's track, and
                // within a track entry k is frame k.
                MANAGER_DATA.arrayObject.add(data);
            }
            try {
                // The static image loads at its original size; any failure leaves bitmap_static
                // null, and the frame update then skips assigning it.
                if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
                    bitmap_static = Glide.with(MainActivity_CutOut_Midle.this)
                            .asBitmap()
                            .load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit().get();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return null;
        }
    }


    /**
     * Holder frame created in initVideoLayout below the menu; onCreate puts a frame a tenth of the
     * screen high into it. loadAdViewButtomLayout uses a local of the same name, not this field.
     */
    FrameLayout layoutAd;

    /**
     * Pausing the player and clearing allow_running freezes the slot views. Setting the static
     * pause flag tells onResume to restart from the beginning.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        allow_running = false;
        pause = true;
        Log.d("Pause", pause + "");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // After a real pause, the overlay view is replaced and playback seeks to 0, so the frame
        // index and keyframes line up again. The resume that follows onCreate skips this while
        // pause is false.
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
            // Clearing flagClick lets the confirm button work again after the user comes back from
            // another screen.
            flagClick = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Swaps top_animation for a blank view sized to the preview box. For a 720x1280 video (ratio
     * 0.5625) on a 1080 px wide screen, the box is 589 wide and 1047 high; for 1280x720, it is
     * 1047 wide and 589 high.
     */
    public void resetLayoutAgain() {
        videoLayout.removeView(top_animation);
        top_animation = null;

        top_animation = new ImageView(this);
        float sizeRatioVideo = ((float) (MANAGER_DATA.video_size_X)) / ((float) (MANAGER_DATA.video_size_Y));

        if (sizeRatioVideo < 1) {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97) * (sizeRatioVideo)), (int) (witdhScreen * 0.97));
            paLayout.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paLayout);
        } else {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97)), (int) (witdhScreen * 0.97 / sizeRatioVideo));
            paLayout.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paLayout);
        }
        videoLayout.addView(top_animation);
    }

    /**
     * Called for each new frame on the texture. Playback time maps to a frame index at 30 per
     * second, so 1500 ms gives 1500*30/1000 = 45. Indexes at or past NUMBER_KEY_FRAME leave every
     * view in its last state.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xx", "load");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && allow_running) {
                long time = mediaPlayer.getCurrentPosition();
                int index_frame = (int) (time * 30 / 1000);

                if (index_frame >= 0L && index_frame < MANAGER_DATA.NUMBER_KEY_FRAME && allow_running) {
                    for (int i = 0; i < listImageAnimation.size(); i++) {

                        try {

                            data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);

                            // Keyframe positions are in video pixels and are divided by the video
                            // size into 0..1 fractions of the preview box.
                            float pos_x = data.get(index_frame).pos_x / MANAGER_DATA.video_size_X;
                            float pos_y = data.get(index_frame).pos_y / MANAGER_DATA.video_size_Y;
                            float rotate = data.get(index_frame).rotate;
                            float size = data.get(index_frame).size;
                            float alpha = data.get(index_frame).alpha;

                            int readSize_x;
                            int readSize_y;
                            // The slot's reference size is read back from infor.txt on every
                            // frame, for every slot, and is 1-based, hence i + 1.
                            readSize_x = ReadInfor.readRatioImageX(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                            readSize_y = ReadInfor.readRatioImageY(i + 1, AppUtil.getPath_source_effect(name_effect) + "/infor.txt");

                            float sizeRatioImage = ((float) (readSize_x)) / ((float) (readSize_y));
                            float sizeRatioVideo = ((float) (MANAGER_DATA.video_size_X)) / ((float) (MANAGER_DATA.video_size_Y));
                            int layoutSize_x;
                            int layoutSize_y;

                            // Recomputes the preview box exactly as resetLayoutAgain does, so
                            // positions map onto the same area the overlay covers.
                            if (sizeRatioVideo > 1) {
                                layoutSize_y = (int) (((float) witdhScreen * 0.97) / sizeRatioVideo);
                                layoutSize_x = (int) ((float) witdhScreen * 0.97);
                            } else {
                                layoutSize_y = (int) (((float) witdhScreen * 0.97));
                                layoutSize_x = (int) ((float) witdhScreen * 0.97 * sizeRatioVideo);
                            }
                            // The slot's base size scales its reference width by box width over
                            // video width. For a 589x1047 box, a 720-wide video and a 400x400
                            // slot, size_image_x = 589*400/720 = 327 and size_image_y = 327. In a
                            // box at least as wide as it is tall, both branches use the same
                            // formula.
                            if (layoutSize_x < layoutSize_y) {
                                if (sizeRatioImage <= 1) {
                                    size_image_x = (int) (((float) layoutSize_x) * ((float) readSize_x) / MANAGER_DATA.video_size_X);
                                    size_image_y = (int) (((float) size_image_x) / sizeRatioImage);
                                } else {
                                    size_image_y = (int) (((float) layoutSize_x) * ((float) readSize_x) / MANAGER_DATA.video_size_X);
                                    size_image_x = (int) (((float) size_image_y) * (sizeRatioImage));
                                }
                            } else {
                                if (sizeRatioImage >= 1) {
                                    size_image_x = (int) (((float) layoutSize_x) * ((float) readSize_x) / MANAGER_DATA.video_size_X);
                                    size_image_y = (int) (((float) size_image_x) / sizeRatioImage);
                                } else {
                                    size_image_x = (int) (((float) layoutSize_x) * ((float) readSize_x) / MANAGER_DATA.video_size_X);
                                    size_image_y = (int) (((float) size_image_x) / sizeRatioImage);
                                }
                            }

                            // Both orientations apply the same steps. The keyframe size is a
                            // percentage, so 80 turns 327 into 261 px. Margins centre the view on
                            // the keyframe point: pos_x 0.5 in a 589 box gives 294.5 - 130 = 164.
                            if (MANAGER_DATA.video_size_X > MANAGER_DATA.video_size_Y) {
                                paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
                                paAnimation.gravity = Gravity.TOP | Gravity.LEFT;

                                paAnimation.leftMargin = (int) (layoutSize_x * pos_x - (int) (size_image_x * size / 100f) / 2);
                                paAnimation.topMargin = (int) (layoutSize_y * pos_y - (int) (size_image_y * size / 100f) / 2);

                                listImageAnimation.get(i).setRotation(rotate);
                                listImageAnimation.get(i).setLayoutParams(paAnimation);

                                // Clearing before re-setting the bitmap each frame picks up a
                                // bitmap swapped into LIST_BITMAP_LOGO after a crop.
                                listImageAnimation.get(i).setImageBitmap(null);
                                listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));

                                // -1 marks a keyframe that leaves the current alpha unchanged;
                                // otherwise alpha runs 0 to 100, so 50 becomes 0.5.
                                if (alpha != -1f) {
                                    listImageAnimation.get(i).setAlpha(alpha / 100f);
                                }
                            } else {
                                paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
                                paAnimation.gravity = Gravity.TOP | Gravity.LEFT;

                                paAnimation.leftMargin = (int) (layoutSize_x * pos_x - (int) (size_image_x * size / 100f) / 2);
                                paAnimation.topMargin = (int) (layoutSize_y * pos_y - (int) (size_image_y * size / 100f) / 2);

                                listImageAnimation.get(i).setRotation(rotate);
                                listImageAnimation.get(i).setLayoutParams(paAnimation);

                                listImageAnimation.get(i).setImageBitmap(null);
                                listImageAnimation.get(i).setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));

                                if (alpha != -1f) {
                                    listImageAnimation.get(i).setAlpha(alpha / 100f);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    try {
                        if (static_image_view != null) {
                            if (bitmap_static != null) {
                                static_image_view.setImageBitmap(bitmap_static);
                            }
                        }
                        // Per-frame overlay file data/d<frame>, .png before .jpg, decoded on this
                        // thread each time; when neither exists, the previous overlay image stays
                        // visible.
                        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + index_frame + ".png")) {
                            Bitmap bitmap_dummy = null;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmap_dummy = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + index_frame + ".png", options);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(bitmap_dummy);
                            }
                        } else if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + index_frame + ".jpg")) {
                            Bitmap bitmap_dummy = null;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmap_dummy = BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect) + "/data/d" + index_frame + ".jpg", options);
                            if (top_animation != null) {
                                top_animation.setImageBitmap(null);
                                top_animation.destroyDrawingCache();
                                top_animation.setImageBitmap(bitmap_dummy);
                            }
                        }
                    } catch (Exception e) {

                    }
                }


            }
        }
    }

    /**
     * Builds the title, menu and preview box, then the banner strip, then starts the template
     * loader. The screen closes straight away when the template has no infor.txt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
            window.setNavigationBarColor(Color.parseColor("#6f6f6f"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);

        // Orientation is left unspecified on every API level except 26, where the manifest setting
        // is kept.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initLayoutScrollMain();
        loadAdViewButtomLayout();
        Intent iin = getIntent();
        name_effect = iin.getStringExtra("source_link");
        iin.getStringExtra("name");
        iin.getStringExtra("icon_link");
        AppUtil.getPath_source_effect_video_example(name_effect);

        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            // Clears shared state before the loader appends to it, so data from a template opened
            // earlier does not leak in.
            MANAGER_DATA.init();
            loadBitmapPhoto loadBitmapPhoto = new loadBitmapPhoto(name_effect);
            loadBitmapPhoto.execute();

            FrameLayout layoutAdBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) ((float) heightScreen * 0.1f));

            layoutAd.addView(layoutAdBottom);
        } else {
            finish();
        }

        // The interstitial is only requested once the static count has reached 2.
        if (count >= 2) {
            loadAdmobFULL();
        }
    }


    /**
     * Builds the first scroll column with the title bar and a menu frame. Its height is the screen
     * minus the banner height, so it ends above the ad strip. initVideoLayout then reassigns
     * scrollView, layoutCotain and layoutMenu to a second set.
     */
    public void initLayoutScrollMain() {

        AdSize adSize = getAdSize();

        FrameLayout.LayoutParams paScroll = new FrameLayout.LayoutParams(witdhScreen, heightScreen - adSize.getHeightInPixels(this));
        paScroll.gravity = Gravity.TOP;

        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(paScroll);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutCotain.setLayoutParams(paLayout);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams paLayout_child = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams paDummy = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        paDummy.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutContainTitle = new FrameLayout(this);

        layoutMenu.setLayoutParams(paLayout_child);
        layoutContainTitle.setLayoutParams(paLayout_child);

        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);

        initTitle();
        initVideoLayout();
    }


    /**
     * The banner strip is as tall as the adaptive banner plus half a percent of the screen height.
     * The request is only sent when AppConst.STATUS_PURCHASE is false. The "Loading Ad.." label is
     * added after the AdView, so it draws over the same spot.
     */
    public void loadAdViewButtomLayout() {
        AdSize adSize = getAdSize();
        FrameLayout layoutAd = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, adSize.getHeightInPixels(this) + (int) (heightScreen * 0.005));
        layoutRoot.addView(layoutAd);

        adView = new AdView(this);
        FrameLayout.LayoutParams paBaner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paBaner.gravity = Gravity.TOP;
        paBaner.topMargin = (int) (heightScreen * 0.005);
        adView.setLayoutParams(paBaner);


        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layoutAd.addView(adView);

        layoutAd.setBackgroundColor(Color.parseColor("#6f6f6f"));
        if (!AppConst.STATUS_PURCHASE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        TextView loading = new TextView(this);
        FrameLayout.LayoutParams paText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paText.gravity = Gravity.CENTER | Gravity.TOP;
        paText.topMargin = (int) (heightScreen * 0.02);
        loading.setLayoutParams(paText);
        loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loading.setTypeface(loading.getTypeface(), Typeface.NORMAL);
        loading.setTextColor(Color.parseColor("#ffffff"));
        layoutAd.addView(loading);
        loading.setText("Loading Ad..");
        loading.setAlpha(0.5f);
    }

    // admob full
    private InterstitialAd mInterstitialAd;

    /**
     * Loads asynchronously; the callback stores the loaded ad in mInterstitialAd or clears it when
     * loading fails.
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
     * Converts the display width to dp for the adaptive banner, for example 1080 px at density 3
     * is 360 dp, and asks for an anchored banner of that width in the current orientation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Second scroll column starting below the 8%-high title bar. Its rows are placed at absolute
     * tops: on a 1080 px wide screen, the preview square starts at 0, the picture row at 1080 (213
     * high), the music row at 1293, and the confirm row at 1080 + 218 + 202 = 1500.
     */
    public void initVideoLayout() {

        FrameLayout.LayoutParams paScroll = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen - heightScreen * 0.08));
        paScroll.topMargin = (int) (heightScreen * 0.08);

        scrollView = new ScrollView(this);

        scrollView.setLayoutParams(paScroll);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutCotain.setLayoutParams(paLayout);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams paLayout_child = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams paDummy = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        paDummy.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(paLayout_child);
        layoutAd.setLayoutParams(paLayout_child);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        RequestOptions sizeOriginal = new RequestOptions();
        sizeOriginal.dontAnimate();
        sizeOriginal.priority(Priority.HIGH);

        layout_picture = Util.createFrameTop(this, 0, (int) ((float) witdhScreen), witdhScreen, (int) (witdhScreen * 0.95 * 150.0 / 720.0 + heightScreen * 0.0));
        layoutMenu.addView(layout_picture);

        layoutMusic = Util.createFrameTop(this, 0, (int) (witdhScreen * 0.95 * 150.0 / 720.0) + (int) ((float) witdhScreen * 1), witdhScreen, (int) (witdhScreen * 0.9 * 150.0 / 720.0 + heightScreen * 0.0));
        layoutMenu.addView(layoutMusic);

        ImageView iconPicture = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35));
        layout_picture.addView(iconPicture);
        if (!isFinishing()) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/icon/picture_icon.png"))
                    .apply(sizeOriginal)
                    .into(iconPicture);
        }

        ImageView iconMusic = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(iconMusic);
        if (!isFinishing()) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/icon/music_icon.png"))
                    .apply(sizeOriginal)
                    .into(iconMusic);
        }
        name_music = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music, this, android.R.style.TextAppearance_Small);
        name_music.setText("Replace music");
        name_music.setTextColor(Color.parseColor("#282828"));
        layoutMusic.addView(name_music);
        // Clears the trimmed-music temp folder before opening the picker; the choice comes back
        // through onActivityResult with KEY_SElECT_MUSIC.
        layoutMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent iin = new Intent(MainActivity_CutOut_Midle.this, ListMusicActivity.class);
                MainActivity_CutOut_Midle.this.startActivityForResult(iin, KEY_SElECT_MUSIC);
            }
        });

        ImageView nextMusic = Util.createImageViewRight(this, (int) (witdhScreen * 0.02), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.25));
        layoutMusic.addView(nextMusic);
        if (!isFinishing()) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/icon/music_next_b.png"))
                    .apply(sizeOriginal)
                    .into(nextMusic);
        }

        icon_delete_music = Util.createImageViewRight(this, (int) (witdhScreen * 0.13), (int) (witdhScreen * 0.0), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.4), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.4));
        layoutMusic.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/icon/delete_icon_b.png"))
                    .apply(sizeOriginal)
                    .into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoing a music choice: the template's own audio becomes LINK_MUSIC again. The
                // chain copies the first duration seconds of the sample video and muxes that audio
                // in, cut to the shorter stream, into add_audio.mp4, which exeFFmpeg then plays.
                icon_delete_music.setVisibility(View.GONE);
                flag_no = false;
                name_music.setText("Replace music");
                //1. cat audio goc dang co
                //2.add audio goc da cat vao
                String link_source = AppUtil.getPath_source_video_ex();
                String link_trim_out = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String link_new_audio = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");

                String link_source_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_source_audio;

                String cutAudio = "-y -ss 0:0:0 -i " + link_source +
                        " -t " + (float) (MANAGER_DATA.duration_video) / 1000f + " -c copy " + link_trim_out;
                String[] cut = {"-y", "-i", link_trim_out, "-i", link_source_audio, "-codec", "copy", "-shortest",
                        "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y,
                        link_new_audio};

                // The command is split on single spaces, so every path in it must be free of
                // spaces or the arguments break apart.
                String[] command_1 = cutAudio.split(" ");
                ArrayList<String[]> list = new ArrayList<>();
                list.add(command_1);
                list.add(cut);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivity_CutOut_Midle.this, "Creating..", false).show();
                }
                exeFFmpeg(list, 0, link_new_audio);
            }
        });

        // Thumbnail strip of the chosen photos, 85% of the width and right-aligned so the picture
        // icon stays visible to its left.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        FrameLayout.LayoutParams paHorizontal = new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (witdhScreen * 0.95 * 150.0 / 720.0));
        paHorizontal.gravity = Gravity.RIGHT;
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setLayoutParams(paHorizontal);
        layout_picture.addView(horizontalScrollView);

        layoutBoder_Ani = new LinearLayout(this);
        FrameLayout.LayoutParams paLayout_a = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paLayout_a.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutBoder_Ani.setLayoutParams(paLayout_a);
        horizontalScrollView.addView(layoutBoder_Ani);

        layoutBottom = Util.createFrameTop(this, 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0) + witdhScreen + (int) (witdhScreen * 0.9 * 150.0 / 720.0), witdhScreen, (int) (witdhScreen * 0.97 * 150.0 / 720.0 + heightScreen * 0.0));
        layoutMenu.addView(layoutBottom);
        numberSelectText = Util.createTextViewCENTERLEFT(getApplicationContext(), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.35) + (int) (witdhScreen * 0.05), (int) (ListDesignSlideshowActivity.heightScreen * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(numberSelectText, this, android.R.style.TextAppearance_Small);
        // The loader may not have set the slot count yet, so initLayoutVideoAndCofirmButton writes
        // this text again once loading ends.
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");
        numberSelectText.setTextColor(Color.parseColor("#282828"));
        layout_picture.addView(numberSelectText);
        numberSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets the slot count as its limit. The KEY_SELECT_PHOTO handler reads
                // no extras back and rebuilds the strip from MANAGER_DATA.LIST_LINK_LOGO alone.
                Intent iin = new Intent(MainActivity_CutOut_Midle.this, GalleryActivity_CutOut.class);
                iin.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(iin, KEY_SELECT_PHOTO);
            }
        });
        iconPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iin = new Intent(MainActivity_CutOut_Midle.this, GalleryActivity_CutOut.class);
                iin.putExtra("limit_number", MANAGER_DATA.number_image);
                startActivityForResult(iin, KEY_SELECT_PHOTO);
            }

        });

        ImageView iconCofirm = Util.createImageViewCenter(this, 0, -(int) (heightScreen * 0.01), (int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 * 150.0 / 720.0));

        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_making.png"))
                .apply(sizeOriginal)
                .into(iconCofirm);

        layoutBottom.addView(iconCofirm);

        iconCofirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops when no pictures are listed; the template's default body pictures count,
                // so this only fires before loading adds any. The last built preview clip goes to
                // the encoder, and this screen closes.
                if (MANAGER_DATA.LIST_LINK_LOGO.size() == 0) {
                    Toast.makeText(MainActivity_CutOut_Midle.this, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (flagClick) {
                    return;
                } else {
                    flagClick = true;
                }
                Intent iin = new Intent(MainActivity_CutOut_Midle.this, SaveActivityMediaEncoder.class);
                iin.putExtra("KEY_LINK_VIDEO", linkVideo);
                iin.putExtra("encode", true);
                startActivity(iin);
                finish();
            }
        });
        // White square at the top of the menu that centres the preview box. Before loading,
        // video_size_Y is 0 and the box falls back to a 9:16 portrait shape;
        // initLayoutVideoAndCofirmButton resizes it later.
        FrameLayout dummy = Util.createFrameTop(this, 0, 0, (int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97));
        dummy.setBackgroundColor(Color.WHITE);
        layoutMenu.addView(dummy);

        if (MANAGER_DATA.video_size_Y == 0) {
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.97 * 9.0 / 16.0), (int) (witdhScreen * 0.97));

        } else {
            float sizeRatioVideo = ((float) (MANAGER_DATA.video_size_X)) / ((float) (MANAGER_DATA.video_size_Y));

            if (sizeRatioVideo < 1) {
                videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.97 * sizeRatioVideo), (int) (witdhScreen * 0.97));
            } else {
                videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.97), (int) (witdhScreen * 0.97 / sizeRatioVideo));
            }
        }
        videoLayout.setBackgroundColor(Color.WHITE);
        dummy.addView(videoLayout);
    }

    /**
     * Adds thumbnail i to the strip. Memory and disk caching are off, so a cropped file is read
     * again from storage. Tapping records i as the crop target, and isSelect draws a red-bordered
     * card the size of the thumbnail over it.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutBoder, String localPath, int i, boolean isSelect) {


        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
        requestOptions.centerCrop();

        FrameLayout layoutSelected = Util.createLayerFrameContainofLine(this, 0, 0,
                (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.85), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.85));
        ImageView imageView = Util.createImageView(this, 0, 0, (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65));

        Glide.with(this)
                .load(localPath)
                .apply(requestOptions)
                .into(imageView);

        layoutSelected.addView(imageView);
        layoutBoder.addView(layoutSelected);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remember which photo is selected for cropping
                index_current_select_crop = i;
            }
        });

        if (isSelect) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            FrameLayout.LayoutParams paCard = new FrameLayout.LayoutParams(
                    (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65),
                    (int) (witdhScreen * 0.97 * 150.0 / 720.0 * 0.65)
            );
            paCard.gravity = Gravity.CENTER;
            materialCardView.setLayoutParams(paCard);
            materialCardView.setCardBackgroundColor(Color.TRANSPARENT);
            materialCardView.setStrokeColor(Color.RED);
            int phanBu = (int) (heightScreen * 0.004);
            materialCardView.setStrokeWidth(phanBu);
            layoutSelected.addView(materialCardView);
        }
    }

    /**
     * Runs once the loader finishes. The MediaPlayer is created before the TextureView, and the
     * surface listener is attached last, so onSurfaceTextureAvailable always finds a player and
     * the loaded MANAGER_DATA.
     */
    public void initLayoutVideoAndCofirmButton() {
        numberSelectText.setText("Please select " + MANAGER_DATA.number_image + " photos");

        createMediaPlayer();

        textureView = new TextureView(this);
        float sizeRatioVideo = ((float) (MANAGER_DATA.video_size_X)) / ((float) (MANAGER_DATA.video_size_Y));
        if (sizeRatioVideo < 1) {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97) * (sizeRatioVideo)), (int) (witdhScreen * 0.97));
            textureView.setLayoutParams(paLayout);
        } else {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97)), (int) (witdhScreen * 0.97 / sizeRatioVideo));
            textureView.setLayoutParams(paLayout);
        }
        videoLayout.addView(textureView);
        // Now that the video size is known, the preview box is resized to its aspect ratio; a zero
        // height keeps the 9:16 fallback.
        if (MANAGER_DATA.video_size_Y == 0) {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97) * 9f / 16f), (int) (witdhScreen * 0.97));
            paLayout.gravity = Gravity.CENTER;
            videoLayout.setLayoutParams(paLayout);
        } else {
            if (sizeRatioVideo < 1) {
                FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97) * (sizeRatioVideo)), (int) (witdhScreen * 0.97));
                paLayout.gravity = Gravity.CENTER;
                videoLayout.setLayoutParams(paLayout);
            } else {
                FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97)), (int) (witdhScreen * 0.97 / sizeRatioVideo));
                paLayout.gravity = Gravity.CENTER;
                videoLayout.setLayoutParams(paLayout);
            }
        }

        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Title bar 8% of the screen high, with a back button that closes the screen. The subtitle
     * shows the intent's "music" extra, or "Magic Slideshow" when that is null or empty.
     */
    public void initTitle() {

        RequestOptions sizeOriginal = new RequestOptions();
        sizeOriginal.dontAnimate();
        sizeOriginal.priority(Priority.HIGH);


        layoutTop = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        layoutContainTitle.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.parseColor("#ffffff"));

        ImageView iconCancel = Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), (int) (heightScreen * 0.0), (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_back_dark.png"))
                .apply(sizeOriginal)
                .into(iconCancel);
        layoutTop.addView(iconCancel);

        iconCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = new TextView(this);
        FrameLayout.LayoutParams paText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paText.gravity = Gravity.TOP | Gravity.CENTER;
        paText.topMargin = (int) (heightScreen * 0.01);
        textView.setLayoutParams(paText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#808080"));
        layoutTop.addView(textView);
        textView.setText("Music by");

        TextView nameMagic = new TextView(this);
        FrameLayout.LayoutParams paMagic = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paMagic.gravity = Gravity.BOTTOM | Gravity.CENTER;
        paMagic.bottomMargin = (int) (heightScreen * 0.01);
        nameMagic.setLayoutParams(paMagic);

        Util.setTextAppearance(nameMagic, this, android.R.style.TextAppearance_Small);
        nameMagic.setTypeface(nameMagic.getTypeface(), Typeface.BOLD);
        nameMagic.setTextColor(Color.parseColor("#282828"));
        layoutTop.addView(nameMagic);

        String nameAudio = getIntent().getStringExtra("music");
        name_magic = nameAudio;

        if (name_magic != null && !name_magic.equals("")) {
            nameMagic.setText(name_magic);
        } else {
            nameMagic.setText("Magic Slideshow");
        }


    }


    /**
     * Removes the old slot, static and overlay views, then re-adds them in draw order: slots above
     * the video, the static image above the slots, and the overlay on top. Slot views start at
     * zero size until the first frame update; slots past the loaded bitmaps get no image.
     */
    public void prepear_data_effect() {
        for (ImageView v : listImageAnimation) {
            videoLayout.removeView(v);
        }
        videoLayout.removeView(top_animation);
        videoLayout.removeView(static_image_view);
        listImageAnimation.clear();
        for (int i = 0; i < MANAGER_DATA.number_image; i++) {
            ImageView dummy = new ImageView(this);
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams(0, 0);
            paLayout.gravity = Gravity.CENTER;
            dummy.setLayoutParams(paLayout);
            if (i < MANAGER_DATA.LIST_BITMAP_LOGO.size()) {
                dummy.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            }
            videoLayout.addView(dummy);
            listImageAnimation.add(dummy);
        }
        top_animation = new ImageView(this);
        float sizeRatioVideo = ((float) (MANAGER_DATA.video_size_X)) / ((float) (MANAGER_DATA.video_size_Y));
        if (sizeRatioVideo < 1) {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97) * (sizeRatioVideo)), (int) (witdhScreen * 0.97));
            paLayout.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paLayout);
        } else {
            FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97)), (int) (witdhScreen * 0.97 / sizeRatioVideo));
            paLayout.gravity = Gravity.CENTER;
            top_animation.setLayoutParams(paLayout);
        }

        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect) + "/infor.txt")) {
            static_image_view = new ImageView(this);
            if (sizeRatioVideo < 1) {
                FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97) * (sizeRatioVideo)), (int) (witdhScreen * 0.97));
                paLayout.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(paLayout);
            } else {
                FrameLayout.LayoutParams paLayout = new FrameLayout.LayoutParams((int) (((float) witdhScreen * 0.97)), (int) (witdhScreen * 0.97 / sizeRatioVideo));
                paLayout.gravity = Gravity.CENTER;
                static_image_view.setLayoutParams(paLayout);
            }

            videoLayout.addView(static_image_view);
        }
        videoLayout.addView(top_animation);
    }

    /**
     * Deletes depth-first and stops at the first child that fails. On an exception, for example
     * list() returning null for an unreadable folder, it still tries to delete the folder itself
     * but reports false.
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
     * Request codes for the photo gallery, music picker and download screens; the crop screen's
     * 203 is declared locally in onActivityResult.
     */
    public static final int KEY_SELECT_PHOTO = 256;
    static final int KEY_SElECT_MUSIC = 304;
    static final int KEY_DOWNLOAD = 288;

    private TextureView textureView;
    Surface surface;
    /**
     * Created in initLayoutVideoAndCofirmButton and released and nulled in onDestroy; every use
     * checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Slot picked by tapping a thumbnail; a crop result replaces both the path and the bitmap at
     * this index.
     */
    int index_current_select_crop;

    /**
     * Path of the music returned by the picker, used when the chain is built in
     * onSurfaceTextureAvailable or right after the pick.
     */
    String link_new_audio;

    /**
     * Does nothing until a Surface exists. reset() drops the previous clip, and allow_running
     * stays false while the new one is prepared synchronously; the prepared and completion
     * callbacks set it again, and the clip loops.
     */
    private void loadMedia(String url) {
        if (surface == null) {
            return;
        }
        try {
            allow_running = false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(url);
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
     * Detaches the surface before releasing the player, then nulls the field so later null checks
     * skip it.
     */
    private void releaseMediaPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            releaseMediaPlayer();
            // Cancels any FFmpeg command still running, so its callback does not go on to load a
            // clip into a destroyed screen.
            FFmpeg.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Wraps the texture in the Surface that loadMedia gives the player. flag_no false builds the
     * clip with the current music; true means music was picked before this surface existed and
     * builds with link_new_audio. Either way the flag ends false.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        resetLayoutAgain();
        if (!flag_no) {
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String link_source = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String link_new_audio = AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String link_trim_out = AppUtil.getPath_Out_Video_Temp("tri,_audio.mp4");

            // When the last music file no longer exists, the template audio is used instead.
            // Otherwise its name is shown, cut to 19 characters plus ".." when longer than 20, so
            // "my_favourite_song_remix.mp3" shows as "my_favourite_song_r..".
            String link_source_audio = MANAGER_DATA.LINK_MUSIC;
            if (!Util.checkExitFile(link_source_audio)) {
                link_source_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC = link_source_audio;
            } else {
                File file = new File(link_source_audio);
                String fileName = file.getName();
                if (fileName.length() > 20) {
                    fileName = fileName.substring(0, 19) + "..";
                }
                name_music.setText(fileName);
            }

            // Stream-copies the background video from 0 to the template duration in seconds, for
            // example -to 15.0 for 15000.
            String command_dummy_1 = "-ss 0 -i " + link_source + " -to " + MANAGER_DATA.duration_video / 1000f + " -c copy " + link_trim_out;

            String[] command_1 = command_dummy_1.split(" ");
            // Muxes the trimmed video with the audio, copying both streams and stopping at the
            // shorter one, into add_audio.mp4.
            String[] command_2 = {"-i", link_trim_out, "-i", link_source_audio, "-codec", "copy", "-shortest", "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y, link_new_audio};

            ArrayList<String[]> list = new ArrayList<>();
            list.add(command_1);
            list.add(command_2);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            }
            exeFFmpeg(list, 0, link_new_audio);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            icon_delete_music.setVisibility(View.VISIBLE);
            String link_out_video = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();

            String link_source = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
            String link_trim_out = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

            flag_no = true;

            String link_source_audio = link_new_audio;
            MANAGER_DATA.LINK_MUSIC = link_source_audio;
            if (!Util.checkExitFile(link_source_audio)) {
                link_source_audio = link_new_audio;
                MANAGER_DATA.LINK_MUSIC = link_source_audio;
            } else {
                File file = new File(link_source_audio);
                String fileName = file.getName();
                if (fileName.length() > 20) {
                    fileName = fileName.substring(0, 19) + "..";
                }
                name_music.setText(fileName);
            }
            String cutAudio = "-ss 0:0:0 -i " + link_source +
                    " -t " + (float) (MANAGER_DATA.duration_video) / 1000f + " -c copy " + link_trim_out;
            String[] cut = {"-i", link_trim_out, "-i", link_source_audio, "-codec", "copy", "-shortest",
                    "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y,
                    link_out_video};

            String[] command_1 = cutAudio.split(" ");
            ArrayList<String[]> list = new ArrayList<>();
            list.add(command_1);
            list.add(cut);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(this, "Creating..", false).show();
            }
            exeFFmpeg(list, 0, link_out_video);
        }
        flag_no = false;
    }

    /**
     * Runs listcommad[index] asynchronously. On success it either starts the next command or,
     * after the last one, dismisses the dialog, records the output as linkVideo and
     * MANAGER_DATA.LINK_VIDEO, and plays it. With two commands, index 0 moves to 1, then finishes.
     * Any failure dismisses the dialog, shows a toast and closes the screen.
     */
    public void exeFFmpeg(ArrayList<String[]> listcommad, int index, String link_new_audio) {
        int index_final = index + 1;
        FFmpeg.executeAsync(listcommad.get(index_final - 1), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    if (index_final >= listcommad.size()) {
                        DialogLoading.dimissedDialog();
                        linkVideo = link_new_audio;
                        MANAGER_DATA.LINK_VIDEO = linkVideo;
                        loadMedia(linkVideo);
                    } else {
                        exeFFmpeg(listcommad, index_final, link_new_audio);
                    }
                } else {
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivity_CutOut_Midle.this, "Fail create video", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

        });

    }

    /**
     * Set when music is picked, and read and then cleared by onSurfaceTextureAvailable to choose
     * which audio the first build uses.
     */
    boolean flag_no = false;

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Under the TextureView contract, returning false leaves releasing the SurfaceTexture to the
     * app.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    /**
     * Set when the music picker comes back cancelled.
     */
    boolean CANCEL_CHOICE = false;
    String linkVideo;
    static int count = 0;
    /**
     * Static, so pause survives across instances of this screen, as does the count checked before
     * loading the interstitial.
     */
    static boolean pause;
    /**
     * Once posted, the runnable drains every queued Callable, ignoring exceptions, and reposts
     * itself every 250 ms. The no-argument Handler is bound to the looper of the thread that loads
     * this class.
     */
    protected static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    protected static final Handler handler = new Handler();
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> poll;
            do {
                poll = actionQueue.poll();
                if (poll != null) {
                    try {
                        poll.call();
                    } catch (Exception e) {
                    }
                }
            } while (poll != null);
            handler.postDelayed(this, 250);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int REQUEST_CODE = 203;
        // A picked name is shown cut to 19 characters plus "..". When the surface already exists,
        // the player stops and the clip is rebuilt with the new music right away; otherwise
        // flag_no defers the build to onSurfaceTextureAvailable.
        if (requestCode == KEY_SElECT_MUSIC) {
            if (resultCode == Activity.RESULT_OK) {
                link_new_audio = data.getStringExtra("new_music");
                String name = data.getStringExtra("name_music");
                if (name.length() > 20) {
                    name = name.substring(0, 19) + "..";
                }
                name_music.setText(name);
                flag_no = true;
                if (surface != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);
                    resetLayoutAgain();
                    String link_out_video = AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();

                    String link_source = AppUtil.getPath_source_effect(name_effect) + "/video_background.mp4";
                    String link_trim_out = AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");

                    flag_no = true;

                    String link_source_audio = link_new_audio;
                    MANAGER_DATA.LINK_MUSIC = link_source_audio;
                    // When the picked file is missing, both link_new_audio and LINK_MUSIC fall
                    // back to the template's own audio.
                    if (!Util.checkExitFile(link_source_audio)) {
                        link_new_audio = AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        link_source_audio = link_new_audio;
                        MANAGER_DATA.LINK_MUSIC = link_source_audio;
                    } else {
                        String fileName = name;
                        if (fileName.length() > 20) {
                            fileName = fileName.substring(0, 19) + "..";
                        }
                        name_music.setText(fileName);
                    }
                    String cutAudio = "-ss 0:0:0 -i " + link_source +
                            " -t " + (float) (MANAGER_DATA.duration_video) / 1000f + " -c copy " + link_trim_out;
                    String[] cut = {"-i", link_trim_out, "-i", link_source_audio, "-codec", "copy", "-shortest",
                            "-s", MANAGER_DATA.video_size_X + "x" + MANAGER_DATA.video_size_Y,
                            link_out_video};

                    String[] command_1 = cutAudio.split(" ");
                    ArrayList<String[]> list = new ArrayList<>();
                    list.add(command_1);
                    list.add(cut);
                    if (!isFinishing()) {
                        DialogLoading.getNewIntast(this, "Creating..", false).show();
                    }
                    exeFFmpeg(list, 0, link_out_video);
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                CANCEL_CHOICE = true;
            }
        }
        // Crop result: the slot's path becomes the cropped file, and the strip is rebuilt with
        // that slot outlined. The bitmap reloads at the slot's reference size, and the listener
        // swaps it into LIST_BITMAP_LOGO for the frame update to draw. An index past the list ends
        // the handler in the catch.
        if (requestCode == REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            layoutBoder_Ani.removeAllViews();
                            numberSelectText.setVisibility(View.INVISIBLE);
                            MANAGER_DATA.LIST_LINK_LOGO.set(index_current_select_crop, resultUri.getPath());
                            for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                                if (i != index_current_select_crop)
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
                                else
                                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, true);
                            }
                            int readSize_x = ReadInfor.readRatioImageX(index_current_select_crop + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
                            int readSize_y = ReadInfor.readRatioImageY(index_current_select_crop + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

                            Glide.with(MainActivity_CutOut_Midle.this)
                                    .asBitmap()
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
                                    })
                                    .submit(readSize_x, readSize_y);

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
        if (requestCode == KEY_SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The strip is rebuilt from the shared path list, with no slot outlined.
                layoutBoder_Ani.removeAllViews();
                numberSelectText.setVisibility(View.INVISIBLE);
                for (int i = 0; i < MANAGER_DATA.LIST_LINK_LOGO.size(); i++) {
                    addButtonBorder_Ani_BitmapSdcard(layoutBoder_Ani, MANAGER_DATA.LIST_LINK_LOGO.get(i), i, false);
                }

                SharedPreferences intro = getSharedPreferences(getPackageName(), 0);
                intro.getBoolean("intro", false);
            }
        }
        // After a download, shared state is reset and the template reloaded when its infor.txt now
        // exists; cancelling the download closes this screen.
        if (requestCode == KEY_DOWNLOAD) {
            if (resultCode == Activity.RESULT_OK) {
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

}
