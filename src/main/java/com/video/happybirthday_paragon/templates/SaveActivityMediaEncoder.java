/*
 * Builds a screen with a video area in the top 70 %, a centred circular progress and a status
 * line, then either encodes or just plays. In the encode path startEncode hands source,
 * destination, size and bitrate to an export task that reports through the shared Listener, and
 * onFinish shows the saved file or deletes it. The encoding flag ties the ends of an export
 * together: finishing, failing and leaving the screen each clear it, and whichever comes first
 * decides what happens.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.happybirthday_paragon.R;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.lib.CircleProgressBar;
import com.video.happybirthday_paragon.lib.Util;
import com.video.happybirthday_paragon.templates.cut_body_keep_bg.render.VideoSlimmer_KEEP_BG;
import com.video.happybirthday_paragon.templates.glitch.VideoSlimmerGlitch;

import java.io.File;

// Exports the editor's preview video (extra "KEY_LINK_VIDEO", "encode" true) to the output folder and plays the
// result; with "no_menu" (or without "encode") it only plays KEY_LINK_VIDEO.
public class SaveActivityMediaEncoder extends Activity {
    public String path_video;
    public boolean encoding;
    FrameLayout layoutRoot;
    VideoView videoView;
    CircleProgressBar circleProgressBar;
    TextView textProgress;
    /**
     * Cancels the running export; each startEncode sets it to its own task's killAll, and
     * onDestroy calls it.
     */
    protected Runnable stopTask;
    /**
     * One listener instance, created with the activity, is passed to whichever task a subclass
     * starts.
     */
    protected final Listener listener = new Listener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int witdhScreen = getResources().getDisplayMetrics().widthPixels;
        int heightScreen = getResources().getDisplayMetrics().heightPixels;
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
        videoView = Util.createVideoViewTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.7));
        layoutRoot.addView(videoView);
        circleProgressBar = new CircleProgressBar(this);
        circleProgressBar.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen / 3, witdhScreen / 3, Gravity.CENTER));
        layoutRoot.addView(circleProgressBar);
        textProgress = Util.createTextViewCenterBottom(this, 0, (int) (heightScreen * 0.1), -2, -2);
        textProgress.setTextColor(Color.WHITE);
        layoutRoot.addView(textProgress);
        String link = getIntent().getStringExtra("KEY_LINK_VIDEO");
        if (getIntent().getBooleanExtra("encode", false) && !getIntent().getBooleanExtra("no_menu", false)) {
            // Output size falls back to 720 x 1280 when the template gave no video size; the
            // bitrate is four times the pixel count, e.g. 720 * 1280 * 4 = 3,686,400.
            int w = MANAGER_DATA.video_size_X > 0 ? MANAGER_DATA.video_size_X : 720;
            int h = MANAGER_DATA.video_size_Y > 0 ? MANAGER_DATA.video_size_Y : 1280;
            // A new file in the output folder is the destination; onDestroy and a failed export
            // both delete it.
            path_video = AppUtil.getPath_Out_Video_final(".mp4");
            encoding = true;
            textProgress.setText("Creating video 0%");
            startEncode(link, path_video, w, h, w * h * 4);
        } else {
            path_video = link;
            circleProgressBar.setVisibility(View.GONE);
            showVideo();
        }
    }

    /**
     * Subclasses override this to run a different task but must set stopTask the same way, since
     * onDestroy calls it.
     */
    protected void startEncode(String src, String dst, int w, int h, int bitrate) {
        VideoSlimTask task = new VideoSlimTask(this, listener);
        stopTask = task::killAll;
        task.execute(src, dst, w, h, bitrate);
    }

    void showVideo() {
        try {
            videoView.setVideoPath(path_video);
            videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            videoView.start();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving during an export stops the task and removes the unfinished output; clearing
        // encoding first makes a late onFinish return early.
        if (encoding) {
            encoding = false;
            try {
                stopTask.run();
            } catch (Exception e) {
                e.getMessage();
            }
            new File(path_video).delete();
        }
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Implements the progress interfaces of three exporters so the same object can be handed to
     * any of their tasks.
     */
    public class Listener implements VideoSlimmer.ProgressListener, VideoSlimmerGlitch.ProgressListener, VideoSlimmer_KEEP_BG.ProgressListener {
        @Override
        public void onStart() {
            circleProgressBar.setProgress(0);
        }

        @Override
        public void onProgress(float progress) {
            // Progress runs from 0 to 1, e.g. 0.42 sets 42 on the circle and shows "Creating video
            // 42%".
            circleProgressBar.setProgress(progress * 100);
            textProgress.setText("Creating video " + (int) (progress * 100) + "%");
        }

        @Override
        public void onFinish(boolean result) {
            // Ignores a result that arrives after onDestroy has already ended the export.
            if (!encoding) return;
            encoding = false;
            circleProgressBar.setVisibility(View.GONE);
            if (result) {
                textProgress.setText("Saved to " + path_video);
                showVideo();
            } else {
                new File(path_video).delete();
                textProgress.setText("Fail create video");
                Toast.makeText(SaveActivityMediaEncoder.this, "Fail create video", Toast.LENGTH_LONG).show();
            }
        }
    }
}
