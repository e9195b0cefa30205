/*
 * Callback interface that receives one float progress value per update.
 */
package com.video.happybirthday_paragon.PHOTO.templates.listner;

public interface SlimProgressListener {
  void onProgress(float progress);
}
