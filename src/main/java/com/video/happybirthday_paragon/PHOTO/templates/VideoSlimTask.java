/*
 * Runs one video conversion off the UI thread and relays its lifecycle to a
 * VideoSlimmer.ProgressListener. The listener gets onStart before the work, onProgress for each
 * value the encoder reports (published back to the UI thread), and onFinish with the encoder's
 * boolean result. The encoder is held in a volatile field so killAll, called from another thread,
 * sees the one being used.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.app.Activity;
import android.os.AsyncTask;

public class VideoSlimTask extends AsyncTask<Object, Float,Boolean> {

    private VideoSlimmer.ProgressListener mListener;
    Activity activity;
    volatile VideoSlimEncoder slimEncoder;

    public VideoSlimTask(Activity activity, VideoSlimmer.ProgressListener listener) {
        mListener = listener;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        boolean result;
        slimEncoder = new VideoSlimEncoder();
        // Arguments must arrive in VideoSlimmer's order: input path, output path, then three
        // Integers for frame rate, bit rate and size; any other types throw ClassCastException.
        result = slimEncoder.convertVideo(activity, (String) objects[0], (String) objects[1], (Integer) objects[2], (Integer) objects[3], (Integer) objects[4], new SlimProgressListener() {
            @Override
            public void onProgress(float v) {
                publishProgress(v);
            }
        });
        return result;
    }

    public void killTask(){
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        super.onProgressUpdate(progress);
        if (mListener != null) {
            mListener.onProgress(progress[0]);
        }
    }

    public void killAll(){
        // Reading the field once into a local keeps the null check and the call on the same
        // object; before doInBackground creates an encoder this does nothing.
        VideoSlimEncoder encoder = slimEncoder;
        if (encoder != null) {
            encoder.killAll();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (mListener != null) {
            if (result) {
                mListener.onFinish(true);
            } else {
                mListener.onFinish(false);
            }
        }
    }

}
