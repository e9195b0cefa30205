/*
 * Static entry point for video compression. It creates a VideoSlimTask with the listener, starts
 * it with the five conversion arguments, and remembers it so stopAll can stop the encoder.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;

@SuppressWarnings("UnusedDeclaration")
public class VideoSlimmer {
  public interface ProgressListener {
    void onStart();

    void onFinish(boolean result);

    void onProgress(float progress);
  }

  /**
   * Holds only the latest task; each call to convertVideo replaces the previous reference.
   */
  static  VideoSlimTask task;


  public static VideoSlimTask convertVideo(Activity activity, String sourcePath, String destPath,
                                           int width, int height, final int bitrate, final ProgressListener listener) {
      task=  new VideoSlimTask(activity, listener);
    // The ints are autoboxed to Integer here, and VideoSlimTask casts them back in the same
    // positions.
    task.execute(sourcePath, destPath, width, height, bitrate);
    return task;
  }

    public static void stopAll(){
        // convertVideo must have been called first, since task starts out null.
        task.killAll();
    }

}
