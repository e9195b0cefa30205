/*
 * Declares a single-method callback through which callers receive progress as a float value.
 */
package com.video.happybirthday_paragon.templates;

public interface SlimProgressListener {
    void onProgress(float progress);
}
