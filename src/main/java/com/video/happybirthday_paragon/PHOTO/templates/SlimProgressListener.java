/*
 * Callback that receives a float progress value while some task runs.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

public interface SlimProgressListener {
    void onProgress(float progress);
}
