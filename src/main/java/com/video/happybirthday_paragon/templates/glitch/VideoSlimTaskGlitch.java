/*
 * Runs a video conversion with VideoSlimEncoderGlitch on a background thread, taking source path,
 * destination path, width, height and bitrate in that order as Object arguments. If the requested
 * size fails, it retries at a size based on 1280×720 and then on 854×480, keeping the aspect
 * ratio, and returns the last attempt's result. Encoder progress is published and handed to the
 * listener on the main thread between onStart and onFinish.
 */
package com.video.happybirthday_paragon.templates.glitch;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.video.happybirthday_paragon.templates.SlimProgressListener;

public class VideoSlimTaskGlitch extends AsyncTask<Object, Float, Boolean> {
    /**
     * Listener to progress.
     */
    private VideoSlimmerGlitch.ProgressListener mListener;
Activity activity;
    public VideoSlimTaskGlitch(Activity activity,final VideoSlimmerGlitch.ProgressListener listener) {
        mListener = listener;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mListener != null)
            mListener.onStart();
    }
    VideoSlimEncoderGlitch slimEncoder ;
    /**
     * Marked volatile so a killAll call from another thread is seen by the background thread.
     */
    private volatile boolean killed = false;
    @Override
    protected Boolean doInBackground(Object... paths){

         slimEncoder= new VideoSlimEncoderGlitch();
         // The flag is read only here, before the first attempt; once encoding starts, stopping
         // depends on the encoder's own killAll.
         if (killed) {
             return false;
         }
boolean isSucess = slimEncoder.convertVideo(activity,(String) paths[0], (String) paths[1], (Integer) paths[2], (Integer) paths[3],
                (Integer) paths[4], new SlimProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        publishProgress(progress);
                    }
                });
if(isSucess == false){
  // Landscape keeps width 1280 and derives the height, while portrait or square fixes width at 720
  // and derives the height, truncating: 1920×1080 gives ratio 1.78 and 1280×720, and 1080×1920
  // gives ratio 0.5625 and 720×1280.
  float ratioo = (float) ((Integer)paths[2]).intValue() / (float) ((Integer)paths[3]).intValue();

        // retry at 1280x720, keeping the aspect ratio
        int videoHeight = 720;
        int videoWidth = 1280 ;
    if(ratioo>1){
        videoHeight = (int) (videoWidth/ratioo);
    }
    if(ratioo<=1){
        videoWidth = videoHeight;
        videoHeight = (int) (videoWidth/ratioo);
    }
    isSucess = slimEncoder.convertVideo(activity,(String) paths[0], (String) paths[1], videoWidth, videoHeight,
              (Integer) paths[4], new SlimProgressListener() {
            @Override
            public void onProgress(float progress) {
                publishProgress(progress);
            }
        });

    if(isSucess==true){
        return true;
    }

    Log.d("fail messgage", "");
    // Same fitting at the smaller size: 1920×1080 becomes 854×480 (854 / 1.78 = 480.4, truncated),
    // and 1080×1920 becomes 480×853.
    float ratioo2 = (float) ((Integer)paths[2]).intValue() / (float) ((Integer)paths[3]).intValue();
    videoHeight = 480 ;
    videoWidth = 854 ;
    if(ratioo2>1){
        videoHeight = (int) (videoWidth/ratioo2);
    }
    if(ratioo2<=1){
        videoWidth = videoHeight ;
        videoHeight = (int) (videoWidth/ratioo2);
    }
    isSucess = slimEncoder.convertVideo(activity,(String) paths[0], (String) paths[1], videoWidth, videoHeight, (Integer) paths[4], new SlimProgressListener() {
        @Override
        public void onProgress(float progress) {
            publishProgress(progress);
        }
    });

    }

        return isSucess;

    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        super.onProgressUpdate(progress);

        if (mListener != null)
            mListener.onProgress(progress[0]);
    }

    public void killAll(){
killed = true;
// Copying the field into a local keeps the null check and the call on the same encoder, since
// doInBackground assigns it on another thread.
VideoSlimEncoderGlitch encoder = slimEncoder;
if (encoder != null) {
    encoder.killAll();
}
    }
    public void killTask(){
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (mListener != null) {
            if (result)
                mListener.onFinish(true);
            else
                mListener.onFinish(false);
        }
    }
}
