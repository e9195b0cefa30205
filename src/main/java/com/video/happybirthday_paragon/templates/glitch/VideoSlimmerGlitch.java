package com.video.happybirthday_paragon.templates.glitch;

import android.app.Activity;

public class VideoSlimmerGlitch {
    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float percent);

    }

    /**
     * Holds only the most recently started task, and stopAll acts on that one alone.
     */
    static VideoSlimTaskGlitch task ;
    /**
     * Asynchronously convert video.
     * @param sourcePath Source video path.
     * @param destPath Destination video path, ending with .mp4.
     * @param newWidth Output video width
     * @param newHeight Output video height
     * @param bitrate Output video bitrate
     */
    public static VideoSlimTaskGlitch convertVideo(Activity activity,  String sourcePath, String destPath,
                                                   int newWidth, int newHeight, int bitrate, ProgressListener listener){

        // Arguments are boxed in the order doInBackground reads them.
        task = new VideoSlimTaskGlitch(activity,listener);
        task.execute(sourcePath, destPath, newWidth, newHeight, bitrate);
return task;
    }
    /**
     * Throws NullPointerException if no conversion has been started yet.
     */
    public  static void stopAll(){
        task.killAll();
    }

}
