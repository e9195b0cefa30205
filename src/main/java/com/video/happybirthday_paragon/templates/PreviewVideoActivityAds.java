package com.video.happybirthday_paragon.templates;

import android.view.View;

import com.video.happybirthday_paragon.lib.AppUtil;

// Plays the video of an ad from the ad list (AppConst.video_name_file) in the preview screen.
public class PreviewVideoActivityAds extends PreviewVideoActivity {

    @Override
    protected void loadVideoExample() {
        textCreate.setVisibility(View.INVISIBLE);
        new DownloadFileVideoExampleAds(this, circleProgressBar, AppUtil.getURL_LIST_MY_ADS_VIDEO(), source_link).execute();
    }

    @Override
    public void do_load_video_ex_sucess(String name) {
        circleProgressBar.setVisibility(View.INVISIBLE);
        videoView.setVideoPath(AppUtil.getPath_source_video_ads());
        videoView.start();
    }
}
