/*
 * Shows a template's example video looping in the top 70 % of the screen and, on CREATE VIDEO,
 * makes sure the template's files are on disk before opening an editor. loadVideoExample plays a
 * cached copy or starts DownloadFileVideoExample, and do_load_video_ex_sucess plays the file from
 * the example folder. createVideo either goes straight to finishDownloadVideo or starts
 * DownloadFileDataFace2, whose progress fills the bottom bar and text. The downloadData field
 * holds the one pending template download: finishDownloadVideo and cancelDownloadVideo clear it,
 * and onDestroy cancels it if it is still running.
 */
package com.video.happybirthday_paragon.templates;

import static com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.heightScreen;
import static com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity.witdhScreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.CircleProgressBar;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.MUTIL_CUT_OUT.MainActivity_MULTI_BODY;
import com.video.happybirthday_paragon.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;
import com.video.happybirthday_paragon.templates.cut_out_body.MainActivity_CutOut;
import com.video.happybirthday_paragon.templates.cut_out_body.MainActivity_CutOut_Midle;
import com.video.happybirthday_paragon.templates.echo_body.MainActivity_Echo_Body;
import com.video.happybirthday_paragon.templates.glitch.MainActivityGlitch;
import com.video.happybirthday_paragon.templates.glitch_update.MainActivityGlitchUpdate;
import com.video.happybirthday_paragon.templates.glitch_update.MainActivityGlitchUpdate_NEW_BODY;
import com.video.happybirthday_paragon.templates.glitch_update.MainActivityGlitchUpdate_NEW_BODY_Style_11;
import com.video.happybirthday_paragon.templates.magic_new_transform_effect.MainActivity_New_Transform;

import java.io.File;

// Plays a template's example video, downloads the template and opens the editor that its style names.
public class PreviewVideoActivity extends Activity {

    // the template's "style" from the server (1, 2, ...) picks the editor at index style - 1
    public static final Class<?>[] EDITORS = {MainActivity.class, MainActivityGlitch.class,
            MainActivityGlitchUpdate.class, MainActivityGlitchUpdate_NEW_BODY.class,
            MainActivityGlitchUpdate_NEW_BODY_Style_11.class, MainActivity_CutOut.class,
            MainActivity_CutOut_Midle.class, MainActivity_CutOut_Keep_Bg.class, MainActivity_Echo_Body.class,
            MainActivity_MULTI_BODY.class, MainActivity_New_Transform.class};
    // the editor opened last (the export follows its preview)
    public static Class<?> editor;

    /**
     * The template's name from the intent; it names the cache folders and the download URLs, and
     * becomes MANAGER_DATA.name_effect once the editor opens.
     */
    public String source_link;
    FrameLayout layoutRoot;
    public VideoView videoView;
    CircleProgressBar circleProgressBar;
    ProgressBar progressBar;
    TextView textPercent, textCreate;
    /**
     * The template download in progress, or null; createVideo starts one only while this is null,
     * so repeated taps do not start a second.
     */
    DownloadFileDataFace2 downloadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        source_link = getIntent().getStringExtra("source_link");
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        // Video across the full width and the top 70 % of the screen height, using the screen
        // sizes kept as statics by ListDesignSlideshowActivity.
        videoView = Util.createVideoViewTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.7));
        layoutRoot.addView(videoView);
        circleProgressBar = new CircleProgressBar(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(witdhScreen / 4, witdhScreen / 4);
        lp.gravity = Gravity.CENTER;
        circleProgressBar.setLayoutParams(lp);
        layoutRoot.addView(circleProgressBar);
        // Horizontal bar pinned to the bottom, hidden until createVideo starts a template
        // download.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen, -2, Gravity.BOTTOM));
        progressBar.setVisibility(View.INVISIBLE);
        layoutRoot.addView(progressBar);
        textPercent = Util.createTextViewCenterBottom(this, 0, 0, -2, -2);
        layoutRoot.addView(textPercent);
        textCreate = Util.createTextViewCenterBottom(this, 0, (int) (heightScreen * 0.05), (int) (witdhScreen * 0.6), (int) (heightScreen * 0.07));
        textCreate.setText("CREATE VIDEO");
        textCreate.setGravity(Gravity.CENTER);
        textCreate.setBackgroundColor(Color.parseColor("#e6f131"));
        textCreate.setOnClickListener(v -> createVideo());
        layoutRoot.addView(textCreate);
        loadVideoExample();
    }

    /**
     * Protected so a subclass can play something else here; the example has its own folder, the
     * template name plus "_video_ex", apart from the template data.
     */
    protected void loadVideoExample() {
        String name = source_link + "_video_ex";
        if (new File(AppUtil.getPath_source_effect(name) + "/video.mp4").exists()) {
            do_load_video_ex_sucess(name);
        } else {
            new DownloadFileVideoExample(this, circleProgressBar,
                    AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(source_link), name).execute();
        }
    }

    public void do_load_video_ex_sucess(String name) {
        circleProgressBar.setVisibility(View.INVISIBLE);
        videoView.setVideoPath(AppUtil.getPath_source_effect(name) + "/video.mp4");
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.start();
    }

    /**
     * A present infor.txt marks the template as already downloaded, so the editor opens at once
     * without the network.
     */
    public void createVideo() {
        if (new File(AppUtil.getPath_source_effect(source_link) + "/infor.txt").exists()) {
            finishDownloadVideo();
        } else if (downloadData == null) {
            progressBar.setVisibility(View.VISIBLE);
            downloadData = new DownloadFileDataFace2(this, progressBar, textPercent,
                    AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(source_link), source_link);
            downloadData.execute();
        }
    }

    public void finishDownloadVideo() {
        downloadData = null;
        progressBar.setVisibility(View.INVISIBLE);
        // Style stays 1 when the extra is missing or not a number, and a value outside
        // 1..EDITORS.length also falls back to the first editor; e.g. "3" opens
        // MainActivityGlitchUpdate while "12" opens MainActivity.
        int style = 1;
        try {
            style = Integer.parseInt(getIntent().getStringExtra("style").trim());
        } catch (Exception e) {
        }
        // Set before the editor starts; the export's VideoSlimEncoder.prepare reads it to find the
        // template folder.
        MANAGER_DATA.name_effect = source_link;
        editor = EDITORS[style >= 1 && style <= EDITORS.length ? style - 1 : 0];
        Intent intent = new Intent(this, editor);
        // Copies every extra of this screen, source_link and style among them, to the editor.
        intent.putExtras(getIntent());
        // Stops the looping example so it does not keep playing behind the editor.
        videoView.stopPlayback();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // A download still running when the screen goes is cancelled rather than left running for
        // a closed screen.
        if (downloadData != null && !downloadData.isFinish())
            downloadData.cancelDow();
        super.onDestroy();
    }

    /**
     * Clears the pending download so the next CREATE VIDEO tap starts a fresh one, and resets the
     * bar and text.
     */
    public void cancelDownloadVideo() {
        downloadData = null;
        progressBar.setVisibility(View.INVISIBLE);
        textPercent.setText("");
    }
}
