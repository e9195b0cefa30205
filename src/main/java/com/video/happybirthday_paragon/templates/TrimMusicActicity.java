/*
 * Lets the user pick which part of a chosen music file to keep, sized to a fixed clip length, and
 * returns the chosen start offset to the calling activity. onCreate checks the intent extras, then
 * builds a dimmed overlay and a bottom card, with initDialog adding the buttons and
 * intRangeSeekBar adding the track title and range bar; drawWave then sets up the MediaPlayer. The
 * range bar listener moves playback and records the start in START_TRIM_VALUE, which the confirm
 * button sends back with the music name and link. onDestroy releases the player.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TrimMusicActicity extends Activity {

    FrameLayout layoutRoot, layout_Main, layout_Title, layout_Bar, layout_Bottom;
    /**
     * Static screen size, set in onCreate and read by the layout methods and by the seek bar's
     * width.
     */
    public static int witdhScreen;
    public static int heightScreen;
    ImageView icon_cancel, icon_ok;
    /**
     * Created in drawWave; the range listener seeks and starts it, and stopMedia releases it and
     * sets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Playback start offset computed in drawWave and read by its prepared listener.
     */
    int start;
    /**
     * Start of the selected range, returned as "start_trim"; it stays 0 unless the range bar
     * reports a change.
     */
    int START_TRIM_VALUE = 0;
    String link_music, name_music;

    /**
     * Status bar styling runs before super.onCreate inside a try, so a failure there is only
     * logged and the screen is still built.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        link_music = getIntent().getStringExtra("link_music");
        name_music = getIntent().getStringExtra("name_music");
        // Return before any layout work, because intRangeSeekBar calls name_music.length() and the
        // player needs link_music.
        if(link_music == null || name_music == null){
            Toast.makeText(this,"Can't select this music",Toast.LENGTH_SHORT).show();
            TrimMusicActicity.this.finish();
            return;
        }
        final Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        // Full-screen black layer at 50% alpha that dims whatever is behind the card.
        FrameLayout layout_top = Util.createFrameTop(this, 0, 0, witdhScreen, heightScreen);
        layoutRoot.addView(layout_top);
        layout_top.setBackgroundColor(Color.BLACK);
        layout_top.setAlpha(0.5f);

        // Order matters: initDialog creates layout_Main, which intRangeSeekBar adds its views to.
        initDialog();
        intRangeSeekBar();

        drawWave();
    }

    /**
     * Builds the bottom card, 30% of the screen height with rounded corners, holding a bottom
     * strip with cancel, confirm and a "Trim" label.
     */
    public void initDialog() {
        CardView cardView = new CardView(this);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.30));
        para.setMargins(0, 5, 0, 0);
        para.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        cardView.setLayoutParams(para);
        layoutRoot.addView(cardView);
        cardView.setRadius((int) (witdhScreen * 0.05));

        layout_Main = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.3));
        layout_Main.setBackgroundColor(Color.BLACK);
        cardView.addView(layout_Main);

        layout_Bottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layout_Main.addView(layout_Bottom);

        icon_cancel = new ImageView(this);
        // Icon size comes from ListDesignSlideshowActivity's static screen height, not from this
        // activity's fields.
        FrameLayout.LayoutParams paraBack2 = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.04), (int) (ListDesignSlideshowActivity.heightScreen * 0.04));
        paraBack2.leftMargin = (int) (witdhScreen * 0.03);
        paraBack2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        icon_cancel.setLayoutParams(paraBack2);
        layout_Bottom.addView(icon_cancel);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_cancel.png"))
                .into(icon_cancel);
        icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller Activity's default result,
                // RESULT_CANCELED.
                TrimMusicActicity.this.finish();
            }
        });

        icon_ok = new ImageView(this);
        FrameLayout.LayoutParams paraOk = new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.heightScreen * 0.06), (int) (ListDesignSlideshowActivity.heightScreen * 0.06));
        paraOk.rightMargin = (int) (witdhScreen * 0.03);
        paraOk.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        icon_ok.setLayoutParams(paraOk);
        layout_Bottom.addView(icon_ok);
        icon_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result echoes back the music name and link along with the start offset.
                Intent intent = new Intent();
                intent.putExtra("start_trim",START_TRIM_VALUE);
                intent.putExtra("name_music",name_music);
                intent.putExtra("link_music",link_music);
                setResult(RESULT_OK, intent);
                TrimMusicActicity.this.finish();
            }
        });
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_cofirm.png"))
                .into(icon_ok);

        TextView tv_music = new TextView(this);
        FrameLayout.LayoutParams para3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        para3.gravity = Gravity.CENTER;
        tv_music.setLayoutParams(para3);
        tv_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_music.setTypeface(tv_music.getTypeface(), Typeface.BOLD);
        tv_music.setTextColor(Color.parseColor("#ffffff"));
        layout_Bottom.addView(tv_music);
        String title_trim = "Trim";
        tv_music.setText(title_trim);
    }

    /**
     * Adds the title strip and the range bar with its two time labels. The range has a fixed width
     * of duration_video and opens centred in the track.
     */
    public void intRangeSeekBar() {

        layout_Title = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.05));
        layout_Main.addView(layout_Title);
        TextView tv_music = new TextView(this);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.CENTER;
        tv_music.setLayoutParams(para);
        tv_music.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_music.setTextColor(Color.parseColor("#ffffff"));
        layout_Title.addView(tv_music);
        tv_music.setGravity(Gravity.CENTER);
        String title = name_music;
        // Names longer than 30 characters keep their first 29 and get "..", so a 35-character name
        // shows as 31 characters.
        if (title.length()> 30) {
            title = title.substring(0, 29) + "..";
        }
        tv_music.setText(title);

        layout_Bar = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.10), witdhScreen, (int) (heightScreen * 0.15));
        layout_Main.addView(layout_Bar);

        // Returns 0 if the duration can't be read, which makes the bar's maximum 0.
        int total_duration = getFileDuration(link_music);
        int duration_video = MANAGER_DATA.duration_video;

        // Centres the window: with a 60000 ms track and a 20000 ms clip, (60000 - 20000) / 2 - 1 =
        // 19999, so the window opens at 19999 to 39999. A track shorter than the clip gives a
        // negative value, which is clamped to 0.
        int max_star2 = (int) (total_duration - duration_video) / 2 - 1;
        if (max_star2 < 0) {
            max_star2 = 0;
        }
        int duration_start_max = max_star2 + duration_video;
        CrystalRangeSeekbar rangeSeekbar1 = new CrystalRangeSeekbar(this);
        FrameLayout.LayoutParams paraRange = new FrameLayout.LayoutParams(TrimMusicActicity.witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        paraRange.gravity = Gravity.CENTER;
        rangeSeekbar1.setLayoutParams(paraRange);
        rangeSeekbar1.setMinValue(0);
        rangeSeekbar1.setMaxValue(total_duration);

        rangeSeekbar1.setMinStartValue(max_star2);
        rangeSeekbar1.setMaxStartValue(duration_start_max);

        rangeSeekbar1.setBarColor(Color.parseColor("#5d5d5d"));
        rangeSeekbar1.setBarHighlightColor(Color.parseColor("#fcf13a"));
        rangeSeekbar1.setLeftThumbColor(Color.parseColor("#fbea2e"));
        rangeSeekbar1.setRightThumbColor(Color.parseColor("#fbea2e"));
        rangeSeekbar1.setLeftThumbHighlightColor(Color.parseColor("#fb1047"));
        rangeSeekbar1.setRightThumbHighlightColor(Color.parseColor("#fb1047"));
        rangeSeekbar1.setDataType(CrystalRangeSeekbar.DataType.INTEGER);
        // Fixed gap keeps the two thumbs exactly duration_video apart, so dragging either thumb
        // moves the whole window.
        rangeSeekbar1.setFixGap(duration_video);

        rangeSeekbar1.apply();
        layout_Bar.addView(rangeSeekbar1);

        TextView textTopLeft = new TextView(this);
        FrameLayout.LayoutParams paraTopLeft = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paraTopLeft.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        paraTopLeft.leftMargin = (int) (ListDesignSlideshowActivity.witdhScreen * 0.04);
        paraTopLeft.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.03);
        textTopLeft.setLayoutParams(paraTopLeft);
        textTopLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textTopLeft.setTypeface(textTopLeft.getTypeface(), Typeface.BOLD);
        textTopLeft.setTextColor(Color.parseColor("#ffffff"));
        layout_Bar.addView(textTopLeft);
        // Shows the raw millisecond number at first; the change listener replaces it with mm:ss
        // text.
        textTopLeft.setText(max_star2 + "");

        TextView textTopRight = new TextView(this);
        FrameLayout.LayoutParams paraTopRight = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paraTopRight.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        paraTopRight.rightMargin = (int) (ListDesignSlideshowActivity.witdhScreen * 0.04);
        paraTopRight.topMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.03);
        textTopRight.setLayoutParams(paraTopRight);
        textTopRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textTopRight.setTypeface(textTopRight.getTypeface(), Typeface.BOLD);
        textTopRight.setTextColor(Color.parseColor("#ffffff"));
        layout_Bar.addView(textTopRight);
        textTopRight.setText(duration_start_max + "");

        rangeSeekbar1.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                try {
                    START_TRIM_VALUE = minValue.intValue();
                    textTopLeft.setText(formateMilliSeccond(minValue.intValue()));
                    textTopRight.setText(formateMilliSeccond(maxValue.intValue()));
                    mediaPlayer.seekTo(minValue.intValue());
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Formats milliseconds as [h:]m:ss, with hours only when nonzero and minutes unpadded. For
     * example, 3723000 ms gives hours 1, minutes 123000 / 60000 = 2, and seconds 3000 / 1000 = 3,
     * so the result is "1:2:03".
     */
    public static String formateMilliSeccond(long milliseconds) {
        String secondsString = "";
        String hoursString = "";

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            hoursString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        return hoursString + minutes + ":" + secondsString;
    }

    /**
     * Reads the track length in milliseconds through the file's descriptor. Any failure returns 0,
     * including a missing file, an unreadable format, or a missing duration entry making parseLong
     * throw NumberFormatException. The finally block releases the retriever and closes the stream
     * on every path.
     */
    public static int getFileDuration(String path) {
        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;
        try {
            retriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream((new File(path)).getAbsolutePath());
            retriever.setDataSource(inputStream.getFD());
            // The long is narrowed to int, so this holds durations up to Integer.MAX_VALUE
            // milliseconds.
            return (int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e1) {
            }
        }
        return 0;
    }

    /**
     * Path-based variant with no exception handling, so a bad path or a missing duration throws to
     * the caller, and the retriever is not released.
     */
    public int getDuration(String s) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(s);
        return (int) Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * Computes the same centred start as intRangeSeekBar, then creates and synchronously prepares
     * a MediaPlayer for the track.
     */
    public void drawWave() {
        int duration = getFileDuration(link_music);
        int duration_video = MANAGER_DATA.duration_video;

        start = (int) (duration - duration_video) / 2 - 1;
        if (start < 0) {
            start = 0;
        }

        // Local variable that shadows the field, read again from the intent extra with the same
        // key.
        String link_music = getIntent().getStringExtra("link_music");
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(link_music);
            // prepare() blocks until the source is ready. Any exception here is swallowed, leaving
            // mediaPlayer set but possibly not prepared.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(start);
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Stops and releases the player, then sets the field to null so a later call does nothing.
     * Exceptions from stop on a player in the wrong state are ignored.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
    }

    protected void onDestroy() {
        // Releases the player before the activity is torn down so audio does not outlive the
        // screen.
        stopMedia();
        super.onDestroy();
    }
}
