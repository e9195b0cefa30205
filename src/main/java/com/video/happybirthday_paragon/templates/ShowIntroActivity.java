/*
 * Shows a one-time intro overlay: a translucent black layer covers the screen, an intro image is
 * drawn over it, and any tap on the root layout saves an "intro" flag in private preferences and
 * closes the activity. The class also has a bottom trim dialog whose confirm button returns the
 * trim start, music name and link as an activity result, a duration formatter, and a music preview
 * player. Screen size is read once in onCreate and sizes every view built later. The player lives
 * in mediaPlayer, and onDestroy releases it through stopMedia.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.R;

public class ShowIntroActivity extends Activity {
    /**
     * Pixel size of the default display, set in onCreate. initImage and initDialog read these
     * fields, so they must run after it.
     */
    public static int witdhScreen, heightScreen;
    ImageView icon_cancel, icon_ok;
    FrameLayout layoutRoot, layout_Main, layout_Bottom;
    FrameLayout layout_Bar, layout_Title;
    String link_music,name_music;
    MediaPlayer mediaPlayer;
    /**
     * START_TRIM_VALUE is returned as the "start_trim" extra. start is the seek position in
     * milliseconds worked out by drawWave.
     */
    int START_TRIM_VALUE = 0, start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception while styling the status bar is printed and skipped, so the layout below
        // is still built.
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = findViewById(R.id.layout_root);
        // Full-screen black layer at 70% opacity. It is added before the intro image, and later
        // children of a FrameLayout draw on top, so the image stays fully visible above it.
        FrameLayout top = Util.createFrameTop(this, 0, 0, witdhScreen, heightScreen);
        layoutRoot.addView(top);
        top.setBackgroundColor(Color.BLACK);
        top.setAlpha(0.7f);

        initImage();
    }

    public void initImage() {
        // x is 17% of the width, and y lies a width-sized square plus 11% of the height from the
        // top. The image is 12% of the height tall and keeps a 500:216 aspect ratio. On 1080x1920
        // this gives x=183, y=1291, height 230 and width 533.
        int x = (int) (witdhScreen * 0.17);
        int y = (int) (heightScreen*0.11+witdhScreen);
        int witdh_Ratio = (int) (heightScreen * 0.12 * 500d / 216d);
        int height_Ratio = (int) (heightScreen * 0.12);
        ImageView imageView = Util.createImageViewLeftTOP(this, x, y, witdh_Ratio, height_Ratio);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_intro.png")).into(imageView);
        layoutRoot.addView(imageView);

        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves intro=true in the preferences file named after the package. apply() writes
                // in the background, so finish() runs without waiting for the disk.
                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("intro", true);
                editor.apply();

                finish();
            }
        });
    }

    public void initDialog() {
        CardView cardView = new CardView(this);
        // Card is full width and 30% of the screen height, pinned to the bottom centre, with a
        // corner radius of 5% of the width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.3));
        layoutParams.setMargins(0, 5, 0, 0);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        cardView.setLayoutParams(layoutParams);
        layoutRoot.addView(cardView);
        cardView.setRadius((int) ((witdhScreen) * 0.05));

        layout_Main = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.3));
        layout_Main.setBackgroundColor(Color.BLACK);
        cardView.addView(layout_Main);

        layout_Bottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layout_Main.addView(layout_Bottom);

        icon_cancel = new ImageView(this);
        // The cancel (4%) and confirm (6%) icons take their size from
        // ListDesignSlideshowActivity's static heightScreen, not this class's. Their size
        // therefore depends on the value that class stored.
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.04) , (int) (ListDesignSlideshowActivity.heightScreen * 0.04));
        l.leftMargin = (int) (witdhScreen * 0.03);
        l.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        icon_cancel.setLayoutParams(l);
        layout_Bottom.addView(icon_cancel);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cancel.png")).into(icon_cancel);
        icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        icon_ok = new ImageView(this);
        FrameLayout.LayoutParams l2 = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.06) , (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        l2.rightMargin = (int) (witdhScreen * 0.03);
        l2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        icon_ok.setLayoutParams(l2);
        layout_Bottom.addView(icon_ok);
        icon_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK with the trim start and both music fields, which hold whatever
                // values they had when the button was tapped.
                Intent intent = new Intent();
                intent.putExtra("start_trim", START_TRIM_VALUE);
                intent.putExtra("name_music", name_music);
                intent.putExtra("link_music", link_music);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_cofirm.png")).into(icon_ok);

        TextView txtTitle = new TextView(this);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        txtTitle.setLayoutParams(param);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
        txtTitle.setTextColor(Color.parseColor("#ffffff"));
        layout_Bottom.addView(txtTitle);
        txtTitle.setText("Trim");
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds. Only seconds are zero-padded, and
     * hours appear only when above zero. For example, 3725000 gives "1:2:05" and 65000 gives
     * "1:05".
     */
    public static String formateMilliSeccond(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        // Prepending 0 to seconds if it is one digit
        secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        // return timer string
        return finalTimerString;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the file has no duration metadata or it is
     * not a number. setDataSource also throws on a path it cannot open.
     */
    public int getDuration(String linK){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(linK);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int timeInMilli = Integer.parseInt(time);
        return timeInMilli;
    }

    public void drawWave() {
        int duration = getDuration(link_music);
        // Centres a clip of the video's length inside the track. For music of 60000 ms and video
        // of 20000 ms, lechX is 40000 and start is 19999. A track shorter than the video gives a
        // negative start, which is clamped to 0.
        int lechX = duration - MANAGER_DATA.duration_video;
        start = lechX / 2 -1;
        if(start < 0){
            start = 0;
        }
        // Playback uses the "link_music" intent extra, while the duration above was read from the
        // link_music field.
        String url = getIntent().getStringExtra("link_music");
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.seekTo(start);
                    mediaPlayer.start();
                }
            });
        }catch (Exception e){}
    }

    public void stopMedia(){
        // Setting the field to null after release makes repeated calls do nothing. Exceptions from
        // stop() in an invalid player state are ignored.
        if(mediaPlayer != null){
            try{
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }catch (Exception e){}
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player before the activity is destroyed so audio does not keep playing after
        // it closes.
        stopMedia();
        super.onDestroy();
    }
}
