/*
 * Previews a glitch-style video template: template files describe a background video, per-frame
 * positions for user photos and text, and optional frame images, and this activity draws those
 * over a TextureView while the video plays. onCreate builds the screen and starts loadBitmapPhoto,
 * which reads infor.txt, icons and keyframe files into the static MANAGER_DATA fields; its
 * onPostExecute then creates the MediaPlayer and the TextureView. When the surface becomes
 * available, prepear_data_effect builds the overlay views and exeFFmpeg chains a trim command and
 * an audio-mux command, after which loadMedia plays the result on a loop. While playback runs,
 * onSurfaceTextureUpdated turns the playback time into a key frame index at 30 per second and
 * moves the overlays to match. Music and text edits come back through onActivityResult and either
 * rerun the same pipeline or restyle the text, and Save hands the muxed video path to the save
 * screen.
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
import com.video.happybirthday_paragon.templates.GalleryActivity;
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

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

public class MainActivityGlitchUpdate_NEW_BODY_Style_11 extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Work items waiting for the handler's thread; the shared runnable drains this queue, so
     * anything offered here runs on that thread in FIFO order.
     */
    protected  static final Queue<Callable<Object>>actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that first
     * initialises this class.
     */
    protected static final Handler handler = new Handler();
    /**
     * Polls the queue until it is empty, running each callable and discarding any exception it
     * throws so one failing item does not stop the rest, then schedules itself again 250 ms later.
     * Once posted it keeps polling about four times a second.
     */
    protected static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Callable<Object> callable;
            do {
                callable = actionQueue.poll();
                if (callable != null) {
                    try {
                        callable.call();
                    } catch (Exception e) {
                    }
                }
            } while (callable != null);
            handler.postDelayed(this, 250);
        }
    };

    FrameLayout layoutBottom,layout_picture,layout_text2,LAYOUT_LOGO_EDIT1,LAYOUT_LOGO_EDIT2,LAYOUT_TEXT_1,LAYOUT_TEXT_2,LAYOUT_MUSIC;
    String name_effect;
    String name_magic;
    RequestOptions requestOptions=new RequestOptions();
    FrameLayout layoutRoot;
    FrameLayout layoutMenu,layoutListIcon,layoutText,layoutMusic,layoutContainTitle;
    FrameLayout layoutResize,layoutResize2;
    /**
     * Read once when the activity instance is constructed.
     */
    String rootFilePath= Environment.getExternalStorageDirectory().getPath();
    /**
     * Measured width and height of the text with its placeholder string; overwritten for every
     * text on every frame update.
     */
    int W_SIZE_TEXT_DEFAUL=0,H_SIZE_TEXT_DEFAUL=0;
    /**
     * Static so other screens can read them; onCreate sets them from the display before any layout
     * code runs, and all sizes below are fractions of these two values.
     */
    public static int witdhScreen,heightScreen;

    /**
     * Gate for the per-frame overlay update: false while media loads and after onPause, true once
     * playback is prepared or resumed.
     */
    boolean allow_running=false;
    CardView cardView;
    LinearLayout layoutBoder_Ani,layoutCotain,layoutCotainTypeButton;
    ScrollView scrollView;
    FrameLayout bg, videoLayout,layoutTop;
    public FrameLayout layoutMusicContain;
    ArrayList<TextView> currentTextViewSelect=new ArrayList<>();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    final int KEY_SELECT_PHOTO= 257;
    static final int KEY_DOWNLOAD=288;


    HorizontalScrollView scor;
    ImageView top_animation,static_image_view,icon_delete_music;

    /**
     * Preview box size in pixels, recomputed from the video size on every frame update and used to
     * turn keyframe positions into margins.
     */
    int  heightCameraInScreen,witdhCameraInScreen,high_video,witdh_video;
    int size_image_x,size_image_y;
    int photonew=0;

    boolean load_video_ready=false;
    Dialog dialog;

    TextView inforMusic;

    String linkVideo;
    TextView name_music;
    /**
     * One GlitchTextGroup per template text, in the same order as MANAGER_DATA.LIST_TEXT_DATA and
     * arrayObject_TextView, so index j addresses the same text in all three.
     */
    ArrayList<GlitchTextGroup> listTextView=new ArrayList<>();
    ArrayList<FaceData> data;
    FrameLayout layoutTextSelect,layoutAd;
    FrameLayout.LayoutParams paAnimation,parText,parTextMidel,parTextBottom;
    /**
     * One ImageView per photo slot, index-aligned with MANAGER_DATA.arrayObject and
     * LIST_BITMAP_LOGO.
     */
    ArrayList<ImageView> listImageAnimation=new ArrayList<>();
    Dialog exit_Dialog;
    /**
     * Set when the music picker returns RESULT_CANCELED.
     */
    boolean CANCEL_CHOICE=false;

    static final int KEY_SElECT_MUSIC=304;
    int key_edit_logo=1052929;
    TextView name_Text1,name_Text2;
    /**
     * File path returned by the music picker; replaced by the template's own audio when that file
     * does not exist.
     */
    String link_new_audio;
    final int KEY_EDIT_TEXT=1052688;
    /**
     * Chooses the branch in onSurfaceTextureAvailable: true rebuilds the preview with
     * link_new_audio, false with MANAGER_DATA.LINK_MUSIC or the template audio. Set true by a
     * music pick and cleared at the end of that method and by the delete-music button.
     */
    boolean flag_no =false;
    ArrayList<FaceData> dataText;
    /**
     * Wraps the TextureView's SurfaceTexture; loadMedia does nothing while it is null, so playback
     * can start only after onSurfaceTextureAvailable.
     */
    Surface surface;
    private TextureView textureView;

    /**
     * Holds the loaded interstitial; it stays null until the load callback succeeds and is nulled
     * again on failure.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onPause() {
        if (mediaPlayer!=null){
            mediaPlayer.pause();
        }
        allow_running=false;
        pause=true;
        Log.d("Pause", pause+"");
        super.onPause();
    }

    /**
     * flagClick blocks a second Save tap from starting the save screen twice; onResume clears it.
     */
    boolean flagClick,pressReady;

    @Override
    protected void onResume() {
        try {
            Log.d("Pause", pause+"");
            if (pause){

                // Texts are hidden first so stale positions are not shown; the next frame update
                // gives them their alpha back.
                resetLayoutAgain();

                if (mediaPlayer!=null){
                    // Restarting at zero keeps the key frame index, which is derived from the
                    // playback position, in step with the start of the animation.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }

                allow_running=true;
            }
            pause=false;
            flagClick=false;

        }catch (Exception ex){
            ex.getMessage();
        }
        super.onResume();
    }

    /**
     * Makes every text group fully transparent and stretches the frame-overlay image back to fill
     * the preview, centered.
     */
    public void  resetLayoutAgain(){
        if (listTextView.size()>0){
            for (int i=0;i<listTextView.size();i++){
                listTextView.get(i).setAlpha(0);
            }
        }

        if (top_animation!=null){
            FrameLayout.LayoutParams par1=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            par1.gravity=Gravity.CENTER;
            top_animation.setLayoutParams(par1);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("xxUPDATE","load");

        int currentPosition;
        // Runs only while the player exists, is playing and allow_running is set. The 30L literal
        // makes the product a long, so long playback times cannot overflow: at 1500 ms the index
        // is 1500*30/1000 = 45.
        if (mediaPlayer!=null&&mediaPlayer.isPlaying()&&allow_running){
            // key frames run at 30 per second
            currentPosition=(int)(mediaPlayer.getCurrentPosition()*30L/1000);
            // Indexes at or past NUMBER_KEY_FRAME skip the whole update, so overlays keep their
            // last pose until the video loops back.
            if (currentPosition>=0&&currentPosition< MANAGER_DATA.NUMBER_KEY_FRAME&&allow_running){
                // Landscape or square videos use 96% of the screen width, portrait ones 70%;
                // height follows the ratio. Example: screen 1080 and video 720x1280 give ratio
                // 0.5625, box 756 wide and 1344 high.
                float ratio_w_h=((float) MANAGER_DATA.video_size_X/ MANAGER_DATA.video_size_Y);
                if (ratio_w_h>=1){
                    witdhCameraInScreen=(int)(witdhScreen*0.96);
                    heightCameraInScreen=(int)(witdhScreen*0.96/ratio_w_h);
                }else{
                    witdhCameraInScreen=(int)(witdhScreen*0.7);
                    heightCameraInScreen=(int)(witdhScreen*0.7/ratio_w_h);

                }
                for (int i=0;i<listImageAnimation.size();i++){ //chay theo kich thuoc cua list ICON
                    try{
                        // For photo slot i, takes its keyframe list and the entry for the current
                        // index; pos_x and pos_y are in video pixels and become fractions of the
                        // video size. Any exception, such as a short list, skips that photo for
                        // this frame only.
                        data=(ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i);
                        FaceData faceData=data.get(currentPosition);
                        float rateX=faceData.pos_x/ MANAGER_DATA.video_size_X;
                        float rateY=faceData.pos_y/ MANAGER_DATA.video_size_Y;
                        float rotate1=faceData.rotate;
                        float scale_logo=1.0f;
                        try{
                            // Per-photo scale from LIST_LOGO_DATA; stays 1 when there is no entry
                            // for this slot.
                            scale_logo=MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO;
                        }catch (Exception ex){

                        }
                        float size_logo=faceData.size*scale_logo;
                        float alpha_logo=faceData.alpha;
                        // The source image size is read from infor.txt for slot i+1, because
                        // infor.txt numbers slots from 1; these two reads happen for every photo
                        // on every frame.
                        int size_image_x_source= ReadInfor.readRatioImageX(i+1, AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                        int size_image_y_source= ReadInfor.readRatioImageY(i+1, AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                        float ratio_source_w_h=((float)size_image_x_source/size_image_y_source);
                        // Scales the source pixel width by box width over video width and derives
                        // the other side from the source aspect. Box 756, video 720, source
                        // 360x360 gives 378x378. In a portrait box a wide source (400x200, ratio
                        // 2) scales the height instead: y = 756*400/720 = 420, x = 840.
                        if (witdhCameraInScreen<heightCameraInScreen){
                            if (ratio_source_w_h<=1){
                                size_image_x=(int)(witdhCameraInScreen*(float)size_image_x_source/MANAGER_DATA.video_size_X);
                                size_image_y=(int)(size_image_x/ratio_source_w_h);
                            }else {
                                size_image_y=(int)(witdhCameraInScreen*(float)size_image_x_source/MANAGER_DATA.video_size_X);
                                size_image_x=(int)(size_image_y*ratio_source_w_h);
                            }
                        }else {
                            if (ratio_source_w_h>=1){
                                size_image_x=(int)(witdhCameraInScreen*(float)size_image_x_source/MANAGER_DATA.video_size_X);
                                size_image_y=(int)(size_image_x/ratio_source_w_h);
                            }else {
                                size_image_x=(int)(witdhCameraInScreen*(float)size_image_x_source/MANAGER_DATA.video_size_X);
                                size_image_y=(int)(size_image_x/ratio_source_w_h);
                            }
                        }

                        if (MANAGER_DATA.video_size_X>MANAGER_DATA.video_size_Y){

                            // size_logo is a percentage of the scaled image, and the margins put
                            // the image centre on the keyframe point. Example: 378 px wide at size
                            // 100 and rateX 0.5 in a 756 box gives leftMargin 378 - 189 = 189.
                            paAnimation=new FrameLayout.LayoutParams((int)(size_image_x*size_logo/100),(int)(size_image_y*size_logo/100));
                            paAnimation.gravity=Gravity.TOP|Gravity.LEFT;
                            paAnimation.leftMargin=(int) (witdhCameraInScreen*rateX- (int)(size_image_x*size_logo/100)/2);
                            paAnimation.topMargin=(int) (heightCameraInScreen*rateY- (int)(size_image_y*size_logo/100)/2);
                            listImageAnimation.get(i).setRotation(rotate1);
                            listImageAnimation.get(i).setLayoutParams(paAnimation);
                            listImageAnimation.get(i).setImageBitmap(null);
                            listImageAnimation.get(i).setImageBitmap( MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                            // A keyframe alpha of -1 leaves the view's alpha as it is; other
                            // values are percentages, so 80 becomes 0.8.
                            if(alpha_logo!=-1){
                                listImageAnimation.get(i).setAlpha(alpha_logo/100.0f);
                            }

                        }

                        else{

                            // Same placement rules as the landscape branch, applied when the video
                            // is portrait or square.
                            paAnimation=new FrameLayout.LayoutParams((int)(size_image_x*size_logo/100),(int)(size_image_y*size_logo/100)    );
                            paAnimation.gravity=Gravity.TOP|Gravity.LEFT;
                            paAnimation.leftMargin=(int) (witdhCameraInScreen*rateX- (int)(size_image_x*size_logo/100)/2);
                            paAnimation.topMargin=(int) (heightCameraInScreen*rateY- (int)(size_image_y*size_logo/100)/2);
                            listImageAnimation.get(i).setRotation(rotate1);
                            listImageAnimation.get(i).setLayoutParams(paAnimation);
                            listImageAnimation.get(i).setImageBitmap(null);
                            listImageAnimation.get(i).setImageBitmap( MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
                            if(alpha_logo!=-1){
                                listImageAnimation.get(i).setAlpha(alpha_logo/100.0f);
                            }


                        }

                    }catch (Exception ex){}

                }
                /*
                 * UPDATE TEXT
                 */
                for (int j=0;j<MANAGER_DATA.number_text;j++){

                    try{
                        dataText=(ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(j);

                        // Template text size is in video pixels and is scaled to the preview box:
                        // SIZE_TEXT 60 with box 756 and video 720 gives 63. It stays 0 when
                        // LIST_TEXT_DATA has no entry for this text.
                        float scale_logo_text=0;
                        try{
                            scale_logo_text=MANAGER_DATA.LIST_TEXT_DATA.get(j).SIZE_TEXT*witdhCameraInScreen/ MANAGER_DATA.video_size_X;
                        }catch (Exception ex){

                        }

                        listTextView.get(j).setSizeTextView(scale_logo_text);
                        FaceData faceData=dataText.get(currentPosition);
                        float rateX_text=faceData.pos_x/ MANAGER_DATA.video_size_X;
                        float rateY_text=faceData.pos_y/ MANAGER_DATA.video_size_Y;
                        float rotate1_text=faceData.rotate;
                        float size_text=faceData.size;
                        float alpha_text=faceData.alpha;
                        // Template spacing is stored in thousandths, so 50 becomes a letter
                        // spacing of 0.05 em.
                        listTextView.get(j).setLetterSpacing(MANAGER_DATA.LIST_TEXT_DATA.get(j).space_character/1000.0f);
                        // Stroke width is scaled from video pixels to preview pixels the same way
                        // as the text size.
                        float size_stroke= (witdhCameraInScreen*MANAGER_DATA.LIST_TEXT_DATA.get(j).stroke_size/ MANAGER_DATA.video_size_X) ;
                        listTextView.get(j).setStrokeWidth(size_stroke);
                        listTextView.get(j).setStrokeColor(MANAGER_DATA.LIST_TEXT_DATA.get(j).stroke_color);

                        // A placeholder is set and measured first ("YOUR TEXT" for the first text,
                        // "YOUR TAGLINE" for the second, "INTRO MAKER" otherwise) so the default
                        // size is known before the user's text replaces it.
                        listTextView.get(j).setText("INTRO MAKER");
                        if (j==0){
                            listTextView.get(j).setText("YOUR TEXT");
                        }
                        if (j==1){
                            listTextView.get(j).setText("YOUR TAGLINE");
                        }
                        // measure(0,0) passes UNSPECIFIED specs, so the view reports its natural
                        // size for the current text.
                        listTextView.get(j).topText.measure(0,0);
                        W_SIZE_TEXT_DEFAUL=listTextView.get(j).topText.getMeasuredWidth();
                        H_SIZE_TEXT_DEFAUL=listTextView.get(j).topText.getMeasuredHeight();

                        listTextView.get(j).setText(MANAGER_DATA.LIST_TEXT_DATA.get(j).TEXT_DATA);


                        listTextView.get(j).setTextColor(MANAGER_DATA.LIST_TEXT_DATA.get(j).TEXT_COLOR);

                        // Measured again after the real text and colour are applied; this height
                        // drives the vertical centring and the glitch offset below.
                        listTextView.get(j).topText.measure(0,0);
                        int w_new=listTextView.get(j).topText.getMeasuredWidth();
                        int h_new=listTextView.get(j).topText.getMeasuredHeight();

                        // glitch offset of the two shadow layers, reset every fifth frame
                        int thuong=h_new;
                        if (currentPosition%5==0){
                            thuong=0;
                        }
                        // The top layer's left edge sits on the keyframe point and its vertical
                        // centre on the point. Example: rate 0.5/0.5 in a 756x1344 box with height
                        // 60 puts it at (378, 642); the middle layer shifts by 60/30 = 2 right and
                        // 60/32 = 1 down, the bottom one 60/28 = 2 left and 60/40 = 1 up.
                        int padding_letter=listTextView.get(j).topText.getMeasuredHeight();
                        parText=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                        parText.gravity=Gravity.TOP|Gravity.LEFT;
                        parText.leftMargin=(int) (witdhCameraInScreen*rateX_text)+ 0;
                        parText.topMargin=(int) (heightCameraInScreen*rateY_text)- padding_letter/2;
                        listTextView.get(j).topText.setLayoutParams(parText);


                        parTextMidel=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                        parTextMidel.gravity=Gravity.TOP|Gravity.LEFT;
                        parTextMidel.leftMargin=(int) (witdhCameraInScreen*rateX_text)+ 0+thuong/30;
                        parTextMidel.topMargin=(int) (heightCameraInScreen*rateY_text)-padding_letter/2+thuong/32;
                        listTextView.get(j).middelText.setLayoutParams(parTextMidel);

                        parTextBottom=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                        parTextBottom.gravity=Gravity.TOP|Gravity.LEFT;
                        parTextBottom.leftMargin=(int) (witdhCameraInScreen*rateX_text)- 0 -(thuong/28);
                        parTextBottom.topMargin=(int) (heightCameraInScreen*rateY_text)-padding_letter/2-thuong/40;
                        listTextView.get(j).bottomText.setLayoutParams(parTextBottom);

                        alpha_text=faceData.alpha;
                        // Glitch texts show all three layers at the keyframe alpha and set the
                        // stroke colour to 0 (fully transparent); plain texts keep only the top
                        // layer visible.
                        if (MANAGER_DATA.LIST_TEXT_DATA.get(j).isGlitch_text){

                            listTextView.get(j).setAlpha(alpha_text/100.0f);
                            listTextView.get(j).setStrokeColor(0);
                        }else{
                            listTextView.get(j).topText.setAlpha(alpha_text/100.0f);
                            listTextView.get(j).middelText.setAlpha(0);
                            listTextView.get(j).bottomText.setAlpha(0);
                        }

                        // Rotation comes in degrees and size as a percentage, so 150 scales the
                        // group to 1.5.
                        listTextView.get(j).setRotation(rotate1_text);
                        listTextView.get(j).setScale(size_text/100.0f);
                    }catch (Exception ex){}

                }
                try{

                    // The static background image is rebound on every frame while both the view
                    // and its bitmap exist.
                    if (static_image_view!=null&&bitmap_static!=null){
                        static_image_view.setImageBitmap(bitmap_static);
                    }
                    // The frame image for this index is data/d<index>.png, else data/d<index>.jpg,
                    // decoded from disk on every frame; when neither exists the previous frame
                    // image stays on screen.
                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/data/d"+currentPosition+".png")){
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        Bitmap bitmap= BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect)+"/data/d"+currentPosition+".png",op);
                        if  (top_animation!=null){
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmap);
                        }
                    }
                    else if(Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/data/d"+currentPosition+".jpg")){
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        Bitmap bitmap= BitmapFactory.decodeFile(AppUtil.getPath_source_effect(name_effect)+"/data/d"+currentPosition+".jpg",op);
                        if  (top_animation!=null){
                            top_animation.setImageBitmap(null);
                            top_animation.destroyDrawingCache();
                            top_animation.setImageBitmap(bitmap);
                        }
                    }
                }catch (Exception ex){}




            }

        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // status bar color
        try {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
            window.setNavigationBarColor(Color.parseColor("#000000"));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        // On API level 26 the orientation request is skipped, so the manifest setting applies
        // there.
        if (Build.VERSION.SDK_INT!=26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Intent intent=getIntent();
        name_effect=intent.getStringExtra("source_link");
        intent.getStringExtra("icon_link");

        Display display = this.getWindowManager().getDefaultDisplay();
        // Stored in the static fields that every later size calculation uses.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot=(FrameLayout)findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#f2f2f2"));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Builds the fixed parts of the screen; the preview's MediaPlayer and TextureView are
        // added later by the background load's onPostExecute.
        initLayoutScrollMain();
        if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
            MANAGER_DATA.init();
            new loadBitmapPhoto(name_effect).execute();

        }else{
            finish();
        }




        // count is static and counts previews across instances of this activity, so the
        // interstitial is preloaded only once four or more previews have been built.
        if(count>=4){
            loadAdmobFULL();
        }

    }

    public void initLayoutScrollMain(){
        // Builds a scroll container holding a title frame and a first menu frame, then the top
        // bar, the preview area and the music panel, in that order.
        getAdSize();
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(witdhScreen,heightScreen );
        par.gravity= Gravity.TOP;
        scrollView =new ScrollView(this);
        scrollView.setLayoutParams(par);
        layoutRoot.addView(scrollView);
        layoutCotain=new LinearLayout(this);
        FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(par2);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams par3=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams par4=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        par4.gravity= Gravity.TOP;
        layoutMenu=new FrameLayout(this);
        layoutContainTitle=new FrameLayout(this);
        layoutMenu.setLayoutParams(par3);
        layoutContainTitle.setLayoutParams(par3);
        layoutCotain.addView(layoutContainTitle);
        layoutCotain.addView(layoutMenu);
        // initVideoNew assigns a new frame to layoutMenu, so after this call the field refers to
        // that frame and not to the one added to layoutCotain here.
        initTitle();
        //init layout Menu

        initVideoNew();
        initMusicLayout();
    }
    public void initVideoNew(){
        // The preview area fills the screen below the 5% top bar.
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(witdhScreen,(int) (heightScreen-(heightScreen*0.05)));
        par.topMargin=(int) (heightScreen*0.05);
        layoutMenu=new FrameLayout(this);
        layoutMenu.setLayoutParams(par);
        layoutRoot.addView(layoutMenu);

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        cardView=new CardView(this);
        // The preview card takes the aspect ratio of the template's example video; a ratio read as
        // 0 falls back to 9:16.
        float video_ratio_w_h= ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(name_effect)+"/infor.txt");
        if (video_ratio_w_h==0){
            video_ratio_w_h=9.0f/16;
        }

        if (video_ratio_w_h<1){
            // Portrait videos get a card 70% of the screen width. Example: width 1080 and ratio
            // 0.5625 give 756 x 1344.
            FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams((int) (witdhScreen*0.7f),(int) (witdhScreen*0.7f/video_ratio_w_h));
            par2.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            par2.topMargin=(int) (heightScreen*0.05);
            cardView.setLayoutParams(par2);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen*0.017));
            cardView.setElevation(0);
            bg= Util.createFrameTop(this,0,0*heightScreen,(int) (witdhScreen*0.7f),(int) (witdhScreen*0.7f/video_ratio_w_h));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.7f), (int) (witdhScreen*0.7f/video_ratio_w_h));

            high_video=(int) (witdhScreen*0.7f/video_ratio_w_h);


            // Black bottom bar, 10% of the screen height, which initButtom fills with the action
            // buttons, so it must exist before that call.
            layoutBottom=Util.createFrameBottom(this,0,0,witdhScreen,(int) (heightScreen*0.1));
            layoutBottom.setBackgroundColor(Color.BLACK);
            layoutRoot.addView(layoutBottom);
        }else{
            // Landscape videos get a card 94% of the screen width, centered and lifted by 10% of
            // the screen height.
            FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams((int) (witdhScreen*0.94f),(int) (witdhScreen*0.94f/video_ratio_w_h));
            par2.gravity=Gravity.CENTER;
            par2.topMargin=-(int) (heightScreen*0.1);
            cardView.setLayoutParams(par2);

            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen*0.017));

            cardView.setElevation(0);
            bg= Util.createFrameTop(this,0,0*heightScreen,(int) (witdhScreen*0.94f),(int) (witdhScreen*0.94f/video_ratio_w_h));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.94f), (int) (witdhScreen * 0.94f / video_ratio_w_h));
            high_video=(int) (witdhScreen*0.94f/video_ratio_w_h);
            layoutBottom=Util.createFrameBottom(this,0,0,witdhScreen,(int) (heightScreen*0.1));
            layoutBottom.setBackgroundColor(Color.BLACK);
            layoutRoot.addView(layoutBottom);

        }
        layoutMenu.setBackgroundColor(Color.parseColor("#fafafa"));
        layoutMenu.addView(cardView);

        cardView.addView(bg);
        bg.addView(videoLayout);

        cardView.setBackgroundColor(Color.parseColor("#fafafa"));
        // This elevation replaces the 0 set in the branches above.
        cardView.setElevation((int) (witdhScreen*0.04));

        initButtom();

        // Tapping the preview area hides both pop-up panels; the text panel is null until the
        // background load finishes, hence the check.
        layoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutTextSelect!=null)
                    layoutTextSelect.setVisibility(View.INVISIBLE);
                layoutMusicContain.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void initButtom() {
        // Bottom bar with four buttons in a horizontal scroller; the order of the addButtonTypeArt
        // calls is the order shown.
        HorizontalScrollView scorll=new HorizontalScrollView(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(witdhScreen,(int) (heightScreen*0.1));
        par.gravity=Gravity.CENTER;
        scorll.setHorizontalScrollBarEnabled(false);
        scorll.setLayoutParams(par);
        layoutBottom.addView(scorll);


        layoutCotainTypeButton=new LinearLayout(this);
        FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);
        par2.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        layoutCotainTypeButton.setLayoutParams(par2);
        scorll.addView(layoutCotainTypeButton);

        addButtonTypeArt("Photos");
        addButtonTypeArt("Text");
        addButtonTypeArt("Music");
        addButtonTypeArt("Save");





    }

    public void addButtonTypeArt(String name){
        // Each cell is 10% by 8% of the screen height. The name picks both the icon and the click
        // action, so a name other than the four handled ones gets a label and no action.
        FrameLayout layoutContain=new FrameLayout(this);
        LinearLayout.LayoutParams par=new LinearLayout.LayoutParams((int) ((heightScreen)*0.1),(int) (heightScreen*0.08));
        par.gravity=Gravity.CENTER;
        layoutContain.setLayoutParams(par);
        layoutCotainTypeButton.addView(layoutContain);
        ImageView img=Util.createImageViewCenterTop(this,0,0,(int) (heightScreen*0.04),FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutContain.addView(img);


        if (name.equals("Photos")){
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_logo.png")).
                    into(img);
        }
        if (name.equals("Text")){
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_text.png")).
                    into(img);
        }
        if (name.equals("Music")){
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_music.png")).
                    into(img);
        }
        if (name.equals("Save")){
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_share.png")).
                    into(img);
        }
        TextView txt_name=new TextView(this);
        FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par2.gravity=Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
        txt_name.setLayoutParams(par2);

        txt_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        txt_name.setTextColor(Color.parseColor("#ffffff"));
        layoutContain.addView(txt_name);
        txt_name.setText(name);

        layoutContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery limited to the template's photo count; the request code
                // identifies the result.
                if (name.equals("Photos")){
                    Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, GalleryActivity.class);
                    intent.putExtra("limit_number",MANAGER_DATA.number_image);
                    startActivityForResult(intent,KEY_SELECT_PHOTO);


                }

                // Text and Music toggle their own panel and hide the other one, so at most one
                // panel is visible.
                if (name.equals("Text")&&layoutTextSelect!=null){
                    if(layoutTextSelect.getVisibility()==View.INVISIBLE){
                        layoutTextSelect.setVisibility(View.VISIBLE);
                    }else{
                        layoutTextSelect.setVisibility(View.INVISIBLE);
                    }

                    layoutMusicContain.setVisibility(View.INVISIBLE);
                }

                if (name.equals("Music")){
                    if(layoutMusicContain.getVisibility()==View.INVISIBLE){
                        layoutMusicContain.setVisibility(View.VISIBLE);
                    }else{
                        layoutMusicContain.setVisibility(View.INVISIBLE);
                    }
                    if (layoutTextSelect!=null)
                        layoutTextSelect.setVisibility(View.INVISIBLE);

                }

                if (name.equals("Save")){
                    // LIST_LINK_LOGO gets one path per photo that loaded, so any failed slot makes
                    // the counts differ and Save stops with a toast.
                    if (MANAGER_DATA.LIST_LINK_LOGO.size()!= MANAGER_DATA.number_image){
                        Toast.makeText(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,"Please select photos",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // flagClick makes repeated taps start the save screen only once; onResume
                    // clears it.
                    if (flagClick){
                        return;
                    }
                    flagClick=true;
                    Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, SaveActivityMediaEncoderGlitch.class);
                    // linkVideo is the muxed preview video set by exeFFmpeg; it is null until the
                    // first FFmpeg pipeline has finished.
                    intent.putExtra("KEY_LINK_VIDEO",linkVideo);
                    intent.putExtra("encode",true);
                    startActivity(intent);
                    finish();

                }
            }
        });


    }

    public void initTextLayoutSelect(){


        layoutTextSelect=Util.createFrameBottom(this,0,(int) (heightScreen*0.1),witdhScreen,(int) (heightScreen*0.25));
        layoutRoot.addView(layoutTextSelect);
        FrameLayout layoutBgBlackSelect=Util.createFrameBottom(this,0,0,-1,-1);
        layoutBgBlackSelect.setBackgroundColor(Color.BLACK);
        layoutBgBlackSelect.setAlpha(0.7f);
        layoutTextSelect.addView(layoutBgBlackSelect);
        layoutTextSelect.setVisibility(View.INVISIBLE);


        ScrollView scrollView1 =new ScrollView(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        par.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        scrollView1.setLayoutParams(par);
        layoutTextSelect.addView(scrollView1);


        LinearLayout layoutBoder=new LinearLayout(this);
        layoutBoder.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par2.gravity=Gravity.TOP|Gravity.LEFT;
        layoutBoder.setLayoutParams(par2);
        scrollView1.addView(layoutBoder);


        // Rows are added in text order, so currentTextViewSelect index k matches text k when
        // onActivityResult relabels them.
        for (int i=0;i<MANAGER_DATA.number_text;i++){
            itemTextSelect(layoutBoder,MANAGER_DATA.LIST_TEXT_DATA.get(i).TEXT_DATA,i);
        }

    }
    public void initMusicLayout(){

        layoutMusicContain=Util.createFrameBottom(this,0,(int) (heightScreen*0.1),witdhScreen,(int) (heightScreen*0.15));
        layoutRoot.addView(layoutMusicContain);
        FrameLayout layoutBgBlackSelect=Util.createFrameBottom(this,0,0,-1,-1);
        layoutBgBlackSelect.setBackgroundColor(Color.BLACK);
        layoutBgBlackSelect.setAlpha(0.7f);
        layoutMusicContain.addView(layoutBgBlackSelect);
        layoutMusicContain.setVisibility(View.INVISIBLE);


        // Icon side is (width*0.97)*150/720*0.35; on a 1080 px screen that is 1047.6*150/720 =
        // 218.25, times 0.35 = 76 px.
        ImageView img_icon_music=Util.createImageViewLeft(this,(int) (witdhScreen*0.06),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        layoutMusicContain.addView(img_icon_music);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_music.png")).
                    into(img_icon_music);

        }

        name_music= Util.createTextViewCENTERLEFT(getApplicationContext(),(int) ((witdhScreen*0.97)*150/720.0*0.35)+(int) (witdhScreen*0.1) ,ListDesignSlideshowActivity.heightScreen*0, FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music,this,android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));

        layoutMusicContain.addView(name_music);
        // Clears the trimmed-music temp folder before opening the music list, so old trimmed files
        // are gone before a new pick.
        layoutMusicContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,ListMusicActivity.class);
                startActivityForResult(intent,KEY_SElECT_MUSIC);

            }
        });
        ImageView img=Util.createImageViewRight(this,(int) ((witdhScreen*0.02)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.25),(int) ((witdhScreen*0.97)*150/720.0*0.25));
        layoutMusicContain.addView(img);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/icon/music_next_b.png")).
                    into(img);
        }
        icon_delete_music=Util.createImageViewRight(this,(int) ((witdhScreen*0.13)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        layoutMusicContain.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).
                    into(icon_delete_music);
        }

        // The delete icon stays hidden until a custom track has been applied.
        icon_delete_music.setVisibility(View.GONE);
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no =false;
                name_music.setText("Replace music");
                if (inforMusic!=null) {
                    inforMusic.setVisibility(View.VISIBLE);
                }
                String data_path;
                String music_path;
                data_path=AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                // Templates without their own background video fall back to the shared example
                // video.
                if (!Util.checkExitFile(data_path)){
                    data_path= AppUtil.getPath_source_video_ex();
                }
                music_path=AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC=music_path;

                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String video_temp=AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String video_out=AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                // Stream-copies the first duration_video milliseconds of the video: 8000 ms gives
                // "-t 8.0". The string is split on single spaces into the argument array FFmpeg
                // expects.
                String commandTrim="-ss 0:0:0 -i "+data_path+" -t "+ ((float)MANAGER_DATA.duration_video/1000.0f)+" -c copy "+video_temp;
                // Muxes the trimmed video with the audio without re-encoding; -shortest ends the
                // output with the shorter of the two streams.
                String commandAdd[]={"-i",video_temp,"-i",music_path,"-codec","copy","-shortest","-s",MANAGER_DATA.video_size_X+"x"+ MANAGER_DATA.video_size_Y,video_out};

                String[] commandTrimSplit=  commandTrim.split(" ");
                ArrayList<String[]> arrayListComman=new ArrayList<String[]>();
                arrayListComman.add(commandTrimSplit);
                arrayListComman.add(commandAdd);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, "Creating..", false).show();
                }
                exeFFmpeg(arrayListComman,0,video_out);

            }
        });


    }
    public void itemTextSelect(LinearLayout layoutBoder,String text,int index){

        FrameLayout layoutContain=new FrameLayout(this);
        LinearLayout.LayoutParams par=new LinearLayout.LayoutParams(witdhScreen,(int) (heightScreen*0.08));
        par.gravity=Gravity.CENTER;
        par.setMargins(10,0,10,0);
        layoutContain.setLayoutParams(par);
        layoutBoder.addView(layoutContain);

        FrameLayout layoutLine=Util.createFrameBottom(this,0,0,witdhScreen,(int) (heightScreen*0.001));
        layoutLine.setBackgroundColor(Color.WHITE);
        layoutContain.addView(layoutLine);


        ImageView img=Util.createImageViewLeftCenter(this,(int) (witdhScreen*0.05),0,(int) (heightScreen*0.04),FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutContain.addView(img);
        Glide.with(this).
                load(Uri.parse("file:///android_asset/design/icon_text.png")).
                into(img);

        ImageView img_edit=Util.createImageViewRight(this,(int) (witdhScreen*0.05),0,(int) (heightScreen*0.03),FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutContain.addView(img_edit);
        Glide.with(this).
                load(Uri.parse("file:///android_asset/design/edit_text.png")).
                into(img_edit);

        TextView txt_name=new TextView(this);
        FrameLayout.LayoutParams par4=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par4.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
        par4.leftMargin=(int) (witdhScreen*0.15);
        txt_name.setLayoutParams(par4);
        txt_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        txt_name.setTextColor(Color.parseColor("#ffffff"));
        layoutContain.addView(txt_name);
        // Padded with spaces on both sides; onActivityResult later replaces this label without the
        // padding.
        txt_name.setText("       "+text+"       ");
        currentTextViewSelect.add(txt_name);

        layoutContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,TextEditActivity.class);
                intent.putExtra("number_text",index);
                startActivityForResult(intent,KEY_EDIT_TEXT);
                layoutTextSelect.setVisibility(View.INVISIBLE);
            }
        });
    }
    public void loadAdViewButtomLayout(){
        // Bottom strip as tall as the adaptive banner plus 0.5% of the screen height; the grey
        // placeholder text stays behind the ad slot.
        AdSize adSize=getAdSize();
        FrameLayout layoutAdview=Util.createFrameBottom(this,0,(int)(heightScreen*0.),witdhScreen,adSize.getHeightInPixels(this)+(int) (heightScreen*0.005));
        layoutRoot.addView(layoutAdview);
        adView=new AdView(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par.gravity=Gravity.TOP;
        par.topMargin=(int) (heightScreen*0.005);
        adView.setLayoutParams(par);
        adView.setAdUnitId(AppConst.id_baner_admob1_design);
        adView.setAdSize(adSize);
        layoutAdview.addView(adView);
        layoutAdview.setBackgroundColor(Color.parseColor("#242424"));

        // The banner is requested only when the purchase flag is not set.
        if (!AppConst.STATUS_PURCHASE){
            AdRequest adRequest =new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        TextView txt_content=new TextView(this);
        FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par2.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        par2.topMargin=(int) (heightScreen*0.02);
        txt_content.setLayoutParams(par2);
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txt_content.setTypeface(txt_content.getTypeface(), Typeface.NORMAL);
        txt_content.setTextColor(Color.parseColor("#ffffff"));
        layoutAdview.addView(txt_content);
        txt_content.setText("Space for Ad. Loading Ad..");
        txt_content.setAlpha(0.5f);
    }

    public void loadAdmobFULL(){
            // Loads asynchronously; initLayoutVideoAndCofirmButton shows it only if this callback
            // has already stored it.
            AdRequest adRequest =new AdRequest.Builder().build();
            InterstitialAd.load(this, AppConst.id_full_admob,adRequest,new InterstitialAdLoadCallback(){
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }   });

    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take a width in dp: 1080 px at density 2.625 gives about 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    AdView adView;
    public void initLayoutVideoAndCofirmButton(){
        // The player must exist before the TextureView is attached, because the surface callback
        // may call loadMedia through exeFFmpeg.
        createMediaPlayer();

        textureView = new TextureView(this);
        float ratio=(float) MANAGER_DATA.video_size_X/ MANAGER_DATA.video_size_Y;
        videoLayout.addView(textureView);
        // Registering this activity as listener is what starts the FFmpeg pipeline, once the
        // texture becomes available.
        textureView.setSurfaceTextureListener(this);
        // Both branches give the texture view and its frame the same full-size, centered params.
        if (ratio<1){
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            par.gravity= Gravity.CENTER;

            textureView.setLayoutParams(par);
            videoLayout.setLayoutParams(par);

        }else{
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            par.gravity= Gravity.CENTER;
            textureView.setLayoutParams(par);
            videoLayout.setLayoutParams(par);

        }




        // The interstitial is shown once four previews have been built and an ad is loaded; the
        // counter then starts again from zero.
        count++;

        if(count>=4){
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                count=0;
            }

        }

    }

    public void showADS_LOGO_MAKER(){
        // Builds a promotional dialog with a banner and two buttons, replacing any earlier one;
        // any exception leaves the screen without a dialog.
        try{
            if (exit_Dialog!=null){
                if (exit_Dialog.isShowing()){
                    exit_Dialog.dismiss();
                }
                exit_Dialog=null;
            }
            exit_Dialog=new Dialog(this);
            exit_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_Dialog.setContentView(R.layout.layout_rate);
            exit_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exit_Dialog.show();
            exit_Dialog.setCancelable(true);

            FrameLayout layoutRoot=(FrameLayout)exit_Dialog.findViewById(R.id.layoutRoot);



            FrameLayout layoutBG=Util.createFrameCenter(this,0,0,-1,-1);
            layoutRoot.addView(layoutBG);

            // Dialog is 94% of the screen width and as tall as a 16:9 banner plus 8% of the screen
            // height for the buttons: width 1080 and height 1920 give 1015 x 724.
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams((int) (witdhScreen*0.94),(int) (witdhScreen*0.94*9.0/16)+(int) (heightScreen*0.8f/10));
            par.gravity=Gravity.CENTER;
            layoutRoot.setLayoutParams(par);

            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(Color.parseColor("#ffffff"));

            layoutBG.setBackground(bgShape);
            layoutBG.setAlpha(1.0f);

            ImageView banner= Util.createImageViewCenterTop(this,0,0,-1,FrameLayout.LayoutParams.WRAP_CONTENT);
            banner.setPadding((int)(witdhScreen*0.01),(int)(witdhScreen*0.01),(int)(witdhScreen*0.01),(int)(witdhScreen*0.01));

            layoutRoot.addView(banner);
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/icon_menu/banner.jpg")).
                    into(banner);

            FrameLayout layoutBTCancel=Util.createFrameBottomCenter(this,-(int) (witdhScreen*0.17),(int) (witdhScreen*0.025),(int) (witdhScreen*0.29),(int) (witdhScreen*0.1));
            layoutRoot.addView(layoutBTCancel);

            GradientDrawable cancelButton = new GradientDrawable();
            cancelButton.setCornerRadius((int) (witdhScreen*0.01));
            cancelButton.setColor(Color.parseColor("#afafc0"));
            layoutBTCancel.setBackground(cancelButton);

            TextView txtCancel= Util.createTextViewCenter(getApplicationContext(),(int) (witdhScreen*0.00) ,(int) (heightScreen*0.000f),FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            txtCancel.setText("Cancel");
            Util.setTextAppearance(txtCancel,this,android.R.style.TextAppearance_Small);

            txtCancel.setGravity(Gravity.CENTER);
            txtCancel.setTypeface(txtCancel.getTypeface(),Typeface.BOLD);
            txtCancel.setLetterSpacing(0.09f);

            txtCancel.setTextColor(Color.parseColor("#ffffff"));

            layoutBTCancel.addView(txtCancel);


            FrameLayout layoutBT=Util.createFrameBottomCenter(this,(int) (witdhScreen*0.17),(int) (witdhScreen*0.025),(int) (witdhScreen*0.29),(int) (witdhScreen*0.1));
            layoutRoot.addView(layoutBT);
            GradientDrawable genvas = new GradientDrawable();
            genvas.setColor(Color.parseColor("#8338ec"));
            genvas.setCornerRadius((int) (witdhScreen*0.01));
            layoutBT.setBackground(genvas);
            TextView txtOk= Util.createTextViewCenter(getApplicationContext(),(int) (witdhScreen*0.00) ,(int) (heightScreen*0.000f),FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            txtOk.setText("CREATE");
            Util.setTextAppearance(txtOk,this,android.R.style.TextAppearance_Small);
            txtOk.setGravity(Gravity.CENTER);
            txtOk.setTypeface(txtCancel.getTypeface(),Typeface.BOLD);
            txtOk.setLetterSpacing(0.09f);

            txtOk.setTextColor(Color.parseColor("#ffffff"));
            layoutBT.addView(txtOk);



            layoutBTCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (exit_Dialog!=null)
                            exit_Dialog.dismiss();
                    }catch (Exception ex){

                    }
                }
            });

            layoutBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (exit_Dialog!=null)
                            exit_Dialog.dismiss();
                        // A null launch intent means the package is not installed, so the store
                        // listing opens instead.
                        Intent launchIntent = null;
                        try{
                            launchIntent = getPackageManager().getLaunchIntentForPackage("com.video.logomaker");
                        }catch (Exception ex){

                        }
                        if (launchIntent == null){
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.video.logomaker"));
                            startActivity(goToMarket);
                        }else{
                            startActivity(launchIntent);
                        }
                    }catch (Exception ex){

                    }
                }
            });
        }catch (Exception ex){

        }


    }

    public void initVideoLayout(){
        // Builds an alternative screen with edit rows under the preview; row counts and states
        // come from the template's infor.txt.
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(witdhScreen,(int)(heightScreen- (heightScreen*0.05)));
        par.topMargin=(int) (heightScreen*0.05);
        scrollView=new ScrollView(this);
        scrollView.setLayoutParams(par);
        layoutRoot.addView(scrollView);
        layoutCotain=new LinearLayout(this);
        FrameLayout.LayoutParams par2=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(par2);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams par3=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams par4=new FrameLayout.LayoutParams(witdhScreen,FrameLayout.LayoutParams.WRAP_CONTENT);
        par4.gravity= Gravity.TOP;
        layoutMenu=new FrameLayout(this);
        layoutAd=new FrameLayout(this);
        layoutMenu.setLayoutParams(par3);
        layoutAd.setLayoutParams(par3);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);




        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        cardView=new CardView(this);
        float video_ratio_w_h= ReadInfor.readRatioNoChild(AppUtil.getPath_source_effect_video_example(MANAGER_DATA.name_effect)+"/infor.txt");
        if (video_ratio_w_h==0){
            video_ratio_w_h=9.0f/16;
        }

        if (video_ratio_w_h<1){
            FrameLayout.LayoutParams par2b=new FrameLayout.LayoutParams((int) (witdhScreen*0.6f),(int) (witdhScreen*0.6f/video_ratio_w_h));
            par2b.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            par2b.topMargin=(int) (heightScreen*0.0);
            cardView.setLayoutParams(par2b);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen*0.017));
            cardView.setElevation(0);
            bg= Util.createFrameTop(this,0,0*heightScreen,(int) (witdhScreen*0.6f),(int) (witdhScreen*0.6f/video_ratio_w_h));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.6f), (int) (witdhScreen*0.6f/video_ratio_w_h));

            high_video=(int) (witdhScreen*0.6f/video_ratio_w_h);

            // Row positions are offsets below the preview's height, so they follow the video's
            // aspect ratio.
            LAYOUT_LOGO_EDIT1 = Util.createFrameTopLEFT(this, 0, high_video+(int) (heightScreen*0.10), (int) (witdhScreen*0.495), (int) (heightScreen*0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT1);

            LAYOUT_LOGO_EDIT2 = Util.createFrameTopRight(this, 0, high_video+(int) (heightScreen*0.10), (int) (witdhScreen*0.495), (int) (heightScreen*0.06));
            layoutMenu.addView(LAYOUT_LOGO_EDIT2);



            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video+(int) (heightScreen*0.12), witdhScreen, (int) (heightScreen*0.08));
            layoutMenu.addView(LAYOUT_MUSIC);


            LAYOUT_TEXT_1 = Util.createFrameTop(this, 0, high_video+(int) (heightScreen*0.25), witdhScreen, (int) (heightScreen*0.08));
            layoutMenu.addView(LAYOUT_TEXT_1);


            LAYOUT_TEXT_2 = Util.createFrameTop(this, 0, high_video+(int) (heightScreen*0.25)+(int) (heightScreen*0.08), witdhScreen, (int) (heightScreen*0.08));
            layoutMenu.addView(LAYOUT_TEXT_2);
            LAYOUT_TEXT_2.setBackgroundColor(Color.RED);

            layoutBottom = Util.createFrameTop(this, 0, high_video+(int) (heightScreen*0.41), witdhScreen, (int) (heightScreen*0.10));
            layoutMenu.addView(layoutBottom);
        }else{
            FrameLayout.LayoutParams par2b=new FrameLayout.LayoutParams((int) (witdhScreen*0.96),(int) (witdhScreen*0.96/video_ratio_w_h));
            par2b.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            par2b.topMargin=(int) (heightScreen*0.0);
            cardView.setLayoutParams(par2b);
            cardView.setRadius((int) (ListDesignSlideshowActivity.witdhScreen*0.018));
            cardView.setElevation(0);
            bg= Util.createFrameTop(this,0,0*heightScreen,(int) (witdhScreen*0.96),(int) (witdhScreen*0.96/video_ratio_w_h));
            videoLayout = Util.createFrameCenter(this, 0, 0, (int) (witdhScreen * 0.96), (int) (witdhScreen*0.96/video_ratio_w_h));
            high_video=(int) (witdhScreen*0.96/video_ratio_w_h);

            LAYOUT_LOGO_EDIT1 = Util.createFrameTopLEFT(this, 0, high_video+(int) (heightScreen*0.03), (int) (witdhScreen*0.495), (int) (heightScreen*0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT1);
            // These red backgrounds are replaced by the dark row colour set near the end of this
            // method.
            LAYOUT_LOGO_EDIT1.setBackgroundColor(Color.RED);


            LAYOUT_LOGO_EDIT2 = Util.createFrameTopRight(this, 0, high_video+(int) (heightScreen*0.03), (int) (witdhScreen*.495), (int) (heightScreen*0.07));
            layoutMenu.addView(LAYOUT_LOGO_EDIT2);
            LAYOUT_LOGO_EDIT2.setBackgroundColor(Color.RED);


            LAYOUT_TEXT_1 = Util.createFrameTopLEFT(this, 0, high_video+(int) (heightScreen*0.13), witdhScreen, (int) (heightScreen*0.07));
            layoutMenu.addView(LAYOUT_TEXT_1);

            LAYOUT_TEXT_2 = Util.createFrameTopRight(this, 0, high_video+(int) (heightScreen*0.23), witdhScreen, (int) (heightScreen*0.07));
            layoutMenu.addView(LAYOUT_TEXT_2);


            LAYOUT_MUSIC = Util.createFrameTop(this, 0, high_video+(int) (heightScreen*0.33), witdhScreen, (int) (heightScreen*0.07));
            layoutMenu.addView(LAYOUT_MUSIC);


            layoutBottom = Util.createFrameTop(this, 0, high_video+(int) (heightScreen*0.45), witdhScreen, (int) (heightScreen*0.15));
            layoutMenu.addView(layoutBottom);

        }

        layoutMenu.addView(cardView);

        cardView.addView(bg);
        bg.addView(videoLayout);
        cardView.setBackgroundColor(Color.parseColor("#242424"));





        ImageView  icon_logo_1=Util.createImageViewLeft(this,(int) ((witdhScreen*0.06)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        LAYOUT_LOGO_EDIT1.addView(icon_logo_1);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_logo.png")).
                    apply(options).
                    into(icon_logo_1);
        }

        ImageView icon_logo_2=Util.createImageViewLeft(this,(int) ((witdhScreen*0.06)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        LAYOUT_LOGO_EDIT2.addView(icon_logo_2);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_logo.png")).
                    apply(options).
                    into(icon_logo_2);
        }


        final TextView txt_editLogo1= Util.createTextViewCENTERLEFT(getApplicationContext(),(int) ((witdhScreen*0.97)*150/720.0*0.35)+(int) (witdhScreen*0.1) ,ListDesignSlideshowActivity.heightScreen*0, FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(txt_editLogo1,this,android.R.style.TextAppearance_Small);
        txt_editLogo1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        txt_editLogo1.setText("EDIT LOGO1");
        txt_editLogo1.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_LOGO_EDIT1.addView(txt_editLogo1);
        LAYOUT_LOGO_EDIT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both photo rows open the same editor and differ only in the index_logo extra.
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,LogoEditActivity_Two_Logo.class);
                intent.putExtra("index_logo",0);
                startActivityForResult(intent,123456);
            }
        });

        TextView txt_editLogo2= Util.createTextViewCENTERLEFT(getApplicationContext(),(int) ((witdhScreen*0.97)*150/720.0*0.35)+(int) (witdhScreen*0.1) ,ListDesignSlideshowActivity.heightScreen*0, FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(txt_editLogo2,this,android.R.style.TextAppearance_Small);
        txt_editLogo2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        txt_editLogo2.setText("EDIT LOGO2");
        txt_editLogo2.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_LOGO_EDIT2.addView(txt_editLogo2);
        LAYOUT_LOGO_EDIT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,LogoEditActivity_Two_Logo.class);
                intent.putExtra("index_logo",1);
                startActivityForResult(intent,123456);
            }
        });


        ImageView icon_text_1=Util.createImageViewLeft(this,(int) ((witdhScreen*0.06)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        LAYOUT_TEXT_1.addView(icon_text_1);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_text.png")).
                    apply(options).
                    into(icon_text_1);
        }

        // The visibility set here is reset to visible further down, where the text count instead
        // drives the enabled state and alpha.
        MANAGER_DATA.number_text= ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
        if (MANAGER_DATA.number_text<=0){
            LAYOUT_TEXT_1.setVisibility(View.INVISIBLE);
        }

        name_Text1= Util.createTextViewCENTERLEFT(getApplicationContext(),(int) ((witdhScreen*0.97)*150/720.0*0.35)+(int) (witdhScreen*0.1) ,ListDesignSlideshowActivity.heightScreen*0, FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text1,this,android.R.style.TextAppearance_Small);
        name_Text1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        name_Text1.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_1.addView(name_Text1);
        LAYOUT_TEXT_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,TextEditActivity.class);
                intent.putExtra("number_text",0);
                startActivityForResult(intent,KEY_EDIT_TEXT);

            }
        });



        ImageView icon_text_2=Util.createImageViewLeft(this,(int) ((witdhScreen*0.06)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        LAYOUT_TEXT_2.addView(icon_text_2);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_text.png")).
                    apply(options).
                    into(icon_text_2);
        }
        name_Text2=Util.createTextViewCENTERLEFT(getApplicationContext(),(int) ((witdhScreen*0.97)*150/720.0*0.35)+(int) (witdhScreen*0.1) ,ListDesignSlideshowActivity.heightScreen*0, FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_Text2,this,android.R.style.TextAppearance_Small);
        name_Text2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        int key_text_type=MANAGER_DATA.number_text;
        name_Text2.setTextColor(Color.parseColor("#ffffff"));
        LAYOUT_TEXT_2.addView(name_Text2);
        LAYOUT_TEXT_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,TextEditActivity.class);
                intent.putExtra("number_text",1);
                startActivityForResult(intent,KEY_EDIT_TEXT);
            }
        });



        ImageView music_view=Util.createImageViewLeft(this,(int) ((witdhScreen*0.06)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        LAYOUT_MUSIC.addView(music_view);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/design/icon_music.png")).
                    apply(options).
                    into(music_view);
        }
        name_music= Util.createTextViewCENTERLEFT(getApplicationContext(),(int) ((witdhScreen*0.97)*150/720.0*0.35)+(int) (witdhScreen*0.1) ,ListDesignSlideshowActivity.heightScreen*0, FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        Util.setTextAppearance(name_music,this,android.R.style.TextAppearance_Small);
        name_music.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        name_music.setText("CHANGE MUSIC");
        name_music.setTextColor(Color.parseColor("#ffffff"));

        LAYOUT_MUSIC.addView(name_music);
        LAYOUT_MUSIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.deleteDir(new File(AppUtil.getPath_Music_trim_temp()));
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,ListMusicActivity.class);
                startActivityForResult(intent,KEY_SElECT_MUSIC);

            }
        });
        ImageView img=Util.createImageViewRight(this,(int) ((witdhScreen*0.02)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.25),(int) ((witdhScreen*0.97)*150/720.0*0.25));
        LAYOUT_MUSIC.addView(img);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/icon/music_next_b.png")).
                    apply(options).
                    into(img);
        }
        icon_delete_music=Util.createImageViewRight(this,(int) ((witdhScreen*0.13)),(int) ((witdhScreen*0.00)),(int) ((witdhScreen*0.97)*150/720.0*0.35),(int) ((witdhScreen*0.97)*150/720.0*0.35));
        LAYOUT_MUSIC.addView(icon_delete_music);
        if (!isFinishing()) {
            Glide.with(this).
                    load(Uri.parse("file:///android_asset/icon/delete_icon_b.png")).
                    apply(options).
                    into(icon_delete_music);
        }
        icon_delete_music.setVisibility(View.GONE);
        // Same template-audio restore as the music panel's delete button.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon_delete_music.setVisibility(View.GONE);
                flag_no =false;
                name_music.setText("Replace music");
                if (inforMusic!=null) {
                    inforMusic.setVisibility(View.VISIBLE);
                }
                String data_path;
                String music_path;
                data_path=AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                if (!Util.checkExitFile(data_path)){
                    data_path= AppUtil.getPath_source_video_ex();
                }
                deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                String video_temp=AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                String video_out=AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
                music_path=AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC=music_path;
                String commandTrim="-ss 0:0:0 -i "+data_path+" -t "+((float) MANAGER_DATA.duration_video/1000.0f)+" -c copy "+video_temp;
                String commandAdd[]={"-i",video_temp,"-i",music_path,"-codec","copy","-shortest","-s",MANAGER_DATA.video_size_X+"x"+ MANAGER_DATA.video_size_Y,video_out};

                String[] commandTrimSplit=  commandTrim.split(" ");
                ArrayList<String[]> arrayListComman=new ArrayList<String[]>();
                arrayListComman.add(commandTrimSplit);
                arrayListComman.add(commandAdd);
                if (!isFinishing()) {
                    DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, "Creating..", false).show();
                }
                exeFFmpeg(arrayListComman,0,video_out);

            }
        });




        // The make button triggers the save flow with the same photo-count and double-tap checks
        // as the Save button.
        ImageView btn_back=Util.createImageViewCenter(this,0,-(int) (heightScreen*0.01),(int) (witdhScreen*0.97),(int) (witdhScreen*0.97*150/720.0));
        Glide.with(this).
                load(Uri.parse("file:///android_asset/icon/icon_making.png")).
                apply(options).
                into(btn_back);
        layoutBottom.addView(btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MANAGER_DATA.LIST_LINK_LOGO.size()!= MANAGER_DATA.number_image){
                    Toast.makeText(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,"Please select photos",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (flagClick){
                    return;
                }
                flagClick=true;
                Intent intent=new Intent(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, SaveActivityMediaEncoderGlitch.class);
                intent.putExtra("KEY_LINK_VIDEO",linkVideo);
                intent.putExtra("encode",true);
                startActivity(intent);
                finish();
            }
        });

        inforMusic= new TextView(this);
        FrameLayout.LayoutParams par_info_music=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par_info_music.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        inforMusic.setLayoutParams(par_info_music);
        inforMusic.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        inforMusic.setTextColor(Color.parseColor("#808080"));
        inforMusic.setText("Music may be subject to copyright!");
        int warning_license=ReadInfor.readWarningLicense(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

        if (warning_license==1){
            layoutBottom.addView(inforMusic);
        }


        try {
            LAYOUT_LOGO_EDIT1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_LOGO_EDIT2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_1.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_TEXT_2.setBackgroundColor(Color.parseColor("#212121"));
            LAYOUT_MUSIC.setBackgroundColor(Color.parseColor("#212121"));
        }catch (Exception ex){

        }
        // Counts are read again here so the enabled states below use the template's values.
        MANAGER_DATA.number_image=ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
        MANAGER_DATA.number_text=ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

        LAYOUT_TEXT_1.setVisibility(View.VISIBLE);
        LAYOUT_TEXT_2.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT1.setVisibility(View.VISIBLE);
        LAYOUT_LOGO_EDIT2.setVisibility(View.VISIBLE);


        // Counts of 0, 1 and 2 each set their own enabled state and dimming; other counts leave
        // the rows visible and enabled.
        if ( MANAGER_DATA.number_text==0){
            LAYOUT_TEXT_1.setEnabled(false);
            LAYOUT_TEXT_2.setEnabled(false);
            LAYOUT_TEXT_1.setAlpha(0.3f);
            LAYOUT_TEXT_2.setAlpha(0.3f);

        }

        if ( MANAGER_DATA.number_text==1){
            LAYOUT_TEXT_1.setEnabled(true);
            LAYOUT_TEXT_2.setEnabled(false);
            LAYOUT_TEXT_2.setAlpha(0.3f);
        }
        if ( MANAGER_DATA.number_text==2){
            LAYOUT_TEXT_1.setEnabled(true);
            LAYOUT_TEXT_2.setEnabled(true);
        }

        if ( MANAGER_DATA.number_image==0){
            LAYOUT_LOGO_EDIT1.setEnabled(false);
            LAYOUT_LOGO_EDIT1.setAlpha(0.3f);
            LAYOUT_LOGO_EDIT2.setEnabled(false);
            LAYOUT_LOGO_EDIT2.setAlpha(0.3f);
        }

        if ( MANAGER_DATA.number_image==1){
            LAYOUT_LOGO_EDIT1.setAlpha(1);
            LAYOUT_LOGO_EDIT1.setEnabled(true);
            LAYOUT_LOGO_EDIT2.setAlpha(0.3f);
            LAYOUT_LOGO_EDIT2.setEnabled(false);
        }

        if ( MANAGER_DATA.number_image==2){
            LAYOUT_LOGO_EDIT1.setAlpha(1);
            LAYOUT_LOGO_EDIT1.setEnabled(true);
            LAYOUT_LOGO_EDIT2.setAlpha(1);
            LAYOUT_LOGO_EDIT2.setEnabled(true);
        }

    }
    public static void hideKeyboard(Activity activity) {
        // Sets the window's soft input mode to always hidden; it does not dismiss a keyboard
        // through the input method manager.
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onBackPressed() {
        // An open dialog is closed first; otherwise back leaves the activity.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            hideKeyboard(this);
        }
        else
            super.onBackPressed();
    }

    /**
     * Filled by the background load when the template has a static image and drawn on every frame
     * update.
     */
    Bitmap bitmap_static;

    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layoutBoder,String link,int index,boolean isBorder){
        // Thumbnail for one photo slot; tapping it records the slot and opens the cropper locked
        // to that slot's aspect ratio from infor.txt (slot index+1, since the file counts from 1).
        RequestOptions option=new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.centerCrop();
        FrameLayout layoutContain=Util.createLayerFrameContainofLine(this,0,0,(int)(heightScreen*0.06),(int) (heightScreen*0.06));

        ImageView imG=Util.createImageView(this,0,0,(int)(heightScreen*0.05),(int) (heightScreen*0.05));
        Glide.with(this)
                .load(link)
                .apply(option)
                .into(imG);
        layoutContain.addView(imG);
        layoutBoder.addView(layoutContain);
        imG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_current_select_crop=index;
                int size_x=  ReadInfor.readRatioImageX((index+1),AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                int size_y=ReadInfor.readRatioImageY((index+1),AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                CropImage.activity(Uri.fromFile(new File(link))).setAspectRatio(size_x,size_y).start(MainActivityGlitchUpdate_NEW_BODY_Style_11.this);

            }
        });
        // A red stroke frame is drawn over the thumbnail when isBorder is set.
        if (isBorder) {
            MaterialCardView materialCardView = new MaterialCardView(this);
            FrameLayout.LayoutParams parr3 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.97 * 150 / 720.0 * 0.65), (int) (witdhScreen * 0.97 * 150 / 720.0 * 0.65));
            parr3.gravity = Gravity.CENTER;
            materialCardView.setLayoutParams(parr3);
            materialCardView.setCardBackgroundColor(0);
            materialCardView.setStrokeColor(Color.RED);
            materialCardView.setStrokeWidth((int) (heightScreen * 0.004));
            layoutContain.addView(materialCardView);
        }



    }
    public void initTitle(){

        RequestOptions options =new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);

        layoutTop=Util.createFrameTop(this,0,0,witdhScreen,(int) (heightScreen*0.05));
        layoutRoot.addView(layoutTop);
        layoutTop.setBackgroundColor(Color.BLACK);
        ImageView img=Util.createImageViewLeft(this,(int)(witdhScreen*0.04),0,(int)(heightScreen*0.028),(int)(heightScreen*0.028));
        Glide.with(this).
                load(Uri.parse("file:///android_asset/icon/icon_back.png")).
                apply(options).
                into(img);
        layoutTop.addView(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView name=new TextView(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        par.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        par.topMargin=(int) (heightScreen*0.01);
        name.setLayoutParams(par);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        name.setTypeface(name.getTypeface(), Typeface.NORMAL);
        name.setTextColor(Color.parseColor("#ffffff"));
        name.setText("Music by");


    }
    /**
     * Rebuilds all overlay views and may run many times, so the old photo, text and static views
     * are removed from the video layer first.
     */
    public void prepear_data_effect(){
        for (ImageView v:listImageAnimation){
            videoLayout.removeView(v);
        }
        for (GlitchTextGroup g:listTextView){
            videoLayout.removeView(g.topText);
            videoLayout.removeView(g.middelText);
            videoLayout.removeView(g.bottomText);
        }
        if (static_image_view!=null){
            videoLayout.removeView(static_image_view);
        }
        listTextView.clear();;
        listImageAnimation.clear();
        // Photo views start at 0x0 and get their real size and position from the first frame
        // update.
        for (int i=0;i<MANAGER_DATA.number_image;i++){
            ImageView img=new ImageView(this);
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(0,0);
            par.gravity=Gravity.CENTER;
            img.setLayoutParams(par);
            if (i<MANAGER_DATA.LIST_BITMAP_LOGO.size())
                img.setImageBitmap(MANAGER_DATA.LIST_BITMAP_LOGO.get(i));
            videoLayout.addView(img);
            listImageAnimation.add(img);
        }
        if (top_animation!=null){
            videoLayout.removeView(top_animation);
            top_animation=null;

        }
        top_animation=new ImageView(this);


        float ratio=(float) MANAGER_DATA.video_size_X/ MANAGER_DATA.video_size_Y;
        if (ratio<1){
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            par.gravity= Gravity.CENTER;
            top_animation.setLayoutParams(par);
        }else{
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            par.gravity= Gravity.CENTER;
            top_animation.setLayoutParams(par);

        }
        // Add order sets drawing order: photos, then the static image, then the frame overlay,
        // then the texts on top.
        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
            static_image_view=new ImageView(this);
            if (ratio<1){
                FrameLayout.LayoutParams par=new FrameLayout.LayoutParams((int) (witdhScreen*0.7),(int) (witdhScreen*0.7/ratio));
                par.gravity= Gravity.CENTER;
                static_image_view.setLayoutParams(par);
            }else{
                FrameLayout.LayoutParams par=new FrameLayout.LayoutParams((int) (witdhScreen*0.96),(int) (witdhScreen*0.96/ratio));
                par.gravity= Gravity.CENTER;
                static_image_view.setLayoutParams(par);
            }

            videoLayout.addView(static_image_view);
        }

        videoLayout.addView(top_animation);



        // Template texts are numbered from 1 in infor.txt, so i-1 addresses the lists.
        for (int i=1;i<= MANAGER_DATA.number_text;i++){


            int size_txt=ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);
            StrokeTextView txt1=new StrokeTextView(this);
            StrokeTextView txt2=new StrokeTextView(this);
            StrokeTextView txt_normal=new StrokeTextView(this);
            FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            par.gravity=Gravity.CENTER;

            txt1.setLayoutParams(par);
            txt2.setLayoutParams(par);
            txt1.setLayoutParams(par);
            // setSizeTextView on each frame later sets the group's size from the template text
            // size.
            txt_normal.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_txt);
            // A template font file is used when present; otherwise the default typeface in bold.
            if ((i-1)<MANAGER_DATA.LIST_TEXT_DATA.size()&&MANAGER_DATA.LIST_TEXT_DATA.get(i-1).getFont()!=null){
                Typeface myTypeface=Typeface.createFromFile(new File(MANAGER_DATA.LIST_TEXT_DATA.get(i-1).getFont()));
                txt1.setTypeface(myTypeface);
                txt2.setTypeface(myTypeface);
                txt_normal.setTypeface(myTypeface);
            }else{
                txt1.setTypeface(txt1.getTypeface(), Typeface.BOLD);
                txt2.setTypeface(txt1.getTypeface(), Typeface.BOLD);
                txt_normal.setTypeface(txt1.getTypeface(), Typeface.BOLD);
            }

            txt1.setTextColor(ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i));
            txt2.setTextColor(Color.parseColor("#ff5c23"));
            txt_normal.setTextColor(Color.parseColor("#14d8d1"));
            // txt1 is added last, so it draws above the other two layers.
            videoLayout.addView(txt_normal);
            videoLayout.addView(txt2);
            videoLayout.addView(txt1);

            txt1.setAlpha(0);
            txt2.setAlpha(0);
            txt_normal.setAlpha(0);

            // Texts start transparent; the frame update gives them their keyframe alpha.
            listTextView.add(new GlitchTextGroup(txt1,txt2,txt_normal));
            if (MANAGER_DATA.LIST_TEXT_DATA.get(i-1).PATTERN_TEXT!=null){
                listTextView.get(i-1).setPattent(  MANAGER_DATA.LIST_TEXT_DATA.get(i-1).PATTERN_TEXT);
            }
        }

    }


    /**
     * Static, so the pause flag and the ad counter outlive a single instance of this activity.
     */
    static boolean pause;
    static int count;
    /**
     * Deletes depth first and stops at the first child that cannot be deleted, leaving the rest.
     * An exception while listing makes it try to delete the folder itself and return false; a
     * plain file is simply deleted.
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
        }catch (Exception ex){
            dir.delete();
            return false;
        }
        return dir.delete();

    }

    private MediaPlayer mediaPlayer;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * reset returns the player to idle so it accepts a new source; allow_running stays false
     * during loading so frame updates do not use stale data, and looping keeps the preview
     * repeating.
     */
    private void loadMedia(String link) {
        if (surface==null)
            return;
        try {
            allow_running=false;
            mediaPlayer.reset();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(link);
            mediaPlayer.prepare();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    allow_running=true;
                    Log.d("xxx","com");
                }
            });
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    allow_running=true;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void releaseMediaPlayer() {
        // The surface is detached before release, and the field is nulled so later calls skip the
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    protected void onDestroy() {
        try {

            releaseMediaPlayer();
            surface.release();
            surface = null;
            textureView=null;
            FFmpeg.cancel();

        }catch (Exception ex){

        }

        super.onDestroy();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surface=new Surface(surfaceTexture);
        resetLayoutAgain();
        if (!flag_no){
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String data_path;
            data_path=AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
            if (!Util.checkExitFile(data_path)){
                data_path= AppUtil.getPath_source_video_ex();
            }
            String video_out=AppUtil.getPath_Out_Video_Temp("add_audio.mp4");
            String video_temp=AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            String link_audio= MANAGER_DATA.LINK_MUSIC;
            if (!Util.checkExitFile(link_audio)){
                link_audio= AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC=link_audio;
            }else{
                String name=new File(link_audio).getName();
                // Long names are shortened to their first 19 characters plus "..": a 25-character
                // name shows 21 characters.
                if (name.length()>20){
                    name=name.substring(0,19)+"..";
                }

                name_music.setText(name);
            }
            // "-to" ends the copy at the duration in seconds: 8000 ms becomes 8.0.
            String commandTrim="-ss 0 -i "+data_path+" -to "+MANAGER_DATA.duration_video / 1000f+" -c copy "+video_temp;

            String[] commandTrimSplit=  commandTrim.split(" ");
            String[] commandAddSplit={"-i",video_temp,"-i",link_audio,"-codec","copy","-shortest","-s",MANAGER_DATA.video_size_X+"x"+ MANAGER_DATA.video_size_Y,video_out};
            ArrayList<String[]> arrayListComman=new ArrayList<String[]>();
            arrayListComman.add(commandTrimSplit);
            arrayListComman.add(commandAddSplit);

            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, "Creating..", false).show();
            }
            exeFFmpeg(arrayListComman,0,video_out);

        }

        else{
            // In the custom-music branch the current playback is stopped before the new video is
            // built.
            if (mediaPlayer!=null){

                mediaPlayer.stop();;
            }
            icon_delete_music.setVisibility(View.VISIBLE);


            String output_temp= AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
            deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
            prepear_data_effect();
            String data_path;
            data_path=AppUtil.getPath_source_video_ex();
            // This branch takes the template's own video.mp4 if it exists, else the shared example
            // video.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/video.mp4")){
                data_path=AppUtil.getPath_source_effect(name_effect)+"/video.mp4";
            }
            String video_temp=AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
            flag_no=true;
            MANAGER_DATA.LINK_MUSIC=link_new_audio;
            if (!Util.checkExitFile(link_new_audio)){
                link_new_audio= AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                MANAGER_DATA.LINK_MUSIC=link_new_audio;
            }else{
                String name=new File(link_new_audio).getName();
                if (name.length()>20){
                    name=name.substring(0,19)+"..";
                }

                name_music.setText(name);
            }
            String commandTrim="-ss 0:0:0 -i "+data_path+" -t "+((float) MANAGER_DATA.duration_video/1000)+" -c copy "+video_temp;
            String commandAdd[]={"-i",video_temp,"-i",link_new_audio,"-codec","copy","-shortest","-s",MANAGER_DATA.video_size_X+"x"+ MANAGER_DATA.video_size_Y,output_temp};

            String[] commandTrimSplit=  commandTrim.split(" ");
            ArrayList<String[]> arrayListComman=new ArrayList<String[]>();
            arrayListComman.add(commandTrimSplit);
            arrayListComman.add(commandAdd);
            if (!isFinishing()) {
                DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, "Creating..", false).show();
            }
            exeFFmpeg(arrayListComman,0,output_temp);

        }
        // Cleared on every call, so a new music pick must set it again before the next rebuild.
        flag_no=false;
    }

    // runs the ffmpeg commands one after another, then plays the final output
    public void exeFFmpeg(ArrayList<String[]> arrayListComman,int currentIndex,String finalOutPut){
        // index_final is the number of commands finished once this one succeeds. With two
        // commands: index 0 runs, 1 < 2 so index 1 runs, then 2 >= 2 ends the chain, stores the
        // output path and plays it.
        final int index_final=currentIndex+1;
        FFmpeg.executeAsync(arrayListComman.get(index_final-1), new ExecuteCallback() {

            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == RETURN_CODE_SUCCESS) {

                    if (index_final>=arrayListComman.size()){
                        DialogLoading.dimissedDialog();
                        linkVideo=finalOutPut;
                        MANAGER_DATA.LINK_VIDEO=linkVideo;

                        loadMedia(finalOutPut);

                    }
                    else{
                        exeFFmpeg(arrayListComman,index_final,finalOutPut);
                    }
                } else {
                    // Any failing step dismisses the loading dialog, shows a toast and closes the
                    // activity; later commands do not run.
                    Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                    DialogLoading.dimissedDialog();
                    Toast.makeText(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,"Fail create video",Toast.LENGTH_LONG).show();
                    MainActivityGlitchUpdate_NEW_BODY_Style_11.this.finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked track replaces the label and sets flag_no; when the surface already exists the
        // preview is rebuilt at once, otherwise the next surface creation takes the custom-audio
        // branch because flag_no stays true.
        if (requestCode==KEY_SElECT_MUSIC){
            if (resultCode==RESULT_OK){
                if (inforMusic!=null)
                    inforMusic.setVisibility(View.INVISIBLE);
                link_new_audio=data.getStringExtra("new_music");
                String name=data.getStringExtra("name_music");
                if (name.length()>20){
                    name=name.substring(0,19)+"..";
                }

                name_music.setText(name);
                final String name_append=name;
                flag_no=true;
                if (surface!=null){
                    if (mediaPlayer!=null){

                        mediaPlayer.stop();;
                    }
                    icon_delete_music.setVisibility(View.VISIBLE);

                    resetLayoutAgain();
                    String output_temp= AppUtil.getPath_Out_Video_Temp("new_audio.mp4");
                    deleteDir(new File(AppUtil.getPath_Out_Video_Temp()));
                    prepear_data_effect();
                    String data_path;
                    data_path=AppUtil.getPath_source_effect_Video_BACKGROUND(MANAGER_DATA.name_effect);
                    if (!Util.checkExitFile(data_path)){
                        data_path= AppUtil.getPath_source_video_ex();
                    }
                    String video_temp=AppUtil.getPath_Out_Video_Temp("trim_audio.mp4");
                    flag_no=true;
                    MANAGER_DATA.LINK_MUSIC=link_new_audio;
                    if (!Util.checkExitFile(link_new_audio)){
                        link_new_audio= AppUtil.getPath_source_audio(MANAGER_DATA.name_effect);
                        MANAGER_DATA.LINK_MUSIC=link_new_audio;
                    }else{
                        String name1=name_append;
                        if (name1.length()>20){
                            name1=name1.substring(0,19)+"..";
                        }

                        name_music.setText(name1);
                    }
                    String commandTrim="-ss 0:0:0 -i "+data_path+" -t "+((float) MANAGER_DATA.duration_video/1000)+" -c copy "+video_temp;
                    String commandAdd[]={"-i",video_temp,"-i",link_new_audio,"-codec","copy","-shortest","-s",MANAGER_DATA.video_size_X+"x"+ MANAGER_DATA.video_size_Y,output_temp};

                    String[] commandTrimSplit=  commandTrim.split(" ");
                    ArrayList<String[]> arrayListComman=new ArrayList<String[]>();
                    arrayListComman.add(commandTrimSplit);
                    arrayListComman.add(commandAdd);
                    if (!isFinishing()) {
                        DialogLoading.getNewIntast(MainActivityGlitchUpdate_NEW_BODY_Style_11.this, "Creating..", false).show();
                    }
                    exeFFmpeg(arrayListComman,0,output_temp);

                }


            }
            if (resultCode== RESULT_CANCELED){
                CANCEL_CHOICE=true;
            }


        }

        // After a text edit each group is restyled from LIST_TEXT_DATA: the gradient is removed
        // first so a cleared gradient does not remain, then gradient, pattern and font are
        // applied.
        if (requestCode==KEY_EDIT_TEXT){
            if (resultCode==RESULT_OK){
                for (int k = 0; k< listTextView.size(); k++){
                    listTextView.get(k).setRemoveGradient();
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(k).gradient_text!=null){
                        listTextView.get(k).setGradient(MANAGER_DATA.LIST_TEXT_DATA.get(k).gradient_text);
                    }
                    if (MANAGER_DATA.LIST_TEXT_DATA.get(k).PATTERN_TEXT!=null){
                        listTextView.get(k).setPattent(  MANAGER_DATA.LIST_TEXT_DATA.get(k).PATTERN_TEXT);
                    }
                    listTextView.get(k).setFONT(   MANAGER_DATA.LIST_TEXT_DATA.get(k).font);
                    String name=  MANAGER_DATA.LIST_TEXT_DATA.get(k).TEXT_DATA;

                    // Row labels keep 20 characters plus "...", so a 25-character text shows 23
                    // characters.
                    if (name.length()>20){
                        name=name.substring(0,20)+"...";
                    }
                    if( currentTextViewSelect.get(k)!=null){
                        currentTextViewSelect.get(k).setText(name);
                    }

                }
            }
        }


        // After a download the template is reloaded if its infor.txt now exists; a cancelled
        // download closes the activity.
        if(requestCode==KEY_DOWNLOAD){
            if(resultCode==RESULT_OK){
                if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect)+"/infor.txt")){
                    MANAGER_DATA.init();
                    new loadBitmapPhoto(name_effect).execute();
                }
            }
            if (resultCode==RESULT_CANCELED){
                finish();
            }
        }

    }
    /**
     * Slot chosen for cropping, set when a thumbnail is tapped.
     */
    int index_current_select_crop;
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself; the Surface
        // wrapper is released in onDestroy.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Reads the template into MANAGER_DATA off the UI thread; onPostExecute then builds the
     * preview and text panel on the UI thread.
     */
    public  class loadBitmapPhoto extends AsyncTask<Void,Void,Void> {
        String name_effect,trimVIdeo;

        public loadBitmapPhoto(String name_effect){
            this.name_effect=name_effect;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            initLayoutVideoAndCofirmButton();
            initTextLayoutSelect();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions option=new RequestOptions();
            option.diskCacheStrategy(DiskCacheStrategy.ALL);
            option.centerCrop();
            String rootFilePath= Environment.getExternalStorageDirectory().getPath();

            int number_image= ReadInfor.read_number_images(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.name_effect=name_effect;
            MANAGER_DATA.number_image=number_image;
            // Size, duration and key frame count are shared through MANAGER_DATA and used by the
            // frame update and the FFmpeg commands.
            MANAGER_DATA.duration_video= ReadInfor.read_Duration(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.NUMBER_KEY_FRAME= ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_X= ReadInfor.read_SizeVideoX(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
            MANAGER_DATA.video_size_Y= ReadInfor.read_SizeVideoY(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

            MANAGER_DATA.number_text= ReadInfor.readNumberText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");


            MANAGER_DATA.LIST_TEXT_DATA.clear();
            MANAGER_DATA.LIST_LOGO_DATA.clear();
            // index cycles 1 to 6 to pick an example image for slots without their own icon: slot
            // 7 uses example 1 again.
            int index=0;
            for (int i=1;i<=number_image;i++){
                index++;
                if (index>6){
                    index=1;
                }
                try{

                    // Icon lookup order: icon<i>.jpg, then icon<i>.png, then the example image;
                    // example assets are copied out first when the needed example file is missing.
                    String link_logo=AppUtil.getPath_source_effect(name_effect)+"/icon"+i+".jpg";
                    if (!Util.checkExitFile(link_logo)){
                        if (!Util.checkExitFile(AppUtil.getPath_source_image_ex()+"/d"+index+".jpg")){
                            Util.doCopyAssets(MainActivityGlitchUpdate_NEW_BODY_Style_11.this,getAssets(),"image_ex",AppUtil.getPath_source_image_ex());
                        }
                        link_logo=AppUtil.getPath_source_effect(name_effect)+"/icon"+i+".png";
                        if (!Util.checkExitFile(link_logo)){
                            link_logo=AppUtil.getPath_source_image_ex()+"/"+"d"+index+".jpg";
                        }
                    }

                    int key_resize_x=ReadInfor.readRatioImageX(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");
                    int key_resize_y=ReadInfor.readRatioImageY(i,AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

                    // Blocks until Glide delivers a bitmap sized to the slot's ratio values from
                    // infor.txt, which is acceptable here because this runs in the background.
                    Bitmap bitmap= Glide.with(MainActivityGlitchUpdate_NEW_BODY_Style_11.this).asBitmap()
                            .load(link_logo)
                            .apply(option)
                            .submit((key_resize_x),(key_resize_y)).get();
                    // Path and bitmap are added together and only for a loaded bitmap, so a failed
                    // slot leaves LIST_LINK_LOGO shorter than number_image.
                    if (bitmap!=null){
                        MANAGER_DATA.LIST_LINK_LOGO.add(link_logo);
                        MANAGER_DATA.LIST_BITMAP_LOGO.add(bitmap);
                    }
                    // The circle flag is read with the cycled index, and the LOGO_DATA entry is
                    // added after the bitmap step, so an exception earlier in the slot skips it
                    // too.
                    boolean is_crop=ReadInfor.isCircleLogo(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",index+"");
                    MANAGER_DATA.LIST_LOGO_DATA.add(new LOGO_DATA(is_crop,false,1,null));
                }catch (Exception ex){
                    ex.getMessage();
                }

            }


            for (int i=1;i<=number_image;i++) {
                String text=Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/data"+i+".txt");
                // Without a data<i>.txt the slot gets one FaceData per key frame at the video
                // centre with size 100, alpha 0, rotate 100 and blur 0.
                if (text==null){
                    int number_key=ReadInfor.read_number_key_frame(AppUtil.getPath_source_effect(name_effect) + "/infor.txt");
                    ArrayList<FaceData> arr=new ArrayList<>();

                    for (int k = 0; k < number_key; k++) {
                        arr.add(new FaceData(MANAGER_DATA.video_size_X/2,MANAGER_DATA.video_size_Y/2,100,0,100,0));

                    }
                    MANAGER_DATA.arrayObject.add(arr);
                }else{
                    // One line per key frame, fields separated by spaces: field 0 is skipped, then
                    // x, y, size, alpha, optional rotate and blur. "0 360 640 100 80 15" gives x
                    // 360, y 640, size 100, alpha 80, rotate 15, blur 0.
                    String[]  mang = text.split("\n");


                    ArrayList<FaceData> arr=new ArrayList<>();


                    for (int z = 0; z < mang.length; z++) {
                        String[] mang10 = mang[z].split(" ");
                        float x = Float.parseFloat(mang10[1]);
                        float y = Float.parseFloat(mang10[2]);
                        float size = Float.parseFloat(mang10[3]);
                        float alpha = Float.parseFloat(mang10[4]);
                        if (mang10.length>5){
                            if (mang10.length>6){
                                float rotate = Float.parseFloat(mang10[5]);
                                float blur = Float.parseFloat(mang10[6]);
                                arr.add(new FaceData(x,y,size,alpha,rotate,blur));
                            }else{
                                float rotate = Float.parseFloat(mang10[5]);
                                arr.add(new FaceData(x,y,size,alpha,rotate,0));
                            }

                        }else{
                            arr.add(new FaceData(x,y,size,alpha));

                        }


                        Log.d("xxxxx"+z,x+" "+y+" "+size);

                    }

                    MANAGER_DATA.arrayObject.add(arr);

                }



            }

            try{
                // The loop sits in one try, so a parse error stops adding this and any later
                // texts.
                for (int i=1;i<=MANAGER_DATA.number_text;i++){
                    String text=Util.readFileText(AppUtil.getPath_source_effect(name_effect) + "/text/text"+i+".txt");
                    // A missing text file ends the whole load at once, but onPostExecute still
                    // runs with the data read so far.
                    if (text==null){
                        return null;
                    }
                    String[]  mang = text.split("\n");

                    ArrayList<FaceData> arr=new ArrayList<>();


                    for (int z = 0; z < mang.length; z++) {
                        String[] mang10 = mang[z].split(" ");
                        float x = Float.parseFloat(mang10[1]);
                        float y = Float.parseFloat(mang10[2]);
                        float size = Float.parseFloat(mang10[3]);
                        float alpha = Float.parseFloat(mang10[4]);
                        if (mang10.length>5){
                            if (mang10.length>6){
                                float rotate = Float.parseFloat(mang10[5]);
                                float blur = Float.parseFloat(mang10[6]);
                                arr.add(new FaceData(x,y,size,alpha,rotate,blur));
                            }else{
                                float rotate = Float.parseFloat(mang10[5]);
                                arr.add(new FaceData(x,y,size,alpha,rotate,0));
                            }

                        }else{
                            arr.add(new FaceData(x,y,size,alpha));

                        }


                        Log.d("xxxxx"+z,x+" "+y+" "+size);

                    }
                    MANAGER_DATA.arrayObject_TextView.add(arr);



                    int color= ReadInfor.readColorText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);

                    // Each text gets its colour, font (text/font<i>.ttf, else text/font.ttf, else
                    // none), size, spacing, stroke, title and optional pattern from the template
                    // files.
                    TEXT_DATA text_data=new TEXT_DATA("YOUR TEXT",color,null);

                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font"+i+".ttf")){

                        text_data.setFont(AppUtil.getPath_source_effect(name_effect) + "/text/font"+i+".ttf");
                    }else if(Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf")) {
                        text_data.setFont(AppUtil.getPath_source_effect(name_effect) + "/text/font.ttf");
                    }
                    text_data.setSIZE_TEXT( ReadInfor.readSizeText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i));

                    int space_character= ReadInfor.readSpaceCharacterText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);
                    float size_stroke_text= ReadInfor.read_SIZE_StrokeText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);
                    int color_stroke_text= ReadInfor.read_COLOR_StrokeText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);
                    String text_title=ReadInfor.readSimpleText(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i);
                    // The glitch effect is on unless infor.txt stores 1 for this text.
                    boolean is_glitch=ReadInfor.readIsRemoveGlitch(AppUtil.getPath_source_effect(name_effect)+"/infor.txt",i)==1?false:true;

                    if (Util.checkExitFile(AppUtil.getPath_source_effect(name_effect) + "/pattern"+i+".jpg")){
                        text_data.PATTERN_TEXT=AppUtil.getPath_source_effect(name_effect) + "/pattern"+i+".jpg";
                    }

                    text_data.setTEXT_DATA(text_title);
                    text_data.setSpace_character(space_character);
                    text_data.setStroke_size(size_stroke_text);
                    text_data.setStroke_color(color_stroke_text);
                    text_data.setGlitch_text(is_glitch);
                    MANAGER_DATA.LIST_TEXT_DATA.add(text_data);


                }
            }catch (Exception ex){

            }





            try{
                boolean is_have_static_image=ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(name_effect)+"/infor.txt");

                // The static image is loaded only when infor.txt declares one; a failure leaves
                // bitmap_static null and the frame update skips it.
                if (is_have_static_image){
                    bitmap_static= Glide.with(MainActivityGlitchUpdate_NEW_BODY_Style_11.this).asBitmap().load(AppUtil.getPath_source_effect_static_image(name_effect))
                            .submit().get();

                }
            }catch (Exception ex){ex.getMessage();}


            return null;
        }
    }


}
