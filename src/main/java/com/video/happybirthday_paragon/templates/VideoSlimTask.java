/*
 * Compresses a video on a background thread with VideoSlimEncoder, taking source path, destination
 * path, width, height and bitrate in that order. If the first attempt fails, it retries with sizes
 * based on 960/540 and then on 640/360, keeping the aspect ratio. Progress goes through
 * publishProgress to the listener on the UI thread, with onStart before the work and onFinish with
 * the final result after it.
 */
package com.video.happybirthday_paragon.templates;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

@SuppressWarnings("unused")
public class VideoSlimTask extends AsyncTask<Object, Float, Boolean> {
  Activity activity;
  private VideoSlimmer.ProgressListener mListener;
  /**
   * Volatile so that killAll, called from another thread, sees the encoder created inside
   * doInBackground.
   */
  volatile VideoSlimEncoder slimEncoder;

  public VideoSlimTask(Activity activity, VideoSlimmer.ProgressListener progressListener) {
    this.mListener = progressListener;
    this.activity=activity;
  }

  public void killTask(){

  }

  @SuppressWarnings("ConstantConditions")
  @Override
  protected Boolean doInBackground(Object... paths) {
    // The arguments must be String, String, Integer, Integer, Integer; any other type throws
    // ClassCastException here.
    boolean success = (slimEncoder=new VideoSlimEncoder()).convertVideo(activity, (String) paths[0], (String) paths[1],
      (int) paths[2], (int) paths[3], (int) paths[4], new SlimProgressListener() {
        @Override
        public void onProgress(float progress) {
          publishProgress(progress);
        }
      });


    if (!success) {

      // The ratio uses float division. For example, 1920x1080 gives 1.778, so the target is 960 ×
      // (960/1.778) = 960x540. For 1080x1920 (0.5625), the width is 540 and the height is
      // 540/0.5625 = 960. A square video gives 540x540.
      Float ratio=(float) (int) paths[2]/(int) paths[3];
      int targetHeight=960;
      int targetWidth=960;

              if(ratio>1f){
                  targetHeight=(int)((float)960/ratio);
              }
              else targetWidth = 540;
              if(ratio<=1f){
                  targetHeight=(int)((float)540/ratio);
              }



      // The retry reuses the same encoder instance, so killAll still reaches it.
      success = slimEncoder.convertVideo(activity, (String) paths[0], (String) paths[1],
              targetWidth, targetHeight, (int) paths[4], new SlimProgressListener() {
                @Override
                public void onProgress(float progress) {
                  publishProgress(progress);
                }
              });
      if (!success) {
        Log.d("fail messgage", "");

        // Same rule at the smaller size: 1920x1080 gives 640x360, and 1080x1920 gives 360x640.
        ratio=(float) (int) paths[2]/(int) paths[3];
         targetHeight=640;
         targetWidth=640;


        if(ratio>1f){
          targetHeight=(int)((float)640/ratio);
        }
        else targetWidth = 360;
        if(ratio<=1f){
          targetHeight=(int)((float)360/ratio);
        }

        success = slimEncoder.convertVideo(activity, (String) paths[0], (String) paths[1],
                targetWidth, targetHeight, (int) paths[4], new SlimProgressListener() {
                  @Override
                  public void onProgress(float progress) {
                    publishProgress(progress);
                  }
                });
      }
    }

    // Returns the outcome of the last attempt that ran.
    return success;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (mListener != null) {
      mListener.onStart();
    }
  }

  @Override
  protected void onProgressUpdate(Float... values) {
    super.onProgressUpdate(values);
    if (mListener != null) {
      mListener.onProgress(values[0]);
    }
  }


    public void killAll(){
        // Copying the volatile field to a local keeps the null check and the call on the same
        // reference.
        VideoSlimEncoder encoder = slimEncoder;
        if (encoder != null) {
            encoder.killAll();
        }
    }

  @Override
  protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);
    if (mListener != null) {
      if (success) {
        mListener.onFinish(true);
      } else {
        mListener.onFinish(false);
      }
    }
  }


}
