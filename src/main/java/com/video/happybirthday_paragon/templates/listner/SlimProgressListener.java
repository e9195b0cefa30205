package com.video.happybirthday_paragon.templates.listner;

public interface SlimProgressListener {
    void onProgress(float progress);
}
