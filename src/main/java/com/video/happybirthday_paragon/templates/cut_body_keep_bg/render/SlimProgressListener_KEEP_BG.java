/*
 * Callback through which the encoder reports conversion progress as a float.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg.render;

public interface SlimProgressListener_KEEP_BG {
	public void onProgress(float progress);
}
