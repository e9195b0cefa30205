/*
 * Starts a VideoSlimTask for a conversion and keeps it in a static field so stopAll can reach it.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.app.Activity;

public class VideoSlimmer {
    static VideoSlimTask task;

    public static void stopAll(){
        // Only the task from the latest convertVideo call is stopped; before any call, task is
        // null and this throws NullPointerException.
        task.killAll();
    }

    public static VideoSlimTask convertVideo(Activity context, String pathin, String pathout, int maxFrameRate, int inputBitRate, int inputSize, final ProgressListener listener) {
        task =  new VideoSlimTask(context, listener);
        task.execute(pathin, pathout, maxFrameRate, inputBitRate, inputSize);
        return task;
    }

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float progress);
    }
}
