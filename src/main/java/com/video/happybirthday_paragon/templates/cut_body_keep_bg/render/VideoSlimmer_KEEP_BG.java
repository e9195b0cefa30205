/*
 * Starts a VideoSlimTask_KEEP_BG for a conversion and keeps it in a static field so stopAll can
 * stop its encoder; each convertVideo call replaces that field, so stopAll reaches only the latest
 * task.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg.render;

import android.app.Activity;

public class VideoSlimmer_KEEP_BG {

	static VideoSlimTask_KEEP_BG task;
	
	public interface ProgressListener {
		public void onStart();
		
		public void onFinish(boolean b);
		
		public void onProgress(float progress);
	}
	
	/**
	 * Convert a video file.
	 * @param inPath Source video file.
	 * @param outPath Destination video file.
	 */
	public static VideoSlimTask_KEEP_BG convertVideo(Activity activity, final String inPath, final String outPath, int maxWidth, int maxHeight,
                                                   int bitRate, ProgressListener listener) 
	{
		
		task = new VideoSlimTask_KEEP_BG(activity, listener);
		// This argument order fixes the casts in doInBackground.
		task.execute(inPath, outPath, maxWidth, maxHeight, bitRate);
		return task;
	}
	
	public static void stopAll()
	{
		task.killAll();
	}
}
