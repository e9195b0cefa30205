/*
 * Runs one video conversion on an AsyncTask: the encoder works on a background thread, and the
 * listener hears onStart, then onProgress values, then onFinish with the result, all on the UI
 * thread.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg.render;

import android.app.Activity;
import android.os.AsyncTask;

public class VideoSlimTask_KEEP_BG extends AsyncTask<Object, Float, Boolean>{

	Activity activity;
	/**
	 * Volatile so killAll on another thread sees the encoder once doInBackground creates it;
	 * before that, killAll does nothing.
	 */
	volatile VideoSlimEncoder_KEEP_BG slimEncoder;
	
	public VideoSlimTask_KEEP_BG(Activity activity, VideoSlimmer_KEEP_BG.ProgressListener listener)
	{
		this.mListener = listener;
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(mListener != null) mListener.onStart();
	}
	
	@Override
	protected Boolean doInBackground(Object... param) 
	{
		slimEncoder = new VideoSlimEncoder_KEEP_BG();
		// Parameters are cast by position (input path, output path, max width, max height, bit
		// rate), matching the execute call in VideoSlimmer_KEEP_BG.
		return slimEncoder.convertVideo(activity, (String)param[0], (String)param[1], (Integer)param[2], (Integer)param[3],
				(Integer)param[4], new SlimProgressListener_KEEP_BG() 
				{
					
					@Override
					public void onProgress(float progress) 
					{
						// Forwards encoder progress to onProgressUpdate on the UI thread.
						publishProgress(progress);
					}
				});
		
	}
	
	@Override
	protected void onProgressUpdate(Float... values) 
	{
		super.onProgressUpdate(values);
		if(mListener != null) mListener.onProgress(values[0]);
	}

	public void killTask()
	{
	
	}
	
	public void killAll()
	{
		VideoSlimEncoder_KEEP_BG encoder = slimEncoder;
		if(encoder != null) encoder.killAll();
	}
	
	@Override
	protected void onPostExecute(Boolean result) 
	{
		super.onPostExecute(result);
		if(mListener != null) 
		{
			if(result)mListener.onFinish(true);
			else mListener.onFinish(false);
		}
	}
	
	private VideoSlimmer_KEEP_BG.ProgressListener mListener;
}
